package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The in-app browser: an own page opens with the user's parameters, and the page's native calls
 * (the JS bridge) reach their screens and server calls.
 */
public class CommonWebActivityTest extends AppTestBase {

    @Test
    public void ownPageOpensAndTheBridgeReachesItsTargets() throws Exception {
        PrefsUtils.putString2("pref_user_userid", "1001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "资讯").putExtra("url", "http://phone.app.example/news.html");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
        WebView web = ((PullToRefreshWebView) page.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals("http://phone.app.example/news.html?&pageType=0&uuid=1001&os=android", shadowOf(web).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("");
        assertEquals("1001", bridge.getUid());

        bridge.startApp("zhangyao://app.example/nearbyStore");
        assertEquals(Uri.parse("zhangyao://app.example/nearbyStore"), shadowOf(page).getNextStartedActivity().getData());

        // Photos chosen for the page are uploaded.
        bridge.selectPics(3, "circle");
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PicSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("maxSize", 0));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("file://" + photo.getPath());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPhoto", chosen));
        waitUntil(() -> server.data().has("uploads") && server.data().getAsJsonArray("uploads").size() == 1);

        // Paying: the order is handed on; no payment app takes it here, so it stays unpaid.
        bridge.pay("{\"outSn\":\"S1\",\"orderTitle\":\"药\",\"totalPrice\":\"9.9\"}", 2, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S1", PrefsUtils.getString2("pref_order_sn"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
