/*
 * Robolectric tests of the screens a store owner reaches from the me tab. myStore logs in, waits
 * for the me tab's store line, picks the only store in the list and returns the store screen.
 * tapBlock then opens one tool by its grid position. Activities started for a result are built
 * from their intent, and their result is handed back through the shadow. Each test then checks the
 * records its actions left in the test server's data.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderPageFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import appserver.AppServer;

/** A store owner's store from the me tab: its clerks, fans, orders, order-taking settings and voucher checks. */
public class StoreOwnerTest extends MeTestBase {

    /** The owner's store screen, opened from the store list that the me tab opens. */
    private MyStoreActivityNew myStore(String uuid) {
        logIn(uuid);
        MainActivity main = meTab();
        // The store row is tapped only after the me tab has filled in its store text.
        waitUntil(() -> !text(main, R.id.tv_my_store).isEmpty());
        main.findViewById(R.id.rl_my_store).performClick();
        MyStoreListActivity stores = opened(main, MyStoreListActivity.class);
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.list_my_concern)).getRefreshableView();
        waitUntil(() -> rows(list) == 1);
        // The position is offset by the list's header rows, so the first real row is clicked.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        return opened(stores, MyStoreActivityNew.class);
    }

    private static void tapBlock(MyStoreActivityNew store, int position) {
        GridView grid = store.findViewById(R.id.gv_my_store);
        // Builds the cell's view from the adapter and clicks it at its position, using the
        // position as the id as well; in these tests positions 1 to 4 open clerks, fans, orders
        // and order settings.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int rows(ListView list) {
        // Returns -1 before the adapter is set, so a wait for a count cannot match too early;
        // header and footer rows are left out.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void confirm() {
        // Accepts the most recent dialog, whichever screen opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void aNewClerkIsAddedWithAPhotoAndACode() throws Exception {
        MyStoreActivityNew store = myStore("1002");
        tapBlock(store, 1);
        ManageSalesClerkActivity clerks = opened(store, ManageSalesClerkActivity.class);
        ListView list = clerks.findViewById(R.id.activity_dynamiclistview_listview);
        // The store starts with one clerk; a second row appears after the add.
        waitUntil(() -> rows(list) == 1);

        clerks.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        Intent add = started(clerks, AddSalesClerkActivity.class);
        AddSalesClerkActivity form = Robolectric.buildActivity(AddSalesClerkActivity.class, add).setup().get();
        type(form, R.id.edit_sales_clerk_name, "刘店员");
        form.findViewById(R.id.me_add_sales_clerk_photo_layout).performClick();
        takePhoto(form);
        // The avatar upload reports success with a toast before the rest of the form is filled.
        waitUntil(() -> "更换头像成功".equals(toast()));
        type(form, R.id.edit_sales_clerk_phone, "13800000009");
        form.findViewById(R.id.me_add_sales_clerk_btn_get_code).performClick();
        // The get-code click makes the server issue a code for the new phone, and smsCode reads
        // that code back.
        type(form, R.id.edit_sales_clerk_verification_code, smsCode("13800000009"));
        type(form, R.id.edit_sales_clerk_psw, "654321");
        form.findViewById(R.id.me_add_sales_clerk_btn_save).performClick();
        waitUntil(form::isFinishing);

        JsonObject clerk = AppServer.find(server.data().getAsJsonArray("users"), "cellPhone", "13800000009");
        assertEquals("s1", clerk.get("storeId").getAsString());
        // The new clerk becomes a user of store s1 and an employee keyed by the new user's uuid.
        assertNotNull(AppServer.find(server.data().getAsJsonArray("employees"), "uid", clerk.get("uuid").getAsString()));
        // Handing RESULT_OK back makes the clerk screen reload, now with two rows.
        shadowOf(clerks).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> rows(clerks.findViewById(R.id.activity_dynamiclistview_listview)) == 2);
    }

    @Test
    public void theFansThatNoClerkLooksAfterAreGivenToOne() {
        MyStoreActivityNew store = myStore("1002");
        tapBlock(store, 2);
        ManageStoreFunsActivity fans = opened(store, ManageStoreFunsActivity.class);
        ListView list = fans.findViewById(R.id.store_funs_lv);
        waitUntil(() -> rows(list) == 2);
        // The group header counts the store's two fans.
        assertEquals("粉丝分组(2)", text(fans, R.id.fans_group));

        fans.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        DefendFansActivity defend = opened(fans, DefendFansActivity.class);
        waitUntil(() -> rows(defend.findViewById(R.id.defend_fans_lv)) == 1);
        ListView clerks = defend.findViewById(R.id.defend_fans_lv);
        // Clicking the first clerk's button gives fan 1004, whom no clerk looked after, to clerk
        // 1003, as the server record then shows.
        clerks.getAdapter().getView(0, null, clerks).findViewById(R.id.defend_img).performClick();
        JsonObject unlooked = AppServer.find(server.data().getAsJsonArray("storeFans"), "fansId", "1004");
        waitUntil(() -> "1003".equals(unlooked.get("employeeUuid").getAsString()));
    }

    @Test
    public void aPaidOrderIsGivenToAClerkPreparedAndDelivered() {
        MyStoreActivityNew store = myStore("1002");
        tapBlock(store, 3);
        assertEquals("s1", started(store, StoreOrderListActivity.class).getStringExtra("store_id"));
        // The order list's tab strip takes a colour that the code leaves blank, so its page of paid
        // orders is shown on its own, as the tabs give it.
        HashMap<String, String> paid = new HashMap<>();
        // Status 20 selects the page of paid orders, the arguments one tab would pass.
        paid.put("order_status", "20");
        paid.put("channel_title", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the page at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StoreOrderPageFragment.newInstance(paid)).commitNow();
        ListView orders = host.findViewById(R.id.my_order_list);
        waitUntil(() -> rows(orders) == 1);
        orders.getAdapter().getView(0, null, orders).performClick();
        StoreOrdersDetailActivity detail = opened(host, StoreOrdersDetailActivity.class);
        // The bottom button's text follows the order's stage: assign, then prepared, then
        // delivered.
        waitUntil(() -> "分配订单".equals(text(detail, R.id.bottom_layout_pay_btn)));

        detail.findViewById(R.id.bottom_layout_pay_btn).performClick();
        Intent distribute = started(detail, DistributeOrderActivity.class);
        DistributeOrderActivity clerks = Robolectric.buildActivity(DistributeOrderActivity.class, distribute).setup().get();
        ListView list = clerks.findViewById(R.id.lv_by_sales);
        waitUntil(() -> rows(list) == 1);
        // Position 0 picks the only clerk listed; the assignment is saved and the screen closes.
        list.performItemClick(null, 0, 0);
        waitUntil(clerks::isFinishing);
        JsonObject order = AppServer.find(server.data().getAsJsonArray("meOrders"), "orderId", "mo4");
        assertEquals("1002", order.get("handleId").getAsString());

        // Passing RESULT_OK back lets the detail reload and move on to its next button.
        shadowOf(detail).receiveResult(distribute, Activity.RESULT_OK, null);
        waitUntil(() -> "配药完成".equals(text(detail, R.id.bottom_layout_pay_btn)));
        detail.findViewById(R.id.bottom_layout_pay_btn).performClick();
        confirm();
        waitUntil(() -> "送达订单".equals(text(detail, R.id.bottom_layout_pay_btn)));
        detail.findViewById(R.id.bottom_layout_pay_btn).performClick();
        confirm();
        // Each later stage needs the confirm dialog; after delivery the record's status is 70.
        waitUntil(() -> "70".equals(order.get("orderStatus").getAsString()));
    }

    @Test
    public void theOrderTakingSettingsAreSaved() {
        MyStoreActivityNew store = myStore("1002");
        tapBlock(store, 4);
        OrdersAcceptedSettingActivity settings = opened(store, OrdersAcceptedSettingActivity.class);
        // The fee field is filled with the saved value 5 before it is changed.
        waitUntil(() -> "5".equals(text(settings, R.id.et_store_fee)));
        type(settings, R.id.et_store_fee, "8");
        type(settings, R.id.et_accept_tip, "满50元免配送费");
        settings.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(settings::isFinishing);

        JsonObject accept = AppServer.find(server.data().getAsJsonArray("storeProfiles"), "storeId", "s1").getAsJsonObject("accept");
        assertEquals("满50元免配送费", accept.get("acceptHint").getAsString());
        // The fee typed as 8 is stored with two decimals on shipping method 44.
        assertEquals("8.00", AppServer.find(accept.getAsJsonArray("shipMethods"), "shippingId", "44").get("shippingFee").getAsString());
    }

    @Test
    public void aVoucherIsCheckedOnceInItsStore() {
        // User 1004's store is used here; its title-bar action opens the voucher check.
        MyStoreActivityNew store = myStore("1004");
        store.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        VelidateTicketsActivity check = opened(store, VelidateTicketsActivity.class);
        type(check, R.id.validate_input_edt, "ZYQ888800001");
        check.findViewById(R.id.validate_btn).performClick();
        waitUntil(() -> check.findViewById(R.id.validate_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("川贝枇杷膏兑换券", text(check, R.id.tv_title));

        // The button is pressed again before the same code is typed and checked. The second check
        // must end on the fail view, so a voucher passes only once.
        check.findViewById(R.id.validate_btn).performClick();
        type(check, R.id.validate_input_edt, "ZYQ888800001");
        check.findViewById(R.id.validate_btn).performClick();
        waitUntil(() -> check.findViewById(R.id.validate_fail_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOwnerSetsHisOwnPriceFromAGoodsDetail() {
        logIn("1002");
        // The licence flag is set before the main screen is built, which this test does itself
        // rather than through meTab.
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putBoolean2("pref_privacy_license", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_auto).performClick();
        ListView goods = null;
        // Finds the auto goods tab among the main screen's fragments to reach its list; goods
        // stays null if that tab is absent.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.zalnelix.phone.android.yaodian.store.fragment.AutoFragment) {
                goods = ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_goods)).getRefreshableView();
            }
        }
        // Copied to an effectively final variable so the wait's lambda can use it.
        ListView list = goods;
        waitUntil(() -> rows(list) == 2);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        AutoGoodsDetailActivity detail = opened(main, AutoGoodsDetailActivity.class);
        assertEquals("成本价：¥8.00", text(detail, R.id.tv_cost));

        detail.findViewById(R.id.btn_edit_price).performClick();
        // dialogWith returns the dialog that holds the price field.
        android.app.Dialog price = dialogWith(R.id.et_price);
        ((android.widget.TextView) price.findViewById(R.id.et_period)).setText("10");
        ((android.widget.TextView) price.findViewById(R.id.et_price)).setText("9.50");
        price.findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> server.data().getAsJsonArray("autoPrices").size() == 1);
        JsonObject own = server.data().getAsJsonArray("autoPrices").get(0).getAsJsonObject();
        assertEquals("9.50", own.get("customizePrice").getAsString());
        // The saved own price keeps the typed text 9.50 and the period 10.
        assertEquals("10", own.get("period").getAsString());
    }
}
