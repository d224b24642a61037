/*
 * Shows the consultation home screen: a pull-to-refresh list of employees under a header that
 * holds a horizontal row of new experts and a grid of drug categories. onActivityCreated runs
 * initViews and then initData, which attaches the adapter and sends the first request for a page
 * of 20. requestData reloads from offset 0, rebuilds the header through bindHeader and replaces
 * the shared employees list, whose slot 0 is a placeholder. loadMore appends the next page, using
 * that list's size as the offset. Pull-up loading is on only after a full page arrives, and
 * tapping a row opens that employee's user homepage.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.activity.SearchPharmacistActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.ChemistCategoryAdapter;
import com.zalnelix.phone.android.yaodian.message.adapter.ConsultEmployeeAdapter;
import com.zalnelix.phone.android.yaodian.message.adapter.ConsultMainEmployeeListAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.ConsultMainEntity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class OldConsultFragment extends BaseFragment {

    /**
     * Offset sent as the paging parameter; requestData resets it to 0, and loadMore sets it to the
     * number of real employees already loaded.
     */
    private int pageOffset = 0;
    private PullToRefreshListView employeeListView;
    private View headerView;
    /**
     * Backing list shared with employeeAdapter: index 0 is always a placeholder entry, and fetched
     * employees follow it in arrival order.
     */
    private List<VEntity> employees = new ArrayList<>();
    private ConsultMainEmployeeListAdapter employeeAdapter;
    private TextView newConsultTitle, drugTitle, healthTitle;
    private HorizontalListView newEmployeeList;
    private ConsultEmployeeAdapter newEmployeeAdapter;
    private GridViewForScrollView drugGrid, healthGrid;
    private ImageView searchImage;
    private View drugDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consult_old, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The analytics event fires only when the hosting activity was started with this extra set
        // to true; a missing extra counts as false.
        boolean isDeepLink = getActivity().getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            MobclickAgent.onEvent(getActivity(), "clickConsult");
        }
        getActivity().setTitle("用药咨询");
        // initViews must run before initData, because initData and the request callbacks use the
        // views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        searchImage = (ImageView) rootView.findViewById(R.id.pubblico_layout_right_img_search);
        employeeListView = (PullToRefreshListView) rootView.findViewById(R.id.list_employee_of_consult);
        // Inflated without a parent, so the header stays detached until bindHeader adds it to the
        // list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.consult_main_page_head_layout, null);
        newConsultTitle = (TextView) headerView.findViewById(R.id.new_conselor_title);
        drugTitle = (TextView) headerView.findViewById(R.id.consult_drug_title);
        healthTitle = (TextView) headerView.findViewById(R.id.consult_health_title);
        newEmployeeList = (HorizontalListView) headerView.findViewById(R.id.list_employee_new);
        drugGrid = (GridViewForScrollView) headerView.findViewById(R.id.grid_consult_drug);
        healthGrid = (GridViewForScrollView) headerView.findViewById(R.id.grid_consult_health);
        drugDivider = headerView.findViewById(R.id.line_drug);
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "clickConsultSearch");
                startActivity(new Intent(getActivity(), SearchPharmacistActivity.class));
            }
        });
    }


    public void initData() {
        employeeAdapter = new ConsultMainEmployeeListAdapter(getActivity(), employees);
        employeeListView.setAdapter(employeeAdapter);
        // Mode starts as pull-down only, so pull-up loading stays off until a response with a full
        // page turns it on.
        employeeListView.setScrollingWhileRefreshingEnabled(true);
        employeeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initListeners();
        // The first load shows the loading dialog; later pull-down refreshes call
        // requestData(false) and rely on the list's own refresh indicator.
        requestData(true);
    }

    private void initListeners() {
        employeeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        employeeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("position====" + position + "==id==" + id);
                // Rows at positions 0 to 2 are ignored. For position p ≥ 3 the employee at p − 2
                // is opened, so position 3 opens employees[1], the first fetched employee after
                // the placeholder.
                if (position >= 3) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "咨询首页达人");
                        map.put("objectId", employees.get(position - 2).getUuid());
                        MobclickAgent.onEvent(getActivity(), "clickConsultKOL", map);
                        Intent intent = new Intent(getActivity(), UserHomepageActivity.class);
                        intent.putExtra("uuid", employees.get(position - 2).getUuid());
                        startActivity(intent);
                    } catch (Exception e) {
                        // An out-of-range index or any other exception from the lookup or launch
                        // is only printed, so the tap does nothing.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void requestData(boolean isShowDialog) {
        // A refresh always starts again from the first page, dropping whatever loadMore had
        // appended.
        pageOffset = 0;
        if (isShowDialog) {
            showLoading();
        }
        // The request asks for 20 rows from pageOffset; the success handlers compare the returned
        // count against this same 20.
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeUrl, pageOffset + "", "20");
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    // bindHeader always ends by adding the header, so it is removed first to keep
                    // the list from holding two copies.
                    employeeListView.getRefreshableView().removeHeaderView(headerView);
                    ConsultMainEntity entity = JsonResponseParser.parse(json, ConsultMainEntity.class);
                    bindHeader(entity);
                    // A page of exactly 20 matches the requested size and takes the
                    // enablePullUpToLoadMore() branch. Any shorter page takes
                    // disablePullUpToLoadMore().
                    if (entity.getVList().size() == 20) {
                        employeeListView.enablePullUpToLoadMore();
                        employeeListView.onRefreshComplete();
                    } else {
                        employeeListView.disablePullUpToLoadMore();
                        employeeListView.onRefreshComplete();
                    }

                    // The adapter's data and the employees list are both cleared before
                    // rebuilding, so a refresh replaces the rows instead of adding to them.
                    employeeAdapter.clearData();
                    employees.clear();
                    // The placeholder is tagged with view type "0", while every fetched employee
                    // is tagged "1".
                    VEntity entity1 = new VEntity();
                    entity1.setViewType("0");
                    employees.add(0, entity1);
                    for (VEntity item : entity.getVList()) {
                        item.setViewType("1");
                        employees.add(item);
                    }

                    employeeAdapter.notifyDataSetChanged();
                    // 200 ms after the data change, the list is moved back to its first row and
                    // then to the first row below the header views, so a refresh always shows the
                    // top.
                    employeeListView.getRefreshableView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            employeeListView.getRefreshableView().setSelection(0);
                            employeeListView.getRefreshableView().setSelectionAfterHeaderView();
                        }
                    }, 200);
                } else {
                    // A response that is not a success turns off pull-up, stops the refresh
                    // animation and shows a no-data toast, and the current rows stay on screen.
                    employeeListView.disablePullUpToLoadMore();
                    employeeListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }
                // Called on both success paths, even when the dialog was never shown because the
                // request came from a pull-down.
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                employeeListView.disablePullUpToLoadMore();
                employeeListView.onRefreshComplete();
                LoadingDialog.dismissLoading();
                // The retry button calls requestData(true), so a retry shows the loading dialog
                // again and starts from offset 0.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the header from one response: it shows or hides the new-expert row and the category
     * grid depending on whether their lists are non-empty, then attaches the header to the list.
     */
    private void bindHeader(final ConsultMainEntity entity) {
        //新人专家
        if (entity.getVListNew() != null && entity.getVListNew().size() > 0) {
            newEmployeeList.setVisibility(View.VISIBLE);
            newConsultTitle.setVisibility(View.VISIBLE);
            // A new adapter is built for each response, and the click listener reads positions
            // from the same captured entity, so a tap at index i opens getVListNew().get(i).
            newEmployeeAdapter = new ConsultEmployeeAdapter(getActivity(), entity.getVListNew());
            newEmployeeList.setAdapter(newEmployeeAdapter);
            newEmployeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), UserHomepageActivity.class);
                    intent.putExtra("uuid", entity.getVListNew().get(position).getUuid());
                    startActivity(intent);
                }
            });
        } else {
            // With a null or empty new-expert list, both the row and its title are removed from
            // the layout.
            newEmployeeList.setVisibility(View.GONE);
            newConsultTitle.setVisibility(View.GONE);
        }
        if (entity.getChemistCategoryList() != null && entity.getChemistCategoryList().size() > 0) {
            // The categories are copied into a fresh list, so the adapter does not hold the
            // response's own list.
            List<CategoryEntity> chemistCategoryEntityList = new ArrayList<>();
            chemistCategoryEntityList.clear();
            chemistCategoryEntityList.addAll(entity.getChemistCategoryList());
            // The drug info comes from the hosting activity's intent and is null when that extra
            // is absent; it is passed to the category adapter unchanged.
            DrugDetailInfo drugInfo = (DrugDetailInfo) getActivity().getIntent().getSerializableExtra("DrugDetailInfo");
            ChemistCategoryAdapter chemistCategoryAdapter = new ChemistCategoryAdapter(getActivity(), chemistCategoryEntityList, drugInfo);
            drugGrid.setAdapter(chemistCategoryAdapter);
            drugGrid.setVisibility(View.VISIBLE);
            // The drug title stays hidden in both branches; only the grid and its divider change
            // visibility.
            drugTitle.setVisibility(View.GONE);
            drugDivider.setVisibility(View.VISIBLE);
        } else {
            drugTitle.setVisibility(View.GONE);
            drugGrid.setVisibility(View.GONE);
            drugDivider.setVisibility(View.GONE);
        }
        employeeListView.getRefreshableView().addHeaderView(headerView);
    }

    public void loadMore() {
        // Leaves out the placeholder at index 0: after a first page of 20, employees holds 21
        // entries, so the next request starts at offset 20.
        pageOffset = employees.size() - 1;
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeUrl, pageOffset + "", "20");
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    // The header is detached and added again around a new new-expert adapter, in
                    // the same remove-then-add order requestData uses to avoid duplicates.
                    employeeListView.getRefreshableView().removeHeaderView(headerView);
                    ConsultMainEntity entity = JsonResponseParser.parse(json, ConsultMainEntity.class);
                    newEmployeeAdapter = new ConsultEmployeeAdapter(getActivity(), entity.getVListNew());
                    newEmployeeList.setAdapter(newEmployeeAdapter);
                    employeeListView.getRefreshableView().addHeaderView(headerView);
                    // Rows are appended after the existing ones without another placeholder, so
                    // employees.size() − 1 stays equal to the number of real employees.
                    for (VEntity item : entity.getVList()) {
                        item.setViewType("1");
                        employees.add(item);
                    }
                    employeeAdapter.notifyDataSetChanged();
                    employeeListView.onRefreshComplete();
                    // Uses the same full-page rule as the first load: only a page of exactly 20
                    // keeps pull-up loading on for the next page.
                    if (entity.getVList().size() == 20) {
                        employeeListView.enablePullUpToLoadMore();
                        employeeListView.onRefreshComplete();
                    } else {
                        employeeListView.disablePullUpToLoadMore();
                        employeeListView.onRefreshComplete();
                    }
                } else {
                    // No loading dialog is shown for paging, so neither failure path hides one;
                    // they only stop the footer and turn pull-up off.
                    employeeListView.disablePullUpToLoadMore();
                    employeeListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }

            }

            @Override
            public void onError(Exception e) {
                employeeListView.disablePullUpToLoadMore();
                employeeListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a screen view on each start, including when the user returns from a launched
        // activity.
        Countly.sharedInstance().recordView("咨询主页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and is ended under the same page name in onPause, so the two
        // calls must keep matching names.
        AnalyticsTracker.startPageTracking(getActivity(), "用药咨询");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(getActivity(), "用药咨询");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
