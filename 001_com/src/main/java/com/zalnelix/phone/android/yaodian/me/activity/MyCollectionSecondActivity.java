/*
 * Lists one kind of favourite, chosen by the intent, in a pull-to-refresh list that pages through
 * the server in steps of 20. onCreate reads the title, the favtype value sent to the server and
 * the leibie list type, then initView builds the adapter over the shared collections list.
 * loadData then fetches the first page, replacing the rows and showing a loading view, an empty
 * view or a retry view. Each pull-up calls loadMore, which advances offset and appends the next
 * page; a full page of 20 rows enables further paging and a shorter one disables it.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.me.entity.CollectList;
import com.zalnelix.phone.android.yaodian.me.entity.MyCollectionSecondData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionSecondActivity extends BaseActivity{

	private Context context;
	private String title;
	private String favType;
	/**
	 * Picks the screen a tapped row opens: 0 calls openDrugDetail, 1 openSymptomOrDiseaseDetail, 2
	 * openSymptom and 3 openHospitalDetail; other values open nothing.
	 */
	private int listType;
	
	private PullToRefreshListView pullListView;
	/**
	 * The adapter holds this same list object, so rows changed here show after
	 * notifyDataSetChanged.
	 */
	private List<CollectList> collections=new ArrayList<CollectList>();
	private CollectionAdapter adapter;
	/**
	 * Row offset of the most recently requested page: 0 for the first load, then raised by 20
	 * before each loadMore request.
	 */
	private int offset=0;

	private void initView(){
		pullListView=(PullToRefreshListView) findViewById(R.id.list_mycollection_second);
		// Pulling starts disabled; paging is switched on only once a load returns a full page.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		
		adapter=new CollectionAdapter(collections);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses id rather than position: getItemId returns the adapter position, so the
				// index stays aligned with collections even if the list view puts header rows
				// ahead of the adapter's rows.
				if(listType==0){
					ActivityLauncher.openDrugDetail(MyCollectionSecondActivity.this.activity,
							collections.get((int)id).dataTitle,
							collections.get((int)id).dataId);
				}
				if(listType==1){
					ActivityLauncher.openSymptomOrDiseaseDetail(
							MyCollectionSecondActivity.this.activity, 
							collections.get((int)id).dataId, 
							collections.get((int)id).dataTitle, 
							"1".equals(collections.get((int)id).isWeiHu));
				}
				if(listType==2){
					ActivityLauncher.openSymptom( 
							activity,
							collections.get((int)id).dataId,
							collections.get((int)id).dataTitle,
							"1".equals(collections.get((int)id).isWeiHu));
				}
				if(listType==3){
					ActivityLauncher.openHospitalDetail(MyCollectionSecondActivity.this.activity,collections.get((int)id).dataId);
				}
			}
		});
	}
	
	private void loadMore(){
		// Raised before the request, so after a first page at 0 the first pull-up asks for offset
		// 20 and the next for 40.
		offset+=20;
		String url=ApiUrls.buildSignedUrl(ApiUrls.storeCollectListUrl,favType,userId,offset+"","");
		LogUtils.e("========="+url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseBody) {
				if(JsonResponseParser.isSuccess(responseBody)){
					MyCollectionSecondData data=JsonResponseParser.parse(responseBody, MyCollectionSecondData.class);
					// Rows are appended after the existing ones, so earlier pages stay in place.
					if(data.collectList!=null&&data.collectList.size()>0){
						collections.addAll(data.collectList);
						adapter.notifyDataSetChanged();
						pullListView.onRefreshComplete();
					}
					// Worked case: a page of 20 rows keeps paging on, while a page of 7, or a
					// missing list, turns it off, because a short page is taken as the last one.
					if(data.collectList!=null&&data.collectList.size()==20){
						pullListView.onRefreshComplete();
						pullListView.enablePullUpToLoadMore();
					}else{
						pullListView.disablePullUpToLoadMore();
					}
				}else {
					// Only a failure with code "7" ends paging and shows the no-more-content
					// toast; other failure codes change nothing here.
					if(JsonResponseParser.getCode(responseBody).equals("7")){
						pullListView.disablePullUpToLoadMore();
						ToastUtils.show("没有更多内容");
						pullListView.onRefreshComplete();
					}
				}
			}

			// A network failure stops paging and closes the refresh indicator.
			@Override
			public void onError(Exception arg0) {
				pullListView.disablePullUpToLoadMore();
				pullListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Fetches the page at the current offset, which is 0 when called from onCreate, and shows the
	 * loading view until the response arrives.
	 */
	private void loadData(){
		String url=ApiUrls.buildSignedUrl(ApiUrls.storeCollectListUrl,favType,userId,offset+"","");
		LogUtils.e("MyCollectionSecondActivity----------" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseBody) {
				hideLoading();
				// Checked with isOk here, while loadMore uses isSuccess; any response failing it
				// shows the empty view.
				if(JsonResponseParser.isOk(responseBody)){
					LogUtils.e(responseBody);
					MyCollectionSecondData data=JsonResponseParser.parse(responseBody, MyCollectionSecondData.class);
					// Rows are replaced only when the page has data; an empty or missing list
					// keeps whatever rows were there.
					if(data.collectList!=null&&data.collectList.size()>0){
						collections.clear();
						collections.addAll(data.collectList);
						adapter.notifyDataSetChanged();
					}
					if(data.collectList!=null&&data.collectList.size()==20){
						pullListView.enablePullUpToLoadMore();
					}else{
						pullListView.disablePullUpToLoadMore();
					}
				}else{
					showNoData();
				}
				
			}

			@Override
			public void onError(Exception e) {
				LogUtils.e("MyCollectionSecondActivity------Failure----");
				// The retry view calls loadData again with the same offset.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mycollection_second);
		context=this;
		ViewUtils.inject(this);
		title=this.getIntent().getStringExtra("name");
		favType=this.getIntent().getStringExtra("favtype");
		// Defaults to 0, the drug list, when the intent carries no leibie extra.
		listType=this.getIntent().getIntExtra("leibie", 0);
		this.showTitle(title);
		showBackButton();
		// initView must come before loadData, because the response handler uses adapter and
		// pullListView.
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
		AnalyticsTracker.resumeTracking(this);
		super.onResume();
	}

	/**
	 * Adapter over the activity's collections list; it keeps the reference it is given, so it sees
	 * rows the activity adds.
	 */
	class CollectionAdapter extends BaseAdapter{
		
		private List<CollectList> items;
		
		public CollectionAdapter(List<CollectList> items){
			this.items=items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		class ViewHolder{
			TextView titleView;
			TextView timeView;
		}

		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles row views: a new row is inflated and its two text views are cached in a
			// ViewHolder tag, while a reused row reads them back from the tag.
			if(convertView==null){
				holder=new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row root's layout_ attributes have no parent
				// to apply them.
				convertView = inflater.inflate(R.layout.item_activity_me_mycollection_second, null);
				holder.titleView=(TextView) convertView.findViewById(R.id.tv_title);
				holder.timeView=(TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			if(items!=null&&items.size()>0){
				LogUtils.e("MyCollectionSecondActivity------dataTitle----"+items.get(position).dataTitle);
				holder.titleView.setText(items.get(position).dataTitle);
				// favTime must be a numeric string; Long.parseLong throws NumberFormatException
				// for anything else, including null.
				holder.timeView.setText(DateUtils2.formatRelative(Long.parseLong(items.get(position).favTime)));
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, which the item click listener relies on to index
			// collections.
			return position;
		}
		
	}
	
}
