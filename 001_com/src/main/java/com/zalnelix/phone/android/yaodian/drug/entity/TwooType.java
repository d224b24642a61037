/*
 * Holds an id, name, type and isWeiHu flag, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class TwooType {
    public String dataId;        //二级科室id

    public String dataName;        //二级科室名称

    public String dataType;        //类型

    public String isWeiHu;        //是否配对
}
