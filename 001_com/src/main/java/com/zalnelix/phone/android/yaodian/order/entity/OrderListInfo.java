package com.zalnelix.phone.android.yaodian.order.entity;

import java.util.List;

public class OrderListInfo {
    public List<OrderInfo> orderList;

    public static class OrderInfo {
        public String storeId;
        public String storeName;
        public String storeAddress;
        public String storePic;
        public String orderId;          //订单ID
        public String orderSn;          //订单编号
        public String orderStatus;      //订单状态
        public String orderPrice;       //订单总金额
        public String deliverId;
        public String deliverPrice;     //配送费
        public String goodsNum;

        public String statusText;
        public String payText;
        public String orderType;       //订单类型

        public String showService;      //是否显示”申请售后“按钮显示：1，不显示：0
        public String servicePrice;
        public String serviceText;

        public OrderButtonStatus orderButtonStatus;
        public List<OrderGoods> orderGoods;
    }

    public static class OrderGoods {
        public String goodsId;
        public String goodsName;
        public String goodsTag;
        public String goodsImage;
        public String companyName;
        public String specInfo;       //规格
        public String goodsPrice;     //单价
        public String supplyPrice;    //市场价
        public String goodsNum;       //数量
        public String drugNoun;       //孕妇用药字段
        public String nounColor;      //孕妇用药背景色
        public String drugLabel;      //孕妇用药自定义标签
        public String OTC;
        public String numberType;
        public String servicePrice;   //售后金额
        public String servicePriceDigital;  //可投诉金额
        public String showService;    //是否显示售后：1：显示，其他不显示

        //重新购买-回显
        public String storeId;
        public String isUsed;         //是否能使用抵用券：1：可以使用，0：不可使用
        public String isReaction;
        public String isDisease;      //是否过敏，1显示，0不显示
        public List<String> disease;
        public List<OrderGoods> orderGoods;
    }

    public static class OrderButtonStatus {
        public String payShow;          //去付款      订单是否支持付款 1：yes 0:no
        public String cancelShow;       //取消订单     订单是否支持取消 1：yes 0:no
        public String deleteShow;       //删除订单     订单是否支持取消
        public String confirmShow;      //确认收货     订单是否支持确认收货 1：yes 0:no
        public String evaluationShow;   //去评价       订单是否支持评价 1：yes 0:no
        public String logisticsShow;    //查看物流     订单是否支持物流 1：yes 0:no
        public String remindersShow;    //我要催单     订单是否支持催单 1：yes 0:no
        public String serviceShow;      //申请售后     订单是否支持申请售后 1：yes 0:no
        public String selfmentionShow;  //自提订单     订单是否支持自提页面 1：yes 0:no
        public String refundShow;       //申请退款
    }
}
