/*
 * Job type tag with an id and a name; checked starts false until a caller sets it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CarteJob {
    public String jobId;//职业类别标签id
    public String jobName;//职业类别标签名称
    public boolean checked;//用于控制是否选中
}
