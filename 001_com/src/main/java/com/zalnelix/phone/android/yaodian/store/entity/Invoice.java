package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * All four fields are strings with no defaults, null until set.
 */
public class Invoice {
    public String invoiceType;
    public String invoiceNo;
    public String invoiceNeed;
    public String invoiceCompany;
}
