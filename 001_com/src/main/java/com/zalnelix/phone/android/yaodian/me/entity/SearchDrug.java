/*
 * Holds the approved and not-yet-approved counts as strings, with getters only.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class SearchDrug {
    private String approvedNum;// 审核通过数量
    private String noapprovedNum;// 未审核数量

    public String getApprovedNum() {
        return approvedNum;
    }

    public String getNoapprovedNum() {
        return noapprovedNum;
    }
}
