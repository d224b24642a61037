/*
 * Holds a combo offer: count, discount text, maximum discount and a list of PicList bundles, each
 * with its own prices and a list of GoodsPicList picture-and-price entries. All amounts are
 * strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * 组合套餐
 *
 */

public class SuitInfo1 {
    public String num;
    public String discountContent;
    public String discountAmountMax;
    public List<PicList> picList;

    public class PicList {
        public String blId;
        public String blName;
        public String discountAmount;
        public String blDiscountPrice;
        public String originalPrice;
        public List<GoodsPicList> goodsPicList;
    }

    public class GoodsPicList {
        public String drugPic;
        public String goodsPrice;
    }
}
