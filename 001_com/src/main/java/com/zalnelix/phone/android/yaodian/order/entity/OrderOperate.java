/*
 * Pairs an operation name with its display flag, both kept as text.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

public class OrderOperate
{
    public String name;
    public String isShow;//是否显示|1:显示,0:不显示
}
