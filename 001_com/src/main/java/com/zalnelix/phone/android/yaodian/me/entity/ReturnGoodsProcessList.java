/*
 * Pairs a ReturnGoodsIntro summary with the ReturnGoodsItem steps in refundStatus; both start null
 * and have only getters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class ReturnGoodsProcessList {
    private ReturnGoodsIntro intro;
    private List<ReturnGoodsItem> refundStatus;

    public ReturnGoodsIntro getIntro() {
        return intro;
    }

    public List<ReturnGoodsItem> getRefundStatus() {
        return refundStatus;
    }
}
