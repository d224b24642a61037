/*
 * Holds an order together with its action labels, tip text, delivery details, refund status
 * entries and activity list, with every label and flag kept as a plain string.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.io.Serializable;
import java.util.List;

public class OrderData implements Serializable {
    public String isTrack; //是否显示物流按钮，显示：1，不显示：0
    public String lxkf; //联系客服
    public String lxsj; //联系骑手
    public String ts;   //温馨提示
    public String qxdd;  //取消订单
    public String qrsh; //确认收货
    public String isComment;
    /**
     * Resolves to the package-level OrderInfo, not to OrderDetail's nested class of the same name.
     */
    public OrderInfo orderInfo;
    public DeliverInfo deliverInfo;
    public List<OrderStatusList> orderStatusList;
    public List<YdActivityList> ydActivityList;

    /**
     * Starts the label fields as empty strings so a new instance never has them null; isTrack is
     * not set here and stays null.
     */
    public OrderData() {
        lxkf = "";
        lxsj = "";
        ts = "";
        qxdd = "";
        qrsh = "";
        isComment = "";
    }

    /**
     * 物流接口
     */
    public static class DeliverInfo implements Serializable {
        public String deliverId;//物流ID
        public String deliverName;//配送方式名称
        public String deliverPrice;//运费
        public String expName;//物流公司名称
        public String expMobile;//物流电话
        public String expSn;//物流单号（快递单号)
    }
}
