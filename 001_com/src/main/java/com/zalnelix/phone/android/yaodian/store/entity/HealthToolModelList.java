/*
 * Describes one health tool category with string fields that default to empty text. Only isSub has
 * a setter; the other fields are assigned directly.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 健康工具首页大模块内的健康工具实体
 *
 */
public class HealthToolModelList {
    public String classId = "";//分类Id
    public String className = "";//分类名称
    public String description = "";//描述
    public String classPic = "";//分类图片地址
    public String classUrl = "";//跳转链接
    public String isSub = "";// 是否包含子类(1:包含,0:不包含)

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }
}
