/*
 * Lists the orders of one status, which arrives as the "status" extra and is shown as the title
 * through statusText. A missing or unknown status ends the screen at once with a toast. onCreate
 * builds the cancel-reason dialog, then setupViews puts the list with its adapter inside a
 * LoadingLayout, and only then starts a LoadOrdersTask. Tapping an order leads to
 * handleOrderClick, which branches on the same status code. Broadcasts on ORDER_LIST_ACTION reach
 * StatusReceiver only between onResume and onPause.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.data.OrderPayment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.util.LoginUtil;
import com.zalnelix.phone.android.yaodian.views.ListFooterView;
import com.zalnelix.phone.android.yaodian.views.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ViewOrderList extends BaseActivity implements ActivityCallback {
	public static final String ORDER_LIST_ACTION = "com.zalnelix.phone.android.store.acts.ViewOrderList";
	/**
	 * Raw status code from the intent; handleOrderClick compares it against "11", "20", "30", "40"
	 * and "0".
	 */
	String status = null;
	private String statusLabel = null;

	HashMap cacheMap;
	float unusedScale = 0.0f;
	/**
	 * The list object handed to orderAdapter in setupViews, so rows have to change inside this
	 * same list for the adapter to see them; handleOrderClick reads each row as a HashMap.
	 */
	List orders = new ArrayList();
	boolean loading = false;
	private StatusReceiver statusReceiver = null;
	LoadingLayout loadingLayout = null;
	ListView listView = null;
	SimpleAdapter orderAdapter = null;
	ListFooterView footerView = null;
	private AlertDialog confirmDialog = null;
	AlertDialog statusDialog;
	protected int pageIndex = 0;
	
	ProgressDialog progressDialog = null;
	int selectedIndex=-1;
	
	
	View.OnClickListener firstClickListener=new FirstClickListener(this);
	View.OnClickListener secondClickListener=new SecondClickListener(this);
	View.OnClickListener thirdClickListener=new ThirdClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent activityIntent=getIntent();
		// Null when the extra is absent; statusText then returns null as well, so the check below
		// covers both cases.
		status=activityIntent.getStringExtra("status");
		statusLabel=statusText(status);

		// Returning right after finish keeps the layout, dialogs and load task from being built
		// for a screen that is closing.
		if (LoginUtil.isBlank(status) || LoginUtil.isBlank(statusLabel)) {
			ToastUtil.show("请选择一个订单状态", 300);
			finish();
			return;
		}

		setContentView(R.layout.order_list);

		// Stays null when onCreate returns early above, which is why onPause checks for null
		// before unregistering.
		statusReceiver = new StatusReceiver(this);
		
		LayoutInflater inflater=getLayoutInflater();
		inflater.inflate(R.layout.progress, null);
		
		
		// The same array goes to the choice list and to ConfirmCancelListener, so the listener
		// gets the exact texts shown.
		CharSequence[] singleItems={"改选其他商品","改选其他配送方式","改选其他卖家","其他原因"};
		
		// A checked item of -1 opens the dialog with no reason preselected.
		statusDialog = new AlertDialog.Builder(this).
		setTitle("取消订单")
		.setSingleChoiceItems(singleItems,-1,new SingleChoiceListener(this)).
		setPositiveButton("确认", new ConfirmCancelListener(this, singleItems)).
		setNegativeButton("取消", new CancelListener(this)).create();		
		
		setupViews();
		
		new LoadOrdersTask(this,false,true).execute();
		
	}

	private void setupViews() {
		// Receipt confirmation, which handleOrderClick shows for status "30" instead of opening
		// another screen.
		confirmDialog = new AlertDialog.Builder(ViewOrderList.this).setIcon(
				R.drawable.warning).setTitle("订单管理").setMessage("确认收到货物？")
				.setPositiveButton("确认", new ReceiveConfirmListener(this))
				.setNeutralButton("取消", new ReceiveCancelListener(this))
				.create();
		LinearLayout layout = (LinearLayout) findView(R.id.outerContainer);
		loadingLayout = new LoadingLayout(this);
		loadingLayout.setBackgroundResource(R.drawable.messagesColor);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.messages_top_line);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);

		listView = new ListView(this);
		// A cache colour hint of 0 keeps the list background see-through while it scrolls.
		listView.setCacheColorHint(0);
		listView.setDivider(drawable);
		listView.setDividerHeight(2);
		listView.setFastScrollEnabled(true);
		
		footerView = new ListFooterView(this);
		// KEYS and IDS pair by index: the row value under KEYS[i] fills the view IDS[i], for
		// example "payprice" goes into R.id.pay_price, so both arrays must keep the same length
		// and order.
		String[] KEYS = { "ordersn", "ordertime", "paytime", "shiptime",
				"finishtime", "storename", "payprice", "shipname", "shipaddr" };
		int[] IDS = { R.id.order_sn, R.id.create_time, R.id.pay_time,
				R.id.ship_time, R.id.finish_time, R.id.store_name,
				R.id.pay_price, R.id.ship_name, R.id.ship_addr };

		orderAdapter = new OrderAdapter(ViewOrderList.this, this, orders,
				R.layout.order_list_item, KEYS, IDS);

		// An empty, non-selectable header that is also handed to TouchListener; because of it,
		// positions reported by the list count the header, so the first order sits at position 1.
		LinearLayout p = new LinearLayout(this);
		AbsListView.LayoutParams l = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		p.setLayoutParams(l);
		// Header and footer are added before setAdapter; older Android versions reject headers
		// added after the adapter is set.
		listView.addHeaderView(p, null, false);
		listView.addFooterView(footerView);
		listView.setAdapter(orderAdapter);
		listView.setOnTouchListener(new TouchListener(this,p));
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		// The list is the LoadingLayout's content and the inflated progress view is its loading
		// view.
		loadingLayout.setContent(listView);
		LayoutInflater inflater=getLayoutInflater();
		View v=inflater.inflate(R.layout.progress, null);
		loadingLayout.setLoadingView(v);

		layout.addView(loadingLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		TextView textView = (TextView) findView(R.id.titleTextView);
		textView.setText(statusLabel);
	}

	protected void handleOrderClick(HashMap order) {
		// Unpaid orders go to payment. The loop builds a short title and a detailed body from the
		// order's "items". Two items A (quantity 2) and B (quantity 1) give the title "Ax2 Bx1"
		// and a body of two lines joined by " \n".
		if ("11".equals(status)) {
			 Intent intent = new Intent(this, OrderPayment.class);
			 intent.putExtra("from", "ViewOrderList");
			String ordersn = (String) order.get("ordersn");
			String orderamount = (String) order.get("payprice");
			intent.putExtra("ordersn",ordersn);
			intent.putExtra("orderamount", orderamount);
			 String title = "";
			 String body="";
			 // The order map must carry an "items" list, because iterator() is called on it
			 // directly.
			 ArrayList items = (ArrayList)order.get("items");
			 for(Iterator iter=(Iterator) items.iterator();iter.hasNext();){
				 HashMap item=(HashMap) iter.next();
				 // No separator goes before the first item, because the title is still "" at that
				 // point.
				 title = title + ("".equals(title)?"":" ")
				 + (String) item.get("goods_name")+ "x"
				 + (String) item.get("quantity")
				 + "" ;
				 String specification = (String)item.get("specification");
				 // A blank specification is shown as "默认".
				 if(LoginUtil.isBlank(specification)){
					 specification = "默认";
				 }
				 body= body + ("".equals(body)?"":" \n")
				 +"名称："+ (String) item.get("goods_name")
				 +" 数量："+ (String) item.get("quantity")
				 +" 规格："+specification
				 +" 价格："+ (String) item.get("price");
			 }
			 intent.putExtra("pay_order_title",title);
			 intent.putExtra("pay_order_body",body);
			 startActivity(intent);
		} else if ("20".equals(status)) {
			// Waiting-to-ship, completed and cancelled orders all open OrderDetail keyed by the
			// order's "ordersn".
			Intent po = new Intent(this, OrderDetail.class);
			po.putExtra("ordersn", order.get("ordersn").toString());
			startActivity(po);
		} else if ("30".equals(status)) {
			confirmDialog.show();
		} else if ("40".equals(status)) {
			Intent po = new Intent(this, OrderDetail.class);
			po.putExtra("ordersn", order.get("ordersn").toString());
			startActivity(po);
		} else if ("0".equals(status)) {
			Intent po = new Intent(this, OrderDetail.class);
			po.putExtra("ordersn", order.get("ordersn").toString());
			startActivity(po);
		} else {
			ToastUtil.show("非法的订单状态", 300);
		}

	}

	/**
	 * Maps each of the five known codes to its screen title and returns null for anything else,
	 * which onCreate treats as invalid.
	 */
	private String statusText(String status) {

		if ("30".equals(status))
			return "待确认收获订单";
		else if ("11".equals(status))
			return "待付款订单";
		else if ("20".equals(status))
			return "待发货订单";
		else if ("40".equals(status))
			return "已完成订单";
		else if ("0".equals(status))
			return "已取消订单";
		else
			return null;
	}

	// asks the store service to download an image and report back to this activity's action
	final void sendImageDownload(String id, String imageUrl, String mark) {
		Intent i = new Intent("com.zalnelix.phone.android.store.acts.ZalnelixStoreService");
		// The "activity" value is the same string as ORDER_LIST_ACTION, the action that the
		// receiver registered in onResume listens for.
		i.putExtra("activity", "com.zalnelix.phone.android.store.acts.ViewOrderList");
		i.putExtra("type", 1);
		i.putExtra("type", "image");
		i.putExtra("url", imageUrl);
		i.putExtra("result.cache.type", 3);
		i.putExtra("tag", mark);
		sendBroadcast(i);
		LogUtil.debug("send image download. URL=" + imageUrl + " tag="
				+ mark);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter
				.addAction("com.zalnelix.phone.android.store.acts.ViewOrderList");
		// Registered in onResume and unregistered in onPause, so results arrive only while the
		// screen is in front; the two calls must stay paired.
		registerReceiver(this.statusReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.statusReceiver != null)
			unregisterReceiver(this.statusReceiver);
	}
}
