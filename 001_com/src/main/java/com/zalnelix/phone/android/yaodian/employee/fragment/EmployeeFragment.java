/*
 * Builds a health consultation home screen as a pull-to-refresh list whose header views all come
 * from one JSON response. loadData requests a signed URL. When the response is accepted it is
 * cached under that URL and rendered; on a network error the cached copy is rendered if one
 * exists, otherwise a retry action is shown. renderPage first removes the previous headers, then
 * walks the server's config entries in order and adds one header per shown section, so the header
 * order follows the config order. Employees form the list body, held in the shared employees list
 * that the adapter, the row click handler and onActivityResult all index into.
 */
package com.zalnelix.phone.android.yaodian.employee.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.employee.activity.DepartmentSectionActivity;
import com.zalnelix.phone.android.yaodian.employee.activity.HealthClassListActivity;
import com.zalnelix.phone.android.yaodian.employee.activity.HotInquiryListActivity;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexClassAdapter;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexClassifyAdapter;
import com.zalnelix.phone.android.yaodian.employee.adapter.HealthIndexTopPagerAdapter;
import com.zalnelix.phone.android.yaodian.employee.entity.Banner;
import com.zalnelix.phone.android.yaodian.employee.entity.ChemistSection;
import com.zalnelix.phone.android.yaodian.employee.entity.ConfigInfo;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClass;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthIndexData;
import com.zalnelix.phone.android.yaodian.employee.entity.Inquiry;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoginChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.SearchEmployeeActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmployeeFragment extends BaseFragment{
	private Context mContext;
	private View rootView;
	private PullToRefreshListView listView;
	private MoreEmployeeNewAdapter employeeAdapter;
	/**
	 * Set to this in onCreate and used by the inquiry "more" listener to start an activity whose
	 * result comes back to onActivityResult with request code 1000.
	 */
	private EmployeeFragment fragment;
	private HealthIndexData healthIndexData;
	/**
	 * Header views from the last render, kept so clearHeaders can detach them before the next
	 * render adds fresh ones.
	 */
	private View sectionHeader,bannerHeader, inquiryHeader,classHeader,employeeHeader;
	/**
	 * View count label of the first inquiry, updated both by updateInquiryNum and by the count
	 * returned from the hot inquiry list under request code 1000.
	 */
	private TextView inquiryNumText;
	/**
	 * Signed URL of the latest index request; it is also the key used to save and read the cached
	 * response.
	 */
	private String employeeUrl;
	/**
	 * Backing list of the employee adapter. Until a storeEmployeeList section is rendered it holds
	 * one empty placeholder entry.
	 */
	private List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity. It is later cast to MainActivity for the paging counters and to
		// Activity for the banner adapter.
		mContext = getActivity();
		fragment = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_employee, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views must exist before loadData runs, because its callbacks call onRefreshComplete
		// and renderPage on listView.
		initViews();
		loadData();
	}
	
	private void initViews() {
		rootView.findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchEmployeeActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		listView.getRefreshableView().setDividerHeight(0);
		// Only a pull from the top triggers a refresh; the pull-up callback below is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				((MainActivity) mContext).pageIndex = 0;
				((MainActivity) mContext).pageOffset = 0;
				// Resets the paging counters kept on MainActivity before reloading, so the host
				// activity must be a MainActivity.
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		// The adapter starts with one empty placeholder entry, the same state that clearHeaders
		// restores on each render.
		employees.clear();
		StoreEmployeeList storeEmployeeList = new StoreEmployeeList();
		employees.add(0, storeEmployeeList);
		employeeAdapter = new MoreEmployeeNewAdapter(mContext, employees);
		listView.setAdapter(employeeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions count the header views, so the header count is subtracted to
				// index into employees; for example, with three headers, position 3 maps to
				// employees.get(0).
				AnalyticsTracker.onEventNoop(mContext, "健康咨询推荐药师点击量+药师主页", employees.get(position - listView.getRefreshableView().getHeaderViewsCount()).getUserName());
				ActivityLauncher.openEmployeeDetail(mContext, employees.get(position - listView.getRefreshableView().getHeaderViewsCount()).uid, "0");
			}
		});
	}
	
	private void loadData() {
		// The URL is rebuilt on each load, so the cache key always matches the URL just requested.
		employeeUrl = ApiUrls.buildSignedUrl(ApiUrls.healthIndexUrl);
		LogUtils.e("========="+employeeUrl);
		showLoading();
		HttpClient2.get2(employeeUrl, new HttpCallback() {
			
			@Override
			public void onSuccess(String msg) {
				// Stops the refresh indicator on every success callback, whether or not the body
				// is usable.
				listView.onRefreshComplete();
				if (msg == null) {
					showError();
				} else {
					// Only a response that JsonResponseParser accepts is cached, so the error path
					// falls back to the last good page rather than an error body.
					if (JsonResponseParser.isSuccess(msg)) {
						(new FileCache()).saveToCache(employeeUrl, msg);
						renderPage(msg);
					} else {
						showError();
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				// Network failure: the last cached response for the same URL is rendered if one
				// exists.
				String cache = (new FileCache()).readFromCache(employeeUrl);
				if (cache != null) {
					renderPage(cache);
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					});
				} else {
					// With no cache, the retry action shows the loading state and reruns the whole
					// load.
					showRetry(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showLoading();
							loadData();
						}
					});
					listView.onRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Detaches every header from a previous render and resets employees to the single placeholder,
	 * so renderPage can run on each refresh without stacking duplicate headers or stale rows.
	 */
	private void clearHeaders() {
		listView.getRefreshableView().removeHeaderView(sectionHeader);
		listView.getRefreshableView().removeHeaderView(bannerHeader);
		listView.getRefreshableView().removeHeaderView(inquiryHeader);
		listView.getRefreshableView().removeHeaderView(classHeader);
		listView.getRefreshableView().removeHeaderView(employeeHeader);
		employees.clear();
		StoreEmployeeList storeEmployeeList = new StoreEmployeeList();
		employees.add(0, storeEmployeeList);
		employeeAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Called from both the network path and the cache path. Only config entries whose isShow is
	 * "1" are passed on, in list order; for example, a config of inquiryList followed by
	 * bannerList puts the inquiry header above the banner.
	 */
	private void renderPage(String response) {
		hideLoading();
		clearHeaders();
		healthIndexData = JsonResponseParser.parse(response, HealthIndexData.class);
		if(healthIndexData.config!=null&&healthIndexData.config.size()>0){
			for(int i =0;i<healthIndexData.config.size();i++){
				ConfigInfo configInfo = healthIndexData.config.get(i);
				if("1".equals(configInfo.isShow)){
					addConfigItem(configInfo);
				}
			}
		}
	}
	
	/**
	 * Dispatches on configKey, and configValue supplies the header title for the sections that
	 * show one. Unknown keys, and data lists that are null or empty, add nothing.
	 */
	private void addConfigItem(ConfigInfo configInfo){
		switch (configInfo.configKey) {
		case "bannerList":
			if(healthIndexData.bannerList!=null&&healthIndexData.bannerList.size()>0){
				addBannerHeader(healthIndexData.bannerList);
			}
			break;
		case "chemistSectionsList":
			if(healthIndexData.chemistSectionsList!=null&&healthIndexData.chemistSectionsList.size()>0){
				// At most eight sections are shown; for example, twelve returned sections give
				// subList(0, 8), a view of the first eight.
				if(healthIndexData.chemistSectionsList.size()>8){
					addSectionHeader(healthIndexData.chemistSectionsList.subList(0, 8),configInfo.configValue);
				}else{
					addSectionHeader(healthIndexData.chemistSectionsList,configInfo.configValue);
				}
			}
			break;
		case "inquiryList":
			if(healthIndexData.inquiryList!=null&&healthIndexData.inquiryList.size()>0){
				addInquiryHeader(healthIndexData.inquiryList,configInfo.configValue);
			}
			break;
		case "healthClassList":
			if(healthIndexData.healthClassList!=null&&healthIndexData.healthClassList.size()>0){
				addClassHeader(healthIndexData.healthClassList,configInfo.configValue);
			}
			break;
			// Unlike the other sections, employees become the list rows rather than a header. Only
			// a title header is added, and its click opens the full employee list.
			case "storeEmployeeList":
				if(healthIndexData.storeEmployeeList!=null&&healthIndexData.storeEmployeeList.size()>0){
					LogUtils.e("=====yyyyyy");
					employeeHeader = LayoutInflater.from(mContext).inflate(R.layout.health_index_headerview_employee_title, null);
					listView.getRefreshableView().addHeaderView(employeeHeader);
					employeeHeader.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AnalyticsTracker.onEventNoop(mContext, "健康咨询推荐药师点击量+更多按钮", "");
							Intent intent = new Intent(mContext, MoreEmployeeListActivity.class);
							mContext.startActivity(intent);
						}
					});
					// The placeholder is replaced by the server's employees, and the adapter is
					// then notified to redraw the rows.
					employees.remove(0);
					employees.clear();
					employees.addAll(healthIndexData.storeEmployeeList);
					employeeAdapter.notifyDataSetChanged();
				}
				break;
		default:
			break;
		}
	}
	
	/**
	 * The pager auto-scrolls every 4000 ms. The page indicator is bound only when there are two or
	 * more banners.
	 */
	private void addBannerHeader(final List<Banner> bannerList){
			bannerHeader = LayoutInflater.from(mContext).inflate(R.layout.index_headerview_toprelationad, null);
			final AutoScrollViewPager pager = (AutoScrollViewPager) bannerHeader.findViewById(R.id.imgPager);
			CirclePageIndicator indicator = (CirclePageIndicator) bannerHeader.findViewById(R.id.indicator);
			pager.setInterval(4000);
			pager.setAdapter(new HealthIndexTopPagerAdapter((Activity) mContext, bannerList));
			if (bannerList.size() > 1) {
				indicator.setViewPager(pager, 0);
			}
			pager.startAutoScroll();
			listView.getRefreshableView().addHeaderView(bannerHeader);
			
	}
	
	/**
	 * Grid of up to eight sections. Tapping one opens MoreEmployeeListActivity with the section
	 * name as the departmentName extra, and the title row opens DepartmentSectionActivity.
	 */
	private void addSectionHeader(final List<ChemistSection> chemistSections,String tilte){
		sectionHeader = LayoutInflater.from(mContext).inflate(R.layout.health_index_headerview_top4, null);
		GridView headViewTop8 = (GridView) sectionHeader.findViewById(R.id.headView_top);
		TextView topTextView = (TextView) sectionHeader.findViewById(R.id.tv_title_top8);
		topTextView.setText(tilte);
		headViewTop8.setAdapter(new HealthIndexClassifyAdapter(mContext, chemistSections, false));
		headViewTop8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询科室找药师点击量", chemistSections.get(position).sectionsName);
				Intent intent = new Intent(mContext, MoreEmployeeListActivity.class);
				intent.putExtra("departmentName", chemistSections.get(position).sectionsName);
				mContext.startActivity(intent);
			}
		});
		listView.getRefreshableView().addHeaderView(sectionHeader);
		sectionHeader.findViewById(R.id.top8_title_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询科室找药师点击量+更多按钮", "");
				Intent intent = new Intent(mContext, DepartmentSectionActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Only the first inquiry of the list is shown. Tapping it bumps the view count and opens the
	 * inquiry page; the title row starts the hot inquiry list for request code 1000.
	 */
	private void addInquiryHeader(final List<Inquiry> iniquiryList,String title){
		inquiryHeader = LayoutInflater.from(mContext).inflate(R.layout.index_headerview_inquiry, null);
		TextView inquiryTitle = (TextView) inquiryHeader.findViewById(R.id.tv_title_inquiry);
		inquiryTitle.setText(title);
		ImageView inquiryImg =  (ImageView)inquiryHeader.findViewById(R.id.img_inquiry);
		View imageParentTextView =  inquiryHeader.findViewById(R.id.image_parent);
		TextView inquiryContentTextView = (TextView)inquiryHeader.findViewById(R.id.tv_inquiry);
		TextView inquiryNameTextView = (TextView)inquiryHeader.findViewById(R.id.tv_inquiry_name);
		inquiryNumText = (TextView)inquiryHeader.findViewById(R.id.tv_inquiry_num);
		ImageLoaderUtil.displayImageNoScale(mContext, (View) inquiryImg, iniquiryList.get(0).imageUrl);
		inquiryContentTextView.setText(iniquiryList.get(0).title);
		inquiryNameTextView.setText(iniquiryList.get(0).realname);
		inquiryNumText.setText(iniquiryList.get(0).scanNum);
		listView.getRefreshableView().addHeaderView(inquiryHeader);
		imageParentTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询热门健康问答点击量", iniquiryList.get(0).title);
				// The next count is derived from the label text; for example, a label of "41"
				// sends 42 to updateInquiryNum.
				int num = Integer.parseInt(inquiryNumText.getText().toString())+1;
				updateInquiryNum(iniquiryList.get(0).inquiryId, num);
				ActivityLauncher.openWebNoShare(mContext, iniquiryList.get(0).title, ApiUrls.buildSignedUrl(iniquiryList.get(0).url));
			}
		});
		inquiryHeader.findViewById(R.id.inquiry_title_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询热门健康问答点击量+更多按钮", "");
				Intent intent = new Intent(mContext, HotInquiryListActivity.class);
				fragment.startActivityForResult(intent, 1000);
			}
		});
	}
	
	/**
	 * Grid of health classes. Each tap opens the class's signed URL through
	 * ActivityLauncher.openWebNoShare, and the title row opens HealthClassListActivity.
	 */
	private void addClassHeader(final List<HealthClass> healthClasss,String title){
		classHeader = LayoutInflater.from(mContext).inflate(R.layout.health_index_headerview_class, null);
		TextView classTitle = (TextView) classHeader.findViewById(R.id.tv_title_class);
		classTitle.setText(title);
		GridView classGrid = (GridView)classHeader.findViewById(R.id.headView_class);
		classGrid.setAdapter(new HealthIndexClassAdapter(mContext, healthClasss));
		classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询掌药大讲堂点击量", healthClasss.get(position).title);
				ActivityLauncher.openWebNoShare(mContext, healthClasss.get(position).title, ApiUrls.buildSignedUrl(healthClasss.get(position).url));
			}
		});
		listView.getRefreshableView().addHeaderView(classHeader);
		classHeader.findViewById(R.id.class_title_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(mContext, "健康咨询掌药大讲堂点击量+更多按钮", "");
				Intent intent = new Intent(mContext, HealthClassListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Reports an inquiry view to the server. The label shows the new count only after a successful
	 * response, one second later; a failure is only logged, so the label keeps the old count.
	 */
	private void updateInquiryNum(String inquiryId, final int num) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.updateInquiryScanUrl, inquiryId);
		LogUtils.e("====url:"+url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String msg) {
				hideLoading();
				if (JsonResponseParser.isSuccess(msg)) {
					inquiryNumText.postDelayed(new Runnable() {
						@Override
						public void run() {
							inquiryNumText.setText(num+"");
						}
					}, 1000);
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}
	
	/**
	 * Acts only on RESULT_OK. Request code 70 saves a tapped employee as a chat contact, and
	 * request code 1000 copies a returned view count into the inquiry label.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 70) {
				// The employee index is read from preferences rather than from the intent.
				int position = Integer.parseInt(PrefsUtils
						.getString2("pref_data_position"));
				String myuid = PrefsUtils.getString2("pref_user_userid");
				PrefsUtils.getString2("pref_usertype");
				// Comparing ids keeps the user from saving themselves as a contact; a toast is
				// shown instead.
				if (myuid.equals(employees.get(position).uid)) {
					ToastUtils.show("自己不能和自己聊天");
				}  else {
					// Without a login the save is abandoned here, after LoginChecker has had its
					// chance to react.
					if (!LoginChecker.checkLogin(mContext)) {
						return;
					}
					// The contact is built from the employee's fields: cid is the employee, uid is
					// the current user, and lasttime is the current time in milliseconds.
					IUser user = new IUser();
					user.setAvatar(employees.get(position).avatar);
					user.setUsername(employees.get(position).userName);
					user.setPhone(employees.get(position).cellPhone);
					user.setCid(employees.get(position).uid);
					user.setUid(PrefsUtils.getString2("pref_user_userid"));
					user.setUsertype(employees.get(position).subscriberType);
					user.setFans(employees.get(position).fansNum);
					user.setRank(employees.get(position).userRank);
					user.setService(employees.get(position).serviceNum);
					user.setSignature(employees.get(position).signature);
					user.setIsweixin(0);
					user.setLasttime(String.valueOf(System.currentTimeMillis()));
					user.setLat(employees.get(position).lat);
					user.setLng(employees.get(position).lng);
					user.setStoreid(employees.get(position).storeId);
					user.setStorename(employees.get(position).storeName);
					MessageManager.getInstance().saveUser(user);
				}
			}
			if (requestCode == 1000) {
				String num = data.getStringExtra("num");
				LogUtils.w("num===:" + num);
				// An empty or missing count leaves the label unchanged.
				if (StringUtils.isNotEmpty(num)) {
					inquiryNumText.setText(num);
				}
			}
		}
	}
}
