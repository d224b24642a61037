/*
 * Lets the user see the red packets that fit a given city and amount, and returns to the caller
 * when they confirm. onCreate reads the extras, then initView builds the list and its adapter, and
 * only then is the list requested. This order matters because the request callback fills the
 * hongbaoItems list the adapter was built from and tells the adapter to redraw. The server's reply
 * code decides what is shown: "0" fills the list and adds a confirm button, and "7" shows the
 * empty state. The red id the caller passes in marks at most one item as checked.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ChooseHongbaoListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;

/**
 * 选取红包页面
 */
public class ChooseHongbaoActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before setupAll runs, so the adapter and the rules click
     * handler both receive it.
     */
    private Context context;

    private ListView listView;
    private ChooseHongbaoListAdapter adapter;
    /**
     * Changed in place by the request callback, with clear and addAll, which then calls
     * notifyDataSetChanged on the adapter built from this list.
     */
    private ArrayList<HongbaoItem> hongbaoItems = new ArrayList<HongbaoItem>();

    private TextView rulesView;
    /**
     * city and amount go into the request URL; redId is the id the caller already chose, used to
     * preselect one item.
     */
    private String city, amount, redId;


    private void initView() {
    	showBackButton();
        showTitle("红包");


        rulesView = (TextView) findViewById(R.id.hongbao_rules_tv);
        rulesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityLauncher.openShareWebNoIcon(context, "红包说明", ApiUrls.hongbaoPageUrl);
            }
        });

        listView = (ListView) findViewById(R.id.list_my_hongbao);
        adapter = new ChooseHongbaoListAdapter(context, hongbaoItems,"");
        listView.setAdapter(adapter);
    }


    private void requestHongbaoList() {
        showLoading();

        // The signed URL carries the user id, the city and the comma-free amount read in onCreate.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userMoreRedUrl, userId, city, amount);
        LogUtils.w("url: " + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                String code = JsonResponseParser.getCode(response);
                // Codes other than "0", "1" and "7" leave the screen as it is, apart from the
                // hidden loading indicator; "1" only logs.
                switch (code) {
                    case "0":
                        LogUtils.w("请求成功");
                        try {
                            HongbaoList hongbaoList = JsonResponseParser.parse(response, HongbaoList.class);
                            ArrayList<HongbaoItem> data = hongbaoList.getRedList();
                            hongbaoItems.clear();
                            hongbaoItems.addAll(data);

                            // Every item whose id differs from redId is unchecked, and matching
                            // items are collected so that only the first keeps the check. For
                            // example, redId "5" with item ids 3, 5, 5 leaves only the second item
                            // checked. If redId is null or empty, all items end up unchecked.
                            ArrayList<HongbaoItem> checkedList = new ArrayList<HongbaoItem>();
                            for(HongbaoItem hongbaoItem:hongbaoItems){
                            	if(!TextUtils.isEmpty(redId)&&redId.equals(hongbaoItem.getRedId())){
                            		checkedList.add(hongbaoItem);
                            	}else{
                            		hongbaoItem.setIsChecked(false);
                            	}
                            }

                            if(checkedList.size()>0){
	                            for(int i=0; i<checkedList.size(); i++){
	                            	if(i==0){
	                            		checkedList.get(0).setIsChecked(true);
	                            	}else{
	                            		checkedList.get(i).setIsChecked(false);
	                            	}
	                            }
                            }

                            //通知adapter刷新界面
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            // A parse failure is only logged, and execution still reaches the
                            // confirm button below, so the button appears even when the list was
                            // not updated.
                            LogUtils.e("error: " + e.toString());
                        }

                        // Added only after a code "0" reply. Its result carries the number of
                        // items in the list under "hongbao_num", not the id of any chosen item.
                        showRightTextButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            	try{
	                                Intent data=new Intent();
	                                data.putExtra("hongbao_num",hongbaoItems.size());
	                                ChooseHongbaoActivity.this.setResult(RESULT_OK,data);
	                                finish();
                            	}catch(Exception e){
                            		LogUtils.e("error: " + e.toString());
                            	}
                            }
                        });

                        break;

                    case "1":
                        LogUtils.w("参数错误");
                        break;

                    case "7":
                        LogUtils.w("暂无数据");
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                LogUtils.e("error: " + e.toString());
            }
        });
    }


	/**
	 * initView must run before loadData, because the request callback uses the adapter that
	 * initView creates.
	 */
	private void setupAll(){
		initView();
		loadData();
	}


	private void loadData(){
		requestHongbaoList();
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hongbao);
        context = this;

        city = getIntent().getStringExtra("city");
        // The amount extra must be present, since replaceAll is called on it directly. Commas are
        // stripped, so "1,299.00" becomes "1299.00" before it goes into the URL.
        amount = getIntent().getStringExtra("amount").replaceAll(",", "");
        redId = getIntent().getStringExtra("red_id");
        LogUtils.w("city+amount+redId: " + city + "//" + amount+ "//" +redId);
        setupAll();
    }


	@Override
    protected void onDestroy() {
        super.onDestroy();

    }


	/**
	 * Tracking is paused here and resumed in onResume, so the two calls stay paired across the
	 * time the activity is visible.
	 */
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


 }
