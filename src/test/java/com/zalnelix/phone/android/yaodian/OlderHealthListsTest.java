/*
 * Pages through the older health lists against AppServer. The first test seeds ten extra social
 * news rows so the social tab has another page. It opens the place tab, whose single row is its
 * last page, and checks that the social tab can still load its next page. The second test holds
 * the encyclopedia list's reply behind a latch, taps the list while the first page is pending and
 * then releases it. It waits for every load task on the serial executor and checks that no row was
 * added twice.
 */
package com.zalnelix.phone.android.yaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;

import appserver.AppServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The older health lists: the news (HealthInfor), a tab each, and the encyclopedia's articles (HealthEncyList), page by page. */
public class OlderHealthListsTest extends AppTestBase {

    @Test
    public void aTabKeepsItsNextPageAfterAnotherTabHasShownItsLast() {
        // Ten rows added to the seed's health_info list, ids hs0 to hs9, all of type social.
        for (int i = 0; i < 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "social");
            row.addProperty("id", "hs" + i);
            row.addProperty("hc_name", "社会关注 " + i);
            server.data().getAsJsonObject("lhLists").getAsJsonObject("health_info").getAsJsonArray("rows").add(row);
        }
        HealthInfor news = Robolectric.buildActivity(HealthInfor.class).setup().get();
        waitUntil(() -> news.socialItems.size() == 10);
        news.tabHost.setCurrentTab(1);
        // The place tab holds one row, so it reaches its last page here.
        waitUntil(() -> news.placeItems.size() == 1);

        news.tabHost.setCurrentTab(0);
        ListView social = (ListView) news.findViewById(R.id.social_list);
        // Position 10 is the row after the ten loaded ones. Clicking it must load one more row,
        // giving 11.
        social.performItemClick(social.getAdapter().getView(10, null, social), 10, 10);
        waitUntil(() -> news.socialItems.size() == 11);
    }

    @Test
    public void loadMoreTappedWhileTheFirstPageLoadsAddsNoRowTwice() throws InterruptedException {
        // The first page's reply waits until "load more" has been tapped, as it may over a network.
        CountDownLatch tapped = new CountDownLatch(1);
        // The original handler is kept so the finally block can put it back, whatever the test's
        // outcome.
        AppServer.Handler list = holdReplies("mod=health_ency_list", tapped);
        try {
            // A raw HashMap, passed as the screen's data extra with a search type and a search
            // name.
            HashMap data = new HashMap();
            data.put("type", "search");
            data.put("name", "苹果");
            HealthEncyList articles = Robolectric.buildActivity(HealthEncyList.class,
                    new Intent(RuntimeEnvironment.getApplication(), HealthEncyList.class).putExtra("data", data)).setup().get();
            // Position 0 is tapped while the first page is still held, so its reply cannot have
            // filled the list yet.
            articles.listView.performItemClick(articles.listView.getAdapter().getView(0, null, articles.listView), 0, 0);
            // Releases the held reply only after the tap, so the first page and the tap's load
            // arrive in this order.
            tapped.countDown();
            // Every load task started so far has run once this mark, queued behind them, is reached.
            CountDownLatch loaded = new CountDownLatch(1);
            // The serial executor runs tasks one at a time in order, so this marker runs only
            // after the load tasks queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
            // Delivers the tasks' results, posted to the main thread, before the rows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            // One item means the page's row was added once, although two loads asked for it.
            assertEquals(1, articles.items.size());
        } finally {
            server.route("mod=health_ency_list", list);
        }
    }
}
