/*
 * Base for fragment-hosting screens: on create and on every resume it reloads the signed-in user's
 * id, name, avatar URL and nickname from preferences, and it pairs each resume and pause with the
 * analytics, activity tracker, app update and image loader hooks. The header helpers (back button,
 * title, left, right and action buttons, top tip) look up fixed view ids, so a subclass calls them
 * only after setting a content view that holds those ids. The startActivity and
 * startActivityForResult overrides check that an explicit target class exists before launching.
 * createFragment builds a fragment from a class name by reflection, falling back to
 * NotFoundFragment. checkCityBanner asks the server whether the current city gets the buy-drug
 * entry; showBuyDrugEntry and BuyDrugClickListener share the "isFirstIn" preference that drives
 * its red mark.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.view.View.OnClickListener;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.frame.FinalBitmap;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.jalbenia.android.frame.http.AjaxParams;
import com.jalbenia.gather.ums.UmsAgent;
import com.zalnelix.phone.android.pull.common.ActivityTracker;
import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.entity.FragmentInfo;
import com.zalnelix.phone.android.pubblico.fragment.NotFoundFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected String nickname;
	/**
	 * Created in onCreate from the application context; onResume and onPause forward to it, and
	 * the loadImage helpers configure it before each display.
	 */
	protected FinalBitmap imageLoader;

	/**
	 * The current city name is appended after the trailing "city=" by checkCityBanner.
	 */
	public static final String CITIES_URL = "http://service.example/yaodian.php?mod=show_cities&city=";

	public Activity activity;

	/** 用户登陆状态 start **/
	protected String userId, userName, avatarUrl;

	/** 用户登陆状态 end **/

	/** overlay layer start **/
	protected RelativeLayout overlayLayout = null;

	/** overlay layer end **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this); // 统计崩溃信息

		LogUtil.debug(this.getClass().getSimpleName(),
				this.getClass().getCanonicalName() + " created.");

		this.activity = this;

		// Each field defaults to "" when nothing is stored; onResume reads them again, so a login
		// or logout made on another screen shows here on return.
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");
		avatarUrl = PrefUtils.getString(this, "pref_user_login_avatar_url", "");
		nickname = PrefUtils.getString(this, "pref_user_login_nickname", "");

		imageLoader = FinalBitmap.create(getApplicationContext());

	}

	/**
	 * 子类重写该函数
	 */
	public void loadData() {

	}

	/** 加载标题 **/
	protected void showBackButton() {

		// The layout must contain btnBack; the default listener finishes this screen.
		View back = findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener2(this));
	}

	protected void showBackButtonWith(View.OnClickListener onClickListener) {

		View back = findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);

		// A null listener falls back to the same close-the-screen behaviour as showBackButton.
		if (onClickListener != null) {
			back.setOnClickListener(onClickListener);
		} else {
			back.setOnClickListener(new BackClickListener2(this));
		}
	}

	protected void onContextReady(Context context) {
	}

	/***
	 * 隐藏覆盖层
	 */
	public void hideOverlay() {
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.GONE);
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

	@Override
	protected void onResume() {
		super.onResume();

		// Every analytics and tracker call here has a matching call in onPause.
		UmsAgent.onResume(this);
		MobclickAgent.onResume(this);
		LogUtil.debug(this.getClass().getSimpleName(),
				this.getClass().getCanonicalName() + " resumed.");

		// 重新更新登陆状态
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");
		avatarUrl = PrefUtils.getString(this, "pref_user_login_avatar_url", "");
		nickname = PrefUtils.getString(this, "pref_user_login_nickname", "");

		ActivityTracker.onResume(this);

		/** app update resume start */
		try {
			// Update failures are only logged, so the rest of the resume work (the image loader)
			// still runs.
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

		UmsAgent.onPause(this);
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

	/** find views begin **/
	public View findViewByTag(View root, Object tag) {
		return root.findViewWithTag(tag);
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public View findSubView(View parent, int id) {
		return parent.findViewById(id);
	}

	/** find views end **/

	/** other UI methods begin **/
	protected void setViewVisibility(View view, int visibility) {
		// A null view is ignored, so callers can pass a view that findViewById did not find.
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	protected void setTitle(String title) {

		// An empty string keeps the current title; null passes this check and is set as the text.
		if (!"".equals(title)) {
			TextView textView = (TextView) findViewById(R.id.tvTitle);
			textView.setText(title);
		}
	}

	protected void updateTabs(boolean friendsEnabled, boolean askEnabled,
			boolean healthLiveEnabled, boolean drugStoreEnabled) {

		// tabNum starts at the four tabs and drops by one per disabled tab. Example: friends and
		// ask disabled gives 2, so the wrapper stays and bottom_right gets 50px of bottom padding;
		// all four disabled gives 0 and hides the wrapper.
		int tabNum = 4;

		if (!friendsEnabled) {
			LinearLayout index = (LinearLayout) findViewById(R.id.home);
			index.setVisibility(View.GONE);
			tabNum--;
		}

		if (!askEnabled) {
			LinearLayout ask = (LinearLayout) findViewById(R.id.ask);
			ask.setVisibility(View.GONE);
			tabNum--;
		}

		if (!healthLiveEnabled) {
			LinearLayout healthCircle = (LinearLayout) findViewById(R.id.health_circle);
			healthCircle.setVisibility(View.GONE);
			tabNum--;
		}

		if (!drugStoreEnabled) {
			LinearLayout drugStore = (LinearLayout) findViewById(R.id.drug_store);
			drugStore.setVisibility(View.GONE);
			tabNum--;
		}

		final LinearLayout tabWrapper = (LinearLayout) findViewById(R.id.tabs_wrapper);
		if (tabNum == 0) {
			LogUtil.warn("tabNum == 0" + tabNum);
			tabWrapper.setVisibility(View.GONE);

		} else {
			LinearLayout bottomRight = (LinearLayout) findViewById(R.id.bottom_right);
			if (bottomRight != null) {
				bottomRight.setPadding(0, 0, 0, 50);
			}
		}
	}

	/** other UI methods end **/
	public String getUserId2() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	protected HashMap getUserParams() {

		HashMap<String, String> params = new HashMap<String, String>();
		// Both id and name must pass the check, otherwise both are sent empty; the "uid" and
		// "uname" keys are always present.
		if (StringUtils.isNotEmpty(userId, true)
				&& StringUtils.isNotEmpty(userName, true)) {
			params.put("uid", userId);
			params.put("uname", userName);
		} else {
			params.put("uid", "");
			params.put("uname", "");
		}

		return params;
	}

	@Override
	public void startActivity(Intent intent) {

		// Explicit intents are checked with Class.forName so a target class absent from the app
		// shows a dialog instead of launching.
		if (intent.getComponent() != null) {

			try {

				Class.forName(intent.getComponent().getClassName());

				// The short class name is split on dots and only its last part is compared.
				// Example: ".home.IndexNew" gives ["", "home", "IndexNew"], so the flag is set.
				// setFlags replaces any flags the intent already had.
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
			// Implicit intents: when no installed app handles the intent, a short toast is shown
			// instead of throwing.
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

		// Same class check and IndexNew flag as startActivity, but there is no catch for other
		// exceptions, so they reach the caller.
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
	public void get2(String url, AjaxCallBack ajaxCallBack) {
		YdApp.get(url, ajaxCallBack);
	}

	public void post(String url, AjaxParams params,
			AjaxCallBack ajaxCallBack) {
		YdApp.post(url, params, ajaxCallBack);
	}

	/** 访问网络 end **/

	public void setRightButton(int res, View.OnClickListener listener) {
		View container = findView(R.id.right_button_container);

		// A res of 0 or less keeps the current image. A null listener hides the whole button.
		if (res > 0) {
			ImageView bg = (ImageView) container
					.findViewById(R.id.right_button_bg);
			bg.setImageResource(res);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}

	public void setLeftButton(int res, View.OnClickListener listener) {
		View container = findView(R.id.left_button_container);

		if (res > 0) {
			ImageView bg = (ImageView) container
					.findViewById(R.id.left_button_bg);
			bg.setImageResource(res);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}

	protected void setTopTip(int res, String title) {
		View container = findView(R.id.top_tip_container);

		TextView bg = (TextView) container.findViewById(R.id.tip_title);
		if (res > 0) {
			bg.setBackgroundResource(res);
		}
		if (StringUtils.isNotEmpty(title, true)) {
			bg.setText(title);
		}

		// The tip stays visible when either a background or a title was given. Example: res 0 with
		// title "" hides it.
		if (!(res > 0 || StringUtils.isNotEmpty(title, true))) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);

		}

	}

	protected void setActionButton(String title, View.OnClickListener listener) {
		View container = findView(R.id.action_button_container);

		// The container is made visible even when the title is blank and the listener is null.
		container.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(title, true)) {
			Button bg = (Button) container
					.findViewById(R.id.action_button_title);
			bg.setText(title);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
		}
	}

	protected void loadImage(View view, String url) {

		loadImageWithDefault(view, url, false);

	}

	protected void loadImageWithDefault(View view, String url, boolean user) {

		// An empty url skips the loader: an ImageView gets the placeholder as its image and any
		// other view gets it as its background. user selects the avatar placeholder.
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

		// The loading and failure images are set on the shared loader before every display,
		// because an earlier call may have set the other placeholder.
		if (user) {
			imageLoader.configLoadingImage(R.drawable.icon_avator);
			imageLoader.configLoadfailImage(R.drawable.icon_avator);
		} else {
			imageLoader.configLoadingImage(R.drawable.ic_default);
			imageLoader.configLoadfailImage(R.drawable.ic_default);
		}

		imageLoader.display(view, url);

	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public Fragment createFragment(FragmentInfo fragmentInfo) {

		Fragment fragment = null;

		// A null info or a blank class name gives NotFoundFragment. A named class needs a public
		// no-argument constructor for newInstance to succeed.
		if (fragmentInfo == null) {

			fragment = new NotFoundFragment();

		} else if (StringUtils.isNotEmpty(fragmentInfo.getClassName(), true)) {

			try {

				Class<?> cls = Class.forName(fragmentInfo.getClassName());
				Object obj = cls.newInstance();

				if (obj instanceof Fragment) {
					fragment = (Fragment) obj;

					Bundle bundle = new Bundle();

					// Each parameter value is stored as its toString() text. Arguments are set
					// only when params is non-null.
					if (fragmentInfo.getParams() != null) {
						for (String key : fragmentInfo.getParams().keySet()) {
							bundle.putString(key, fragmentInfo.getParams().get(key)
									.toString());
						}

						fragment.setArguments(bundle);
					}

				}

			} catch (ClassNotFoundException e1) {
				LogUtil.error(e1.getMessage());

				if (fragment == null) {
					fragment = new NotFoundFragment();
				}

			} catch (IllegalAccessException e) {
				LogUtil.error(e.getMessage());

				if (fragment == null) {
					fragment = new NotFoundFragment();
				}

			} catch (InstantiationException e) {

				LogUtil.error(e.getMessage());

				if (fragment == null) {
					fragment = new NotFoundFragment();
				}
			}

			// 类不是Fragment时也显示未找到页面
			if (fragment == null) {
				fragment = new NotFoundFragment();
			}

		} else {
			fragment = new NotFoundFragment();

		}

		return fragment;

	}

	protected void setupBuyBanner() {

		View banner = findViewById(R.id.buy_banner);

		// A null guide means a click leaves no red mark to hide.
		banner.setOnClickListener(new BuyDrugClickListener(this, null));
		banner.setVisibility(View.VISIBLE);
	}

	protected void showBuyDrugEntry() {

		View layout = findView(R.id.yaoyagou_banner);
		final TextView buyDrug = (TextView) layout.findViewById(R.id.buy_drug);
		final View remidView = findView(R.id.yaoyagou_redremind);

		// isFirstIn defaults to true, so the red mark shows until BuyDrugClickListener stores
		// false.
		if (PrefUtils.getBoolean(this, "isFirstIn", true)) {
			remidView.setVisibility(View.VISIBLE);
		} else {
			remidView.setVisibility(View.INVISIBLE);
		}

		buyDrug.setText("我要买药");

		buyDrug.setOnClickListener(new BuyDrugClickListener(this, remidView));

		layout.setVisibility(View.VISIBLE);

	}

	/**
	 * 按当前城市向服务端查询，返回1时显示购药入口
	 */
	protected void checkCityBanner() {
		String city = LocationHelper.getCity();
		if (city != null) {
			// Removes every "市" character, e.g. "北京市" becomes "北京"; a null city is sent as an
			// empty name.
			city = city.replaceAll("市", "");
		} else {
			city = "";
		}
		String url = CITIES_URL + city;

		// The request runs off the main thread; its body comes back on the main thread, where the
		// entry is shown. A failed request shows nothing.
		get2(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String checkShowUrl) {
				LogUtil.info("checkShowUrl:" + checkShowUrl);

				if (StringUtils.isNotEmpty(checkShowUrl, true)) {
					try {
						JSONObject json = new JSONObject(checkShowUrl);
						// Expects a body like {"data":[1]}; only a first element equal to 1 shows
						// the entry. A missing key, an empty array or a non-integer throws
						// JSONException, which is printed and nothing is shown.
						JSONArray jdata = json.getJSONArray("data");
						int num = jdata.getInt(0);

						Log.i("checkShowUrl", "" + num);

						if (num == 1) {
							showBuyDrugEntry();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** Closes the screen. */
	public static class BackClickListener2 implements OnClickListener {
		private final Activity activity;

		public BackClickListener2(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** "我要买药": the guide mark is seen (pref isFirstIn), then the store home opens. */
	public static class BuyDrugClickListener implements OnClickListener {
		private final Activity activity;
		private final View guide;

		public BuyDrugClickListener(Activity activity, View guide) {
			this.activity = activity;
			this.guide = guide;
		}

		@Override
		public void onClick(View v) {
			// Stored before launching, so later calls to showBuyDrugEntry keep the mark hidden.
			PrefUtils.put(activity, "isFirstIn", false);
			if (guide != null) {
				guide.setVisibility(View.INVISIBLE);
			}
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
	}
}
