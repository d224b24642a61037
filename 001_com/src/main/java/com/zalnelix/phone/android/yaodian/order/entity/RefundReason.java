/*
 * Holds the list of refund reasons, each carrying only its text.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import java.util.List;

public class RefundReason {
    public List<RefundReasonInfo> refundReasonList;
    public static class RefundReasonInfo {
        public String content;
    }
}
