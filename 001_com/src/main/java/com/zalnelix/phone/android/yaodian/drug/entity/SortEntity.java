/*
 * Read-only to callers: both values have getters only, and nothing in the class assigns them, so
 * they start as null.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/** An entry of an A–Z list: its name and the letter it is sorted under. */
public class SortEntity {
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
