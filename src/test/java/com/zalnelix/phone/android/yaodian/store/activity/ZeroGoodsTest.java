/*
 * Robolectric tests of zero-price goods. orderTheFirst sets the user, opens the goods list by deep
 * link, taps the first goods' buy button and builds the order page from the intent that tap
 * started. The first test goes on to the payment screen, then orders the same goods again and
 * expects a toast and no new order. The second test gives user 1002 an address and pays the
 * delivery from the ticked income box.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Zero-price goods (the home's link): the buyer pays the delivery only, once per goods. */
public class ZeroGoodsTest extends AppTestBase {

    /**
     * Can be called twice in one test, each time building a new list activity. It returns only
     * after the order page's replies have arrived, so its confirm button can be tapped at once.
     */
    private ZeroPlaceOrderActivity orderTheFirst(String user) {
        PrefsUtils.putString2("pref_user_userid", user);
        ZeroListActivity list = Robolectric.buildActivity(ZeroListActivity.class,
                new Intent().putExtra("is_deep_link_flag", true)).setup().get();
        PullToRefreshListView goods = list.findViewById(R.id.lv_goods);
        waitUntil(() -> dataRows(goods.getRefreshableView()) == 2);
        ListAdapter adapter = goods.getRefreshableView().getAdapter();
        // After the list's picture header.
        adapter.getView(goods.getRefreshableView().getHeaderViewsCount(), null, new FrameLayout(list))
                .findViewById(R.id.btn_buy).performClick();
        // The tapped row is the first data row, at the position equal to the header count; its tap
        // starts the order page for goods d5.
        Intent place = shadowOf(list).getNextStartedActivity();
        assertEquals("d5", place.getStringExtra("drugId"));
        ZeroPlaceOrderActivity order = Robolectric.buildActivity(ZeroPlaceOrderActivity.class, place).setup().get();
        waitForReplies();
        return order;
    }

    private JsonArray orders() {
        return server.data().getAsJsonArray("orders");
    }

    @Test
    public void theDeliveryIsLeftToPayAndTheGoodsAreTakenOnce() {
        ZeroPlaceOrderActivity order = orderTheFirst("1001");
        order.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("14", pay.getStringExtra("orderType"));
        JsonObject placed = orders().get(orders().size() - 1).getAsJsonObject();
        // The order's price is the delivery alone, 6.00, since the goods cost nothing.
        assertEquals("6.00", placed.get("orderPrice").getAsString());

        ZeroPlaceOrderActivity again = orderTheFirst("1001");
        // The order count is taken before the second confirm, to show that the refused order adds
        // none.
        int before = orders().size();
        again.findViewById(R.id.btn_confirm).performClick();
        waitForReplies();
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("每人限领1次", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders().size());
    }

    @Test
    public void aPharmacistsIncomePaysTheDelivery() {
        // The seeded address is deep-copied so it stays unchanged; the copy gets user 1002 and its
        // own id, giving that user an address to deliver to.
        JsonObject address = server.data().getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        address.addProperty("uuid", "1002");
        address.addProperty("addressId", "a2");
        server.data().getAsJsonArray("addresses").add(address);
        ZeroPlaceOrderActivity order = orderTheFirst("1002");
        ((CheckBox) order.findViewById(R.id.check_box)).setChecked(true);
        // With the box ticked, the order goes straight to the success page instead of a payment
        // screen.
        order.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The server's account of 1002 is checked after the delivery has been paid from it.
        assertEquals("1514.50", server.data().getAsJsonObject("serverAccounts").get("1002").getAsString());
    }
}
