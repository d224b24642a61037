/*
 * Holds two Code objects under the field names isBind and code.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CodeData {
    public Code isBind;
    public Code code;
}
