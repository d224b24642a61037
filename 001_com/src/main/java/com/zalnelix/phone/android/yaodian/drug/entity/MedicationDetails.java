/*
 * Holds one medication reminder's details as strings: timing, status, type, date, dose, drug name,
 * person, start time, count and remarks. It also holds a list of AlbumDrug entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.info.entity.AlbumDrug;

import java.util.List;

/**
 * file name: MedicationDetails.java<br>
 */
public class MedicationDetails {

    public String remindTime;
    public String status;
    public String remindType;
    public String date;
    public String dose;
    public String dataId;
    public String drugName;
    public String drugPeople;
    public String beginTime;
    public String takeNum;
    public String remarks;

    public List<AlbumDrug> drugList;

}
