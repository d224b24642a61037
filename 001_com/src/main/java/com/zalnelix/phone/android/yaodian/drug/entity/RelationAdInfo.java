/*
 * Carries an ad's name, picture and link as three plain strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 相关广告信息
 * <p/>
 */
public class RelationAdInfo {
    public String adName;
    public String adPic;
    public String adUrl;
}
