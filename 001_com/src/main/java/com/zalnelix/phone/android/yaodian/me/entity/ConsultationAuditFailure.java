/*
 * Carries the details of a rejected consultation application in one nested record.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

/**
 * 我的问诊-审核失败
 */
public class ConsultationAuditFailure {

    public AuditFailure advisoryInfo; // 审核失败数据

    /**
     * Static and Serializable, so it can be built and serialized without an outer instance; the
     * outer class itself is not Serializable.
     */
    public static class AuditFailure implements Serializable {
        public String skilledAt; // 擅长
        public String briefIntro; // 简介
        public String goodCategory; // 最擅长
        public String certId; // 证书
        public String reason; // 审核失败原因
    }
}
