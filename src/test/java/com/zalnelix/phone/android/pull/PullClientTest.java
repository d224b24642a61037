/*
 * Starts the pull client's notification service and its recommended-app list against the test
 * server, which holds one message and two recommended apps. The first test waits for the service
 * to post a notification. It then checks where the notification's intent leads and that the server
 * recorded receipt and an event. The second test waits for the list to fill.
 */
package com.zalnelix.phone.android.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnelix.phone.android.pubblico.activity.Welcome;
import com.zalnelix.phone.android.pull.common.RecommendAppList;
import com.zalnelix.phone.android.pull.service.yaodian.NotificationService;
import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The pull client against the server's one message (msg 1 of app "yaodian") and its two recommended apps. */
public class PullClientTest extends AppTestBase {

    @Test
    public void aNewMessageShowsItsNotificationWhichOpensItAndTheStartIsReported() {
        // Only create runs on Welcome here, and the test does not use the activity afterwards.
        Robolectric.buildActivity(Welcome.class).create();
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        try {
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            waitUntil(() -> shadowOf(manager).size() == 1);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("春季流感高发，常备药品八折", shadowOf(notification).getContentText().toString());
            // The PendingIntent's saved intent reopens Welcome and carries the message id as a
            // string.
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(Welcome.class.getName(), opens.getComponent().getClassName());
            assertEquals("1", opens.getStringExtra("msg_id"));
            JsonObject message = server.data().getAsJsonArray("pullMessages").get(0).getAsJsonObject();
            // Waiting on recv_num and then on pullEvents checks that both reports reached the
            // server.
            waitUntil(() -> message.has("recv_num"));
            waitUntil(() -> server.data().has("pullEvents"));
            assertTrue(server.data().getAsJsonArray("pullEvents").get(0).toString().contains("红码用户手机号"));
        } finally {
            // Destroying the service in finally stops it even when an assertion above fails.
            service.destroy();
        }
    }

    @Test
    public void theRecommendedAppsAreListed() {
        RecommendAppList apps = Robolectric.buildActivity(RecommendAppList.class).setup().get();
        ListView list = findList(apps.getWindow().getDecorView());
        // The adapter may be null until the list is filled, so the condition checks for null
        // before counting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView it meets, or null when
     * there is none.
     */
    private static ListView findList(android.view.View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
