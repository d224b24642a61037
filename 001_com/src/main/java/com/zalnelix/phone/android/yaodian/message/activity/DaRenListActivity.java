/*
 * Shows a pull-to-refresh list of entries for one category taken from the launching intent,
 * fetched from a signed URL in pages of 20. onCreate reads the extras and builds the views.
 * initAdapter then binds the shared entities list and starts the first load with a loading
 * indicator. Pull-down reloads from offset 0 and replaces the list, while pull-up calls loadMore,
 * which uses the current list size as the offset and appends. A full page of 20 turns pull-up
 * loading on, and a shorter page turns it off. Tapping a row opens UserHomepageActivity for that
 * entry's uuid.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.DaRenListAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.message.entity.VEntityData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 达人列表
 */
public class DaRenListActivity extends BaseActivity {

	private PullToRefreshListView refreshListView; // 刷新控件
	private DaRenListAdapter adapter; // 列表适配器
	/**
	 * The single list behind the adapter: loadData clears and refills it, loadMore appends to it,
	 * and both then call notifyDataSetChanged.
	 */
	private List<VEntity> entities = new ArrayList<VEntity>();
	private String categoryId;
	//类目列表名称
	private String categoryName;
	private DrugDetailInfo drugDetailInfo;

	/**
	 * Set to 0 by loadData and to entities.size() by loadMore, so after two full pages the next
	 * request asks from offset 40.
	 */
	private int offset = 0; // 偏移量，取当前已加载的条数

	private void initView() {
		showTitle(categoryName);
		showBackButton();
		initListView();
	}

	/**
	 * Must run after initView, because refreshListView is only assigned in initListView and
	 * setAdapter would otherwise hit a null field.
	 */
	private void initAdapter() {
		adapter = new DaRenListAdapter(this, entities);
		refreshListView.setAdapter(adapter);
		loadData(true);
	}

	private void initListView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.list_employee_of_consult);

		// 刷新时允许滚动
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // 只允许从顶部下拉
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The mode set above allows only pull-down; pull-up is switched on later through
        // enablePullUpToLoadMore, once a full page has arrived.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	loadMore();

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	loadData(false);

            }
        });
        
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> am, View view, int position, long i) {
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", "类目下达人");
				// Positions count a header row ahead of the data, so position 1 maps to entities
				// index 0; the same shift is used for the uuid extra below.
				map.put("objectId", entities.get(position - 1).getUuid());
				MobclickAgent.onEvent(activity, "clickConsultKOL", map);

				Intent intent = new Intent(DaRenListActivity.this, UserHomepageActivity.class);
				intent.putExtra("uuid", entities.get(position - 1).getUuid());
				intent.putExtra("categoryId",categoryName);
				if (null!=drugDetailInfo) {
					intent.putExtra("DrugDetailInfo", drugDetailInfo);
				}
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_main);
		Intent intent = getIntent();

		// Without an intent, categoryId and categoryName stay null and are used as-is for the
		// title and the request URL.
		if (intent != null) {
			categoryId = intent.getStringExtra("categoryId");
			categoryName = intent.getStringExtra("categoryName");
			drugDetailInfo = (DrugDetailInfo) intent.getSerializableExtra("DrugDetailInfo");
		}


		// Views first, then the adapter and first load, since initAdapter relies on
		// refreshListView being found.
		initView();
		initAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(activity, "咨询类目详情页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(activity, "咨询类目详情页");
	}

	public void loadMore() {
		// Resuming from the current count means a list holding 20 entries requests the next 20
		// from offset 20.
		offset = entities.size();
		String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeVListUrl, categoryId, offset + "", "20");
		LogUtils.e("url===" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String response) {
				if (JsonResponseParser.isSuccess(response)) {
					VEntityData vEntityData = JsonResponseParser.parse(response, VEntityData.class);
					entities.addAll(vEntityData.VList);
					adapter.notifyDataSetChanged();
					// Exactly 20 items suggests more may follow, so pull-up stays enabled; a page
					// of 15, for example, turns it off.
					if (vEntityData.VList.size() == 20) {
						refreshListView.enablePullUpToLoadMore();
						refreshListView.onRefreshComplete();
					} else {
						refreshListView.disablePullUpToLoadMore();
						refreshListView.onRefreshComplete();
					}
				} else {
					// A non-success reply stops further paging and only toasts, leaving the
					// already loaded entries in place.
					refreshListView.disablePullUpToLoadMore();
					refreshListView.onRefreshComplete();
					ToastUtils.show("暂无数据");
				}

			}

			@Override
			public void onError(Exception e) {
				// A failed page request also disables pull-up; the user can still pull down to
				// reload from the start.
				refreshListView.disablePullUpToLoadMore();
				refreshListView.onRefreshComplete();

			}
		});

	}

	/**
	 * isShow is true on the first load and on retry, and false on pull-down, where the refresh
	 * header already shows progress.
	 */
	private void loadData(boolean isShow) {
		offset = 0;
		if(isShow){
			showLoading();
		}
		String url = ApiUrls.buildSignedUrl(ApiUrls.adviceHomeVListUrl, categoryId, offset + "", "20");
		LogUtils.e("url===" + url);
		// 网络请求数据
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isSuccess(response)) {
					LogUtils.e(response);
					VEntityData vEntityData = JsonResponseParser.parse(response, VEntityData.class);
					List<VEntity> vEntities = vEntityData.VList;
					// A null or empty page leaves the previous entries untouched and only ends the
					// refresh.
					if (vEntities != null && vEntities.size() > 0) {
						entities.clear();
						entities.addAll(vEntityData.VList);
						adapter.notifyDataSetChanged();
						// After the clear above, entities.size() equals this page's size, so this
						// is the same full-page test loadMore uses.
						if (entities.size() == 20) {
							refreshListView.enablePullUpToLoadMore();
							refreshListView.onRefreshComplete();
						} else {
							refreshListView.disablePullUpToLoadMore();
							refreshListView.onRefreshComplete();
						}
					} else {
						refreshListView.disablePullUpToLoadMore();
						refreshListView.onRefreshComplete();
					}
				} else {
					// Response code "7" shows the empty-state view; any other failure code only
					// shows a toast.
					if (JsonResponseParser.getCode(response).equals("7")){
						refreshListView.disablePullUpToLoadMore();
						refreshListView.onRefreshComplete();
						showNoData();
					}else{
						refreshListView.disablePullUpToLoadMore();
						refreshListView.onRefreshComplete();
						ToastUtils.show("暂无数据");
					}

				}

			}

			@Override
			public void onError(Exception e) {
				LogUtils.e("----Failure----");
				refreshListView.disablePullUpToLoadMore();
				refreshListView.onRefreshComplete();
				// On this path the dialog is closed through ProgressDialogUtils instead of
				// hideLoading, and the error view's click retries with the loading indicator.
				ProgressDialogUtils.dismissLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData(true);
					}
				});
			}

		});
	}


}
