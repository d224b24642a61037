/*
 * Wraps one SearchDrug, reachable only through getSearchDrug.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class SearchDrugData {
    private SearchDrug searchDrug;

    public SearchDrug getSearchDrug() {
        return searchDrug;
    }
}
