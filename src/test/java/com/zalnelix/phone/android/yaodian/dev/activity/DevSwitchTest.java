/*
 * Opens DevSwitchActivity with a user signed in, picks the third environment, and checks that the
 * choice is stored, the user id is cleared and SplashActivity is started.
 */
package com.zalnelix.phone.android.yaodian.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.SplashActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The developer screen that switches the server environment.
 */
public class DevSwitchTest extends AppTestBase {

    @Test
    public void switchingTheEnvironmentLogsOutAndRestarts() {
        // A user id is stored first, so its clearing by the switch can be seen.
        PrefsUtils.putString2("pref_user_userid", "1001");
        DevSwitchActivity switcher = Robolectric.buildActivity(DevSwitchActivity.class).setup().get();
        // radio_2 is checked when the screen opens.
        assertEquals(true, ((RadioButton) switcher.findViewById(R.id.radio_2)).isChecked());

        ((RadioButton) switcher.findViewById(R.id.radio_3)).setChecked(true);

        // The assertions follow setChecked with no wait, so the listener stores the type, clears
        // the user and starts the splash screen synchronously.
        assertEquals(3, PrefsUtils.getInt2("pref_api_type"));
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
        Intent restart = shadowOf(switcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
