/*
 * Shows the browse history in a SectionListView with a pinned header. onCreate shows the progress
 * layout with the list hidden, builds BrowseItemAdapter over browseItems, and starts
 * LoadBrowseTask. The task reads the history with BrowseAdapter.loadHistory off the UI thread,
 * puts it into browseItems, and then shows either the list or the empty layout. Scroll events pass
 * the first visible position to configureHeaderView so the header tracks it.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.adapter.BrowseAdapter;
import com.zalnelix.phone.android.user.view.SectionListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class MyBrowseActivity extends BaseActivity {
	YaodianManager helper;
	BrowseAdapter adapter;
	SectionListView listView;
	LayoutInflater inflater;
	LinearLayout emptyLayout;
	ArrayList browseItems = new ArrayList();
	/**
	 * Set once the history has loaded: true when it held any entry.
	 */
	Boolean hasData = Boolean.valueOf(false);
	LinearLayout progressLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_brose_main);
		helper = YaodianManager.getInstance(this);
		// initLogTag must run before initAdapter, which hands listView to the adapter.
		initLogTag();
		showMainLayout();
		initAdapter();// 初始化适配器
		new LoadBrowseTask(this).execute(new String[] {});
	}

	// 各种初始化
	private void initLogTag() {
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		progressLayout.setVisibility(View.VISIBLE);
		listView = (SectionListView) findViewById(R.id.list);
		listView.setVisibility(View.GONE);
		listView.setCacheColorHint(0);
		// Inflated against the list for its layout params but not attached, because the list draws
		// the pinned header itself.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.my_brose_pinned_header, listView, false);
		listView.setPinnedHeaderView(headerView);
		listView.setScrollListener(new BrowseScrollListener(this));
	}

	private void initAdapter() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new BrowseItemAdapter(this, this, browseItems, listView);
		listView.setAdapter(adapter);
	}


	/** The names looked at, latest first, under the pinned header. */
	static class BrowseItemAdapter extends BrowseAdapter {
		BrowseItemAdapter(MyBrowseActivity activity, Context context, java.util.List names, View list) {
			super(activity, context, names, list);
		}
	}

	/** Reads the browse history (kept by the detail screens) and shows it, or the empty note. */
	static class LoadBrowseTask extends android.os.AsyncTask<String, Void, ArrayList> {
		private final MyBrowseActivity activity;

		LoadBrowseTask(MyBrowseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			return BrowseAdapter.loadHistory(activity);
		}

		@Override
		protected void onPostExecute(ArrayList names) {
			activity.progressLayout.setVisibility(View.GONE);
			// The contents are replaced in place rather than the field reassigned, because the
			// adapter was built with this same list object.
			activity.browseItems.clear();
			activity.browseItems.addAll(names);
			activity.hasData = Boolean.valueOf(!names.isEmpty());
			activity.adapter.notifyDataSetChanged();
			// Exactly one of the list and the empty layout ends up visible.
			activity.listView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
			activity.emptyLayout.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** The pinned header follows the first visible row. */
	static class BrowseScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final MyBrowseActivity activity;

		BrowseScrollListener(MyBrowseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
			// the list reports a scroll as soon as it is listened to, before its adapter is set
			if (view.getAdapter() != null)
				activity.listView.configureHeaderView(first);
		}
	}
}
