/*
 * Confirmation screen shown after a successful payment. It sets fixed tip text, and its button
 * opens the signed order-list page in a web view without sharing. onCreate sets mContext before
 * initViews because the button listener uses it, then asks RedCircleManager to fetch using the
 * stored user id. onPause and onResume pause and resume analytics tracking in pairs.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

/**
 * 就诊通支付成功界面
 */
public class JZTPaySuccessActivity extends BaseActivity {

	private TextView tip1View;
	private TextView tip2View;
	private Button viewOrderButton;
	private Context mContext;

	private void initViews() {
		showBackButton();
		showTitle("支付成功");//支付成功
		viewOrderButton = (Button) findViewById(R.id.bt_view_order);
		// A tap records an analytics event and then opens the order list; the URL is signed with
		// the current userId.
		viewOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(mContext, "查看订单点击量", "");
				ActivityLauncher
						.openWebNoShare(
								mContext,
								"就诊订单",
								ApiUrls.buildSignedUrl(ApiUrls.orderListPageUrl,
										userId));
			}
		});

		tip1View = (TextView) findViewById(R.id.tv_tip1);
		tip2View = (TextView) findViewById(R.id.tv_tip2);
		tip1View.setText("就诊通医生会尽快给您答复，请您");//就诊通医生会尽快给您答复，请您
		tip2View.setText("耐心等待！");//耐心等待！
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// Must be set before initViews, since the click listener built there passes mContext to
		// the analytics and launcher calls.
		mContext = this;
		initViews();
		// The user id is read from preferences under "pref_user_userid", not from the userId field
		// used for the order URL.
		RedCircleManager.getInstance().fetchRedCircle(
				PrefsUtils
						.getString2("pref_user_userid"),
				"", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeTracking in onResume, so each visible period of the screen is tracked.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
}
