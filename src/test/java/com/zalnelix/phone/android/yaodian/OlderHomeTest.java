/*
 * Checks the older Home screen against AppServer: its nearby store list loads two stores, and the
 * first one's distance reads 350.0m. A name typed into the search box and sent with the search
 * icon switches to tab 3 with one match. Tapping that match opens MallDetailInfo for store s2.
 */
package com.zalnelix.phone.android.yaodian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.activity.MallDetailInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** The older home (yaodian.Home): the stores near from the older host, a store found by name opens its page. */
public class OlderHomeTest extends AppTestBase {

    @Test
    public void storesNearAndAStoreFoundByName() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // pageData fills when the nearby stores' reply is handled; the first entry's title and
        // distance are read from its map.
        waitUntil(() -> home.pageData.size() == 2);
        assertEquals("益丰大药房（四川北路店）", ((HashMap) home.pageData.get(0)).get("ctitle"));
        assertEquals("350.0m", ((HashMap) home.pageData.get(0)).get("distance"));

        ((TextView) home.findViewById(R.id.home_search_input)).setText("华氏");
        home.findViewById(R.id.iv_icon).performClick();
        waitUntil(() -> home.searchData.size() == 1);
        // The search moves the screen to tab 3, whose view holds the result list.
        assertEquals(3, home.tabHost.getCurrentTab());
        ListView found = (ListView) home.tabViews[3].findViewById(R.id.lh_home_list);
        // getItemAtPosition returns the adapter's map for the row, so the name is checked without
        // drawing the view.
        assertEquals("华氏大药房（南京东路店）", ((HashMap) found.getItemAtPosition(0)).get("name"));

        found.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MallDetailInfo.class.getName(), opened.getComponent().getClassName());
        // The store id travels in the store_id_i extra.
        assertEquals("s2", opened.getStringExtra("store_id_i"));
    }
}
