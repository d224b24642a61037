/*
 * Shows one stage of a pharmacist enrolment flow, chosen by the "status" extra, and lets the user
 * act on it. onCreate reads status, reason and url from the Intent and binds the views.
 * showStatusView then shows the matching line and fills in the reason text. The link-style
 * TextViews are underlined. Every clickable view goes through the one onClick, which can open a
 * confirm dialog that sends the application request, reopen ClerkBecomeEmployeeActivity, or open
 * url in a browser or an in-app web page.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class ClerkStatueActivity extends BaseActivity implements View.OnClickListener{

	private Button becomeEmployeeButton;
	private TextView goTestText, goTestText1;
	private TextView goMicroCommunity, goMicroCommunity1;
	private TextView replayFailReason,trainFailReason, testFailReason;
	private TextView goReplay;
	private View clerkLine1, clerkLine2, clerkLine3, clerkLine33, clerkLine4,clerkLine44, clerkLine5, clerkLine11;
	
	private ConfirmDialog dialog;
	private Context context;
	/**
	 * These three hold whatever getStringExtra returns in onCreate, which is null for an absent
	 * extra rather than the empty default.
	 */
	private String status = "";
	private String reason = "";
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clerk_statue);
		status = getIntent().getStringExtra("status");
		reason = getIntent().getStringExtra("reason");
		url = getIntent().getStringExtra("url");
		context = this;
		showTitle("药师入驻");
		showBackButton();
		initView();
		// Needs initView to have bound the line and reason views first.
		showStatusView();
		// setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing has
		// to be switched back on straight after each call.
		goTestText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goTestText.getPaint().setAntiAlias(true);
		goTestText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goTestText1.getPaint().setAntiAlias(true);
		goReplay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goReplay.getPaint().setAntiAlias(true);
		goMicroCommunity.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goMicroCommunity.getPaint().setAntiAlias(true);
		goMicroCommunity1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		goMicroCommunity1.getPaint().setAntiAlias(true);
		setListener();
	}

	private void setListener() {
		becomeEmployeeButton.setOnClickListener(this);
		goTestText.setOnClickListener(this);
		goTestText1.setOnClickListener(this);
		goMicroCommunity.setOnClickListener(this);
		goMicroCommunity1.setOnClickListener(this);
		goReplay.setOnClickListener(this);
	}

	private void initView() {
		becomeEmployeeButton = (Button) findViewById(R.id.clerk_become_employee_btn);
		goTestText = (TextView) findViewById(R.id.go_test_text);
		goTestText1 = (TextView) findViewById(R.id.go_test_text1);
		goMicroCommunity = (TextView) findViewById(R.id.go_micro_community);
		goMicroCommunity1 = (TextView) findViewById(R.id.go_micro_community1);
		replayFailReason = (TextView) findViewById(R.id.replay_fail_reason);
		trainFailReason = (TextView) findViewById(R.id.train_fail_reason);
		testFailReason = (TextView) findViewById(R.id.test_fail_reason);
		goReplay = (TextView) findViewById(R.id.go_replay);
		clerkLine1 = findViewById(R.id.clerk_line1);
		clerkLine11 = findViewById(R.id.clerk_line11);
		clerkLine2 = findViewById(R.id.clerk_line2);
		clerkLine3 = findViewById(R.id.clerk_line3);
		clerkLine33 = findViewById(R.id.clerk_line33);
		clerkLine4 = findViewById(R.id.clerk_line4);
		clerkLine44 = findViewById(R.id.clerk_line44);
		clerkLine5 = findViewById(R.id.clerk_line5);	
	}

	/**
	 * Maps each status code to the one line view it shows. Codes "3", "6" and "9" also write a
	 * message that ends with reason; for example, "6" shows clerkLine33 and the training-stage
	 * text. "5" and "7" both show clerkLine4, and any other value shows no line.
	 */
	private void showStatusView() {
		switch (status) {
		case "1":
			clerkLine1.setVisibility(View.VISIBLE);
			break;
		case "2":
			clerkLine2.setVisibility(View.VISIBLE);
			break;
		case "3":
			clerkLine11.setVisibility(View.VISIBLE);
			replayFailReason.setText("您的驻店药师认证申请未通过审核，原因是：" + reason);
			break;
		case "4":
			clerkLine3.setVisibility(View.VISIBLE);
			break;
		case "5":
			clerkLine4.setVisibility(View.VISIBLE);
			break;
		case "6":
			clerkLine33.setVisibility(View.VISIBLE);
			trainFailReason.setText("您的药师入驻申请在培训阶段审核未通过，原因是：" + reason);
			break;
		case "7":
			clerkLine4.setVisibility(View.VISIBLE);
			break;
		case "8":
			clerkLine5.setVisibility(View.VISIBLE);
			break;
		case "9":
			clerkLine44.setVisibility(View.VISIBLE);
			testFailReason.setText("您的药师入驻申请考核未通过，原因是：" + reason + "；请前往微社区重新进行考核。");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 changes the view, whatever the requestCode: the status "3" line is
		// hidden and clerkLine1 is shown.
		if(resultCode==1001){
			clerkLine11.setVisibility(View.GONE);
			clerkLine1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clerk_become_employee_btn:
			// Kept in a field so that onDestroy can dismiss it if it is still open.
			dialog = new ConfirmDialog(activity);
			dialog.setMessage((CharSequence) "普通药师可以在示例应用首页及药师\n列表页面展示。\n您确定要申请成为热门药师吗？");
			dialog.setConfirmListener(new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					submitApplication();
				}
			});
			dialog.show();
			break;
		case R.id.go_replay:
			Intent intent = new Intent(context, ClerkBecomeEmployeeActivity.class);
			intent.putExtra("from", "clerk");
			// Request code 1000; onActivityResult checks only the result code.
			startActivityForResult(intent, 1000);
			break;
		case R.id.go_test_text:
		case R.id.go_test_text1:
			// The same url extra serves both test links, opened with ACTION_VIEW in another app,
			// and both community links, opened in-app with openWebNoShare under a fixed title.
			Uri uri = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.go_micro_community:
		case R.id.go_micro_community1:
			ActivityLauncher.openWebNoShare(context, "岗前培训", url);
			break;
		}
	}
	private void submitApplication() {
	    // Sends the BaseActivity userId and "1" in a signed URL. Reply code "8" shows the
	    // already-submitted toast, "0" shows success and closes the screen, any other code shows a
	    // data-error toast, and a request error shows a network toast.
	    HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.checkChemistUrl,userId,"1"), new HttpCallback() {
	    	@Override
	    	public void onSuccess(String t) {
	    		if(JsonResponseParser.getCode(t).equals("8")){
 	    			ToastUtils.show("用户已经存在,不可重复提交");
 	    		}else if(JsonResponseParser.getCode(t).equals("0")){
 	    			ToastUtils.show("申请成功！");
 	    			finish();
 	    		} else {
 	    			ToastUtils.show("数据错误!");
 	    		}
	    	}
	    	
	    	@Override
	    	public void onError(Exception e) {
	    		ToastUtils.show("网络错误，请检查网络连接！");
	    	}
	    });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive the activity window.
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
}
