/*
 * Shows the user's red packets for an order and lets them pick one, returning its id to the caller
 * under "mIds", or "0" when the user opts out. onCreate reads price, type, mIds and storeId, then
 * initView wires the views and reload fetches the first page. Both loaders use the same URL with
 * pages of 20: refreshList replaces the list starting from offset 0, and loadMore appends starting
 * from the current item count. Pull-up loading starts disabled and is turned on only after a full
 * page of 20 arrives, so a short, empty or failed page ends paging. Type "2" shows the bottom bar
 * holding the no-use button and changes the title.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyHongbaoActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.ChooseHongbaoListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoItem;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选取红包页面
 */
public class ChooseHongbaoActivityNew extends BaseActivity {

    private Context context;

    private PullToRefreshListView refreshListView;//支持上拉、下拉的list
    private ChooseHongbaoListAdapter adapter;
    private ArrayList<HongbaoItem> hongbaoItems = new ArrayList<HongbaoItem>();

    private View rulesView;//红包使用规则
    private TextView invalidHongbaoView;

    /**
     * Kept in step with the loaded data: refreshList resets it to 0, and loadMore sets it to the
     * number of items already held.
     */
    private int offset=0;
    /**
     * The empty defaults are replaced in onCreate by intent extras. type must be set before
     * initView, which reads it to decide whether the bottom bar is shown.
     */
    private String type = "", price = "", mIds = "", storeId = "";//从call参数传过来的
    private View bottomView;
    private Button noUseButton;
    
    private void initView() {
    	showBackButton();
        showTitle("红包");
        
        bottomView = findViewById(R.id.view_bottom);
        invalidHongbaoView = (TextView) findViewById(R.id.tv_invalidHongbao);//查看失效红包
        invalidHongbaoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started with startActivity rather than for a result, passing type "1".
				Intent intent = new Intent(activity, MyHongbaoActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
        noUseButton = (Button) findViewById(R.id.bt_noUse);//不用红包按钮
        noUseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "0" in the result stands for choosing no red packet, as opposed to a real red
				// id.
				Intent data = new Intent();
				data.putExtra("mIds", "0");
				ChooseHongbaoActivityNew.this.setResult(RESULT_OK, data);
				finish();
			}
		});
        if("2".equals(type)){
        	bottomView.setVisibility(View.VISIBLE);
        	showTitle("选择红包");
        }else{
        	bottomView.setVisibility(View.GONE);
        }
        
        
        
        rulesView = findViewById(R.id.view_hongbao_rule);
        rulesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityLauncher.openShareWebNoIcon(context, "红包说明", ApiUrls.hongbaoPageUrl);
            }
        });
        
        refreshListView = (PullToRefreshListView) findViewById(R.id.list_my_hongbao);
        // Starts disabled so no pull can fire before the first page. The load callbacks turn
        // pull-up on only after a page of exactly 20 items.
        refreshListView.setMode(Mode.DISABLED);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {      
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // Receives the caller's mIds together with the shared item list, which both loaders change
        // in place before notifying the adapter.
        adapter = new ChooseHongbaoListAdapter(context, hongbaoItems, mIds);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The click position counts header views, so their number is subtracted to index
				// hongbaoItems; with one header, position 1 maps to item 0. Tapping an item whose
				// red status is not "1" does nothing, and the screen stays open.
				if("1".equals(hongbaoItems.get(position - refreshListView.getRefreshableView().getHeaderViewsCount()).getRedStatus())){
					Intent data = new Intent();
					data.putExtra("mIds", hongbaoItems.get(position - refreshListView.getRefreshableView().getHeaderViewsCount()).getRedId());
					LogUtils.w("mIds===========" + hongbaoItems.get(position - refreshListView.getRefreshableView().getHeaderViewsCount()).getRedId());
					ChooseHongbaoActivityNew.this.setResult(RESULT_OK, data);
					finish();
				}
			}
        });
    }

    //上拉获取更新数据
    private void loadMore() {
    	// Using the current size as the offset makes the next page start right after the loaded
    	// items. After two full pages (40 items), the request asks for offset 40 with page size
    	// 20.
    	offset = hongbaoItems.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.newMyRedListStoreUrl, userId, type, price, storeId, offset + "", "20");
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
        	
            @Override
            public void onSuccess(String response) {
            	hideLoading();
            	if (JsonResponseParser.isSuccess(response)) {
            		HongbaoList hongbaoList = JsonResponseParser.parse(response, HongbaoList.class);
            		if (hongbaoList.getRedList()!=null&&hongbaoList.getRedList().size()>0) {
            			ArrayList<HongbaoItem> data = hongbaoList.getRedList();
						hongbaoItems.addAll(data);
						adapter.notifyDataSetChanged();
						
						// A page of exactly 20 keeps pull-up on, and any smaller page turns it
						// off. With 47 items on the server, pages of 20, 20 and 7 load, and the
						// third page ends paging.
						if(hongbaoList.getRedList().size()==20){
							refreshListView.onRefreshComplete();
							refreshListView.enablePullUpToLoadMore();
						}else{
							refreshListView.onRefreshComplete();
							refreshListView.disablePullUpToLoadMore();
						}
					} else {
						// An empty page also ends paging and leaves the items already loaded in
						// place.
						refreshListView.onRefreshComplete();
						refreshListView.disablePullUpToLoadMore();
					}
				}else{
					refreshListView.onRefreshComplete();
					refreshListView.disablePullUpToLoadMore();
				}
            }

            @Override
            public void onError(Exception e) {
            	refreshListView.onRefreshComplete();
            	refreshListView.disablePullUpToLoadMore();
            }
        });
    }

    //初始化获取数据
    private void refreshList() {
        // Reset so this request always asks for the first page.
        offset=0;
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.newMyRedListStoreUrl, userId, type, price, storeId, offset + "", "20");
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            	hideLoading();
            	if (JsonResponseParser.isSuccess(response)) {
            		HongbaoList hongbaoList = JsonResponseParser.parse(response, HongbaoList.class);
						if (hongbaoList.getRedList() != null
								&& hongbaoList.getRedList().size() > 0) {
							ArrayList<HongbaoItem> data = hongbaoList.getRedList();
							// Only a non-empty reply replaces the list. On an empty or
							// unsuccessful reply, the previous items stay and the no-red-packet
							// image is shown.
							hongbaoItems.clear();
							hongbaoItems.addAll(data);

							// 通知adapter刷新界面
							adapter.notifyDataSetChanged();

							if (hongbaoList.getRedList().size() == 20) {
								refreshListView.onRefreshComplete();
								refreshListView.enablePullUpToLoadMore();
							} else {
								refreshListView.onRefreshComplete();
								refreshListView.disablePullUpToLoadMore();
							}
						} else {
							showErrorImage(R.drawable.icon_no_redbag, "您当前没有红包哦~~");
							
							refreshListView.onRefreshComplete();
							refreshListView.disablePullUpToLoadMore();
						}
					} else {
						showErrorImage(R.drawable.icon_no_redbag, "您当前没有红包哦~~");
						
						refreshListView.onRefreshComplete();
						refreshListView.disablePullUpToLoadMore();
					}
            }

            @Override
            public void onError(Exception e) {
            	showNetworkError(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying calls refreshList again, so the network error view always
						// restarts from the first page.
						refreshList();
					}
            	});
            	refreshListView.onRefreshComplete();
            	refreshListView.disablePullUpToLoadMore();
            }
        });
    }

	private void setupAll(){
		initView();
		reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 66 and RESULT_OK reloads the list from the first page.
		if (requestCode == 66 && resultCode == RESULT_OK) {
			reload();
		}
	}
	
	private void reload(){
		refreshList();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hongbao_new);
        context = this;
        // The price extra must be present, since replaceAll is called on it directly; "1,299.00"
        // becomes "1299.00".
        price = getIntent().getStringExtra("price").replaceAll(",", "");
        type = getIntent().getStringExtra("type");
        mIds = getIntent().getStringExtra("mIds");
        storeId = getIntent().getStringExtra("storeId");
        LogUtils.w("price+type+mIds: " + price + "//" + type + "//" + mIds);
        setupAll();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking ends here under the same name that onResume starts, keeping the start and
		// end calls paired.
		MobclickAgent.onPageEnd("选取红包页面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选取红包页面");
	}

 }
