/*
 * Shows a paged list of common names related to the item given by the launching intent, fetched 20
 * rows at a time from the more-common-name endpoint with the intent's dataId and dataType.
 * onCreate reads the extras, wires the list in initListView, then calls loadFirstPage. A
 * pull-to-refresh event calls loadMore, which advances the shared pageOffset and appends to the
 * same commonNames list that the adapter reads. Pull-up loading starts disabled and is switched on
 * only after a page of exactly 20 rows. Tapping a row opens SearchResultActivity for that common
 * name.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreSearchResultData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明：列表--->相关通用名
 * 
 */
public class GetMoreCommonNameActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private mAdapter adapter;

    /**
     * The adapter holds this same list object, so new rows appear on screen only through addAll
     * here followed by notifyDataSetChanged.
     */
    private List<CommonName> commonNames = new ArrayList<CommonName>();

    /**
     * Row offset sent as the page parameter: 0 for the first page, then 20, 40 and so on. loadMore
     * steps it back after a failed request so the same page is asked for again.
     */
    private int pageOffset;

    private String keyword, dataId, dataType;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        // Kept so the anonymous click listener can start an activity, because inside it `this` is
        // the listener.
        context = this;
        ViewUtils.inject(this);
        showBackButton();
        // keyword is used only as the screen title and as an extra for the next screen; requests
        // are built from dataId and dataType.
        keyword = getIntent().getStringExtra("keyword");
        dataId = getIntent().getStringExtra("dataId");
        dataType = getIntent().getStringExtra("dataType");
        showTitle(keyword);
        // Must run before loadFirstPage, since the request callbacks use the adapter and listView
        // that this sets up.
        initListView();
        loadFirstPage();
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

    /**
     * 功能说明：加载更多数据
     */
    private void loadMore() {
        // The offset is advanced before the request is built. For example, after the first page
        // (offset 0), the first call asks for offset 20 and the next for 40.
        pageOffset += 20;
        // Later pages use the same endpoint and dataType as the first page.
        String url = ApiUrls.buildSignedUrl(ApiUrls.moreCommannameListUrl, dataId, dataType, pageOffset + "", "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                if (JsonResponseParser.isOk(t)) {
                    MoreSearchResultData data = JsonResponseParser.parse(t, MoreSearchResultData.class);
                    // Only a non-empty page is appended.
                    if (data.commonNameList != null && data.commonNameList.size() > 0) {
                        commonNames.addAll(data.commonNameList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    // Exactly 20 rows is a full page, so more may follow and
                    // enablePullUpToLoadMore() is called; a shorter or missing page calls
                    // disablePullUpToLoadMore().
                    if (data.commonNameList != null && data.commonNameList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    // On a non-ok response the offset moves back by 20 (say from 40 to 20), so the
                    // next pull requests offset 40 again rather than skipping it.
                    listView.disablePullUpToLoadMore();
                    pageOffset -= 20;
                    ToastUtils.show("没有更多内容");
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                // Same rollback as a non-ok response, but with no toast.
                pageOffset -= 20;
            }
        });

    }

    /**
     * 功能说明：加载第一页
     */
    private void loadFirstPage() {
        // Resets paging so a retry from the no-data or network-error view starts again at offset
        // 0.
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.moreCommannameListUrl, dataId, dataType, pageOffset + "", "");
        LogUtils.e("=========" + url);
        // Paired with hideLoading in onSuccess; onError shows the network-error view instead.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                hideLoading();
                if (JsonResponseParser.isOk(t)) {
                    MoreSearchResultData data = JsonResponseParser.parse(t, MoreSearchResultData.class);
                    if (data.commonNameList != null && data.commonNameList.size() > 0) {
                        commonNames.addAll(data.commonNameList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    // A null or empty first page shows the no-data view, whose click retries this
                    // same method.
                    if (data.commonNameList == null || data.commonNameList.size() == 0) {
                        showNoDataWithListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadFirstPage();
                            }
                        });
                    }
                    // Same full-page rule as in loadMore: exactly 20 rows turns pull-up loading
                    // on.
                    if (data.commonNameList != null && data.commonNameList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
            }
        });

    }

    /**
     * 功能说明：初始化listview
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // No pull gesture is possible until a full first page calls enablePullUpToLoadMore.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always fetches the next page and never reloads the first.
                loadMore();
            }
        });
        adapter = new mAdapter(commonNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, SearchResultActivity.class);
                DataInfo info = new DataInfo();
                // Positions are offset by one from commonNames indexes: tapped position 1 reads
                // element 0.
                info.setDataId(commonNames.get(position - 1).commonId);
                info.setDataName(commonNames.get(position - 1).commonName);
                // The next screen always gets data type "8", with the common name as both data
                // name and keyword.
                info.setDataType("8");
                intent.putExtra("dataInfo", info);
                intent.putExtra("keyword", commonNames.get(position - 1).commonName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads the list it is given directly, so it sees rows the activity appends later.
     */
    public class mAdapter extends BaseAdapter {
        class ViewHolder {
            TextView titleView, numView, introView;
        }

        private List<CommonName> list;

        public mAdapter(List<CommonName> Names) {
            list = Names;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View myView = convertView;
            ViewHolder holder = null;
            if (myView == null) {
                holder = new ViewHolder();
                // getSystemService belongs to the enclosing activity, because mAdapter is an inner
                // class.
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                myView = mInflater.inflate(R.layout.search_commonname_list_item, null);
                holder.titleView = (TextView) myView.findViewById(R.id.tv_title);
                holder.numView = (TextView) myView.findViewById(R.id.tv_num);
                holder.introView = (TextView) myView.findViewById(R.id.tv_intro);
                myView.setTag(holder);
            } else {
                holder = (ViewHolder) myView.getTag();
            }
            // Shows drugNum inside a "total of N drugs" phrase.
            holder.numView.setText("共" + list.get(position).drugNum + "种药品");
            holder.titleView.setText(list.get(position).commonName);
            holder.introView.setText(list.get(position).commonIntro);
            return myView;
        }
    }
}
