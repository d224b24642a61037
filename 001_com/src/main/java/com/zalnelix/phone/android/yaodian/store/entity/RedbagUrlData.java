/*
 * Wraps a single url string, which is "" by default rather than null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class RedbagUrlData {

    public String url = "";

}
