/*
 * Opens PharmacyDetail with a data map carrying store_id_i s1, brings up its action popup with the
 * menu key, taps the complaint entry and confirms the dialog. It then checks that exactly one
 * lhStoreCorrections report reached server.data() carrying the store id and correct_type "4".
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The older store page (PharmacyDetail, as the stores near the user open it): 掌上大药房(南京东路店), s1. */
public class PharmacyDetailTest extends AppTestBase {

    @Test
    public void confirmingThatTheStoreIsClosedReportsIt() {
        // store_id_i is the key the page reads its store id from, since the report's store_id
        // comes back as s1.
        HashMap data = new HashMap();
        data.put("store_id_i", "s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PharmacyDetail.class)
                .putExtra("data", data).putExtra("name", "掌上大药房(南京东路店)");
        PharmacyDetail detail = Robolectric.buildActivity(PharmacyDetail.class, intent).setup().get();
        // The menu key press is what brings up actionPopup here, so the complaint entry can be
        // reached without drawing a menu.
        detail.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        detail.actionPopup.getContentView().findViewById(R.id.tv_complaint).performClick();
        // The latest dialog is the confirmation shown by the complaint tap, and its positive
        // button sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The report is sent in the background, so the test waits for exactly one entry before
        // reading it.
        waitUntil(() -> server.data().getAsJsonArray("lhStoreCorrections").size() == 1);
        JsonObject report = server.data().getAsJsonArray("lhStoreCorrections").get(0).getAsJsonObject();
        assertEquals("s1", report.get("store_id").getAsString());
        assertEquals("4", report.get("correct_type").getAsString());
    }
}
