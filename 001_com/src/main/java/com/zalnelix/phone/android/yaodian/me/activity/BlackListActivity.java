/*
 * Shows the current user's block list in a swipe-menu list and lets each entry be removed.
 * onCreate wires the list, its adapter and a one-item swipe menu, then loads the list, which fills
 * blackUsers, the same list the adapter reads. Tapping the menu item sends a cancel request for
 * that entry's uuid. On code "0" the row view animates out, and only when the animation ends is
 * the entry removed from blackUsers and the adapter notified, with the no-data state shown once
 * the list is empty.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.BlackListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BlackListData;
import com.zalnelix.phone.android.yaodian.me.entity.BlackUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.RefreshSwipeMenuListView;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenuCreator;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {

    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged.
     */
    private List<BlackUser> blackUsers = new ArrayList<BlackUser>();
    private RefreshSwipeMenuListView blackListView;
    private BlackListAdapter blackListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        showBackButton();
        showTitle("");
        initView();

        // initView runs first so the adapter exists before any data arrives.
        loadBlackList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startPageTracking in onResume so tracking covers only the time this page is
        // visible.
        AnalyticsTracker.endPageTracking(activity, "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "");
    }

    private void initView() {
        blackListView = (RefreshSwipeMenuListView) findViewById(R.id.list_swipe);
        blackListAdapter = new BlackListAdapter(activity, blackUsers);
        blackListView.setAdapter(blackListAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.warmPink)));
                // set item width
                deleteItem.setWidth(DensityUtil.dpToPx(activity, 80));
                deleteItem.setTitle("");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        blackListView.setMenuCreator(creator);
        // listener item click event
        blackListView.setOnMenuItemClickListener(new RefreshSwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                // index is the menu item index; only one item is created, so 0 is the delete
                // button.
                switch (index) {
                case 0:
                    removeBlackUser(position);

                    break;
                }
            }
        });
    }

    /**
     * 移除黑名单用户
     */
    private void removeBlackUser(final int position) {
        // position indexes blackUsers directly, and that entry's uuid identifies the user to
        // unblock.
        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceCancelBlackUrl, userId, blackUsers.get(position).uuid);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                ProgressDialogUtils.dismissLoading();
                // Codes other than "0" leave the list and the data unchanged.
                switch (JsonResponseParser.getCode(jsonResult)) {
                case "0":
                    ToastUtils.show("");
                    // The child index is the adapter position plus one minus the first visible
                    // position; for example, position 3 with first visible position 2 gives child
                    // 2, leaving one child ahead of the first data row.
                    removeItemAnimated(position, blackListView.getChildAt(position + 1 - blackListView.getFirstVisiblePosition()));
                    break;

                case "1":
                    ToastUtils.show("");
                    break;

                case "6":
                    ToastUtils.show("数据出错，请重试");
                    break;

                default:
                    break;
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private void loadBlackList() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.adviceBlackListUrl, userId);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                hideLoading();
                // Entries are appended only when the reply is OK, parses, and has a non-empty
                // list; addAll appends, which fits the single call from onCreate.
                if (JsonResponseParser.isOk(jsonResult)) {
                    BlackListData data = JsonResponseParser.parse(jsonResult, BlackListData.class);
                    if (data != null) {
                        if (data.blackList != null && data.blackList.size() > 0) {
                            blackUsers.addAll(data.blackList);
                            blackListAdapter.notifyDataSetChanged();
                            // Returning here skips the empty-list message that every other path
                            // reaches.
                            return;
                        }
                    }
                }

                showErrorMessage("暂时没有拉黑任何人");
            }

            @Override
            public void onError(Exception e) {
                // A network failure shows the no-network state instead of the empty-list message.
                showNoNetwork();
            }
        });

    }

    /**
     * The data is removed only when the animation ends, so the animating view keeps showing its
     * row until then.
     */
    private void removeItemAnimated(final int index, View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.list_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // index is the position captured when the request started.
                BlackListActivity.this.blackUsers.remove(index);//移除当前数据
                blackListAdapter.notifyDataSetChanged();
                // Once the last entry is removed the list switches to the no-data state.
                if (BlackListActivity.this.blackUsers.size() == 0) {
                    showNoData();
                }
                animation.cancel();
            }
        });
        view.startAnimation(animation);
    }
}
