/*
 * Holds one class entry's classId and className as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class TwoType {
    public String classId;
    public String className;
}
