/*
 * Fetches and lists possible diseases for one symptom, gender and age read from the intent extras.
 * onCreate wires the title and back button. initView reads the extras and sets up the list.
 * requestDiagnosis then builds a signed URL, calls the server and fills resultList, which the
 * inner adapter renders, with convertPossibility turning each level into a percentage. Tapping a
 * row opens DiseaseDetailActivity only when that disease has an intro, the same condition under
 * which the row shows its detail block. Both the title-bar back button and the hardware back key
 * clear the shared SelfDiagnosisManager session before finishing.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SelfDiagnosisResult;
import com.zalnelix.phone.android.yaodian.drug.entity.SelfDiagnosisResultData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.drug.manager.SelfDiagnosisManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the possible diseases for the symptomId, gender and age passed in the intent extras.
 * Leaving the screen by either back path clears the shared SelfDiagnosisManager session.
 */
public class SelfDiagnosisResultActivityNew extends BaseActivity {
    private ListView listView;
    /**
     * Backing list shared by the adapter and the row click handler, so a position means the same
     * entry in both; only requestDiagnosis adds to it.
     */
    private List<SelfDiagnosisResult> resultList = new ArrayList<SelfDiagnosisResult>();
    private ResultListAdapter adapter;
    /**
     * Session from SelfDiagnosisManager.getInstance(), cleared on either back path so nothing from
     * this diagnosis is left in it.
     */
    private SelfDiagnosisManager sessionManager = SelfDiagnosisManager.getInstance();

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_result);
        showTitle("可能性患病结果");
        // The title-bar back button clears the session before finishing, matching onKeyDown, so
        // both ways out behave the same.
        setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sessionManager.clear();
                finish();
            }
        });
        // initView must run before requestDiagnosis because it sets gender and age, which the
        // request URL uses.
        initView();
        requestDiagnosis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the session is cleared and the activity finished before the default
        // handling runs; other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sessionManager.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将可能性等级转换为百分比文字
     */
    private String convertPossibility(String possibility) {
        // Maps levels "1" to "5" to 20%, 40%, 60%, 80% and 90%; any other value keeps this 90%
        // default, e.g. "3" gives "60%" and "7" gives "90%". A null argument would make the switch
        // throw, and the adapter calls this only after a StringUtils.isEmpty check.
        String strPossibility = "90%";

        switch (possibility) {
            case "1":
                strPossibility = "20%";
                break;
            case "2":
                strPossibility = "40%";
                break;
            case "3":
                strPossibility = "60%";
                break;
            case "4":
                strPossibility = "80%";
                break;
            case "5":
                strPossibility = "90%";
                break;
        }

        return strPossibility;
    }

    private TextView userInfoView;

    /**
     * @Description: 初始化数据视图
     */
    private void initView() {
        userInfoView = (TextView) findViewById(R.id.tv_user_info);
        // The userInfo extra is shown as given; gender and age are kept in fields for the request
        // URL.
        userInfoView.setText(getIntent().getStringExtra("userInfo"));
        gender = getIntent().getStringExtra("gender");
        // The age extra must be present or replace throws; the 岁 suffix is dropped so e.g. "25岁"
        // is sent as "25".
        age = getIntent().getStringExtra("age").replace("岁", "");
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with an intro open the detail screen, the same rows whose detail block
                // the adapter shows; taps on other rows do nothing.
                if (!StringUtils.isEmpty(resultList.get(position).intro)) {
                    Intent intent = new Intent(context, DiseaseDetailActivity.class);
                    intent.putExtra("id", resultList.get(position).diseaseId);
                    startActivity(intent);
                }
            }
        });
    }

    private String gender;
    private String age;

    /**
     * @Description: 请求可能患病结果列表
     */
    private void requestDiagnosis() {
        showLoading();
        // Signed URL built from the symptomId extra plus the gender and age set in initView.
        String url = ApiUrls.buildSignedUrl(ApiUrls.diseaseResultUrl,
                getIntent().getStringExtra("symptomId"),
                gender,
                age);
        LogUtils.e("===url:" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                hideLoading();
                // A response that is not OK shows the no-data view. An OK one always gets a new
                // adapter, so an empty or missing diseaseList yields an empty list rather than the
                // no-data view.
                if (JsonResponseParser.isOk(msg)) {
                    SelfDiagnosisResultData resultData = JsonResponseParser.parse(msg,
                            SelfDiagnosisResultData.class);
                    List<SelfDiagnosisResult> dataList = resultData.diseaseList;
                    if (dataList != null && dataList.size() > 0) {
                        // Appends to resultList rather than replacing its contents.
                        resultList.addAll(resultData.diseaseList);
                    }

                    adapter = new ResultListAdapter(resultList);
                    listView.setAdapter(adapter);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                // The retry button re-runs the whole request, rebuilding the URL and showing the
                // loading state again.
                showNetworkError(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestDiagnosis();
                    }
                });
            }
        });
    }

    /**
     * Renders the list it is given; the activity passes resultList itself, so the click handler
     * and the adapter index the same data.
     */
    private class ResultListAdapter extends BaseAdapter {
        private List<SelfDiagnosisResult> items;

        public ResultListAdapter(List<SelfDiagnosisResult> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        class ResultViewHolder {
            TextView nameView;
            TextView possibilityView;
            TextView introView;
            TextView moreView;
            LinearLayout detailLayout;
            View grayView;
            View topLineView;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup container) {
            final ResultViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ResultViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.item_selfdiagnosis_result, null);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.possibilityView = (TextView) view.findViewById(R.id.tv_num);
                holder.introView = (TextView) view.findViewById(R.id.tv_intro);
                holder.moreView = (TextView) view.findViewById(R.id.tv_more);
                holder.detailLayout = (LinearLayout) view.findViewById(R.id.layout_detail);
                holder.grayView = view.findViewById(R.id.view_gray);
                holder.topLineView = view.findViewById(R.id.top_line);
                view.setTag(holder);
            } else {
                holder = (ResultViewHolder) view.getTag();
            }

            // Visibility is set in both branches because a recycled row may have been shown at any
            // position before.
            if (index == 0) {// 第一个item 不需要分割线
                holder.grayView.setVisibility(View.GONE);
                holder.topLineView.setVisibility(View.GONE);
            } else {
                holder.grayView.setVisibility(View.VISIBLE);
                holder.topLineView.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(items.get(index).diseaseName)) {
                holder.nameView.setText(items.get(index).diseaseName);
            }

            // The level is shown as a percentage, e.g. "2" as "40%".
            if (!StringUtils.isEmpty(items.get(index).possibility)) {
                holder.possibilityView.setText(convertPossibility(items.get(index).possibility));
            }

            // The detail block appears only when an intro exists, matching the click rule in
            // initView.
            if (StringUtils.isEmpty(items.get(index).intro)) {
                holder.detailLayout.setVisibility(View.GONE);
            } else {
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.introView.setText(items.get(index).intro);
            }

            return view;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking is paused here and resumed in onResume, so it runs only while the screen is in
        // the foreground.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }
}
