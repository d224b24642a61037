/*
 * Robolectric tests that drive CommonWebActivity through its WebView, never through a real page.
 * Each test builds the activity with an Intent via open and takes the WebView out of the
 * PullToRefreshWebView. It then works through Robolectric's WebView shadow: it reads the last
 * loaded URL, takes out the JsBridge that was added as a JavaScript interface, or calls the
 * WebChromeClient directly. Outcomes are read from the activity shadow (started intents, results)
 * or from the test server's recorded data. The server data is polled with waitUntil because those
 * calls finish asynchronously. The controller field ties open to the @After hook, which tears down
 * whatever page a test opened.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-app browser: an own page opens with the user's parameters, and the page's native calls
 * (the JS bridge) reach their screens and server calls.
 */
public class CommonWebActivityTest extends AppTestBase {

    /**
     * Set by open and read by closePage; it stays null in any test that never opens a page, which
     * is why closePage checks it first.
     */
    private ActivityController<CommonWebActivity> controller;

    private CommonWebActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the page has
        // already chosen and loaded its URL when the test looks at it.
        controller = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        return controller.get();
    }

    /** A page left open keeps receiving the bridge's events (EventBus) in the next test. */
    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void ownPageOpensAndTheBridgeReachesItsTargets() throws Exception {
        // The user id must be in prefs before the activity is built, because the URL and the
        // bridge's uid are read from it during setup.
        PrefsUtils.putString2("pref_user_userid", "1001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "资讯").putExtra("url", "http://phone.app.example/news.html");
        CommonWebActivity page = open(open);
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals("http://phone.app.example/news.html?&pageType=0&uuid=1001&os=android", shadowOf(web).getLastLoadedUrl());

        // The bridge object is fetched from the shadow by the interface name, so its methods can
        // be called here as the page's JavaScript would call them.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("");
        assertEquals("1001", bridge.getUid());

        // A custom-scheme link handed to startApp comes back as the data of the next started
        // intent, unchanged.
        bridge.startApp("zhangyao://app.example/nearbyStore");
        assertEquals(Uri.parse("zhangyao://app.example/nearbyStore"), shadowOf(page).getNextStartedActivity().getData());

        // Photos chosen for the page are uploaded.
        bridge.selectPics(3, "circle");
        // selectPics(3, ...) opens PicSelectActivity and passes the 3 on as the "maxSize" extra.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PicSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("maxSize", 0));
        // A real 40×30 PNG is written to the cache directory so that the upload has a readable
        // image file and not just a path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("file://" + photo.getPath());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPhoto", chosen));
        // The upload finishes off the calling thread, so the test polls until the server's
        // "uploads" list holds exactly the one photo.
        waitUntil(() -> server.data().has("uploads") && server.data().getAsJsonArray("uploads").size() == 1);

        // Paying: the order is handed on; no payment app takes it here, so it stays unpaid.
        bridge.pay("{\"outSn\":\"S1\",\"orderTitle\":\"药\",\"totalPrice\":\"9.9\"}", 2, "1");
        // Idling the main looper runs the work that pay posted, so the stored order number and the
        // started activities are read only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S1", PrefsUtils.getString2("pref_order_sn"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The post page is opened with dataType "10" and the post's id and author, so that the
     * circle-specific bridge calls below have a post to act on.
     */
    @Test
    public void aCirclePostsBridgeCallsDialsLocatesSharesFavouritesAndLikes() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putDouble("pref_location_latitude", 30.25);
        PrefsUtils.putDouble("pref_location_longitude", 120.17);
        // With CALL_PHONE granted, startTel is expected to start an ACTION_CALL intent rather than
        // anything else; the assertions below check that action and the tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "帖子").putExtra("url", "http://phone.app.example/feed.html?id=1")
                .putExtra("dataType", "10").putExtra("feed_id", "1").putExtra("feed_uid", "1002");
        CommonWebActivity page = open(open);
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("");

        bridge.startTel("4008001234");
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008001234"), call.getData());

        // getLocation joins the stored latitude and longitude with a comma: 30.25 and 120.17 give
        // "30.25,120.17".
        assertEquals("30.25,120.17", bridge.getLocation());

        bridge.goToCircleDetail("用药交流", "g5");
        Intent circle = shadowOf(page).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("g5", circle.getStringExtra("groupId"));

        bridge.circlePostShare();
        shadowOf(Looper.getMainLooper()).idle();
        // The share call shows a dialog; it is dismissed here so that it is no longer showing when
        // the later calls run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        waitUntil(() -> server.data().has("articleShares")); // the share is reported for points

        bridge.circlePostFavor();
        // The two like calls differ only in the last argument: an empty one is recorded with
        // commentId "" (the post itself), and "c3" is recorded against comment c3.
        bridge.postOrCommentDig("1", "1", "");
        bridge.postOrCommentDig("2", "1", "c3");
        // The post (1 of 李药师) is kept as a favourite and liked, and so is its comment c3.
        waitUntil(() -> server.data().getAsJsonArray("circleFavorites").size() == 1
                && server.data().getAsJsonArray("circleDiggs").size() == 3);
        assertEquals("1", server.data().getAsJsonArray("circleFavorites").get(0).getAsJsonObject().get("feedId").getAsString());
        JsonArray likes = server.data().getAsJsonArray("circleDiggs");
        java.util.Set<String> liked = new java.util.HashSet<>();
        // The loop starts at index 1, so it checks only the entries after the first; the list
        // reaches 3 entries once the two likes sent here are recorded.
        for (int i = 1; i < likes.size(); i++) {
            JsonObject like = likes.get(i).getAsJsonObject();
            assertEquals("1001", like.get("uuid").getAsString());
            liked.add(like.get("feedId").getAsString() + "/" + like.get("commentId").getAsString());
        }
        // The results are compared as sets, so the order in which the server records the two likes
        // does not matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1/", "1/c3")), liked);
    }

    /** A photo taken for the page's file field reaches the page, also when the camera answers with an empty intent. */
    @Test
    public void aPhotoTakenForThePageReachesIt() {
        // With the camera and storage permissions granted, the chooser is expected to offer a
        // camera intent, which the test reads below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CommonWebActivity page = open(new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "资讯").putExtra("url", "http://phone.app.example/news.html"));
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        // A one-slot array holds the callback's URIs, because the lambda can only write into an
        // effectively final variable.
        Uri[][] chosen = new Uri[1][];
        // The chooser is asked for directly with null FileChooserParams, the way the WebView would
        // ask for it on a file field.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The camera intent is the first of the chooser's EXTRA_INITIAL_INTENTS, and its
        // EXTRA_OUTPUT is the URI the page should get back.
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];

        // The result Intent is empty and carries no data URI, so the page can only receive the
        // camera's EXTRA_OUTPUT, which the next line checks.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), chosen[0][0]);
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheLocationAndNoPlainHttpScripts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "资讯").putExtra("url", "http://phone.app.example/news.html");
        CommonWebActivity page = open(open);
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Map<String, Boolean> allowed = new HashMap<>();
        // The callback records each origin's allow flag in a map, so both prompts can be checked
        // after they have been answered.
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> allowed.put(origin, allow);
        chrome.onGeolocationPermissionsShowPrompt("https://phone.app.example/", answer);
        chrome.onGeolocationPermissionsShowPrompt("https://www.example.com/", answer);
        // The app's own host is allowed location and another host is refused; the callback's
        // retain flag is not checked.
        assertEquals(Boolean.TRUE, allowed.get("https://phone.app.example/"));
        assertEquals(Boolean.FALSE, allowed.get("https://www.example.com/"));
    }
}
