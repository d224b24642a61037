/*
 * Holds one assay entry's dataId and dataName as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class TwoAssay {
    public String dataId;
    public String dataName;
}
