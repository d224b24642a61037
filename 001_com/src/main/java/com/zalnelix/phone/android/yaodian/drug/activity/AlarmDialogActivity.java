/*
 * Shows a medication reminder dialog for the person and drug passed in the starting Intent, over
 * the lock screen and with the screen turned on. onCreate reads the extras and sets the window
 * flags before showAlarmDialog builds the dialog. The activity closes when OK is tapped or 30
 * seconds later, and both paths stop the vibration. A wake lock is taken in onResume and released
 * in onPause, so it is held only while the activity is in the foreground.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 服药提醒弹框
 * 
 */
public class AlarmDialogActivity extends BaseActivity {

	private String drugName;
	private String people;
	private Context context;
	/**
	 * A new wake lock is created on every resume and released on pause.
	 */
	private PowerManager.WakeLock wakeLock;

	private void showAlarmDialog() {
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		final Dialog dialog = new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_alarm);
        // Touching outside the dialog does not close it, so only OK or the timeout ends the
        // reminder.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.78); // 宽度设置为屏幕的0.78
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        TextView person = (TextView) dialog.findViewById(R.id.tv_person);
        TextView drug = (TextView) dialog.findViewById(R.id.tv_drug);
        person.setText("" + people);
        drug.setText("" + drugName);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vibrator.hasVibrator()) {
					vibrator.cancel();
				}
				finish();
			}
		});
		// The vibration pattern is in milliseconds: wait 100, vibrate 200, pause 100, vibrate 200.
		// Repeat index -1 plays it once, about 600 ms in total.
		long[] pattern = { 100, 200, 100, 200 };
		vibrator.vibrate(pattern, -1);
		// Closes the reminder after 30000 ms even if nobody taps OK.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (vibrator.hasVibrator()) {
					vibrator.cancel();
				}
				finish();
			}
		}, 30000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.w("=@@===start alarm activity");
		super.onCreate(savedInstanceState);
		context = this;
		drugName = getIntent().getStringExtra("drug_name");
		people = getIntent().getStringExtra("drug_people");

		// These flags are set before setContentView so the window shows over the keyguard and
		// turns the screen on.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_alarm_dialog);
		showAlarmDialog();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Any error from releasing the wake lock is swallowed, so onPause always reaches the
			// analytics call.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Throwable th) {
		}
		AnalyticsTracker.pauseTracking(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
        wakeLock.acquire();
		AnalyticsTracker.resumeTracking(context);
	}
}
