/*
 * Carries two lists of MedicationList entries and a pharmacy_show string flag.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MedicationListData.java<br>
 */
public class MedicationListData {

    public List<MedicationList> medicationList;
    public List<MedicationList> pharmacyList;
    public String pharmacy_show; //是否展示参考用药
}
