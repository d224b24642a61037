/*
 * Wraps a single list of CheckSymptomList entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class CheckSymptomListData {
    public List<CheckSymptomList> checkSymptomList;
}
