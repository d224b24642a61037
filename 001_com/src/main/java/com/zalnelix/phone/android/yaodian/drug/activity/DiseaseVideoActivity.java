/*
 * Shows a titled list of disease videos received in the launching intent's "videoList" extra, with
 * each row drawn by DiseaseVideoAdapter. Analytics tracking is paused and resumed with the
 * activity.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DiseaseVideoAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideoSource;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病详情视频列表页面
 */
public class DiseaseVideoActivity extends BaseActivity {
	private List<DiseaseVideoSource> videos = new ArrayList<DiseaseVideoSource>();

	private void initView() {
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new DiseaseVideoAdapter(activity, videos));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_video);
		showTitle("科普视频");
		showBackButton();
		// The serializable extra is cast unchecked and replaces the initial empty list. It must be
		// read before initView, which hands this field to the adapter.
		videos = (List<DiseaseVideoSource>) (getIntent().getSerializableExtra("videoList"));
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

}
