package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugCommentList {
	/**
	 * Every field defaults to empty, so reads see null only if a field is reassigned.
	 */
	public String dataId = "";// 点评id
	public String drugId = "";// 药品id
	public String drugName = "";// 药品名称
	public String rank = "";// 星级
	public String content = "";// 内容
	public String addTime = "";// 时间
	public String orderId = "";// 订单Id
}
