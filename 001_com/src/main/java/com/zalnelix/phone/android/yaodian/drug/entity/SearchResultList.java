/*
 * Groups results of several kinds into separate lists: drugs, articles, stores, diseases,
 * chemists, tools, hospitals and symptoms, plus a group value string and a Doclist.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class SearchResultList {
    public List<DrugList> drugList;
    public List<SearchNewsList> channelinfoList;
    public List<NearStoreList> drugStoreList;
    public List<DeseaseInfo> deseaseList;
    public List<StoreEmployeeList> chemistList;
    public List<RelationToolList> relationToolList;
    public String groupValue;
    public Doclist doclist;
    public List<Hospital> hospitalList;
    public List<SymptomInfo> symptomList;

    @Override
    public String toString() {
        // Only groupValue and doclist are printed; every list field is left out, so log output
        // shows nothing of the grouped results.
        return "SearchResultList{" +
                "groupValue='" + groupValue + '\'' +
                ", doclist=" + doclist +
                '}';
    }
}
