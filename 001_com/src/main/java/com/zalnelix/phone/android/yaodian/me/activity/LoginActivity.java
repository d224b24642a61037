/*
 * Runs the login screen, which supports an SMS code sent after a slide captcha, a username and
 * password, and social login through either the UMShareAPI listeners or the ShareSDK
 * PlatformActionListener callbacks. The tab rows set loginType, which decides what the login
 * button runs. The captcha WebView fills captchaToken, sessionId and captchaCode before
 * requestSmsCode sends them. Each successful server login yields a temporary uid that passes down
 * a chain of checks: checkPhoneBinding (password and social logins only), then
 * checkBindAndProceed, then handleLoginState. That chain ends in getUserInfo, registerPushToken
 * and loadMedicationList. The handler message codes 0, 1 and 2 move ShareSDK results onto the main
 * thread and show or hide the loading dialog, and getUserInfo writes the profile to preferences,
 * returns RESULT_OK and finishes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementListData;
import com.zalnelix.phone.android.yaodian.me.entity.CodeData;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.me.util.HistoryStore;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so that ShareSDK authorization results arrive in the
 * onComplete, onError and onCancel overrides below. The UMeng results go to the two UMAuthListener
 * fields instead.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    private String logTag = "";

    /**
     * The login button compares this value only against "account". Any other value runs the SMS
     * code login.
     */
    private String loginType = "phone"; //  登录切换：快捷登录：phone  密码登录：account
    /**
     * Read from the launching Intent in onCreate, where it defaults to 2. In initView only the
     * value 2 swaps the back arrow for the close icon.
     */
    private int entryMode;
    /**
     * The counter is never reset, and registerPushToken checks it with a post-increment against 3.
     * The values 0, 1 and 2 each allow a retry, giving three retries and four requests at most for
     * each activity instance.
     */
    private int pushTokenRetries; // 发送push token失败后的重试次数（至多3次）

    private TextView phoneTabText, accountTabText; //手机登录，账号登录切换按钮
    private View phoneTabLine, accountTabLine; //手机登录，账号登录 下划线
    private View codeLayout, passwordLayout; //登录验证码，密码layout
    private ClearEditText loginNameInput, passwordInput, codeInput; //用户名输入，密码输入，验证码输入
    private TextView phoneTipText, resetTipText; //快捷登录提示，重置提示
    private Button loginButton; //登录按钮
    private TimeButton codeButton; //验证码按钮
    /**
     * Keeps the captcha dialog created by showAuthDialog so that requestSmsCode can dismiss it
     * once the slide result arrives.
     */
    private Dialog dialog; //登录时验证对话框

    //滑动验证码相关
    private String captchaToken, captchaCode, sessionId, phoneNumber; //滑动验证码返回字段

    /**
     * Set to "1", "2" or "3" by the social login buttons before authorization starts, and sent as
     * the first argument of the external login URL. The value "2" also changes which map keys
     * loginWithThirdParty reads as the user id.
     */
    private String thirdPartyType; //第三方登录类型
    /**
     * Filled by loginWithThirdParty or loginWithPlatform, and later passed as extras to
     * BindPhoneActivity in checkPhoneBinding.
     */
    private String originName, originAvatar, originGender; //昵称，头像，性别
    /**
     * This single instance is reused: getUserInfo fills it and saves it through MessageDb.
     */
    private RYIUser rongUser = new RYIUser();

    /**
     * Holds the profile most recently parsed in getUserInfo.
     */
    private UserInfoData userInfo;
    /**
     * Chosen by the social button click handlers. authListener reads it again to ask for profile
     * info from the same platform.
     */
    private SHARE_MEDIA shareMedia;


    private Platform platform;

    /**
     * First stage of the UMeng login. The click handlers call deleteOauth with this listener, so
     * its onComplete runs after any stored authorization has been cleared, and then requests the
     * profile.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            LogUtils.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("onComplete");
            // Uses the shareMedia field rather than the callback's argument, so the profile
            // request goes to the platform last chosen by a click.
            UMShareAPI.get(context).getPlatformInfo(activity, shareMedia, infoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("onError" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.e("onCancel");
        }
    };


    /**
     * Second stage of the UMeng login: it receives the profile map from getPlatformInfo and passes
     * it to loginWithThirdParty.
     */
    UMAuthListener infoListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //授权开始的回调
            LogUtils.e("onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("onComplete");

            // The key and value dump is built only for logging. The map itself is passed unchanged
            // to loginWithThirdParty.
            String temp="";
            for(String key:data.keySet())
                temp+=key+" : "+data.get(key)+"\n";
            LogUtils.e("temp="+temp);
            loginWithThirdParty(data);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.e("onError"+throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.e("onCancel");
            MessageToast.show("");
        }
    };


    /**
     * Runs on the main thread. Code 0 starts the ShareSDK server login with the unionid from the
     * message Bundle, code 1 hides the loading dialog, and code 2 opens it through the overload
     * that takes false. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("");
            switch (msg.what) {
                //第三方登录
                case 0:
                    // This value is null when the ShareSDK data had no unionid key, and it is
                    // passed on unchanged.
                    String unionId = msg.getData().getString("unionid");
                    LoadingDialog.showLoading(activity);
                    loginWithPlatform(platform, unionId);
                    break;
                //停止页面旋转动画
                case 1:
                    LoadingDialog.dismissLoading();
                    break;
                //打开加载框
                case 2:
                    LoadingDialog.showLoading(activity, false);
                    break;

            }
        }
    };

    /**
     * Passes activity results to UMShareAPI, which needs them to finish the authorization round
     * trip that the social buttons start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Notifies LoginMgr in the same way as the back button in the title bar does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginMgr.getInstance().notifyLoginSuccess();
        finish();
    }

    /**
     * Asks PackageManager for the package info. NameNotFoundException means the package is absent,
     * and any successful lookup means it is installed. The GET_SIGNATURES flag only affects what
     * info is returned.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        boolean appInstalled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Removes the platform's stored account so that the next attempt authorizes from scratch.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtils.e("");
        MessageToast.show("");
        LogUtils.e("==第三方回调取消");
        platform.removeAccount();
    }

    /**
     * The result is not handled here. The unionid is packed into a Bundle and posted as message
     * code 0, so the main-thread handler shows the loader and starts loginWithPlatform.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
        LogUtils.e("");
        LogUtils.e("===" + data);
        String unionId = null;
        // Null data or a missing key leaves unionId null, and toString accepts any value type that
        // is stored there.
        if (data != null) {
            if (data.get("unionid") != null) {
                unionId = data.get("unionid").toString();
            }
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = plat;
        Bundle bundle = new Bundle();
        bundle.putString("unionid", unionId);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * Like onCancel, this clears the stored account so that a retry starts a new authorization.
     */
    @Override
    public void onError(Platform platform, int action, Throwable error) {
        LogUtils.e("");
        MessageToast.show("");
        LogUtils.e("==第三方回调失败" + error);
        platform.removeAccount();
    }

    /**
     * The order matters: entryMode is read from the Intent before initView runs, because initView
     * uses it to choose the back icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ShareSDK.initSDK(this);
        showTitle("");
        // Defaults to 2 when the extra is absent.
        entryMode = getIntent().getIntExtra("", 2);
        // The back button in the title bar tells LoginMgr before closing, as onBackPressed does.
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMgr.getInstance().notifyLoginSuccess();
                finish();
            }
        });
        // The right title button opens RegisterActivity and leaves this screen underneath it.
        showRightTextButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(activity, "clickRegisterBtn");
                Intent intent = new Intent();
                intent.setClass(activity, RegisterActivity.class);
                startActivity(intent);
            }
        });
        initView();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(String uId) {
        // Last step of every login path. It fetches the profile, copies its fields into
        // preferences, registers push tags, saves the chat user, and then hides the loader, sets
        // RESULT_OK, calls LoginMgr.quitAuth and finishes. The rongId and the token request use
        // the inherited userId, not uId. A reply that is not ok skips only the storage block and
        // still finishes.
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, uId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("tab result =========" + t);
                if (JsonResponseParser.isOk(t)) {
                    String rongId;
                    userInfo = JsonResponseParser.parse(t, UserInfoData.class);
                    if (userInfo != null) {
                        LogUtils.e(" ====identity=====" + userInfo.userInfo.identity);
                        if (userInfo.userInfo.openChat.equals("0")) {
                            fetchRongToken("");
                            rongId = userId + "";

                        } else {
                            fetchRongToken("");
                            rongId = userId + "";

                        }
                        // Each profile field is written under its own preference key.
                        PrefsUtils.putString2("pref_user_city", userInfo.userInfo.city);
                        PrefsUtils.putString2("pref_user_rong_userid", rongId);
                        PrefsUtils.putString2("pref_user_province", userInfo.userInfo.province);
                        PrefsUtils.putString2("pref_user_avatar_url", userInfo.userInfo.avatar);
                        PrefsUtils.putString2("pref_usertype", userInfo.userInfo.identity);
                        PrefsUtils.putString2("pref_user_real_name", userInfo.userInfo.realname);
                        PrefsUtils.putString2("pref_user_nickname", userInfo.userInfo.nickname);
                        PrefsUtils.putString2("pref_user_gender", userInfo.userInfo.gender);
                        PrefsUtils.putString2("pref_user_birthday", userInfo.userInfo.birthday);
                        PrefsUtils.putString2("pref_user_constellation", userInfo.userInfo.constellation);
                        PrefsUtils.putString2("pref_user_height", userInfo.userInfo.height);
                        PrefsUtils.putString2("pref_user_weight", userInfo.userInfo.weight);
                        PrefsUtils.putString2("pref_user_summary", userInfo.userInfo.summary);
                        PrefsUtils.putString2("pref_user_goodat", userInfo.userInfo.goodAt);
                        PrefsUtils.putString2("pref_user_qrcode", userInfo.userInfo.QRcode);
                        PrefsUtils.putString2("pref_user_job", userInfo.userInfo.jobType);
                        // The tag and category lists are turned into JSON strings, because
                        // putString2 stores only strings.
                        Gson gson = new Gson();
                        PrefsUtils.putString2("pref_user_tags", gson.toJson(userInfo.userInfo.userTagList));
                        PrefsUtils.putString2("pref_user_category", gson.toJson(userInfo.userInfo.categoryList));
                        PrefsUtils.putString2("pref_user_phone", userInfo.userInfo.cellPhone);
                        PrefsUtils.putString2("pref_isBusiness", userInfo.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", userInfo.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", userInfo.userInfo.source);
                        PrefsUtils.putString2("pref_open_chat", userInfo.userInfo.openChat);
                        PrefsUtils.putString2("pref_pharmacist", userInfo.userInfo.prescript);
                        // Push tags are registered for the inherited userId.
                        PushRegistrar.registerWithTags(LoginActivity.this, userId);
                        LogUtils.e("rongId=" + rongId);
                        rongUser.setUuid(rongId);
                        rongUser.setName(userInfo.userInfo.realname);
                        rongUser.setAvatarPath(userInfo.userInfo.avatar);
                        LogUtils.e(logTag + "me uid==" + rongUser.getUuid() + "me name==" + rongUser.getName()
                                + "me avatar==" + rongUser.getAvatarPath());
                        // Saves the chat identity built from rongId, realname and avatar.
                        MessageDb.getInstance().saveRongUser(rongUser);
                    }
                }

                // Reached for ok and non-ok replies alike. Posting message code 1 hides the loader
                // before the activity finishes.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform;
                handler.sendMessage(msg);
                KeyboardUtils.hideKeyboard(activity);
                setResult(Activity.RESULT_OK);
                LoginMgr.getInstance().quitAuth();
                finish();
            }

            @Override
            public void onError(Exception exception) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform;
                handler.sendMessage(msg);
                MessageToast.show("获取用户信息失败");
            }
        });
    }

    /**
     * 获取控件
     */
    private void initView() {
        // When entryMode is 2, the default, the back arrow becomes a close icon.
        if (entryMode == 2) {
            ((ImageView) (findViewById(R.id.btn_back))).setImageResource(R.drawable.icon_close_back);
        }
        loginButton = ((Button) findViewById(R.id.bt_login));
        phoneTabText = ((TextView) findViewById(R.id.tv_tag_phone));
        accountTabText = ((TextView) findViewById(R.id.tv_tag_account));
        phoneTabLine = findViewById(R.id.line_bottom_phone);
        accountTabLine = findViewById(R.id.line_bottom_account);
        codeLayout = findViewById(R.id.layout_edit_code);
        passwordLayout = findViewById(R.id.layout_edit_password);
        phoneTipText = ((TextView) findViewById(R.id.tv_phone_tip));
        resetTipText = ((TextView) findViewById(R.id.tv_reset_tip));
        loginNameInput = ((ClearEditText) findViewById(R.id.et_login_name));
        final View phoneLoginRow= findViewById(R.id.rl_phone_login);
        final View accountLoginRow=findViewById(R.id.rl_account_login);

        // Phone tab: shows the code field and the phone hint, hides the password field and the
        // reset link, and sets loginType to "phone". The two tab handlers set mirror-image
        // visibility, so only one input layout shows after a tab click.
        phoneLoginRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTabText.setTextColor(getResources().getColor(R.color.greenishTeal));
                accountTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
                phoneTabLine.setVisibility(View.VISIBLE);
                accountTabLine.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                phoneTipText.setVisibility(View.VISIBLE);
                resetTipText.setVisibility(View.GONE);
                loginType = "phone";
                // The input type only changes the keyboard. loginWithSmsCode still checks the
                // number itself.
                loginNameInput.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        });
        // Account tab: shows the password field and the reset link, hides the code field and the
        // phone hint, and sets loginType to "account".
        accountLoginRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTabText.setTextColor(getResources().getColor(R.color.warmGreyFive));
                accountTabText.setTextColor(getResources().getColor(R.color.greenishTeal));
                accountTabLine.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                resetTipText.setVisibility(View.VISIBLE);
                phoneTabLine.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
                phoneTipText.setVisibility(View.GONE);
                loginType = "account";
                // Plain text input lets the user type usernames as well as phone numbers.
                loginNameInput.setInputType(InputType.TYPE_CLASS_TEXT
                );
            }
        });
        // The reset link opens SetPasswordActivity after logging an analytics event.
        resetTipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickForgetPasswordBtn");
                startActivity(new Intent(activity, SetPasswordActivity.class));
            }
        });
        //设置下划线
        resetTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing must
        // be turned back on afterwards.
        resetTipText.getPaint().setAntiAlias(true);
        passwordInput = ((ClearEditText) findViewById(R.id.et_login_password));
        codeInput = ((ClearEditText) findViewById(R.id.et_login_code));
        codeButton = ((TimeButton) findViewById(R.id.tb_get_code));
        LinearLayout sinaLayout = (LinearLayout) findViewById(R.id.ll_login_sina);
        LinearLayout qqLayout = (LinearLayout) findViewById(R.id.ll_login_qq);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.ll_login_wechat);

        // Each social button sets thirdPartyType and shareMedia, and then clears any cached
        // authorization. The deleteOauth callback, authListener.onComplete, then starts profile
        // retrieval.
        sinaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clicklogpagedisanfang");
                MobclickAgent.onEvent(activity, "");
                thirdPartyType = "3";

                shareMedia = SHARE_MEDIA.SINA;
                UMShareAPI.get(context).deleteOauth(activity, shareMedia, authListener);

            }
        });
        qqLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clicklogpagedisanfang");
                MobclickAgent.onEvent(activity, "clickQQ");

                thirdPartyType = "1";

                shareMedia = SHARE_MEDIA.QQ;
                UMShareAPI.get(context).deleteOauth(activity, shareMedia, authListener);

            }
        });
        wechatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clicklogpagedisanfang");
                MobclickAgent.onEvent(activity, "clickWeChat");

                // The SHARE_MEDIA.WEIXIN path first checks that the client package is installed.
                // If it is missing, a toast shows and no authorization starts.
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    thirdPartyType = "2";

                    shareMedia = SHARE_MEDIA.WEIXIN;
                    UMShareAPI.get(context).deleteOauth(activity, shareMedia, authListener);
                } else {
                    MessageToast.show("");
                }
            }
        });
        // Getting a code requires the slide captcha first. The captcha page's bridge later calls
        // requestSmsCode.
        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthDialog();
            }
        });
        // Chooses the login method from the loginType set by the tab rows.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType.equals("account")) {
                    loginWithPassword();
                } else {
                    loginWithSmsCode();
                }
            }
        });
        // Both agreement links open the pages through ActivityLauncher.openWebNoShare, each with
        // its own title.
        TextView agreementLink = (TextView) findViewById(R.id.tv_agreement);
        agreementLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity, "注册用户协议",
                        ApiUrls.registeredAgreementPageUrl);
            }
        });
        TextView agreementLink2 = (TextView) findViewById(R.id.tv_agreement_2);
        agreementLink2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity, "掌上药店隐私政策",
                        ApiUrls.privacyPageUrl);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the page tracking that onResume starts, so every visit is counted as a matched pair.
     */
    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsTracker.endPageTracking(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.startPageTracking(this, "");
    }

    /**
     * Fetches the medication plans for the inherited userId and schedules alarms for all of them.
     * A code other than "0", a null parse or an empty list schedules nothing, and errors are only
     * printed.
     */
    private void loadMedicationList() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationManagementListUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                switch (JsonResponseParser.getCode(t)) {
                    case "0":
                        MedicationManagementListData tempList = JsonResponseParser.parse(t,
                                MedicationManagementListData.class);
                        if (tempList != null) {
                            if (tempList.medicationManagementList != null && tempList.medicationManagementList.size() > 0) {
                                MedicationAlarmHelper.scheduleAll(activity, tempList.medicationManagementList);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Called by SlideJsBridge after the captcha is solved. It closes the captcha dialog, checks
     * the number, saves it to the history, and posts type "4" with the captcha token, code and
     * session id. Only a "0" reply starts the countdown, so a failed send leaves the button
     * usable.
     */
    private void requestSmsCode() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Stored in the phoneNumber field. loginWithSmsCode reads the input again into its own
        // local variable.
        phoneNumber = loginNameInput.getText().toString().trim();
        if (!FormatUtils.isMobilePhone(phoneNumber)) {
            MessageToast.show("请输入正确的手机号");
            return;
        } else {//保存到SharePrefrences

            final RequestParams params = new RequestParams();
            params.put("cellphone", phoneNumber);
            params.put("type", "4");
            params.put("token", captchaToken);
            params.put("", captchaCode);
            params.put("sessionId", sessionId);
            // Saved only after the number has passed the mobile format check.
            HistoryStore.saveHistory(activity, phoneNumber);
            String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeBaseUrl);
            LogUtils.e("===" + url);

            // When called from the JavaScript bridge this method runs on the WebView's background
            // thread. So the loader is opened by posting message code 2 to the main-thread
            // handler.
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
            HttpClient2.post2(url, params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    LoadingDialog.dismissLoading();
                    LogUtils.e("===" + JsonResponseParser.getCode(t));
                    // Codes not listed here show nothing, and the loader has already been hidden
                    // above.
                    switch (JsonResponseParser.getCode(t)) {
                        case "0":
                            codeButton.startCountdown();
                            MessageToast.show("验证码已发送，请注意查收");
                            break;
                        case "6":
                            MessageToast.show("");
                            break;
                        case "1":
                            MessageToast.show("");
                            break;
                        case "2":
                            MessageToast.show("该手机号还未注册");
                            break;
                        case "13":
                            MessageToast.show("手机号不合法");
                            break;
                    }
                }

                @Override
                public void onError(Exception exception) {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                }
            });
        }
    }

    /**
     * Requires a username that is not blank after trimming and a password that is not empty before
     * trimming. It sends the name and the MD5 of the password. On "0" it moves to
     * checkPhoneBinding, like the social logins. "4" shows the freeze dialog, "7" and "1" show the
     * server message, and other codes only hide the loader.
     */
    private void loginWithPassword() {
        final String usernameStr = loginNameInput.getText().toString();
        final String passwordStr = passwordInput.getText().toString();
        if (StringUtils.isEmpty(usernameStr.trim())) {
            MessageToast.show("");
            return;
        }
        if (StringUtils.isEmpty(passwordStr)) {
            MessageToast.show("");
            return;
        }
        // Only names that pass the mobile number check go into the history.
        if (StringUtils.isMobileNumber(usernameStr)) {
            HistoryStore.saveHistory(activity, usernameStr);
        }
        LoadingDialog.showLoading(activity);
        //网络请求登录
        String url = ApiUrls.buildSignedUrl(ApiUrls.usernameLoginUrl, usernameStr, StringUtils.md5(passwordStr));

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("=========" + JsonResponseParser.getCode(t));
                // The loader is hidden first for every code, including success, and the binding
                // checks that follow run without it.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform;
                handler.sendMessage(msg);
                // The event map is cleared at the start of each case, so each analytics event
                // carries only that case's state and code.
                HashMap<String, String> map = new HashMap<String, String>();
                switch (JsonResponseParser.getCode(t)) {

                    case "0":  //登录成功
                        map.clear();
                        map.put("state", "");
                        map.put("code", "0");
                        MobclickAgent.onEvent(activity, "clickLoginBtn", map);
                        UserInfoData userInfoData = JsonResponseParser.parse(t, UserInfoData.class);
                        if (userInfoData != null) {
                            String tempUid = userInfoData.userInfo.uuid;
                            LogUtils.e("@@@@@@" + tempUid);
                            checkPhoneBinding(tempUid);
                        }else{
                            Message msg1 = new Message();
                            msg1.what = 1;
                            msg1.obj = platform;
                            handler.sendMessage(msg1);
                            MessageToast.show("");
                        }
                        break;
                    case "4":  //账户冻结
                        map.clear();
                        map.put("state","");
                        map.put("code", "4");
                        MobclickAgent.onEvent(activity,"clickLoginBtn",map);
                        // The parsed freeze data goes straight to showFreezeDialog, which reads
                        // its freeze message and reason.
                        FreezeData  tempListData = JsonResponseParser.parse(t, FreezeData.class);
                        showFreezeDialog(tempListData);
                        break;
                    case "7":
                        map.clear();
                        map.put("state","");
                        map.put("code", "7");
                        MobclickAgent.onEvent(activity,"clickLoginBtn",map);
                        ToastUtils.showToast(context,JsonResponseParser.getMsg(t));
                        break;
                    case "1":
                        map.clear();
                        map.put("state","");
                        map.put("code", "1");
                        MobclickAgent.onEvent(activity,"clickLoginBtn",map);
                        MessageToast.show(JsonResponseParser.getMsg(t));
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                // A network failure hides the loader and logs the login event with a fixed text in
                // place of a server code.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform;
                handler.sendMessage(msg);
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("state", "");
                map.put("code", "网络请求失败无code");
                MobclickAgent.onEvent(activity,"clickLoginBtn",map);
                MessageToast.showRes(R.string.network_error);

            }
        });
    }

    /**
     * Checks the number and the code, and then sends the phone, the code and the push device
     * token. On "0" it goes straight to checkBindAndProceed and skips checkPhoneBinding. Listed
     * failure codes show a toast and log clickQuickLoginBtn with their code, and unlisted codes
     * only hide the loader.
     */
    private void loginWithSmsCode() {
        // This local variable hides the field that requestSmsCode filled. The number is read again
        // from the input, so editing it after asking for a code sends the edited number.
        final String phoneNumber = loginNameInput.getText().toString();
        String smsCode = codeInput.getText().toString();
        if (StringUtils.isEmpty(phoneNumber.trim())) {
            MessageToast.show("请输入手机号");
            return;
        }
        if (!StringUtils.isMobileNumber(phoneNumber)) {
            MessageToast.show("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            MessageToast.show("");
            return;
        }
        // Includes the push device token held in YDApplication along with the phone number and the
        // code.
        String url = ApiUrls.buildSignedUrl(ApiUrls.loginUrl, phoneNumber, smsCode, YDApplication.deviceToken, "", "");
        LogUtils.e("=========" + url);

        LoadingDialog.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("=========" + JsonResponseParser.getCode(t));

                Message msg = new Message();
                msg.what = 1;
                msg.obj = platform;
                handler.sendMessage(msg);
                HashMap<String,String> map=new HashMap<String,String>();
                switch (JsonResponseParser.getCode(t)) {

                    case "0":
                        map.clear();
                        map.put("state","");
                        map.put("code", "0");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        UserInfoData userInfoData = JsonResponseParser.parse(t, UserInfoData.class);
                        if (userInfoData != null) {
                            String tempUid = userInfoData.userInfo.uuid;
                            checkBindAndProceed(tempUid);
                        }
                        break;
                    case "1":
                        map.clear();
                        map.put("state","");
                        map.put("code", "1");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("");
                        break;
                    case "2":
                        map.clear();
                        map.put("state","");
                        map.put("code", "2");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("该手机号还没有注册");
                        break;
                    case "15":
                        map.clear();
                        map.put("state","");
                        map.put("code", "15");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("");
                        break;
                    case "6":
                        map.clear();
                        map.put("state","");
                        map.put("code", "6");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("数据库操作失败");
                        break;
                    case "18":
                        map.clear();
                        map.put("state","");
                        map.put("code", "18");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("验证码已失效");
                        break;
                    case "14":
                        map.clear();
                        map.put("state","");
                        map.put("code", "14");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("验证码已过期");
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                // The loader is hidden directly here, while the success path hides it through
                // handler message code 1.
                LoadingDialog.dismissLoading();
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("state", "");
                map.put("code", "网络请求失败无code");
                MobclickAgent.onEvent(activity,"clickQuickLoginBtn",map);
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Opens a dialog 70% of the screen wide and 30% high. On a 720×1280 screen that gives 504×384.
     * It holds a WebView that loads the bundled captcha page with JavaScript on and the cache off,
     * and the page reports its result by calling getSlideData on the object registered as
     * testInterface.
     */
    private void showAuthDialog() {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_login_auth);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (0.7 * dm.widthPixels);
        params.height = (int) (0.3 * dm.heightPixels);
        params.gravity = Gravity.CENTER;

        // The edited attributes must be set back on the window for the new size to take effect.
        dialog.getWindow().setAttributes(params);

        WebView webView = (WebView) dialog.findViewById(R.id.web_auth);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Loads every navigation inside this WebView, so links do not leave the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl, because injected objects only appear on the next
        // page load.
        webView.addJavascriptInterface(new SlideJsBridge(), "testInterface");
        webView.loadUrl("file:///android_asset/auth.html");

        // Tapping outside closes the captcha without asking for a code. The dialog field still
        // refers to the closed dialog until the next showAuthDialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * JS调用Android函数的接口类
     */
    public class SlideJsBridge {
        /**
         * Called by the page's JavaScript on a background thread. It stores the token, the session
         * id and the captcha value in fields before requestSmsCode reads them. A missing key makes
         * getString throw, and the JSONException is printed with no code requested.
         */
        @JavascriptInterface
        public void getSlideData(String json) {
            try {
                JSONObject jo = new JSONObject(json);
                captchaToken = jo.getString("nc_token");
                sessionId = jo.getString("sessionid");
                captchaCode = jo.getString("");
                requestSmsCode();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //绑定友盟push token
    private void registerPushToken() {
        // Sends the device token for the user given by getUserId2. Any reply other than "0", or a
        // network error, calls this method again while pushTokenRetries, checked before it
        // increments, is below 3.
        LogUtils.e("umengPushToken=" + YDApplication.deviceToken);

        //发送信鸽token到服务器
        String xg_url = ApiUrls.buildSignedUrl(ApiUrls.getTokenUrl, getUserId2(), YDApplication.deviceToken);
        LogUtils.e("xg_url=======" + xg_url);
        HttpClient2.get2(xg_url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                switch (JsonResponseParser.getCode(t)) {
                    case "0":
                        LogUtils.e("xg_token=" + XGPushConfig.getToken(context));

                        break;
                    default:
                        // Example: the first failure sees 0 and retries, later ones see 1 and 2
                        // and retry, and the fourth sees 3 and stops.
                        if (pushTokenRetries++ < 3) registerPushToken();
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                if (pushTokenRetries++ < 3) registerPushToken();
                exception.printStackTrace();
            }
        });
    }

    private void checkBindAndProceed(final String tempUid) {
        // Checks category binding for the temporary uid. An isBind value of "0" opens
        // ChooseCategoryActivity with the uid, and this chain stops there. Any other value,
        // including empty, goes on to handleLoginState. A null parse or a network error goes no
        // further.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkCategoryUrl, tempUid);
        LogUtils.e("==是否要绑定类目：" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                CodeData codeData = JsonResponseParser.parse(t, CodeData.class);
                if (codeData != null) {
                    if (!StringUtils.isEmpty(codeData.isBind.isBind) && codeData.isBind.isBind.equals("0")) { // 0-未绑定
                        Intent it = new Intent(activity, ChooseCategoryActivity.class);
                        it.putExtra("tempuid", tempUid);
                        startActivity(it);
                    } else {
                        handleLoginState(tempUid);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    //检查账号是否冻结，未冻结则保存登录状态
    private void handleLoginState(final String tempUid) {
        // The freeze check runs before the uid is stored. Code "4" shows the freeze dialog and
        // saves nothing. An ok reply stores the uid and then starts three separate requests, for
        // profile, push token and medication list, which may finish in any order. Other codes and
        // errors stop silently.
        String isFreezeUrl = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, tempUid);
        LogUtils.e("" + isFreezeUrl);
        HttpClient2.get2(isFreezeUrl, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if ("4".equals(JsonResponseParser.getCode(t))) {
                    FreezeData  tempListData = JsonResponseParser.parse(t, FreezeData.class);
                    showFreezeDialog(tempListData);
                } else if (JsonResponseParser.isOk(t)) {
                    PrefsUtils.putString2("pref_user_userid", tempUid);
                    getUserInfo(tempUid);
                    registerPushToken();
                    loadMedicationList();

                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    private void fetchRongToken(String identity) {
        LogUtils.e(" ====identity==getToken===" + identity);
        // Asks for a chat token for the inherited userId and the identity. getUserInfo calls this
        // with an empty identity.
        String tokenUrl = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, identity);
        LogUtils.e("=========" + tokenUrl);
        LogUtils.e("rong id 0===" + identity + "_" + userId);
        HttpClient2.get2(tokenUrl, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                // On success the token is saved as the user's token and used at once to connect
                // RongMessageManager.
                if (JsonResponseParser.isSuccess(str)) {
                    GetTokenEntity entity = JsonResponseParser.parse(str, GetTokenEntity.class);
                    PrefsUtils.putString2("pref_user_token", entity.getRongCloud().getToken());//个人用户token
                    LogUtils.e("rong id 1===" + entity.getRongCloud().getUserId());
                    RongMessageManager.getInstance().connect(entity.getRongCloud().getToken());
                } else {
                    MessageToast.show("");
                }
            }

            @Override
            public void onError(Exception exception) {
                MessageToast.show("");
            }
        });
    }

    //检查是否已经绑定手机号
    private void checkPhoneBinding(final String tempUid) {
        // First check after a password or social login. An isBind value of "0" hides the loader
        // and opens BindPhoneActivity with the uid and the origin profile fields, which ends the
        // chain here. Otherwise it moves on to checkBindAndProceed. The password login never sets
        // the origin fields, so they hold whatever an earlier social attempt left.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkThirdLoginUrl, tempUid);
        LogUtils.e("====" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                CodeData codeData = JsonResponseParser.parse(result, CodeData.class);
                if (codeData != null) {
                    if (!StringUtils.isEmpty(codeData.isBind.isBind) && codeData.isBind.isBind.equals("0")) { // 0 是未绑定
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("tempUid", tempUid);
                        intent.putExtra("originAvatar", originAvatar);
                        intent.putExtra("originName", originName);
                        intent.putExtra("originGender", originGender);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                        startActivity(intent);
                    } else {
                        checkBindAndProceed(tempUid);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * ShareSDK path. It reads the name, id, gender and avatar from the platform's local db and
     * builds the external login URL with a constant in the city position. The stored account is
     * removed before the request is sent. "0" moves on to checkPhoneBinding, "1" and "6" hide the
     * loader and show a toast, and other codes leave the loader showing.
     */
    private void loginWithPlatform(Platform platform, String unionId) {
        LogUtils.e("");
        originName = platform.getDb().getUserName();
        // This local variable hides the inherited userId. Here it is the platform's own account
        // id.
        String userId = platform.getDb().getUserId();
        originGender = platform.getDb().getUserGender();
        if ("".equals(originGender)) {
            originGender = "";
        } else {
            originGender = "";
        }
        originAvatar = platform.getDb().getUserIcon();
        LogUtils.e("thirdLoginType=" + thirdPartyType);
        LogUtils.e("usercity=" + "");
        LogUtils.e("thirdGender=" + originGender);
        LogUtils.e("userid=" + userId);
        LogUtils.e("thirdName=" + originName);
        LogUtils.e("thirdAvatar=" + originAvatar);
        LogUtils.e("unionid=" + unionId);
        // The arguments are placed by position into loginExternalUrl. They are the type, city,
        // gender, platform id, name, avatar, unionid, the channel and app key from
        // AppUtils.getMetaData, a fixed "1", and the device model.
        String url = ApiUrls.buildSignedUrl(ApiUrls.loginExternalUrl, thirdPartyType, "", originGender, userId,
                originName, originAvatar, unionId, AppUtils.getMetaData(this, "lk_bi_channel"),
                "1", AppUtils.getMetaData(this, "lk_bi_appkey"), Build.MODEL);
        LogUtils.e("======" + url);
        platform.removeAccount();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("======1");
                LogUtils.e("=========" + JsonResponseParser.getCode(t));
                switch (JsonResponseParser.getCode(t)) {
                    case "0":
                        UserInfoData userInfoData = JsonResponseParser.parse(t, UserInfoData.class);
                        if (userInfoData != null) {
                            String tempUid = userInfoData.userInfo.uuid;
                            LogUtils.e("@@@@@@" + tempUid);
                            checkPhoneBinding(tempUid);
                        }else{
                            LoadingDialog.dismissLoading();
                            MessageToast.show("");
                        }
                        break;
                    case "1":
                        LoadingDialog.dismissLoading();
                        MessageToast.show("");
                        break;
                    case "6":
                        LoadingDialog.dismissLoading();
                        MessageToast.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("=====failure");
                LoadingDialog.dismissLoading();
                MessageToast.show("");
            }
        });
    }


    /**
     * UMeng path. It takes name, iconurl, gender and city from the profile map, and a missing key
     * passes null into the URL. For type "2" the openid becomes the user id and uid becomes the
     * unionid. Other types use uid as the user id and keep the initial unionid. Replies are
     * handled as in loginWithPlatform.
     */
    private void loginWithThirdParty(Map<String, String> data) {

         originName = data.get("name");
         originAvatar = data.get("iconurl");
         originGender = data.get("gender");
        if ("".equals(originGender)) {
            originGender = "";
        } else {
            originGender = "";
        }
        String usercity = data.get("city");
        String userid = null;
        String unionid = "";
        //微信登录取openid，uid作为unionid
        if ("2".equals(thirdPartyType)) {
            userid = data.get("openid");
            unionid =   data.get("uid");
        } else {
            userid = data.get("uid");
        }
        LogUtils.e("thirdLoginType=" + thirdPartyType);
        LogUtils.e("usercity=" + usercity);
        LogUtils.e("thirdGender=" + originGender);
        LogUtils.e("userid=" + userid);
        LogUtils.e("thirdName=" + originName);
        LogUtils.e("thirdAvatar=" + originAvatar);
        LogUtils.e("unionid=" + unionid);
        String url = ApiUrls.buildSignedUrl(ApiUrls.loginExternalUrl, thirdPartyType, usercity, originGender, userid,
                originName, originAvatar, unionid, AppUtils.getMetaData(this, "lk_bi_channel"),
                "1", AppUtils.getMetaData(this, "lk_bi_appkey"), Build.MODEL);
        LogUtils.e("======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("======1");
                LogUtils.e("=========" + JsonResponseParser.getCode(t));
                switch (JsonResponseParser.getCode(t)) {
                    case "0":
                        UserInfoData userInfoData = JsonResponseParser.parse(t, UserInfoData.class);
                        if (userInfoData != null) {
                            String tempUid = userInfoData.userInfo.uuid;
                            LogUtils.e("@@@@@@" + tempUid);
                            checkPhoneBinding(tempUid);
                        }else{
                            LoadingDialog.dismissLoading();
                            MessageToast.show("");
                        }

                        break;
                    case "1":
                        LoadingDialog.dismissLoading();
                        MessageToast.show("");
                        break;
                    case "6":
                        LoadingDialog.dismissLoading();
                        MessageToast.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("=====failure");
                LoadingDialog.dismissLoading();
                MessageToast.show("");
            }
        });
    }

    /**
     * Shows a freeze notice 78% of the screen wide and 68% high, so 720×1280 gives 561×870, with
     * the server's message and reason. Touching outside does not close it, so the OK button is the
     * way out.
     */
    private void showFreezeDialog(FreezeData  tempListData) {
        final Dialog freezeDialog = new Dialog(activity, R.style.MyDialog);
        freezeDialog.setContentView(R.layout.dialog_account_freeze);
        WindowManager.LayoutParams params = freezeDialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (0.78 * dm.widthPixels);
        params.height = (int) (0.68 * dm.heightPixels);
        params.gravity = Gravity.CENTER;

        freezeDialog.getWindow().setAttributes(params);
        TextView freezeMsgText=(TextView)freezeDialog.findViewById(R.id.tv_msg);
        TextView freezeReasonText=(TextView)freezeDialog.findViewById(R.id.tv_reason);
        freezeMsgText.setText(tempListData.freeze.msg);
        freezeReasonText.setText(tempListData.freeze.reason+"");

        Button freezeOk=(Button)freezeDialog.findViewById(R.id.btn_ok);
        freezeOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the user out through UserSession before closing the dialog. The login
                // activity itself stays open.
                UserSession.logout(activity);
                freezeDialog.dismiss();
            }
        });
        freezeDialog.setCanceledOnTouchOutside(false);
        freezeDialog.show();

    }
}
