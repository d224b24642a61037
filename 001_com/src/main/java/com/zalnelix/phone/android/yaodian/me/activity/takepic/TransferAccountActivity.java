/*
 * Shows the withdrawal account for photo rewards and lets the user edit it. A signed request fills
 * in the pay method, account and phone, and stores the isBD flag. The right title button passes
 * the displayed texts and that flag to EditAccountActivity and waits for a result; a RESULT_OK
 * return reloads the info. The QQ text writes to the clipboard, and the service text dials the
 * number from getServicePhone2().
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.entity.AccountInfoData;

/**
 * 新-转账/提现账户
 * 
 */

public class TransferAccountActivity extends BaseActivity {
	private Context context;

	LinearLayout infoLayout;
	TextView payMethodText;
	TextView accountText;
	TextView phoneText;
	TextView qqText;
	TextView serverText;
	/**
	 * Starts empty and is replaced only by a non-empty isBD value from the response, so until a
	 * load succeeds the edit screen receives this default.
	 */
	String bdFlag = "";

	private void initView() {
		showBackButton();
		showTitle("");
		showRightTextButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sends the texts currently on screen, so opening the editor before the load
				// returns hands over the layout's initial values.
				intent.putExtra("pay_method", payMethodText.getText());
				intent.putExtra("account", accountText.getText());
				intent.putExtra("phone", phoneText.getText());
				intent.putExtra("", bdFlag);
				intent.setClass(context, EditAccountActivity.class);
				// 0x11 equals 17, the request code that onActivityResult checks.
				startActivityForResult(intent, 0x11);
			}
		});
		infoLayout = (LinearLayout) findViewById(R.id.layout_show_info);
		infoLayout.setVisibility(View.VISIBLE);
		payMethodText = (TextView) findViewById(R.id.tv_pay_method);
		accountText = (TextView) findViewById(R.id.tv_account);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		qqText = (TextView) findViewById(R.id.tv_info_QQ);
		serverText = (TextView) findViewById(R.id.tv_info_server);
		// The shown number comes from getServicePhone2(), the same value that is dialed on click.
		serverText.setText("" + getServicePhone2());
		
		FormatUtils.underlineText(qqText);// QQ
		qqText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置剪贴板
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Writes a fixed string to the system clipboard and confirms with a toast.
				cm.setText("");
				ToastUtils.show("");
			}
		});
		
		FormatUtils.underlineText(serverText);// 客服电话
		serverText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.dialPhone(context,
						getServicePhone2());
			}
		});
	}
	
	/**
	 * 加载药店转账信息
	 */
	private void loadAccountInfo() {
		// Builds the signed URL for the current userId before showing the loader; the same method
		// serves the first load, the retry and the reload after editing.
		String url = ApiUrls.buildSignedUrl(ApiUrls.getInformationUrl, userId);
		LogUtils.w("url: " + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String strBody) {
				hideLoading();
				if (JsonResponseParser.isSuccess(strBody)) {
					AccountInfoData accountInfo = JsonResponseParser.parse(
							strBody, AccountInfoData.class);
					if (accountInfo != null) {
						// Type "2" selects one pay-method label, and any other type selects the
						// other.
						if(accountInfo.getInformation().getType().equals("2")){
							payMethodText.setText("");
						}else{
							payMethodText.setText("");
						}	
						// An empty or null account or phone overwrites the text, so a reload never
						// leaves stale values behind.
						if(!TextUtils.isEmpty(accountInfo.getInformation().getAccount())){
							accountText.setText(accountInfo.getInformation().getAccount());
						}else{
							accountText.setText("");
						}
						
						if(!TextUtils.isEmpty(accountInfo.getInformation().getCellphone())){
							phoneText.setText(accountInfo.getInformation().getCellphone());
						}else{
							phoneText.setText("");
						}
						
						// An empty isBD keeps the previous bdFlag instead of clearing it.
						if (!TextUtils.isEmpty(accountInfo.getInformation().getIsBD())) {
							TransferAccountActivity.this.bdFlag = accountInfo.getInformation().getIsBD();
						}
					}
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				// The retry calls loadAccountInfo again with a freshly built URL.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadAccountInfo();
					}
				});
			}
		});
	}

	private void initPage() {
		initView();
		// refreshAccountInfo only delegates to loadAccountInfo.
		refreshAccountInfo();
	}
	
	private void refreshAccountInfo(){
		loadAccountInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the editor with request code 17 triggers a reload; a
		// cancelled edit keeps the data already shown.
		if(resultCode == RESULT_OK && requestCode == 17){//修改账户信息页面
			loadAccountInfo();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_account);
		context = this;
		initPage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);

	}

}
