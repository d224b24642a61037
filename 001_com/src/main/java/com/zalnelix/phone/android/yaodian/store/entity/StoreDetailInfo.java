/*
 * Serializable store profile: identity, contact, location, tags, notices, ratings, counts, fees
 * and many String flags, with getters for a subset of fields and a mutable isExpand view flag.
 * Fields that default to "" stay non-null until overwritten; the rest, such as city, address, tag1
 * to tag6 and rank, start null, so their getters can return null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreDetailInfo implements Serializable {

    public String storeId = "";
    public String recommendNum;
    public String storeName = "";
    public String storePic = "";
    public String storeTel = "";
    public String peratingStatus = "";//doing/无字段:营业中 nodoing:休息中
    public String info = "";
    public String city;
    /**
     * lat and lng are Strings defaulting to "", so converting them must handle the empty default,
     * which Double.parseDouble rejects with NumberFormatException.
     */
    public String lat = "";
    public String lng = "";
    public String address;
    public String addressPrefix;
    public String addressExt;
    public String storeBanner = "";
    public String tag1;
    public String tag2;
    public String tag3;
    public String tag4;
    public String tag5;
    public String tag6;
    public String ydNotice;
    public String ydNoticePart;
    public String colorValue = "";
    public String tag;
    public String openHours;
    public String isCoupon;
    public String rank;
    public String certCount = "";
    public String commentNum;
    public String accepting = "";
    public String chemistOnline = "";
    public String isCut = "";
    public String picNum;
    public String couponNum;
    public String isFav;
    public String favNum;
    public String limitFee = "";
    public String shippingFee = "";
    public String shortdial = "";
    public String distance = "";
    public String saleOnline;
    public List<YdActivityList> ydActivityList;
    public String storeType;//0:商家，1:个体
    public String since = "";
    public String recommend = "";
    /**
     * Like the two fields after it, isClass defaults to "", so reading it before assignment gives
     * empty text, not null.
     */
    public String isClass = "";//是否分类（0未分，1分类）
    public String goodRank = "";//商品评价百分比总数(异常处理)
    public String goodsNum = "";//商品数（异常处理）
    public String hasku = "";
    public String cashDelivery;
    public String employeeNum;//（经理）团队数


    /**
     * isExpand is view state set through setExpand; it is not transient, so Java serialization
     * writes it along with the data fields.
     */
    public boolean isExpand = false;//是否展开

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * Getters cover only some fields; others, such as accepting, distance and limitFee, are read
     * directly as public fields.
     */
    public String getHasku() {
        return hasku;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOpenHours() {
        return openHours;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressPrefix() {
        return addressPrefix;
    }

    public String getAddressExt() {
        return addressExt;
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

    public String getStoreType() {
        return storeType;
    }

    public String getRank() {
        return rank;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getFavNum() {
        return favNum;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public String getStoreBanner() {
        return storeBanner;
    }
}
