package com.zalnelix.phone.android.health.fragment;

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
import com.zalnelix.phone.android.yaodian.handler.ActivityResultHandler;

import java.util.ArrayList;

public class PhysicalTestFragment extends BaseFragment {
	private View rootView;
	ExpandableListView expandableListView;
	SimpleExpandableListAdapter adapter;
	ArrayList groupData = new ArrayList();
	ArrayList childData = new ArrayList();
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

		int netWorkState = NetworkChangeReceiver.getNetworkState();
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
		// A network state of 0 shows only the error box with a retry listener. initList and
		// loadData are skipped, so expandableListView stays null on this path.
		if (netWorkState == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			errorLayout.setOnClickListener(new RetryClickListener(this));
			errorText = (TextView) errorLayout
					.findViewById(R.id.error_message_box);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			initList();
			loadData();
		}
		return rootView;
	}

	/**
	 * Requires initList to have run, because expandableListView is dereferenced here. The loading
	 * layout is shown and the list hidden before the task starts.
	 */
	final void loadData() {
		yaodianData = YaodianManager.getInstance(getActivity());
		loadingLayout.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
		new PhysicalTestLoadTask(this).execute("first", "food");
	}

	final void initList() {
		initSearch();
		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.physical_test_expandablelist);
		// The same target ids serve both group and child rows: key "name" fills the item name view
		// and "count" fills the count view.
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
		// The DataManager is fetched once and kept. Its items for key "0" fill the search
		// dropdown.
		if (searchSource == null) {
			searchSource = DataManager.getInstance(getActivity());
		}
		return searchSource.getItems("0");
	}

	private void initSearch() {

		AutoCompleteTextView search = (AutoCompleteTextView) rootView
				.findViewById(R.id.quick_search);
		search.setHint("体检项目、注意事项、参考值...");
		ImageView searhButton = (ImageView) rootView
				.findViewById(R.id.search_button);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_dropdown_item_1line, getSearchItems());
		// Suggestions appear after the first typed character.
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
		// Only request code 1000 with RESULT_OK reaches ActivityResultHandler. Any other result
		// gets nothing beyond the superclass call.
		if (requestCode == 1000
				&& resultCode == Activity.RESULT_OK) {
			ActivityResultHandler.getInstance().handle(data);
		}
	}
}
