/*
 * Wraps the per-month PointRecordList groups under jifenLogList.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class PointRecordListData {
    public List<PointRecordList> jifenLogList;
}
