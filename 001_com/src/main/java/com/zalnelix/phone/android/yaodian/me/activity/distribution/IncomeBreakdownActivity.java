/*
 * Shows a paged list of income records grouped under month header rows, with an optional
 * year-month filter. loadData builds a signed URL from the page offset, a page size of 10 and
 * dateFilter, then appends the reply's records to the incomes list that the adapter reads. A
 * header row (type 1) is inserted whenever billMonth changes, and its total is looked up by
 * getTotalMoney in the reply's dateList. Pull-down, the network-error retry and the date dialog
 * all restart from page zero; pull-up fetches the next page.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.IncomeAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.IncomeBreakdown;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收入明细
 */
public class IncomeBreakdownActivity extends BaseActivity {

	/**
	 * Built over the same incomes list object, so every clear or add on incomes must be followed
	 * by notifyDataSetChanged.
	 */
	private IncomeAdapter adapter;
	private PullToRefreshPinnedSectionListView listView;

	private IncomeBreakdown breakdown;
	private int pageIndex = 0;
	/**
	 * Kept across pages so that a month split over two pages gets only one header row; reset to
	 * empty on reload so the first record always gets one.
	 */
	private String lastBillMonth = "";
	private List<IncomeBreakdown.Income> incomes = new ArrayList<>();
	/**
	 * Empty means no filter; otherwise year, a hyphen and the 1-based month without padding, as
	 * built in the date dialog.
	 */
	private String dateFilter = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_breakdown);
		showBackButton();
		showTitle("订单明细");
		showRightTextButton("日期筛选", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});

		initView();
		loadData(true);
	}

	private void initView() {
		listView = findViewById(R.id.lv_income);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new IncomeAdapter(this, incomes);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// List positions run one ahead of the incomes index, hence i - 1. Header rows are
				// type 1 and have no incomeInfo set, but the type test short-circuits first, so
				// only record rows with fromType "0" are opened.
				if (incomes.get(i - 1).type == 0 && "0".equals(incomes.get(i - 1).incomeInfo.fromType)) {
					Intent intent = new Intent(context, DistributionOrderDetailActivity.class);
					intent.putExtra("OrderId", incomes.get(i - 1).incomeInfo.orderId);
					startActivity(intent);
				}

			}

		});
		// onPullUpToRefresh loads the next page onto the list; onPullDownToRefresh clears the date
		// filter and reloads from the first page.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				dateFilter = "";
				loadData(true);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData(boolean isReload) {
		// A reload resets the offset, the rows and the month tracking together; without clearing
		// lastBillMonth the first header could be skipped.
		if (isReload) {
			pageIndex = 0;
			incomes.clear();
			adapter.notifyDataSetChanged();
			lastBillMonth = "";
		} else {
			pageIndex++;
		}
		// The blocking dialog appears only for the first page; later pages rely on the
		// pull-to-refresh indicator.
		if (pageIndex == 0) {
			ProgressDialogUtils.showLoading(context);
		}
		// Offset is pageIndex times 10, so the third page (pageIndex 2) sends "20" and "10".
		String url = ApiUrls.buildSignedUrl(ApiUrls.userIncomeLogUrl, userId, pageIndex * 10 + "", 10 + "", dateFilter);
		LogUtils.e("url=" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseInfo) {
				LogUtils.e("responseInfo=" + responseInfo);
				// Mirrors the showLoading condition, so the dialog is dismissed only when it was
				// shown.
				if (pageIndex == 0) {
					ProgressDialogUtils.dismissLoading();
				}
				switch (JsonResponseParser.getCode(responseInfo)) {
					case "0":
						hideLoading();
						listView.setVisibility(View.VISIBLE);
						listView.onRefreshComplete();
						breakdown = JsonResponseParser.parse(responseInfo, IncomeBreakdown.class);

						// Example: with lastBillMonth empty and records for months A, A, B, the
						// list gains header A, A, A, header B, B.
						for (IncomeBreakdown.Income income : breakdown.incomeList) {
							if (!income.billMonth.equals(lastBillMonth)) {
								IncomeBreakdown.Income income2 = new IncomeBreakdown.Income();
								income2.billMonth = income.billMonth;
								income2.totalMoney = getTotalMoney(income.billMonth);
								income2.type = 1;
								incomes.add(income2);
							}
							lastBillMonth = income.billMonth;
							income.type = 0;
							incomes.add(income);
						}

						adapter.notifyDataSetChanged();

						// A full page of 10 may mean more rows remain; a shorter page ends paging.
						if (breakdown.incomeList.size() >= 10) {
							listView.enablePullUpToLoadMore();
						} else {
							listView.disablePullUpToLoadMore();
						}

						break;
					// An empty list shows the no-data view; otherwise this only switches off
					// further pull-up loading.
					case "7": // 没有更多的数据了
						if (incomes.size() == 0) {
							showNoData();
							listView.setVisibility(View.GONE);
						} else {
							listView.disablePullUpToLoadMore();
						}
						break;
					default:
						ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
						break;
				}
			}

			@Override
			public void onError(Exception error) {
				if (pageIndex == 0) {
					ProgressDialogUtils.dismissLoading();
				}
				error.printStackTrace();
				listView.setVisibility(View.GONE);
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dateFilter = "";
						loadData(true);
					}
				});
			}
		});
	}

	/**
	 * 获取总金额
	 */
	private String getTotalMoney(String date) {
		// Searches the most recent reply only, so a header's total comes from the page that
		// introduced that month; a month absent from dateList shows "0.00".
		for (int i = 0; i < breakdown.dateList.size(); i++) {
			if (breakdown.dateList.get(i).date.equals(date)) {
				return breakdown.dateList.get(i).totalMoney;
			}
		}
		return "0.00";
	}

	/**
	 * 日期筛选
	 */
	private void showDatePicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(IncomeBreakdownActivity.this);
		LinearLayout linearLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = linearLayout.findViewById(R.id.date_picker);
		// 隐藏日期控件的第三列，只选择年和月
		if (datePicker != null) {
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		}
		// Blocks focus on the picker's child fields and hides the calendar so only the spinners
		// are used.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePicker.setCalendarViewShown(false);
		datePicker.setMinDate(DateUtils2.parseDateMillis("2016-01-01"));
		datePicker.setMaxDate(DateUtils2.parseDateMillis("3000-01-30"));
		builder.setView(linearLayout);
		builder.setTitle("选择日期");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int date_year = datePicker.getYear();
				// DatePicker months are 0-based like Calendar.MONTH, so the two compare directly.
				int date_month = datePicker.getMonth();

				Calendar c = Calendar.getInstance();
				// Rejects any month after the current one: a later year always fails, and the same
				// year fails only with a later month.
				if (date_year > c.get(Calendar.YEAR)) {
					ToastUtils.show("选择年份不能大于当前年份");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				} else if (date_year == c.get(Calendar.YEAR)) {
					if (date_month > c.get(Calendar.MONTH)) {
						ToastUtils.show("选择月份不能大于当前月份");
						FormatUtils.setDialogShowing(dialog, false);
						return;
					}
				}

				FormatUtils.setDialogShowing(dialog, true);
				LogUtils.e("date=" + date_year + "-" + +(date_month + 1));
				// Adds 1 to turn the 0-based month into the 1-based value sent to the server.
				dateFilter = date_year + "-" + (date_month + 1);
				loadData(true);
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

}
