package com.zalnelix.phone.android.guide.fragment;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.adapter.StoreListAdapter;
import com.zalnelix.phone.android.guide.widget.SideBar;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

/**
 * Symptom list page with a letter side bar. getInstance hands out a single shared instance.
 */
public class SymptomEncyclopediaFragment extends BaseFragment {
	private View rootView;
	LinearLayout emptyLayout = null;
	SideBar sideBar;
	private TextView letterHint;
	StoreListAdapter adapter;
	View contentView;
	ListView listView = null;
	private BaseFragmentActivity activity2;
	private static SymptomEncyclopediaFragment instance = null;

	public static SymptomEncyclopediaFragment getInstance() {
		if (instance == null) {
			instance = new SymptomEncyclopediaFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130903465, null);

		// initViews must run first: setupListeners uses sideBar and contentView, which it looks
		// up.
		initViews();
		setupListeners();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setupListeners() {
		sideBar.setOnTouchingLetterChangedListener(new DrugInstructionTouchListener(this));
		contentView.setOnClickListener(new DrugInstructionTitleClickListener(this));

		// The list data is loaded by an async task started on every view creation, after the
		// listeners are attached.
		new DrugInstructionBottomAdapter(this).execute();

	}

	private void initViews() {
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		letterHint = (TextView) rootView.findViewById(R.id.letterHint);
		sideBar.setTextView(letterHint);

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.listEmptyLayout);
		contentView = rootView.findViewById(R.id.drugListLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// An analytics event is sent each time the page becomes visible.
		if (isVisibleToUser) {
			EventHook.getInstance(getActivity()).sendEventMsg("symptom_show_count", "", "症状百科");
		}
		if(activity2 == null){
			return ;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a BaseFragmentActivity, or this cast throws ClassCastException on
		// attach.
		this.activity2 = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}
}
