/*
 * Holds one section's id and name as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class SectionsListEntity {
    public String sectionsId;
    public String sectionsName;
}
