/*
 * One favourited item with display fields; the fields initialised to empty never start null, while
 * dataId, dataTitle, favTime, isWeiHu and storePic do.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CollectList {
    public String OTC = "";
    public String companyName = "";
    public String dataId;//商品id
    public String dataTitle;//商品名称
    public String drugPic = "";
    public String favTime;//收藏时间
    public String form = "";
    public String indication = "";
    public String isWeiHu;//1为未维护 0为维护
    public String numberType = "";
    public String pack = "";
    public String storePic;
    public String xiyao = "";
    public String yibao = "";
}
