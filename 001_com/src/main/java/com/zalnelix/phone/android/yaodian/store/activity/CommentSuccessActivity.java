/*
 * Shows the page that follows a successful review, with a back button, the title "点评成功" and a
 * share button. The button's clicks go to this activity's onClick, whose body is empty, so a tap
 * does nothing. Analytics tracking is paused and resumed with the activity's lifecycle.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 功能：店点评成功界面
 */

public class CommentSuccessActivity extends BaseActivity implements OnClickListener{

	private LinearLayout shareButton;
	
	private void initView(){
		showBackButton();
		showTitle("点评成功");
		shareButton = (LinearLayout) findViewById(R.id.commented_share_button);
		shareButton.setOnClickListener(this);
	}
	
	private void init(){
		initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaodian_comment_success);
		init();
	}
	
	/**
	 * Paired with the resume call below, so tracking covers only the time the page is visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	@Override
	public void onClick(View v) {
	}
}
