/*
 * Runs the launch screen. It shows either a first-run guide pager, or a welcome image followed by
 * an optional cached ad with a countdown, while a location request runs in parallel. It then opens
 * MainActivity with any pending push or browser rule. stage records which screen is showing, and
 * locationState records whether the location step has ended. goToMain is reached from whichever of
 * the two finishes last, or from a tap or the timer, and jumped makes it act only once. onResume
 * reads a push click payload or a VIEW intent's "rule" parameter. It forwards the rule at once
 * when MainActivity already runs, and otherwise keeps it in urlRule or browserRule for the launch
 * extras.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.ViewPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.BeautyPicManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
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

public class SplashActivity extends BaseActivity {

    private RelativeLayout guideLayout;
    private RelativeLayout parentLayout;
    private RelativeLayout beautyLayout;
    private TextView skipView;
    private ViewPager guideViewPager;
    /**
     * Is 0 while the location request is pending, 1 after a stored or fresh location, and 2 after
     * failure or the 4 s timeout. showBeautyAd goes to main directly only when this is nonzero.
     */
    private int locationState = 0;
    private String urlRule, browserRule;

    /**
     * Compared against the stored "guidename" value. Raising it makes every install with a lower
     * stored value see the guide once more and be logged out.
     */
    private int guideVersion = 9;

    /**
     * Takes 1002 while the guide shows, 1003 for the welcome image, 1004 while the ad shows and
     * 1005 once the splash is done and waiting for location. The location callbacks call goToMain
     * only at 1005.
     */
    private int stage = 1001;

    /**
     * 是否已经跳进主页面了吗？
     */
    private boolean jumped = false;

    /**
     * Ticks every second over 5.3 s, so integer division shows 5s, 4s and on down to 1s. onFinish
     * then opens main unless jumped is already set.
     */
    private CountDownTimer skipTimer = new CountDownTimer(5300, 1000) {

        public void onTick(long millisUntilFinished) {
            skipView.setText("跳过 " + millisUntilFinished / 1000 + "s");
        }

        public void onFinish() {
            goToMain();
        }
    };


    private void initView() {


        skipView = (TextView) findViewById(R.id.tv_jump);
        guideLayout = (RelativeLayout) findViewById(R.id.rl_step);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        beautyLayout = (RelativeLayout) findViewById(R.id.rl_beauty);
        ToastUtils.init(this);
        YDApplication.currentActivity = this;


        int curGuideVersion = PrefsUtils.getInt2("guidename");
        // Stores the new value before showing the guide, so the next launch takes the welcome
        // path.
        if (curGuideVersion < guideVersion) {
            PrefsUtils.putInt2("guidename", guideVersion);
            UserSession.logout(activity);
            showGuide();
        } else {
            showWelcome();
        }

        com.zalnelix.phone.android.yaodian.feature.payment.Settings.enabled = true;
        // Must run after showGuide or showWelcome has set stage. If a stored location counts as
        // success at once, its stage check sees 1002 or 1003 and does not jump early.
        requestLocation();


        try {
            // An IOException only skips the icon, and the splash continues.
            saveShareIcon();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AnalyticsTracker.onActivityStartNoop(this);
        // 设置是否开启友盟debug模式
        MobclickAgent.setDebugMode(false);

    }

    /**
     * 保存分享默认图标
     */
    private void saveShareIcon() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_icon);
        saveBitmapAsPng(bitmap, "shareDefaultPic.png");
    }

    private void goToMain() {
        // Guards against the timer, the skip tap, the ad tap, the guide tap and the location
        // callbacks all reaching here. Only the first caller starts MainActivity.
        if (jumped) {
            return;
        }
        jumped = true;
        Intent intent = new Intent(this, MainActivity.class);
        // Both rules are null unless a push or browser link was read in onResume before this
        // point.
        intent.putExtra("urlRule", urlRule);
        intent.putExtra("browserRule", browserRule);
        startActivity(intent);
        finish();
    }


    private void showBeautyAd() {
        // Without a cached picture or the privacy flag, the ad is skipped. If location has already
        // ended the app goes straight to main; otherwise stage 1005 leaves that jump to the
        // location callbacks.
        if (!BeautyPicManager.getInstance().hasCachedPic() || !PrefsUtils.getBoolean2("pref_privacy_license", false)) {
            if (locationState != 0) {
                goToMain();
            }
            stage = 1005;
            return;
        }
        stage = 1004;
        skipView.setVisibility(View.VISIBLE);
        beautyLayout.setVisibility(View.VISIBLE);
        // If the user taps nothing, the timer's onFinish moves on to main.
        skipTimer.start();

        Drawable drawable = BitmapDrawable.createFromPath(BeautyPicManager.getInstance().getPicPath());

        beautyLayout.setBackgroundDrawable(drawable);

        beautyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started first, then the ad's stored link, if any, opens in a
                // VIEW activity above it.
                goToMain();
                jumped = true;

                LogUtils.w("beautyPicUrl======= " + PrefsUtils.getStringWithDefault("beautyPicUrl", ""));

                if (!TextUtils.isEmpty(PrefsUtils.getStringWithDefault("beautyPicUrl", ""))) {
                    try {
                        Uri uri = Uri.parse(PrefsUtils.getStringWithDefault("beautyPicUrl", ""));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
            }
        });
    }

    /**
     * 显示引导页面
     */
    private void showGuide() {
        stage = 1002;
        guideLayout.setVisibility(View.VISIBLE);
        LogUtils.w("channel" + AppUtils.getMetaData(context, "UMENG_CHANNEL"));

        int[] idArray;
        if ("xiaomi".equals(AppUtils.getMetaData(context, "UMENG_CHANNEL")) || "xiaomiyingyongshangdian".equals(AppUtils.getMetaData(context, "UMENG_CHANNEL"))) {
            idArray = new int[]{
                    R.drawable.guid_1,
                    R.drawable.guid_2,
                    R.drawable.guid_3,
                    R.drawable.guid_4
            };
        } else {
            idArray = new int[]{
                    R.drawable.guid_1,
                    R.drawable.guid_2,
                    R.drawable.guid_3,
                    R.drawable.guid_4
                    };
        }

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < idArray.length; i++) {
            View view = new View(this);
            // 设置宽高
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            view.setBackgroundResource(idArray[i]);
            // Only the last page is tappable. The guide has no timer and its stage never matches
            // the location checks, so this tap is its only way to main.
            if (i == idArray.length - 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToMain();
                    }
                });
            }
            views.add(view);
        }
        guideViewPager = (ViewPager) findViewById(R.id.viewPager);
        guideViewPager.setAdapter(new ViewPagerAdapter(views));
    }

    /**
     * 显示欢迎界面
     */
    private void showWelcome() {
        stage = 1003;
        parentLayout.setBackgroundResource(R.drawable.yaodian_welcome);
        // After 1.5 s of the welcome image, the ad step runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBeautyAd();

            }
        }, 1500);
    }

    /**
     * 获取位置
     */
    private void requestLocation() {
        // An empty or "(null)" stored address means there is no usable location, so a fresh fix is
        // requested. Otherwise the stored one counts as success at once.
        if ("".equals(LocationHelper.getAddress()) || "(null)".equals(LocationHelper.getAddress())) {
            LocationHelper.getInstance(SplashActivity.this).setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess(BDLocation location) {
                    LocationHelper.saveTempLocation(location);
                    LocationHelper.saveStaticLocation(location);
                    LocationHelper.commitTempLocation();
                    // The fresh fix always replaces the temporary and static copies. saveLocation
                    // runs only when the fix's city equals the stored city.
                    if (LocationHelper.getCity() != null && location.getCity() != null && LocationHelper.getCity().equals(location.getCity())) {
                        LogUtils.w("城市一致");
                        LocationHelper.saveLocation(location);
                    }
                    LocationHelper.persistLocation = false;
                    locationState = 1;
                    if (stage == 1005)
                        goToMain();
                }

                @Override
                public void onFailure() {
                    LocationHelper.persistLocation = true;
                    locationState = 2;
                    if (stage == 1005)
                        goToMain();
                }
            });
            // After 4 s, locating is stopped and treated as failed, so the splash waits no longer
            // than that for location.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationHelper.getInstance(SplashActivity.this).stopLocating();
                    locationState = 2;
                    if (stage == 1005)
                        goToMain();
                }
            }, 4000);
            
        } else {
            LocationHelper.persistLocation = false;
            locationState = 1;
            // At startup stage is already 1002 or 1003, so this does not jump. showBeautyAd later
            // sees locationState 1 and goes to main.
            if (stage == 1005)
                goToMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from starting MainActivity after this screen is
        // destroyed.
        skipTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Returns the push notification click that brought this screen up, if there was one.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        //推送的url
        if (click != null) {
            String Content = click.getCustomContent();

            if (Content != null && Content.length() != 0) {
                try {

                    JSONObject json = new JSONObject(Content);
                    // A missing "url" key throws JSONException, which is caught below and leaves
                    // urlRule unset.
                    String tuiSongUrl = json.getString("url");

                    //推送原有没有参数，这里需要特殊处理
                    String latitude;
                    String longitude;
                    // Appends lat and lng only when they are absent. "a/b?x=1" becomes
                    // "a/b?x=1&lat=..&lng=..", and "a/b" becomes "a/b?&lat=..&lng..".
                    if (tuiSongUrl.contains("?")) {
                        if (!tuiSongUrl.contains("lat=")) {
                            latitude = "&lat=" + LocationHelper.getLatitude();
                            tuiSongUrl = tuiSongUrl + latitude;
                        }

                        if (!tuiSongUrl.contains("lng=")) {
                            longitude = "&lng=" + LocationHelper.getLongitude();
                            tuiSongUrl = tuiSongUrl + longitude;
                        }

                    } else {
                        if (!tuiSongUrl.contains("lat=")) {
                            latitude = "?&lat=" + LocationHelper.getLatitude();
                            tuiSongUrl = tuiSongUrl + latitude;
                        }

                        if (!tuiSongUrl.contains("lng=")) {
                            // The "?" test is repeated because the lat step may just have added
                            // one. For example, "a/b" plus lat gives "a/b?&lat=..", so lng is
                            // joined with "&".
                            longitude = (tuiSongUrl.contains("?") ? "&lng=" : "?&lng=") + LocationHelper.getLongitude();
                            tuiSongUrl = tuiSongUrl + longitude;
                        }
                    }


                    LogUtils.w("信鸽============json" + json);
                    LogUtils.w("信鸽============urlRule" + tuiSongUrl);

                    // If MainActivity already runs, the link opens now and the splash closes.
                    // Otherwise it is kept for the launch extras in goToMain.
                    if (ActivityStack.isActivityRunning(context, MainActivity.class)) {
                        LogUtils.w("===========启动了MainActivity");
                        // Setting jumped keeps the timer or the location callbacks from also
                        // starting MainActivity.
                        jumped = true;
                        ActivityLauncher.openUriFromActivity(this, tuiSongUrl);
                        finish();
                    } else {
                        LogUtils.w("===========没有启动MainActivity");
                        urlRule = tuiSongUrl;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uriData = intent.getData();
            if (uriData != null) {
                if ((ActivityStack.isActivityRunning(context, MainActivity.class))) {
                    LogUtils.w("===========启动了MainActivity");
                    jumped = true;
                    // Any failure in parsing or opening the rule is caught, and the splash still
                    // finishes below.
                    try {
                        Uri uri = Uri.parse(uriData.getQueryParameter("rule"));
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    LogUtils.w("===========没有启动MainActivity");
                    browserRule = uriData.getQueryParameter("rule");
                }
            }
        }

        LogUtils.w("browserRule============" + browserRule);
        MobclickAgent.onResume(this);
    }


    public void saveBitmapAsPng(Bitmap bitmap, String name) throws IOException {
        File dir = new File(StorageUtils.getCacheRoot());
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the cache root's parent must already
            // exist.
            dir.mkdir();
        }
        File file = new File(dir, name);

        // An existing file is kept, so the icon is written only once and later launches skip the
        // write.
        if (file.exists()) {
            return;
        }

        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
    }
}
