/*
 * Lets a user correct a store's basic information (name, phone, address) and send it.
 * fillStoreData prefills the fields from the store_name, store_id and store_data extras and shows
 * a placeholder hint wherever a value is missing. Submit checks the form, then either starts the
 * login screen with request 2012 or, if a user id is already stored, calls onActivityResult(2012,
 * RESULT_OK) itself. Both paths meet there: submitParams is filled from the fields and
 * SubmitInfoTask sends it behind a progress dialog, closing the form on success.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.mall.util.KeyboardUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.util.HashMap;

public class BaseInfoCorrectError extends BaseActivity {

	EditText nameEdit;
	private EditText telEdit;
	private EditText addressEdit;
	EditText msgEdit;
	ProgressDialog progressDialog7;

	/**
	 * This field is replaced by the store_data extra in fillStoreData. That extra must be present,
	 * because a missing one leaves null and the following get calls throw.
	 */
	HashMap storeData = new HashMap();
	private String storeName = "";
	String storeId = "";
	/**
	 * Reused across submissions. Each run of the 2012 branch overwrites all thirteen keys, so no
	 * value from an earlier attempt survives.
	 */
	HashMap submitParams = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_shop_basic_info_correct_error);
		initLogTag();
	}

	private void initLogTag()
	{
		// initViews must come first, because fillStoreData writes into the EditTexts that
		// initViews looks up.
		initViews();
		fillStoreData();
	}

	private void initViews() {
		setTitle2("基本信息");
		initBackButton();

		nameEdit = (EditText) findViewById(R.id.name);
		telEdit = (EditText) findViewById(R.id.tel);
		addressEdit = (EditText) findViewById(R.id.address);
		msgEdit = (EditText) findViewById(R.id.message);

		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.button_title);
		btn.setText("提交");

		btn.setOnClickListener(new SubmitClickListener(this));

	}

	private void fillStoreData()
	{
		// The dialog is built here, before any submit can happen, because
		// SubmitInfoTask.onPreExecute shows it.
		progressDialog7 = new ProgressDialog(activity);
		progressDialog7.setMessage("正在提交信息...");
		Intent intent = getIntent();
		storeName = intent.getStringExtra("store_name");
		storeId = intent.getStringExtra("store_id");
		storeData = (HashMap)intent.getSerializableExtra("store_data");

		// A usable name fills the field. Otherwise the field stays empty and shows a placeholder
		// hint in a fixed color; phone and address below follow the same rule.
		if(StringUtils.valid(storeName, true))
			nameEdit.setText(storeName);
		else
		{
			nameEdit.setHintTextColor(0xff4f4f4f);
			nameEdit.setHint("无");
		}

		if(StringUtils.valid((String)storeData.get("tel"), true))
			telEdit.setText((String)storeData.get("tel"));
		else
		{
			telEdit.setHintTextColor(0xff4f4f4f);
			telEdit.setHint("无");
		}

		if(StringUtils.valid((String)storeData.get("address"), true))
			addressEdit.setText((String)storeData.get("address"));
		else
		{
			addressEdit.setHintTextColor(0xff4f4f4f);
			addressEdit.setHint("无");
		}

		// Focus goes to the name field, and the keyboard is requested through
		// KeyboardUtils.showDelayed with a delay of 400.
		nameEdit.requestFocus();
		KeyboardUtils.showDelayed(activity, 400L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled login leaves the form as it is and sends
		// nothing.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 2012) {
				// The user id is read from preferences here, after the login returns, so a fresh
				// sign-in's id is the one that gets sent.
				submitParams.put("uid", PrefUtils.getString(activity, "pref_user_login_userid", ""));
				submitParams.put("store_id", storeId);
				// correct_type is "2" here, while the pharmacist form sends "4". Keys this form
				// has no field for go out as empty strings.
				submitParams.put("correct_type", "2");
				submitParams.put("lat", "");
				submitParams.put("lng", "");
				submitParams.put("other_msg", "");
				submitParams.put("store_name", nameEdit.getText().toString());
				submitParams.put("store_tel", telEdit.getText().toString());
				submitParams.put("store_address", addressEdit.getText().toString());
				submitParams.put("doctor_name", "");
				submitParams.put("doctor_title", "");
				submitParams.put("store_msg", msgEdit.getText().toString());
				submitParams.put("doctor_msg", "");

				// A new task is created for each submission, because an AsyncTask can execute only
				// once.
				SubmitInfoTask task = new SubmitInfoTask(this);
				task.execute();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/** Submit: a signed-in user's correction is sent at once (as after the login, request 2012); others sign in first. */
	static class SubmitClickListener implements android.view.View.OnClickListener {
		private final BaseInfoCorrectError activity;

		SubmitClickListener(BaseInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			// At least one of name or message must hold non-blank text; phone and address alone
			// don't count. For example, an empty name with a message of only spaces shows the
			// toast and stops.
			if (activity.nameEdit.getText().toString().trim().length() == 0 && activity.msgEdit.getText().toString().trim().length() == 0) {
				activity.showShortToast("请填写纠错内容");
				return;
			}
			if (com.zalnelix.phone.android.pubblico.util.PrefUtils.getString(activity, "pref_user_login_userid", "").length() == 0) {
				activity.startActivityForResult(new Intent(activity, com.zalnelix.phone.android.user.activity.UserLogin.class), 2012);
			} else {
				// Calling onActivityResult directly reuses the post-login path. The data argument
				// is null, which the 2012 branch never reads.
				activity.onActivityResult(2012, Activity.RESULT_OK, null);
			}
		}
	}

	/** Sends the correction (MallRequests.submitCorrection); done, the form closes. */
	static class SubmitInfoTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final BaseInfoCorrectError activity;

		SubmitInfoTask(BaseInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.progressDialog7.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.submitCorrection(activity.submitParams);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			activity.progressDialog7.dismiss();
			// On success the activity finishes. On failure the filled form stays, so the user can
			// submit again.
			if (ok) {
				activity.showShortToast("提交成功，感谢您的纠错");
				activity.finish();
			} else {
				activity.showShortToast("提交失败，请重试");
			}
		}
	}
}
