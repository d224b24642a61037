/*
 * Groups several search result lists. Its drugList uses the store package's DrugList, not this
 * package's DrugList, so the two are separate types.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MultiSearchResultData.java<br>
 */
public class MultiSearchResultData {

    public List<Master> VList;
    public List<com.zalnelix.phone.android.yaodian.store.entity.DrugList> drugList;
    public List<SearchStore> storeDetail;
    public List<MultiSearchResultList> searchResultList;
    public String queryTotal;
}
