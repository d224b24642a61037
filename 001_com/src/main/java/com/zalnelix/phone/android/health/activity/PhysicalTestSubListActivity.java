package com.zalnelix.phone.android.health.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

public class PhysicalTestSubListActivity extends BaseActivity {

	ListView listView;
	private String physicalSubId;
	LinearLayout loadingLayout = null;
	LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physical_test_sub_list);
		initLogTag();
		loadSubList();
	}

	private void initLogTag() {
		physicalSubId = getIntent().getStringExtra("physical_sub_id");
		// If "physical_sub_id" is missing or empty, only the error layout is shown. Title, back
		// button and list stay unset.
		if (TextUtils.isEmpty(physicalSubId)) {
			emptyLayout = (LinearLayout) findViewById(R.id.error_layout);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			setTitle2(getIntent().getStringExtra("physical_sub_name"));
			initBackButton();
			listView = (ListView) findViewById(R.id.physical_test_sub_list);
			loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
			emptyLayout = (LinearLayout) findViewById(R.id.error_layout);
		}
	}

	private void loadSubList() {
		// This repeats the emptiness check from initLogTag, so the task never starts without an
		// id.
		if (!TextUtils.isEmpty(physicalSubId)) {
			new PhysicalTestSubListTask(this).execute(physicalSubId);
		}
	}
}
