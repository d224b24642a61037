/*
 * Shows the withdrawable balance passed in the "money" intent extra, loads the user's payout
 * accounts and withdrawal rules from the server, and submits a withdrawal request. onCreate runs
 * initView and then loadDetail. The loadDetail callback fills bankAccount, alipayAccount,
 * minWithdrawMoney and withdrawActionText, and the confirm button handler reads them later, so
 * that handler depends on the load having finished. One ConfirmDialog and its dialogContent text
 * view are reused for every validation and server message. After a successful request its confirm
 * listener is replaced, so confirming returns result code 1000 and closes the screen.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 提现详情
 */

public class WithdrawCashDetailActivity extends BaseActivity {
	private Context context;
	private TextView bankNumView;
	private TextView alipayNumView;
	private TextView amountView;
	private View bankView;
	private View alipayView;
	private View bankDivider;
	private View alipayDivider;
	/**
	 * Available balance as received from the intent; it is parsed with Float.parseFloat each time
	 * an amount is validated.
	 */
	private String money;
	private ClearEditText amountInput;
	private Button confirmButton;
	private CheckBox bankCheck;
	private CheckBox alipayCheck;
	private TextView tipView;
	private String bankAccount;
	private String alipayAccount;
	/**
	 * Shared message dialog; its text is changed through dialogContent before each show().
	 */
	private ConfirmDialog dialog;
	private String withdrawDateCode;
	/**
	 * Minimum amount string from the server; it is used both in the client-side check and in the
	 * messages.
	 */
	private String minWithdrawMoney;
	/**
	 * Message text shown when the server answers code "8"; loadDetail sets it from the withdrawal
	 * time text.
	 */
	private String withdrawActionText;
	private TextView dialogContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_detail);
		initView();
		loadDetail();
	}

	private void initView() {
		context = this;
		showTitle("");
		showBackButton();
		money = getIntent().getStringExtra("money");
		bankNumView = (TextView) findViewById(R.id.withdraw_cash_bank_num);
		alipayNumView = (TextView) findViewById(R.id.withdraw_cash_alipay_num);
		amountView = (TextView) findViewById(R.id.withdraw_cash_amount);
		bankView = findViewById(R.id.withdraw_cash_bank_view);
		alipayView = findViewById(R.id.withdraw_cash_alipay_view);
		bankDivider = findViewById(R.id.bank_divider);
		alipayDivider = findViewById(R.id.alipay_divider);
		amountInput = (ClearEditText) findViewById(R.id.withdraw_cash_input);
		confirmButton = (Button) findViewById(R.id.withdraw_cash_confirm_btn);
		bankCheck = (CheckBox) findViewById(R.id.withdraw_cash_bank_check);
		alipayCheck = (CheckBox) findViewById(R.id.withdraw_cash_alipay_check);
		tipView = (TextView) findViewById(R.id.withdraw_cash_tip);
		// Until a request succeeds, the dialog's confirm button only dismisses it.
		dialog = new ConfirmDialog(context, R.layout.freeze_money_dialog_layout);
        dialogContent = (TextView)dialog.findViewById(R.id.dialog_content);
		dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmText("");
		if (StringUtils.isNotEmpty(money)) {
			amountView.setText(money);
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = amountInput.getText().toString();
				String pay = "";
				String account = "";
				// The checked box decides which stored account is sent; when the bank box is
				// unchecked the Alipay account is used.
				if (bankCheck.isChecked()) {
					pay = "";
					account = bankAccount;
				} else {
					pay = "";
					account = alipayAccount;
				}
				if (!StringUtils.isNotEmpty(amount)) {
					dialogContent.setText("提现金额不能为空，请填写提现金额");
					dialog.show();
					return;
				} else {
					if (amount.substring(0, 1).equals(".")) {
						dialogContent.setText("");
						dialog.show();
						return;
					}
					// Both strings are compared as floats. For example, with money "100.5" and
					// input "120", 120 > 100.5, so the over-limit message shows and nothing is
					// sent.
					if (Float.parseFloat(amount) > Float.parseFloat(money)) {
						dialogContent.setText("提现金额不能大于可提现金额，请重新输入您的提现金额");
						dialog.show();
						return;
					}
					// The lower bound comes from the server value loaded by loadDetail. With
					// minimum "50", an input of "20" stops here with the minimum message.
					if (Float.parseFloat(amount) < Float.parseFloat(minWithdrawMoney)) {
						dialogContent.setText(minWithdrawMoney + "元，请检查您的提现金额是否符合");
						dialog.show();
						return;
					}
				}
				if (!StringUtils.isNotEmpty(pay)) {
					ToastUtils.show("尚未选择收款方式");
					return;
				} else {
					LoadingDialog.showLoading(context, true);
					// The signed URL carries the inherited userId, the typed amount, the pay type
					// and the chosen account, in that order.
					String url = ApiUrls.buildSignedUrl(ApiUrls.payCheckUrl, userId, amount, pay, account);
					HttpClient2.get2(url, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							LoadingDialog.dismissLoading();
							// Server codes map to messages: "0" is success, "10" means below the
							// minimum, "8" means outside the allowed withdrawal time, "9" means
							// more than the balance, and any other code shows a toast.
							switch (JsonResponseParser.getCode(content)) {
							case "0":
								dialogContent.setText("提现申请成功！掌上药店工作人员将在4~5个工作日给您打款，谢谢合作！");
								// Touching outside the dialog cannot close it, so the user has to
								// confirm, which runs the listener that finishes the activity.
								dialog.setCanceledOnTouchOutside(false);
								dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent();
										setResult(1000, intent);
										WithdrawCashDetailActivity.this.finish();
									}
								});
								dialog.show();
								break;
							case "10":
								dialogContent.setText(minWithdrawMoney + "元，请检查您的提现金额是否符合");
								dialog.show();
								break;
							case "8":
								dialogContent.setText(withdrawActionText);
								dialog.show();
								break;
							case "9":
								dialogContent.setText("提现金额不能大于可提现金额，请重新输入您的提现金额");
								dialog.show();
								break;
							default:
								ToastUtils.show("");
								break;
							}
						}

						@Override
						public void onError(Exception e) {
							// Failure only hides the loading indicator; no message is shown and
							// the user can press confirm again.
							LoadingDialog.dismissLoading();
						}
					});
				}
			}
		});
	}

	private void loadDetail() {
		LoadingDialog.showLoading(context);
		String url = ApiUrls.buildSignedUrl(ApiUrls.chemistPayUrl, userId);
		LogUtils.w("url===:" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				// If the response is a failure, a toast is shown and no fields are filled.
				if (JsonResponseParser.isSuccess(content)) {
					FatherEntity fatherEntity = JsonResponseParser.parse(content, FatherEntity.class);
					bankAccount = fatherEntity.getPay().getAccount();
					alipayAccount = fatherEntity.getPay().getAlipay();
					if (StringUtils.isNotEmpty(bankAccount)) {
						// Only the last four characters of the bank account are displayed, for
						// example "6222000011112222" shows "2222".
						bankNumView.setText(bankAccount.substring(bankAccount.length() - 4, bankAccount.length()));
						bankView.setVisibility(View.VISIBLE);
						bankDivider.setVisibility(View.VISIBLE);
					} else {
						bankView.setVisibility(View.GONE);
						bankDivider.setVisibility(View.GONE);
					}
					if (StringUtils.isNotEmpty(alipayAccount)) {
						// The Alipay account is masked by keeping the first three characters and
						// everything from index 7 on, for example "abcdefghijk" becomes
						// "abc****hijk".
						alipayNumView.setText(alipayAccount.substring(0, 3) + "****" + alipayAccount.substring(7, alipayAccount.length()));
						alipayView.setVisibility(View.VISIBLE);
						alipayDivider.setVisibility(View.VISIBLE);
					} else {
						alipayDivider.setVisibility(View.GONE);
					}
					// The bank is preselected whenever its row is visible. Alipay is preselected
					// only when the bank row is gone and the Alipay row is visible.
					if (bankView.getVisibility() == View.VISIBLE) {
						bankCheck.setChecked(true);
						alipayCheck.setChecked(false);
					} else if (bankView.getVisibility() == View.GONE && alipayView.getVisibility() == View.VISIBLE) {
						bankCheck.setChecked(false);
						alipayCheck.setChecked(true);
					}

					// The two rows act like a radio group. Tapping an unchecked row checks it and
					// unchecks the other one, while tapping the checked row changes nothing, so
					// one choice stays selected.
					bankView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!bankCheck.isChecked()) {
								bankCheck.setChecked(true);
								alipayCheck.setChecked(false);
							}
						}
					});
					alipayView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!alipayCheck.isChecked()) {
								alipayCheck.setChecked(true);
								bankCheck.setChecked(false);
							}
						}
					});
					withdrawDateCode = fatherEntity.getPay().getWithdrawDate();
					minWithdrawMoney = fatherEntity.getPay().getWithdrawMoney();
					String timeCode = fatherEntity.getPay().getWithdrawTime();
					String tip = "";
					// Codes "1" through "7" all build the same tip and action text from the time
					// text. For any other code the tip stays empty and withdrawActionText keeps
					// its previous value.
					switch (withdrawDateCode) {
					case "1":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "2":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "3":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "4":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "5":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "6":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					case "7":
						tip = timeCode + "可以提现 法定节假日除外 提现金额最小为" + minWithdrawMoney + "";
						withdrawActionText= timeCode + "进行提现操作";
						break;
					}
					tipView.setText(tip);
				} else {
					ToastUtils.show("");
				}
				// The indicator is hidden after both the success and failure branches, once the
				// views have been updated.
				LoadingDialog.dismissLoading();
			}

			@Override
			public void onError(Exception e) {
				// A network error hides the indicator and shows a toast; the account rows and tip
				// keep their layout defaults.
				LoadingDialog.dismissLoading();
				ToastUtils.show("");
			}
		});
	}
}
