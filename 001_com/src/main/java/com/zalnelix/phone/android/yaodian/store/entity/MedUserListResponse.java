/*
 * Holds a list of MedUser entries behind a getter and setter. The getter returns the stored list
 * itself, which is null if it was never set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class MedUserListResponse {
    private List<MedUser> medicationList;

    public List<MedUser> getMedicationList() {

        return medicationList;
    }

    public void setMedicationList(List<MedUser> medicationList) {
        this.medicationList = medicationList;
    }
}
