/*
 * Store detail page data: store info, comments, employees, coupons, drug lists, business pictures
 * and cut-price drugs. Every list starts as an empty ArrayList, so reading one before assignment
 * gives an empty list, not null; storeInfo and cutDrugList start null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailData {

    private StoreDetailInfo storeInfo;
    private List<YdComment> commentList = new ArrayList<>();
    public List<StoreEmployeeList> storeEmployeeList = new ArrayList<>();
    public List<CouponList> couponList = new ArrayList<>();
    public List<DrugList> drugList = new ArrayList<DrugList>();
    public List<DrugList> oldHotDrugInfo = new ArrayList<DrugList>();
    public List<BusinessPic> businessPic = new ArrayList<>();
    public CutDrugList cutDrugList;

    /**
     * CutDrugList is an inner, not static, class, so creating one needs an enclosing instance, as
     * in data.new CutDrugList().
     */
    public class CutDrugList {

        public List<DrugList> drugList = new ArrayList<DrugList>();

    }

    public List<YdComment> getCommentList() {
        return commentList;
    }

    public StoreDetailInfo getStoreInfo() {
        return storeInfo;
    }

    /**
     * The argument is stored as is, so passing null replaces the empty default list with null.
     */
    public void setCommentList(List<YdComment> commentList) {
        this.commentList = commentList;
    }

    public void setStoreInfo(StoreDetailInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

}
