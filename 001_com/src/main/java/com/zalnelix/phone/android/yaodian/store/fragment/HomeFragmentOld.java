/*
 * Builds the store home screen as one pull-to-refresh list whose content is almost entirely header
 * views stacked above rows of hot-sale drugs. loadHomeData requests the home payload for the
 * current city and cached coordinates. On a valid reply, handleData calls clearHeaders and then
 * re-adds one header per non-empty section in a fixed order before refilling the drugGroups rows
 * that hotSaleAdapter draws. showLoadingView, showNoData and showNetworkError use the same
 * clear-then-add step to swap in a single placeholder header. onActivityResult reloads after
 * several results, and onPause saves the list's scroll position into fields of the hosting
 * MainActivity, which those reload paths reset to zero. A separate red-packet path downloads an
 * image, stores its path in preferences and then shows a dialog built on that image.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.IndexTopAdPagerAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.activity.CommonSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.MoreDrugListActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.MoreToolListActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.activity.MessageActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ListUtils;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.SelectLocationActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.HealthToolAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.HotSaleAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.IndexDrugClassifyAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.IndexTopAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ModuleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.AppServiceList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.store.entity.HealthToolModelList;
import com.zalnelix.phone.android.yaodian.store.entity.HomeRelationImgList;
import com.zalnelix.phone.android.yaodian.store.entity.ModuleList;
import com.zalnelix.phone.android.yaodian.store.entity.OperationInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeData;
import com.zalnelix.phone.android.yaodian.store.common.StoreFlags;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the store home page; most of its fields hold header views that are inflated per
 * reload and later removed by clearHeaders.
 */
public class HomeFragmentOld extends BaseFragment
{
	private View rootView;
	private TextView cartNumView;
	private TextView cityView;
	private View updateTarget;
	private View topView;
	private View extraView;
	private View titleLayout;
	private View cityChooseLayout;
	private View noDataView;
	private View loadingView;
	private View noNetworkView;
	private View emptyHeaderView;
	private View healthToolView;
	private View moduleView;
	private View hotSaleHeaderView;
	private View hotSaleFooterView;

	/**
	 * The pull-to-refresh wrapper. Headers, footers, the adapter and the scroll listener are all
	 * set on the ListView that getRefreshableView returns.
	 */
	PullToRefreshListView listView;
	private HotSaleAdapter hotSaleAdapter;

	int position;

	private View employeeTitleLayout;
	private TextView employeeTitleText;
	private HorizontalListView employeeGrid;
	private View employeeMoreView;
	OwnEmployeeGridAdapter employeeAdapter;

	private View relationAdView;
	private View employeeView;
	Context context;
	private View storeView;
	private HttpHandler httpHandler;
	private View operation1View;
	private View operation2View;
	private View operation3View;
	private View drugClassifyView;
	private View addHealthToolView;
	private String redId;
	View titleBarView;
	/**
	 * Red-packet page address built in handleData with a couponValue parameter appended; the
	 * dialog's get button and the result handled for request code 2002 both read it.
	 */
	String redUrl;
	/**
	 * Backing list shared by employeeAdapter, the more-employees intent and ChatCallback.
	 * addEmployeeHeader refills it in place so the adapter keeps the same list object.
	 */
	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	boolean isRefresh = false;
	/**
	 * Set by the pull-to-refresh listener and consumed by the next loadHomeData, so a pull-started
	 * reload keeps the current headers instead of showing the loading header.
	 */
	boolean isPull = false;

	/**
	 * Enables the title-bar fade in the scroll listener. Only handleData sets it, and only to
	 * true; nothing in this class sets it back to false.
	 */
	private boolean isShowControl = false;

	/**
	 * Row data for hotSaleAdapter; each inner list is one row. When there are no drugs it holds a
	 * single row containing one DrugList of type "0".
	 */
	private List<List<DrugList>> drugGroups = new ArrayList<List<DrugList>>();

	private int defaultLimit = 600;

	private List<StoreEmployeeList> employeeCache = new ArrayList<StoreEmployeeList>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity is kept as context; later code casts it to Activity and to MainActivity, so
		// this fragment must be hosted by MainActivity.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.store_fragment_newer, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initViews must run first: loadHomeData writes cityView and works through listView, and
		// both are assigned there.
		initViews();
		loadHomeData();
	}

	private void initViews()
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		Rect outRect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// Height available below the status bar and a 50dp title bar, for example 1920 px minus a
		// 72 px status bar minus 150 px (50dp at density 3) gives 1698 px; the placeholder headers
		// below use it as their minimum height so each fills that area.
		int desHeight = outMetrics.heightPixels - getStatusBarHeight(getActivity()) - DensityUtil.dpToPx(context, 50.0F);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		listView.getRefreshableView().setDividerHeight(0);
		// Refresh only by pulling down from the top; there is no load-more from the end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView.setOnPullEventListener(new OnPullEventListener()
		{

			@Override
			public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction)
			{
				LogUtils.w("====== onPullEvent" + state);
				// Clears the last-updated text while the user is still pulling; the refresh
				// listener sets it once a refresh actually starts.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				LogUtils.w("====== onPullEvent" + refreshView.getCurrentMode());
				// Stamps the header with the current date and time in abbreviated form. isPull
				// then tells loadHomeData to keep the existing headers while the request runs.
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isPull = true;
				loadHomeData();
			}
		});

		// Seeds drugGroups with a single placeholder row so the adapter has something to draw
		// before any data arrives; clearHeaders and handleData repeat this same seeding.
		drugGroups.clear();
		List<DrugList> temp = new ArrayList<DrugList>();
		DrugList v = new DrugList();
		v.setType("0");
		temp.add(v);
		drugGroups.add(0, temp);

		hotSaleAdapter = new HotSaleAdapter(context, drugGroups);
		listView.setAdapter(hotSaleAdapter);

		// The icon grid starts with four fixed entries from initTopIcons; addServiceHeader later
		// replaces its adapter with the server's services.
		topView = LayoutInflater.from(context).inflate(R.layout.index_headerview_top4, null);
		listView.getRefreshableView().addHeaderView(topView);
		initTopIcons();

		loadingView = LayoutInflater.from(context).inflate(R.layout.index_headerview_loading, null);

		noDataView = LayoutInflater.from(context).inflate(R.layout.index_headerview_nodata, null);
		noNetworkView = LayoutInflater.from(context).inflate(R.layout.index_headerview_nonetwork, null);

		loadingView.setMinimumHeight(desHeight);
		noDataView.setMinimumHeight(desHeight);
		noNetworkView.setMinimumHeight(desHeight);

		// The loading placeholder is shown from the start; the first clearHeaders call removes it.
		listView.getRefreshableView().addHeaderView(loadingView);

		// The employee header is inflated once and reused across reloads, unlike the section
		// headers that handleData re-inflates on every reply.
		employeeView = LayoutInflater.from(context).inflate(R.layout.index_headerview_employee, null);
		employeeTitleText = (TextView) employeeView.findViewById(R.id.tv_title_employee);
		employeeGrid = (HorizontalListView) employeeView.findViewById(R.id.list_employee);
		employeeTitleLayout = employeeView.findViewById(R.id.employee_title_layout);
		employeeMoreView = employeeView.findViewById(R.id.view_more_employee);

		employeeAdapter = new OwnEmployeeGridAdapter(context, employees, true);
		employeeGrid.setAdapter(employeeAdapter);

		cartNumView = (TextView) rootView.findViewById(R.id.cart_num);
		cityView = (TextView) rootView.findViewById(R.id.tv_city);
		// Label fallback: street, then district, then city, then a fixed place-name literal. This
		// copy of the chain alone also treats the text "(null)" as missing.
		String city = LocationHelper.getStreet();
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getDistrict();
		}
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getCity();
		}
		if (city == null || "".equals(city) || "(null)".equals(city))
		{
			city = "永安桥";

		}
		cityView.setText(city);
		String temp_selectedCity = LocationHelper.getCity();
		String temp_nowLocalCity = LocationHelper.getStaticCity();
		// Offers a city switch only when the located city is known, differs from the selected
		// city, the selected city is not the text "(null)", and StoreFlags.showCitySwitchTip is
		// still set.
		if (temp_nowLocalCity != null && !"".equals(temp_nowLocalCity) && !temp_nowLocalCity.equals(temp_selectedCity) && !"(null)".equals(temp_selectedCity) && StoreFlags.showCitySwitchTip)
		{
			// The flag is cleared before the dialog is shown, so the prompt appears at most once
			// while StoreFlags.showCitySwitchTip stays false.
			StoreFlags.showCitySwitchTip = false;
			ConfirmDialog dialog_back_again = new ConfirmDialog(context);
			dialog_back_again.setMessage((CharSequence) ("您选择的城市是" + temp_selectedCity + "，而您当前所在城市是" + temp_nowLocalCity + "，是否切换？"));
			dialog_back_again.setConfirmText("切换城市");
			dialog_back_again.setOnConfirmListener(new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intentFension = new Intent();
					intentFension.setClass(context, SelectLocationActivity.class);
					intentFension.putExtra("from", "NoNetworks");
					intentFension.putExtra("removeZhiXia", "yes");
					// Request code 234 is the city-chooser result that onActivityResult checks
					// before reloading.
					startActivityForResult(intentFension, 234);
					dialog.dismiss();
				}
			});
			dialog_back_again.show();
		}

		titleLayout = rootView.findViewById(R.id.layout_title);
		titleLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

				startActivity(new Intent(context, MessageActivity.class));
			}
		});

		rootView.findViewById(R.id.layout_scan).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, CaptureActivity.class);
				startActivity(intent);
			}
		});

		cityChooseLayout = rootView.findViewById(R.id.ll_city_choose);
		cityChooseLayout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				AnalyticsTracker.onEventNoop(context, "点击更换地址入口量", null);

				Intent intentFension = new Intent();
				intentFension.setClass(context, SelectLocationActivity.class);
				intentFension.putExtra("from", "HomeActivity");
				// Same request code as the switch prompt, so both paths share one result branch in
				// onActivityResult.
				startActivityForResult(intentFension, 234);
			}
		});

		titleBarView = rootView.findViewById(R.id.view_title);

	}

	/**
	 * Fills the icon grid with four built-in services that show before the server list arrives.
	 * The adapter's third argument is true here and false in addServiceHeader.
	 */
	private void initTopIcons()
	{
		GridView gv1 = (GridView) topView.findViewById(R.id.headView_top);

		List<AppServiceList> sl = new ArrayList<AppServiceList>();

		AppServiceList s = new AppServiceList();
		s.setDrawableId(R.drawable.icon_stores_stores);
		s.setServiceName("药店");
		AppServiceList s2 = new AppServiceList();
		s2.setDrawableId(R.drawable.icon_stores_pocketcheck);
		s2.setServiceName("口袋体检");
		AppServiceList s3 = new AppServiceList();
		s3.setDrawableId(R.drawable.icon_stores_diseases);
		s3.setServiceName("常见病症");
		AppServiceList s4 = new AppServiceList();
		s4.setDrawableId(R.drawable.icon_stores_selfcheck);
		s4.setServiceName("自诊");

		sl.add(s);
		sl.add(s2);
		sl.add(s3);
		sl.add(s4);

		gv1.setAdapter(new IndexTopAdapter(context, sl, true));
		gv1.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				LogUtils.w("===========" + position);
				switch (position)
				{
					// The first icon has no action here; positions 1 to 3 each open their own
					// screen.
					case 0:
						break;
					case 1:
						startActivity(new Intent(context, PocketExaminationActivity.class));
						break;
					case 2:
						startActivity(new Intent(context, CommonSymptomActivity.class));
						break;
					case 3:
						startActivity(new Intent(context, SelfDiagnosisDiseaseActivity.class));
						break;
					default:
						break;
				}

			}
		});

	}

	/**
	 * Shows the loading dialog, builds a signed home URL and sends it as a GET. Both callbacks
	 * dismiss the dialog and end the pull-to-refresh state, so neither can stay stuck after a
	 * reload.
	 */
	final void loadHomeData()
	{
		LoadingDialog.showLoading(context);
		String city = LocationHelper.getStreet();
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getDistrict();
		}
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getCity();
		}
		if (city == null || "".equals(city))
		{
			city = "永安桥";
		}
		cityView.setText(city);

		// The request uses the city alone, with a different fallback literal from the label, so
		// the label and the query can name different places.
		city = LocationHelper.getCity();
		if (city == null || "".equals(city))
		{
			city = "北京";
		}

		// Coordinates come from the cached location and are sent as plain decimal strings.
		String lat = Double.toString(LocationHelper.getCachedLocation().getLatitude());
		String log = Double.toString(LocationHelper.getCachedLocation().getLongitude());
		String platformType = "android";
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, getUserId(), city, lat, log, platformType);
		LogUtils.e("=========" + url);
		LogUtils.w("============isPull" + isPull);

		// isPull is read once and cleared here, so only the reload started by that pull skips the
		// loading header; the next call shows it again.
		if (!isPull)
		{
			showLoadingView();
		}
		else
		{
			isPull = false;
		}

		DownloadManager2.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{
				LoadingDialog.dismissLoading();
				listView.onRefreshComplete();
				// A failed request replaces every header with the no-data placeholder.
				showNoData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{

				LoadingDialog.dismissLoading();
				listView.onRefreshComplete();
				// A reply that JsonResponseParser does not accept gets the network placeholder and
				// scrolls to the top, not the no-data view.
				if (JsonResponseParser.isValid(responseInfo.result))
				{
					handleData(responseInfo.result);

					AnalyticsTracker.onEventNoop(YDApplication.appContext, url, responseInfo.result);
				}
				else
				{
					clearHeaders();
					listView.getRefreshableView().addHeaderView(noNetworkView);
					listView.getRefreshableView().setSelection(0);
					listView.getRefreshableView().setSelectionAfterHeaderView();
				}
			}
		});
	}

	/**
	 * Removes every header the fragment may have added, plus the hot-sale footer, and then resets
	 * drugGroups to the single placeholder row. Every content or placeholder change goes through
	 * here first, so headers never pile up across reloads.
	 */
	final void clearHeaders()
	{
		listView.getRefreshableView().removeHeaderView(topView);
		listView.getRefreshableView().removeHeaderView(loadingView);
		listView.getRefreshableView().removeHeaderView(noDataView);
		listView.getRefreshableView().removeHeaderView(noNetworkView);
		listView.getRefreshableView().removeHeaderView(relationAdView);
		listView.getRefreshableView().removeHeaderView(emptyHeaderView);
		listView.getRefreshableView().removeHeaderView(employeeView);
		listView.getRefreshableView().removeHeaderView(extraView);
		listView.getRefreshableView().removeHeaderView(healthToolView);
		listView.getRefreshableView().removeHeaderView(addHealthToolView);
		listView.getRefreshableView().removeHeaderView(operation1View);
		listView.getRefreshableView().removeHeaderView(operation2View);
		listView.getRefreshableView().removeHeaderView(operation3View);
		listView.getRefreshableView().removeHeaderView(storeView);
		listView.getRefreshableView().removeHeaderView(drugClassifyView);
		listView.getRefreshableView().removeHeaderView(moduleView);
		listView.getRefreshableView().removeHeaderView(hotSaleHeaderView);
		listView.getRefreshableView().removeFooterView(hotSaleFooterView);

		drugGroups.clear();
		List<DrugList> temp = new ArrayList<DrugList>();
		DrugList v = new DrugList();
		v.setType("0");
		temp.add(v);
		drugGroups.add(0, temp);
		hotSaleAdapter.notifyDataSetChanged();

	}

	/**
	 * Rebuilds the whole page from one reply. The order of the add calls below sets the order of
	 * the sections on screen: top ads, services, employees, health tools or the add-tool prompt,
	 * modules, drug classes, the three operation areas, nearby stores, then the hot-sale header.
	 */
	private void handleData(String s)
	{
		clearHeaders();

		LogUtils.w("===============handleData");
		StoreHomeData storeHomeData = JsonResponseParser.parse(s, StoreHomeData.class);

		redId = storeHomeData.redInfo.getRedId();
		redUrl = storeHomeData.redInfo.getRedUrl();
		// For example, an amount of 5 turns the base address into base + "?&couponValue=5".
		redUrl += "?&couponValue=" + storeHomeData.redInfo.getRedAmount();

		LogUtils.w("===isRefresh" + isRefresh);

		if (!TextUtils.isEmpty(redId))
		{
			LogUtils.w("红包弹窗");
			// A logged-in user gets the red-packet image on every reply that carries an id. A
			// logged-out user gets it only while the stored "is_gained" flag is false.
			if (isLoggedIn())
			{ // 已登录
				if (!TextUtils.isEmpty(storeHomeData.redInfo.getRedId()))
				{ // 有红包
					downloadRedPacketImage(storeHomeData);
				}
			}
			else
			{ // 未登录
				if (!PrefsUtils.getBoolean2("is_gained", false))
				{
					// 未领取红包
					downloadRedPacketImage(storeHomeData);
					// The flag is stored right after the download starts, whether or not the
					// download succeeds, so a logged-out user is offered the packet at most once.
					PrefsUtils.putBoolean2("is_gained", true);
				}
			}
		}

		if (storeHomeData.showControlInfo != null && "1".equals(storeHomeData.showControlInfo.isShow))
		{
			isShowControl = true;
		}

		if (storeHomeData.homeRelationImgList != null && storeHomeData.homeRelationImgList.size() > 0)
		{
			// An empty or missing ad list adds no ad header at all.
			addTopAdHeader(storeHomeData.homeRelationImgList);
		}

		if (storeHomeData.appServiceList != null && storeHomeData.appServiceList.size() > 0)
		{
			// topView is re-added only here. When a reply has no services, the icon grid stays off
			// the page until a reply includes them.
			addServiceHeader(storeHomeData.appServiceList);
		}

		// The title bar starts fully opaque; the scroll listener below can fade it once
		// isShowControl is set.
		titleBarView.getBackground().setAlpha(255);

		if (storeHomeData.storeEmployeeList != null && storeHomeData.storeEmployeeList.size() > 0)
		{
			addEmployeeHeader(storeHomeData.storeEmployeeList);
		}

		if (storeHomeData.healthToolModelList != null && storeHomeData.healthToolModelList.size() > 0)
		{
			addHealthToolHeader(storeHomeData.healthToolModelList);
		}
		else
		{
			// With no health tools the page shows an add-tool prompt that opens the full tool
			// list. Only this branch reassigns addHealthToolView.
			addHealthToolView = LayoutInflater.from(context).inflate(R.layout.index_headerview_addhealthtool, null);
			addHealthToolView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
					startActivity(new Intent(context, MoreToolListActivity.class));
				}
			});
			listView.getRefreshableView().addHeaderView(addHealthToolView);
		}

		if (storeHomeData.moduleList != null && storeHomeData.moduleList.size() > 0)
		{
			addModuleHeader(storeHomeData.moduleList);
		}

		if (storeHomeData.drugClassifyList != null && storeHomeData.drugClassifyList.size() > 0)
		{
			addDrugClassifyHeader(storeHomeData.drugClassifyList);
		}

		if (storeHomeData.operationAreaList1 != null && !TextUtils.isEmpty(storeHomeData.operationAreaList1.dataId))
		{
			addOperation1Header(storeHomeData.operationAreaList1);
		}

		// The four-slot and five-slot operation areas are added only when exactly four or five
		// items arrive; any other count drops that whole header.
		if (storeHomeData.operationAreaList2 != null && storeHomeData.operationAreaList2.size() == 4)
		{
			addOperation2Header(storeHomeData.operationAreaList2);
		}

		if (storeHomeData.operationAreaList3 != null && storeHomeData.operationAreaList3.size() == 5)
		{
			addOperation3Header(storeHomeData.operationAreaList3);
		}

		if (storeHomeData.storeInfoList != null && storeHomeData.storeInfoList.size() > 0)
		{
			addNearStoreHeader(storeHomeData.storeInfoList);
		}

		drugGroups.clear();
		List<DrugList> temp = new ArrayList<DrugList>();
		DrugList v = new DrugList();
		v.setType("0");
		temp.add(v);
		drugGroups.add(0, temp);
		if (storeHomeData.drugList != null && storeHomeData.drugList.size() > 0)
		{
			drugGroups.remove(0);
			// The placeholder row is dropped and replaced by the groups that ListUtils.splitList
			// makes from the drugs with size argument 2. The hot-sale header and the more-drugs
			// footer appear only in this case.
			drugGroups.addAll(ListUtils.splitList(storeHomeData.drugList, 2));
			hotSaleHeaderView = LayoutInflater.from(context).inflate(R.layout.index_headerview_hotsale, null);
			listView.getRefreshableView().addHeaderView(hotSaleHeaderView);
			hotSaleFooterView = LayoutInflater.from(context).inflate(R.layout.index_footerview_more, null);
			hotSaleFooterView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					startActivity(new Intent(context, MoreDrugListActivity.class));
				}
			});
			listView.getRefreshableView().addFooterView(hotSaleFooterView);
		}
		hotSaleAdapter.notifyDataSetChanged();

		// Both calls move the list back to its first position after the headers change.
		listView.getRefreshableView().setSelection(0);
		listView.getRefreshableView().setSelectionAfterHeaderView();

		listView.getRefreshableView().setOnScrollListener(new OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Only the first two list positions affect the padding and the title-bar alpha.
				if (firstVisibleItem > 1)
				{
					return;
				}

				// Once the first item is partly scrolled off, or a later item is first, topView
				// loses any padding it had.
				if ((view.getChildAt(0) != null && view.getChildAt(0).getTop() < 0) || firstVisibleItem > 0)
				{
					topView.setPadding(0, 0, 0, 0);
				}

				// fade the title bar in while the first header scrolls away
				if (isShowControl && firstVisibleItem == 0 && view.getChildAt(0) != null)
				{
					// Alpha grows with how far the first child has scrolled up. For example, with
					// dim330 resolving to 660 px and the child's top at -330, top is 330 and the
					// ratio is 0.5, so setAlpha gets 127.
					int top = -view.getChildAt(0).getTop();
					LogUtils.w("top:" + top + getResources().getDimension(R.dimen.dim330));
					if (top < 0)
					{
						top = 0;
					}
					int height = (int) getResources().getDimension(R.dimen.dim330);
					double alpha = ((double) top / height);
					titleBarView.getBackground().setAlpha((int) (255 * alpha));
				}
				else if (!isShowControl || firstVisibleItem > 0)
				{
					titleBarView.getBackground().setAlpha(255);
				}
			}
		});

	}

	/**
	 * Adds a header holding a nested ListView of the server's modules; there is no click handling
	 * here.
	 */
	private void addModuleHeader(final List<ModuleList> moduleList)
	{
		moduleView = LayoutInflater.from(context).inflate(R.layout.index_headerview_module, null);
		ListView module = (ListView) moduleView.findViewById(R.id.list_module);
		module.setAdapter(new ModuleAdapter(context, moduleList));
		listView.getRefreshableView().addHeaderView(moduleView);
	}

	private void addDrugClassifyHeader(final List<DrugClassifyList> drugClassifyList)
	{
		drugClassifyView = LayoutInflater.from(context).inflate(R.layout.index_headerview_drugclassify, null);
		GridView gv1 = (GridView) drugClassifyView.findViewById(R.id.gird_hotStore);
		gv1.setAdapter(new IndexDrugClassifyAdapter(context, drugClassifyList));
		gv1.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				// Each tap logs the class name and address, then opens the class detail by id and
				// name.
				AnalyticsTracker.onEventNoop(context, drugClassifyList.get(position).classifyName, drugClassifyList.get(position).classifyUrl);
				ActivityLauncher.openClassDetail(context, drugClassifyList.get(position).classifyId, drugClassifyList.get(position).classifyName);
			}
		});
		listView.getRefreshableView().addHeaderView(drugClassifyView);
	}

	/**
	 * Shows at most three nearby stores and reveals the more link when there are more. It trims
	 * the caller's list in place, so the passed list keeps only its first three entries.
	 */
	private void addNearStoreHeader(final List<NearStoreList> nearStoreList)
	{
		storeView = LayoutInflater.from(context).inflate(R.layout.index_headerview_store, null);

		View pView = storeView.findViewById(R.id.layout_hotStoreParent);
		ListView list_hotStore = (ListView) storeView.findViewById(R.id.list_hotStore);
		View more_hotStore = storeView.findViewById(R.id.more_hotStore);
		more_hotStore.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				startActivity(new Intent(context, NearbyStoreActivity.class));
			}
		});
		TextView more = (TextView) storeView.findViewById(R.id.tv_more_employee);
		TextView title = (TextView) storeView.findViewById(R.id.tv_title_employee_area);
		if (nearStoreList.size() == 0)
		{
			pView.setVisibility(View.GONE);
		}
		else
		{
			if (nearStoreList.size() <= 3)
			{
				pView.setVisibility(View.VISIBLE);
				more_hotStore.setVisibility(View.GONE);
			}
			else
			{
				pView.setVisibility(View.VISIBLE);
				more_hotStore.setVisibility(View.VISIBLE);
				List<NearStoreList> temp = new ArrayList<NearStoreList>();
				// For example, five stores keep indices 0 to 2, and the more link opens
				// NearbyStoreActivity for the full list.
				for (int i = 0; i < 3; i++)
				{
					temp.add(nearStoreList.get(i));
				}
				nearStoreList.clear();
				nearStoreList.addAll(temp);
			}

			list_hotStore.setAdapter(new DrugStoreListAdapter(context, nearStoreList, false));
			list_hotStore.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					// The click reads from the same trimmed list the adapter shows, so positions
					// match what is drawn.
					NearStoreList sto = nearStoreList.get(position);
					ActivityLauncher.openStoreDetail(context, sto.storeId, sto.storeName);
				}
			});
			list_hotStore.setFocusable(false);
		}

		listView.getRefreshableView().addHeaderView(storeView);
	}

	/**
	 * Five-slot operation area. The layout is shown and every slot is bound only for exactly five
	 * items; otherwise the layout is hidden but the header is still added.
	 */
	private void addOperation3Header(final List<OperationInfo> operationAreaList3)
	{
		operation3View = LayoutInflater.from(context).inflate(R.layout.index_headerview_operation3, null);
		View oLayout = operation3View.findViewById(R.id.ll_operation3);
		View oView1 = operation3View.findViewById(R.id.operation3_view1);
		ImageView oImg1 = (ImageView) operation3View.findViewById(R.id.operation3_img1);
		TextView oTitle1 = (TextView) operation3View.findViewById(R.id.operation3_tv_title1);
		TextView oContent1 = (TextView) operation3View.findViewById(R.id.operation3_tv_content1);

		View oView2 = operation3View.findViewById(R.id.operation3_view2);
		ImageView oImg2 = (ImageView) operation3View.findViewById(R.id.operation3_img2);
		TextView oTitle2 = (TextView) operation3View.findViewById(R.id.operation3_tv_title2);
		TextView oContent2 = (TextView) operation3View.findViewById(R.id.operation3_tv_content2);

		View oView3 = operation3View.findViewById(R.id.operation3_view3);
		ImageView oImg3 = (ImageView) operation3View.findViewById(R.id.operation3_img3);
		TextView oTitle3 = (TextView) operation3View.findViewById(R.id.operation3_tv_title3);
		TextView oContent3 = (TextView) operation3View.findViewById(R.id.operation3_tv_content3);

		View oView4 = operation3View.findViewById(R.id.operation3_view4);
		ImageView oImg4 = (ImageView) operation3View.findViewById(R.id.operation3_img4);
		TextView oTitle4 = (TextView) operation3View.findViewById(R.id.operation3_tv_title4);
		TextView oContent4 = (TextView) operation3View.findViewById(R.id.operation3_tv_content4);

		View oView5 = operation3View.findViewById(R.id.operation3_view5);
		ImageView oImg5 = (ImageView) operation3View.findViewById(R.id.operation3_img5);
		TextView oTitle5 = (TextView) operation3View.findViewById(R.id.operation3_tv_title5);
		TextView oContent5 = (TextView) operation3View.findViewById(R.id.operation3_tv_content5);

		if (operationAreaList3 != null && operationAreaList3.size() == 5)
		{
			oLayout.setVisibility(View.VISIBLE);
			bindOperationItem(operationAreaList3.get(0), oView1, oTitle1, oContent1, oImg1, 3);
			bindOperationItem(operationAreaList3.get(1), oView2, oTitle2, oContent2, oImg2, 3);
			bindOperationItem(operationAreaList3.get(2), oView3, oTitle3, oContent3, oImg3, 3);
			bindOperationItem(operationAreaList3.get(3), oView4, oTitle4, oContent4, oImg4, 3);
			bindOperationItem(operationAreaList3.get(4), oView5, oTitle5, oContent5, oImg5, 3);
		}
		else
		{
			oLayout.setVisibility(View.GONE);
		}

		listView.getRefreshableView().addHeaderView(operation3View);
	}

	/**
	 * Four-slot variant of the operation area. It binds each slot with type 2, which loads images
	 * with placeholder drawables.
	 */
	private void addOperation2Header(final List<OperationInfo> operationAreaList2)
	{
		operation2View = LayoutInflater.from(context).inflate(R.layout.index_headerview_operation2, null);
		View oLayout = operation2View.findViewById(R.id.ll_operation2);
		View oView1 = operation2View.findViewById(R.id.operation2_view1);
		ImageView oImg1 = (ImageView) operation2View.findViewById(R.id.operation2_img1);
		TextView oTitle1 = (TextView) operation2View.findViewById(R.id.operation2_tv_title1);
		TextView oContent1 = (TextView) operation2View.findViewById(R.id.operation2_tv_content1);

		View oView2 = operation2View.findViewById(R.id.operation2_view2);
		ImageView oImg2 = (ImageView) operation2View.findViewById(R.id.operation2_img2);
		TextView oTitle2 = (TextView) operation2View.findViewById(R.id.operation2_tv_title2);
		TextView oContent2 = (TextView) operation2View.findViewById(R.id.operation2_tv_content2);

		View oView3 = operation2View.findViewById(R.id.operation2_view3);
		ImageView oImg3 = (ImageView) operation2View.findViewById(R.id.operation2_img3);
		TextView oTitle3 = (TextView) operation2View.findViewById(R.id.operation2_tv_title3);
		TextView oContent3 = (TextView) operation2View.findViewById(R.id.operation2_tv_content3);

		View oView4 = operation2View.findViewById(R.id.operation2_view4);
		ImageView oImg4 = (ImageView) operation2View.findViewById(R.id.operation2_img4);
		TextView oTitle4 = (TextView) operation2View.findViewById(R.id.operation2_tv_title4);
		TextView oContent4 = (TextView) operation2View.findViewById(R.id.operation2_tv_content4);

		if (operationAreaList2 != null && operationAreaList2.size() == 4)
		{
			oLayout.setVisibility(View.VISIBLE);
			bindOperationItem(operationAreaList2.get(0), oView1, oTitle1, oContent1, oImg1, 2);
			bindOperationItem(operationAreaList2.get(1), oView2, oTitle2, oContent2, oImg2, 2);
			bindOperationItem(operationAreaList2.get(2), oView3, oTitle3, oContent3, oImg3, 2);
			bindOperationItem(operationAreaList2.get(3), oView4, oTitle4, oContent4, oImg4, 2);
		}
		else
		{
			oLayout.setVisibility(View.GONE);
		}

		listView.getRefreshableView().addHeaderView(operation2View);
	}

	private void addOperation1Header(final OperationInfo operationAreaList1)
	{
		operation1View = LayoutInflater.from(context).inflate(R.layout.index_headerview_operation1, null);
		View oLayout = operation1View.findViewById(R.id.ll_operation1);
		View oView1 = operation1View.findViewById(R.id.operation1_view1);
		ImageView oImg1 = (ImageView) operation1View.findViewById(R.id.operation1_img1);
		TextView oTitle1 = (TextView) operation1View.findViewById(R.id.operation1_tv_title1);
		TextView oContent1 = (TextView) operation1View.findViewById(R.id.operation1_tv_content1);

		// Only a non-empty dataUrl sets the layout visible; otherwise its visibility stays as the
		// layout file defines it.
		if (operationAreaList1 != null && !operationAreaList1.dataUrl.equals(""))
		{
			oLayout.setVisibility(View.VISIBLE);
			bindOperationItem(operationAreaList1, oView1, oTitle1, oContent1, oImg1, 1);
		}

		listView.getRefreshableView().addHeaderView(operation1View);
	}

	/**
	 * Fills one operation slot: title colour, title, intro, image and a click that opens dataUrl
	 * in the web screen. type picks the image loader call, and only type 2 passes the loading and
	 * default drawables.
	 */
	public void bindOperationItem(final OperationInfo operationInfo, View oView1, TextView oTitle1, TextView oContent1, ImageView oImg1, final int type)
	{
		if (operationInfo.dataColor != null)
		{
			try
			{
				// The colour is accepted with or without a leading '#'; for example "FF0000"
				// becomes "#FF0000". A parse failure is caught and the title keeps its existing
				// colour.
				if (operationInfo.dataColor.startsWith("#"))
				{
					oTitle1.setTextColor(Color.parseColor(operationInfo.dataColor));
				}
				else
				{
					oTitle1.setTextColor(Color.parseColor("#" + operationInfo.dataColor));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		oTitle1.setText(operationInfo.dataTitle);
		oContent1.setText(operationInfo.dataIntro);
		switch (type)
		{
			case 1:
				ImageLoaderUtil.displayImageNoScale(context, oImg1, operationInfo.dataPic);
				break;
			case 2:
				ImageLoaderUtil.displayImageWithIds(context, oImg1, operationInfo.dataPic, R.drawable.icon_imgloading, R.drawable.icon_imgloaded_default);
				break;
			case 3:
				ImageLoaderUtil.displayImageNoScale(context, oImg1, operationInfo.dataPic);
				break;

			default:
				ImageLoaderUtil.displayImageNoScale(context, oImg1, operationInfo.dataPic);
				break;
		}

		oView1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				ActivityLauncher.openWebNoShare(context, operationInfo.dataTitle, operationInfo.dataUrl);

			}
		});
	}

	/**
	 * Health-tool header: a row tap opens that tool's address, and the title opens the full tool
	 * list.
	 */
	private void addHealthToolHeader(final List<HealthToolModelList> healthToolModelList)
	{
		healthToolView = LayoutInflater.from(context).inflate(R.layout.index_headerview_healthtool, null);

		View titleLayoutView = healthToolView.findViewById(R.id.healthtool_title_layout);
		ListView toolListView = (ListView) healthToolView.findViewById(R.id.list_healthtool);
		toolListView.setAdapter(new HealthToolAdapter(context, healthToolModelList));
		toolListView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				ActivityLauncher.openWebNoShare(context, healthToolModelList.get(position).className, healthToolModelList.get(position).classUrl);
			}
		});

		titleLayoutView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(context, MoreToolListActivity.class));
			}
		});

		listView.getRefreshableView().addHeaderView(healthToolView);
	}

	/**
	 * More than four employees shows the more link and makes the title open the full list. Four or
	 * fewer hides the link and removes the title's click listener.
	 */
	private void addEmployeeHeader(final List<StoreEmployeeList> esList)
	{
		if (esList.size() > 4)
		{
			employeeTitleLayout.setVisibility(View.VISIBLE);
			employeeMoreView.setVisibility(View.VISIBLE);
			employeeTitleLayout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					// The shared employees list is passed whole as a Serializable extra, so it
					// holds the data refilled below by the time the title is tapped.
					intent.putExtra("employees", (Serializable) employees);
					intent.setClass(context, MoreEmployeeListActivity.class);
					startActivity(intent);
				}
			});
		}
		else
		{
			employeeTitleLayout.setOnClickListener(null);
			employeeMoreView.setVisibility(View.GONE);
		}

		employees.clear();
		employees.addAll(esList);
		employeeAdapter.notifyDataSetChanged();
		employeeGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				// Position indexes the shared employees list, which the adapter also draws, so
				// taps match what is shown.
				StoreEmployeeList employee = employees.get(position);

				// The employee's page, by the employee uid.
				ActivityLauncher.openEmployeeDetail(context, employee.uid, "0");
			}
		});

		listView.getRefreshableView().addHeaderView(employeeView);

	}

	/**
	 * Ad carousel that auto-scrolls every 4000 ms. The page indicator is attached only when there
	 * is more than one image.
	 */
	private void addTopAdHeader(final List<HomeRelationImgList> homeRelationImgList)
	{
		relationAdView = LayoutInflater.from(context).inflate(R.layout.index_headerview_toprelationad, null);

		AutoScrollViewPager imgPager = (AutoScrollViewPager) relationAdView.findViewById(R.id.imgPager);
		CirclePageIndicator indicator = (CirclePageIndicator) relationAdView.findViewById(R.id.indicator);
		imgPager.setInterval(4000L);
		imgPager.setAdapter(new IndexTopAdPagerAdapter((Activity) context, homeRelationImgList));
		if (homeRelationImgList.size() > 1)
		{
			indicator.setViewPager(imgPager, 0);
		}
		imgPager.startAutoScroll();
		listView.getRefreshableView().addHeaderView(relationAdView);
	}

	private void addServiceHeader(final List<AppServiceList> appServiceList)
	{
		boolean hasServiceType7 = hasServiceType7(appServiceList);
		// Stores whether any service has type "7" so it can be read from preferences later.
		PrefsUtils.putBoolean2("has_service_type_7", hasServiceType7);
		GridView gv1 = (GridView) topView.findViewById(R.id.headView_top);
		gv1.setAdapter(new IndexTopAdapter(context, appServiceList, false));
		gv1.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				String name = appServiceList.get(position).serviceName;
				AnalyticsTracker.onEventNoop(context, name, null);

				String serviceType = appServiceList.get(position).serviceType;
				String dataUrl = appServiceList.get(position).dataUrl;
				// Every server service opens its dataUrl in the web screen, titled with its name,
				// whatever its type.
				ActivityLauncher.openWebNoShare(context, name, dataUrl);
			}
		});

		listView.getRefreshableView().addHeaderView(topView);
	}

	private void downloadRedPacketImage(StoreHomeData storeHomeData)
	{
		final String imgPic = storeHomeData.redInfo.getRedPic();
		LogUtils.w("imgPic:" + imgPic);
		if (!TextUtils.isEmpty(imgPic))
		{
			// The image is always written to the same file name in the image cache, and any
			// earlier copy is deleted first so the dialog never shows a stale picture.
			final String targetPath = StorageUtils.getImageCacheDir() + File.separator + "hongbao.jpg";
			File file = new File(targetPath);
			if (file.exists() && file.isFile())
			{
				file.delete();
			}
			DownloadManager2.getHttpUtils().download(imgPic, targetPath, true, new RequestCallBack<File>()
			{
				@Override
				public void onStart()
				{
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo)
				{
					// The stored path is what showRedPacketDialog reads back, so it has to be
					// written before the dialog is built.
					PrefsUtils.putString2("hongbao_img_bg", targetPath);
					showRedPacketDialog(storeHomeData);
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					ToastUtils.show(msg);
				}
			});
		}
	}

	/**
	 * Dialog whose background is the downloaded image read back from preferences. It cannot be
	 * closed by touching outside; only the close button or the get button dismisses it.
	 */
	private void showRedPacketDialog(StoreHomeData storeHomeData)
	{
		final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.store_hongbao_dialog);
		dialog.setCanceledOnTouchOutside(false);

		RelativeLayout hongbao_dialog_layout = (RelativeLayout) dialog.findViewById(R.id.hongbao_dialog_layout);
		hongbao_dialog_layout.setBackgroundDrawable(BitmapDrawable.createFromPath(PrefsUtils.getString2("hongbao_img_bg")));

		Button dialog_close_btn = (Button) dialog.findViewById(R.id.btn_close);
		dialog_close_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		Button get_hongbao_btn = (Button) dialog.findViewById(R.id.btn_get_hongbao);
		get_hongbao_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, CommonWebActivity.class);
				intent.putExtra("title", "红包");
				// The address comes from the redUrl field that handleData last set, not from the
				// data passed into this method.
				intent.putExtra("url", redUrl);
				startActivity(intent);

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Fetches red-packet data for the stored user id and redId, parses the reply as StoreHomeData
	 * and hands it to downloadRedPacketImage; a rejected reply shows a toast instead.
	 */
	private void requestRedPacketInfo()
	{
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, PrefsUtils.getString2("pref_user_userid"), redId);
		LogUtils.w("url: " + url);
		httpHandler = DownloadManager2.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtils.w("result:" + responseInfo.result);
				if (JsonResponseParser.isValid(responseInfo.result))
				{
					StoreHomeData sData = JsonResponseParser.parse(responseInfo.result, StoreHomeData.class);
					downloadRedPacketImage(sData);
				}
				else
				{
					ToastUtils.show("服务异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ToastUtils.show(msg);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LogUtils.w("main_page===onResume");
		// Each resume sends the drug-list request, refreshes the place label and redraws the badge
		// on cartNumView.
		requestDrugList();
		String city = LocationHelper.getStreet();
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getDistrict();
		}
		if (city == null || "".equals(city))
		{
			city = LocationHelper.getCity();
		}
		if (city == null || "".equals(city))
		{
			city = "永安桥";
		}
		cityView.setText(city);

		RedCircleManager.getInstance().showBadge(cartNumView);

	}

	/**
	 * Builds the drug-list query for page 1 with 20 items per page, with empty coordinates and
	 * keyword, and sends it through sendRequest.
	 */
	private void requestDrugList()
	{
		String latitude = "";
		String longtitude = "";
		String pageNo = "1";
		String pageSize = "20";
		String keyword = "";
		String url = ApiUrls.buildSignedUrl(ApiUrls.drugListUrl, latitude, longtitude, "", keyword, "0", "", pageNo, pageSize);

		LogUtils.e("=========" + url);

		sendRequest(url, new Response.Listener<String>()
		{
			public void onResponse(String response)
			{
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtils.w("===============onActivityResult");
		// The city chooser result reloads only when a non-empty chosen
		// city differs from the previous one. It then saves the choice and resets the scroll
		// position kept in MainActivity so the reload starts at the top.
		if (234 == requestCode && resultCode == Activity.RESULT_OK)
		{
			LogUtils.e("===" + LocationHelper.getTempCity() + "==" + LocationHelper.getStreet());
			if (LocationHelper.getTempCity() != null && !"".equals(LocationHelper.getTempCity()) && !LocationHelper.getTempCity().equals(LocationHelper.getCity()))
			{
				// 切换地址点击量
				AnalyticsTracker.onEventNoop(context, "切换地址点击量", LocationHelper.getCity() + "+" + LocationHelper.getTempCity());
				LocationHelper.commitTempLocation();
				((MainActivity) context).listPosition = 0;
				((MainActivity) context).listTop = 0;
				isPull = false;
				showLoadingView();
				loadHomeData();

			}
		}

		// Request code 428 reloads from the top whenever the result is OK, without any city check.
		if (resultCode == Activity.RESULT_OK && requestCode == 428)
		{
			((MainActivity) context).listPosition = 0;
			((MainActivity) context).listTop = 0;
			isPull = false;
			showLoadingView();
			loadHomeData();
		}

		if (resultCode == Activity.RESULT_OK && requestCode == 69)
		{
			// The returned position indexes the employees list. Choosing yourself gives a toast
			// instead of a chat.
			int position = data.getIntExtra("position", -1);
			String ownuid = PrefsUtils.getString2("pref_user_userid");
			PrefsUtils.getString2("pref_usertype");
			if (ownuid.equals(employees.get(position).uid))
			{
				ToastUtils.showShort("自己不能和自己聊天");
			}
			else
			{
				new ChatCallback(this, position).run();
			}
		}
		// After the branch that logs a login success, the packet is marked as gained, red-packet
		// info is requested again, and the page reloads from the top.
		if (resultCode == Activity.RESULT_OK && requestCode == 32)
		{
			LogUtils.w("登录成功");

			PrefsUtils.putBoolean2("is_gained", true);
			requestRedPacketInfo();
			((MainActivity) context).listPosition = 0;
			((MainActivity) context).listTop = 0;
			isPull = false;
			showLoadingView();
			loadHomeData();
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 2002)
		{
			LogUtils.w("绑定成功");
			// Logs the binding-success event with the current redUrl.
			AnalyticsTracker.onEventNoop(YDApplication.appContext, "掌上药店红包领取", redUrl);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the first visible position and that row's top offset in MainActivity; the reload
	 * branches in onActivityResult set both back to zero.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		((MainActivity) context).listPosition = listView.getRefreshableView().getFirstVisiblePosition();

		View firstVisibleView = listView.getRefreshableView().getChildAt(0);
		((MainActivity) context).listTop = firstVisibleView == null ? 0 : firstVisibleView.getTop();
	}

	/**
	 * Returns true at the first service whose type is "7". An empty list returns false.
	 */
	private boolean hasServiceType7(List<AppServiceList> appServiceList)
	{
		for (AppServiceList appServiceList2 : appServiceList)
		{
			if (appServiceList2.serviceType.equals("7"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the status bar height from the window's visible frame. If that reports 0 it falls back
	 * to the framework dimension, and if the lookup fails it still returns 0.
	 */
	public static int getStatusBarHeight(Activity innerActivity)
	{
		Rect rect = new Rect();
		innerActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		if (statusBarHeight == 0)
		{
			try
			{
				// fall back to the framework's status_bar_height dimension
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = innerActivity.getResources().getDimensionPixelSize(x);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Swaps all headers for the loading placeholder; initViews gave it a minimum height so it
	 * fills the screen.
	 */
	@Override
	protected void showLoadingView()
	{
		clearHeaders();
		listView.getRefreshableView().addHeaderView(loadingView);
	}

	@Override
	public void showNetworkError(OnClickListener listener)
	{
		clearHeaders();
		listView.getRefreshableView().addHeaderView(noNetworkView);
		// The retry layout is shown and given the listener only if the placeholder layout contains
		// it.
		View errorAndLoadingLayout = noNetworkView.findViewById(R.id.pubblico_error_and_loading_layout);

		if (errorAndLoadingLayout != null)
		{
			errorAndLoadingLayout.setVisibility(View.VISIBLE);
			errorAndLoadingLayout.setOnClickListener(listener);
		}
	}

	@Override
	public void showNoData()
	{
		clearHeaders();
		listView.getRefreshableView().addHeaderView(noDataView);
	}

	/** Sends a GET and hands the reply's text to the listener. */
	private void sendRequest(String url, final Response.Listener<String> listener)
	{
		DownloadManager2.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				listener.onResponse(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// A failure is only logged, so the listener never runs for a failed request.
				LogUtils.w(msg);
			}
		});
	}

	/** The chat with the employee at position: the employee is kept as a contact and the chat opens. */
	static class ChatCallback
	{
		/**
		 * Needs a fragment whose employees list still has an entry at position when run is called.
		 */
		final HomeFragmentOld fragment;
		final int position;

		ChatCallback(HomeFragmentOld fragment, int position)
		{
			this.fragment = fragment;
			this.position = position;
		}

		void run()
		{
			StoreEmployeeList employee = fragment.employees.get(position);
			// The contact pairs the employee's id as cid with the current user's id as uid, and
			// stamps the current time in milliseconds as its last time.
			IUser user = new IUser();
			user.setAvatar(employee.avatar);
			user.setUsername(employee.userName);
			user.setPhone(employee.cellPhone);
			user.setCid(employee.uid);
			user.setUid(PrefsUtils.getString2("pref_user_userid"));
			user.setUsertype(employee.subscriberType);
			user.setLasttime(String.valueOf(System.currentTimeMillis()));
			user.setStoreid(employee.storeId);
			user.setStorename(employee.storeName);
			// The contact is saved before the chat opens, and the chat screen receives the
			// contact's cid and user name as extras.
			MessageDb.getInstance().saveUser(user);
			fragment.startActivity(new Intent(fragment.context, ChatActivityEmployee.class)
					.putExtra("cid", user.getCid()).putExtra("cName", user.getUsername()));
		}
	}

}
