/*
 * Builds the medication-consult home screen: a pull-to-refresh list of consultants under a header
 * holding a row of new counselors and a grid of chemist categories, all filled from one paged
 * endpoint. onCreate binds the views and calls setupListView, which attaches the adapter and
 * listeners and then calls loadData(true) for the first page. loadData resets the list and
 * loadMore appends to it. Both remove the header and call bindEntity, which rebuilds the header's
 * sections and re-adds it. consultItems is the list the adapter renders; index 0 holds a
 * placeholder row, and an optional DrugDetailInfo from the intent is passed on to every screen
 * opened from here.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.ChemistCategoryAdapter;
import com.zalnelix.phone.android.yaodian.message.adapter.ConsultEmployeeAdapter;
import com.zalnelix.phone.android.yaodian.message.adapter.ConsultMainEmployeeListAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.ConsultMainEntity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultMainActivity extends BaseActivity {

    private TextView healthTitle, drugTitle, newConselorTitle;

    private View headView, drugLine;

    private ImageView searchImage;

    private GridViewForScrollView healthGrid, drugGrid;

    private HorizontalListView newEmployeeList;

    private ConsultMainEmployeeListAdapter employeeListAdapter;

    private PullToRefreshListView consultListView;

    private ConsultEmployeeAdapter newEmployeeAdapter;

    /**
     * loadData sets this to 0 and loadMore sets it to consultItems.size() - 1 so the placeholder
     * at index 0 is not counted: with the placeholder plus 20 rows, size 21 gives offset 20.
     */
    private int offset = 0;//分页偏移量，用于标记分页起始位置

    /**
     * Shared with employeeListAdapter, which receives this same list in setupListView. After
     * loadData it holds a viewType "0" placeholder at index 0, followed by server rows marked
     * viewType "1".
     */
    private List<VEntity> consultItems = new ArrayList<VEntity>();

    /**
     * Read from the intent in onCreate and may be null. When present, it is added to every intent
     * this screen starts: search, consultant homepages and the category adapter.
     */
    private DrugDetailInfo drugDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_main);
        // The analytics event is recorded only when the launching intent sets is_deep_link_flag;
        // it defaults to false.
        if (this.getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            MobclickAgent.onEvent(context, "clickConsult");
        }
        drugDetail = (DrugDetailInfo) getIntent().getSerializableExtra("DrugDetailInfo");
        LogUtils.e("drugDetailInfo=" + drugDetail);
        showTitle("用药咨询");
        showBackButton();
        // Inflated without a parent. It becomes a list header only when bindEntity calls
        // addHeaderView, and is removed before each rebind so that only one copy is attached.
        headView = LayoutInflater.from(context).inflate(R.layout.consult_main_page_head_layout, null);
        searchImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_search);
        consultListView = (PullToRefreshListView) findViewById(R.id.list_employee_of_consult);
        newEmployeeList = (HorizontalListView) headView.findViewById(R.id.list_employee_new);
        drugGrid = (GridViewForScrollView) headView.findViewById(R.id.grid_consult_drug);
        healthGrid = (GridViewForScrollView) headView.findViewById(R.id.grid_consult_health);
        newConselorTitle = (TextView) headView.findViewById(R.id.new_conselor_title);
        drugTitle = (TextView) headView.findViewById(R.id.consult_drug_title);
        healthTitle = (TextView) headView.findViewById(R.id.consult_health_title);
        drugLine = headView.findViewById(R.id.line_drug);
        searchImage.setVisibility(View.VISIBLE);
        // Opens the pharmacist search and forwards drugDetail when this screen received one.
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickConsultSearch");
                Intent intent = new Intent(context, SearchPharmacistActivity.class);
                if (drugDetail != null) {
                    intent.putExtra("DrugDetailInfo", drugDetail);
                }
                startActivity(intent);

            }
        });
        showRightMoreIcon();
        // Runs last so that every view and the header's child views are bound before the first
        // request can call back into bindEntity.
        setupListView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same page name that onResume starts, so the two calls pair up on each pause and
        // resume.
        AnalyticsTracker.endPageTracking(context, "用药咨询");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(context, "用药咨询");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindListeners() {
        // onPullUpToRefresh pages forward through loadMore. onPullDownToRefresh reloads from
        // offset 0 without the full-screen loading view.
        consultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

        });

        consultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("position====" + position + "==id==" + id);
                // Positions 0 to 2 are ignored. Position p maps to consultItems index p - 2, so
                // position 3 opens index 1, the first server row after the placeholder.
                if (position < 3) {
                    return;
                }

                // An out-of-range index or a row with no uuid throws here, and the catch only
                // prints the stack trace, so the click does nothing.
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "咨询首页达人");
                    map.put("objectId", consultItems.get(position - 2).getUuid());
                    MobclickAgent.onEvent(context, "clickConsultKOL", map);
                    Intent intent = new Intent(ConsultMainActivity.this, UserHomepageActivity.class);
                    intent.putExtra("uuid", consultItems.get(position - 2).getUuid());
                    if (drugDetail != null) {
                        intent.putExtra("DrugDetailInfo", drugDetail);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    public void loadMore() {
        // Recomputed from the current list size on every pull-up rather than kept as a running
        // counter.
        offset = consultItems.size() - 1;
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeUrl, offset + "", "20");
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseBody) {
                if (JsonResponseParser.isSuccess(responseBody)) {
                    // Removed first because bindEntity always ends with addHeaderView. Without
                    // this step, each page would attach another copy of the header.
                    consultListView.getRefreshableView().removeHeaderView(headView);
                    ConsultMainEntity result = JsonResponseParser.parse(responseBody, ConsultMainEntity.class);
                    bindEntity(result);
                    // Rows are appended after the existing ones, and the placeholder at index 0 is
                    // left in place.
                    for (VEntity obj : result.getVList()) {
                        obj.setViewType("1");
                        consultItems.add(obj);
                    }
                    employeeListAdapter.notifyDataSetChanged();
                    consultListView.onRefreshComplete();
                    // Exactly 20 rows, the requested page size, takes the enablePullUpToLoadMore()
                    // branch. A shorter page takes disablePullUpToLoadMore(). Every outcome,
                    // including errors, ends with onRefreshComplete().
                    if (result.getVList().size() == 20) {
                        consultListView.enablePullUpToLoadMore();
                        consultListView.onRefreshComplete();
                    } else {
                        consultListView.disablePullUpToLoadMore();
                        consultListView.onRefreshComplete();
                    }
                } else {
                    // Any response that JsonResponseParser does not accept stops further paging
                    // and shows the "no data" toast.
                    consultListView.disablePullUpToLoadMore();
                    consultListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }
            }

            @Override
            public void onError(Exception error) {
                consultListView.disablePullUpToLoadMore();
                consultListView.onRefreshComplete();
            }
        });
    }

    public void setupListView() {

        // Created once over consultItems. Later loads change that list in place and call
        // notifyDataSetChanged instead of creating a new adapter.
        employeeListAdapter = new ConsultMainEmployeeListAdapter(context, consultItems);
        consultListView.setAdapter(employeeListAdapter);
        consultListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled at first. Pull-up is turned on through enablePullUpToLoadMore
        // once a full page of 20 arrives.
        consultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        bindListeners();
        // true shows the full-screen loading view for the first load. Pull-down refreshes pass
        // false.
        loadData(true);
    }

    private void loadData(boolean isFirstIn) {
        // Always restarts from the first page, so a pull-down discards everything loadMore had
        // appended.
        offset = 0;
        if (isFirstIn) {
            showLoading();
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeUrl, offset + "", "20");
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseBody) {
                if (JsonResponseParser.isSuccess(responseBody)) {
                    // Same remove-then-rebind step as in loadMore, so the header stays single
                    // after a refresh.
                    consultListView.getRefreshableView().removeHeaderView(headView);
                    ConsultMainEntity result = JsonResponseParser.parse(responseBody, ConsultMainEntity.class);
                    bindEntity(result);
                    if (result.getVList().size() == 20) {
                        consultListView.enablePullUpToLoadMore();
                        consultListView.onRefreshComplete();
                    } else {
                        consultListView.disablePullUpToLoadMore();
                        consultListView.onRefreshComplete();
                    }

                    // Both the adapter's data and the shared list are emptied before the
                    // placeholder is put back at index 0. This keeps the position - 2 click
                    // mapping and the size - 1 offset valid.
                    employeeListAdapter.clearData();
                    consultItems.clear();
                    VEntity headModel = new VEntity();
                    headModel.setViewType("0");
                    consultItems.add(0, headModel);

                    for (VEntity obj : result.getVList()) {
                        obj.setViewType("1");
                        consultItems.add(obj);
                    }

                    employeeListAdapter.notifyDataSetChanged();

                    // Scrolls back to the top 200 ms after the data change, once the list has laid
                    // out the new rows.
                    consultListView.getRefreshableView().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            consultListView.getRefreshableView().setSelection(0);
                            consultListView.getRefreshableView().setSelectionAfterHeaderView();
                        }
                    }, 200);
                } else {
                    consultListView.disablePullUpToLoadMore();
                    consultListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }
                // Reached after both success branches, so the loading view shown for isFirstIn is
                // always hidden. onError dismisses its dialog separately.
                hideLoading();
            }

            @Override
            public void onError(Exception error) {
                consultListView.disablePullUpToLoadMore();
                consultListView.onRefreshComplete();
                ProgressDialogUtils.dismissLoading();
                // The retry runs loadData(true), which shows the full-screen loading view again.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData(true);

                    }
                });
            }
        });
    }

    private void bindEntity(final ConsultMainEntity entity) {

        // The new-counselor row and its title are shown only when vListNew is non-null and
        // non-empty; otherwise both are hidden.
        if (entity.getVListNew() != null && entity.getVListNew().size() > 0) {
            newEmployeeList.setVisibility(View.VISIBLE);
            newConselorTitle.setVisibility(View.VISIBLE);
            newEmployeeAdapter = new ConsultEmployeeAdapter(this.context, entity.getVListNew());
            newEmployeeList.setAdapter(newEmployeeAdapter);
            // Indexes into the entity passed to this call, which the listener captures, so each
            // click resolves against the list it was built from.
            newEmployeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, UserHomepageActivity.class);
                    intent.putExtra("uuid", entity.getVListNew().get(position).getUuid());
                    if (drugDetail != null) {
                        intent.putExtra("DrugDetailInfo", drugDetail);
                    }
                    startActivity(intent);

                }
            });
        } else {
            newEmployeeList.setVisibility(View.GONE);
            newConselorTitle.setVisibility(View.GONE);
        }

        // The categories are copied into a new list before being handed to the adapter together
        // with drugDetail, so the adapter does not hold the entity's own list.
        if (entity.getChemistCategoryList() != null && entity.getChemistCategoryList().size() > 0) {
            List<CategoryEntity> list = new ArrayList<CategoryEntity>();
            list.clear();
            list.addAll(entity.getChemistCategoryList());
            ChemistCategoryAdapter adapter = new ChemistCategoryAdapter(this.context, list, drugDetail);
            drugGrid.setAdapter(adapter);
            drugGrid.setVisibility(View.VISIBLE);
            // The drug title stays hidden in both branches. Only the grid and its divider line
            // follow whether the data is empty.
            drugTitle.setVisibility(View.GONE);
            drugLine.setVisibility(View.VISIBLE);
        } else {
            drugTitle.setVisibility(View.GONE);
            drugGrid.setVisibility(View.GONE);
            drugLine.setVisibility(View.GONE);
        }

        // Re-attaches the header that both callers removed just before calling this method.
        consultListView.getRefreshableView().addHeaderView(headView);

    }

}
