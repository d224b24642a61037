/*
 * Loads a store's fan groups from the server and lists each one as its name followed by its fan
 * count in parentheses. Tapping a group opens EveryStoreFansGroupActivity with that group and the
 * store id. onCreate stores the context, then init builds the list over fansGroups before issuing
 * the request, so the response callback can append to that list and notify the adapter built on
 * it. The server's code field chooses between filling the list, a parameter-error toast and the
 * empty view.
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

import com.lidroid.xutils.util.LogUtils;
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

/**
 * 店员粉丝组
 */
public class StoreFansGroupActivity extends BaseActivity {

	/**
	 * Set to this in onCreate before init runs; the adapter, the click intents and the tracker
	 * calls all use it.
	 */
	private Context context;
	private ListView listView;
	private FansGroupAdapter adapter;
	private String storeId;
	/**
	 * Passed to the adapter at construction. The response handler appends to this list and then
	 * calls notifyDataSetChanged, rather than handing the adapter a new list.
	 */
	private List<FansGroup> fansGroups = new ArrayList<FansGroup>();
	
	  /**
     * 初始化UI
     */
    private void initView() {
    	showBackButton();
		showTitle("粉丝分组");
		// Read here, before loadFansGroups builds its signed request URL from it.
		storeId = getIntent().getStringExtra("store_id");
		listView = (ListView)findViewById(R.id.sales_clerk_fans_group_list);
		adapter = new FansGroupAdapter(context, fansGroups);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				FansGroup group = adapter.getItem(position); 					
				Intent intent = new Intent();
				intent.putExtra("fans_group", group);
				intent.putExtra("store_id", storeId);
				intent.setClass(context, EveryStoreFansGroupActivity.class);
				startActivity(intent);
				
			}
			
		});
    }
	
	/**
	 * Order matters: initView reads storeId and creates the adapter, and both are needed by
	 * loadFansGroups and its callback.
	 */
	private void init(){
		initView();
		loadFansGroups();
	}
	
	/**
	 * 请求粉丝分组
	 * */
	private void loadFansGroups() {
		showLoading();
		
		String signUrl=ApiUrls.buildSignedUrl(ApiUrls.bossFansGroupListUrl,storeId);
		
		LogUtils.e("店铺粉丝分组列表："+signUrl);
		HttpClient2.get2(signUrl, new HttpCallback() {
			
			@Override
			public void onSuccess(String t) {
				
				hideLoading();
				
				// Code "0" appends the parsed groups and refreshes the list, while "1" only shows
				// a toast. Code "7" shows the empty view, and any other code leaves the screen as
				// it was once loading is hidden.
				switch (JsonResponseParser.getCode(t)) {
				case "0":
					FansGroupList fansGroupList = JsonResponseParser.parse(t, FansGroupList.class);
					fansGroups.addAll(fansGroupList.getFansGroupList());
					adapter.notifyDataSetChanged();
					break;
					
				case "1":
					ToastUtils.show("参数错误");
					break;
				case "7":
					showNoData();
				default:
					break;
				}
				
			}
			
			@Override
			public void onError(Exception e) {
				
				// On a request failure, the loading view is hidden, a retry toast is shown and the
				// empty view is displayed.
				hideLoading();
				ToastUtils.show("请求失败，请稍后重试");
				
				showNoData();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_salesclerk_fans_group);
		context = this;
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(context);
	}
	
	class FansGroupAdapter extends BaseListAdapter<FansGroup>{

		public FansGroupAdapter(Context context,
				List<FansGroup> list) {
			super(context, list);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			
			// Only fresh rows are inflated; recycled ones are reused and their text is set again
			// below.
			if (convertView==null) {
				convertView = mInflater.inflate(R.layout.activity_me_fans_group_item,null);
			}
			
			FansGroup group = getList().get(position);
			
			TextView fansGroupsItemTv = ViewFinder.findView(convertView, R.id.fans_group_item_tv);
			
			String groupName = group.getGroupName();
			String mFansNum = group.getFansNum();
			
			// The text is set only for a non-empty name. For the name "VIP" with a count of "12"
			// the row reads VIP(12), and a null count is concatenated as the text null.
			if (!TextUtils.isEmpty(groupName)) {
				fansGroupsItemTv.setText(groupName + "(" + mFansNum + ")");
			}
			
			return convertView;
		}
		
	}
}
