/*
 * Shows the user's points detail in a pull-to-refresh list. The list is backed by dateList and
 * billList, which CreditDetialMonthAdapter reads by reference. loadBills resets to offset 0 and
 * replaces both lists with a page of up to 20 bills. loadMoreBills uses the current bill count as
 * its offset and appends, adding only dates not already present. The top-right button toggles a
 * month panel filled by loadBillDates. Picking a month stores its year and month and reloads with
 * those filters, which later pull actions reuse.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CreditDetialMonthAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BillDateList;
import com.zalnelix.phone.android.yaodian.me.entity.BillDateListData;
import com.zalnelix.phone.android.yaodian.me.entity.BillList;
import com.zalnelix.phone.android.yaodian.me.entity.DaRenBillData;
import com.zalnelix.phone.android.yaodian.me.entity.DateList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.RefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:积分明细
 */
public class MeCreditDetialActivity extends BaseActivity {

    /**
     * Created in initAdapter, and created again whenever an error retry calls initAdapter.
     */
    private CreditDetialMonthAdapter monthAdapter;
    /**
     * These two lists are handed to monthAdapter by reference. They are changed in place, never
     * reassigned.
     */
    private List<DateList> dateList = new ArrayList<>();
    private List<BillList> billList = new ArrayList<>();
    /**
     * Months offered in the picker panel, refilled by each non-empty loadBillDates response.
     */
    private List<BillDateList> billDateList = new ArrayList<>();
    /**
     * 0 for a full reload, billList.size() for load-more.
     */
    private int offset = 0;

    private PullToRefreshListView pullListView;
    private ListView dateListView;
    private View dateLayout;
    /**
     * Keeps the full-screen loading indicator limited to loads before the first non-empty page.
     */
    private boolean firstLoad = true;
    /**
     * Both stay null until a month is picked. Pull actions before then pass null, while
     * initAdapter's first load passes empty strings.
     */
    private String selectedYears;
    private String selectedMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_credit_detial);
        // initAdapter needs pullListView and dateListView, which initView looks up, so the order
        // matters.
        initView();
        initAdapter();
    }

    private void initView() {
        showTitle("积分明细");
        showBackButton();
        pullListView = (PullToRefreshListView) findViewById(R.id.month_list);
        dateLayout = findViewById(R.id.date_layout);
        dateListView = (ListView) findViewById(R.id.date_listview);
        // Opening the panel fetches the month list again each time, and closing it only hides it.
        showRightMoreImage(R.drawable.icon_creait_detial_month, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateLayout.getVisibility() == View.GONE) {
                    dateLayout.setVisibility(View.VISIBLE);
                    loadBillDates();
                } else {
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });
        dateListView = (ListView) findViewById(R.id.date_listview);
        // Registers the scroll and refresh listeners that hide the month panel and trigger loads.
        setupRefresh();
    }

    /**
     * Full reload with a page size of 20. Both lists are replaced only when the response has at
     * least one bill and one date. A page of exactly 20 takes the enablePullUpToLoadMore() branch,
     * and a shorter page takes disablePullUpToLoadMore().
     */
    private void loadBills(String selectYears, String selectMonth) {
        // Resetting here makes a pull-down or month pick start from the first bill.
        offset = 0;
        if (firstLoad)
            showLoading();
        // Arguments after the URL are user id, offset, page size "20", year and month.
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenDetailUrl, userId, "" + offset, "20", selectYears, selectMonth);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    DaRenBillData daRenBillData = JsonResponseParser.parse(result, DaRenBillData.class);
                    // An OK response with no bills shows the empty state and keeps the lists as
                    // they were.
                    if (daRenBillData.billList != null && daRenBillData.billList.size() > 0 && daRenBillData.dateList.size() > 0) {
                        // 返回列表有数据
                        dateList.clear();
                        billList.clear();
                        dateList.addAll(daRenBillData.dateList);
                        billList.addAll(daRenBillData.billList);
                        monthAdapter.notifyDataSetChanged();
                        pullListView.onRefreshComplete();

                        firstLoad = false;
                        if (billList.size() == 20) {
                            pullListView.enablePullUpToLoadMore();
                        } else {
                            pullListView.disablePullUpToLoadMore();
                        }
                    } else {
                        showNoData();
                        pullListView.disablePullUpToLoadMore();
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    showNoData();
                    pullListView.disablePullUpToLoadMore();
                } else if (JsonResponseParser.getCode(result).equals("1")) {
                    showNoData();
                    pullListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry rebuilds the adapter over the same lists and reloads with empty
                        // year and month filters.
                        initAdapter();
                    }
                });
            }
        });
    }

    private void loadBillDates() {

        // Only the user id is sent, so the month list does not depend on the current filter.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getDateUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    BillDateListData billDateListData = JsonResponseParser.parse(result, BillDateListData.class);
                    // Each non-empty response creates a fresh BillDateAdapter over the same
                    // billDateList. An empty response leaves the previous adapter in place.
                    if (billDateListData.dateList != null && billDateListData.dateList.size() > 0) {
                        billDateList.clear();
                        billDateList.addAll(billDateListData.dateList);

                        BillDateAdapter billDateAdapter = new BillDateAdapter(MeCreditDetialActivity.this, billDateList);
                        dateListView.setAdapter(billDateAdapter);
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    showNoData();
                } else if (JsonResponseParser.getCode(result).equals("1")) {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure here only shows the no-network state, and the panel stays
                // open.
                showNoNetwork();
            }
        });
    }

    private void initAdapter() {
        monthAdapter = new CreditDetialMonthAdapter(MeCreditDetialActivity.this, dateList, billList);
        pullListView.setAdapter(monthAdapter);
        // The first load passes empty filters to get bills from all months.
        loadBills("", "");
        // Each call to initAdapter sets this listener again, replacing the previous one.
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes billDateList, so the list must be non-empty. The pick is
                // stored for later pulls, reloaded from offset 0, and the panel is closed.
                if (billDateList.size() > 0) {
                    selectedYears = billDateList.get(position).years;
                    selectedMonth = billDateList.get(position).month;
                    loadBills(selectedYears, selectedMonth);
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupRefresh() {
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // Starts in pull-down-only mode. Pull-up is turned on by loadBills or loadMoreBills once a
        // full page of 20 arrives.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnScrollListener(new RefreshSwipeMenuListView.OnSwipeScrollListener() {
            @Override
            public void onViewChanged(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger scroll on the bills list closes the month panel.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });
        // Both directions close the panel first. Pull-up appends the next page and pull-down
        // reloads from the start, and both use the stored month filter.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                dateLayout.setVisibility(View.GONE);
                loadMoreBills(selectedYears, selectedMonth);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dateLayout.setVisibility(View.GONE);
                loadBills(selectedYears, selectedMonth);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreBills(String selectYears, String selectMonth) {

        // Offset equals the bills already shown. After one full page of 20, the next request asks
        // from offset 20.
        offset = billList.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenDetailUrl, userId, "" + offset, "20", selectYears, selectMonth);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    DaRenBillData daRenBillData = JsonResponseParser.parse(result, DaRenBillData.class);
                    if (daRenBillData.billList != null && daRenBillData.billList.size() > 0 && daRenBillData.dateList.size() > 0) {
                        // 只添加尚未包含的日期
                        for (DateList date : daRenBillData.dateList) {
                            if (!dateList.contains(date)) {
                                dateList.add(date);
                            }
                        }
                        billList.addAll(daRenBillData.billList);
                        monthAdapter.notifyDataSetChanged();
                        pullListView.onRefreshComplete();

                        firstLoad = false;
                        // Uses this response's count. For example, 20 keeps pull-up enabled and 7
                        // disables it.
                        if (daRenBillData.billList.size() == 20) {
                            pullListView.enablePullUpToLoadMore();
                        } else {
                            pullListView.disablePullUpToLoadMore();
                        }
                    } else {
                        // An empty page ends the refresh spinner and stops load-more, keeping the
                        // rows already shown.
                        pullListView.onRefreshComplete();
                        pullListView.disablePullUpToLoadMore();
                    }
                } else if (JsonResponseParser.getCode(result).equals("7")) {
                    showNoData();
                    pullListView.onRefreshComplete();
                    pullListView.disablePullUpToLoadMore();
                } else if (JsonResponseParser.getCode(result).equals("1")) {
                    showNoData();
                    pullListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry starts again from the first page with empty filters instead of
                        // repeating the load-more.
                        initAdapter();
                    }
                });
            }
        });
    }


    /**
     * Fills the month picker from the billDates list it was given, one label per entry.
     */
    private class BillDateAdapter extends BaseAdapter {

        private Context context;
        private List<BillDateList> billDates;

        public BillDateAdapter(Context context, List<BillDateList> billDates) {
            this.context = context;
            this.billDates = billDates;
        }

        @Override
        public int getCount() {
            return billDates.size();
        }

        @Override
        public Object getItem(int position) {
            return billDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BillDateViewHolder holder;
            View v;
            if (convertView == null) {
                holder = new BillDateViewHolder();
                v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_credit_detial_bill_date, null);
                holder.dateText = (TextView) v.findViewById(R.id.tv_date);
                v.setTag(holder);
            } else {
                holder = (BillDateViewHolder) convertView.getTag();
                v = convertView;
            }
            if (billDates.size() > 0) {
                // The label joins the years field, "年", the month field and "月".
                holder.dateText.setText(billDates.get(position).years + "年" + billDates.get(position).month + "月");
            }
            return v;
        }

        /**
         * Caches the label view so recycled rows skip findViewById.
         */
        class BillDateViewHolder {
            TextView dateText;
        }
    }

}
