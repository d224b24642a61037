/*
 * Exercises the order detail screen of user 1001 and the screens it leads to: cancelling an unpaid
 * order and confirming a sent one through a dialog, buying a finished order again through the
 * confirm-order screen, and rating an order. Each test opens the screen with an orderId extra and
 * waits until its action views exist and no reply is pending. It then acts and checks what the
 * server's data holds. One test replaces the server's confirm-order route with a wrapper that
 * blanks one field of the real reply, and it puts the real handler back afterwards.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmOrderActivity;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order of user 1001 as the order list opens it (orderId): its status page (cancel while unpaid,
 * confirm the receipt once sent), buying it again (to be paid), rating it.
 */
public class OrderDetailTest extends AppTestBase {

    @Before
    public void logIn() {
        // Runs before each test, and only the stored user id is set here, with no further sign-in.
        PrefsUtils.putString2("pref_user_userid", "1001");
    }

    private OrderDetailActivity open(String orderId) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // Waits until both action views exist, then drains pending replies so the detail has fully
        // loaded before it is used.
        waitUntil(() -> detail.findViewById(R.id.tv_oneMore) != null && detail.findViewById(R.id.iv_confirm) != null);
        waitForReplies();
        return detail;
    }

    private JsonObject order(String orderId) {
        // Maps an id to its index in the orders array: o5 gives 5 - 1, index 4, so ids must be o
        // plus a 1-based position.
        return server.data().getAsJsonArray("orders")
                .get(Integer.parseInt(orderId.substring(1)) - 1).getAsJsonObject();
    }

    @Test
    public void anUnpaidOrderIsCancelledAndASentOneReceived() {
        OrderDetailActivity unpaid = open("o1");
        unpaid.findViewById(R.id.iv_confirm).performClick();
        // Confirms through the dialog that the button opens, and nothing is expected to reach the
        // server until its positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> "60".equals(order("o1").get("orderStatus").getAsString()));

        OrderDetailActivity sent = open("o3");
        // Checks that the sent order shows its tracking number before the receipt is confirmed.
        assertEquals("SF1234567890", ((TextView) sent.findViewById(R.id.tv_express_number)).getText().toString());
        sent.findViewById(R.id.iv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> "50".equals(order("o3").get("orderStatus").getAsString()));
    }

    @Test
    public void buyingAgainPlacesTheOrderLessTheRedPacketAndTheStoresOffer() {
        OrderDetailActivity done = open("o5");
        done.findViewById(R.id.tv_oneMore).performClick();
        // Buying again starts the next screen only after a reply, so the intent is peeked until it
        // appears and then taken.
        waitUntil(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(done).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());

        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        TextView due = order.findViewById(R.id.tv_price_final);
        waitUntil(() -> due.getText().length() > 0);
        // Three 感冒灵 again (37.50) with delivery 5.00, less the red packet 新人红包 (5.00, from
        // 20.00) and the store's 满30减5.
        assertEquals("¥32.50", due.getText().toString());
        // The discount line adds both reductions: 5.00 from the red packet plus 5.00 from the
        // store's offer gives 10.00.
        assertEquals("优惠 ¥10.00", ((TextView) order.findViewById(R.id.tv_preferential_price)).getText().toString());

        order.findViewById(R.id.bt_pay).performClick();
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Looks up the new order by the id handed to the payment screen, so its stored price and
        // status can be checked.
        JsonObject placed = appserver.AppServer.find(server.data().getAsJsonArray("orders"), "orderId", pay.getStringExtra("orderId"));
        assertEquals("32.50", placed.get("orderPrice").getAsString());
        assertEquals("10", placed.get("orderStatus").getAsString());
    }

    @Test
    public void buyingAgainWithAnUnreadableGoodsTotalIsNotTakenAsNothingToPay() {
        // Keeps the original handler so the wrapper can call it and the finally block can restore
        // it.
        appserver.AppServer.Handler confirmation = server.handler("coupon/confirmOrder");
        server.route("coupon/confirmOrder", request -> {
            JsonObject reply = JsonParser.parseString(confirmation.handle(request)).getAsJsonObject();
            // Only totalDrugPrice is blanked, and the rest of the real reply is passed on
            // unchanged.
            reply.getAsJsonObject("data").getAsJsonObject("controlInfo").addProperty("totalDrugPrice", "");
            return reply.toString();
        });
        try {
            OrderDetailActivity done = open("o5");
            done.findViewById(R.id.tv_oneMore).performClick();
            waitUntil(() -> shadowOf(done).peekNextStartedActivity() != null);
            ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                    shadowOf(done).getNextStartedActivity()).setup().get();
            waitForReplies();
            // The count taken before paying lets the test show that no order was added.
            int before = server.data().getAsJsonArray("orders").size();

            order.findViewById(R.id.bt_pay).performClick();
            waitForReplies();
            // Pressing pay must start no screen and must leave the orders array at its earlier
            // size.
            assertNull(shadowOf(order).getNextStartedActivity());
            assertEquals(before, server.data().getAsJsonArray("orders").size());
        } finally {
            // Restores the original route even when an assertion fails, so the server's routing is
            // left as the test found it.
            server.route("coupon/confirmOrder", confirmation);
        }
    }

    @Test
    public void aReceivedOrderIsRated() {
        OrderJudgeActivity judge = Robolectric.buildActivity(OrderJudgeActivity.class, new Intent()
                .putExtra("orderId", "o4").putExtra("storeId", "s2").putExtra("storeName", "康健药店(人民广场店)")).setup().get();
        ((RatingBar) judge.findViewById(R.id.rb_overall_evaluation)).setRating(4);
        ((EditText) judge.findViewById(R.id.et_content)).setText("取药很方便");
        judge.findViewById(R.id.pubblico_layout_right_text_more).performClick();
        waitUntil(judge::isFinishing);
        com.google.gson.JsonArray comments = server.data().getAsJsonArray("storeComments");
        // The new comment is taken to be the last one in the array.
        JsonObject comment = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("取药很方便", comment.get("content").getAsString());
        assertEquals("4", comment.get("rank").getAsString());
        // The order itself must be marked as commented, and storing the comment alone is not
        // enough.
        assertEquals("1", order("o4").get("commented").getAsString());
    }
}
