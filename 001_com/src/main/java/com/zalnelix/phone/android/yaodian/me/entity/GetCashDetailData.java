/*
 * Wraps a single GetCashRecord under the capitalised field name Record.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class GetCashDetailData {
    public GetCashRecord Record;
}
