/*
 * Wraps a single Account so that a response holding an account object maps onto it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AccountData
{
    public Account account;
}
