/*
 * Holds one result group keyed by groupValue, with lists by kind and a NewDoclist that holds the
 * same six list kinds. hospitalList is set to null explicitly, which is also the default for every
 * other field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;

import java.util.List;

/**
 * file name: MultiSearchResultList.java<br>
 */

public class MultiSearchResultList {
    public String groupValue;
    public List<Hospital> hospitalList = null;
    public List<ArticleList> articleList;
    public List<SymptomInfo> symptomList;
    public List<NearbyStores> storeDetail;
    public NewDoclist doclist;
    public List<DrugList> drugList;
    public List<DeseaseInfo> deseaseList;
}
