/*
 * Collects free-text feedback about a store and sends it as a correction. `onCreate` sets the
 * title and the submit button, reads the store's name, id and data from the intent, focuses the
 * input and shows the keyboard after 400 ms. Submit rejects blank text. Without a saved user id it
 * first opens the login screen with request 2012; otherwise it calls `onActivityResult` directly
 * with the same code. `onActivityResult` then fills `submitParams` and runs
 * `SubmitCorrectionTask`, which shows progress, sends the map and closes the form on success.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.mall.util.KeyboardUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.HashMap;

/**
 * 其他信息
 */
public class OtherInfoCorrectError extends BaseActivity {
	EditText inputEdit;
	ProgressDialog progressDialog;
	HashMap storeData = new HashMap();
	String storeName = "";
	String storeId = "";
	/**
	 * Reused on every submit; each submit overwrites the same keys.
	 */
	HashMap submitParams = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_info_correct_error);
		initLogTag();
	}

	private void initLogTag() {
		setupHeader();
		loadIntentData();
	}

	private void setupHeader() {
		setTitle2("其他");
		initBackButton();

		this.inputEdit = ((EditText) findViewById(R.id.inputText));

		findViewById(R.id.layout_apply_refund).setVisibility(View.VISIBLE);
		Button btnApplyRefund = (Button) findViewById(R.id.btnApplyRefund);
		btnApplyRefund.setText("提交");
		btnApplyRefund.setOnClickListener(new SubmitCorrectionClickListener(this));
	}

	private void loadIntentData() {
		// Created here because `SubmitCorrectionTask` shows and dismisses it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在提交信息...");

		Intent intent = getIntent();
		this.storeName = intent.getStringExtra("store_name");
		this.storeId = intent.getStringExtra("store_id");
		this.storeData = ((HashMap) intent.getSerializableExtra("store_data"));

		this.inputEdit.requestFocus();
		KeyboardUtils.showDelayed(this, 400L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than `RESULT_OK` are ignored entirely, whatever their request code.
		if (RESULT_OK == resultCode) {
			if (requestCode == 2012) {
				this.submitParams.put("uid", getUserId2());
				this.submitParams.put("store_id", this.storeId);
				this.submitParams.put("correct_type", "5");
				// Fields this form does not collect are sent as empty strings.
				this.submitParams.put("lat", "");
				this.submitParams.put("lng", "");
				// The text is read at submit time and sent untrimmed, though the emptiness check
				// trims it.
				this.submitParams.put("other_msg", this.inputEdit.getText()
						.toString());
				this.submitParams.put("store_name", this.storeName);
				this.submitParams.put("store_tel", "");
				this.submitParams.put("store_address",
						this.storeData.get("address"));
				this.submitParams.put("doctor_name", "");
				this.submitParams.put("doctor_title", "");
				this.submitParams.put("store_msg", "");
				this.submitParams.put("doctor_msg", "");
				new SubmitCorrectionTask(this).execute(new Void[0]);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	/** Submit: a signed-in user's correction is sent at once (as after the login, request 2012); others sign in first. */
	static class SubmitCorrectionClickListener implements android.view.View.OnClickListener {
		private final OtherInfoCorrectError activity;

		SubmitCorrectionClickListener(OtherInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			if (activity.inputEdit.getText().toString().trim().length() == 0) {
				activity.showShortToast("请填写纠错内容");
				return;
			}
			// A user counts as signed in when the "pref_user_login_userid" preference is
			// non-empty.
			if (com.zalnelix.phone.android.pubblico.util.PrefUtils.getString(activity, "pref_user_login_userid", "").length() == 0) {
				activity.startActivityForResult(new Intent(activity, com.zalnelix.phone.android.user.activity.UserLogin.class), 2012);
			} else {
				// Calling `onActivityResult` directly sends a signed-in user's correction through
				// the same path used after a login.
				activity.onActivityResult(2012, Activity.RESULT_OK, null);
			}
		}
	}

	/** Sends the correction (MallRequests.submitCorrection); done, the form closes. */
	static class SubmitCorrectionTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final OtherInfoCorrectError activity;

		SubmitCorrectionTask(OtherInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.submitCorrection(activity.submitParams);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			activity.progressDialog.dismiss();
			// On failure the form stays open with its text, so the user can submit again.
			if (ok) {
				activity.showShortToast("提交成功，感谢您的纠错");
				activity.finish();
			} else {
				activity.showShortToast("提交失败，请重试");
			}
		}
	}
}
