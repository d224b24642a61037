/*
 * Checks that app-scheme links opened from outside reach the right screen. Each link is sent as an
 * ACTION_VIEW intent that the manifest must resolve to CustomDeepLinkHandler. The handler is
 * created and must finish at once, and the activity it started is read back with the path segments
 * as string extras. A link that matches no entry starts nothing.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.QuickFindDrugActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A zhangyao://app.example/... link opened from outside reaches its screen through the handler
 * and DeepLinkRegistry2, with the path parameters as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDeepLinkHandlerTest {

    /**
     * Returns the activity the handler started, or null if it started none.
     */
    private Intent open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolving through the package manager, limited to the app's own package, proves that the
        // manifest routes the scheme to the handler and not only that the handler can parse it.
        assertEquals(CustomDeepLinkHandler.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view.setPackage("com.zalnelix.phone.android.yaodian"), 0).activityInfo.name);
        // Only create() is run: the handler does its work there and needs no further lifecycle
        // steps.
        CustomDeepLinkHandler handler = Robolectric.buildActivity(CustomDeepLinkHandler.class, view).create().get();
        // The handler finishes itself whether or not a screen matched, so it never stays on the
        // back stack.
        assertTrue(handler.isFinishing());
        // Starts are read from the application's shadow; it returns the next recorded start, or
        // null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksReachTheirScreensWithTheirParameters() {
        // Segments after store and drug become storeId 12 and drugId 34 for the store screen.
        Intent store = open("zhangyao://app.example/store/12/drug/34");
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("12", store.getStringExtra("storeId"));
        assertEquals("34", store.getStringExtra("drugId"));

        // A link that starts with drug goes to the drug screen, even though it also names a store.
        Intent drug = open("zhangyao://app.example/drug/5/store/6");
        assertEquals(DrugDetailActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("5", drug.getStringExtra("drugId"));

        // The last segment, "cold", is passed as the name extra.
        Intent quickFind = open("zhangyao://app.example/quickfind/3/cold");
        assertEquals(QuickFindDrugActivity.class.getName(), quickFind.getComponent().getClassName());
        assertEquals("cold", quickFind.getStringExtra("name"));

        assertEquals(NearbyStoreActivity.class.getName(), open("zhangyao://app.example/nearbyStore").getComponent().getClassName());

        // The page address is URL-encoded into one path segment; the web screen receives it
        // decoded, while the raw link is passed on unchanged as deep_link_uri.
        String article = "zhangyao://app.example/article/http%3A%2F%2Fphone.app.example%2Fa.html";
        Intent page = open(article);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://phone.app.example/a.html", page.getStringExtra("url"));
        assertEquals(article, page.getStringExtra("deep_link_uri"));
    }

    @Test
    public void aLinkNoEntryFitsOpensNothing() {
        // The path starts as a store link but its tail matches no entry, so the handler finishes
        // without starting anything.
        assertNull(open("zhangyao://app.example/store/12/unknown"));
    }
}
