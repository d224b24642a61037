/*
 * Shows a failed store verification message to the logged-in user and offers to redo the
 * correction. The "data" extra, a map, supplies the message id and the texts for the audit note
 * and the message body. The message id, the stored user id and a start of 0 form the detail
 * request URL, and the request's callback replaces the body text when the answer arrives. The
 * button opens BaseInfoCorrectError and closes this screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.mall.activity.BaseInfoCorrectError;
import android.content.Intent;
import android.view.View;
import com.zalnelix.phone.android.yaodian.helper.MessageDetailCallback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;

import java.text.MessageFormat;
import java.util.HashMap;

public class CorrectAuditFail extends BaseActivity {

	private TextView auditInfoView;
	private TextView msgContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903324);
		
		initLogTag();
	}
	
	private void initLogTag() {
		initViews();
		loadMessage();
	}
	
	private void initViews() {
		setTitle2("店铺认证");
		initBackButton();
		
		auditInfoView = (TextView) findViewById(2131232189);
		msgContentView = (TextView) findViewById(2131232188);
		
		TextView headView = (TextView) findViewById(2131232187);
		// The stored username defaults to empty, so without a saved name the greeting shows no
		// name.
		headView
				.setText("亲爱的 "
						+ PrefUtils.getString(this, "pref_user_login_username",
								""));
		
		Button btnNearby = (Button) findViewById(2131231850);
		btnNearby.setText("重新纠错");
		btnNearby.setOnClickListener(new ReCorrectClickListener(this));
		
	}
	
	private void loadMessage() {
		// Stays empty when no extra came, so the request is still sent with an empty mid.
		String msgId = "";
		HashMap data = (HashMap) getIntent().getSerializableExtra("data");
		if (data != null) {
			// A map without "msg_id" sets msgId to null, which MessageFormat writes as "null" in
			// the URL.
			msgId = (String) data.get("msg_id");
			
			// Values StringUtils rejects are shown as empty text.
			if (StringUtils.valid((String) data.get("audit_info"), true)) {
				auditInfoView.setText((CharSequence) data.get("audit_info"));	
			} else {
				auditInfoView.setText("");
			}
			
			if (StringUtils.valid((String) data.get("msg_content"), true)) {
				msgContentView.setText((CharSequence) data.get("msg_content"));
			} else {
				msgContentView.setText("");
			}
		} else {
			auditInfoView.setText("");
			msgContentView.setText("");
		}
		
		requestMessageDetail(msgId);
	}
	
	private void requestMessageDetail(String msgId) {
		String uid = PrefUtils.getString(this,
				"pref_user_login_userid", "");
		int startId = 0;
		// MessageFormat fills {0}, {1} and {2} in order with mid, uid and start.
		String url = MessageFormat.format(
				"http://api.drugstore.example/index.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", msgId,
				uid, startId);
		sendRequest(url, new MessageDetailFailCallback(this));
	}

	/** The button: 重新纠错: the store information form again. */
	static class ReCorrectClickListener implements View.OnClickListener {
		private final CorrectAuditFail activity;

		ReCorrectClickListener(CorrectAuditFail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, BaseInfoCorrectError.class);
			activity.startActivity(intent);
			// Finishing removes this screen, so pressing back from the form does not return here.
			activity.finish();
		}
	}

	static class MessageDetailFailCallback extends MessageDetailCallback {
		private final CorrectAuditFail activity;

		MessageDetailFailCallback(CorrectAuditFail activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// The fetched detail overwrites the msg_content text that loadMessage set.
			activity.msgContentView.setText(content);
		}
	}
}
