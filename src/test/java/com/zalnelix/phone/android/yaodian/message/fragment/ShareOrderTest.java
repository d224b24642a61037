package com.zalnelix.phone.android.yaodian.message.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** My orders by state (the store part's orders of 小药: o1 to pay, o2 to send, o3 on its way, two done, one cancelled). */
public class ShareOrderTest extends MessageTestBase {

    private ListView orders(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_order)).getRefreshableView();
    }

    /** The orders of 小药 on the server in one state (all for null). */
    private int ordersIn(String status) {
        int n = 0;
        for (com.google.gson.JsonElement o : server.data().getAsJsonArray("orders")) {
            if ("1001".equals(o.getAsJsonObject().get("uuid").getAsString())
                    && (status == null || status.equals(o.getAsJsonObject().get("orderStatus").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachTabListsTheOrdersInItsState() {
        signIn("1001", "a_1001");
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(5, tabs.size());
        String[] states = {null, "10", "20", "30", "50"};
        waitUntil(() -> {
            for (int tab = 0; tab < 5; tab++) {
                if (rows(orders(tabs.get(tab))) != ordersIn(states[tab])) {
                    return false;
                }
            }
            return true;
        });
        OrderListInfo.OrderInfo toPay = (OrderListInfo.OrderInfo) orders(tabs.get(1)).getAdapter().getItem(1);
        assertEquals("10", toPay.orderStatus);
        assertEquals("1", toPay.orderButtonStatus.payShow);
        OrderListInfo.OrderInfo onItsWay = (OrderListInfo.OrderInfo) orders(tabs.get(3)).getAdapter().getItem(1);
        assertEquals("1", onItsWay.orderButtonStatus.confirmShow);
    }
}
