package com.zalnelix.phone.android.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.user.activity.MyBrowseActivity;
import com.zalnelix.phone.android.user.adapter.BrowseAdapter;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older store page of store s1, which user 1001 keeps as a favourite (put in by the test). */
public class OlderStorePageTest extends AppTestBase {

    @Before
    public void signIn() {
        signInKeeping("1001", "s1", "store");
    }

    private JsonObject kept() {
        return favourite("1001", "s1");
    }

    @Test
    public void theKeptStoreShowsItsFavouriteAndATapForgetsIt() {
        MallDetailInfo page = Robolectric.buildActivity(MallDetailInfo.class,
                new Intent().putExtra("store_id_i", "s1").putExtra("store_name_s", "掌上大药房(南京东路店)")).setup().get();
        waitUntil(() -> page.favorited);
        assertEquals("1", ((TextView) page.findViewById(R.id.store_favorite_count)).getText().toString());

        page.findViewById(R.id.store_favorite_menu).performClick();
        waitUntil(() -> !page.favorited);
        assertNull(kept());
        assertEquals("0", ((TextView) page.findViewById(R.id.store_favorite_count)).getText().toString());
    }

    @Test
    public void aStoreNotKeptShowsTheFavouritesOfOthers() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1002").commit();
        MallDetailInfo page = Robolectric.buildActivity(MallDetailInfo.class, new Intent().putExtra("store_id_i", "s1")).setup().get();
        TextView count = (TextView) page.findViewById(R.id.store_favorite_count);
        waitUntil(() -> count.getVisibility() == android.view.View.VISIBLE);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aCorrectionOfTheStoreReachesTheServer() {
        MallDetailInfo page = Robolectric.buildActivity(MallDetailInfo.class, new Intent().putExtra("store_id_i", "s1")).setup().get();
        waitUntil(() -> page.storeInfo.containsKey("address"));
        page.findViewById(R.id.store_correction_menu).performClick();
        page.correctionPopup.getContentView().findViewById(R.id.store_fix_address).performClick();
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(BaseInfoCorrectError.class.getName(), form.getComponent().getClassName());
        BaseInfoCorrectError correction = Robolectric.buildActivity(BaseInfoCorrectError.class, form).setup().get();
        ((TextView) correction.findViewById(R.id.message)).setText("门牌号是88号");
        correction.findViewById(R.id.button_title).performClick();
        waitUntil(correction::isFinishing);
        JsonObject sent = server.data().getAsJsonArray("legacyCorrections").get(0).getAsJsonObject();
        assertEquals("s1", sent.get("store_id").getAsString());
        assertEquals("门牌号是88号", sent.get("store_msg").getAsString());
        assertNotNull(sent.get("uid"));
    }

    @Test
    public void aCorrectedPhoneAndAddressReachTheServer() {
        java.util.HashMap store = new java.util.HashMap();
        store.put("tel", "021-63510000");
        store.put("address", "南京东路1号");
        BaseInfoCorrectError correction = Robolectric.buildActivity(BaseInfoCorrectError.class, new Intent()
                .putExtra("store_id", "s1").putExtra("store_name", "掌上大药房(南京东路店)").putExtra("store_data", store)).setup().get();
        ((TextView) correction.findViewById(R.id.tel)).setText("021-63519999");
        ((TextView) correction.findViewById(R.id.address)).setText("南京东路88号");
        correction.findViewById(R.id.button_title).performClick();
        waitUntil(correction::isFinishing);
        JsonObject sent = server.data().getAsJsonArray("legacyCorrections").get(0).getAsJsonObject();
        assertEquals("021-63519999", sent.get("store_tel").getAsString());
        assertEquals("南京东路88号", sent.get("store_address").getAsString());
    }

    @Test
    public void aClaimTakesThePharmacistsYearAsPicked() {
        UserRenLingYaoDian claim = Robolectric.buildActivity(UserRenLingYaoDian.class).setup().get();
        TextView year = (TextView) claim.findViewById(R.id.yd_dr_age_text);
        year.performClick();
        android.view.View picker = claim.pickerPopup.getContentView();
        ((com.jalbenia.wheelview.WheelView) picker.findViewById(R.id.year_civical_Wheel)).setCurrentItem(40);
        picker.findViewById(R.id.timepicker_hasdone_button).performClick();
        assertEquals("1990", year.getText().toString());
    }

    /** The place picked for the claimed store gives the claim its point, not the device's. */
    @Test
    public void aClaimTakesThePickedPlacesPoint() {
        UserRenLingYaoDian claim = Robolectric.buildActivity(UserRenLingYaoDian.class).setup().get();
        claim.findViewById(R.id.loc_image_gaiming).performClick();
        Intent pick = shadowOf(claim).getNextStartedActivityForResult().intent;
        shadowOf(claim).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("location_address", "上海市黄浦区南京东路100号")
                .putExtra("location_lat", "31.2401").putExtra("location_lng", "121.4801").putExtra("location_city", "上海市"));
        assertEquals("31.2401", claim.submitParams.get("lat"));
        assertEquals("121.4801", claim.submitParams.get("lng"));
    }

    @Test
    public void aVisitedStoreStandsInTheBrowseHistory() {
        Robolectric.buildActivity(MallDetailInfo.class,
                new Intent().putExtra("store_id_i", "s1").putExtra("store_name_s", "掌上大药房(南京东路店)")).setup();
        waitUntil(() -> BrowseAdapter.loadHistory(RuntimeEnvironment.getApplication()).contains("掌上大药房(南京东路店)"));
        MyBrowseActivity history = Robolectric.buildActivity(MyBrowseActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("掌上大药房(南京东路店)", list.getAdapter().getItem(0));
    }
}
