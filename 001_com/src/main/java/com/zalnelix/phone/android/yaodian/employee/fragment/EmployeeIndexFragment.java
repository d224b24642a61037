/*
 * Shows a pull-to-refresh list whose header views are built from a JSON index response and whose
 * rows are employee entries. onActivityCreated runs initViews, which wires the list and adapter,
 * and then initData, which fetches the index over HTTP. A successful response is cached and passed
 * to bindData; on a network error the cached copy is used instead. bindData rebuilds every header:
 * it walks the config entries in order and hands each visible one to applyConfig, which adds the
 * matching header. The fragment keeps employeeList (the adapter's backing list) and
 * inquiryNumView, which the inquiry header, the scan-count update and onActivityResult all change.
 */
package com.zalnelix.phone.android.yaodian.employee.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.employee.activity.DepartmentSectionActivity;
import com.zalnelix.phone.android.yaodian.employee.activity.HealthClassListActivity;
import com.zalnelix.phone.android.yaodian.employee.activity.HotInquiryListActivity;
import com.zalnelix.phone.android.yaodian.employee.adapter.BannerPagerAdapter;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexClassAdapter;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexClassifyAdapter;
import com.zalnelix.phone.android.yaodian.employee.entity.Banner;
import com.zalnelix.phone.android.yaodian.employee.entity.ChemistSection;
import com.zalnelix.phone.android.yaodian.employee.entity.ConfigInfo;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClass;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthIndexData;
import com.zalnelix.phone.android.yaodian.employee.entity.Inquiry;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.SearchEmployeeActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航 健康提问首页
 */

public class EmployeeIndexFragment extends BaseFragment {
    /**
     * Host activity, captured in onCreate. It is later cast to Activity for the banner adapter and
     * to MainActivity on refresh, so the fragment assumes it is hosted by MainActivity.
     */
    private Context context2;
    /**
     * Self reference used inside anonymous listeners and passed to the employee adapter. The
     * inquiry header uses it for startActivityForResult so that the result reaches this fragment's
     * onActivityResult.
     */
    private EmployeeIndexFragment fragment;

    private View rootView3;
    private PullToRefreshListView listView;
    /**
     * Backing list shared with employeeAdapter. It holds one empty placeholder entry until a
     * storeEmployeeList config replaces it with server data.
     */
    private List<StoreEmployeeList> employeeList = new ArrayList<>();
    private MoreEmployeeNewAdapter employeeAdapter;
    /**
     * Signed index URL, rebuilt on every load; it doubles as the FileCache key for both saving and
     * reading the response.
     */
    private String requestUrl;
    /**
     * Latest parsed index response; applyConfig reads its lists by config key.
     */
    private HealthIndexData indexData;
    /**
     * Header views are kept in fields so that clearHeaders can detach the previous set before a
     * reload adds new ones.
     */
    private View bannerView;
    private View chemistHeaderView;
    private View inquiryHeaderView;
    private View healthClassHeaderView;
    private View employeeHeaderView;
    /**
     * Scan-count label of the current inquiry header, updated from three places: the header click,
     * the delayed server callback and the result of request 1000.
     */
    private TextView inquiryNumView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the context is ready before initViews and initData run in
        // onActivityCreated.
        context2 = getActivity();
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Return the root view layout resource manually
        rootView3 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_employee, null);
        return rootView3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData's callbacks use listView and employeeAdapter,
        // which initViews creates.
        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 70:
                // The tapped row's index is read back from preferences as a string and parsed. A
                // non-numeric value throws NumberFormatException, and the value must be a valid
                // index into employeeList.
                int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
                String userid1 = PrefsUtils.getString2("pref_user_userid");
                String usertype = PrefsUtils.getString2("pref_usertype");
                // Compares the current user id with the chosen employee's uid; if they match, a
                // toast is shown and nothing is saved.
                if (userid1.equals(employeeList.get(position).uid)) {
                    ToastUtils.show("自己不能和自己聊天");
                    return;
                }
                // Stops here when ActivityStack reports that consulting is not enabled.
                if (!ActivityStack.checkConsultEnabled(context2)) return;
                // Builds a chat contact from the chosen employee: cid is the employee's uid, uid
                // is the current user's id, isweixin is fixed at 0, and lasttime is the current
                // epoch milliseconds as a string. The contact is then stored through MessageDb.
                IUser user = new IUser();
                user.setAvatar(employeeList.get(position).avatar);
                user.setUsername(employeeList.get(position).userName);
                user.setPhone(employeeList.get(position).cellPhone);
                user.setCid(employeeList.get(position).uid);
                user.setUid(PrefsUtils.getString2("pref_user_userid"));
                user.setUsertype(employeeList.get(position).subscriberType);
                user.setFans(employeeList.get(position).fansNum);
                user.setRank(employeeList.get(position).userRank);
                user.setService(employeeList.get(position).serviceNum);
                user.setSignature(employeeList.get(position).signature);
                user.setIsweixin(0);
                user.setLasttime(String.valueOf(System.currentTimeMillis()));
                user.setLat(employeeList.get(position).lat);
                user.setLng(employeeList.get(position).lng);
                user.setStoreid(employeeList.get(position).storeId);
                user.setStorename(employeeList.get(position).storeName);
                MessageDb.getInstance().saveUser(user);
                break;
        }

        // Checked after the switch, which has no case for 1000. Request 1000 is started from the
        // inquiry header's "more" link, and a non-empty "num" extra replaces the displayed scan
        // count.
        if (requestCode == 1000) {
            String num = data.getStringExtra("num");
            LogUtils.w("num===:" + num);
            if (StringUtils.isNotEmpty(num))
                inquiryNumView.setText(num);

        }
    }

    /**
     * 清空所有头部
     */
    private void clearHeaders() {
        // Detaches all five headers from the previous load so that a refresh does not stack
        // duplicates. The list is also reset to the single placeholder row.
        listView.getRefreshableView().removeHeaderView(chemistHeaderView);
        listView.getRefreshableView().removeHeaderView(bannerView);
        listView.getRefreshableView().removeHeaderView(inquiryHeaderView);
        listView.getRefreshableView().removeHeaderView(healthClassHeaderView);
        listView.getRefreshableView().removeHeaderView(employeeHeaderView);
        //塞入一条空数据占位
        employeeList.clear();
        StoreEmployeeList storeEmployeeList = new StoreEmployeeList();
        employeeList.add(0, storeEmployeeList);
        employeeAdapter.notifyDataSetChanged();
    }

    /**
     * 加载头部
     */
    private void bindData(String result) {
        // Headers are cleared before parsing, so every load starts from no headers and only the
        // placeholder row.
        hideLoading();
        /**
         * 1.清空重建
         */

        clearHeaders();
        /**
         * 绑定数据
         */

        indexData = JsonResponseParser.parse(result, HealthIndexData.class);

        /**
         * 生成接口对应的UI
         */

        List<ConfigInfo> config = indexData.config;
        // With no config entries the method returns after clearing, which leaves the list with no
        // headers and the placeholder row only.
        if (config == null || config.size() <= 0) {
            return;
        }
        // Headers are appended in config order, because addHeaderView adds each new header below
        // the earlier ones. For example, config [bannerList show "1", inquiryList show "0",
        // storeEmployeeList show "1"] gives a banner, then the employee title, then the employee
        // rows.
        for (int i = 0; i < indexData.config.size(); i++) {
            ConfigInfo configInfo = indexData.config.get(i);
            if ("1".equals(configInfo.isShow)) {//接口中显示才显示
                //动态更改key对应UI
                applyConfig(configInfo);
            }
        }

    }

    /**
     * 科室找药师
     */
    private void addChemistSectionHeader(final List<ChemistSection> sectionsList, String title) {
        // Builds the department grid header. Tapping cell i opens the employee list filtered by
        // that section's name, passed as the "departmentName" extra.
        chemistHeaderView = LayoutInflater.from(context2).inflate(R.layout.health_index_headerview_top4, null);
        GridView gridView = (GridView) chemistHeaderView.findViewById(R.id.headView_top);
        TextView tv_title_top8 = (TextView) chemistHeaderView.findViewById(R.id.tv_title_top8);

        tv_title_top8.setText(title);
        gridView.setAdapter(new HealthIndexClassifyAdapter(context2, sectionsList, false));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view2, int i, long l) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询科室找药师点击量", sectionsList.get(i).sectionsName);
                Intent intent = new Intent(context2, MoreEmployeeListActivity.class);
                intent.putExtra("departmentName", sectionsList.get(i).sectionsName);
                context2.startActivity(intent);
            }
        });
        listView.getRefreshableView().addHeaderView(chemistHeaderView);
        // The title row's "more" area opens the full department list.
        chemistHeaderView.findViewById(R.id.top8_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询科室找药师点击量+更多按钮", "");
                Intent intent = new Intent(context2, DepartmentSectionActivity.class);
                context2.startActivity(intent);
            }
        });
    }

    /**
     * 动态生成
     *
     * @param config
     */
    private void applyConfig(ConfigInfo config) {
        String configKey = config.configKey;
        // Keys with no matching case are ignored. Each case adds its header only when its list is
        // non-null and non-empty, so a visible config with no data adds nothing.
        switch (configKey) {
            case "chemistSectionsList":
                List<ChemistSection> chemistSectionsList = indexData.chemistSectionsList;
                if (chemistSectionsList != null && chemistSectionsList.size() > 0) {
                    // More than 8 sections are cut to the first 8 with subList. For example, 12
                    // sections show indices 0 to 7, and grid clicks then index into that 8-item
                    // view.
                    if (indexData.chemistSectionsList.size() > 8) {
                        addChemistSectionHeader(indexData.chemistSectionsList.subList(0, 8), config.configValue);
                    } else {
                        addChemistSectionHeader(indexData.chemistSectionsList, config.configValue);
                    }
                }
                break;
            case "bannerList":
                List<Banner> bannerList = indexData.bannerList;
                if (bannerList != null && bannerList.size() > 0) {
                    addBannerHeader(indexData.bannerList);
                }
                break;
            case "inquiryList":
                List<Inquiry> inquiryList = indexData.inquiryList;
                if (inquiryList != null && inquiryList.size() > 0) {
                    addInquiryHeader(indexData.inquiryList, config.configValue);
                }
                break;
            case "healthClassList":
                List<HealthClass> healthClassList = indexData.healthClassList;
                if (healthClassList != null && healthClassList.size() > 0) {
                    addHealthClassHeader(indexData.healthClassList, config.configValue);
                }
                break;
            case "storeEmployeeList":
                List<StoreEmployeeList> storeEmployeeList = indexData.storeEmployeeList;
                if (storeEmployeeList != null && storeEmployeeList.size() > 0) {
                    LogUtils.e("=====yyyyyy");
                    // The employee block is a title header plus the list rows themselves. Tapping
                    // the title opens the full employee list.
                    employeeHeaderView = LayoutInflater.from(context2).inflate(R.layout.health_index_headerview_employee_title, null);
                    listView.getRefreshableView().addHeaderView(employeeHeaderView);
                    employeeHeaderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.onEventNoop(context2, "健康咨询推荐药师点击量+更多按钮", "");
                            Intent intent = new Intent(context2, MoreEmployeeListActivity.class);
                            context2.startActivity(intent);
                        }
                    });
                    // Replaces the placeholder with the server's employees and refreshes the
                    // adapter; the list then holds exactly the server entries.
                    employeeList.remove(0);
                    employeeList.clear();
                    employeeList.addAll(indexData.storeEmployeeList);

                    employeeAdapter.notifyDataSetChanged();
                }
                break;

        }

    }

    /**
     * 热门健康问答
     */
    private void addInquiryHeader(final List<Inquiry> inquiryList, String title) {
        // Only the first inquiry in the list is shown. Its count label is stored in inquiryNumView
        // so that later updates can reach it.
        inquiryHeaderView = LayoutInflater.from(context2).inflate(R.layout.index_headerview_inquiry, null);
        TextView tv_titile_inquiry = (TextView) inquiryHeaderView.findViewById(R.id.tv_title_inquiry);
        ImageView img_inquiry = (ImageView) inquiryHeaderView.findViewById(R.id.img_inquiry);
        final View image_parent = inquiryHeaderView.findViewById(R.id.image_parent);
        TextView tv_inquiry = (TextView) inquiryHeaderView.findViewById(R.id.tv_inquiry);
        TextView tv_inquiry_name = (TextView) inquiryHeaderView.findViewById(R.id.tv_inquiry_name);
        inquiryNumView = (TextView) inquiryHeaderView.findViewById(R.id.tv_inquiry_num);
        TextView tv_inquiry_num = inquiryNumView;
        tv_titile_inquiry.setText(title);
        ImageLoaderUtil.displayImageNoScale(context2, (View) img_inquiry, inquiryList.get(0).imageUrl);
        tv_inquiry.setText(inquiryList.get(0).title);
        tv_inquiry_name.setText(inquiryList.get(0).realname);
        tv_inquiry_num.setText(inquiryList.get(0).scanNum);
        listView.getRefreshableView().addHeaderView(inquiryHeaderView);
        image_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询热门健康问答点击量", inquiryList.get(0).title);
                //只是自加1没有真的返回值
                int num = Integer.parseInt(inquiryNumView.getText().toString());
                num += 1;
                updateInquiryCount(inquiryList.get(0).inquiryId, num);
                //直接打开网页
                ActivityLauncher.openWebNoShare(context2, inquiryList.get(0).title, ApiUrls.buildSignedUrl(inquiryList.get(0).url));
            }
        });
        inquiryHeaderView.findViewById(R.id.inquiry_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询热门健康问答点击量+更多按钮", "");
                Intent intent = new Intent(context2, HotInquiryListActivity.class);
                // Started for result with code 1000, which onActivityResult handles by reading the
                // "num" extra.
                fragment.startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * 健康问答
     */
    private void updateInquiryCount(String id, final int count) {
        // Sends the inquiry id to the scan-count endpoint. The count shown is the value computed
        // on the client, not one read from the response.
        String url = ApiUrls.buildSignedUrl(ApiUrls.updateInquiryScanUrl, id);
        LogUtils.e("====url:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // Only a successful response changes the label, 1000 ms after the callback. On
                    // an error the stack trace is printed and the label keeps its old value.
                    inquiryNumView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inquiryNumView.setText("" + count);
                        }
                    }, 1000);
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 广告
     */
    private void addBannerHeader(List<Banner> bannerList) {
        // Builds the auto-scrolling banner header with an interval value of 4000. context2 is cast
        // to Activity for BannerPagerAdapter.
        bannerView = LayoutInflater.from(context2).inflate(R.layout.index_headerview_toprelationad, null);
        AutoScrollViewPager imgPager = (AutoScrollViewPager) bannerView.findViewById(R.id.imgPager);
        CirclePageIndicator indicator = (CirclePageIndicator) bannerView.findViewById(R.id.indicator);
        imgPager.setInterval(4000);
        imgPager.setAdapter(new BannerPagerAdapter((Activity) context2, bannerList));

        //判断数量，选择性显示下面的点点点
        if (bannerList.size() > 1) {
            // The page indicator is bound only when there is more than one banner. With one banner
            // it is never given the pager.
            indicator.setViewPager(imgPager, 0);
        }
        //开启自动滚动
        imgPager.startAutoScroll();
        listView.getRefreshableView().addHeaderView(bannerView);
    }

    /**
     * 掌药大讲堂
     */
    private void addHealthClassHeader(final List<HealthClass> healthClassList, String title) {
        // Builds the health class grid header. Tapping cell i opens that class's signed URL in a
        // web page with sharing.
        healthClassHeaderView = LayoutInflater.from(context2).inflate(R.layout.health_index_headerview_class, null);
        TextView tv_title_class = (TextView) healthClassHeaderView.findViewById(R.id.tv_title_class);
        tv_title_class.setText(title);
        GridView gviteView = (GridView) healthClassHeaderView.findViewById(R.id.headView_class);
        gviteView.setAdapter(new HealthIndexClassAdapter(context2, healthClassList));
        gviteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view2, int i, long l) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询掌药大讲堂点击量", healthClassList.get(i).title);
                ActivityLauncher.openShareWebNoIcon(context2, healthClassList.get(i).title, ApiUrls.buildSignedUrl(healthClassList.get(i).url));
            }
        });
        listView.getRefreshableView().addHeaderView(healthClassHeaderView);
        // The title row's "more" area opens the full health class list through this fragment's
        // startActivity.
        healthClassHeaderView.findViewById(R.id.class_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context2, "健康咨询掌药大讲堂点击量+更多按钮", "");
                Intent intent = new Intent(context2, HealthClassListActivity.class);
                EmployeeIndexFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * 正常列表
     */
    private void initViews() {
        //搜索框
        rootView3.findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar area opens employee search.
                Intent intent = new Intent(context2, SearchEmployeeActivity.class);
                context2.startActivity(intent);
            }
        });
        listView = (PullToRefreshListView) rootView3.findViewById(R.id.list);
        listView.getRefreshableView().setDividerHeight(0);
        // Only pull-from-start is enabled, so the pull-up callback is left empty and pulling down
        // reloads the index.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ((MainActivity) context2).pendingTab = 0;
                ((MainActivity) context2).selectedTab = 0;
                initData();
            }
        });
        // Seeds one empty entry so the adapter has a row before any data arrives; clearHeaders
        // restores the same state on each load.
        employeeList.clear();
        StoreEmployeeList storeEmployeeList = new StoreEmployeeList();
        employeeList.add(0, storeEmployeeList);

        employeeAdapter = new MoreEmployeeNewAdapter(context2, employeeList, fragment);
        listView.setAdapter(employeeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header views, so the header count is subtracted to get the
                // employeeList index. For example, with 3 headers, position 3 maps to
                // employeeList[0].
                AnalyticsTracker.onEventNoop(context2, "健康咨询推荐药师点击量+药师主页", employeeList.get(position - listView.getRefreshableView().getHeaderViewsCount()).getUserName());
                ActivityLauncher.openEmployeeDetail(context2, employeeList.get(position - listView.getRefreshableView().getHeaderViewsCount()).uid, "0");
            }
        });
    }

    private void initData() {
        // The signed URL is stored in the field so that onSuccess and onError use the same cache
        // key.
        requestUrl = ApiUrls.buildSignedUrl(ApiUrls.healthIndexUrl);
        LogUtils.e("=========" + requestUrl);
        showLoading();
        HttpClient2.get2(requestUrl, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                // Ends the pull-to-refresh animation before the result is handled in any branch.
                listView.onRefreshComplete();
                if (null == result) {
                    showNoData();
                    return;
                }
                if (JsonResponseParser.isSuccess(result)) {
                    // Only successful responses are cached, and the cache is written before
                    // binding, so the next network failure can fall back to this copy.
                    new FileCache().saveToCache(requestUrl, result);
                    //绑定数据
                    bindData(result);
                } else {
                    showNoData();//结果错误也是无数据
                }
            }

            @Override
            public void onError(final Exception e) {
                // On a network error the last cached response is bound as if it were fresh.
                // onRefreshComplete is posted to the list's message queue in this branch.
                String lastResult = new FileCache().readFromCache(requestUrl);
                if (lastResult != null) {
                    //1.绑定数据
                    bindData(lastResult);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                } else {
                    //2.显示错误
                    showErrorWithRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            initData();
                        }
                    });
                    listView.onRefreshComplete();
                }
            }
        });
    }


}
