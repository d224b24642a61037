/*
 * Drives the news screen, its channel settings and the album screen against the test server. Each
 * test builds activities with Robolectric, acts on their views and polls with waitUntil until the
 * screens or the server's data reach the expected state. The channel test hands the settings
 * screen's result back to the news screen by hand, because the two screens are built separately.
 * The album tests order the album reply against layout in two ways: after layout, by holding the
 * reply on a latch, and before layout, by creating the screen without laying it out.
 */
package com.zalnelix.phone.android.yaodian.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.DrugTestBase;
import com.zalnelix.phone.android.yaodian.info.fragment.InfoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

/** The news channels and an album. */
public class InfoTest extends DrugTestBase {

    /** The news list of the tab shown. */
    private static View newsList(InfoActivity info) {
        // Only a list fragment that is resumed and has a view counts, so the list of the tab on
        // screen is found rather than another list fragment the manager still holds. Returns null
        // until such a fragment exists, which the callers' waits allow for.
        for (Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InfoListFragment && fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.pager);
            }
        }
        return null;
    }

    /**
     * The user's channels behind the head channel; the head channel's news; the channel settings
     * add a channel, and the subscription goes to the server.
     */
    @Test
    public void channelsShowTheirNewsAndTheSettingsSubscribeToMore() {
        logIn();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewPager pager = info.findViewById(R.id.pager_info);
        // The adapter is set only once the channels load, so both the null check and the count of
        // three are polled.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("头条", pager.getAdapter().getPageTitle(0));
        assertEquals("养生", pager.getAdapter().getPageTitle(2));
        // The second lambda gives the text reported if the wait gives up: the rows seen so far, or
        // an empty string while no list is on screen.
        waitUntil(() -> newsList(info) != null && rowTexts(newsList(info)).contains("养胃从规律饮食开始"),
                () -> newsList(info) == null ? "" : rowTexts(newsList(info)));

        // The add button starts the channel settings. Its intent is kept in settings because the
        // same intent is needed again to deliver the result.
        info.findViewById(R.id.add).performClick();
        Intent settings = nextStarted(info, ChannelConfigActivity.class);
        ChannelConfigActivity config = Robolectric.buildActivity(ChannelConfigActivity.class, settings).setup().get();
        ViewGroup classes = config.findViewById(R.id.config);
        waitUntil(() -> texts(classes).contains("母婴"), () -> texts(classes));
        GridView mine = config.findViewById(R.id.dragGridView);
        assertEquals(3, mine.getAdapter().getCount());
        // The second child of the config layout holds the offered channels. Tapping the first of
        // them moves it into the user's grid, so the grid grows from 3 to 4 and 母婴 is no longer
        // offered.
        ViewGroup offered = classes.getChildAt(1).findViewById(R.id.channelLayout);
        offered.getChildAt(0).performClick();
        assertEquals(4, mine.getAdapter().getCount());
        assertTrue(!texts(config.findViewById(R.id.config)).contains("母婴"));

        // Back on the settings screen ends it with RESULT_OK and the chosen channels in its result
        // intent.
        config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // The result is passed to the news screen by hand, with the intent of the original
        // request. After that the pager holds four channels.
        shadowOf(info).receiveResult(settings, Activity.RESULT_OK, shadowOf(config).getResultIntent());
        assertEquals(4, pager.getAdapter().getCount());
        // Polls the server data for the subscription owned by 1001 and compares its channel ids as
        // JSON text, so order and spacing both matter: [1,2,3] matches, but [3,2,1] would not.
        // While no subscription for 1001 exists, the check returns false and the wait goes on.
        waitUntil(() -> {
            for (com.google.gson.JsonElement element : server.data().getAsJsonArray("channelSubscriptions")) {
                JsonObject subscription = element.getAsJsonObject();
                if ("1001".equals(subscription.get("owner").getAsString())) {
                    JsonArray ids = subscription.getAsJsonArray("channelIds");
                    return ids.toString().equals("[1,2,3]");
                }
            }
            return false;
        });
    }

    /** An album opened from a news list: its news, drugs and diseases and the other albums. */
    @Test
    public void albumShowsItsNewsDrugsAndDiseases() {
        // The reply comes once the screen is laid out, as it does over a network: the disease rows are
        // sized from the laid-out width.
        CountDownLatch laidOut = new CountDownLatch(1);
        // holdReplies keeps album detail replies back until the latch is counted down. The handler
        // it returns is routed again in the finally block.
        AppServer.Handler detail = holdReplies("news/drugalbumdetail", laidOut);
        try {
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                    new Intent().putExtra("id", "3").putExtra("type", "1")).setup().get();
            // Counting down only after setup() has laid out the screen is what makes the reply
            // arrive after layout.
            laidOut.countDown();
            waitUntil(() -> screen(album).contains("换季时节，感冒高发"), () -> screen(album));
            String shown = screen(album);
            assertTrue(shown, shown.contains("换季防感冒"));
            assertTrue(shown, shown.contains("急性支气管炎"));
        } finally {
            // Restores the route in a finally block, so a failed assertion does not leave later
            // requests to this path held.
            server.route("news/drugalbumdetail", detail);
        }
    }

    /** An album whose reply comes before the screen is laid out still lists its diseases. */
    @Test
    public void albumListsItsDiseasesWhenItsReplyComesBeforeLayout() {
        // Only create() runs, without start, resume or layout, so the reply is handled before the
        // screen has any width.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("id", "3").putExtra("type", "1")).create().get();
        // Lets the pending reply be handled while the screen is still not laid out.
        waitForReplies();
        String diseases = texts(album.findViewById(R.id.diseaseContent));
        assertTrue(diseases, diseases.contains("急性支气管炎"));
    }
}
