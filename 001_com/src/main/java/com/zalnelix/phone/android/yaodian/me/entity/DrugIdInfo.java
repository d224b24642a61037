/*
 * Wraps a drug id and name in a non-static inner class that is reached through getDrugInfo.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugIdInfo {

    private DrugIdInfoByName drugInfo;

    public DrugIdInfoByName getDrugInfo() {
        return drugInfo;
    }

    public class DrugIdInfoByName {
        public String drugId;
        public String drugName;

    }
}
