/*
 * Holds one prescription order as plain strings: its ids, its status with display text and color,
 * and a nested OrderButtonStatus with four show flags. Callers fill it through setters and read it
 * back through getters, with no checks or conversion in between. toString prints every field,
 * including the nested object, in one line.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

/**
 * Title: PrescriptionOrder
 * Description :处方订单
 *
 */

public class PrescriptionOrder {
    /**
     * Every field starts as null until its setter runs, and no setter checks or converts its
     * value, so readers must handle null.
     */
    private String orderId;
    private String orderSn;
    private String outSn;
    private String orderStatus;
    private String statusText;
    private String statusColor;
    /**
     * Stays null unless set; toString then prints orderButtonStatus=null rather than the nested
     * field list.
     */
    private OrderButtonStatus orderButtonStatus;

    public OrderButtonStatus getOrderButtonStatus() {
        return orderButtonStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOutSn() {
        return outSn;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setOrderButtonStatus(OrderButtonStatus orderButtonStatus) {
        this.orderButtonStatus = orderButtonStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOutSn(String outSn) {
        this.outSn = outSn;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, and null prints as 'null', for example
        // orderId='null'; the nested object prints through its own toString without quotes.
        return "PrescriptionOrder{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", outSn='" + outSn + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", statusText='" + statusText + '\'' +
                ", statusColor='" + statusColor + '\'' +
                ", orderButtonStatus=" + orderButtonStatus +
                '}';
    }

    /**
     * Being a non-static inner class, each instance needs an enclosing PrescriptionOrder to create
     * it, as in order.new OrderButtonStatus().
     */
    public class OrderButtonStatus {
        /**
         * The four flags are kept as strings exactly as given; nothing here maps them to true or
         * false.
         */
        private String detailShow;
        private String payShow;
        private String confirmShow;
        private String logisticsShow;

        public String getConfirmShow() {
            return confirmShow;
        }

        public String getDetailShow() {
            return detailShow;
        }

        public String getLogisticsShow() {
            return logisticsShow;
        }

        public String getPayShow() {
            return payShow;
        }

        public void setConfirmShow(String confirmShow) {
            this.confirmShow = confirmShow;
        }

        public void setDetailShow(String detailShow) {
            this.detailShow = detailShow;
        }

        public void setLogisticsShow(String logisticsShow) {
            this.logisticsShow = logisticsShow;
        }

        public void setPayShow(String payShow) {
            this.payShow = payShow;
        }

        @Override
        public String toString() {
            // Uses the same quoting as the outer toString, so unset flags print as 'null'.
            return "OrderButtonStatus{" +
                    "detailShow='" + detailShow + '\'' +
                    ", payShow='" + payShow + '\'' +
                    ", confirmShow='" + confirmShow + '\'' +
                    ", logisticsShow='" + logisticsShow + '\'' +
                    '}';
        }
    }
}
