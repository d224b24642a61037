/*
 * Bridge between a WebView page and the app: every @JavascriptInterface method can be called from
 * the page's JavaScript. The page uses it to read the user id, cached location and app version, to
 * start activities or VIEW intents, to start a payment, and to pick photos. Circle comment, favor,
 * share and dig actions are not handled here; they are posted as EventBus events for whichever
 * subscriber is registered. Because the WebView runs these calls on its own bridge thread rather
 * than the main thread, methods that show dialogs post that work to the UI thread first.
 */
package com.zalnelix.phone.android.yaodian.pubblico.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleDetailActivity;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlCommentEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlDigEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlFavorEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.HtmlShareEvent;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.me.activity.certification.ShroffAccountActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 提供给网页调用的JavaScript接口
 * @ClassName JsBridge 
 */
public class JsBridge {
	/**
	 * Context for every intent, dialog and share manager created by this bridge.
	 */
	private Activity activity;
	/**
	 * Stays null when the one-argument constructor is used, so selectPics only works on a bridge
	 * built with a PhotoPicker.
	 */
	private PhotoPicker photoPicker;
	/**
	 * Written only by show(); holds the page text with line breaks and spaces removed, cut to 29
	 * characters when it is longer than 30.
	 */
	public String bodyStr = "";
	/**
	 * Written only by setIsFav(), which stores the page's value unchanged; empty until the page
	 * calls it.
	 */
	public String isFav = "";
	public JsBridge(Activity activity) {
		this.activity = activity;
	}

	public JsBridge(Activity activity, PhotoPicker photoPicker) {
		this.activity = activity;
		this.photoPicker = photoPicker;
	}

	@JavascriptInterface
	public String getUid() {
		// Returns whatever is saved under the user-id preference key, so the page sees the
		// logged-in user as the app stored it.
		return PrefsUtils.getString2("pref_user_userid");
	}

	// 跳转审核界面
	@JavascriptInterface
	public void goToShroffAccount() {
		Intent intent = new Intent(activity, ShroffAccountActivity.class);
		activity.startActivity(intent);
	}

	public void gotoLillyDpk() {
	}

	@JavascriptInterface
	public void goToCircleDetail(String circleName, String groupId) {
		Intent intent = new Intent(activity, CircleDetailActivity.class);
		intent.putExtra("circleName", circleName);
		intent.putExtra("groupId", groupId);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public String getLocation() {
		LogUtils.e("haha");
		// Joins latitude and longitude with a comma, for example "31.2,121.4", from the location
		// that LocationHelper has cached.
		return LocationHelper.getCachedLocation().getLatitude() + ","
				+ LocationHelper.getCachedLocation().getLongitude();
	}

	@JavascriptInterface
	public void startApp(String ruleAddress) {
		LogUtils.e("跳转规则--->" + ruleAddress);
		// Blank or null rules are ignored; the catch also covers a URI that no installed app can
		// handle, so the page gets no error.
		if (StringUtils.isValidString(ruleAddress, true)) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ruleAddress));
				activity.startActivity(it);
			} catch (Exception e) {
				// 跳转规则异常或者App没有实现该规则，不处理跳转
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void startTel(String phone) {
		LogUtils.e("打电话--->" + phone);
		if (StringUtils.isValidString(phone, true)) {
			ActivityLauncher.dialPhone(activity, phone);
		}
	}

	@JavascriptInterface
	public void startDownloadApk(String ruleAddress) {
		if (StringUtils.isValidString(ruleAddress, true)) {
			Intent downloadIntent = new Intent();
			downloadIntent.setAction(Intent.ACTION_VIEW);
			downloadIntent.setData(Uri.parse(ruleAddress));
			activity.startActivity(downloadIntent);
		}
	}
	
	// 分析web页面传入的map参数
	public Map<String, String> json2Map(JSONObject json) throws JSONException {
		Map<String, String> result = new HashMap<String, String>();
		for (Iterator<String> iterator = json.keys(); iterator.hasNext();) {
			String key = iterator.next();
			result.put(key, json.optString(key));
		}
		return result;
	}

	// 支付控件
	@JavascriptInterface
	public void pay(String uuidString, int payType, String return_url) {
		LogUtils.e("====" + uuidString);
		Map<String, String> data = new HashMap<String, String>();
		try {
			// When the text is not valid JSON the exception is only printed, and data stays an
			// empty map.
			data = json2Map(new JSONObject(uuidString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty string also fails to parse above, so this branch shows the payment-failed
		// dialog and never starts PayTask.
		if (uuidString.length() == 0) {
			ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.hideCloseButton();
			dialog.setPositiveText("确定");
			dialog.setMessage((CharSequence) "支付失败");
			dialog.show();
		} else {
			// Copies the page's field names to the keys PayTask reads; the original keys stay in
			// the map, and a missing source key is stored as null.
			data.put("orderSn", data.get("outSn"));
			data.put("goodName", data.get("orderTitle"));
			data.put("goodDetail", data.get("orderContent"));
			data.put("goodPrice", data.get("totalPrice"));
			data.put("notifyUrl", data.get("callBackUrl"));
			LogUtils.e("===" + data);
			PayTask payTask = new PayTask(activity, data, return_url);
			payTask.startPay(payType);
		}
	}


	// 朋友圈评论回复
	@JavascriptInterface
	public void replyCircleComment(String commentId, String commentUid,
			String firstCommentId, String commentContent, String userName) {
		LogUtils.e("commentId--->"+commentId+"---commentUid--->"+commentUid+"---firstCommentId--->"+firstCommentId+"---commentContent--->"+commentContent+"---userName--->"+userName);
		EventBus.getDefault().post(
				new HtmlCommentEvent(commentId, commentUid, firstCommentId,
						commentContent, userName));
	}

	// 朋友圈点赞
	@JavascriptInterface
	public void circlePostFavor() {
		EventBus.getDefault().post(new HtmlFavorEvent());
	}

	// 朋友圈分享二维码
	@JavascriptInterface
	public void circlePostShare() {
		EventBus.getDefault().post(new HtmlShareEvent());
	}

	// 朋友圈外部分享用
	@JavascriptInterface
	public void show(String str) {
		// Removes carriage returns, newlines and spaces: "a b\nc" becomes "abc".
		bodyStr = str.replace("\r", "").replace("\n", "").replace(" ", "");
		// A 35-character result keeps only its first 29 characters; a result of 30 characters or
		// fewer is kept whole.
		if (bodyStr.length() > 30) {
			bodyStr = bodyStr.substring(0, 29);
		}
		LogUtils.w("bodyStr======" + str);
	}

	// 朋友圈是否收藏
	@JavascriptInterface
	public void setIsFav(String string) {
		LogUtils.w("执行了setIsFav======" + string);
		isFav = string;
	}

	// app分享用
	@JavascriptInterface
	public void shareImage(String str) {
		LogUtils.w("shareImage======" + str);
		final String imageUrl = str;
		// The bridge thread cannot show dialogs, so building the ShareManager and its coupon
		// dialog is posted to the activity's UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareManager shareManager = new ShareManager(activity, activity);
				try {
					shareManager.showCouponDialog(imageUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// app分享二维码用
	@JavascriptInterface
	public void shareTicketImage(String str) {
		LogUtils.w("shareImage======" + str);
		final String imageUrl = str;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareManager shareManager = new ShareManager(activity, activity);
				shareManager.showWebTicketDialog(imageUrl);
			}
		});
	}

	@JavascriptInterface
	public void selectPics(int number, String path) {
		// uploadType is set before pickPhotos so that the picker already has the page's path when
		// the pick starts.
		photoPicker.uploadType = path;
		photoPicker.pickPhotos(number, null);
	}

	@JavascriptInterface
	public String version() {
		return AppUtils.getVersionName(activity);
	}
	
	//app内圈子帖子点赞、评论
	@JavascriptInterface
	public void postOrCommentDig(String postOrCommentType, String digType, String commentId){
		LogUtils.e("postOrCommentType--->"+postOrCommentType+"---digType--->"+digType+"---commentId--->"+commentId);
		// The dig event carries the three strings from the page unchanged; the subscriber decides
		// whether they refer to a post or a comment.
		EventBus.getDefault().post(
				new HtmlDigEvent(postOrCommentType, digType, commentId));
	}
	
}
