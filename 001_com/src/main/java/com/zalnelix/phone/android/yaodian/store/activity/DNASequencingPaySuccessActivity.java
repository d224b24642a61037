/*
 * Shows the outcome of a payment for one goods item and offers a follow-up action. The launching
 * intent supplies payState and goodsName. initView picks the success layout when payState is "1"
 * and the failure layout otherwise, then wires the buttons. loadServicePhone then fetches a
 * service phone number, keeping the dialable value in servicePhone and showing a display value in
 * both phone labels. The labels dial only after that request has succeeded.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAPhoneNumber;
import com.zalnelix.phone.android.yaodian.me.activity.GMOrderListActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class DNASequencingPaySuccessActivity extends BaseActivity {
	private ImageView stateImage;
	private TextView goodNameText,congratulationText,addressText1,addressText2,phoneText1,phoneText2;
	/**
	 * servicePhone stays null until loadServicePhone succeeds. It is the value that gets dialed,
	 * which is a different field from the phoneNum shown on screen.
	 */
	private String payState,goodsName,servicePhone;
	private Button confirmButton;
	private Context context;
	/**
	 * Back first finishes this screen through super, then brings MainActivity forward. CLEAR_TOP
	 * closes any activities stacked above an existing MainActivity, and SINGLE_TOP reuses that
	 * instance instead of creating a new one.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_dna_activity);
		context = this;
		payState = getIntent().getStringExtra("payState");
		goodsName = getIntent().getStringExtra("goodsName");
		showCloseButton();
		initView();
		loadServicePhone();
	}

	public void initView() {
		stateImage = (ImageView) findViewById(R.id.iv_state);
		goodNameText = (TextView)findViewById(R.id.tv_goodname);
		congratulationText = (TextView)findViewById(R.id.tv_congratulation);
		addressText1 = (TextView)findViewById(R.id.tv_add1);
		addressText2 = (TextView)findViewById(R.id.tv_add2);
		phoneText1 = (TextView)findViewById(R.id.tv_phone1);
		phoneText2 = (TextView)findViewById(R.id.tv_phone2);
		confirmButton = (Button)findViewById(R.id.bt_confirmPay);

		// Any payState other than "1", including a missing extra, takes the failure branch. That
		// branch hides the address note and the first phone label and shows the second label.
		if("1".equals(payState)){
			stateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_dnapay_success));
			goodNameText.setText(goodsName);
			congratulationText.setText("恭喜您购买成功！");
			addressText1.setVisibility(View.VISIBLE);
			addressText2.setText("工作人员近期将会联系您，订单进度情况可在我的订单中查看。");
			phoneText1.setVisibility(View.VISIBLE);
			phoneText2.setVisibility(View.GONE);
			confirmButton.setText("查看订单");
			showTitle("支付成功");
		}else {
			stateImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_dnapay_failed));
			goodNameText.setText(goodsName);
			congratulationText.setText("支付失败！请重新提交订单");
			addressText1.setVisibility(View.GONE);
			addressText2.setText("如不明原因造成支付失败，请拨打如下客服电话解决");
			phoneText1.setVisibility(View.GONE);
			phoneText2.setVisibility(View.VISIBLE);
			confirmButton.setText("重新购买");
			showTitle("支付失败");
		}

		// setFlags replaces the paint's flags with only the underline flag rather than adding the
		// flag to the existing ones.
		phoneText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		phoneText2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the phone request succeeds servicePhone is empty, so a tap does nothing.
				if(!StringUtils.isEmpty(servicePhone)) {
					ActivityLauncher.dialPhone(context, servicePhone);
				}
			}
		});

		phoneText1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(servicePhone)) {
					ActivityLauncher.dialPhone(context, servicePhone);
				}
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On success this opens the order list; on failure it only closes this screen,
				// returning to whatever launched it.
				if("1".equals(payState)){
					startActivity(new Intent(context, GMOrderListActivity.class));
				}else{
					activity.finish();
				}
			}
		});
	}

	/**
	 * Requests the store phone through a signed URL while a loading indicator shows. On a network
	 * error the retry button calls this method again, so a retry repeats the whole request.
	 */
	public void loadServicePhone(){
		String url = ApiUrls.buildSignedUrl(ApiUrls.storePhoneUrl);
		LogUtils.w("=========" + url);

		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isOk(response)) {
					DNAPhoneNumber data = JsonResponseParser.parse(response, DNAPhoneNumber.class);
					if (data == null) {
						showNoData();
						return;
					}
					servicePhone = data.phone;
					phoneText2.setText("TEL："+data.phoneNum);
					phoneText1.setText("TEL："+data.phoneNum);
				} else {
					ToastUtils.show("数据错误");
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadServicePhone();
					}
				});
			}

		});
	}
}
