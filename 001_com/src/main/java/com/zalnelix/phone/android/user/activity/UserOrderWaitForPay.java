/*
 * Shows the current cart's address, drugs and price from CartInfo and lets the user confirm a cash
 * payment. A click on the pay button starts PayTask, which sends the cart's id to PAY_URL on a
 * background thread and checks the reply with JsonUtil.isOk. On success the task sets the cart's
 * status and opens UserOrderCompleted; otherwise it shows a retry message.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.user.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

/**
 *待付款界面的逻辑控制
 * 
 */

public class UserOrderWaitForPay extends BaseActivity implements View.OnClickListener{
    /**
     * {0} is replaced with the order id by UrlFormatter.format in PayTask.
     */
    public static final String PAY_URL = "http://api.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=cash_payment&id={0}";

    UserOrderWaitForPay self;

    private TextView addressText, drugText, priceText;
    private Button payButton;

    String orderId;

    private PayTask paytask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_order);
        initLogTag();
    }

    private void initLogTag() {
        self = this;
        initViews();
        fillViews();
    }

    private void initViews() {
        initBackButton();
        setTitle2("订单");
        addressText = (TextView) findViewById(R.id.order_address);
        drugText = (TextView) findViewById(R.id.order_drugs);
        priceText = (TextView) findViewById(R.id.order_price);

        payButton = (Button) findViewById(R.id.pay);
    }

    /**
     * CartInfo is read once, when the screen is built, so later changes to the cart are not shown
     * here.
     */
    private void fillViews() {
        payButton.setOnClickListener(this);
        addressText.setText("送货地址 : " + CartInfo.getInstance().getAddress());
        drugText.setText("所需药品 : " + CartInfo.getInstance().getDrugs());
        priceText.setText(CartInfo.getInstance().getPrice() + "元");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.pay:
            startPay();
            break;
        default:
            break;
        }
    }

    /**
     * 开始付款
     */
    private void startPay() {
        // A second tap while a payment request runs cancels that request before a new one starts.
        // cancel(true) may interrupt its thread, and a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so only the newest task acts on its result.
        if (paytask != null && paytask.getStatus() == PayTask.Status.RUNNING) {
            paytask.cancel(true);
        }
        paytask = new PayTask(this);
        paytask.execute();
    }


	/** The customer pays the clerk in cash: the server marks the request paid and it goes on to delivery. */
	static class PayTask extends AsyncTask<Void, Void, Boolean> {
		private final UserOrderWaitForPay activity;

		PayTask(UserOrderWaitForPay activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// orderId is taken from the cart on the worker thread each time a payment runs.
			activity.orderId = CartInfo.getInstance().getId();
			return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(UrlFormatter.format(PAY_URL, activity.orderId)));
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// Records status "40" in CartInfo, then starts the completed-order screen and
				// finishes this one, so back does not return here.
				CartInfo.getInstance().setStatus("40");
				activity.startActivity(new Intent(activity, UserOrderCompleted.class));
				activity.finish();
			} else {
				Toast.makeText(activity, "支付确认失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
