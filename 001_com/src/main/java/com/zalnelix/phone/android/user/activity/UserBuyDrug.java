/*
 * Shows the open drug-purchase requests a clerk can grab, twenty per page, and lets the clerk grab
 * one within a thirty-second countdown. onCreate registers a receiver for the "polly.user.order"
 * broadcast and binds the views. Every onResume empties orderList, builds a new adapter and loads
 * from the start. Pages come back through OrderListCallback, which appends them and shows the
 * empty note when nothing is listed. A tapped row is stored in CartInfo and offered in a dialog:
 * grabbing runs OrderGrabTask, which opens UserGrabOrder on success and reloads the list
 * otherwise. orderList is the state that the adapter, receiver, callbacks and tasks all share.
 */
package com.zalnelix.phone.android.user.activity;


import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Toast;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import com.zalnelix.phone.android.user.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 购药抢单
 * com.zalnelix.phone.android.user.activity UserBuyDrug
 */
public class UserBuyDrug extends BaseActivity {
	public static final String ORDER_TITLE = "抢单";
	public static final String PERSONAL_SETTING_TITLE = "个人设置";

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	private BroadcastReceiver statusReceiver;
	LinearLayout loadingLayout;
	ViewGroup emptyLayout;
	String userId;
	private ListView listView;
	BaseListAdapter adapter;
	/**
	 * Kept so that a grab still running is cancelled before a new one starts.
	 */
	private OrderGrabTask grabTask;
	private OrderCancelTask cancelTask;

	// Dialog部分
	TextView dialogTitleText;
	/**
	 * Set in onItemClick to the same TextView as dialogTimeText; the countdown writes the whole
	 * message into it.
	 */
	TextView dialogMessageText;
	TextView dialogTimeText;
	ImageView dialogImage;
	/**
	 * The grab dialog for the tapped request; the countdown dismisses it when time runs out.
	 */
	AlertDialog grabDialog;
	Timer countdownTimer;
	TimerTask countdownTask;
	Activity currentActivity;
	/**
	 * Built once per dialog from CartInfo; each countdown tick writes them again with the seconds
	 * left.
	 */
	public String headerText;
	public String footerText;
	public String extraText = null;

	/**
	 * The adapter's backing list; its size is also the start index of the next page.
	 */
	ArrayList orderList = new ArrayList();
	/**
	 * {0} takes the request id from CartInfo and {1} the clerk's id; both are filled in by
	 * OrderGrabTask.
	 */
	public static final String GRAB_ONE_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=grab_one_start&id={0}&uid={1}";

	/**
	 * One listener shared by every row that bindView sets up.
	 */
	View.OnTouchListener touchListener = new OrderTouchListener(this);

	/**
	 * Seconds left in the open grab dialog: it starts at 30 and drops by one each tick.
	 */
	int offset;
	/**
	 * Page size, sent as rows; a page shorter than this tells the adapter there is nothing more to
	 * load.
	 */
	private int rows = 20;
	private int start;
	private TextView emptyText;
	private ImageView emptyImage;
	private TextView personalText;
	private LinearLayout personalLayout;
	public static final String EMPTY = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903280);
		this.userId = this.getUserId2();
		// initReceiver also calls initViews, so registering and view binding both happen here,
		// before the first onResume.
		initReceiver();
	}

	/**
	 * 返回该activity后刷新列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 清空原订单，重新加载
		this.orderList.removeAll(this.orderList);
		// The list is emptied first so the reload starts at 0; onResume also follows onCreate, so
		// this is the first load as well.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super, matching the registration in onCreate.
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	/**
	 * 注册抢单状态广播
	 */
	private void initReceiver() {
		statusReceiver = new OrderStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("polly.user.order");
		registerReceiver(statusReceiver, filter);

		initViews();
	}

	private void initViews() {
		currentActivity = this;

		initBackButton();
		setTitle2(ORDER_TITLE);

		personalLayout = ((LinearLayout) findViewById(2131231592));
		personalText = ((TextView) personalLayout.findViewById(2131231593));
		personalLayout.setVisibility(View.VISIBLE);
		personalText.setText(PERSONAL_SETTING_TITLE);

		personalText.setOnClickListener(new PersonalClickListener(this));
		loadingLayout = ((LinearLayout) this.findViewById(2131230942));
		emptyLayout = (ViewGroup) findViewById(2131231400);
		emptyText = (TextView) emptyLayout.findViewById(2131231402);
		emptyImage = ((ImageView) findViewById(2131233013));
		emptyText.setText("暂无数据！");
		emptyImage.setVisibility(View.GONE);
		// The empty note doubles as a retry button.
		emptyLayout.setOnClickListener(new EmptyClickListener(this));
		listView = ((ListView) findViewById(2131231899));
	}

	private void initData() {
		LogUtil.debug("initData被调用了...");
		// A new adapter over the same orderList on each resume; the listener is attached before
		// init and setAdapter.
		adapter = new OrderListAdapterImpl(this, true, this, orderList,
				2130903282, this.listView);
		adapter.setListener(new OrderItemListener(this));
		adapter.init();
		this.listView.setAdapter(adapter);

		loadOrders();
	}

	/**
	 * 加载订单列表
	 */
	final void loadOrders() {
		// start is the number of requests already held: 0 on the first load, 20 after one full
		// page.
		this.start = this.orderList.size();
		String url = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=order_list&start="
				+ this.start + "&rows=" + this.rows + "&uid=" + this.userId;
		LogUtil.debug("orderListUurl : " + url);
		this.sendRequest(url, new OrderListCallback(this));
	}

	/**
	 * 抢单
	 */
	final void startGrabTask() {
		// Cancelling with true means the old task's onPostExecute does not run, so only the latest
		// grab acts on its reply.
		if ((this.grabTask != null)
				&& (this.grabTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.grabTask.cancel(true);
		}
		this.grabTask = new OrderGrabTask(this);
		this.grabTask.execute(new Void[0]);
	}

	/**
	 * 取消抢单
	 */
	final void startCancelTask() {
		// Same cancel-then-restart rule as the grab task.
		if ((this.cancelTask != null)
				&& (this.cancelTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.cancelTask.cancel(true);
		}
		this.cancelTask = new OrderCancelTask(this);
		this.cancelTask.execute(new Void[0]);
	}

	/** One request of the list, for refreshing a grabbed request. */
	public static final String ORDER_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=order&id=";

	/** The polling service found new requests while the list is open: the list loads again. */
	static class OrderStatusReceiver extends BroadcastReceiver {
		private final UserBuyDrug activity;

		OrderStatusReceiver(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears and notifies before loading, so stale rows go at once and the next page
			// starts at 0.
			activity.orderList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.loadOrders();
		}
	}

	/** Rows dim while pressed. */
	static class OrderTouchListener implements View.OnTouchListener {
		OrderTouchListener(UserBuyDrug activity) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than ACTION_DOWN restores full opacity; returning false lets the
			// row's click still go through.
			v.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
			return false;
		}
	}

	/** The title bar's "个人设置" opens the clerk's settings. */
	static class PersonalClickListener implements View.OnClickListener {
		private final UserBuyDrug activity;

		PersonalClickListener(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, UserBuyDrugSetting.class));
		}
	}

	/** A tap on the empty note loads the list again. */
	static class EmptyClickListener implements View.OnClickListener {
		private final UserBuyDrug activity;

		EmptyClickListener(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The note gives way to the loading layout until the callback decides again.
			activity.emptyLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.loadOrders();
		}
	}

	/** The requests: drugs, address, budget and time. */
	static class OrderListAdapterImpl extends BaseListAdapter {
		OrderListAdapterImpl(UserBuyDrug activity, boolean paged, Context context, List orders, int layout, ListView list) {
			super(activity, paged, context, orders, layout, list);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			HashMap order = (HashMap) item;
			((TextView) row.findViewById(R.id.clerk_order_drugs)).setText("所需药品 ：" + order.get("drugs"));
			((TextView) row.findViewById(R.id.clerk_order_address)).setText("送货地址 ：" + order.get("address"));
			((TextView) row.findViewById(R.id.clerk_order_price)).setText(order.get("price") + "元");
			((TextView) row.findViewById(R.id.clerk_order_time)).setText(String.valueOf(order.get("add_time")));
			// Every row gets the activity's one shared touch listener.
			row.setOnTouchListener(((UserBuyDrug) activity).touchListener);
		}
	}

	/** A tapped request is offered for grabbing (for 30 seconds); the list's end loads the next page. */
	static class OrderItemListener implements BaseListAdapter.Listener {
		private final UserBuyDrug activity;

		OrderItemListener(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadOrders();
		}

		@Override
		public void onItemClick(int position, Object item) {
			// The tapped request goes into the CartInfo singleton; the dialog text, the grab task
			// and the next screen all read it from there.
			CartInfo.getInstance().setOrder((HashMap) item);
			activity.dialogMessageText = new TextView(activity);
			activity.dialogMessageText.setPadding(30, 20, 30, 20);
			// One TextView serves both roles, so the countdown replaces the whole message each
			// tick.
			activity.dialogTimeText = activity.dialogMessageText;
			activity.grabDialog = new AlertDialog.Builder(activity).setTitle("抢单")
					.setView(activity.dialogMessageText)
					.setPositiveButton("抢单", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The timer stops when the dialog is answered, so no later tick
							// touches the closed dialog.
							activity.countdownTimer.cancel();
							activity.startGrabTask();
						}
					}).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.countdownTimer.cancel();
						}
					}).create();
			activity.headerText = "所需药品 ：" + CartInfo.getInstance().getDrugs();
			activity.footerText = "送货地址 ：" + CartInfo.getInstance().getAddress();
			// Each opened dialog restarts the countdown at 30 seconds.
			activity.offset = 30;
			activity.countdownTimer = new Timer();
			activity.countdownTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, while views may only change on the
					// main thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// offset is shown first and then decremented, and the test uses the
							// old value: the ticks show 30 down to 0, and the tick that shows 0
							// cancels the timer and dismisses the dialog, 30 seconds after it
							// opened.
							activity.dialogTimeText.setText(activity.headerText + "\n" + activity.footerText + "\n剩余 "
									+ activity.offset + " 秒");
							if (activity.offset-- <= 0) {
								activity.countdownTimer.cancel();
								activity.grabDialog.dismiss();
							}
						}
					});
				}
			};
			// First tick at once, then one every 1000 ms.
			activity.countdownTimer.schedule(activity.countdownTask, 0, 1000);
			activity.grabDialog.show();
		}
	}

	/** The page of requests: appended, the empty note when there are none at all. */
	static class OrderListCallback extends AjaxCallBack<String> {
		private final UserBuyDrug activity;

		OrderListCallback(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			activity.loadingLayout.setVisibility(View.GONE);
			// The page's requests are read from the reply's "list" entry.
			ArrayList page = JsonUtil.getDataList(reply, "list");
			activity.orderList.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// Passes whether a full page came back: 20 or more rows means another page may follow,
			// fewer means the end.
			activity.adapter.onLoadComplete(page.size() >= activity.rows);
			// The empty note shows only when nothing has loaded at all, not merely when this page
			// was empty.
			activity.emptyLayout.setVisibility(activity.orderList.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			activity.loadingLayout.setVisibility(View.GONE);
			// Loading ends without any promise of more; the error note replaces the list only when
			// nothing is listed, so rows already shown stay.
			activity.adapter.onLoadComplete();
			if (activity.orderList.isEmpty()) {
				activity.emptyText.setText("网络错误，点击重试");
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Grabs the offered request for this clerk; a grabbed one opens for pricing. */
	static class OrderGrabTask extends AsyncTask<Void, Void, String> {
		private final UserBuyDrug activity;

		OrderGrabTask(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			// A blocking GET, run off the main thread, with the id of the request held in CartInfo
			// and the clerk's id.
			return GlobalUtil.getInstance().httpGet(UrlFormatter.format(GRAB_ONE_URL, CartInfo.getInstance().getId(), activity.userId));
		}

		@Override
		protected void onPostExecute(String reply) {
			if (JsonUtil.isOk(reply)) {
				// Marks the stored request's status "20" before the next screen, which reads
				// CartInfo, opens.
				CartInfo.getInstance().setStatus("20");
				activity.startActivity(new Intent(activity, UserGrabOrder.class));
			} else {
				// A null reply is read as a network failure, and any other reply that is not ok as
				// the request having been taken; either way the list reloads from the start.
				Toast.makeText(activity, reply == null ? "网络错误，请重试" : "手慢了，订单已被抢走", Toast.LENGTH_SHORT).show();
				activity.orderList.clear();
				activity.adapter.notifyDataSetChanged();
				activity.loadOrders();
			}
		}
	}

	/** Gives a grabbed request back. */
	static class OrderCancelTask extends AsyncTask<Void, Void, Boolean> {
		private final UserBuyDrug activity;

		OrderCancelTask(UserBuyDrug activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Appends the stored request's id to UserGrabOrder's DELETE_ORDER_URL; the result is
			// true only when the reply is ok.
			return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(UserGrabOrder.DELETE_ORDER_URL + CartInfo.getInstance().getId()));
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			Toast.makeText(activity, ok ? "已取消抢单" : "取消失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
