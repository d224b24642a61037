/*
 * Drives the me tab of MainActivity for seeded users of the in-process AppServer, checking which
 * sections each role shows and which activity each tap opens. Most tests go through meTabOf, which
 * logs in, opens the tab and waits for the profile before views or pref_usertype are read. Two
 * tests change the server's data before the screen that reads it is opened. The countdown test
 * wraps a route handler and routes the original back in finally.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.activity.MyStoreListActivity;
import com.zalnelix.phone.android.yaodian.me.activity.SettingsActivity;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

/** The me tab: what the user's role (pref_usertype, from the server's identity) shows, and what a tap on a row opens. */
public class MeFragmentTest extends MeTestBase {

    /**
     * Both the logged-out placeholder and an empty text are rejected, so the wait ends only once a
     * nickname from the server is shown, and the callers' visibility checks see the role's layout
     * rather than the initial one.
     */
    private MainActivity meTabOf(String uuid) {
        logIn(uuid);
        MainActivity main = meTab();
        waitUntil(() -> !text(main, R.id.tv_nickname).equals("登录/注册") && !text(main, R.id.tv_nickname).isEmpty());
        return main;
    }

    @Test
    public void anOrdinaryUserSeesNoToolsNorStore() {
        // User 1001 comes back with usertype 2: the tools, income and store rows stay hidden, and
        // the points row shows the seeded 120.
        MainActivity main = meTabOf("1001");
        assertEquals("2", PrefsUtils.getString2("pref_usertype"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_pharmacy_tool).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_integral_income).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_my_store).getVisibility());
        assertEquals("120", text(main, R.id.tv_my_integral));
    }

    @Test
    public void aCertifiedClerkSeesTheToolsButNoStore() {
        // User 1003 has usertype 1: the pharmacy tools and point income appear, while the store
        // row stays hidden.
        MainActivity main = meTabOf("1003");
        assertEquals("1", PrefsUtils.getString2("pref_usertype"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_pharmacy_tool).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_integral_income).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_my_store).getVisibility());
    }

    @Test
    public void aStoreOwnerSeesTheStoreAndOpensItsList() {
        // Store owner 1004 sees the store row filled from the server, with its name and 980.00
        // income, and tapping rl_my_store must open MyStoreListActivity carrying an entity extra.
        MainActivity main = meTabOf("1004");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_store).getVisibility());
        assertEquals("康健药店(人民广场店)", text(main, R.id.tv_my_store));
        assertEquals("980.00", text(main, R.id.tv_store_income));
        main.findViewById(R.id.rl_my_store).performClick();
        MyStoreListActivity stores = opened(main, MyStoreListActivity.class);
        assertTrue(stores.getIntent().hasExtra("entity"));
    }

    /** An uncertified user's certification row says so and opens the choice of roles. */
    @Test
    public void theCertificationRowFollowsTheRole() {
        // Setting identity to 0 on the server's user before logging in makes user 1001
        // uncertified, so the certification row's info must read the uncertified label.
        user("1001").addProperty("identity", "0");
        MainActivity main = meTabOf("1001");
        GridView functions = main.findViewById(R.id.gv_function_module);
        assertEquals("未认证", ((com.zalnelix.phone.android.yaodian.me.entity.MyFunction) functions.getAdapter().getItem(indexOf(functions, "身份认证"))).info);
        tapItem(functions, "身份认证");
        opened(main, SelectRoleActivity.class);
    }

    @Test
    public void aRowThatNeedsAnAccountAsksToLogInFirst() {
        // There is no login here; only the privacy licence is accepted and the phone-state
        // permission granted, so settings opens directly while the red-packet row goes to
        // LoginActivity.
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        MainActivity main = meTab();
        grantPhoneState();
        GridView functions = main.findViewById(R.id.gv_function_module);
        tapItem(functions, "设置");
        opened(main, SettingsActivity.class);
        tapItem(functions, "红包");
        opened(main, LoginActivity.class);
    }

    /** 待付款 opens the user's orders on the unpaid tab; a listed order opens with its detail. */
    @Test
    public void anUnpaidOrderOpensWithItsDetail() {
        MainActivity main = meTabOf("1001");
        tapItem(main.findViewById(R.id.gv_my_order), "待付款");
        ShareOrderActivity orders = opened(main, ShareOrderActivity.class);
        ListView unpaid = null;
        // ShareOrderActivity holds one fragment per order tab; the unpaid one is the fragment
        // whose type argument is 2, and its list sits inside the pull-to-refresh wrapper.
        for (Fragment tab : orders.getSupportFragmentManager().getFragments()) {
            if ("2".equals(tab.getArguments().getString("type"))) {
                unpaid = ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_order)).getRefreshableView();
            }
        }
        // A final copy is needed because unpaid is reassigned in the loop and so can't be captured
        // by the lambda.
        ListView list = unpaid;
        waitUntil(() -> dataRows(list) == 1);
        // Position getHeaderViewsCount() is the first data row, past the header the
        // pull-to-refresh list puts in front.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ShareOrderDetailActivity detail = opened(orders, ShareOrderDetailActivity.class);
        waitUntil(() -> "YD20261120001".equals(text(detail, R.id.tv_order_number)));
        assertEquals("30.00", text(detail, R.id.tv_total_price));
    }

    /** An unpaid order's detail, closed while its countdown runs, loads the order no more when the countdown ends. */
    @Test
    public void aClosedOrderDetailStopsItsCountdown() {
        logIn("1001");
        // Setting o1's addTime to the current minute makes the detail's countdown start from now.
        AppServer.find(server.data().getAsJsonArray("orders"), "orderId", "o1")
                .addProperty("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        AtomicInteger loads = new AtomicInteger();
        AppServer.Handler info = server.handler("business/userOrderUniteInfo");
        // Counts each detail load while still answering it through the stock handler.
        server.route("business/userOrderUniteInfo", request -> {
            loads.incrementAndGet();
            return info.handle(request);
        });
        try {
            ActivityController<ShareOrderDetailActivity> detail = Robolectric.buildActivity(ShareOrderDetailActivity.class,
                    new Intent().putExtra("orderId", "o1")).setup();
            waitUntil(() -> detail.get().findViewById(R.id.tv_countdown_time).getVisibility() == View.VISIBLE);
            detail.pause().stop().destroy();
            // The activity is torn down while the countdown is visible, then the main looper is
            // run 31 minutes ahead and pending replies drained; only the load at setup may be
            // counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
            waitForReplies();
            assertEquals(1, loads.get());
        } finally {
            server.route("business/userOrderUniteInfo", info);
        }
    }

    /**
     * Builds every cell's view afresh to search it for the text, and throws an AssertionError
     * naming the text when no cell holds it.
     */
    private static int indexOf(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (contains(grid.getAdapter().getView(i, null, grid), text)) {
                return i;
            }
        }
        throw new AssertionError(text);
    }
}
