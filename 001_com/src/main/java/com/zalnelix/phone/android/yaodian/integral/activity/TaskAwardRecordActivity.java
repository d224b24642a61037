/*
 * Lists the user's sales-task claim records in a pull-to-refresh list that pages through the
 * server twenty rows at a time. onCreate binds the views and asks for page zero. Pulling down
 * calls loadRecords(true) to restart, and pulling up calls loadRecords(false) for the next page.
 * Non-empty pages are appended to the records list the adapter reads. Rows do not respond to taps,
 * and any request error shows the retry view.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.adapter.TaskAwardRecordAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.TaskAwardRecord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售领任务领取记录
 */
public class TaskAwardRecordActivity extends BaseActivity {

  //============================================
  // Widget
  //============================================

  @BindView(R.id.lv_task_award_record)
  PullToRefreshListView lvTaskAwardRecord;

  //============================================
  // Data
  //============================================

  private TaskAwardRecordAdapter adapter;

  /**
   * True until a request succeeds, so the loading indicator appears on the first load and after an
   * error, but not on later pulls.
   */
  private boolean loading = true;

  /**
   * Backing list shared with the adapter; it is changed in place, never reassigned.
   */
  private List<TaskAwardRecord.AwardRecord> records = new ArrayList<>();

  /**
   * Zero-based page number that sets the request offset.
   */
  private int pageIndex;

  private void initView() {
    ButterKnife.bind(this);
    showBackButton();
    showTitle("领取记录");
    adapter = new TaskAwardRecordAdapter(context, records);
    lvTaskAwardRecord.setAdapter(adapter);
    lvTaskAwardRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //向上拉
        loadRecords(false);
      }

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //向下拉
        loadRecords(true);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_award_record);
    initView();
    loadRecords(true);
  }

  private void loadRecords(boolean reset) {
    if (reset) {
      pageIndex = 0;
      // Clearing happens before the request, so the list is blank while it loads and stays blank
      // if the request fails.
      records.clear();
      adapter.notifyDataSetChanged();
    } else {
      pageIndex++;
    }
    if (loading) {
      showLoading();
    }
    // Offset is pageIndex * 20 and size is 20, so page 3 asks for rows 60 to 79.
    String url = ApiUrls.buildSignedUrl(ApiUrls.salesListUrl, getUserId2(),
        String.valueOf(pageIndex * 20), "20");
    HttpClient2.get2(url, new HttpCallback() {
      @Override public void onSuccess(String result) {
        loading = false;
        hideLoading();
        lvTaskAwardRecord.onRefreshComplete();
        String code = JsonResponseParser.getCode(result);
        switch (code) {
          case "0":
            TaskAwardRecord record = JsonResponseParser.parse(result, TaskAwardRecord.class);
            if (record.list != null && record.list.size() > 0) {
              records.addAll(record.list);
              adapter.notifyDataSetChanged();
              // Only the first page scrolls back to the top.
              if (pageIndex == 0) {
                lvTaskAwardRecord.getRefreshableView().setSelection(0);
              }
              // A full page of 20 keeps pull-up on; a shorter page, for example 12 rows, turns it
              // off.
              if (record.list.size() >= 20) {
                lvTaskAwardRecord.enablePullUpToLoadMore();
              } else {
                lvTaskAwardRecord.disablePullUpToLoadMore();
              }
            }
            break;
          case "7":
            // Code 7 with nothing loaded shows the empty view with a restart; otherwise it only
            // stops pull-up.
            if (records.size() == 0) {
              showNoDataWithListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  loadRecords(true);
                }
              });
            } else {
              lvTaskAwardRecord.disablePullUpToLoadMore();
            }
            break;
          default:
            break;
        }
      }

      @Override public void onError(Exception ex) {
        ex.printStackTrace();
        // Setting loading back to true makes the retry show the loading indicator again.
        loading = true;
        hideLoading();
        lvTaskAwardRecord.disablePullUpToLoadMore();
        lvTaskAwardRecord.onRefreshComplete();
        // Unlike the network check used elsewhere, this shows the retry view for every error.
        showNetworkError(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            loadRecords(true);
          }
        });
      }
    });
  }
}
