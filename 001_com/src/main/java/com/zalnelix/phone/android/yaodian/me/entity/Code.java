/*
 * Pairs a binding flag with a code, both nullable Strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class Code {
    public String isBind;
    public String code;
}
