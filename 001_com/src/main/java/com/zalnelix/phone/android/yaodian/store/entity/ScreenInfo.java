package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * The filters a store list offers: isFilter "1" shows the filter button, isCoupon the coupon
 * filter, tag1 to tag6 the service tags.
 */
public class ScreenInfo {
    public String isFilter = "";
    public String isCoupon = "";
    public String tag1 = "";
    public String tag2 = "";
    public String tag3 = "";
    public String tag4 = "";
    public String tag5 = "";
    public String tag6 = "";

    public String getIsFilter() {
        return isFilter;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public String getTag4() {
        return tag4;
    }

    public String getTag5() {
        return tag5;
    }

    public String getTag6() {
        return tag6;
    }
}
