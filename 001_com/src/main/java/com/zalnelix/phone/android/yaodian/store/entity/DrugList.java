/*
 * Carries one drug listing entry: names, category ids and names at three levels, several prices
 * held as text, packaging and storage details, promotion and add-on goods lists, and display
 * flags. Fields are public, and many also have getter/setter pairs, so both routes read and write
 * the same fields. compareTo orders entries by final selling price parsed as a float, so sorting a
 * list of these with Collections.sort puts the cheapest first. Because the class implements
 * Serializable, an entry can be written through Java serialization together with its lists.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Two entries with the same final price compare as 0, whatever their other fields hold.
 */
public class DrugList implements Serializable, Comparable<DrugList> {
    /**
     * String fields that have an initializer start as empty text, so reading one before assignment
     * gives an empty string rather than null. Fields without one, such as promotions, drugLabel,
     * recommendNum or marketPrice, start as null.
     */
    public String drugId = "";
    public String goodsId = "";
    public String cnName = "";// 药品名称
    public String goodsPrice = "";// 商品原价
    public String originalPrice = "";// 市场价
    public String picPath = "";// 药品小图片地址
    public String form = "";
    public String class3Id = "";
    /**
     * Only compareTo reads this field. It must hold text that Float.parseFloat accepts, such as
     * "12.50", for the ordering to mean anything.
     */
    public String goodsPriceFinal = ""; // 商品最终售价
    public String oneGcId = "";
    public String twoGcId = "";
    public String threeGcId = "";
    public String twoClassifyName = "";
    public String oneClassifyName = "";
    public String drugNum = "";
    public String indication = "";
    public String valid = "";
    public List<Promotions> promotions;
    public String drugLabel;
    public String drugName;
    public String drugNoun;
    public String otcBuy;
    public String nounColor;
    public List<String> goodsTagList;

    public String recommendNum;

    public String getDrugNum() {
        return drugNum;
    }

    public void setDrugNum(String drugNum) {
        this.drugNum = drugNum;
    }

    public String getThreeClassifyName() {
        return threeClassifyName;
    }

    public void setThreeClassifyName(String threeClassifyName) {
        this.threeClassifyName = threeClassifyName;
    }

    public String threeClassifyName = "";
    public String pack = "";
    public String salePack = "";
    public String component = "";
    public String OTC = "";
    public String storage = "";

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getSalePack() {
        return salePack;
    }

    public void setSalePack(String salePack) {
        this.salePack = salePack;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getOTC() {
        return OTC;
    }

    public void setOTC(String OTC) {
        this.OTC = OTC;
    }

    public String getTwoClassifyName() {
        return twoClassifyName;
    }

    public void setTwoClassifyName(String twoClassifyName) {
        this.twoClassifyName = twoClassifyName;
    }

    public String getOneClassifyName() {
        return oneClassifyName;
    }

    public void setOneClassifyName(String oneClassifyName) {
        this.oneClassifyName = oneClassifyName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOneGcId() {
        return oneGcId;
    }

    public void setOneGcId(String oneGcId) {
        this.oneGcId = oneGcId;
    }

    public String getTwoGcId() {
        return twoGcId;
    }

    public void setTwoGcId(String twoGcId) {
        this.twoGcId = twoGcId;
    }

    public String getThreeGcId() {
        return threeGcId;
    }

    public void setThreeGcId(String threeGcId) {
        this.threeGcId = threeGcId;
    }

    public String getGoodsPriceFinal() {
        return goodsPriceFinal;
    }

    public void setGoodsPriceFinal(String goodsPriceFinal) {
        this.goodsPriceFinal = goodsPriceFinal;
    }

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotions> promotions) {
        this.promotions = promotions;
    }

    public List<AdditionalGoods> getAdditionalGoods() {
        return additionalGoods;
    }

    public void setAdditionalGoods(List<AdditionalGoods> additionalGoods) {
        this.additionalGoods = additionalGoods;
    }

    public List<AdditionalGoods> additionalGoods;

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getClass3Id() {
        return class3Id;
    }

    public void setClass3Id(String class3Id) {
        this.class3Id = class3Id;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    /**
     * marketPrice and servicePrice have no accessors and are read or written directly.
     */
    public String marketPrice;
    public String servicePrice;

    @Override
    public int compareTo(DrugList drugList) {
        // Parses both final prices and compares them. For example, this "12.5" against another
        // "9.9" gives 12.5 > 9.9, so 1 is returned; equal values fail both tests and reach return
        // 0.
        try {
            if (Float.parseFloat(this.goodsPriceFinal) > Float.parseFloat(drugList.goodsPriceFinal)) {
                return 1;
            } else if (Float.parseFloat(this.goodsPriceFinal) < Float.parseFloat(drugList.goodsPriceFinal)) {
                return -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Promotions is an inner, non-static class, so each instance is tied to an enclosing DrugList
     * and must be created through one. Serializing a Promotions also writes that outer DrugList.
     */
    public class Promotions implements Serializable {
        public String promotionRuleId = "";// 活动规则id
        public String promotionType = "";// 活动类型
        public String promotionLimitPerOrder = "";// 活动限购数量
        public String promotionStock = "";// 活动库存
        public String promotionTotalStock = "";// 商品总库存
        public String promotionDisabled = "";// 不可优惠活动类型
        public String promotionEnabled = "";// 可用活动类型
        public String promotionIcon = "";// 活动图标
        public String promotionName = "";// 活动名称

    }

    public String showService;
    public String showServiceFee;
}
