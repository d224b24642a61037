package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * A store in a store list (the storeInfoList of StoreListData): the fields of StoreInfoList, read
 * through getters.
 */
public class StoreListItem {
    public String storeId = "";
    public String storeName = "";
    public String storePic = "";
    public String commentNum = "";
    public String distance = "";
    public String isCoupon = "";
    public String rank = "";
    public String tag1 = "";
    public String tag2 = "";
    public String tag3 = "";
    public String tag4 = "";
    public String tag5 = "";
    public String tag6 = "";
    public String storeLabel = "";

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public String getRank() {
        return rank;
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

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
