/*
 * Shows the review state of a profile-change request from the intent extras status, reason and
 * from by making one of three prebuilt views visible. setupViews reads the extras, wires the back
 * button and the re-edit link, and picks the view. onActivityResult later switches the rejected
 * view to the pending view when the edit page returns. setupViews must run after setContentView
 * and the context assignment in onCreate, because it looks up views and the link click uses
 * context.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 *
 * 修改个人资料申请状态 页面
 */
public class UpdateEmployeeInfoStatusActivity extends BaseActivity {

	/**
	 * Assigned in onCreate; the re-edit link uses it to build the intent for
	 * UpdateEmployeeInfoActivity.
	 */
	private Context context;

	private View examineIngView;//审核中

	private View examineNoPassView;//不通过

	private View examinePassView;//审核通过

	private TextView noPassReasonView;

	private TextView goReUpdateView;

	private String status;

	private String reason;

	private String from;

	private void setupViews() {
		showTitle("审核状态");

		// The status values "0", "1" and "2" select the passed, pending and rejected views; any
		// other value leaves all three views untouched.
		status = getIntent().getStringExtra("status");
		reason = getIntent().getStringExtra("reason");
		from = getIntent().getStringExtra("from");

		setBackListener(new OnClickListener() {
			public void onClick(View v) {
				//from为"ggg"时返回RESULT_OK后关闭本页面
				if (StringUtils.isNotEmpty(from) && from.equals("ggg")) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Any other from, including null or empty, closes without setting a result.
					finish();
				}
			}
		});

		examineIngView = findViewById(R.id.examine_ing_view);
		examineNoPassView = findViewById(R.id.examine_no_pass_view);
		examinePassView = findViewById(R.id.examine_pass_view);
		noPassReasonView = (TextView) findViewById(R.id.no_pass_reason);
		goReUpdateView = (TextView) findViewById(R.id.go_re_update);

		// setFlags replaces all paint flags with the underline flag alone, so antialiasing has to
		// be turned back on by the next line.
		goReUpdateView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		goReUpdateView.getPaint().setAntiAlias(true);//抗锯齿

		if ("0".equals(status)) {
			//审核通过，请求接口，不处理返回结果
			examinePassView.setVisibility(View.VISIBLE);
			// Only the passed state sends this request; the signed URL is built from the userId
			// field inherited from BaseActivity.
			String url = ApiUrls.buildSignedUrl(ApiUrls.isLookUrl, userId);
			LogUtils.w("url===" + url);
			HttpClient2.get2(url, null);
		} else if ("1".equals(status)) {
			examineIngView.setVisibility(View.VISIBLE);
		} else if ("2".equals(status)) {
			examineNoPassView.setVisibility(View.VISIBLE);
			// For example, reason "X" displays "原因：X，".
			noPassReasonView.setText("原因：" + reason + "，");
		}

		goReUpdateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is opened with from "2" under request code 1000, which onActivityResult
				// checks for.
				Intent in = new Intent(context, UpdateEmployeeInfoActivity.class);
				in.putExtra("from", "2");
				startActivityForResult(in, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code 1000 and the result code 1001 must match; any other result leaves
		// the views as they are.
		if (requestCode == 1000 && resultCode == 1001) {
			//切换为审核中状态
			examineNoPassView.setVisibility(View.GONE);
			examineIngView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_employee_info_status);
		context = this;

		// Runs last because it needs the layout and context set above.
		setupViews();
	}


}
