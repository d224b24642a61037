/*
 * Two lists, dates and bills, with no link enforced between them.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class DaRenBillData {
    public List<DateList> dateList;
    public List<BillList> billList;
}
