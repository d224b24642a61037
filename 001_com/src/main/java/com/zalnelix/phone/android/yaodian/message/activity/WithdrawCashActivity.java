/*
 * Shows the user's withdrawable and frozen balance and masked bank card, Alipay and ID numbers,
 * and routes taps to the binding, withdrawal-detail and record screens. On creation it sets the
 * layout, binds the views, then fetches the money info with a signed GET request and fills the
 * labels in the callback. The withdraw button checks the label texts against the "未绑定" placeholder
 * written by the loader, so both places must use the same string. A binding screen returning
 * result code 1000 triggers a reload.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in initView and used as the dialogs' context.
	 */
	private Context context;
	// 提现记录
	private TextView recordText;
	// 可提现余额
	private TextView withdrawMoneyText;
	// 冻结余额
	private TextView freezeMoneyText;
	// 银行卡号
	private TextView bankCardNumText;
	// 支付宝账号
	private TextView alipayNumText;
	// 身份证号
	private TextView idCardNumText;
	// 银行卡view
	private View bankCardView;
	// 支付宝view
	private View alipayView;
	// 身份证view
	private View idCardView;
	// 冻结余额view
	private View freezeMoneyView;
	// 提现按钮
	private Button withdrawButton;
	// 提示对话框
	private ConfirmDialog tipDialog;
	// 提示内容
	private TextView tipContentText;

	/**
	 * Image URL for the ID card from the last successful load, handed to the ID binding screen;
	 * null until a load succeeds.
	 */
	private String idUrl;

	private void initView() {
		context = this;

		showTitle("提现");
		showBackButton();

		recordText = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
		recordText.setText("记录");
		recordText.setVisibility(View.VISIBLE);

		withdrawMoneyText = (TextView) findViewById(R.id.withdraw_money_txt);

		freezeMoneyText = (TextView) findViewById(R.id.freeze_money_txt);

		bankCardNumText = (TextView) findViewById(R.id.my_bank_card_num);

		alipayNumText = (TextView) findViewById(R.id.my_alipay_num);

		idCardNumText = (TextView) findViewById(R.id.my_id_card_num);

		bankCardView = findViewById(R.id.my_bank_card_view);

		alipayView = findViewById(R.id.my_alipay_view);

		idCardView = findViewById(R.id.my_id_card_view);

		freezeMoneyView = findViewById(R.id.freeze_money_view);

		withdrawButton = (Button) findViewById(R.id.withdraw_cash_btn);

		// Reused for both withdraw-button warnings; tipContentText is rewritten before each show.
		tipDialog = new ConfirmDialog(context, R.layout.freeze_money_dialog_layout);
		tipContentText = (TextView) tipDialog.findViewById(R.id.dialog_content);
		tipDialog.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		tipDialog.setPositiveText("我知道了");

		bankCardView.setOnClickListener(this);
		alipayView.setOnClickListener(this);
		idCardView.setOnClickListener(this);
		freezeMoneyView.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		recordText.setOnClickListener(this);
	}

	/**
	 * initView must run first because the load callback writes into the views it binds.
	 */
	private void setup() {
		initView();
		loadMoneyInfo();
	}

	private void loadMoneyInfo() {

		showLoading();

		// The signed URL is built from the API address and the userId field.
		String url = ApiUrls.buildSignedUrl(ApiUrls.chemistWithdrawApiUrl, userId);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String response) {

				// On a non-success response the labels keep their previous text and only the
				// loading indicator is hidden.
				if (JsonResponseParser.isSuccess(response)) {

					FatherEntity fatherEntity = JsonResponseParser.parse(response, FatherEntity.class);

					withdrawMoneyText.setText(fatherEntity.getMoneyIndex().getWithdrawMoney());
					freezeMoneyText.setText(fatherEntity.getMoneyIndex().getFreezeMoney());
					String bankCardNum = fatherEntity.getMoneyIndex().getAccount();
					String alipayNum = fatherEntity.getMoneyIndex().getAlipay();
					String idCardNum = fatherEntity.getMoneyIndex().getIdCode();
					idUrl = fatherEntity.getMoneyIndex().getUrl();

					if (StringUtils.isNotEmpty(bankCardNum)) {
						// Shows only the last four characters, e.g. "6222000011112345" becomes
						// "尾号2345".
						bankCardNumText.setText("尾号" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()));

					} else {
						bankCardNumText.setText("未绑定");
					}

					if (StringUtils.isNotEmpty(alipayNum)) {
						// Keeps the first three characters and everything from index 7, e.g.
						// "13812345678" becomes "138****5678".
						String alipayNum_String = alipayNum.substring(0, 3) + "****" + alipayNum.substring(7, alipayNum.length());
						alipayNumText.setText(alipayNum_String);

					} else {
						alipayNumText.setText("未绑定");
					}

					if (StringUtils.isNotEmpty(idCardNum)) {
						// Keeps the first six and last two characters, e.g. "123456789012345678"
						// becomes "123456****78".
						String idcardNum_String = idCardNum.substring(0, 6) + "****" + idCardNum.substring(idCardNum.length() - 2, idCardNum.length());
						idCardNumText.setText(idcardNum_String);

					} else {
						idCardNumText.setText("未绑定");
					}

				}
				hideLoading();
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
				// The retry listener simply reruns the whole load.
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadMoneyInfo();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode 1000 refreshes; the request code is not checked, so any started screen
		// returning 1000 causes a reload.
		if (resultCode == 1000) {

			// 绑定信息成功后重新获取数据，刷新信息
			loadMoneyInfo();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.my_bank_card_view:

			// Passes the displayed text, i.e. "尾号xxxx" or "未绑定", not the full card number.
			String bank_num = bankCardNumText.getText().toString();
			Intent intent = new Intent(this, BoundBankCardActivity.class);
			intent.putExtra("bank_num", bank_num);
			startActivityForResult(intent, 100);
			break;

		case R.id.my_alipay_view:
			Intent intent1 = new Intent(this, BoundAlipayActivity.class);
			// Likewise passes the masked Alipay text or the placeholder.
			intent1.putExtra("alipay_num", alipayNumText.getText().toString());
			startActivityForResult(intent1, 101);
			break;

		case R.id.my_id_card_view:

			Intent intent2 = new Intent(this, BoundIdCardActivity.class);

			intent2.putExtra("id_num", idCardNumText.getText().toString());
			intent2.putExtra("id_url", idUrl);
			startActivityForResult(intent2, 102);
			break;

		case R.id.freeze_money_view:

			// Builds a fresh dialog on every tap instead of reusing tipDialog.
			ConfirmDialog freezeDialog = new ConfirmDialog(context, R.layout.freeze_money_dialog_layout);
			TextView freezeContentText = (TextView) freezeDialog.findViewById(R.id.dialog_content);
			freezeContentText.setText("当您提现申请提交，提现的金额将变成冻结金额，打款不成功冻结金额将退回到可提现金额，成功将会打到您的银行卡或者支付宝账户中");
			freezeDialog.setPositiveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			freezeDialog.setPositiveText("我知道了");
			freezeDialog.show();
			break;

		case R.id.withdraw_cash_btn:

			// Withdrawal needs at least one payout account (bank card or Alipay) and then a bound
			// ID; each check compares the label text with the placeholder.
			if (bankCardNumText.getText().toString().equals("未绑定") && alipayNumText.getText().toString().equals("未绑定")) {

				tipContentText.setText("请先绑定银行卡或者支付宝再进行提现操作");
				tipDialog.show();
			} else if (idCardNumText.getText().toString().equals("未绑定")) {

				tipContentText.setText("请先绑定身份证再进行提现操作");
				tipDialog.show();

			} else {

				Intent intent3 = new Intent(this, WithdrawCashDetailActivity.class);

				// The amount is sent as the displayed balance text, not a parsed number.
				intent3.putExtra("money", withdrawMoneyText.getText().toString());
				startActivityForResult(intent3, 99);
			}
			break;

		case R.id.pubblico_layout_right_text_more:
			// Opened without a result, so returning from the record list does not reload.
			startActivity(new Intent(this, WithdrawCashRecordActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setup, since initView looks up views in it.
		setContentView(R.layout.activity_withdraw_cash);
		setup();
	}

}
