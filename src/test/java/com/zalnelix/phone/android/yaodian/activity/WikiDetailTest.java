/*
 * Builds WikiDetailActivity the way the global search opens it, with from "list" and id wk1, waits
 * for the entry to load, and checks the name and the body text against the record.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The global search's wiki entry (WikiDetailActivity, opened as GlobalSearchActivity opens it) shows its name and text. */
public class WikiDetailTest extends AppTestBase {

    @Test
    public void aWikiEntryShowsItsNameAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiDetailActivity.class)
                .putExtra("from", "list").putExtra("id", "wk1");
        WikiDetailActivity detail = Robolectric.buildActivity(WikiDetailActivity.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.lh_name_text);
        // The name field being filled is the sign that the record has arrived; the body text is
        // read only after it.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("血压", name.getText().toString());
        assertEquals("血液在血管内流动时作用于血管壁的压力。",
                ((TextView) detail.findViewById(R.id.lh_detail_text)).getText().toString());
    }
}
