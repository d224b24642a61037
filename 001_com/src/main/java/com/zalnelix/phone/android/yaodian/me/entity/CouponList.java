package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class CouponList implements Serializable {

	public String couponId = "";// 优惠券Id
	public String couponName = "";// 优惠券名称
	public String drugId = "";// 药品ID
	/**
	 * isUse and isOverTime hold "0" or "1" as text, so compare with equals.
	 */
	public String isUse;// 是否已使用 0为未使用 1为已使用
	public String isOverTime;// 是否被修改(是否过期) 0为未过期 1为已过期
	public String expiryDate;// 可使用日期(失效日期)
	public String useExplain;// 使用说明
	public String useRule;// 使用规则
	public String discountPrice;// 优惠价格
	public String drugNum = "";// 药品数量
	public String costPrice;// 原价
	public String soldNum;
	public String couponIntro;// 优惠券简介
	public String couponPic = "";// 优惠券图片
	public String couponNumber;// 优惠券号码
	public String usePeriod;
	public String number;// 优惠券使用数量
	/**
	 * isChecked defaults to false; setChecked or direct assignment are the only ways it changes.
	 */
	public boolean isChecked;

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
