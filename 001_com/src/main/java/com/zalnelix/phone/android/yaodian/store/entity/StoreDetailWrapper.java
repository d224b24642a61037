package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.util.List;


/**
 * The content of the older store page's reply: the store, its goods, its clerks, its coupons,
 * the experts' comments and its qualification pictures.
 */
public class StoreDetailWrapper {
    private StoreDetailInfo shopDetail;
    private List<DrugList> goodList;
    private List<StoreEmployeeList> clerkList;
    private List<CouponList> couponList;
    private List<YdComment> comment;
    private List<BusinessPic> businessPics;

    public StoreDetailInfo getShopDetail() {
        return shopDetail;
    }

    public void setShopDetail(StoreDetailInfo shopDetail) {
        this.shopDetail = shopDetail;
    }

    public List<DrugList> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<DrugList> goodList) {
        this.goodList = goodList;
    }

    public List<StoreEmployeeList> getClerkList() {
        return clerkList;
    }

    public void setClerkList(List<StoreEmployeeList> clerkList) {
        this.clerkList = clerkList;
    }

    public List<CouponList> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponList> couponList) {
        this.couponList = couponList;
    }

    public List<YdComment> getComment() {
        return comment;
    }

    public void setComment(List<YdComment> comment) {
        this.comment = comment;
    }

    public List<BusinessPic> getBusinessPics() {
        return businessPics;
    }

    public void setBusinessPics(List<BusinessPic> businessPics) {
        this.businessPics = businessPics;
    }
}
