/*
 * Every field is a string with only a getter, so the object is filled by parsing a reply and
 * cannot be changed through this class. Screens read it to display the profile.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A pharmacist's profile as the profile editor shows it: name, avatar, gender, birthday, job, workplace,
 * licence, departments, speciality and signature.
 */
public class EmployeeInfoEntity {
    private String realname;
    private String avatar;
    private String gender;
    private String birthday;
    private String jobType;
    private String position;
    private String hospital;
    private String workCompany;
    private String workPlace;
    /**
     * The licence type and the licence value come as two separate strings and are read as a pair.
     */
    private String licenseType;
    private String chemistLicense;
    private String idPhoto;
    /**
     * Departments come as names in sections and as ids in sectionsId, two separate strings that
     * callers must keep in step.
     */
    private String sections;
    private String sectionsId;
    private String otherSections;
    private String skill;
    private String signature;
    private String storeId;

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getJobType() {
        return jobType;
    }

    public String getPosition() {
        return position;
    }

    public String getHospital() {
        return hospital;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getChemistLicense() {
        return chemistLicense;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getSections() {
        return sections;
    }

    public String getSectionsId() {
        return sectionsId;
    }

    public String getOtherSections() {
        return otherSections;
    }

    public String getSkill() {
        return skill;
    }

    public String getSignature() {
        return signature;
    }

    public String getStoreId() {
        return storeId;
    }
}
