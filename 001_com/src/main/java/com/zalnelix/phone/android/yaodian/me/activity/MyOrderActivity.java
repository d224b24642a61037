/*
 * Lists the user's orders in a swipe-menu list that pages 17 orders at a time, with refresh and
 * load-more both going through loadOrders. Tapping a row opens the order detail. Swiping reveals a
 * delete item that calls the delete endpoint and, on success, animates the row before removing it
 * from orderList. The comment button saves the row in pendingPosition and starts the comment
 * screen for a result, and onActivityResult then marks that order. Both the title back button and
 * the system back key start MainActivity with checkMe set.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyOrderAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.MyOrder;
import com.zalnelix.phone.android.yaodian.me.entity.MyOrderListData;
import com.zalnelix.phone.android.yaodian.order.activity.OrderDetailActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.RefreshSwipeMenuListView;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenuCreator;
import com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview.SwipeMenuItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

	private RefreshSwipeMenuListView orderListView;
	private MyOrderAdapter orderAdapter;
	/**
	 * List given to the adapter. Every change made here is followed by notifyDataSetChanged.
	 */
	private List<MyOrder> orderList = new ArrayList<>();
	/**
	 * Zero-based page number. The request offset is 17 times this value.
	 */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMePage();
			}
		});
		showTitle("订单");
		initViews();
		loadOrders(true);
	}

	private void initViews() {
		orderListView = (RefreshSwipeMenuListView) findViewById(R.id.lv_order);
		orderListView.setListViewMode(2);
		orderAdapter = new MyOrderAdapter(context, orderList);
		orderAdapter.setAction(new MyOrderAdapter.OnCommentClickListener() {
			@Override
			public void onCommentClick(int position, MyOrder order) {
				openCommentPage(position, order);
			}
		});
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					MobclickAgent.onEvent(context, "clickOrdersintroduction");
					Intent intent = new Intent(context, OrderDetailActivity.class);
					// Header rows are subtracted so the tap position maps to an orderList index.
					int headCount = orderListView.getHeaderViewsCount();
					intent.putExtra("orderId", orderList.get(i - headCount).orderId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		orderListView.setOnRefreshListener(new RefreshSwipeMenuListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders(true);
			}

			@Override
			public void onLoadMore() {
				loadOrders(false);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.redPrice)));
				// set item padding
				deleteItem.setPadding(DensityUtil.dpToPx(context, 12.0F));
				// set item width
				deleteItem.setWidth(DensityUtil.dpToPx(context, 80.0F));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		orderListView.setMenuCreator(creator);

		orderListView.setOnMenuItemClickListener(new RefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete item built by the creator above.
				switch (index) {
					case 0:
						deleteOrder(position);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * A refresh resets to page 0 and empties the list before the request. Load-more advances
	 * pageIndex first and relies on onError to step it back.
	 */
	private void loadOrders(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 0;
			orderList.clear();
			orderAdapter.notifyDataSetChanged();
		} else {
			pageIndex += 1;
		}
		// Offset and page size both use 17. For example, pageIndex 2 requests offset 34 with count
		// 17.
		String url = ApiUrls.buildSignedUrl(ApiUrls.MY_ORDER_LIST, getUserId2(), "1", 17 * pageIndex + "", 17 + "");
		LogUtils.e("url============" + url);
		// The blocking loading view appears only for the first page.
		if (pageIndex == 0) {
			showLoading();
		}
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseString) {
				// Both indicators stop before the response code is examined.
				orderListView.stopRefresh();
				hideLoading();
				// Code "0" appends the page. Code "7" turns load-more off when orders are already
				// listed, and shows the empty-orders image when there are none. Any other code
				// leaves the list unchanged.
				switch (JsonResponseParser.getCode(responseString)) {
					case "0":
						MyOrderListData data = JsonResponseParser.parse(responseString, MyOrderListData.class);
						orderList.addAll(data.orderList);
						orderAdapter.notifyDataSetChanged();

						// A page of 17 or more keeps load-more on. A shorter page is treated as
						// the last one.
						if (data.orderList.size() >= 17) {
							orderListView.setLoadMore(true);
						} else {
							orderListView.setLoadMore(false);
						}
						break;
					case "7":
						if (orderList.size() > 0) {
							orderListView.setLoadMore(false);
						}else {
							showErrorImage(R.drawable.ic_no_order, "您还没有订单哦，快去选购吧~");
						}

						break;
				}
			}

			@Override
			public void onError(Exception error) {
				orderListView.stopRefresh();
				hideLoading();
				error.printStackTrace();
				// The failed page is stepped back so the next load-more requests it again. For
				// example, a failed page 3 leaves pageIndex at 2.
				if (pageIndex > 0) {
					pageIndex -= 1;
				}
				// The retry view appears when the device is offline or no orders are listed. Other
				// failures leave the screen as it is.
				if (!NetworkUtils.isNetworkAvailable(context) || orderList.isEmpty()) {
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry does a full refresh from page 0.
							loadOrders(true);
						}
					});
				}
			}
		});

	}

	/**
	 * position is an orderList index from the swipe menu. The row is removed only after isSuccess
	 * confirms the delete.
	 */
	private void deleteOrder(final int position) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, userId, orderList.get(position).orderId, "1");
		LogUtils.e("=========" + url);
		LoadingDialog.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseString) {
				LoadingDialog.dismissLoading();
				if (JsonResponseParser.isSuccess(responseString)) {
					// The list position becomes a child index among the visible rows by adding one
					// and subtracting the first visible position. For example, position 4 with
					// first visible position 2 gives child 3.
					View view = orderListView.getChildAt(position + 1 - orderListView.getFirstVisiblePosition());
					removeItemWithAnimation(position, view);
				} else {
					ToastUtils.showText(JsonResponseParser.getMsg(responseString));
				}
			}

			@Override
			public void onError(Exception error) {
				LoadingDialog.dismissLoading();
				ToastUtils.showRes(R.string.network_error);
			}
		});
	}

	/**
	 * The order leaves orderList only when the animation ends, so the row keeps its data while it
	 * animates. position must still name the same order at that point.
	 */
	private void removeItemWithAnimation(final int position, View view) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.list_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				orderList.remove(position);
				orderAdapter.notifyDataSetChanged();
				animation.cancel();
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Row whose comment screen is open, or -1 before any comment starts. onActivityResult checks
	 * it against the list size so that a list shrunk by a refresh is not indexed past its end.
	 */
	private int pendingPosition = -1;

	private void openCommentPage(int position, MyOrder order) {
		pendingPosition = position;
		MobclickAgent.onEvent(context, "clickCommentOrderBtn");
		Intent intent = new Intent(context, OrderJudgeActivity.class);
		intent.putExtra("orderId", order.orderId);
		intent.putExtra("storeId", order.storeId);
		intent.putExtra("storeName", order.storeName);
		intent.putExtra("storeAddress", order.address);
		intent.putExtra("storePic", order.storePic);
		// Request code 1001 links the result back to this call in onActivityResult.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK && pendingPosition >= 0 && pendingPosition < orderList.size()) {
				// Only a RESULT_OK return sets isComment to "0" on that order and redraws the
				// rows.
				orderList.get(pendingPosition).setIsComment("0");
				orderAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this activity, and MainActivity is then started with checkMe "1", the
		// same as with the title back button.
		goToMePage();
	}

	private void goToMePage() {
		// The extra checkMe "1" is passed to MainActivity. This method does not finish the current
		// activity itself.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("checkMe", "1");
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}
}
