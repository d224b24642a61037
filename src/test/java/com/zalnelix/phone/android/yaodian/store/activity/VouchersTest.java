/*
 * Robolectric tests of buying vouchers. A @Before step logs in user 1001 as type 2. The buy helper
 * opens a voucher's detail page, taps its action button and builds the order-confirmation activity
 * from the intent that tap started. Each test then confirms the order and checks the next activity
 * started, along with the orders or held vouchers the server recorded.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Buying a voucher as a user (type "2") with a mobile on the account, from the voucher's page. */
public class VouchersTest extends AppTestBase {

    @Before
    public void logIn() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putString2("pref_usertype", "2");
    }

    /** The voucher's page, then its buy button: the order screen it opens, loaded. */
    private ConfirmCouponOrderActivity buy(String couponId, String couponName) {
        // The id and name go into the intent for the detail page. The helper returns only once the
        // order screen shows the account's mobile, so callers can read prices straight away.
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent().putExtra("couponId", couponId).putExtra("couponName", couponName)).setup().get();
        Button action = detail.findViewById(R.id.bt_action);
        // The button reads 立即购买 or 立即领取 once the voucher is loaded (the layout's own text is a placeholder).
        waitUntil(() -> action.isEnabled() && action.getText().toString().startsWith("立即"));
        action.performClick();
        // getNextStartedActivity takes the intent from the queue, so later checks see only
        // activities started after this point.
        Intent order = shadowOf(detail).getNextStartedActivity();
        ConfirmCouponOrderActivity confirm = Robolectric.buildActivity(ConfirmCouponOrderActivity.class, order).setup().get();
        // The shown mobile serves as the sign that the order screen has finished loading.
        waitUntil(() -> "13800000001".contentEquals(((TextView) confirm.findViewById(R.id.phone_number)).getText()));
        return confirm;
    }

    /**
     * Takes the last element of the server's orders array as the order just placed.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void aVoucherBoughtWaitsForItsPayment() {
        ConfirmCouponOrderActivity confirm = buy("v1", "感冒灵颗粒兑换券");
        // 9.90 is the price of v1, formatted by the order screen with the yuan sign and two
        // decimals.
        assertEquals("¥9.90", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        confirm.findViewById(R.id.btn_action).performClick();
        // The order is placed over the network, so the next activity is peeked, not taken, until
        // it appears.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CouponPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = lastOrder();
        // The pay intent's order id must match the server's last order; that order's status and
        // price are then read as the server stored them.
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("10", order.get("orderStatus").getAsString());
        assertEquals("9.90", order.get("orderPrice").getAsString());

        // The payment page is built from the same intent and awaited until it shows the amount to
        // pay.
        CouponPayActivity payment = Robolectric.buildActivity(CouponPayActivity.class, pay).setup().get();
        waitUntil(() -> "9.90".contentEquals(((TextView) payment.findViewById(R.id.tv_final_pay)).getText()));
    }

    @Test
    public void aFreeVoucherIsTheUsersAtOnce() {
        ConfirmCouponOrderActivity confirm = buy("v2", "川贝枇杷膏代金券");
        // For this voucher the confirm button reads 确认领取, and confirming goes straight to the
        // success page, with no payment screen between.
        assertEquals("确认领取", ((Button) confirm.findViewById(R.id.btn_action)).getText().toString());
        confirm.findViewById(R.id.btn_action).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(CouponPaySuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The taken voucher is checked as the last element of the server's userVouchers array.
        JsonArray held = server.data().getAsJsonArray("userVouchers");
        assertEquals("v2", held.get(held.size() - 1).getAsJsonObject().get("couponId").getAsString());
    }
}
