/*
 * Holds one disease result with ids, name, possibility, two intro texts and two flags; possibility
 * is a string, not a number.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 自诊的实体类
 *
 */

public class SelfDiagnosisResult {
    public String diseaseId;
    public String diseaseName;
    public String possibility;
    public String isWeiHu;
    public String findType;
    public String intro;
    public String introNew;
    public String diseaseNewId;
}
