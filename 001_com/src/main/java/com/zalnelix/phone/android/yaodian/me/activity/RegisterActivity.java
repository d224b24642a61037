/*
 * Runs sign-up by phone number: the user enters a phone, an SMS code and a password, asks the
 * server for the code, and then submits the registration. A successful registration leads to a
 * freeze check for the new user id. If the account is not frozen, the id is saved, the profile is
 * loaded into preferences, a chat token is fetched, and MainActivity opens. A frozen account gets
 * a dialog whose only button logs out. The steps are chained through HTTP callbacks, so each one
 * starts only after the previous reply.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText passwordEdit;
    private Button       saveButton;
    private TimeButton   getCodeButton;

    /**
     * These hold the values read at the last click; the get-code click updates only phone, the
     * save click updates all three.
     */
    private String phone;
    private String code;
    private String password;

    /**
     * One watcher is shared by all three inputs, so an edit in any field rechecks the whole form.
     */
    private TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged (Editable s) {
            // Only lengths are checked here: phone at least 11 characters, a non-empty code, and a
            // password of at least 6. For example, phone "1381234567" (10 digits), code "1234" and
            // password "abcdef" keep the button disabled. The save click repeats the real checks,
            // including the 16-character upper limit.
            if (phoneEdit.getText().toString().length() >= 11 && !StringUtils.isEmpty(codeEdit.getText().toString()) && passwordEdit.getText().toString().length() >= 6) {
                saveButton.setEnabled(true);
                saveButton.setBackgroundResource(R.drawable.btn_green_corner);
            } else {
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }

    };

    private void initView() {
        phoneEdit = (ClearEditText) this.findViewById(R.id.et_login_name);
        // The watcher is attached before any text is typed, so the button state follows every
        // change from the start.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit = (ClearEditText) this.findViewById(R.id.et_login_code);
        codeEdit.addTextChangedListener(textWatcher);
        passwordEdit = (ClearEditText) this.findViewById(R.id.et_login_password);
        passwordEdit.addTextChangedListener(textWatcher);
        getCodeButton = (TimeButton) this.findViewById(R.id.btn_getcode);
        getCodeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick (View v) {
                phone = phoneEdit.getText().toString();
                // The empty check uses the trimmed text, while the format check receives the text
                // exactly as typed.
                if (StringUtils.isEmpty(phone.trim()) || !StringUtils.isMobileNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "0", phone);
                LogUtils.e("===" + url);
                // The loading dialog opens before the request, and both callbacks dismiss it
                // first.
                ProgressDialogUtils.showLoading(activity, false);
                HttpClient2.get2(url, new HttpCallback(){

                    @Override
                    public void onSuccess (String result) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("===" + JsonResponseParser.getCode(result));
                        String code = JsonResponseParser.getCode(result);
                        // Only code "0" starts the countdown, so after any other reply the button
                        // can be tapped again at once. Codes not listed fall to default and show
                        // nothing.
                        switch (code) {
                        case "13":
                            ToastUtils.show("手机号不合法");
                            break;

                        case "8":
                            ToastUtils.show("手机号已被注册");
                            break;

                        case "1":
                            ToastUtils.show("");
                            break;

                        case "6":
                            ToastUtils.show("");
                            break;

                        case "0":
                            getCodeButton.startCountdown();
                            ToastUtils.show("验证码已发送，请注意查收");
                            break;

                        default:
                            break;
                        }
                    }

                    @Override
                    public void onError (Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });

            }

        });
        saveButton = (Button) this.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick (View v) {
                // All inputs are read again here, because the watcher that enabled the button
                // checks only lengths, not the phone format.
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                password = passwordEdit.getText().toString();
                // The checks run in order, and the first one that fails shows its toast and stops.
                // The password must be 6 to 16 characters inclusive. A 17-character password
                // passes every earlier check and stops at the upper bound.
                if (StringUtils.isEmpty(phone.trim())) {
                    ToastUtils.show("请输入手机号");
                    return;
                } else if (!StringUtils.isMobileNumber(phone)) {

                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show("");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show("");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.show("");
                    return;
                }
                if (password.length() > 16) {
                    ToastUtils.show("");
                    return;
                }
                ProgressDialogUtils.showLoading(activity, "");
                // The password is sent as its MD5 hash, never as typed. Channel and app key come
                // from the manifest meta-data, followed by the device model and the application's
                // device token.
                String url = ApiUrls.buildSignedUrl(ApiUrls.userCenterRegUrl, phone, code, StringUtils.md5(password), AppUtils.getMetaData(RegisterActivity.this, "lk_bi_channel"), "1", AppUtils.getMetaData(RegisterActivity.this, "lk_bi_appkey"), Build.MODEL, YDApplication.deviceToken);
                HttpClient2.get2(url, new HttpCallback(){

                    @Override
                    public void onSuccess (String result) {
                        LogUtils.e("===" + JsonResponseParser.getCode(result));
                        ProgressDialogUtils.dismissLoading();
                        // The loading dialog is already dismissed at this point. If the flow goes
                        // on, loadUserInfo dismisses it again, which stays harmless here.
                        String resultCode = JsonResponseParser.getCode(result);
                        switch (resultCode) {
                        case "0":
                            // Registration succeeded. If parsing returns null, nothing more
                            // happens, and the user stays on this screen with no navigation.
                            UserInfoData uInfo = JsonResponseParser.parse(result, UserInfoData.class);
                            if (uInfo != null) {
                                ToastUtils.show("");
                                String uId = uInfo.userInfo.uuid;
                                // The uuid is not stored yet; checkAccountFrozen stores it only
                                // when the account turns out not to be frozen.
                                checkAccountFrozen(uId);
                            }
                            break;
                        case "8":
                            ToastUtils.show("该手机号已被注册");
                            break;
                        case "1":
                            ToastUtils.show("");
                            break;
                        case "6":
                            ToastUtils.show("");
                            break;
                        case "14":
                            ToastUtils.show("验证码已过期，请重试");
                            break;
                        case "15":
                            ToastUtils.show("");
                            break;
                        case "18":
                            ToastUtils.show("验证码已失效");
                            break;
                        default:
                            break;
                        }
                    }

                    @Override
                    public void onError (Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });

            }

        });
        focusAndShowKeyboard(phoneEdit);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        showTitle("");
        showBackButton();
        // initView needs the layout set on the line above, because every findViewById inside it
        // looks in activity_register.
        initView();
    }

    @Override
    protected void onPause () {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "");
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Starts the page tracking that endPageTracking closes in onPause, so each visible period
        // is counted once.
        AnalyticsTracker.startPageTracking(this, "");
    }

    /**
     * Reads the userId field, so it must run after loadUserInfo has set it. On success the token
     * is saved under pref_user_token before it is handed to RongMessageManager to connect. A
     * failed result or a network error only shows a toast, and registration still goes on to the
     * main screen.
     */
    private void fetchRongToken(String identity) {
        LogUtils.e(" ====identity==getToken===" + identity);
        String url = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, identity);
        LogUtils.e("=========" + url);
        LogUtils.e("rong id 0===" + identity + "_" + userId);
        HttpClient2.get2(url, new HttpCallback(){

            @Override
            public void onSuccess (String result) {

                if (JsonResponseParser.isSuccess(result)) {
                    GetTokenEntity gEntity = JsonResponseParser.parse(result, GetTokenEntity.class);
                    PrefsUtils.putString2("pref_user_token", gEntity.getRongCloud().getToken());
                    LogUtils.e("rong id 1===" + gEntity.getRongCloud().getUserId());
                    RongMessageManager.getInstance().connect(gEntity.getRongCloud().getToken());
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError (Exception e) {
                ToastUtils.show("");
            }
        });
    }

    private void loadUserInfo() {
        // Runs only after checkAccountFrozen has written the uid under pref_user_userid. From here
        // on, userId is the value that the chat token, push and message calls use.
        userId = getUserId2();
        // The red-circle request is started without waiting, and all three of its callbacks ignore
        // the result.
        RedCircleManager.getInstance().fetchRedCircle(userId, "", new RedCircleManager.RedCircleCallback(){

            @Override
            public void onSuccess (String result) {
            }

            @Override
            public void onFailure () {
            }

            @Override
            public void onError (String result) {
            }
        });
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback(){

            @Override
            public void onSuccess (String result) {
                LogUtils.e("tab result =========" + result);
                // Profile data is saved only when the reply is OK and parses into an object. The
                // loading dialog is dismissed and MainActivity opens in every onSuccess case, even
                // when that check or the parse fails. Only onError keeps the user on this screen.
                if (JsonResponseParser.isOk(result)) {
                    UserInfoData data = JsonResponseParser.parse(result, UserInfoData.class);
                    if (data != null) {
                        LogUtils.e(" ====identity=====" + data.userInfo.identity);

                        String rongUserId;
                        if (data.userInfo.openChat.equals("0")) {
                            fetchRongToken("");
                            rongUserId = "" + userId;
                        } else {
                            fetchRongToken("");
                            rongUserId = "" + userId;
                        }
                        // Each profile value is written under a fixed key and replaces whatever an
                        // earlier session left under that key.
                        PrefsUtils.putString2("pref_user_rong_userid", rongUserId);
                        PrefsUtils.putString2("pref_user_city", data.userInfo.city);
                        PrefsUtils.putString2("pref_user_province", data.userInfo.province);
                        PrefsUtils.putString2("pref_user_avatar_url", data.userInfo.avatar);
                        PrefsUtils.putString2("pref_usertype", data.userInfo.identity);
                        PrefsUtils.putString2("pref_user_real_name", data.userInfo.realname);
                        PrefsUtils.putString2("pref_user_nickname", data.userInfo.nickname);
                        PrefsUtils.putString2("pref_user_gender", data.userInfo.gender);
                        PrefsUtils.putString2("pref_user_birthday", data.userInfo.birthday);
                        PrefsUtils.putString2("pref_user_constellation", data.userInfo.constellation);
                        PrefsUtils.putString2("pref_user_height", data.userInfo.height);
                        PrefsUtils.putString2("pref_user_weight", data.userInfo.weight);
                        PrefsUtils.putString2("pref_user_summary", data.userInfo.summary);
                        PrefsUtils.putString2("pref_user_goodat", data.userInfo.goodAt);
                        PrefsUtils.putString2("pref_user_qrcode", data.userInfo.QRcode);
                        PrefsUtils.putString2("pref_user_username", data.userInfo.userName);
                        PrefsUtils.putString2("pref_user_phone", data.userInfo.cellPhone);
                        PrefsUtils.putString2("pref_isBusiness", data.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", data.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", data.userInfo.source);

                        // Both of these use the new userId, so they run only after the profile
                        // fields are saved.
                        PushRegistrar.registerWithTags(context, userId);

                        MessageDb.getInstance().reassignUid(userId);
                    }
                }
                ProgressDialogUtils.dismissLoading();
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has every
                // activity above it finished, this screen included. If none exists, a new one
                // starts on top, and this screen stays below it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);

            }

            @Override
            public void onError (Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("获取用户信息失败");
            }
        });

    }

    /**
     * Uses the reply code to decide how the flow continues. Code "0" saves the uid and goes on to
     * loadUserInfo, and "4" shows the freeze dialog built from the parsed reply. Any other code,
     * and any network error, ends the flow silently, leaving the user on the form with the loading
     * dialog already gone.
     */
    private void checkAccountFrozen(final String uid) {
        LogUtils.e("uid=" + uid);
        String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, uid);
        LogUtils.e("" + url);
        HttpClient2.get2(url, new HttpCallback(){

            @Override
            public void onSuccess (String result) {
                switch (JsonResponseParser.getCode(result)) {
                case "0":
                    // The uid is saved before loadUserInfo, because loadUserInfo reads the user id
                    // back through getUserId2.
                    PrefsUtils.putString2("pref_user_userid", uid);
                    loadUserInfo();
                    break;
                case "4":
                    FreezeData data = JsonResponseParser.parse(result, FreezeData.class);
                    showFreezeDialog(data);
                    break;

                default:
                    break;
                }

            }

            @Override
            public void onError (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Puts the cursor after any existing text and asks for the keyboard 100 ms later. Called once
     * from initView for the phone field; a null field does nothing.
     */
    public void focusAndShowKeyboard(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            showKeyboard(editText, true, 100);

        }
    }

    /**
     * With isDelay, a new java.util.Timer runs a single task after delayMillis on the timer's own
     * thread, and a null input manager is skipped. Without it, the keyboard is requested straight
     * away on the calling thread.
     */
    private void showKeyboard(final EditText editText, boolean isDelay, int delayMillis) {
        if (isDelay) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask(){

                @Override
                public void run () {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                }
            }, delayMillis);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * The dialog is sized from the display metrics and truncated by the int cast. On a 1080×1920
     * display it comes to 626 wide (1080 × 0.58 = 626.4) and 729 high (1920 × 0.38 = 729.6).
     */
    private void showFreezeDialog(FreezeData data) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_account_freeze);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        params.width = (int) (displayMetrics.widthPixels * 0.58);
        params.height = (int) (displayMetrics.heightPixels * 0.38);
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView reason = (TextView) dialog.findViewById(R.id.tv_reason);
        // Both labels read data.freeze, so the "4" reply must carry a freeze object for the dialog
        // to show.
        msg.setText(data.freeze.msg);
        reason.setText("" + data.freeze.reason);
        Button yes = (Button) dialog.findViewById(R.id.btn_ok);
        yes.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick (View v) {
                // Logout runs before dismiss, so pressing OK always ends the session along with
                // closing the dialog.
                UserSession.logout(activity);
                dialog.dismiss();

            }
        });
        // Touches outside the dialog do not close it, so the OK button is the only in-dialog way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
