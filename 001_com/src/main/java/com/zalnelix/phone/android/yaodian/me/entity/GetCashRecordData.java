/*
 * A list of GetCashRecord under the field name Record, the same name GetCashDetailData uses for a
 * single record.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class GetCashRecordData {
    public List<GetCashRecord> Record;
}
