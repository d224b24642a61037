/*
 * Runs when an appointment reminder fires. It reads the reminder key from the "STR_RESULT" extra,
 * starts a looping alarm sound, and shows a dialog filled from the reminder that QueryUtil returns
 * for that key. The MediaPlayer in player is the only shared state. stopRinging frees it and is
 * reached from Confirm, Cancel, a back-key cancel and onDestroy; whichever runs first releases the
 * player, and later calls find null. Confirm reopens AlarmSet with the same reminder so it can be
 * set again, while Cancel just closes.
 */
package com.zalnelix.phone.android.doctor.activity;

import android.content.DialogInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;
import android.widget.Toast;

/*
 * 预约时间到时播放提醒铃声并显示提醒对话框
 */
public class AlarmAgainSetting extends Activity {
	QueryUtil queryUtil = null;
	
	// 结果值
	Intent intent;
	// 播放唤醒音乐
	MediaPlayer player = null;
	/**
	 * Key of the reminder that fired. It is kept so the Confirm listener can load the reminder
	 * again after the dialog closes.
	 */
	String alarmResult = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queryUtil = QueryUtil.getInstance(AlarmAgainSetting.this);
		intent = getIntent();
		// The starting intent must carry extras; if getExtras() returns null, this line throws
		// before anything is shown.
		alarmResult = intent.getExtras().getString("STR_RESULT");
		 Toast.makeText(this, "预约大夫时间到", Toast.LENGTH_SHORT).show();
		player = new MediaPlayer();
		// With looping on, the sound keeps playing until stopRinging runs.
		player.setLooping(true);
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// Only a URI whose authority is "settings" is resolved to the actual ringtone URI for its
		// type. Any other URI becomes null before it reaches setDataSource.
		if ("settings".equals(alert.getAuthority())) {
			alert = RingtoneManager.getActualDefaultRingtoneUri(
					AlarmAgainSetting.this,
					RingtoneManager.getDefaultType(alert));
		} else {
			alert = null;
		}
		// Any failure while setting up or starting playback is swallowed, so the reminder dialog
		// is still shown, just without sound.
		try {
			player.setDataSource(AlarmAgainSetting.this, alert);
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.prepare();
			player.start();
		} catch (Exception e) {
		}
		View view = LayoutInflater.from(AlarmAgainSetting.this).inflate(
				queryUtil.getResid("layout", "res_alarm_clock"), null);
		TextView date_TextView = (TextView) view.findViewById(queryUtil
				.getResid("id", "date_TextView"));
		TextView hospital_TextView = (TextView) view.findViewById(queryUtil
				.getResid("id", "hospital_TextView"));
		TextView doctor_TextView = (TextView) view.findViewById(queryUtil
				.getResid("id", "doctor_TextView"));
		TextView is_open_TextView = (TextView) view.findViewById(queryUtil
				.getResid("id", "is_open_TextView"));
		// The result is used without a null check, so the key must match a stored reminder.
		AlarmInfo alarmInfo = queryUtil.getAlarm(alarmResult);
		date_TextView.setText(alarmInfo.alarm_date + " "
				+ alarmInfo.alarm_time);
		hospital_TextView.setText(alarmInfo.hospital);
		doctor_TextView.setText(alarmInfo.doctor);
		is_open_TextView.setText(alarmInfo.is_open);
		new AlertDialog.Builder(AlarmAgainSetting.this)
				.setIcon(queryUtil.getResid("drawable", "res_clock"))
				.setView(view)
				.setTitle("预约大夫时间到").setMessage("预约大夫时间到了!!!")
				.setPositiveButton("确定", new AlarmConfirmListener(this))
				.setNegativeButton("取消", new AlarmCancelListener(this))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						stopRinging();
						finish();
					}
				}).show();

	}

	@Override
	protected void onDestroy() {
		// Frees the player if no dialog path already did, for example when the system destroys the
		// activity.
		stopRinging();
		super.onDestroy();
	}

	/**
	 * The null guard makes repeated calls harmless. stop() throws IllegalStateException if the
	 * player never reached a playable state, for instance after setDataSource failed; that is
	 * ignored so release() still runs. Clearing the field turns later calls into no-ops.
	 */
	private void stopRinging() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
	}

	/** Stops the ringtone and opens the reminder to be set again. */
	static class AlarmConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmAgainSetting activity;

		AlarmConfirmListener(AlarmAgainSetting activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.stopRinging();
			// Loads the reminder again by key and passes it under "alarmInfo", the extra AlarmSet
			// reads to open in edit mode rather than as a new reminder.
			AlarmInfo alarm = activity.queryUtil.getAlarm(activity.alarmResult);
			Intent again = new Intent(activity, AlarmSet.class);
			again.putExtra("alarmInfo", alarm);
			activity.startActivity(again);
			// Finishing after startActivity removes the alarm screen, so going back from AlarmSet
			// does not return to it.
			activity.finish();
		}
	}

	/** Stops the ringtone and closes. */
	static class AlarmCancelListener implements DialogInterface.OnClickListener {
		private final AlarmAgainSetting activity;

		AlarmCancelListener(AlarmAgainSetting activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.stopRinging();
			activity.finish();
		}
	}
}
