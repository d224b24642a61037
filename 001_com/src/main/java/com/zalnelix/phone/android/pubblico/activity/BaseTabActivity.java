/*
 * Base for TabActivity screens, with the same login refresh (id and name only) and the same resume
 * and pause hooks as BaseFragmentActivity, minus UmsAgent. Its tab helpers work together:
 * getTabHost prefers the layout's own tab host, addTab inflates a tab_item view into a given group
 * or into the tab widget, updateTabIcons recolours items from parallel icon arrays by the current
 * tab, and setTabStripColors sets the widget's strip bitmaps through reflection. The header,
 * launch-check and image helpers match the fragment base, except that here the left, right and
 * action buttons are never hidden by these calls.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.view.View.OnClickListener;
import android.app.Activity;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.frame.FinalBitmap;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.jalbenia.android.frame.http.AjaxParams;
import com.zalnelix.phone.android.pull.common.ActivityTracker;
import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseTabActivity extends TabActivity {
	public Activity activity;

	/** 用户登陆状态 start **/
	public String userId;
	protected String userName;

	protected FinalBitmap imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this); // 统计崩溃信息
		
		LogUtil.debug(this.getClass().getSimpleName(),
				this.getClass().getCanonicalName() + " created.");

		this.activity = this;

		// Defaults to "" when nothing is stored; onResume reads both again.
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");

		imageLoader = FinalBitmap.create(getApplicationContext());
	}

	/** The layout's own tab host, the one TabActivity keeps once the content view is set. */
	@Override
	public TabHost getTabHost() {
		View host = findViewById(android.R.id.tabhost);
		// Any view with the id tabhost that is not a TabHost falls back to the superclass's host.
		return host instanceof TabHost ? (TabHost) host : super.getTabHost();
	}

	@Override
	public TabWidget getTabWidget() {
		// Goes through getTabHost so the widget always belongs to the same host the subclass uses.
		return getTabHost().getTabWidget();
	}

	/***
	 * 更新tab的样式
	 */
	public void updateTabIcons(TabHost tabHost, TabWidget mainTab,
			int[] iconNormalResource, int[] iconSelectedResource) {

		// Both arrays are indexed by child position and need at least getChildCount() entries.
		// Example: with three tabs and current tab 1, child 1 gets iconSelectedResource[1] and the
		// selected colour, while children 0 and 2 get normal icons. Every item gets a transparent
		// background.
		for (int i = 0; i < mainTab.getChildCount(); i++) {

			View itemView = mainTab.getChildAt(i);
			TextView textView = (TextView) itemView
					.findViewById(R.id.tab_item_title);

			if (tabHost.getCurrentTab() == i) {
				itemView.setBackgroundResource(android.R.color.transparent);

				final ImageView icon = (ImageView) itemView
						.findViewById(R.id.tab_item_icon);
				icon.setImageResource(iconSelectedResource[i]);

				textView.setTextColor(getResources().getColor(
						R.color.tab_title_selected));
			} else {

				final ImageView icon = (ImageView) itemView
						.findViewById(R.id.tab_item_icon);
				icon.setImageResource(iconNormalResource[i]);
				itemView.setBackgroundResource(android.R.color.transparent);

				textView.setTextColor(getResources().getColor(
						R.color.tab_title_normal));

			}
		}

	}

	public View addTab(ViewGroup viewGroup, String tabTextResId,
			int tabImageResId) {

		// Used only when a viewGroup is given; the widget path adds the item without them.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		View tabItem = getLayoutInflater().inflate(R.layout.tab_item, null);

		final ImageView icon = (ImageView) tabItem
				.findViewById(R.id.tab_item_icon);
		TextView title = (TextView) tabItem.findViewById(R.id.tab_item_title);
		icon.setImageDrawable(this.getResources().getDrawable(tabImageResId));
		// The text is set as given, not looked up as a resource.
		title.setText(tabTextResId);

		if (viewGroup == null) {
			// The tab's indicator is not in the tab widget (a TabHost that keeps indicators
			// elsewhere): the item becomes the widget's own tab, which selects the tab when clicked.
			getTabWidget().addView(tabItem);
			return tabItem;
		}
		viewGroup.addView(tabItem, layoutParams);

		return tabItem;
	}

	public void setTabStripColors(TabWidget tabs) {
		Bitmap leftStripBitmap = BitmapUtil.decodeResource(activity,
				R.drawable.tab_bg_selected);

		// The SDK string is parsed to a number. At 7 or below the fields mBottomLeftStrip and
		// mBottomRightStrip are used; above that, mLeftStrip and mRightStrip. Both sides get the
		// same bitmap.
		int sdkInt = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();

		if (sdkInt <= 7) {
			try {
				// getDeclaredField searches only the exact runtime class, so a subclass of
				// TabWidget finds no field. Any exception here leaves the strips unchanged.
				Field leftStrip = tabs.getClass().getDeclaredField(
						"mBottomLeftStrip");
				Field rightStrip = tabs.getClass().getDeclaredField(
						"mBottomRightStrip");

				if (!leftStrip.isAccessible()) {
					leftStrip.setAccessible(true);
				}

				if (!rightStrip.isAccessible()) {
					rightStrip.setAccessible(true);
				}

				leftStrip.set(tabs, leftStripBitmap);
				rightStrip.set(tabs, leftStripBitmap);

			} catch (Exception e) {

			}
		} else {
			try {
				Field leftStrip = tabs.getClass().getDeclaredField("mLeftStrip");
				Field rightStrip = tabs.getClass()
						.getDeclaredField("mRightStrip");

				if (!leftStrip.isAccessible()) {
					leftStrip.setAccessible(true);
				}

				if (!rightStrip.isAccessible()) {
					rightStrip.setAccessible(true);
				}

				leftStrip.set(tabs, leftStripBitmap);
				rightStrip.set(tabs, leftStripBitmap);

			} catch (Exception e) {

			}
		}

	}

	/**
	 * 子类重写该函数
	 */
	protected void loadData() {

	}

	/** 加载标题 **/
	protected void showBackButton() {

		// The layout must contain btnBack; the default listener finishes this screen.
		View back = findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new TabBackClickListener(this));
	}

	protected void showBackButtonWith(View.OnClickListener onClickListener) {

		View back = findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);

		// A null listener falls back to closing the screen.
		if (onClickListener != null) {
			back.setOnClickListener(onClickListener);
		} else {
			back.setOnClickListener(new TabBackClickListener(this));
		}
	}

	/***
	 * 显示长Toast
	 * 
	 * @param text
	 *            提示文字
	 */
	public void showLongToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/***
	 * 显示短Toast
	 * 
	 * @param t
	 *            提示文字
	 */
	public void showShortToast(CharSequence t) {
		Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
	}

	public void setTitle(String title) {
		// An empty string keeps the current title; null passes this check and is set as the text.
		if (!"".equals(title)) {
			TextView textView = (TextView) findViewById(R.id.tvTitle);
			textView.setText(title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each tracker and analytics call here has a matching call in onPause.
		MobclickAgent.onResume(this);
		LogUtil.debug(this.getClass().getSimpleName(),
				this.getClass().getCanonicalName() + " resumed.");

		// 重新更新登陆状态
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");

		ActivityTracker.onResume(this);

		/** app update resume start */
		try {
			// Update failures are only logged, so the image loader still resumes.
			AppUpdate.getInstance(this).onResume();
		} catch (RuntimeException rte) {
			LogUtil.error(rte.getMessage());
		}

		/** app update resume end */
		imageLoader.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

		ActivityTracker.onPause(this);

		LogUtil.debug(this.getClass().getSimpleName(),
				this.getClass().getCanonicalName() + " paused.");
		try {
			AppUpdate.getInstance(this).onPause();
		} catch (RuntimeException rte) {
			LogUtil.error(rte.getMessage());
		}

		imageLoader.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {

		// Same launch check as the fragment base: a missing target class shows a dialog, a target
		// whose name ends in IndexNew gets FLAG_ACTIVITY_CLEAR_TOP (replacing other flags), and an
		// implicit intent with no handler shows a toast.
		if (intent.getComponent() != null) {

			try {

				Class.forName(intent.getComponent().getClassName());

				String[] classNameParts = intent.getComponent()
						.getShortClassName().split("\\.");
				if ("IndexNew".equals(classNameParts[classNameParts.length - 1])) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}

			} catch (ClassNotFoundException ce) {
				ConfirmDialog loadingDialog = new ConfirmDialog(this);
				loadingDialog.setMessage((CharSequence) "暂时没有该模块权限");
				loadingDialog.show();
				return;
			} catch (Exception e) {
				super.startActivity(intent);
				return;
			}

			super.startActivity(intent);
		} else {
			try {
				super.startActivity(intent);
				return;
			} catch (ActivityNotFoundException ane) {
				this.showShortToast("系统未安装相关应用，无法启动");
				return;
			}
		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		// Exceptions other than ClassNotFoundException reach the caller here.
		if (intent.getComponent() != null) {
			try {
				Class.forName(intent.getComponent().getClassName());

				String[] classNameParts = intent.getComponent()
						.getShortClassName().split("\\.");
				if ("IndexNew".equals(classNameParts[classNameParts.length - 1])) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} catch (ClassNotFoundException ce) {

				ConfirmDialog loading = new ConfirmDialog(this);
				loading.setMessage((CharSequence) "暂时没有该模块权限");
				loading.show();

				return;
			}

			super.startActivityForResult(intent, requestCode);
		} else {
			try {
				super.startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException ane) {
				throw ane;
			}
		}

	}

	/** 访问网络 **/
	public void get(String url, AjaxCallBack ajaxCallBack) {
		YdApp.get(url, ajaxCallBack);
	}

	public void post(String url, AjaxParams params,
			AjaxCallBack ajaxCallBack) {
		YdApp.post(url, params, ajaxCallBack);
	}

	/** 访问网络 end **/

	public View findView(int id) {
		return findViewById(id);
	}

	protected void setRightButton(int res, View.OnClickListener listener) {
		View container = findView(R.id.right_button_container);

		// A res of 0 or less keeps the current image; a null listener leaves the container's
		// visibility as it was.
		if (res > 0) {
			ImageView bg = (ImageView) container
					.findViewById(R.id.right_button_bg);
			bg.setImageResource(res);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
			container.setVisibility(View.VISIBLE);
		}
	}

	protected void setLeftButton(int res, View.OnClickListener listener) {
		View container = findView(R.id.left_button_container);

		if (res > 0) {
			ImageView bg = (ImageView) container
					.findViewById(R.id.left_button_bg);
			bg.setImageResource(res);
		}

		// Shown only when a listener is given; an earlier visibility is never undone here.
		if (listener != null) {
			container.setOnClickListener(listener);
			container.setVisibility(View.VISIBLE);
		}
	}

	protected void setActionButton(String title, View.OnClickListener listener) {
		View container = findView(R.id.action_button_container);

		if (StringUtils.isNotEmpty(title, true)) {
			Button bg = (Button) container
					.findViewById(R.id.action_button_title);
			bg.setText(title);
		}

		// The container becomes visible only with a listener; a title alone leaves it as it was.
		if (listener != null) {
			container.setOnClickListener(listener);
			container.setVisibility(View.VISIBLE);
		}
	}

	public void loadImage(View view, String url) {

		loadImageWithDefault(view, url, false);

	}

	protected void loadImageWithDefault(View view, String url, boolean user) {

		// An empty url skips the loader and sets the placeholder directly, as the image of an
		// ImageView or as the background of any other view.
		if (!StringUtils.isNotEmpty(url, true)) {

			if (view instanceof ImageView) {
				if (user) {
					((ImageView) view).setImageResource(R.drawable.icon_avator);

				} else {
					((ImageView) view).setImageResource(R.drawable.ic_default);
				}
			} else {
				if (user) {
					view.setBackgroundResource(R.drawable.icon_avator);
				} else {
					view.setBackgroundResource(R.drawable.ic_default);

				}
			}

			return;
		}

		// The placeholders are set again before each display because the loader is shared by every
		// call.
		if (user) {
			imageLoader.configLoadingImage(R.drawable.icon_avator);
			imageLoader.configLoadfailImage(R.drawable.icon_avator);
		} else {
			imageLoader.configLoadingImage(R.drawable.ic_default);
			imageLoader.configLoadfailImage(R.drawable.ic_default);
		}

		imageLoader.display(view, url);

	}

	public String getUserId2() {
		return userId;
	}

	/** Closes the screen. */
	public static class TabBackClickListener implements OnClickListener {
		/**
		 * The screen that onClick finishes.
		 */
		private final Activity activity;

		public TabBackClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
