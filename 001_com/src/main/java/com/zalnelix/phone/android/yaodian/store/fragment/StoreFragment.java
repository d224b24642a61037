/*
 * Shows a pull-to-refresh list of nearby drug stores. Each page comes from a signed GET URL built
 * from LocationHelper's latitude and longitude plus filter parameters. When the activity is
 * created the views are wired, then the list loads at once or after a location fix. A full load
 * resets the offset to 0, replaces the items and rebuilds the filter labels from the response's
 * ScreenInfo. A load-more uses the current item count as its offset and appends. The checkbox
 * popup shares filterLabels and checkedStates with buildFilterParams, and the flags loading,
 * footerShown and footerAdded keep page requests and the list footer in step.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.SelectMenuAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ScreenInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lifecycle order matters: onCreate captures context, onCreateView inflates rootView, and only
 * then does onActivityCreated run initViews and refreshLocation, which both read those two fields.
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	PullToRefreshListView pullRefreshList;

	Context context;
	ProgressBar progressBar;
	private ListView popupListView;
	private View popupView;
	private TextView confirmButton;
	private RelativeLayout locationLayout;
	private ImageView filterButton;
	TextView locationText;
	ImageView locationIcon;

	private SelectMenuAdapter menuAdapter;
	ScreenInfo screenInfo;
	StoreListAdapter storeAdapter;

	/**
	 * 检查筛选条件
	 */
	private String filterFlag;
	/**
	 * Holds the screen info's coupon flag; "1" puts the coupon label at index 0 of filterLabels.
	 */
	private String couponFlag;
	private String pageSize = "10";
	/**
	 * True when no load-more request is pending. loadMoreStores sets it false and every callback
	 * sets it back, so at most one page request runs at a time; the footer tap also checks it.
	 */
	boolean loading = true;

	/**
	 * 筛选条件
	 */
	private int[] filterIcons = { R.drawable.ic_phone_call,
			R.drawable.ic_phone_call, 2130837940 };
	private String[] filterTitles = { "筛选", "添加药店", "待定" };

	int currentTab = 0;

	private List<String> filterLabels = new ArrayList<String>();// 筛选标签集合。
	/**
	 * Keys are positions in filterLabels, and the map is shared with SelectMenuAdapter. Entries
	 * are added but never removed here, so a key keeps its value even when a different label later
	 * sits at that position.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();// 当前checkbox状态

	// 过滤参数
	// tag1 医保 1 是 0 否
	// tag2 坐堂医生 1 是 0 否
	// tag3 营业时间 1 24h 0 否
	// tag4 配送 1 是 0 否
	// tag5 药店性质 1 中药 0 否
	// tag6 中药材 1 是 0 否
	private String filterParams = null;
	/**
	 * "1" when the coupon label is checked, otherwise "", as set by buildFilterParams.
	 */
	private String filterFlagValue = "";
	PopupWindow filterPopup;
	/**
	 * Replaced by each full load and extended by each load-more; its size is the offset of the
	 * next page.
	 */
	List<StoreListItem> storeItems = new ArrayList<StoreListItem>();
	private int offset = 0;
	private HttpHandler storeListRequest;
	private HttpHandler loadMoreRequest;
	private HttpUtils httpUtils = DownloadManager2.getHttpUtils();
	/**
	 * Only the first full load shows the spinner; its success callback clears this flag, so later
	 * loads rely on the pull-to-refresh indicator.
	 */
	boolean firstLoad = true;
	/**
	 * Set after the confirm button closes the popup and cleared by the dismiss listener.
	 */
	boolean filterConfirmed = false;
	private String requestUrl;
	/**
	 * True while the footer is not attached to the list, so showFooter may add it; false once it
	 * is attached.
	 */
	private boolean footerAdded = true;
	private View footerView;
	/**
	 * Guards requestLocation so only one location request starts until this flag is cleared.
	 */
	boolean locationRequested = false;
	/**
	 * Tracks whether the footer should be visible; the scroll listener uses it to choose between
	 * its two checks.
	 */
	boolean footerShown = false;
	/** Rows left below the first visible one when the loading footer is added. */
	private static final int LIMIT = 5;

	/**
	 * Needs rootView and context to be set already; initPullToRefresh must run before the adapter
	 * is attached because it looks up pullRefreshList.
	 */
	private void initViews() {
		setTitleText("药店");

		filterButton = (ImageView) rootView.findViewById(R.id.right_button);
		filterButton.setImageResource(R.drawable.bar_filtrate);
		filterButton.setOnClickListener(this);

		// 附近药店
		locationText = (TextView) rootView.findViewById(R.id.locationText);
		locationIcon = (ImageView) rootView.findViewById(R.id.locationIcon);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		// 下拉刷新和列表加载。
		initPullToRefresh();
		storeAdapter = new StoreListAdapter(context, storeItems);
		// 隐藏listview的footer分割线
		final ListView wrapperListView = pullRefreshList.getRefreshableView();
		// Hides the divider drawn above the loading footer that showFooter adds later.
		wrapperListView.setFooterDividersEnabled(false);
		pullRefreshList.setAdapter(storeAdapter);
		pullRefreshList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh ListView puts a header row before the adapter's rows, so
				// position 1 maps to adapter index 0.
				Object obj = storeAdapter.getItem(position - 1);
				if (obj instanceof StoreListItem) {
					StoreListItem item = (StoreListItem) obj;
					Intent intent = new Intent(getActivity(),
							StoreDetailActivity.class);
					intent.putExtra("drugstoreId", item.getStoreId());
					startActivity(intent);
				}

			}
		});

		locationLayout = (RelativeLayout) rootView
				.findViewById(R.id.locationLayout);

	}

	/**
	 * Builds a fresh popup view and adapter on every open. Both are bound to the shared
	 * filterLabels and checkedStates, so ticks survive closing and reopening.
	 */
	private void showFilterPopup(View parentView) {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.select_box_popup, null);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.i("按下了什么键", "keycode --> " + keyCode);
				// Returning false below lets the back key event go on after the popup is
				// dismissed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					Log.i("按下了", "back");
					if (filterPopup != null && filterPopup.isShowing()) {
						filterPopup.dismiss();
					}
				}
				return false;
			}
		});

		popupListView = (ListView) popupView.findViewById(R.id.listView);

		menuAdapter = new SelectMenuAdapter(context, filterLabels, checkedStates);
		popupListView.setAdapter(menuAdapter);

		confirmButton = (TextView) popupView.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);

		filterPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (filterConfirmed) {
					filterConfirmed = false;
					return;
				}
			}
		});
		filterPopup.setFocusable(true);
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		BitmapDrawable bitmapDrawable = new BitmapDrawable();
		filterPopup.setBackgroundDrawable(bitmapDrawable);
		filterPopup.setOutsideTouchable(true);
		filterPopup.showAsDropDown(parentView, 0, 0);
	}

	/**
	 * Clears and rebuilds filterLabels from the response's flags, then gives any new positions an
	 * unchecked state. For example, coupon "1", tag2 "1" and tag5 "1" give [优惠券, 坐堂医生, 中药代煎] at
	 * indices 0 to 2.
	 */
	private void applyScreenInfo(ScreenInfo screenInfo) {
		filterLabels.clear();

		// 保存筛选条件
		this.filterFlag = screenInfo.getIsFilter();
		this.couponFlag = screenInfo.getIsCoupon();
		String isSociale = screenInfo.getTag1();
		String isSeatDoctor = screenInfo.getTag2();
		String isBusniess = screenInfo.getTag3();
		String isDelivery = screenInfo.getTag4();
		String isChinese = screenInfo.getTag5();
		String isHerbs = screenInfo.getTag6();

		// 筛选按钮根据条件显示隐藏
		if (!TextUtils.isEmpty(filterFlag)) {
			// The filter button shows only for an isFilter value of exactly "1"; null, empty or
			// any other value hides it.
			if (filterFlag.equals("1")) {
				filterButton.setVisibility(View.VISIBLE);
			} else {
				filterButton.setVisibility(View.GONE);
			}
		} else {
			filterButton.setVisibility(View.GONE);
		}

		// Label order is a rule. buildFilterParams maps each checked label to its parameter by the
		// label text. The coupon label must stay first, and the tags must be appended in ascending
		// tag order.
		if (!TextUtils.isEmpty(couponFlag)) {
			if (couponFlag.equals("1")) {
				// 优惠卷
				filterLabels.add("优惠券");
			}
		}
		// tags
		if (!TextUtils.isEmpty(isSociale)) {
			if (isSociale.equals("1")) {
				// 医保店
				filterLabels.add("医保店");
			}
		}
		if (!TextUtils.isEmpty(isSeatDoctor)) {
			if (isSeatDoctor.equals("1")) {
				// 坐堂医生
				filterLabels.add("坐堂医生");
			}
		}
		if (!TextUtils.isEmpty(isBusniess)) {
			if (isBusniess.equals("1")) {
				// 当前营业
				filterLabels.add("当前营业");
			}
		}
		if (!TextUtils.isEmpty(isDelivery)) {
			if (isDelivery.equals("1")) {
				// 送货上门
				filterLabels.add("送货上门");
			}
		}
		if (!TextUtils.isEmpty(isChinese)) {
			if (isChinese.equals("1")) {
				// 中药代煎
				filterLabels.add("中药代煎");

			}
		}
		if (!TextUtils.isEmpty(isHerbs)) {
			if (isHerbs.equals("1")) {
				// 中草药
				filterLabels.add("中草药有售");
			}
		}

		initCheckStates(filterLabels);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup closes first, then the list reloads from offset 0 so the newly checked filters
		// apply to the first page.
		case R.id.confirmButton:
			filterPopup.dismiss();
			filterConfirmed = true;
			loadStoreList();
			break;
		case R.id.right_button:
			showFilterPopup(v);
			break;
		}

	}

	/**
	 * 初始化checkbox状态
	 */
	private void initCheckStates(List<String> filterLabels2) {
		for (int i = 0; i < filterLabels2.size(); i++) {
			if (!checkedStates.containsKey(i)) {
				checkedStates.put(i, false);
			}
		}
	}

	private void requestLocation(final boolean showProgress) {
		// Only the first call goes on. Later calls return at once until the location layout's
		// click handler or a pull-to-refresh clears locationRequested.
		if (!locationRequested) {
			locationRequested = true;
		} else {
			return;
		}
		// Only the spinner differs between the two paths; pull-to-refresh already shows its own
		// indicator.
		if (!showProgress) {
		} else {
			showLoading();
		}
		// The callback is set on the shared helper instance. A success always leads to a full list
		// load, while a failure on the quiet path only ends the pull-to-refresh indicator.
		LocationHelper.getInstance(getActivity()).setCallback(new LocationHelper.LocationCallback() {

			@Override
			public void onSuccess(BDLocation bdLocation) {
				// The pull-to-refresh path (no progress) loads the list once a fix arrives. The
				// progress path hides the spinner and also loads the list.
				if (showProgress)
					hideLoading();
				loadStoreList();

			}

			@Override
			public void onFailure() {
				if (showProgress)
					hideLoading();
				else if (pullRefreshList.isRefreshing())
					pullRefreshList.onRefreshComplete();
			}
		});
	}

	/**
	 * Only pulling from the top refreshes; paging is driven by the scroll listener and the footer.
	 */
	private void initPullToRefresh() {
		pullRefreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		pullRefreshList.setScrollingWhileRefreshingEnabled(true);
		pullRefreshList.setMode(Mode.PULL_FROM_START);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				// With no address yet, the refresh clears the location guard and asks for a fix
				// without a spinner; the list then loads from the location callback instead.
				if (TextUtils.isEmpty(LocationHelper.getAddress())) {
					locationRequested = false;
					requestLocation(false);
					return;
				}

				loadStoreList();
			}

		});
		pullRefreshList
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView absListView,
							int i) {

					}

					@Override
					public void onScroll(AbsListView absListView, int firstVisibleRow,
							int visibleRowCount, int totalRowCount) {
						// Shows the footer when exactly LIMIT rows remain from the first visible
						// one. For example, a count of 25 with row 20 first gives 25 - 20 = 5.
						if (!footerShown) {
							if (absListView.getCount()
									- firstVisibleRow == LIMIT) {
								showFooter();
							}
						} else {
							// Triggers a load-more when the last visible row is the last row of
							// the list, which includes header and footer rows.
							if (firstVisibleRow
									+ visibleRowCount
									== absListView
									.getCount()) {
								// 已经滑到最底端
								loadMoreStores();
							}
							// Hides the footer when the last visible index equals the last row
							// index, and shows it again otherwise.
							int last = firstVisibleRow
									+ visibleRowCount - 1;
							if (last == totalRowCount - 1) {
								if (footerShown)
									hideFooter();
							} else {
								showFooter();
							}
						}

					}
				});
	}

	/**
	 * Both branches end in loadStoreList, either directly or from the location callback. The label
	 * below reads the address as it stands at this moment.
	 */
	private void refreshLocation() {
		// 如果没有定位信息，先去定位，然后请求附近药店。
		if (TextUtils.isEmpty(LocationHelper.getAddress())) {
			requestLocation(true);
		} else {
			// 直接请求附近药店
			loadStoreList();
		}
		locationText.setClickable(true);
		locationText.requestFocus();
		locationText.requestFocusFromTouch();
		String addr = LocationHelper.getAddress();

		if (!TextUtils.isEmpty(addr)) {
			locationText.setText(addr);
		} else {
			locationText.setText("定位失败，请重试");
		}

		// Tapping the location area clears the guard so a new fix, with a spinner, can be
		// requested.
		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locationRequested = false;
				requestLocation(true);

			}
		});
	}

	/**
	 * 刷新药店列表
	 */
	final void loadStoreList() {
		offset = 0;
		// Must run before the URL is built, because it sets filterParams and filterFlagValue,
		// which the URL uses.
		buildFilterParams();
		requestUrl = ApiUrls.buildSignedUrl(
				ApiUrls.newStoreListUrl,// 请求类型
				offset + "", // 每页起始偏移量
				"20", // 每页个数
				String.valueOf(LocationHelper.getLatitude()), // 纬度
				LocationHelper.getLongitude() + "", // 经度
				pageSize, "1", filterParams, filterFlagValue, "");

		LogUtils.d("药店列表URL:" + requestUrl);
		if (firstLoad) {
			showLoading();
		}
		storeListRequest = httpUtils.send(HttpMethod.GET, requestUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (firstLoad) {
							firstLoad = false;
							hideLoading();

						}
						StoreListInfo storeListInfo = JSON.parseObject(
								arg0.result, StoreListInfo.class);

						// The server's hasmore flag decides whether the loading footer stays
						// attached.
						if (storeListInfo != null && storeListInfo.isHasmore()) {
							showFooter();
						} else {
							hideFooter();
						}

						if (storeListInfo != null) {
							if (storeListInfo.getError_Code() == 0) {
								screenInfo = storeListInfo.getScreenInfo();
								// The new list becomes storeItems, so the next load-more offset
								// counts only this response's items.
								storeItems = storeListInfo.getItems();
								if (storeItems != null) {
									// 更新过滤条件，筛选按钮是否隐藏。
									applyScreenInfo(screenInfo);
									if (null != storeItems && !storeItems.isEmpty()) {
										hideLoading();
										storeAdapter.updateData(storeItems);
									} else {
										// 没有药店，提示
										showNoData();
									}
								} else {
									// 没有药店，提示
									showNoData();
								}

							} else {
								// A nonzero error code shows the empty state and a toast with the
								// server's description.
								showNoData();
								ToastUtils.showToast(storeListInfo.getDesc());

							}
						} else {
							showNoData();
						}
						hideLoading();
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();

						}
						// Runs on every outcome, so the adapter redraws after the empty state too.
						storeAdapter.notifyDataSetChanged();

						loading = true;
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hideLoading();
						showNetworkError(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadStoreList();
							}
						});
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();
						}
						loading = true;
					}
				});
		loading = true;
	}

	/**
	 * 瀑布流，分页
	 */
	final void loadMoreStores() {
		// Clears loading here so scroll events or footer taps that arrive before the response
		// return early.
		if (loading) {
			loading = false;
		} else {
			return;
		}
		offset = storeItems.size();

		requestUrl = ApiUrls.buildSignedUrl(
				ApiUrls.newStoreListUrl,// 请求类型
				offset + "", // 每页起始偏移量
				"20", // 每页个数
				String.valueOf(LocationHelper.getLatitude()), // 纬度
				LocationHelper.getLongitude() + "", // 经度
				pageSize, "1", filterParams, filterFlagValue, "");
		LogUtils.d("加载更多药店URL:" + requestUrl);
		loadMoreRequest = httpUtils.send(HttpMethod.GET, requestUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						StoreListInfo storeListInfo = JSON.parseObject(
								arg0.result, StoreListInfo.class);
						if (storeListInfo != null && storeListInfo.isHasmore()) {
							showFooter();
						} else {
							// With no more pages, the footer text changes to the no-more-data
							// message.
							hideFooter();
							if (footerView != null) {
								((TextView) footerView
										.findViewById(R.id.loadText))
										.setText("没有更多数据");
							}
						}

						if (storeListInfo != null) {
							if (storeListInfo.getError_Code() == 0) {
								screenInfo = storeListInfo.getScreenInfo();
								List<StoreListItem> moreItems = storeListInfo.getItems();
								if (moreItems != null) {
									// Copies into a new list before appending, so the list object
									// taken from the earlier response is not changed here;
									// appendData gives the adapter only the new items.
									storeItems = new ArrayList<StoreListItem>(storeItems);
									storeItems.addAll(moreItems);
									storeAdapter.appendData(moreItems);

								}
							}
						} else {
							showNoData();
						}
						hideLoading();
						storeAdapter.notifyDataSetChanged();
						// Reset on success and on failure, so a failed page can be retried by
						// scrolling or by tapping the footer.
						loading = true;

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						loading = true;
						hideLoading();
					}
				});
	}

	/**
	 * Inflates the footer once and attaches it only while footerAdded is true, so repeated calls
	 * never add it twice. The click listener is set again on each call.
	 */
	final void showFooter() {
		footerShown = true;
		if (null == footerView) {
			footerView = LayoutInflater.from(context).inflate(
					R.layout.loading_footer_layout, null);
		}
		if (footerAdded) {
			ListView listView = pullRefreshList.getRefreshableView();
			listView.addFooterView(footerView);
			footerAdded = false;
		}
		footerView.findViewById(R.id.loadText)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap starts a page only when none is pending, and swaps the label for
						// the progress view with loading text.
						if (loading) {
							v.setVisibility(View.GONE);
							footerView.findViewById(R.id.loadingProgress)
									.setVisibility(View.VISIBLE);
							((TextView) footerView.findViewById(R.id.loadText))
									.setText("加载中…");
							loadMoreStores();
						}

					}

				});
	}

	/**
	 * Does nothing to the list before the footer is first inflated, and removes it only while it
	 * is attached.
	 */
	final void hideFooter() {
		footerShown = false;
		if (null == footerView)
			return;
		if (!footerAdded) {
			ListView listView = pullRefreshList.getRefreshableView();
			listView.removeFooterView(footerView);
			footerAdded = true;
		}
	}

	/**
	 * Turns checkedStates into request parameters. The coupon label only sets filterFlagValue to
	 * "1" or "". Every other checked label adds its "tag" + n, comma-joined; e.g. 坐堂医生 and
	 * 当前营业 checked give a list such as "tag2,tag3". After this runs, filterParams is never
	 * null, and it is "" when no tag label is checked.
	 */
	private void buildFilterParams() {
		StringBuffer sb = new StringBuffer();
		Set<Integer> keySet = checkedStates.keySet();
		filterFlagValue = "";
		// Each checked position is mapped to a tag through its current label text, so this method
		// depends on filterLabels being built by applyScreenInfo first.
		for (Integer integer : keySet) {
			// 根据选中的条件，组装查询参数。
			boolean selected = checkedStates.get(integer);
			Log.i("isCheckboxSelected : ", integer + " --> " + selected);
			// Keys at or beyond the current label count give -1 and are skipped, so stale entries
			// from a longer earlier label list are ignored.
			int tag = integer < filterLabels.size() ? filterTagOf(filterLabels.get(integer)) : -1;
			if (tag == 0) {
				if (selected) {
					filterFlagValue = "1";
				} else {
					filterFlagValue = "";
				}

			} else if (tag > 0) {
				if (selected) {
					sb = sb.append("tag" + tag + ",");
				}
			}
		}
		// 1.去掉最后一个","
		if (sb.length() > 0 && ',' == sb.charAt(sb.length() - 1)) {
			filterParams = sb.substring(0, sb.length() - 1);
			LogUtils.d("过滤字符串：" + filterParams);
		} else {
			// Reached only when no tag label is checked, so filterParams becomes "" rather than
			// staying null.
			filterParams = (sb.append("")).toString();
		}

		if (filterParams.equals("") && !filterFlagValue.equals("1")) {
			// 没有选中的过滤条件按钮，显示非被选中状态
			filterButton.setImageResource(R.drawable.bar_filtrate);
		} else {
			// 有选中的过滤条件按钮，按钮状态高亮,被选中状态
			filterButton.setImageResource(R.drawable.bar_filtrate);
		}

	}

	/**
	 * The index in this array is the tag number, with 0 for the coupon label, and each string must
	 * match the label text added in applyScreenInfo exactly; unknown text gives -1.
	 */
	private int filterTagOf(String label) {
		String[] labels = { "优惠券", "医保店", "坐堂医生", "当前营业", "送货上门", "中药代煎", "中草药有售" };
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Saves "0" or "1" under pref_usertype, then restarts MainActivity with CLEAR_TOP and finishes
	 * the host activity. Closing the dialog without picking an item saves nothing.
	 */
	final void showUserTypeDialog() {
		String[] s = { "我是普通用户", "我是药店人员" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setItems(s, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					PrefsUtils.putString2("pref_usertype", "0");
					break;
				case 1:
					PrefsUtils.putString2("pref_usertype", "1");
					break;
				}
				startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				getActivity().finish();
			}
		});
		builder.create().show();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Runs after initViews because it writes to locationText and locationLayout, which
		// initViews looks up.
		refreshLocation();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than RESULT_OK are not forwarded to super.
		if (Activity.RESULT_OK == resultCode) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Captured here because initViews, the adapters and the footer inflation all use this
		// context.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with a null parent, so the container argument is not used.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.store_fragment, null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending full-load and load-more requests when the fragment is destroyed.
		if (null != storeListRequest)
			storeListRequest.cancel();
		if (null != loadMoreRequest) {
			loadMoreRequest.cancel();
		}
	}

}
