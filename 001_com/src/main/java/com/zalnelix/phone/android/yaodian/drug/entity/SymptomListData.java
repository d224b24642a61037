/*
 * Wraps the symptomList of SymptomInfo entries in one object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * 疾病详情症状列表解析
 * <p/>
 */
public class SymptomListData {

    public List<SymptomInfo> symptomList;

}
