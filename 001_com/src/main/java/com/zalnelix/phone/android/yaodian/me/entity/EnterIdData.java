/*
 * Carries a single enterId String, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class EnterIdData {
    public String enterId;
}
