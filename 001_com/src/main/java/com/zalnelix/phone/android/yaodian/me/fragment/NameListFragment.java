/*
 * Shows one recommendation list, paged 10 rows at a time, filtered by a status from the fragment
 * arguments and by a user type received through EventBus. newInstance puts status in the
 * arguments, onCreate reads it, and initListView wires pull-down to a reload from page 0 and
 * pull-up to the next page. The fragment registers with the default EventBus in onResume and
 * unregisters in onDestroy; each UserType event replaces the filter and reloads. None of the
 * lifecycle methods here starts a request itself; loading begins with an event or a pull.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.NameListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Recommend;
import com.zalnelix.phone.android.yaodian.me.entity.UserType;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 店主明细：推荐明细列表
 */
public class NameListFragment extends BaseFragment {
    /**
     * Read once in onCreate from the arguments; stays null if the fragment was built without
     * newInstance. It is sent unchanged with every request.
     */
    private String status;
    private List<Recommend.RecommendInfo> names = new ArrayList<>();
    private PullToRefreshListView nameListView;
    private NameListAdapter nameListAdapter;
    /**
     * Zero-based page index; the request offset is page * 10.
     */
    private int page;
    /**
     * Stays empty until the first UserType event and is sent as the filter value.
     */
    private String userType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_name_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking before unregistering keeps a fragment that never reached onResume from
        // unregistering something it never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 按用户类型筛选
     */
    public void onEvent(UserType userType) {
        // EventBus finds this handler by its onEvent name and parameter type, so renaming it stops
        // delivery. Each event restarts the list from page 0 with the new filter.
        this.userType = userType.userType;
        LogUtils.e("userType=" + this.userType);
        loadNames(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering only in onDestroy keeps the fragment receiving
        // filter events while paused or stopped; the check prevents a second registration when it
        // resumes again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 实例化
     */
    public static NameListFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        NameListFragment nameListFragment = new NameListFragment();
        nameListFragment.setArguments(bundle);
        return nameListFragment;
    }

    /**
     * 加载数据
     */
    private void loadNames(final boolean isRefresh) {
        // A refresh empties the list at once so old rows do not stay visible under the new filter.
        if (isRefresh) {
            page = 0;
            names.clear();
            nameListAdapter.notifyDataSetChanged();
        } else {
            // The page advances before the request and is not rolled back in onError.
            page++;
        }
        // For example, page 3 sends offset "30" and limit "10" together with status and userType.
        String url = ApiUrls.buildSignedUrl(ApiUrls.certAreaRecommendListUrl, userId, status, userType, page * 10 + "", "10");
        LogUtils.e("url=" + url);
        // The loading view appears for every request, including pulls.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                // The list is made visible again in case an earlier empty result or offline error
                // hid it.
                nameListView.setVisibility(View.VISIBLE);
                nameListView.onRefreshComplete();
                hideLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        Recommend recommend = JsonResponseParser.parse(responseInfo, Recommend.class);
                        names.addAll(recommend.recommendList);
                        nameListAdapter.notifyDataSetChanged();
                        // A full page of 10 leaves pull-up on for more; a shorter page turns it
                        // off.
                        if (recommend.recommendList.size() >= 10) {
                            nameListView.enablePullUpToLoadMore();
                        } else {
                            nameListView.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // Code "7" with nothing loaded shows the empty-data state in place of the
                        // list; with rows already present it only ends paging.
                        if (names.size() == 0) {
                            showError(R.drawable.icon_no_data_two, "");
                            nameListView.setVisibility(View.GONE);
                        } else {
                            nameListView.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                nameListView.onRefreshComplete();
                hideLoading();
                // The list is hidden and a retry page shown only when offline; retry reloads from
                // page 0.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    nameListView.setVisibility(View.GONE);
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadNames(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        nameListView = rootView.findViewById(R.id.lv_name_list);
        nameListAdapter = new NameListAdapter(getActivity(), names);
        nameListView.setAdapter(nameListAdapter);
        nameListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNames(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 0 with the current status and userType.
                loadNames(true);
            }
        });
    }
}
