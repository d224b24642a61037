/*
 * Plain data holder with public fields and no logic: a detail image string, a list of goods
 * entries and a list of topics, each list built from the nested static classes below.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class NavigateInfo {

    public String detailImg;

    public List<NavigateGoods> bigSearchList;

    public List<Topic> topicList;

    /**
     * Every field is a String, so prices and counts such as goodsPrice or recommendNum are held as
     * text and must be parsed before any arithmetic.
     */
    public static class NavigateGoods {
        public String companyName;
        public String drugId;
        public String drugLabel;
        public String drugName;
        public String drugNoun;
        public String goodsPrice;
        public String nounColor;
        public String picPath;
        public String recommendNum;
        public String servicePrice;
        public String showService;
        public String storeId;
    }
    
    public static class Topic {
        public String topicId;
        public String topicName;
    }

}
