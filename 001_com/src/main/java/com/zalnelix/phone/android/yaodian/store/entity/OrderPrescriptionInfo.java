/*
 * Prescription details for an order, kept in private fields behind getters and setters, with
 * toString rendering all four values on one line.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class OrderPrescriptionInfo {

    /**
     * presType : 0
     * userMedication :
     * consentUrl :
     * diseaseList : ["疾病1"]
     */

    private String presType;
    /**
     * No field has a default, so each getter returns null until its setter runs; the sample above
     * shows presType as a digit string, not a number.
     */
    private String userMedication;
    private String consentUrl;
    private List<String> diseaseList;

    public String getPresType() {
        return presType;
    }

    public void setPresType(String presType) {
        this.presType = presType;
    }

    public String getUserMedication() {
        return userMedication;
    }

    public void setUserMedication(String userMedication) {
        this.userMedication = userMedication;
    }

    public String getConsentUrl() {
        return consentUrl;
    }

    public void setConsentUrl(String consentUrl) {
        this.consentUrl = consentUrl;
    }

    public List<String> getDiseaseList() {
        return diseaseList;
    }

    /**
     * The list is stored as passed, not copied, so later changes by the caller show through
     * getDiseaseList.
     */
    public void setDiseaseList(List<String> diseaseList) {
        this.diseaseList = diseaseList;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes but the list is appended bare, so a null String
        // prints as 'null' and a list prints like diseaseList=[a, b].
        return "OrderPrescriptionInfo{" +
                "presType='" + presType + '\'' +
                ", userMedication='" + userMedication + '\'' +
                ", consentUrl='" + consentUrl + '\'' +
                ", diseaseList=" + diseaseList +
                '}';
    }
}
