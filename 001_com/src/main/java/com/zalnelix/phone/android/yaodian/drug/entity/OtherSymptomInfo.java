/*
 * Groups a heading with a list of SymptomInfo entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class OtherSymptomInfo {
    public String head; // "全部科室",
    public List<SymptomInfo> symptomList; // [],
}
