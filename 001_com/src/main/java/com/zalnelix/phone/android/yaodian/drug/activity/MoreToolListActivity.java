/*
 * Shows a list of related tools fetched for the "name" passed in the intent, and opens a tapped
 * entry's page in CommonWebActivity. onCreate reads that name, builds the list view and adapter
 * over the shared relationTools list, then requests the tools once from a signed URL. A successful
 * response is appended into the same list the adapter holds, so notifyDataSetChanged redraws it,
 * and a network error shows a retry view that repeats the request.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.ToolListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreToolData;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MoreToolListActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ToolListAdapter adapter;
    /**
     * The adapter receives this same list instance, so items added here appear after
     * notifyDataSetChanged; assigning a new list to this field would leave the adapter showing the
     * old one.
     */
    private List<RelationToolList> relationTools = new ArrayList<RelationToolList>();
    private Context activityContext;

    /**
     * getStringExtra gives null when the "name" extra is absent, and that value is passed as-is
     * into the signed request URL.
     */
    private String toolName;

    /**
     * Each call appends to relationTools rather than clearing it first, including calls made from
     * the network-error retry button.
     */
    private void loadRelationTools() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.moreToolUrl, toolName);
        LogUtils.e("=========" + url);
        // onSuccess calls hideLoading; onError does not, and shows the network-error view with a
        // retry handler instead.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseBody) {
                hideLoading();
                if (JsonResponseParser.isOk(responseBody)) {
                    MoreToolData response = JsonResponseParser.parse(responseBody, MoreToolData.class);
                    // If relationTool is missing or empty, the list stays unchanged and
                    // listView.onRefreshComplete() is not called on this branch.
                    if (response.relationTool != null && response.relationTool.size() > 0) {
                        // Results are appended after any entries already in the list.
                        relationTools.addAll(response.relationTool);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                } else {
                    // A response that is not OK leaves the list as it is and only ends the
                    // refreshing state.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadRelationTools();
                    }
                });
            }
        });
    }

    private void setupListView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
        // Pull gestures are disabled, so this single request made from onCreate is what fills the
        // list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // activityContext must already be set when this runs, which onCreate ensures by assigning
        // it before calling setupListView.
        adapter = new ToolListAdapter(activityContext, relationTools, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activityContext, CommonWebActivity.class);
                // The row id is used as the index into relationTools, and both extras are read
                // from that same entry.
                intent.putExtra("title", relationTools.get((int) id).quizTitle);
                intent.putExtra("url", relationTools.get((int) id).quizUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_druglist_by_symptom);
        // Assigned before setupListView so that the adapter and the click intents get a non-null
        // context.
        activityContext = this;
        ViewUtils.inject(this);
        showBackButton();
        showTitle("附近药店");

        // Read before loadRelationTools because the request URL is built from it.
        toolName = getIntent().getStringExtra("name");
        setupListView();
        loadRelationTools();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pauseTracking in onPause so that analytics sees when this screen is visible.
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }
}
