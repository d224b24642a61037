package com.zalnelix.phone.android.mall.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.mall.util.KeyboardUtil;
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
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setMessage("正在提交信息...");

		Intent intent = getIntent();
		this.storeName = intent.getStringExtra("store_name");
		this.storeId = intent.getStringExtra("store_id");
		this.storeData = ((HashMap) intent.getSerializableExtra("store_data"));

		this.inputEdit.requestFocus();
		KeyboardUtil.showDelayed(this.context, 400L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (-1 == resultCode) {
			if (requestCode == 2012) {
				this.submitParams.put("uid", getUserId2());
				this.submitParams.put("store_id", this.storeId);
				this.submitParams.put("correct_type", "5");
				this.submitParams.put("lat", "");
				this.submitParams.put("lng", "");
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

}
