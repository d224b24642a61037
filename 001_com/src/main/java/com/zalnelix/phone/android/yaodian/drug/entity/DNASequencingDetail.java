/*
 * One goods item's id, three price strings, image and content.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNASequencingDetail {
	public String goodsId;
	public String goodsPrice;
	public String frontMoney;
	public String currentPrice;
	public String image;
	public String content;
}
