/*
 * Checks both ways an opened push reaches the link it carries. PushActivity reads the message JSON
 * from its body extra, starts an ACTION_VIEW for the custom field and finishes. The Umeng click
 * handler that the application registers starts the same kind of intent from the application
 * context, and the manifest routes it to CustomDeepLinkHandler.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push opened from the notification leads to the address it carries: through PushActivity (vendor
 * channel) or the application's click handler (Umeng).
 */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void thePushOpensItsTarget() {
        // The link sits in the message's inner body object under custom; title and msg_id are not
        // checked.
        Intent click = new Intent().putExtra("body",
                "{\"msg_id\":\"1\",\"body\":{\"title\":\"活动\",\"custom\":\"zhangyao://app.example/nearbyStore\"}}");
        // Only create() is run: the activity starts the target and finishes during create.
        PushActivity push = Robolectric.buildActivity(PushActivity.class, click).create().get();

        Intent target = shadowOf(push).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(Uri.parse("zhangyao://app.example/nearbyStore"), target.getData());
        assertTrue(push.isFinishing());
    }

    @Test
    public void theApplicationOpensTheTargetOfAClickedNotification() {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.custom = "zhangyao://app.example/store/12";
        // The handler is fetched from the push agent the application set up, so the test uses the
        // application's own registration.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);

        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("zhangyao://app.example/store/12"), target.getData());
        // The start comes from the application, not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Resolving the intent within the app's package shows that the link goes through the
        // deep-link handler.
        assertEquals(CustomDeepLinkHandler.class.getName(), app.getPackageManager()
                .resolveActivity(target.setPackage(app.getPackageName()), 0).activityInfo.name);
    }
}
