/*
 * Lists the invalid consultations returned by yesterdayInvalidNumUrl for the current user.
 * onCreate binds the list, attaches an adapter over the items list, starts loadData and writes the
 * header date from the device clock, so the header is not taken from the response. On success,
 * loadData refills items in place and notifies the adapter. On a rejected response or a transport
 * error, it shows the matching empty state, whose retry tap calls loadData again.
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
import com.zalnelix.phone.android.yaodian.message.adapter.YesterdayInvalidConsultAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.message.entity.YesterdayInvalidConsultEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 昨日无效咨询
 */
public class YesterdayInvalidConsultActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView listView;
    /**
     * This is the same list object handed to the adapter's constructor; loadData changes its
     * contents rather than replacing it.
     */
    private List<YesterdayInvalidConsultEntity> items = new ArrayList<YesterdayInvalidConsultEntity>();
    private YesterdayInvalidConsultAdapter adapter;
    private TextView timeText;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yesterday_invalid_consult);
        context = this;
        showTitle("昨日无效咨询");
        showBackButton();
        listView = (PullToRefreshListView) findViewById(R.id.list_yesterday_invalid_consult);
        timeText = (TextView) findViewById(R.id.time_text);
        adapter = new YesterdayInvalidConsultAdapter(context, items);
        listView.setAdapter(adapter);

        loadData();
        // Pull gestures are disabled, so refreshing happens only through loadData, including its
        // retry taps.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        calendar = Calendar.getInstance();
        // The previous day is computed locally, independently of the response.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        timeText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

    public void loadData() {
        showLoading();
        // The URL is signed with only the user id; no date argument is passed.
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.yesterdayInvalidNumUrl, userId), new HttpCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                String result = jsonResult;
                if(JsonResponseParser.isSuccess(result)) {
                    hideLoading();
                    // The entity's list is added into items after clearing, so a reload replaces
                    // the entries rather than appending to them.
                    FatherEntity entity = JsonResponseParser.parse(result, FatherEntity.class);
                    items.clear();
                    items.addAll(entity.getYesterdayInvalid());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

                } else {
                    hideLoading();
                    LogUtils.e("昨日无效咨询列表数据读取错误");
                    // Each retry listener calls loadData again, which shows loading and issues a
                    // new request.
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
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
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }
        });
    }
}
