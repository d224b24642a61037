/*
 * Shows a paged list of common symptoms that SymptomLoadTask loads from drugstore_symptoms using a
 * start offset. Tapping a symptom opens MoreRelativeDrugs with its id and name. onCreateView first
 * checks the network type. With type 0 it only shows the tappable note, and
 * SymptomContainerClickListener builds the list later; otherwise the list, the adapter and the
 * first load are set up at once. symptomList is the adapter's backing list. Loads add to it, the
 * refresh button clears it and starts again from 0, and onLoadMore asks for rows from its current
 * size.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.guide.activity.MoreRelativeDrugs;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;

public class CommonSymptomDrugFragment extends BaseFragment {
	ListView listView;
	LinearLayout footerLayout = null;
	private View rootView;

	/**
	 * Set to false when loading starts over and to true after a page arrives.
	 */
	boolean loaded = false;
	BaseListAdapter adapter;
	ArrayList symptomList;
	ViewGroup container;
	TextView networkHint;
	

	private BaseFragmentActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		LogUtil.e("onResume方法执行了");
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_desease_drug, null);
		// 0 表示无网络
		int i=NetworkChangeReceiver.getNetworkType();
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		
		this.container = (ViewGroup) rootView.findViewById(R.id.container);
		// The listener is set in both branches, so the note can later either build the list or
		// reload it.
		this.container.setOnClickListener(new SymptomContainerClickListener(this));
		if(i==0){
			this.container.setVisibility(View.VISIBLE);
			networkHint = (TextView) this.container.findViewById(R.id.footer_hint);//绑定控件
			networkHint.setText("网络不好,点击刷新试试");
		}else{
			Log.i("bbb", ""+getView());
			initSymptomList();
			initListView();
		}
		
        return rootView;
    }

	/**
	 * Creates a new, empty list. initListView has to follow, because it builds the adapter on this
	 * exact list object.
	 */
	final void initSymptomList() {
		symptomList = new ArrayList();
		onDataInit();
	}
	
	final void initListView() {
		rootView.findViewById(R.id.refresh_button).setOnClickListener(new RefreshClickListener(this));//给刷新按钮加监听器
		listView = (ListView) rootView.findViewById(R.id.list_desease_drug);
		View topView = LayoutInflater.from(getActivity()).inflate(R.layout.topview_common_symptom_list, null);
		listView.addHeaderView(topView);	
		adapter = new CommonSymptomAdapter(this, true, getActivity(), symptomList, R.layout.item_common_symptoms, listView);
		adapter.setListener(new SymptomItemClickListener(this));//症状item点击事件
		listView.setAdapter(adapter);
		// The list stays hidden, with the loading footer shown, until the first page arrives.
		listView.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);

		new SymptomLoadTask(this).execute("0"); 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only takes effect once onAttach has set activity. A view event is sent only when the
		// page is shown, but the host's left and right buttons are cleared both when it is shown
		// and when it is hidden.
		if(activity!=null){
			if (isVisibleToUser) {
				EventHook.getInstance(getActivity()).sendEventMsg("common_symptom_show_count", "", "常见症用药");
			}
			activity.setRightButton(0, null);
			activity.setLeftButton(0, null);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The cast assumes the host is a BaseFragmentActivity. Any other host throws a
		// ClassCastException here.
		this.activity = (BaseFragmentActivity)activity;
		super.onAttach(activity);
	}

	/** Shows that the symptoms are being loaded. */
	final void onDataInit() {
		container.setVisibility(View.GONE);
		loaded = false;
	}

	/** The common symptoms (item_common_symptoms). */
	static class CommonSymptomAdapter extends BaseListAdapter {
		CommonSymptomAdapter(CommonSymptomDrugFragment fragment, boolean paged, Context context, List items, int layout, ListView listView) {
			super(fragment.getActivity(), paged, context, items, layout, listView);
			init();
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			((TextView) row.findViewById(R.id.common_symptom_name)).setText(String.valueOf(((Map) item).get("name")));
		}
	}

	/** A symptom opens its drugs. */
	static class SymptomItemClickListener implements BaseListAdapter.Listener {
		private final CommonSymptomDrugFragment fragment;

		SymptomItemClickListener(CommonSymptomDrugFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(int position, Object item) {
			Map symptom = (Map) item;
			Intent intent = new Intent(fragment.getActivity(), MoreRelativeDrugs.class);
			// Both values are sent as strings, so a missing one becomes the text null.
			intent.putExtra("sid", String.valueOf(symptom.get("id")));
			intent.putExtra("symptonName", String.valueOf(symptom.get("name")));
			fragment.startActivity(intent);
		}

		@Override
		public void onLoadMore() {
			// The next page starts at the number of rows held; for example, 20 loaded rows ask for
			// rows from 20 on.
			new SymptomLoadTask(fragment).execute(String.valueOf(fragment.symptomList.size()));
		}
	}

	/** The note of a missing network: a tap loads again. */
	static class SymptomContainerClickListener implements View.OnClickListener {
		private final CommonSymptomDrugFragment fragment;

		SymptomContainerClickListener(CommonSymptomDrugFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.container.setVisibility(View.GONE);
			// The list is built anew when it was never built, as after an offline start, or when
			// listView is not the view in the current rootView. Otherwise the refresh path reloads
			// from 0.
			if (fragment.listView == null || fragment.listView != fragment.rootView.findViewById(R.id.list_desease_drug)) {
				fragment.initSymptomList();
				fragment.initListView();
			} else {
				new RefreshClickListener(fragment).onClick(v);
			}
		}
	}

	/** The refresh button loads the symptoms anew. */
	static class RefreshClickListener implements View.OnClickListener {
		private final CommonSymptomDrugFragment fragment;

		RefreshClickListener(CommonSymptomDrugFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Clearing before the load means the reply replaces the list instead of adding to it,
			// which matches the offset of 0.
			fragment.symptomList.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.footerLayout.setVisibility(View.VISIBLE);
			new SymptomLoadTask(fragment).execute("0");
		}
	}

	/** A page (from the start given) of the common symptoms (drugstore_symptoms). */
	static class SymptomLoadTask extends LoadTask.Rows {
		private final CommonSymptomDrugFragment fragment;

		SymptomLoadTask(CommonSymptomDrugFragment fragment) {
			super(fragment.getActivity(), "drugstore_symptoms");
			this.fragment = fragment;
		}

		@Override
		protected Object[] query(Object[] args) {
			// The start value is passed on as given, either 0 or a list size as a string.
			return new Object[] { "start", args[0] };
		}

		@Override
		protected void loaded(ArrayList rows) {
			// A reply that arrives after the fragment has left its activity is dropped.
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.footerLayout.setVisibility(View.GONE);
			if (rows == null) {
				// On failure the adapter is told the load ended, and the note shows only while
				// nothing is listed, so a failed later page keeps the rows already shown.
				fragment.adapter.onLoadComplete();
				if (fragment.symptomList.isEmpty()) {
					fragment.container.setVisibility(View.VISIBLE);
				}
				return;
			}
			fragment.loaded = true;
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.symptomList.addAll(rows);
			// The adapter is told whether this page had any rows.
			fragment.adapter.onLoadComplete(!rows.isEmpty());
		}
	}
}
