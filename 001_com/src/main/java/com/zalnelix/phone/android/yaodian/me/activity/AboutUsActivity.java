/*
 * Shows an about-us screen whose four rows open the company intro, the website, the phone dialer
 * and the user agreement. The intro and agreement rows use the in-app web page with no share
 * option. The website row hands off to another app. Analytics tracking follows the activity's
 * pause and resume.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;

public class AboutUsActivity extends BaseActivity {

	private void initView() {
		TextView tvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
		TextView tvOfficialWebsite = (TextView) findViewById(R.id.tv_official_website);

		RelativeLayout rlIntroduction = (RelativeLayout) findViewById(R.id.rl_introduction);
		RelativeLayout rlWebsite = (RelativeLayout) findViewById(R.id.rl_website);
		RelativeLayout rlServicePhone = (RelativeLayout) findViewById(R.id.rl_service_phone);
		RelativeLayout rlLicence = (RelativeLayout) findViewById(R.id.rl_licence);

		rlIntroduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.openWebNoShare(activity, "公司介绍", ApiUrls.companyIntroUrl);
			}
		});

		tvOfficialWebsite.setText("drugstore.example");
		rlWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://drugstore.example/");
				// An implicit ACTION_VIEW intent, so the site opens in whichever outside app
				// handles web links.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});

		tvServicePhone.setText(getServicePhone2());
		rlServicePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getServicePhone2 is called again on each click rather than reusing the shown
				// text.
				ActivityLauncher.dialPhone(activity, getServicePhone2());
			}
		});

		rlLicence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.openWebNoShare(activity, "注册用户协议", ApiUrls.registeredUserAgreementUrl);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView runs, or every findViewById lookup there returns
		// null.
		setContentView(R.layout.activity_about_us);
		showTitle("关于我们");
		showBackButton();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeTracking in onResume, so tracking stops whenever this screen is
		// paused.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
}
