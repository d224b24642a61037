/*
 * One order as seen by a store: buyer name and phone, time, id, status, price and drug list, plus
 * four action flags.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class StoreOrderItem {
    /**
     * The four public flags start as empty strings and can be set directly, unlike the private
     * fields below, which only have getters.
     */
    public String isComment = ""; // 是否评论，是-1
    public String isDelete = ""; // 是否删除订单，是-1
    public String isExpress = ""; // 是否查看物流，是-1
    public String isOnly = ""; // 催促发货，是-1
    private String userName;
    private String userPhone;
    private String orderTime;
    private String orderId;
    private String orderStatus;
    private String orderPrice;
    /**
     * drugList stays null when absent, so check it before iterating.
     */
    private List<DrugInfo> drugList;

    public List<DrugInfo> getDrugList() {
        return drugList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
