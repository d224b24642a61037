/*
 * One entry of a drug word list, carrying ids, names, picture, indication and flag fields used for
 * display.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class StoreLenovoWordList {
    public String md5_drugId;
    public String drugName;
    public String drugId;
    public String commonName;
    public String firstCommonName;
    public String drugPic;
    public String indication;
    public String form; //规格
    public String companyName; // 厂商名
    public String numberType;
    /**
     * bigPic is the only int field, so it reads 0 when absent while the string fields read null.
     */
    public int bigPic;// 是否有大图
    public String yibao;// 是否有医保
    public String otc;// 是否为otc药品
    public String xiyao;//是否是西药
}
