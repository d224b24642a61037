/*
 * Holds one symptom with id, name, intro, doctor count, a nested AutognosisInfo, flags and two
 * level/key/value groups plus a url; every scalar is a string.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 疾病详情症状列表解析
 * <p/>
 */
public class SymptomInfo {
    public String symptomId;    //症状Id
    public String symptomName;    //症状名称
    public AutognosisInfo autognosisInfo;      //自测信息
    public String isAutognosis;  //是否有自测 1.有自测，0.没有自测
    public String symptomIntro;   //症状简介
    public String content;
    public String employeeNum;   //症状医生数量
    public String moreDoctorUrl;
    public String isWeiHu;    //是否和该症状配对
    /**
     * level1/key1/value1 and level2/key2/value2 are two parallel triples, and no logic here links
     * them.
     */
    public String level1;
    public String key1;
    public String value1;
    public String url;
    public String level2;
    public String key2;
    public String value2;
    public String IsFav;

    public void setSymptomId(String symptomId) {
        this.symptomId = symptomId;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }
}
