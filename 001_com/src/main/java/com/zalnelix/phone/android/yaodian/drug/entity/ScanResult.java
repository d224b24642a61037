/*
 * isUuid, drugId and uuid start as empty strings, while drugName starts null until assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 扫码结果
 * <p/>
 */
public class ScanResult {
    public String isUuid = "";
    public String drugId = "";
    public String drugName;
    public String uuid = "";
}
