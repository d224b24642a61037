/*
 * Shows a paged list of rows loaded from CrudeDrugsBusiness. onCreate fetches the business
 * singleton and calls initViews, which builds the adapter over items, the tagged footer and the
 * listeners. onResume clears items, resets offset and runs a CrudeDrugLoadTask. Each task picks
 * its page from offset, and its loaded callback advances offset and sets hasMore. The scroll and
 * footer listeners read hasMore before starting another task, and a tapped row opens
 * CrudeDrugsDetail.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.activity.CrudeDrugsDetail;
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
import com.zalnelix.phone.android.yaodian.business.CrudeDrugsBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadMoreHost;

public class FavoriteCrudeDrugsList extends ListActivity implements LoadMoreHost
{
	public static final String TAG = "FavoriteCrudeDrugsList";
	
	/**
	 * Singleton row source passed into every CrudeDrugLoadTask.
	 */
	private CrudeDrugsBusiness helper = null;
	
	//讲存储内容转换为adapter中可用数据
	private ArrayList items = null;
	
	/**
	 * Rows, not pages, loaded since the last onResume; the load task divides it by
	 * LocalDataStore.PAGE_SIZE.
	 */
	private int offset = 0;
	
	/**
	 * True until a loaded callback reports the source has no further rows.
	 */
	private boolean hasMore = true;
	
	private SimpleAdapter adapter = null;
	
	private LinearLayout headerView = null;
	
	private LinearLayout footerView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);
		
		items = new ArrayList();
		helper = CrudeDrugsBusiness.getInstance(this);
		
		initViews();
	}
	
	private void initViews()
	{
		// Positional mapping: "name", "yc_othername" and "yc_efficacy" go to
		// agentia_hospital_icon, agentia_main_feature and agentia_func, so both arrays must keep
		// the same order and length.
		String[] from = {"name", "yc_othername", "yc_efficacy"};
		int[] to = {R.id.agentia_hospital_icon, R.id.agentia_main_feature, R.id.agentia_func};
		adapter = new CrudeDrugListAdapter(this, this, items, R.layout.activity_list_item, from, to);        //1参数是当前listactivity；2参数是LoadmoreHost实例，其实就是this这个listactivity，为了实现LoadMoreHost，3参数是转换成adapter中需要显示的内容；4参数是布局文件；5、6参数数笔记列表中放置的内容；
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
		// These tags are how showLoadMore and showLoading find the footer children again; a
		// renamed tag leaves findViewWithTag returning null.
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

		// Older ListView versions accept a footer only before setAdapter. The true selectable flag
		// lets a footer tap reach CrudeDrugItemClickListener.
		this.getListView().addFooterView(footerView, null, true);
		this.getListView().setAdapter(adapter);
		// Transparent cache hint, so the window background stays visible while the list scrolls.
		this.getListView().setCacheColorHint(0);
		
		CrudeDrugItemClickListener itemListener = new CrudeDrugItemClickListener(this, progressBar);
		this.getListView().setOnItemClickListener(itemListener);
		
		CrudeDrugScrollListener scrollListener = new CrudeDrugScrollListener(this, progressBar);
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
	 * Shows only the "加载更多" text, while showLoading shows the loading text and spinner instead.
	 * Both are skipped while footerView is still null.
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
	 * Static accessors giving the nested task and listeners access to this activity's offset,
	 * flag, helper, list and adapter.
	 */
	public static boolean getHasMore(FavoriteCrudeDrugsList activity) {
		return activity.hasMore;
	}
	
	public static boolean setHasMore(FavoriteCrudeDrugsList activity, boolean hasMore) {
		activity.hasMore = hasMore;
		return activity.hasMore;
	}
	
	public static int getOffset(FavoriteCrudeDrugsList activity) {
		return activity.offset;
	}

	public static int advanceOffset(FavoriteCrudeDrugsList activity, int count) {
		// Offset rises by the rows loaded. For example, 0 plus 10 gives 10, and the next task then
		// asks for page 1 with a page size of 10.
		activity.offset = (count + activity.offset);
		return activity.offset;
	}

	public static CrudeDrugsBusiness getHelper(FavoriteCrudeDrugsList activity) {
		return activity.helper;
	}
	
	public static ArrayList getItems(FavoriteCrudeDrugsList activity) {
		return activity.items;
	}
	
	public static SimpleAdapter getAdapter(FavoriteCrudeDrugsList activity) {
		return activity.adapter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Cleared before the task is constructed, because the constructor reads offset; each
		// resume reloads from page 0.
		offset = 0;
		
		items.clear();
		
		// The adapter sees the emptied list at once, before the load adds rows back.
		adapter.notifyDataSetChanged();
		
		CrudeDrugLoadTask tempTask = new CrudeDrugLoadTask(this);
		tempTask.execute();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The crude drugs kept: name and two lines. */
	static class CrudeDrugListAdapter extends FavoritePages.RowsAdapter {
		CrudeDrugListAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
			super(context, host, items, layout, from, to);
		}
	}

	/** The next page of them (from the offset). */
	static class CrudeDrugLoadTask extends FavoritePages.PageTask {
		private final FavoriteCrudeDrugsList activity;

		CrudeDrugLoadTask(FavoriteCrudeDrugsList activity) {
			// Page index taken once at construction: with a page size of 10, offset 10 gives page
			// 1 and offset 30 gives page 3.
			super(activity, getHelper(activity), getItems(activity), getAdapter(activity), getOffset(activity) / LocalDataStore.PAGE_SIZE);
			this.activity = activity;
		}

		@Override
		protected void loaded(int count, boolean more) {
			// Stores the rows actually returned and the source's more flag, which the listeners
			// read next.
			advanceOffset(activity, count);
			setHasMore(activity, more);
		}
	}

	/** The end of the list loads the next page. */
	static class CrudeDrugScrollListener extends FavoritePages.EndScroll {
		private final FavoriteCrudeDrugsList activity;

		CrudeDrugScrollListener(FavoriteCrudeDrugsList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected boolean hasMore() {
			return getHasMore(activity);
		}

		@Override
		protected void loadMore() {
			// A new task each time, so its page comes from the current offset.
			new CrudeDrugLoadTask(activity).execute();
		}
	}

	/** One of them opens its detail; the footer loads the next page. */
	static class CrudeDrugItemClickListener extends FavoritePages.RowClick {
		private final FavoriteCrudeDrugsList activity;

		CrudeDrugItemClickListener(FavoriteCrudeDrugsList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, CrudeDrugsDetail.class);
				// CrudeDrugsDetail gets the row under "data", plus id and name as strings and
				// "from" set to "list". A missing id or name arrives as the text "null".
				intent.putExtra("data", row);
				intent.putExtra("id", String.valueOf(row.get("id")));
				intent.putExtra("name", String.valueOf(row.get("name")));
				intent.putExtra("from", "list");
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// Footer taps start a load only while the last load reported more rows.
			if (getHasMore(activity)) {
				new CrudeDrugLoadTask(activity).execute();
			}
		}
	}
}
