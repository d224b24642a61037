/*
 * Loads drugstore statistics from the statistics endpoint, copies the response into string fields,
 * then fillViews shows store details, own and nearby view and call counts for yesterday and
 * overall, and four comparison percentages. formatCount parses and shortens counts, dividing
 * nearby figures by 19; formatRate gives own minus the nearby average as a percentage of that
 * average. A negative rate turns red and clears allGood, which picks the comment text; the call
 * layout dials the service phone.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.MyStoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends BaseActivity{

	private String storeName;
	private String storeAddress;
	private String storeTel;
	private String storePic;
	
	private String yesterdayOwnView;
	private String yesterdayOwnCall;
	private String ownView;
	private String ownCall;
	
	private String yesterdayAroundView;
	private String aroundView;
	private String yesterdayAroundCall;
	private String aroundCall;
	
	/**
	 * Starts true and is only ever set false by fillViews; any one negative rate of the four
	 * selects the second comment text.
	 */
	private boolean allGood = true;
	
	private void fillViews(){
		ImageView imgPic = (ImageView) findViewById(R.id.img_pic);
		TextView tvName = ((TextView) findViewById(R.id.tv_name));
		TextView tvAddress = ((TextView) findViewById(R.id.tv_address));
		TextView tvTel = ((TextView) findViewById(R.id.tv_tel));
		
		tvName.setText(storeName);
		tvAddress.setText(storeAddress);
		tvTel.setText(storeTel);
		
		ImageLoaderUtil.displayImageWithIds(activity, imgPic, storePic, R.drawable.icon_imgloaded_default, R.drawable.icon_imgloaded_default);
		
		TextView tvMyBrose = (TextView) findViewById(R.id.tv_my_brose);
		TextView tvMyDial = (TextView) findViewById(R.id.tv_my_dial);
		TextView tvAroundBrose = (TextView) findViewById(R.id.tv_around_brose);
		TextView tvAroundDial = (TextView) findViewById(R.id.tv_around_dial);
		TextView tvCompareBrose = (TextView) findViewById(R.id.tv_compare_brose);
		TextView tvCompareDial = (TextView) findViewById(R.id.tv_compare_dial);
		
		TextView tvAllMyBrose = (TextView) findViewById(R.id.tv_all_my_brose);
		TextView tvAllMyDial = (TextView) findViewById(R.id.tv_all_my_dial);
		TextView tvAllAroundBrose = (TextView) findViewById(R.id.tv_all_around_brose);
		TextView tvAllAroundDial = (TextView) findViewById(R.id.tv_all_around_dial);
		TextView tvAllCompareBrose = (TextView) findViewById(R.id.tv_all_compare_brose);
		TextView tvAllCompareDial = (TextView) findViewById(R.id.tv_all_compare_dial);
		
		tvMyBrose.setText(formatCount(yesterdayOwnView, false));
		tvMyDial.setText(formatCount(yesterdayOwnCall, false));
		tvAroundBrose.setText(formatCount(yesterdayAroundView, true));
		tvAroundDial.setText(formatCount(yesterdayAroundCall, true));
		
		String compareBrose = formatRate(yesterdayOwnView, yesterdayAroundView);
		tvCompareBrose.setText(compareBrose);
		// formatRate always returns a non-empty string, so charAt(0) exists; a leading '-' means
		// the own count is below the nearby average.
		if('-' == compareBrose.charAt(0)){
			allGood = false;
			tvCompareBrose.setTextColor(Color.rgb(250, 7, 7));
		}else{
			tvCompareBrose.setTextColor(Color.rgb(47, 250, 7));
		}
		
		String compareDial = formatRate(yesterdayOwnCall, yesterdayAroundCall);
		tvCompareDial.setText(compareDial);
		if('-' == compareDial.charAt(0)){
			allGood = false;
			tvCompareDial.setTextColor(Color.rgb(250, 7, 7));
		}else{
			tvCompareDial.setTextColor(Color.rgb(47, 250, 7));
		}
		
		tvAllMyBrose.setText(formatCount(ownView, false));
		tvAllMyDial.setText(formatCount(ownCall, false));
		tvAllAroundBrose.setText(formatCount(aroundView, true));
		tvAllAroundDial.setText(formatCount(aroundCall, true));
		
		String allCompareBrose = formatRate(ownView, aroundView);
		tvAllCompareBrose.setText(allCompareBrose);
		if('-' == allCompareBrose.charAt(0)){
			allGood = false;
			tvAllCompareBrose.setTextColor(Color.rgb(250, 7, 7));
		}else{
			tvAllCompareBrose.setTextColor(Color.rgb(47, 250, 7));
		}
		
		String allCompareDial = formatRate(ownCall, aroundCall);
		tvAllCompareDial.setText(allCompareDial);
		if('-' == allCompareDial.charAt(0)){
			allGood = false;
			tvAllCompareDial.setTextColor(Color.rgb(250, 7, 7));
		}else{
			tvAllCompareDial.setTextColor(Color.rgb(47, 250, 7));
		}
		
		String comment = allGood ? "您的运营状况非常良好 , 完全可以作为业界楷模啊!" : "您的店铺资料未完善 , 导致运营状态不佳! 想要业绩有起色 , 快去完善资料吧!";
		TextView tvComment = (TextView) findViewById(R.id.tv_mystore_comment);
		tvComment.setText(comment);
		
		LinearLayout callLayout = (LinearLayout) findViewById(R.id.ll_call);
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.dialPhone(activity, getServicePhone2());
			}
		});
	}
	
	
	/**
	 * Returns "0" when the string does not parse as a long, including null. With needAverage the
	 * count is integer-divided by 19, so 190 becomes 10 and 18 becomes 0. Values below 10000 print
	 * as digits, exactly 10000 gives "1 万", and larger values are divided by 10000 and shown with
	 * no decimals plus "万", so 34000 gives "3万".
	 */
	private String formatCount(String originCount, boolean needAverage){
		long count = 0L;
		try {
			count = Long.parseLong(originCount);
		} catch (Exception e) {
			return "0";
		}
		
		if(needAverage){
			count = count / 19;
		}
		
		if(count == 0)
			return "0";
		if(count < 10000)
			return count + "";
		if(count == 10000)
			return "1 万";
		
		DecimalFormat df = new DecimalFormat("#0");
		double ori = (double)count;
		double des = ori / 10000;
		
		return df.format(des) + "万";
	}
	
	/**
	 * Either string failing to parse gives "0%"; a nearby total of 0, or one below 19 that
	 * averages to 0, gives "100%". Otherwise (own - average) / average is rounded to two decimals,
	 * scaled by 100 and truncated: own 30, nearby 380 gives average 20, 0.50, "50%"; own 10 gives
	 * "-50%".
	 */
	private String formatRate(String originCount, String aroundCount){
		long ownCount = 0L;
		long othersDayCount = 0L;
		try {
			ownCount = Long.parseLong(originCount);
			othersDayCount = Long.parseLong(aroundCount);
		} catch (Exception e) {
			return "0%";
		}
		
		if(othersDayCount == 0)
			return "100%";
		
		othersDayCount = othersDayCount / 19;
		// 平均后为0时避免除以0
		if(othersDayCount == 0)
			return "100%";
		// Locale.US keeps the decimal separator a '.', so Double.parseDouble can read the
		// formatted text back on any device locale.
		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		double ori = ownCount;
		double others = othersDayCount;
		double differ = ori - others;
		double des = differ / others;
		
		double result = Double.parseDouble(df.format(des));
		result = result * 100;
		return (int)result + "%";
	}
	
	private void loadStoreInfo(){
		getIntent().getStringExtra("store_id");
		String url = ApiUrls.buildSignedUrl(ApiUrls.drugstoreStatisticsUrl, "760",userId);
		LogUtils.e("========="+url);
		showLoading();
		
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String body) {
				// Only a response whose "state" is 0 is parsed; the loading view is hidden only
				// after a non-null parse, once fields are filled and fillViews has run.
				if(isSuccess(body)){
					MyStoreInfo info = JsonResponseParser.parse(body, MyStoreInfo.class);
					if(info != null){ 
						 storeName=info.store_name;
						 storeAddress=info.store_address;
						 storeTel=info.store_tel;
						 storePic=info.store_pic;
						
						 yesterdayOwnView=info.yesterday_own_view;
						 yesterdayOwnCall=info.yesterday_own_call;
						 ownView=info.own_view;
						 ownCall=info.own_call;
						
						 yesterdayAroundView=info.yesterday_around_view;
						 aroundView=info.around_view;
						 yesterdayAroundCall=info.yesterday_around_call;
						 aroundCall=info.around_call;
						
						// fillViews reads all twelve fields, so it must run after they are
						// assigned.
						fillViews();
						hideLoading();
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				// Any request error shows the network-error view, whose click repeats
				// loadStoreInfo.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadStoreInfo();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store);
		
		showTitle("我的店铺");
		showBackButton();
		initView();
		loadStoreInfo();
	}
	
	private void initView(){
		   
	}


	@Override
	protected void onPause(){
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	/**
	 * True only when the body parses as JSON with a numeric "state" equal to 0; a missing or
	 * non-numeric state or an unparseable body raises JSONException, is logged, and yields false.
	 */
	public boolean isSuccess(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			int mstate = jsonObj.getInt("state");
			if (mstate == 0)
				return true;
			else
				return false;
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		return false;
	}

}
