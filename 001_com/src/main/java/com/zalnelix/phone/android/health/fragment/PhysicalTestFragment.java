/*
 * First tab: an expandable list of examination groups of the "food" kind, each with its items,
 * plus a search box with name suggestions. onCreateView checks the network type: offline it only
 * sets up the error panel for a retry, and online it runs initList and then loadData. initList
 * builds the search box and a SimpleExpandableListAdapter over groupData and childData, which
 * PhysicalTestLoadTask later refills in place. A tapped item opens PhysicalTestSubListActivity,
 * and a search opens PhysicalTestList with the word.
 */
package com.zalnelix.phone.android.health.fragment;

import android.os.AsyncTask;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.health.activity.PhysicalTestSubListActivity;
import com.zalnelix.phone.android.yaodian.activity.PhysicalTestList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

public class PhysicalTestFragment extends BaseFragment {
	private View rootView;
	ExpandableListView expandableListView;
	SimpleExpandableListAdapter adapter;
	/**
	 * initList hands both lists to the adapter, and PhysicalTestLoadTask refills them in place.
	 * Entry i of childData is the item list of group i.
	 */
	ArrayList groupData = new ArrayList();
	ArrayList childData = new ArrayList();
	/**
	 * loadData sets this before it starts the task, and the task's background step reads it.
	 */
	YaodianManager yaodianData = null;
	int counter = 0;
	String loadingText = "加载数据中...";

	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;
	private TextView errorText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.physical_test, null);

		// A network type of 0 takes the offline branch. There only the error panel and its retry
		// listener are set up, and initList and loadData wait for a tap.
		int netWorkState = NetworkChangeReceiver.getNetworkType();
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
		if (netWorkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new RetryClickListener(this));
			errorText = (TextView) errorLayout
					.findViewById(R.id.error_message_box);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			// initList must come first. loadData hides expandableListView, and the task later
			// notifies adapter; both are created in initList.
			initList();
			loadData();
		}
		return rootView;
	}

	final void loadData() {
		yaodianData = YaodianManager.getInstance(getActivity());
		// The task has no onPreExecute, so loadData itself shows the loading panel and hides the
		// list. onPostExecute reverses both when the load succeeds.
		loadingLayout.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
		new PhysicalTestLoadTask(this).execute("first", "food");
	}

	final void initList() {
		initSearch();
		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.physical_test_expandablelist);
		// Group rows and child rows share these view ids and the "name"/"count" keys.
		int[] childTo = { R.id.physical_test_item_name,
				R.id.physical_test_item_count };
		// 生成适配器的Item和动态数组对应的元素
		adapter = new SimpleExpandableListAdapter(getActivity(), groupData,
				R.layout.expand_group, new String[] { "name", "count" }, childTo,
				childData, R.layout.physical_test_child, new String[] {
						"name", "count" }, childTo);
		// 设置适配器
		expandableListView.setAdapter(adapter);

		expandableListView
				.setOnGroupClickListener(new GroupClickListener(this));
		expandableListView.setOnChildClickListener(new ChildClickListener(this));
	}

	DataManager searchSource = null;

	public String[] getSearchItems() {
		// The manager is looked up once and kept in searchSource. The names are requested again on
		// every call.
		if (searchSource == null) {
			searchSource = DataManager.getInstance(getActivity());
		}
		return searchSource.getNames("0");
	}

	private void initSearch() {

		AutoCompleteTextView search = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_search);
		search.setHint("体检项目、注意事项、参考值...");
		ImageView searhButton = (ImageView) rootView
				.findViewById(R.id.search_button);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_dropdown_item_1line, getSearchItems());
		// Suggestions appear from the first typed character.
		search.setThreshold(1);
		search.setAdapter(adapter);
		search.setOnItemClickListener(new SearchItemClickListener(this,
				searhButton));
		searhButton.setClickable(true);
		searhButton.setOnClickListener(new SearchButtonClickListener(this,
				search, adapter));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request code 1000 goes on to ActivityResultHandler; any other
		// result stops at the base class.
		if (requestCode == 1000
				&& resultCode == Activity.RESULT_OK) {
			ActivityResultHandler.getInstance().handle(data);
		}
	}

	/** With a network back, the page loads. */
	static class RetryClickListener implements View.OnClickListener {
		private final PhysicalTestFragment fragment;

		RetryClickListener(PhysicalTestFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Follows the online path of onCreateView: it builds the list, the search box and a
			// new adapter, then loads.
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.initList();
			fragment.loadData();
		}
	}

	/**
	 * Loads the examination groups of a kind, each with its items ("children"), from the older
	 * server (physical_test_menu).
	 */
	static class PhysicalTestLoadTask extends AsyncTask<String, Void, ArrayList> {
		private final PhysicalTestFragment fragment;

		PhysicalTestLoadTask(PhysicalTestFragment fragment) {
			this.fragment = fragment;
		}

		/** params: the level ("first") and the kind. */
		@Override
		protected ArrayList doInBackground(String... params) {
			return fragment.yaodianData.getList("physical_test_menu", "type", params[1]);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			fragment.loadingLayout.setVisibility(View.GONE);
			// On null the list stays hidden, the error panel shows, and the earlier groups are
			// kept.
			if (result == null) {
				fragment.errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			// The lists are cleared and refilled, not replaced, because the adapter holds these
			// same list objects. notifyDataSetChanged then redraws them.
			fragment.groupData.clear();
			fragment.childData.clear();
			for (Object group : result) {
				fragment.groupData.add(group);
				Object items = ((HashMap) group).get("children");
				// A group without a "children" list gets an empty one. childData then keeps one
				// entry per group, so the adapter and ChildClickListener can index it by group
				// position.
				fragment.childData.add(items instanceof ArrayList ? items : new ArrayList());
			}
			fragment.expandableListView.setVisibility(View.VISIBLE);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		GroupClickListener(PhysicalTestFragment fragment) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning false leaves the click to the list, which expands or collapses the group.
			return false;
		}
	}

	/** An examination item opens its list of indicators. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final PhysicalTestFragment fragment;

		ChildClickListener(PhysicalTestFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The item is read from childData, the same lists the adapter shows, so the two
			// positions match the tapped row.
			HashMap item = (HashMap) ((ArrayList) fragment.childData.get(groupPosition)).get(childPosition);
			Intent intent = new Intent(fragment.getActivity(), PhysicalTestSubListActivity.class);
			intent.putExtra("physical_sub_id", (String) item.get("id"));
			intent.putExtra("physical_sub_name", (String) item.get("name"));
			fragment.startActivity(intent);
			// Returning true marks the click as handled.
			return true;
		}
	}

	/** Searches the examination items for a word (the list of the older screens). */
	static void search(PhysicalTestFragment fragment, String word) {
		// Blank input, including spaces only, starts nothing. Other input is trimmed, so "
		// glucose " is sent as "glucose".
		if (word.trim().length() == 0) {
			return;
		}
		HashMap data = new HashMap();
		data.put("type", "search");
		data.put("name", word.trim());
		data.put("currentTab", "food");
		Intent intent = new Intent(fragment.getActivity(), PhysicalTestList.class);
		// HashMap is Serializable, so the whole map travels in the "data" extra.
		intent.putExtra("data", data);
		fragment.startActivity(intent);
	}

	static class SearchItemClickListener implements AdapterView.OnItemClickListener {
		private final PhysicalTestFragment fragment;

		SearchItemClickListener(PhysicalTestFragment fragment, ImageView searchButton) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The picked suggestion's text is searched at once, without the button.
			search(fragment, String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	static class SearchButtonClickListener implements View.OnClickListener {
		private final PhysicalTestFragment fragment;
		private final AutoCompleteTextView input;

		SearchButtonClickListener(PhysicalTestFragment fragment, AutoCompleteTextView input, ArrayAdapter adapter) {
			this.fragment = fragment;
			this.input = input;
		}

		@Override
		public void onClick(View v) {
			search(fragment, input.getText().toString());
		}
	}
}
