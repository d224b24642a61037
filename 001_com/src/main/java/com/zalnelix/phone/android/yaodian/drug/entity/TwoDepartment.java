/*
 * Holds a department's dataId and dataName as two strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class TwoDepartment {
    public String dataId;

    public String dataName;
}
