/*
 * Wraps a single StoreEmployeeList under employeeInfo, which is null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;

public class EmployeeInfoData {
    public StoreEmployeeList employeeInfo;
}
