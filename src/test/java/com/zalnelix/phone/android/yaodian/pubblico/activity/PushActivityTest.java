package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push opened from the notification (vendor channel) leads to the address it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

    @Test
    public void thePushOpensItsTarget() {
        Intent click = new Intent().putExtra("body",
                "{\"msg_id\":\"1\",\"body\":{\"title\":\"活动\",\"custom\":\"zhangyao://app.example/nearbyStore\"}}");
        PushActivity push = Robolectric.buildActivity(PushActivity.class, click).create().get();

        Intent target = shadowOf(push).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(Uri.parse("zhangyao://app.example/nearbyStore"), target.getData());
        assertTrue(push.isFinishing());
    }
}
