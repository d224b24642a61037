package com.zalnelix.phone.android.yaodian.me.entity;

public class CommentList {
    public String storeName;//门店名称
    public String addTime;//添加时间
    public String storeId;//门店ID
    /**
     * rank is a String; parse it before any numeric use.
     */
    public String rank;//星级
    public String content;//点评内容
    public String dataId;//点评ID
}
