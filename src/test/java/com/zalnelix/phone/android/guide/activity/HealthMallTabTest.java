/*
 * Opens the drug guide screen, switches its pager to the third page and runs the main looper so
 * that page's fragment gets created. The loop keeps the last HealthMallFragment it finds and takes
 * that fragment's WebView. The shadow's last loaded URL shows which page the tab asked for.
 */
package com.zalnelix.phone.android.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.zalnelix.phone.android.guide.fragment.HealthMallFragment;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drug guide's mall tab shows the mall's page. */
public class HealthMallTabTest extends AppTestBase {

    @Test
    public void mallTabLoadsTheMallPage() {
        EditUseDrugNotify guide = Robolectric.buildActivity(EditUseDrugNotify.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = null;
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HealthMallFragment) {
                web = (WebView) fragment.getView().findViewById(R.id.webView);
            }
        }
        assertEquals("http://shop.example/cell/mall/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
