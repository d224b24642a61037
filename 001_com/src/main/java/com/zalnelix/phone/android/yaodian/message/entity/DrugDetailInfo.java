/*
 * Serializable bundle of public strings for a drug card: ids, names, prices, manufacturer and
 * image, with showRetransmission as a 0/1 flag.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.io.Serializable;

public class DrugDetailInfo implements Serializable {
	public String uuid; // 转发卡片唯一标示

	public String drugId; // 药品Id

	public String drugName;

	public String storeName;

	public String showRetransmission; // 0隐藏转发,1显示转发

	public String servicePrice; // 服务费

	public String price; // 药品价格

	public String manufacturer; // 生产厂商

	public String storeId;

	public String drugImage; // 药品图片

}
