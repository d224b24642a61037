/*
 * Wraps the notification count, kept as a string.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class InformNum {
    public String informNum;
}
