/*
 * Checks that the nearby store list keeps its rows when a relocation's reply arrives late.
 * holdReplies keeps the server's reply for that query back until the latch is released, and its
 * returned handler is routed back in finally so later tests get normal replies. The list is laid
 * out again before the release. Afterward it still shows the same two rows, neither doubled nor
 * emptied.
 */
package com.zalnelix.phone.android.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

/** The drug guide's first tab: the stores near the user. */
public class NearbyStoresTest extends AppTestBase {

    @Test
    public void relocatingListsTheStoresAgain() {
        EditUseDrugNotify guide = Robolectric.buildActivity(EditUseDrugNotify.class).setup().get();
        waitForReplies();
        ListView list = (ListView) guide.findViewById(R.id.listview);
        assertEquals(2, dataRows(list));

        // The stores' reply comes after the list has been laid out again (here: a new size), as it does over a network.
        CountDownLatch drawn = new CountDownLatch(1);
        AppServer.Handler stores = holdReplies("mod=nearby_yaodian_with_drug", drawn);
        try {
            guide.findViewById(R.id.imageview_relocate_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            list.layout(0, 0, 480, 800);
            drawn.countDown();
            waitForReplies();
            assertEquals(2, dataRows(list));
        } finally {
            server.route("mod=nearby_yaodian_with_drug", stores);
        }
    }
}
