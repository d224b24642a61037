package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ManGoodsList {
    public String manActivityDiscount;
    public String manActivityInfo;
    public String manActivityPrice;
    /**
     * This is the DrugList from the drug.entity package, not the one in this package.
     */
    public List<com.zalnelix.phone.android.yaodian.drug.entity.DrugList> drugList;
}
