/*
 * Groups three lists that travel together: orders, provinces with their cities, and sections. Each
 * list is null until it is assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.OrderListEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.ProvinceAndCityEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.SectionsListEntity;

import java.util.List;

public class EmployeeAddressListData {
    public List<OrderListEntity> orderList;
    public List<ProvinceAndCityEntity> provinceList;
    public List<SectionsListEntity> sectionsList;

}
