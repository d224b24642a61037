package com.zalnelix.phone.android.health.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

public class PhysicalTestDetailActivity extends BaseActivity {

	ListView listView;
	private String physicalId;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physical_test_detail);
		initLogTag();
	}

	private void initLogTag() {
		// initViews has to run first because it reads physicalId, which loadDetail hands to the
		// task.
		initViews();
		loadDetail();
	}

	private void initViews() {
		setTitle2("化验指标详情");
		// This is null when the "physical_id" extra is absent, and it is passed to the task
		// without a check.
		physicalId = getIntent().getStringExtra("physical_id");
		initBackButton();
		listView = (ListView) findViewById(R.id.physical_test_detail_list);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
	}

	private void loadDetail() {
		new PhysicalTestDetailTask(this).execute(physicalId);
	}
}
