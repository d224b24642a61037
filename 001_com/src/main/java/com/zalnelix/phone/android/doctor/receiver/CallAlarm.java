/*
 * Relays an alarm broadcast to the AlarmAgainSetting screen. The received "RESULT" extra is copied
 * into a new intent under "STR_RESULT", and that screen is started.
 */
package com.zalnelix.phone.android.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnelix.phone.android.doctor.activity.AlarmAgainSetting;

public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String result = intent.getExtras().getString("RESULT");
		Intent i = new Intent(context, AlarmAgainSetting.class);
		Bundle b = new Bundle();
		b.putString("STR_RESULT", result);
		i.putExtras(b);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
