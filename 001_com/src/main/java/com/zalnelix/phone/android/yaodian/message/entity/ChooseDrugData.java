/*
 * Holds one public list of DrugList items from the drug entity package.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;

import java.util.List;

public class ChooseDrugData {

    public List<DrugList> drugList;

}
