/*
 * Serializable goods record for a drug item, covering names, company, form, three price strings,
 * label, descriptive text, sharing data, tag strings and store id. Because the class implements
 * Serializable, every field type must stay serializable; all of them are Strings or a List of
 * Strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

public class AutoGoodsEntity implements Serializable {

	public String drugId;
	public String drugName;
	public String drugNoun;
	public String companyName;
	public String nounColor;
	public String form;
	public String number;
	public String picPath;
	public String goodsPrice;
    public String costPrice;
	public String drugLabel;
	public String period;
	public String indication;
	public String graphic;
	public String feature;
	public String shareText;
	public String shareUrl;
	public List<String> tagList;
	public String storeId;
	public String customizePrice;

}
