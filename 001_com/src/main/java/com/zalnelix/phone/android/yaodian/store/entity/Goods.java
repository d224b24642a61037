package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 我的收藏的商品
 */
public class Goods {

    /**
     * All fields are strings with no defaults. yibao and xiyao hold the listed code digits, not
     * booleans.
     */
    public String goodsId;
    public String name;
    public String pic;
    public String form; // 剂型
    public String numberType; // 品名数 1-n
    public String companyName; // 厂商
    public String price; // 市场价
    public String discountPrice; // 商城价
    public String intro; // 适应症
    public String priceRange; // 价格区间
    public String yibao;// 医保标识(1 是属于医保 ，2 是非医保，0 无)
    public String OTC; // OTC标识
    public String xiyao;// 西药和中成药标识(1 是中成药 ，2 是西药 ，0 无)
    public String soldNum; // 销量
}
