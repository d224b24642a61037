/*
 * Loads the drug classes with one request to mod=drug_type and shows them as a flat list. Tapping
 * a class opens DrugClassifyDetailInfo with its id and name. DrugTypeCallback flattens the reply
 * with DrugTypeAdapter.flatten, refills typeList and sets a new adapter on every successful reply.
 * footerLayout marks a load in progress and container a failed one, and a tap on the container
 * loads again.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import com.zalnelix.phone.android.yaodian.helper.RowsReply;
import com.zalnelix.phone.android.guide.activity.DrugClassifyDetailInfo;
import android.widget.AdapterView;
import android.content.Intent;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.adapter.DrugTypeAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;

public class DrugClassifyFragment extends BaseFragment {
	/**
	 * The one shared fragment returned by getInstance. It is created on the first call, and
	 * nothing in this class resets it.
	 */
	private static DrugClassifyFragment instance = null;

	LinearLayout footerLayout;
	ViewGroup container;
	ListView listView;
	/**
	 * Refilled on every successful reply. The item click reads it by position.
	 */
	ArrayList typeList = new ArrayList();
	DrugTypeAdapter adapter;
	private View rootView;
	private BaseFragmentActivity activity;

	public static DrugClassifyFragment getInstance() {
		if (instance == null) {
			instance = new DrugClassifyFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_drug_classify, null);
		initViews();
		loadData();
		return rootView;
	}

	private void initViews() {
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		container = (ViewGroup) rootView.findViewById(R.id.container);
		container.setOnClickListener(new ClassifyContainerClickListener(this));
		listView = (ListView) rootView.findViewById(R.id.list_drug_type);
	}

	final void loadData() {
		requestDrugTypes();
	}

	private void requestDrugTypes() {
		get2("http://api.example/yaodian.php?mod=drug_type", new DrugTypeCallback(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.debug("setUserVisibleHint方法执行了");
		if(activity!=null){
			// Only takes effect once onAttach has set activity. A view event is sent only when the
			// page is shown, but the host's buttons are cleared whether the page is shown or
			// hidden.
			if (isVisibleToUser) {
				EventHook.getInstance(getActivity()).sendEventMsg("classify_drug_show_count", getPageName(), "分类找药");
			}
			activity.setRightButton(0, null);
			activity.setLeftButton(0, null);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (BaseFragmentActivity)activity;
		super.onAttach(activity);
	}

	/** The note of a failed load: a tap loads again. */
	static class ClassifyContainerClickListener implements View.OnClickListener {
		private final DrugClassifyFragment fragment;

		ClassifyContainerClickListener(DrugClassifyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The note is hidden and the loading footer shown before the request goes out again.
			fragment.container.setVisibility(View.GONE);
			fragment.footerLayout.setVisibility(View.VISIBLE);
			fragment.loadData();
		}
	}

	/** The drug classes (mod=drug_type) by sub-class; one opens its drugs. */
	static class DrugTypeCallback extends RowsReply {
		private final DrugClassifyFragment fragment;

		DrugTypeCallback(DrugClassifyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void rows(ArrayList rows) {
			fragment.footerLayout.setVisibility(View.GONE);
			if (rows == null) {
				// A failure shows the note only while nothing is listed, so a failed reload keeps
				// the classes already shown.
				fragment.container.setVisibility(fragment.typeList.isEmpty() ? View.VISIBLE : View.GONE);
				return;
			}
			// The list is cleared and then refilled, so a reload replaces the classes instead of
			// adding to them.
			fragment.typeList.clear();
			fragment.typeList.addAll(DrugTypeAdapter.flatten(rows));
			fragment.adapter = new DrugTypeAdapter(fragment.getActivity(), fragment.typeList);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes typeList directly, since this list has no header view and
					// the adapter shows the same flattened rows.
					Map type = (Map) fragment.typeList.get(position);
					Intent intent = new Intent(fragment.getActivity(), DrugClassifyDetailInfo.class);
					intent.putExtra("drug_id", String.valueOf(type.get("id")));
					intent.putExtra("name", String.valueOf(type.get("name")));
					fragment.startActivity(intent);
				}
			});
		}
	}
}
