package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * Related ad
 * <p/>
 */
public class RelationAd {
    /**
     * Field set matches RelationAdInfo, but the two classes are separate types.
     */
    public String adName;        //广告名字
    public String adPic;        //广告图片
    public String adUrl;        //广告链接
}
