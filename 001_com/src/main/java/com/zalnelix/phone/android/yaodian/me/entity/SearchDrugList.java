/*
 * Wraps an ArrayList of SearchDrugItem, which the getter returns as the same list, not a copy.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class SearchDrugList {
    private ArrayList<SearchDrugItem> drugList;

    public ArrayList<SearchDrugItem> getDrugList() {
        return drugList;
    }
}
