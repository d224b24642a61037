/*
 * Card skill tag with an id and a name; checked defaults to false until a caller marks it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CarteCategory {
    public String cateId;//名片“擅长”id
    public String cateName;//名片“擅长”名称
    public boolean checked;//用于控制是否选中
}
