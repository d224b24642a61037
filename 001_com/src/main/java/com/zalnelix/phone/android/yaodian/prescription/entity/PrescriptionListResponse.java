/*
 * Wraps the order list. getOrderList returns null when it is unset, and PrescriptionListAdapter
 * calls size() on the list it is given.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

import java.util.List;

public class PrescriptionListResponse {

    private List<PrescriptionOrder> orderList;

    public List<PrescriptionOrder> getOrderList() {
        return orderList;
    }

}
