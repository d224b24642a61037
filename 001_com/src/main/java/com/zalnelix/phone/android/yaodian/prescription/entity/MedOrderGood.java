/*
 * Describes one goods line of an order: name, price, unit and quantity, all kept as strings.
 * Callers that need arithmetic must parse goodsPrice and goodsNum themselves, because this class
 * neither parses nor checks them.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class MedOrderGood {

    private String goodsName;
    private String goodsPrice;
    private String unit;
    private String goodsNum;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints in the order name, quantity, unit, price, which differs from the field order.
     */
    @Override
    public String toString() {
        return "MedOrderGood{" + "goodsName='" + goodsName + '\'' + ", goodsNum='" + goodsNum
               + '\'' + ", unit='" + unit + '\'' + ", goodsPrice='" + goodsPrice + '\'' + '}';
    }
}
