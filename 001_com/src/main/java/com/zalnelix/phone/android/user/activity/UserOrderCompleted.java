/*
 * Shows one order's address, drugs, price and customer contact, and lets the clerk mark the order
 * finished. The order comes from intent extras when an order_id extra is present, otherwise from
 * CartInfo. If CartInfo's status is already "60", the button opens UserBuyDrug directly. Otherwise
 * it starts CompleteOrderTask, which reports the order finished and, on success, sets that status,
 * opens UserBuyDrug and closes this screen.
 */
package com.zalnelix.phone.android.user.activity;

import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

public class UserOrderCompleted extends BaseActivity implements View.OnClickListener {
	
	/**
	 * {0} takes orderId, or CartInfo's id when orderId is null.
	 */
	public static final String COMPLETE_ORDER_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=end&id={0}";
	
	private RelativeLayout infoLayout;
	
	private Button completeButton;
	
	private TextView addressView;
	
	private TextView drugView;
	
	private TextView priceView;
	
	private TextView customerView;
	
	private CompleteOrderTask completeTask;
	
	/**
	 * Self-reference used as the Context when onClick starts UserBuyDrug.
	 */
	UserOrderCompleted activity6;
	
	/**
	 * Id sent by the latest CompleteOrderTask, written on its background thread.
	 */
	String pendingOrderId;
	
	/**
	 * Set only when the intent carries order_id; when it is null, the task uses CartInfo's id
	 * instead.
	 */
	String orderId;
	
	/**
	 * Filled only on the CartInfo path.
	 */
	private String customerPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_order_complete);
		
		activity6 = this;
		
		initLogTag();
	}
	
	private void initLogTag() {
		findViews();
		
		// 填充交易订单的基本信息
		fillOrderInfo();
		
		completeButton.setOnClickListener(this);
	}
	
	private void findViews() {
		initBackButton();
		setTitle2("订单");

		infoLayout = (RelativeLayout) findViewById(R.id.order_info_wrapper);
		completeButton = (Button) findViewById(R.id.order_complete_button);

		addressView = (TextView) findViewById(R.id.address);
		drugView = (TextView) findViewById(R.id.drug_list);
		priceView = (TextView) findViewById(R.id.price);
		customerView = (TextView) findViewById(R.id.customer_info);
	}
	
	private void fillOrderInfo() {
		Intent intent = getIntent();
		
		// 订单信息由Intent传入
		if (intent.getStringExtra("order_id") != null) {
			orderId = intent.getStringExtra("order_id");
			
			addressView.setText("送货地址 : " + intent.getStringExtra("order_send_addr"));
			drugView.setText("所需药品 : " + intent.getStringExtra("order_drug_name"));
			priceView.setText(intent.getStringExtra("order_sum_price") + "元");
			infoLayout.setVisibility(View.VISIBLE);
			customerView.setText("客户信息 : " + intent.getStringExtra("order_user_phone"));
		} else {
			
			// 否则从CartInfo读取订单信息
			customerPhone = CartInfo.getInstance().getPhone();
			
			addressView.setText("送货地址 : " + CartInfo.getInstance().getAddress());
			drugView.setText("所需药品 : " + CartInfo.getInstance().getDrugs());
			priceView.setText(CartInfo.getInstance().getPrice() + "元");
			infoLayout.setVisibility(View.VISIBLE);
			
			customerView.setText("客户信息 : " + customerPhone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_complete_button:
			String status = CartInfo.getInstance().getStatus();
			// "60" is the status a successful completion stores, so a tap after success skips the
			// request and only opens UserBuyDrug.
			if (status != null && status.equals("60")) {
				startActivity(new Intent(activity6, UserBuyDrug.class));
			} else {
				submitCompletion();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * A request still running is cancelled before the new one starts, so only the newest task
	 * reaches onPostExecute.
	 */
	private void submitCompletion() {
		// 取消仍在运行的请求
		if (completeTask != null && completeTask.getStatus() == AsyncTask.Status.RUNNING) {
			completeTask.cancel(true);
		}
		
		completeTask = new CompleteOrderTask(this);
		
		completeTask.execute();
	}

	/** Tells the server the drugs were delivered; the request is done. */
	static class CompleteOrderTask extends AsyncTask<Void, Void, Boolean> {
		private final UserOrderCompleted activity;

		CompleteOrderTask(UserOrderCompleted activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Falls back to CartInfo's id when the screen was not opened with an order_id.
			String id = activity.orderId != null ? activity.orderId : CartInfo.getInstance().getId();
			activity.pendingOrderId = id;
			return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(UrlFormatter.format(COMPLETE_ORDER_URL, id)));
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// Storing "60" makes the check in onClick skip the request on the next tap.
				CartInfo.getInstance().setStatus("60");
				Toast.makeText(activity, "订单已完成", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, UserBuyDrug.class));
				activity.finish();
			} else {
				Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
