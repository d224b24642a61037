/*
 * Binds an Alipay account for the user, or shows the one already bound. The "alipay_num" extra
 * picks the mode: the "未绑定" marker gives an editable field and a confirm button, and any other
 * value disables the field, loads the account from accountDetailUrl and shows it masked. In bind
 * mode the input passes several checks, then a confirmation dialog, then a post to bindAccountUrl.
 * One tipDialog shows both validation messages and the success message; on success its confirm
 * listener is replaced so that pressing it sets result 1000 and finishes.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoundAlipayActivity extends BaseActivity {

	private Context mContext;

	private ClearEditText alipayNumInput;
	
	private TextView trueNameText;
	private TextView cardTipText;
	
	/**
	 * Shared dialog whose text is set before each show(). Its confirm listener starts as a plain
	 * dismiss and is replaced after a successful bind.
	 */
	private ConfirmDialog tipDialog;
	private TextView tipDialogContent;

	private Button bindButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_alipay);
		
		initView();
	}

	private void initView() {
		mContext = this;
		
		showTitle("绑定支付宝");
		showBackButton();
		
		//此处获取的支付宝账号可能为----->"未绑定"
		String alipayNum = getIntent().getStringExtra("alipay_num");
		
		trueNameText = (TextView) findViewById(R.id.true_name_bound_alipay);
		cardTipText = (TextView) findViewById(R.id.bound_alipay_card_tip);
		alipayNumInput = (ClearEditText) findViewById(R.id.alipay_num);
		bindButton = (Button) findViewById(R.id.bound_alipay_btn);
		
		tipDialog = new ConfirmDialog(mContext, R.layout.freeze_money_dialog_layout);
		tipDialogContent = (TextView) tipDialog.findViewById(R.id.dialog_content);
		tipDialog.setConfirmListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		tipDialog.setConfirmText("我知道了");
		
		// The account holder's name comes from stored preferences, not from the server.
		trueNameText.setText(PrefsUtils.getString2("pref_user_real_name"));

		//未绑定支付宝--->前一个Activity传过来
		if (StringUtils.isNotEmpty(alipayNum) && alipayNum.equals("未绑定")) {
			//未绑定支付宝
			showBackButton();
			bindButton.setText("确认绑定");
		} else {
			//绑定了支付宝
			alipayNumInput.setText("");
			bindButton.setText("返回");
			alipayNumInput.setEnabled(false);
			cardTipText.setText("相关信息掌上药店会做好保密工作，请放心安全！");
			loadAlipayAccount();
		}
		
		bindButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//未绑定支付宝--->前一个Activity传过来
				if (StringUtils.isNotEmpty(alipayNum) && alipayNum.equals("未绑定")) {
					// In order: non-empty, at least 7 characters, and no Chinese character
					// anywhere. The first failure shows the tip dialog and returns before any
					// request is made.
					String input = alipayNumInput.getText().toString();
					
					//支付宝账号过滤
					if (!StringUtils.isNotEmpty(input)) {
						tipDialogContent.setText("请检查您的支付宝账号是否填写完整");
						tipDialog.show();
						return;
					}
					//账号最少7位
					if (input.length()<7) {
						tipDialogContent.setText("请检查您的支付宝账号是否填写正确");
						tipDialog.show();
						return;
					}
					// Each character is tested on its own. For example, "abc中1234" is rejected at
					// index 3, while an all-ASCII input of 7 or more characters passes.
					for (int i = 0; i < input.length(); i++) {
						String str = input.substring(i, i+1);
						LogUtils.w("str===:" + str);
						if (isAllChinese(str)) {
							tipDialogContent.setText("请检查您的支付宝账号是否填写正确");
							tipDialog.show();
							return;
						}
					}
					
					// A second dialog asks the user to confirm, because its text states that the
					// binding cannot be changed once made. Only its confirm button sends the
					// request.
					ConfirmDialog dialog = new ConfirmDialog(activity);
					dialog.setConfirmListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
							RequestParams params = new RequestParams();
							params.put("uid", userId);
							// Type "2" is the same account type used when querying the bound
							// account.
							params.put("type", "2");
							params.put("account", input);
							ProgressDialogUtils.showLoading(mContext, "申请提交中", true);
							HttpClient2.post2(ApiUrls.bindAccountUrl, params, new HttpCallback() {
								
								@Override
								public void onSuccess(String t) {
									ProgressDialogUtils.dismissLoading();
									//绑定成功
									if (JsonResponseParser.isSuccess(t)) {
										tipDialogContent.setText("绑定成功，您可以选择提现到支付宝进行提现");
										// Blocking outside touches makes the user press the
										// button, which is the only path that returns result 1000
										// to the caller.
										tipDialog.setCanceledOnTouchOutside(false); 
										tipDialog.setConfirmListener(new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												Intent intent = new Intent();
												setResult(1000, intent);
												finish();
											}
										});
										tipDialog.show();
									} else {
										ToastUtils.show("绑定失败，请重试");
									}
								}
								
								@Override
								public void onError(Exception e) {
									ProgressDialogUtils.dismissLoading();
									ToastUtils.show("网络出错，请检查网络连接");
								}
							});
						}
					});
					dialog.setCancelListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					});
					dialog.setContent((CharSequence) "请确认您输入的信息正确！绑定后不可再次更改，如有问题需修改请及时联系掌药小秘书。");
					dialog.show();
				} else {
					finish();
				}
			}
		});
	}
	
	/**
	 * 查询支付宝账号
	 */
	private void loadAlipayAccount() {
		showLoading();
		// The signed URL carries the user id and account type "2".
		String url = ApiUrls.buildSignedUrl(ApiUrls.accountDetailUrl, userId, "2");
		LogUtils.w("url:" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				if (JsonResponseParser.isSuccess(t)) {
					FatherEntity entity = JsonResponseParser.parse(t, FatherEntity.class);
					String number = entity.getAccount().getAccount();
					// Keeps the first three characters and everything from index 7 on, with "****"
					// in between, e.g. "13812345678" becomes "138****5678". The length check of at
					// least 7 keeps substring(7) in range; an account of exactly 7 characters ends
					// with "****".
					if (StringUtils.isNotEmpty(number) && number.length() >= 7) {
						alipayNumInput.setText(number.substring(0, 3) + "****" + number.substring(7, number.length()));
					} else {
						alipayNumInput.setText("");
					}
				}
				// Runs whether or not the response succeeded. A failure code leaves the field
				// blank, as initView set it.
				hideLoading();
			}
			
			@Override
			public void onError(Exception e) {
				hideLoading();
				showNetworkError(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadAlipayAccount();
					}
				});
			}
		});
	}
	
	/**
	 * True when the whole string is characters in U+4E00–U+9FA5. Because the pattern uses "*", an
	 * empty string also returns true; the caller only ever passes one character.
	 */
	private boolean isAllChinese(String str) {
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]*");
		Matcher m = p.matcher(str);
		if ((!m.matches())) {
			return false;
		}
		return true;
	}
}
