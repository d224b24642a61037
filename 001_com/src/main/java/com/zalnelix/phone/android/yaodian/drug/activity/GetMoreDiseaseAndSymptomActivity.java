/*
 * Shows a paged list of diseases or of symptoms related to the item given by the launching intent.
 * The type extra picks the case: "1" uses the disease endpoint, shows deseaseName and opens
 * disease detail on tap. Any other value uses the symptom endpoint and shows symptomName, and a
 * tap opens the symptom screen only for "2". Each response can hold both deseaseList and
 * symptomList. loadFirstPage reads only the list matching type, while loadMore for "1" falls back
 * to symptomList when deseaseList is empty. Rows accumulate in the items list shared with the
 * adapter. Pull-up loading turns on when either list holds at least 20 rows.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseAndSymptomList;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseAndSymptomListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明：列表--> 相关疾病、 症状
 * 
 */
public class GetMoreDiseaseAndSymptomActivity extends BaseActivity {
    private PullToRefreshListView listView;

    private mAdapter adapter;

    /**
     * The adapter holds this same list; loads append to it and never replace it.
     */
    private List<DeseaseAndSymptomList> items = new ArrayList<DeseaseAndSymptomList>();

    /**
     * loadMore adds 20 before each request. Only loadFirstPage sets it back to 0, and no failure
     * path in loadMore lowers it.
     */
    private int pageOffset;

    /**
     * type drives the endpoint, the response list that is read, the label shown and the screen
     * opened on tap.
     */
    private String keyword, dataId, dataType, type;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_more_common_disease_symptom);
        context = this;
        ViewUtils.inject(this);
        showBackButton();
        dataId = getIntent().getStringExtra("dataId");
        dataType = getIntent().getStringExtra("dataType");
        keyword = getIntent().getStringExtra("keyword");
        // Read before initListView and loadFirstPage, since both consult type.
        type = getIntent().getStringExtra("type");
        showTitle(keyword);
        initListView();
        loadFirstPage();

    }

    /**
     * 功能说明：加载更多
     */
    private void loadMore() {
        pageOffset += 20;
        String url = "";
        // Type "1" requests diseases; every other value, including a missing extra, requests
        // symptoms.
        if ("1".equals(type)) {
            url = ApiUrls.buildSignedUrl(ApiUrls.moreCommonDiseaseListUrl, dataId, dataType, pageOffset + "", "");
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.moreCommonSymptomListUrl, dataId, dataType, pageOffset + "", "");
        }
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                if (JsonResponseParser.isOk(t)) {
                    DeseaseAndSymptomListData data = JsonResponseParser.parse(t, DeseaseAndSymptomListData.class);
                    if ("1".equals(type)) {
                        List<DeseaseAndSymptomList> deseaseList = data.deseaseList;
                        if (deseaseList == null || deseaseList.size() == 0) {
                            // With no diseases in the response, any symptoms it holds are appended
                            // instead, so a type "1" list can get symptom rows from later pages.
                            deseaseList = data.symptomList;
                            if (deseaseList != null && deseaseList.size() != 0) {
                                items.addAll(data.symptomList);
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                            }
                        } else if (deseaseList.size() != 0) {
                            items.addAll(data.deseaseList);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                    } else {
                        // For non-"1" types only symptomList is read; any diseases in the response
                        // are ignored.
                        List<DeseaseAndSymptomList> symptomList = data.symptomList;
                        if (symptomList != null && symptomList.size() != 0) {
                            items.addAll(symptomList);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                    }
                    // The no-data view appears only when both lists are null or empty, even on a
                    // later page; its retry reloads from the first page.
                    List<DeseaseAndSymptomList> deseaseList = data.deseaseList;
                    if ((deseaseList == null || deseaseList.size() == 0) && (data.symptomList==null||data.symptomList.size()==0)) {
                        showNoDataWithListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadFirstPage();
                            }
                        });
                    }
                    // At least 20 rows in either list keeps paging on. For example, 0 diseases and
                    // 20 symptoms still calls enablePullUpToLoadMore.
                    if ((data.deseaseList != null && data.deseaseList.size() >= 20)
                            || (data.symptomList != null && data.symptomList.size() >= 20)) {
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
                        // The rows are cleared first because loadFirstPage appends, so the reload
                        // does not show the earlier rows twice.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        loadFirstPage();
                    }
                });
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
        String url = "";
        if ("1".equals(type)) {
            url = ApiUrls.buildSignedUrl(ApiUrls.moreCommonDiseaseListUrl, dataId, dataType, pageOffset + "", "");
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.moreCommonSymptomListUrl, dataId, dataType, pageOffset + "", "");
        }
        LogUtils.e("=========" + url);
        // Paired with hideLoading in onSuccess; onError shows the network-error view instead.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                hideLoading();
                if (JsonResponseParser.isOk(t)) {
                    DeseaseAndSymptomListData data = JsonResponseParser.parse(t, DeseaseAndSymptomListData.class);
                    // Unlike loadMore, the first page reads only the list matching type and never
                    // falls back to the other list.
                    if ("1".equals(type)) {
                        List<DeseaseAndSymptomList> deseaseList = data.deseaseList;
                        if (deseaseList == null || deseaseList.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadFirstPage();

                                }
                            });
                        } else if (deseaseList.size() != 0) {
                            items.addAll(data.deseaseList);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                    } else {
                        // The local named deseaseList holds symptomList here.
                        List<DeseaseAndSymptomList> deseaseList = data.symptomList;
                        if (deseaseList == null || deseaseList.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadFirstPage();

                                }
                            });
                        } else if (deseaseList.size() != 0) {
                            items.addAll(data.symptomList);
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                    }
                    // Paging stays on when either list holds 20 or more rows. For example, 20
                    // diseases and no symptoms still calls enablePullUpToLoadMore(); only when both
                    // lists are short or missing is disablePullUpToLoadMore() called.
                    if ((data.deseaseList == null || data.deseaseList.size() < 20) && (data.symptomList == null
                            || data.symptomList.size() < 20)) {
                        listView.disablePullUpToLoadMore();
                    } else {
                        listView.enablePullUpToLoadMore();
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
    public void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Starts with no pull gesture; the first page's row count decides whether pull-up loading
        // is enabled.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always fetches the next page and never reloads the first.
                loadMore();
            }
        });
        adapter = new mAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from items indexes, so tapped position 1 reads
                // element 0. A type other than "1" or "2" matches no case, and the tap does
                // nothing.
                switch (type) {
                case "1":
                    ActivityLauncher.openSymptomOrDiseaseDetail(activity, items.get(position - 1).deseaseId,
                            items.get(position - 1).deseaseName,false);
                    break;
                case "2":
                    ActivityLauncher.openSymptom(activity, items.get(position - 1).symptomId,
                            items.get(position - 1).symptomName,false);
                    break;
                }

            }
        });

    }

    /**
     * Reads the list it is given directly, so it sees rows the activity appends later.
     */
    public class mAdapter extends BaseAdapter {
        class ViewHolder {
            TextView titleView;
        }

        private List<DeseaseAndSymptomList> list;

        public mAdapter(List<DeseaseAndSymptomList> Names) {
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
                myView = mInflater.inflate(R.layout.item_search_indicator, null);
                holder.titleView = (TextView) myView.findViewById(R.id.tv_title);
                myView.setTag(holder);
            } else {
                holder = (ViewHolder) myView.getTag();
            }
            // The label follows type, not the list a row came from, so a symptom row added under
            // type "1" is labeled with its deseaseName.
            if ("1".equals(type)) {
                holder.titleView.setText(list.get(position).deseaseName);
            } else {
                holder.titleView.setText(list.get(position).symptomName);
            }
            return myView;
        }
    }
}
