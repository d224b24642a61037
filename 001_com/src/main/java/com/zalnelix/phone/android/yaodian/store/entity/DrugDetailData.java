/*
 * Gathers the data for one drug's detail: the drug, its default store, staff and nearby stores,
 * promotions, bundle sets, pairings, pictures, reviews, articles, coupons, related drugs,
 * indications, stock in other stores, shipping, a recommended pharmacist, treatment packages,
 * comments, an ad and points-purchase info. Nested static classes model the parts that have no
 * type of their own. The outer class and every nested class implement Serializable. If a field
 * holds a value whose type does not, Java serialization throws NotSerializableException.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.ActivityList1;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.IndicationList;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RecommendArticleList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAd;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.io.Serializable;
import java.util.List;

public class DrugDetailData implements Serializable
{
   /**
    * 药品信息
    */
   public DrugInfo drugInfo;

   /**
    * 默认展示门店详情
    */
   public StoreDetailInfo storeDetail;

   /**
    * 本店店员列表
    */
   public List<StoreEmployeeList> ownStoreEmployeeList;

   /**
    * 门店店员列表
    */
   public List<StoreEmployeeList> storeEmployeeList;

   /**
    * 最近门店列表
    */
   public List<NearStoreList> nearStoreList;

   /**
    * One bundle set: its id, name, texts, totals and prices as strings, an optional add-on service
    * with its own price, an OTC type, and the other drugs in the set as StoreHomeDataNew.GoodsInfo
    * entries.
    */
   public static class Combination implements Serializable{
      /**
       * 成套id
       */
      public String combinaId;
      /**
       * 成套名称
       */
      public String activityName;
      public String isEnable;
      /**
       * 副标题
       */
      public String activityDesc;
      /**
       * 成套总价
       */
      public String totalPrice;

      /**
       * 成套数量
       */
      public String totalNum;

      /**
       * 成套药品原价合计
       */
      public String originalPrice;
      /**
       * 现价
       */
      public String cutPrice;
      /**
       * 套餐内药品库存
       */
      public String storage;
      /**
       * 是否支持+包服务
       */
      public String showService;
      /**
       * +包服务单独售价
       */
      public String servicePrice;
      /**
       * 成套OTC类型
       */
      public String OTC;
      /**
       * 成套其他药品
       */
      public List<StoreHomeDataNew.GoodsInfo> drugList;

      public String otcBuy;
   }
   /**
    * 促销活动
    */
   public ActivityList1 activityList;

   /**
    * 成套列表
    */
   public List<Combination> matchSaleList;

   /**
    * 搭配购
    */
   public List<DrugList> brandedDrugsList;

   /**
    * 药品图片
    */
   public List<DrugPicList> drugPicList;

   /**
    * 药品评论
    */
   public DrugReviewInfo drugReviewInfo;

   /**
    * 文章列表
    */
   public List<RecommendArticleList> recommendArticleList;

   /**
    * 相关的优惠券列表
    */
   public List<CouponList> couponList;

   /**
    * 关联用药
    */
   public List<DrugList> drugList;

   /**
    * 疾病列表
    */
   public List<IndicationList> indicationList;

   /**
    * 相同药品的库存
    */
   public List<SaleStoreList> saleStoreList;

   /**
    * 配送信息
    */
   public ExpressInfo shippingInfo;

   /**
    * 推荐的药师
    */
   public RecommendChemist recommendChemistList;

   /**
    * 套餐列表
    */
   public TreatmentCourse treatPackList;

   /**
    * 商品评论
    */
   public List<YdComment> commentList;

   /**
    * 推荐广告
    */
   public RelationAd relationAd;

   //积分购
   public IntegralBuy integralInfo;
   /**
    * 积分购药品详情信息
    */
   public static class IntegralBuy implements Serializable{
      /**
       * Holds the points-purchase link and text, both strings that stay null until set.
       */
      public String integralUrl;
      public String integralText;
   }


   /**
    * Carries only the review total, held as a string.
    */
   public static class DrugReviewInfo implements Serializable
   {
      public String totalNum;
   }
   
   /**
    * Shipping summary made up of area, delivery, fee and free-shipping text, all strings.
    */
   public static class ExpressInfo implements Serializable
   {
      public String area;
      public String delivery;
      public String fee;
      public String freeText;
   }
   
   /**
    * Holds the recommended pharmacist's name, id and avatar.
    */
   public static class RecommendChemist implements Serializable
   {
      public String realname;
      public String uuid;
      public String avatar;
   }
   
   /**
    * One buy-more package. isChecked is the only boolean and starts false; the rest are strings
    * that stay null until set.
    */
   public static class BuyMore implements Serializable
   {
      /**
       * 促销价格
       */
      public String cutPrice;
      
      /**
       * 套餐商品数量
       */
      public String goodsNum;
      
      /**
       * 套餐商品价格
       */
      public String goodsPrice;
      
      /**
       * 是否选中
       */
      public boolean isChecked;
      
      /**
       * 零售价格
       */
      public String originalPrice;
      
      /**
       * 服务价格
       */
      public String servicePrice;
      
      /**
       * 是否展示服务
       */
      public String showService;
      
      /**
       * 总价
       */
      public String totalPrice;
      
      /**
       * 套餐Id
       */
      public String treatId;
   }
   
   /**
    * Groups the buy-more packages under one name, with buymoreList null until assigned.
    */
   public static class TreatmentCourse implements Serializable
   {
      public List<BuyMore> buymoreList;
      
      public String buymoreName;
   }
}
