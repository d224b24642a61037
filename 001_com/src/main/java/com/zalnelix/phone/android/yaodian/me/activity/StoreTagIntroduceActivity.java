/*
 * Shows the store-tag page, setting the title from the "store_name" extra and shifting the circle
 * layout 20 pixels to the right of the description view's x position.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class StoreTagIntroduceActivity extends BaseActivity {

	private TextView description;
	private TextView title;
	private LinearLayout circle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_tag);
		showBackButton();
		showTitle("店铺标签");
		initView();
	}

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

	private void initView() {
		title = (TextView) findViewById(R.id.store_around_yaodian_item_title);
		description = (TextView) findViewById(R.id.tv_store_tag);
		circle = (LinearLayout) findViewById(R.id.ll_circle);
		title.setText(getIntent().getStringExtra("store_name"));
		description.measure(0, 0);
		title.measure(0, 0);
		// Posting defers the move until after layout, so `description.getX()` reflects its
		// laid-out position rather than the value it has before layout.
		circle.post(new Runnable() {

			@Override
			public void run() {
				circle.setX(description.getX() + 20);
			}
		});
	}
}
