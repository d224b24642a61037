/*
 * Lists the second-level test indicators under the item whose key arrives in the intent. loadData
 * signs getInspectsTwoListUrl with that key and fetches the list. Each OK response is saved to
 * FileCache under the signed URL. On a network error that cached copy, if any, fills the list
 * instead; otherwise a retry view is shown. The inspects list is shared by reference with the
 * adapter. Tapping a row opens a share web page for that entry's detail.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsTwoList;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorSecondData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/** 查询--选择检验指标 **/
public class TestIndicatorSecondActivity extends BaseActivity {
    private Context context;
    HttpUtils httpUtils = new HttpUtils();
    private TestIndicatorSecondAdapter adapter;
    /**
     * This same list object is handed to the adapter in initView. It must be changed in place with
     * clear and addAll, not reassigned, or the adapter would keep drawing the old list.
     */
    private List<InspectsTwoList> inspects = new ArrayList<InspectsTwoList>();

    private ListView listView;
    private String testName;
    private String extraValue;
    private View searchLayout;
    /**
     * Holds the signed URL of the current request. Both callbacks use it as the FileCache key, so
     * the save and the read hit the same entry.
     */
    private String url;


    private void initView() {
        listView = (ListView) findViewById(R.id.lv_testindicator);
        adapter = new TestIndicatorSecondAdapter(inspects);
        listView.setAdapter(adapter);
        // The click position indexes inspects directly. This works because the adapter draws from
        // the same list, in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsTracker.onEventNoop(context, "", inspects.get(position).name);
                LogUtils.w("" + ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, inspects.get(position).dataId));
                LogUtils.w("intro======" + inspects.get(position).intro);
                // Passes the entry's name, the assay detail page URL signed with its dataId, and
                // its intro to openShareWeb.
                ActivityLauncher.openShareWeb(context, inspects.get(position).name, (ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, inspects.get(position).dataId)), "", inspects.get(position).intro);
            }
        });
        searchLayout = findViewById(R.id.input_search_keyword_layout);
        // The search input from the shared layout is hidden, because this screen only lists
        // entries.
        searchLayout.setVisibility(View.GONE);
    }

    private void loadData() {
        // url is rebuilt on every call, including retries, so the cache key always matches the
        // request that was just made.
        url = ApiUrls.getInspectsTwoListUrl;
        url = ApiUrls.buildSignedUrl(url, extraValue);
        showLoading();
        LogUtils.w("url======" + url);
        HttpClient2.get2(url,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        hideLoading();
                        if(JsonResponseParser.isOk(t)){
                            // Only responses that pass isOk are written to the cache, so the
                            // fallback in onError only ever sees a body that was accepted earlier
                            // for this URL.
                            new FileCache().saveToCache(url, t);
                            TestIndicatorSecondData data = JsonResponseParser.parse(t, TestIndicatorSecondData.class);
                            List<InspectsTwoList> list = data.inspectsTwoList;
                            // A missing or empty list leaves the rows already shown in place,
                            // rather than clearing them.
                            if(null != list && list.size()> 0){
                                inspects.clear();
                                inspects.addAll(data.inspectsTwoList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the last good body for the same URL is parsed the same way as
                        // a live reply. The error view appears only when nothing was cached.
                        String s = new FileCache().readFromCache(url);
                        if(!TextUtils.isEmpty(s)){
                            TestIndicatorSecondData data = JsonResponseParser.parse(s, TestIndicatorSecondData.class);
                            List<InspectsTwoList> list = data.inspectsTwoList;
                            if(null != list && list.size()> 0){
                                inspects.clear();
                                inspects.addAll(data.inspectsTwoList);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            showNetworkError(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    loadData();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_testindicator);
        context = this;
        ViewUtils.inject(this);
        extraValue = getIntent().getStringExtra("");
        testName = getIntent().getStringExtra("name");
        showTitle(testName);
        showBackButton();
        initView();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    class TestIndicatorSecondAdapter extends BaseAdapter {
        private List<InspectsTwoList> items;

        public TestIndicatorSecondAdapter(List<InspectsTwoList> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position, not on this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TestIndicatorSecondHolder holder = null;
            // Inflates and tags a holder only for a new view. The getTag call below then covers
            // both the new and the recycled case.
            if (convertView == null) {
                holder = new TestIndicatorSecondHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_search_indicator, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            holder = (TestIndicatorSecondHolder) convertView.getTag();
            // Sets the row text from the entry's name at this position.
            if (items != null && items.size() > 0) {
                holder.titleView.setText(items.get(position).name);
            }
            return convertView;
        }

        class TestIndicatorSecondHolder {
            TextView titleView;
        }
    }
}
