/*
 * Summarizes one order for a list row: id, store, time, status, price, comment and delete flags,
 * plus its drugs. Every field starts empty rather than null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderItem {
	public String orderId = "";
	public String storeName = "";
	public String orderTime = "";
	public String orderStatus = "";
	public String orderPrice = "";
	public String isComment = "";
	public String isDelete = "";

	/**
	 * getDrugList returns this same list, so edits made by callers change the item.
	 */
	public List<DrugInfo> drugList = new ArrayList<>();
	

	public List<DrugInfo> getDrugList() {
		return drugList;
	}


	public String getOrderId() {
		return orderId;
	}



	public String getStoreName() {
		return storeName;
	}



	public String getOrderTime() {
		return orderTime;
	}



	public String getOrderStatus() {
		return orderStatus;
	}



	public String getOrderPrice() {
		return orderPrice;
	}


}
