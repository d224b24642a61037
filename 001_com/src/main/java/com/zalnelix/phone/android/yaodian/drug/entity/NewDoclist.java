/*
 * Holds six lists of results by kind: hospitals, articles, stores, drugs, symptoms and diseases.
 * DrugList here is this package's class, not the store package's.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;

import java.util.List;

/**
 * file name: NewDoclist.java<br>
 */
public class NewDoclist {
    public List<Hospital>       hospitalList;
    public List<ArticleList>    articleList;
    public List<NearbyStores>   storeDetail;
    public List<DrugList>       drugList;
    public List<SymptomInfo>    symptomList;
    public List<DeseaseInfo>    deseaseList;

}
