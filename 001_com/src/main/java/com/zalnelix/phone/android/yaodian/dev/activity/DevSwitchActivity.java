/*
 * Lets a developer choose among three API environments, stored as the int preference
 * "pref_api_type" with values 1 to 3. initView reads the preference to check the matching radio
 * button, then attaches a listener. Choosing a button saves the new type, logs the user out and
 * restarts the app through restartApp.
 */
package com.zalnelix.phone.android.yaodian.dev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.SplashActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

public class DevSwitchActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch);
		initView();
	}
	
	private RadioButton radio1,radio2,radio3;
	
	private RadioGroup radioGroup;

	private void initView() {
		showTitle("切换环境");
		showBackButton();
		
		radio1 = (RadioButton) findViewById(R.id.radio_1);
		radio2 = (RadioButton) findViewById(R.id.radio_2);
		radio3 = (RadioButton) findViewById(R.id.radio_3);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		// A stored value outside 0 to 3 falls to the default branch, so no button starts checked.
		int type = PrefsUtils.getInt2("pref_api_type");
		
		// an unset type (0) shows the same selection as type 2
		switch (type) {
		case 1:
			radio1.setChecked(true);
			break;
		case 0:
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;

		default:
			break;
		}
		
		// The listener is attached only after the saved type has been checked, so the preselection
		// itself does not cause a logout and restart.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_1:
					// Every branch follows the same order: save the type, log out, then restart.
					PrefsUtils.putInt2("pref_api_type", 1);
					UserSession.logout(activity);
					restartApp();
					break;
					
				case R.id.radio_2:
					PrefsUtils.putInt2("pref_api_type", 2);
					UserSession.logout(activity);
					restartApp();
					break;
					
				case R.id.radio_3:
					PrefsUtils.putInt2("pref_api_type", 3);
					UserSession.logout(activity);
					restartApp();
					break;
				default:
					break;
				}
				
				
				
			}
		});
		
		
		
	}

	/**
	 * Starts the splash screen in a new task and then kills the current process, so the app comes
	 * up again in a fresh process instead of continuing in the old one.
	 */
	public void restartApp() {
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
