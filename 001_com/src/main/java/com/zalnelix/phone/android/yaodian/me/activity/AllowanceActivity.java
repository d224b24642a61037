/*
 * Shows an employee's allowance total and a detailed list. onCreate reads an optional "employeeId"
 * extra, which defaults to an empty string. initPage then shows the loading state, binds the list
 * to its adapter, and fetches the data from a signed URL. Code "0" fills in the total and the
 * list, while "1" and "7" show the no-data state. A network error shows a retry view that calls
 * reloadData again.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.AllowanceListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.AllowanceData;
import com.zalnelix.phone.android.yaodian.me.entity.AllowanceListItem;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌药补贴
 */
public class AllowanceActivity extends BaseActivity{
    private Context context;
    private AllowanceListAdapter adapter;
    /**
     * The adapter holds this same list instance. Updates therefore clear and refill it in place
     * and then notify the adapter, instead of assigning a new list.
     */
    private List<AllowanceListItem> allowanceItems = new ArrayList<>();
    private ListViewForScrollView detailList;
    private TextView totalText;
    /**
     * The empty string is what gets signed into the URL when the launching intent carries no
     * "employeeId".
     */
    private String employeeId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_allowance);
        context = this;
        // The null check keeps the empty-string default instead of storing null.
        if(getIntent().getStringExtra("employeeId")!=null)
            employeeId =  getIntent().getStringExtra("employeeId");
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        // The loading state is shown before the request and hidden again in both callbacks.
        showLoading();
        initView();   //初始化页面
        reloadData();  //加载数据
    }

    /**
     * 初始化页面
     */
    private void initView() {
        showTitle("掌药补贴");
        showBackButton();
        totalText = (TextView) findViewById(R.id.tv_show_total);
        detailList = (ListViewForScrollView) findViewById(R.id.list_allowance_detail);
        adapter = new AllowanceListAdapter(context,allowanceItems);
        detailList.setAdapter(adapter);
    }

    /**
     * 页面重新加载数据
     */
    private void reloadData() {
        loadAllowanceData();
    }

    /**
     * 加载掌药补贴的详细列表
     */
    private void loadAllowanceData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeAllowanceListUrl,employeeId);
        LogUtils.w("url: "+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: "+result);
                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        AllowanceData allowanceData = JsonResponseParser.parse(result,AllowanceData.class);
                        if( allowanceData != null ){
                            // The total is prefixed with the yen sign.
                            totalText.setText("\u00a5"+allowanceData.getTotalInfo().getTotalAllowance());
                            // Clearing first means repeated loads, such as a retry, replace the
                            // rows instead of appending to them.
                            allowanceItems.clear();
                            allowanceItems.addAll(allowanceData.getAllowanceList());
                            adapter.notifyDataSetChanged();;
                        }
                        break;
                    case "1":
                        LogUtils.w("参数错误");
                        showNoData();
                        break;
                    case "7":
                        LogUtils.w("暂无数据");
                        showNoData();
                        break;
                    // Other codes only hide the loading state and leave the page as it is.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                // The retry listener reruns the full load through reloadData, which just delegates
                // to loadAllowanceData.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadData();
                    }
                });
                LogUtils.e("error: "+error.toString());
            }
        });

    }
}
