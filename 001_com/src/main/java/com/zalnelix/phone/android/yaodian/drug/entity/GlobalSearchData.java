/*
 * Bundles search result entries, a string flag, a DataInfo and an AutognosisInfo into one object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: GlobalSearchData.java<br>
 * function: 全局搜索数据
 */
public class GlobalSearchData {
    public List<SearchResultList> searchResultList;
    // 是否自诊结果，1=自诊结果
    public String isAutognosis;
    public DataInfo dataInfo;
    public AutognosisInfo autognosisInfo;


}
