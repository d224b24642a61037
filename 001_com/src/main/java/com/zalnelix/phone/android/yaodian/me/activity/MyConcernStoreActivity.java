/*
 * Lists the stores the signed-in user has collected, loading them twenty per page into the stores
 * list that the inner CollectAdapter renders. loadStores fetches from offset zero and, on success,
 * replaces the list. loadMoreStores runs when the pull-up gesture fires; it advances pageOffset by
 * 20 and appends the results. Only a page of exactly 20 turns pull-up loading on, and anything
 * else turns it off. Tapping a row opens the store detail screen, and the list is fetched again
 * every time the activity resumes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CollectList;
import com.zalnelix.phone.android.yaodian.me.entity.MyCollectionSecondData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyConcernStoreActivity extends BaseActivity {

	/**
	 * Context the adapter uses to inflate rows and load images. It is set in onCreate before
	 * initView creates the adapter.
	 */
	private Context localContext;
	private PullToRefreshListView listView;
	private List<CollectList> stores = new ArrayList<CollectList>();
	private CollectAdapter adapter;
	/**
	 * Offset of the most recently requested page: 0, 20, 40 and so on.
	 */
	private int pageOffset = 0;
	/**
	 * Stays true until a first page with at least one store arrives. It gates the loading
	 * indicator and the full-screen network error.
	 */
	private boolean firstLoad = true;

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_my_concern);
		// Gestures start disabled; enablePullUpToLoadMore in the response handlers turns on
		// loading of further pages.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				loadMoreStores();
			}
		});
		adapter = new CollectAdapter(stores);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// id comes from CollectAdapter.getItemId, which returns the index within stores,
				// so it indexes stores directly.
				ActivityLauncher.openStoreDetail(activity,
						stores.get((int) id).dataId,
						stores.get((int) id).dataTitle);
			}
		});
	}

	/**
	 * 加载更多门店
	 */
	private void loadMoreStores() {
		// The offset is advanced before the request, and onError subtracts it again so that a
		// retry asks for the same page. For example, 20 becomes 40, then falls back to 20 on
		// failure.
		pageOffset += 20;
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeCollectListUrl, "mall",
				userId, pageOffset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					MyCollectionSecondData data = JsonResponseParser.parse(
							result, MyCollectionSecondData.class);
					// An empty or missing page appends nothing and leaves the refresh state to the
					// check below.
					if (data.collectList != null && data.collectList.size() > 0) {
						stores.addAll(data.collectList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// Only a page of exactly 20 items keeps pull-up active; 19 or fewer ends
					// paging.
					if (data.collectList != null
							&& data.collectList.size() == 20) {
						listView.onRefreshComplete();
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				}
				else if (JsonResponseParser.getCode(result).equals("7")) {
					ToastUtils.show("没有更多内容");
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				pageOffset -= 20;
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 加载门店
	 */
	private void loadStores() {
		// Always restarts at offset 0. stores is replaced by whatever a successful response carries.
		pageOffset = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeCollectListUrl, "mall",
				userId, pageOffset + "", "");
		LogUtils.e("=========" + url);
		if (firstLoad) {
			showLoading();
		}
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isOk(result)) {
					MyCollectionSecondData data = JsonResponseParser.parse(
							result, MyCollectionSecondData.class);
					stores.clear();
					// firstLoad only clears when the page has content, so with an empty collection
					// later network errors still show the full-screen error view.
					if (data.collectList != null && data.collectList.size() > 0) {
						stores.addAll(data.collectList);
						listView.onRefreshComplete();
						firstLoad = false;
					}
					adapter.notifyDataSetChanged();
					if (data.collectList != null
							&& data.collectList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					// A response that is not OK shows the no-data view without touching the list.
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.onRefreshComplete();
				// Once a non-empty first page has been shown, a network error only ends the
				// refresh and shows no error screen.
				if (firstLoad)
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadStores();
						}
					});
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern);
		localContext = this;
		
		showTitle("我的关注");
		showBackButton();
		initView();
		loadStores();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so every return to the screen refetches from offset
		// 0, and a successful response replaces any extra pages loaded earlier.
		loadStores();
		AnalyticsTracker.resumeTracking(this);
	}

	class CollectAdapter extends BaseAdapter {

		private List<CollectList> items;

		public CollectAdapter(List<CollectList> collects) {
			// items is the activity's stores list itself, so calling notifyDataSetChanged after
			// editing stores is enough to refresh the rows.
			this.items = collects;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// Rows are inflated once and then reused. The ViewHolder kept in the tag avoids
			// repeated findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) localContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = inflater.inflate(R.layout.list_my_concern_item, null);
				holder.icon = (ImageView) view.findViewById(R.id.img_icon);
				holder.name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (items != null && items.size() > 0) {
				ImageLoaderUtil.displayImageWithIds(localContext, holder.icon,
						items.get(position).storePic,
						R.drawable.icon_imgloaded_default,
						R.drawable.icon_imgloaded_default);
				holder.name.setText(items.get(position).dataTitle);
			}
			return view;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
		}
	}
}
