/*
 * Describes one entry by id, name and level, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class OneAssay {
    public String oneAssayId; //10000001,
    public String oneAssayName; //影像学,
    public String level; //1,


}
