/*
 * Lighter base for fragment screens. onCreate sets no content view, so the subclass layout must
 * provide the title bar and panel ids, and these helpers look them up without null checks.
 * onCreate stores the activity, prepares toasts and reads the user id, and onResume makes this
 * screen YDApplication.currentActivity. showEmptyView and showNetworkError both go through
 * showErrorPanel, which swaps the panel from progress to an image and a tip. onDestroy cancels the
 * handlers that subclasses put in httpHandlers.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有 Activity 的基类 Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Refreshed only by getUserId2, which onCreate calls.
	 */
	protected String userId;
	/**
	 * Set to this in onCreate, before ToastUtils.init receives it.
	 */
	protected Activity activity;

	/**
	 * Nothing here adds to this list; subclasses add their requests so onDestroy can cancel them.
	 */
	protected List<HttpHandler> httpHandlers = new ArrayList<HttpHandler>();

	private List<Map<String, String>> areas = new ArrayList<Map<String, String>>();

	/**
	 * Re-reads preferences on each call and overwrites userId with the result.
	 */
	public String getUserId2() {

			userId = PrefsUtils
					.getString2("pref_user_userid");
			return userId;

	}


	/**
	 * Always finishes the screen; there is no way to supply a custom listener.
	 */
	protected void initBackButton() {
		View backView = findViewById(R.id.layout_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * No setContentView here, so the subclass sets its own layout after this call.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.activity = this;
		ToastUtils.init(activity);
		getUserId2();
	}



	/**
	 * Running requests are cancelled before the lifecycle calls to super.
	 */
	@Override
	protected void onDestroy() {
		for (HttpHandler handler : httpHandlers) {
			if ((handler != null) && (!handler.isCancelled())) {
				handler.cancel();
			}
		}
		super.onStop();
		super.onDestroy();
	}

	/**
	 * Unlike BaseActivity, the user id is not re-read on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		YDApplication.getInstance();
		YDApplication.currentActivity = this;
	}

	protected void showTitleGroup(String title1, String title2) {
		TextView tv_title = (TextView) findViewById(R.id.pubblico_tv_title);
		RadioGroup group_title = (RadioGroup) findViewById(R.id.pubblico_group_title);
		RadioButton radio_title1;
		RadioButton radio_title2;
		tv_title.setVisibility(View.GONE);
		group_title.setVisibility(View.VISIBLE);
		// With a null title the group shows with its existing button texts.
		if (title1 == null || title2 == null) {
			return;
		}
		radio_title1 = (RadioButton) findViewById(R.id.pubblico_group_title_radio1);
		radio_title2 = (RadioButton) findViewById(R.id.pubblico_group_title_radio2);
		radio_title1.setText(title1);
		radio_title2.setText(title2);
	}


	protected void showTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.pubblico_tv_title);
		RadioGroup group_title = (RadioGroup) findViewById(R.id.pubblico_group_title);

		tv_title.setVisibility(View.VISIBLE);
		group_title.setVisibility(View.GONE);
		// Only "" keeps the old title; null still reaches setText.
		if ("".equals(title)) {
			return;
		}
		tv_title.setText(title);
	}

	/**
	 * A null text keeps the current back label.
	 */
	protected void setBackText(String text) {
		TextView tv_back = (TextView) findViewById(R.id.text_back);
		tv_back.setVisibility(View.VISIBLE);
		if (text != null) {
			tv_back.setText(text);
		}
	}

	/**
	 * 显示右方的图标按钮
	 * 
	 * @param drawableId 图标背景
	 * @param listener   点击事件
	 */
	protected void showRightImageButton(int drawableId, OnClickListener listener) {
		// The drawable becomes the icon's background, not its image source, and taps go to the
		// surrounding container.
		View choose_btn = findViewById(R.id.pubblico_layout_right_img_btn);
		ImageView pubblico_layout_right_img = (ImageView) findViewById(R.id.pubblico_layout_right_img);
		choose_btn.setVisibility(View.VISIBLE);
		pubblico_layout_right_img.setBackgroundResource(drawableId);
		choose_btn.setOnClickListener(listener);

	}

	/**
	 * The shared loading panel, as in BaseActivity: the panel and its progress part show, the error
	 * part hides. The layout must include pubblico_error_and_loading.
	 */
	protected void showLoading() {
		findViewById(R.id.pubblico_layout_request_error).setVisibility(View.GONE);
		findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.pubblico_error_and_loading_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the whole panel, including any error shown by showErrorPanel.
	 */
	public void hideLoading() {
		findViewById(R.id.pubblico_error_and_loading_layout).setVisibility(View.GONE);
	}

	/**
	 * The panel with an image and a tip instead of the progress; a tap on it runs the listener.
	 */
	private void showErrorPanel(int imageId, int tipId, OnClickListener listener) {
		// The listener is on the whole panel; with null, a tap runs no action.
		View panel = findViewById(R.id.pubblico_error_and_loading_layout);
		panel.setVisibility(View.VISIBLE);
		panel.setOnClickListener(listener);
		// Progress is hidden before the error part is shown, so only one of them is visible at a
		// time.
		findViewById(R.id.layout_loading).setVisibility(View.GONE);
		findViewById(R.id.pubblico_layout_request_error).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.pubblico_img_network_error)).setImageResource(imageId);
		((TextView) findViewById(R.id.pubblico_txt_tip)).setText(tipId);
	}

	/**
	 * No tap action is given, so the empty state cannot trigger a retry.
	 */
	protected void showEmptyView() {
		showErrorPanel(R.drawable.ic_no_data, R.string.pubblico_nodata_exception, null);
	}

	public void showNetworkError(OnClickListener listener) {
		showErrorPanel(R.drawable.ic_no_network, R.string.pubblico_network_exception, listener);
	}

}
