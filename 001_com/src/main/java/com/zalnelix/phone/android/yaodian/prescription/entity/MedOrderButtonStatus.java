/*
 * Holds four string flags for the pay, service, confirm and logistics buttons of an order, with
 * plain getters and setters that accept null.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class MedOrderButtonStatus {
    private String payShow;
    private String serviceShow;
    private String confirmShow;
    private String logisticsShow;

    public String getConfirmShow() {
        return confirmShow;
    }

    public String getLogisticsShow() {
        return logisticsShow;
    }

    public String getPayShow() {
        return payShow;
    }

    public String getServiceShow() {
        return serviceShow;
    }

    public void setConfirmShow(String confirmShow) {
        this.confirmShow = confirmShow;
    }

    public void setLogisticsShow(String logisticsShow) {
        this.logisticsShow = logisticsShow;
    }

    public void setPayShow(String payShow) {
        this.payShow = payShow;
    }

    public void setServiceShow(String serviceShow) {
        this.serviceShow = serviceShow;
    }

    /**
     * Each flag is printed in single quotes, so with payShow "1" and the rest unset the output is
     * MedOrderButtonStatus{payShow='1', serviceShow='null', confirmShow='null',
     * logisticsShow='null'}.
     */
    @Override
    public String toString() {
        return "MedOrderButtonStatus{" + "payShow='" + payShow + '\''
               + ", serviceShow='" + serviceShow + '\'' + ", confirmShow='"
               + confirmShow + '\'' + ", logisticsShow='" + logisticsShow + '\'' + '}';
    }
}
