/*
 * Opens the prescription list as user 1001 through its deep-link extra and works on its two rows
 * through views built from the adapter. The first row must show the unpaid status, and its pay
 * button must start the payment screen for p1. The second row's confirm-receipt button, once the
 * dialog is accepted, must change that order's stored status.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The prescriptions made up by a store (user 1001: p2 sent, p1 priced and waiting to be paid), from their link. */
public class PrescriptionOrdersTest extends AppTestBase {

    @Test
    public void aPricedPrescriptionIsPaidAndASentOneReceived() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrescriptionListActivity list = Robolectric.buildActivity(PrescriptionListActivity.class,
                new Intent().putExtra("is_deep_link_flag", true)).setup().get();
        PullToRefreshListView orders = list.findViewById(R.id.recyclerList);
        waitUntil(() -> dataRows(orders.getRefreshableView()) == 2);
        // Row positions start after the header views, so first is the position of the first data
        // row.
        int first = orders.getRefreshableView().getHeaderViewsCount();
        ListAdapter rows = orders.getRefreshableView().getAdapter();
        // Newest first: p1 (19 Nov), then p2.
        assertEquals("待支付", ((TextView) rows.getView(first, null, new FrameLayout(list)).findViewById(R.id.tv_order_status)).getText().toString());
        rows.getView(first, null, new FrameLayout(list)).findViewById(R.id.btn_pay_now).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PrescriptionConfirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("p1", pay.getStringExtra("orderId"));

        // Each getView call builds a fresh row view, so the click goes through whatever listener
        // the adapter sets while building the row.
        rows.getView(first + 1, null, new FrameLayout(list)).findViewById(R.id.btn_confirm_receipt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The order object is fetched once, so the wait sees the change only if the server edits
        // this entry in place and does not replace it.
        JsonObject sent = server.data().getAsJsonArray("medicineOrders").get(1).getAsJsonObject();
        waitUntil(() -> "60".equals(sent.get("orderStatus").getAsString()));
    }
}
