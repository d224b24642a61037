/*
 * Holds one order's details together with a list of log entries for that order. Both nested types
 * are non-static inner classes, so direct Java construction needs an enclosing DNAOrderDetail.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DNAOrderDetail {
	public DNAOrderDetailInfo orderInfo;
	public List<DNAOrderLog> orderLog;

	/**
	 * Carries the same order fields as DNAOrderList plus an address.
	 */
	public class DNAOrderDetailInfo {
		public String orderId;
		public String orderState;
		public String goodsName;
		public String tureName;
		public String mobPhone;
		public String address;
		public String description;
		public String goodsId;
		public String goodsPrice;
		public String frontMoney;
		public String currentPrice;
		public String payAmount;
		public String goodsImage;
	}

	/**
	 * One log line: a remark, order remarks and a creation time, all strings.
	 */
	public class DNAOrderLog {
		public String remark;
		public String orderRemarks;
		public String createTime;
	}

}
