/*
 * Holds one order as the customer sees it: store, recipient, the separate price parts of the
 * payment, status codes, handler details and the drug list. The private fields have getters but no
 * setters, so nothing in this class changes them after creation. The public fields start as empty
 * strings and the private ones as null, so only the private ones can read as null when unfilled.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class OrderInfo {
    private String orderId;// 订单id
    private String redId;// 红包id
    private String storeId;// 店铺id
    private String storeName;// 店铺名称

    /**
     * The store coordinates are kept as strings, so any numeric use has to parse them first.
     */
    public String lng = "";//门店经度
    public String lat ="";//门店纬度
    public String storeAddress = "";//门店地址

    private String deliverName;// 配送方 0：自助取货 1：商家配送 2：第三方配送 3:顺丰快递
    private String storeType;// 店铺类型 1大药店
    private String cellPhone;// 用户手机号码
    private String allowance;// 用药补贴
    private String address;// 收货地址
    private String userName;// 收货人姓名
    /**
     * totalPrice is stored next to its parts (goods, delivery, voucher, allowance, discount and
     * the reductions below), and no method here sums or checks the parts against it.
     */
    private String totalPrice;// 支付总价
    private String exchangePrice;// 兑换服务费
    private String voucherPrice;// 代金券金额
    private String userAllowance;// 用户用药补贴
    private String deliverPrice;// 配送费
    private String orderStatus;// 订单状态，10代表待付款 20待发货 25拿药中 27待配送 30已配送 40交易成功 41交易失败
    private String orderTime;// 订单时间
    private String handleName;// 处理人姓名
    private String handleId;// 处理人id
    private String handleType;// 处理方类型1：大药店（长电） 2：之康  3：之智
    private String handleAvatar;// 处理方头像
    private String finishedTime;// 完成时间
    private String servicePhone;// 客服电话
    private String goodsPrice;// 商品总价
    private String discountKim;// 优惠
    private String isShow;// 是否展示支付红包
    private String orderSn;// 订单编号

    /**
     * payStatus and orderStatus are kept independently; only payStatus lists 50 for cancelled.
     */
    public String payStatus = "";//支付方式池 pay_status  订单状态，50代表已取消 10代表待付款 20待发货 25拿药中  27待配送 30已配送 40交易成功 41交易失败
    public String orderStatusContent = "";//0:发货,1:使用中,2：送货中，100已成功，200已自提
    /**
     * isReminder and isExpress are "0"/"1" strings, so compare them with equals; the empty default
     * matches neither value.
     */
    public String isReminder="";//0无催单按钮,1是催单按钮
    public String isExpress="";//0无配送信息按钮,1是配送信息按钮
    public String dmName="";// 业务员
    public String dmMobile="";//业务员电话

    /**
     * These three reductions default to "", and parsing "" as a number throws
     * NumberFormatException, so check for empty before parsing.
     */
    public String fullCutPrice="";//活动减免
    public String shippingMinusPrice = "";//包邮减免
    public String salePrice = "";//商品促销

    /**
     * The getters below each return their field unchanged, or null if it was never filled.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return userName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getExchangePrice() {
        return exchangePrice;
    }

    public String getVoucherPrice() {
        return voucherPrice;
    }

    public String getUserAllowance() {
        return userAllowance;
    }

    public String getDeliverPrice() {
        return deliverPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getHandleId() {
        return handleId;
    }

    public String getHandleType() {
        return handleType;
    }

    public String getHandleAvatar() {
        return handleAvatar;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getDiscountKim() {
        return discountKim;
    }

    public String getRedId() {
        return redId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this order.
     */
    public List<DrugInfo> getDrugList() {
        return drugList;
    }

    /**
     * drugList starts null here, unlike OrderItem's drug list, which starts empty.
     */
    private List<DrugInfo> drugList;


    public String getOrderSn() {
        return orderSn;
    }


}
