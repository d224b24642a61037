/*
 * Pairs an AccountInfo with an AddressInfo from one response, and either field stays null when
 * nothing assigns it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 账户信息和地址信息 AccountInfoData
 */
public class AccountInfoData
{
    public AccountInfo accountInfo;
    public AddressInfo addressInfo;
}
