/*
 * Lists the second-level assays under the key passed in the intent. It follows the same fetch,
 * cache and fallback flow as the other indicator list: the signed URL is the FileCache key, and
 * only OK bodies are saved. On error the cached copy refills the list, or a retry view is shown.
 * This screen reads twoAssayList instead, and its URL is signed with an extra "13" argument.
 * Tapping a row opens SearchResultActivity with a DataInfo built from the entry, instead of a web
 * page.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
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
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorSecondData;
import com.zalnelix.phone.android.yaodian.drug.entity.TwoAssay;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/** 查询--选择检验指标 **/
public class TestIndicatorSecondActivityNew extends BaseActivity {
    private Context context;
    HttpUtils httpUtils = new HttpUtils();
    private TestIndicatorSecondNewAdapter adapter;
    /**
     * Shared by reference with the adapter created in initView, so loadData changes it in place
     * and then calls notifyDataSetChanged.
     */
    private List<TwoAssay> assays = new ArrayList<TwoAssay>();

    private ListView listView;
    private String testName;
    private String extraValue;
    private View searchLayout;
    /**
     * The signed request URL, which both callbacks also use as the cache key for this list.
     */
    private String url;


    private void initView() {
        listView = (ListView) findViewById(R.id.lv_testindicator);
        adapter = new TestIndicatorSecondNewAdapter(assays);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a DataInfo from the tapped entry's dataId and dataName with the type
                // string "14". It sends this with the entry's dataName as the keyword extra to
                // SearchResultActivity.
                Intent intent = new Intent();
                intent.setClass(context, SearchResultActivity.class);
                DataInfo di = new DataInfo();
                di.setDataId(assays.get(position).dataId);
                di.setDataName(assays.get(position).dataName);
                di.setDataType("14");
                intent.putExtra("dataInfo", di);
                intent.putExtra("keyword", assays.get(position).dataName);
                context.startActivity(intent);
            }
        });
        searchLayout = findViewById(R.id.input_search_keyword_layout);
        // The search input in the shared layout is hidden on this screen.
        searchLayout.setVisibility(View.GONE);
    }

    private void loadData() {
        url = ApiUrls.assayLevelTwoListUrl;
        // Uses the three-argument buildSignedUrl, with extraValue and "13", on
        // assayLevelTwoListUrl.
        url = ApiUrls.buildSignedUrl(url, extraValue, "13");
        showLoading();
        LogUtils.w("url======" + url);
        HttpClient2.get2(url,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        hideLoading();
                        if (JsonResponseParser.isOk(t)) {
                            // Caches the raw body under the signed URL, but only after isOk
                            // passes, so the error path below reads back only an accepted reply.
                            new FileCache().saveToCache(url, t);
                            TestIndicatorSecondData data = JsonResponseParser.parse(t, TestIndicatorSecondData.class);
                            List<TwoAssay> list = data.twoAssayList;
                            // A null or empty twoAssayList keeps whatever rows were already shown.
                            if (null != list && list.size() > 0) {
                                assays.clear();
                                assays.addAll(data.twoAssayList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a network error the cached body for this URL is parsed the same way
                        // as a live one. Only an empty cache leads to the retry view, whose click
                        // re-runs loadData.
                        String s = new FileCache().readFromCache(url);
                        if (!TextUtils.isEmpty(s)) {
                            TestIndicatorSecondData data = JsonResponseParser.parse(s, TestIndicatorSecondData.class);
                            List<TwoAssay> list = data.twoAssayList;
                            if (null != list && list.size() > 0) {
                                assays.clear();
                                assays.addAll(data.twoAssayList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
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
        getIntent().getStringExtra("type");
        showTitle(testName);
        showBackButton();
        initView();
        // initView must run first, because both callbacks call notifyDataSetChanged on adapter.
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

    class TestIndicatorSecondNewAdapter extends BaseAdapter {
        private List<TwoAssay> items;

        public TestIndicatorSecondNewAdapter(List<TwoAssay> items) {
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
            // Every row reports id 0; the click handler uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TestIndicatorSecondNewHolder holder = null;
            if (convertView == null) {
                holder = new TestIndicatorSecondNewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_search_indicator, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }
            holder = (TestIndicatorSecondNewHolder) convertView.getTag();
            // Each row shows the entry's dataName, the same value the click handler sends as the
            // search keyword.
            if (items != null && items.size() > 0) {
                holder.titleView.setText(items.get(position).dataName);
            }
            return convertView;
        }

        class TestIndicatorSecondNewHolder {
            TextView titleView;
        }
    }
}
