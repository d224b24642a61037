/*
 * Confirmation screen shown after a submission. Its buttons open goods search, which is brought
 * forward with CLEAR_TOP, or return to MainActivity; the back key also returns there. Tapping the
 * hotline text opens a confirm dialog that dials the service number.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 功能：提交成功页面
 */
public class SubmitSuccessActivity extends BaseActivity {
	private ConfirmDialog dialog;

	private void initView() {
		TextView call = (TextView) findViewById(R.id.tv_call);

		findViewById(R.id.bt_search_goods).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SearchGoodsActivity.class);
						// If SearchGoodsActivity is already in the task, the activities above it
						// are finished and it is brought forward.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
		findViewById(R.id.bt_go_home).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goHome();
					}
				});
		call.setText("客服热线：" + getServicePhone2());
		findViewById(R.id.tv_call).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showCallDialog(getServicePhone2());
					}
				});
	}

	private void goHome() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("checkHome", "1");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first, then goHome starts MainActivity.
		super.onBackPressed();
		goHome();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_success);
		showTitle("提交成功");
		initView();
	}

	private void showCallDialog(final String phone) {
		// Any earlier dialog is dismissed so that only one is ever shown, and the field always
		// holds the current dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new ConfirmDialog(context);
		dialog.setMessage((CharSequence) ("拨打客服热线：" + phone));
		dialog.setConfirmText("拨打");
		dialog.setConfirmListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The number is dialled only when it is non-empty, but the dialog closes either
				// way. The outer field is used because the callback's parameter shadows it.
				if (!StringUtils.isEmpty(phone)) {
					ActivityLauncher.dialPhone(context, phone);
				}
				SubmitSuccessActivity.this.dialog.dismiss();
			}
		});
		dialog.show();
	}
}
