/*
 * Opens the orders screen as user 1001, finds the tab whose type argument is 1, and acts on its
 * rows by building row views from the list adapter and clicking their buttons. The pay button must
 * start the payment screen for that order. The cancel and refund buttons start a reason screen.
 * The test runs that screen itself, picks the first reason, and returns its result to the orders
 * screen, then reads the order back from the server's data. The setup method fills the fields that
 * the helpers and both tests share.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.message.fragment.ShareOrderFragment;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My orders (user 1001, newest first: o1 unpaid, o2 to be sent, o3 sent, ...) as the user page opens them. */
public class MyOrdersTest extends AppTestBase {

    private ShareOrderActivity orders;
    private ListAdapter all;
    private ListView rowsList;

    @Before
    public void openMyOrders() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        orders = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        Fragment allTab = null;
        // If several fragments have type 1 the last one wins, and the setup needs at least one
        // because the tab's view is read next.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareOrderFragment && "1".equals(fragment.getArguments().getString("type"))) {
                allTab = fragment;
            }
        }
        PullToRefreshListView list = allTab.getView().findViewById(R.id.lv_order);
        // Six data rows must show before the rows are used, and pending replies are then drained
        // so nothing is still loading when a test starts.
        waitUntil(() -> dataRows(list.getRefreshableView()) == 6);
        waitForReplies();
        rowsList = list.getRefreshableView();
        all = rowsList.getAdapter();
    }

    private void click(int index, int button) {
        // Builds the row's view afresh from the adapter, offset past the header views and with a
        // throwaway parent, then clicks the button inside it. Index 0 is the first data row.
        all.getView(rowsList.getHeaderViewsCount() + index, null, new FrameLayout(orders)).findViewById(button).performClick();
    }

    private JsonObject order(String orderId) {
        // Maps an id to its place in the server's orders array: o3 gives 3 - 1, index 2, so ids
        // must be o plus a 1-based position.
        return server.data().getAsJsonArray("orders").get(Integer.parseInt(orderId.substring(1)) - 1).getAsJsonObject();
    }

    /** Runs the reason screen that the list opened, picks the first reason and hands it back. */
    private void giveTheFirstReason(Class<? extends Activity> screen, int listId) {
        // Takes the reason screen's intent off the queue, so a second call looks at the next
        // intent.
        Intent asked = shadowOf(orders).getNextStartedActivity();
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        Activity reasons = Robolectric.buildActivity(screen, asked).setup().get();
        ListView list = reasons.findViewById(listId);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Hands the reason screen's result back to the orders screen as if that screen had
        // returned, paired with the intent it was started with.
        shadowOf(orders).receiveResult(asked, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
    }

    @Test
    public void anUnpaidOrderIsPaidFromTheList() {
        assertEquals("o1", ((OrderListInfo.OrderInfo) dataItem(rowsList, 0)).orderId);
        click(0, R.id.bt_payment);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o1", pay.getStringExtra("orderId"));
    }

    @Test
    public void anOrderNotSentIsCancelledAndASentOneRefundedWithTheirReasons() {
        click(1, R.id.bt_cancel_order);
        giveTheFirstReason(CancelOrderActivity.class, R.id.lv_cancel_result);
        waitUntil(() -> "60".equals(order("o2").get("orderStatus").getAsString()));
        // the server writes the status before the reason: its reply is in once it has written both
        waitForReplies();
        assertEquals("不想买了", order("o2").get("cancelReason").getAsString());

        click(2, R.id.bt_refundment);
        giveTheFirstReason(RefundmentActivity.class, R.id.lv_refund_result);
        waitUntil(() -> "70".equals(order("o3").get("orderStatus").getAsString()));
        waitForReplies();
        assertEquals("药品与描述不符", order("o3").get("refundReason").getAsString());
    }
}
