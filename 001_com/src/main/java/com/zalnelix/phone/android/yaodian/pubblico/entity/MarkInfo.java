/*
 * Mutable bean of store and employee counts held as strings, plus a list of StoreFansList entries.
 * Each field has a plain getter and setter with no conversion or validation.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.util.ArrayList;

public class MarkInfo {
	/**
	 * The counts are kept as strings and nothing here parses or checks them, so callers must
	 * handle null or non-numeric values.
	 */
	private String employeeFansNum;
	private String employeeOnLine;
	private String employeeOrderNum;
	private String goodsNum;
	/**
	 * Starts as an empty list, so getStoreFansList returns non-null unless setStoreFansList is
	 * given null.
	 */
	private ArrayList<StoreFansList> storeFansList = new ArrayList<StoreFansList>();
	private String storeFansSum;
	private String storeOrderNum;
	private String userOrderNum;

	public String getEmployeeFansNum() {
		return employeeFansNum;
	}

	public String getEmployeeOnLine() {
		return employeeOnLine;
	}

	public String getEmployeeOrderNum() {
		return employeeOrderNum;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	/**
	 * Returns the live list, not a copy, so a caller's edits change this object.
	 */
	public ArrayList<StoreFansList> getStoreFansList() {
		return storeFansList;
	}

	public String getStoreFansSum() {
		return storeFansSum;
	}

	public String getStoreOrderNum() {
		return storeOrderNum;
	}

	public String getUserOrderNum() {
		return userOrderNum;
	}

	public void setEmployeeFansNum(String employeeFansNum) {
		this.employeeFansNum = employeeFansNum;
	}

	public void setEmployeeOnLine(String employeeOnLine) {
		this.employeeOnLine = employeeOnLine;
	}

	public void setEmployeeOrderNum(String employeeOrderNum) {
		this.employeeOrderNum = employeeOrderNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * Replaces the list reference outright; the old list is dropped, not merged.
	 */
	public void setStoreFansList(ArrayList<StoreFansList> storeFansList) {
		this.storeFansList = storeFansList;
	}

	public void setStoreFansSum(String storeFansSum) {
		this.storeFansSum = storeFansSum;
	}

	public void setStoreOrderNum(String storeOrderNum) {
		this.storeOrderNum = storeOrderNum;
	}

	public void setUserOrderNum(String userOrderNum) {
		this.userOrderNum = userOrderNum;
	}


}
