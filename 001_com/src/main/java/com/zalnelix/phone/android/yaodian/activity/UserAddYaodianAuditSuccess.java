/*
 * Shows a message screen for a successful audit. bindData attaches the button listener, shows the
 * "msg_content" of the "data" extra or empty text, and then loadMessage requests the detail for
 * "msg_id". AuditSuccessRequestCallback overwrites the text with the fetched content. initViews
 * must run first, because it assigns actionButton and contentView, which bindData uses. The button
 * opens AroundHospital and closes this screen.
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

public class UserAddYaodianAuditSuccess extends BaseActivity {
	
	/**
	 * Assigned in initViews; its listener is attached in bindData.
	 */
	private Button actionButton;
	
	private TextView contentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903325);
		
		setup();
	}

	private void setup() {
		initViews();
		bindData();
	}

	private void initViews() {
		setTitle2("");
		
		initBackButton();
		
		TextView nameView = (TextView) findViewById(R.id.user_name);
		contentView = (TextView) findViewById(2131231114);
		// The user name comes from preferences, with an empty string when none is stored.
		nameView.setText("" + PrefUtils.getPref(this, "pref_user_login_username", ""));
		actionButton = (Button) findViewById(R.id.action);
	}
	
	private void bindData(){
		HashMap temp = (HashMap) getIntent().getSerializableExtra("data");
		// Without a "data" extra the id stays empty, and the request is still sent.
		String id = "";
		
		if (temp != null) {
			id = (String) temp.get("msg_id");
		}
		AuditSuccessButtonClick buttonclick = new AuditSuccessButtonClick(UserAddYaodianAuditSuccess.this, this, temp);
		actionButton.setOnClickListener(buttonclick);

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
		// uid here is the inherited userId field, not the preference used by the other message
		// screens; start is 0.
		String url = MessageFormat.format(
				"http://app-server.example/yaodian.php?mod=station_msg_detail&mid={0}&uid={1}&start={2}", id, userId,
				0);
		// The response reaches AuditSuccessRequestCallback, which writes the content into
		// contentView.
		sendRequest(url, new AuditSuccessRequestCallback(this));
	}

	/** The button: nearby pharmacies. */
	static class AuditSuccessButtonClick implements View.OnClickListener {
		private final UserAddYaodianAuditSuccess activity;

		AuditSuccessButtonClick(UserAddYaodianAuditSuccess activity, UserAddYaodianAuditSuccess context, HashMap data) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// finish() removes this screen, so going back from the nearby list does not return
			// here.
			activity.startActivity(new Intent(activity, AroundHospital.class));
			activity.finish();
		}
	}

	static class AuditSuccessRequestCallback extends MessageDetailCallback {
		private final UserAddYaodianAuditSuccess activity;

		AuditSuccessRequestCallback(UserAddYaodianAuditSuccess activity) {
			this.activity = activity;
		}

		@Override
		protected void show(String content) {
			// Replaces whatever text bindData showed.
			activity.contentView.setText(content);
		}
	}
}
