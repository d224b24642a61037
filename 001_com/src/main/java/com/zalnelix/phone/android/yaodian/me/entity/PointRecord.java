/*
 * One jifen log entry with act code, amount, time and description, all strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class PointRecord {
    public String act;//	1获得 2 消费
    public String jifen;//‘5’，
    public String time;//‘2015-02-11 12:00’，
    public String content;//‘每日签到’
}
