/*
 * Lets a user rate a store, write a comment and send both to the server. onCreate sets the layout
 * and calls setup, which reads the store name and id from the intent before initView fills the
 * header and wires the rating bar, the submit button and keyboard hiding. The submit button checks
 * the rating and text, then either calls submitComment or starts login. A successful submission
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 发表点评
 */
public class ReleaseComment extends BaseActivity {

	// 药店Id
	private String storeId = "";
	private String storeName = "";
	/**
	 * Set in onCreate before setup, since initView uses it to load the store image.
	 */
	private Context activityContext;
	
	//根目录布局
	private LinearLayout rootLayout;
	private EditText commentEdit;
	
	private TextView scoreText;
	private TextView countText;
	private RatingBar ratingBar;
	/**
	 * Rating as text, filled on each submit tap; for example, 3.5 stars give "3.5" and no stars
	 * give "0.0".
	 */
	private String rank;
	private String commentContent;
	private String submitUrl;


    private String storeAddress = "";
	private String storeImage = "";
	
	private void initView() {
		// title
        showBackButton();
		showTitle("发表点评");
		showRightTextButton("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rating and text are read at tap time, so the latest values are checked and sent.
				rank = ratingBar.getRating() + "";
				LogUtils.e("rank : " + rank);
				commentContent = commentEdit.getText().toString();
				if (TextUtils.isEmpty(commentContent)) {
					MessageToast.show("请给与药店评价");
				}
				// A zero rating blocks submission; the check compares the float's string form,
				// which is "0.0" when no stars are set.
				if ("0.0".equals(rank)) {
					MessageToast.show("请给与药店评分");
					return;
				}
				// The length rule applies only to non-empty text: 14 characters are rejected and
				// 15 are accepted.
				if (!"".equals(commentContent) && commentContent.length() < 15) {
					MessageToast.show("字数最少不得少于15字");
					return;
				}
				// userId comes from BaseActivity; without it the login flow starts instead, and
				// nothing is sent on that tap.
				if (!TextUtils.isEmpty(userId)) {
					LogUtils.e("uid: " + userId);
					submitComment();
				} else {
					LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
						@Override
						public void onLoginSuccess() {
						}

						@Override
						public void onLoginCancel() {
						}
					});
				}
			}
		});

        ImageView img_store = (ImageView) findViewById(R.id.img_store);
        ImageLoaderUtil.displayImageNoScale(activityContext, (View) img_store, storeImage);
        // 药店名称
        TextView tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);
        // 药店地址
        TextView tv_storeAddress = (TextView) findViewById(R.id.tv_storeAddress);
        tv_storeAddress.setText(storeAddress);

		scoreText = (TextView) findViewById(R.id.tv_score);
		
		rootLayout = (LinearLayout) findViewById(R.id.activity_mall_comment);
		commentEdit = (EditText) findViewById(R.id.comment_txt);
		countText = (TextView) findViewById(R.id.txt_count);
		ratingBar = (RatingBar) findViewById(R.id.comment_rating);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The score label mirrors the bar's current value on every change.
				scoreText.setText(ratingBar.getRating()+"");
			}
		});
		/********************************** 软键盘收下事件 **************************************/
		// 根目录布局触屏事件
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the root layout moves focus off the edit box and hides the soft
				// keyboard; returning false leaves the touch event unconsumed.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				rootLayout.setFocusable(true);
				rootLayout.setFocusableInTouchMode(true);
				commentEdit.clearFocus();
				rootLayout.requestFocus();
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	/**
	 * 初始化传参
	 */
	private void setup() {
		// Extras must be read before initView, which writes storeName into the header.
		readIntentExtras();
		initView();
		// 拿取输入法管理器
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the input method is not active, focus is moved to the root layout so the edit box
		// does not hold focus at start.
		if (!imm.isActive()) {
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			commentEdit.clearFocus();
			rootLayout.requestFocus();
		}
	}

	/**
	 * 读取activity间参数
	 */
	private void readIntentExtras() {

		Intent intent = getIntent();
		storeName = intent.getStringExtra("store_name");
		storeId = intent.getStringExtra("store_id");
	}

	/**
	 * 提交点评
	 */
	private void submitComment() {

		// The user, store, rating and comment are all sent as URL parameters of a GET request, and
		// the last argument is passed empty.
		submitUrl = ApiUrls.buildSignedUrl(ApiUrls.releaseCommentUrl, userId, storeId, rank, commentContent, "");
		LogUtils.e("提交评论URL : " + submitUrl);

		HttpClient2.get2(submitUrl, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				String code = JsonResponseParser.getCode(response);
				// Only code "0" counts as success; any other code or a network error shows a
				// failure toast and keeps the user's input on screen.
				if (code.equals("0")) {
					setResult(RESULT_OK);
					finish();
				} else {
					MessageToast.show("评论失败");
				}
			}

			@Override
			public void onError(Exception e) {
				MessageToast.show("评论失败");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK stop here, and of the rest only request code 66 reaches the
		// superclass.
		if (RESULT_OK != resultCode) {
			return;
		}
		if (requestCode == 66) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaodian_comment);
		this.activityContext = this;
		setup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics tracking is paused and resumed with the activity.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
}
