/*
 * Shows a pull-to-refresh list of nearby pharmacies. If LocationHelper has no cached address, the
 * device is located first; otherwise pages of stores are requested at once through a signed URL.
 * loadStores fetches the first page and replaces the list. Scrolling to the bottom shows a footer
 * and calls loadMoreStores, which appends the next page at an offset equal to the rows already
 * held. A first-page reply may carry screening info that decides whether the filter icon shows and
 * which tag labels the filter popup lists. Confirmed ticks in that popup are turned by
 * collectFilterParams into the filterParam and filterFlag sent with the next request, while rel,
 * isLocating and canLoadMore decide whether a refresh locates first and whether a further page may
 * be asked for.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.baidu.location.BDLocation;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.store.adapter.SelectMenuAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ScreenInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:药店列表
 */
public class StoreActivityOld extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for inflating views, toasts, dialogs and intents.
     */
    Context context;
    StoreListAdapter storeListAdapter;
    private View footerView;
    /**
     * Both request handles are kept so onDestroy can cancel whichever requests were started.
     */
    private HttpHandler loadHandler;
    private HttpHandler loadMoreHandler;
    private ImageView filterImage;
    ImageView refreshLocationImg;
    ProgressBar refreshLocationProgress;
    private RelativeLayout locationLayout;
    /**
     * Rebuilt on every first-page or next-page load, so it holds the URL of the latest request
     * sent.
     */
    private String requestUrl;
    PopupWindow popupWindow;
    private View popupView;
    private ListView popupListView;
    private TextView confirmView;
    private SelectMenuAdapter selectMenuAdapter;
    // 筛选信息
    ScreenInfo screenInfo;
    /**
     * Both hold the latest screening flags from the server, where only the string "1" turns the
     * feature on.
     */
    private String isFilter;
    private String isCoupon;
    /**
     * Passed to buildSignedUrl as one parameter next to the literal "20" in both load methods.
     */
    private String pageSize = "10";
    /**
     * Gates loadMoreStores: that method clears it before sending, and the replies set it again
     * from the rows returned.
     */
    boolean canLoadMore = true;
    private int[] blockIcons = {R.drawable.icon_druguse_block4, R.drawable.icon_druguse_block4, R.drawable.icon_druguse_block5};
    private String[] menuLabels = {"筛选", "添加药店", "待定"};
    PullToRefreshListView storeListView;
    int currentIndex = 0;
    TextView locationText;
    // 筛选标签名称及各标签的选中状态
    private List<String> tagLabels = new ArrayList<String>();
    /**
     * Keyed by position in tagLabels, with the value telling whether that label is ticked; the
     * same map is handed to SelectMenuAdapter and read by collectFilterParams.
     */
    private Map<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();
    private String filterParam = null;// 保存锁定滤选状态的过滤字符串如：tag1,tag3
    private String filterFlag = "";// 保存锁定滤选状态的是否优惠券过滤标识如：1为选中
    /**
     * Handed to the adapter at creation, then replaced wholesale by a first-page reply and
     * extended by each next page; its size is the offset for the next page.
     */
    List<StoreListItem> storeItems = new ArrayList<StoreListItem>();
    private int offset = 0;
    private HttpUtils httpUtils = DownloadManager2.getHttpUtils();
    /**
     * True until the first successful first-page reply; while true, loadStores shows the
     * full-screen loading indicator instead of relying on the pull indicator or footer.
     */
    boolean showProgress = true;
    /**
     * Set by the confirm button and read by the popup's dismiss listener to decide whether to
     * reset the ticks; each first-page reply clears it again.
     */
    boolean isFilterConfirmed = false;
    /**
     * Starts true because the footer is not attached until the first showFooter call.
     */
    private boolean footerDetached = true;
    /**
     * Guards requestLocation so only one location callback is set up at a time.
     */
    boolean isLocating = false;
    boolean footerShown = false;
    /** 1: the stores load once the device is located; 2 (located): they load at once. */
    int rel = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews so the adapter gets an empty list, and initViews
        // before initLocation, because initLocation and loadStores use locationText,
        // locationLayout, filterImage and storeListView.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.store_fragment);
        initData();
        initViews();
        initLocation();
    }

    /** A fresh list: the first page is asked for. */
    private void initData() {
        offset = 0;
        storeItems.clear();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setTitle("药店");
        // The right-hand title image is the filter button; onClick matches its id to open the
        // popup.
        filterImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
        filterImage.setImageResource(R.drawable.icon_top_filter);
        filterImage.setOnClickListener(this);
        // 地址栏上所有的控件
        locationText = (TextView) findViewById(R.id.show_current_location_tv);
        refreshLocationImg = (ImageView) findViewById(R.id.store_refresh_location_img);
        refreshLocationProgress = (ProgressBar) findViewById(R.id.store_refresh_location_prb);
        refreshLocationProgress.setVisibility(View.GONE);
        initPullToRefresh();
        // The adapter receives storeItems here, but that field is later reassigned, so every later
        // change reaches the adapter through updateData.
        storeListAdapter = new StoreListAdapter(context, storeItems);
        storeListView.getRefreshableView().setFooterDividersEnabled(false);
        storeListView.setAdapter(storeListAdapter);
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so they are shifted to list indexes; with one
                // header, tapping the first store gives 1 - 1 = 0, and the bounds check drops taps
                // on headers or the footer.
                position -= storeListView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0 && position < storeItems.size()) {
                    StoreListItem item = storeItems.get(position);
                    String pharmacyId = item.getStoreId();

                    // The tapped store's id travels to TreatmentCourseActivity as the "pharmacyId"
                    // extra.
                    Intent intent = new Intent(context, TreatmentCourseActivity.class);
                    intent.putExtra("pharmacyId", pharmacyId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
        locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
        // The location bar starts hidden, so the click listener set on it in initLocation acts
        // only once the layout is made visible.
        locationLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        this.storeListView = (PullToRefreshListView) this.findViewById(R.id.store_around_yaodian_lv);
        this.storeListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the top is enabled; further pages come from the scroll listener below
        // rather than a bottom pull.
        this.storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With rel 1 the device has not been located here yet, so a pull locates first
                // without the full-screen indicator; with rel 2 it just reloads the first page.
                if (rel == 1) {
                    requestLocation(false);
                } else if (rel == 2) {
                    loadStores();
                }
            }
        });
        storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastItemId = view.getLastVisiblePosition();
                // The count includes header and footer rows, so stored rows are compared with
                // count minus one; for example 20 stores in a count of 22 gives 20 < 21, and a
                // next page is requested once scrolling stops at the last row.
                int totalItemCount = view.getCount();
                // 滚至最底部时加载更多
                if (lastItemId + 1 == totalItemCount && totalItemCount > 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (storeItems.size() < (totalItemCount - 1)) {
                        // Later loads then show progress through the footer rather than the
                        // full-screen indicator.
                        showProgress = false;
                        showFooter();
                        loadMoreStores();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 初始化位置信息
     */
    private void initLocation() {
        // With no cached address, the device is located and the full loading indicator is shown;
        // otherwise the first page loads at once while rel stays 1, so a later pull still locates
        // again.
        if (TextUtils.isEmpty(LocationHelper.getAddress())) {
            requestLocation(true);
        } else {
            loadStores();
        }
        locationText.setClickable(true);
        locationText.requestFocus();
        locationText.requestFocusFromTouch();
        if (!TextUtils.isEmpty(LocationHelper.getAddress())) {
            locationText.setText(LocationHelper.getAddress());
        } else {
            locationText.setText("定位失败，请重试");
        }
        // Acts like a pull-to-refresh, except that locating here shows the full loading indicator.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击刷新位置图标触发事件
                if (rel == 1) {
                    requestLocation(true);
                } else if (rel == 2) {
                    loadStores();
                }
            }
        });
    }

    /**
     * 请求定位并且加载药店数据
     *
     * @param showProgress 是否显示菊花
     */
    private void requestLocation(final boolean showProgress) {
        // A second call while locating is pending does nothing, and isLocating is cleared on both
        // outcomes so the next call can try again.
        if (!isLocating) {
            isLocating = true;
            if (showProgress) {
                showLoading();
            }
            // The callback is set on the shared LocationHelper instance and receives the outcome
            // of the location attempt.
            LocationHelper.getInstance(StoreActivityOld.this).setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess(BDLocation location) {
                    callBack(true);
                }

                @Override
                public void onFailure() {
                    callBack(false);
                }

                // Inside this class, showProgress refers to the final method parameter, which
                // shadows the field. On success rel becomes 2 so later refreshes skip locating,
                // and the indicator is left for loadStores' reply to hide. On failure the
                // indicator is hidden here, only when this call showed it, and rel stays 1.
                private void callBack(boolean located) {
                    if (located) {
                        isLocating = false;
                        loadStores();
                        rel = 2;
                        storeListView.getRefreshableView().setSelection(1);
                        locationText.setText(LocationHelper.getAddress());
                    } else {
                        isLocating = false;
                        locationText.setText("定位失败，请重试");
                        storeListView.getRefreshableView().setSelection(1);
                        if (showProgress) {
                            hideLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载药店
     */
    final void loadStores() {
        // Offset 0 asks for the first page, and the filters are collected before the URL is built
        // so confirmed ticks go into this request. Unlike loadMoreStores, this request passes the
        // city.
        offset = 0;
        collectFilterParams();
        requestUrl = ApiUrls.buildSignedUrl(ApiUrls.newStoreListUrl, "" + offset, "20", String.valueOf(LocationHelper.getLatitude()), String.valueOf(
                LocationHelper.getLongitude()), pageSize, "1", filterParam, filterFlag, LocationHelper.getCity());
        LogUtils.w("药店列表URL:" + requestUrl);
        if (showProgress) {
            showLoading();
        }
        loadHandler = httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // 菊花加载完毕
                if (showProgress) {
                    hideLoading();
                } else {
                    hideFooter();
                }
                storeListView.onRefreshComplete();
                Toast.makeText(context, "网络异常，刷新失败", Toast.LENGTH_SHORT).show();
                isFilterConfirmed = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                storeListView.onRefreshComplete();
                if (showProgress) {
                    hideLoading();
                } else {
                    hideFooter();
                }
                // After the first successful reply, later first-page loads rely on the pull
                // indicator or footer.
                showProgress = false;
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(responseInfo.result);
                        // org.json reads the code and does the null checks, while fastjson maps
                        // the same text onto StoreListModel. Code 201 is ignored, and any other
                        // code, or a missing code, ends up as a JSONException that is only
                        // printed.
                        int code = json.getInt("code");
                        if (code == 200) {
                            StoreListModel data = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result, StoreListModel.class);
                            if (!json.isNull("values") && data != null) {
                                // A non-null screening block rebuilds the filter labels and sets
                                // the filter icon's visibility before the rows are handled.
                                final ScreenInfo screenInfo = data.getValues().getScreenInfo();
                                if (screenInfo != null) {
                                    applyScreenInfo(screenInfo);
                                }
                                // The list is replaced when the response carries at least one
                                // store; an empty result clears the previous rows.
                                if (!json.isNull("listInfo") && data.getListInfo() != null && !data.getListInfo().isEmpty()) {
                                    storeItems.clear();
                                    // The field now points at the list from the response, which is
                                    // passed to the adapter in the next step.
                                    storeItems = data.getListInfo();
                                    storeListAdapter.updateData(storeItems);
                                    if (storeItems != null) {
                                        // A full page of 20 or more rows leaves paging open, while
                                        // fewer rows mean the end; for example 12 rows set
                                        // canLoadMore to false, and in both cases the footer is
                                        // removed.
                                        if (storeItems.size() >= 20) {
                                            canLoadMore = true;
                                            hideFooter();
                                        } else {
                                            canLoadMore = false;
                                            hideFooter();
                                        }
                                    }
                                } else {
                                    storeItems.clear();
                                    storeListAdapter.updateData(storeItems);
                                }
                            }
                        } else if (code == 201) {
                            // 201 不作处理
                        } else {
                            throw new JSONException("返回数据异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared after every reply, whatever its code, so the popup no longer treats its
                // ticks as confirmed.
                isFilterConfirmed = false;
            }

        });
        // This runs as soon as the request is sent, before any reply, and the success handler may
        // later set it again from the row count.
        canLoadMore = true;
    }

    /**
     * 根据返回结果更改显示条件
     *
     * @param screenInfo
     */
    private void applyScreenInfo(ScreenInfo screenInfo) {
        // 首先清空数据
        tagLabels.clear();
        // The filter icon is visible only when isFilter equals "1"; a null, empty or other value
        // hides it.
        isFilter = screenInfo.getIsFilter();
        isCoupon = screenInfo.getIsCoupon();
        String tag1 = screenInfo.getTag1();
        String tag2 = screenInfo.getTag2();
        String tag3 = screenInfo.getTag3();
        String tag4 = screenInfo.getTag4();
        String tag5 = screenInfo.getTag5();
        String tag6 = screenInfo.getTag6();
        if (!TextUtils.isEmpty(isFilter)) {
            if (isFilter.equals("1")) {
                filterImage.setVisibility(View.VISIBLE);
            } else {
                filterImage.setVisibility(View.GONE);
            }
        } else {
            filterImage.setVisibility(View.GONE);
        }
        // Labels are added in a fixed order (coupon, then tag1 to tag6), and only for flags equal
        // to "1", so a label's index depends on which flags are on; with only tag2 and tag4 on,
        // their labels sit at indexes 0 and 1.
        if (!TextUtils.isEmpty(isCoupon)) {
            if (isCoupon.equals("1")) {
                tagLabels.add("优惠券");
            }
        }
        if (!TextUtils.isEmpty(tag1)) {
            if (tag1.equals("1")) {
                tagLabels.add("医保店");
            }
        }
        if (!TextUtils.isEmpty(tag2)) {
            if (tag2.equals("1")) {
                tagLabels.add("坐堂医生");
            }
        }
        if (!TextUtils.isEmpty(tag3)) {
            if (tag3.equals("1")) {
                tagLabels.add("当前营业");
            }
        }
        if (!TextUtils.isEmpty(tag4)) {
            if (tag4.equals("1")) {
                tagLabels.add("送货上门");
            }
        }
        if (!TextUtils.isEmpty(tag5)) {
            if (tag5.equals("1")) {
                tagLabels.add("中药代煎");
            }
        }
        if (!TextUtils.isEmpty(tag6)) {
            if (tag6.equals("1")) {
                tagLabels.add("中草药有售");
            }
        }
        // A reply keeps the ticks already made, so a confirmed filter is not dropped on reload.
        for (int i = 0; i < tagLabels.size(); i++) {
            // Ticks are kept by position, not by label, so if a later reply lists other tags, a
            // tick at index 1 applies to whichever label now sits at index 1.
            if (!checkStates.containsKey(i)) {
                checkStates.put(i, false);
            }
        }
    }

    /**
     * 初始化各个标签
     */
    private void initCheckStates(List<String> tagNames) {
        // Sets every position up to the label count to false; keys at higher positions keep their
        // old values.
        for (int i = 0; i < tagNames.size(); i++) {
            checkStates.put(i, false);
        }
    }

    /**
     * 加载更多药店
     */
    final void loadMoreStores() {
        if (canLoadMore) {
            // Cleared before sending so repeated idle scrolls cannot start a second page request;
            // with 20 rows held, the offset sent is "20".
            canLoadMore = false;
            offset = storeItems.size();
            requestUrl = ApiUrls.buildSignedUrl(ApiUrls.newStoreListUrl, "" + offset, "20", String.valueOf(LocationHelper.getLatitude()), String.valueOf(
                    LocationHelper.getLongitude()), pageSize, "1", filterParam, filterFlag, "");
            LogUtils.d("加载更多药店URL:" + requestUrl);
            loadMoreHandler = httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    storeListView.onRefreshComplete();
                    // The held rows are cleared only when a filter confirmation is pending.
                    // canLoadMore stays false after a failure until loadStores sets it true again.
                    if (isFilterConfirmed) {
                        storeItems.clear();
                    }
                    hideFooter();
                    Toast.makeText(context, "网络异常,加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    storeListView.onRefreshComplete();
                    hideFooter();
                    isFilterConfirmed = false;
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            int code = json.getInt("code");
                            if (code == 200) {
                                StoreListModel data = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result, StoreListModel.class);
                                if (!json.isNull("values") && data != null) {
                                    // A non-empty page is appended and paging stays open, while an
                                    // empty page ends paging until the next loadStores; a non-200
                                    // code leaves canLoadMore false.
                                    if (data.getListInfo() != null && !data.getListInfo().isEmpty()) {
                                        storeItems.addAll(data.getListInfo());
                                        storeListAdapter.updateData(storeItems);
                                        canLoadMore = true;
                                    } else {
                                        canLoadMore = false;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            storeListView.onRefreshComplete();
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示footer
     */
    final void showFooter() {
        // The footer is inflated once and reused, and it is added only when detached, so repeated
        // calls never attach it twice.
        footerShown = true;
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.store_fragment_add_footer, null);
        }
        if (footerDetached) {
            storeListView.getRefreshableView().addFooterView(footerView);
            footerDetached = false;
        }
        // Setting a listener makes the footer layout clickable, so taps on it go to this no-op
        // listener.
        footerView.findViewById(R.id.add_footer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 隐藏footer
     */
    final void hideFooter() {
        footerShown = false;
        // Removes the footer only when it is attached, so calling this again, or before any
        // showFooter, does nothing.
        if (null != footerView && !footerDetached) {
            storeListView.getRefreshableView().removeFooterView(footerView);
            footerDetached = true;
        }
    }

    /**
     * 弹出筛选框
     */
    private void showFilterPopup(View v) {
        // A fresh popup view and adapter are built on each call, always over the current tagLabels
        // and checkStates.
        popupView = LayoutInflater.from(context).inflate(R.layout.store_pop_select, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // Returning true consumes every key event delivered to the popup's content view.
        popupView.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        //获取弹出框中ListView控件的引用对象
        popupListView = (ListView) popupView.findViewById(R.id.listView);
        //创建菜单适配器
        selectMenuAdapter = new SelectMenuAdapter(context, tagLabels, checkStates);
        //设置菜单的适配器为ListView的数据源
        popupListView.setAdapter(selectMenuAdapter);
        //获取弹出框窗体中确认按钮的引用对象
        confirmView = (TextView) popupView.findViewById(R.id.tv_confirm);
        // The confirm button is routed to this activity's onClick, which sets isFilterConfirmed
        // before dismissing.
        confirmView.setOnClickListener(this);
        //创建弹出框对象，第一个参数设定要显示的内容视图
        //第二个和第三个参数设定弹出框的大小，这里设置成包裹内容
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出框消失事件监听处理
        //用户可能没有点击筛选按钮而是直接按了返回键取消掉了筛选框
        //所以要做兼容处理
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //判断当前筛选条件是否被确认过
                //如果未被确认则取消已选择的内容
                if (!isFilterConfirmed) {
                    initCheckStates(tagLabels);
                    selectMenuAdapter.notifyDataSetChanged();
                }
            }
        });
        //设置弹出框处于焦点状态，这样点击弹出框之外的时候弹出框会自动消失
        //并且回调上面的消失事件监听器
        popupWindow.setFocusable(true);
        // A background drawable is set so outside touches can dismiss the window and run the
        // dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        //在指定控件下方弹出
        popupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * 在进行加载药店时收集筛选参数
     */
    private void collectFilterParams() {
        StringBuffer sb = new StringBuffer();
        // Fixed order that maps a label to its tag number; for example the third label, the one
        // for open now, has index 2 and becomes "tag3".
        List<String> tagNames = Arrays.asList("医保店", "坐堂医生", "当前营业", "送货上门", "中药代煎", "中草药有售");
        filterFlag = "";
        // Each key is matched to its label: the coupon label sets the coupon flag and every other
        // selected label becomes "tagN" by its tag number.
        for (Integer tag : checkStates.keySet()) {
            // Worked case: labels [coupon, tag1 label, tag3 label] with ticks {0:true, 1:false,
            // 2:true} give filterFlag "1" and filterParam "tag3". With several ticked tags, their
            // order follows the map's key iteration.
            boolean isCheckboxSelected = checkStates.get(tag);
            Log.i("isCheckboxSelected : ", tag + " --> " + isCheckboxSelected);
            // A key past the current label count yields null, which matches neither branch, so
            // stale ticks add nothing.
            String label = tag < tagLabels.size() ? tagLabels.get(tag) : null;
            if ("优惠券".equals(label)) {
                //优惠券
                if (isCheckboxSelected) {
                    filterFlag = "1";
                } else {
                    filterFlag = "";
                }
            } else {
                //过滤条件
                if (isCheckboxSelected && tagNames.contains(label)) {
                    sb = sb.append("tag" + (tagNames.indexOf(label) + 1) + ",");
                }
            }
        }
        // The trailing comma is stripped; with nothing ticked, filterParam becomes an empty string
        // rather than null, so the equals call below cannot meet null.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            filterParam = sb.substring(0, sb.length() - 1);
            LogUtils.d("过滤字符串：" + filterParam);
        } else {
            filterParam = sb.append("").toString();
        }
        if (!filterParam.equals("") || filterFlag.equals("1")) {
            filterImage.setImageResource(R.drawable.icon_top_filter);
        } else {
            filterImage.setImageResource(R.drawable.icon_top_filter);
        }
    }

    /**
     * 类型选择对话框
     */
    final void showUserTypeDialog() {
        // Choosing the first item stores "0" under pref_usertype and opens MainActivity; the
        // second opens LoginActivity.
        final String[] items = new String[]{"我是普通用户", "我是药店人员"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        PrefsUtils.putString2("pref_usertype", "0");
                        startActivity(new Intent(context, MainActivity.class));
                        // Switching to a normal user closes this screen. Choosing store staff goes
                        // to login without changing the user type.
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(context, LoginActivity.class));
                        break;
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pubblico_layout_right_img_more:// 点击筛选图标
                showFilterPopup(v);
                break;
            case R.id.tv_confirm:
                // The flag must be set before dismiss, because the dismiss listener resets all
                // ticks when it is false. loadStores then sends the kept ticks and clears the flag
                // when its reply arrives.
                isFilterConfirmed = true;
                popupWindow.dismiss();
                loadStores();
                break;
            default:
                break;
        }
    }

    /**
     * 仅在结果为 RESULT_OK 时交给父类处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either handle may still be null if that kind of request was never sent.
        if (loadHandler != null) {
            loadHandler.cancel();
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses tracking here, matched by the resume call in onResume.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
