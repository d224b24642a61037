/*
 * Carries the drug id, promotion type, quantity and chat id for an add-to-cart request. toString
 * serializes all four fields to a JSON object with Gson.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.google.gson.Gson;

/**
 * 视频中添加购物车接口用
 *
 */

public class DrugListYC {
	public String drugId="";// 药品Id
	public String promotionType="";// 活动类型
	public String drugNum="";//购买数量
	public String chatUUID ;

	public  DrugListYC(String drugId, String promotionType, String drugNum,String chatUUID) {
		this.drugId = drugId;
		this.promotionType = promotionType;
		this.drugNum = drugNum;
		this.chatUUID = chatUUID;
	}

	@Override
	public String toString() {//重写toString方法，输出json结构
		return new Gson().toJson(this);
	}

}
