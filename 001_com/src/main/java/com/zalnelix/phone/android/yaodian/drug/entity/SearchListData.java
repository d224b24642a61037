/*
 * Wraps a single list of DrugList entries in one object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class SearchListData {
    public List<DrugList> drugList;
}
