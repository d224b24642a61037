/*
 * Loads one list of entries for the current user from the yesterday-average endpoint and shows it
 * in a list whose pull gestures are disabled. A header label shows the previous day's date, worked
 * out from the device clock. Successful answers replace the list contents. Failures show a no-data
 * or network-error view whose click runs the same request again.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.YesterdayCommentAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.message.entity.YesterdayCommentEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YesterdayCommentActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private Context context;
    private TextView timeText;

    private YesterdayCommentAdapter adapter;
    /**
     * Starts at the current time and is moved back one day in onCreate; it is only used to build
     * the header label.
     */
    private Calendar calendar;

    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful load,
     * followed by notifyDataSetChanged.
     */
    private List<YesterdayCommentEntity> comments = new ArrayList<YesterdayCommentEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yesterday_comment);
        context = this;
        showTitle("昨日评价详情");
        showBackButton();

        listView = (PullToRefreshListView) findViewById(R.id.list_yesterday_commentt);
        timeText = findViewById(R.id.time_text);
        adapter = new YesterdayCommentAdapter(context, comments);
        listView.setAdapter(adapter);
        // The request is started before the list mode and date label are set; its callback touches
        // only the list and the adapter.
        loadComments();
        // With pulling disabled this screen never reloads by gesture; the retry views in
        // loadComments are the only way to reload.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year back as needed, so on the first of a month the
        // label shows the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, hence the +1 before building the year-month-day label.
        String date = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        timeText.setText(date);
    }

    public void loadComments() {
        showLoading();
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.yesterdayAvgRankUrl, userId), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isSuccess(result)) {
                    hideLoading();
                    FatherEntity entity = JsonResponseParser.parse(result, FatherEntity.class);

                    // Clearing first makes a retried load replace the entries instead of appending
                    // to them.
                    comments.clear();

                    comments.addAll(entity.getYesterdayAvgRank());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } else {
                    LogUtils.e("昨日无效咨询列表数据读取错误");
                    hideLoading();
                    // Any non-success answer is shown as the no-data view, and clicking it repeats
                    // the whole request with the loading view.
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadComments();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                LogUtils.e("昨日无效咨询列表数据网络错误");
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadComments();
                    }
                });
            }
        });
    }
}
