/*
 * Combines a drug list with one CartList and three totals held as strings. The drug list uses the
 * drug package's DrugList rather than this package's and starts empty, so a new instance never has
 * a null list.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.ArrayList;
import java.util.List;

public class CartListData {
    /**
     * 商品列表
     */
    public List<com.zalnelix.phone.android.yaodian.drug.entity.DrugList> drugList = new ArrayList<>();

    /**
     * 店铺列表
     */
    public CartList cartList;

    public String totalPrice;
    public String cutPrice;
    public String finalPrice;
}
