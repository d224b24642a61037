/*
 * Lists bonus entries in pages of 10, grouped under month header rows, with an optional month
 * filter and name search. loadBills fetches a page, and its success callback inserts a header row
 * whenever billMonth changes, using lastBillMonth, which persists between pages. Pull-down clears
 * both filters. The month dialog and a "name" intent extra set a filter and trigger a reload from
 * page zero, while the search screen's result only stores the name for later loads. bonusDetails
 * holds the latest response, and getTotalMoneyByDate reads header totals from it.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.BonusDetailsAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BonusDetails;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BonusDetailsActivity extends BaseActivity {
	private PullToRefreshPinnedSectionListView listView;
	/**
	 * Zero-based page counter; the request offset is pageIndex * 10.
	 */
	private int pageIndex = 0;
	private String monthFilter = "";
	private BonusDetails bonusDetails;
	private BonusDetailsAdapter adapter;
	/**
	 * billMonth of the last row added. It is kept across pages so a page that continues the same
	 * month adds no second header, and it is reset to "" on each reload.
	 */
	private String lastBillMonth;
	private String searchName = "";
	private List<BonusDetails.Income> incomes = new ArrayList<>();

	/**
	 * Pull-down resets monthFilter and searchName and reloads from page zero; pull-up calls
	 * loadBills(false) for the next page.
	 */
	private void initView() {
		listView = (PullToRefreshPinnedSectionListView) findViewById(R.id.lv_bonus_details);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new BonusDetailsAdapter(this, incomes);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadBills(false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				monthFilter = "";
				searchName = "";
				loadBills(true);
			}
		});
		findViewById(R.id.tv_date_filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthDialog();
			}
		});
	}

	/**
	 * Same year-month picker as the ledger screen, but confirm stores the month without padding:
	 * monthOfYear 2 gives "Y-3". A future year or month is refused with a toast before monthFilter
	 * changes.
	 */
	private void showMonthDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 构造对话框布局
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		if (datePicker != null) {
			// 隐藏日期选择器的第三列，只保留年和月
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePicker.setCalendarViewShown(false);
		datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
		datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));
		builder.setView(view);
		builder.setTitle("选择日期");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int monthOfYear = datePicker.getMonth();
				Calendar c = Calendar.getInstance();
				if (year > c.get(Calendar.YEAR)) {
					ToastUtils.show("选择年份不能大于当前年份");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				}
				if (year == c.get(Calendar.YEAR)) {
					if (monthOfYear > c.get(Calendar.MONTH)) {
						ToastUtils.show("选择月份不能大于当前月份");
						FormatUtils.setDialogShowing(dialog, false);
						return;
					}
				}
				FormatUtils.setDialogShowing(dialog, true);
				monthFilter = year + "-" + (monthOfYear + 1);
				LogUtils.e("date=" + monthFilter);
				loadBills(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FormatUtils.setDialogShowing(dialog, true);
			}
		});
		builder.create().show();
	}

	/**
	 * Request 1001 is the search screen opened from the title bar. Its "name" result goes into
	 * searchName and is used by the next load, which this method does not start.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			searchName = intent.getStringExtra("name");
			LogUtils.e("name=" + searchName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_details);
		showBackButton();
		showTitle("奖励明细");
		showSearchButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, BonusDetailsSearchActivity.class), 1001);
			}
		});
		initView();
		loadBills(true);
	}

	/**
	 * Replacing the intent lets onResume see a "name" extra delivered to an existing instance.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(this, "奖励明细页");
	}

	/**
	 * A "name" extra becomes the search term and a reload is posted 500 ms later. The extra is
	 * then removed so later resumes do not repeat the search.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "奖励明细页");
		LogUtils.e("name=" + getIntent().getStringExtra("name"));
		if (getIntent().getStringExtra("name") != null) {
			searchName = getIntent().getStringExtra("name");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadBills(true);
				}
			}, 500);
			getIntent().removeExtra("name");
		}
	}

	/**
	 * Linear search of the latest response's dateList for the given month; returns "" when nothing
	 * matches. It needs bonusDetails, which loadBills sets before calling it.
	 */
	private String getTotalMoneyByDate(String date) {
		for (int i = 0; i < bonusDetails.dateList.size(); i++) {
			if (date.equals(bonusDetails.dateList.get(i).date)) return bonusDetails.dateList.get(i).totalMoney;
		}
		return "";
	}

	/**
	 * clearList true restarts at page 0 and clears the rows and lastBillMonth; false moves to the
	 * next page. Each request carries offset pageIndex * 10, size 10, and the month filter and
	 * search name as they are at call time.
	 */
	private void loadBills(final boolean clearList) {
		if (clearList) {
			pageIndex = 0;
			lastBillMonth = "";
			incomes.clear();
			adapter.notifyDataSetChanged();
		} else {
			pageIndex++;
		}
		String url = ApiUrls.buildSignedUrl(ApiUrls.certAreaRewardDetailsUrl, userId, pageIndex * 10 + "", "10", monthFilter, searchName);
		LogUtils.e("url=" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseInfo) {
				LogUtils.e("responseInfo=" + responseInfo);
				String result = JsonResponseParser.getCode(responseInfo);
				switch (result) {
					case "0":
						hideLoading();
						listView.setVisibility(View.VISIBLE);
						listView.onRefreshComplete();
						bonusDetails = JsonResponseParser.parse(responseInfo, BonusDetails.class);
						// 月份变化时先插入一条月份汇总头（type 1），明细条目为 type 0
						for (BonusDetails.Income income : bonusDetails.incomeList) {
							// Example: months A, A, B in incomeList give rows header A, A, A,
							// header B, B. If the previous page ended in B, a next page starting
							// with B adds no header.
							if (!income.billMonth.equals(lastBillMonth)) {
								BonusDetails.Income head = new BonusDetails.Income();
								head.billMonth = income.billMonth;
								head.type = 1;
								head.totalMoney = getTotalMoneyByDate(income.billMonth);
								incomes.add(head);
							}
							lastBillMonth = income.billMonth;
							income.type = 0;
							incomes.add(income);
						}
						adapter.notifyDataSetChanged();
						// A page of 10 or more entries leaves pull-up on; fewer means this is the
						// last page.
						if (bonusDetails.incomeList.size() >= 10) {
							// 开启上拉加载
							listView.enablePullUpToLoadMore();
						} else {
							listView.disablePullUpToLoadMore();
						}
						break;
					// Code "7" with nothing loaded shows the empty view and hides the list; with
					// rows already shown it only ends paging.
					case "7":
						LogUtils.e("size=" + incomes.size());
						if (incomes.size() == 0) {
							showNoData();
							listView.setVisibility(View.GONE);
						} else {
							listView.disablePullUpToLoadMore();
						}
						break;
				}
			}

			// Any failure hides the list and shows an error view whose tap reloads from page zero
			// with the current filters.
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				listView.setVisibility(View.GONE);
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadBills(true);
					}
				});
			}
		});
	}
}
