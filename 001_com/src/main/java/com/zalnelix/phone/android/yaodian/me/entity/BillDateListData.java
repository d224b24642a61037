package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * BillDateListData
 * 
 */
public class BillDateListData {

	/**
	 * [ {years:"2015", month:"01"}, {years:"2015", month:"02"}]
	 */
	public List<BillDateList> dateList;

}
