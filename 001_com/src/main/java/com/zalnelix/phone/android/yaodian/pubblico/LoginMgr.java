/*
 * Runs a one-tap phone-number login through the AuthnHelper SDK, then chains server calls until
 * the user's session is fully set up, reporting the outcome to a LoginListener. initAuth must be
 * called first: it stores the listener, gets the SDK helper, builds the token callback and opens
 * the themed login page. When the page's button is tapped, the stored access token goes to
 * loginWithCode. After that, checkBindStatus, verifyAccount and fetchUserInfo run in turn, each
 * starting only from the previous one's success callback. One process-wide instance holds the user
 * id, the access token and the retry counter that these callbacks share.
 */
package com.zalnelix.phone.android.yaodian.pubblico;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.LoginClickListener;
import com.cmic.sso.sdk.auth.TokenListener;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementListData;
import com.zalnelix.phone.android.yaodian.me.activity.ChooseCategoryActivity;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.me.entity.CodeData;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginMgr {

    /**
     * Created lazily by getInstance. Every caller shares this one object, so state left by one
     * login attempt is still there for the next.
     */
    private static LoginMgr instance;

    /**
     * Written by tokenListener when loginAuth returns its token, and read by the login button's
     * click callback. The button only sends a usable token if that callback has already run.
     */
    private String accessToken;
    /**
     * Assigned in initAuth. quitAuth, showLoginPage and the server callbacks dereference it, so
     * initAuth has to run before any of them.
     */
    private AuthnHelper authnHelper;
    /**
     * Built in initAuth and handed to loginAuth. It only acts on request code 3333, the code
     * showLoginPage passes.
     */
    private TokenListener tokenListener;
    /**
     * Set in verifyAccount once the account check passes. It is set before fetchUserInfo,
     * syncPushToken, loadMedications and fetchRongToken run, because all of them build their URLs
     * from it.
     */
    private String userId;
    /**
     * Profile from the most recent successful fetchUserInfo parse. It stays null until then, and
     * also if that parse fails.
     */
    private UserInfoData userInfo;
    /**
     * One reused object. fetchUserInfo overwrites its id, name and avatar and then saves it to
     * MessageDb.
     */
    private RYIUser rongUser = new RYIUser();
    /**
     * Receives the final success or cancel. initAuth replaces it on every call, so only the latest
     * caller is told.
     */
    private LoginListener listener;
    /**
     * Counts failed push-token syncs. verifyAccount resets it to zero before the first sync, and
     * each failure increments it.
     */
    private int pushTokenRetries;

    /**
     * Lazy singleton. The first call creates the instance and later calls return the same object.
     */
    public static LoginMgr getInstance() {
        if (instance == null) {
            instance = new LoginMgr();
        }
        return instance;
    }

    /**
     * Closes the SDK's auth page and reports success to the current listener. It needs initAuth to
     * have set both fields.
     */
    public void quitAuth() {
        authnHelper.quitAuthActivity();
        listener.onLoginSuccess();
    }

    /**
     * Builds the custom auth-page theme, installs it on authnHelper, then starts loginAuth. On
     * Android M and above without READ_PHONE_STATE it only requests the permission (request code
     * 3000) and does not call loginAuth.
     */
    private void showLoginPage(final Activity activity) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(layoutParams);

        LayoutInflater mInflater = activity.getLayoutInflater();

        View customLayout = mInflater.inflate(R.layout.layout_sso_login, relativeLayout, false);


        TextView tvPhoneNumber = (TextView) customLayout.findViewById(R.id.pubblico_tv_title);
        tvPhoneNumber.setText("");

        // Lets the user leave one-tap login for LoginActivity, passing an int extra of 1. The
        // token-failure path in initAuth passes 2.
        TextView tvSwitch = (TextView) customLayout.findViewById(R.id.tv_switch);
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                loginIntent.putExtra("", 1);
                activity.startActivity(loginIntent);
            }
        });
        // Back button on the custom layout. It closes the SDK page and reports a cancel, not a
        // success.
        customLayout.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authnHelper.quitAuthActivity();
                listener.onLoginCancel();
            }
        });

        View inflate = activity.getLayoutInflater().inflate(R.layout.layout_cmcc_title, relativeLayout, false);
        inflate.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageToast.show("");
            }
        });
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageToast.show("");
            }
        });


        // The theme fixes the sizes, colours and vertical offsets of the number field, login
        // button and privacy clause. It also attaches the click listener that starts the server
        // login.
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder()
                .setAuthContentView(customLayout)
                .setClauseLayoutResID(R.layout.layout_cmcc_title)
                .setNavTextSize(18)
                .setNavTextColor(0xff030303)
                //设置号码栏字体大小
                .setNumberSize(24)
                //设置号码栏字体颜色
                .setNumberColor(0xff333333).setNumFieldOffsetY(260)
                //设置登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("selector_login_btn")
                .setLogBtnText(" ", 0xFFFFFFFF, 20)
                .setLogBtnOffsetY(320)
                .setLogBtn(300, 45)
                .setLogBtnMargin(40, 40)
                //设置登录按钮点击事件监听
                .setLogBtnClickListener(new LoginClickListener() {
                    // Runs after the SDK login button is pressed. It sends operator type "2"
                    // together with whatever accessToken the token callback last stored.
                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                        LogUtils.e("=========onLoginClickComplete 2222");
                        loginWithCode(activity, "", "", "2", accessToken);

                    }

                    // Shows the loading dialog when the tap starts. loginWithCode's callbacks or
                    // fetchUserInfo dismiss it later.
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObject) {
                        LogUtils.e("=========onLoginClickStart");
                        LoadingDialog.showLoading(context);
                    }
                })

                //隐私条款checkBox 勾选状态及未勾选状态背景
                .setCheckedImgPath("umcsdk_check_image")
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 12, 12)

                .setPrivacyState(false)
                .setPrivacyAlignment("登录即代表您已同意$$《运营商条款》$$和《掌上药店用户协议》、《掌上药店隐私政策》并使用本机号码校验", "《掌上药店用户协议》", ApiUrls.registeredAgreementPageUrl, "", ApiUrls.privacyPageUrl)
                .setPrivacyText(11, 0xff999999, 0xff32bd99, false)
                .setClauseColor(0xff999999, 0xff32bd99).setPrivacyState(true)
                //设置隐私条款Margin左右
                .setPrivacyMargin(20, 30)
                //设置隐私条款offsetY
                .setPrivacyOffsetY(30).setPrivacyOffsetY_B(30);
         builder.setAuthPageWindowMode(0, 0)
                .setThemeId(-1);

        // The theme must be installed before loginAuth, because the SDK renders the page from this
        // config.
        authnHelper.setAuthThemeConfig(builder.build());
        // Runtime permission checks exist only on M and above. Older versions go straight to
        // loginAuth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3000);
            } else {
                authnHelper.loginAuth("", "", tokenListener, 3333);
            }
        } else {
            authnHelper.loginAuth("", "", tokenListener, 3333);
        }


    }

    /**
     * Loads the profile for tempuid and copies each field into preferences. It then registers push
     * tags for userId, saves the chat user and finishes the login. Both fetchRongToken and
     * PushRegistrar use the userId field, which verifyAccount sets before calling here.
     */
    private void fetchUserInfo(final Activity activity, final String tempuid) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, tempuid);
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtils.e("tab result =========" + jsonString);

                // If the response is not OK, or parsing gives null, no preferences are written,
                // but the loading dismissal and onLoginSuccess below still run.
                if (JsonResponseParser.isOk(jsonString)) {
                    userInfo = JsonResponseParser.parse(jsonString, UserInfoData.class);
                    if (userInfo != null) {
                        LogUtils.e(" ====identity=====" + userInfo.userInfo.identity);
                        String rongId;
                        if (userInfo.userInfo.openChat.equals("0")) {
                            fetchRongToken("");
                            rongId = "" + userId;
                        } else {
                            fetchRongToken("");
                            rongId = "" + userId;
                        }
                        // The rest of the app reads these preference keys for the cached profile.
                        // A key left unwritten keeps its value from any earlier session.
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
                        // The tag and category lists are stored as JSON strings because each
                        // preference value is a single string.
                        Gson gson = new Gson();
                        PrefsUtils.putString2("pref_user_tags", gson.toJson(userInfo.userInfo.userTagList));
                        PrefsUtils.putString2("pref_user_category", gson.toJson(userInfo.userInfo.categoryList));
                        PrefsUtils.putString2("pref_user_phone", userInfo.userInfo.cellPhone);
                        PrefsUtils.putString2("pref_isBusiness", userInfo.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", userInfo.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", userInfo.userInfo.source);
                        PrefsUtils.putString2("pref_open_chat", userInfo.userInfo.openChat);
                        PrefsUtils.putString2("pref_pharmacist", userInfo.userInfo.prescript);
                        // Registers push tags with the userId field, not the tempuid argument. The
                        // two are equal here because verifyAccount sets userId first.
                        PushRegistrar.registerWithTags(activity, userId);

                        LogUtils.e("rongId=" + rongId);
                        // Fills the shared rongUser from the fresh profile before persisting it,
                        // so the saved chat identity matches the logged-in user.
                        rongUser.setUuid(rongId);
                        rongUser.setName(userInfo.userInfo.realname);
                        rongUser.setAvatarPath(userInfo.userInfo.avatar);

                        LogUtils.e("SSOLoginme uid==" + rongUser.getUuid() + "me name==" + rongUser.getName() + "me avatar==" + rongUser.getAvatarPath());
                        MessageDb.getInstance().saveRongUser(rongUser);

                    }
                }
                // The loading dialog is dismissed and success reported whatever the profile parse
                // gave, and only after that is the SDK auth page closed.
                LoadingDialog.dismissLoading();

                listener.onLoginSuccess();
                authnHelper.quitAuthActivity();
            }

            @Override
            public void onError(Exception e) {
                // On a network error the user only sees a toast. The listener is not called and
                // the auth page stays open.
                LoadingDialog.dismissLoading();
                MessageToast.show("获取用户信息失败");
            }
        });
    }

    public void notifyLoginSuccess() {
        listener.onLoginCancel();
    }

    /**
     * Entry point. It stores the listener, gets the SDK helper from the application context and
     * defines the token callback before showLoginPage calls loginAuth with it.
     */
    public void initAuth(final Activity activity, final com.zalnelix.phone.android.yaodian.pubblico.LoginMgr.LoginListener listener) {
        this.listener = listener;
        authnHelper = AuthnHelper.getInstance(activity.getApplicationContext());
        // Handles the result of loginAuth. The result code decides whether to keep the token,
        // report a cancel, or fall back to LoginActivity.
        tokenListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(int requestcode, JSONObject jsonobj) {
                // A null result is ignored, so loading stays visible and no listener call is made.
                if (jsonobj == null) {
                    return;
                }
                Log.e("SSOLogin", "SDKRequestCode" + requestcode);
                int resultCode = jsonobj.optInt("resultCode");
                Log.e("SSOLogin", "mResultString resultCode = " + resultCode);
                // Only requests made with the code passed in showLoginPage are handled; results
                // for other request codes do nothing.
                if (requestcode == 3333) {
                    // Result 103000 only saves the token. The server login waits until the user
                    // taps the button.
                    if (resultCode == 103000) {
                        accessToken = jsonobj.optString("token");
                        // 处理成功情况
                        Log.e("SSOLogin", "");
                    } else if (resultCode == 200020) {
                        // Result 200020 ends the flow as a cancel, with no screen change.
                        LoadingDialog.dismissLoading();
                        LoginMgr.this.listener.onLoginCancel();
                    } else {
                        // Any other result code hides loading and opens LoginActivity with an int
                        // extra of 2, so the user can log in another way.
                        LoadingDialog.dismissLoading();
                        Log.e("SSOLogin", "");
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.putExtra("", 2);
                        activity.startActivity(loginIntent);
                    }
                }
            }
        };

        // Called last, because showLoginPage hands tokenListener to loginAuth and needs it already
        // built.
        showLoginPage(activity);

    }

    /**
     * Sends the device push token for userId to the server and retries itself on failure. Each
     * retry is a new request that shares the pushTokenRetries counter.
     */
    private void syncPushToken(final Activity activity) {
        LogUtils.e("umengPushToken=" + YDApplication.deviceToken);
        // Built from the current YDApplication.deviceToken each time, so a retry sends whatever
        // token is present at that moment.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.getTokenUrl, userId, YDApplication.deviceToken);
        LogUtils.e("xg_url=======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                String code = JsonResponseParser.getCode(jsonString);
                // Any code other than "0" counts as a failure. With the counter starting at 0, the
                // checks 0<3, 1<3 and 2<3 pass and 3<3 stops, so the initial request is followed
                // by at most three retries.
                switch (code) {
                    case "0": {
                        LogUtils.e("xg_token=" + XGPushConfig.getToken(activity));
                        break;
                    }
                    default: {
                        // not synced yet, retry (at most 3 times)
                        if (pushTokenRetries++ < 3) syncPushToken(activity);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                //if error, do the retry (at most 3 times)
                if (pushTokenRetries++ < 3) syncPushToken(activity);
                e.printStackTrace();
            }
        });


    }

    /**
     * Sends the credentials and operator token to the login endpoint. On code "0" it moves on to
     * the category-binding check. Other known codes log an analytics event and show a toast.
     */
    private void loginWithCode(final Activity activity, final String phonenumber, String pass, String operatorType, String token) {

        // The signed URL carries the phone number, password, device push token, operator type and
        // access token. The one-tap path passes empty phone and password.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.loginUrl, phonenumber, pass, YDApplication.deviceToken, operatorType, token);

        LogUtils.e("=========loginWithCode");
        LoadingDialog.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtils.e("=========" + JsonResponseParser.getCode(jsonString));

                // Loading is dismissed before the response is handled, so the later binding and
                // freeze checks run with no loading dialog.
                LoadingDialog.dismissLoading();
                HashMap<String, String> map = new HashMap<String, String>();
                // Each listed code sends a "clickQuickLoginBtn" event tagged with that code. Codes
                // not listed fall through with no event, toast or listener call.
                switch (JsonResponseParser.getCode(jsonString)) {
                    case "0":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "0");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        // If the body cannot be parsed into UserInfoData, the flow stops here and
                        // the listener is never notified.
                        UserInfoData m = JsonResponseParser.parse(jsonString, UserInfoData.class);
                        if (m == null)
                            return;

                        // The uuid from the login response becomes the candidate user id. It is
                        // only saved to preferences after verifyAccount passes.
                        final String tempuid = m.userInfo.uuid;
                        checkBindStatus(activity, tempuid);
                        break;
                    case "1":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "1");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("");
                        break;
                    case "2":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "2");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("该手机号还没有注册");
                        break;
                    case "6":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "6");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("数据库操作失败");
                        break;
                    case "18":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "18");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("验证码已失效");
                        break;
                    case "15":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "15");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("");
                        break;
                    case "14":
                        map.clear();
                        map.put("state", "");
                        map.put("code", "14");
                        MobclickAgent.onEvent(activity, "clickQuickLoginBtn", map);
                        MessageToast.show("验证码已过期");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure shows the generic network error toast. No analytics event is
                // sent, and the listener is not called.
                LoadingDialog.dismissLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "");
                map.put("code", "网络请求失败无code");

                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Asks whether tempuid has a category bound. If not, it opens ChooseCategoryActivity;
     * otherwise the login continues to the freeze check.
     */
    private void checkBindStatus(final Activity activity, final String tempuid) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkCategoryUrl, tempuid);
        LogUtils.e("==是否要绑定类目：" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                CodeData m = JsonResponseParser.parse(jsonString, CodeData.class);
                if (m != null) {
                    // Only an explicit "0" sends the user to category selection. Empty or other
                    // values continue to verifyAccount.
                    if (!StringUtils.isEmpty(m.isBind.isBind) && m.isBind.isBind.equals("0")) {
                        Intent modifyIntent = new Intent(activity, ChooseCategoryActivity.class);
                        modifyIntent.putExtra("tempuid", tempuid);
                        activity.startActivity(modifyIntent);
                    } else {
                        // The freeze check runs only when no category selection is needed. On the
                        // category path, this manager does not continue the chain.
                        verifyAccount(activity, tempuid);
                    }
                }
            }

            // Errors are only printed, so the login stops silently at this step.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * Shows a modal freeze notice with the server's message and reason. Its only button logs the
     * user out.
     */
    private void showFreezeDialog(final Activity activity, FreezeData m) {
        final Dialog d = new Dialog(activity, R.style.MyDialog);
        d.setContentView(R.layout.dialog_account_freeze);
        WindowManager.LayoutParams pl = d.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The dialog is sized from the screen, with fractional pixels truncated by the int cast.
        // On 1080x1920, the width becomes 842 (1080 × 0.78 = 842.4) and the height 1305 (1920 ×
        // 0.68 = 1305.6).
        pl.width = (int) (dm.widthPixels * 0.78);
        pl.height = (int) (dm.heightPixels * 0.68);
        pl.gravity = Gravity.CENTER;// 设置位置

        d.getWindow().setAttributes(pl);
        TextView tvMsg = (TextView) d.findViewById(R.id.tv_msg);
        TextView tvReason = (TextView) d.findViewById(R.id.tv_reason);
        tvMsg.setText(m.freeze.msg);
        // Appending an empty string turns a null reason into the text "null" instead of passing
        // null to setText.
        tvReason.setText(m.freeze.reason + "");

        // Logs out through UserSession before dismissing, so the frozen account's session does not
        // survive the dialog.
        d.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.logout(activity);
                d.dismiss();
            }
        });
        // With outside touches ignored, the OK button is the usual way to close the dialog.
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    /**
     * 从服务器获取用药计划
     */
    private void loadMedications(final Activity activity) {
        // Uses the userId field, so this only works once verifyAccount has assigned it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationManagementListUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0": {
                        MedicationManagementListData m = JsonResponseParser.parse(result, MedicationManagementListData.class);
                        if (m != null) {
                            List<MedicationManagementList> medicationManagementList = m.medicationManagementList;
                            // Alarms are scheduled only for a non-null, non-empty list, so an
                            // empty plan leaves existing alarms untouched.
                            if (medicationManagementList != null && medicationManagementList.size() > 0) {
                                MedicationAlarmHelper.scheduleAll(activity, m.medicationManagementList);
                            }
                        }
                        break;
                    }
                    // Non-zero codes and network errors are ignored, so a failed fetch just leaves
                    // no alarms scheduled.
                    default: {
                        break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests a chat token for userId, stores it in preferences and connects RongMessageManager
     * with it.
     */
    private void fetchRongToken(String rongId) {
        LogUtils.e(" ====identity==getToken===" + rongId);
        // The URL takes both the userId field and the rongId argument, so userId has to be set
        // before this call.
        String url = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, rongId);
        LogUtils.e("=========" + url);
        LogUtils.e("rong id 0===" + rongId + "_" + userId);


        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                // This check uses isSuccess, while other calls here use isOk. The token is read
                // through getRongCloud() with no null check.
                if (JsonResponseParser.isSuccess(jsonString)) {
                    GetTokenEntity tokencache = JsonResponseParser.parse(jsonString, GetTokenEntity.class);

                    PrefsUtils.putString2("pref_user_token", tokencache.getRongCloud().getToken());

                    LogUtils.e("rong id 1===" + tokencache.getRongCloud().getUserId());

                    // Connecting after saving the token means the same token is available from
                    // preferences for later reconnects.
                    RongMessageManager.getInstance().connect(tokencache.getRongCloud().getToken());
                } else {
                    MessageToast.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                MessageToast.show("");
            }
        });

    }

    /**
     * Final gate before the session starts. Code "4" shows the freeze dialog; an OK response
     * commits tempuid and starts the profile, push-token and medication loads.
     */
    private void verifyAccount(final Activity activity, final String tempuid) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, tempuid);
        LogUtils.e("" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                String code = JsonResponseParser.getCode(jsonString);

                // A frozen account never reaches the block that stores the user id, so no session
                // data is written.
                if ("4".equals(code)) {
                    FreezeData m = JsonResponseParser.parse(jsonString, FreezeData.class);

                    showFreezeDialog(activity, m);

                } else {

                    // A response that is neither "4" nor OK ends the flow with no feedback and no
                    // listener call.
                    if (JsonResponseParser.isOk(jsonString)) {
                        PrefsUtils.putString2("pref_user_userid", tempuid);
                        // userId must be assigned before the three calls below, because each one
                        // builds its request from this field.
                        userId = tempuid;

                        fetchUserInfo(activity, tempuid);

                        // The counter is reset here so that each successful login gets a fresh set
                        // of sync retries.
                        pushTokenRetries = 0;
                        syncPushToken(activity);

                        // The medication fetch runs alongside the profile fetch, so alarms can be
                        // scheduled before or after onLoginSuccess fires.
                        loadMedications(activity);

                    }

                }

            }

            // Network errors at this step are only printed, and the login stops without notifying
            // the listener.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Callback for the end of the login flow. onLoginSuccess comes from fetchUserInfo or quitAuth,
     * and onLoginCancel from the back button or token result 200020.
     */
    public interface LoginListener {
        public void onLoginSuccess();

        public void onLoginCancel();
    }
}
