/*
 * Places orders from user 1001's cart through PlaceOrderActivity, opened as the cart opens it with
 * store s1 and a cart id. open() waits for the store name and for pending replies, so the address,
 * goods and prices are loaded before a test acts. The payment row then asks for the address to be
 * confirmed in a dialog, and its submit stores the order and starts payment. The prescription test
 * adds a cart line for d6, which needs a medicine user and a prescription: it walks
 * AddPrescriptionActivity and MedUserListActivity, hands their results back with receiveResult,
 * ticks the row's disease and submits.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Placing the order of the cart's goods of a store (user 1001: cart line 1, two 感冒灵 at 12.50 in
 * store s1; default address a1; 120 points) as the cart opens it, with storeId and cartId.
 */
public class PlaceOrderTest extends AppTestBase {

    @Before
    public void logIn() {
        // Every test runs as user 1001, whose cart and default address the server data holds.
        PrefsUtils.putString2("pref_user_userid", "1001");
    }

    private PlaceOrderActivity open(String cartId) {
        // cartId selects which of the user's cart lines is ordered.
        PlaceOrderActivity place = Robolectric.buildActivity(PlaceOrderActivity.class,
                new Intent().putExtra("storeId", "s1").putExtra("cartId", cartId)).setup().get();
        // The store name marks the page's first reply as applied; waitForReplies then lets the
        // remaining requests settle.
        waitUntil(() -> "掌上大药房(南京东路店)".contentEquals(((TextView) place.findViewById(R.id.tv_drug_store)).getText()));
        waitForReplies();
        return place;
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text as a String for comparison.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject lastOrder() {
        // The last entry in the server's orders is taken to be the order just placed.
        return server.data().getAsJsonArray("orders").get(server.data().getAsJsonArray("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void anOrderIsPlacedForDeliveryWithARemarkAndGoesToBePaid() {
        PlaceOrderActivity place = open("1");
        assertEquals("上海市 黄浦区 南京东路200号3楼", text(place, R.id.tv_delivery_address));

        ((EditText) place.findViewById(R.id.et_buyer_message)).setText("请放门卫");
        place.findViewById(R.id.rl_payment).performClick();
        // Paying first shows an address confirmation dialog; nothing is ordered until its submit
        // button is clicked.
        Dialog confirmAddress = ShadowDialog.getLatestDialog();
        assertEquals("上海市 黄浦区 南京东路200号3楼", ((TextView) confirmAddress.findViewById(R.id.tv_delivery_address)).getText().toString());
        confirmAddress.findViewById(R.id.bt_comfirm_submit).performClick();

        // Uses peek so the payment intent stays queued for getNextStartedActivity on the next
        // line.
        waitUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent pay = shadowOf(place).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = lastOrder();
        // The payment screen is handed the new order's id.
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("10", order.get("orderStatus").getAsString());
        // 25.00 of goods and the default express (同城配送, 5.00 below 30.00 of goods).
        assertEquals("30.00", order.get("orderPrice").getAsString());
        // The buyer message is stored as the order's remarks.
        assertEquals("请放门卫", order.get("remarks").getAsString());
        assertEquals(0, server.data().getAsJsonObject("carts").getAsJsonArray("1001").size());
    }

    @Test
    public void prescriptionGoodsNeedAUserOfTheMedicineAndAPrescription() {
        JsonObject line = new JsonObject();
        line.addProperty("cartId", "2");
        line.addProperty("storeId", "s1");
        line.addProperty("drugId", "d6");
        line.addProperty("goodsNum", 1);
        server.data().getAsJsonObject("carts").getAsJsonArray("1001").add(line);
        PlaceOrderActivity place = open("2");
        // This line makes the page show the medicine user row.
        assertEquals(View.VISIBLE, place.findViewById(R.id.cl_user_info).getVisibility());
        place.findViewById(R.id.rl_payment).performClick();
        // The warning toast is posted to the main looper and has to run before it can be read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("请添加用药人信息！", ShadowToast.getTextOfLatestToast());

        // The prescription screen gets the order's cart and gives back the user and the online check.
        place.findViewById(R.id.cl_user_info).performClick();
        Intent ask = shadowOf(place).getNextStartedActivity();
        assertEquals(AddPrescriptionActivity.class.getName(), ask.getComponent().getClassName());
        AddPrescriptionActivity prescription = Robolectric.buildActivity(AddPrescriptionActivity.class, ask).setup().get();
        com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout diseases = prescription.findViewById(R.id.flow_disease_list);
        // The prescription screen offers three diseases for this goods.
        waitUntil(() -> diseases.getChildCount() == 3);
        prescription.findViewById(R.id.rl_add_med_user).performClick();
        Intent choose = shadowOf(prescription).getNextStartedActivity();
        MedUserListActivity medUsers = Robolectric.buildActivity(MedUserListActivity.class, choose).setup().get();
        android.widget.ListView users = medUsers.findViewById(R.id.list_med_user);
        waitUntil(() -> users.getAdapter().getCount() == 1);
        users.performItemClick(null, 0, 0);
        // The list screen's result intent for the chosen user is delivered to the prescription
        // screen as if that screen had returned it.
        shadowOf(prescription).receiveResult(choose, Activity.RESULT_OK, shadowOf(medUsers).getResultIntent());
        assertEquals("王小药", text(prescription, R.id.tv_med_user_name));
        prescription.findViewById(R.id.rb_check_online).performClick();
        diseases.getChildAt(0).performClick();
        ((android.widget.CheckBox) prescription.findViewById(R.id.cb_agree)).setChecked(true);
        // Next finishes the prescription screen with a result intent that carries the chosen
        // disease.
        prescription.findViewById(R.id.btn_next).performClick();
        Intent given = shadowOf(prescription).getResultIntent();
        assertEquals("急性支气管炎", given.getStringExtra("diseaseList"));

        // The prescription result is delivered against the intent that opened that screen.
        shadowOf(place).receiveResult(ask, Activity.RESULT_OK, given);
        // The order's row asks which of the drug's diseases it is for.
        android.widget.ListView drugs = place.findViewById(R.id.lv_drug_info);
        // getView builds the first row, so its disease checkboxes can be ticked directly.
        View row = drugs.getAdapter().getView(0, null, drugs);
        android.view.ViewGroup rowDiseases = row.findViewById(R.id.flow_disease_list);
        ((android.widget.CheckBox) rowDiseases.getChildAt(0)).setChecked(true);
        place.findViewById(R.id.rl_payment).performClick();
        // The address dialog still has to be confirmed before the order is placed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_comfirm_submit).performClick();
        waitUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
        // The prescription details are stored on the order under prescription.
        JsonObject ordered = lastOrder().getAsJsonObject("prescription");
        assertEquals("2", ordered.get("presType").getAsString());
        assertEquals("急性支气管炎", ordered.get("disease").getAsString());
        // Only the ordered line leaves the cart.
        assertEquals(1, server.data().getAsJsonObject("carts").getAsJsonArray("1001").size());
    }
}
