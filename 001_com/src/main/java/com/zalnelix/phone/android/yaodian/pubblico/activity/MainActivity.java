/*
 * Runs the app's main screen: a pager of five tab fragments switched by a radio group, plus
 * start-up work done once in onCreate (IM connection, permission check and location,
 * account-freeze check, push registration, service-phone lookup). onResume does the per-visit
 * work: it registers this activity as the IM message listener, refreshes the visible fragment,
 * opens any deep-link or red-packet URL carried in the intent, reloads the cart badge, and shows
 * the privacy dialog until the user has accepted it. currentFragment is the state shared by the
 * tab listener, selectTab and refreshCurrentFragment, so whichever of the first two ran last
 * decides what a later refresh touches. onNewIntent replaces the intent before the following
 * onResume reads it, which is how a new launch can switch tabs or bring new links.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.me.fragment.MeFragment;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TabFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AppUpdateManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.BeautyPicManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ServicePhone;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.ClassifyFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager;
import com.zalnelix.phone.android.yaodian.store.entity.CartNumber;
import com.zalnelix.phone.android.yaodian.store.fragment.AutoFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.IndexFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.ShoppingCartFragment;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the IM receive listener so onReceived gets incoming messages once onResume has
 * registered this activity through RongIM.setOnReceiveMessageListener; the registration is
 * repeated on every resume.
 */
public class MainActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener {


    private RadioGroup tabGroup;
    private MyViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private IndexFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private AutoFragment autoFragment;
    private ShoppingCartFragment cartFragment;
    private MeFragment mineFragment;

    /**
     * The fragment currently shown in the pager. initView sets it to the home fragment and the tab
     * listener and selectTab replace it. refreshCurrentFragment calls toString on it, so it is
     * null, and unusable, until initView has run.
     */
    public Fragment currentFragment = null;

    /**
     * Cart badge; refreshCartNumber and setCartBadge both write it, showing the count, showing
     * "99+" above 99, or hiding it when the count is 0 or less.
     */
    public TextView cartCountView;

    public int selectedTab;

    /** The paging of the older health tab (EmployeeFragment), which a pull-down starts again. */
    public int pageIndex;
    public int pageOffset;
    public int pendingTab;
    /** The scroll place of the older store home list (NewerStoreFragment), kept while it is paused. */
    public int listPosition;
    public int listTop;

    /**
     * Used only as a label inside the onReceived log line.
     */
    private String logTag = "MainActivity";
    /**
     * True during the 2 seconds after a first back press; a second back press while it is true
     * finishes the activity.
     */
    private boolean exitPending = false;
    /**
     * Lets the red-packet page open at most once per activity instance, although onResume runs on
     * every return to this screen.
     */
    private boolean redPacketPending = true;
    /**
     * Limits loadServicePhone to one extra request per activity when the server answers with a
     * code other than "0".
     */
    private boolean servicePhoneRetried = false;

    /**
     * Pager pages in tab order: 0 home, 1 classify, 2 auto, 3 cart, 4 mine. The hard-coded indices
     * in the tab listener and the index passed to selectTab must match this order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 需要申请的运行时权限
     */
    private String[] requiredPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 记录尚未获得的权限
     */
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * 初始化数据内容
     */
    private void initView() {
        // Views are looked up here, so setContentView must already have run, as onCreate makes
        // sure.
        cartCountView = (TextView) findViewById(R.id.tv_goods_num);

        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);

        homeFragment = new IndexFragment();
        classifyFragment = new ClassifyFragment();
        autoFragment = new AutoFragment();
        cartFragment = new ShoppingCartFragment();
        mineFragment = new MeFragment();

        // Cleared before filling so a repeat call does not leave a second set of five fragments in
        // the list.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(classifyFragment);
        fragments.add(autoFragment);
        fragments.add(cartFragment);
        fragments.add(mineFragment);

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, null, null);
        viewPager.setAdapter(pagerAdapter);

        // With a limit of size minus one (4 for five pages) the pager keeps every page's fragment
        // alive instead of tearing down pages that are away from the current one.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScroll(false);
        viewPager.setCurrentItem(0, false);// viewpager的默认选中为homeFragment,0为homeFragment的位置
        // Kept in step with item 0 so refreshCurrentFragment targets the home fragment until
        // another tab is chosen.
        currentFragment = homeFragment;
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case moves the pager without animation to the page whose index matches the
                // fragments list, records currentFragment, logs an analytics event and refreshes
                // that fragment only when it is already resumed. Checking a button
                // programmatically, as onNewIntent does, also lands here.
                switch (checkedId) {
                    case R.id.rb_home:// 掌上药店
                        MobclickAgent.onEvent(activity, "clickHomeTabBtn");
                        viewPager.setCurrentItem(0, false);
                        currentFragment = homeFragment;
                        if (homeFragment.isResumed()) {
                            homeFragment.refreshData();
                        }
                        break;
                    case R.id.rb_classify://分类页
                        MobclickAgent.onEvent(context, "clickHomepageClassification");
                        viewPager.setCurrentItem(1, false);
                        currentFragment = classifyFragment;
                        if (classifyFragment.isResumed()) {
                            classifyFragment.refreshAll();
                        }
                        break;
                    case R.id.rb_auto://错峰用药
                        MobclickAgent.onEvent(context, "clickHomepageConsult");
                        viewPager.setCurrentItem(2, false);
                        currentFragment = autoFragment;
                        autoFragment.isResumed();
                        break;
                    case R.id.rb_shopping_cart:// 购物车
                        MobclickAgent.onEvent(activity, "clickHomepageShoppingCart");
                        viewPager.setCurrentItem(3, false);
                        currentFragment = cartFragment;
                        if (cartFragment.isResumed()) {
                            cartFragment.refreshCart();
                        }
                        break;
                    case R.id.rb_mine:// 我的
                        MobclickAgent.onEvent(activity, "clickMineTabBtn");
                        viewPager.setCurrentItem(4, false);
                        currentFragment = mineFragment;
                        if (mineFragment.isResumed()) {
                            mineFragment.loadData();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 打开activity时，关闭之前的推送通知
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel(-1) removes only the notification posted with id -1 and no tag; notifications
        // posted under other ids stay.
        notificationManager.cancel(-1);
    }

    /**
     * 关闭整个应用程序
     */
    private void finishApp() {
        finish();
    }

    /**
     * 处理返回键的显示与关闭activity或app
     */
    private void handleBackPress() {
        // The first press arms exitPending and schedules a timer that clears it after 2000 ms.
        // Example: presses 1.5 s apart finish the activity; presses 3 s apart just show the toast
        // twice.
        if (!exitPending) {
            exitPending = true;
            MessageToast.show("再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            finishApp();
        }
    }

    /**
     * 查询平台客服电话，返回非成功状态时重新请求
     */
    private void loadServicePhone() {
        // The signed URL is built by ApiUrls; the code field of the answer picks the branch below.
        String servicePhoneUrl = ApiUrls.buildSignedUrl(ApiUrls.servicePhoneUrl);
        LogUtils.e("url=" + servicePhoneUrl);
        HttpClient2.get2(servicePhoneUrl, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0"://网络请求成功，正常
                        // On code "0" the phone number alone is stored under pref_service_phone
                        // and the whole parsed object, as JSON, under pref_play_pocket_pharmacies.
                        ServicePhone servicePhone = JsonResponseParser.parse(response, ServicePhone.class);
                        PrefsUtils.putString2("pref_service_phone", servicePhone.servicePhone);
                        PrefsUtils.putString2("pref_play_pocket_pharmacies", JSON.toJSONString(servicePhone));
                        break;
                    default:
                        // Any code other than "0" sends one more request, once per activity.
                        // Transport errors in onError are not retried.
                        if (!servicePhoneRetried) {
                            servicePhoneRetried = true;
                            loadServicePhone();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }


    /**
     * 隐藏错峰用药tab
     */
    private void hideAutoTab() {
        RadioButton rb_auto = (RadioButton) this.findViewById(R.id.rb_auto);
        View auto_tab_holder = this.findViewById(R.id.layout_auto_tab_holder);
        View auto_tab_image = this.findViewById(R.id.layout_auto_tab_image);

        // The radio button, its holder and its image are hidden together so the tab bar never
        // shows part of the auto tab.
        rb_auto.setVisibility(View.GONE);
        auto_tab_holder.setVisibility(View.GONE);
        auto_tab_image.setVisibility(View.GONE);
    }

    /**
     * 显示错峰用药tab
     */
    private void showAutoTab() {
        RadioButton rb_auto = (RadioButton) this.findViewById(R.id.rb_auto);
        View auto_tab_holder = this.findViewById(R.id.layout_auto_tab_holder);
        View auto_tab_image = this.findViewById(R.id.layout_auto_tab_image);

        // Same three views as hideAutoTab, made visible together; refreshCurrentFragment picks
        // between the two methods on every call.
        rb_auto.setVisibility(View.VISIBLE);
        auto_tab_holder.setVisibility(View.VISIBLE);
        auto_tab_image.setVisibility(View.VISIBLE);
    }

    private ConfirmDialog privacyDialog;

    /**
     * 弹出隐私协议
     */
    private void showPrivacyDialog() {
        // Any dialog from an earlier call is dismissed first, because onResume shows this dialog
        // on every resume until acceptance and copies would otherwise stack.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        privacyDialog = new ConfirmDialog(this);
        privacyDialog.setContentView(R.layout.dialog_privacy_license);
        // Not cancelable, so back or an outside tap cannot close it; the user has to pick one of
        // the two buttons.
        privacyDialog.setCancelable(false);
        privacyDialog.setTitle("温馨提示");
        privacyDialog.setPositiveText("同意并继续");
        privacyDialog.setNegativeText("不同意");
        privacyDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acceptance is stored, so later onResume calls skip the dialog and go straight to
                // the update check, which is also started here for this first time.
                PrefsUtils.putBoolean2("pref_privacy_license", true);
                dialog.dismiss();
                AppUpdateManager.getInstance(MainActivity.this, true).checkUpdate(true, true);
            }
        });
        privacyDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusal stores false and finishes the activity; the next launch shows the dialog
                // again.
                PrefsUtils.putBoolean2("pref_privacy_license", false);
                finishApp();
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("        欢迎使用掌上药店App！掌上药店非常重视您的隐私保护和个人信息保护，在您使用掌上药店App服务前，请认真阅读《掌上药店App用户协议》及《隐私政策》全部条款，您同意并接受全部条款后再开始使用我们的服务。\n");
        // Both clickable spans use fixed character offsets into this first appended paragraph (62
        // to 75 and 76 to 82, end exclusive), so editing that text before or inside those ranges
        // means moving the offsets too.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.openWebNoShare(context, "掌上药店App用户协议", ApiUrls.registeredAgreementPageUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.greenishTeal));
                // bgColor 0 removes the background fill from the link text; this first span also
                // turns the underline off.
                ds.bgColor = 0;
                ds.setUnderlineText(false);
            }
        }, 62, 75, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityLauncher.openWebNoShare(context, "隐私政策",
                        ApiUrls.privacyPageUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.greenishTeal));
                ds.bgColor = 0;
            }
        }, 76, 82, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("        使用掌上药店APP，我们可能会用到以下信息，您可以在设备系统“设置”里进行相关权限管理。\n" +
                "        为了查看离您最近的药店，我们会申请您的位置信息。当您使用拍照等服务时，我们会申请使用您的相机、相册照片等信息。更多详细信息，请阅读《掌上药店App用户协议》和《隐私政策》全部条款。");
        TextView txt_message = (TextView) privacyDialog.findViewById(R.id.txt_message);
        txt_message.setText(builder);
        txt_message.setGravity(Gravity.START);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans and
        // their onClick handlers never run.
        txt_message.setMovementMethod(LinkMovementMethod.getInstance());

        Window window = privacyDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dialog window is sized to 80% of the screen each way; on a 1080 by 2340 px screen
        // that is 864 by 1872 px.
        lp.height = (int) (dm.heightPixels * 0.8);
        lp.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(lp);
        privacyDialog.show();
    }

    /**
     * Registers the result callback on the LocationHelper singleton. onCreate calls this directly
     * when both permissions are already held; otherwise onRequestPermissionsResult calls it once
     * location is granted.
     */
    private void startLocation() {
        LocationHelper locationHelper = LocationHelper.getInstance(this);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation location) {
                //保存定位信息
                LocationHelper.saveTempLocation(location);
                // Every successful fix is stored as both the temp and the static location and then
                // committed.
                LocationHelper.saveStaticLocation(location);
                LocationHelper.commitTempLocation();


                // The fuller saveLocation runs only when a city was stored before and equals the
                // new fix's city; a null city on either side or a changed city skips it.
                if (LocationHelper.getCity() != null) {
                    // 城市一致，则更新其他相关信息
                    if (location.getCity() != null && LocationHelper.getCity().equals(location.getCity())) {
                        LogUtils.w("城市一致");
                        LocationHelper.saveLocation(location);
                    }
                }
                // persistLocation ends false after a success and true after a failure; only a
                // success tells the home fragment, through onLocationUpdated.
                LocationHelper.persistLocation = false;
                homeFragment.onLocationUpdated();
            }

            @Override
            public void onFailure() {
                LocationHelper.persistLocation = true;
                MessageToast.show("定位失败");
            }
        });
    }

    // 选择某个tab的fragment
    public void selectTab(int index) {
        // Moves the pager without animation and takes currentFragment from the list; an index
        // outside 0 to 4 throws IndexOutOfBoundsException. The radio group's checked button is not
        // changed here.
        viewPager.setCurrentItem(index, false);
        currentFragment = fragments.get(index);

        // Unlike the tab listener, every resumed fragment is refreshed here, not only the one just
        // selected.
        if (homeFragment.isResumed()) {
            homeFragment.refreshData();
        }
        if (classifyFragment.isResumed()) {
            classifyFragment.refreshAll();
        }
        if (autoFragment.isResumed()) {
            autoFragment.reloadGoods();
        }
        if (cartFragment.isResumed()) {
            cartFragment.refreshCart();
        }
        if (mineFragment.isResumed()) {
            mineFragment.loadData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the tab views.
        setContentView(R.layout.activity_main);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 链接融云服务器
                    RongMessageManager.getInstance().connect(PrefsUtils.getString2("pref_user_token"));
                }
            }).run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView runs before the permission step, because startLocation's success callback uses
        // homeFragment, which initView creates.
        initView();
        /**
         * 遍历需要申请的权限
         */
        for (int i = 0; i < requiredPermissions.length; i++) {
            // 校验是否已具有该权限
            if (ContextCompat.checkSelfPermission(MainActivity.this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // Only permissions not yet granted are collected, so the request below asks just
                // for those.
                missingPermissions.add(requiredPermissions[i]);
            }
        }

        // Missing permissions are requested together with code 1020, the value
        // onRequestPermissionsResult checks; location then starts from that callback. With nothing
        // missing it starts right away.
        if (!missingPermissions.isEmpty()) {    // 若列表非空，则表示有权限未申请获取
            ActivityCompat.requestPermissions(MainActivity.this, missingPermissions.toArray(new String[missingPermissions.size()]), 1020);
        } else {
            startLocation();
        }

        // Registers this activity with the application object once per creation.
        YDApplication.getInstance().addActivity(this);

        // 检查账户是否被冻结
        checkAccountFrozen(PrefsUtils.getString2("pref_user_userid"));

        //拉取美女图片
        BeautyPicManager.getInstance().fetchBeautyPic();

        // 注册推送
        PushRegistrar.registerWithTags(this, PrefsUtils.getString2("pref_user_userid"));

        //查询客服电话
        loadServicePhone();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and ignored, back goes to the double-press exit, and every
        // other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.w("onNewIntent======1");
        // 如果Intent的close参数为“1”，则关闭当前页面
        String close = intent.getStringExtra("close");
        // A close value of "1" finishes the activity but the method goes on, so the later extras
        // are still handled and the intent is still stored.
        if ("1".equals(close)) {
            finish();
        }
        // 如果Intent的checkHome参数为“1”，则跳到首页
        String checkHome = intent.getStringExtra("checkHome");
        // Checking the button fires the tab listener, which switches the page and refreshes that
        // fragment.
        if ("1".equals(checkHome)) {
            setIntent(intent);
            tabGroup.check(R.id.rb_home);
        }

        // 如果Intent的checkMe参数为“1”，则跳到我的
        String checkMe = intent.getStringExtra("checkMe");
        if ("1".equals(checkMe)) {
            setIntent(intent);
            tabGroup.check(R.id.rb_mine);
        }

        // Replaces getIntent so the onResume that follows reads urlRule, browserRule and redUrl
        // from this new intent rather than the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with resumeTracking in onResume so analytics sees each visit to this screen.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    public boolean onReceived(Message message, int i) {

        // For each incoming IM message: update local chat preferences, insert top tips for the
        // sender, post a local notification, refresh the visible fragment, then report the message
        // to the server with state "1".
        LogUtils.e("im===onReceived===" + logTag + "getConversationType==" + message.getConversationType() + "getTargetId==" + message.getTargetId());
        //更新本地chatpreference表
        RongMessageManager.getInstance().updateChatPreferences(message);

        RongMessageManager.insertTopTips(message.getTargetId());
        //推送本地消息提示
        RongMessageManager.pushMessage(activity, message);

        //更新当前页面
        refreshCurrentFragment();

        // 发送message到服务器，保存到数据库
        String fromUserId = PrefsUtils.getString2("pref_user_rong_userid");
        String toUserId = PrefsUtils.getString2("pref_user_rong_userid");
        String messageContent = message.getContent().toString();
        String state = "1"; // 1代表用户接收
        // The numeric message id is turned into a string by concatenation; id 42 is sent as "42".
        String mqMessageId = message.getMessageId() + "";
        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), fromUserId, toUserId, messageContent, state, mqMessageId);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1020 from onCreate is handled. Results are read by index,
        // grantResults[i] for permissions[i]; only the location permission leads to an action
        // either way, and empty arrays skip the loop.
        if (1020 == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//已授权
                    if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                        startLocation();
                    }
                } else {//未授权
                    if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                        MessageToast.show("未开启定位权限,请手动到设置去开启权限");
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume_MainActivity");
        // Registered on every resume so incoming messages reach this activity's onReceived.
        RongIM.setOnReceiveMessageListener(this);
        YDApplication.getInstance().currentActivity = this;
        YDApplication.getInstance().lastActivity = this;
        // Refreshes the auto-tab visibility and the visible fragment each time the screen comes
        // back.
        refreshCurrentFragment();
        // 把当前页面推入栈中
        ActivityStack.getInstance().pushActivity(this);

        // 打开activity时，关闭之前的推送通知
        cancelNotifications();

        // The urlRule extra is removed before opening so a later resume with the same intent does
        // not open it again. The open is posted 1000 ms later on a Handler bound to the main
        // thread, which onResume runs on.
        final String urlRule = getIntent().getStringExtra("urlRule");
        LogUtils.w("xgUrl==========" + urlRule);
        if (urlRule != null && !"".equals(urlRule)) {
            getIntent().removeExtra("urlRule");
            LogUtils.w("mainActiivt=============" + getIntent().getStringExtra("urlRule"));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLauncher.openUriFromActivity(MainActivity.this, urlRule);
                }
            }, 1000);
        }
        final String browserRule = getIntent().getStringExtra("browserRule");
        // browserRule follows the same rule as urlRule: removed from the intent, then opened after
        // 1000 ms.
        if (browserRule != null && !"".equals(browserRule)) {
            getIntent().removeExtra("browserRule");
            LogUtils.w("mainActiivt=============" + getIntent().getStringExtra("browserRule"));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLauncher.openUriFromActivity(MainActivity.this, browserRule);
                }
            }, 1000);
        }

        String redUrl = getIntent().getStringExtra("redUrl");
        // Opens only when redUrl is non-empty and the flag is still set; once cleared the flag
        // stays false for this activity, so a new intent with another redUrl is not opened.
        if (!StringUtils.isEmpty(redUrl) && redPacketPending) {  // 红包页只打开一次
            redPacketPending = false;
            ActivityLauncher.openWebNoShare(YDApplication.currentActivity, "掌上药店红包领取", getIntent().getStringExtra("redUrl"));
        }
        AnalyticsTracker.resumeTracking(context);

        // The cart badge is reloaded on every resume from the server plus the local cart.
        refreshCartNumber();
        // The default of false means the privacy dialog appears until the user accepts; only then
        // does the update check run from here.
        boolean privacy = PrefsUtils.getBoolean2("pref_privacy_license", false);
        if (!privacy) {
            showPrivacyDialog();
        } else {
            AppUpdateManager.getInstance(MainActivity.this, true).checkUpdate(true, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        // 把当前页面移出栈
        ActivityStack.getInstance().removeActivity(this);
        // The activity is taken off ActivityStack before super.onStop; onResume pushes it back on
        // each return.
        super.onStop();
    }

    /**
     * 刷新购物车数量
     */
    public void refreshCartNumber() {// 购物车数量
        String url = ApiUrls.buildSignedUrl(ApiUrls.cartNumUrl, userId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                // Starts at 0, so a code other than "0", such as "7", leaves only the local cart
                // count.
                int mCartNum = 0;
                switch (code) {
                    case "0"://网络请求成功，正常
                        CartNumber cartNumber = JsonResponseParser.parse(response, CartNumber.class);
                        LogUtils.e("cartNum=" + cartNumber.cartNum);
                        mCartNum = Integer.parseInt(cartNumber.cartNum);
                        break;
                    case "7":
                        break;
                    default:
                        break;
                }

                // The server count and the local database total are added. Example: server "5" and
                // local 3 shows "8"; server 97 and local 5 gives 102 and shows "99+"; a non-"0"
                // code with local 0 hides the badge.
                mCartNum += ShoppingCartDb.getInstance().getTotalBuyNum();//获取本地购物车数量之和
                // 更新购物车数量
                if (mCartNum > 0) {
                    if (mCartNum > 99) {
                        cartCountView.setText("99+");
                    } else {
                        cartCountView.setText(mCartNum + "");
                    }
                    cartCountView.setVisibility(View.VISIBLE);
                } else {
                    cartCountView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                // On a network error the badge is hidden and the local cart total is not counted.
                cartCountView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 重新加载错峰用药
     */
    public void refreshAutoFragment() {
        // Calls reloadGoods without checking isResumed, unlike selectTab and
        // refreshCurrentFragment.
        autoFragment.reloadGoods();
    }

    /**
     * 刷新当前Fragment，以显示未读信息数量
     */
    public void refreshCurrentFragment() {
        // runOnUiThread lets this be called from onReceived as well as onResume: the body runs at
        // once when already on the UI thread and is posted to it otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                // 根据登录状态判断是否显示错峰用药tab
                if (isLoggedIn() && isSpecialUser()) {
                    // The auto tab shows only when both isLoggedIn and isSpecialUser hold; this
                    // does not change the selected page.
                    showAutoTab();
                } else {
                    hideAutoTab();
                }

                // 刷新当前fragment
                LogUtils.w("current===" + currentFragment.toString());
                // Each fragment type gets its own refresh, and only when resumed: full data for
                // home and auto, the unread badge for classify, the message badge for cart, the
                // message count for mine.
                if (currentFragment instanceof IndexFragment) {
                    if (currentFragment.isResumed()) {
                        ((IndexFragment) currentFragment).refreshData();
                    }
                } else if (currentFragment instanceof ClassifyFragment) {
                    if (currentFragment.isResumed()) {
                        ((ClassifyFragment) currentFragment).refreshUnreadBadge();
                    }
                } else if (currentFragment instanceof AutoFragment) {
                    if (currentFragment.isResumed()) {
                        ((AutoFragment) currentFragment).reloadGoods();
                    }
                } else if (currentFragment instanceof ShoppingCartFragment) {
                    if (currentFragment.isResumed()) {
                        ((ShoppingCartFragment) currentFragment).refreshMessageBadge();
                    }
                } else if (currentFragment instanceof MeFragment) {
                    if (currentFragment.isResumed()) {
                        ((MeFragment) currentFragment).loadMessageCount();
                    }
                }
            }
        });
    }


    /**
     * 检测账户是否被冻结
     */
    private void checkAccountFrozen(String userid) {
        // Checks the user id passed in, which onCreate reads from stored preferences.
        String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, userid);
        LogUtils.e("==账户冻结：" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                // Only code "4" acts: the freeze data is parsed, the user is logged out, then the
                // dialog is shown. Other codes and network errors do nothing.
                switch (code) {
                    case "4"://用户被冻结的状态
                        FreezeData freezeData = JsonResponseParser.parse(response, FreezeData.class);
                        // 清空账号信息
                        UserSession.logout(activity);
                        // 弹出提示框
                        showFreezeDialog(freezeData);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 设置购物车角标数字
     */
    public void setCartBadge(String num) {
        // The string is parsed as a double for the sign test and as an int for the 99 limit.
        // Example: "120" shows "99+", "7" shows "7", "0" hides the badge.
        double value = Double.parseDouble(num);
        if (value > 0) {
            cartCountView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(num) > 99) {
                cartCountView.setText("99+");
            } else {
                cartCountView.setText(num);
            }
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示冻结信息
     */
    private void showFreezeDialog(FreezeData freezeData) {
        // 显示提示框
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_account_freeze);
        android.view.WindowManager.LayoutParams windowlayoutparams = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sized to 78% of screen width and 68% of height, centered; on 1080 by 2340 px that is 842
        // by 1591 px.
        windowlayoutparams.width = (int) (dm.widthPixels * 0.78);
        windowlayoutparams.height = (int) (dm.heightPixels * 0.68);

        windowlayoutparams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(windowlayoutparams);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tv_reason = (TextView) dialog.findViewById(R.id.tv_reason);

        // Message and reason come from the freeze field of the parsed server response.
        tv_msg.setText(freezeData.freeze.msg);
        tv_reason.setText("封停原因：" + freezeData.freeze.reason);

        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs out again, since checkAccountFrozen already did so before showing the
                // dialog, then dismisses.
                UserSession.logout(activity);
                dialog.dismiss();
            }
        });

        // Only outside taps are blocked; setCancelable is not called, so the back key can still
        // dismiss the dialog without this button's handler running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
