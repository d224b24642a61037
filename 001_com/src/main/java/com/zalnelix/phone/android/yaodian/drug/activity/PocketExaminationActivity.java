/*
 * Shows a paged list of health quiz tools from the server, 20 per page, and opens a tapped tool's
 * URL in a web screen. refreshTools resets the offset to 0 and replaces the list, and it saves the
 * raw JSON under the request URL. If the network fails before anything has loaded, it shows that
 * cached copy or a retry screen. loadMoreTools moves the offset forward by 20 before its request
 * and moves it back on each failure path it handles. The adapter holds the same list instance as
 * the activity, so changing toolList and calling notifyDataSetChanged redraws the rows.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicalToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicalToolListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：口袋体检/健康工具列表
 */
public class PocketExaminationActivity extends BaseActivity {
    /**
     * The adapter holds this same instance, so it is only cleared and appended to and never
     * reassigned.
     */
    private List<MedicalToolList> toolList = new ArrayList<MedicalToolList>();
    private PullToRefreshListView listView;
    private PocketExaminationAdapter adapter;
    private Context context;
    // 分页偏移量，每页 20 条
    private int offset = 0;
    /**
     * URL of the latest refresh request. It is also the FileCache key, which onSuccess writes
     * under and onError reads from.
     */
    private String refreshUrl;
    /**
     * Stays true until a refresh fills the list from the network or the cache. It decides whether
     * the loading overlay and the cache fallback are used.
     */
    private boolean firstLoad = true;
    private HttpUtils httpUtils = new HttpUtils();

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_pocketexamination);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull-up loading starts enabled and is turned off once a response shows there are no more
        // pages.
        listView.enablePullUpToLoadMore();
        // onPullUpToRefresh loads the next page and onPullDownToRefresh reloads from offset 0.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreTools();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshTools();
            }
        });
        adapter = new PocketExaminationAdapter(toolList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position also counts header rows the pull-to-refresh list adds. id comes from
                // getItemId, which returns the adapter index, so id indexes toolList directly.
                int pos = (int) id;
                /**
                 * 统计列表项的点击事件
                 */
                AnalyticsTracker.onEventNoop(activity, "口袋体检点击量", toolList.get(pos).quizTitle);
                // The count report is sent before navigation and its response is ignored.
                reportStatistic(toolList.get(pos).quizId);
                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("title", toolList.get(pos).quizTitle);
                intent.putExtra("url", toolList.get(pos).quizUrl);
                startActivity(intent);

            }
        });
    }

    /**
     * 加载更多体检工具
     */
    private void loadMoreTools() {
        // The offset is advanced before the request, and the failure branches subtract 20 again.
        // For example, after the first page the offset goes from 0 to 20, and a code "7" reply
        // returns it to 0.
        offset = offset + 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicalToolUrl, offset + "", "");
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isSuccess(result)) {

                    MedicalToolListData toolListData =
                            JsonResponseParser.parse(result, MedicalToolListData.class);
                    List<MedicalToolList> toolLists = toolListData.medicalToolList;
                    if (toolLists != null && toolLists.size() > 0) {
                        toolList.addAll(toolListData.medicalToolList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    ToastUtils.show("没有更多内容");
                    offset = offset - 20;
                    listView.onRefreshComplete();
                    listView.disablePullUpToLoadMore();
                } else {
                    offset = offset - 20;
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                // A network error restores the offset so the next pull-up asks for the same page
                // again.
                offset = offset - 20;
            }
        });
    }

    /**
     * 刷新口袋体检列表，网络失败时首次加载读取缓存
     */
    private void refreshTools() {
        // Resetting to 0 means the next loadMoreTools asks for offset 20.
        offset = 0;
        refreshUrl = ApiUrls.buildSignedUrl(ApiUrls.medicalToolUrl, offset + "", "");
        LogUtils.e("=========" + refreshUrl);
        // Only the first load shows the full-screen loading view; later pull-downs show the list's
        // own indicator.
        if (firstLoad)
            showLoading();
        HttpClient2.get2(refreshUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                listView.onRefreshComplete();
                if (JsonResponseParser.isOk(result)) {
                    // The raw response is cached under refreshUrl so that a later first load
                    // without network can show it.
                    new FileCache().saveToCache(refreshUrl, result);
                    MedicalToolListData toolListData =
                            JsonResponseParser.parse(result, MedicalToolListData.class);
                    List<MedicalToolList> toolLists = toolListData.medicalToolList;
                    if (toolLists != null && toolLists.size() > 0) {
                        // A refresh starts again at page 0, so earlier pages are dropped rather
                        // than appended to.
                        toolList.clear();
                        toolList.addAll(toolListData.medicalToolList);
                        // The page size is 20, so a first page with fewer items is also the last
                        // one. Only then is disablePullUpToLoadMore() called.
                        if (toolList.size() < 20) {
                            listView.disablePullUpToLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // Once data is shown, later refreshes skip the loading view and keep the
                        // current list when they fail.
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                // The cache is used only while nothing has loaded yet; a later failure just ends
                // the pull animation.
                if (firstLoad) {
                    hideLoading();
                    {
                        // This reads the same key that onSuccess writes to, which is the URL for
                        // offset 0.
                        String result = new FileCache().readFromCache(refreshUrl);
                        if (!TextUtils.isEmpty(result)) {
                            MedicalToolListData toolListData =
                                    JsonResponseParser.parse(result, MedicalToolListData.class);
                            List<MedicalToolList> toolLists = toolListData.medicalToolList;
                            if (toolLists != null && toolLists.size() > 0) {
                                toolList.clear();
                                toolList.addAll(toolListData.medicalToolList);
                                // The same rule as in onSuccess applies: fewer than 20 cached
                                // items means there is no next page.
                                if (toolList.size() < 20) {
                                    listView.disablePullUpToLoadMore();
                                }
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                firstLoad = false;
                            }
                        } else {
                            // With no cache, the error view's retry calls refreshTools again.
                            // firstLoad is still true, so the loading view shows again.
                            showNetworkError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshTools();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_pocketexamination);
        // context must be set before initView, because the adapter and the click handler both use
        // it.
        context = this;
        ViewUtils.inject(this);
        showTitle(getResources().getString(R.string.drug_block3));
        showBackButton();
        initView();
        // initView runs first because the refresh callbacks use listView and adapter.
        refreshTools();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start calls refreshTools twice. Each
        // return to the screen reloads page 0.
        refreshTools();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * 统计口袋工具的使用次数
     */
    private void reportStatistic(String quizId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.countHealthToolUrl, quizId);
        LogUtils.e("统计健康工具：" + url);
        // The request has a null callback, so its result is not handled.
        HttpClient2.get2(url, null);
    }


    /**
     * 口袋体检的adapter
     */
    class PocketExaminationAdapter extends BaseAdapter {
        /**
         * This is the activity's toolList itself, so the rows follow changes made there.
         */
        private List<MedicalToolList> tools;

        public PocketExaminationAdapter(List<MedicalToolList> tools) {
            this.tools = tools;

        }

        @Override
        public int getCount() {
            return tools.size();
        }

        @Override
        public Object getItem(int position) {
            return tools.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The index is returned as the id, which onItemClick depends on to find the item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToolViewHolder holder = null;
            // New rows inflate the layout and keep their views in a holder tag; recycled rows
            // reuse that holder.
            if (null == convertView) {
                holder = new ToolViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drug_pocketexamination_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.summary = (TextView) convertView.findViewById(R.id.tv_summary);
                holder.num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ToolViewHolder) convertView.getTag();
            }

            if (null != tools) {
                if (tools.size() > 0) {
                    ImageLoaderUtil.displayImageWithFallback(context, holder.icon, tools.get(position).quizPic);
                    holder.title.setText(tools.get(position).quizTitle);
                    String intro = tools.get(position).quizIntro;
                    // Line breaks made of CR LF are removed, so "a\r\nb" shows as "ab". quizIntro
                    // is dereferenced directly here.
                    holder.summary.setText(intro.replace("\r\n", ""));
                    // The count is passed through FormatUtils.formatCount and followed by the "已测"
                    // label.
                    holder.num.setText(FormatUtils.formatCount(tools.get(position).quizNum) + "已测");
                }
            }

            return convertView;
        }


        /**
         * Caches the four child views of a row so findViewById runs only when the row is inflated.
         */
        class ToolViewHolder {
            ImageView icon;
            TextView title;
            TextView summary;
            TextView num;
        }

    }


}
