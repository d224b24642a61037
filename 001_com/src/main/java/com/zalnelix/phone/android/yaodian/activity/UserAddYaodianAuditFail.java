/*
 * Shows a message screen for a failed audit. bindData first shows the "msg_content" of the "data"
 * extra, or empty text, and then loadMessage requests the message detail for "msg_id".
 * AuditFailRequestCallback replaces the text with the fetched content. initViews must run before
 * bindData, because bindData writes to contentView. The action button closes this screen and opens
 * UserAddYaoDian.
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
import com.zalnelix.phone.android.yaodian.R;

import java.text.MessageFormat;
import java.util.HashMap;

public class UserAddYaodianAuditFail extends BaseActivity {

	/**
	 * Written first by bindData and later by AuditFailRequestCallback.show.
	 */
	private TextView contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903324);
		
		setup();
	}
	
	private void setup() {
		initViews();
		bindData();
	}

	private void initViews() {
		setTitle2("");
		initBackButton();
		
		contentView = (TextView) findViewById(2131232188);
		
		TextView nameView = (TextView) findViewById(R.id.user_name);
		// The user name comes from preferences, with an empty string when none is stored.
		nameView.setText("" + PrefUtils.getPref(this, "pref_user_login_username", ""));
		
		Button actionButton = (Button) findViewById(R.id.action);
		actionButton.setText("");
		actionButton.setOnClickListener(new AuditFailButtonClick(this, this));
	}

	private void bindData() {
		HashMap temp = (HashMap) getIntent().getSerializableExtra("data");
		// Without a "data" extra the id stays empty, and the request is still sent.
		String id = "";
		
		if (temp != null) {
			id = (String) temp.get("msg_id");
		}
		if (temp != null) {
			id = (String) temp.get("msg_id");
			// When StringUtils.valid rejects the content, the text is cleared until the fetched
			// content arrives.
			if (StringUtils.valid((String) temp.get("msg_content"), true)) {
				contentView.setText((CharSequence) temp.get("msg_content"));
			} else {
				contentView.setText("");
			}
		} else {
			contentView.setText("");
		}
		loadMessage(id);
		
	}
	
	private void loadMessage(String id){
		// mid is the message id, uid is the stored user id (empty when none is stored), and start
		// is 0.
		String url = MessageFormat.format(
				"http://app-server.example/yaodian.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", id,
				PrefUtils.getPref(this, "pref_user_login_userid", ""), 0);
		// The response reaches AuditFailRequestCallback, whose show puts the content into
		// contentView.
		sendRequest(url, new AuditFailRequestCallback(this));
	}

	/** The button: the add-a-store form again. */
	static class AuditFailButtonClick implements View.OnClickListener {
		private final UserAddYaodianAuditFail activity;

		AuditFailButtonClick(UserAddYaodianAuditFail activity, UserAddYaodianAuditFail context) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// finish() removes this screen, so going back from the form does not return here.
			Intent intent = new Intent(activity, com.zalnelix.phone.android.yaodian.store.activity.UserAddYaoDian.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	static class AuditFailRequestCallback extends MessageDetailCallback {
		private final UserAddYaodianAuditFail activity;

		AuditFailRequestCallback(UserAddYaodianAuditFail activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// Replaces whatever text bindData showed.
			activity.contentView.setText(content);
		}
	}
}
