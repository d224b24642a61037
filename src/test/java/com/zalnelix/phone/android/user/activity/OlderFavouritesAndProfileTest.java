/*
 * Drives the older user centre screens for user 1001, whose sign-in and store favourite are set
 * before each test. One test lists the store favourites and deletes one, then checks that the
 * server's favourites no longer hold it. The profile tests open UserInfoEditActivity, pick a city
 * through CitySelector by feeding the picker's result back by hand, save, and read the server's
 * legacyProfiles record. The last test changes that record between two openings of the screen and
 * checks that saving does not wipe the field it added.
 */
package com.zalnelix.phone.android.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older user centre's favourites and profile, for user 1001 (who keeps store s1). */
public class OlderFavouritesAndProfileTest extends AppTestBase {

    @Before
    public void signIn() {
        signInKeeping("1001", "s1", "store");
    }

    /**
     * Looks the favourite up again on every call, so a waitUntil on it sees server-side changes as
     * they happen.
     */
    private JsonObject keptStore() {
        return favourite("1001", "s1");
    }

    @Test
    public void theStoreFavouritesListTheKeptStoreAndItsDeleteForgetsIt() {
        CollectMore more = Robolectric.buildActivity(CollectMore.class, new Intent().putExtra("type", "mall")).setup().get();
        ListView list = (ListView) more.findViewById(R.id.collect_list);
        // Waits for both the adapter rows and the laid-out child views, since getChildAt(0) below
        // needs a real row view and not just data.
        waitUntil(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.collect_item_title);
        assertEquals("掌上大药房(南京东路店)", title.getText().toString());

        list.getChildAt(0).findViewById(R.id.collect_item_delete).performClick();
        // The delete works only through the server, so the test polls the server's data rather
        // than the list.
        waitUntil(() -> keptStore() == null);
        // Lets any request that follows the delete finish before the check repeats, so a late
        // reply that adds the favourite back would still fail the test.
        waitForReplies();
        assertNull(keptStore());
    }

    @Test
    public void theProfileTakesAPickedCityAndANewNicknameAndSavesThem() {
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // The username view may not exist until the profile reply has built the form, hence the
        // null check before its text is compared with the seeded nickname.
        waitUntil(() -> edit.findViewById(R.id.user_info_edit_username_text) != null
                && "小药".contentEquals(((TextView) edit.findViewById(R.id.user_info_edit_username_text)).getText()));

        edit.findViewById(R.id.user_info_edit_care_city).performClick();
        // The city row starts its picker for a result. The recorded intent is used both to build
        // the picker and, below, to match the result back to the request.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CitySelector.class.getName(), pick.getComponent().getClassName());
        CitySelector selector = Robolectric.buildActivity(CitySelector.class, pick).setup().get();
        ListView cities = (ListView) selector.findViewById(R.id.search_city_list);
        // Stays -1 until the matching city is found; the loop stops at the first match.
        int shanghai = -1;
        for (int i = 0; i < cities.getAdapter().getCount() && shanghai < 0; i++) {
            if (String.valueOf(cities.getAdapter().getItem(i)).length() > 0
                    && "上海".equals(((com.zalnelix.phone.android.yaodian.bean.City) cities.getAdapter().getItem(i)).getCityName())) {
                shanghai = i;
            }
        }
        assertTrue(shanghai >= 0);
        // Clicking with a null view still runs the list's item listener with the given position
        // and id.
        cities.performItemClick(null, shanghai, shanghai);
        assertTrue(selector.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the picker's
        // result intent is handed to the edit screen here.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals("上海", ((TextView) edit.findViewById(R.id.user_info_edit_care_city_text)).getText().toString());

        // Sets the nickname field directly rather than typing it, so the save sends this value.
        edit.username = "老药";
        edit.findViewById(R.id.user_info_edit_save).performClick();
        waitUntil(edit::isFinishing);
        // Reads the profile the save wrote to the server, matched by uid.
        JsonObject profile = appserver.AppServer.find(server.data().getAsJsonArray("legacyProfiles"), "uid", "1001");
        assertEquals("老药", profile.get("username").getAsString());
        assertEquals("上海", profile.get("residecity").getAsString());
    }

    @Test
    public void savingTheProfileKeepsTheDiseasesItFollows() {
        // The first screen only makes sure the profile has loaded once before the server record is
        // changed.
        UserInfoEditActivity first = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        waitUntil(() -> "小药".contentEquals(((TextView) first.findViewById(R.id.user_info_edit_username_text)).getText()));
        JsonObject profile = appserver.AppServer.find(server.data().getAsJsonArray("legacyProfiles"), "uid", "1001");
        // The test edits the record it found in the server's data. The screen opened next loads
        // this followed disease, and the record is read again after saving.
        profile.addProperty("family_care", "高血压");

        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        waitUntil(() -> "小药".contentEquals(((TextView) edit.findViewById(R.id.user_info_edit_username_text)).getText()));
        edit.findViewById(R.id.user_info_edit_save).performClick();
        waitUntil(edit::isFinishing);
        // Passes only if the save sent back the value the second screen read, since that screen
        // never showed or changed it.
        assertEquals("高血压", profile.get("family_care").getAsString());
    }
}
