/*
 * Shows a paged list of drugs found by keyword or by category, served either from the general drug
 * endpoint or, when a store id is passed in, from that store's endpoint. Three drop-down panels
 * share one frame above the list: categories, sort orders and drug-type checkboxes. Each choice
 * writes shared fields (classifyId, className, sortType, selectedTypeIds) and calls loadDrugList,
 * which restarts at offset 0 and rebuilds both panel adapters from the response. Pulling up calls
 * loadMore, which appends the next page of 20. Type checkboxes edit a pending map that only the OK
 * button copies into the applied filter.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDrugResultListActivityNew extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Backing list held by drugAdapter; loadDrugList replaces its contents and loadMore appends to
	 * it, each followed by notifyDataSetChanged so the adapter sees the same list object.
	 */
	private List<DrugList> drugList = new ArrayList<DrugList>();
	private View selectTitle;
	private TextView selectText;
	private FrameLayout filterFrame;
	private RelativeLayout okButton;
	private LinearLayout blackArea;
	private LinearLayout allCaseTitle, rankTitle;
	private TextView allCaseText, rankText;
	private ImageView allCaseArrow, rankArrow, selectArrow;
	private LinearLayout allCaseList, rankLayout, selectLayout;
	private ListView rankListView, allCaseListView;
	/**
	 * Applied type filter, keys 0 to 4 matching checkboxes cb0 to cb4; it restores the checkboxes
	 * each time the type panel opens.
	 */
	private Map<Integer, Boolean> selectedTypeStates = new HashMap<Integer, Boolean>();
	/**
	 * Type states being edited in the open panel; they become the filter only when the OK button
	 * copies them into selectedTypeStates.
	 */
	private Map<Integer, Boolean> pendingTypeStates = new HashMap<Integer, Boolean>();
	/**
	 * selectedTypeIds is the comma-joined id string sent with each request, null until OK is first
	 * pressed; selectedTypeNames is used only as an analytics label.
	 */
	private String selectedTypeIds, selectedTypeNames;
	private CheckBox typeCheck0, typeCheck1, typeCheck2, typeCheck3, typeCheck4;
	private PullToRefreshListView drugListView;
	private DrugAdapter drugAdapter;
	/**
	 * Offset of the first item of the last requested page; pages hold 20 items.
	 */
	private int pageOffset;
	private String keyWord, className;
	/**
	 * sortType is the 1-based position of the chosen entry in sortNames, so "1" means the first
	 * entry.
	 */
	private String classifyId, sortType = "1";
	private boolean firstLoad = true;
	/**
	 * An empty string selects the general list endpoint; a non-empty id selects the store endpoint
	 * and is forwarded to the detail screen.
	 */
	private String storeId = "";
	private String latitude, longitude;
	private HttpHandler drugHandler, moreHandler;
	private ClassifyAdapter classifyAdapter;
	private SortAdapter sortAdapter;
	private ArrayList<DrugClassifyList> classifyList = new ArrayList<DrugClassifyList>();
	private ArrayList<String> sortNames = new ArrayList<String>();
	/**
	 * Per-row highlight flags keyed by row position, read by the panel adapters' getView.
	 */
	private HashMap<Integer, Boolean> classifySelection = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> sortSelection = new HashMap<Integer, Boolean>();
	/**
	 * Row positions currently chosen in the category and sort panels.
	 */
	private int classifyIndex = 0, sortIndex = 0;
	private Context activityContext;

	/**
	 * Binds views and listeners and fills the sort labels; it must run after setContentView and
	 * before loadDrugList, whose callback uses drugAdapter, drugListView, the titles and the panel
	 * lists.
	 */
	private void initView() {
		selectTitle = findViewById(R.id.title_select);
		selectTitle.setOnClickListener(this);
		// The titles and the dim area start unclickable; loadDrugList enables them only after a
		// response with at least one drug.
		selectTitle.setClickable(false);
		blackArea = (LinearLayout) findViewById(R.id.black_area);
		blackArea.setOnClickListener(this);
		blackArea.setClickable(false);
		selectText = (TextView) findViewById(R.id.tx_select);
		filterFrame = (FrameLayout) findViewById(R.id.select_framelayout);
		okButton = (RelativeLayout) findViewById(R.id.btn_ok);
		typeCheck0 = (CheckBox) findViewById(R.id.cb0);
		typeCheck1 = (CheckBox) findViewById(R.id.cb1);
		typeCheck2 = (CheckBox) findViewById(R.id.cb2);
		typeCheck3 = (CheckBox) findViewById(R.id.cb3);
		typeCheck4 = (CheckBox) findViewById(R.id.cb4);
		drugListView = (PullToRefreshListView) findViewById(R.id.list);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 确定筛选按钮
				for (int i = 0; i < 5; i ++) {
					selectedTypeStates.put(i, pendingTypeStates.get(i));
				}
				selectedTypeIds = "";
				selectedTypeNames = "";
				// Each checked box appends its server id with a trailing comma; ids do not follow
				// box order, since box 2 sends 4 and box 3 sends 3. Example: boxes 0 and 4 checked
				// give "1,5,".
				if(selectedTypeStates.get(0)){
					selectedTypeIds = selectedTypeIds + "1,";
					selectedTypeNames = "OTC";
				}
				if(selectedTypeStates.get(1)){
					selectedTypeIds = selectedTypeIds + "2,";
					selectedTypeNames = selectedTypeNames + "处方药";
				}
				if(selectedTypeStates.get(2)){
					selectedTypeIds = selectedTypeIds + "4,";
					selectedTypeNames = selectedTypeNames + "西药";
				}
				if(selectedTypeStates.get(3)){
					selectedTypeIds = selectedTypeIds + "3,";
					selectedTypeNames = selectedTypeNames + "中成药";
				}
				if(selectedTypeStates.get(4)){
					selectedTypeIds = selectedTypeIds + "5,";
					selectedTypeNames = selectedTypeNames + "医保药";
				}
				// The analytics label uses the search keyword when there is one, otherwise the
				// category name.
				if (StringUtils.isEmpty(keyWord)) {
					AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", className + "+" + selectedTypeNames);
				} else {
					AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", keyWord + "+" + selectedTypeNames);
				}

				if (selectedTypeIds.length() > 0) {
					selectedTypeIds = selectedTypeIds.substring(0, selectedTypeIds.length());
				}
				// Closes the frame and resets the arrows before reloading from offset 0 with the
				// new type ids.
				filterFrame.setVisibility(View.GONE);
				allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
				selectArrow.setImageResource(R.drawable.icon_address_slide_down);
				rankArrow.setImageResource(R.drawable.icon_address_slide_down);
				selectText.setTextColor(Color.parseColor("#484848"));
				loadDrugList();
			}
		});
		// Pull modes start disabled; enablePullUpToLoadMore is called only after a page of exactly
		// 20 arrives.
		drugListView.setMode(PullToRefreshBase.Mode.DISABLED);
		drugListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		drugAdapter = new DrugAdapter(activityContext, drugList);
		drugListView.setAdapter(drugAdapter);
		drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 药品点击跳转到药品详情
				if (position == drugList.size() + 2) {
					return;
				}
				if (StringUtils.isEmpty(keyWord)) {
					// Row positions are read as one more than drugList indexes, so position - 1
					// selects the drug.
					AnalyticsTracker.onEventNoop(activity, "找药药品点击量", className+"+"+drugList.get(position - 1).drugName);
				} else {
					AnalyticsTracker.onEventNoop(activity, "找药药品点击量", keyWord+"+"+drugList.get(position - 1).drugName);
				}
				// Any exception raised while building or starting the detail screen is caught and
				// printed, leaving this screen as it is.
				try {
					Intent intent = new Intent(activityContext, DrugDetailActivity.class);
					intent.putExtra("title", drugList.get(position - 1).drugName);
					intent.putExtra("id", drugList.get(position - 1).drugId);
					intent.putExtra("storeId", storeId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Both type maps start with all five entries false, so the Boolean unboxing in the OK
		// handler and in the type title branch finds a value for every key.
		for (int i = 0; i < 5; i ++) {
			selectedTypeStates.put(i, false);
		}
		for (int i = 0; i < 5; i ++) {
			pendingTypeStates.put(i, false);
		}
		typeCheck0.setOnCheckedChangeListener(this);
		typeCheck1.setOnCheckedChangeListener(this);
		typeCheck2.setOnCheckedChangeListener(this);
		typeCheck3.setOnCheckedChangeListener(this);
		typeCheck4.setOnCheckedChangeListener(this);

		allCaseTitle = (LinearLayout) findViewById(R.id.title_allcase);
		allCaseTitle.setOnClickListener(this);
		allCaseTitle.setClickable(false);
		rankTitle = (LinearLayout) findViewById(R.id.title_rank);
		rankTitle.setOnClickListener(this);
		rankTitle.setClickable(false);
		allCaseText = (TextView) findViewById(R.id.tx_allcase);
		rankText = (TextView) findViewById(R.id.tx_rank);
		allCaseArrow = (ImageView) findViewById(R.id.img_allcase);
		rankArrow = (ImageView) findViewById(R.id.img_rank);
		selectArrow = (ImageView) findViewById(R.id.img_select);
		allCaseList = (LinearLayout) findViewById(R.id.allcase_layout);
		rankLayout = (LinearLayout) findViewById(R.id.rank_layout);
		selectLayout = (LinearLayout) findViewById(R.id.select_layout);
		rankListView = (ListView) findViewById(R.id.list_rank);
		allCaseListView = (ListView) findViewById(R.id.list_allcase);

		// The order of these labels defines sortType: tapping row n sends n + 1, so inserting or
		// moving a label changes what the server receives.
		sortNames.add("综合排序");
		sortNames.add("销量从高到低");
		sortNames.add("销量从低到高");
		sortNames.add("价格从高到低");
		sortNames.add("价格从低到高");
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		switch (compoundButton.getId()) {
		case R.id.cb0:
			pendingTypeStates.put(0, b);
			if (pendingTypeStates.get(0)) {
				typeCheck1.setChecked(false);
			}
			break;
		case R.id.cb1:
			pendingTypeStates.put(1, b);
			if (pendingTypeStates.get(1)) {
				typeCheck0.setChecked(false);
			}
			break;
		case R.id.cb2:
			pendingTypeStates.put(2, b);
			if (pendingTypeStates.get(2)) {
				typeCheck3.setChecked(false);
			}
			break;
		case R.id.cb3:
			pendingTypeStates.put(3, b);
			if (pendingTypeStates.get(3)) {
				typeCheck2.setChecked(false);
			}
			break;
		case R.id.cb4:
			pendingTypeStates.put(4, b);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the dim area closes the frame without touching the applied filter, sort or
		// category.
		case R.id.black_area:
			filterFrame.setVisibility(View.GONE);
			allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
			rankArrow.setImageResource(R.drawable.icon_address_slide_down);
			selectArrow.setImageResource(R.drawable.icon_address_slide_down);
			allCaseText.setTextColor(Color.parseColor("#333333"));
			rankText.setTextColor(Color.parseColor("#333333"));
			selectText.setTextColor(Color.parseColor("#333333"));
			break;
		case R.id.title_allcase:
			// 分类图标 title
			// 打开筛选界面，显示分类列表
			if (filterFrame.getVisibility() == View.VISIBLE) {
				if (allCaseList.getVisibility() == View.VISIBLE) {
					filterFrame.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(Color.parseColor("#333333"));
					rankText.setTextColor(Color.parseColor("#333333"));
					selectText.setTextColor(Color.parseColor("#333333"));
				} else {
					rankLayout.setVisibility(View.GONE);
					allCaseList.setVisibility(View.VISIBLE);
					selectLayout.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_up);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
					rankText.setTextColor(Color.parseColor("#333333"));
					selectText.setTextColor(Color.parseColor("#333333"));
					// The category adapter is rebuilt on each opening so the highlight follows
					// classifyIndex.
					showAllCaseList();
				}
			} else {
				filterFrame.setVisibility(View.VISIBLE);
				allCaseList.setVisibility(View.VISIBLE);
				rankLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.GONE);
				allCaseArrow.setImageResource(R.drawable.icon_address_slide_up);
				rankArrow.setImageResource(R.drawable.icon_address_slide_down);
				selectArrow.setImageResource(R.drawable.icon_address_slide_down);
				allCaseText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
				rankText.setTextColor(Color.parseColor("#333333"));
				selectText.setTextColor(Color.parseColor("#333333"));
				showAllCaseList();
			}
			break;
		case R.id.title_rank:
			// 排序title
			// 打开筛选界面，显示排序列表
			if (filterFrame.getVisibility() == View.VISIBLE) {
				if (rankLayout.getVisibility() == View.VISIBLE) {
					filterFrame.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(Color.parseColor("#333333"));
					rankText.setTextColor(Color.parseColor("#333333"));
					selectText.setTextColor(Color.parseColor("#333333"));
				} else {
					rankLayout.setVisibility(View.VISIBLE);
					allCaseList.setVisibility(View.GONE);
					selectLayout.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_up);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(Color.parseColor("#333333"));
					rankText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
					selectText.setTextColor(Color.parseColor("#333333"));
					showRankList();
				}
			} else {
				filterFrame.setVisibility(View.VISIBLE);
				allCaseList.setVisibility(View.GONE);
				rankLayout.setVisibility(View.VISIBLE);
				selectLayout.setVisibility(View.GONE);
				allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
				rankArrow.setImageResource(R.drawable.icon_address_slide_up);
				selectArrow.setImageResource(R.drawable.icon_address_slide_down);
				allCaseText.setTextColor(Color.parseColor("#333333"));
				rankText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
				selectText.setTextColor(Color.parseColor("#333333"));
				showRankList();
			}
			break;
		case R.id.title_select:
			// 筛选title
			if (filterFrame.getVisibility() == View.VISIBLE) {
				if (selectLayout.getVisibility() == View.VISIBLE) {
					filterFrame.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(Color.parseColor("#333333"));
					rankText.setTextColor(Color.parseColor("#333333"));
					selectText.setTextColor(Color.parseColor("#333333"));
				} else {
					rankLayout.setVisibility(View.GONE);
					allCaseList.setVisibility(View.GONE);
					selectLayout.setVisibility(View.VISIBLE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_up);
					// The boxes are reset to the applied states, so edits left unconfirmed at an
					// earlier opening are dropped; each changed box fires onCheckedChanged, which
					// copies the state back into pendingTypeStates.
					typeCheck0.setChecked(selectedTypeStates.get(0));
					typeCheck1.setChecked(selectedTypeStates.get(1));
					typeCheck2.setChecked(selectedTypeStates.get(2));
					typeCheck3.setChecked(selectedTypeStates.get(3));
					typeCheck4.setChecked(selectedTypeStates.get(4));
					allCaseText.setTextColor(Color.parseColor("#333333"));
					rankText.setTextColor(Color.parseColor("#333333"));
					selectText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
				}
			} else {
				filterFrame.setVisibility(View.VISIBLE);
				allCaseList.setVisibility(View.GONE);
				rankLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
				allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
				rankArrow.setImageResource(R.drawable.icon_address_slide_down);
				selectArrow.setImageResource(R.drawable.icon_address_slide_up);
				typeCheck0.setChecked(selectedTypeStates.get(0));
				typeCheck1.setChecked(selectedTypeStates.get(1));
				typeCheck2.setChecked(selectedTypeStates.get(2));
				typeCheck3.setChecked(selectedTypeStates.get(3));
				typeCheck4.setChecked(selectedTypeStates.get(4));
				allCaseText.setTextColor(Color.parseColor("#333333"));
				rankText.setTextColor(Color.parseColor("#333333"));
				selectText.setTextColor(this.getResources().getColor(R.color.pubblico_color_blue));
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.activity_search_drug_result_new);
		showBackButton();
		keyWord = getIntent().getStringExtra("keyWord");
		classifyId = getIntent().getStringExtra("classifyId");
		className = getIntent().getStringExtra("classifyName");
		if (keyWord != null) {
			showTitle(keyWord);
		} else {
			showTitle(className);
		}

		// storeId keeps its "" default when the extra is missing or empty, which selects the
		// general endpoint.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
			storeId = getIntent().getStringExtra("storeId");
		}

		initView();
		loadDrugList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels either request handle that has been set.
		if (drugHandler != null) {
			drugHandler.cancel();
		}

		if (moreHandler != null) {
			moreHandler.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics tracking is paused and resumed together with the activity.
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	/**
	 * Advances the offset by 20 before requesting, and onError subtracts it again so the next pull
	 * asks for the same page. Example: offsets go 0, 20, 40; a failure at 40 returns to 20.
	 * Latitude and longitude are those read by the last loadDrugList.
	 */
	private void loadMore() {
		pageOffset = pageOffset + 20;
		String url = "";
		// The store endpoint takes storeId as its first argument; the remaining arguments are the
		// same in both calls.
		if ("".equals(storeId)) {
			url = ApiUrls.buildSignedUrl(ApiUrls.drugListUrl, latitude, longitude, classifyId, keyWord, sortType,
					selectedTypeIds, pageOffset + "", "");
		} else {
			url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugListByTextUrl, storeId, latitude, longitude, classifyId,
					keyWord, sortType, selectedTypeIds, pageOffset + "", "");
		}
		LogUtils.w("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseInfo) {
				if (JsonResponseParser.isOk(responseInfo)) {
					DrugListData data = JsonResponseParser.parse(responseInfo, DrugListData.class);
					// A non-empty page is appended, and the category list is replaced by the one
					// sent with this page, after which classifyIndex is recomputed by name.
					if (data.drugList != null && data.drugList.size() > 0) {
						drugList.addAll(data.drugList);
						drugAdapter.notifyDataSetChanged();
						classifyList.clear();
						classifyList.addAll(data.drugClassifyList);
						updateClassifyIndex();
						drugListView.onRefreshComplete();
					}
					// A full page of 20 keeps pull-up enabled; any shorter page means the end.
					// Example: 13 items disable further loading.
					if (data.drugList != null && data.drugList.size() == 20) {
						drugListView.onRefreshComplete();
						drugListView.enablePullUpToLoadMore();
					} else {
						drugListView.disablePullUpToLoadMore();
					}
				} else {
					// A response that is not OK is treated as the end of the results.
					ToastUtils.show("没有更多内容");
					drugListView.onRefreshComplete();
					drugListView.disablePullUpToLoadMore();
				}
			}

			@Override
			public void onError(Exception e) {
				drugListView.onRefreshComplete();
				pageOffset = pageOffset - 20;
			}

		});
	}

	/**
	 * Rebuilds the category adapter with only classifyIndex highlighted and scrolls the panel to
	 * that row.
	 */
	private void showAllCaseList() {
		setSingleSelected(classifySelection, classifyIndex, true);
		classifyAdapter = new ClassifyAdapter(activity, classifyList);
		allCaseListView.setAdapter(classifyAdapter);
		allCaseListView.setSelection(classifyIndex);
	}

	/**
	 * 加载药品列表
	 */
	private void loadDrugList() {
		pageOffset = 0;
		latitude = PrefsUtils.getString2("pref_location_latitude");
		longitude = PrefsUtils.getString2("pref_location_longitude");
		String url = "";
		if ("".equals(storeId)) {
			url = ApiUrls.buildSignedUrl(ApiUrls.drugListUrl, latitude, longitude, classifyId, keyWord, sortType,
					selectedTypeIds, pageOffset + "", "");
		} else {
			url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugListByTextUrl, storeId, latitude, longitude, classifyId,
					keyWord, sortType, selectedTypeIds, pageOffset + "", "");
		}
		LogUtils.w("=========" + url);
		if (firstLoad) {
			showLoading();
		}
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseInfo) {
				hideLoading();
				if (JsonResponseParser.isOk(responseInfo)) {
					DrugListData data = JsonResponseParser.parse(responseInfo, DrugListData.class);
					// The category and sort panels update only when the response holds at least
					// one drug, and the drug list is emptied otherwise. The filter titles become
					// clickable only here.
					if (data.drugList != null && data.drugList.size() > 0) {
						drugList.clear();
						drugList.addAll(data.drugList);
						classifyList.clear();
						classifyList.addAll(data.drugClassifyList);
						updateClassifyIndex();
						setSingleSelected(classifySelection, classifyIndex, true);
						classifyAdapter = new ClassifyAdapter(activity, classifyList);
						allCaseListView.setAdapter(classifyAdapter);
						allCaseListView.setSelection(classifyIndex);
						setSingleSelected(sortSelection, sortIndex, true);
						sortAdapter = new SortAdapter(activity, sortNames);
						rankListView.setAdapter(sortAdapter);
						rankListView.setSelection(sortIndex);
						resetSelections(classifySelection, classifyList.size());
						resetSelections(sortSelection, sortNames.size());
						drugAdapter.notifyDataSetChanged();
						drugListView.onRefreshComplete();
						// After the list is replaced, the view scrolls back to the top.
						ListView refreshView = drugListView.getRefreshableView();
						refreshView.setSelection(0);
						rankTitle.setClickable(true);
						allCaseTitle.setClickable(true);
						selectTitle.setClickable(true);
						blackArea.setClickable(true);
					} else {
						drugList.clear();
						drugAdapter.notifyDataSetChanged();
					}
					// Same page-size rule as loadMore: exactly 20 drugs enables pull-up, anything
					// else disables it, including an empty result.
					if (data.drugList != null && data.drugList.size() == 20) {
						drugListView.enablePullUpToLoadMore();
					} else {
						drugListView.disablePullUpToLoadMore();
					}
				} else {
					// A response that is not OK shows the no-data view and disables paging.
					drugListView.disablePullUpToLoadMore();
					drugListView.onRefreshComplete();
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				// On a network failure the error view's retry action reruns the whole first-page
				// load.
				drugListView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {
					public void onClick(View v) {
						loadDrugList();
					}
				});
			}

		});
	}

	/**
	 * Rebuilds the sort adapter with only sortIndex highlighted and scrolls the panel to that row.
	 */
	private void showRankList() {
		setSingleSelected(sortSelection, sortIndex, true);
		sortAdapter = new SortAdapter(activity, sortNames);
		rankListView.setAdapter(sortAdapter);
		rankListView.setSelection(sortIndex);
	}

	/**
	 * Sets classifyIndex to the first position whose classifyName equals className. When className
	 * is null or not found, classifyIndex keeps its previous value. Example: names A, B, C with
	 * className B give 1.
	 */
	public void updateClassifyIndex() {
		int index = 0;
		for (DrugClassifyList classify : classifyList) {
			if (className != null && className.equals(classify.classifyName)) {
				classifyIndex = index;
				break;
			}
			index++;
		}
	}

	/**
	 * Sets key to value and every other key from 0 up to the map's size to false. Since the size
	 * grows as entries are added, an empty map with key 3 ends holding 0 to 3, with only 3 true.
	 */
	private void setSingleSelected(HashMap<Integer, Boolean> map, int key, boolean value) {
		map.put(key, value);
		for (int i = 0; i < map.size(); i++) {
			if (i != key) {
				map.put(i, false);
			}
		}
	}

	/**
	 * Clears the map and fills positions 0 to size - 1 with false, so each row of a list that size
	 * has an entry.
	 */
	private void resetSelections(HashMap<Integer, Boolean> map, int size) {
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(i, false);
		}
	}

	/**
	 * Rows for the category panel. It keeps a reference to classifyList, which is cleared and
	 * refilled in place, and reads classifySelection for the highlight.
	 */
	class ClassifyAdapter extends BaseAdapter {
		private ArrayList<DrugClassifyList> classifies;
		private LayoutInflater inflater;

		public ClassifyAdapter(Context context, ArrayList<DrugClassifyList> classifyList) {
			classifies = classifyList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list yields no rows.
			return null == classifies ? 0 : classifies.size();
		}

		@Override
		public Object getItem(int i) {
			return classifies.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// A new row is inflated only when no recycled view is passed in; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
				holder.label = (TextView) view.findViewById(R.id.tx_name);
				holder.container = view.findViewById(R.id.province_layout);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(classifies.get(position).classifyName);
			// Every row position needs an entry in classifySelection, because selected is unboxed
			// in the branch below.
			Boolean selected = classifySelection.get(position);
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A tap stores the row as the chosen category, closes the frame, shows the
					// category name in the panel title and page title, and reloads from offset 0
					// with the new classifyId.
					classifyIndex = position;
					filterFrame.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					allCaseText.setTextColor(Color.parseColor("#333333"));
					classifyId = classifies.get(position).classifyId;
					className = classifies.get(position).classifyName;
					allCaseText.setText(className);

					showTitle(className);
					loadDrugList();
				}
			});

			// The chosen row is drawn white with blue text; others get a grey background and the
			// item text color.
			if (selected) {
				holder.container.setBackgroundColor(Color.WHITE);
				holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
			} else {
				holder.container.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
			}
			return view;
		}

		class ViewHolder {
			private TextView label;
			private View container;
		}
	}

	/**
	 * Rows for the sort panel, built over sortNames, reading sortSelection for the highlight in
	 * the same way as the category rows.
	 */
	class SortAdapter extends BaseAdapter {
		private ArrayList<String> sortNames;
		private LayoutInflater inflater;

		public SortAdapter(Context context, ArrayList<String> names) {
			sortNames = names;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return null == sortNames ? 0 : sortNames.size();
		}

		@Override
		public Object getItem(int i) {
			return sortNames.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
				holder.label = (TextView) view.findViewById(R.id.tx_name);
				holder.container = view.findViewById(R.id.province_layout);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(sortNames.get(position));
			// As with categories, every row position needs an entry in sortSelection, since
			// selected is unboxed below.
			Boolean selected = sortSelection.get(position);
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap maps the row to its 1-based sort type and reloads. Example: the third
					// row, position 2, sends "3".
					sortIndex = position;
					filterFrame.setVisibility(View.GONE);
					allCaseArrow.setImageResource(R.drawable.icon_address_slide_down);
					selectArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankArrow.setImageResource(R.drawable.icon_address_slide_down);
					rankText.setTextColor(Color.parseColor("#333333"));
					sortType = (position + 1) + "";
					rankText.setText(sortNames.get(position));
					loadDrugList();
				}
			});

			if (selected) {
				holder.container.setBackgroundColor(Color.WHITE);
				holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
			} else {
				holder.container.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
			}
			return view;
		}

		class ViewHolder {
			private TextView label;
			private View container;
		}
	}
}
