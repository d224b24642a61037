/*
 * Shows a grid of department sections fetched from the server, and tapping a cell opens the
 * employee list for that section's name. Tapping the search box opens a separate search screen.
 * The `sections` list is shared by the adapter and the item-click handler, so a grid position
 * always indexes the item drawn in that cell. `initView` must run before `loadSections`, because
 * the response callback notifies `sectionAdapter`, which `initView` creates.
 */
package com.zalnelix.phone.android.yaodian.employee.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexClassifyAdapter;
import com.zalnelix.phone.android.yaodian.employee.entity.ChemistSection;
import com.zalnelix.phone.android.yaodian.employee.entity.ChemistSectionData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.SearchEmployeeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室筛选
 */

public class DepartmentSectionActivity extends BaseActivity {

    /**
     * The adapter is built over this same list instance, and the list is refilled in place, so the
     * adapter sees new items without being rebuilt.
     */
    private List<ChemistSection> sections = new ArrayList<ChemistSection>();
    private HealthIndexClassifyAdapter sectionAdapter;

    private void initView() {
        // 点击搜索按钮跳转搜索页
        ClearEditText etSearch = (ClearEditText) findViewById(R.id.et_search);
        // The search box opens a separate search screen on click; no filtering of the grid happens
        // here.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchEmployeeActivity.class);
                startActivity(intent);
            }
        });

        GridView grid = (GridView) findViewById(R.id.grid);
        sectionAdapter = new HealthIndexClassifyAdapter(activity, sections, false);
        grid.setAdapter(sectionAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MoreEmployeeListActivity.class);
                // Only the section's name is passed on, under the "departmentName" key, which the
                // employee list screen must read under that exact key.
                intent.putExtra("departmentName", sections.get(position).sectionsName);
                startActivity(intent);
            }
        });

    }

    private void loadSections() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.chemistSectionsList2Url);
        LogUtils.e("=====" + url);
        // The loading view shown here is hidden only in onSuccess.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // A response that is not OK changes nothing and shows no message.
                if (JsonResponseParser.isOk(result)) {
                    ChemistSectionData sectionData = JsonResponseParser.parse(result, ChemistSectionData.class);
                    // A null or empty section list leaves the existing sections in place, so a
                    // reload that returns nothing does not blank the grid.
                    if (sectionData.chemistSectionsList != null && sectionData.chemistSectionsList.size() > 0) {
                        sections.clear();
                        sections.addAll(sectionData.chemistSectionsList);
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // The retry listener calls `loadSections` again, which signs the URL afresh and
                // shows the loading view before resending.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadSections();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_section);

        showBackButton();
        // The order matters: `loadSections` relies on `sectionAdapter` already existing when its
        // callback runs.
        initView();
        loadSections();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keep the tracker's timing paired with the activity
        // lifecycle.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
