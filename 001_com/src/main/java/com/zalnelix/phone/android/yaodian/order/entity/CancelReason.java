/*
 * Holds the list of cancellation reasons, each carrying only its text.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import java.util.List;

public class CancelReason {
    public List<CancelReasonInfo> cancelReasonList;
    public static class CancelReasonInfo {
        public String content;
    }
}
