/*
 * Drives the bank-card screen. initView reads the "bank_num" extra, switches between the input
 * layout and the bound layout, and wires the one confirm button. The button's click handler later
 * tells the two layouts apart only by whether cardNumInput is visible. In the bound layout the
 * display field is disabled and cleared before queryBankCard sends the signed account-detail
 * request, whose reply goes to BankCardQueryCallback. In the input layout a click checks the card
 * length and shows the shared tip dialog, which onDestroy dismisses.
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
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 绑定银行卡
 * 
 */
/**
 * 
 * 银行卡说明：
 * 
 * String bank_num = intent.getStringExtra("bank_num");
 * 
 * 如果传入的值为"未绑定"，则显示卡号输入框，由用户确认绑定
 * 其它情况（包括为空、null）显示已绑定状态，并查询银行卡信息
 * 
 */
public class BoundBankCardActivity extends BaseActivity{

	private TextView usernameView,tipView;
	ClearEditText cardNumInput;
	TextView boundNumView;
	ClearEditText cardNumDisplay;
	private Button confirmButton;
	Context context;
	ConfirmDialog tipDialog;
	TextView dialogMessage;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_coldness);
		
   	    initView();
	}

   private void initView(){
    	// context is kept in a field because it is passed to the ConfirmDialog constructor below.
    	context = this;
    	
        // 标题栏
		showTitle("绑定银行卡");
		showBackButton();
		
		Intent intent = getIntent();
		String bank_num = intent.getStringExtra("bank_num");
		
		usernameView = (TextView) findViewById(R.id.username);
		cardNumInput = (ClearEditText) findViewById(R.id.card_num); // 输入要绑定的银行卡号
		boundNumView = (TextView) findViewById(R.id.card_bound_num); // 绑定后显示的银行卡号
		cardNumDisplay = (ClearEditText) findViewById(R.id.card_num_display); // 输入绑定的银行卡账号or查询后显示的银行卡账号
		
		
		tipView = (TextView) findViewById(R.id.orgin_text);
		confirmButton = (Button) findViewById(R.id.btn_add);
		
		// 第二个参数为对话框的布局
		tipDialog = new ConfirmDialog(context, 2130903339);
		dialogMessage = (TextView) tipDialog.findViewById(R.id.message);
		// The positive button only closes the dialog; the valid-card warning and the invalid-card
		// error both use it, so neither message leads to any further action in this code.
		tipDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tipDialog.cancel();
			}
		});

		

		tipDialog.setPositiveButtonText("我知道了");

		usernameView.setText(PrefsUtils.getString2("pref_user_username"));
		
		// 如果传入的值为"未绑定"，则说明未绑定
		if(StringUtils.isNotEmpty(bank_num)&&bank_num.equals("未绑定")){
		    // 如果显示未绑定，则用户需要输入卡号并确认绑定
			showBackButton();
			// Hiding the bound view and showing the input is what later sends button clicks down
			// the validation path instead of finish().
			boundNumView.setVisibility(View.GONE);
			cardNumInput.setVisibility(View.VISIBLE);
			
			confirmButton.setText("确认绑定");
		}else{
			// 显示绑定的银行卡号
			confirmButton.setText("返回");
			boundNumView.setVisibility(View.VISIBLE);
			// With the input hidden here, every click on the button just finishes the activity.
			cardNumInput.setVisibility(View.GONE);
			
			// Disabled and cleared before the query, so in this mode it starts empty and cannot be
			// edited.
			cardNumDisplay.setEnabled(false);
			cardNumDisplay.setText("");
			tipView.setText("相关信息掌上药店会做好保密工作，请放心安全！");
			queryBankCard();
		}
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已绑定时按钮为"返回"，卡号输入框隐藏
				if (cardNumInput.getVisibility() != View.VISIBLE) {
					finish();
					return;
				}
				String cardNum = cardNumInput.getText().toString();
				// E.g. an empty field shows a retry toast and 20 characters fail the 19-character
				// limit below, while 1 to 19 characters reach the dialog, whose message then
				// depends on CardRule.checkVaild.
				if(cardNum.length() == 0){
					ToastUtils.show("请重试");
					return;
				}
				
				if(cardNum.length() > 19){
					ToastUtils.show("请输入正确的银行卡号");
					return;
				}
				
				// The dialog is shown before its text is set; dialogMessage is the view found
				// inside the dialog during setup, so each click changes the text in place.
				tipDialog.show();
				dialogMessage.setText(CardRule.checkVaild(cardNum) ? "此卡将作为您代收款的入账账号，作为账户汇款账号，请谨慎填写内容！" : "卡号输入有误，请重新填写！");
			}
		});
    }
    
    // 查询银行卡信息
	final void queryBankCard() {
		// The loading indicator starts before the asynchronous GET. The URL is built from
		// accountDetailUrl, the userId kept by BaseActivity and "1", and the reply goes to
		// BankCardQueryCallback, which receives this activity.
		showLoading();
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.accountDetailUrl, userId, "1"), new BankCardQueryCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
	}
}
