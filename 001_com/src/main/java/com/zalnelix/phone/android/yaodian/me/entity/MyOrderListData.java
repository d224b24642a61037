/*
 * Wraps a list of MyOrder entries under the single field orderList.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class MyOrderListData {
    public List<MyOrder> orderList;//订单list
}
