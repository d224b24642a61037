/*
 * Lets the user pick a group to publish to and returns the choice to the calling screen. A single
 * signed request returns two lists. The focus list fills a header list inflated into the
 * pull-to-refresh list's header, and the defocus list fills the main list and is paged by pull-up.
 * The group whose title equals the "group_title" extra is marked selected. Tapping a row returns
 * its name and id with result code 1001 and finishes, while back returns RESULT_OK with an empty
 * intent. init must set context3 before initView inflates the header with it, and setupAdapters
 * creates both adapters before loadGroups starts.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleFatherEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleGroupEntity;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class CircleSelectGroupActivity extends BaseActivity {
    private PullToRefreshListView groupListView;
    private ListViewForScrollView headerListView;
    private View headerView;
    /**
     * Set to this in init. Both the header inflation and the adapters use it.
     */
    private Context context3;
    private String groupTitle;
    private CircleSelectGroupAdapter focusAdapter;
    private List<CircleGroupEntity> focusList = new ArrayList<CircleGroupEntity>();
    private CircleSelectGroupAdapter defocusAdapter;
    private List<CircleGroupEntity> defocusList = new ArrayList<CircleGroupEntity>();
    /**
     * Number of defocus rows already loaded, sent as the request offset. loadGroups resets it to
     * 0.
     */
    private int offset = 0;
    private View topLineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_select_group);
        init();
    }

    private void setupRefresh() {
        groupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMoreGroups();
            }

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                loadGroups(false);
            }
        });
    }

    public void initView() {

        // Back returns RESULT_OK with no extras. This differs from the 1001 code a row tap
        // returns, so the caller can tell a cancel from a choice.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showTitle("选择要发布的圈子");
        // Used only to mark the matching row. If the extra is absent it is null, and equals(null)
        // matches no title.
        groupTitle = getIntent().getStringExtra("group_title");
        groupListView = (PullToRefreshListView) findViewById(R.id.circle_select_group_list);
        headerView = LayoutInflater.from(context3).inflate(R.layout.circle_community_top_layout, null);
        headerListView = (ListViewForScrollView) headerView
                .findViewById(R.id.circle_community_page_head_list);
        topLineView = headerView.findViewById(R.id.circle_group_top_line);
        // Hides the header's top separator line on this screen.
        topLineView.setVisibility(View.GONE);

    }

    /**
     * 有上拉刷动作后载入更多圈子
     */
    public void loadMoreGroups() {

        // The offset comes from the rows held, so with 40 defocus rows loaded the request asks for
        // 20 more starting at 40.
        offset = defocusList.size();
        // Besides the user id, the request carries the circle tags stored in preferences under
        // "pref_user_circle_tags".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGroupUrl, getUserId2(), PrefsUtils.getString2("pref_user_circle_tags"), offset + "", "20");

        LogUtils.e("url==" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.getCode(result).equals("0")) {
                    //圈子数据获取成功
                    groupListView.getRefreshableView().removeHeaderView(headerView);
                    CircleFatherEntity data = JsonResponseParser.parse(result, CircleFatherEntity.class);
                    // Marks only the first row whose title matches, one per list, by setting
                    // isSelect to "1".
                    for(CircleGroupEntity focusGroupEntity : data.getFocusList()){
                        if(focusGroupEntity.getTitle().equals(groupTitle)){
                            focusGroupEntity.setIsSelect("1");
                            break;
                        }
                    }
                    for(CircleGroupEntity focusGroupEntity : data.getDefocusList()){
                        if(focusGroupEntity.getTitle().equals(groupTitle)){
                            focusGroupEntity.setIsSelect("1");
                            break;
                        }
                    }
                    // The focus list is replaced on every page, while the defocus list below is
                    // appended to. Only the defocus list is actually paged.
                    focusList.clear();
                    focusList.addAll(data.getFocusList());
                    focusAdapter.notifyDataSetChanged();
                    groupListView.getRefreshableView().addHeaderView(headerView);
                    defocusList.addAll(data.getDefocusList());
                    defocusAdapter.notifyDataSetChanged();
                    groupListView.onRefreshComplete();
                    // A full page of 20 defocus groups enables another pull-up, and a shorter page
                    // ends paging.
                    if (data.getDefocusList().size() == 20) {
                        groupListView.enablePullUpToLoadMore();
                    } else {
                        groupListView.disablePullUpToLoadMore();
                    }
                } else {
                    groupListView.disablePullUpToLoadMore();
                    groupListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }
            }

            @Override
            public void onError(Exception e) {
                groupListView.disablePullUpToLoadMore();
                groupListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The retry restarts from offset 0 with a progress dialog rather than
                        // repeating this page.
                        loadGroups(true);
                    }
                });
            }
        });
    }

    public void init() {
        context3 = this;
        initView();
        setupAdapters();
    }

    public void setupAdapters() {
        groupListView.setScrollingWhileRefreshingEnabled(true);
        // Pull gestures start disabled. The enable and disable calls after each response set the
        // pull-up state from then on.
        groupListView.setMode(PullToRefreshBase.Mode.DISABLED);
        focusAdapter = new CircleSelectGroupAdapter(context3, focusList);
        headerListView.setAdapter(focusAdapter);
        defocusAdapter = new CircleSelectGroupAdapter(context3, defocusList);
        groupListView.setAdapter(defocusAdapter);
        // The first load shows the progress dialog, and the refresh listeners are registered right
        // after it starts.
        loadGroups(true);
        setupRefresh();
    }

    /**
     * 载入关注与未关注的圈子
     *
     * @param isShowLoading 是否显示加载框
     */
    public void loadGroups(boolean isShowLoading) {

        // A full reload always starts at offset 0 with a page size of 20, so the request below
        // always asks for "0" and "20".
        offset = 0;
        int limit = 20;

        if (isShowLoading) {
            ProgressDialogUtils.showLoading(context3, true);
        }

        String url = ApiUrls.buildSignedUrl(ApiUrls.userGroupUrl, getUserId2(), PrefsUtils.getString2("pref_user_circle_tags"), offset + "", limit + "");

        LogUtils.e("url==" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.getCode(result).equals("0")) {
                    //圈子数据获取成功
                    groupListView.getRefreshableView().removeHeaderView(headerView);
                    CircleFatherEntity data = JsonResponseParser.parse(result, CircleFatherEntity.class);
                    for(CircleGroupEntity focusGroupEntity : data.getFocusList()){
                        if(focusGroupEntity.getTitle().equals(groupTitle)){
                            focusGroupEntity.setIsSelect("1");
                            break;
                        }
                    }
                    for(CircleGroupEntity focusGroupEntity : data.getDefocusList()){
                        if(focusGroupEntity.getTitle().equals(groupTitle)){
                            focusGroupEntity.setIsSelect("1");
                            break;
                        }
                    }
                    focusList.clear();
                    focusList.addAll(data.getFocusList());
                    focusAdapter.notifyDataSetChanged();
                    groupListView.getRefreshableView().addHeaderView(headerView);
                    // Unlike loadMoreGroups, the defocus rows are cleared here, so a reload
                    // replaces both lists.
                    defocusList.clear();
                    defocusList.addAll(data.getDefocusList());
                    defocusAdapter.notifyDataSetChanged();
                    groupListView.onRefreshComplete();
                    if (data.getDefocusList().size() == 20) {
                        groupListView.enablePullUpToLoadMore();
                    } else {
                        groupListView.disablePullUpToLoadMore();
                    }
                } else {
                    groupListView.disablePullUpToLoadMore();
                    groupListView.onRefreshComplete();
                    ToastUtils.show("暂无数据");
                }

                // After either branch of a response, both the base loading state and the progress
                // dialog are dismissed. The error path below dismisses only the dialog.
                hideLoading();
                ProgressDialogUtils.dismissLoading();
            }

            @Override
            public void onError(Exception e) {
                groupListView.disablePullUpToLoadMore();
                groupListView.onRefreshComplete();
                ProgressDialogUtils.dismissLoading();
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadGroups(true);
                    }
                });
            }
        });
    }

    /**
     * Serves both lists. It keeps the exact list passed in, so the activity's in-place changes
     * appear after notifyDataSetChanged.
     */
    public class CircleSelectGroupAdapter extends BaseAdapter {
        private Context context;
        private List<CircleGroupEntity> data = new ArrayList<CircleGroupEntity>();

        public CircleSelectGroupAdapter(Context context, List<CircleGroupEntity> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        public class ViewHolder {
            private View container;
            private TextView titleView;
            private ImageView selectIcon;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // New rows are inflated once and their views cached in a tag, and recycled rows reuse
            // the cached holder.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.circle_select_group_list_layout, null);
                holder.titleView = (TextView) view.findViewById(R.id.group_list_name);
                holder.selectIcon = (ImageView) view.findViewById(R.id.is_select_group_img);
                holder.container = view.findViewById(R.id.select_group_container);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final CircleGroupEntity item = data.get(position);

            holder.titleView.setText(item.getTitle());

            // The check icon shows only when isSelect is exactly "1". Both branches set the
            // visibility because a recycled row keeps its previous state.
            if (StringUtils.isNotEmpty(item.getIsSelect()) && "1".equals(item.getIsSelect())) {

                holder.selectIcon.setVisibility(View.VISIBLE);

            } else {
                holder.selectIcon.setVisibility(View.GONE);

            }

            // The listener is set again on each bind so that a recycled row returns the item now
            // shown, not an earlier one.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("group_name", item.getTitle());
                    bundle.putString("group_Id", item.getGroupId());
                    intent.putExtras(bundle);
                    // Returns result code 1001 with the extras "group_name" and "group_Id"
                    // (keeping that exact casing) and closes the screen.
                    setResult(1001, intent);
                    finish();

                }
            });

            return view;
        }
    }
}
