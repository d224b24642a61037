package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * One row of the order list. Every field is a String, so codes such as orderStatus and shippingId
 * compare as text, e.g. "10" and not 10.
 */
public class MyOrder {
    public String orderId;// 订单号
    public String storeName;// 店铺名称
    public String storeType;// 店铺类型 1大药店
    public String orderTime;// 订单时间
    public String orderStatus;//订单状态，10代表待付款（大药店会返回“已取消”） 20待发货 25拿药中 27待配送 30已配送 40交易成功 41交易失败
    public String orderPrice;// 订单价格
    public String shippingId;// 配送方 0：自助取货 1：商家配送 2：第三方配送 3:顺丰快递
    public String address;// 门店地址
    public String isDelete;// 是否可删除 0表示不可删除 1表示可删除
    public String isComment;// 是否可评论 1表示不可以 0表示可以评论
    public String deliverPrice;//配送费
    public String storeId;// 店铺id
    public String storePic;// 门店图标

    /**
     * isComment is the only field with a setter; the other fields are assigned directly.
     */
    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
