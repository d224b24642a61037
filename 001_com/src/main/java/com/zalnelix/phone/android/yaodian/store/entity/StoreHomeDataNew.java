/*
 * Model for the store home screen response, with one field per home-page section and nested static
 * classes for each section's items. BargainGoods, OptimalStore, YaoZhuangProduct, AgriProduct,
 * DrugChosen and DrugBrand all carry GoodsInfo as their item list, and recommendGoodsList holds
 * GoodsInfo directly, so a change to GoodsInfo touches all of them. The class only holds data and
 * has no behaviour.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.google.gson.annotations.SerializedName;
import com.zalnelix.phone.android.yaodian.me.entity.RecommendDrug;

import java.io.Serializable;
import java.util.List;

public class StoreHomeDataNew {
    /**
     * None of these fields has an initializer, so a section missing from the response stays null;
     * check each one before iterating it.
     */
    public List<MarketActivity> marketList;
    public List<BargainGoods> bargainGoodsList;
    public List<ArticleList> articleList;
    public List<ActivityInfo> activityList;
    public List<SpecialArea> specialTopicList;
    /**
     * homeRaiders is a single object, not a list like the other sections.
     */
    public MakeMoneyStrategy homeRaiders;
    public List<Award> messageList;
    public List<NearbyStores> storeDetail;
    public List<OptimalStore> optimalStoreList;
    public List<YaoZhuangProduct> cosmeceutList;
    public List<AgriProduct> farmList;
    /**
     * Items here use RecommendDrugInfo from the me.entity package rather than the GoodsInfo shape.
     */
    public List<RecommendDrug.RecommendDrugInfo> goodsRecommend;
    /**
     * Gson reads this field from the JSON key quickFinds, while the other fields bind by their
     * Java names, so renaming any of those changes the key it reads.
     */
    @SerializedName("quickFinds")
    public List<QuickSearches> quickSearches;

    public String searchText;//展示的搜索提示词

    public List<Functions> functions;
    public List<Carousels> carousels;
    public List<DrugChosen> chosenList;
    public List<DrugBrand> brandList;
    public List<RecommendChemist> recommendChemistList;
    public List<GoodsInfo> recommendGoodsList;


    public static class MarketActivity {
        public String actId;
        public String icon;
    }

    public static class BargainGoods {
        public String name;
        public String icon;
        public String thId;
        public List<GoodsInfo> drugList;
    }

    public static class SpecialArea{
        public String regionName;
        public String regionIcon;
        public List<StoreHomeDataNew.SpecialInfo> regionList;
    }

    public static class SpecialInfo {
        public String url;
        public String icon;
        public String desc;
        public String name;
    }

    public static class ActivityInfo {
        public String icon;
        public String desc;
        public String link;
        public String actId;
        public String name;
    }

    public static class MakeMoneyStrategy {
        public String title;
        public String imgUrl;
        public String jumpUrl;
        public String content;
    }

    public static class Award {
        public String information;
    }

    public static class OptimalStore {
        public String storeId;
        public String storePic;
        public String storename;
        public String tag;
        public String rank;
        public String recommendNum;
        public String city;
        public List<GoodsInfo> drugList;
    }

    /**
     * GoodsInfo is the only nested class here that implements Serializable, so it alone can go
     * into a Bundle or Intent extra as is; every value, prices included, is a string, and a field
     * is null when its key is absent.
     */
    public static class GoodsInfo implements Serializable {
        public String goodsPrice;
        public String marketPrice;
        public String drugId;
        public String recommendNum;
        public String drugName;
        public String goodsNum;
        public String storeId;
        public String tag;
        public String picPath;
        public String servicePrice;
        public String showService;

    }

    public static class YaoZhuangProduct {
        public String brandId;
        public String brandName;
        public List<GoodsInfo> drugList;
    }

    public static class AgriProduct {
        public String className;
        public String classId;
        public List<GoodsInfo> drugList;
    }

    public static class DrugChosen {
        public String chosenName;
        public String chosenId;
        public List<GoodsInfo> drugList;
    }

    public static class DrugBrand {
        public String brandName;
        public String brandId;
        public List<GoodsInfo> drugList;
    }

    public static class RecommendChemist {
        public String realname;
        public String avatar;
        public String uuid;
        public String v_category_name;
        public String id;

    }

    /**
     * RecommendGoods repeats GoodsInfo's price and id fields and adds cnName, but it is not
     * Serializable and is not the element type of recommendGoodsList.
     */
    public static class RecommendGoods {
        public String goodsPrice;
        public String marketPrice;
        public String cnName;
        public String drugName;
        public String drugId;
        public String storeId;
        public String picPath;
        public String recommendNum;
        public String servicePrice;
        public String showService;
    }

}
