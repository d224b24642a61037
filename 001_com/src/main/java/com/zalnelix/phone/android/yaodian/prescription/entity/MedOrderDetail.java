/*
 * Groups one order's data: its header fields in MedOrderInfo, its progress steps, its goods lines
 * and its button flags. Each part is stored as the reference given, with no copy or null check, so
 * a list passed to a setter stays shared with the caller.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

import java.util.List;

public class MedOrderDetail {
    private MedOrderInfo              orderInfo;
    private List<MedOrderProcessInfo> processList;
    private List<MedOrderGood>        orderGoods;
    private MedOrderButtonStatus      orderButtonStatus;

    public MedOrderButtonStatus getOrderButtonStatus() {
        return orderButtonStatus;
    }

    public List<MedOrderGood> getOrderGoods() {
        return orderGoods;
    }

    public MedOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public List<MedOrderProcessInfo> getProcessList() {
        return processList;
    }

    public void setOrderButtonStatus(MedOrderButtonStatus orderButtonStatus) {
        this.orderButtonStatus = orderButtonStatus;
    }

    public void setOrderGoods(List<MedOrderGood> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public void setOrderInfo(MedOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setProcessList(List<MedOrderProcessInfo> processList) {
        this.processList = processList;
    }

    /**
     * Builds its text from each part's own toString. Lists print in brackets, for example
     * processList=[MedOrderProcessInfo{...}], and a part that is null prints as null.
     */
    @Override
    public String toString() {
        return "MedOrderDetail{" + "orderInfo=" + orderInfo + ", processList="
               + processList + ", orderGoods=" + orderGoods + ", orderButtonStatus="
               + orderButtonStatus + '}';
    }
}
