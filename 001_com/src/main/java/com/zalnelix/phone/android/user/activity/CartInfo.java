/*
 * A process-wide singleton that wraps one raw HashMap for the current request. setOrder swaps in a
 * row, the getters read its keys as strings, and the setters write status, price and tip into that
 * same map.
 */
package com.zalnelix.phone.android.user.activity;

import java.util.HashMap;

/**
 * The drug request a clerk is handling (grabbed, priced, waiting for payment, delivered), shared by
 * the grab-order screens: its id, the customer's phone and address, the drugs, price, tip and status.
 */
public class CartInfo {
	private static final CartInfo instance = new CartInfo();
	private HashMap order = new HashMap();

	public static CartInfo getInstance() {
		return instance;
	}

	/** The request (a row of the order list) that is handled from now on. */
	public void setOrder(HashMap order) {
		// null becomes an empty map so the getters never throw. A given map is kept as is, not
		// copied, so writes here also change the caller's row.
		this.order = order == null ? new HashMap() : order;
	}

	private String get(String key) {
		Object value = order.get(key);
		// Missing keys and null values read as "". Other values go through String.valueOf, so a
		// numeric price 12.5 reads "12.5".
		return value == null ? "" : String.valueOf(value);
	}

	public String getId() {
		return get("id");
	}

	public String getPhone() {
		return get("phone");
	}

	public String getAddress() {
		return get("address");
	}

	public String getDrugs() {
		return get("drugs");
	}

	public String getPrice() {
		return get("price");
	}

	public String getTip() {
		return get("tip");
	}

	public String getStatus() {
		return get("status");
	}

	public void setStatus(String status) {
		order.put("status", status);
	}

	public void setPrice(String price, String tip) {
		order.put("price", price);
		order.put("tip", tip);
	}
}
