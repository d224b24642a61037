package com.zalnelix.phone.android.guide.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

/** The drug guide's tab screen (GuideHome) in Shanghai, a city whose stores sell online. */
public class GuideHomeTest extends AppTestBase {

    @Test
    public void theScreenOpensBeforeTheCityCheckAnswersAndThenShowsTheBuyingEntry() {
        PrefsUtils.putString2("pref_location_city", "上海市");
        CountDownLatch answer = new CountDownLatch(1);
        AppServer.Handler cities = holdReplies("mod=show_cities", answer);
        try {
            GuideHome home = Robolectric.buildActivity(GuideHome.class).setup().get();
            View entry = home.findViewById(R.id.yaoyagou_banner);
            assertEquals(View.GONE, entry.getVisibility());
            answer.countDown();
            waitUntil(() -> entry.getVisibility() == View.VISIBLE);
        } finally {
            server.route("mod=show_cities", cities);
        }
    }
}
