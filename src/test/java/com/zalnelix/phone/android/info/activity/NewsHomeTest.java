package com.zalnelix.phone.android.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appserver.AppServer;
import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

/** The older news home: its channels come in as pages, and a web channel's news:// links open the news screens they name. */
public class NewsHomeTest extends AppTestBase {

    private InfoHome openHome() {
        InfoHome home = Robolectric.buildActivity(InfoHome.class).setup().get();
        waitUntil(() -> home.channels.size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void theChannelsComeInAsPages() {
        // The channels' reply comes once the screen is shown, as it does over a network.
        CountDownLatch shown = new CountDownLatch(1);
        AppServer.Handler channels = holdReplies("mod=info_channels", shown);
        try {
            InfoHome home = Robolectric.buildActivity(InfoHome.class).setup().get();
            shown.countDown();
            waitUntil(() -> home.channels.size() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.channels.size(), home.viewPager.getAdapter().getCount());
            assertTrue(home.viewPager.getChildCount() > 0);
        } finally {
            server.route("mod=info_channels", channels);
        }
    }

    @Test
    public void aChannelLinkOpensOnlyNewsScreens() {
        InfoHome home = openHome();
        WebViewClient client = home.createWebViewClient();
        WebView page = new WebView(home);

        assertTrue(client.shouldOverrideUrlLoading(page,
                "news://type=app?name=com.zalnelix.phone.android.info.activity.InfoSearch?params={\"keyword\":\"感冒\"}"));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("感冒", search.getStringExtra("keyword"));

        assertTrue(client.shouldOverrideUrlLoading(page,
                "news://type=app?name=com.zalnelix.phone.android.yaodian.activity.AroundHospital?params={\"selected\":\"1\"}"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
