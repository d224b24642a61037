/*
 * Describes one order in detail: a nested OrderInfo with price, time, contact, refund, invoice and
 * prescription fields, plus the goods list and button flags shared with OrderListInfo. Amounts,
 * flags and times are all strings, so callers parse them as needed.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetail {
    /**
     * Refers to the nested OrderDetail.OrderInfo below, which shadows the package-level OrderInfo
     * class inside this file.
     */
    public OrderInfo orderInfo;
    /**
     * Goods and button types are reused from OrderListInfo, so list data and detail data share one
     * shape for goods and buttons.
     */
    public List<OrderListInfo.OrderGoods> orderGoods;
    public OrderListInfo.OrderButtonStatus orderButtonStatus;

    public static class OrderInfo {
        public String orderId;
        public String orderSn;          //订单号
        public String orderStatus;      //订单状态
        public String orderPrice;       //订单总价
        public String goodsPrice;       //商品总价
        public String deliverPrice;     //配送费
        public String orderTime;        //下单时间
        public String payStatus;        //支付状态
        public String payText;          //支付图标文字
        public String balance;          //余额支付金额
        public String balanceText;      //余额支付文字
        public String trueName;         //姓名
        public String mobPhone;         //手机号

        public String address;          //地址
        public String isAdvice;
        public String remarks;         //备注
        public String fullCutPrice;     //满减金额
        public String servicePrice;     //服务费
        public String deliverId;       //配送方式ID
        public String deliverText;     //配送方式
        public String statusText;
        public String statusPic;        //订单状态图标
        public String orderTips;        //订单提示

        public String addTime; //下单时间
        public String serverTime;
        public String shippingTime;//发货时间
        public String finishedTime; //完成时间
        public String deliverName;      //配送方式名称
        public String expSn;            //物流单号（快递单号)
        public String medId;
        public String medicateText;
        public String showService;//是否显示”申请售后“按钮显示：1，不显示：0
        public String refundReason;     //申请退款原因
        public String refundTime;       //申请退款时间
        public String refundPrice;      //申请退款金额
        public String refundText;       //退款显示文字

        /**
         * Text holding a count of seconds, e.g. "90" for a minute and a half, which must be parsed
         * before any countdown.
         */
        public String countdownTime;    //倒计时(单位秒)
        public String isNotice;
        public String storeId;          //配送信息
        public String storeName;        //配送信息
        public String storeAddress;     //配送信息
        public String storePhone;       //配送信息
        public String storePic;

        public String serviceText;       //售后提示
        public String serverMoney;      //可投诉金额
        public String serverMoneyText;

        public String invoiceNeed;
        public String invoiceType;
        public String invoiceCompany;
        public String invoiceIdCard;
        public String invoiceNo;
        public String jifen;
        public String jifenText;
        public String prescriptionShow;
        /**
         * A nested object rather than flat fields; it stays null unless it is assigned.
         */
        public PrescriptionInfo prescriptionInfo;
    }

    /**
     * The only class in this file that implements Serializable, so it can be serialized on its own
     * while OrderDetail and its OrderInfo cannot.
     */
    public static class PrescriptionInfo implements Serializable {
        public String age;
        public String realname;
        public String sex;
        public String idCode;
        public String department;
        public String hospital;
        public String doctor;
        public String preDate;
        public String preImage;
    }
}
