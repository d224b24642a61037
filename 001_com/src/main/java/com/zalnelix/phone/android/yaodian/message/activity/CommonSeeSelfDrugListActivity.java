/*
 * Read-only view of a medication list passed in the "drugList" Intent extra. It reuses the layout
 * of CommonSeeEmployeeDrugListActivity with the bottom bar hidden, shows rows through
 * DrugListAdapter, and reports pause and resume to AnalyticsTracker.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.adapter.DrugListAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.List;

public class CommonSeeSelfDrugListActivity extends BaseActivity {
	private ListView listView;
	private DrugListAdapter adapter;
	private List<DrugList> drugList;
	private Context context;
	private View bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_see_self_druglist);
		context = this;
		initView();
		loadDrugList();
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
		showBackButton();
		showTitle("用药单");
		listView = (ListView) findViewById(R.id.list);
		bottomBar = findViewById(R.id.rl_bottom);
		// Always hidden, so this screen never offers the confirm action that the employee list
		// shows when "isconfirm" is not "1".
		bottomBar.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	private void loadDrugList() {
		// There is no empty check and no price footer here; the extra goes straight to the
		// adapter.
		drugList = (List<DrugList>) getIntent().getSerializableExtra("drugList");
		adapter = new DrugListAdapter(context, drugList);
		listView.setAdapter(adapter);
	}
}
