/*
 * Checks order screens for user 1001 against the fake server's meOrders data. Most tests open one
 * order's detail screen, act through its buttons and the confirm dialog, then wait for both the
 * server's stored fields and the screen's state text to change. order looks an order up in the
 * live server data on every call, so polling sees what the app's requests changed. detail builds
 * the screen for an id and returns only after the screen has shown the order.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityCommon;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.store.activity.DrugPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** The user's orders: the list from the me tab, and what an order's page does in each state. */
public class OrdersTest extends MeTestBase {

    /**
     * Runs before each test, so all of them act as user 1001.
     */
    @Before
    public void user1001() {
        logIn("1001");
    }

    /**
     * Looked up anew on each call instead of kept, so waitUntil polls the server's current copy.
     */
    private JsonObject order(String id) {
        return AppServer.find(server.data().getAsJsonArray("meOrders"), "orderId", id);
    }

    private MyOwnOrdersDetailActivity detail(String id) {
        MyOwnOrdersDetailActivity detail = Robolectric.buildActivity(MyOwnOrdersDetailActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        // The state text stays empty until the order's details have arrived and been shown.
        waitUntil(() -> !text(detail, R.id.order_state_tv).isEmpty());
        return detail;
    }

    @Test
    public void theMeTabOpensTheOrdersWithTheirCounts() {
        MainActivity main = meTab();
        tapItem(main.findViewById(R.id.gv_my_order), "全部订单");
        MyOrdersActivityNew hub = opened(main, MyOrdersActivityNew.class);
        // The hub's warning counts unpaid orders, and one is expected from the seeded data.
        waitUntil(() -> "有1笔未付款的订单".equals(text(hub, R.id.tv_order_warning1)));
        hub.findViewById(R.id.zy_goods_order_layout).performClick();
        MyOwnOrdersActivity orders = opened(hub, MyOwnOrdersActivity.class);
        // The list view is checked for null before the cast, since it may not be inflated yet when
        // polling starts.
        waitUntil(() -> orders.findViewById(R.id.my_order_list) != null
                && ((ListView) orders.findViewById(R.id.my_order_list)).getAdapter() != null);
        // All six of the user's orders are listed.
        assertEquals(6, ((ListView) orders.findViewById(R.id.my_order_list)).getAdapter().getCount());
    }

    @Test
    public void anUnpaidOrderIsPaidOrClosed() {
        MyOwnOrdersDetailActivity detail = detail("mo1");
        assertEquals("未付款", text(detail, R.id.order_state_tv));
        detail.findViewById(R.id.bottom_layout_pay_btn).performClick();
        // The pay button starts the pay screen with the order's id as the orderId extra.
        Intent pay = started(detail, DrugPayActivity.class);
        assertEquals("mo1", pay.getStringExtra("orderId"));

        // On an unpaid order the top-right text closes the order, after the dialog is confirmed.
        detail.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        // The server stores status 60 first, and the screen then shows the closed text.
        waitUntil(() -> "60".equals(order("mo1").get("orderStatus").getAsString()));
        waitUntil(() -> "已关闭".equals(text(detail, R.id.order_state_tv)));
    }

    @Test
    public void aDeliveredOrderIsConfirmedReceived() {
        MyOwnOrdersDetailActivity detail = detail("mo2");
        assertEquals("已送达", text(detail, R.id.order_state_tv));
        // On a delivered order the same bottom button confirms receipt instead of paying: the
        // status becomes 50 and the text shows finished.
        detail.findViewById(R.id.bottom_layout_pay_btn).performClick();
        waitUntil(() -> "50".equals(order("mo2").get("orderStatus").getAsString()));
        waitUntil(() -> "已完成".equals(text(detail, R.id.order_state_tv)));
    }

    @Test
    public void aPreparedOrderIsReminded() {
        MyOwnOrdersDetailActivity detail = detail("mo6");
        assertEquals("配药中", text(detail, R.id.order_state_tv));
        // On an order being prepared, the top-right text sends a reminder once the dialog is
        // confirmed.
        detail.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> "1".equals(order("mo6").get("isReminder").getAsString()));
        waitUntil(() -> "已向服务店员催单，请耐心等待配送。".equals(toast()));
    }

    /** A paid order given to no clerk yet is cancelled; once a clerk has it, it is refused. */
    @Test
    public void aPaidOrderIsCancelledUntilAClerkHasIt() {
        // Giving mo4 a handleId assigns it to a clerk, so the cancel is refused and the status
        // stays at 20.
        order("mo4").addProperty("handleId", "1003");
        MyOwnOrdersDetailActivity detail = detail("mo4");
        detail.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> "订单已分配，请电话咨询药店。".equals(toast()));
        assertEquals("20", order("mo4").get("orderStatus").getAsString());

        // Clearing handleId lets the same cancel go through, and the status moves to 60.
        order("mo4").addProperty("handleId", "");
        detail.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> "60".equals(order("mo4").get("orderStatus").getAsString()));
    }

    @Test
    public void theClerkOfAnOrderIsContactedInAChat() {
        MyOwnOrdersDetailActivity detail = detail("mo6");
        detail.findViewById(R.id.order_detail_contact_sales_btn).performClick();
        ChatActivityCommon chat = opened(detail, ChatActivityCommon.class);
        // The chat opens with the order's clerk named in its header.
        assertEquals("张店员", text(chat, R.id.name));
    }

    @Test
    public void aFinishedOrderIsDeletedFromTheList() {
        MyOwnOrdersDetailActivity detail = detail("mo3");
        detail.findViewById(R.id.tv_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Deleting closes the screen and only marks the server's order with userDeleted, so the
        // order can still be found by id.
        waitUntil(detail::isFinishing);
        assertTrue(order("mo3").has("userDeleted"));
    }

    @Test
    public void aClosedOrderShowsItsRefund() {
        MyOwnOrdersDetailActivity detail = detail("mo5");
        // The refund link on mo5 opens the refund steps, and two steps are expected.
        detail.findViewById(R.id.pay_back_tv).performClick();
        ReturnGoodsProcessActivity refund = opened(detail, ReturnGoodsProcessActivity.class);
        ListView steps = refund.findViewById(R.id.return_process_list);
        waitUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
    }
}
