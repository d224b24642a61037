/*
 * Wraps a single DailyLoginInfo in the public field jifen, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class DailyLoginData {

    public DailyLoginInfo jifen;
}
