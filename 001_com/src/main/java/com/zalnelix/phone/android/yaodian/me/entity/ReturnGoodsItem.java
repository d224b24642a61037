package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * refundState and refundProcess are separate code sets. Do not compare a value of one against the
 * codes of the other.
 */
public class ReturnGoodsItem {
    private String refundOrder;// 退换货订单号
    private String refundState;// 退换货订单状态  状态  1-提交处理 2-订单取消  3-供货商审核  4-长电取件  5-供货商签收  6-供货商跟退款4-供货商处理
    private String refundTime;// 创建时间
    private String refundDetail;// 订单描述
    private String refundProcess;// 服务流程 （1-退款申请提交审核 2-供货商处理  3-服务单关闭 4-整个流程完结）

    public String getRefundDetail() {
        return refundDetail;
    }

    public String getRefundOrder() {
        return refundOrder;
    }

    public String getRefundProcess() {
        return refundProcess;
    }

    public String getRefundState() {
        return refundState;
    }

    public String getRefundTime() {
        return refundTime;
    }

}
