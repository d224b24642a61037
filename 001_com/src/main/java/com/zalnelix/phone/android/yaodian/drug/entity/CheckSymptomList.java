/*
 * A Serializable pair of a symptom id and a symptom name.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

public class CheckSymptomList implements Serializable {

    public String symptomId;
    public String symptomName;
}
