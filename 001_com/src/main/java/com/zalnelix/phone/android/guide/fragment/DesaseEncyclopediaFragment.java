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
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

/**
 * Disease index with a letter side bar. getInstance hands out one shared instance of this
 * fragment.
 */
public class DesaseEncyclopediaFragment extends BaseFragment {
	private static DesaseEncyclopediaFragment instance = null;
	LinearLayout footerLayout = null;
	ListView listView = null;
	SideBar sideBar;
	private TextView sideLetterView;
	private View rootView;
	private BaseFragmentActivity activity;
	StoreListAdapter adapter;
	View container;

	public static DesaseEncyclopediaFragment getInstance() {
		if (instance == null) {
			instance = new DesaseEncyclopediaFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_desease_encyclopedia, null);
		// Views must be looked up before listeners attach to them. The load task is started last,
		// inside initListeners.
		initViews();
		initListeners();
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

	private void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new DiseaseLetterChangedListener(this));
		container.setOnClickListener(new DiseaseContainerClickListener(this));
		new DesaseEncyclopediaLoadTask(this).execute();
	}

	private void initViews() {
		sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		sideLetterView = (TextView) rootView.findViewById(R.id.sideLetterView);
		// The side bar shows the touched letter in sideLetterView.
		sideBar.setTextView(sideLetterView);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		container = rootView.findViewById(R.id.container);
		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("setUserVisibleHint方法执行了");
		// Before onAttach, activity is null and nothing happens. The analytics event fires only
		// when the page becomes visible.
		if(activity!=null){
			if (isVisibleToUser) {
				EventHook.getInstance(getActivity()).sendEventMsg("desease_show_count", getPageName(), "疾病百科");
			}
			activity.setRightButton(0,null);
			activity.setLeftButton(0,null);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be a BaseFragmentActivity; otherwise this cast throws ClassCastException.
		this.activity = (BaseFragmentActivity)activity;
		super.onAttach(activity);
	}
	
}
