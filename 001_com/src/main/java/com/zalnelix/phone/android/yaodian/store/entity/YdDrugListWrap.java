/*
 * Serializable holder for a DrugList list and a Filter list, both null when absent.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class YdDrugListWrap implements Serializable {
    public List<DrugList> ydGoodsList;
    public List<Filter> filter;

}
