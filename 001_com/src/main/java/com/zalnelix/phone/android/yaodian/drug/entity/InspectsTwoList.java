/*
 * Holds one item's id, name and intro text, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class InspectsTwoList {
    public String dataId;  //10000012,
    public String name; //口腔检查,
    public String intro; //牙齿金属丝图形扫描检测／口腔Ｘ克检测
}
