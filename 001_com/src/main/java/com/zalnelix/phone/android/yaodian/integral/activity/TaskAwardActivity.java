/*
 * Screen for the sales task reward: it fetches the current task list and a title, shows them in a
 * list inside a pull-to-refresh scroll view, and lets the user claim a task. onCreate binds the
 * views and loads once, and pulling down reloads the whole list. The adapter reports button taps
 * through onOperateClick, which either sends a claim through claimReward or only shows the status
 * dialog. A successful claim triggers a reload. The last loaded TaskAward is kept for the rules
 * link and for the dialog's text.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.TaskAwardAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.TaskAward;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售领任务达标奖
 */
@DeepLink("pharmacyapp://shop.example/leadTask")
public class TaskAwardActivity extends BaseActivity implements TaskAwardAdapter.OnOperateClickListener {

  // ===================================================
  // Widget
  // ===================================================

  @BindView(R.id.lv_task_award)
  ListViewForScrollView lvTaskAward;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.sv_main)
  PullToRefreshScrollView svMain;

  // ===================================================
  // Data
  // ===================================================

  private TaskAwardAdapter adapter;

  /**
   * Shows the loading indicator only while true: it becomes false after a success and true again
   * after an error.
   */
  private boolean loading = true;

  /**
   * Backing list handed to the adapter; loadAwards clears and refills it rather than replacing it.
   */
  private List<TaskAward.TaskInfo> awards = new ArrayList<>();

  /**
   * Last successful response; it stays null until the first load succeeds.
   */
  private TaskAward award;

  /**
   * Held in a field so the low-points button listener can dismiss it, because that listener's own
   * dialog parameter hides this name.
   */
  private ConfirmDialog dialog;

  private void initView() {
    ButterKnife.bind(this);
    showBackButton();
    showTitle("领任务达标奖");
    showRightTextButton("活动规则", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before the first successful load, or when the rules URL is empty, tapping the button
        // does nothing.
        if (award != null && !TextUtils.isEmpty(award.integralUrl)) {
          ActivityLauncher.openWebNoShare(context, "活动规则", award.integralUrl);
        }
      }
    });
    // The activity is both the context and the OnOperateClickListener that the adapter calls back.
    adapter = new TaskAwardAdapter(this, awards, this);
    lvTaskAward.setAdapter(adapter);
    svMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadAwards();
      }
    });
  }

  @OnClick(R.id.ll_task_award_record)
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.ll_task_award_record:
        Intent intent = new Intent(context, TaskAwardRecordActivity.class);
        startActivity(intent);
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_award);
    initView();
    loadAwards();
  }

  /**
   * Ends the Umeng page timing started in onResume; both calls use the same page name so they pair
   * up.
   */
  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("领任务达标奖");
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("领任务达标奖");
  }

  /**
   * No paging here: each successful load replaces the whole list.
   */
  private void loadAwards() {
    String url = ApiUrls.buildSignedUrl(ApiUrls.receiveSalesTaskUrl, getUserId2());
    if (loading) {
      showLoading();
    }
    HttpClient2.get2(url, new HttpCallback() {
      @Override public void onSuccess(String result) {
        loading = false;
        hideLoading();
        svMain.onRefreshComplete();
        String code = JsonResponseParser.getCode(result);
        switch (code) {
          case "0":
            // Code 0 replaces the list with salesList and sets the header title; any other code
            // leaves the screen as it was.
            award = JsonResponseParser.parse(result, TaskAward.class);
            awards.clear();
            awards.addAll(award.salesList);
            adapter.notifyDataSetChanged();
            tvTitle.setText(award.title);
            break;
          default:
            break;
        }
      }

      @Override public void onError(Exception ex) {
        ex.printStackTrace();
        loading = true;
        hideLoading();
        svMain.onRefreshComplete();
        // The retry view appears only when no network is available; other failures just end the
        // refresh.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              loadAwards();
            }
          });
        }
      }
    });
  }

  /**
   * Sends the chosen row's taskId, jifen, sales and rewardJifen to the claim endpoint, together
   * with the user id.
   */
  private void claimReward(int position) {
    TaskAward.TaskInfo info = awards.get(position);
    String taskId = info.taskId;
    String jifen = info.jifen;
    String sales = info.sales;
    String rewardJifen = info.rewardJifen;
    String url = ApiUrls.buildSignedUrl(ApiUrls.receiveUserSalesUrl, getUserId2(), taskId, jifen, sales, rewardJifen);
    HttpClient2.get2(url, new HttpCallback() {
      @Override public void onSuccess(String result) {
        String code = JsonResponseParser.getCode(result);
        switch (code) {
          case "0":
            // loadAwards only starts a request, so the dialog below reads the status from the list
            // as it stands before the reload's response replaces it.
            loadAwards();
            showResultDialog(awards.get(position).status);
            break;
          default:
            // Any code other than 0 shows the server's message as a toast and does not reload.
            ToastUtils.show(JsonResponseParser.getMsg(result));
            break;
        }
      }

      @Override public void onError(Exception ex) {
        ex.printStackTrace();
        ToastUtils.showRes(R.string.network_error);
      }
    });
  }

  @Override
  public void onOperateClick(int position) {
    // Only status "1" sends a claim; every other status goes straight to the dialog.
    if ("1".equals(awards.get(position).status)) {
      MobclickAgent.onEvent(context, "clickreceiveSalesTasklingqu");
      claimReward(position);
    } else {
      showResultDialog(awards.get(position).status);
    }
  }

  /**
   * Builds a new dialog on each call. "1" reports success, "2" reports not started along with the
   * award title, and "3" says next month's task was already taken. Any other value, null included,
   * reports too few points and sends the button to IntegralMainActivity instead of the home
   * screen.
   */
  private void showResultDialog(String code) {
    dialog = new ConfirmDialog(this);
    dialog.setConfirmText("去逛逛");
    dialog.setConfirmListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The default button opens MainActivity with checkHome set to "1".
        startActivity(new Intent(context, MainActivity.class).putExtra("checkHome", "1"));
      }
    });
    if ("1".equals(code)) {
      dialog.setMessageText("任务领取成功");
    } else if ("2".equals(code)) {
      dialog.setTitle("活动未开始");
      // Rows only exist after a successful load, and that load also set award.
      dialog.setMessageText(award.title);
    } else if ("3".equals(code)) {
      dialog.setMessageText("您已经领取过下月任务了");
    } else {
      dialog.setMessageText("您的积分不够啦！");
      dialog.setConfirmText("去赚积分");
      dialog.setConfirmListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          startActivity(new Intent(context, IntegralMainActivity.class));
          TaskAwardActivity.this.dialog.dismiss();
        }
      });
    }
    dialog.show();
  }
}
