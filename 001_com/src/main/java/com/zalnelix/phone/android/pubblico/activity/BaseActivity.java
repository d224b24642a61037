/*
 * Serves as the base for the app's screens: onCreate reads the saved login fields, creates the
 * image loader and progress dialog and picks a log tag, and onResume/onPause forward to the
 * analytics agents, the activity tracker, the update checker and the image loader, re-reading the
 * login fields on resume. It also provides helpers for the header and bottom bar, the overlay and
 * error views, image loading with placeholders, and requests sent through YdApp. startActivity and
 * startActivityForResult check that an explicit target class exists before launching it. The view
 * helpers assume the subclass has already set a layout that contains the ids they look up.
 */
package com.zalnelix.phone.android.pubblico.activity;

import com.zalnelix.phone.android.yaodian.JxYdHelp;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.app.ProgressDialog;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate; the helpers and listeners use it as the context.
	 */
	public Activity activity;

	private ProgressDialog pDialog;

	public String userId;
	public String userName;
	public String avatarUrl;
	protected String nickname;

	protected FinalBitmap bitmapLoader;

	/**
	 * Also the fallback log tag when a subclass has no readable TAG field.
	 */
	public final String appName = "掌上药店";

	/**
	 * checkCityPromo appends the city name directly to this query.
	 */
	public static final String SHOW_CITIES_URL = "http://phone.shop.example/yaodian.php?mod=show_cities&city=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		LogUtil.d(getClass().getSimpleName(), getClass().getCanonicalName()+" created.");
		activity = this;
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");
		avatarUrl = PrefUtils.getString(this, "pref_user_login_avatar_url", "");
		nickname = PrefUtils.getString(this, "pref_user_login_nickname", "");

		bitmapLoader = FinalBitmap.create(getApplicationContext());
		
		pDialog = new ProgressDialog(activity);
		initLogTag();
	}

	private void initLogTag() {
		// 自动获取tag
		try {
			// getField finds only public fields, inherited ones included. get(null) reads a static
			// field, while an instance field named TAG throws NullPointerException, which falls
			// back to appName. LogUtil.tag is shared, so the most recently created screen sets it.
			Field tag = getClass().getField("TAG");
			LogUtil.tag = tag.get(null).toString();
		} catch (SecurityException e) {
			LogUtil.tag = appName;
		} catch (NoSuchFieldException e) {
			LogUtil.tag = appName;
		} catch (IllegalArgumentException e) {
			LogUtil.tag = appName;
		} catch (IllegalAccessException e) {
			LogUtil.tag = appName;
		} catch (NullPointerException e) {
			LogUtil.tag = appName;
		}
	}

	protected void showMainLayout() {
		// Requires the layout to contain abs__main; a missing view fails on setVisibility.
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.abs__main);
		mainLayout.setVisibility(View.VISIBLE);
	}

	public void showOverlay() {
		// The overlay and the error view are kept exclusive: showing one hides the other, as
		// showNetworkError and showNoData do in reverse.
		hideErrorView();
		View vOverlay = findViewById(R.id.overlay);
		if (vOverlay != null) {
			vOverlay.setVisibility(View.VISIBLE);
		}
	}

	public void hideOverlay() {
		View vOverlay = findViewById(R.id.overlay);
		if (vOverlay != null) {
			vOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		if (pDialog != null) {
			pDialog.setMessage("加载数据中...");
			pDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	protected void setErrorClickListener(OnClickListener listener) {
		View vError = findViewById(R.id.abs__error);
		if (vError != null) {
			if (listener != null) {
				vError.setOnClickListener(listener);
			}
		}
	}

	public void showNetworkError() {
		hideOverlay();
		View vError = findViewById(R.id.abs__error);
		if (vError != null) {
			TextView textMessage = (TextView) vError.findViewById(
					R.id.abs__message);
			if (textMessage != null) {
				textMessage.setText("网络不好,点击刷新试试");
			}
			vError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike setErrorClickListener, this does not check the view, so abs__error must be in the
	 * layout.
	 */
	protected void setRetryClickListener(OnClickListener listener) {
		View vError = findViewById(R.id.abs__error);
		if (listener != null) {
			vError.setOnClickListener(listener);
		}
	}

	public void showNoData() {
		hideOverlay();
		View vError = findViewById(R.id.abs__error);
		if (vError != null) {
			TextView textMessage = (TextView) vError.findViewById(
					R.id.abs__message);
			if (textMessage != null) {
				textMessage.setText("未请求到数据,点击刷新试试");
			}
			vError.setVisibility(View.VISIBLE);
		}
	}

	public void hideErrorView() {
		View vError = findViewById(R.id.abs__error);
		if (vError != null) {
			vError.setVisibility(View.GONE);
		}
	}

	protected void initBackButton() {
		View headerLayout = findViewById(R.id.bnt_back);
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.setOnClickListener(new BackClickListener(this));
	}

	protected void setBackButtonListener(OnClickListener listener) {
		View headerLayout = findViewById(R.id.bnt_back);

		headerLayout.setVisibility(View.VISIBLE);
		if (listener != null) {
			headerLayout.setOnClickListener(listener);
		} else {
			headerLayout.setOnClickListener(new BackClickListener(this));
		}
	}

	protected void onAttachContext(Context c) {

	}

	public void showLongToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmsAgent.onResume(this);
		MobclickAgent.onResume(this);
		LogUtil.d(getClass().getSimpleName(), getClass().getCanonicalName()+" resumed.");
		// Re-read on each resume so a login or logout made on another screen shows up when the
		// user returns here.
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		userName = PrefUtils.getString(this, "pref_user_login_username", "");
		avatarUrl = PrefUtils.getString(this, "pref_user_login_avatar_url", "");
		nickname = PrefUtils.getString(this, "pref_user_login_nickname", "");
		ActivityTracker.onResume(this);
		// Update-check errors are only logged, so the rest of the resume steps still run.
		try {
			AppUpdate.getInstance(this).onResume();
		} catch (RuntimeException e) {
			LogUtil.error(e.getMessage());
		}
		// bitmapLoader is created in onCreate, so it is set by the time any resume arrives.
		bitmapLoader.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmsAgent.onPause(this);
		MobclickAgent.onPause(this);
		ActivityTracker.onPause(this);
		LogUtil.d(getClass().getSimpleName(), getClass().getCanonicalName()+" paused.");
		try {
			AppUpdate.getInstance(this).onPause();
		} catch (RuntimeException e) {
			LogUtil.error(e.getMessage());
		}
		bitmapLoader.onPause();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	public View findViewByTag(View root, Object tag) {
		return root.findViewWithTag(tag);
	}

	public View findViewByResId(int id) {
		return findViewById(id);
	}

	public View findChildViewById(View parent, int id) {
		return parent.findViewById(id);
	}

	public void setViewVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	public void setTitle2(String title) {
		// An empty title keeps the layout's text; null is not filtered out and is passed to
		// setText.
		if (!"".equals(title)) {
			TextView tview = (TextView) this.findViewById(R.id.headerTitle);
			tview.setText(title);
		}
	}

	/**
	 * 
	 * @param isNetworkError
	 *            是否提示网络错误
	 * @param isLoading
	 *            是否正在刷新数据
	 * @param isNoneData
	 *            是否没有数据
	 * @param isLoadError
	 *            是否加载错误
	 */
	protected void onStateChanged(boolean isNetworkError, boolean isLoading,
			boolean isNoneData, boolean isLoadError) {
		// 默认留空
	}

	protected HashMap buildUserParams() {
		HashMap params = new HashMap();
		// uid and uname are sent together or both as empty strings, never one without the other.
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
		// An implicit intent that no installed app can handle shows a toast instead of throwing.
		if (intent.getComponent() == null) {
			try {
				super.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showShortToast("系统未安装相关应用，无法启动");
			}
		} else {
			try {
				// Loading the class by name confirms the target is present in this app; if it is
				// not, a dialog is shown and nothing is launched.
				Class.forName(intent.getComponent()
						.getClassName());
				// The last dot-separated segment of the short name is compared:
				// ".activity.IndexNew" splits into "", "activity", "IndexNew", which matches.
				// setFlags replaces any flags the caller had set.
				String[] sArray = intent.getComponent().getShortClassName()
						.split("\\.");
				if ("IndexNew".equals(sArray[sArray.length - 1]))
				// 首页的实际class名称
				{
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} catch (ClassNotFoundException e) {
				ConfirmDialog loading = new ConfirmDialog(this);
				loading.setContent("暂时没有该模块权限");
				loading.show();
				return;
			} catch (Exception e) {
				super.startActivity(intent);
				return;
			}
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (intent.getComponent() == null) {
			try {
				super.startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				// Unlike startActivity, the caller gets the exception here, and other exceptions
				// from the class check are not caught.
				throw e;
			}
		} else {
			try {
				Class.forName(intent.getComponent()
						.getClassName());
				String[] sArray = intent.getComponent().getShortClassName()
						.split("\\.");
				if ("IndexNew".equals(sArray[sArray.length - 1]))
				// 首页的实际class名称
				{
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} catch (ClassNotFoundException e) {
				ConfirmDialog loading = new ConfirmDialog(this);
				loading.setContent("暂时没有该模块权限");
				loading.show();
				return;
			}
			super.startActivityForResult(intent, requestCode);
		}
	}

	public void sendRequest(String url, AjaxCallBack callBack) {
		YdApp.sendRequest(url, callBack);
	}

	public void sendRequest(String url, AjaxParams params, AjaxCallBack callBack) {
		YdApp.sendRequest(url, params, callBack);
	}

	
	protected void showBuyGuide() {
		View vBuy = findViewByResId(R.id.layout_buy);		
		TextView tvBuy = (TextView) vBuy.findViewById(R.id.bnt_right);
		View vBuyGuide = findViewByResId(R.id.layout_buy_guide);
		
		// The guide stays visible until BuyClickListener stores false under isFirstIn; INVISIBLE
		// keeps its space in the layout.
		if (PrefUtils.getBoolean(this, "isFirstIn", true)) {
			vBuyGuide.setVisibility(View.VISIBLE);
		}
		else{
			vBuyGuide.setVisibility(View.INVISIBLE);
		}

		tvBuy.setText("我要买药");
		// The listener also receives the guide view so it can hide it on the same tap.
		tvBuy.setOnClickListener(new BuyClickListener(this,vBuyGuide));
		vBuy.setVisibility(View.VISIBLE);
	}

	/**
	 * The trailing "市" is stripped from the city before it is appended to the query. The request
	 * runs off the main thread and its body comes back on it; a failed request shows nothing. The
	 * guide appears only when data[0] is 1. A parse error leaves tag at 0, and an empty response
	 * skips the check entirely.
	 */
	protected void checkCityPromo() {
		sendRequest(SHOW_CITIES_URL
				+ LocationHelper.getCity().replaceAll("市", ""), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String showUrl) {
				Log.i("checkShowUrl", showUrl);
				int tag = 0;
				if (StringUtils.isNotEmpty(showUrl, true)) {
					try {
						JSONObject showJson = new JSONObject(showUrl);
						tag = showJson.getJSONArray("data").getInt(0);
						Log.i("checkShowUrl", tag+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (tag == 1) {
						showBuyGuide();
					}
				}
			}
		});
	}

	protected void setLeftButton(int res, OnClickListener listener) {
		View vLeft = findViewByResId(R.id.layout_left);		
		// A res of 0 or less keeps the current image, and a null listener hides the whole button;
		// setRightButton follows the same rules.
		if (res > 0) {
			ImageView left = (ImageView) vLeft.findViewById(R.id.img_left);
			left.setImageResource(res);
		}
		if (listener != null) {
			vLeft.setOnClickListener(listener);
			vLeft.setVisibility(View.VISIBLE);	
		} else {
			vLeft.setVisibility(View.GONE);
		}
	}

	public void setRightButton(int res, OnClickListener listener) {
		View vRight = findViewByResId(R.id.layout_right);
		if (res > 0) {
			ImageView right = (ImageView) vRight.findViewById(R.id.img_right);
			right.setImageResource(res);
		}
		if (listener != null) {
			vRight.setOnClickListener(listener);
			vRight.setVisibility(View.VISIBLE);
		} else {
			vRight.setVisibility(View.GONE);
		}
	}

	public void setTagLabel(int res, String label) {
		View vLabel = findViewByResId(R.id.layout_bottom_left);
		TextView tagLabel = (TextView) vLabel.findViewById(R.id.bottom_left);
		if (res > 0) {
			tagLabel.setBackgroundResource(res);
		}
		if (StringUtils.isNotEmpty(label, true)) {
			tagLabel.setText(label);
		}
		// The label stays visible when either a background resource or some text is given.
		if(res > 0 || StringUtils.isNotEmpty(label, true))
			vLabel.setVisibility(View.VISIBLE);
		else
			vLabel.setVisibility(View.GONE);
	}

	protected void setBottomButton(String bottomButtonText,
			OnClickListener listener) {
		View vBottomButton = findViewByResId(R.id.layout_bottom_center);
		// Always made visible; unlike the side buttons, a null listener keeps the button shown.
		vBottomButton.setVisibility(View.VISIBLE);
		if (StringUtils.isNotEmpty(bottomButtonText, true)) {
			Button bottomButton = (Button) vBottomButton
					.findViewById(R.id.bottom_center);
			bottomButton.setText(bottomButtonText);
		}
		if (listener != null) {
			vBottomButton.setOnClickListener(listener);
		}
	}

	public void loadImage(View view, String path) {
		loadImage(view, path, 0, 0, false);
	}

	public void loadImage(View view, String path, int w, int h) {
		loadImage(view, path, w, h, false);
	}

	protected void loadImage(View iv, String path, int w, int h,
			boolean isDrawablBack) {
		// An empty path shows the placeholder directly, as the image of an ImageView or as the
		// background of any other view.
		if (!StringUtils.isNotEmpty(path, true)) {
			if (iv instanceof ImageView) {
				if (isDrawablBack) {
					((ImageView) iv)
							.setImageResource(R.drawable.bg_square_image_empty);
				} else {
					((ImageView) iv).setImageResource(R.drawable.com_ydpharm_common_bg_BG);
				}
			} else {
				if (isDrawablBack) {
					iv.setBackgroundResource(R.drawable.bg_square_image_empty);
				} else {
					iv.setBackgroundResource(R.drawable.com_ydpharm_common_bg_BG);
				}
			}
		} else {
			// The placeholders are set on the shared loader, so they stay in force for later
			// display calls until changed.
			if (isDrawablBack) {
				bitmapLoader.configLoadingImage(R.drawable.bg_square_image_empty);
				bitmapLoader
						.configLoadfailImage(R.drawable.bg_square_image_empty);
			} else {
				bitmapLoader.configLoadingImage(R.drawable.com_ydpharm_common_bg_BG);
				bitmapLoader.configLoadfailImage(R.drawable.com_ydpharm_common_bg_BG);
			}
			// Both sizes must be non-zero to request a sized image; (100, 0) falls through to the
			// unsized display.
			if( w != 0 && h != 0)
			{
				bitmapLoader.display(iv, path, w, h);
			}
			else
			{
				bitmapLoader.display(iv, path);
			}
		}
	}

	public String getUserId2() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	protected void bindHelpButton() {
		// The layout must contain ydm_bnt.
		View vHelp = findViewById(R.id.ydm_bnt);
		vHelp.setOnClickListener(new HelpClickListener(this));
		vHelp.setVisibility(View.VISIBLE);
	}

	/** Closes the screen. */
	public static class BackClickListener implements OnClickListener {
		private final Activity activity;

		public BackClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** "我要买药": the guide mark is seen (pref isFirstIn), then the store home opens. */
	public static class BuyClickListener implements OnClickListener {
		private final Activity activity;
		private final View guide;

		public BuyClickListener(Activity activity, View guide) {
			this.activity = activity;
			this.guide = guide;
		}

		@Override
		public void onClick(View v) {
			// The flag is stored before navigating, so a later showBuyGuide keeps the guide
			// hidden.
			PrefUtils.put(activity, "isFirstIn", false);
			if (guide != null) {
				guide.setVisibility(View.INVISIBLE);
			}
			// When activity is a BaseActivity, this call goes through its startActivity override
			// and its class check.
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
	}

	/** The help button: the app's help page. */
	public static class HelpClickListener implements OnClickListener {
		private final Activity activity;

		public HelpClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> data = new HashMap<>();
			data.put("title", "帮助");
			// The map goes in as a Serializable extra under "data"; the receiving screen reads its
			// title from it.
			activity.startActivity(new Intent(activity, JxYdHelp.class).putExtra("data", data));
		}
	}
}
