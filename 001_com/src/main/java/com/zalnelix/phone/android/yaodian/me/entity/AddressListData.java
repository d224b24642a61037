/*
 * Holds a list of AddressList entries plus a count string that defaults to empty.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class AddressListData {
	public List<AddressList> addressList;
	public String countNum = "";
}
