/*
 * Wraps the store employee list in a public field that also has a getter and setter; both paths
 * give the same reference, stored as passed and null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;

import java.util.List;

public class StoreEmployeeListData {

    public List<StoreEmployeeList> storeEmployeeList;

    public List<StoreEmployeeList> getStoreEmployeeList() {
        return storeEmployeeList;
    }

    public void setStoreEmployeeList(List<StoreEmployeeList> storeEmployeeList) {
        this.storeEmployeeList = storeEmployeeList;
    }

}
