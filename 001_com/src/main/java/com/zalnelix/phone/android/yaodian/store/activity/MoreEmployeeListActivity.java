/*
 * Shows a paged list of employees that can be filtered by province and city, by department and by
 * rank, in a pull-to-refresh list. During setup, initViews starts loadAddressData, which fills the
 * shared provinces, cities, sections and orders lists. Until that load or a list load succeeds,
 * the three title tabs stay unclickable. Tapping a tab opens or closes a drop-down frame holding
 * one of three panels, and each panel is drawn by an inner adapter that reads one of four
 * Integer-to-Boolean selection maps. Picking a city, department or rank clears employees and calls
 * loadEmployees, which fetches from offset 0, while pulling up calls loadMoreEmployees for the
 * next 20 rows.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.City;
import com.zalnelix.phone.android.yaodian.drug.entity.OrderListEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.ProvinceAndCityEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.SectionsListEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppLog;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.EmployeeAddressListData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 更多店员列表
 */
public class MoreEmployeeListActivity extends BaseActivity implements OnClickListener {
    /**
     * Starts in DISABLED mode and is switched to pull-up loading only after a page comes back with
     * exactly 20 rows, so a short or failed page turns paging off again.
     */
    private PullToRefreshListView pullToRefreshList;

    /**
     * Holds the same employees list object, so every change to employees must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private MoreEmployeeNewAdapter employeeAdapter;
    private ClearEditText searchEditText;
    private TextView cityText;
    private TextView departmentText;
    private TextView rankText;

    private LinearLayout titleLayout;

    private LinearLayout locationTitle;
    private LinearLayout departmentTitle;
    private LinearLayout rankTitle;

    private ImageView cityArrow;
    private ImageView departmentArrow;
    private ImageView rankArrow;

    private LinearLayout blackArea;
    private FrameLayout selectFrame;
    private LinearLayout locationLayout;
    private LinearLayout departmentLayout;
    private LinearLayout rankLayout;

    private ListView provinceList;
    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;
    private DepartmentAdapter2 departmentAdapter;
    private RankAdapter rankAdapter;
    private ListView cityList;
    private ListView departmentList;
    private ListView rankList;

    /**
     * Rows currently shown. loadEmployees and loadMoreEmployees only append to it, so each filter
     * change clears it before reloading.
     */
    private List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();
    private Context context;

    private View headView;

    private String listMode = "";

    /**
     * Current filter values. provinceName is also rewritten whenever ProvinceAdapter draws its
     * selected row, and departmentName starts from the launching intent.
     */
    private String provinceName = "";
    private String cityName = "";
    private String rankName = "";
    private String departmentName ="";
    private String storeId;
    /**
     * Row offset of the next page. It is 0 for a fresh load, moves up by 20 per page, and is moved
     * back by 20 when a page fails.
     */
    private int offset; //列表偏移

    /**
     * Filter data appended by loadAddressData. The panel adapters are built over these same list
     * objects, so they show whatever the lists hold when they are drawn.
     */
    private ArrayList<ProvinceAndCityEntity> provinces = new ArrayList<ProvinceAndCityEntity>();
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<SectionsListEntity> sections = new ArrayList<SectionsListEntity>();
    private ArrayList<OrderListEntity> orders = new ArrayList<OrderListEntity>();

    /**
     * Row index to selected flag for each panel. resetSelection fills every index with false, and
     * setSelected leaves exactly one index true.
     */
    private HashMap<Integer, Boolean> provinceSelected = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> citySelected = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> departmentSelected = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> rankSelected = new HashMap<Integer, Boolean>();

    /**
     * Indexes of the chosen rows. rankIndex is sent to the server as rankIndex + 1, so the first
     * rank row sends "1".
     */
    private int provinceIndex = 0;
    private int departmentIndex = 0;
    private int rankIndex = 0;

    /**
     * True after a normal OK response and false after code "7" adds headView. The item click
     * handler uses it to know how many header rows to subtract from a tapped position.
     */
    private boolean isStoreMode = true;
    /**
     * Handles only request code 70 with RESULT_OK. The row position comes from a preference stored
     * as text and is turned into a number by Integer.parseInt, then used as an index into
     * employees.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("requestCode==========="+ requestCode+"resultCode========="+resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 70:
                    // 保存聊天对象
                    int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
                    String currentUserId = PrefsUtils.getString2("pref_user_userid");
                    String usertype = PrefsUtils.getString2("pref_usertype");
                    // The stored current user id is compared with the tapped employee's uid, so
                    // users cannot open a chat with themselves. In that case a toast is shown and
                    // nothing is saved.
                    if(currentUserId.equals(employees.get(position).uid)){
                        ToastUtils.show("自己不能和自己聊天");
                    }else{
                        // When the consult check fails, the method returns before any chat contact
                        // is written.
                        if (!ActivityStack.checkConsultEnabled(context)) {
                            return;
                        }
                        // Copies the employee's profile into a chat contact. cid is the employee
                        // and uid is the current user, lasttime is the current time in
                        // milliseconds as text, and isweixin is fixed at 0.
                        IUser iUser = new IUser();
                        iUser.setAvatar(employees.get(position).avatar);
                        iUser.setUsername(employees.get(position).userName);
                        iUser.setPhone(employees.get(position).cellPhone);
                        iUser.setCid(employees.get(position).uid);
                        iUser.setUid(PrefsUtils.getString2("pref_user_userid"));
                        iUser.setUsertype(employees.get(position).subscriberType);
                        iUser.setFans(employees.get(position).fansNum);
                        iUser.setRank(employees.get(position).userRank);
                        iUser.setService(employees.get(position).serviceNum);
                        iUser.setSignature(employees.get(position).signature);
                        iUser.setIsweixin(0);
                        iUser.setLasttime(String.valueOf(System.currentTimeMillis()));
                        iUser.setLat(employees.get(position).lat);
                        iUser.setLng(employees.get(position).lng);
                        iUser.setStoreid(employees.get(position).storeId);
                        iUser.setStorename(employees.get(position).storeName);
                        // Persists the contact through the MessageDb singleton so the chat screen
                        // can find it.
                        MessageDb.getInstance().saveUser(iUser);
                    }
                    break;
            }
        }
    }

    /**
     * Each title tab works as a toggle with three cases. If the frame is open on the same panel,
     * the frame closes and all arrows point down. If it is open on another panel, only the panels
     * are swapped. If it is closed, it opens on this tab's panel. Opening a panel also calls its
     * show method to rebind the adapter, so the highlight matches the current indexes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_location:
                // The frame is open: find out whether it already shows the location panel before
                // choosing between closing and switching.
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (locationLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.VISIBLE);
                        rankLayout.setVisibility(View.GONE);

                        cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                        cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                        // Rebuilds the province and city adapters so the highlighted rows follow
                        // provinceIndex and cityName.
                        showLocationList();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.GONE);

                    cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    departmentText.setTextColor(Color.parseColor(""));
                    rankText.setTextColor(Color.parseColor(""));
                    showLocationList();
                }
                break;

            // The same three-way toggle as the location tab, applied to the department panel.
            case R.id.title_deparment:
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (departmentLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        departmentLayout.setVisibility(View.VISIBLE);
                        locationLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.GONE);

                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        rankText.setTextColor(Color.parseColor(""));
                        showDepartmentList();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.GONE);

                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    cityText.setTextColor(Color.parseColor(""));
                    departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    rankText.setTextColor(Color.parseColor(""));
                    showDepartmentList();
                }
                break;

            // The same three-way toggle, applied to the rank panel.
            case R.id.title_rank:
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (rankLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.VISIBLE);

                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_up);

                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        showRankList();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);

                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_up);

                    cityText.setTextColor(Color.parseColor(""));
                    departmentText.setTextColor(Color.parseColor(""));
                    rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    showRankList();
                }
                break;

            // Tapping the dimmed area behind the panels closes the frame and resets every arrow,
            // without changing any filter.
            case R.id.black_area:
                selectFrame.setVisibility(View.GONE);
                cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                cityText.setTextColor(Color.parseColor(""));
                departmentText.setTextColor(Color.parseColor(""));
                rankText.setTextColor(Color.parseColor(""));
                break;
        }
    }

    /**
     * The order of the calls matters. initViews finds the title views that loadEmployees reads and
     * starts the filter-data request. initListViews creates the adapter that loadEmployees'
     * callback notifies. Only then is the first page requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_employeelist);
        context = this;
        showBackButton();
        // storeId decides the list mode here and is read again by the item click handler.
        storeId = getIntent().getStringExtra("storeId");
        if (storeId == null || "".equals(storeId)) {
            listMode = "1";
            String url = ApiUrls.employeeListUrl;
        } else {
            listMode = "2";
            String url = ApiUrls.storeEmployeeListUrl;
        }
        // May be null when the caller passes no department. initViews and loadAddressData both
        // check it with StringUtils.isEmpty before using it.
        departmentName = getIntent().getStringExtra("departmentName");
        initViews();
        initListViews();
        loadEmployees();
    }

    /**
     * Pairs with resumeTracking in onResume so the analytics session only covers the time the
     * screen is in the foreground.
     */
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
     * The offset is advanced before the request, so page n asks for rows starting at 20n. A non-OK
     * reply or an error subtracts 20 again, so the next pull asks for the same page. For example,
     * offset 20 becomes 40, and a failure puts it back to 20.
     */
    private void loadMoreEmployees() {
        offset += 20;
        if ("".equals(cityName)) {
            cityName = "";
        }
        // Sends the department as the title's visible text rather than the departmentName field,
        // together with the rank as rankIndex + 1 and the new offset.
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeListSectionsUrl, provinceName, cityName,
                departmentText.getText().toString(), (rankIndex + 1) + "", "", offset + "");
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    StoreEmployeeListData employeeListData = JsonResponseParser
                            .parse(response, StoreEmployeeListData.class);
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() > 0) {
                        List<StoreEmployeeList> list = new ArrayList<StoreEmployeeList>();
                        list.addAll(employeeListData.storeEmployeeList);
                        //去重了
                        for (int i = 0; i < employees.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                LogUtils.w(i + "" + j);
                                if (list.get(j).uid.equals(employees.get(i).uid)) {
                                    LogUtils.w("tmd" + "==remove=i==:" + i + "" + j);
                                    list.remove(j);
                                    break;
                                }
                            }
                        }
                        employees.addAll(list);
                        employeeAdapter.notifyDataSetChanged();
                        pullToRefreshList.onRefreshComplete();
                    }
                    // A full page of 20 means more rows may exist. Anything shorter is treated as
                    // the last page and turns pull-up off.
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() == 20) {
                        pullToRefreshList.enablePullUpToLoadMore();
                    } else {
                        pullToRefreshList.disablePullUpToLoadMore();
                    }
                } else {
                    pullToRefreshList.disablePullUpToLoadMore();
                    offset = offset - 20;
                    ToastUtils.show("没有更多内容");
                    pullToRefreshList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                pullToRefreshList.disablePullUpToLoadMore();
                pullToRefreshList.onRefreshComplete();
                offset = offset - 20;
            }
        });
    }

    /**
     * Restarts paging at offset 0 but only appends to employees. Callers that change a filter
     * therefore clear employees first, and onCreate starts with an empty list.
     */
    private void loadEmployees() {
        offset = 0;
        String province, city;

        String location_province = cityText.getText().toString();
        province = provinceName;
        city = cityName;
        if ("".equals(cityName) || cityName.startsWith("")) {
            city = "";
        }
        if (location_province.equals("")) {
            province = "";
        } else {
            if (location_province.equals("")) {
                province = provinceName;
            }
        }
        // Logs the filter combination as city, department text and rank number joined by "+".
        AnalyticsTracker.onEventNoop(activity, "", city + "+" + departmentText.getText().toString() + "+" + (rankIndex+1));
        // Builds the same request shape as loadMoreEmployees, so the two stay consistent when
        // paging continues from this first page.
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeListSectionsUrl, province, city, departmentText.getText().toString(), (rankIndex + 1) + "", "",
                offset + "");
        listMode = "3";
        LogUtils.e("haha=========" + province + "__  " + city + "__  " + departmentText.getText().toString() + "__  "
                + (rankIndex + 1));

        LogUtils.e("=========" + url);
        // The loading view is hidden only in onSuccess. On error, the network-error view with a
        // retry button is shown instead.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    // A normal result shows no extra header, so headView is removed and
                    // isStoreMode becomes true, which makes item clicks subtract one header row.
                    pullToRefreshList.getRefreshableView().removeHeaderView(headView);
                    isStoreMode = true;
                    StoreEmployeeListData employeeListData = JsonResponseParser.parse(response,
                            StoreEmployeeListData.class);
                    AppLog.logWarn("size===========" + employeeListData.storeEmployeeList.size());
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() > 0) {
                        employees.addAll(employeeListData.storeEmployeeList);
                        employeeAdapter.notifyDataSetChanged();
                        // Scrolling back to the first row is posted with a 100 ms delay so the
                        // ListView has laid out the new data before setSelection runs.
                        pullToRefreshList.getRefreshableView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshList.getRefreshableView().setSelection(0);
                            }
                        }, 100);
                        pullToRefreshList.onRefreshComplete();
                    }
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() == 20) {
                        pullToRefreshList.enablePullUpToLoadMore();
                    } else {
                        pullToRefreshList.disablePullUpToLoadMore();
                    }
                } else {
                    pullToRefreshList.disablePullUpToLoadMore();
                    pullToRefreshList.onRefreshComplete();
                }
                // Response code "7" still carries a list but shows headView above it. The header
                // is removed before it is added so it never appears twice, and isStoreMode becomes
                // false, which makes item clicks subtract two header rows.
                if (JsonResponseParser.getCode(response).equals("7")) {
                    pullToRefreshList.getRefreshableView().removeHeaderView(headView);
                    pullToRefreshList.getRefreshableView().addHeaderView(headView);
                    isStoreMode = false;
                    StoreEmployeeListData employeeListData = JsonResponseParser.parse(response,
                            StoreEmployeeListData.class);
                    AppLog.logWarn("size===========" + employeeListData.storeEmployeeList.size());
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() > 0) {
                        employees.addAll(employeeListData.storeEmployeeList);
                        employeeAdapter.notifyDataSetChanged();
                        pullToRefreshList.getRefreshableView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshList.getRefreshableView().setSelection(0);
                            }
                        }, 100);
                        pullToRefreshList.onRefreshComplete();
                    }
                    if (employeeListData.storeEmployeeList != null && employeeListData.storeEmployeeList.size() == 20) {
                        pullToRefreshList.enablePullUpToLoadMore();
                    } else {
                        pullToRefreshList.disablePullUpToLoadMore();
                    }
                }

                // Turns the tabs back on after they were disabled by a filter pick. On the error
                // path they stay disabled until a retry succeeds.
                enableTitleClicks();
            }

            @Override
            public void onError(Exception e) {
                pullToRefreshList.disablePullUpToLoadMore();
                // The retry button simply repeats loadEmployees with the same filter state.
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadEmployees();
                    }
                });
            }
        });
    }

    /**
     * Marks departmentIndex selected, then binds a new adapter over the shared sections list and
     * scrolls to the chosen row.
     */
    private void showDepartmentList() {
        setSelected(departmentSelected, departmentIndex, true);
        departmentAdapter = new DepartmentAdapter2(activity, sections);
        departmentList.setAdapter(departmentAdapter);
        departmentList.setSelection(departmentIndex);
    }

    /**
     * The same rebinding for ranks, driven by rankIndex.
     */
    private void showRankList() {
        setSelected(rankSelected, rankIndex, true);
        rankAdapter = new RankAdapter(activity, orders);
        rankList.setAdapter(rankAdapter);
        rankList.setSelection(rankIndex);
    }

    /**
     * Pull is disabled here and is only enabled by a load that returns a full page.
     */
    private void initListViews() {
        pullToRefreshList = findViewById(R.id.lv_drug);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Every pull triggers the next page. A fresh first page only ever comes from
        // loadEmployees.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreEmployees();
            }
        });
        "1".equals(listMode);
        employeeAdapter = new MoreEmployeeNewAdapter(context, employees);
        pullToRefreshList.setAdapter(employeeAdapter);
        // The tapped position counts header rows. One is subtracted when headView is absent and
        // two when it is present, so with headView the first employee arrives as position 2 and
        // maps to index 0. Any exception, such as a tap on a header row giving a negative index,
        // is caught and printed instead of crashing.
        pullToRefreshList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    String fromType = "";
                    if ("".equals(storeId)) {
                        fromType = "";
                    }

                    LogUtils.w("position===:" + position);
                    if (isStoreMode) {
                        AnalyticsTracker.onEventNoop(context, "", employees.get(position-1).uid+"+"+employees.get(position-1).storeName);
                        AnalyticsTracker.onEventNoop(context, "店员主页点击量", employees.get(position-1).uid);
                        AnalyticsTracker.onEventNoop(context, "", employees.get(position-1).getUserName());
                        // Opens the employee's detail screen by uid after recording three
                        // analytics events for the same tap.
                        ActivityLauncher.openEmployeeDetail(context, employees.get(position-1).uid, fromType);
                    } else {
                        AnalyticsTracker.onEventNoop(context, "", employees.get(position-2).uid+"+"+employees.get(position-2).storeName);
                        AnalyticsTracker.onEventNoop(context, "店员主页点击量", employees.get(position-2).uid);
                        AnalyticsTracker.onEventNoop(context, "", employees.get(position-2).getUserName());
                        ActivityLauncher.openEmployeeDetail(context, employees.get(position-2).uid, fromType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //搜索
        searchEditText = findViewById(R.id.et_search);
        // The search field acts only as a button that opens SearchEmployeeActivity. No filtering
        // happens on this screen.
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchEmployeeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the province adapter with provinceIndex highlighted, then resets the city flags and
     * marks the city whose name equals cityName. Because setSelected clears every other index, the
     * last matching city wins when names repeat.
     */
    private void showLocationList() {
        provinceAdapter = new ProvinceAdapter(activity, provinces);

        setSelected(provinceSelected, provinceIndex, true);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setSelection(provinceIndex);

        resetSelection(citySelected, cities.size());
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).city.equals(cityName)) {
                setSelected(citySelected, i, true);
            }
        }
        cityAdapter = new CityAdapter(activity, cities);
        cityList.setAdapter(cityAdapter);
    }

    /**
     * 显示没有数据错误
     */
    @Override
    public void showNoData() {
        View errorLayout = findViewById(com.zalnelix.phone.android.yaodian.R.id.pubblico_error_and_loading_layout);
        View reqErrorLayout = findViewById(com.zalnelix.phone.android.yaodian.R.id.pubblico_layout_request_error);
        ImageView imgView = (ImageView) findViewById(com.zalnelix.phone.android.yaodian.R.id.pubblico_img_network_error);
        TextView textView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.pubblico_txt_tip);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (reqErrorLayout != null) {
            reqErrorLayout.setVisibility(View.VISIBLE);
        }
        if (imgView != null) {
            imgView.setImageResource(R.drawable.ic_no_data);
            imgView.setVisibility(View.VISIBLE);
        }
        if (textView != null) {
            textView.setText(R.string.pubblico_nodata_exception);
        }
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 加载地址数据
     */
    public void loadAddressData() {
        LogUtils.e("*************************");
        String url = ApiUrls.buildSignedUrl(ApiUrls.addressListUrl, provinceName);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    EmployeeAddressListData data = JsonResponseParser.parse(response,
                            EmployeeAddressListData.class);
                    provinces.addAll(data.provinceList);

                    // Moves the province reported by LocationHelper to index 1 so it sits right
                    // after the first entry. Removing and re-adding inside the for-each is
                    // followed by an immediate break, so the iterator is not used again. For
                    // example, [X, A, B, C] with C located becomes [X, C, A, B].
                    String province = LocationHelper.getProvince();
                    int pos = 0;
                    for (ProvinceAndCityEntity provinceAndCityEntity : provinces) {
                        if ((provinceAndCityEntity.province + "").equals(province)) {
                            LogUtils.e("provinceAndCityEntity.province+\"省\"===============" + provinceAndCityEntity.province + "");
                            provinces.remove(pos);
                            provinces.add(1, provinceAndCityEntity);
                            break;
                        }
                        pos++;
                    }

                    // Sizes the province flags to the final list. While no province has been
                    // chosen, the city panel starts with the first province's cities and its first
                    // city selected.
                    resetSelection(provinceSelected, provinces.size());
                    if (provinceIndex == 0) {
                        cities.clear();
                        cities.addAll(provinces.get(0).cityList);
                    }
                    resetSelection(citySelected, cities.size());
                    setSelected(citySelected, 0, true);

                    sections.addAll(data.sectionsList);
                    // A new SectionsListEntity is placed at index 0 as the first department
                    // choice, ahead of the server's sections.
                    SectionsListEntity sectionsListEntity = new SectionsListEntity();
                    sectionsListEntity.sectionsName = "";
                    sections.add(0, sectionsListEntity);
                    resetSelection(departmentSelected, sections.size());

                    // Preselects the department passed in by the caller. The loop has no break, so
                    // the last section with a matching name sets departmentIndex.
                    if (!StringUtils.isEmpty(departmentName)) {
                        for (int i = 0; i < sections.size(); i++) {
                            if (departmentName.equals(sections.get(i).sectionsName)) {
                                departmentIndex = i;
                            }
                        }
                    }

                    // Rank flags are sized but none is set here. showRankList marks rankIndex when
                    // the panel is first opened.
                    orders.addAll(data.orderList);
                    resetSelection(rankSelected, orders.size());

                    enableTitleClicks();
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the tabs stay disabled, and the retry button repeats this whole
                // request.
                pullToRefreshList.disablePullUpToLoadMore();
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAddressData();
                    }
                });
            }
        });
    }

    /**
     * Finds the filter views and registers this activity as their click listener, then disables
     * the tabs until filter data arrives. headView is inflated without a parent so it can be
     * attached later with addHeaderView. loadAddressData is started last, after every view it
     * touches has been found.
     */
    public void initViews() {
        titleLayout = findViewById(R.id.layout_title2);
        locationTitle = findViewById(R.id.title_location);
        locationTitle.setOnClickListener(this);
        departmentTitle = findViewById(R.id.title_deparment);
        departmentTitle.setOnClickListener(this);
        rankTitle = findViewById(R.id.title_rank);
        rankTitle.setOnClickListener(this);
        blackArea = findViewById(R.id.black_area);
        blackArea.setOnClickListener(this);
        disableTitleClicks();
        locationLayout = findViewById(R.id.location_layout);
        departmentLayout = findViewById(R.id.department_layout);
        rankLayout = findViewById(R.id.rank_layout);
        cityText = findViewById(R.id.tx_city);
        departmentText = findViewById(R.id.tx_deparment);
        rankText = findViewById(R.id.tx_rank);
        if (!StringUtils.isEmpty(departmentName)) {
            departmentText.setText(departmentName);
        }
        cityArrow = findViewById(R.id.img_city);
        departmentArrow = findViewById(R.id.img_deparment);
        rankArrow = findViewById(R.id.img_rank);
        selectFrame = findViewById(R.id.select_framelayout);
        provinceList = findViewById(R.id.list_province);
        cityList = findViewById(R.id.list_city);
        departmentList = findViewById(R.id.list_department);
        rankList = findViewById(R.id.list_rank);
        headView = LayoutInflater.from(context).inflate(R.layout.employee_list_head_layout, null);

        loadAddressData();
    }

    /**
     * Called after a successful list or filter-data load so the user can open the panels.
     */
    public void enableTitleClicks() {
        rankTitle.setClickable(true);
        locationTitle.setClickable(true);
        departmentTitle.setClickable(true);
    }

    /**
     * Called during setup and right after a filter pick, so a second pick cannot start another
     * reload while one is in flight.
     */
    public void disableTitleClicks() {
        rankTitle.setClickable(false);
        locationTitle.setClickable(false);
        departmentTitle.setClickable(false);
    }

    /**
     * Every index from 0 to size - 1 gets an explicit false, so getView's lookup finds a value for
     * each row.
     */
    private void resetSelection(HashMap<Integer, Boolean> selection, int size) {
        selection.clear();
        for (int i = 0; i < size; i++) {
            selection.put(i, false);
        }
    }

    /**
     * The given index is set true and every other index below the map's size is set false. On
     * {0:true, 1:false, 2:false}, calling setSelected with index 2 gives {0:false, 1:false,
     * 2:true}.
     */
    private void setSelected(HashMap<Integer, Boolean> selection, int position, boolean isSelected) {
        selection.put(position, isSelected);
        for (int i = 0; i < selection.size(); i++) {
            if (i != position) {
                selection.put(i, false);
            }
        }
    }

    /**
     * Draws the province column. Picking a province only refills the city column and leaves the
     * frame open, since a city pick is what starts the reload.
     */
    class ProvinceAdapter extends BaseAdapter {
        private ArrayList<ProvinceAndCityEntity> items;
        private LayoutInflater inflater;

        public ProvinceAdapter(Context context, ArrayList<ProvinceAndCityEntity> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep their ViewHolder in the view tag, so the click listener and colours
         * are set again on every call and never carry over from an earlier position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                holder.locationText = convertView.findViewById(R.id.tx_dingwei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(items.get(position).province);
            // Shows the located marker on the row whose province equals LocationHelper's province.
            if (LocationHelper.getProvince().equals(items.get(position).province + "")) {
                holder.locationText.setVisibility(View.VISIBLE);
            } else {
                holder.locationText.setVisibility(View.GONE);
            }
            final Boolean isSelected = provinceSelected.get(position);
            holder.layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the province already chosen does nothing. Otherwise the index and
                    // name are updated, the shared cities list is refilled from that province, and
                    // the city matching cityName is reselected before the city adapter is rebound.
                    if (provinceIndex == position) {
                        return;
                    }
                    provinceIndex = position;
                    LogUtils.e("========" + items.get(position).province);
                    provinceName = items.get(position).province;
                    v.setBackgroundColor(Color.WHITE);
                    setSelected(provinceSelected, position, true);
                    notifyDataSetChanged();
                    cities.clear();
                    cities.addAll(items.get(position).cityList);
                    resetSelection(citySelected, cities.size());
                    for (int i = 0; i < cities.size(); i++) {
                        if (cities.get(i).city.equals(cityName)) {
                            setSelected(citySelected, i, true);
                        }
                    }
                    cityAdapter = new CityAdapter(activity, cities);
                    cityList.setAdapter(cityAdapter);
                }
            });
            // Drawing the selected row also writes provinceName, so the name stays in step with
            // the highlighted row.
            if (isSelected) {
                provinceName = items.get(position).province;
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor(""));
                holder.nameText.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private TextView locationText;
            private View layout;
        }
    }

    /**
     * Draws the city column. A city tap closes the frame and, when the chosen name differs from
     * cityName, reloads the list.
     */
    class CityAdapter extends BaseAdapter {

        private ArrayList<City> items;
        private LayoutInflater inflater;

        public CityAdapter(Context context, ArrayList<City> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.nameText = convertView.findViewById(R.id.city_name);
                holder.layout = convertView.findViewById(R.id.city_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(items.get(position).city);
            Boolean isSelected = citySelected.get(position);
            // Closes the panels and restores the title background and arrows before deciding
            // whether the pick requires a reload.
            holder.layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String cityNameTpm = "";
                    selectFrame.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(R.drawable.hosptial_bg_nomal);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    if (items.get(position).city.equals("")) {
                        cityNameTpm += provinceName;
                        cityText.setText(provinceName);
                    } else {
                        cityNameTpm = items.get(position).city;
                        cityText.setText(items.get(position).city);
                    }
                    cityText.setTextColor(Color.parseColor(""));
                    AppLog.logWarn("cityName==========123" + cityName);
                    AppLog.logWarn("cityName==========123" + cityNameTpm);
                    if (cityName != cityNameTpm) {
                        cityName = cityNameTpm;
                        // employees is cleared first because loadEmployees appends. The tabs are
                        // disabled until its callback enables them again.
                        employees.clear();
                        loadEmployees();
                        disableTitleClicks();
                    }
                }
            });
            LogUtils.e("cityName================" + items.get(position).city + "isSelect==========" + citySelected.get(position));
            if (isSelected) {
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.nameText.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }

    /**
     * Draws the department column using the same row layout as the province column.
     */
    class DepartmentAdapter2 extends BaseAdapter {
        private ArrayList<SectionsListEntity> items;
        private LayoutInflater inflater;

        public DepartmentAdapter2(Context context, ArrayList<SectionsListEntity> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position).sectionsName);
            Boolean isSelected = departmentSelected.get(position);
            holder.layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // departmentIndex and the frame are updated before the early return below, so
                    // picking the current department still closes the panels without reloading.
                    departmentIndex = position;
                    selectFrame.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(R.drawable.hosptial_bg_nomal);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    String departmentNameTmp = items.get(position).sectionsName;
                    // The same department name means the list already matches, so no request is
                    // made.
                    if (departmentNameTmp.equals(departmentName)) {
                        return;
                    }
                    // loadEmployees reads the department from this title text, so the text must be
                    // set before it is called.
                    departmentText.setText(departmentNameTmp);
                    departmentText.setTextColor(Color.parseColor(""));
                    departmentName = departmentNameTmp;
                    employees.clear();
                    loadEmployees();
                    disableTitleClicks();
                }
            });
            if (isSelected) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor(""));
                holder.nameText.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }

    /**
     * Draws the rank column using the shared row layout.
     */
    class RankAdapter extends BaseAdapter {
        private ArrayList<OrderListEntity> items;
        private LayoutInflater inflater;

        public RankAdapter(Context context, ArrayList<OrderListEntity> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Boolean isSelected = rankSelected.get(position);
            holder.nameText.setText(items.get(position).order);
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rankIndex is stored before the no-change check. loadEmployees sends
                    // rankIndex + 1, so tapping the third row sends "3".
                    rankIndex = position;
                    selectFrame.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(R.drawable.hosptial_bg_nomal);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    String rankNameTmp = items.get(position).order;
                    // The same rank name means no reload. Otherwise the title text shown to the
                    // user is updated, while the request itself uses rankIndex.
                    if (rankNameTmp.equals(rankName)) {
                        return;
                    }
                    rankText.setText(rankNameTmp);
                    rankText.setTextColor(Color.parseColor(""));
                    rankName = rankNameTmp;
                    employees.clear();
                    loadEmployees();
                    disableTitleClicks();
                }
            });
            if (isSelected) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor(""));
                holder.nameText.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }
}
