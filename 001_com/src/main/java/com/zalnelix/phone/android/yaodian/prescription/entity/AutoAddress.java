/*
 * Holds one postal address: province, city and area each as an id and a name, plus recipient name,
 * phone, street and house. The class has only getters, with no setter or constructor, so the shown
 * code only reads these fields and any getter may return null.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class AutoAddress {
    private String cityId;
    private String areaId;
    private String provinceId;
    private String userName;
    private String street;
    private String areaName;
    private String cityName;
    private String provinceName;
    private String cellPhone;
    private String house;

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getUserName() {
        return userName;
    }

    public String getStreet() {
        return street;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getHouse() {
        return house;
    }
}
