/*
 * Holds one product's id, name, picture path, price, delivery price and limitNum, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * Select products (zero preferential)
 * <p/>
 */
public class ZeroGoods {
    public String limitNum;
    public String drugId;
    public String drugName;
    public String goodsPrice;
    public String deliverPrice;
    public String picPath;
}
