/*
 * Bridge object that ShopDrugShopDetail registers for its page script: goods_spec and buy_quantity
 * write the chosen spec and quantity straight into that activity's fields, which its cart and buy
 * actions later read.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

public class ShopDrugShopDetail$YaodianJs {
    final ShopDrugShopDetail shopDetail;

    public ShopDrugShopDetail$YaodianJs(ShopDrugShopDetail shopDetail2) {
        shopDetail = shopDetail2;
    }

    public void goods_spec(final String spec) {
        LogUtil.info("---------------" + spec);
        shopDetail.selectedSpec = spec;
    }

    public void buy_quantity(String quantity) {
        LogUtil.info("购买数量: " + quantity);
        // A failed check resets quantity to "1" rather than keeping the previous value.
        if (StringUtils.isNumeric(quantity, true)) {
            shopDetail.quantity = quantity;
        } else {
            shopDetail.quantity = "1";
        }
    }
}
