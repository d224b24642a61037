/*
 * Holds a plain dataId and dataName pair.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class SecondList {
    public String dataId;
    public String dataName;
}
