/*
 * Holds a single callName string for one list entry.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class FamilyList {
    public String callName;
}
