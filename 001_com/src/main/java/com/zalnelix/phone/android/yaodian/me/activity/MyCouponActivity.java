/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and lets each usable coupon open
 * CouponUsableActivity. setupAndLoad wires up the list and adapter before the first loadCoupons
 * call, which needs the list view to finish the refresh. Each pull-down repeats the same single
 * request, and a successful non-empty response replaces the coupons list that the inner
 * CouponAdapter reads directly. The adapter formats each coupon's number and expiry date. It greys
 * out and disables the action for coupons flagged as overdue or used.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponData;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的优惠卷Activity 页面
 */
public class MyCouponActivity extends BaseActivity {

	private Context localContext;
	private PullToRefreshListView listView;
	private List<CouponList> coupons = new ArrayList<CouponList>();
	private CouponAdapter adapter;
	/**
	 * True until the first non-empty coupon list arrives. It controls the loading indicator and
	 * whether a network error gets the full-screen retry view.
	 */
	private boolean firstLoad = true;

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_coupon);
		// Only pull-down is enabled and no other mode is set in this class; the pull-up handler
		// does nothing.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				loadCoupons();
			}
		});
		adapter = new CouponAdapter(coupons);
		listView.setAdapter(adapter);
	}

	/**
	 * 优惠卷初始化和加载顺序
	 */
	private void setupAndLoad() {
		initView();
		loadCoupons();
	}

	/**
	 * 加载优惠卷列表
	 */
	private void loadCoupons() {
		// The request carries only the user id, so each call fetches the whole list at once with
		// no paging.
		String url = ApiUrls.buildSignedUrl(ApiUrls.couponListUrl, userId);
		LogUtils.e("=========" + url);
		if (firstLoad) {
			showLoading();// 只有第一次访问才显示加载框
		}
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				listView.onRefreshComplete();
				if (JsonResponseParser.isOk(result)) {
					CouponData data = JsonResponseParser.parse(result, CouponData.class);
					// An empty or missing couponList leaves the previous rows in place and keeps
					// firstLoad true.
					if (data.couponList != null && data.couponList.size() > 0) {
						coupons.clear();
						coupons.addAll(data.couponList);
						adapter.notifyDataSetChanged();
						firstLoad = false;
					}
				} else {
					// A response that is not OK shows the no-data view and leaves the list
					// contents unchanged.
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.onRefreshComplete();
				// Once a list has been shown, a failed refresh only stops the pull indicator.
				if (firstLoad)
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCoupons();
						}
					});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localContext = this;
		setContentView(R.layout.activity_my_coupon);
		showTitle("优惠券");
		showBackButton();
		setupAndLoad();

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

	private class CouponAdapter extends BaseAdapter {

		private List<CouponList> items;

		public CouponAdapter(List<CouponList> coupons) {
			this.items = coupons;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View convertViews = convertView;
			if (convertViews == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) localContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertViews = inflater.inflate(R.layout.list_coupon_item, null);

				viewHolder.overtimeIcon = (ImageView) convertViews.findViewById(R.id.img_overtime);
				viewHolder.useIcon = (ImageView) convertViews.findViewById(R.id.img_use);
				viewHolder.nameText = (TextView) convertViews.findViewById(R.id.tv_name);
				viewHolder.explainText = (TextView) convertViews.findViewById(R.id.tv_explain);
				viewHolder.dateText = (TextView) convertViews.findViewById(R.id.tv_data);
				viewHolder.numberText = (TextView) convertViews.findViewById(R.id.tv_number);
				viewHolder.clickText = (TextView) convertViews.findViewById(R.id.tv_click);
				// The layout's original colours are saved once per inflated row. They are restored
				// when a recycled row moves from a greyed coupon to a usable one.
				viewHolder.clickColors = viewHolder.clickText.getTextColors();
				viewHolder.numberColors = viewHolder.numberText.getTextColors();

				convertViews.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertViews.getTag();
			}

			if (items != null && items.size() > 0) {
				viewHolder.nameText.setText(items.get(position).couponName);
				viewHolder.explainText.setText(items.get(position).useExplain);
				String number = items.get(position).couponNumber;
				// Groups the number as 4, 4 and 2 characters, so 1234567890 becomes 1234 5678 90.
				// Characters after the tenth are dropped, and a number shorter than ten characters
				// makes substring throw.
				String cardNumber = number.substring(0, 4) + " " + number.substring(4, 8) + " " +
						number.substring(8, 10);
				viewHolder.numberText.setText(cardNumber);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String timestamp = items.get(position).expiryDate;
				// expiryDate holds seconds since the epoch and is scaled to milliseconds. For
				// example, 86400 gives 86400000 ms, one day after the epoch, which is then
				// formatted in the device's default time zone.
				Date d = new Date(Long.parseLong(timestamp) * 1000);
				String dataTime = format.format(d);
				viewHolder.dateText.setText("有效期 : " + dataTime);
				// The id is captured on each bind, so a recycled row's listener always targets the
				// coupon it currently shows.
				final String couponId = items.get(position).couponId;
				viewHolder.clickText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("coupon_id", couponId);
						intent.setClass(activity, CouponUsableActivity.class);
						startActivity(intent);
					}
				});
				// The row is reset to the usable state first because the holder may still carry
				// the greyed state of another coupon.
				viewHolder.clickText.setEnabled(true);
				viewHolder.clickText.setTextColor(viewHolder.clickColors);
				viewHolder.numberText.setTextColor(viewHolder.numberColors);
				// Any value other than 0 counts as overdue: the button is disabled and the number
				// greyed.
				if (items.get(position).isOverTime.equals("0")) {
					viewHolder.overtimeIcon.setVisibility(View.GONE);
				} else {
					viewHolder.clickText.setTextColor(Color.parseColor("#999999"));
					viewHolder.clickText.setEnabled(false);
					viewHolder.numberText.setTextColor(Color.parseColor("#999999"));
					viewHolder.overtimeIcon.setVisibility(View.VISIBLE);
				}
				// The used check runs independently of the overdue check, so a coupon that is both
				// overdue and used shows both icons.
				if (items.get(position).isUse.equals("0")) {
					viewHolder.useIcon.setVisibility(View.GONE);
				} else {
					viewHolder.clickText.setTextColor(Color.parseColor("#999999"));
					viewHolder.clickText.setEnabled(false);
					viewHolder.numberText.setTextColor(Color.parseColor("#999999"));
					viewHolder.useIcon.setVisibility(View.VISIBLE);

				}
			}
			return convertViews;
		}

		class ViewHolder {
			ImageView overtimeIcon, useIcon;
			TextView nameText, explainText, numberText, dateText, clickText;
			ColorStateList clickColors, numberColors;
		}
	}
}
