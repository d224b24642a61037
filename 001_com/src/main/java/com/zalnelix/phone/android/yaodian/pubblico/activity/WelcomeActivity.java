/*
 * Runs the launch screen: a one-time guide pager or a splash image, then an optional cached ad
 * picture with a skip countdown, and then MainActivity. The launch waits on two independent
 * signals. The ad phase can end and park the activity in stateWaitMain, and settling the location
 * sets loggedIn to 1. Whichever of the two arrives second calls startMain. onResume reads a push
 * click or a browser VIEW intent. It either hands the target to an already running MainActivity,
 * or stores it in urlRule/browserRule so that startMain passes it along as an extra.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.BeautyPicManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎Activity
 */
public class WelcomeActivity extends FragmentActivity {
	
	/**
	 * Used twice: as the splash duration before showAd, and as the delay before ShowMainRunnable
	 * ends the ad phase.
	 */
	private int splashDelay = 1500;
	/**
	 * Runs 3000 ms and ticks every 1000 ms. It is started only in showAd, and its onFinish calls
	 * startMain, so it is a second way out of the ad phase.
	 */
	CountDownTimer countDownTimer = new SplashCountDownTimer(this, 3000, 1000);
	private int guideVersion = 8;
	/**
	 * Guards startMain so that the timer, ShowMainRunnable, the location callbacks and the skip
	 * taps together launch MainActivity at most once. onResume also sets it when it hands off to a
	 * running MainActivity and finishes.
	 */
	boolean mainStarted = false;
	
	/**
	 * Only stateWaitMain is ever tested, by the location paths. The other states just record which
	 * phase is showing.
	 */
	private int stateInitial = 1001;
	private int stateGuide = 1002;
	private int stateSplash = 1003;
	private int stateAd = 1004;
	int stateWaitMain=1005;
    
	private ViewPager viewPage;
	RelativeLayout stepLayout;
	Context context;
	private RelativeLayout parentLayout;
	private RelativeLayout beautyLayout;
	TextView jumpView;
	/**
	 * Despite its name, this becomes 1 once location is settled: a known city, a location
	 * callback, or the 4000 ms timeout. While it is 0, the ad path parks in stateWaitMain instead
	 * of launching.
	 */
	int loggedIn=0;
	
	/**
	 * Filled in onResume only when MainActivity is not running. startMain reads them when it runs,
	 * which is after onResume because every startMain call comes from a delayed or later event.
	 */
	private String urlRule;
	private String browserRule;
	
	int state = stateInitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.w("welcome======================1");
		setContentView(R.layout.pubblico_activity_welcome);
		// the status bar's tint (the older StatusBarTintHelper): the window's status bar colour
		getWindow().setStatusBarColor(Color.argb(153, Color.red(99), Color.green(0), Color.blue(99)));
		context=this;

		ToastUtils.init(this);

		// (the older YDApplication.init(): the application sets itself up when it starts)
		YDApplication.currentActivity = this;
		
		stepLayout = (RelativeLayout)findViewById(R.id.step);
		parentLayout = (RelativeLayout)findViewById(R.id.parent);
		beautyLayout = (RelativeLayout)findViewById(R.id.beauty);
		jumpView = (TextView)findViewById(R.id.jump);
		
		// The guide shows when the stored value is below guideVersion. Storing guideVersion first
		// means it shows once per guideVersion, for example stored 7 and version 8 gives one
		// showing.
		if(PrefsUtils.getInt2("guidname")<guideVersion){
			PrefsUtils.putInt2("guidname", guideVersion);
			showGuide();
		}else{
			showSplash();
		}
		
	 	
	 	// Runs after state is set to guide or splash, so its immediate path cannot call startMain
	 	// here; it only sets loggedIn.
	 	initLocation();
	 	
	 	//保存分享图标
		try {
			// A failure to write the icon is only printed and does not stop the launch.
			saveShareIcon();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		AnalyticsTracker.resumeTracking(this);
		XGPushManager.registerPush(context);
		// Runs on a background thread and never touches state or loggedIn, so it does not gate the
		// launch.
		loadUserInfo();
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(false);
	}
	
	private void loadUserInfo(){
		// the signed-in user's data (the older UpdateChecker): loaded, then the main screen may open
		new Thread(new UserInfoCallback(this)).start();
	}
	
	final void startMain(){
		if(!mainStarted){
			mainStarted = true;
			// Carries any push or browser target collected in onResume. Both extras are null when
			// no such target arrived.
			Intent intent = new Intent(this,MainActivity.class);
			intent.putExtra("urlRule", urlRule);
			intent.putExtra("browserRule", browserRule);
			LogUtils.w("intent========xgUrl"+urlRule);
			this.startActivity(intent);
			finish();
		}
	}
	
	final void showSplash(){
		state = stateSplash;
		parentLayout.setBackgroundResource(R.drawable.yaodian_welcome);
		
		// The Handler is created on the main thread, so showAd runs there splashDelay ms later.
		new Handler().postDelayed(new SplashDelayTask(this), splashDelay);
	}
	
	final void showAd(){
		
		// With a cached picture, the ad shows with the countdown and click handlers. Without one,
		// the activity launches at once if location is already settled, otherwise it waits.
		if(BeautyPicManager.getInstance().hasCachedPic()){
			state = stateAd;
			beautyLayout.setVisibility(View.VISIBLE);
			countDownTimer.start();
			beautyLayout.setBackgroundDrawable(BitmapDrawable.createFromPath(BeautyPicManager.getInstance().getPicPath()));
			beautyLayout.setOnClickListener(new AdClickListener(this));
			jumpView.setOnClickListener(new SkipClickListener(this));
			
			// 将线程加入idle，延时消息
			new Handler().postDelayed(new ShowMainRunnable(this), splashDelay);
		}else{
			if(loggedIn!=0){
				startMain();
			}
			// Set even after startMain, which is harmless because mainStarted blocks repeats. When
			// location has not settled, this lets its callback or timeout launch later.
			state = stateWaitMain;
		}
	}
	
	private void initLocation(){
		// "(null)" is treated like a missing city, so location is requested again.
		if(LocationHelper.getCity() == null || "".equals(LocationHelper.getCity()) || "(null)".equals(LocationHelper.getCity())){
			LocationHelper.getInstance(this).setCallback(new LocationCallback(this));
			// Caps the wait for a location at 4000 ms. The callback and the timeout both set
			// loggedIn, and startMain's guard absorbs whichever comes second.
			new Handler().postDelayed(new LocationTimeoutTask(this), 4000);
		}else{
			loggedIn = 1;
			if(state == stateWaitMain){
				startMain();
			}
		}
	}
	
	private void showGuide(){
		state = stateGuide;
		stepLayout.setVisibility(View.VISIBLE);
	
		LogUtils.w("channel"+AppUtils.getMetaData(context, "UMENG_CHANNEL"));
		int[] drawableIds={R.drawable.guid_1,R.drawable.guid_2,R.drawable.guid_3,R.drawable.guid_4};
		if("xiaomi".equals(AppUtils.getMetaData(context, "UMENG_CHANNEL")) || "xiaomiyingyongshangdian".equals(AppUtils.getMetaData(context, "UMENG_CHANNEL"))){
			drawableIds=new int[]{R.drawable.guid_1,R.drawable.guid_2,R.drawable.guid_3,R.drawable.guid_4};
		}
		List<View> viewList = new ArrayList<View>();
		for (int i=0;i<drawableIds.length;i++) {
			View v = new View(this);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			v.setBackgroundResource(drawableIds[i]);
			// Only the last page reacts to a tap, moving on to the splash.
			if(i==drawableIds.length-1)v.setOnClickListener(new GuideFinishListener(this));
			viewList.add(v);
		}
		viewPage = (ViewPager)findViewById(R.id.pager);
		viewPage.setAdapter(new ViewListPagerAdapter(viewList));
	}
	
	/**
	 * Pages are prebuilt Views held in a list. instantiateItem returns the View itself, which is
	 * why isViewFromObject compares by identity.
	 */
	class ViewListPagerAdapter extends PagerAdapter {	
		public List<View> views;
		
		public ViewListPagerAdapter(List<View> viewList) {
			views = viewList;
		}

		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
	}
	
	// 保存分享图标
	private void saveShareIcon() throws IOException{
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		saveBitmap(bmp, "shareDefaultPic.png");
	}
	
	/**
	 * Writes the bitmap as PNG into the cache root under picName, creating that one directory
	 * level if absent. PNG ignores the quality argument.
	 */
	public void saveBitmap(Bitmap bm, String picName) throws IOException {
		File picDir = new File(StorageUtils.getCacheRoot());
		if (!picDir.exists()) {
			picDir.mkdir();
		}
		File f = new File(picDir, picName);
		// An existing file is left untouched, so the icon is written only on the first launch that
		// lacks it.
		if(!f.exists()){
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));  
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);  
			bos.flush();  
			bos.close();  
		}
		
	}
	
	@Override  
    protected void onPause() {  
        super.onPause();  
        AnalyticsTracker.pauseTracking(this);
        //友盟统计
 		MobclickAgent.onPause(this);  
    }  
	
	@Override  
	protected void onResume() {  
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
		
		//信鸽推送
	    XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// A tapped push's custom JSON must carry "url". A missing key throws JSONException, which
		// is only printed.
		if(click!=null){
		   String customContent = click.getCustomContent();
		   if (customContent != null && customContent.length() != 0) {
		     try{
		    	 JSONObject json =new JSONObject(customContent);
		    	 String xgUrl=json.getString("url");
		    	 // With no "?", lat adds "?&" and lng then sees the "?" and adds "&". For example,
		    	 // page becomes page?&lat=<lat>&lng=<lng>. If lat= was already present, lng itself
		    	 // starts the query with "?&lng=".
		    	 if(!xgUrl.contains("?") ){
		    		 if(!xgUrl.contains("lat=")){
		    			 xgUrl=xgUrl+"?&lat="+LocationHelper.getLatitude();
		    		 }
		    		 if( !xgUrl.contains("lng=")){
		    			 // the query may already have been started by the lat parameter
		    			 xgUrl=xgUrl+(xgUrl.contains("?") ? "&lng=" : "?&lng=")+LocationHelper.getLongitude();
		    		 }
		    	 }else{
		    		 if(!xgUrl.contains("lat=")){
		    			 xgUrl=xgUrl+"&lat="+LocationHelper.getLatitude();
		    		 }
		    		 if( !xgUrl.contains("lng=")){
		    			 xgUrl=xgUrl+"&lng="+LocationHelper.getLongitude();
		    		 }
		    	 }
		    	 LogUtils.w("信鸽============json"+json);
		    	 LogUtils.w("信鸽============urlRule"+xgUrl);
		    	 // A running MainActivity gets the URL directly, and this activity closes. Setting
		    	 // mainStarted first keeps the pending splash tasks from launching MainActivity
		    	 // again.
		    	 if(ActivityStack.isActivityRunning(context, MainActivity.class)){
		    		LogUtils.w("===========启动了MainActivity");
		    		mainStarted = true;
		    		ActivityLauncher.openUriFromActivity(this, xgUrl);
		    		finish();
		    	 }else{
		    		LogUtils.w("===========没有启动MainActivity");
		    		urlRule=xgUrl;
		    	 }
		    	 
		     }catch(JSONException e){
					e.printStackTrace();
			 }
		   }
		}
		
		//浏览器启动
		Intent intent  = getIntent();
		// A VIEW intent's data must carry a "rule" query parameter, which is the actual target
		// URI.
		if( Intent.ACTION_VIEW.equals(intent.getAction()))  
        {  
			Uri uri = intent.getData();
			if(uri!=null){
				// 如果MainActivity 正在运行，直接启动Yaodian类型的URI，
				// 否则将参数传进去
				if(ActivityStack.isActivityRunning(context, MainActivity.class) ){
					LogUtils.w("===========启动了MainActivity");
					mainStarted = true;
					try{
						// A missing "rule" makes Uri.parse or the launch throw, which is caught.
						// The activity still finishes.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(uri.getQueryParameter("rule")));
						startActivity(browserIntent);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					finish();
				}else{
					LogUtils.w("===========没有启动MainActivity");
					// Passed to MainActivity by startMain. It is null when the URI has no "rule"
					// parameter.
					browserRule=  uri.getQueryParameter("rule");
				}
			}

        } 
			LogUtils.w("browserRule============"+browserRule);
        //友盟统计
 		MobclickAgent.onResume(this);  
	}  
  
	

	/** The splash's count: the skip label counts down; at the end the main screen. */
	static class SplashCountDownTimer extends CountDownTimer {
		private final WelcomeActivity activity;

		SplashCountDownTimer(WelcomeActivity activity, long total, long step) {
			super(total, step);
			this.activity = activity;
		}

		@Override
		public void onTick(long left) {
			if (activity.jumpView != null) {
				// Integer division floors the remaining time, for example 2500 ms left shows "跳过
				// 2".
				activity.jumpView.setText("跳过 " + (left / 1000));
			}
		}

		@Override
		public void onFinish() {
			// Fires after 3000 ms even if location has not settled. Unlike ShowMainRunnable, it
			// does not check loggedIn.
			activity.startMain();
		}
	}

	/** The user's data loaded (UserSession); the main screen may then open. */
	static class UserInfoCallback implements Runnable {
		private final WelcomeActivity activity;

		UserInfoCallback(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// A RuntimeException here is swallowed, so a missing user never blocks the launch.
				UserSession.loadCurrentUser();
			} catch (RuntimeException e) {
				// no user kept: none
			}
		}
	}

	/** After the splash's delay: the ad picture, or straight on. */
	static class SplashDelayTask implements Runnable {
		private final WelcomeActivity activity;

		SplashDelayTask(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.showAd();
		}
	}

	/** The ad's time is up: the main screen (once located). */
	static class ShowMainRunnable implements Runnable {
		private final WelcomeActivity activity;

		ShowMainRunnable(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// With location settled, the launch happens now. Otherwise the state is parked so that
			// the location callback or the timeout launches later.
			if (activity.loggedIn != 0) {
				activity.startMain();
			} else {
				activity.state = activity.stateWaitMain;
			}
		}
	}

	/** A tap on the ad or on "跳过": the main screen. */
	static class SkipClickListener implements View.OnClickListener {
		private final WelcomeActivity activity;

		SkipClickListener(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Stops further ticks and the timer's own onFinish. A repeat startMain would be
			// ignored anyway.
			activity.countDownTimer.cancel();
			activity.startMain();
		}
	}

	/**
	 * Inherits the skip behaviour unchanged, so tapping the ad only launches the main screen.
	 */
	static class AdClickListener extends SkipClickListener {
		AdClickListener(WelcomeActivity activity) {
			super(activity);
		}
	}

	/** The last guide page: the splash. */
	static class GuideFinishListener implements View.OnClickListener {
		private final WelcomeActivity activity;

		GuideFinishListener(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hides the guide pager before the splash background and its timer take over.
			activity.stepLayout.setVisibility(View.GONE);
			activity.showSplash();
		}
	}

	/** Located (or not): the main screen may open. */
	static class LocationCallback implements LocationHelper.LocationCallback {
		private final WelcomeActivity activity;

		LocationCallback(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(com.baidu.location.BDLocation location) {
			// Only a successful fix is saved. Failure moves on with whatever location is already
			// stored.
			LocationHelper.saveLocation(location);
			located();
		}

		@Override
		public void onFailure() {
			located();
		}

		private void located() {
			// Marks location as settled. Only a launch that is already parked in stateWaitMain
			// starts here; otherwise the ad path launches later when it sees loggedIn.
			activity.loggedIn = 1;
			if (activity.state == activity.stateWaitMain) {
				activity.startMain();
			}
		}
	}

	/** Locating takes too long: on without it. */
	static class LocationTimeoutTask implements Runnable {
		private final WelcomeActivity activity;

		LocationTimeoutTask(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Same effect as a location result, so the launch never waits more than 4000 ms on
			// location.
			activity.loggedIn = 1;
			if (activity.state == activity.stateWaitMain) {
				activity.startMain();
			}
		}
	}
}
