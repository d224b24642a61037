/*
 * Wraps the storeEmployeeList of SalesClerk entries, exposed only through its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class SalesClerkData {
    private List<SalesClerk> storeEmployeeList;

    public List<SalesClerk> getStoreEmployeeList() {
        return storeEmployeeList;
    }

}
