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
import com.zalnelix.phone.android.yaodian.pubblico.common.AdManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.EventReporter;
import com.zalnelix.phone.android.yaodian.pubblico.common.GuideHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.UpdateChecker;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.utils.ActivityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.utils.CacheDirUtil;
import com.zalnelix.phone.android.yaodian.pubblico.utils.ChannelUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.utils.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.utils.StatusBarTintHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.config.StoreSettings;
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
	
	private int splashDelay = 1500;
	private CountDownTimer countDownTimer = new SplashCountDownTimer(this, 3000, 1000);
	private int guideVersion = 8;
	boolean mainStarted = false;
	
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
	private TextView jumpView;
	int loggedIn=0;
	
	private String urlRule;
	private String browserRule;
	
	int state = stateInitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.w("welcome======================1");
		setContentView(R.layout.pubblico_activity_welcome);
		StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
		context=this;
		tintManager.setTranslucent(true);
		tintManager.setTintEnabled(true);
		tintManager.setTintColor(Color.argb(153, Color.red(99), Color.green(0), Color.blue(99)));

		ToastUtils.init(this);

		// init the YDApplication
		YDApplication.init();
		YDApplication.currentActivity = this;
		
		stepLayout = (RelativeLayout)findViewById(R.id.step);
		parentLayout = (RelativeLayout)findViewById(R.id.parent);
		beautyLayout = (RelativeLayout)findViewById(R.id.beauty);
		jumpView = (TextView)findViewById(R.id.jump);
		
		if(PrefsUtils.getInt2("guidname")<guideVersion){
			PrefsUtils.putInt2("guidname", guideVersion);
			GuideHelper.setup(this);
			showGuide();
		}else{
			showSplash();
		}
		
	 	StoreSettings.ready = true;
	 	
	 	initLocation();
	 	
	 	//保存分享图标
		try {
			saveShareIcon();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		AnalyticsTracker.resumeTracking(this);
		PushRegistrar.register(context);
		loadUserInfo();
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(false);
	}
	
	private void loadUserInfo(){
		UpdateChecker.getInstance().check(PrefsUtils.getString2("pref_user_userid"), "", new UserInfoCallback(this));
	}
	
	final void startMain(){
		if(!mainStarted){
			mainStarted = true;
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
		
		new Handler().postDelayed(new SplashDelayTask(this), splashDelay);
	}
	
	final void showAd(){
		
		if(AdManager.getInstance().isAdAvailable()){
			state = stateAd;
			beautyLayout.setVisibility(View.VISIBLE);
			countDownTimer.start();
			beautyLayout.setBackgroundDrawable(BitmapDrawable.createFromPath(AdManager.getInstance().getAdPath()));
			beautyLayout.setOnClickListener(new AdClickListener(this));
			jumpView.setOnClickListener(new SkipClickListener(this));
			
			// 将线程加入idle，延时消息
			new Handler().postDelayed(new ShowMainRunnable(this), splashDelay);
		}else{
			if(loggedIn!=0){
				startMain();
			}
			state = stateWaitMain;
		}
	}
	
	private void initLocation(){
		if("".equals(LocationInfo.getCity()) || "(null)".equals(LocationInfo.getCity())){
			LocationInfo.getInstance(this).requestLocation(new LocationCallback(this));
			new Handler().postDelayed(new LocationTimeoutTask(this), 4000);
		}else{
			LocationInfo.requesting = false;
			loggedIn = 1;
			if(state == stateWaitMain){
				startMain();
			}
		}
	}
	
	private void showGuide(){
		state = stateGuide;
		stepLayout.setVisibility(View.VISIBLE);
	
		LogUtils.w("channel"+ChannelUtil.getChannel(context, "UMENG_CHANNEL"));
		int[] drawableIds={R.drawable.guid_1,R.drawable.guid_2,R.drawable.guid_3,R.drawable.guid_4};
		if("xiaomi".equals(ChannelUtil.getChannel(context, "UMENG_CHANNEL")) || "xiaomiyingyongshangdian".equals(ChannelUtil.getChannel(context, "UMENG_CHANNEL"))){
			drawableIds=new int[]{R.drawable.guid_1,R.drawable.guid_2,R.drawable.guid_3,R.drawable.guid_4};
		}
		List<View> viewList = new ArrayList<View>();
		for (int i=0;i<drawableIds.length;i++) {
			View v = new View(this);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			v.setBackgroundResource(drawableIds[i]);
			if(i==drawableIds.length-1)v.setOnClickListener(new GuideFinishListener(this));
			viewList.add(v);
		}
		viewPage = (ViewPager)findViewById(R.id.pager);
		viewPage.setAdapter(new ViewListPagerAdapter(viewList));
	}
	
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
	
	public void saveBitmap(Bitmap bm, String picName) throws IOException {
		File picDir = new File(CacheDirUtil.getDir());
		if (!picDir.exists()) {
			picDir.mkdir();
		}
		File f = new File(picDir, picName);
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
		if(click!=null){
		   String customContent = click.getCustomContent();
		   if (customContent != null && customContent.length() != 0) {
		     try{
		    	 JSONObject json =new JSONObject(customContent);
		    	 String xgUrl=json.getString("url");
		    	 if(!xgUrl.contains("?") ){
		    		 if(!xgUrl.contains("lat=")){
		    			 xgUrl=xgUrl+"?&lat="+LocationInfo.getLatitude();
		    		 }
		    		 if( !xgUrl.contains("lng=")){
		    			 // the query may already have been started by the lat parameter
		    			 xgUrl=xgUrl+(xgUrl.contains("?") ? "&lng=" : "?&lng=")+LocationInfo.getLongitude();
		    		 }
		    	 }else{
		    		 if(!xgUrl.contains("lat=")){
		    			 xgUrl=xgUrl+"&lat="+LocationInfo.getLatitude();
		    		 }
		    		 if( !xgUrl.contains("lng=")){
		    			 xgUrl=xgUrl+"&lng="+LocationInfo.getLongitude();
		    		 }
		    	 }
		    	 LogUtils.w("信鸽============json"+json);
		    	 LogUtils.w("信鸽============urlRule"+xgUrl);
		    	 if(ActivityUtil.isRunning(context, MainActivity.class)){
		    		LogUtils.w("===========启动了MainActivity");
		    		mainStarted = true;
		    		EventReporter.reportEvent(this, xgUrl);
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
		if( Intent.ACTION_VIEW.equals(intent.getAction()))  
        {  
			Uri uri = intent.getData();
			if(uri!=null){
				// 如果MainActivity 正在运行，直接启动Yaodian类型的URI，
				// 否则将参数传进去
				if(ActivityUtil.isRunning(context, MainActivity.class) ){
					LogUtils.w("===========启动了MainActivity");
					mainStarted = true;
					try{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(uri.getQueryParameter("rule")));
						startActivity(browserIntent);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					finish();
				}else{
					LogUtils.w("===========没有启动MainActivity");
					browserRule=  uri.getQueryParameter("rule");
				}
			}

        } 
			LogUtils.w("browserRule============"+browserRule);
        //友盟统计
 		MobclickAgent.onResume(this);  
	}  
  
	
}
