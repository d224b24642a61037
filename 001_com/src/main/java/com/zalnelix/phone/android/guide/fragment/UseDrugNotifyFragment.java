/*
 * Shows the user's medication reminders in a list with an add button in its header. The header is
 * added before setAdapter, which older platform versions require. The adapter is filled from
 * GuideHelper when the view is created and refilled on every onResume, so a reminder added in
 * AddUseDrugNotify appears when the user comes back.
 */
package com.zalnelix.phone.android.guide.fragment;

import android.content.Intent;
import com.zalnelix.phone.android.guide.activity.AddUseDrugNotify;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnelix.phone.android.guide.adapter.DrugNotifyAdapter;
import com.zalnelix.phone.android.guide.data.GuideHelper;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

public class UseDrugNotifyFragment extends BaseFragment {
	private View rootView;
	private GuideHelper dataProvider;
	private DrugNotifyAdapter adapter = null;
	private ListView listView;
	private static UseDrugNotifyFragment instance = null;
	private View headerView;

	/**
	 * Creates the fragment on the first call only; later callers share the same one.
	 */
	public static UseDrugNotifyFragment getInstance() {
		if (instance == null) {
			instance = new UseDrugNotifyFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130903369, null);

		initHeader();
		initAdapter();

		return rootView;
	}

	private void initHeader() {
		listView = (ListView) rootView.findViewById(R.id.useDrugNotifyListView);
		headerView = LayoutInflater.from(getActivity()).inflate(2130903311, null);

		listView.addHeaderView(headerView);
		// The add button lives in the header row, so it scrolls with the list.
		headerView.findViewById(R.id.addButton).setOnClickListener(new DrugInstructionTopAdapter(this));
	}

	private void initAdapter() {
		dataProvider = new GuideHelper(getActivity());
		adapter = new DrugNotifyAdapter(getActivity(), dataProvider.getNotifyItems());
		listView.setAdapter(adapter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter and dataProvider are set only in onCreateView, and the check skips the refresh
		// when they are absent.
		if (adapter != null && dataProvider != null) {
			adapter.setItems(dataProvider.getNotifyItems());
		}
	}

	/** Adds a reminder (AddUseDrugNotify); the list shows it on return. */
	static class DrugInstructionTopAdapter implements View.OnClickListener {
		private final UseDrugNotifyFragment fragment;

		DrugInstructionTopAdapter(UseDrugNotifyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivity(new Intent(fragment.getActivity(), AddUseDrugNotify.class));
		}
	}
}
