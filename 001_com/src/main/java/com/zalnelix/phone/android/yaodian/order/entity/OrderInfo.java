/*
 * Carries one order with its store, buyer, payment, delivery, price and timing fields, plus its
 * drug list. Every text field starts as an empty string, so a new instance has no null text. It
 * implements Serializable, matching OrderData, which holds it.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo implements Serializable {
    public String orderId = "";
    public String buyer_id = "";
    public String out_sn = "";
    public String orderSn = "";          //订单号
    public String orderTime = "";        //下单时间
    public String storeId = "";          //门店Id
    public String salePrice = "";        //销售标准
    public String storeType = "";        //门店类型
    public String storeName = "";        //门店名称
    public String orderStatus = "";      //订单状态
    public String userName = "";         //收货人
    public String reminder = "";         //催单
    public String address = "";          //收货地址
    public String cellPhone = "";        //手机号
    public String out_payment_code = ""; //客户支付方式
    public String payStatus = "";        //支付状态
    public String deliverPrice = "";     //配送费
    public String deliverName = "";      //配送方式名称
    public String finishedTime = "";     //完成时间
    public String goodsPrice = "";       //商品总价
    /**
     * Kept as text; e.g. "25.50" must be parsed before any arithmetic with the other price fields.
     */
    public String totalPrice = "";       //订单总价
    public String fullCutPrice = "";     //满减金额
    public String shippingMinusPrice = "";   //派送费减免
    public String expectedTime = "";     //预计送达时间
    public String payment_time = "";     //支付时间
    public String shipping_time = "";    //发货时间
    public String storeAddress = "";     //门店地址
    public String lng = "";              //首页参数
    public String lat = "";              //首页参数
    public String servicePhone = "";     //门店电话
    public String customerPhone = "";    //客服电话
    public String isShow = "";           //是否显示”申请售后“按钮显示：1，不显示：0
    public String discountKim = "";      //优惠金额
    public String redId = "";            //红包ID
    public String storePic = "";         //门店图片

    /**
     * Not initialised, unlike the strings, so it is null until assigned; check before iterating.
     */
    public List<DrugList> drugList;

}
