/*
 * Tests the prescription upload screen and the prescription payment screen as user 1001. The
 * upload test checks the toast for a missing photo, answers the camera request by writing a file
 * where the screen asked the photo to go, then submits and checks the new order on the server. The
 * payment test picks the first payment way and waits for the payment-result broadcast. It then
 * checks that the order and the screen are left unchanged.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A prescription photographed and sent to be made up (to the default address), and a priced one paid. */
public class PrescriptionUploadTest extends MessageTestBase {

    @Test
    public void aPhotographedPrescriptionBecomesAnOrderInReview() throws Exception {
        signIn("1001", "a_1001");
        MakeUpByPrescriptionActivity screen = Robolectric.buildActivity(MakeUpByPrescriptionActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_delivery_name);
        // Waits for the delivery name so the address has loaded before anything is submitted.
        waitUntil(() -> name.getText().length() > 0);

        JsonArray orders = server.data().getAsJsonArray("medicineOrders");
        // The size before the upload lets the test find the new order at index before and check
        // that exactly one was added.
        int before = orders.size();
        screen.findViewById(R.id.btn_submit).performClick();
        // Idles the main looper so the toast has been shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请上传处方图片", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.layout_add_prescription).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a three-byte file in the temp cache directory under the name taken from the
        // camera's output uri, so a file exists where the screen asked the camera to write.
        try (FileOutputStream out = new FileOutputStream(new File(StorageUtils.getTempCacheDir(), output.getLastPathSegment()))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result carries RESULT_OK and no data intent, as from a camera that wrote to the uri
        // it was given.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> screen.findViewById(R.id.layout_add_view).getVisibility() == View.GONE);
        // Turning this switch on is what the isDecoction value of 1 checked below comes from.
        screen.<ToggleButton>findViewById(R.id.switch_need_cook).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();

        waitUntil(screen::isFinishing);
        assertEquals(PrescriptionSubmitSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("10", order.get("orderStatus").getAsString());
        assertEquals("1", order.get("isDecoction").getAsString());
        assertEquals("a1", order.get("addressId").getAsString());
    }

    @Test
    public void payingAPricedOrderLeavesItUnpaid() {
        signIn("1001", "a_1001");
        JsonObject priced = server.data().getAsJsonArray("medicineOrders").get(0).getAsJsonObject();
        PrescriptionConfirmPayActivity payment = Robolectric.buildActivity(PrescriptionConfirmPayActivity.class,
                new Intent().putExtra("orderId", priced.get("orderId").getAsString())).setup().get();
        ListView ways = payment.findViewById(R.id.list_pay);
        waitUntil(() -> ways.getAdapter() != null && ways.getAdapter().getCount() > 0);
        // Builds the first payment way's row with the list as its parent, then clicks its
        // view_parent to select that way.
        ways.getAdapter().getView(0, null, ways).findViewById(R.id.view_parent).performClick();
        payment.findViewById(R.id.btn_confirm_pay).performClick();
        // The test waits for the payment-result broadcast before its checks, so they run after the
        // payment attempt has ended.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> PayTask.ACTION_PAY_RESULT.equals(i.getAction())));

        // The order must keep status 30, and no further screen may start.
        assertEquals("30", priced.get("orderStatus").getAsString());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
