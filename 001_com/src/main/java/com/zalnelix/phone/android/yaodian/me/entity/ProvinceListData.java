/*
 * Wraps the full list of ProvinceList entries under provinceList.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class ProvinceListData {
    public List<ProvinceList> provinceList;
}
