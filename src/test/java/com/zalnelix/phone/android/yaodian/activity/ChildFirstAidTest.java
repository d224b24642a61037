/*
 * Opens the older children's first aid list against AppServer and checks its three entries and
 * their names. Tapping the first entry starts ChildFAidDetail with id cfa1. Building the detail
 * from that intent must load the entry's text from the server.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** The older children's first aid: its list and an entry come from the server through the older data layer (YaodianManager). */
public class ChildFirstAidTest extends AppTestBase {

    @Test
    public void listLoadsAndAnEntryOpensWithItsText() {
        ChildFAid list = Robolectric.buildActivity(ChildFAid.class).setup().get();
        waitUntil(() -> list.items.size() == 3);
        assertEquals("小儿发烧", ((HashMap) list.items.get(0)).get("name"));
        ListView listView = (ListView) list.findViewById(R.id.lh_list_view);
        // Position 1 of the list view matches the second item, so the list has no header row
        // before the data.
        assertEquals("小儿烫伤", ((HashMap) listView.getItemAtPosition(1)).get("name"));

        listView.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ChildFAidDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("cfa1", opened.getStringExtra("id"));

        ChildFAidDetail detail = Robolectric.buildActivity(ChildFAidDetail.class, opened).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.lh_detail_text);
        // The detail text arrives with the server reply, so the test waits until it is no longer
        // empty.
        waitUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("体温超过38.5℃时可用退热药"));
    }
}
