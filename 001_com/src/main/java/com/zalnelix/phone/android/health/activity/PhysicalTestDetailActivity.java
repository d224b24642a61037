/*
 * Shows one item's detail. The id comes from the "physical_id" extra, a background task fetches
 * the item, and its sections fill a two-line list. onCreate inflates the layout, then initViews
 * reads the id and finds the panels before loadDetail starts the task, which needs both.
 */
package com.zalnelix.phone.android.health.activity;

import android.view.View;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;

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
		initViews();
		loadDetail();
	}

	private void initViews() {
		setTitle2("化验指标详情");
		// getStringExtra gives null when the extra is missing, and the value is passed on to the
		// task as it is.
		physicalId = getIntent().getStringExtra("physical_id");
		initBackButton();
		listView = (ListView) findViewById(R.id.physical_test_detail_list);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
	}

	private void loadDetail() {
		// Runs after initViews, because the task shows loadingLayout in onPreExecute and sends
		// physicalId as its only parameter.
		new PhysicalTestDetailTask(this).execute(physicalId);
	}

	/**
	 * Loads one item (physical_test_detail by id) and lists its sections, each a title with its
	 * text; without an answer the error panel shows.
	 */
	static class PhysicalTestDetailTask extends AsyncTask<String, Void, HashMap> {
		private final PhysicalTestDetailActivity activity;

		PhysicalTestDetailTask(PhysicalTestDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected HashMap doInBackground(String... params) {
			return YaodianManager.getInstance(activity).getMap("physical_test_detail", "id", params[0]);
		}

		@Override
		protected void onPostExecute(HashMap result) {
			activity.loadingLayout.setVisibility(View.GONE);
			// The loading panel is hidden first in both outcomes. A null answer, or one whose
			// "sections" value is not an ArrayList (an absent one included), shows the error panel
			// and leaves the list empty.
			if (result == null || !(result.get("sections") instanceof ArrayList)) {
				activity.errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			// The item's "name" replaces the title set in initViews. Each section map feeds
			// "title" to text1 and "content" to text2 of a two-line row.
			activity.setTitle2((String) result.get("name"));
			activity.listView.setAdapter(new SimpleAdapter(activity, (ArrayList) result.get("sections"),
					android.R.layout.simple_list_item_2, new String[] { "title", "content" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
