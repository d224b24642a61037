/*
 * Prescription details for a medication user: a symptom text, a list of disease names, and three
 * lists of image strings for the prescription, proof and hospital visit. Fields are private, and
 * their getter/setter pairs store and return the same list references without copying. A change
 * made through a reference passed in or returned therefore affects this object too.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class MedUserPrescription {
    private String symptom;// 症状
    private List<String> disease;// 疾病
    private List<String> recipeImg;// 处方图片
    private List<String> proofImg;// 证明图片
    private List<String> hospitalImg;// 就诊药图片

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public List<String> getDisease() {
        return disease;
    }

    public void setDisease(List<String> disease) {
        this.disease = disease;
    }

    public List<String> getRecipeImg() {
        return recipeImg;
    }

    public void setRecipeImg(List<String> recipeImg) {
        this.recipeImg = recipeImg;
    }

    public List<String> getProofImg() {
        return proofImg;
    }

    public void setProofImg(List<String> proofImg) {
        this.proofImg = proofImg;
    }

    public List<String> getHospitalImg() {
        return hospitalImg;
    }

    public void setHospitalImg(List<String> hospitalImg) {
        this.hospitalImg = hospitalImg;
    }

    @Override
    public String toString() {
        // Each list prints through List.toString, so a null list appears as null and an empty one
        // as [].
        return "MedUserPrescription{" +
                "symptom='" + symptom + '\'' +
                ", disease=" + disease +
                ", recipeImg=" + recipeImg +
                ", proofImg=" + proofImg +
                ", hospitalImg=" + hospitalImg +
                '}';
    }
}
