package com.zalnelix.phone.android.guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.mall.activity.DrugDetailInfo;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

public class DeseaseDetailInfo$YaodianJs {

	final DeseaseDetailInfo detailInfo;

	public DeseaseDetailInfo$YaodianJs(DeseaseDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	/**
	 * 拨打电话
	 * @param phoneNum
	 */
	public  void dial_phone(String phoneNum){
		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yaodian_dial_click_count", "", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNum));
		detailInfo.activity.startActivity(intent);
	}
	
	public String getLoginUserId(){
		LogUtil.i("当前登录用户ID："+detailInfo.getUserId2());
		return detailInfo.getUserId2();
	}
	
	public void share(String picurl,String url){
		ShareTextContent sreaTextContent = new ShareTextContent(
				"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK",
				"", url,picurl);

		ShareImageContent shareImageContent = new ShareImageContent(
				"是男人就来PK一把！女生莫入",
				"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK",
				url,"",picurl);

		ShareCardMessage shareCardMessage = new ShareCardMessage(
				"是男人就来PK一把！女生莫入",
				"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", url,"",picurl);
		
		ShareMusicContent musicContent = new ShareMusicContent("我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK","",picurl);
		
		ShareHelper.getInstance(detailInfo.activity).share(null, sreaTextContent,shareImageContent,shareCardMessage,musicContent);		
	}
	
	/**
	 * 进入药店详情
	 */
	public  void gotoShopDetail(String disease_id,
			String goodsId, String shopName) {
		
		Intent intent = new Intent();
		intent.setClassName(detailInfo.activity,
				"com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
		intent.putExtra("id", disease_id);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("shopName", shopName);
		detailInfo.startActivity(intent);
	}

	public void gotoInfoDetail(String infoId) {
		
	}

	/**
	 * 关闭当前页面
	 */
	public  void closeCurrectActivity() {
		detailInfo.finish();
	}

	public double getCurrentLat() {
		LogUtil.i("纬度："+LocationHelper.getCachedLocation().getLatitude());
		return LocationHelper.getCachedLocation().getLatitude();
	}

	public double getCurrentLng() {
		LogUtil.i("精度"+LocationHelper.getCachedLocation().getLongitude());
		return LocationHelper.getCachedLocation().getLongitude();
	}

	public  void select_location(String lat,String lng){
		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yaodian_location_click_count", "", detailInfo.symptomId);
		Intent intent = new Intent(detailInfo.activity, MapNavigation.class);
		Bundle bundle = new Bundle();
		bundle.putString("latitude", lat);
		bundle.putString("longtitude", lng);
		intent.putExtras(bundle);
		detailInfo.startActivity(intent);
	}

	/**
	 * 具体药品页面
	 * 
	 * @param drugName
	 *            药品名字
	 * @param drugId
	 *            药品id
	 */
	public  void startDrugActivity(String drugName,
			String drugId) {
		LogUtil.e("drugName:" + drugName);
		LogUtil.e("drugId:" + drugId);
		if (StringUtils.valid(drugName, true)
				&& StringUtils.valid(drugId, true)) {
			Intent intent = new Intent(detailInfo.activity, DrugDetailInfo.class);
			intent.putExtra("drug_title", drugName);
			intent.putExtra("drug_id", drugId);
			detailInfo.startActivity(intent);
		}

	}
	
	/**
	 * 周边医院
	 */
	public void gotoAroundHospital( ) {
		LogUtil.e("周边医院");
		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yaodian_more_click_count",
				"", "疾病详情");
		Intent intent = new Intent();
		intent.setClassName(detailInfo.activity,
				"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
		intent.putExtra("selected", 1);
		intent.putExtra("from",
				"com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
		detailInfo.startActivity(intent);
	}
	
	/**
	 * 周边药店
	 */
	public void gotoAroundYaodian( ) {

		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yaodian_more_click_count",//计数事件id
				"", "疾病详情");
		Intent intent = new Intent();
		intent.setClassName(detailInfo.activity,
				"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
		intent.putExtra("selected", 0);
		intent.putExtra("from",
				"com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
		detailInfo.startActivity(intent);
	}
	
	/**
	 * 进入医院详情
	 */
	public  void gotoHospitalDetail(String hospitalId,
			String shopName) {
		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yiyuan_click_count", "", shopName);
		LogUtil.i("进入医院详情");
		Intent intent = new Intent();
		intent.setClassName(detailInfo.activity, "com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail");
		intent.putExtra("id", hospitalId);
		intent.putExtra("name", shopName);
		detailInfo.startActivity(intent);
	}
	
	
	/**
	 * 获得关联疾病的关联药品
	 */
	public  void gotoMoreDrug(String did,
			String deseaseName) {
		LogUtil.e("deseaseName:" + deseaseName);
		if (StringUtils.valid(did, true)
				&& StringUtils.valid(deseaseName, true)) {
			Log.i("deseaseName", deseaseName);
			Intent intent = new Intent(detailInfo,
					DeseaseMoreRelativeDrug.class);
			intent.putExtra("did", did);
			intent.putExtra("deseaseName", deseaseName);
			detailInfo.startActivity(intent);
		}
	}

	public  void gotoYaodianDetail(String shopId,
			String shopName,String shopAddress) {
		EventHook.getInstance(detailInfo.activity).sendEventMsg(
				"desease_recommond_yaodian_click_count",//计数事件id
				"", shopName);
		LogUtil.i("进入药店详情");
		Intent intent = new Intent();
		intent.setClassName(detailInfo.activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo");
		intent.putExtra("store_id_i", shopId);
		intent.putExtra("store_name_s", shopName);
		intent.putExtra("address", shopAddress);
		detailInfo.startActivity(intent);
	}
	
	/**
	 * 根据推荐症状，展示症状详情
	 * @param symptomId
	 */
	public  void gotoSymptomDetailInfo(String symptomId) {
		if (StringUtils.valid(symptomId, true)) {
			Intent intent = new Intent(detailInfo.activity,
					DiseaseDetailActivity.class);
			intent.putExtra("sid", symptomId);
			detailInfo.startActivity(intent);
		}
	}
	
	public  void gotoDeseaseDetailInfo(String diseaseId) {
		if(StringUtils.valid(diseaseId, true)) {
			EventHook.getInstance(detailInfo.activity).sendEventMsg(
					"desease_detail_click_count", "", detailInfo.symptomTitle);
			Intent intent = new Intent(detailInfo.activity, DiseaseDetailActivity.class);
			intent.putExtra("did", diseaseId);
			detailInfo.startActivity(intent);
		}
	}

	public void gotoPhamasitService() {
		EventHook.getInstance(detailInfo).sendEventMsg(
				"疾病中间页药师按钮点击次数", "", detailInfo.symptomTitle);
		detailInfo.startActivity(new Intent(detailInfo, NearDoctorActivity.class));
	}

	public void gotoRelativeNews() {
		EventHook.getInstance(detailInfo).sendEventMsg("疾病相关资讯点击次数", detailInfo.getUserId2(), detailInfo.symptomTitle);
		if(!NetworkUtils.isNetworkAvailable(detailInfo.activity)) {
			detailInfo.showShortToast("网络异常");
		} else {
			// a running request is cancelled before a new one starts
			if(detailInfo.relativeNewsTask != null && detailInfo.relativeNewsTask.getStatus() == AsyncTask.Status.RUNNING) {
				detailInfo.relativeNewsTask.cancel(true);
			}
			detailInfo.relativeNewsTask = new RelativeNewsTask(detailInfo);
			detailInfo.relativeNewsTask.execute(new Void[0]);
		}
	}
}
