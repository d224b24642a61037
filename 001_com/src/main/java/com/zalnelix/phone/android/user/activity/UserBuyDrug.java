package com.zalnelix.phone.android.user.activity;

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

	private BroadcastReceiver statusReceiver;
	LinearLayout loadingLayout;
	ViewGroup emptyLayout;
	String userId;
	private ListView listView;
	BaseListAdapter adapter;
	private OrderGrabTask grabTask;
	private OrderCancelTask cancelTask;

	// Dialog部分
	TextView dialogTitleText;
	TextView dialogMessageText;
	TextView dialogTimeText;
	ImageView dialogImage;
	AlertDialog grabDialog;
	Timer countdownTimer;
	TimerTask countdownTask;
	Activity currentActivity;
	public String headerText;
	public String footerText;
	public String extraText = null;

	ArrayList orderList = new ArrayList();
	/**
	 * Pattern with placeholders for the id and uid parameters.
	 */
	public static final String GRAB_ONE_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=grab_one_start&id={0}&uid={1}";

	View.OnTouchListener touchListener = new OrderTouchListener(this);

	int offset;
	/**
	 * Page size sent as rows with every order_list request.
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
		// userId must be set before the list URL is built in loadOrders.
		this.userId = this.getUserId2();
		// initReceiver also calls initViews, so views are bound in onCreate before onResume builds
		// the adapter.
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
		initData();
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
		emptyLayout.setOnClickListener(new EmptyClickListener(this));
		listView = ((ListView) findViewById(2131231899));
	}

	private void initData() {
		LogUtil.debug("initData被调用了...");
		// A new adapter is built on each call, over the same orderList.
		adapter = new OrderListAdapterImpl(this, true, this, orderList,
				2130903282, this.listView);
		adapter.setItemListener(new OrderItemListener(this));
		adapter.refresh();
		this.listView.setAdapter(adapter);

		loadOrders();
	}

	/**
	 * 加载订单列表
	 */
	final void loadOrders() {
		// The paging offset is the number of orders already held. For example, 20 loaded with rows
		// 20 gives start=20 for the next page.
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
		// A running grab task is cancelled, with interruption allowed, before a new one starts, so
		// only the latest one is tracked.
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
		// Same rule as for grabbing: a running cancel task is stopped before a new one starts.
		if ((this.cancelTask != null)
				&& (this.cancelTask.getStatus() == AsyncTask.Status.RUNNING)) {
			this.cancelTask.cancel(true);
		}
		this.cancelTask = new OrderCancelTask(this);
		this.cancelTask.execute(new Void[0]);
	}
}
