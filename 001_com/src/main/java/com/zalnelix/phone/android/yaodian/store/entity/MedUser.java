/*
 * Describes a person medication is bought for: identity, contact details, the relationship id and
 * name, weight, and a nested disease history. Both classes are Serializable, so a MedUser can be
 * written as one object graph together with its DiseaseHistory and string lists. All fields are
 * private and reached through getter/setter pairs. toString prints every field and nests the
 * output of DiseaseHistory's own toString.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class MedUser implements Serializable {

    private String medId;// 用药人id
    private String relationId;// 与用药人关系id
    private String relationName;// 与用药人关系名称
    private String realname;// 真实姓名
    /**
     * idCode and cellphone are plain strings, and toString writes both of them in full.
     */
    private String idCode;// 身份证号
    private String sex;
    private String cellphone;
    private String weight;// 体重
    /**
     * disease is null until set; in that case toString prints disease=null.
     */
    private DiseaseHistory disease;// 疾病

    /**
     * Because it is static, DiseaseHistory needs no enclosing MedUser and serializes on its own,
     * unlike the inner Promotions class in DrugList.
     */
    public static class DiseaseHistory implements Serializable {

        private String liver;// 肝功能(0:正常，1：异常)
        private String kidney;// 肾功能(0:正常，1：异常)
        /**
         * This field is reached through getPregnant and setPregnant, so field-based reflection
         * sees the name pregnancy while accessor-based naming sees pregnant.
         */
        private String pregnancy;// 怀孕状态，0代表没有选，1代表备孕，2代表孕期(1，2，0)
        /**
         * The three lists are null until set. The setters store the caller's list reference
         * itself, so later changes the caller makes to that list show up here.
         */
        private List<String> medicalHistory;// 既往病史，点选的疾病名称
        private List<String> drugAllergy;// 药物过敏，点选的药物名称
        private List<String> familyHistory;// 家族病史，点选的疾病名称

        public String getLiver() {
            return liver;
        }

        public void setLiver(String liver) {
            this.liver = liver;
        }

        public String getKidney() {
            return kidney;
        }

        public void setKidney(String kidney) {
            this.kidney = kidney;
        }

        public String getPregnant() {
            return pregnancy;
        }

        public void setPregnant(String pregnancy) {
            this.pregnancy = pregnancy;
        }

        public List<String> getMedicalHistory() {
            return medicalHistory;
        }

        public void setMedicalHistory(List<String> medicalHistory) {
            this.medicalHistory = medicalHistory;
        }

        public List<String> getDrugAllergy() {
            return drugAllergy;
        }

        public void setDrugAllergy(List<String> drugAllergy) {
            this.drugAllergy = drugAllergy;
        }

        public List<String> getFamilyHistory() {
            return familyHistory;
        }

        public void setFamilyHistory(List<String> familyHistory) {
            this.familyHistory = familyHistory;
        }

        @Override
        public String toString() {
            // Labels the pregnancy value as pregnant, matching the accessors. Each list prints
            // through List.toString, for example [a, b], or as null.
            return "DiseaseHistory{" +
                    "liver='" + liver + '\'' +
                    ", kidney='" + kidney + '\'' +
                    ", pregnant='" + pregnancy + '\'' +
                    ", medicalHistory=" + medicalHistory +
                    ", drugAllergy=" + drugAllergy +
                    ", familyHistory=" + familyHistory +
                    '}';
        }
    }

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public DiseaseHistory getDisease() {
        return disease;
    }

    public void setDisease(DiseaseHistory disease) {
        this.disease = disease;
    }

    @Override
    public String toString() {
        // disease is printed through DiseaseHistory.toString, so the output contains a nested
        // DiseaseHistory{...} block or null.
        return "MedUser{" +
                "medId='" + medId + '\'' +
                ", relationId='" + relationId + '\'' +
                ", relationName='" + relationName + '\'' +
                ", realname='" + realname + '\'' +
                ", idCode='" + idCode + '\'' +
                ", sex='" + sex + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", weight='" + weight + '\'' +
                ", disease=" + disease +
                '}';
    }
}
