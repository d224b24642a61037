/*
 * Shows one pharmacy's detail screen: a WebView loads a bundled page keyed by the store id and
 * talks back through the YaodianJs bridge to dial numbers, open the map, drugs and symptom lists,
 * or jump to other pages. At the same time LoadStoreTask fetches the store record in the
 * background and fills shared fields (storeInfo, storeAddress, certType, the counts) that the
 * share, favourite, menu and correction flows read later. Corrections start from a popup menu:
 * base-information items open a form, while the position and closed-store items fill
 * correctionParams in onActivityResult (requests 101, 2012 and 2013), detouring through the login
 * screen when nobody is signed in, and SubmitCorrectionTask sends that map. The back and menu keys
 * close whichever popup is open before they close the screen.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.guide.activity.DrugStoreSymptomDrugList;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.PageJumpHelper;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.entity.YaodianLocationPointEntity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.business.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The nested listener and task classes below are static; each holds this activity and reads or
 * writes its package-private fields directly, so renaming a field touches them too.
 */
public class MallDetailInfo extends BaseActivity implements ActivityCallback {

	/**
	 * Created in initData and shown by LoadStoreTask while the store loads; its onPostExecute
	 * dismisses it whether or not a record came back.
	 */
	ProgressDialog loadingDialog;

	WebView webView;

	private Dialog confirmDialog = null;

	/**
	 * Raw store record from LoadStoreTask, an empty map until that load succeeds; the share text,
	 * the address in position corrections and the store_data extra for correction and claim forms
	 * all read it.
	 */
	HashMap storeInfo = new HashMap();
	/**
	 * Comes from the store_name_s extra; when that is empty or the literal text null,
	 * LoadStoreTask replaces it with the record's name and sets the title again.
	 */
	String storeName = "";
	/**
	 * Comes from the store_id_i extra and keys the page URL, the store load, the visit record, the
	 * favourite request and every correction.
	 */
	String storeId = "";
	/**
	 * Set from the record's address by LoadStoreTask; the closed-store correction, the share text
	 * and the position entity carry this string.
	 */
	String storeAddress = "";
	/**
	 * Mirrors the favourite icon; FavoriteMenuListener negates it to decide between adding and
	 * removing the favourite.
	 */
	boolean favorited = false;
	View emptyView;
	View storeStatusView;
	TextView likeCountView;
	TextView favoriteCountView;
	/**
	 * Numbers beside the like and favourite icons; updateLike and updateFavorite move them by one
	 * and never take them below zero.
	 */
	int likeCount;
	int favoriteCount;
	PopupWindow moreMenuPopup;
	PopupWindow phoneListPopup;

	View correctionBar;
	View correctionPanel;
	PopupWindow correctionPopup;
	boolean liked = false;

	/**
	 * Store kind from the record, the text 1 until the load finishes; it picks the event names the
	 * bridge sends and whether the menu key shows the more menu (1) or the correction menu (any
	 * other value).
	 */
	String certType = "1";

	/**
	 * One map reused for every correction; each onActivityResult branch writes the same thirteen
	 * keys before SubmitCorrectionTask reads it, so nothing from an earlier submission carries
	 * over.
	 */
	HashMap correctionParams = new HashMap();

	/**
	 * Set by every 101 result that carries a position, before the login check. The 2013 branch
	 * sends these values as they stand.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Read from the has_sku extra in initData and written to the log.
	 */
	String hasSku = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903358);
		// The layout must be set first, since every lookup in initLogTag goes through findViewById
		// on it.
		initLogTag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed as the activity goes away, and the reference
		// dropped.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	private void initLogTag() {
		// Controls come first: initData configures webView and starts tasks that write into the
		// views found here, so swapping the calls would leave webView null when its settings are
		// read.
		initControls();
		initData();
	}

	private void initControls() {
		initBackButton();

		// Hidden until LoadStoreTask gets no store record back.
		emptyView = findViewById(2131231598);
		emptyView.setVisibility(View.GONE);

		ImageView cpv = (ImageView) findViewById(2131231599);
		cpv.setImageResource(R.drawable.ic_back_home);
		cpv.setOnClickListener(new ToolbarHomeListener(this));

		correctionBar = findViewById(2131231604);
		Button correctionBtn = (Button) findViewById(2131231605);
		correctionBtn.setText("纠错");
		correctionBtn.setOnClickListener(new CorrectionButtonListener(this));

		// Shown by LoadStoreTask when the record's status is 0; the close image hides it again.
		storeStatusView = findViewById(2131231602);
		storeStatusView.setVisibility(View.GONE);
		ImageView closeTipButton = (ImageView) findViewById(2131231603);
		closeTipButton.setOnClickListener(new CloseTipListener(this));

		correctionPanel = findViewById(2131231592);
		correctionPanel.setVisibility(View.GONE);
		TextView fixStoreCategoryTextView = (TextView) findViewById(2131231593);
		fixStoreCategoryTextView.setText("药品分类");
		fixStoreCategoryTextView.setOnClickListener(new CategoryClickListener(this));

		webView = (WebView) findViewById(2131232253);

		// This menu view and the correction button open the same correction popup, since
		// CorrectionMenuListener inherits CorrectionButtonListener.
		View correctionMenu = findViewById(2131231576);
		correctionMenu.setVisibility(View.VISIBLE);
		correctionMenu.setOnClickListener(new CorrectionMenuListener(this));

		View favoriteMenu = findViewById(2131231573);
		favoriteMenu.setVisibility(View.VISIBLE);
		favoriteMenu.setOnClickListener(new FavoriteMenuListener(this));

		View shareMenu = findViewById(2131231283);
		shareMenu.setVisibility(View.VISIBLE);
		shareMenu.setOnClickListener(new ShareMenuListener(this));
		// Both count labels start hidden; updateLike and updateFavorite fill and show them once
		// the store record arrives.
		likeCountView = (TextView) findViewById(2131231575);
		likeCountView.setVisibility(View.GONE);

		favoriteCountView = (TextView) findViewById(2131231578);
		favoriteCountView.setVisibility(View.GONE);

	}

	private void initData() {
		loadingDialog = new ProgressDialog(activity);
		Intent intent = getIntent();
		hasSku = intent.getStringExtra("has_sku");

		LogUtil.i("hasSKU : " + hasSku);
		// Either extra can be absent; storeName is then filled from the loaded record.
		storeId = intent.getStringExtra("store_id_i");
		storeName = intent.getStringExtra("store_name_s");

		// LoadStoreTask sends params[0] as the uid and params[1] as the id with its request.
		String[] params = new String[5];
		params[0] = userId;
		params[1] = storeId;
		params[2] = "pharmacy";
		params[3] = storeName;
		params[4] = "normal";
		// The literal text null counts as no name, like a missing extra; LoadStoreTask applies the
		// same test before setting the title from the record.
		if (storeName != null && storeName.length() > 0 && !storeName.equals("null")) {
			setTitle2(storeName);
		} else {
			setTitle2("药店信息");
		}
		// Runs in the background; its onPostExecute fills storeInfo, certType and the counts on
		// the main thread after initData has returned.
		new LoadStoreTask(MallDetailInfo.this).execute(params);
		// Builds the more-menu popup without showing it, so the menu key can show it later; it is
		// built while certType still holds its initial 1.
		showMoreMenu();

		WebSettings settings = webView.getSettings();
		// Script must be on for the page to call the yaodian bridge added below.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// With no cache the page is loaded anew on every visit.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);

		// The store id goes in the URL fragment for the page to read: store 42 gives
		// index.html#drugstore/42, and a null id gives the text null.
		String url = "file:///android_asset/www/yaodian/index.html#drugstore/" + storeId;
		WebViewClient yaodianWebViewClient = new YaodianWebViewClient(this);
		webView.setWebViewClient(yaodianWebViewClient);
		// The bridge is attached before the load so the page can call it from its first script;
		// YaodianWebViewClient removes it again if the page falls back to the remote host.
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
		webView.loadUrl(url);
		// Records the visit in the background with storeName as it stands when the task reads it.
		DrugstoreTaskHandler drugstoreHandler = new DrugstoreTaskHandler(MallDetailInfo.this);
		drugstoreHandler.execute();
	}

	/**
	 * Sets the icon and the flag and moves favoriteCount by one, up for true and down for false
	 * but never below zero. LoadStoreTask shifts the server count the other way first so this call
	 * lands on it, and FavoriteMenuListener calls it after a successful toggle.
	 */
	void updateFavorite(Boolean favorite) {
		ImageView collectMenu = (ImageView) findViewById(2131231577);
		if (favorite) {
			collectMenu.setImageResource(R.drawable.collect_icon_selected);
			favoriteCount += 1;
			favorited = true;
		} else {
			collectMenu.setImageResource(R.drawable.collect_icon);
			if (favoriteCount > 0) {
				favoriteCount -= 1;
			}
			favorited = false;
		}
		// The label goes through formatCount, so 12345 shows as 1.2万.
		favoriteCountView.setText(formatCount(String.valueOf(favoriteCount)));
		favoriteCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * Same rule as updateFavorite, for the like icon, flag and count; LoadStoreTask calls it when
	 * the record arrives.
	 */
	void updateLike(Boolean like) {
		ImageView likeMenu = (ImageView) findViewById(2131231574);

		if (like) {
			likeMenu.setImageResource(R.drawable.ic_like_red);
			likeCount += 1;
			liked = true;
		} else {
			likeMenu.setImageResource(R.drawable.ic_like_gray);
			if (likeCount > 0) {
				likeCount -= 1;
			}
			liked = false;
		}
		likeCountView.setText(formatCount(String.valueOf(likeCount)));
		likeCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates a new menu and popup on every call, replaces correctionPopup and shows it full
	 * screen from the bottom. The item listeners each dismiss correctionPopup first, so the field
	 * must point at this popup when they run; a tap on the menu's root dismisses it too.
	 */
	final void showCorrectionMenu() {
		LayoutInflater li = LayoutInflater.from(this.getApplicationContext());
		View correctionMenu = li.inflate(2130903408, null);
		correctionMenu.setOnClickListener(new CorrectionPopupDismissListener(this));
		correctionPopup = new PopupWindow(correctionMenu, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		correctionPopup.setAnimationStyle(2131427390);
		correctionPopup.setFocusable(true);
		correctionPopup.setBackgroundDrawable(new BitmapDrawable());
		correctionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		TextView storeAddress = (TextView) correctionMenu.findViewById(2131232556);
		// The address, name and phone items all open the base information form; the position and
		// closed-store items lead to a submission.
		storeAddress.setOnClickListener(new AddressCorrectionListener(this));
		TextView storeLocation = (TextView) correctionMenu.findViewById(2131232557);
		storeLocation.setOnClickListener(new PositionCorrectionListener(this));
		TextView storeFalse = (TextView) correctionMenu.findViewById(2131231336);
		storeFalse.setOnClickListener(new StoreFalseCorrectionListener(this));
		TextView storeName = (TextView) correctionMenu.findViewById(2131231337);
		storeName.setOnClickListener(new NameCorrectionListener(this));
		TextView storePhone = (TextView) correctionMenu.findViewById(2131231338);
		storePhone.setOnClickListener(new PhoneCorrectionListener(this));
	}

	/**
	 * Builds moreMenuPopup without showing it; onKeyDown shows it on the menu key when certType is
	 * 1 and closes it on back or menu.
	 */
	private void showMoreMenu() {
		LayoutInflater li = LayoutInflater.from(this.getApplicationContext());
		View moreMenu = li.inflate(2130903409, null);
		moreMenu.setOnClickListener(new MoreMenuDismissListener(this));

		moreMenuPopup = new PopupWindow(moreMenu, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		moreMenuPopup.setAnimationStyle(2131427390);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		View shareMenu = moreMenu.findViewById(2131232749);
		shareMenu.setOnClickListener(new MoreMenuShareListener(this));
		// Visibility is settled once, from certType as it stands when the menu is built; a later
		// certType from the store load does not change this item.
		if (!"1".equals(certType)) {
			shareMenu.setVisibility(View.GONE);
		}
		View correctionMenu = moreMenu.findViewById(2131232750);
		correctionMenu.setOnClickListener(new MoreMenuCorrectionListener(this));
	}

	/**
	 * 显示电话服务列表
	 * 
	 * @param phones
	 *            电话
	 */
	private void showPhoneList(final String[] phones) {
		LayoutInflater li = LayoutInflater.from(this.getApplicationContext());
		View phoneListView = li.inflate(2130903167, null);
		phoneListView.setOnClickListener(new PhoneListDismissListener(this));
		// index walks phones while i walks the container's children; only TextView children take a
		// number, and the loop stops once each number has a row. For example, three numbers over
		// children TextView, divider, TextView, divider, TextView fill the three text rows, and
		// children after the break keep their inflated visibility.
		int index = 0;
		LinearLayout phoneListContainer = (LinearLayout) phoneListView.findViewById(2131231335);
		for (int i = 0; i < phoneListContainer.getChildCount(); i++) {
			View child = phoneListContainer.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			if (child instanceof TextView) {
				// dial_phone sends a single number straight to dialPhone and calls this with two
				// or more.
				final String phone = phones[index];
				child.setOnClickListener(new PhoneItemClickListener(this, phone));
				((TextView) child).setText(phone);
				index++;
				if (index >= phones.length) {
					break;
				}
			}
		}
		// A new popup per call replaces phoneListPopup, which the dismiss and item listeners
		// close.
		phoneListPopup = new PopupWindow(phoneListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		phoneListPopup.setAnimationStyle(2131427390);
		phoneListPopup.setFocusable(true);
		phoneListPopup.setBackgroundDrawable(new BitmapDrawable());
		phoneListPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Confirm leads to a closed-store correction through ClosedStoreConfirmListener; cancel only
	 * dismisses.
	 */
	final void showClosedStoreDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle("提示");
		dialog.setMessageText((CharSequence) "确认该药店已关闭吗?");
		dialog.setPositiveText("确定");
		dialog.setPositiveListener(new ClosedStoreConfirmListener(this));
		dialog.setNegativeText("取消");
		dialog.setNegativeListener(new ClosedStoreCancelListener(this));
		dialog.show();
	}

	/**
	 * Confirm opens the claim form with the store's id, name and record; cancel only dismisses.
	 */
	final void showAuthDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessageText((CharSequence) "认领需要提供药店相关信息，是否继续?");
		dialog.setPositiveText("确定");
		dialog.setPositiveListener(new AuthConfirmListener(this));
		dialog.setNegativeText("取消");
		dialog.setNegativeListener(new AuthCancelListener(this));
		dialog.show();
	}

	/**
	 * Opens the dialler with the number filled in rather than placing the call, so no call
	 * permission is needed. Non-digits are stripped first: (0571) 8888-1234 becomes
	 * tel:057188881234.
	 */
	void dialPhone(String phone) {
		String phoneNum = extractDigits(phone);
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}

	/**
	 * 提取电话数字
	 * 
	 * @param str
	 * @return 电话数字
	 */
	private String extractDigits(String str) {
		String regex = "[^0-9]";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(str);
		// Everything but 0 to 9 goes, a leading plus included: +86 10 1234 gives 86101234.
		return mat.replaceAll("").trim();
	}

	/**
	 * Back closes the first popup found open, checked in the order more menu, phone list,
	 * correction menu, and finishes only when none is open; menu closes an open more menu or opens
	 * a menu. Both keys report as handled, and other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
				moreMenuPopup.dismiss();
			} else if (phoneListPopup != null && phoneListPopup.isShowing()) {
				phoneListPopup.dismiss();
			} else if (correctionPopup != null && correctionPopup.isShowing()) {
				correctionPopup.dismiss();
			} else {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
				moreMenuPopup.dismiss();
			} else {
				// A certType other than 1 opens the correction menu directly; with 1 the more menu
				// built in initData is shown.
				if (!"1".equals(certType)) {
					showCorrectionMenu();
				} else {
					moreMenuPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results are dropped here and never reach the base class.
		if (RESULT_OK == resultCode) {
			// 101 carries a picked point: PositionCorrectionListener calls here directly with the
			// cached location wrapped in the yaodian extra.
			if (requestCode == 101) {
				YaodianLocationPointEntity yaodian = (YaodianLocationPointEntity) data.getSerializableExtra("yaodian");
				if (yaodian == null) {
					Toast.makeText(getApplicationContext(), "获取地理位置信息错误", 1500).show();
					return;
				}
				latitude = String.valueOf(yaodian.getLatitude());
				longitude = String.valueOf(yaodian.getLongtitude());

				// The picked position is stored first. Without login, the login screen returns with
				// 2013, and that branch submits the stored latitude and longitude.
				if (!StringUtils.valid(getUserId2(), true)) {
					Toast.makeText(MallDetailInfo.this, "需要登录后才能纠错", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClassName(activity, "com.zalnelix.phone.android.user.activity.UserLogin");
					intent.putExtra("from", "from");
					startActivityForResult(intent, 2013);
					return;
				}

				// correct_type 3 marks a position correction, and the point goes as lat and lng
				// text. This branch takes the address from the raw record, while the closed-store
				// branch uses storeAddress.
				correctionParams.put("uid", PrefUtils.getString(activity, "pref_user_login_userid", ""));
				correctionParams.put("store_id", storeId);
				correctionParams.put("correct_type", "3");
				correctionParams.put("lat", String.valueOf(yaodian.getLatitude()));
				correctionParams.put("lng", String.valueOf(yaodian.getLongtitude()));
				correctionParams.put("other_msg", "");
				correctionParams.put("store_name", storeName);
				correctionParams.put("store_tel", "");
				correctionParams.put("store_address", storeInfo.get("address"));
				correctionParams.put("doctor_name", "");
				correctionParams.put("doctor_title", "");
				correctionParams.put("store_msg", "");
				correctionParams.put("doctor_msg", "");

				new SubmitCorrectionTask(MallDetailInfo.this).execute();
				return;
			} else if (requestCode == 2012) {
				correctionParams.put("uid", PrefUtils.getString(activity, "pref_user_login_userid", ""));
				correctionParams.put("store_id", storeId);
				correctionParams.put("correct_type", "1");
				correctionParams.put("lat", "");
				correctionParams.put("lng", "");
				correctionParams.put("other_msg", "");
				correctionParams.put("store_name", storeName);
				correctionParams.put("store_tel", "");
				correctionParams.put("store_address", storeAddress);
				correctionParams.put("doctor_name", "");
				correctionParams.put("doctor_title", "");
				correctionParams.put("store_msg", "");
				correctionParams.put("doctor_msg", "");

				new SubmitCorrectionTask(MallDetailInfo.this).execute();
				return;
			} else if (requestCode == 2013) {
				// Reached after the login screen started by the 101 branch returns RESULT_OK; uid
				// is read again so the new login is sent.
				correctionParams.put("uid", PrefUtils.getString(activity, "pref_user_login_userid", ""));
				correctionParams.put("store_id", storeId);
				correctionParams.put("correct_type", "3");
				correctionParams.put("lat", latitude);
				correctionParams.put("lng", longitude);
				correctionParams.put("other_msg", "");
				correctionParams.put("store_name", storeName);
				correctionParams.put("store_tel", "");
				correctionParams.put("store_address", storeInfo.get("address"));
				correctionParams.put("doctor_name", "");
				correctionParams.put("doctor_title", "");
				correctionParams.put("store_msg", "");
				correctionParams.put("doctor_msg", "");
				new SubmitCorrectionTask(MallDetailInfo.this).execute();
				return;
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Exposed to the page under the name yaodian. The page calls these methods by name, so
	 * renaming one breaks its calls, and each reads certType, storeId and storeName from the
	 * activity at call time.
	 */
	public static class YaodianJs {
		final MallDetailInfo owner;

		public YaodianJs(MallDetailInfo owner) {
			this.owner = owner;
		}

		/**
		 * Logs an event named by certType (1, 2 or any other value) and splits the number text on
		 * a comma if there is one, else on 、 if there is one, else on a semicolon. One part dials
		 * directly and more open the phone list: 123,456 and 123;456 both show two rows, while 123
		 * dials at once.
		 */
		public void dial_phone(String tels) {
			if ("1".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("no_renzheng_yaodian_dial_phone", "", owner.storeId);
			} else if ("2".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("renzheng_yaodian_dial_phone", "", owner.storeId);
			} else {
				EventHook.getInstance(owner).sendEventMsg("hezuo_yaodian_dial_phone", "", owner.storeId);
			}

			if (StringUtils.valid(tels, true)) {
				String str = ";";
				if (tels.contains(",")) {
					str = ",";
				} else if (tels.contains("、")) {
					str = "、";
				}
				String[] phones = tels.split(str);
				if (phones != null) {
					if (phones.length == 1) {
						owner.dialPhone(phones[0]);
					} else {
						owner.showPhoneList(phones);
					}
				}

			}
		}

		/**
		 * The event name follows certType as in dial_phone and is tagged with the store name; the
		 * map screen always opens, with the point as text and, when both values parse, also as
		 * numbers.
		 */
		public void select_location(String latitude, String longitude) {
			if ("1".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("no_renzheng_yaodian_location", "", owner.storeName);
			} else if ("2".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("renzheng_yaodian_location", "", owner.storeName);
			} else {
				EventHook.getInstance(owner).sendEventMsg("hezuo_yaodian_location", "", owner.storeName);
			}

			Intent intent = new Intent(owner.activity, MapNavigation.class);
			Bundle bundle = new Bundle();
			bundle.putString("latitude", latitude);
			bundle.putString("longtitude", longitude);
			try {
				// the current map screen reads the point as numbers
				bundle.putDouble("lat", Double.parseDouble(latitude));
				bundle.putDouble("lng", Double.parseDouble(longitude));
			} catch (NumberFormatException | NullPointerException e) {
				// no point: the map at the user's position
			}
			intent.putExtras(bundle);
			owner.startActivity(intent);
		}

		/**
		 * Coordinates of the cached device location, handed to the page as numbers.
		 */
		public double getCurrentLat() {
			return LocationHelper.getCachedLocation().getLatitude();
		}

		public double getCurrentLng() {
			return LocationHelper.getCachedLocation().getLongitude();
		}

		public void closeCurrentActivity() {
			owner.finish();
		}

		/**
		 * The event is logged on every call; the drug screen opens only when both name and id are
		 * valid.
		 */
		public void startDrugActivity(String drugName, String drugId) {
			if ("1".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("no_renzheng_yaodian_renqi", "", drugName);
			} else if ("2".equals(owner.certType)) {
				EventHook.getInstance(owner).sendEventMsg("renzheng_yaodian_renqi", "", drugName);
			} else {
				EventHook.getInstance(owner).sendEventMsg("hezuo_yaodian_renqi", "", drugName);
			}

			if (StringUtils.valid(drugName, true) && StringUtils.valid(drugId, true)) {
				Intent it = new Intent().setClassName(owner.activity, "com.zalnelix.phone.android.mall.activity.DrugDetailInfo");
				it.putExtra("drug_title", drugName);
				it.putExtra("drug_id", drugId);
				owner.startActivity(it);
			}
		}

		/**
		 * Only the first number of tel is passed on, split by the same separator rule as
		 * dial_phone: 111、222 gives 111, and a blank tel passes an empty string.
		 */
		public void startSymptomActivity(String sid, String name, String tel) {

			String callNumber = "";
			if (StringUtils.valid(tel, true)) {
				String str = ";";
				if (tel.contains(",")) {
					str = ",";
				} else if (tel.contains("、")) {
					str = "、";
				}
				String[] phones = tel.split(str);
				if (phones != null) {
					callNumber = phones[0];
				}
			}

			Intent it = new Intent(owner.activity, DrugStoreSymptomDrugList.class);
			it.putExtra("sid", sid);
			it.putExtra("name", name);
			it.putExtra("tel", callNumber);

			owner.startActivity(it);
		}

		public void startSymptomMoreActivity(String storeId) {
		}

		public void startDrugMoreActivity(String storeId) {
		}

		public void startDoctorDetailActivity(String doctorId) {
		}

		public void startSaleStoreMoreActivity(String storeId) {
		}

		public void startRecommendHospitalMoreActivity(String storeId) {
		}

		public void startStoreActivity(String storeName, String storeId) {
		}

		public void startDrugStoreActivity(String storeName, String storeId) {
		}

		public void startGoodsActivity(String goodsName, String goodsId) {
		}

		public void gotoAroundHospital() {
			Intent it = new Intent();
			// The hospital screen is opened by class name with selected set to 1.
			it.setClassName(owner.activity, "com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			it.putExtra("selected", 1);
			owner.startActivity(it);
		}

		public void gotoAroundYaoDian() {
		}

		/**
		 * 通用跳转方法
		 * 
		 * @param jumpStrUrl
		 *            跳转url
		 * @param pageTag
		 *            页面统计tag
		 */
		public void commonJumpActivity(String jumpStrUrl, String pageTag) {
			LogUtil.i("jumpStrUrl:" + jumpStrUrl);
			// The event tag joins storeId and pageTag with nothing between them, so 42 and banner
			// give 42banner. A blank URL only logs the event, and a failed jump is printed and
			// swallowed.
			EventHook.getInstance(owner).sendEventMsg("hezuo_yaodian_lunbotu", "", owner.storeId + pageTag);
			if (StringUtils.valid(jumpStrUrl, true)) {
				try {
					PageJumpHelper.getInstance(owner.activity).jump(jumpStrUrl);
				} catch (PushStartMsgException e) {
					e.printStackTrace();
				}
			}
		}

	}


	/** The count as the bar shows it: tens of thousands as "1.2万". */
	static String formatCount(String count) {
		try {
			// Below ten thousand the number shows as it is; from there it is divided by 10000 and
			// shown with one decimal, so 12345 gives 1.2万 and 10000 gives 1.0万. Text that is not a
			// whole number comes back unchanged.
			long n = Long.parseLong(count);
			return n >= 10000 ? new java.text.DecimalFormat("#0.0").format(n / 10000.0) + "万" : String.valueOf(n);
		} catch (NumberFormatException e) {
			return count;
		}
	}

	/** Whether someone is signed in; if not, the login screen is opened. */
	boolean signedIn() {
		if (StringUtils.valid(getUserId2(), true)) {
			return true;
		}
		// The login screen starts without a result request, so the tapped action does not resume
		// and has to be repeated after signing in.
		Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		startActivity(new Intent().setClassName(this, "com.zalnelix.phone.android.user.activity.UserLogin"));
		return false;
	}

	/** The correction forms get the store's name, id and information. */
	void openCorrectionForm(Class form) {
		// storeInfo goes as a Serializable extra, so a form opened before the store load finishes
		// gets an empty map.
		startActivity(new Intent(this, form).putExtra("store_name", storeName).putExtra("store_id", storeId).putExtra("store_data", storeInfo));
	}

	/**
	 * The store (the older host's store page data, mod=drug_shop&type=info): its address, kind
	 * (certType: 1 plain, 2 certified, 3 partner), status, favourite and like counts and whether the
	 * user keeps or likes it.
	 */
	static class LoadStoreTask extends android.os.AsyncTask<String, Void, HashMap> {
		private final MallDetailInfo activity;

		LoadStoreTask(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog covers the request, and onPostExecute dismisses it on both paths.
			activity.loadingDialog.setMessage("加载中...");
			activity.loadingDialog.show();
		}

		@Override
		protected HashMap doInBackground(String... params) {
			// params[0] is the user id and params[1] the store id, as initData packs them;
			// onPostExecute treats a null map as no store.
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShop("info", "uid", params[0], "id", params[1]);
		}

		@Override
		protected void onPostExecute(HashMap store) {
			activity.loadingDialog.dismiss();
			if (store == null) {
				activity.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			// From here the shared fields hold the record, so share, the forms and the correction
			// branches see the loaded values.
			activity.storeInfo = store;
			activity.storeAddress = String.valueOf(store.get("address"));
			activity.certType = String.valueOf(store.get("cert_type"));
			if (activity.storeName == null || activity.storeName.length() == 0 || "null".equals(activity.storeName)) {
				activity.storeName = String.valueOf(store.get("name"));
				activity.setTitle2(activity.storeName);
			}
			activity.storeStatusView.setVisibility("0".equals(store.get("status")) ? View.VISIBLE : View.GONE);
			activity.favoriteCount = Integer.parseInt(String.valueOf(store.get("favorite_count")));
			activity.likeCount = Integer.parseInt(String.valueOf(store.get("like_count")));
			// Counts are shifted against the flags so the update calls below restore them. With
			// favorited 1 and a count of 5 it goes to 4 and updateFavorite(true) brings it back to
			// 5; with favorited 0 it goes to 6 and updateFavorite(false) brings it to 5. A count
			// of 0 with flag 0 goes to 1 and back to 0.
			activity.favoriteCount += "1".equals(store.get("favorited")) ? -1 : 1;
			activity.likeCount += "1".equals(store.get("liked")) ? -1 : 1;
			activity.updateFavorite("1".equals(store.get("favorited")));
			activity.updateLike("1".equals(store.get("liked")));
		}
	}

	/** The visit is reported ("look_pharmacy") and kept in the phone's browse history (MyBrowseActivity). */
	static class DrugstoreTaskHandler extends android.os.AsyncTask<Void, Void, Void> {
		private final MallDetailInfo activity;

		DrugstoreTaskHandler(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sends the user id, store id, the kind pharmacy and the store name off the main
			// thread.
			AppBusiness.getInstance(activity).recordView(activity.getUserId2(), activity.storeId, "pharmacy", activity.storeName);
			return null;
		}
	}

	/** The page: the app's bundled store page, else the store's page of the older host. */
	static class YaodianWebViewClient extends WebViewClient {
		private final MallDetailInfo activity;

		YaodianWebViewClient(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only errors on bundled asset URLs switch pages, so an error on the remote page does
			// not reload it. The bridge is removed first so the remote page gets no yaodian
			// object, and a null storeId sends an empty id.
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				view.removeJavascriptInterface("yaodian");
				view.loadUrl("http://phone.shop.example/yaodian.php?mod=store_preview&id=" + Uri.encode(activity.storeId == null ? "" : activity.storeId));
			}
		}
	}

	/** The bar's home button closes the page. */
	static class ToolbarHomeListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		ToolbarHomeListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** The correction button and menu item: the correction menu. */
	static class CorrectionButtonListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		CorrectionButtonListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showCorrectionMenu();
		}
	}

	/**
	 * Same behaviour under its own name, for the toolbar's correction menu view.
	 */
	static class CorrectionMenuListener extends CorrectionButtonListener {
		CorrectionMenuListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	static class CloseTipListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		CloseTipListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hides the status tip; it shows again only when a later store load reports status 0.
			activity.storeStatusView.setVisibility(View.GONE);
		}
	}

	/** The store's drug classes. */
	static class CategoryClickListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		CategoryClickListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The keys here differ in case from the other intents: storeId and StoreName.
			activity.startActivity(new Intent(activity, StoreDrugCategoryActivity.class).putExtra("storeId", activity.storeId)
					.putExtra("StoreName", activity.storeName));
		}
	}

	/** Keeping the store as a favourite, or no longer (mod=favorite / cancel_favorite, as a mall favourite). */
	static class FavoriteMenuListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		FavoriteMenuListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final View v) {
			if (!activity.signedIn()) {
				return;
			}
			// The target state is fixed at tap time and the button stays disabled until the reply,
			// so a second tap cannot send a second request for the same state.
			final boolean keep = !activity.favorited;
			v.setEnabled(false);
			new android.os.AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// The remove URL is the favourite URL with mod=favorite swapped for
					// mod=cancel_favorite; both carry the user id, the type mall and the store id,
					// and isOk on the reply decides success.
					return com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance()
							.httpGet(com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(keep ? DrugShopDetail.FAVORITE_URL
									: DrugShopDetail.FAVORITE_URL.replace("mod=favorite", "mod=cancel_favorite"), activity.getUserId2(), "mall",
									activity.storeId)));
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					v.setEnabled(true);
					// Only a success moves the icon, flag and count; a failure leaves them as they
					// were and asks for a retry.
					if (ok) {
						activity.updateFavorite(keep);
						Toast.makeText(activity, keep ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}

	/** Sharing the store (its name, address and phone) with another app. */
	static class ShareMenuListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		ShareMenuListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Closes the more menu first when the tap came from it; MoreMenuShareListener reuses
			// this.
			if (activity.moreMenuPopup != null && activity.moreMenuPopup.isShowing()) {
				activity.moreMenuPopup.dismiss();
			}
			// The text joins the name, the address and the record's tel with spaces.
			String text = activity.storeName + " " + activity.storeAddress + " " + String.valueOf(activity.storeInfo.get("tel"));
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
					"分享药店"));
		}
	}

	static class MoreMenuShareListener extends ShareMenuListener {
		MoreMenuShareListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	static class MoreMenuCorrectionListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		MoreMenuCorrectionListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The more menu closes before the correction menu opens, so only one popup is up.
			activity.moreMenuPopup.dismiss();
			activity.showCorrectionMenu();
		}
	}

	static class MoreMenuDismissListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		MoreMenuDismissListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Set on the more menu's full-screen root, so a tap outside its items closes it.
			activity.moreMenuPopup.dismiss();
		}
	}

	static class CorrectionPopupDismissListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		CorrectionPopupDismissListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Set on the correction menu's root, so a tap outside its items closes it.
			activity.correctionPopup.dismiss();
		}
	}

	/** The address, name or phone is wrong: the base information form. */
	static class AddressCorrectionListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		AddressCorrectionListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The popup closes first; openCorrectionForm passes the name, id and raw record.
			activity.correctionPopup.dismiss();
			activity.openCorrectionForm(BaseInfoCorrectError.class);
		}
	}

	/**
	 * The name and phone items share the address behaviour by subclassing.
	 */
	static class NameCorrectionListener extends AddressCorrectionListener {
		NameCorrectionListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	static class PhoneCorrectionListener extends AddressCorrectionListener {
		PhoneCorrectionListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	/** The position is wrong: the user's present position is sent as the store's (as a picked point, request 101). */
	static class PositionCorrectionListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		PositionCorrectionListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.correctionPopup.dismiss();
			com.baidu.location.BDLocation here = LocationHelper.getCachedLocation();
			// With no cached location nothing is sent and the 101 branch is not reached.
			if (here == null) {
				Toast.makeText(activity, "获取地理位置信息错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// Calls onActivityResult directly with an intent it builds, so the 101 branch does the
			// login check and the submission; the entity carries storeAddress next to the point.
			activity.onActivityResult(101, RESULT_OK, new Intent().putExtra("yaodian",
					new YaodianLocationPointEntity(here.getLatitude(), here.getLongitude(), activity.storeAddress, "")));
		}
	}

	/** The store has closed: asked once more. */
	static class StoreFalseCorrectionListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		StoreFalseCorrectionListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.correctionPopup.dismiss();
			activity.showClosedStoreDialog();
		}
	}

	/** Yes, closed: sent (after signing in, as request 2012). */
	static class ClosedStoreConfirmListener implements android.content.DialogInterface.OnClickListener {
		private final MallDetailInfo activity;

		ClosedStoreConfirmListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
			// When signed in, the 2012 branch runs at once with null data, which it does not read.
			// Otherwise the login screen starts under 2012, and a RESULT_OK from it submits.
			if (StringUtils.valid(activity.getUserId2(), true)) {
				activity.onActivityResult(2012, RESULT_OK, null);
			} else {
				activity.startActivityForResult(new Intent().setClassName(activity, "com.zalnelix.phone.android.user.activity.UserLogin"), 2012);
			}
		}
	}

	static class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
		/**
		 * The activity argument is not kept; this listener only dismisses.
		 */
		DismissDialogListener(MallDetailInfo activity) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class ClosedStoreCancelListener extends DismissDialogListener {
		ClosedStoreCancelListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	static class AuthCancelListener extends DismissDialogListener {
		AuthCancelListener(MallDetailInfo activity) {
			super(activity);
		}
	}

	/** Claiming the store: its claim form. */
	static class AuthConfirmListener implements android.content.DialogInterface.OnClickListener {
		private final MallDetailInfo activity;

		AuthConfirmListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.startActivity(new Intent().setClassName(activity, "com.zalnelix.phone.android.mall.activity.UserRenLingYaoDian")
					.putExtra("store_id", activity.storeId).putExtra("store_name", activity.storeName).putExtra("store_data", activity.storeInfo));
		}
	}

	static class PhoneListDismissListener implements View.OnClickListener {
		private final MallDetailInfo activity;

		PhoneListDismissListener(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Set on the phone list's root, so a tap outside the numbers closes it.
			activity.phoneListPopup.dismiss();
		}
	}

	/** A number picked is dialled. */
	static class PhoneItemClickListener implements View.OnClickListener {
		private final MallDetailInfo activity;
		private final String phone;

		PhoneItemClickListener(MallDetailInfo activity, String phone) {
			this.activity = activity;
			// Each row keeps its own number, captured when showPhoneList built it.
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			activity.phoneListPopup.dismiss();
			activity.dialPhone(phone);
		}
	}

	/** Sends a correction of the store (MallRequests.submitCorrection). */
	static class SubmitCorrectionTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final MallDetailInfo activity;

		SubmitCorrectionTask(MallDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Reads correctionParams when the task runs, so the map must be filled before execute,
			// as each onActivityResult branch does.
			return com.zalnelix.phone.android.mall.business.MallRequests.submitCorrection(activity.correctionParams);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// A true reply thanks the user and false asks for a retry; no screen state changes
			// either way.
			Toast.makeText(activity, ok ? "提交成功，感谢您的纠错" : "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
