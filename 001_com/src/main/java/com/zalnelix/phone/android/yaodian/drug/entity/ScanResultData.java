/*
 * Wraps two separate ScanResult objects, scanResult and information, and either may stay null.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 扫码结果
 * <p/>
 */
public class ScanResultData {
    public ScanResult scanResult;
    public ScanResult information;
}
