/*
 * Builds DevActivity, registers a test device by name and waits for the success toast, then checks
 * that the two entry views start DevWebActivity and DevSwitchActivity.
 */
package com.zalnelix.phone.android.yaodian.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The developer screen: registering a test device, the entries to the other developer screens.
 */
public class DevScreensTest extends AppTestBase {

    @Test
    public void aTestDeviceIsRegisteredAndTheOtherScreensOpen() {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        ((EditText) dev.findViewById(R.id.et_device_name)).setText("测试机");
        dev.findViewById(R.id.bt_commit).performClick();
        // Registration completes in the background, so the test waits until a toast with that text
        // has been shown.
        waitUntil(() -> ShadowToast.showedToast("添加设备成功"));

        dev.findViewById(R.id.dev_h5).performClick();
        // getNextStartedActivity consumes each intent, so the second check sees only the intent
        // from the second click.
        assertEquals(DevWebActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
        dev.findViewById(R.id.dev_switch).performClick();
        assertEquals(DevSwitchActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
    }
}
