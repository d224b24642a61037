/*
 * Lets the user rate a store for an order and post a written review. onCreate binds the four
 * detail rating bars. initView then reads order and store data from the intent, installs the
 * submit button and finds the remaining views, and bindStoreInfo fills the store header and
 * mirrors the overall rating into scoreView. The score that gets sent is parsed back out of
 * scoreView, so it only holds the rating once bindStoreInfo's listener is installed. Submitting
 * needs non-empty text and a non-zero overall rating. Success returns RESULT_OK and closes the
 * screen; a failure keeps it open with a toast.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class OrderJudgeActivity extends BaseActivity {
	@BindView(R.id.tv_word_limit)
	TextView tvWordLimit;
	@BindView(R.id.rb_conformity)
	RatingBar rbConformity;
	@BindView(R.id.rb_speed)
	RatingBar rbSpeed;
	@BindView(R.id.rb_attitude)
	RatingBar rbAttitude;
	@BindView(R.id.rb_logistics)
	RatingBar rbLogistics;
	/**
	 * The overall rating bar is found by id in initView, unlike the four detail bars, which are
	 * bound.
	 */
	private RatingBar overallRating;

	private ImageView storeImage;
	private TextView nameView, addressView, scoreView;
	private EditText contentEdit;

	/**
	 * All are read from the launching intent. storeName, storeAddress and storePic only feed the
	 * header, while orderId and storeId go into the request.
	 */
	private String orderId, storeId, storeName, storeAddress, storePic;

	private void initView() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		storeId = intent.getStringExtra("storeId");
		storeName = intent.getStringExtra("storeName");
		storeAddress = intent.getStringExtra("storeAddress");
		storePic = intent.getStringExtra("storePic");

		showTitle("评价");
		showBackButton();
		showRightTextButton("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is checked before the rating, so an empty review with a zero rating shows
				// only the text message.
				if (StringUtils.isEmpty(contentEdit.getText().toString())) {
					ToastUtils.show("请给予药店评价");
				} else if (overallRating.getRating() == 0) {
					ToastUtils.show("请给予药店评分");
				} else {
					submitJudge();
				}
			}
		});

		storeImage = (ImageView) findViewById(R.id.iv_store_image);
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		scoreView = (TextView) findViewById(R.id.tv_score);
		contentEdit = (EditText) findViewById(R.id.et_content);
		overallRating = (RatingBar) findViewById(R.id.rb_overall_evaluation);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// The limit note shows at 140 characters or more: 139 hides it and 140 shows it.
				// Only the note's visibility changes here.
				if (length >= 140) {
					tvWordLimit.setVisibility(View.VISIBLE);
				} else {
					tvWordLimit.setVisibility(View.GONE);
				}
			}
		});
	}

	private void submitJudge() {
		// scoreView holds float text written by the rating listener, such as "4.0" or "3.5"; it is
		// parsed and truncated, so 3.5 is sent as "3".
		String score = (int) Float.parseFloat(scoreView.getText().toString()) + "";
		String content = contentEdit.getText().toString().trim();
		// Each detail rating is truncated to an int the same way, so 4.5 is sent as "4".
		String conformity = (int) rbConformity.getRating() + "";
		String speed = (int) rbSpeed.getRating() + "";
		String attitude = (int) rbAttitude.getRating() + "";
		String logistics = (int) rbLogistics.getRating() + "";
		ProgressDialogUtils.showLoading(activity);
		// Arguments follow releaseCommentStoreUrl in this order: user, order, store, overall
		// score, text, then the four detail scores.
		String url = ApiUrls.buildSignedUrl(ApiUrls.releaseCommentStoreUrl, getUserId2(), orderId, storeId, score,
				content, conformity, speed, attitude, logistics);
		LogUtils.e("去评论=====" + url);

		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				if (JsonResponseParser.isOk(t)) {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("评论成功");
					// RESULT_OK, with no data attached, tells the caller a review was posted.
					setResult(RESULT_OK);
					finish();
				} else {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("评论失败");
				}
			}

			@Override
			public void onError(Exception ex) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误，请检查网络连接");
			}
		});
	}

	private void bindStoreInfo() {
		// The same default icon serves as both the placeholder and the error image.
		ImageLoader2.loadWithPlaceholderAndError(storeImage, storePic, R.drawable.icon_default,
				R.drawable.icon_default);
		nameView.setText(storeName);
		addressView.setText(storeAddress);

		// 评分变化时同步显示分数
		overallRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Float concatenation yields text such as "4.0", which submitJudge later parses
				// back.
				scoreView.setText(ratingBar.getRating() + "");
			}
		});
	}

	// 点击EditText以外的区域隐藏键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The keyboard check is made only on ACTION_DOWN; that event then goes through normal
		// dispatch either way.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// When isOutsideEditTouch accepts the focused view and the event, the keyboard is
			// hidden and focus is cleared.
			if (isOutsideEditTouch(view, event)) {
				KeyboardUtils.hideKeyboard(view);
				view.clearFocus();
			}
			return super.dispatchTouchEvent(event);
		}
		// Other actions go to the window first and fall back to the activity's onTouchEvent when
		// nothing in the window consumed them.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_judge);
		// Binding must come before initView because the text watcher installed there uses
		// tvWordLimit.
		ButterKnife.bind(this);
		initView();
		// bindStoreInfo uses the views and intent values that initView set up.
		bindStoreInfo();
	}
}
