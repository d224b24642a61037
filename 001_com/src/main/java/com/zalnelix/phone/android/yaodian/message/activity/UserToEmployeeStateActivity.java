/*
 * Shows how far an application to join as a pharmacist has progressed, using a status code from
 * "1" to "9" in the intent. It makes one of seven state views visible and writes the intent's
 * reason into the failure text. onCreate reads the extras, looks up the views, underlines the five
 * action links, calls showStateView, and then routes every link click to onClick. A reapply that
 * returns result code 1001 switches the page from the rejected view to the pending view. The url
 * extra is shared by the training links and the test links.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

/**
 *
 * 药师入驻状态
 */
public class UserToEmployeeStateActivity extends BaseActivity implements OnClickListener{

	private TextView fail2Reason;
	
	private TextView fail3Reason;

	private TextView fail4Reason;

	private TextView reapplyText;
	
	private TextView microCommunity1;

	private TextView microCommunity2;
	
	private TextView testText;
	
	private TextView retestText;

	/**
	 * These "" defaults are overwritten in onCreate by the intent extras, which may be null.
	 */
	private String status = "";
	
	private String reason = "";

	/**
	 * The same address is the target for both training links and both test links; only the way it
	 * is opened differs.
	 */
	private String url = "";

	private View stateLine1;//申请审核中（状态：1）
	
	private View stateLine2;//申请通过（状态：2,4）
	
	private View stateLine2Fail;//申请审核失败（状态：3）
	
	private View stateLine3;//培训中（状态：5,7）

	private View stateLine3Fail;//培训考核失败（状态：6）

	private View stateLine4;//考核中（状态：8）

	private View stateLine4Fail;//考核失败（状态：9）

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_to_employee_state);

		status = getIntent().getStringExtra("status");
		reason = getIntent().getStringExtra("reason");
		url = getIntent().getStringExtra("url");

		context = this;
		showTitle("药师入驻");
		showBackButton();

		fail2Reason = findViewById(R.id.fail2_reason);
		fail3Reason = findViewById(R.id.fail3_reason);
		fail4Reason = findViewById(R.id.fail4_reason);
		reapplyText = findViewById(R.id.go_reapply_txt);
		microCommunity1 = findViewById(R.id.go_micro_community1);
		microCommunity2 = findViewById(R.id.go_micro_community2);
		testText = findViewById(R.id.go_test_txt);
		retestText = findViewById(R.id.go_retest_txt);

		stateLine1 = findViewById(R.id.cte_state_line1);
		stateLine2 = findViewById(R.id.cte_state_line2);
		stateLine2Fail = findViewById(R.id.cte_state_line2_fail);
		stateLine3 = findViewById(R.id.cte_state_line3);
		stateLine3Fail = findViewById(R.id.cte_state_line3_fail);
		stateLine4 = findViewById(R.id.cte_state_line4);
		stateLine4Fail = findViewById(R.id.cte_state_line4_fail);

		// setFlags replaces all paint flags with underline only, so antialiasing is set again
		// right after, for each of the five links.
		reapplyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		reapplyText.getPaint().setAntiAlias(true);//抗锯齿
		microCommunity1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		microCommunity1.getPaint().setAntiAlias(true);//抗锯齿
		microCommunity2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		microCommunity2.getPaint().setAntiAlias(true);//抗锯齿
		testText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		testText.getPaint().setAntiAlias(true);//抗锯齿
		retestText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		retestText.getPaint().setAntiAlias(true);//抗锯齿

		// Called after every view lookup, because it writes into those views.
		showStateView();
		
		reapplyText.setOnClickListener(this);
		microCommunity1.setOnClickListener(this);
		microCommunity2.setOnClickListener(this);
		testText.setOnClickListener(this);
		retestText.setOnClickListener(this);
	}

	private void showStateView() {
		// Codes that share a view: "2" and "4" both show the approved line, and "5" and "7" both
		// show the training line. For example, status "3" with reason "R" shows stateLine2Fail
		// with text ending "原因是：R。". An unknown code reaches default and shows no state view.
		switch (status) {
		case "1":
			stateLine1.setVisibility(View.VISIBLE);
			break;
		case "2": case "4":
			stateLine2.setVisibility(View.VISIBLE);
			break;
		case "3":
			stateLine2Fail.setVisibility(View.VISIBLE);
			fail2Reason.setText("您的药师申请已经完成审核，审核结果为不通过，原因是："+reason+"。");
			break;
		case "5": case "7":
			stateLine3.setVisibility(View.VISIBLE);
			break;
		case "6":
			stateLine3Fail.setVisibility(View.VISIBLE);
			fail3Reason.setText("您已经完成了药师培训，培训结果为不通过，原因是："+reason);
			break;
		case "8":
			stateLine4.setVisibility(View.VISIBLE);
			break;
		case "9":
			stateLine4Fail.setVisibility(View.VISIBLE);
			fail4Reason.setText("您已经完成了药师考核，考核结果为不通过，原因是："+reason+"；请重新进入药师考核。");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. The reapply link is the only place here that starts an
		// activity for a result (code 1000), so a 1001 from it moves the page from rejected to
		// pending.
		if (resultCode == 1001) {
			stateLine2Fail.setVisibility(View.GONE);
			stateLine1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// For ids without a case, it stays null; none of those paths use it.
		Intent it = null;
		switch (v.getId()) {
		case R.id.go_reapply_txt:
			//重新申请点击
			it = new Intent(context, CommonUserBecomeEmployeeActivity.class);
			// The apply page is told it was opened with from "com_user", under request code 1000.
			it.putExtra("from", "com_user");
			startActivityForResult(it, 1000);
			break;
		case R.id.go_micro_community1: case R.id.go_micro_community2:
			//岗前培训点击
			ActivityLauncher.openWebNoShare(context, "岗前培训", url);
			break;
		case R.id.go_test_txt: case R.id.go_retest_txt:
			// The test links hand url to whatever app handles ACTION_VIEW for it. The training
			// links instead go through ActivityLauncher.openWebNoShare with the title 岗前培训.
			Uri uri = Uri.parse(url);//参数是一个字符串
			it = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
			break;
		}

	}
}
