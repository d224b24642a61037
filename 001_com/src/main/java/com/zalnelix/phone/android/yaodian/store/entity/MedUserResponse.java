/*
 * Pairs a MedUser with its MedUserPrescription; both are private and exposed through getters only.
 * toString nests the toString output of each, printing null for either one that is absent.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class MedUserResponse {
    private MedUser medicationInfo;
    private MedUserPrescription orderInfo;// 处方信息

    public MedUser getMedicationInfo() {
        return medicationInfo;
    }

    public MedUserPrescription getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String toString() {
        return "MedUserResponse{" +
                "medicationInfo=" + medicationInfo +
                ", orderInfo=" + orderInfo +
                '}';
    }
}
