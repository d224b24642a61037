/*
 * Pairs a store id with a list of drug ids and a selection flag that is false by default.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class SelectCartGoods {
    public String storeId;
    public List<String> drugIdList;
    public boolean isSelect;
}
