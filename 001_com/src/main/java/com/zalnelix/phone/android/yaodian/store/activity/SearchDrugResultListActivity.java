/*
 * Shows a paged list of drugs found by keyword or by category, optionally limited to one store,
 * with sort tabs and a filter panel above it. onCreate reads the intent, wires every view in
 * initView, then calls reloadDrugList for the first page. The sort tabs, the filter confirm button
 * and the network-error retry call reloadDrugList again, while pulling the list calls
 * loadMoreDrugs for the next page. Both loaders build their signed URL from shared fields
 * (sortType, selectedFilterIds, location, storeId, pageOffset), so a change to those fields only
 * reaches the server after a reload. The filter checkboxes edit pendingCheckStates, and only the
 * confirm button copies them into committedCheckStates and into the query.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDrugResultListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private View comprehensiveTitleView, volumeTitleView, priceTitleView, selectTitleView;
    private TextView comprehensiveText, volumeText, priceText, selectText;
    private ImageView volumeUpIcon, volumeDownIcon, priceUpIcon, priceDownIcon;
    private FrameLayout selectFrameLayout;
    private RelativeLayout confirmButton;
    private LinearLayout blackArea;
    private CheckBox otcCheckBox, prescriptionCheckBox, westernCheckBox, chineseMedicineCheckBox, insuranceCheckBox;
    private PullToRefreshListView drugListView;
    private DrugAdapter drugAdapter;
    private List<DrugList> drugList = new ArrayList<DrugList>();
    /**
     * Filter choices that were confirmed, keyed 0 to 4 in the order cb0 to cb4 (OTC, prescription,
     * western, Chinese patent, insurance). These drive the query and are written back into the
     * checkboxes each time the panel opens.
     */
    private Map<Integer, Boolean> committedCheckStates = new HashMap<Integer, Boolean>();
    /**
     * Live checkbox states, written by onCheckedChanged as the user taps. They reach the query
     * only when confirm copies them into committedCheckStates, so closing the panel any other way
     * discards them.
     */
    private Map<Integer, Boolean> pendingCheckStates = new HashMap<Integer, Boolean>();
    /**
     * selectedFilterIds stays null until the first confirm. After that it is a comma-terminated id
     * list such as "1,4,", and selectedFilterLabels joins the chosen labels with no separator.
     */
    private String classifyId, classifyName, keyWord, selectedFilterIds, selectedFilterLabels;
    /**
     * storeId defaults to the empty string, and both loaders compare it with "" to choose the
     * general drug list URL over the store URL. latitude and longitude are refreshed from
     * preferences only in reloadDrugList.
     */
    private String latitude, longitude, storeId = "";
    /**
     * Sort code sent with every request: "1" for the comprehensive tab, "2" or "3" for the volume
     * tab with the down or up arrow lit, and "5" or "4" for the price tab with the up or down
     * arrow lit.
     */
    private String sortType = "1";
    /**
     * Offset of the last requested page. It moves in steps of 20, the page size both loaders
     * assume.
     */
    private int pageOffset;
    private HttpHandler pendingRequest, pendingMoreRequest;
    /**
     * Direction flags, read only when the same tab is tapped again: volumeSortAscending is true
     * while sortType is "3", and priceSortDescending is true while sortType is "5".
     */
    private boolean volumeSortAscending, priceSortDescending;
    private boolean firstLoad = true;
    private Context activityContext;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_search_drug_result);
        showBackButton(); //返回按钮
        keyWord = getIntent().getStringExtra("keyWord"); //查询关键字
        classifyId = getIntent().getStringExtra("classifyId"); //商品类别ID
        classifyName = getIntent().getStringExtra("classifyName");
        // A keyword search sets the title; a category browse, where keyWord is null, shows
        // classifyName instead.
        String title = keyWord == null ? classifyName : keyWord;
        showTitle(title);

        // Only a non-empty storeId extra replaces the "" default, so a missing extra and an empty
        // one both mean searching without a store.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
            storeId = getIntent().getStringExtra("storeId");
        }
        initView();
        // initView must run first, because reloadDrugList uses the adapter and list view created
        // there.
        reloadDrugList();
    }
	
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 if (pendingRequest != null) pendingRequest.cancel();
		 if (pendingMoreRequest != null) pendingMoreRequest.cancel();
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
	 
	 private void initView() {
	        comprehensiveTitleView = findViewById(R.id.title_multi); //综合按钮
	        volumeTitleView = findViewById(R.id.title_volume); //销量按钮
	        priceTitleView = findViewById(R.id.title_price); //价格按钮
	        selectTitleView = findViewById(R.id.title_select); //筛选按钮
	        comprehensiveText = (TextView) findViewById(R.id.tx_multi);
	        volumeText = (TextView) findViewById(R.id.tx_volume);
	        priceText = (TextView) findViewById(R.id.tx_price);
	        selectText = (TextView) findViewById(R.id.tx_select);
	        priceUpIcon = (ImageView) findViewById(R.id.img_price_up);
	        priceDownIcon = (ImageView) findViewById(R.id.img_price_down);
	        volumeUpIcon = (ImageView) findViewById(R.id.img_volume_up);
	        volumeDownIcon = (ImageView) findViewById(R.id.img_volume_down);
	        selectFrameLayout = (FrameLayout) findViewById(R.id.select_framelayout);
	        confirmButton = (RelativeLayout) findViewById(R.id.btn_ok);
	        blackArea = (LinearLayout) findViewById(R.id.black_area);
	        otcCheckBox = (CheckBox) findViewById(R.id.cb0);
	        prescriptionCheckBox = (CheckBox) findViewById(R.id.cb1);
	        westernCheckBox = (CheckBox) findViewById(R.id.cb2);
	        chineseMedicineCheckBox = (CheckBox) findViewById(R.id.cb3);
	        insuranceCheckBox = (CheckBox) findViewById(R.id.cb4);
	        drugListView = (PullToRefreshListView) findViewById(R.id.list);
	        
	        // Opening the panel writes the committed states back into the boxes. Each setChecked
	        // that changes a box fires onCheckedChanged, so pendingCheckStates falls back to the
	        // committed values and unconfirmed edits from the last opening are dropped.
	        selectTitleView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                // When the panel is visible, this toggles it closed.
	                if (selectFrameLayout.getVisibility() == View.VISIBLE) {
	                    selectText.setTextColor(Color.parseColor("#484848"));
	                    selectFrameLayout.setVisibility(View.GONE);
	                } else {
	                    selectText.setTextColor(Color.parseColor("#2cadf0"));
	                    // These lookups unbox without a null check, which works because the loops
	                    // at the end of initView fill keys 0 to 4 before any click can arrive.
	                    otcCheckBox.setChecked(committedCheckStates.get(0));
	                    prescriptionCheckBox.setChecked(committedCheckStates.get(1));
	                    westernCheckBox.setChecked(committedCheckStates.get(2));
	                    chineseMedicineCheckBox.setChecked(committedCheckStates.get(3));
	                    insuranceCheckBox.setChecked(committedCheckStates.get(4));
	                    selectFrameLayout.setVisibility(View.VISIBLE);
	                }
	            }
	        });

	        // Tapping the dimmed area closes the panel without copying the pending states, so it
	        // acts as a cancel.
	        blackArea.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                selectText.setTextColor(Color.parseColor("#484848"));
	                selectFrameLayout.setVisibility(View.GONE);
	            }
	        });

	        //筛选的确定按钮点击，把筛选结果取出来给查询药品的参数
	        confirmButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                // Copies all five keys; the bound must match the five checkboxes set up at the
	                // end of initView.
	                for (int i = 0; i < 5; i++) {
	                    committedCheckStates.put(i, pendingCheckStates.get(i));
	                }
	                // Ids are appended in checkbox order, but cb2 maps to id 4 and cb3 to id 3.
	                // For example, OTC plus western gives "1,4,", with the OTC label followed
	                // directly by the western label.
	                selectedFilterIds = "";
	                selectedFilterLabels = "";
	                if (committedCheckStates.get(0)) {
	                    selectedFilterIds = "1,";
	                    selectedFilterLabels = "OTC";
	                }
	                if (committedCheckStates.get(1)) {
	                    selectedFilterIds += "2,";
	                    selectedFilterLabels += "处方药";
	                }
	                if (committedCheckStates.get(2)) {
	                    selectedFilterIds += "4,";
	                    selectedFilterLabels += "西药";
	                }
	                if (committedCheckStates.get(3)) {
	                    selectedFilterIds += "3,";
	                    selectedFilterLabels += "中成药";
	                }
	                if (committedCheckStates.get(4)) {
	                    selectedFilterIds += "5,";
	                    selectedFilterLabels += "医保药";
	                }
	                // The analytics label is the keyword, or the category name when there is no
	                // keyword, joined by "+" to the concatenated filter labels.
	                if (StringUtils.isEmpty(keyWord)) {
	                    AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", classifyName + "+" + selectedFilterLabels);
	                } else {
	                    AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", keyWord + "+" + selectedFilterLabels);
	                }

	                if (selectedFilterIds.length() > 0) {
	                    selectedFilterIds.substring(0, selectedFilterIds.length());
	                }
	                // The panel closes before the reload, and reloadDrugList restarts from offset
	                // 0 with the new ids.
	                selectFrameLayout.setVisibility(View.GONE);
	                selectText.setTextColor(Color.parseColor("#484848"));
	                reloadDrugList();
	            }
	        });
	        
	        
	        //排序选项：综合、销量（升降都判断）、价格（升降都判断）
	        comprehensiveTitleView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                AnalyticsTracker.onEventNoop(activity, "药品列表页综合点击量", "");
	                // This acts only when the tab's text has the #484848 color, so tapping the tab
	                // that is already active sends no request. Otherwise it resets the other tabs
	                // and arrows, closes the filter panel and reloads with sortType "1".
	                if (comprehensiveText.getCurrentTextColor() == Color.parseColor("#484848")) {
	                    comprehensiveText.setTextColor(Color.parseColor("#2cadf0"));
	                    volumeText.setTextColor(Color.parseColor("#484848"));
	                    priceText.setTextColor(Color.parseColor("#484848"));
	                    volumeUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                    volumeDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                    priceUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                    priceDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                    selectText.setTextColor(Color.parseColor("#484848"));
	                    selectFrameLayout.setVisibility(View.GONE);
	                    sortType = "1";
	                    reloadDrugList();
	                }
	            }
	        });

	        volumeTitleView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                AnalyticsTracker.onEventNoop(activity, "药品列表页销售点击量", "");
	                // Coming from another tab, the volume tab always starts with the down arrow
	                // lit and sortType "2". Repeat taps, when the text already has the #2cadf0
	                // color, switch between "3" and "2" using volumeSortAscending.
	                if (volumeText.getCurrentTextColor() == Color.parseColor("#484848")) {
	                    comprehensiveText.setTextColor(Color.parseColor("#484848"));
	                    priceText.setTextColor(Color.parseColor("#484848"));
	                    priceUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                    priceDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                    selectText.setTextColor(Color.parseColor("#484848"));
	                    selectFrameLayout.setVisibility(View.GONE);
	                    volumeText.setTextColor(Color.parseColor("#2cadf0"));
	                    volumeUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                    volumeDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
	                    volumeSortAscending = false;
	                    sortType = "2";
	                    reloadDrugList();
	                } else {
	                    // For example, the first tap gives "2", the second "3" and the third "2"
	                    // again.
	                    if (!volumeSortAscending) {
	                        volumeUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
	                        volumeDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                        volumeSortAscending = true;
	                        sortType = "3";
	                        reloadDrugList();
	                    } else {
	                        volumeUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                        volumeDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
	                        volumeSortAscending = false;
	                        sortType = "2";
	                        reloadDrugList();
	                    }
	                }
	            }
	        });

	        priceTitleView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                AnalyticsTracker.onEventNoop(activity, "药品列表页价格点击量", "");
	                // Coming from another tab, the price tab starts with the up arrow lit and
	                // sortType "5". Repeat taps alternate between "4" and "5" using
	                // priceSortDescending.
	                if (priceText.getCurrentTextColor() == Color.parseColor("#484848")) {
	                    comprehensiveText.setTextColor(Color.parseColor("#484848"));
	                    volumeText.setTextColor(Color.parseColor("#484848"));
	                    volumeUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                    volumeDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                    selectText.setTextColor(Color.parseColor("#484848"));
	                    selectFrameLayout.setVisibility(View.GONE);
	                    priceText.setTextColor(Color.parseColor("#2cadf0"));
	                    priceUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
	                    priceDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                    priceSortDescending = true;
	                    sortType = "5";
	                    reloadDrugList();
	                } else {
	                    if (priceSortDescending) {
	                        priceUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
	                        priceDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
	                        priceSortDescending = false;
	                        sortType = "4";
	                        reloadDrugList();
	                    } else {
	                        priceUpIcon.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
	                        priceDownIcon.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
	                        priceSortDescending = true;
	                        sortType = "5";
	                        reloadDrugList();
	                    }
	                }
	            }
	        });
	        
	        //刷新时加载下一页
	        drugListView.setMode(PullToRefreshBase.Mode.DISABLED);
	        // The list starts with pulling disabled. Only a response holding a full page of 20
	        // rows turns on pull-up loading, and its refresh callback then fetches the next page.
	        drugListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	                loadMoreDrugs();
	            }
	        });
	        // Both loaders change drugList in place and then call notifyDataSetChanged on this
	        // adapter, rather than handing it a new list.
	        drugAdapter = new DrugAdapter(activityContext, drugList);
	        drugListView.setAdapter(drugAdapter);
	        drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // position is one ahead of the drugList index, so every lookup in this handler
	                // uses position - 1.
	                if (StringUtils.isEmpty(keyWord)) {
	                    AnalyticsTracker.onEventNoop(activity, "找药药品点击量", classifyName + "+" + drugList.get(position - 1).drugName);
	                } else {
	                    AnalyticsTracker.onEventNoop(activity, "找药药品点击量", keyWord + "+" + drugList.get(position - 1).drugName);
	                }
	                // Any exception while building or starting the detail intent is printed and
	                // swallowed, and the user stays on the list.
	                try {
	                    Intent intent = new Intent(activityContext, DrugDetailActivity.class);
	                    intent.putExtra("title", drugList.get(position - 1).drugName);
	                    intent.putExtra("id", drugList.get(position - 1).drugId);
	                    intent.putExtra("storeId", storeId);
	                    startActivity(intent);
	                } catch (Exception exception) {
	                    exception.printStackTrace();
	                }
	            }
	        });
	        
	        // 五个筛选checkbox
	        Boolean initialValue = false;  //初始都不选中
	        // Keys 0 to 4 must exist in both maps before any box is tapped or the panel opens. The
	        // listeners are registered only after both maps are filled.
	        for (int i = 0; i < 5; i++) {
	            committedCheckStates.put(i, initialValue);
	        }
	        for (int i = 0; i < 5; i++) {
	        	pendingCheckStates.put(i, initialValue);
	        }
	        otcCheckBox.setOnCheckedChangeListener(this);
	        prescriptionCheckBox.setOnCheckedChangeListener(this);
	        westernCheckBox.setOnCheckedChangeListener(this);
	        chineseMedicineCheckBox.setOnCheckedChangeListener(this);
	        insuranceCheckBox.setOnCheckedChangeListener(this);
	 }
	 
	 
	 @Override
	    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
	        // Records the new state and keeps two pairs exclusive: OTC (cb0) against prescription
	        // (cb1), and western (cb2) against Chinese patent (cb3); cb4 stands alone. The forced
	        // setChecked(false) re-enters this method for the other box, which stores false for
	        // itself. For example, checking cb1 while cb0 is on leaves pending 0=false and 1=true.
	        switch (compoundButton.getId()) {
	            case R.id.cb0:
	                pendingCheckStates.put(0, b);
	                if (pendingCheckStates.get(0)) {
	                    prescriptionCheckBox.setChecked(false);
	                }
	                break;

	            case R.id.cb1:
	                pendingCheckStates.put(1, b);
	                if (pendingCheckStates.get(1)) {
	                    otcCheckBox.setChecked(false);
	                }
	                break;

	            case R.id.cb2:
	                pendingCheckStates.put(2, b);
	                if (pendingCheckStates.get(2)) {
	                    chineseMedicineCheckBox.setChecked(false);
	                }
	                break;

	            case R.id.cb3:
	                pendingCheckStates.put(3, b);
	                if (pendingCheckStates.get(3)) {
	                    westernCheckBox.setChecked(false);
	                }
	                break;

	            case R.id.cb4:
	                pendingCheckStates.put(4, b);
	                break;
	        }
	    }
	 
	 /**
	  * pageOffset advances before the URL is built, so the first call asks for offset 20. This
	  * method reuses the latitude and longitude captured by the last reloadDrugList instead of
	  * reading preferences again, which keeps every page of one result set on the same location.
	  */
	 private void loadMoreDrugs() {
	        pageOffset += 20;
	        String url;
	        if ("".equals(storeId)) {
	            url = ApiUrls.buildSignedUrl(ApiUrls.drugListUrl, latitude, longitude, classifyId, keyWord, sortType, selectedFilterIds, pageOffset + "", "");
	        } else {
	            url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugListByTextUrl, storeId, latitude, longitude, classifyId, keyWord, sortType, selectedFilterIds, pageOffset + "", "");
	        }
	        LogUtils.w("=========" + url);

	        HttpClient2.get2(url, new HttpCallback() {
	            @Override
	            public void onSuccess(String json) {
	                // A page with rows is appended below the existing rows. A full page of 20
	                // keeps pull-up enabled for another request; a short or empty page turns it
	                // off. For example, with 45 results, offsets 0 and 20 return 20 rows each, and
	                // offset 40 returns 5 and stops paging.
	                if (JsonResponseParser.isOk(json)) {
	                    DrugListData drugListData = JsonResponseParser.parse(json, DrugListData.class);
	                    if (drugListData.drugList != null && drugListData.drugList.size() > 0) {
	                        drugList.addAll(drugListData.drugList);
	                        drugAdapter.notifyDataSetChanged();
	                        drugListView.onRefreshComplete();
	                    }

	                    if (drugListData.drugList != null && drugListData.drugList.size() == 20) {
	                        drugListView.onRefreshComplete();
	                        drugListView.enablePullUpToLoadMore();
	                    } else {
	                        drugListView.disablePullUpToLoadMore();
	                    }
	                } else {
	                    // A response that JsonResponseParser.isOk rejects is treated as the end of
	                    // the list: a toast is shown, the refresh indicator stops and paging is
	                    // disabled.
	                    ToastUtils.show("没有更多内容");
	                    drugListView.onRefreshComplete();
	                    drugListView.disablePullUpToLoadMore();
	                }
	            }

	            @Override
	            public void onError(Exception e) {
	                // On a network failure the offset steps back by 20, so the next pull asks for
	                // the same page again instead of skipping it.
	                drugListView.onRefreshComplete();
	                pageOffset -= 20;
	            }
	        });
	    }

	    /**
	     * Each call restarts from offset 0 and reads the location from preferences again, so a
	     * sort or filter change also picks up a newer saved location.
	     */
	    private void reloadDrugList() {
	        pageOffset = 0;
	        latitude = PrefsUtils.getString2("pref_location_latitude");
	        longitude = PrefsUtils.getString2("pref_location_longitude");
	        String url;
	        if ("".equals(storeId)) {
	            url = ApiUrls.buildSignedUrl(ApiUrls.drugListUrl, latitude, longitude, classifyId, keyWord, sortType, selectedFilterIds, pageOffset + "", "");
	        } else {
	            url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugListByTextUrl, storeId, latitude, longitude, classifyId, keyWord, sortType, selectedFilterIds, pageOffset + "", "");
	        }
	        LogUtils.w("=========" + url);

	        if (firstLoad) {
	        	showLoading();
	        }
	        showLoading();
	        HttpClient2.get2(url, new HttpCallback() {
	            @Override
	            public void onSuccess(String json) {
	                // The loading indicator is hidden first, whatever the response holds.
	                hideLoading();
	                if (JsonResponseParser.isOk(json)) {
	                    DrugListData drugListData = JsonResponseParser.parse(json, DrugListData.class);
	                    // The old rows are always cleared, so an empty result shows an empty list.
	                    // Scrolling back to the top keeps the first new row in view after a sort or
	                    // filter change.
	                    drugList.clear();
	                    drugAdapter.notifyDataSetChanged();
	                    if (drugListData.drugList != null && drugListData.drugList.size() > 0) {
	                    	drugList.addAll(drugListData.drugList);
	                        drugAdapter.notifyDataSetChanged();
	                        drugListView.onRefreshComplete();
	                        drugListView.getRefreshableView().setSelection(0);
	                    }

	                    // Same full-page rule as in loadMoreDrugs: only a page of exactly 20 rows
	                    // takes the branch with enablePullUpToLoadMore().
	                    if (drugListData.drugList != null && drugListData.drugList.size() == 20) {
	                        drugListView.enablePullUpToLoadMore();
	                    } else {
	                        drugListView.disablePullUpToLoadMore();
	                    }
	                } else {
	                    // When isOk rejects the response, paging is turned off and the no-data
	                    // view is shown; this path does not clear the rows already in drugList.
	                    drugListView.disablePullUpToLoadMore();
	                    drugListView.onRefreshComplete();
	                    showNoData();
	                }
	            }

	            @Override
	            public void onError(Exception e) {
	                // On a network error paging is disabled, and the error view's retry calls
	                // reloadDrugList, which rebuilds the URL from the current sort and filter
	                // fields.
	                drugListView.disablePullUpToLoadMore();
	                showNetworkError(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                        reloadDrugList();
	                    }
	                });
	            }
	        });
	    }
	 
}
