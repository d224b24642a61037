/*
 * Shows a successful store verification message and offers a way to nearby pharmacies. It follows
 * the same steps as CorrectAuditFail: the "data" extra gives the message id and body, the id and
 * the stored user id build the detail request, and the callback overwrites the body when the
 * answer returns. The button opens AroundHospital and finishes this screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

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

public class CorrectAuditSuccess extends BaseActivity {

	private TextView msgContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903325);

		initLogTag();
	}

	private void initLogTag() {
		initViews();
		loadMessage();
	}

	private void initViews() {
		setTitle2("店铺认证");
		initBackButton();

		TextView headView = (TextView) findViewById(2131232187);
		msgContentView = (TextView) findViewById(2131231114);
		headView.setText("亲爱的 "
				+ PrefUtils.getString(this, "pref_user_login_username", ""));

		Button btnNearby = (Button) findViewById(2131231850);
		btnNearby.setText("去周边药店看看");
		btnNearby.setOnClickListener(new GoNearbyClickListener(this));
	}

	private void loadMessage() {
		String msgId = "";
		HashMap data = (HashMap) getIntent().getSerializableExtra("data");
		if (data != null) {
			// A missing "msg_id" gives null, which the URL carries as "null"; with no extra at
			// all, msgId stays the empty string.
			msgId = (String) data.get("msg_id");

			if (StringUtils.valid((String) data.get("msg_content"), true)) {
				msgContentView.setText((CharSequence) data.get("msg_content"));
			} else {
				msgContentView.setText("");
			}
		} else {
			msgContentView.setText("");
		}

		requestMessageDetail(msgId);
	}

	private void requestMessageDetail(String msgId) {
		String uid = PrefUtils.getString(this,
				"pref_user_login_userid", "");
		int startId = 0;
		String url = MessageFormat.format(
				"http://api.drugstore.example/index.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", msgId, uid, startId);
		// The callback writes the fetched detail into this screen's body view.
		sendRequest(url, new MessageDetailSuccessCallback(this));
	}

	/** The button: nearby pharmacies. */
	static class GoNearbyClickListener implements View.OnClickListener {
		private final CorrectAuditSuccess activity;

		GoNearbyClickListener(CorrectAuditSuccess activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, AroundHospital.class));
			// Finishing means that pressing back from the nearby list leaves the app's previous
			// screen rather than returning here.
			activity.finish();
		}
	}

	static class MessageDetailSuccessCallback extends MessageDetailCallback {
		private final CorrectAuditSuccess activity;

		MessageDetailSuccessCallback(CorrectAuditSuccess activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			activity.msgContentView.setText(content);
		}
	}
}
