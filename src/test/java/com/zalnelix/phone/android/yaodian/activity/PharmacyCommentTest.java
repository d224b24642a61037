/*
 * Fills in the older store review form for store s1 as user 1001 and checks the comment record the
 * test server receives. The store arrives as a map under the "data" extra, and the user id is
 * placed in the default shared preferences before the activity is built.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The older review form of a store (PharmacyComment, as the older store page opens it), for user 1001 and store s1. */
public class PharmacyCommentTest extends AppTestBase {

    @Test
    public void theOverallRatingChosenIsSent() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1001").commit();
        HashMap data = new HashMap();
        data.put("id", "s1");
        data.put("name", "掌上大药房(南京东路店)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PharmacyComment.class).putExtra("data", data);
        PharmacyComment comment = Robolectric.buildActivity(PharmacyComment.class, intent).setup().get();
        ((RatingBar) comment.findViewById(R.id.rating_env)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.rating_service)).setRating(2);
        ((RatingBar) comment.findViewById(R.id.rating_total)).setRating(5);
        ((TextView) comment.findViewById(R.id.et_content)).setText("店员很耐心");
        comment.findViewById(R.id.button_submit).performClick();
        // Nothing is read until the server holds exactly one comment. The sid is then checked
        // against the id of the data map.
        waitUntil(() -> server.data().getAsJsonArray("lhStoreComments").size() == 1);
        JsonObject sent = server.data().getAsJsonArray("lhStoreComments").get(0).getAsJsonObject();
        assertEquals("s1", sent.get("sid").getAsString());
        assertEquals("5", sent.get("rating").getAsString());
    }
}
