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

/** My orders by state: 小药 has one to pay (o1) and one on its way (o2). */
public class ShareOrderTest extends MessageTestBase {

    private ListView orders(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_order)).getRefreshableView();
    }

    @Test
    public void eachTabListsTheOrdersInItsState() {
        signIn("1001", "a_1001");
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(5, tabs.size());
        waitUntil(() -> rows(orders(tabs.get(0))) == 2 && rows(orders(tabs.get(1))) == 1 && rows(orders(tabs.get(3))) == 1);
        OrderListInfo.OrderInfo toPay = (OrderListInfo.OrderInfo) orders(tabs.get(1)).getAdapter().getItem(1);
        assertEquals("o1", toPay.orderId);
        assertEquals("1", toPay.orderButtonStatus.payShow);
        assertEquals("o2", ((OrderListInfo.OrderInfo) orders(tabs.get(3)).getAdapter().getItem(1)).orderId);
        assertEquals(0, rows(orders(tabs.get(2))));
    }
}
