/*
 * Shows a paged list of rows loaded from AgentiaBusiness. onCreate builds the adapter over the
 * shared items list, a footer with tagged children and the click and scroll listeners. onResume
 * clears the list, zeroes offset and starts an AgentiaLoadTask. Each task turns offset into a page
 * index, and its loaded callback adds the returned row count to offset and stores whether more
 * rows exist. The listeners read that flag through the static accessors before asking for another
 * page, and a tapped row opens AgentiaDetail.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.activity.AgentiaDetail;
import com.zalnelix.phone.android.yaodian.helper.FavoritePages;
import com.zalnelix.phone.android.pubblico.data.LocalDataStore;
import java.util.List;
import java.util.HashMap;
import android.content.Intent;
import android.content.Context;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.business.AgentiaBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadMoreHost;

public class FavoriteAgentiaList extends ListActivity implements LoadMoreHost {

	public static final String TAG = "FavoriteAgentiaList"; 
	String pageTitle = null;
	/**
	 * Business singleton handed to every load task as the source of rows.
	 */
	private AgentiaBusiness helper = null;
	//讲存储内容转换为adapter中可用数据
	private ArrayList items = null;
	private LinearLayout headerView;
	private LinearLayout footerView;
	/**
	 * Counts rows loaded since the last onResume, not pages; load tasks divide it by
	 * LocalDataStore.PAGE_SIZE to pick the page.
	 */
	private int offset = 0;
	/**
	 * Starts true, and only a load task's loaded callback changes it.
	 */
	private boolean hasMore = true;
	
	private SimpleAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);
		
		items = new ArrayList();
		helper = AgentiaBusiness.getInstance(this);
		
		initViews();
	}
	
	private void initViews()
	{
		// Keys in from fill the ids in to by position: "name" goes to agentia_hospital_icon,
		// "yc_properties" to agentia_main_feature and "yc_efficacy" to agentia_func. Both arrays
		// must stay the same length.
		String[] from = {"name", "yc_properties", "yc_efficacy"};
		int[] to = {R.id.agentia_hospital_icon, R.id.agentia_main_feature, R.id.agentia_func};
		adapter = new AgentiaListAdapter(this, this, items, R.layout.activity_list_item, from, to);        //1参数是listactivity:FavoritAgenti所在的上层activity；2参数是LoadmoreHost实例，其实就是this这个listactivity，为了实现LoadMoreHost，3参数是转换成adapter中需要显示的内容；4参数是布局文件；5、6参数数笔记列表中放置的内容；
		//设置背景颜色
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
				
		headerView = new LinearLayout(this);
		headerView.setBackgroundResource(R.drawable.list_header);           //list_header是背景颜色
		headerView.setTag("header");
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 60));
		headerView.setGravity(Gravity.CENTER);
		TextView headerTextView = new TextView(this);
		headerTextView.setVisibility(View.VISIBLE);
		headerTextView.setTag("favorite");
		headerTextView.setText("我的收藏");
		headerTextView.setGravity(Gravity.CENTER);
		headerTextView.setTextColor(Color.BLACK);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		headerView.addView(headerTextView);
		
		footerView = new LinearLayout(this);
		footerView.setBackgroundResource(R.drawable.list_footer);
		footerView.setTag("footer");
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		TextView loadmore = new TextView(this);
		loadmore.setVisibility(View.VISIBLE);
		// showLoadMore and showLoading find the footer children again by these tags. Renaming one
		// makes findViewWithTag return null, and those methods then throw.
		loadmore.setTag("loadmore");
		loadmore.setText("加载更多");
		loadmore.setGravity(Gravity.CENTER);
		loadmore.setTextColor(Color.BLACK);
		loadmore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadmore.setPadding(10, 20, 10, 20);
		TextView loading = new TextView(this);
		loading.setTag("loading");
		loading.setText(R.string.loading_info);
		loading.setGravity(Gravity.CENTER);
		loading.setTextColor(Color.BLACK);
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loading.setPadding(10, 20, 10, 20);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setTag("loadingbar");
		progressBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footerView.addView(progressBar);
		footerView.addView(loadmore);
		footerView.addView(loading);

		// The footer is added before setAdapter, which older ListView versions require. Passing
		// true as selectable lets a tap on the footer reach the item click listener.
		this.getListView().addFooterView(footerView, null, true);
		this.getListView().setAdapter(adapter);
		// A zero cache color hint keeps rows transparent while scrolling, so the window background
		// stays visible instead of turning black.
		this.getListView().setCacheColorHint(0);
		
		AgentiaItemClickListener itemListener = new AgentiaItemClickListener(this, progressBar);
		this.getListView().setOnItemClickListener(itemListener);
		
		AgentiaScrollListener scrollListener = new AgentiaScrollListener(this, progressBar);
		this.getListView().setOnScrollListener(scrollListener);
		
		ActivityStack.getInstance().pushActivity(this);
	}
	
	public void setViewVisibility(View view, int visibility)
	{
		if(view != null)
		{
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * Idle footer state: only the "加载更多" text shows. showLoading is its reverse. Both do nothing
	 * until initViews has built the footer.
	 */
	public void showLoadMore()
	{
		if(footerView != null)
		{
			footerView.findViewWithTag("loading").setVisibility(View.GONE);
			footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
			footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoading()
	{
		if(footerView != null)
		{
			footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
			footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
			footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static accessors through which the nested task and listener classes read and update this
	 * activity's paging state and shared list.
	 */
	public static boolean getHasMore(FavoriteAgentiaList activity) {
		return activity.hasMore;
	}
	
	public static boolean setHasMore(FavoriteAgentiaList activity, boolean hasMore) {
		activity.hasMore = hasMore;
		return activity.hasMore;
	}
	
	public static int getOffset(FavoriteAgentiaList activity) {
		return activity.offset;
	}

	public static int advanceOffset(FavoriteAgentiaList activity, int count) {
		// Adds the rows just loaded. For example, offset 10 plus 10 new rows gives 20, so the next
		// task asks for page 2 when the page size is 10.
		activity.offset = (count + activity.offset);
		return activity.offset;
	}

	public static AgentiaBusiness getHelper(FavoriteAgentiaList activity) {
		return activity.helper;
	}
	
	public static ArrayList getItems(FavoriteAgentiaList activity) {
		return activity.items;
	}
	
	public static SimpleAdapter getAdapter(FavoriteAgentiaList activity) {
		return activity.adapter;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Every return to the screen reloads from the first page. Offset has to be zeroed before
		// the task is built, because the task's constructor reads it.
		offset = 0;
		
		items.clear();
		
		// The adapter learns the list was emptied before any new rows arrive, so the ListView
		// never lays out against a list that changed without notice.
		adapter.notifyDataSetChanged();
		AgentiaLoadTask tempTask = new AgentiaLoadTask(this);

		tempTask.execute();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/** The formulas (中成药) kept: name and two lines. */
	static class AgentiaListAdapter extends FavoritePages.RowsAdapter {
		AgentiaListAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
			super(context, host, items, layout, from, to);
		}
	}

	/** The next page of them (from the offset). */
	static class AgentiaLoadTask extends FavoritePages.PageTask {
		private final FavoriteAgentiaList activity;

		AgentiaLoadTask(FavoriteAgentiaList activity) {
			// The page index is fixed when the task is built. With a page size of 10, offset 0
			// gives page 0 and offset 20 gives page 2.
			super(activity, getHelper(activity), getItems(activity), getAdapter(activity), getOffset(activity) / LocalDataStore.PAGE_SIZE);
			this.activity = activity;
		}

		@Override
		protected void loaded(int count, boolean more) {
			// Offset grows by the rows actually returned, and more becomes the flag the listeners
			// read next.
			advanceOffset(activity, count);
			setHasMore(activity, more);
		}
	}

	/** The end of the list loads the next page. */
	static class AgentiaScrollListener extends FavoritePages.EndScroll {
		private final FavoriteAgentiaList activity;

		AgentiaScrollListener(FavoriteAgentiaList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected boolean hasMore() {
			return getHasMore(activity);
		}

		@Override
		protected void loadMore() {
			// A new task is built on each request so its page index comes from the current offset.
			new AgentiaLoadTask(activity).execute();
		}
	}

	/** One of them opens its detail; the footer loads the next page. */
	static class AgentiaItemClickListener extends FavoritePages.RowClick {
		private final FavoriteAgentiaList activity;

		AgentiaItemClickListener(FavoriteAgentiaList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, AgentiaDetail.class);
				// The detail screen gets the whole row under "data", plus id and name as strings
				// and "from" set to "list". String.valueOf turns a missing value into the text
				// "null".
				intent.putExtra("data", row);
				intent.putExtra("id", String.valueOf(row.get("id")));
				intent.putExtra("name", String.valueOf(row.get("name")));
				intent.putExtra("from", "list");
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// A footer tap starts a load only while the last load reported more rows.
			if (getHasMore(activity)) {
				new AgentiaLoadTask(activity).execute();
			}
		}
	}
}
