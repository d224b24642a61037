/*
 * Lists hospitals that match a region, a class or a search word, appending each page of results to
 * one list. The intent's data map supplies a type and a name: the type picks the title prefix and
 * the query parameter that SearchLoadTask sends, and the offset sent is the count of rows already
 * shown. Before running, the task sets loadingPage and shows the footer spinner. When it finishes,
 * it clears both, then appends rows and updates hasMore. The click and scroll listeners start a
 * new task only while no load is running and more rows may exist. Tapping a row opens its detail
 * screen, the title button opens the hospital search screen, and the back button closes this one.
 */
package com.zalnelix.phone.android.yaodian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail;
import com.zalnelix.phone.android.yaodian.activity.HospitalIndex;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import android.widget.AdapterView;
import android.widget.Toast;

public class HospitalSearchResult extends Activity {

    private static final String TAG = "HospitalSearchResult";

    /**
     * Map from the starting intent; its type and name entries drive both the title and every
     * query.
     */
    private HashMap searchParams;

    private SimpleAdapter adapter = null;

    private ListView listView = null;

    /**
     * Rows shown so far, shared by reference with the adapter; its size is the offset sent with
     * the next request.
     */
    private ArrayList results = new ArrayList();

    private LinearLayout headerLayout = null;

    private LinearLayout footerLayout = null;

    private TextView titleView;

    /**
     * Obtained in initViews and reachable only through its static accessor below.
     */
    private YaodianManager cacheManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yaodian_hospital_search_result);

        MobclickAgent.onError(this);
        // 加入监视器
        ActivityStack.getInstance().pushActivity(this);

        // 获取传进来的参数
        Intent intent = this.getIntent();
        this.searchParams = (HashMap) intent.getSerializableExtra("data");
        // A type of city or class selects its own title prefix; any other type value is treated as
        // a keyword search.
        if(((String) this.searchParams.get("type")).equals("city")){
        	this.setTitle("地域 ："+(String) this.searchParams.get("name"));
        }else if(((String) this.searchParams.get("type")).equals("class")){
        	this.setTitle("类别 ："+(String) this.searchParams.get("name"));
        }else{
        	this.setTitle("搜索 ："+(String) this.searchParams.get("name"));
        }
        
        // initViews must run before the first task, because the task's onPreExecute calls
        // showLoading, which reads the footer built there.
        initViews();
        new SearchLoadTask(this).execute();
    }

    private void initViews() {
        listView = (ListView) this.findViewById(R.id.list);
        headerLayout = (LinearLayout) this.findViewById(R.id.header);
        // 去掉拖动时黑色背景
        listView.setCacheColorHint(0);

        this.titleView = (TextView) this.findViewById(R.id.search_result_title);
        // Copies the title chosen in onCreate into the layout's own title view.
        titleView.setText(this.getTitle());
        
        //返回按钮
        ImageButton backButton =(ImageButton)this.findViewById(R.id.title_back);
		backButton.setOnClickListener(new SearchBackListener(this));
        
        cacheManager = YaodianManager.getInstance(this);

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
        loadingBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
        
        ImageButton button = (ImageButton)this.findViewById(R.id.title_more);
        // The title's extra button opens the hospital search screen on top of this one.
        button.setOnClickListener(new SearchButtonListener(this));

        footerLayout.addView(loadingBar);
        footerLayout.addView(loadmore);
        footerLayout.addView(loading);

        // 关联Footer
        listView.addFooterView(footerLayout, null, true);
        // The footer was added as selectable just above, so tapping it arrives at this listener
        // with a position equal to the row count.
        listView.setOnItemClickListener(new SearchItemClickListener(this,
                loadingBar));
        listView.setOnScrollListener(new SearchScrollListener(this, loadingBar));

        String from[] = { "hospital_name", "hospital_address_desc",
                "hospital_equipment_desc" };
        int to[] = { R.id.title, R.id.ingredient, R.id.theme };

        // The adapter wraps the results list itself, so appending to it and notifying the adapter
        // is enough to show new rows. The three keys fill the title, ingredient and theme views of
        // each record row.
        adapter = new SimpleAdapter(this, results, R.layout.record, from, to);
        listView.setAdapter(adapter);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * Both footer switches assume initViews has run; each tag matches one of the three children
     * added there.
     */
    public void showLoadMore() {
        footerLayout.findViewWithTag("loading").setVisibility(View.GONE);
        footerLayout.findViewWithTag("loadingbar").setVisibility(View.GONE);
        footerLayout.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        footerLayout.findViewWithTag("loading").setVisibility(View.VISIBLE);
        footerLayout.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
        footerLayout.findViewWithTag("loadmore").setVisibility(View.GONE);
    }

    public static HashMap getSearchParams(HospitalSearchResult instance) {
        return instance.searchParams;
    }

    /**
     * These static accessors let the nested listeners and task reach this activity's private
     * members.
     */
    public static void setViewVisibilityOf(HospitalSearchResult instance,
            View view, int visibility) {
        instance.setViewVisibility(view, visibility);
    }

    public static ArrayList getResults(HospitalSearchResult instance) {
        return instance.results;
    }

    public static YaodianManager getCacheManager(HospitalSearchResult instance) {
        return instance.cacheManager;
    }

    public static LinearLayout getHeaderLayout(HospitalSearchResult instance) {
        return instance.headerLayout;
    }

    public static ListView getListView(HospitalSearchResult instance) {
        return instance.listView;
    }

    public static SimpleAdapter getAdapter(HospitalSearchResult instance) {
        return instance.adapter;
    }

    /**
     * True while a task is running, from onPreExecute until loaded. Both listeners check it, so a
     * second request with the same offset is not started while rows are still missing.
     */
    boolean loadingPage = false;
    /**
     * Turns false when a load returns null or fewer than ten rows, and stays false for the life of
     * this screen.
     */
    boolean hasMore = true;

    /** A page of the hospitals of the region, the class or the words (hospital_search), after those shown. */
    static class SearchLoadTask extends LoadTask.Rows {
        private final HospitalSearchResult activity;

        SearchLoadTask(HospitalSearchResult activity) {
            super(activity, "hospital_search");
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.loadingPage = true;
            activity.showLoading();
        }

        @Override
        protected Object[] query(Object[] args) {
            String type = (String) getSearchParams(activity).get("type");
            // The parameter name is city or class when the type matches, otherwise key. For
            // example, with type city, name X and 20 rows already listed, the arguments are city,
            // X, start, 20.
            String param = "city".equals(type) ? "city" : "class".equals(type) ? "class" : "key";
            return new Object[] { param, getSearchParams(activity).get("name"), "start", getResults(activity).size() };
        }

        @Override
        protected void loaded(ArrayList result) {
            // The flag and the footer are reset before any early return, so neither stays in the
            // loading state whichever branch follows.
            activity.loadingPage = false;
            activity.showLoadMore();
            // A null result ends paging. The toast says no matching hospitals were found when
            // nothing was listed yet, and no more otherwise.
            if (result == null) {
                activity.hasMore = false;
                Toast.makeText(activity, getResults(activity).isEmpty() ? "没有找到相关医院" : "没有更多了", Toast.LENGTH_SHORT).show();
                return;
            }
            // At least ten rows allow another request: 10 rows keep hasMore true, while 7 set it
            // false and still get appended.
            activity.hasMore = result.size() >= 10;
            getResults(activity).addAll(result);
            getAdapter(activity).notifyDataSetChanged();
        }
    }

    static class SearchBackListener implements View.OnClickListener {
        private final HospitalSearchResult activity;

        SearchBackListener(HospitalSearchResult activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The title's button: a new search among the hospitals. */
    static class SearchButtonListener implements View.OnClickListener {
        private final HospitalSearchResult activity;

        SearchButtonListener(HospitalSearchResult activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, HospitalIndex.class));
        }
    }

    /** A hospital opens its page; the footer asks for the next page. */
    static class SearchItemClickListener implements AdapterView.OnItemClickListener {
        private final HospitalSearchResult activity;

        SearchItemClickListener(HospitalSearchResult activity, ProgressBar bar) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position past the last row can only be the footer, since no header view is added
            // to this list.
            if (position >= getResults(activity).size()) {
                if (!activity.loadingPage && activity.hasMore) {
                    new SearchLoadTask(activity).execute();
                }
                return;
            }
            // Otherwise the row's map is handed to RowOpener, with the hospital detail screen as
            // its target.
            new RowOpener(activity, HdfHospitalDetail.class, "id", "id", "name", "hospital_name", "from", "=list")
                    .open((HashMap) getResults(activity).get(position));
        }
    }

    static class SearchScrollListener extends PageEndListener {
        private final HospitalSearchResult activity;

        SearchScrollListener(HospitalSearchResult activity, ProgressBar bar) {
            this.activity = activity;
        }

        @Override
        protected void loadNextPage() {
            // Besides the click guards, the scroll path also needs at least one row, so scrolling
            // never requests the first page; that page comes only from the load started in
            // onCreate.
            if (!activity.loadingPage && activity.hasMore && !getResults(activity).isEmpty()) {
                new SearchLoadTask(activity).execute();
            }
        }
    }
}
