/*
 * Groups four lists with no logic: Inquiry results, SymptomInfo and DeseaseInfo entries, and Order
 * entries.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;

import java.util.List;

/**
 * @Description: 热门问诊数据
 */
public class HotInquiryData {
    public List<Inquiry> searchInquiryList;
    public List<SymptomInfo> symptomList;
    public List<DeseaseInfo> diseaseList;
    public List<Order> orderList;
}
