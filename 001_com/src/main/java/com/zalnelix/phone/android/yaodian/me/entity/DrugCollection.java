/*
 * One favourited drug with its store id, name, form, image and drug id.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugCollection {
    public String storeId;
    public String drugName;
    public String form;
    public String drugImg;
    public String drugId;
}
