/*
 * Checks the start-up screen's ways to the main screen by moving the main looper's clock forward.
 * A first run shows the guide pages, and the last page's click opens MainActivity. Later runs wait
 * on the welcome screen and then move on, or show a cached start-up ad with a skip countdown.
 * Leaving while the ad shows must cancel the timed start. A rule passed in the launch link is
 * handed to MainActivity as an extra.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class SplashActivityTest extends AppTestBase {

    /** A start-up ad picture kept from an earlier start, with the guide and privacy terms already passed. */
    private void cacheStartupAd() throws Exception {
        // An empty file is enough here: the cached path only has to point to an existing file.
        File ad = new File(StorageUtils.getTempCacheDir(), "beauty.jpg");
        ad.getParentFile().mkdirs();
        new FileOutputStream(ad).close();
        // The value 9 is what a first run stores, as the first test checks, so the guide is
        // skipped.
        PrefsUtils.putInt2("guidename", 9);
        PrefsUtils.putBoolean2("pref_privacy_license", true);
        PrefsUtils.putString2("beautypath", ad.getAbsolutePath());
    }

    /**
     * Moves the main looper's clock ahead by millis and runs what falls due, then returns the
     * activity started so far, or null.
     */
    private Intent passSplash(SplashActivity splash, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = splash.findViewById(R.id.viewPager);
        // rl_step is visible only on a first run, when the guide is shown.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_step).getVisibility());
        assertEquals(4, guide.getAdapter().getCount());
        assertEquals(9, PrefsUtils.getInt2("guidename"));

        // Only the last of the four guide pages leads on, so the test jumps there and clicks
        // whichever child view has a listener.
        guide.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                guide.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView home = main.findViewById(R.id.lv_home);
        // Reaching the home list's rows shows that the guide's intent starts a working main
        // screen.
        waitUntil(() -> home.getAdapter().getCount() > home.getHeaderViewsCount());
    }

    @Test
    public void laterRunGoesThroughTheWelcomeScreen() {
        PrefsUtils.putInt2("guidename", 9);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.rl_step).getVisibility());
        // Nothing has started after 1 s; after a further 4 s, 5 s in all, the main screen is
        // started.
        assertEquals(null, passSplash(splash, 1000));
        Intent next = passSplash(splash, 4000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the location request answered on the way: the device's city is kept
        assertEquals("上海市", PrefsUtils.getString2("pref_location_temp_city"));
    }

    @Test
    public void cachedStartupAdCountsDownAndCanBeSkipped() throws Exception {
        cacheStartupAd();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2 s the cached ad is shown in place of the main screen.
        assertEquals(null, passSplash(splash, 2000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_beauty).getVisibility());
        // The skip button shows "跳过 " followed by the countdown.
        assertTrue(((android.widget.TextView) splash.findViewById(R.id.tv_jump)).getText().toString().startsWith("跳过 "));

        splash.findViewById(R.id.tv_jump).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheStartupAdOpensNoMainScreen() throws Exception {
        cacheStartupAd();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(null, passSplash(splash, 2000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_beauty).getVisibility());

        // Backing out and destroying the screen must cancel the pending timed start, so after 6
        // more seconds nothing has started.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(null, passSplash(splash, 6000));
    }

    @Test
    public void browserRuleIsHandedToTheMainScreen() {
        PrefsUtils.putInt2("guidename", 9);
        // The rule query value is URL-encoded; the main screen receives it decoded as the
        // browserRule extra.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zhangyao://open?rule=zhangyao%3A%2F%2Fapp.example%2FnearbyStore"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        Intent next = passSplash(splash, 6000);
        assertEquals("zhangyao://app.example/nearbyStore", next.getStringExtra("browserRule"));
    }
}
