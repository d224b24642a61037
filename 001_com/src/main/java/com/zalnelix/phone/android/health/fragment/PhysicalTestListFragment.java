/*
 * Second tab: lists every lab sheet from one unfiltered request and opens a sheet's item list on
 * tap. onCreateView inflates the layout, looks up the list and panels, then starts
 * PhysicalTestListLoadTask. The task shows the loading panel, fetches in the background and fills
 * a two-line list on the UI thread. A tapped sheet goes to PhysicalTestSubListActivity with the
 * same id and name extras that the first tab's examination items use.
 */
package com.zalnelix.phone.android.health.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.health.activity.PhysicalTestSubListActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.R;

public class PhysicalTestListFragment extends BaseFragment {
	private View rootView;
	ListView listView;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.physical_test_list, null);
		initViews();
		// The views are looked up before the task starts, because its onPreExecute shows
		// loadingLayout.
		loadData();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView
				.findViewById(R.id.physical_test_list);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
	}

	private void loadData() {
		new PhysicalTestListLoadTask(this).execute();
	}

	/** Loads the lab sheets (physical_test_sheets); a sheet opens its indicators. */
	static class PhysicalTestListLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final PhysicalTestListFragment fragment;

		PhysicalTestListLoadTask(PhysicalTestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() {
			fragment.loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return YaodianManager.getInstance(fragment.getActivity()).getList("physical_test_sheets");
		}

		@Override
		protected void onPostExecute(final ArrayList result) {
			fragment.loadingLayout.setVisibility(View.GONE);
			// Two cases end with the error panel: a null answer, or a fragment no longer attached
			// (getActivity() is null, so there is no Context for the adapter). An empty list is
			// not an error; it simply shows no rows.
			if (result == null || fragment.getActivity() == null) {
				fragment.errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			fragment.listView.setAdapter(new SimpleAdapter(fragment.getActivity(), result, android.R.layout.simple_list_item_2,
					new String[] { "name", "desc" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// result is the list behind the adapter, so position picks the tapped sheet.
					HashMap sheet = (HashMap) result.get(position);
					Intent intent = new Intent(fragment.getActivity(), PhysicalTestSubListActivity.class);
					intent.putExtra("physical_sub_id", (String) sheet.get("id"));
					intent.putExtra("physical_sub_name", (String) sheet.get("name"));
					fragment.startActivity(intent);
				}
			});
		}
	}
}
