/*
 * Acts as the JavaScript bridge the symptom page calls under the name "yaodian". Each public
 * method turns a page action into an effect on the hosting SymptomDetailInfo, mostly by logging an
 * EventHook event and starting another screen with the page's ids as intent extras. It also
 * answers page queries for the user id and location, and restarts the related-news load. It holds
 * only the activity given at construction and reads that activity's symptomId, symptomTitle and
 * relativeNewsTask fields, so it works with that one activity only.
 */
package com.zalnelix.phone.android.guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.mall.activity.DrugDetailInfo;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

public class YaodianJs {

	/**
	 * Every method acts through this reference, so finish and startActivity calls land on the
	 * symptom screen.
	 */
	final SymptomDetailInfo symptomActivity;

	public YaodianJs(SymptomDetailInfo symptomActivity) {
		this.symptomActivity = symptomActivity;
	}

	/** 拨打电话（选择推荐药店） */
	public void dial_phone(String phone) {
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yaodian_dial_click_count", "", symptomActivity.symptomId);
		// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
		// without the user. fromParts escapes the number into the tel URI.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
		symptomActivity.activity.startActivity(intent);
	}

	/** 获取当前登录用户ID */
	public String getLoginUserId() {
		LogUtil.i("当前登录用户ID：" + symptomActivity.getUserId2());
		// The logged id and the returned id come from two separate calls to getUserId2.
		return symptomActivity.getUserId2();
	}

	/** 分享 */
	public void share(String distUrl, String content) {
		// 分享标题
		String title = "是男人就来PK一把！女生莫入";
		// 分享内容
		String shareContent = "我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK";
		// All four content forms share the same text, the caller's content and the target link.
		// ShareHelper receives them together, with null as its first argument.
		ShareTextContent textContent = new ShareTextContent(shareContent, "", content, distUrl);
		ShareImageContent imageContent = new ShareImageContent(title, shareContent, content, "", distUrl);
		ShareCardMessage cardContent = new ShareCardMessage(title, shareContent, content, "", distUrl);
		ShareMusicContent musicContent = new ShareMusicContent(shareContent, "", distUrl);
		ShareHelper.getInstance(symptomActivity.activity).share(null, textContent, imageContent, cardContent, musicContent);
	}

	/** 跳转店铺详情 */
	public void gotoShopDetail(String yaodianId, String imgUrl, String title) {
		Intent intent = new Intent();
		// The target screen is named by a string, so a wrong class name fails only when
		// startActivity runs.
		intent.setClassName(symptomActivity.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
		intent.putExtra("id", yaodianId);
		intent.putExtra("goods_id", imgUrl);
		intent.putExtra("shopName", title);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转详情
	 * 
	 * @param infoid
	 */
	public void gotoInfoDetail(String infoid) {
	}

	/**
	 * 关闭当前Activity
	 */
	public void closeCurrectActivity() {
		symptomActivity.finish();
	}

	/**
	 * 获取当前纬度
	 */
	public double getCurrentLat() {
		LogUtil.i("纬度：" + LocationHelper.getLatitude());
		// Latitude and longitude are read fresh from LocationHelper on each call; the logged value
		// and the returned value come from separate reads.
		return LocationHelper.getLatitude();

	}

	/**
	 * 获取当前经度
	 */
	public double getCurrentLng() {
		LogUtil.i("精度" + LocationHelper.getLongitude());
		return LocationHelper.getLongitude();
	}

	/** 导航（选择推荐药店） */
	public void select_location(String latitude, String longitude) {
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yaodian_location_click_count", "", symptomActivity.symptomId);
		Intent intent = new Intent(symptomActivity.activity, MapNavigation.class);
		Bundle bundle = new Bundle();
		// Coordinates are passed on as the page's strings, without parsing.
		bundle.putString("latitude", latitude);
		bundle.putString("longtitude", longitude);
		intent.putExtras(bundle);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到药品详情
	 */
	public void startDrugActivity(String drugName, String id) {
		LogUtil.e("药品详情");
		LogUtil.e("drugName:" + drugName);
		LogUtil.e("drugId:" + id);
		// Returns silently unless both the name and the id pass StringUtils.valid, so a
		// half-filled link from the page opens nothing.
		if (!StringUtils.valid(drugName, true) || !StringUtils.valid(id, true)) {
			return;
		}
		Intent intent = new Intent(symptomActivity.activity, DrugDetailInfo.class);
		intent.putExtra("drug_title", drugName);
		intent.putExtra("drug_id", id);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到周边医院
	 */
	public void gotoAroundHospital() {
		LogUtil.e("周边医院");
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yiyuan_click_count", "", "症状详情");
		Intent intent = new Intent();
		intent.setClassName(symptomActivity.activity, "com.zalnelix.phone.android.yaodian.activity.AroundHospital");
		// gotoAroundHospital and gotoAroundYaodian open the same screen. They differ only in this
		// selected value (1 here, 0 there) and in the event they log.
		intent.putExtra("selected", 1);
		intent.putExtra("from", "com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到周边药店
	 */
	public void gotoAroundYaodian() {
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yaodian_more_click_count", "", "症状详情");
		Intent intent = new Intent();
		intent.setClassName(symptomActivity.activity, "com.zalnelix.phone.android.yaodian.activity.AroundHospital");
		intent.putExtra("selected", 0);
		intent.putExtra("from", "com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到更多药品
	 * 
	 * @param symptomId
	 * @param title
	 */
	public void gotoMoreDrug(String symptomId, String title) {
		// Both the id and the name must pass StringUtils.valid, or nothing opens.
		if (!StringUtils.valid(symptomId, true) || !StringUtils.valid(title, true)) {
			return;
		}
		Intent intent = new Intent(symptomActivity, MoreRelativeDrugs.class);
		intent.putExtra("sid", symptomId);
		intent.putExtra("symptonName", title);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到医院详情
	 */
	public void gotoHospitalDetail(String hospitalId, String hospitalName) {
		// This is the same event name gotoAroundHospital sends, but here the hospital name is the
		// label instead of a fixed text.
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yiyuan_click_count", "", hospitalName);
		LogUtil.i("进入医院详情");
		Intent intent = new Intent();
		intent.setClassName(symptomActivity.activity, "com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail");
		intent.putExtra("id", hospitalId);
		intent.putExtra("name", hospitalName);
		symptomActivity.startActivity(intent);

	}

	/**
	 * 跳转到药店详情
	 */
	public void gotoYaodianDetail(String yaodianId, String orgName, String address) {
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_recommond_yaodian_click_count", "", orgName);
		LogUtil.i("进入药店详情");
		Intent intent = new Intent();
		intent.setClassName(symptomActivity.activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo");
		intent.putExtra("store_id_i", yaodianId);
		intent.putExtra("store_name_s", orgName);
		intent.putExtra("address", address);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到症状详情
	 */
	public void gotoSymptomDetailInfo(String sid) {
		// Blank ids are dropped before the event is logged, so no click is counted for them.
		if (!StringUtils.valid(sid, true)) {
			return;
		}
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("symptom_detail_click_count", "", sid);

		Intent intent = new Intent(symptomActivity.activity, SymptomDetailActivity.class);
		intent.putExtra("sid", sid);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到疾病详情
	 */
	public void gotoDeseaseDetailInfo(String did) {
		if (!StringUtils.valid(did, true)) {
			return;
		}
		Intent intent = new Intent(symptomActivity.activity, DiseaseDetailActivity.class);
		intent.putExtra("did", did);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 跳转到附近药师
	 */
	public void gotoPhamasitService() {
		// Unlike most methods here, the event name is literal text and the label is the title,
		// which may be blank before the record loads.
		EventHook.getInstance(symptomActivity.activity).sendEventMsg("症状中间页药师按钮点击次数", "", symptomActivity.symptomTitle);
		Intent intent = new Intent(symptomActivity, NearDoctorActivity.class);
		symptomActivity.startActivity(intent);
	}

	/**
	 * 加载相关资讯数据
	 */
	public void gotoRelativeNews() {
		// The click is logged even when the network check below then stops the load.
		EventHook.getInstance(symptomActivity).sendEventMsg("疾病相关资讯点击次数", symptomActivity.getUserId2(), symptomActivity.symptomTitle);
		if (!NetworkUtils.isNetworkAvailable(symptomActivity.activity)) {
			symptomActivity.showShortToast("网络异常");
			return;
		}
		// Only a running task is cancelled; a pending or finished one is simply replaced. A
		// running load is therefore told to stop before the new one starts.
		if (symptomActivity.relativeNewsTask != null && symptomActivity.relativeNewsTask.getStatus() == AsyncTask.Status.RUNNING) {
			symptomActivity.relativeNewsTask.cancel(true);
		}
		symptomActivity.relativeNewsTask = new RelativeNewsTask(symptomActivity);
		symptomActivity.relativeNewsTask.execute();
	}
}
