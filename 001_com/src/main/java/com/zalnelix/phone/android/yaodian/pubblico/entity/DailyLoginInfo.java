/*
 * Two public string fields, jifen and days, with no behavior or checks.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class DailyLoginInfo {

    public String jifen;
    public String days;
}
