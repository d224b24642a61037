/*
 * Describes one step of an order's progress: a status, a note held in the String field named
 * context (unrelated to Android's Context), and the string flag isBright. toString prints all
 * three in quotes, so an unset field shows as 'null'.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class MedOrderProcessInfo {
    private String status;      // 节点状态
    private String context;     // 节点备注
    private String isBright;    // 是否高亮

    public String getContext() {
        return context;
    }

    public String getIsBright() {
        return isBright;
    }

    public String getStatus() {
        return status;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setIsBright(String isBright) {
        this.isBright = isBright;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MedOrderProcessInfo{" + "status='" + status + '\'' + ", context='"
               + context + '\'' + ", isBright='" + isBright + '\'' + '}';
    }
}
