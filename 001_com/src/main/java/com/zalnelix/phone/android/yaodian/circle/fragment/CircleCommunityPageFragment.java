/*
 * Shows circle groups in a pull-to-refresh list loaded page by page from the server, with a
 * separate header list of focused groups. onActivityCreated attaches the adapter and runs the
 * first refresh; pulling down reloads from offset 0, and pulling up appends the next page. While
 * the fragment is registered with EventBus, membership events send a join or quit request, and a
 * successful reply reloads the list. groupEntities is shared by the adapter and both loaders, and
 * after a successful refresh its first entry is a placeholder of view type "0".
 */
package com.zalnelix.phone.android.yaodian.circle.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleGroupListAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleFatherEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleGroupEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleRefreshFatherEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.RefreshCircleEvent;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleCommunityPageFragment extends BaseFragment {

    /**
     * Taken from getActivity in onCreate and used for the adapters, the header inflation and the
     * loading dialog.
     */
    private Context context;

    /**
     * Backs groupAdapter and is changed in place, followed by notifyDataSetChanged, rather than
     * being replaced.
     */
    private List<CircleGroupEntity> groupEntities = new ArrayList<>();
    private PullToRefreshListView pullToRefreshList;
    private CircleGroupListAdapter groupAdapter;

    private CircleGroupListAdapter focusAdapter;
    /**
     * Inflated once and holds headerList, which shows the focused groups; it is attached to the
     * main list as a header view.
     */
    private View headerView;
    private ListViewForScrollView headerList;

    /**
     * Start index sent to the server: 0 for a refresh, or the number of real entries already shown
     * for a load-more.
     */
    private int pageOffset = 0;

    /**
     * Takes no arguments and sets no Bundle, so every instance starts the same.
     */
    public static CircleCommunityPageFragment newInstance() {
        CircleCommunityPageFragment fragment = new CircleCommunityPageFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout
                .fragment_circle_community_page, container, false);

        pullToRefreshList = (PullToRefreshListView)view.findViewById(R.id.circle_community_page_list);

        // Inflated with no parent because it is attached later through addHeaderView instead of
        // into a container here.
        headerView = LayoutInflater.from(context).inflate(R.layout.circle_community_top_layout, null);
        headerList = (ListViewForScrollView)headerView.findViewById(R.id.circle_community_page_head_list);
        
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down works at first; pull-up is switched on later by enablePullUpToLoadMore
        // once a full page arrives.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        groupAdapter = new CircleGroupListAdapter(context, groupEntities);
        pullToRefreshList.setAdapter(groupAdapter);
        // The first load shows the loading view, while pull-triggered reloads do not.
        refreshData(true);
        
        setupRefresh();
    }

    private void setupRefresh() {
        // OnRefreshListener2 keeps the two pull directions apart: down reloads from the start, up
        // appends.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onResume but is removed only here, so events still arrive while
        // the fragment is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a second registration when the fragment resumes more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers events through this onEvent method; only the RefreshCircleEvent subtype is
     * acted on, and any other CircleRefreshFatherEvent is ignored.
     */
    public void onEvent(CircleRefreshFatherEvent event) {
        if (event instanceof RefreshCircleEvent) {
            // action type "0" joins the circle ("1"), anything else quits it ("2")
            if ("0".equals(((RefreshCircleEvent) event).getActionType())) {
                changeMembership(((RefreshCircleEvent) event).getGroupId(),"1",true);
            }else{
                changeMembership(((RefreshCircleEvent) event).getGroupId(),"2",true);

            }
        }
    }

    /**
     * Sends a join ("1") or quit ("2") request for groupId. Both callbacks close the loading
     * dialog. Code "0" reloads the list quietly, code "4" reports the circle as deleted, and any
     * other code or a network error reports failure for the chosen action.
     */
    public void changeMembership(String groupId,final String type, boolean isShowProg){
        if(isShowProg){
            LoadingDialog.showLoading(context);
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.focusGroupUrl, userId, groupId, type);
        LogUtils.e("url==="+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseStr) {
                LoadingDialog.dismissLoading();
                if ("0".equals(JsonResponseParser.getCode(responseStr))) {
                    // Reloads without the loading view so both lists match the new membership.
                    refreshData(false);
                    if("1".equals(type))
                    ToastUtils.show("加入成功");
                    else
                        ToastUtils.show("退出成功");
                }else if("4".equals(JsonResponseParser.getCode(responseStr))){
                    ToastUtils.show("该圈子已被删除");
                }else{
                    if("1".equals(type))
                        ToastUtils.show("加入失败");
                    else
                        ToastUtils.show("退出失败");
                }
            }


            @Override
            public void onError(Exception exception) {
                LoadingDialog.dismissLoading();
                if("1".equals(type))
                ToastUtils.show("网络错误，加入失败");
                else
                    ToastUtils.show("网络错误，退出失败");
            }
        });
    }

    /**
     * Restarts paging at offset 0 and replaces the whole list with the first page. isShowProg
     * controls only whether the full loading view appears.
     */
    public void refreshData(final boolean isShowProg) {
        pageOffset = 0;
        if (isShowProg) {
            showLoadingView();
        }
        // Asks for up to 20 groups from offset 0, passing the user id and the circle tags saved in
        // preferences.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGroupUrl, getUserId(), PrefsUtils.getString2("pref_user_circle_tags"), "" + pageOffset, "20");
        LogUtils.e("url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseStr) {
                if (JsonResponseParser.getCode(responseStr).equals("0")) {
                    // The header is removed first and added back only when there are focused
                    // groups, so it appears at most once and disappears when the focus list is
                    // empty.
                    pullToRefreshList.getRefreshableView().removeHeaderView(headerView);
                    CircleFatherEntity entity = JsonResponseParser.parse(responseStr, CircleFatherEntity.class);
                    // Focused entries get view type "1" before they go to their own adapter.
                    for(CircleGroupEntity g : orEmpty(entity.getFocusList())){
                        g.setViewType("1");
                    }
                    if(orEmpty(entity.getFocusList()).size()>0) {
                        focusAdapter = new CircleGroupListAdapter(context, entity.getFocusList());
                        headerList.setAdapter(focusAdapter);
                        pullToRefreshList.getRefreshableView().addHeaderView(headerView);
                    }
                    // Clearing the list and then inserting the type "0" placeholder at index 0
                    // puts it ahead of every group; loadMore relies on this for its offset.
                    groupEntities.clear();
                    CircleGroupEntity topGroup = new CircleGroupEntity();
                    topGroup.setViewType("0");
                    groupEntities.add(0, topGroup);
                    for (CircleGroupEntity entity1 : orEmpty(entity.getDefocusList())) {
                        entity1.setViewType("1");
                        groupEntities.add(entity1);
                    }
                    groupAdapter.notifyDataSetChanged();
                    pullToRefreshList.onRefreshComplete();
                    // A full page of 20 means more may follow. For example, 20 groups enable
                    // pull-up, while 7 disable it.
                    if (orEmpty(entity.getDefocusList()).size() == 20) {
                        pullToRefreshList.enablePullUpToLoadMore();
                    } else {
                        pullToRefreshList.disablePullUpToLoadMore();
                    }
                } else {
                    // For a non-zero code the shown list stays as it was; only paging stops and
                    // the refresh indicator ends.
                    pullToRefreshList.disablePullUpToLoadMore();
                    pullToRefreshList.onRefreshComplete();
                }
                hideLoadingView();

            }

            @Override
            public void onError(Exception exception) {
                pullToRefreshList.disablePullUpToLoadMore();
                pullToRefreshList.onRefreshComplete();
                hideLoadingView();
                // Retrying runs a full refresh with the loading view.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData(true);
                    }
                });
            }
        });
    }

    /**
     * Appends the next page after the groups already shown.
     */
    public void loadMore() {
        // the first entry of the list is the placeholder header item
        pageOffset = groupEntities.size() - 1;
        // With the placeholder plus 20 groups the offset is 20, so the request asks for up to 20
        // groups starting at 20.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGroupUrl, getUserId(), PrefsUtils.getString2("pref_user_circle_tags"), "" + pageOffset, "20");
        LogUtils.e("url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseStr) {
                if (JsonResponseParser.getCode(responseStr).equals("0")) {
                    pullToRefreshList.getRefreshableView().removeHeaderView(headerView);
                    CircleFatherEntity entity = JsonResponseParser.parse(responseStr, CircleFatherEntity.class);

                    for(CircleGroupEntity g : orEmpty(entity.getFocusList())){
                        g.setViewType("1");
                    }
                    // Unlike refreshData, this builds the header adapter and adds the header back
                    // whatever the focus list size, so an empty focus list leaves an empty header
                    // list.
                    focusAdapter = new CircleGroupListAdapter(context, orEmpty(entity.getFocusList()));
                    headerList.setAdapter(focusAdapter);
                    pullToRefreshList.getRefreshableView().addHeaderView(headerView);

                    // Adds to the list without clearing it, so the placeholder and earlier pages
                    // stay in front.
                    for (CircleGroupEntity entity1 : orEmpty(entity.getDefocusList())) {
                        entity1.setViewType("1");
                        groupEntities.add(entity1);
                    }
                    groupAdapter.notifyDataSetChanged();
                    pullToRefreshList.onRefreshComplete();
                    // The same full-page rule as in refreshData decides whether pull-up stays on.
                    if (orEmpty(entity.getDefocusList()).size() == 20) {
                        pullToRefreshList.enablePullUpToLoadMore();
                        pullToRefreshList.onRefreshComplete();
                    } else {
                        pullToRefreshList.disablePullUpToLoadMore();
                        pullToRefreshList.onRefreshComplete();
                    }
                }else{
                    pullToRefreshList.disablePullUpToLoadMore();
                    pullToRefreshList.onRefreshComplete();
                }
            }


            @Override
            public void onError(Exception exception) {
                pullToRefreshList.disablePullUpToLoadMore();
                pullToRefreshList.onRefreshComplete();
                // Retrying after a failed load-more runs a full refresh from offset 0 instead of
                // repeating that page.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData(true);
                    }
                });
            }
        });
    }

    /**
     * Turns a null list into a new empty one so the loops and size checks work when the server
     * leaves a list out; a non-null list is returned unchanged.
     */
    private static List<CircleGroupEntity> orEmpty(List<CircleGroupEntity> list) {
        return list != null ? list : new ArrayList<CircleGroupEntity>();
    }

}
