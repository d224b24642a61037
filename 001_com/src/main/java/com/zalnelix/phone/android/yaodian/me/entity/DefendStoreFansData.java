/*
 * Pairs a DefendFansInfo summary with a SalesClerk list; both are read through getters only and
 * are null unless filled outside these methods.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class DefendStoreFansData {

    private DefendFansInfo fansInfo;
    private List<SalesClerk> storeEmployeeList;

    public DefendFansInfo getFansInfo() {
        return fansInfo;
    }

    public List<SalesClerk> getStoreEmployeeList() {
        return storeEmployeeList;
    }

}
