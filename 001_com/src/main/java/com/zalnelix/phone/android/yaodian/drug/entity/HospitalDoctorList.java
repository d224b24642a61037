/*
 * Pairs a list of visiting doctors with a list of hospitals.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class HospitalDoctorList {
    public List<VisitDoctor> visitDoctorList; // array
    public List<Hospital> hospitalList; // array
}
