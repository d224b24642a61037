/*
 * Shows one drug request that a clerk has grabbed, with every value read from the CartInfo
 * singleton. bindData fills the contact, address, drugs and price texts, masking the phone number
 * for display but keeping it whole for dialing. The price button opens UserInputPrice. The cancel
 * button asks for confirmation and then sends a delete request for CartInfo's current id, closing
 * the screen only when the server answers OK. refreshOrder replaces any running RefreshOrderTask.
 * That task fetches the order again, closes the screen if the result is empty, and otherwise
 * stores the order in CartInfo and calls bindData again.
 */
package com.zalnelix.phone.android.user.activity;


import android.content.DialogInterface;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.HashMap;
import com.zalnelix.phone.android.user.R;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class UserGrabOrder extends BaseActivity implements OnClickListener {
	/**
	 * The order id from CartInfo is appended directly to this URL.
	 */
	public static final String DELETE_ORDER_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=del&id=";
	Activity currentActivity;

	private Button priceButton;
	private Button cancelButton;
	private LinearLayout phoneLayout;

	private TextView contactText;
	private TextView addressText;
	private TextView drugsText;
	private TextView priceText;

	private RefreshOrderTask refreshTask;
	/**
	 * The number as stored, kept unmasked so that a tap on the phone row can dial it.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_grab_order);
		initLogTag();
	}

	private void initLogTag() {
		findViews();
		bindData();
	}

	private void findViews() {
		initBackButton();
		setTitle2("抢单");

		contactText = (TextView) findViewById(R.id.contact);
		addressText = (TextView) findViewById(R.id.address);
		drugsText = (TextView) findViewById(R.id.drugs);
		priceText = (TextView) findViewById(R.id.price);
		priceButton = (Button) findViewById(R.id.price_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);

		phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
	}

	/**
	 * Also called from RefreshOrderTask after CartInfo has been updated. Setting the same
	 * listeners again just replaces them.
	 */
	private void bindData() {
		currentActivity = this;
		phone = CartInfo.getInstance().getPhone();
		addressText.setText("送货地址 ：" + CartInfo.getInstance().getAddress());
		drugsText.setText("所需药品 ：" + CartInfo.getInstance().getDrugs());
		priceText.setText(CartInfo.getInstance().getPrice() + "元");
		contactText.setText("联系客户 ：" + maskPhone(phone));
		priceButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	private String maskPhone(String phone) {
		// A phone shorter than 7 chars, or none, is shown as it is. replaceAll reads the four digits
		// as a regex and masks every copy of them, e.g. "13812345678" becomes "138****5678".
		if (phone == null || phone.length() < 7) {
			return phone == null ? "" : phone;
		}
		// For "13812345678" the substring taken is "1234", the characters at indexes 3 to 6.
		String maskedPhone = phone.replaceAll(phone.substring(3, 7), "****");
		LogUtil.log("电话号码 ： " + maskedPhone);
		return maskedPhone;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.price_button:
			Intent intent = new Intent();
			intent.setClass(this, UserInputPrice.class);
			startActivity(intent);
			break;
		case R.id.cancel_button:
			showCancelDialog();
			break;
		case R.id.phoneLayout:
			// Only a null number is refused here. An empty string still goes to startTel.
			if (phone != null) {
				new CommonWebInteract(this).startTel(phone);
			} else {
				Toast.makeText(currentActivity, "电话号码为空", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	private void showCancelDialog() {
		ConfirmDialog dialog = new ConfirmDialog(currentActivity);
		dialog.setTitle("提示");
		dialog.setContentText("确定取消订单？");
		// The back key cannot close this dialog, so the user must confirm or cancel.
		dialog.setCancelable(false);
		dialog.setConfirmListener(new CancelOrderConfirmListener(UserGrabOrder.this));
		dialog.setCancelListener(new CancelOrderDismissListener(UserGrabOrder.this));
		dialog.show();
	}

	final void refreshOrder() {
		// Interrupts a fetch that is still running. A cancelled AsyncTask does not run
		// onPostExecute, so only the newest task can rebind the screen.
		if (null != refreshTask
				&& refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true); // 如果任务已启动则中断
		}
		refreshTask = new RefreshOrderTask(this);
		refreshTask.execute();
	}

	/** Gives the grabbed request up: the server frees it and the screen closes. */
	static class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
		private final UserGrabOrder activity;

		CancelOrderConfirmListener(UserGrabOrder activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The HTTP call runs off the UI thread, and onPostExecute reports the result back on
			// the UI thread.
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(DELETE_ORDER_URL + CartInfo.getInstance().getId()));
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					// On failure the screen stays open, so the user can try the cancel again.
					Toast.makeText(activity, ok ? "订单已取消" : "取消失败，请重试", Toast.LENGTH_SHORT).show();
					if (ok) {
						activity.finish();
					}
				}
			}.execute();
		}
	}

	/** Keeps the request. */
	static class CancelOrderDismissListener implements DialogInterface.OnClickListener {
		CancelOrderDismissListener(UserGrabOrder activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Reads the request again (it may have been taken back by the customer). */
	static class RefreshOrderTask extends AsyncTask<Void, Void, HashMap> {
		private final UserGrabOrder activity;

		RefreshOrderTask(UserGrabOrder activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			// Uses the order URL from UserBuyDrug with the same CartInfo id that the delete
			// request uses.
			return JsonUtil.getDataMap(GlobalUtil.getInstance().httpGet(UserBuyDrug.ORDER_URL + CartInfo.getInstance().getId()));
		}

		@Override
		protected void onPostExecute(HashMap order) {
			// An empty map is taken to mean the order no longer exists, so the screen closes
			// instead of showing stale data.
			if (order.isEmpty()) {
				Toast.makeText(activity, "订单已失效", Toast.LENGTH_SHORT).show();
				activity.finish();
				return;
			}
			// Stored first because bindData reads every value from CartInfo rather than from this
			// map.
			CartInfo.getInstance().setOrder(order);
			activity.bindData();
		}
	}
}
