/*
 * Drug photo tests run as clerk 1003, who is logged in before each test. drugFromTheMeTab walks
 * from the me tab's pharmacy tools through the photo index and a search for "感冒" to the detail
 * screen of the single result. payoutAccount seeds a payout account on the server before that
 * walk. The tests cover setting up an account with an SMS code, uploading a photo into an empty
 * slot, and the records, profits and check-result screens, which are built directly.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.MeTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.PicSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import appserver.AppServer;

/** A clerk's drug photos from the me tab: finding a drug, the payout account, uploading a photo, the results. */
public class DrugPhotosTest extends MeTestBase {

    @Before
    public void clerk() {
        logIn("1003");
    }

    private DrugPicDetailActivity drugFromTheMeTab() {
        MainActivity main = meTab();
        // The tool grid is tapped only after pref_usertype reads "1".
        waitUntil(() -> "1".equals(com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getString2("pref_usertype")));
        tapItem(main.findViewById(R.id.gv_pharmacy_tool), "拍照赚钱");
        TakePicIndexActivity index = opened(main, TakePicIndexActivity.class);
        // The index's summary text is waited for so that its counts have loaded before the search
        // starts.
        waitUntil(() -> "1个药品已审核通过1个药品未审核通过".equals(text(index, R.id.tv_info)));
        index.findViewById(R.id.et_search).performClick();
        SearchDrugActivity search = opened(index, SearchDrugActivity.class);
        type(search, R.id.et_search, "感冒");
        // The search runs on an Enter key-down event in the search field, not while typing.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = search.findViewById(R.id.list_result);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        return opened(search, DrugPicDetailActivity.class);
    }

    private void payoutAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("uuid", "1003");
        account.addProperty("account", "zhang@example.com");
        account.addProperty("type", "1");
        account.addProperty("cellphone", "13800000003");
        // Replaces photoAccounts with a new array holding one account for 1003, so any earlier
        // entries are dropped.
        server.data().add("photoAccounts", new com.google.gson.JsonArray());
        server.data().getAsJsonArray("photoAccounts").add(account);
    }

    @Test
    public void aClerkWithoutPayoutAccountSetsItUpWithACode() {
        DrugPicDetailActivity detail = drugFromTheMeTab();
        // With no payout account, the detail screen starts EditAccountActivity, and that same
        // intent is used to build the screen.
        Intent edit = started(detail, EditAccountActivity.class);
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class, edit).setup().get();
        type(account, R.id.ed_account, "zhang@example.com");
        type(account, R.id.ed_phone, "13800000003");
        account.findViewById(R.id.btn_getcode).performClick();
        // btn_getcode asks for a code for the phone number, and smsCode reads the code sent to it.
        // It must be typed before commit.
        type(account, R.id.ed_code, smsCode("13800000003"));
        account.findViewById(R.id.btn_commit).performClick();
        waitUntil(account::isFinishing);
        JsonObject saved = AppServer.find(server.data().getAsJsonArray("photoAccounts"), "uuid", "1003");
        assertEquals("zhang@example.com", saved.get("account").getAsString());
    }

    @Test
    public void aPhotoOfAnEmptySlotIsUploadedForReview() throws Exception {
        payoutAccount();
        DrugPicDetailActivity detail = drugFromTheMeTab();
        GridView slots = detail.findViewById(R.id.grid_pic);
        // The detail screen shows 8 photo slots, and slot 2 is the one used.
        waitUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 8);
        slots.getAdapter().getView(2, null, slots).findViewById(R.id.img_pic).performClick();
        // Tapping the slot's image starts PicSelectActivity for a result, and its intent is
        // captured to build the picker.
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PicSelectActivity.class.getName(), album.getComponent().getClassName());

        File photo = new File(detail.getCacheDir(), "box.jpg");
        // Writes a real 60x60 JPEG into the cache directory so the upload has an actual file to
        // send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        album.putStringArrayListExtra("selectedPhoto", new ArrayList<>(Collections.singletonList("file://" + photo.getPath())));
        PicSelectActivity picked = Robolectric.buildActivity(PicSelectActivity.class, album).setup().get();
        picked.findViewById(R.id.pic_select_ok).performClick();
        // Delivers the picker's result intent back to the detail screen as the result of that same
        // request.
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, shadowOf(picked).getResultIntent());

        // The slot view is rebuilt after the result so that its upload button belongs to the
        // updated slot.
        slots.getAdapter().getView(2, null, slots).findViewById(R.id.btn_upload).performClick();
        // A single drugPhotos record of type "irections" must appear. It is stored with isCheck
        // "0" and with drugId "pd1" from the chosen drug.
        waitUntil(() -> AppServer.where(server.data().getAsJsonArray("drugPhotos"), "type", "irections").size() == 1);
        JsonObject uploaded = AppServer.find(server.data().getAsJsonArray("drugPhotos"), "type", "irections");
        assertEquals("0", uploaded.get("isCheck").getAsString());
        assertEquals("pd1", uploaded.get("drugId").getAsString());
    }

    @Test
    public void theRecordsProfitsAndCheckResultShowTheReview() {
        // The three screens are built directly and check their figures against the seed data.
        TakePicRecordActivity records = Robolectric.buildActivity(TakePicRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.record_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);

        TakePicProfitsActivity profits = Robolectric.buildActivity(TakePicProfitsActivity.class).setup().get();
        waitUntil(() -> "0.50".equals(text(profits, R.id.tv_total_profit)));

        // CheckPicResultActivity is given the drug_id and drug_name extras.
        CheckPicResultActivity result = Robolectric.buildActivity(CheckPicResultActivity.class,
                new Intent().putExtra("drug_id", "pd1").putExtra("drug_name", "感冒灵颗粒")).setup().get();
        waitUntil(() -> "0.50元".equals(text(result, R.id.tv_notice4)));
        GridView slots = result.findViewById(R.id.grid_pic);
        assertEquals(8, slots.getAdapter().getCount());
    }
}
