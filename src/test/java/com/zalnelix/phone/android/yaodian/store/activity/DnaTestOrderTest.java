/*
 * Drives the DNA test order through its two screens against the test server. The address form,
 * opened with goodsId g1, takes a name, a phone, a region from the picker's result and a street.
 * On confirm it stores an order and starts the next screen, and that started intent opens the
 * payment screen, whose pay button is expected to fail and leave the stored order unpaid. A second
 * test swaps the server's payState route for one that enables neither pay way, checks that
 * confirming starts nothing, and puts the route back afterwards.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import appserver.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ordering the DNA test g1 as its page opens the address form (goodsId), then paying, which stays unpaid. */
public class DnaTestOrderTest extends AppTestBase {

    @Test
    public void theTestIsOrderedToAnAddressAndItsPaymentFails() {
        // Signs in as user 1001 through the stored user id preference before the form is built.
        PrefsUtils.putString2("pref_user_userid", "1001");
        DNASequencingAddAdressActivity form = Robolectric.buildActivity(DNASequencingAddAdressActivity.class,
                new Intent().putExtra("goodsId", "g1")).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("王小药");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        form.findViewById(R.id.ll_location).performClick();
        // Clicking the location row starts the region picker; its intent is taken here so the
        // result below can be delivered against it, as if the picker had returned a province, city
        // and area.
        Intent region = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(region, Activity.RESULT_OK,
                new Intent().putExtra("province", "上海市").putExtra("city", "上海市").putExtra("area", "黄浦区"));
        ((EditText) form.findViewById(R.id.et_detail)).setText("南京东路200号3楼");
        form.findViewById(R.id.bt_confirm).performClick();
        // Uses peek rather than get, so the payment screen's intent stays queued for the
        // getNextStartedActivity call that opens it below.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        JsonArray orders = server.data().getAsJsonArray("orders");
        // The order just placed is taken to be the last entry in the server's orders array.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("4", order.get("orderType").getAsString());
        assertEquals("南京东路200号3楼", order.get("receiver_street").getAsString());
        // The whole price (pagType "2").
        assertEquals("499.00", order.get("orderPrice").getAsString());

        ConfirmDNASequencingOrderActivity pay = Robolectric.buildActivity(ConfirmDNASequencingOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Lets the payment screen's opening requests finish, so the pay button acts on loaded
        // data.
        waitForReplies();
        pay.findViewById(R.id.bt_confirmPay).performClick();
        waitForReplies();
        // The failure toast is posted to the main looper, so pending tasks are run before the
        // latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // order is still the object held in the server's data, so this reads its status after the
        // failed payment.
        assertEquals("10", order.get("orderStatus").getAsString());
    }

    @Test
    public void withNoPayWayEnabledConfirmingStartsNoPayment() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        // The normal handler is kept so the finally block can put it back and later tests see the
        // usual route.
        AppServer.Handler payState = server.handler("business/payState");
        // Reports both wxPay and aliPay as "0", the state this test treats as no pay way enabled.
        server.route("business/payState", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("wxPay", "0");
            data.addProperty("aliPay", "0");
            return server.ok(data);
        });
        try {
            ConfirmDNASequencingOrderActivity pay = Robolectric.buildActivity(ConfirmDNASequencingOrderActivity.class,
                    new Intent().putExtra("orderId", "o1").putExtra("payPrice", "499.00")).setup().get();
            waitForReplies();
            pay.findViewById(R.id.bt_confirmPay).performClick();
            waitForReplies();
            // No activity is started from the payment screen when neither pay way is on.
            assertNull(shadowOf(pay).getNextStartedActivity());
        } finally {
            server.route("business/payState", payState);
        }
    }
}
