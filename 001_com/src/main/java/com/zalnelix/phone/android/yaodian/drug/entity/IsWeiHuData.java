/*
 * Wraps a single WeiHuInfo object under the weiHuInfo field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class IsWeiHuData {
    public WeiHuInfo weiHuInfo;                     //用户自诊查询历史病历信息
}
