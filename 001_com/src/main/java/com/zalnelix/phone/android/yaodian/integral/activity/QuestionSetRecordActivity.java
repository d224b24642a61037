/*
 * Shows the user's own question records as a pull-to-refresh list that pages through the server
 * twenty rows at a time. onCreate binds the views through initView and then asks for the first
 * page. Pulling down calls loadRecords(true) to restart from page zero, and pulling up calls
 * loadRecords(false) for the next page. Each non-empty page is appended to the records list that
 * the adapter reads, and tapping a row opens QuestionDetailActivity with that row's question id.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.adapter.QuestionRecordAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.QuestionRecord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的出题记录
 */

public class QuestionSetRecordActivity extends BaseActivity {

  // ===================================================
  // Widget
  // ===================================================

  @BindView(R.id.lv_question_record)
  PullToRefreshListView lvQuestionRecord;

  // ===================================================
  // Data
  // ===================================================

  private QuestionRecordAdapter recordAdapter;

  /**
   * Zero-based page number; the request offset is pageIndex times 20, so page 2 asks for rows
   * starting at 40.
   */
  private int pageIndex;

  /**
   * True until a request succeeds, so the full-screen loading indicator appears on the first load
   * and after an error, but not on later pulls.
   */
  private boolean loading = true;

  /**
   * Backing list shared with recordAdapter; it is changed in place and never reassigned, so the
   * adapter keeps seeing the same object.
   */
  private List<QuestionRecord.QuestionRecordInfo> records = new ArrayList<>();

  private void initView() {
    ButterKnife.bind(this);
    showBackButton();
    showTitle("我的出题记录");
    recordAdapter = new QuestionRecordAdapter(this, records);
    lvQuestionRecord.setAdapter(recordAdapter);
    lvQuestionRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // The list reports positions one ahead of records, so tapping position 1 opens records
        // index 0.
        intent.putExtra("QuestionId", records.get(position - 1).questionId);
        startActivity(intent);
      }
    });
    lvQuestionRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 向上拉
        loadRecords(false);
      }

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 向下拉
        loadRecords(true);
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_question_set_record);
    initView();
    loadRecords(true);
  }

  private void loadRecords(boolean reset) {
    if (reset) {
      pageIndex = 0;
      // The list is emptied before the request returns, and the adapter is told at once.
      records.clear();
      recordAdapter.notifyDataSetChanged();
    } else {
      pageIndex++;
    }
    if (loading) {
      showLoading();
    }
    // Asks for 20 rows for the current user, starting at offset pageIndex * 20.
    HttpClient2.get2(
        ApiUrls.buildSignedUrl(ApiUrls.userQuestionListUrl, getUserId2(), "" + pageIndex * 20,
            "20"), new HttpCallback() {
          @Override public void onSuccess(String result) {
            loading = false;
            hideLoading();
            // Ends the pull spinner before the code is checked, so it stops whatever the server
            // answered.
            lvQuestionRecord.onRefreshComplete();
            String code = JsonResponseParser.getCode(result);
            switch (code) {
              case "0": // 请求成功，有返回数据
                QuestionRecord record = JsonResponseParser.parse(result, QuestionRecord.class);
                // Under code 0, a missing or empty list leaves both the rows and the pull-up state
                // as they were.
                if (record.list != null && record.list.size() > 0) {
                  records.addAll(record.list);
                  recordAdapter.notifyDataSetChanged();
                  // Only the first page scrolls back to the top; later pages keep the reader's
                  // position.
                  if (pageIndex == 0) {
                    lvQuestionRecord.getRefreshableView().setSelection(0);
                  }
                  // A full page of 20 may mean more rows follow, so pull-up stays on; a short
                  // page, say 7 rows, turns it off.
                  if (record.list.size() >= 20) {
                    lvQuestionRecord.enablePullUpToLoadMore();
                  } else {
                    lvQuestionRecord.disablePullUpToLoadMore();
                  }
                }
                break;
              case "7": // 最后一页
                // Code 7 with nothing loaded shows the empty view, whose tap restarts from page
                // zero; with rows already shown it only stops further pull-up.
                if (records.size() == 0) {
                  showNoDataWithListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      loadRecords(true);
                    }
                  });
                } else {
                  lvQuestionRecord.disablePullUpToLoadMore();
                }
                break;
              default: // 其他异常
                break;
            }
          }

          @Override public void onError(Exception ex) {
            // Setting loading back to true makes the retry show the loading indicator again;
            // pull-up is turned off, so the user has to start over from page zero.
            loading = true;
            hideLoading();
            ex.printStackTrace();
            lvQuestionRecord.disablePullUpToLoadMore();
            lvQuestionRecord.onRefreshComplete();
            // The retry view appears only when the device reports no network; other failures just
            // end the spinner.
            if (!NetworkUtils.isNetworkAvailable(context)) {
              showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  loadRecords(true);
                }
              });
            }
          }
        });
  }
}
