/*
 * Flat row for one store in a store list, holding every value as a String that starts as the empty
 * string, so a key absent from the response leaves that value rather than null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class StoreInfoList {
    public String commentNum = "";
    public String distance = "";
    public String isCoupon = "";
    public String rank = "";
    public String onsale = "";
    public String storeId = "";
    public String storeName = "";
    public String storePic = "";
    /**
     * Tags arrive as six separate keys, tag1 to tag6, not as a list.
     */
    public String tag1 = "";
    public String tag2 = "";
    public String tag3 = "";
    public String tag4 = "";
    public String tag5 = "";
    public String tag6 = "";
    public String storeLabel = "";
    public String couponName = "";
    public String isEmployee = "";//是否是签约门店，0否1是
    public String isEmployeeNum = "";//是否是员工推荐门店，0否1是
    public String isGrade = "";//等级从小到大1普2银3金
    public String hint = "";
    public String address = "";// 地址
    public String newHint = "";
}
