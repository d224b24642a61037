/*
 * Groups one month's jifen entries with that month's addNum and consumeNum totals.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class PointRecordList {
    public String addNum;
    public String consumeNum;
    public String month;
    public List<PointRecord> jifenList;
}
