/*
 * Shows a list of stores that can be narrowed by four drop-down panels (distance, sort order,
 * services, extra filters), fetching results in pages from a signed list URL. onCreate builds the
 * views and tag lists, then loads the first page. Picking a distance or sort row, or pressing a
 * panel's confirm button, runs collectParams to copy tag values into the arg fields, hides the
 * panel and calls fetchStores, which reloads from offset zero. Pulling up on the list calls
 * loadMoreStores, which appends the next page. storeList is shared by the adapter and both fetch
 * methods, and collectParams must run before a fetch for a new selection to be sent.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreCheckTagAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreTagAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreInfoListData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreTagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表页
 *
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate before initView, because the adapters built in initView and initTags take it
	 * as their context.
	 */
	private Context context;

	/**
	 * selectLayout is the overlay container; the four section layouts inside it are switched so
	 * that one shows at a time, and hiding selectLayout alone closes whichever is open.
	 */
	private View selectLayout, distanceLayout, sortLayout, serviceLayout, filterLayout, blackArea, serviceConfirm, filterConfirm, titleDistance, titleSort,
			titleService, titleFilter;
	private ImageView imgDistance, imgSort, imgService, imgFilter;
	private TextView tvDistance, tvSort, tvService, tvFilter;

	private ListView distanceListView, sortListView, serviceListView, filterListView;
	private PullToRefreshListView storeListView;
	private StoreTagAdapter distanceAdapter;
	private StoreTagAdapter sortAdapter;
	private StoreCheckTagAdapter serviceAdapter;
	private StoreCheckTagAdapter filterAdapter;

	private StoreAdapter storeAdapter;

	private ArrayList<StoreTagEntity> distanceTags = new ArrayList<StoreTagEntity>();
	private ArrayList<StoreTagEntity> sortTags = new ArrayList<StoreTagEntity>();
	private ArrayList<StoreTagEntity> serviceTags = new ArrayList<StoreTagEntity>();
	private ArrayList<StoreTagEntity> filterTags = new ArrayList<StoreTagEntity>();

	/**
	 * The arg fields are the string values placed into the list URL. Their defaults match
	 * initTags: the preselected distance tag has value "0", the preselected sort tag has value
	 * "1", and every service or filter tag starts at "0".
	 */
	private String argDistance = "0";

	private String argSortType = "1";
	private String argTag1 = "0"; // 支持医保
	private String argTag2 = "0"; // 中医坐堂
	private String argTag3 = "0"; // 24H营业
	private String argTag4 = "0"; // 送药上门
	private String argTag5 = "0"; // 中药熬制
	private String argTag6 = "0"; // 可买中药
	private String argIsGrade = "0"; // 附近购
	private String argIsEmployee = "0"; // 药师服务
	private String argCoupon = "0"; // 有券
	/**
	 * 0 for a fresh fetch; loadMoreStores sets it to the current row count so the server returns
	 * the rows after them.
	 */
	private int listOffset = 0;

	/**
	 * Backs storeAdapter directly, so every change here is followed by notifyDataSetChanged;
	 * fetchStores replaces its contents and loadMoreStores appends to them.
	 */
	private List<StoreInfoList> storeList = new ArrayList<StoreInfoList>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initView must run before initTags, because initTags sets adapters on list
		// views that initView looks up. fetchStores also uses storeListView and storeAdapter from
		// initView.
		super.onCreate(savedInstanceState);
		context = StoreActivity.this;
		setContentView(R.layout.store_activity_storelist);
		showBackButton();
		showTitle("药店");
		initView();
		initTags();
		fetchStores();
		setupSearch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeTracking in onResume so the analytics session follows the activity's
		// visible lifetime.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	private void initView() {
		selectLayout = findViewById(R.id.select_layout);
		distanceLayout = findViewById(R.id.distance_layout);
		sortLayout = findViewById(R.id.sort_layout);
		serviceLayout = findViewById(R.id.service_layout);
		filterLayout = findViewById(R.id.filter_layout);
		blackArea = findViewById(R.id.black_area);

		distanceListView = (ListView) findViewById(R.id.lv_distance);
		sortListView = (ListView) findViewById(R.id.list_sort);
		serviceListView = (ListView) findViewById(R.id.list_service);
		filterListView = (ListView) findViewById(R.id.list_filter);
		storeListView = (PullToRefreshListView) findViewById(R.id.list_store);

		// Pulling is off until a full page arrives and fetchStores or loadMoreStores calls
		// enablePullUpToLoadMore.
		storeListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The refresh gesture is used only for paging: each pull loads the next page and does not
		// reload the list.
		storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreStores();
			}
		});

		storeAdapter = new StoreAdapter(context, storeList);
		storeListView.setAdapter(storeAdapter);

		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// The click position counts the inner ListView's header rows, so the header count
				// is subtracted to index storeList; with one header, position 3 maps to storeList
				// index 2. A click on a header gives a negative index, and the exception that
				// raises is caught and printed, so nothing opens.
				try {
					ActivityLauncher.openStoreDetail(context, storeList.get(position - storeListView.getRefreshableView().getHeaderViewsCount()).storeId,
							storeList.get(position - storeListView.getRefreshableView().getHeaderViewsCount()).storeName);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		serviceConfirm = findViewById(R.id.service_confirm);
		filterConfirm = findViewById(R.id.filter_confirm);

		titleDistance = findViewById(R.id.title_distance);
		titleSort = findViewById(R.id.title_sort);
		titleService = findViewById(R.id.title_service);
		titleFilter = findViewById(R.id.title_filter);

		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvSort = (TextView) findViewById(R.id.tv_sort);
		tvService = (TextView) findViewById(R.id.tv_service);
		tvFilter = (TextView) findViewById(R.id.tv_filter);

		imgDistance = (ImageView) findViewById(R.id.img_distance);
		imgSort = (ImageView) findViewById(R.id.img_sort);
		imgService = (ImageView) findViewById(R.id.img_service);
		imgFilter = (ImageView) findViewById(R.id.img_filter);

		// The title bars, the dimmed black area and both confirm buttons all go to this activity's
		// onClick, which switches on the view id.
		titleDistance.setOnClickListener(this);
		titleSort.setOnClickListener(this);
		titleService.setOnClickListener(this);
		titleFilter.setOnClickListener(this);

		blackArea.setOnClickListener(this);
		serviceConfirm.setOnClickListener(this);
		filterConfirm.setOnClickListener(this);
	}

	private void initTags() {
		// The third constructor argument marks a tag as preselected; only the first distance and
		// first sort tag start selected.
		distanceTags.add(new StoreTagEntity("附近", "0", true));
		distanceTags.add(new StoreTagEntity("3km", "3"));
		distanceTags.add(new StoreTagEntity("5km", "5"));
		distanceTags.add(new StoreTagEntity("10km", "10"));
		distanceTags.add(new StoreTagEntity("20km", "20"));

		sortTags.add(new StoreTagEntity("智能排序", "1", true));
		sortTags.add(new StoreTagEntity("离我最近", "2"));
		sortTags.add(new StoreTagEntity("评价最好", "3"));
		sortTags.add(new StoreTagEntity("药品最全", "4"));

		// Position matters: collectParams reads service tags 0 to 5 into argTag1 to argTag6 and
		// filter tags 0 to 2 into argIsGrade, argIsEmployee and argCoupon, so reordering these
		// lines changes which parameter each checkbox sets.
		serviceTags.add(new StoreTagEntity("支持医保", "0"));
		serviceTags.add(new StoreTagEntity("中医坐堂", "0"));
		serviceTags.add(new StoreTagEntity("24H营业", "0"));
		serviceTags.add(new StoreTagEntity("送药上门", "0"));
		serviceTags.add(new StoreTagEntity("中药熬制", "0"));
		serviceTags.add(new StoreTagEntity("可买中药", "0"));

		filterTags.add(new StoreTagEntity("附近购", "0"));
		filterTags.add(new StoreTagEntity("药师服务", "0"));
		filterTags.add(new StoreTagEntity("有券", "0"));

		distanceAdapter = new StoreTagAdapter(context, distanceTags);
		distanceListView.setAdapter(distanceAdapter);
		// Distance is single-choice and applied at once with no confirm step: the tapped row is
		// checked, its name becomes the title text, and the list reloads.
		distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				distanceAdapter.check(position);
				tvDistance.setText(distanceTags.get(position).tagName);
				hideFilterPanel();
				collectParams();
				fetchStores();
			}

		});

		sortAdapter = new StoreTagAdapter(context, sortTags);
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortAdapter.check(position);
				hideFilterPanel();
				tvSort.setText(sortTags.get(position).tagName);
				collectParams();
				fetchStores();
			}

		});

		// Service and filter panels allow several checks; onClick copies each tag's staged
		// tempState into isSelected and tagValue only when that panel's confirm button is pressed.
		serviceAdapter = new StoreCheckTagAdapter(context, serviceTags);
		serviceListView.setAdapter(serviceAdapter);

		filterAdapter = new StoreCheckTagAdapter(context, filterTags);
		filterListView.setAdapter(filterAdapter);

	}

	/**
	 * Loads the first page for the current arg values and replaces whatever the list held.
	 */
	private void fetchStores() {

		// A new filter or sort restarts paging, so the offset goes back to zero before the URL is
		// built.
		listOffset = 0;

		// The arguments are passed in a fixed order: distance, sort, the six service flags, the
		// three filter flags, the offset as a string, and an empty final value.
		String url = ApiUrls.buildSignedUrl(ApiUrls.newStoreListUrl, argDistance, argSortType, argTag1, argTag2, argTag3, argTag4, argTag5, argTag6, argIsGrade,
				argIsEmployee, argCoupon, listOffset + "", "");
		LogUtils.w("药店列表的url========" + url);

		// The loading view is hidden in each success branch; on error the network-error view with
		// a retry action is shown instead.
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseText) {

				// The old rows are cleared before the response is checked, so stale results
				// disappear even when the new request fails or comes back empty.
				storeList.clear();
				storeAdapter.notifyDataSetChanged();

				if (JsonResponseParser.isSuccess(responseText)) {
					StoreInfoListData storeInfoListData = JsonResponseParser.parse(responseText, StoreInfoListData.class);

					if (storeInfoListData.storeInfoList != null && storeInfoListData.storeInfoList.size() > 0) {

						storeList.addAll(storeInfoListData.storeInfoList);
						storeAdapter.notifyDataSetChanged();

						// Scrolling to the top is posted with a 100 ms delay rather than done at
						// once, so it runs after the list has taken the new data.
						storeListView.getRefreshableView().postDelayed(new Runnable() {
							public void run() {
								storeListView.getRefreshableView().setSelection(0);
							}
						}, 100);

						storeListView.onRefreshComplete();
						hideLoading();
					}
					// The page size is 20: exactly 20 rows means more may follow, so pulling is
					// enabled; 13 rows means the end, so it is disabled. When the total is a
					// multiple of 20, one extra pull returns nothing and then disables paging.
					if (storeInfoListData.storeInfoList != null && storeInfoListData.storeInfoList.size() == 20) {
						hideLoading();
						storeListView.enablePullUpToLoadMore();
					} else {
						hideLoading();
						storeListView.disablePullUpToLoadMore();
					}

				} else {
					// A response that does not parse as successful shows the empty-data view and
					// stops paging.
					hideLoading();
					showNoData();
					storeListView.disablePullUpToLoadMore();
					storeListView.onRefreshComplete();
				}

			}

			@Override
			public void onError(Exception e) {
				// Paging is turned off and the error view's retry handler calls fetchStores again,
				// which restarts from offset zero.
				storeListView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						fetchStores();
					}
				});
			}
		});

	}

	private void loadMoreStores() {
		// The offset is the number of rows already shown; after two full pages it is 40. No
		// loading overlay is shown here, since the pull indicator covers the wait.
		listOffset = storeList.size();

		String url = ApiUrls.buildSignedUrl(ApiUrls.newStoreListUrl, argDistance, argSortType, argTag1, argTag2, argTag3, argTag4, argTag5, argTag6, argIsGrade,
				argIsEmployee, argCoupon, listOffset + "", "");
		LogUtils.w("药店列表的url========" + url);

		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseText) {
				if (JsonResponseParser.isSuccess(responseText)) {
					StoreInfoListData storeInfoListData = JsonResponseParser.parse(responseText, StoreInfoListData.class);

					if (storeInfoListData.storeInfoList != null && storeInfoListData.storeInfoList.size() > 0) {

						// New rows are appended after the existing ones, so positions of rows
						// already on screen do not change.
						storeList.addAll(storeInfoListData.storeInfoList);
						storeAdapter.notifyDataSetChanged();
						storeListView.onRefreshComplete();
					}
					if (storeInfoListData.storeInfoList != null && storeInfoListData.storeInfoList.size() == 20) {
						storeListView.enablePullUpToLoadMore();
					} else {
						storeListView.disablePullUpToLoadMore();
					}

				} else {
					storeListView.disablePullUpToLoadMore();
					storeListView.onRefreshComplete();
				}

			}

			// Only the pull indicator is reset and the pull mode is left as it was, so the user
			// can pull again to retry the same offset.
			@Override
			public void onError(Exception e) {
				storeListView.onRefreshComplete();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_distance:
				// Both checks are needed because hideFilterPanel hides only the container, so a
				// section can still be VISIBLE inside a hidden overlay.
				if (selectLayout.getVisibility() == View.VISIBLE && distanceLayout.getVisibility() == View.VISIBLE) {

					hideFilterPanel();

				} else {
					selectLayout.setVisibility(View.VISIBLE);
					distanceLayout.setVisibility(View.VISIBLE);
					sortLayout.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.GONE);
					filterLayout.setVisibility(View.GONE);

					imgDistance.setImageResource(R.drawable.icon_address_slide_up);
					imgSort.setImageResource(R.drawable.icon_address_slide_down);
					imgService.setImageResource(R.drawable.icon_address_slide_down);
					imgFilter.setImageResource(R.drawable.icon_address_slide_down);

					tvDistance.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
					tvSort.setTextColor(Color.parseColor("#333333"));
					tvService.setTextColor(Color.parseColor("#333333"));
					tvFilter.setTextColor(Color.parseColor("#333333"));
				}
				break;
			case R.id.title_sort:
				if (selectLayout.getVisibility() == View.VISIBLE && sortLayout.getVisibility() == View.VISIBLE) {

					hideFilterPanel();

				} else {
					selectLayout.setVisibility(View.VISIBLE);
					distanceLayout.setVisibility(View.GONE);
					sortLayout.setVisibility(View.VISIBLE);
					serviceLayout.setVisibility(View.GONE);
					filterLayout.setVisibility(View.GONE);

					imgDistance.setImageResource(R.drawable.icon_address_slide_down);
					imgSort.setImageResource(R.drawable.icon_address_slide_up);
					imgService.setImageResource(R.drawable.icon_address_slide_down);
					imgFilter.setImageResource(R.drawable.icon_address_slide_down);

					tvDistance.setTextColor(Color.parseColor("#333333"));
					tvSort.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
					tvService.setTextColor(Color.parseColor("#333333"));
					tvFilter.setTextColor(Color.parseColor("#333333"));
				}
				break;

			case R.id.title_service:
				if (selectLayout.getVisibility() == View.VISIBLE && serviceLayout.getVisibility() == View.VISIBLE) {

					hideFilterPanel();

				} else {
					selectLayout.setVisibility(View.VISIBLE);
					distanceLayout.setVisibility(View.GONE);
					sortLayout.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.VISIBLE);
					filterLayout.setVisibility(View.GONE);

					imgDistance.setImageResource(R.drawable.icon_address_slide_down);
					imgSort.setImageResource(R.drawable.icon_address_slide_down);
					imgService.setImageResource(R.drawable.icon_address_slide_up);
					imgFilter.setImageResource(R.drawable.icon_address_slide_down);

					tvDistance.setTextColor(Color.parseColor("#333333"));
					tvSort.setTextColor(Color.parseColor("#333333"));
					tvService.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
					tvFilter.setTextColor(Color.parseColor("#333333"));
				}
				break;
			case R.id.title_filter:
				if (selectLayout.getVisibility() == View.VISIBLE && filterLayout.getVisibility() == View.VISIBLE) {

					hideFilterPanel();

				} else {
					selectLayout.setVisibility(View.VISIBLE);
					distanceLayout.setVisibility(View.GONE);
					sortLayout.setVisibility(View.GONE);
					serviceLayout.setVisibility(View.GONE);
					filterLayout.setVisibility(View.VISIBLE);

					imgDistance.setImageResource(R.drawable.icon_address_slide_down);
					imgSort.setImageResource(R.drawable.icon_address_slide_down);
					imgService.setImageResource(R.drawable.icon_address_slide_down);
					imgFilter.setImageResource(R.drawable.icon_address_slide_up);

					tvDistance.setTextColor(Color.parseColor("#333333"));
					tvSort.setTextColor(Color.parseColor("#333333"));
					tvService.setTextColor(Color.parseColor("#333333"));
					tvFilter.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
				}
				break;
			case R.id.service_confirm:
				// Confirm commits the staged tempState of each service tag, turning it into a "1"
				// or "0" tagValue that collectParams then copies into the URL arguments.
				for (StoreTagEntity tag : serviceTags) {
					tag.setSelected(tag.tempState);
					tag.setTagValue(tag.isSelected ? "1" : "0");
				}
				collectParams();
				hideFilterPanel();
				fetchStores();
				break;
			case R.id.filter_confirm:
				for (StoreTagEntity tag : filterTags) {
					tag.setSelected(tag.tempState);
					tag.setTagValue(tag.isSelected ? "1" : "0");
				}
				collectParams();
				hideFilterPanel();
				fetchStores();
				break;
			// Tapping the dimmed area closes the overlay without committing anything. It resets
			// arrows and colours like hideFilterPanel and then redraws both checkbox lists from
			// their adapter data.
			case R.id.black_area:
				selectLayout.setVisibility(View.GONE);
				imgDistance.setImageResource(R.drawable.icon_address_slide_down);
				imgSort.setImageResource(R.drawable.icon_address_slide_down);
				imgService.setImageResource(R.drawable.icon_address_slide_down);
				imgFilter.setImageResource(R.drawable.icon_address_slide_down);

				tvDistance.setTextColor(Color.parseColor("#333333"));
				tvSort.setTextColor(Color.parseColor("#333333"));
				tvService.setTextColor(Color.parseColor("#333333"));
				tvFilter.setTextColor(Color.parseColor("#333333"));

				filterAdapter.notifyDataSetChanged();
				serviceAdapter.notifyDataSetChanged();
				break;

			default:
				break;
		}
	}

	/**
	 * Distance and sort are overwritten only when their adapter reports a checked value, so a null
	 * keeps the previous argument. Service and filter values are read by fixed position from the
	 * tag lists.
	 */
	private void collectParams() {
		if (distanceAdapter.getCheckedValue() != null) {
			argDistance = distanceAdapter.getCheckedValue();
		}

		if (sortAdapter.getCheckedValue() != null) {
			argSortType = sortAdapter.getCheckedValue();
		}

		argTag1 = serviceTags.get(0).tagValue;
		argTag2 = serviceTags.get(1).tagValue;
		argTag3 = serviceTags.get(2).tagValue;
		argTag4 = serviceTags.get(3).tagValue;
		argTag5 = serviceTags.get(4).tagValue;
		argTag6 = serviceTags.get(5).tagValue;

		argIsGrade = filterTags.get(0).tagValue;
		argIsEmployee = filterTags.get(1).tagValue;
		argCoupon = filterTags.get(2).tagValue;

		// Logs every outgoing argument, with each filter flag followed by its tag's isSelected
		// state, so the staged and committed values can be compared.
		LogUtils.w("参数：argDistance:" + argDistance + "\nargDistance:" + argDistance + "\nargSortType:" + argSortType + "\nargTag1:" + argTag1 + "\nargTag2:"
				+ argTag2 + "\nargTag3:" + argTag3 + "\nargTag4:" + argTag4 + "\nargTag5:" + argTag5 + "\nargTag6:" + argTag6 + "\nargIsGrade:" + argIsGrade
				+ filterTags.get(0).isSelected + "\nargIsEmployee:" + argIsEmployee + filterTags.get(1).isSelected + "\nargCoupon:" + argCoupon
				+ filterTags.get(2).isSelected + "\n");

	}

	/**
	 * Closes the overlay by hiding only the container and resets all arrows and title colours; the
	 * inner section visibility is left unchanged.
	 */
	private void hideFilterPanel() {
		selectLayout.setVisibility(View.GONE);
		imgDistance.setImageResource(R.drawable.icon_address_slide_down);
		imgSort.setImageResource(R.drawable.icon_address_slide_down);
		imgService.setImageResource(R.drawable.icon_address_slide_down);
		imgFilter.setImageResource(R.drawable.icon_address_slide_down);

		tvDistance.setTextColor(Color.parseColor("#333333"));
		tvSort.setTextColor(Color.parseColor("#333333"));
		tvService.setTextColor(Color.parseColor("#333333"));
		tvFilter.setTextColor(Color.parseColor("#333333"));
	}

	private void setupSearch() {

		// The title-bar search button opens SearchStoreActivity; nothing from this screen's
		// filters is passed to it.
		showSearchButton(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(context, SearchStoreActivity.class));
			}
		});

	}
}
