/*
 * Handles a tapped push notification. The JSON in the "body" extra is parsed into UmengPush, and
 * its custom field is opened as a view URI in a new task. If building or starting that intent
 * throws, the message list opens instead, and the activity finishes in both cases.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.MessageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.entity.UmengPush;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		UmengPush umengPush = JSON.parseObject(body, UmengPush.class);
		LogUtils.e(body);
		LogUtils.e("custom=" + umengPush.body.custom);
		try {
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(umengPush.body.custom));
			// NEW_TASK lets the target start in its own task, separate from this short-lived
			// activity.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(this, MessageActivity.class));
		}
		finish();
	}

}
