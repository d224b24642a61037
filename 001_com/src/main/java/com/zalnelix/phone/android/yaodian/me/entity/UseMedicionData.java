/*
 * Wraps the medication list of UseMedicionItem entries; the getter returns it as stored, null if
 * unset.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class UseMedicionData {
    private List<UseMedicionItem> medicationList;

    public List<UseMedicionItem> getMedicationList() {
        return medicationList;
    }
}
