/*
 * Opens the older drug detail page of d4 while user 1001 keeps it as a favourite. Checks that the
 * favourite count reads 1, then taps the favourite icon and checks that the record is gone from
 * the server data.
 */
package com.zalnelix.phone.android.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older drug page of drug d4, which user 1001 keeps as a favourite. */
public class OlderDrugPageTest extends AppTestBase {

    @Before
    public void signIn() {
        signInKeeping("1001", "d4", "drug");
    }

    private JsonObject kept() {
        return favourite("1001", "d4");
    }

    @Test
    public void theKeptDrugShowsItsFavouriteAndATapForgetsIt() {
        DrugDetailInfo page = Robolectric.buildActivity(DrugDetailInfo.class, new Intent().putExtra("drug_id", "d4")).setup().get();
        TextView count = (TextView) page.findViewById(R.id.collect_count);
        // Waiting for detailAction before asserting keeps the count check from running before the
        // page has loaded.
        waitUntil(() -> page.detailAction != null);
        assertEquals("1", count.getText().toString());

        page.findViewById(R.id.collect_img).performClick();
        waitUntil(() -> kept() == null);
        // Asserting again after waitForReplies shows that no later reply puts the favourite back.
        waitForReplies();
        assertNull(kept());
    }
}
