/*
 * Lists the current user's fan groups and opens a group's detail screen when a row is tapped.
 * onCreate sets mContext, binds the list and its click handler, then makes one signed request
 * keyed by userId. A "0" reply appends the parsed groups to groups, the list backing the inner
 * FansGroupAdapter. Each row shows the group name followed by its fan count in parentheses.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.FansGroup;
import com.zalnelix.phone.android.yaodian.me.entity.FansGroupList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class SalesClerkFansGroupActivity extends BaseActivity {

    private Context mContext;
    private ListView listView;
    private FansGroupAdapter adapter;
    /**
     * Only ever appended to, on a "0" reply. It is loaded once per onCreate.
     */
    private List<FansGroup> groups = new ArrayList<FansGroup>();

    private void initView() {
        showBackButton();
        showTitle("");

        listView = (ListView) findViewById(R.id.sales_clerk_fans_group_list);
        adapter = new FansGroupAdapter(mContext, groups);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole FansGroup object goes into the intent under "fans_group". putExtra
                // only takes it if FansGroup is Serializable or Parcelable.
                FansGroup group = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("fans_group", group);
                intent.setClass(mContext, EveryFansGroupActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The view must exist first because the success callback notifies adapter.
     */
    private void initAndLoad() {
        initView();
        loadFansGroups();
    }

    private void loadFansGroups() {
        showLoading();
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.fansGroupListUrl, userId), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                String code = JsonResponseParser.getCode(result);
                // There is no default branch. Other codes only hide the loader.
                switch (code) {
                    case "0":// 成功
                        FansGroupList list = JsonResponseParser.parse(result, FansGroupList.class);
                        // New groups are appended after any already present, then the list view is
                        // refreshed.
                        groups.addAll(list.getFansGroupList());
                        adapter.notifyDataSetChanged();
                        break;
                    case "1":// 失败
                        ToastUtils.show("");
                        break;
                    case "7":// 没有数据
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtils.show("");
                showNoData();
            }
        });
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_salesclerk_fans_group);

        // Set before initAndLoad because both the adapter and the click handler take mContext.
        mContext = this;
        initAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mContext is this activity, so this matches passing this.
        AnalyticsTracker.pauseTracking(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(mContext);
    }

    /**
     * An inner, non-static class, so it can be created only from this activity. It inflates rows
     * with mInflater from BaseListAdapter.
     */
    class FansGroupAdapter extends BaseListAdapter<FansGroup> {

        public FansGroupAdapter(Context context, List<FansGroup> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. A new row is inflated only when the ListView
            // has none to give.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_me_fans_group_item, null);
            }

            FansGroup group = getList().get(position);
            TextView groupNameTV = ViewFinder.findView(convertView, R.id.fans_group_item_tv);

            String strGroupName = group.getGroupName();
            String number1 = group.getFansNum();
            // A group named "Regulars" with fan count "12" shows "Regulars(12)". An empty or null
            // name skips setText, so a recycled row keeps its previous text.
            if (!TextUtils.isEmpty(strGroupName)) {
                groupNameTV.setText(strGroupName + "(" + number1 + ")");
            }

            return convertView;
        }

    }
}
