/*
 * Opens a circle through JsBridge.goToCircleDetail from a plain Activity, follows the started
 * CircleDetailActivity, and reads its header texts once the name appears. The second test holds
 * the feed replies behind a latch, so that join is tapped while the circle is still loading.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.MessageTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

/** A circle opened from a web page through the bridge: 感冒交流圈, one member (小药), two posts. */
public class CircleDetailTest extends MessageTestBase {

    @Test
    public void theCircleOpensWithItsMembersAndPostCount() {
        signIn("1001", "a_1001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge is given the circle's title and the id "1".
        new JsBridge(page).goToCircleDetail("感冒交流圈", "1");
        CircleDetailActivity circle = follow(page, CircleDetailActivity.class);
        waitUntil(() -> "感冒交流圈".equals(text(circle, R.id.tv_circle_name)));
        assertEquals("1", text(circle, R.id.tv_member_num));
        assertEquals("2", text(circle, R.id.tv_post_num));
        assertEquals("感冒用药与护理", text(circle, R.id.tv_circle_intro));
    }

    @Test
    public void joinTappedBeforeTheCircleIsInDoesNotCrashIt() {
        signIn("1001", "a_1001");
        CountDownLatch open = new CountDownLatch(1);
        // Replies to group/feedList wait on the latch, and the handler that was routed before is
        // kept in feeds.
        AppServer.Handler feeds = holdReplies("group/feedList", open);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsBridge(page).goToCircleDetail("感冒交流圈", "1");
        CircleDetailActivity circle = follow(page, CircleDetailActivity.class);
        // Join is tapped while the feed reply is still held back, which is the case this test
        // covers.
        circle.findViewById(R.id.layout_join_or_quit).performClick();
        open.countDown();
        waitUntil(() -> "感冒交流圈".equals(text(circle, R.id.tv_circle_name)));
        // The kept handler is routed back after the check, so the hold does not apply past this
        // point.
        server.route("group/feedList", feeds);
        assertEquals("1", text(circle, R.id.tv_member_num));
    }
}
