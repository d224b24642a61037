/*
 * Lists the user's stores with a review-state tag and a fan badge, and opens the matching screen
 * when a store is tapped. onCreate fills the list from a UserInfoData passed in the Intent. Every
 * onResume then requests the user's info from the server and replaces the rows when the answer
 * holds at least one store. The activity and its adapter share a single list, so refilling it and
 * calling notifyDataSetChanged is how new rows appear. The handleStatus code of each store decides
 * both the row's look and what a tap does.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfoList;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyStoreListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private StoreListAdapter2 adapter;
    private UserInfoData entityInfo;      // 从activity中获得的数据
    private UserInfoData remoteInfo;      // 请求网络得到的数据
    /**
     * This same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll rather than reassigned.
     */
    private List<StoreInfoList> stores = new ArrayList<StoreInfoList>();

    private void initView() {
    	listView = (PullToRefreshListView) findViewById(R.id.list_my_concern);
    	// Pull-to-refresh is switched off and the listener is empty, so onRefreshComplete calls
    	// only end a refresh state that never starts.
    	listView.setMode(PullToRefreshBase.Mode.DISABLED);
    	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    	adapter = new StoreListAdapter2(stores);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The id comes from getItemId, which returns the row's index in stores, so it is
                // used instead of position to pick the store.
                String status = stores.get((int)id).handleStatus;
				int index; 
				// Maps handleStatus to an index: "0" to 0, "2" to 1, "1" to 2, and anything else
				// to -1; getView uses the same mapping, so both must change together.
				switch (status) {
				case "0":
					index = 0;
					break;
				case "1":
					index = 2;
					break;
				case "2":
					index = 1;
					break;
				default:
					index = -1;
					break;
				}
				// Index 1 opens StoreEditActivity with unpass "2"; index 2 opens the store grid
				// with id, name, docking flag, type and forwarded status; 0 and -1 ignore the tap.
				switch (index) {
				case 1:
					intent.setClass(MyStoreListActivity.this.activity, StoreEditActivity.class);
                    intent.putExtra("store_id", stores.get((int)id).storeId);
                    intent.putExtra("unpass", "2");
                    startActivity(intent);
					break;
				case 2:
					intent.setClass(MyStoreListActivity.this.activity, MyStoreActivityNew.class);
                    intent.putExtra("store_id", stores.get((int)id).storeId);
                    intent.putExtra("store_name", stores.get((int)id).storeName);
                    intent.putExtra("is_docking", stores.get((int)id).isDocking);
                    intent.putExtra("store_type", stores.get((int)id).storeType);
                    intent.putExtra("status", getIntent().getStringExtra("status"));
                    startActivity(intent);
					break;
				}
            }
        });
    }

	private void fetchStores() {
		userId = getUserId2();
		// The request URL is signed with the current user's id.
		String url = ApiUrls.buildSignedUrl(ApiUrls.myInfoIndexUrl, userId);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			// 访问成功的回调
			@Override
			public void onSuccess(String responseInfo) {
				// Rows are replaced only for an ok response with a non-empty store list; an empty
				// list leaves the previous rows on screen.
				if (JsonResponseParser.isOk(responseInfo)) {
					remoteInfo = JsonResponseParser.parse(responseInfo, UserInfoData.class);
					if (remoteInfo.storeInfoList != null && remoteInfo.storeInfoList.size() > 0) {
						stores.clear();
						stores.addAll(remoteInfo.storeInfoList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}
			}

			// 访问失败的回调
			@Override
			public void onError(Exception exp) {
				// A failed request is only printed; the list keeps its current rows.
				exp.printStackTrace();
			}
		});
	}

	private void loadEntityStores() {
		// Reads the UserInfoData that the caller serialized under "entity", so rows appear before
		// any network reply.
		entityInfo = (UserInfoData) getIntent().getSerializableExtra("entity");
		List<StoreInfoList> storeList = entityInfo.storeInfoList;
		if (storeList != null && storeList.size() > 0) {
			stores.clear();
			stores.addAll(entityInfo.storeInfoList);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_concern);
        showTitle("我的店铺");
        showBackButton();
        initView();
        // initView must run first, because loadEntityStores calls the adapter and list view it
        // creates.
        loadEntityStores();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store list is fetched again on every resume, including the first one right after
        // onCreate.
        fetchStores();
        AnalyticsTracker.resumeTracking(this);
        adapter.notifyDataSetChanged();
    }
    
	class StoreListAdapter2 extends BaseAdapter {
		/**
		 * Holds the activity's own list, not a copy.
		 */
		private List<StoreInfoList> stores;

		public StoreListAdapter2(List<StoreInfoList> lst) {
			stores = lst;
		}

		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Views are looked up once per inflated row and cached in the row's tag.
		 */
		class StoreItemHolder {
			TextView stateView;
			TextView nameView;
			TextView redView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StoreItemHolder holder;
			if (convertView == null) {
				holder = new StoreItemHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_my_store_item, null);
				holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.redView = (TextView) convertView.findViewById(R.id.tv_red);
				convertView.setTag(holder);
			}
			holder = (StoreItemHolder) convertView.getTag();
			if (stores != null && stores.size() > 0) {
				String status = stores.get(position).handleStatus;
				int index; 
				// Same status mapping as the click handler, giving 0 "审核中", 1 "未通过" and 2 an
				// approved row with no state tag.
				switch (status) {
				case "0":
					index = 0;
					break;
				case "1":
					index = 2;
					break;
				case "2":
					index = 1;
					break;
				default:
					index = -1;
					break;
				}
				switch (index) {
				case 0:
					holder.stateView.setVisibility(View.VISIBLE);
					holder.stateView.setText("审核中");
					holder.stateView.setBackgroundResource(R.drawable.bg_btn_unclickable);
					holder.redView.setVisibility(View.GONE);
					break;
				case 1:
					holder.stateView.setVisibility(View.VISIBLE);
					holder.stateView.setText("未通过");
					holder.stateView.setBackgroundResource(R.drawable.bg_red_warning);
					holder.redView.setVisibility(View.GONE);
					break;
				case 2:
					holder.stateView.setVisibility(View.GONE);
					// The fan count is looked up per storeId; 1 to 9 shows the number on
					// bg_red_circle, while 10 or more shows icon_more_red without a number.
					int storeFansNum = RedCircleManager.getInstance().getStoreFans(stores.get(position).storeId);
					if (storeFansNum > 0) {
						holder.redView.setVisibility(View.VISIBLE);
						if (storeFansNum < 10) {
							holder.redView.setText(storeFansNum + "");
							holder.redView.setBackgroundResource(R.drawable.bg_red_circle);
						} else {
							holder.redView.setBackgroundResource((R.drawable.icon_more_red));
						}
					} else {
						holder.redView.setVisibility(View.GONE);
					}
					break;
				}
				// The name is set for every row, whatever its state.
				holder.nameView.setText(stores.get(position).storeName);
			}
			return convertView;
		}
	}
}
