/*
 * Shows a paged list of rows loaded from DrugUsageBusiness. Unlike the other favorite lists,
 * onCreate builds the adapter, footer and listeners itself. Each onResume empties the list, zeroes
 * offset and starts a CouponLoadTask. The task converts offset into a page index, and its loaded
 * callback advances offset by the rows returned and stores whether more exist. The scroll and
 * footer listeners read that flag to ask for the next page, and a tapped row opens MedicalDetail
 * with several of its values as extras.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.activity.MedicalDetail;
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
import com.zalnelix.phone.android.yaodian.business.DrugUsageBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadMoreHost;

public class FavoriteCouponsList extends ListActivity implements LoadMoreHost {
	public static final String TAG = "FavoriteCouponsList";
	
	/**
	 * Singleton source of rows, handed to every CouponLoadTask.
	 */
	private DrugUsageBusiness helper = null;
	//讲存储内容转换为adapter中可用数据
	private ArrayList items = null;
	/**
	 * Number of rows loaded since the last onResume; divided by LocalDataStore.PAGE_SIZE to choose
	 * the next page.
	 */
	private int offset = 0;
	/**
	 * Starts true, and is changed only by CouponLoadTask.loaded.
	 */
	private boolean hasMore = true;
	
	private SimpleAdapter adapter = null;
	
	private LinearLayout headerView = null;
	
	private LinearLayout footerView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);
		
		items = new ArrayList();
		helper = DrugUsageBusiness.getInstance(this);
		// Keys map by position to the ids below: "name", "usageclass" and "usagejs" fill
		// agentia_hospital_icon, agentia_main_feature and agentia_func.
		String[] from = {"name", "usageclass", "usagejs"};
		int[] to = {R.id.agentia_hospital_icon, R.id.agentia_main_feature, R.id.agentia_func};
		//将数据平铺在ListView中
		adapter = new CouponListAdapter(this, this, items, R.layout.activity_list_item, from, to);        //1参数是当前listactivity；2参数是LoadmoreHost实例，其实就是this这个listactivity，为了实现LoadMoreHost，3参数是转换成adapter中需要显示的内容；4参数是布局文件；5、6参数数笔记列表中放置的内容；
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
		// showLoadMore and showLoading look these children up by tag, so the tags must stay as
		// written or those calls throw.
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

		// Must come before setAdapter on older ListView versions. The selectable flag lets a tap
		// on the footer reach CouponItemClickListener.
		this.getListView().addFooterView(footerView, null, true);
		this.getListView().setAdapter(adapter);
		// A zero cache color hint keeps scrolling rows transparent so the window background does
		// not flash black.
		this.getListView().setCacheColorHint(0);
		
		CouponItemClickListener itemListener = new CouponItemClickListener(this, progressBar);
		this.getListView().setOnItemClickListener(itemListener);
		
		CouponScrollListener scrollListener = new CouponScrollListener(this, progressBar);
		this.getListView().setOnScrollListener(scrollListener);
		
		ActivityStack.getInstance().pushActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Zeroed before the task is built, because the constructor turns offset into the page
		// index; every resume therefore starts at page 0.
		offset = 0;
		
		items.clear();
		
		// The cleared list is announced to the adapter before new rows come in, so the ListView
		// never sees items change without notice.
		adapter.notifyDataSetChanged();
		CouponLoadTask tempTask = new CouponLoadTask(this);

		tempTask.execute();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void setViewVisibility(View view, int visibility)
	{
		if(view != null)
		{
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * Idle footer: the "加载更多" text shows and the loading text and spinner are hidden. showLoading
	 * is the reverse. Both skip if the footer was never built.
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
	 * Static accessors the nested task and listener classes use to read and change this activity's
	 * paging state.
	 */
	public static boolean getHasMore(FavoriteCouponsList activity) {
		return activity.hasMore;
	}
	
	public static boolean setHasMore(FavoriteCouponsList activity, boolean hasMore) {
		activity.hasMore = hasMore;
		return activity.hasMore;
	}
	
	public static int getOffset(FavoriteCouponsList activity) {
		return activity.offset;
	}

	public static int advanceOffset(FavoriteCouponsList activity, int count) {
		// Adds the returned row count. For example, offset 20 plus 10 rows gives 30, which with a
		// page size of 10 selects page 3 next.
		activity.offset = (count + activity.offset);
		return activity.offset;
	}

	public static DrugUsageBusiness getHelper(FavoriteCouponsList activity) {
		return activity.helper;
	}
	
	public static ArrayList getItems(FavoriteCouponsList activity) {
		return activity.items;
	}
	
	public static SimpleAdapter getAdapter(FavoriteCouponsList activity) {
		return activity.adapter;
	}

	/** The Western drugs (西药) kept: name and two lines. */
	static class CouponListAdapter extends FavoritePages.RowsAdapter {
		CouponListAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
			super(context, host, items, layout, from, to);
		}
	}

	/** The next page of them (from the offset). */
	static class CouponLoadTask extends FavoritePages.PageTask {
		private final FavoriteCouponsList activity;

		CouponLoadTask(FavoriteCouponsList activity) {
			// The page index is computed once, here: offset 0 gives page 0, and offset 25 with a
			// page size of 10 gives 2, because integer division truncates.
			super(activity, getHelper(activity), getItems(activity), getAdapter(activity), getOffset(activity) / LocalDataStore.PAGE_SIZE);
			this.activity = activity;
		}

		@Override
		protected void loaded(int count, boolean more) {
			// Advances by the rows actually returned, and stores the source's more flag for the
			// listeners.
			advanceOffset(activity, count);
			setHasMore(activity, more);
		}
	}

	/** The end of the list loads the next page. */
	static class CouponScrollListener extends FavoritePages.EndScroll {
		private final FavoriteCouponsList activity;

		CouponScrollListener(FavoriteCouponsList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected boolean hasMore() {
			return getHasMore(activity);
		}

		@Override
		protected void loadMore() {
			// A new task per request picks up the offset as it stands now.
			new CouponLoadTask(activity).execute();
		}
	}

	/** One of them opens its detail; the footer loads the next page. */
	static class CouponItemClickListener extends FavoritePages.RowClick {
		private final FavoriteCouponsList activity;

		CouponItemClickListener(FavoriteCouponsList activity, ProgressBar progressBar) {
			this.activity = activity;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, MedicalDetail.class);
				// MedicalDetail receives the whole row plus id, name, "from" set to "list" and the
				// row's "factoryinfo" value. String.valueOf turns a missing id or name into
				// "null".
				intent.putExtra("data", row);
				intent.putExtra("id", String.valueOf(row.get("id")));
				intent.putExtra("from", "list");
				// The cast needs factoryinfo to be Serializable or null; any other type throws
				// ClassCastException before the screen starts.
				intent.putExtra("factoryinfo", (java.io.Serializable) row.get("factoryinfo"));
				intent.putExtra("name", String.valueOf(row.get("name")));
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// A footer tap loads the next page only while the last load reported more rows.
			if (getHasMore(activity)) {
				new CouponLoadTask(activity).execute();
			}
		}
	}
}
