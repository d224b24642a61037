/*
 * Store data in a second layout: store info, first-level categories, second-level categories
 * carrying goods lists, activities and bargain goods, the last three built from StoreHomeDataNew
 * nested types.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;

import java.util.List;

public class StoreDataInfo {
    public StoreInfo storeInfo;

    public static class ClassifyFirst {
        public String name;
        public String cid;
        /**
         * selected is a String flag, not a boolean, so checks compare text.
         */
        public String selected;
        public String type;
    }

    public static class ClassifyTwo {
        public String name;
        public String cid;
        public List<StoreHomeDataNew.GoodsInfo> drugList;

    }

    public static class DrugDetailInfo {

        public String goodsId;
        public String cnName;
        public String goodsPriceFinal;
        public String class3Id;
        public String goodsPrice;
        public String drugId;
        public String form;
        public String OTC;
        public String servicePrice;
        public String buyNum;
        public String storage;
        public String companiesDiscount;
        public String picPath;
        public String showService;
    }

    public List<ClassifyFirst> class1;
    /**
     * Unlike StoreData, ydDrugListWrap here is a list of ClassifyTwo, each holding a category id,
     * a name and its goods.
     */
    public List<ClassifyTwo> ydDrugListWrap;
    public List<StoreHomeDataNew.ActivityInfo> activityList;
    public List<StoreHomeDataNew.BargainGoods> bargainGoodsList;
}
