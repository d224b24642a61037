/*
 * Holds a goodsRecommend list of RecommendDrugInfo items, each describing one drug with its
 * picture, prices, packaging and store id.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class RecommendDrug {
    public List<RecommendDrugInfo> goodsRecommend;

    public static class RecommendDrugInfo {
        public String drugPic;//图片地址
        public String drugId;//药品id,
        public String drugName;//药品名称
        public String servicePrice;//服务费,
        public String salePack;//商品包装,
        public String goodsPrice;//商品价格
        public String storeId;//店铺id
    }
}
