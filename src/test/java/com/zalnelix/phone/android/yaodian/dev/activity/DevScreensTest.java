package com.zalnelix.phone.android.yaodian.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.SplashActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The developer screens: registering a test device, switching the server environment, the
 * entries to the others.
 */
public class DevScreensTest extends AppTestBase {

    @Test
    public void aTestDeviceIsRegisteredAndTheOtherScreensOpen() {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        ((EditText) dev.findViewById(R.id.et_device_name)).setText("测试机");
        dev.findViewById(R.id.bt_commit).performClick();
        waitUntil(() -> ShadowToast.showedToast("添加设备成功"));

        dev.findViewById(R.id.dev_h5).performClick();
        assertEquals(DevWebActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
        dev.findViewById(R.id.dev_switch).performClick();
        assertEquals(DevSwitchActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingTheEnvironmentLogsOutAndRestarts() {
        PrefsUtils.putString2("pref_user_userid", "1001");
        DevSwitchActivity switcher = Robolectric.buildActivity(DevSwitchActivity.class).setup().get();
        assertEquals(true, ((RadioButton) switcher.findViewById(R.id.radio_2)).isChecked());

        ((RadioButton) switcher.findViewById(R.id.radio_3)).setChecked(true);

        assertEquals(3, PrefsUtils.getInt2("pref_api_type"));
        assertEquals("", PrefsUtils.getString2("pref_user_userid"));
        Intent restart = shadowOf(switcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
