package com.zalnelix.phone.android.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older drug page of drug d4, which user 1001 keeps as a favourite. */
public class OlderDrugPageTest extends AppTestBase {

    @Before
    public void signIn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_user_login_userid", "1001").commit();
        // the favourite the user keeps (put in unless the seed holds it)
        if (!server.data().has("favorites")) {
            server.data().add("favorites", new com.google.gson.JsonArray());
        }
        if (kept() != null) {
            return;
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("uuid", "1001");
        kept.addProperty("dataId", "d4");
        kept.addProperty("type", "drug");
        server.data().getAsJsonArray("favorites").add(kept);
    }

    private JsonObject kept() {
        for (JsonElement e : server.data().getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uuid").getAsString().equals("1001") && f.get("dataId").getAsString().equals("d4")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theKeptDrugShowsItsFavouriteAndATapForgetsIt() {
        DrugDetailInfo page = Robolectric.buildActivity(DrugDetailInfo.class, new Intent().putExtra("drug_id", "d4")).setup().get();
        TextView count = (TextView) page.findViewById(R.id.collect_count);
        waitUntil(() -> page.detailAction != null);
        assertEquals("1", count.getText().toString());

        page.findViewById(R.id.collect_img).performClick();
        waitUntil(() -> kept() == null);
        waitForReplies();
        assertNull(kept());
    }
}
