/*
 * Describes one inspection category by id, name, count and image.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class InspectsList {
    public String dataId; //10000008,
    public String name; //热门疾病,
    public String inspectsNum; //10,
    public String img; //图片
}
