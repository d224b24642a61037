/*
 * Types a word into the older shop search, checks that the tap opens the results activity, then
 * fetches the URL that activity's web view loaded. The page must list the matching goods. The test
 * fetches the page itself because Robolectric's web view records the URL without rendering it.
 */
package com.zalnelix.phone.android.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older shop's search: a typed word opens the results page of the shop's goods. */
public class OlderShopSearchTest extends AppTestBase {

    @Test
    public void aTypedWordShowsTheShopsGoodsOfIt() throws Exception {
        ShopSearchDrug search = Robolectric.buildActivity(ShopSearchDrug.class).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText("感冒灵");
        search.findViewById(R.id.button_search_keyword_refresh).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopDrugShopSearchList.class.getName(), open.getComponent().getClassName());

        ShopDrugShopSearchList results = Robolectric.buildActivity(ShopDrugShopSearchList.class, open).setup().get();
        String url = shadowOf((WebView) results.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page the web view shows, asked for through the same proxy.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200 fails here, before the body is read.
        assertEquals(200, page.getResponseCode());
        // try-with-resources closes the stream, and the body is decoded as UTF-8 so the Chinese
        // product name can be matched.
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Passing the html as the message shows the page when either part is missing.
            assertTrue(html, html.contains("感冒灵颗粒") && html.contains("goods_id=d1"));
        }
    }
}
