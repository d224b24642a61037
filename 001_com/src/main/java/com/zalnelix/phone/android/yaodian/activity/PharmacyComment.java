/*
 * Lets a user score a pharmacy on three rating bars, enter an impression, an average price and
 * review text, and send the review through a LoadTask.Record request named store_comment_add.
 * onCreate reads the shop id and name from the launch extra, closes the screen if the id is
 * invalid, and opens the login screen when no user id is stored. The submit listener checks login
 * again, copies the form into the shared params map through initLogTag, rejects empty content, and
 * posts the request. onActivityResult re-clicks submit after a successful login that the submit
 * listener started.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.user.activity.UserLogin;
import com.zalnelix.phone.android.yaodian.R;

import java.util.HashMap;

/**
 * 
 * 类名 PharmacyComment
 * 
 * 说明 药店评论发表页面
 */
public class PharmacyComment extends BaseActivity {

	/** 页面初始化参数 */
	private String shopId = null;

	/**
	 * Read from the "name" entry of the launch extra and copied into params as shopname.
	 */
	private String shopName = null;

	/** 打分控件 */
	private RatingBar envRating;

	private RatingBar serviceRating;

	private RatingBar totalRating;

	/** 主要印象 */
	EditText impressionEdit;

	/** 平均消费 */
	EditText priceEdit;

	/** 评论内容 */
	EditText contentEdit;

	/** 评论提交按钮 */
	private Button submitButton;

	/** 加载进度条 */
	ProgressDialog progressDialog24;

	/** 登录返回后是否重新提交 */
	boolean loginPending = false;

	/**
	 * Shared by both login launches; onActivityResult acts only on results carrying this code.
	 */
	private static final int REQUEST_LOGIN = 1;

	/** 提交参数 */
	HashMap params = null;

	/** 提交 */
	private View.OnClickListener submitClickListener = new PharmacyCommentSubmitListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pharmacy_comment);
		// Expects a serializable HashMap under "data" whose "id" and "name" entries are Strings.
		HashMap dataMap = (HashMap) getIntent().getSerializableExtra("data");
		shopId = (String) dataMap.get("id");
		shopName = (String) dataMap.get("name");

		if (!StringUtils.isValid(shopId)) {
			Toast.makeText(this, R.string.shop_shopcomment_category_error, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String userId = PrefUtils.getString(this, "pref_user_login_userid", "");
			// This launch does not set loginPending, so returning from this login does not submit
			// automatically.
			if (!StringUtils.isNotBlank(userId, true)) { // 当前未登录时，先弹登录页面
				Toast.makeText(this, R.string.shop_shopcomment_noregister, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, UserLogin.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			// Views are set up even while login is shown, so the form is ready when the user
			// returns.
			initViews();
		}

	}

	/**
	 * 
	 * 方法 <code>initViews</code> 返回类型 void 说明 初始化整个页面
	 */
	private void initViews() {
		((TextView) findViewById(R.id.store_info_title)).setText("发表评论");
		ImageButton backButton = (ImageButton) findViewById(R.id.backbtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new PharmacyCommentBackListener(this));
		impressionEdit = (EditText) findViewById(R.id.et_impression);// 印象
		priceEdit = (EditText) findViewById(R.id.et_price);// 价格
		contentEdit = (EditText) findViewById(R.id.et_content);// 评论内容
		submitButton = (Button) findViewById(R.id.button_submit);
		envRating = (RatingBar) findViewById(R.id.rating_env);
		serviceRating = (RatingBar) findViewById(R.id.rating_service);
		totalRating = (RatingBar) findViewById(R.id.rating_total);
		// Shown by the submit listener before the request and dismissed in loaded, whatever the
		// outcome.
		progressDialog24 = new ProgressDialog(this);
		progressDialog24.setTitle(R.string.tip_load_data);
		submitButton.setOnClickListener(submitClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_LOGIN) { // 登录完成后，自动提交评论
			if (loginPending) {
				// Reruns the submit listener, which checks the stored user id again before
				// sending.
				submitButton.performClick();
			}
		}
	}

	/**
	 * Reuses one params map and overwrites the same keys on each call. Ratings are stored as float
	 * text, so 3.5 stars becomes "3.5". Username and uid fall back to defaults when the
	 * preferences are empty.
	 */
	protected void initLogTag() {
		if (params == null) {
			params = new HashMap();
		}

		String impression = impressionEdit.getText().toString().trim();// 主要印象
		String price = priceEdit.getText().toString().trim();// 平均消费
		String content = contentEdit.getText().toString().trim();// 评论内容
		float env = envRating.getRating();
		float service = serviceRating.getRating();
		float total = totalRating.getRating();
		String username = PrefUtils.getString(this, "pref_user_login_username", "guest.example");
		String userId = PrefUtils.getString(this, "pref_user_login_userid", "0");
		params.put("id", shopId);
		params.put("shopname", shopName);
		params.put("username", username);
		params.put("uid", userId);
		params.put("impression", impression);
		params.put("price", price);
		params.put("content", content);
		params.put("env", "" + env);
		params.put("service", "" + service);
		params.put("total", "" + total);
		params.put("platform_key", "1");
	}

	/** Sends the review (store_comment_add) once the user is signed in. */
	static class PharmacyCommentSubmitListener implements View.OnClickListener {
		private final PharmacyComment activity;

		PharmacyCommentSubmitListener(PharmacyComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An empty stored user id counts as signed out. Setting loginPending makes
			// onActivityResult click submit again once login returns RESULT_OK.
			if (PrefUtils.getString(activity, "pref_user_login_userid", "").length() == 0) {
				activity.loginPending = true;
				activity.startActivityForResult(new Intent(activity, UserLogin.class), REQUEST_LOGIN);
				return;
			}
			activity.loginPending = false;
			activity.initLogTag();
			// initLogTag trims the content, so text made only of whitespace is also rejected here.
			if (String.valueOf(activity.params.get("content")).length() == 0) {
				Toast.makeText(activity, "请填写评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.progressDialog24.show();
			new LoadTask.Record(activity, "store_comment_add") {
				@Override
				protected Object[] query(Object[] args) {
					// Rounds the total score to a whole number with a minimum of 1. For example,
					// 0.0 gives 0 and is raised to 1, 2.5 gives 3, and 4.4 gives 4.
					int rating = Math.max(1, Math.round(Float.parseFloat(String.valueOf(activity.params.get("total")))));
					// Request arguments alternate between key and value.
					return new Object[] { "id", activity.params.get("id"), "uid", activity.params.get("uid"), "rating", rating,
							"content", activity.params.get("content"), "impression", activity.params.get("impression"), "price",
							activity.params.get("price") };
				}

				@Override
				protected void loaded(HashMap result) {
					// The dialog is dismissed before the result check, so it closes on failure as
					// well. A null result is treated as a failed submission.
					activity.progressDialog24.dismiss();
					if (result == null) {
						Toast.makeText(activity, "评论提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
					// Tells the launching activity that a review was posted.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}.execute();
		}
	}

	/**
	 * Closes the screen without sending anything. Typed input is discarded.
	 */
	static class PharmacyCommentBackListener implements View.OnClickListener {
		private final PharmacyComment activity;

		PharmacyCommentBackListener(PharmacyComment activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
