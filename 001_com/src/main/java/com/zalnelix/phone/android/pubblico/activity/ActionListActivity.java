/*
 * Shows a paged list for the appid, indexid and itemid passed in the launching intent, fetching
 * each page in the background and appending it to one shared list. The public ready flag gates
 * loading: it is cleared when a task is built and set again only after a failure or a non-empty
 * page. Loads start from onCreate, from a tap on the footer row, or from scrolling to the end.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.pubblico.adapter.ItemListAdapter;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.PageJumpHelper;
import com.zalnelix.phone.android.yaodian.pubblico.business.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionListActivity extends BaseActivity {
	private ListView listView;// 列表
	FooterView footerView;// 列表单元页脚
	ArrayList items; // 列表数据
	ItemListAdapter adapter;// 列表适配器
	/**
	 * False while a page is loading and after an empty page; after an empty page it stays false,
	 * so this screen loads nothing more.
	 */
	public boolean ready; // 是否准备上滑加载
	String appId;
	String indexId;
	Context context = null;
	String itemId;
	AppBusiness appBusiness;
	
	public ActionListActivity() {
		items = new ArrayList();
		ready = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_list);
		initBackButton();
		context=ActionListActivity.this;
		appBusiness=AppBusiness.getInstance(context);

		
		Intent intent = getIntent();
		appId = intent.getStringExtra("appid");
		indexId = intent.getStringExtra("indexid");
		itemId = intent.getStringExtra("itemid");
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setCacheColorHint(0);
		String name = intent.getStringExtra("itemname");
		setTitle2(name);
		
		// Must run before the first task, because the task's constructor uses footerView.
		initListView();
		// 第一次绑定页面
		new ListLoadTask(this).execute();
		
		
		
		
	}

	public void initListView() {
		
		
		footerView = FooterView.newInstance();
		// Replaces the list made in the constructor before the adapter wraps it; the task appends
		// to this same list, so reassigning items later would leave the adapter showing a stale
		// list.
		items = new ArrayList();
		adapter = new ItemListAdapter(context,items);
		// With no header rows, the footer sits at position items.size(), which is how
		// ItemClickListener tells it apart from data rows.
		listView.addFooterView(footerView.createView(this), null, true);// 若已经设置适配器，就必须在首页用addFoot添加
		listView.setAdapter(adapter);
		footerView.reset();
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));

	}


	/** Loads the next page of the list (from the number of rows shown) and appends it. */
	static class ListLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final ActionListActivity activity;

		ListLoadTask(ActionListActivity activity) {
			this.activity = activity;
			// Runs on the caller's thread before execute, so a second scroll event in the same
			// gesture already sees ready false and starts no duplicate load.
			activity.ready = false;
			activity.footerView.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The offset is the number of rows already held: with 20 rows, the next request starts
			// at 20.
			return activity.appBusiness.getActionList(activity.appId, activity.indexId, activity.itemId,
					activity.items.size());
		}

		@Override
		protected void onPostExecute(ArrayList page) {
			// A null page means the request failed; ready is restored so the footer or a scroll
			// can retry.
			if (page == null) {
				activity.footerView.showMore();
				Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				activity.ready = true;
				return;
			}
			activity.items.addAll(page);
			activity.adapter.notifyDataSetChanged();
			if (page.isEmpty()) {
				activity.footerView.showEnd();
			} else {
				activity.footerView.showMore();
				activity.ready = true;
			}
		}
	}

	/** A row opens what its jump rule names; the footer row asks for the next page. */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final ActionListActivity activity;

		ItemClickListener(ActionListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position >= activity.items.size()) {
				if (activity.ready) {
					new ListLoadTask(activity).execute();
				}
				return;
			}
			// Each row is a HashMap whose "url" entry is the jump rule; a missing rule is passed
			// on as an empty string.
			String rule = (String) ((HashMap) activity.items.get(position)).get("url");
			try {
				PageJumpHelper.getInstance(activity).jump(rule == null ? "" : rule);
			} catch (PushStartMsgException e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Scrolled to the end while ready: loads the next page. */
	static class ListScrollListener implements AbsListView.OnScrollListener {
		private final ActionListActivity activity;

		ListScrollListener(ActionListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// total counts the footer, so a list holding only the footer (total 1) never loads
			// from scrolling. Example: first 10 + visible 11 >= total 21 starts a load.
			if (activity.ready && total > 1 && first + visible >= total) {
				new ListLoadTask(activity).execute();
			}
		}
	}
}
