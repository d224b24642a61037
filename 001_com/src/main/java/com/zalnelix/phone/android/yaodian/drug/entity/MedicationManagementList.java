/*
 * Holds one medication reminder entry: the same string fields as MedicationDetails except date,
 * plus an AlbumDrug list. Setters cover only seven fields. beginTime, takeNum, remarks and
 * drugList have no setter, so they must be assigned directly.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.info.entity.AlbumDrug;

import java.util.List;

/**
 * file name: MedicationManagementList.java<br>
 */
public class MedicationManagementList {

    public String remindTime;
    public String status;
    public String remindType;
    public String dose;
    public String dataId;
    public String drugName;
    public String drugPeople;
    public String beginTime;
    public String takeNum;
    public String remarks;

    public List<AlbumDrug> drugList;


    /**
     * Each setter only stores its argument, with no check or conversion.
     */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }


    public void setDose(String dose) {
        this.dose = dose;
    }


    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }


    public void setDrugPeople(String drugPeople) {
        this.drugPeople = drugPeople;
    }


    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }


    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }


    public void setStatus(String status) {
        this.status = status;
    }

}
