/*
 * Shows the detail of a single test indicator. onCreate reads the intent extras, sets the title
 * from "name" and builds the list view, then loadData fetches the detail from the signed
 * assay-detail URL. A successful, OK response is parsed into one TestIndicatorEntity. Four of its
 * text fields become the rows of a fixed four-row adapter, each drawn as HTML. On a network error
 * a retry view re-runs the same request.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorEntityData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/** 详情界面--检验指标 **/
public class TestIndicatorDetailActivity extends BaseActivity {
    private Context context;
    HttpUtils httpUtils = new HttpUtils();
    private List<TestIndicatorEntity> indicators = new ArrayList<TestIndicatorEntity>();
    private ListView listView;
    private String testName;
    private String extraValue;

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_testindicator_detail);
    }
    /**
     * Signs assayDetailUrl with extraValue, shows the loading state and issues a GET. Nothing is
     * drawn unless the body passes isOk and holds a non-null testIndicatorEntity, so a bad reply
     * leaves the list empty.
     */
    private void loadData() {
        String url = ApiUrls.assayDetailUrl;
        url = ApiUrls.buildSignedUrl(url, extraValue);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                hideLoading();
                if(JsonResponseParser.isOk(t)){
                    TestIndicatorEntity entity =  JsonResponseParser.parse(t, TestIndicatorEntityData.class).testIndicatorEntity;
                    if(entity != null){
                        // Row order is fixed here: dataName, jieShao, zChang, yiYi. Because
                        // getCount returns contents.length, there are always four rows, even when
                        // some fields are null.
                        String[] contentStrings = {entity.dataName,entity.jieShao,entity.zChang,entity.yiYi};
                        // This array must have the same length as contentStrings, because getView
                        // reads both arrays by the same position.
                        String[] titleStrings = {"","","",""};
                        // Each successful response builds a new adapter and replaces the previous
                        // one, so a retry that succeeds simply redraws the list.
                        TestIndicatorDetailAdapter adapter = new TestIndicatorDetailAdapter(contentStrings,titleStrings);
                        listView.setAdapter(adapter);
                    }
                }
            }
            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry calls the whole loadData again, which shows the loading state
                        // and re-signs the URL.
                        loadData();
                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_testindicator_detail);
        context = this;
        ViewUtils.inject(this);
        // extraValue is the only input to the signed URL, so it must be read before loadData runs.
        extraValue = getIntent().getStringExtra("");
        testName = getIntent().getStringExtra("name");
        showTitle(testName);
        showBackButton();
        // initView has to run before loadData, because the success callback calls setAdapter on
        // listView.
        initView();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
    /**
     * Pairs titles[i] with contents[i] for each row; both arrays are fixed when the adapter is
     * constructed.
     */
    private class TestIndicatorDetailAdapter extends BaseAdapter{
        private String[] contents;
        private String[] titles;

        public TestIndicatorDetailAdapter(String[] contents, String[] titles){
            this.contents = contents;
            this.titles = titles;
        }
        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public Object getItem(int position) {
            return contents[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TestIndicatorDetailHolder holder;
            // Inflates a row and caches its two TextViews in a holder only when no recycled view
            // is passed in; recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.drug_activity_testindicator_detail_item, null);
                holder = new TestIndicatorDetailHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
                convertView.setTag(holder);
            } else {
                holder = (TestIndicatorDetailHolder) convertView.getTag();
            }
            holder.titleView.setText("" + titles[position] + "");
            // A null field is turned into an empty string before Html.fromHtml, so missing fields
            // show as blank rows. Any markup in the field is rendered as styled text.
            holder.contentView.setText(Html.fromHtml(contents[position] == null ? "" : contents[position]));
            return convertView;
        }
    }
    private static class TestIndicatorDetailHolder {
        private TextView titleView;
        private TextView contentView;
    }
}
