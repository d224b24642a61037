/*
 * Shows the saved first-aid entries as a paged list that is rebuilt from its first page each time
 * the screen resumes. onResume resets the page counter, empties the shared favorites list and
 * starts a FavoriteLoadTask. That task hands the manager, the list, the adapter and the current
 * page index to the paging helper. When a page arrives, it advances the index and records whether
 * more pages exist. Reaching the end of the list or tapping the footer starts the next task, while
 * tapping a row opens its detail screen, and showLoadMore and showLoading switch the footer
 * between a load-more label and a spinner with text.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.helper.FavoritePages;
import com.zalnelix.phone.android.yaodian.activity.FirstAidDetail;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadMoreHost;

/**
 * The adapter is given this activity as its LoadMoreHost, whose two overridden methods switch
 * which footer children are visible.
 */
public class FavoriteFirstAidList extends ListActivity implements LoadMoreHost {
    private FirstAidBusiness favoriteManager;

    /**
     * Row maps for the list, shared by reference with the adapter and handed to every load task;
     * it is emptied on each resume.
     */
    private ArrayList favorites;
    
    private SimpleAdapter adapter;

    private LinearLayout headerLayout; // 初始header
    private LinearLayout footerLayout; // 初始footer

    public static final String TAG = "FavoriteFirstAidList";

    /**
     * Whether another page may be requested; stored by each finished task and read by both
     * listeners before they start a new one.
     */
    private boolean hasMore = true;
    /**
     * Index of the next page to request: 0 after onResume, then raised by one per finished load,
     * so the second task is built with 1 and the third with 2.
     */
    private int pageIndex = 0;

    String pendingUrl = null;

    /*
     * @function onCreate Activity创建初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);

        // 初始化数据
        favorites = new ArrayList();
        // The list and this manager exist before initViews runs, because the adapter and every
        // load task take them as they are at construction.
        favoriteManager = FirstAidBusiness.getInstance(this);
        
        // 初始化布局
        initViews();
    }

    private void initViews() {
        String from[] = { "title", "main_elements", "strip_usagejs" };
        int to[] = { R.id.title, R.id.ingredient, R.id.theme };
        // The adapter wraps the favorites list itself, so new rows show only after items are added
        // to it and notifyDataSetChanged is called. The keys title, main_elements and
        // strip_usagejs fill the title, ingredient and theme views of the record layout, in that
        // order.
        adapter = new FavoriteAdapter(this, this, favorites, R.layout.record,
                from, to);
        // 背景
        getWindow().setBackgroundDrawableResource(R.drawable.main_backgroud);

        // 初始化顶部header
        headerLayout = new LinearLayout(this);
        headerLayout.setBackgroundResource(R.drawable.bg_sub_title);
        headerLayout.setTag("header");
        // The header is 60 pixels tall and centres the single title view placed in it.
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 60));
        headerLayout.setGravity(Gravity.CENTER);

        // 标题
        TextView favoriteTitle = new TextView(this);
        favoriteTitle.setVisibility(View.VISIBLE);
        favoriteTitle.setTag("favorite");
        favoriteTitle.setText("我的收藏");
        favoriteTitle.setGravity(Gravity.CENTER);
        favoriteTitle.setTextColor(Color.BLACK);
        favoriteTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        headerLayout.addView(favoriteTitle);

        // 初始化底部footer
        footerLayout = new LinearLayout(this);
        footerLayout.setBackgroundResource(R.drawable.footer);
        footerLayout.setTag("footer");
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerLayout.setGravity(Gravity.CENTER);

        // 更多
        TextView loadmore = new TextView(this);
        loadmore.setVisibility(View.VISIBLE);
        loadmore.setTag("loadmore");
        loadmore.setText("加载更多");
        loadmore.setGravity(Gravity.CENTER);
        loadmore.setTextColor(Color.BLACK);
        loadmore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadmore.setPadding(10, 20, 10, 20);

        // 加载中
        TextView loading = new TextView(this);
        loading.setTag("loading");
        loading.setText(R.string.msg_loading);
        loading.setGravity(Gravity.CENTER);
        loading.setTextColor(Color.BLACK);
        loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loading.setPadding(10, 20, 10, 20);

        // 图标
        ProgressBar loadingBar = new ProgressBar(this);
        loadingBar.setTag("loadingbar");
        // The spinner is fixed at 36 by 36 pixels. All three footer children start visible until
        // showLoading or showLoadMore hides some of them.
        loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

        footerLayout.addView(loadingBar);
        footerLayout.addView(loadmore);
        footerLayout.addView(loading);

        // 设置listAct
        getListView().addFooterView(footerLayout, null, true);
        // The footer is added before the adapter is set, an order older ListView versions require.
        // Because it is selectable, a tap on it reaches the item click listener with the position
        // after the last row.
        getListView().setAdapter(adapter);
        getListView().setCacheColorHint(0); // 避免拖动ListView的时候黑屏
        // Each listener keeps the activity so it can read hasMore and build new load tasks from
        // the current page index.
        getListView().setOnItemClickListener(
                new FavoriteItemClickListener(this, loadingBar));
        getListView()
                .setOnScrollListener(new FavoriteScrollListener(this, loadingBar));

        ActivityStack.getInstance().pushActivity(this);
    }

    /**
     * Ignores a null view instead of failing.
     */
    public void setViewVisibility(View view, int status) {
        if (view != null)
            view.setVisibility(status);
    }

    @Override
    public void showLoadMore() {
        // The null check covers calls made before initViews has built the footer. After that, each
        // tag lookup finds one of the three children added there.
        if (footerLayout != null) {
            footerLayout.findViewWithTag("loading").setVisibility(View.GONE);
            footerLayout.findViewWithTag("loadingbar").setVisibility(View.GONE);
            footerLayout.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (footerLayout != null) {
            footerLayout.findViewWithTag("loading").setVisibility(View.VISIBLE);
            footerLayout.findViewWithTag("loadingbar").setVisibility(
                    View.VISIBLE);
            footerLayout.findViewWithTag("loadmore").setVisibility(View.GONE);
        }
    }

    // 恢复回来的时候刷新
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The index is reset and the list emptied before the new task starts, so the reload begins
        // at page 0 rather than appending to rows from the previous visit. The adapter is notified
        // at once so the old rows disappear before the first page arrives.
        this.pageIndex = 0;
        this.favorites.clear();
        this.adapter.notifyDataSetChanged();
        new FavoriteLoadTask(this).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Adds the given step to the index and returns the new value; for example, 2 plus 1 yields 3.
     * This static accessor and the ones below let the nested classes reach the private state.
     */
    public static int addToPageIndex(FavoriteFirstAidList instance,
            int pageIndex) {
        return instance.pageIndex += pageIndex;
    }

    public static boolean isHasMore(FavoriteFirstAidList instance) {
        return instance.hasMore;
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setHasMore(FavoriteFirstAidList instance,
            boolean hasMore) {
        return instance.hasMore = hasMore;
    }

    public static int getPageIndex(FavoriteFirstAidList instance) {
        return instance.pageIndex;
    }

    public static FirstAidBusiness getFavoriteManager(FavoriteFirstAidList instance) {
        return instance.favoriteManager;
    }

    public static ArrayList getFavorites(FavoriteFirstAidList instance) {
        return instance.favorites;
    }

    public static SimpleAdapter getAdapter(FavoriteFirstAidList instance) {
        return instance.adapter;
    }

    /** The first aid kept: title, what it is about, how. */
    static class FavoriteAdapter extends FavoritePages.RowsAdapter {
        FavoriteAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
            super(context, host, items, layout, from, to);
        }
    }

    /** The next page of them. */
    static class FavoriteLoadTask extends FavoritePages.PageTask {
        private final FavoriteFirstAidList activity;

        FavoriteLoadTask(FavoriteFirstAidList activity) {
            // The page index is read here, when the task is built, so each task requests the page
            // that was current at that moment.
            super(activity, getFavoriteManager(activity), getFavorites(activity), getAdapter(activity), getPageIndex(activity));
            this.activity = activity;
        }

        @Override
        protected void loaded(int count, boolean more) {
            // Runs after a page has loaded: the index moves on by one and the more flag from the
            // helper decides whether the listeners may request again.
            addToPageIndex(activity, 1);
            setHasMore(activity, more);
        }
    }

    /** The end of the list loads the next page. */
    static class FavoriteScrollListener extends FavoritePages.EndScroll {
        private final FavoriteFirstAidList activity;

        FavoriteScrollListener(FavoriteFirstAidList activity, ProgressBar progressBar) {
            this.activity = activity;
        }

        @Override
        protected boolean hasMore() {
            // Reports the flag stored by the last finished task.
            return isHasMore(activity);
        }

        @Override
        protected void loadMore() {
            // Builds a fresh task, which picks up the index as it stands now.
            new FavoriteLoadTask(activity).execute();
        }
    }

    /** One of them opens; the footer loads the next page. */
    static class FavoriteItemClickListener extends FavoritePages.RowClick {
        private final FavoriteFirstAidList activity;

        FavoriteItemClickListener(FavoriteFirstAidList activity, ProgressBar progressBar) {
            this.activity = activity;
        }

        @Override
        protected void open(HashMap row) {
            // The whole row map travels as data, with id and name also passed as strings.
            // String.valueOf turns a missing key into the text null rather than throwing.
            Intent intent = new Intent(activity, FirstAidDetail.class);
            intent.putExtra("data", row);
            intent.putExtra("from", "list");
            intent.putExtra("id", String.valueOf(row.get("id")));
            intent.putExtra("aflag", "2");
            intent.putExtra("name", String.valueOf(row.get("name")));
            activity.startActivity(intent);
        }

        @Override
        protected void loadMore() {
            // A footer tap starts a task only while the last load reported more pages.
            if (isHasMore(activity)) {
                new FavoriteLoadTask(activity).execute();
            }
        }
    }
}
