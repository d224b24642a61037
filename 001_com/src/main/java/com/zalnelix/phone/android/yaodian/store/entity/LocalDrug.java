/*
 * Stores one cart-style drug line in a local table named localdrug through xUtils database
 * annotations, with @Expose marking every field for Gson. Unlike the listing entities, prices here
 * are floats and quantities are ints. An instance is built either empty and then filled through
 * setters, or through the full constructor that takes every value. Nothing in the class derives
 * one field from another, so totals, stock and limits hold whatever callers store.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.zalnelix.phone.android.yaodian.message.entity.IBaseEntity;

/**
 * Each column attribute names the column its field maps to. Changing one changes which stored
 * column the field reads and writes.
 */
@Table(name = "localdrug")
public class LocalDrug extends IBaseEntity {

	@Expose
	@Column(column = "drugId")
	private String drugId;
	@Expose
	@Column(column = "buyNum")
	private int buyNum;
	@Expose
	@Column(column = "goodsFinalPrice")
	private float goodsFinalPrice;
	@Expose
	@Column(column = "goodsPrice")
	private float goodsPrice;
	@Expose
	@Column(column = "maxNum")
	private int maxNum;
	@Expose
	@Column(column = "stock")
	private int stock;
	/**
	 * totalPrice is stored, not computed. For example, buyNum 3 at goodsFinalPrice 9.5 reads back
	 * as 28.5 only if a caller set it to 28.5.
	 */
	@Expose
	@Column(column = "totalPrice")
	private float totalPrice;
	@Expose
	@Column(column = "promotionType")
	private String promotionType;
	/**
	 * valid is a boolean here, whereas DrugList.valid is a String.
	 */
	@Expose
	@Column(column = "valid")
	private boolean valid;
	@Expose
	@Column(column = "storeId")
	private String storeId;
	@Expose
	@Column(column = "promotionStock")
	private int promotionStock;
	@Expose
	@Column(column = "promotionTotalStock")
	private int promotionTotalStock;
	@Expose
	@Column(column = "promotionEnabled")
	private String promotionEnabled;
	@Expose
	@Column(column = "chatUUID")
	private String chatUUID;
	/**
	 * activityType is "0" after the no-arg constructor. The full constructor overwrites it with
	 * whatever is passed, including null.
	 */
	@Expose
	@Column(column = "activityType")
	private String activityType="0";

	/**
	 * Leaves numbers at 0, valid at false, and every string null except activityType.
	 */
	public LocalDrug() {
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getChatUUID() {
		return chatUUID;
	}

	public void setChatUUID(String chatUUID) {
		this.chatUUID = chatUUID;
	}

	public String getDrugId() {
		return drugId;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public float getGoodsFinalPrice() {
		return goodsFinalPrice;
	}

	public void setGoodsFinalPrice(float goodsFinalPrice) {
		this.goodsFinalPrice = goodsFinalPrice;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public String getPromotionEnabled() {
		return promotionEnabled;
	}

	public void setPromotionEnabled(String promotionEnabled) {
		this.promotionEnabled = promotionEnabled;
	}

	public int getPromotionStock() {
		return promotionStock;
	}

	public void setPromotionStock(int promotionStock) {
		this.promotionStock = promotionStock;
	}
	
	public int getPromotionTotalStock() {
		return promotionTotalStock;
	}

	public void setPromotionTotalStock(int promotionTotalStock) {
		this.promotionTotalStock = promotionTotalStock;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * The parameter order differs from the field order, since buyNum comes before drugId.
	 * goodsFinalPrice and goodsPrice are adjacent floats, and maxNum and stock are adjacent ints,
	 * so swapping either pair at a call site still compiles and silently stores the values in the
	 * wrong fields.
	 */
	public LocalDrug(int buyNum, String drugId, float goodsFinalPrice, float goodsPrice, int maxNum, int stock,
			float totalPrice, String promotionType, boolean valid, String storeId, int promotionStock,
			int promotionTotalStock, String promotionEnabled, String chatUUID,String activityType) {
		super();
		this.buyNum = buyNum;
		this.drugId = drugId;
		this.goodsFinalPrice = goodsFinalPrice;
		this.goodsPrice = goodsPrice;
		this.maxNum = maxNum;
		this.stock = stock;
		this.totalPrice = totalPrice;
		this.promotionType = promotionType;
		this.valid = valid;
		this.storeId = storeId;
		this.promotionStock = promotionStock;
		this.promotionTotalStock = promotionTotalStock;
		this.promotionEnabled = promotionEnabled;
		this.chatUUID = chatUUID;
		this.activityType = activityType;
	}
}
