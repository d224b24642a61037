/*
 * Lets the user choose a payment method for an order. `onCreate` takes the source screen, order
 * number and three parallel arrays (ids, names, codes) from the intent. It closes on a missing
 * order, or on missing codes when opened from "OrderDetail"; otherwise it builds one radio button
 * per pay code. When opened from "ViewOrderList" it also starts `LoadPaymentTask`. The pay and
 * cancel buttons are handled by their own listeners, and `dismissProgress` closes any progress
 * dialog that is open.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.LoadingLayout;

/**
 * 订单支付方式
 */
public class OrderPayment extends BaseActivity implements ActivityCallback {
	private String from = null;
	String orderSn = null;
	String[] payIds = null;
	String[] payNames = null;
	String[] payCodes = null;
	LoadingLayout loadingLayout = null;
	private ProgressDialog progressDialog = null;

	/**
	 * 初始化一些数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		orderSn = intent.getStringExtra("ordersn");
		payIds = intent.getStringArrayExtra("pay_ids");
		payNames = intent.getStringArrayExtra("pay_names");
		payCodes = intent.getStringArrayExtra("pay_codes");

		// Both rejections finish before `setContentView`, so no views are built for them.
		if (!StringUtils.hasText(orderSn)) {
			showShortToast("无效的订单号");
			finish();
		} else if ("OrderDetail".equals(from)
				&& (this.payCodes == null || this.payCodes.length == 0)) {
			showShortToast("无效的支付方式");
			finish();
		} else {
			setContentView(R.layout.order_payment);
			initLogTag();
			if ("ViewOrderList".equalsIgnoreCase(from)) {
				// The source check here ignores case, unlike the "OrderDetail" check above.
				new LoadPaymentTask(this).execute(new Void[0]);
			}
		}
	}

	/**
	 * 初始化，设置本页面
	 */
	private void initLogTag() {
		((RelativeLayout) findViewById(R.id.headlayout))
				.setBackgroundResource(R.drawable.panda_head);
		LinearLayout mLoadingLayout = (LinearLayout) findViewByResId(R.id.layout_loading1);
		loadingLayout = new LoadingLayout(this);
		loadingLayout.setLoadingLayout(R.layout.activity_loading);
		loadingLayout.setCancelView(getLayoutInflater().inflate(R.layout.cancel_loading,
				null));

		// The loading view is added to `layout_loading1` and fills it in both directions.
		mLoadingLayout.addView(loadingLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		((TextView) findViewByResId(R.id.head_tv)).setText(getString(R.string.order_lab_payment));
		initBackButton();

		buildPaymentOptions();
		Button payButton = (Button) findViewByResId(R.id.order_pay);
		Button cancelButton = (Button) findViewByResId(R.id.order_cancel);
		payButton.setOnClickListener(new PaymentPayClickListener(this));
		cancelButton.setOnClickListener(new PaymentCancelClickListener(this));
	}

	final void buildPaymentOptions() {
		// The listener is set before the buttons are added, so the `check` at the end reports the
		// first selection to it.
		RadioGroup radioGroup = (RadioGroup) findViewByResId(R.id.rg_payway);
		radioGroup
				.setOnCheckedChangeListener(new PaymentWayCheckedListener(this));
		// Old buttons are removed first, so repeated calls rebuild the group instead of adding
		// duplicates.
		radioGroup.removeAllViews();
		if (payCodes != null && payCodes.length > 0) {
			// Button ids are consecutive from a seconds-based base. With a base of 5000, three
			// codes get ids 5000, 5001 and 5002, and `check(baseId)` selects the first.
			int baseId = (int) (System.currentTimeMillis() / 1000L);
			RadioButton radioButton;
			for (int index = 0; index < payCodes.length; index++) {
				// `payNames` must be at least as long as `payCodes`; both are read at the same
				// index, which the tag also stores.
				String payName = payNames[index];

				radioButton = new RadioButton(this);
				radioButton.setText(payName);
				radioButton.setTextSize(18.0F);
				radioButton.setTag(Integer.valueOf(index));

				radioButton.setId(index + baseId);
				radioButton
						.setButtonDrawable(R.drawable.button_payment_selector);
				// The negative padding pulls the text 20 px toward the selector drawable.
				radioButton.setCompoundDrawablePadding(-20);
				radioButton
						.setTextColor(getResources().getColor(R.color.pk_gy));
				// This later call sets 16 dip and replaces the size of 18 set above.
				radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);

				radioGroup.addView(radioButton, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.WRAP_CONTENT));
			}
			radioGroup.check(baseId);
		}
	}

	/**
	 * Errors from `dismiss` are only printed. The field is cleared only when `dismiss` succeeds.
	 */
	void dismissProgress() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
