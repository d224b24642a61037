package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * Every field defaults to empty, so reads need no null check unless a field is reassigned.
 */
public class GoodsList {
    public String drugId = ""; // 药品id
    public String storeId = ""; // 分店id
    public String goodsId = ""; // 商品id
    public String drugName = ""; // 药品名称
    public String form = ""; // 剂型
    public String drugPic = ""; // 图片
    public String companyName = ""; // 公司名称
    public String OTC = ""; // 是不是OTC
    public String yibao = ""; // 是不是医保
    public String xiyao = ""; // 是不是西药
    public String jiyao = ""; // 生产许可证
    public String numberType = ""; // 批准文号
    public String isComment = ""; // 是否点评

    /**
     * isComment is the only field with a setter.
     */
    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
