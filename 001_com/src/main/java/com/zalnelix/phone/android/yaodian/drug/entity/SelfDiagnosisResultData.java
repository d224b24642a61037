/*
 * Wraps the diseaseList of SelfDiagnosisResult entries in one object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * 自测诊断结果的实体类
 *
 */

public class SelfDiagnosisResultData {
    public List<SelfDiagnosisResult> diseaseList;
}
