/*
 * Serves as the hub of the photo-reward feature. On creation it closes any live CommonWebActivity
 * instance and wires navigation to the record, profits, transfer-account, search and tutorial
 * screens. It then fetches the user's approved and rejected drug counts to fill a status line. An
 * intent extra "show_dialog" equal to "0" also pops a reward dialog whose main button opens the
 * same tutorial web page as the link. Both the request and the dialog run after initView, because
 * their callbacks write to views that initView looks up.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.SearchDrugData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 新-拍照赚钱主页面
 */

public class TakePicIndexActivity extends BaseActivity {
	/**
	 * Assigned to this activity in onCreate before initPage runs; every listener, the dialog and
	 * the image loader use it, so it must be set before any of them can fire.
	 */
	private Context context;
	private ImageView checkRecordImage;// 查看拍照记录
	private ImageView profitsImage;// 拍照赚钱
	private TextView infoText;// 通过状态信息
	private TextView checkText;// 查看拍药记录
	private LinearLayout passInfoLayout;// 通过状态显示布局
	private TextView relateCourseText;// 相关教程链接

	private RelativeLayout titleLayout;
	private TextView searchText;// 搜索框
	/**
	 * Overwritten in initPage with the intent extra, so this default never decides anything by
	 * itself; a missing extra leaves it null and no dialog appears.
	 */
	private String showDialogFlag = "0";//弹框flag，为"0"时显示弹窗

	/**
	 * Looks up every view and attaches click handlers; it must run before loadDrugCounts, because
	 * the HTTP callback writes to infoText, passInfoLayout and checkText.
	 */
	private void initView() {
		showBackButton();
		showTitle("");
		// The title-bar right button leads to the transfer/withdrawal account screen.
		showRightTextButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,
						TransferAccountActivity.class));
			}
		});
		checkRecordImage = (ImageView) findViewById(R.id.img_check_record);
		// Opens the record list without a "from" extra, so TakePicRecordActivity loads all
		// photographed records rather than only the rejected ones.
		checkRecordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TakePicRecordActivity.class);
				startActivity(intent);
			}
		});
		profitsImage = (ImageView) findViewById(R.id.img_profits);
		profitsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TakePicProfitsActivity.class);
				startActivity(intent);
			}
		});
		passInfoLayout = (LinearLayout) findViewById(R.id.layout_pass_info);
		infoText = (TextView) findViewById(R.id.tv_info);
		// Stays hidden until the count response decides which message, if any, to show.
		infoText.setVisibility(View.GONE);
		checkText = (TextView) findViewById(R.id.tv_check);
		// Same destination as checkRecordImage; both use the default all-records mode.
		checkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,
						TakePicRecordActivity.class));
			}
		});
		relateCourseText =(TextView) findViewById(R.id.tv_to_relate_course);
		FormatUtils.underlineText(relateCourseText);// 下划线
		relateCourseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接跳入webview页面
				ActivityLauncher.openWebNoShare(context,"",ApiUrls.takePhotoPageUrl);
			}
		});
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		searchText = (TextView) findViewById(R.id.et_search);
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SearchDrugActivity.class));
			}
		});
	}

	/**
	 * Order matters: views first, then the count request, then the optional dialog, which appears
	 * at once while the request is still in flight.
	 */
	private void initPage() {
		initView();
		loadDrugCounts();
		//判断获取是否显示弹窗的值
		showDialogFlag = getIntent().getStringExtra("show_dialog");
		// Only the exact string "0" shows the dialog; null, empty or any other value skips it.
		if(!TextUtils.isEmpty(showDialogFlag) && showDialogFlag.equals("0")){
			showHongbaoDialog();
		}
	};

	/**
	 * 获取通过和未通过的药品数量
	 */
	private void loadDrugCounts() {
		// Requests the counts for the current userId through a signed URL. The loader is hidden on
		// both success and error, and an error leaves the status line as initView left it.
		showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.searchDrugByUidUrl, userId);
		LogUtils.w("url: " + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String strBody) {
				hideLoading();
				// A response that fails isSuccess or parses to null changes nothing on screen, not
				// even the underline on checkText.
				if (JsonResponseParser.isSuccess(strBody)) {
					SearchDrugData searchData = JsonResponseParser.parse(
							strBody, SearchDrugData.class);
					if (searchData != null) {
						// Both counts arrive as strings, and the branches pick a message by which
						// ones are empty and which equal "0". For example, approved "3" and
						// rejected "2" give "3个药品已审核通过2个药品未审核通过", while approved "0" and rejected
						// "2" give only "2个药品未审核通过".
						if (!TextUtils.isEmpty(searchData.getSearchDrug()
								.getApprovedNum())
								&& !TextUtils.isEmpty(searchData
										.getSearchDrug().getNoapprovedNum())) {
							//两种状态都有
							if (!searchData.getSearchDrug().getApprovedNum()
									.equals("0")
									&& !searchData.getSearchDrug()
											.getNoapprovedNum().equals("0")) {
								infoText.setVisibility(View.VISIBLE);
								infoText.setText(searchData.getSearchDrug()
										.getApprovedNum()
										+ "个药品已审核通过"
										+ searchData.getSearchDrug()
												.getNoapprovedNum()
										+ "个药品未审核通过");
							} else if (searchData.getSearchDrug()
									.getApprovedNum().equals("0")
									&& !searchData.getSearchDrug()
											.getNoapprovedNum().equals("0")) {
								infoText.setVisibility(View.VISIBLE);
								infoText.setText(searchData.getSearchDrug()
										.getNoapprovedNum() + "个药品未审核通过");
							} else if (!searchData.getSearchDrug()
									.getApprovedNum().equals("0")
									&& searchData.getSearchDrug()
											.getNoapprovedNum().equals("0")) {
								infoText.setVisibility(View.VISIBLE);
								infoText.setText(searchData.getSearchDrug()
										.getApprovedNum() + "个药品已审核通过");
							} else {
								// When both counts are "0", the whole pass-info block is hidden,
								// not just the text.
								passInfoLayout.setVisibility(View.GONE);
							}
						} else if(TextUtils.isEmpty(searchData.getSearchDrug().getApprovedNum())
								&& !TextUtils.isEmpty(searchData
								.getSearchDrug().getNoapprovedNum())){
							// Only the rejected count is present, and it is shown as given,
							// without the "0" test used in the branches above.
							infoText.setVisibility(View.VISIBLE);
							infoText.setText(searchData.getSearchDrug().getNoapprovedNum()
									+ "个药品未审核通过");
						}else if(!TextUtils.isEmpty(searchData.getSearchDrug()
								.getApprovedNum()) && TextUtils.isEmpty(searchData.getSearchDrug().getNoapprovedNum())){
							infoText.setVisibility(View.VISIBLE);
							infoText.setText(searchData.getSearchDrug().getApprovedNum()
									+ "个药品已审核通过");
						}else {
							// When both counts are empty, the block stays visible but the message
							// text is hidden, leaving the check-records link on its own.
							passInfoLayout.setVisibility(View.VISIBLE);
							infoText.setVisibility(View.GONE);
						}

						// The underline and anti-aliasing are applied only after a successful,
						// non-null response; setFlags replaces the paint's existing flags rather
						// than adding to them.
						checkText.getPaint().setFlags(
								Paint.UNDERLINE_TEXT_FLAG);//下划线
						checkText.getPaint().setAntiAlias(true);//抗锯齿
					}
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
			}
		});
	}

	/**
	 * 显示红包弹窗
	 */
	private void showHongbaoDialog() {
		// Built from the store_hongbao_dialog layout with a replacement background. Touching
		// outside does not cancel it, so the user leaves it through its buttons.
		final ConfirmDialog hongbaoDialog = new ConfirmDialog(context,
				R.layout.store_hongbao_dialog);
		hongbaoDialog.setCanceledOnTouchOutside(false);
		RelativeLayout mainLayout = (RelativeLayout) hongbaoDialog.findViewById(R.id.hongbao_dialog_layout);
		mainLayout.setBackgroundResource(R.drawable.cell_img_active);
		//取消按钮
		Button closeButton = (Button) hongbaoDialog.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LogUtils.w("close");
				hongbaoDialog.dismiss();
			}
		});
		//拍药赚钱
		Button getRedButton = (Button) hongbaoDialog.findViewById(R.id.btn_get_hongbao);
		getRedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hongbaoDialog.dismiss();
				// Dismisses first, then launches the web page from YDApplication.currentActivity
				// rather than from context.
				ActivityLauncher.openWebNoShare(YDApplication.currentActivity,"",ApiUrls.takePhotoPageUrl);
			}
		});
		hongbaoDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_index);
		context = this;
		// Finishes a still-living CommonWebActivity held in its static field, so that page is
		// closed when this hub opens.
		if(CommonWebActivity.activityInstance != null){
			if(!CommonWebActivity.activityInstance.isDestroyed()){
				CommonWebActivity.activityInstance.finish();
			}
		}
		initPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls bracket the time the activity is in the foreground.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);

	}


}
