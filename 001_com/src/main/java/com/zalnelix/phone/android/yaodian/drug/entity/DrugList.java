/*
 * Holds one drug or goods record: identity, labels, packaging, price and stock strings, cart and
 * selection state, and promotion details, with plain getters and setters over public fields.
 * Callers may use either the accessors or the fields; both touch the same state. Only drugId,
 * drugName, drugPrice and drugNum carry @Expose. toString reports just the check flag, name,
 * picture and pack.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.Expose;
import com.zalnelix.phone.android.yaodian.store.entity.Promotions;

import java.io.Serializable;
import java.util.List;

public class DrugList implements Serializable {
    @Expose
    public String drugId = "";

    @Expose
    public String drugName = "";

    /**
     * Fields with a "" initializer keep that value when Gson creates the object through the public
     * no-argument constructor and the JSON omits the key. In that case their getters return ""
     * rather than null.
     */
    public String cnName = "";
    public String OTC = "";
    public String yibao = "";
    public String xiyao = "";
    public String form = "";
    public String companyName = "";
    public String indication = "";
    public String drugPic = "";
    public String picPath = "";
    public String IsFav = "";
    public String promotionInfo = "";
    public String key1 = "";
    public String key2 = "";
    public String value1 = "";
    public String value2 = "";
    public String numberType = "";
    /**
     * Prices and counts are strings and must be parsed before any arithmetic. The "" default makes
     * Double.parseDouble throw NumberFormatException.
     */
    public String lowestPrice = "";
    public String highestPrice = "";
    public String pack = "";
    @Expose
    public String drugPrice = "";
    @Expose
    public String drugNum = "";
    public String cartId = "";
    public String goodsType = "";
    public String saleNum = "";
    public String buyNum = "";
    public String type = "";
    public String valid = "";
    public String commonnameId = "";
    /**
     * Fields from here down have no initializer, so they are null until assigned, unlike the ""
     * defaults above.
     */
    public String storage;//库存数量
    public String goodsPrice;
    public String component;

    public String originalPrice;

    //promotion
    public String activityInfo;
    public String concessions;
    public String allPrice;
    public String gift;
    public String fullCut;
    public String cut_price;
    public String zpId;
    public String zpActivityInfo;
    public String medicationId;
    public String mansong_id;
    public String operatorName;
    public String operatorId;
    public String discount;//折扣
    public String goodsId;
    public String hotSaleFlag; // "1": in the store's hot-sale list
    public String goodsNum;
    /**
     * Java serialization of this object also writes this list. Both the list and each Promotions
     * element must therefore be serializable, or writeObject throws NotSerializableException.
     */
    public List<Promotions> promotions;

    public String isSelected;
    public String maiz_cart_id;
    public String bl_id;//bl_id=> 药品组ID
    public String suit;//suit=> 搭配套装


    /**
     * These primitive flags default to false. isCheck is read and written through isCheck() and
     * setCheck(), which follow the boolean naming for a property called check.
     */
    public boolean isCheck;
    public boolean isPriceEditable;//动药箱价格是否可以编辑


    /**
     * Field initializers run before this body, so a new instance already has the "" defaults;
     * super() only reaches Object.
     */
    public DrugList() {
        super();
    }


    /**
     * The accessors below do nothing beyond reading or writing the public field of the same name,
     * so direct field access has the same effect.
     */
    public String getCartId() {
        return cartId;
    }


    public String getCompanyName() {
        return companyName;
    }


    public String getDrugId() {
        return drugId;
    }


    public String getDrugName() {
        return drugName;
    }


    public String getDrugNum() {
        return drugNum;
    }


    public String getDrugPic() {
        return drugPic;
    }


    public String getDrugPrice() {
        return drugPrice;
    }


    public String getForm() {
        return form;
    }


    public String getGoodsType() {
        return goodsType;
    }


    public String getHighestPrice() {
        return highestPrice;
    }


    public String getIndication() {
        return indication;
    }


    public String getIsFav() {
        return IsFav;
    }


    public String getKey1() {
        return key1;
    }


    public String getKey2() {
        return key2;
    }


    public String getLowestPrice() {
        return lowestPrice;
    }


    public String getNumberType() {
        return numberType;
    }


    public String getOTC() {
        return OTC;
    }


    public String getPack() {
        return pack;
    }


    public String getPicPath() {
        return picPath;
    }


    public String getPromotionInfo() {
        return promotionInfo;
    }


    public String getValue1() {
        return value1;
    }


    public String getValue2() {
        return value2;
    }


    public String getXiyao() {
        return xiyao;
    }


    public String getYibao() {
        return yibao;
    }


    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }


    public void setCartId(String cartId) {
        this.cartId = cartId;
    }


    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }


    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }


    public void setDrugNum(String drugNum) {
        this.drugNum = drugNum;
    }


    public void setDrugPic(String drugPic) {
        this.drugPic = drugPic;
    }


    public void setDrugPrice(String drugPrice) {
        this.drugPrice = drugPrice;
    }


    public void setForm(String form) {
        this.form = form;
    }


    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }


    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }


    public void setIndication(String indication) {
        this.indication = indication;
    }


    public void setIsFav(String isFav) {
        // The field is IsFav with a capital I, so the lower-case parameter does not shadow it and
        // no this. prefix is needed.
        IsFav = isFav;
    }


    public void setKey1(String key1) {
        this.key1 = key1;
    }


    public void setKey2(String key2) {
        this.key2 = key2;
    }


    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }


    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }


    public void setOTC(String oTC) {
        // The same case difference as in setIsFav applies here: the field is OTC and the parameter
        // is oTC.
        OTC = oTC;
    }


    public void setPack(String pack) {
        this.pack = pack;
    }


    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }


    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }


    public void setValue1(String value1) {
        this.value1 = value1;
    }


    public void setValue2(String value2) {
        this.value2 = value2;
    }


    public void setXiyao(String xiyao) {
        this.xiyao = xiyao;
    }


    public void setYibao(String yibao) {
        this.yibao = yibao;
    }


    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }


    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }


    public void setPriceEditable(boolean isPriceEditable) {
        this.isPriceEditable = isPriceEditable;
    }

    /**
     * isSelected is a String with no initializer, so this returns null until set, whereas the
     * boolean isCheck starts as false.
     */
    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Prints only isCheck, drugName, drugPic and pack. A fresh instance gives
        // DrugList{isCheck=false, drugName='', drugPic='', pack=''}.
        return "DrugList{" +
                "isCheck=" + isCheck +
                ", drugName='" + drugName + '\'' +
                ", drugPic='" + drugPic + '\'' +
                ", pack='" + pack + '\'' +
                '}';
    }
}
