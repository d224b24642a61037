/*
 * Lets a clerk offer a price and a message for the order held by CartInfo. The submit button
 * requires both fields to be non-empty after trimming. submitPrice then starts a PriceSubmitTask,
 * which sends the order id, price and tip to the server. On success CartInfo takes the price, tip
 * and status "30", and UserOrderWaitForPay replaces this screen. The task reads the price and tip
 * from this activity's fields, which onClick fills just before starting it.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 更改药品价格和写留言的界面
 * 
 */
public class UserInputPrice extends BaseActivity implements View.OnClickListener {
	
	/**
	 * {0}, {1} and {2} take the CartInfo order id, the price and the tip, in that order.
	 */
	private static final String PRICE_URL_TEMPLATE = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=money&id={0}&price={1}&tip={2}";
	
	String price;
	
	String tip;
	
	private Button submitButton;
	
	private EditText priceInput;
	
	private EditText tipInput;
	
	private boolean pendingFlag = false;
	
	private boolean delayDone = false;
	
	private PriceSubmitTask submitTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_input_price);
		
		setupViews();
	}
	
	private void setupViews() {
		initLogTag();
		
		initViews();
		
		initDefaults();
	}
	
	private void initViews() {
		initBackButton();
		
		setTitle2("抢单");
		
		submitButton = (Button) findViewById(R.id.btn_user_input_price_submit);
		
		priceInput = (EditText) findViewById(R.id.input_my_price);
		
		tipInput = (EditText) findViewById(R.id.input_my_tip);
	}

	/**
	 * Prefills the message field from CartInfo before wiring the button.
	 */
	private void initDefaults() {
		// 设置默认的发给该用户信息
		tipInput.setText(CartInfo.getInstance().getTip());

		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_input_price_submit:
			price = priceInput.getText().toString().trim();
			tip = tipInput.getText().toString().trim();

			// Both fields are required; a blank one gives a toast and no request.
			if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(tip)) {
				submitPrice();

			} else {
				Toast.makeText(this, "不能为空！", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * A request still running is cancelled before the new one starts, so only the newest task
	 * reaches onPostExecute and acts on the result.
	 */
	private void submitPrice() {
		// 取消仍在运行的请求
		if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitTask.cancel(true);
		}
		
		submitTask = new PriceSubmitTask(this);
		
		submitTask.execute();

	}
	
	/**
	 *传递一个字符串参数进去，对此参数进行验证判断。如果是数字串即可返回真，否则其它情况一律返回假，更加严格验证价格请用相应的正则表达式，这里是简单判断
	 * 
	 * @param str
	 *            要验证的字符串
	 * @return 是数字串返回真，否则返回假
	 */
	public static boolean isNumeric(String str) {
		// The whole string must match [0-9]*: "120" gives true, while "12.5" and "-3" give false,
		// and the empty string gives true because * allows zero digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * Returns the current time formatted as yyyy/MM/dd HH:mm:ss in the default locale and time
	 * zone.
	 */
	public String initLogTag() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(now);
		
	}
	
	/**
	 * Blocks the calling thread for 3000 ms and then sets delayDone. If interrupted, the flag
	 * keeps its earlier value, which is false unless an earlier call finished.
	 */
	private boolean waitThreeSeconds() {
		try {
			Thread.sleep(3000);
			
			delayDone = true;
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		return delayDone;
		
	}

	/** Offers the price and tip to the customer; the request then waits for the customer's payment. */
	static class PriceSubmitTask extends AsyncTask<Void, Void, Boolean> {
		private final UserInputPrice activity;

		PriceSubmitTask(UserInputPrice activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the main thread; JsonUtil.isOk turns the response into the Boolean that
			// onPostExecute receives.
			return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(UrlFormatter.format(PRICE_URL_TEMPLATE,
					CartInfo.getInstance().getId(), activity.price, activity.tip)));
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				CartInfo.getInstance().setPrice(activity.price, activity.tip);
				CartInfo.getInstance().setStatus("30");
				// The screen finishes after starting the next one, so going back does not return
				// to the offer form.
				activity.startActivity(new Intent(activity, UserOrderWaitForPay.class));
				activity.finish();
			} else {
				Toast.makeText(activity, "报价失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
