/*
 * Pairs a data id with a display name, both held as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class FirstList {
    public String dataId;  //10000008,
    public String dataName; // "最新帖子",
}
