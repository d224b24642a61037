/*
 * Lists drugs for the symptom id and title passed in the Intent, fetching pages of 20 from a
 * signed URL that carries the location and a filter string, and opens a drug's detail page on tap.
 * reloadList resets paging and replaces the rows, while loadMore appends the next page from the
 * list's refresh callback. Both keep pull-up loading on only after a full page of 20. A popup of
 * five checkboxes edits pendingFilters; confirm commits them to selectedFilters and reloads, and
 * buildFilterParam turns the committed choice into the filter string.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugListBySymptomActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private PullToRefreshListView listView;//拉动刷新列表视图
	private DrugAdapter adapter;
	/**
	 * Item offset of the last requested page, stepped by 20 and reset to 0 by reloadList.
	 */
	private int pageOffset;//页面偏移位置
	private List<DrugList> drugList = new ArrayList<DrugList>();
	private Context context16;
	private String symptomId;
	private ImageView filterButton;
	private View popupView;
	private PopupWindow filterPopup;
	private CheckBox checkBoxOtc, //非处方药
			checkBoxPrescription,//处方药
			checkBoxChinesePatent,//中成药
			checkBoxWestern,//西药
			checkBoxInsurance;//医保药
	private TextView confirmButton;
	/**
	 * Committed filter state, keys 0 to 4 for OTC, prescription, Chinese patent, western and
	 * insurance drugs; only this map feeds the request.
	 */
	private Map<Integer, Boolean> selectedFilters;
	/**
	 * Edits in the open popup; overwritten from selectedFilters each time the popup opens, so
	 * closing it without confirm discards them.
	 */
	private Map<Integer, Boolean> pendingFilters;
	/**
	 * Counts key events on the popup view; reset to 0 when the popup is dismissed.
	 */
	private int clickCount;
	/**
	 * Null until the first buildFilterParam, then comma-joined codes or an empty string.
	 */
	private String filterParam = null;//筛选字符串

	/**
	 * Both maps start empty here; initFilterState fills all five keys later.
	 */
	public DrugListBySymptomActivity() {
		new HttpUtils();
		selectedFilters = new HashMap<Integer, Boolean>();
		pendingFilters = new HashMap<Integer, Boolean>();
		clickCount = 0;
	}

	/*
	* 加载更多
	 */
	private void loadMore() {
		// The offset grows before the request, so the second page asks for 20 and the third for
		// 40. A page of exactly 20 keeps pull-up on; a shorter or missing one turns it off as the
		// last page. After a failure the offset stays advanced, but the retry runs reloadList,
		// which starts again from 0.
		pageOffset += 20;
		String locationx = String.valueOf(LocationHelper.getLatitude());
		String locationy = String.valueOf(LocationHelper.getLongitude());
		final String url = ApiUrls.buildSignedUrl(ApiUrls.drugListByClassUrl, symptomId, filterParam, "" + pageOffset, "",
				locationx, locationy);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				if (JsonResponseParser.isOk(json)) {
					DrugListData data = JsonResponseParser.parse(json, DrugListData.class);
					if (data.drugList != null && data.drugList.size() > 0) {
						drugList.addAll(data.drugList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					if (data.drugList != null && data.drugList.size() == 20) {
						listView.onRefreshComplete();
						listView.enablePullUpToLoadMore();
					} else {
						//最后一页，不再加载数据
						listView.disablePullUpToLoadMore();
					}
				} else {
					ToastUtils.show("没有更多内容");
					listView.onRefreshComplete();
					listView.disablePullUpToLoadMore();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadList();
					}
				});
			}
		});
	}

	/**
	 * Each checked key becomes code key + 1, comma-joined in map iteration order with the trailing
	 * comma cut: OTC (0) and western (3) give "1,4," and then "1,4". With nothing checked the
	 * result is an empty string.
	 */
	private void buildFilterParam() {
		String temp = "";
		StringBuffer buffer = new StringBuffer();
		Boolean isCheckboxSelected;
		for (Integer key : selectedFilters.keySet()) {
			isCheckboxSelected = selectedFilters.get(key);
			Log.i("isCheckboxSelected : ", key + " --> " + isCheckboxSelected);
			if (isCheckboxSelected) {
				buffer.append((key + 1) + ",");

			}
		}
		if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ',') {
			temp = buffer.substring(0, buffer.length() - 1);
			filterParam = temp;
			LogUtils.e("过滤字符串：" + filterParam);

		} else {
			temp = buffer.append("").toString();
			filterParam = temp;
			LogUtils.e("过滤字符串：" + filterParam);
		}
	}

	/*
	* 设置筛选checkbox
	 */
	private void syncCheckBoxes() {
		// Pending state restarts as a copy of the committed state. Listeners are attached only
		// after setChecked, so restoring the boxes does not run onCheckedChanged; selectedFilters
		// must hold all five keys or unboxing fails.
		for (int i = 0; i < 5; i += 1) {
			pendingFilters.put(i, selectedFilters.get(i));
		}
		checkBoxOtc.setChecked(selectedFilters.get(0));
		checkBoxPrescription.setChecked(selectedFilters.get(1));
		checkBoxChinesePatent.setChecked(selectedFilters.get(2));
		checkBoxWestern.setChecked(selectedFilters.get(3));
		checkBoxInsurance.setChecked(selectedFilters.get(4));
		checkBoxOtc.setOnCheckedChangeListener(this);
		checkBoxPrescription.setOnCheckedChangeListener(this);
		checkBoxChinesePatent.setOnCheckedChangeListener(this);
		checkBoxWestern.setOnCheckedChangeListener(this);
		checkBoxInsurance.setOnCheckedChangeListener(this);
	}

	/*
	* 重新加载药品列表
	 */
	private void reloadList() {

		// Starts over at offset 0 with a fresh filter string. Rows are replaced only when the
		// response has items, so an empty item list keeps the old rows, while a not-ok response
		// shows the no-data view. The scroll to the top runs 500 ms after the data change.
		pageOffset = 0;
		buildFilterParam();
		String locationx = String.valueOf(LocationHelper.getLatitude());
		String locationy = String.valueOf(LocationHelper.getLongitude());
		final String url = ApiUrls.buildSignedUrl(ApiUrls.drugListByClassUrl, symptomId, filterParam, "" + pageOffset, "",
				locationx, locationy);
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				hideLoading();
				if (JsonResponseParser.isOk(json)) {
					DrugListData data = JsonResponseParser.parse(json, DrugListData.class);
					if (data.drugList != null && data.drugList.size() > 0) {
						drugList.clear();
						drugList.addAll(data.drugList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.scrollTo(0, 0);
							}
						}, 500);
					}
					if (data.drugList != null && data.drugList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadList();
					}
				});

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras "title" and "id" supply the title and symptom id; initViews must run before
		// reloadList because the callbacks use listView and adapter.
		super.setContentView(R.layout.drug_activity_druglist_by_symptom);
		context16 = this;
		ViewUtils.inject(this);
		super.showBackButton();
		super.showTitle(getIntent().getStringExtra("title"));
		symptomId = getIntent().getStringExtra("id");
		initViews();
		reloadList();
	}


	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// The refresh callback set below is the only path to loadMore.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);//取消PullToRefresh下拉刷新功能
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//底部加载更多

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		adapter = new DrugAdapter(context16, drugList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单条条目点击

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of drugList, hence position - 1; any exception,
				// such as an out-of-range index, is printed and no detail page opens.
				try {
					//统计用户点击药品数，进入详情页
					AnalyticsTracker.onEventNoop(context16, "药品详情访问量", drugList.get(position - 1).drugName);
					AnalyticsTracker.onEventNoop(context16, "药品大全药品点击量",getIntent().getStringExtra("title")+"+"+drugList.get(position - 1).drugName);
					//跳转至"药品详情页"
					Intent intent = new Intent(context16, DrugDetailActivity.class);
					intent.putExtra("title", drugList.get(position - 1).drugName);
					intent.putExtra("id", drugList.get(position - 1).drugId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//导航栏右侧筛选按钮
		filterButton = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
		filterButton.setImageResource(R.drawable.icon_top_filter);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(this);

		// 初始化标签的选择状态
		initFilterState();
	}

	private void initFilterState() {
		Boolean never = false;
		for (int i = 0; i < 5; i += 1) {
			selectedFilters.put(i, never);
		}
		for (int i = 0; i < 5; i += 1) {
			pendingFilters.put(i, never);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box unchecks its opposite: OTC with prescription, Chinese patent with
		// western, while insurance stands alone. If the partner was checked, its setChecked(false)
		// fires this listener again and records false for it in pendingFilters; unchecking never
		// touches the partner.
		int id = buttonView.getId();
		switch (id) {
			case R.id.cb0:
				pendingFilters.put(0, isChecked);
				if (pendingFilters.get(0)) {
					checkBoxPrescription.setChecked(false);
				}
				break;
			case R.id.cb1:
				pendingFilters.put(1, isChecked);
				if (pendingFilters.get(1)) {
					checkBoxOtc.setChecked(false);
				}
				break;
			case R.id.cb2:
				pendingFilters.put(2, isChecked);
				if (pendingFilters.get(2)) {
					checkBoxWestern.setChecked(false);
				}
				break;
			case R.id.cb3:
				pendingFilters.put(3, isChecked);
				if (pendingFilters.get(3)) {
					checkBoxChinesePatent.setChecked(false);
				}
				break;
			case R.id.cb4:
				pendingFilters.put(4, isChecked);
				break;
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.pubblico_layout_right_img_more:
				showFilterPopup(v);
				break;
			case R.id.tv_confirm:
				// Confirm commits all five pending values, then builds an analytics label from
				// them; for example, OTC and insurance give "OTC.医保药.". It then closes the popup
				// and reloads with the new filter.
				for (int i = 0; i < 5; i += 1) {
					selectedFilters.put(i, pendingFilters.get(i));
				}

				String aboutAll = "";
				if (selectedFilters.get(0)) {
					aboutAll += "OTC.";
				}
				if (selectedFilters.get(1)) {
					aboutAll += "处方药.";
				}
				if (selectedFilters.get(2)) {
					aboutAll += "中成药.";
				}
				if (selectedFilters.get(3)) {
					aboutAll += "西药.";
				}
				if (selectedFilters.get(4)) {
					aboutAll += "医保药.";
				}
				//统计药品筛选使用次数
				AnalyticsTracker.onEventNoop(activity, "药品筛选点击量", aboutAll);

				filterPopup.dismiss();
				reloadList();
				break;
		}
	}


	// 点击menu键时显示筛选弹窗
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the filter popup but is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showFilterPopup(filterButton);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}


	private void showFilterPopup(View anchor) {
		// A fresh view, checkbox set and PopupWindow are built on each call, so the checkbox
		// fields always refer to the latest popup.
		popupView = LayoutInflater.from(context16).inflate(R.layout.drug_pop_select, null);
		popupView.setFocusable(true);
		popupView.setFocusableInTouchMode(true);
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The press and the release of a key each arrive here and are counted; when the
				// second counted event is a menu key the popup closes.
				clickCount += 1;
				if ((keyCode == KeyEvent.KEYCODE_MENU) && clickCount == 2) {
					filterPopup.dismiss();
				}
				return false;
			}
		});
		checkBoxOtc = (CheckBox) popupView.findViewById(R.id.cb0);
		checkBoxPrescription = (CheckBox) popupView.findViewById(R.id.cb1);
		checkBoxChinesePatent = (CheckBox) popupView.findViewById(R.id.cb2);
		checkBoxWestern = (CheckBox) popupView.findViewById(R.id.cb3);
		checkBoxInsurance = (CheckBox) popupView.findViewById(R.id.cb4);
		syncCheckBoxes();
		confirmButton = (TextView) popupView.findViewById(R.id.tv_confirm);
		confirmButton.setOnClickListener(this);
		filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				clickCount = 0;
			}
		});
		filterPopup.setFocusable(true);
		// A non-null background together with outside-touchable lets a touch outside the popup
		// close it.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		if (filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			filterPopup.showAsDropDown(anchor, 0, 0);
		}
	}
}
