/*
 * One goods entry with ids, names, three price strings, an image, a description and content.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNAGoodsList {
	public String goodsId;
	public String cnName;
	public String goodsPrice;
	public String classId;
	public String className;
	public String frontMoney;
	public String image;
	public String currentPrice;
	public String description;
	public String content;
}
