/*
 * Groups a heading with a list of DeseaseInfo entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class OtherDeseaseInfo {
    public String head; // "全部科室",
    public List<DeseaseInfo> diseaseList; // [],
}
