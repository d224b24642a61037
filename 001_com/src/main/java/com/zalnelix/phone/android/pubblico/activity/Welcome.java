/*
 * Launch screen: at creation it sends a startup event, sets up analytics, update and push
 * handling, starts two polling services, clears stored push messages, then shows a splash image
 * and the version label. If the launch intent carries a "url" extra starting with "yaodian:", that
 * link is split into a page name and key/value query parameters. Those are mapped to a target
 * activity for "store" or "drug", and this activity finishes at once. Otherwise it waits 1.5
 * seconds on the main-thread handler and opens MainActivity. The push database opened here is held
 * in a field so onDestroy can close it.
 */
package com.zalnelix.phone.android.pubblico.activity;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jalbenia.gather.ums.UmsAgent;
import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pull.common.SplashScreenImageUtil;
import com.zalnelix.phone.android.pull.common.StartupHook;
import com.zalnelix.phone.android.pull.service.yaodian.ServiceManager;
import com.zalnelix.phone.android.pull.util.PullServerDb;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.pubblico.util.AppInfo;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StreamUtil;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.user.service.CheckOrderPayedService;
import com.zalnelix.phone.android.user.service.PollingService;
import com.zalnelix.phone.android.user.util.PollingUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口(启动页)
 * @category 应用入口
 */
@SuppressWarnings("deprecation")
public class Welcome extends Activity {

	private static final String GUIDE_VERSION_KEY = "GUIDEVERSION";

	/**
	 * Created when the activity is constructed on the UI thread, so the delayed runnable posted in
	 * onCreate runs on the main thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Deep link read from the launching intent; null when the activity was started without that
	 * extra.
	 */
	private String url = null;

	private PullServerDb pullServerDb = null;	//推送消息数据库

	/**
	 * Id of the push message that launched this screen, used only to clear its unread flag before
	 * a deep link is followed.
	 */
	private String msgId = null;				//推送消息的唯一id

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.welcomes);

		EventHook.getInstance(this).sendEventMsg("红码用户手机号", PrefUtils.getString(this, "pref_user_login_userid", ""), AppInfo.getPhoneNumber(this));

		// Only registers a location callback; the update check itself waits for a successful
		// location result.
		initUpdateCheck();

	    UmsAgent.setBaseURL("http://analytics.example:82/index.php?");
	    AppUpdate.getInstance(this).init(getResources().getString(R.string.default_http_root_url),R.drawable.ic_launcher);
	    UmsAgent.onError(this);
	    UmsAgent.setDefaultReportPolicy(this, 1);
	    UmsAgent.postClientData(this);
	    NetworkChangeReceiver.register(this);

		//启动补偿服务
		PollingUtils.startPollingService(this, 5, PollingService.class, "com.zalnelix.phone.android.user.service.PollingService");
		PollingUtils.startPollingService(this, 5, CheckOrderPayedService.class, "com.zalnelix.phone.android.user.service.CheckOrderPayedService");


	    pullServerDb = new PullServerDb(this);
	    // Runs on every launch and before the intent's message id is marked read below.
	    pullServerDb.CleanALLPushMsg4Yaodian();  //清除所有的消息

	    initServiceManager();

		//过渡广告
		ImageView welcomeIamgeView = (ImageView)findViewById(R.id.m_welcome_img);

		//友盟
		MobclickAgent.onError(this);
		StartupHook.getInstance(this).run();

		url = this.getIntent().getStringExtra("url");

		msgId = this.getIntent().getStringExtra("msg_id");

		//过渡广告图
		Drawable mWelcomeDrawable = SplashScreenImageUtil.getInstance(this, R.drawable.yaodian_splash_screen_default).getSplashScreenImageDrawable();

		welcomeIamgeView.setImageDrawable(mWelcomeDrawable);
		TextView tv = (TextView) findViewById(R.id.m_welcome_version);
		tv.setText("V" + AppUtils.getVersionName(this));

		MobclickAgent.onError(this);
		com.umeng.fb.UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar); //开启友盟新回复提示

		if(url != null && !"".equals(url) && url.startsWith("yaodian:")){

			if(msgId != null){			//标识已读
				pullServerDb.cleanMsgUnreadedFlag(msgId);
			}


			List<String> paramsKeys = new ArrayList<String>();

			List<String> paramsValues = new ArrayList<String>();

			url = url.replace("yaodian://", "");

			Intent i = null;

			// The regex escapes '?', which is a metacharacter; split always returns at least one
			// element, so baseUrls[0] is the page name and baseUrls[1], when present, the query.
			String[] baseUrls = url.split("\\?");

			if(baseUrls != null && baseUrls.length >= 1){
				String baseUrl = baseUrls[0];

				if(baseUrls.length > 1){
					String[] paramList = baseUrls[1].split("&");
					for(int j=0;j<paramList.length;j++){
						if(paramList != null){
							// Pairs with no value are dropped ("a=" splits to one part); for
							// "a=b=c" only key "a" and value "b" are kept.
							String[] p = paramList[j].split("=");
							if(p != null && p.length >= 2){
								paramsKeys.add(p[0]);
								paramsValues.add(p[1]);
							}
						}
					}
				}

				if("store".equals(baseUrl)){
					i = new Intent();
					// a store's page: the older store page (there is no ShopDrugShop); its id as the store id it reads
					i.setClassName(this, "com.zalnelix.phone.android.mall.activity.MallDetailInfo");
				} else if("drug".equals(baseUrl)){
					i = new Intent();
					i.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugShopDetail");
				} else if("infoDetail".equals(baseUrl)){

				} else if("infoIndex".equals(baseUrl)){

				} else if("magazine".equals(baseUrl)){

					}

				// When no page name matched, i stays null, nothing is started, and the activity
				// still finishes below.
				if(i != null){
					// Keys and values are appended together, so the lists stay the same length and
					// index j pairs them.
					if(paramsKeys.size() == paramsValues.size()){
						for(int j=0;j<paramsKeys.size();j++){
							i.putExtra(paramsKeys.get(j), paramsValues.get(j));
							// A store link also gets its id under "store_id_i"; "store?id=12"
							// yields extras id=12 and store_id_i=12, plus an event carrying 12.
							if("store".equals(baseUrl) && "id".equals(paramsKeys.get(j))){
								i.putExtra("store_id_i", paramsValues.get(j));
							}
							if("store".equals(baseUrl)){
								if("id".equals(paramsKeys.get(j))){
									EventHook.getInstance(this).sendEventMsg("直推-药店", PrefUtils.getString(this, "pref_user_login_userid", ""), paramsValues.get(j));
								}
							} else if("drug".equals(baseUrl)){
								if("goods_id".equals(paramsKeys.get(j))){
									EventHook.getInstance(this).sendEventMsg("直推-药品", PrefUtils.getString(this, "pref_user_login_userid", ""), paramsValues.get(j));
								}
							} else if("infoDetail".equals(baseUrl)){
								if("id".equals(paramsKeys.get(j))){
									EventHook.getInstance(this).sendEventMsg("直推-资讯详情", PrefUtils.getString(this, "pref_user_login_userid", ""), paramsValues.get(j));
								}
							}
						}
					}

					this.startActivity(i);
				}

				// Deep links skip the 1.5 second delay and leave the splash immediately.
				this.finish();
			}

		} else {
			handler.postDelayed(new Runnable(){

				public void run() {
			Intent i = new Intent();
			i.setClass(Welcome.this, MainActivity.class);
			i.putExtra("IsFrist", false);
			Welcome.this.startActivity(i);
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            Welcome.this.finish();
				}
			},1500);//延迟1.5秒后进入主页
		}

    }

	/**
	 * Copies the bundled asset icon.png to yaodian/app/icon.png on external storage, only when
	 * storage is mounted and the file does not exist yet; copy errors are logged, not thrown.
	 */
	final void copyIconToSdCard(){
		if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
			File iconDir = new File(Environment.getExternalStorageDirectory(), "/yaodian/app/");
			if(!iconDir.exists()){
				iconDir.mkdirs();
			}
			File icon = new File(iconDir, "icon.png");
			if(!icon.exists()){
				FileOutputStream iconOut;
				try {
					iconOut = new FileOutputStream(icon);
					LogUtil.i("开始拷贝应用图标.....");
					StreamUtil.copy(getResources().getAssets().open("icon.png"), iconOut);

				} catch (FileNotFoundException e) {
					LogUtil.error(e.getMessage());
				} catch (IOException e) {
					LogUtil.error(e.getMessage());
				}
			}
			LogUtil.i("使用SD卡中的应用图标.....");
		} else {
			LogUtil.i("检测不到挂载的SD卡");
		}
	}

	private void initServiceManager(){
		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setCallBackClass("com.zalnelix.phone.android.pubblico.activity.Welcome");
		serviceManager.setCallBackPackage("com.zalnelix.phone.android.yaodian");
		serviceManager.setNotificationIcon(R.drawable.ic_launcher);
		serviceManager.setUrlPrefix("yaodian://");
		serviceManager.startService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave the splash before the redirect.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {

		UmsAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmsAgent.onPause(this);
		super.onPause();
	}

	@Override
	 protected void onDestroy() {
	 	super.onDestroy();
	 	if(pullServerDb != null){
	 		// Closes the database opened in onCreate.
	 		pullServerDb.closeDB();
	 	}
	 }

	/**
	 * 清除“开屏精选贴片广告”的“关闭广告标识缓存”
	 */
	final void clearClosedAdvFlag(){
		PrefUtils.putValue(this.getApplicationContext(), "pref_closed_adv", (Object) "");

	}

	/**
	 * The update check runs only from onSuccess, after a location result arrives; a failed
	 * location skips it, and any exception while registering is swallowed so startup continues.
	 */
	private void initUpdateCheck(){
		try {
			//先定位，定位完成后再获取更新
			final LocationHelper locationHelper = LocationHelper.getInstance(this);
			locationHelper.setCallback(new LocationHelper.LocationCallback() {
				@Override
				public void onSuccess(BDLocation bdLocation) {
					AppUpdate.getInstance(Welcome.this).handCheckUpdate();
				}

				@Override
				public void onFailure() {
				}
			});

		} catch(Exception e) {

		}

	}

}
