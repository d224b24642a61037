/*
 * Runs the self-test screen under Robolectric and checks the quiz page it loads from the app's
 * assets, the bridge object whose methods the page calls, and how back, outside links and the
 * result page's buttons behave. The page's position is set only by calling the bridge's ed_
 * methods in the page's order (first page, testing, result) before keys are pressed. Screens the
 * test screen opens are read from its shadow's queue of started intents.
 */
package com.zalnelix.phone.android.yaodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/** The male-function self-test: its quiz page from the app's assets, and the page's calls to the screen. */
public class EdSelfTestTest extends AppTestBase {

    @Test
    public void quizPageLoadsAndItsCallsDriveTheScreen() throws Exception {
        EDTestActivity test = Robolectric.buildActivity(EDTestActivity.class).setup().get();
        WebView page = (WebView) test.findViewById(R.id.ed_webview);
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
        String html;
        // The asset file is read directly, so these checks are on the page's source text, not on
        // anything the web view rendered.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("www/index.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("ED_QUESTIONS"));
        // Counts quiz entries: five occurrences of the marker split the text into six pieces, and
        // six minus one gives five.
        assertEquals(5, html.split("title: \"").length - 1);
        for (String call : new String[] { "ed_firstPage", "ed_Testing", "ed_resultPage", "ed_weihuan", "ed_qingdu", "ed_middle", "ed_zhongdu",
                "gotoAroundHospital", "gotoAroundYaodian" }) {
            assertTrue(call, html.contains(call));
            // getMethod finds only a public method with no arguments, so a missing or renamed
            // bridge method fails here with NoSuchMethodException, before the annotation check.
            Method method = EDTestActivity.YaodianJs.class.getMethod(call);
            assertNotNull(call, method.getAnnotation(JavascriptInterface.class));
        }

        // The page tells where it is: during the test back goes through the page's history.
        EDTestActivity.YaodianJs js = test.new YaodianJs(test);
        js.ed_firstPage();
        js.ed_Testing();
        // Mid-test, back is handled (true) instead of closing the screen.
        assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        js.ed_resultPage();
        js.ed_qingdu();

        // From the result, nearby hospitals and a recommended drug.
        js.gotoAroundHospital();
        Intent hospitals = shadowOf(test).getNextStartedActivity();
        assertEquals(AroundHospital.class.getName(), hospitals.getComponent().getClassName());
        // The extra is read with a default of 0, so this passes only when the screen put 1 there
        // itself.
        assertEquals(1, hospitals.getIntExtra("selected", 0));
        js.gotoHospitalDetail("yy1", "上海市第一人民医院");
        Intent hospital = shadowOf(test).getNextStartedActivity();
        assertEquals(HdfHospitalDetail.class.getName(), hospital.getComponent().getClassName());
        assertEquals("yy1", hospital.getStringExtra("id"));
    }

    @Test
    public void onTheFirstPageOnlyBackClosesTheTest() {
        EDTestActivity test = Robolectric.buildActivity(EDTestActivity.class).setup().get();
        test.new YaodianJs(test).ed_firstPage();
        // A key other than back on the first page leaves the screen open.
        test.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(test.isFinishing());
        assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(test.isFinishing());
    }

    @Test
    public void afterAFinishedTestBackMidTestOfTheNextStepsBackInThePage() {
        EDTestActivity done = Robolectric.buildActivity(EDTestActivity.class).setup().get();
        EDTestActivity.YaodianJs first = done.new YaodianJs(done);
        first.ed_firstPage();
        first.ed_Testing();
        first.ed_resultPage();
        // An earlier run is taken to its result page and closed first, so the second screen's back
        // is checked after a finished test.
        done.finish();

        EDTestActivity test = Robolectric.buildActivity(EDTestActivity.class).setup().get();
        WebView page = (WebView) test.findViewById(R.id.ed_webview);
        EDTestActivity.YaodianJs js = test.new YaodianJs(test);
        js.ed_firstPage();
        js.ed_Testing();
        // The shadow web view has no real history, so it is told it can go back; one goBack call
        // and no finish are then expected.
        shadowOf(page).setCanGoBack(true);
        assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(test.isFinishing());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowser() {
        EDTestActivity test = Robolectric.buildActivity(EDTestActivity.class).setup().get();
        WebView page = (WebView) test.findViewById(R.id.ed_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/"));
        // The last loaded address is still the quiz page: the outside link went to a view intent
        // instead of loading in place.
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://www.example.com/"), outside.getData());
    }
}
