/*
 * Holds one drug detail reply as public fields with no behaviour: the drug's info and pictures,
 * related drugs, nearby and selling stores, own-store and other store employees, comments,
 * indications, recommended articles, coupons, an activity object and a related ad.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.SaleStoreList;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.List;

/**
 * 药品详情data
 */
public class DrugDetailData {

    public DrugInfo drugInfo;
    public List<DrugPicList> drugPicList;
    public List<DrugList> drugList;
    public List<NearStoreList> nearStoreList;
    public List<StoreEmployeeList> ownStoreEmployeeList;
    public List<StoreEmployeeList> storeEmployeeList;
    public List<YdComment> commentList;
    public List<IndicationList> indicationList;
    public ActivityList1 activityList;
    public List<RecommendArticleList> recommendArticleList;
    public RelationAd relationAd;
    public List<CouponList> couponList;
    public List<SaleStoreList> saleStoreList;
}
