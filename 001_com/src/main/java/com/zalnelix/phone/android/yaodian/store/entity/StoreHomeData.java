/*
 * Home page data bundle: drugs, display control, nearby stores, employees, a red packet dialog,
 * hot sales, health tools, feeds, services, modules, categories, three operation areas and ad
 * data. Every field is public and starts null, so any section can be missing when read.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAd;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;

import java.util.List;

public class StoreHomeData {


    public List<DrugList> drugList;
    public ShowControlInfo showControlInfo;
    public List<NearStoreList> storeInfoList;
    /**
     * 门店
     */
    public List<StoreEmployeeList> storeEmployeeList;

    /**
     * redInfo holds a single HonbaoDialog object, not a list.
     */
    public HonbaoDialog redInfo;

    /**
     * 最热活动Tab
     */
    public List<HotSaleList> hotSaleList;

    /**
     * 健康工具
     */
    public List<HealthToolModelList> healthToolModelList;

    /**
     * 发现集合
     */
    public List<CircleMainEntity> feedList;

    /**
     * 服务
     */
    public List<AppServiceList> appServiceList;

    /**
     * 快速进入
     */
    public List<ModuleList> moduleList;

    /**
     * 分类列表
     */
    public List<DrugClassifyList> drugClassifyList;

    /**
     * 运营位1 老Banner数据
     */
    public OperationInfo operationAreaList1;

    /**
     * 运营位2 图片数据
     */
    public List<OperationInfo> operationAreaList2;

    /**
     * 运营位3 图片数据
     */
    public List<OperationInfo> operationAreaList3;

    /**
     * relationAd, a list, and relationAdOld, a single RelationAd, exist side by side, so code
     * reading ads must choose which one it uses.
     */
    public List<RelationAd> relationAd;
    public List<HomeRelationImgList> homeRelationImgList;
    public RelationAd relationAdOld;
}
