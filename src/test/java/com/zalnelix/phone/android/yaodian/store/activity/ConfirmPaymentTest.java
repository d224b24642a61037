package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Paying the unpaid order o1 (30.00 at store s1) as the order screen opens it: orderId and payType "1". */
public class ConfirmPaymentTest extends AppTestBase {

    private ActivityController<ConfirmPaymentActivity> controller;
    private ConfirmPaymentActivity pay;

    @Before
    public void openThePayment() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        controller = Robolectric.buildActivity(ConfirmPaymentActivity.class,
                new Intent().putExtra("orderId", "o1").putExtra("payType", "1").putExtra("isStoreExtract", false)).setup();
        pay = controller.get();
        waitUntil(() -> "30.00".contentEquals(((TextView) pay.findViewById(R.id.tv_final_pay)).getText()));
        waitForReplies();
    }

    private JsonObject order() {
        return server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    @Test
    public void thePaymentAppAnswersUnpaidAndTheOrderStaysUnpaid() {
        pay.findViewById(R.id.bt_pay).performClick();
        waitForReplies();
        assertEquals("the order went to the payment app", "P20261120001", PrefsUtils.getString2("pref_order_sn"));
        // No payment app takes the order: the screen stays, the order is unpaid, and leaving
        // says how long it will wait.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(false, pay.isFinishing());
        assertEquals("10", order().get("orderStatus").getAsString());

        pay.onBackPressed();
        assertEquals("您的订单在30分钟内未支付将被取消，请尽快完成支付。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void anOrderPaidMeanwhileGoesToTheSuccessPage() {
        order().addProperty("orderStatus", "20");
        order().addProperty("payTime", "2026-11-20 09:40");
        // Coming back from the payment app, the screen asks the server.
        controller.pause().resume();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    /** Coming back unpaid while the server can't be asked: the screen stays and the store's cart is kept. */
    @Test
    public void aFailedCheckOnComingBackIsNoSuccess() {
        DrugInfo drug = new DrugInfo();
        drug.drugId = "d1";
        drug.goodsPrice = "30.00";
        drug.goodsPriceFinal = "30.00";
        drug.storage = "20";
        assertTrue(ShoppingCartDb.getInstance().addOrUpdateDrug(drug, "s1", 1, "", ""));
        dropRequest("business/payOrderState", () -> controller.pause().resume());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, ShoppingCartDb.getInstance().getBuyNum("s1", "d1"));
    }

    /** The payment's details could not be loaded: a tap on pay leaves the screen as it is. */
    @Test
    public void payingBeforeTheDetailsLoadedDoesNothing() {
        ActivityController<ConfirmPaymentActivity> second = Robolectric.buildActivity(ConfirmPaymentActivity.class,
                new Intent().putExtra("orderId", "o1").putExtra("payType", "1"));
        dropRequest("coupon/newPayInfo", second::setup);
        second.get().findViewById(R.id.bt_pay).performClick();
        assertEquals(false, second.get().isFinishing());
    }
}
