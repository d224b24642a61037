/*
 * Collects an order complaint and a contact number and submits them in one signed GET request.
 * onCreate installs the title-bar submit button. initView then reads orderId and phone from the
 * launching intent and finds the two fields, and fillPhone prefills the contact field; fillPhone
 * must run after initView because phoneEdit is null until then. The submit button requires both
 * fields to be non-empty before it sends. A success response closes the screen, while a failed
 * response or a network error keeps it open and shows a toast.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class OrderComplaintActivity extends BaseActivity {
	private String orderId;
	private String phone;
	private EditText complaintEdit;
	private EditText phoneEdit;
	Context mContext;

	private void initView() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		phone = intent.getStringExtra("phone");
		complaintEdit = (EditText) findViewById(R.id.complaint_edit_text);
		phoneEdit = (EditText) findViewById(R.id.order_complaint_phone);

		complaintEdit.setFocusable(true);
		complaintEdit.setFocusableInTouchMode(true);
		// Focus starts in the complaint text so the user can type there right away.
		complaintEdit.requestFocus();
		phoneEdit.setFocusable(true);
		phoneEdit.setFocusableInTouchMode(true);
	}

	private void fillPhone() {
		phoneEdit.setText(phone);
	}

	private void submitComplaint() {
		ProgressDialogUtils.showLoading(activity);
		// Arguments follow orderComplaintUrl in this order: user id, order id, complaint text,
		// contact number; both texts are trimmed first.
		String url = ApiUrls.buildSignedUrl(ApiUrls.orderComplaintUrl, getUserId2(), orderId,
				complaintEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
		LogUtils.e("===" + url);

		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {

				// The loading dialog is dismissed on every outcome (success, server failure or
				// network error) before the toast appears.
				if (JsonResponseParser.isOk(t)) {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("提交成功");
					finish();
				} else {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("提交失败");
				}
			}

			@Override
			public void onError(Exception ex) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("提交失败");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complaint);
		mContext = this;

		showBackButton();
		showTitle("订单投诉");
		showRightTextButton("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Complaint text is checked first, so when both fields are empty only the
				// complaint message is shown.
				if (StringUtils.isEmpty(complaintEdit.getText().toString())) {
					ToastUtils.show("投诉内容不能为空");
				} else if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
					ToastUtils.show("请填写联系方式");
				} else {
					submitComplaint();
				}
			}
		});

		initView();
		fillPhone();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume tracking are paired across these two lifecycle callbacks.
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}
}
