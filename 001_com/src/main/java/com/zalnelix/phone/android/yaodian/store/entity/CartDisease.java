package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

/**
 * storeId	string	是	门店Id
 * cartId	string	是	购物车Id
 * drugId	string	是	药品ID
 * isReaction	string	是	是否对此药不过敏
 * isUsed	string	是	是否停用此药
 * activityType	string	是	被填充的活动类型，决定加药还是减药
 * OTC	string	否	药品类型(1:非OTC,2:OTC)
 * disease	list	是	疾病ID列表数据（必须选择一个或者以上疾病ID）
 * cartDrugList	list	是	被替换的药品ID list
 */
public class CartDisease{

	/**
	 * storeId, cartId, drugId, activityType, OTC and both lists start null and must be set by the
	 * caller.
	 */
	private String storeId;
	private String cartId;
	private String drugId;
	/**
	 * isReaction defaults to "0" and isUsed to "1" unless a setter overrides them.
	 */
	private String isReaction="0";
	private String isUsed="1";
	private String activityType;
	private String OTC;
	private List<String> disease;
	/**
	 * Holds the nested ShoppingCart.CartDrug type, not the CartDrug class in this package.
	 */
	private List<ShoppingCart.CartDrug> cartDrugList;


	public String getActivityType() {
		return activityType;
	}

	public List<ShoppingCart.CartDrug> getCartDrugList() {
		return cartDrugList;
	}

	public String getCartId() {
		return cartId;
	}

	public List<String> getDisease() {
		return disease;
	}

	public String getDrugId() {
		return drugId;
	}

	public String getIsReaction() {
		return isReaction;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public String getOTC() {
		return OTC;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setCartDrugList(List<ShoppingCart.CartDrug> cartDrugList) {
		this.cartDrugList = cartDrugList;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public void setDisease(List<String> disease) {
		this.disease = disease;
	}

	public void setDrugId(String drugId) {
		this.drugId = drugId;
	}

	public void setIsReaction(String isReaction) {
		this.isReaction = isReaction;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public void setOTC(String OTC) {
		this.OTC = OTC;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
