/*
 * Lets a user correct a store's pharmacist information and send it. fillStoreData prefills the
 * pharmacist name from store_data and the store name from store_name, and shows placeholder hints
 * where values are missing. Submit checks the form, then either starts the login screen with
 * request 2012 or, if a user id is stored, calls onActivityResult(2012, RESULT_OK) itself. There
 * submitParams is filled and DoctorSubmitInfoTask sends it behind a progress dialog, closing the
 * form on success.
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
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.util.HashMap;

public class DoctorInfoCorrectError extends BaseActivity
{

	ProgressDialog progressDialog9;
	/**
	 * Replaced by the store_data extra in fillStoreData. That extra must be present, because its
	 * name and address are read from it.
	 */
	HashMap storeData = new HashMap();
	EditText nameEdit;
	private EditText titleEdit;
	EditText storeNameEdit;
	EditText msgEdit;
	private String storeName = "";
	String storeId = "";
	/**
	 * Reused across submissions. Each run of the 2012 branch overwrites all thirteen keys.
	 */
	HashMap submitParams = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_shop_doctor_info_correct_error);

		initLogTag();
	}

	private void initLogTag()
	{
		// initViews must come first, because fillStoreData writes into the EditTexts that
		// initViews looks up.
		initViews();
		fillStoreData();
	}

	private void initViews()
	{
		setTitle2("药剂师错误");
		initBackButton();

		nameEdit = (EditText) findViewById(R.id.doctor_name);
		titleEdit = (EditText) findViewById(R.id.title);
		storeNameEdit = (EditText) findViewById(R.id.store_name);
		msgEdit = (EditText) findViewById(R.id.message);

		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.button_title);
		btn.setText("提交");

		btn.setOnClickListener(new DoctorSubmitClickListener(this));
	}

	private void fillStoreData()
	{
		// Built before any submit, because DoctorSubmitInfoTask.onPreExecute shows it.
		progressDialog9 = new ProgressDialog(activity);
		progressDialog9.setMessage("正在提交信息...");
		Intent intent = getIntent();
		storeName = intent.getStringExtra("store_name");
		storeId = intent.getStringExtra("store_id");
		storeData = (HashMap) intent.getSerializableExtra("store_data");

		// A usable pharmacist name fills the field. Otherwise the field stays empty and shows a
		// placeholder hint.
		if (StringUtils.valid((String) storeData.get("pharmacist_name"), true))
			nameEdit.setText((String) storeData.get("pharmacist_name"));
		else
		{
			nameEdit.setHintTextColor(0xff4f4f4f);
			nameEdit.setHint("无");
		}

		// The title field is never prefilled, and its text is not sent: doctor_title always goes
		// out empty.
		titleEdit.setHintTextColor(0xff4f4f4f);
		titleEdit.setHint("无");

		if(StringUtils.valid(storeName, true))
			storeNameEdit.setText(storeName);
		else
		{
			storeNameEdit.setHintTextColor(0xff4f4f4f);
			storeNameEdit.setHint("无");
		}

		// Focus goes to the pharmacist name, and the keyboard is requested through
		// KeyboardUtils.showDelayed with a delay of 400.
		nameEdit.requestFocus();
		KeyboardUtils.showDelayed(activity, 400L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled login sends nothing.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 2012)
			{
				// The uid comes from getUserId2, while the submit check reads the user id from
				// preferences.
				submitParams.put("uid", getUserId2());
				submitParams.put("store_id", storeId);
				// correct_type is "4" here, while the basic-info form sends "2". Keys without a
				// field go out as empty strings.
				submitParams.put("correct_type", "4");
				submitParams.put("lat", "");
				submitParams.put("lng", "");
				submitParams.put("other_msg", "");
				submitParams.put("store_name", storeNameEdit.getText().toString());
				submitParams.put("store_tel", "");
				// The store address is sent as it came in store_data, not from any field.
				submitParams.put("store_address", storeData.get("address"));
				submitParams.put("doctor_name", nameEdit.getText().toString());
				submitParams.put("doctor_title", "");
				submitParams.put("store_msg", "");
				submitParams.put("doctor_msg", msgEdit.getText().toString());

				// A new task is created for each submission, because an AsyncTask can execute only
				// once.
				DoctorSubmitInfoTask task = new DoctorSubmitInfoTask(this);
				task.execute();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/** Submit: a signed-in user's correction is sent at once (as after the login, request 2012); others sign in first. */
	static class DoctorSubmitClickListener implements android.view.View.OnClickListener {
		private final DoctorInfoCorrectError activity;

		DoctorSubmitClickListener(DoctorInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			// Either the pharmacist name or the message must hold non-blank text. The store name
			// alone doesn't count.
			if (activity.nameEdit.getText().toString().trim().length() == 0 && activity.msgEdit.getText().toString().trim().length() == 0) {
				activity.showShortToast("请填写纠错内容");
				return;
			}
			if (com.zalnelix.phone.android.pubblico.util.PrefUtils.getString(activity, "pref_user_login_userid", "").length() == 0) {
				activity.startActivityForResult(new Intent(activity, com.zalnelix.phone.android.user.activity.UserLogin.class), 2012);
			} else {
				// Calling onActivityResult directly reuses the post-login path with null data,
				// which the 2012 branch never reads.
				activity.onActivityResult(2012, Activity.RESULT_OK, null);
			}
		}
	}

	/** Sends the correction (MallRequests.submitCorrection); done, the form closes. */
	static class DoctorSubmitInfoTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final DoctorInfoCorrectError activity;

		DoctorSubmitInfoTask(DoctorInfoCorrectError activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.progressDialog9.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return com.zalnelix.phone.android.mall.business.MallRequests.submitCorrection(activity.submitParams);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			activity.progressDialog9.dismiss();
			// On success the activity finishes. On failure the form stays filled, so the user can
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
