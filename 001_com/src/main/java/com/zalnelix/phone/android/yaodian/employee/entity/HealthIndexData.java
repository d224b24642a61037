package com.zalnelix.phone.android.yaodian.employee.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;

import java.util.List;

/**
 * @Description: 健康咨询首页数据
 */
public class HealthIndexData {
    /**
     * 轮播广告
     */
    public List<Banner> bannerList;
    /**
     * 话题
     */
    public List<ChemistSection> chemistSectionsList;
    /**
     * 健康课堂
     */
    public List<HealthClass> healthClassList;
    /**
     * 最受关注
     */
    public List<Inquiry> inquiryList;
    /**
     * 在线药师
     */
    public List<StoreEmployeeList> storeEmployeeList;
    /**
     * 提示信息
     */
    public List<ConfigInfo> config;
}
