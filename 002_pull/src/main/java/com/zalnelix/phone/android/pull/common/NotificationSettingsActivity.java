/*
 * Binds three controls to stored settings. Resources are looked up by name through GlobalUtil, and
 * each toggle saves at once.
 */
package com.zalnelix.phone.android.pull.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.service.yaodian.ServiceManager;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

/**
 * The pull client's notification settings (ServiceManager.viewNotificationSettings): notifications on or off
 * (off stops the polling service), start with the phone, and the quiet hours set in the app.
 */
public class NotificationSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final GlobalUtil util = GlobalUtil.getInstance();
		setContentView(util.getResid(this, "layout", "pull_notification_settings"));
		final SharedPreferences prefs = getSharedPreferences(GlobalUtil.PREFS, MODE_PRIVATE);

		CheckBox enabled = (CheckBox) findViewById(util.getResid(this, "id", "pull_notification_enabled"));
		enabled.setChecked(util.isNotificationEnabled(this));
		// Besides saving the choice, toggling starts or stops the polling service immediately.
		enabled.setOnCheckedChangeListener((button, checked) -> {
			util.setNotificationEnabled(this, checked);
			ServiceManager manager = new ServiceManager(this);
			if (checked) {
				manager.startService();
			} else {
				manager.stopService();
			}
		});

		CheckBox autostart = (CheckBox) findViewById(util.getResid(this, "id", "pull_autostart_enabled"));
		// Defaults to true when the setting has never been saved.
		autostart.setChecked(prefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true));
		autostart.setOnCheckedChangeListener((button, checked) ->
				prefs.edit().putBoolean("SETTINGS_AUTOSTART_ENABLED", checked).commit());

		TextView muteTime = (TextView) findViewById(util.getResid(this, "id", "pull_mute_time"));
		// Read once at creation; changes made elsewhere show only when the screen is opened again.
		muteTime.setText(util.getMuteTime(this));
	}
}
