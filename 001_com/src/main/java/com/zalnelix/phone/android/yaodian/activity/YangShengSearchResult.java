/*
 * Lists the wellness items for a search word or a category, one page at a time. The serialized
 * "data" extra supplies type, key and name. name sets the subtitle, and the query key falls back
 * to name when key is absent. initLogTag builds the list, footer and adapter before LoadResultTask
 * is created, because the task takes resultItems, resultAdapter and footerView in its constructor.
 * Each page's query starts at the current item count. The scroll listener starts another task only
 * while hasMore is true. Tapping an item opens YangShengDetail.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;

public class YangShengSearchResult extends BaseActivity {

    /**
     * The "data" extra. Its "type" entry must be a String, because onCreate casts it.
     */
    HashMap searchParams;

    /**
     * Both bitmaps are decoded in onCreate and recycled in onDestroy if still live.
     */
    private Bitmap loadingBitmap, emptyBitmap;
    
    LinearLayout contentLayout;
    BaseListAdapter2 resultAdapter = null;
    ListView resultList = null;
    ArrayList resultItems = new ArrayList();

    LinearLayout emptyLayout = null;
    /**
     * Set by LoadResultTask.done after each page. ResultScrollListener checks it before loading
     * more.
     */
    boolean hasMore = true;
    YaodianManager dataManager = null;
    
    FooterView footerView;

    UpdateBar updateBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yd_result_layout);

        // A missing connection only shows a toast; the load is still started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.msg_error_connection_fail,
                    Toast.LENGTH_SHORT).show();
        }

        searchParams = (HashMap) this.getIntent().getSerializableExtra("data");

        // This must run before the task is created, because LoadResultTask reads resultAdapter and
        // footerView in its constructor.
        initLogTag();

        loadingBitmap = BitmapUtil.decodeResource(this.activity,
                R.drawable.yd_yaodian_default_big);
        emptyBitmap = BitmapUtil.decodeResource(activity,
                R.drawable.empty_bg);

        // A type of "search" gets the search prefix; any other type is titled as a category.
        if (((String)searchParams.get("type")).equals("search"))
                this.setTitle2("搜索 ："+ searchParams.get("name"));
        else
                this.setTitle2("类别 ："+ searchParams.get("name"));

        
        new LoadResultTask(this).execute();
    }

    private void initLogTag() {
    	
    	footerView = FooterView.getInstance();
    	
        showMainLayout();
        updateBar = (UpdateBar) findViewById(R.id.update_bar);
        resultList = (ListView) findViewById(R.id.result_list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.topbar);
        contentLayout = (LinearLayout) findViewById(R.id.main_layout);
        contentLayout.setOnTouchListener(new ResultTouchListener(this));
        resultList.setCacheColorHint(0);

        setTitle(this.getTitle());
        dataManager = YaodianManager.getInstance(this);
        onAttachContext(this);
		initBackButton();
        // The footer is added before setAdapter, which older ListView versions require.
        resultList.addFooterView(footerView.createView(this), null, true);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        resultList.setOnScrollListener(new ResultScrollListener(this));
        resultList.setOnTouchListener(new ResultListTouchListener(this));
        resultAdapter = new ResultAdapter(this, this,resultItems);
        resultList.setAdapter(resultAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingBitmap != null && !loadingBitmap.isRecycled())
            loadingBitmap.recycle();
        if (emptyBitmap != null && !emptyBitmap.isRecycled())
            emptyBitmap.recycle();
    }

    /**
     * After the usual back handling, the activity is finished, soft references are cleared and
     * pending finalizers are run at once.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        VMRuntime.getRuntime().gcSoftReferences();
        VMRuntime.getRuntime().runFinalizationSync();
    }

    /** The wellness items found: picture, name and kind. */
    static class ResultAdapter extends BaseListAdapter2 {
        private final YangShengSearchResult activity;

        ResultAdapter(YangShengSearchResult activity, Context context, java.util.List items) {
            super(activity, context, items);
            this.activity = activity;
        }

        @Override
        protected View makeView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise the platform's two-line item is inflated.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            HashMap item = (HashMap) items.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(item.get("name")));
            // The second line uses "type_name", falls back to "type", and is empty when both are
            // absent.
            Object kind = item.get("type_name") != null ? item.get("type_name") : item.get("type");
            ((TextView) row.findViewById(android.R.id.text2)).setText(kind == null ? "" : String.valueOf(kind));
            return row;
        }
    }

    /** The items of the search or the category (yangsheng_search), a page at a time. */
    static class LoadResultTask extends PagedRowsTask {
        private final YangShengSearchResult activity;

        LoadResultTask(YangShengSearchResult activity) {
            super(activity, "yangsheng_search", activity.resultItems, activity.resultAdapter, activity.footerView);
            this.activity = activity;
        }

        @Override
        protected Object[] query(Object[] args) {
            // "start" is the number of items already held, so with 20 items loaded the next query
            // asks from offset 20. "key" falls back to "name" when it is missing.
            return new Object[] { "type", activity.searchParams.get("type"), "key", activity.searchParams.get("key") != null
                    ? activity.searchParams.get("key") : activity.searchParams.get("name"), "start", items.size() };
        }

        @Override
        protected void done(ArrayList page) {
            // Any non-empty page keeps paging going; only an empty page stops it.
            activity.hasMore = !page.isEmpty();
        }
    }

    /** An item opens its detail. */
    static class ResultItemClickListener extends RowOpener {
        ResultItemClickListener(YangShengSearchResult activity) {
            // The argument pairs map row keys to extras, with "from" paired with "=list". Since
            // "from" is not "favor", the detail screen loads the item by its id.
            super(activity, YangShengDetail.class, "id", "id", "name", "name", "from", "=list");
        }
    }

    static class ResultScrollListener extends PageEndListener {
        private final YangShengSearchResult activity;

        ResultScrollListener(YangShengSearchResult activity) {
            this.activity = activity;
        }

        @Override
        protected void loadNextPage() {
            // A new task is started at each page end, and none once hasMore is false.
            if (activity.hasMore) {
                new LoadResultTask(activity).execute();
            }
        }
    }

    static class ResultTouchListener extends KeyboardHider {
        ResultTouchListener(YangShengSearchResult activity) {
            super(activity);
        }
    }

    static class ResultListTouchListener extends KeyboardHider {
        ResultListTouchListener(YangShengSearchResult activity) {
            super(activity);
        }
    }
}
