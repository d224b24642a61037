/*
 * Lists the examination items under one parent id and opens an item's detail on tap; the id and a
 * display name come from the intent. initLogTag reads the id before loadSubList runs, and both
 * test it the same way, so with no id only the error panel is shown and no task starts. Otherwise
 * the task fetches the items in the background, fills a two-line list and wires row taps to
 * PhysicalTestDetailActivity.
 */
package com.zalnelix.phone.android.health.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;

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
		// TextUtils.isEmpty is true for both null and "". On this branch listView and
		// loadingLayout stay null, so nothing may touch them without the same check.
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
		// Repeats the test from initLogTag. The task's onPreExecute uses loadingLayout, and this
		// test keeps the task from running when that view was never looked up.
		if (!TextUtils.isEmpty(physicalSubId)) {
			new PhysicalTestSubListTask(this).execute(physicalSubId);
		}
	}

	/**
	 * Loads the items of one examination group (physical_test_items by parent id) into the list; a
	 * row opens the item's detail. Without an answer or items, the empty panel shows.
	 */
	static class PhysicalTestSubListTask extends AsyncTask<String, Void, ArrayList> {
		private final PhysicalTestSubListActivity activity;

		PhysicalTestSubListTask(PhysicalTestSubListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			return YaodianManager.getInstance(activity).getList("physical_test_items", "parent", params[0]);
		}

		@Override
		protected void onPostExecute(final ArrayList result) {
			activity.loadingLayout.setVisibility(View.GONE);
			// A null answer and an empty list are handled alike: the error_layout panel held in
			// emptyLayout is shown.
			if (result == null || result.isEmpty()) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				return;
			}
			activity.listView.setAdapter(new SimpleAdapter(activity, result, android.R.layout.simple_list_item_2,
					new String[] { "name", "desc" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(activity, PhysicalTestDetailActivity.class);
					// The listener holds the same list the adapter shows, so position picks the
					// tapped row's map. Its "id" becomes the detail screen's "physical_id".
					intent.putExtra("physical_id", (String) ((HashMap) result.get(position)).get("id"));
					activity.startActivity(intent);
				}
			});
		}
	}
}
