/*
 * Shows a paged list of rows loaded from DrugTypeBusiness, built the same way as the other
 * favorite lists. onResume empties the list, zeroes offset and starts a CareLoadTask for the first
 * page. That task's loaded callback adds the row count to offset and records whether more rows
 * exist, and the scroll and footer listeners read this through the static accessors before
 * starting the next CareLoadTask. A tapped row opens MedicalCareDetail with only the row map
 * passed along.
 */
package com.zalnelix.phone.android.yaodian;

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
import com.zalnelix.phone.android.yaodian.business.DrugTypeBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadMoreHost;

public class FavoriteCareList extends ListActivity implements LoadMoreHost
{
	/**
	 * Business singleton each CareLoadTask reads its page from.
	 */
	private DrugTypeBusiness helper = null;
	
	private ArrayList items = null;
	
	/**
	 * Rows loaded so far since the last onResume; it is turned into a page index by dividing by
	 * LocalDataStore.PAGE_SIZE.
	 */
	private int offset = 0;
	
	/**
	 * Has no initializer, so it starts false. Until the first loaded callback sets it, both
	 * listeners see no further rows.
	 */
	private boolean hasMore;
	
	private SimpleAdapter adapter;
	
	private LinearLayout headerView;
	
	private LinearLayout footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		MobclickAgent.onError(this);
		
		items = new ArrayList();
		helper = DrugTypeBusiness.getInstance(this);
		
		
		initViews();
	}
	
	private void initViews()
	{
		// Map keys "name", "types" and "usage_desc" fill the three row views in the same order as
		// the ids below. The two arrays must match in length.
		String[] from = {"name", "types", "usage_desc"};
		int[] to = {R.id.agentia_hospital_icon, R.id.agentia_main_feature, R.id.agentia_func};
		adapter = new CareListAdapter(this, this, items, R.layout.activity_list_item, from, to);
		//getWindow() 返回 activity 容器内部显示的window；引入getWindow().getDecorView().getBackground().setAlpha(200)可以设置back-ground 的透明度。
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
		// The three footer children are switched by these tags in showLoadMore and showLoading, so
		// a changed tag makes those lookups return null.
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

		// Added before setAdapter, as older ListView versions require. Marked selectable so a
		// footer tap reaches CareItemClickListener.
		this.getListView().addFooterView(footerView, null, true);
		this.getListView().setAdapter(adapter);
		// Zero makes the scroll cache transparent so the bg drawable shows through while the list
		// scrolls.
		this.getListView().setCacheColorHint(0);
		
		CareItemClickListener itemListener = new CareItemClickListener(this, progressBar);
		this.getListView().setOnItemClickListener(itemListener);
		
		CareScrollListener scrollListener = new CareScrollListener(this, progressBar);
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
	 * Hides the loading text and spinner and shows the "加载更多" text. showLoading does the opposite.
	 * Neither acts before the footer exists.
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
	 * Static accessors the nested CareLoadTask and listeners use to reach this activity's private
	 * paging state.
	 */
	public static boolean getHasMore(FavoriteCareList activity) {
		return activity.hasMore;
	}
	
	public static boolean setHasMore(FavoriteCareList activity, boolean hasMore) {
		activity.hasMore = hasMore;
		return activity.hasMore;
	}
	
	public static int getOffset(FavoriteCareList activity) {
		return activity.offset;
	}

	public static int advanceOffset(FavoriteCareList activity, int count) {
		// Offset counts rows, so a load that returns 10 rows moves offset from 10 to 20, and the
		// next page index with a page size of 10 is 2.
		activity.offset = (count + activity.offset);
		return activity.offset;
	}

	public static DrugTypeBusiness getHelper(FavoriteCareList activity) {
		return activity.helper;
	}
	
	public static ArrayList getItems(FavoriteCareList activity) {
		return activity.items;
	}
	
	public static SimpleAdapter getAdapter(FavoriteCareList activity) {
		return activity.adapter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Reset before the task is built, since its constructor reads offset; every resume
		// therefore reloads from page 0.
		offset = 0;
		
		items.clear();
		
		// Tells the adapter the list is empty before the load adds rows, keeping the ListView in
		// step with items.
		adapter.notifyDataSetChanged();
		
		CareLoadTask tempTask = new CareLoadTask(this);
		tempTask.execute();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The drug classes (药品分类) kept: name and two lines. */
	static class CareListAdapter extends FavoritePages.RowsAdapter {
		CareListAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
			super(context, host, items, layout, from, to);
		}
	}

	/** The next page of them (from the offset). */
	static class CareLoadTask extends FavoritePages.PageTask {
		private final FavoriteCareList activity;

		CareLoadTask(FavoriteCareList activity) {
			// Integer division picks the page: with a page size of 10, offset 0 gives page 0 and
			// offset 20 gives page 2.
			super(activity, getHelper(activity), getItems(activity), getAdapter(activity), getOffset(activity) / LocalDataStore.PAGE_SIZE);
			this.activity = activity;
		}

		@Override
		protected void loaded(int count, boolean more) {
			// Records the rows returned and whether the source reported more, for the next
			// request.
			advanceOffset(activity, count);
			setHasMore(activity, more);
		}
	}

	/** The end of the list loads the next page. */
	static class CareScrollListener extends FavoritePages.EndScroll {
		private final FavoriteCareList activity;

		CareScrollListener(FavoriteCareList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected boolean hasMore() {
			return getHasMore(activity);
		}

		@Override
		protected void loadMore() {
			// Each request gets a new task so its page comes from the offset at that moment.
			new CareLoadTask(activity).execute();
		}
	}

	/** One of them opens its detail; the footer loads the next page. */
	static class CareItemClickListener extends FavoritePages.RowClick {
		private final FavoriteCareList activity;

		CareItemClickListener(FavoriteCareList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, MedicalCareDetail.class);
				// Only the row map is passed; MedicalCareDetail gets no separate id, name or
				// "from" extras.
				intent.putExtra("data", row);
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// A footer tap loads the next page only while the last load reported more rows.
			if (getHasMore(activity)) {
				new CareLoadTask(activity).execute();
			}
		}
	}
}
