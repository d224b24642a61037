/*
 * Checks that the five tabs of ShareOrderActivity each list the signed-in user's orders in one
 * state. The first tab lists every order, and each later tab must show exactly as many rows as the
 * first tab holds in that tab's state. It then checks the buttons flagged on the first order of
 * tab 1 and the first order of tab 3.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** My orders by state (the store part's orders of 小药, some in each state). */
public class ShareOrderTest extends MessageTestBase {

    /**
     * Needs the fragment's view to exist, so it is called only after the activity has been set up.
     */
    private ListView orders(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_order)).getRefreshableView();
    }

    /** The rows of the first tab (all orders) in one state. */
    private static int allIn(ListView all, String status) {
        // Reads adapter positions 1 through rows(all), which assumes the first data row sits at
        // position 1, and a status that matches nothing gives 0.
        int n = 0;
        for (int row = 1; row <= rows(all); row++) {
            n += status.equals(((OrderListInfo.OrderInfo) all.getAdapter().getItem(row)).orderStatus) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachTabListsTheOrdersInItsState() {
        signIn("1001", "a_1001");
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(5, tabs.size());
        // Index 0 is null because the first tab lists all states and is never compared.
        String[] states = {null, "10", "20", "30", "50"};
        ListView all = orders(tabs.get(0));
        waitUntil(() -> {
            for (int tab = 1; tab < 5; tab++) {
                // Fails while the first tab is still empty, so empty tabs cannot match an empty
                // first tab. For example, if two of its orders are in state 10, tab 1 must show
                // two rows.
                if (rows(all) == 0 || rows(orders(tabs.get(tab))) != allIn(all, states[tab])) {
                    return false;
                }
            }
            return true;
        });
        for (int tab = 1; tab < 5; tab++) {
            assertTrue(rows(orders(tabs.get(tab))) > 0);
        }
        OrderListInfo.OrderInfo toPay = (OrderListInfo.OrderInfo) orders(tabs.get(1)).getAdapter().getItem(1);
        assertEquals("10", toPay.orderStatus);
        assertEquals("1", toPay.orderButtonStatus.payShow);
        OrderListInfo.OrderInfo onItsWay = (OrderListInfo.OrderInfo) orders(tabs.get(3)).getAdapter().getItem(1);
        assertEquals("1", onItsWay.orderButtonStatus.confirmShow);
    }
}
