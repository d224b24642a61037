/*
 * Wraps a list of AreaList entries; the list stays null when nothing assigns it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class AreaListData {
	public List<AreaList> areaList;

}
