/*
 * Shows a paged list of symptoms for the "name" passed in the intent, loaded ten at a time through
 * YaodianManager.getList in an AsyncTask. onCreate reads "name" and "flag", wires the list,
 * adapter, footer and listeners in initLogTag, then starts the first load. Each LoadCareItemsTask
 * clears canLoad when it is built, and only a failure or a full page of ten sets it again, so the
 * scroll listener cannot start a second load while one is running. Pages are appended to items,
 * the list behind the SimpleAdapter, and a tap on a row opens that symptom's detail screen.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class CareItemActivity extends BaseActivity {

	/**
	 * Used as the screen title and sent as the "name" parameter of every page request.
	 */
	public String name;
	SimpleAdapter adapter = null;
	ListView listView = null;

	/**
	 * Rows as maps with keys such as zz_name, type, gaishu and id; the adapter reads this same
	 * list, and its size is the start offset of the next page.
	 */
	ArrayList items = new ArrayList();
	LinearLayout progressLayout = null;

	/**
	 * Gate for the next page: false while a load runs or after a short page, true after a failure
	 * or a full page.
	 */
	boolean canLoad = true;
	YaodianManager helper = null;
	LinearLayout bottomLayout = null;
	FooterView footerHelper;

	/**
	 * Passed through unchanged as the "flag" parameter of each request.
	 */
	public String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.care_sugges);
		flag = getIntent().getStringExtra("flag");
		name = getIntent().getStringExtra("name");
		if ("search".equals(flag)) {
			setTitle2(name);
		} else {
			setTitle2(name);
		}
		initLogTag();
		new LoadCareItemsTask(this).execute();
	}

	/**
	 * Must run before the task is started, because onPostExecute uses progressLayout, adapter,
	 * footerHelper and bottomLayout, all of which are set here.
	 */
	private void initLogTag() {
		footerHelper = FooterView.getInstance();
		showMainLayout();
		bottomLayout = (LinearLayout) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.care_dis_listView);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		// A transparent cache colour hint keeps the list from drawing a solid colour behind rows
		// while it scrolls.
		listView.setCacheColorHint(0);
		setTitle(getTitle());
		helper = YaodianManager.getInstance(this);
		initBackButton();
		// The footer is added before setAdapter, because older Android versions accept
		// addFooterView only before an adapter is set.
		listView.addFooterView(footerHelper.createView(this), null, true);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		// Each key in from fills the view whose id sits at the same index in to, so the two arrays
		// must stay the same length and order.
		String[] from = { "zz_name", "type", "gaishu" };
		int[] to = { R.id.leftText, R.id.type, R.id.gaishu };
		adapter = new SimpleAdapter(this, items, R.layout.care_sugges_item,
				from, to);
		listView.setAdapter(adapter);
	}


	/** The next ten symptoms of the followed disease (mod=care_item_list), from the count shown. */
	static class LoadCareItemsTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final CareItemActivity activity;

		LoadCareItemsTask(CareItemActivity activity) {
			this.activity = activity;
			// This runs on the UI thread before execute, so a scroll event that arrives before the
			// result finds canLoad false.
			activity.canLoad = false;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The start value is the number of rows already held: with 20 loaded, start=20 asks
			// for the 21st onward. items changes only in onPostExecute, so this read off the UI
			// thread sees a settled size.
			return activity.helper.getList("care_item_list", "name", activity.name, "flag", activity.flag, "start",
					String.valueOf(activity.items.size()));
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			activity.progressLayout.setVisibility(android.view.View.GONE);
			// A null page means the request failed; canLoad is reset so that scrolling to the end
			// again retries the same offset.
			if (page == null) {
				activity.footerHelper.hide();
				activity.showShortToast("网络错误，请重试");
				activity.canLoad = true;
				return;
			}
			activity.items.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A page shorter than ten marks the end: with 7 rows canLoad becomes false, the footer
			// hides and no further request is made.
			activity.canLoad = page.size() >= 10;
			if (activity.canLoad) {
				activity.footerHelper.showMore();
			} else {
				activity.footerHelper.hide();
			}
			// The empty note shows only when nothing has been loaded at all, not after a short
			// later page.
			activity.bottomLayout.setVisibility(activity.items.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
		}
	}

	/** A symptom opens its detail page. */
	static class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final CareItemActivity activity;

		ItemClickListener(CareItemActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
			// Positions at or past items.size() belong to the footer row, which has no map behind
			// it.
			if (position >= activity.items.size()) {
				return;
			}
			java.util.HashMap symptom = (java.util.HashMap) activity.items.get(position);
			android.content.Intent intent = new android.content.Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.yaodian.activity.SymptomDetail");
			intent.putExtra("name", (String) symptom.get("zz_name")).putExtra("from", "care").putExtra("", (String) symptom.get("id"));
			activity.startActivity(intent);
		}
	}

	/** The list's end asks for the next ten while there are more. */
	static class ScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final CareItemActivity activity;

		ScrollListener(CareItemActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires once the last row, which is the footer, comes into view: with first=12,
			// visible=8 and total=20, 12+8 reaches 20. The total>0 check skips callbacks made
			// before any row exists.
			if (activity.canLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
				activity.footerHelper.showLoading();
				new LoadCareItemsTask(activity).execute();
			}
		}
	}
}
