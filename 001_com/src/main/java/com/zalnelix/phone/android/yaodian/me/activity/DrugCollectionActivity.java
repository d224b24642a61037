/*
 * Shows one category of the user's drug collection as a list that loads in pages of 20. onCreate
 * reads the title and favtype from the intent, builds the list and runs the first load at offset
 * 0. When a page returns exactly 20 entries, pull-up loading is enabled; each pull then advances
 * pageOffset by 20 and appends the next page. collections is shared by the adapter, both loaders
 * and the click listener, and tapping a row opens that drug's detail page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品收藏列表
 */
public class DrugCollectionActivity extends BaseActivity {
	/**
	 * Assigned in onCreate; the adapter uses it for the inflater service and for image loading.
	 */
	private Context context;
	private String title;
	/**
	 * Collection type read from the "favtype" extra and sent with every list request.
	 */
	private String favType;
	/**
	 * The same list object is wrapped by CollectionAdapter, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<CollectList> collections = new ArrayList<CollectList>();
	private PullToRefreshListView listView;// 用户收藏列表
	private CollectionAdapter adapter;// 收藏管理适配器
	/**
	 * Offset of the last requested page; it starts at 0 for the first load and grows by 20 before
	 * each load-more request, giving 0, 20, 40 and so on.
	 */
	private int pageOffset = 0;

	private void initView() {

		// 下拉刷新上拉加载的listview
		listView = (PullToRefreshListView) findViewById(R.id.list_mycollection_second);
		// Pulling starts disabled; the loaders turn pull-up loading on only after a full page of
		// 20 arrives.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		// 设置刷新回调
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 加载更多
				loadMoreCollections();
			}
		});

		adapter = new CollectionAdapter(collections);
		listView.setAdapter(adapter);
		// The pull-to-refresh list places its header row ahead of the data, so position - 1 is the
		// index into collections; activity is inherited from BaseActivity.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 前往药品详情页
				ActivityLauncher.openDrugDetail(activity,
						collections.get(position - 1).dataTitle,
						collections.get(position - 1).dataId);
			}
		});

	}

	/**
	 * 上拉加载更多数据
	 */
	private void loadMoreCollections() {
		// The offset is advanced before the request, so the first pull asks for offset 20.
		pageOffset += 20;
		// userId is not declared in this class and comes from the superclass.
		String url = ApiUrls.buildSignedUrl(ApiUrls.drugCollectListUrl, userId,
				favType, pageOffset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {

				// Success here is judged by JsonResponseParser.isSuccess, while the first load
				// uses isOk.
				if (JsonResponseParser.isSuccess(content)) {
					// 数据获取成功
					// 解析数据
					MyCollectionSecondData data = JsonResponseParser
							.parse(content, MyCollectionSecondData.class);

					// New entries are appended after the ones already shown, and the pull
					// indicator is then reset.
					if (data.collectList != null
							&& data.collectList.size() > 0) {
						collections.addAll(data.collectList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}

					// A page of exactly 20 means more may follow, so pull-up stays enabled; a null
					// or shorter page turns it off. For example, a page of 13 entries ends paging.
					if (data.collectList != null && data.collectList.size() == 20) {
						listView.onRefreshComplete();
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}

				} else if (JsonResponseParser.getCode(content).equals("7")) {
					// 拉取到末尾
					listView.disablePullUpToLoadMore();
					ToastUtils.show("没有更多内容");
					listView.onRefreshComplete();
				}

			}

			// On a network error paging is switched off and the indicator is reset; paging comes
			// back only when a later load enables it.
			@Override
			public void onError(Exception error) {
				// 刷新失败
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
			}

		});

	}

	/**
	 * Loads the page at the current pageOffset, which is 0 when called from onCreate, and replaces
	 * the contents of collections with it.
	 */
	private void loadCollections() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.drugCollectListUrl, userId,
				favType, pageOffset + "", "");
		LogUtils.e("MyCollectionSecondActivity----------" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {
				// 请求数据成功
				hideLoading();
				// When isOk fails, the no-data view is shown; an ok reply with an empty list
				// leaves the list unchanged.
				if (JsonResponseParser.isOk(content)) {
					LogUtils.e(content);
					MyCollectionSecondData data = JsonResponseParser
							.parse(content, MyCollectionSecondData.class);

					if (data.collectList != null
							&& data.collectList.size() > 0) {
						// Clearing before addAll keeps a retry from duplicating earlier rows.
						collections.clear();
						collections.addAll(data.collectList);
						adapter.notifyDataSetChanged();
					}

					if (data.collectList != null && data.collectList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					// 没有收藏
					showNoData();
				}

			}

			@Override
			public void onError(Exception error) {// 请求失败
				LogUtils.e("MyCollectionSecondActivity------Failure----");
				// The error view's retry button runs this first-page load again.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCollections();
					}
				});
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mycollection_second);
		context = this;
		ViewUtils.inject(this);

		Intent intent = getIntent();
		title = intent.getStringExtra("name");
		// favtype must be read before loadCollections, which sends it in the request.
		favType = intent.getStringExtra("favtype");
		intent.getIntExtra("leibie", 0);

		showTitle(title);
		showBackButton();

		// initView creates the adapter and the list before loadCollections, whose callback calls
		// adapter.notifyDataSetChanged.
		initView();
		loadCollections();

	}

	/**
	 * 收藏管理界面适配器
	 * 
	 */
	private class CollectionAdapter extends BaseAdapter {
		/**
		 * The same list object as the activity's collections, so the adapter reads the loaders'
		 * changes directly.
		 */
		private List<CollectList> collections;

		public CollectionAdapter(List<CollectList> orders) {
			this.collections = orders;
		}

		@Override
		public int getCount() {
			return collections.size();
		}

		@Override
		public Object getItem(int position) {
			return collections.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(final int position1, View convertView,
				ViewGroup parent) {
			View view;
			// Recycled rows reuse their CollectionViewHolder tag; only new rows are inflated and
			// have their views looked up.
			if (convertView != null) {
				view = convertView;
			} else {
				CollectionViewHolder holder = new CollectionViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.collection_drug_list_item,
						null);

				holder.iconView = (ImageView) view.findViewById(R.id.img_icon);
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				holder.priceView = (TextView) view.findViewById(R.id.tv_price);

				// 标签
				holder.numberTypeIcon = (ImageView) view
						.findViewById(R.id.numberType);
				holder.otcIcon = (ImageView) view.findViewById(R.id.otc);
				holder.xiyaoIcon = (ImageView) view.findViewById(R.id.xiyao);
				holder.yibaoIcon = (ImageView) view.findViewById(R.id.yibao);

				// 底部分割线
				holder.bottomLine = view.findViewById(R.id.line_bottom);

				view.setTag(holder);
			}

			CollectionViewHolder holder = (CollectionViewHolder) view.getTag();
			holder.bottomLine.setVisibility(View.VISIBLE);// 显示分割线

			// Each bind gives the title fresh WRAP_CONTENT LinearLayout params, replacing the ones
			// from the layout file.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);// 设置布局属性包裹内容
			holder.titleView.setLayoutParams(lp);

			// The title joins the trimmed drug name, pack and company name with two spaces between
			// each, and the picture loads through ImageLoaderUtil's default-image variant.
			if (collections != null && collections.size() > 0) {
				// 收藏列表中才有数据列表

				CollectList collect = collections.get(position1);
				// 显示药物名称
				holder.titleView.setText(collect.dataTitle.trim() + "  "
						+ collect.pack + "  " + collect.companyName);

				// 设置图片
				ImageLoaderUtil.displayImageWithDefault(context,
						holder.iconView, collect.drugPic);

				// 设置标签

				// 标签类型(0: 不设置标签, 1: 器械, 2:保健品, 3:人参, 4: 药物, 5: 化妆品, 6:消毒)

				switch (collect.numberType) {
				// Every type other than "4" hides the OTC, western and insurance tags; "0" also
				// hides the type icon, while "1", "2", "3", "5" and "6" show it with their own
				// image.
				case "0":// 没有标签
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.GONE);
					break;
				case "1":// 器械
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.VISIBLE);
					holder.numberTypeIcon
							.setImageResource(R.drawable.tag_drugtype_instrument);
					break;
				case "2":// 保健品
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.VISIBLE);
					holder.numberTypeIcon
							.setImageResource(R.drawable.tag_drugtype_healthcare);
					break;
				case "3":// 人参
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.VISIBLE);
					holder.numberTypeIcon
							.setImageResource(R.drawable.tag_drugtype_ginseng);
					break;

				// Drugs show the OTC-or-prescription tag and the western-or-Chinese-made tag,
				// chosen by whether OTC and xiyao are "1", and show the insurance tag only when
				// yibao is "1".
				case "4":// 药物
					// 非处方OTC / 处方; 西药 / 中成药
					holder.numberTypeIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.VISIBLE);
					holder.xiyaoIcon.setVisibility(View.VISIBLE);

					if (collect.OTC.equals("1")) {
						// OTC
						holder.otcIcon
								.setImageResource(R.drawable.tag_drugtype_otc);
					} else {
						// 处方
						holder.otcIcon
								.setImageResource(R.drawable.tag_drugtype_prescription);
					}
					if (collect.xiyao.equals("1")) {
						// 西药
						holder.xiyaoIcon
								.setImageResource(R.drawable.tag_drugtype_western);
					} else {
						// 中成药
						holder.xiyaoIcon
								.setImageResource(R.drawable.tag_drugtype_chinesemade);
					}
					if (collect.yibao.equals("1")) {
						holder.yibaoIcon.setVisibility(View.VISIBLE);
						// 医保药品
						holder.yibaoIcon
								.setImageResource(R.drawable.tag_drugtype_insurance);
					} else {
						holder.yibaoIcon.setVisibility(View.GONE);
					}

					break;

				case "5":// 化妆品
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.VISIBLE);
					holder.numberTypeIcon
							.setImageResource(R.drawable.tag_drugtype_makeup);
					break;

				case "6":// 消毒
					holder.yibaoIcon.setVisibility(View.GONE);
					holder.xiyaoIcon.setVisibility(View.GONE);
					holder.otcIcon.setVisibility(View.GONE);
					holder.numberTypeIcon.setVisibility(View.VISIBLE);
					holder.numberTypeIcon
							.setImageResource(R.drawable.tag_drugtype_disinfect);
					break;

				// Any other type leaves the tag views as the recycled row had them.
				default:
					break;
				}

			}

			return view;
		}

		/**
		 * Row view cache for one collection item, stored as the row's tag.
		 */
		class CollectionViewHolder {
			ImageView iconView;// 图标
			TextView titleView; // 标题
			TextView priceView;// 价格

			// 标签
			ImageView numberTypeIcon;
			ImageView otcIcon;
			ImageView xiyaoIcon;
			ImageView yibaoIcon;

			View bottomLine;// 底部分割线

		}

	}

	/**
	 * Analytics tracking is paused and resumed along with the activity's lifecycle.
	 */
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

}
