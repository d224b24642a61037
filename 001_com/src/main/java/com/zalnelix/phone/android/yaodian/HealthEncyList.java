/*
 * Shows a paged list of encyclopedia articles, either one category's or those matching a search
 * word, as described by the map in the intent's "data" extra. onCreate builds the list and its
 * footer in init, then starts an EncyListLoadTask. Each task asks for the rows after those already
 * held, appends them to items, and the adapter redraws from that same list. The task and both
 * listeners share the loading and hasMore fields: loading blocks a second task while one runs, and
 * hasMore turns false once a page comes back short. open starts HealthEncyDetail with the chosen
 * row's id.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.FavoritePages;
import android.content.Intent;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import com.analytics.agent.StatsAgent;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

public class HealthEncyList extends BaseActivity {
	
	/**
	 * Must be supplied by the starting intent with "type", "name" and, for a category, "id".
	 * onCreate casts and compares its "type" right away.
	 */
	HashMap dataMap;
	SimpleAdapter adapter = null;
	ListView listView = null;
	/**
	 * Backs the adapter directly, so rows appended here appear only after notifyDataSetChanged.
	 * Its size is the start offset of the next request.
	 */
	ArrayList items = new ArrayList();
	private LinearLayout footerView;
	LinearLayout bottomLayout ;
	LinearLayout contentLayout = null;
	/**
	 * Cleared when a page brings fewer than 10 rows. A failed load (null rows) leaves it as it
	 * was, so a later scroll or tap can try again.
	 */
	boolean hasMore = true;
	/**
	 * True from a task's onPreExecute until its loaded callback, so the listeners skip starting
	 * another task for the same offset in between.
	 */
	boolean loading = false;
	DataManager helper = null;
	
	String userId = null;
	
	private TextView titleView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_encyclopedia_list);
        
		if(!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
		
		StatsAgent.track(this);
		
		dataMap = (HashMap)getIntent().getSerializableExtra("data");
		userId = PrefUtils.getString(this, "login_userid", "");
		
		// init must run before the title is set, because init is what finds titleView. It first
		// sets the title to getTitle(), which the lines below replace.
		init();
		
		ActivityStack.getInstance().pushActivity(this);
		
		// Any "type" other than "search" is treated as a category browse. A missing "type" fails
		// here with a NullPointerException.
		if(((String)dataMap.get("type")).equals("search")) {
			titleView.setText("搜索 ："+(String)dataMap.get("name"));
		} else {
			titleView.setText("类别 ："+(String)dataMap.get("name"));	
		}
		
		// items is still empty, so this first request starts at offset 0.
		new EncyListLoadTask(this).execute();
    }
    
    private void init(){
    	initBackButton();
    	listView = (ListView) findViewById(R.id.health_ency_list);
		contentLayout = (LinearLayout) findViewById(R.id.layout_loading);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		listView.setCacheColorHint(0);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getTitle());
		helper = DataManager.getInstance(this);
		// The footer holds three children tagged "loadingbar", "loadmore" and "loading".
		// showLoading and showLoadMore find them by these tags, so the tags must stay in step.
		footerView = new LinearLayout(this);
		footerView.setBackgroundResource(R.drawable.sm_btn_style);
		footerView.setTag("footer");
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);
		
		TextView loadMoreText = new TextView(this);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setTag("loadmore");
		loadMoreText.setText("加载更多");
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setTextColor(Color.BLACK);
		loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		loadMoreText.setPadding(10,20,10,20);
		
		TextView loadingText = new TextView(this);
		loadingText.setTag("loading");
		loadingText.setText(R.string.loading);
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		loadingText.setPadding(10,20,10,20);
		
		final ProgressBar progressBar = new ProgressBar(this);
		progressBar.setTag("loadingbar");
		progressBar.setLayoutParams(new AbsListView.LayoutParams(36,36));
		
		ImageButton back = (ImageButton)findViewById(R.id.btn_back);
		back.setOnClickListener(new EncyListBackListener(this));
		
		footerView.addView(progressBar);
		footerView.addView(loadMoreText);
		footerView.addView(loadingText);
		// 加入底部的View，在setAdapter 前加入，这样才能保证在最底部
		listView.addFooterView(footerView, null, true);
		listView.setOnItemClickListener(new EncyListItemClickListener(this, progressBar));
		listView.setOnScrollListener(new EncyListScrollListener(this, progressBar));
		// Each row map must carry these three keys. SimpleAdapter binds them in order to the three
		// text views below and shows "" for a key that is absent.
		String[] keys = new String[] { "title", "title1", "title2" };
		com.zalnelix.phone.android.pubblico.util.LogUtil.debug("listAdapter");
		adapter = new SimpleAdapter(this, items, R.layout.health_encyclopedia_listitem, keys,
				new int[] { R.id.ency_item_title, R.id.title1 ,R.id.title2});
	  
		listView.setAdapter(adapter);
    }
    /**
     * Runs after every load to bring back the "加载更多" text. showLoading is its inverse, used while
     * a task runs.
     */
    protected void showLoadMore(){
		footerView.findViewWithTag("loading").setVisibility(View.GONE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.GONE);
		footerView.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
	}
	
	protected void showLoading(){
		footerView.findViewWithTag("loading").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
		footerView.findViewWithTag("loadmore").setVisibility(View.GONE);
	}

    /** A page of the category's (or the search's) articles (health_ency_list) after those shown. */
    static class EncyListLoadTask extends LoadTask.Rows {
        private final HealthEncyList activity;

        EncyListLoadTask(HealthEncyList activity) {
            super(activity, "health_ency_list");
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.loading = true;
            activity.showLoading();
        }

        @Override
        protected Object[] query(Object[] args) {
            // Builds alternating name/value pairs. A search sends the word as "key" with an empty
            // "cid"; a category sends its id as "cid" with an empty "key". "start" is the row
            // count held, so with 20 rows shown the next request asks from row 20.
            boolean search = "search".equals(activity.dataMap.get("type"));
            return new Object[] { "cid", search ? "" : activity.dataMap.get("id"), "key", search ? activity.dataMap.get("name") : "",
                    "start", activity.items.size() };
        }

        @Override
        protected void loaded(ArrayList rows) {
            activity.loading = false;
            // Hides layout_loading, which stays up until the first answer arrives.
            activity.contentLayout.setVisibility(View.GONE);
            activity.showLoadMore();
            // On null the offset and hasMore stay unchanged, so a later scroll or tap retries the
            // same page.
            if (rows == null) {
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // Ten rows count as a full page. A page of 10 keeps paging on, while 7 sets hasMore
            // false and neither listener loads again.
            activity.hasMore = rows.size() >= 10;
            activity.items.addAll(rows);
            activity.adapter.notifyDataSetChanged();
        }
    }

    static class EncyListBackListener implements View.OnClickListener {
        private final HealthEncyList activity;

        EncyListBackListener(HealthEncyList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** An article opens; the footer loads the next page. */
    static class EncyListItemClickListener extends FavoritePages.RowClick {
        private final HealthEncyList activity;

        EncyListItemClickListener(HealthEncyList activity, ProgressBar progressBar) {
            this.activity = activity;
        }

        @Override
        protected void open(HashMap row) {
            // The id goes over as a string; String.valueOf turns a missing id into "null".
            activity.startActivity(new Intent(activity, HealthEncyDetail.class).putExtra("id", String.valueOf(row.get("id"))));
        }

        @Override
        protected void loadMore() {
            // Checks hasMore and then loading, so a tap while a page is on its way does not
            // request it twice.
            if (activity.hasMore && !activity.loading) {
                new EncyListLoadTask(activity).execute();
            }
        }
    }

    static class EncyListScrollListener extends FavoritePages.EndScroll {
        private final HealthEncyList activity;

        EncyListScrollListener(HealthEncyList activity, ProgressBar progressBar) {
            this.activity = activity;
        }

        @Override
        protected boolean hasMore() {
            // The scroll listener asks this before loading; its loadMore below then checks only
            // loading.
            return activity.hasMore;
        }

        @Override
        protected void loadMore() {
            // The guard keeps a second task from starting while the scroll keeps reporting the
            // list's end.
            if (!activity.loading) {
                new EncyListLoadTask(activity).execute();
            }
        }
    }
}
