/*
 * Shows a paged list of drug common names for the dataId and dataType passed in the launching
 * intent, with the intent's keyword as the title. onCreate sets up the list in initView and then
 * calls loadData for the first page. Pulling up calls loadMore, which moves offset forward by 20
 * and appends the next page to drugs, the same list the adapter reads. A page of exactly 20 items
 * keeps pull-up loading on, and any shorter page turns it off. Tapping a row opens
 * SearchResultActivity for that common name.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugsCommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreSearchResultData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Description: 查看更多药名
 * <p>
 */
public class GetMoreDrugCommonNameActivity extends BaseActivity {
	private android.content.Context context;
	private String keyword;
	private String dataId;
	private String dataType;
	private PullToRefreshListView listView;
	private mAdapter adapter;
	/**
	 * Shared by reference with mAdapter, so addAll followed by notifyDataSetChanged is enough to
	 * show new rows.
	 */
	private List<DrugsCommonName> drugs = new ArrayList<DrugsCommonName>();
	/**
	 * Start index of the last requested page, in steps of 20: 0 for the first page, 20 for the
	 * second, and so on.
	 */
	private int offset;

	/**
	 * Offset is raised before the URL is built so the request asks for the next page. If the
	 * server reports failure or the request errors, the 20 is subtracted again so the next pull
	 * retries the same page; for example 40 goes to 60 and back to 40.
	 */
	private void loadMore() {
		offset = offset + 20;
		// Later pages use the same endpoint and dataType as the first page.
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreDrugCommannameListUrl, dataId, dataType, offset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String body) {
				if (JsonResponseParser.isOk(body)) {
					MoreSearchResultData d = JsonResponseParser.parse(body, MoreSearchResultData.class);
					if (null != d.drugsCommonNameList && d.drugsCommonNameList.size() > 0) {
						drugs.addAll(d.drugsCommonNameList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// A full page of 20 means more may follow, so pull-up stays on; a short page
					// such as 13 items, or no list at all, ends paging.
					if (null != d.drugsCommonNameList && d.drugsCommonNameList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.disablePullUpToLoadMore();
					offset = offset - 20;
					MessageToast.show("没有更多内容");
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
				offset = offset - 20;
			}
		});
	}

	/**
	 * Requests the page at offset 0 and appends it to drugs. A missing or empty list shows the
	 * no-data view, and a request error shows the network error view; a tap on either view calls
	 * loadData again.
	 */
	private void loadData() {
		offset = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreDrugCommannameListUrl, dataId, dataType, offset + "", "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String body) {
				// The loading view from showLoading is hidden on every successful response, before
				// the body is checked.
				hideLoading();
				if (JsonResponseParser.isOk(body)) {
					MoreSearchResultData d = JsonResponseParser.parse(body, MoreSearchResultData.class);
					if (null != d.drugsCommonNameList && d.drugsCommonNameList.size() > 0) {
						drugs.addAll(d.drugsCommonNameList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					if (null == d.drugsCommonNameList || d.drugsCommonNameList.size() == 0) {
						showNoDataWithListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadData();
							}
						});
					}
					if (null != d.drugsCommonNameList && d.drugsCommonNameList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Pull gestures start off and are switched on only after loadData or loadMore receives a
		// full page of 20.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});
		adapter = new mAdapter(drugs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				it.setClass(context, SearchResultActivity.class);
				DataInfo dataInfo = new DataInfo();
				// The clicked position is one higher than the index into drugs, so row position 1
				// reads drugs.get(0).
				dataInfo.setDataId(drugs.get(position - 1).drugCommonnameId);
				dataInfo.setDataName(drugs.get(position - 1).drugCommonname);
				// The result screen receives a DataInfo with the fixed type "9", and the common
				// name is also passed as its keyword.
				dataInfo.setDataType("9");
				it.putExtra("dataInfo", dataInfo);
				it.putExtra("keyword", drugs.get(position - 1).drugCommonname);
				context.startActivity(it);

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_druglist_by_symptom);
		context = this;
		ViewUtils.inject(this);
		showBackButton();

		// keyword only sets the title here, while dataId and dataType go into every request URL.
		keyword = getIntent().getStringExtra("keyword");
		dataId = getIntent().getStringExtra("dataId");
		dataType = getIntent().getStringExtra("dataType");
		showTitle(keyword);

		initView();
		loadData();
	}

	/**
	 * Reads the list it is given directly, so changes to drugs appear after notifyDataSetChanged.
	 */
	public class mAdapter extends BaseAdapter {
		private List<DrugsCommonName> list;

		public mAdapter(List<DrugsCommonName> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class DrugNameViewHolder {
			TextView title;
			TextView num;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DrugNameViewHolder holder;
			// Rows are inflated once and then reused, and the holder kept in the tag avoids
			// repeated findViewById lookups.
			if (convertView == null) {
				holder = new DrugNameViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.search_related_drug_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.num = (TextView) convertView.findViewById(R.id.tv_num);

				convertView.setTag(holder);
			} else {
				holder = (DrugNameViewHolder) convertView.getTag();
			}
			// The count line wraps drugNum in Chinese text meaning "N kinds of drugs in total".
			holder.num.setText("共" + list.get(position).drugNum + "种药品");
			holder.title.setText(list.get(position).drugCommonname);
			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume follow the activity lifecycle, so time on this screen is
		// tracked.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

}
