/*
 * Holds the favourited drug list, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class DrugCollectionData {
    public List<DrugCollection> favDrugList;
}
