/*
 * Describes one benefit goods item: store and drug ids, name, picture, label text and colour,
 * three price strings, company, limit and recommend counts, and a showService value.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * NewUserBenefitGoods
 */
public class NewUserBenefitGoods {

    public String storeId;
    public String drugId;
    public String drugName;
    public String picPath;
    public String drugNoun;
    public String nounColor;
    public String goodsPrice;
    public String welfarePrice;
    public String servicePrice;
    public String drugLabel;
    public String companyName;
    public String limitNum;
    public String recommendNum;
    public String showService;

}
