/*
 * Lets a user identified by a temporary id from the launching intent attach a phone number and
 * password to that account. The user first requests a verification code for the number, then sends
 * the number, the code and the transformed password to bind. If the bind succeeds, the account's
 * freeze status is checked. A normal account has its id saved and its profile loaded into
 * preferences, then messaging is connected with a fetched token and the main screen opens; a
 * frozen account instead gets a blocking dialog whose button logs out. The code and bind callbacks
 * dismiss the shared loading dialog, then branch on the response code string.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

public class BindPhoneActivity extends BaseActivity {

    /**
     * The three inputs share textWatcher, so an edit in any of them re-decides whether save is
     * enabled.
     */
    private ClearEditText phoneField;
    private ClearEditText codeField;
    private ClearEditText passwordField;

    private Button saveButton;
    private TimeButton getCodeButton;

    /**
     * The click handlers overwrite these from the fields on every press, so they hold the last
     * submitted input, not the live text.
     */
    private String phone;
    private String code;
    private String password;

    /**
     * Read from the "tempUid" extra and used as the user id for both the bind request and the
     * freeze check; it is null if the extra is absent.
     */
    private String tempUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        showBackButton();
        showTitle("");

        // readIntentExtras also calls initView, so the views are looked up only after the layout
        // is set and tempUserId is read.
        readIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume so tracking covers only the time this screen is
        // in front.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    private void initView() {
        phoneField = (ClearEditText) findViewById(R.id.et_login_name);
        // Attaching the watcher to every field means the save button state tracks all three inputs
        // together.
        phoneField.addTextChangedListener(textWatcher);

        codeField = (ClearEditText) findViewById(R.id.et_login_code);
        codeField.addTextChangedListener(textWatcher);

        passwordField = (ClearEditText) findViewById(R.id.et_login_password);
        passwordField.addTextChangedListener(textWatcher);

        getCodeButton = (TimeButton) findViewById(R.id.btn_getcode);
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone is re-read on each press, so edits made since the last request count.
                phone = phoneField.getText().toString();
                // Emptiness is checked before format, so a blank field gets its own message
                // instead of the wrong-format one.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (!StringUtils.isMobileNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }

                // The signed URL is built from the code endpoint with a fixed "2" argument
                // followed by the phone.
                String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "2", phone);
                LogUtils.e("url" + url);
                // Both the success and error callbacks below dismiss this loading dialog, so it
                // never stays up after a reply.
                ProgressDialogUtils.showLoading(activity, false);
                HttpClient2.get2(url, new HttpCallback() {

                    @Override
                    public void onSuccess(String jsonResult) {
                        ProgressDialogUtils.dismissLoading();
                        //0 验证码已发送  8 手机号已被注册  13 非法手机号
                        LogUtils.e("===" + JsonResponseParser.getCode(jsonResult));
                        // Only code "0" starts the countdown on the TimeButton, so a refused
                        // request leaves the button free to press again; an unlisted code only
                        // closes the dialog.
                        switch (JsonResponseParser.getCode(jsonResult)) {
                        case "0":
                            getCodeButton.startCountdown();
                            ToastUtils.show("验证码已发送，请注意查收");
                            break;
                        case "1":
                            ToastUtils.show("");
                            break;
                        case "6":
                            ToastUtils.show("");
                            break;
                        case "8":
                            ToastUtils.show("手机号已被注册");
                            break;
                        case "13":
                            ToastUtils.show("请输入正确的手机号");
                            break;
                        default:
                            break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A network failure leaves the countdown unstarted, so the user can retry
                        // at once.
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });
            }
        });

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All three values are captured at press time, which is what the bind URL below
                // uses.
                phone = phoneField.getText().toString();
                code = codeField.getText().toString();
                password = passwordField.getText().toString();

                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }

                if (!StringUtils.isMobileNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }

                // The password must be 6 to 16 characters inclusive; a 5-character one stops here
                // and a 17-character one at the next check. The watcher enables save at 6
                // characters with no upper bound, so the upper limit is enforced only here.
                if (password.length() < 6) {
                    ToastUtils.show("");
                    return;
                }

                if (password.length() > 16) {
                    ToastUtils.show("");
                    return;
                }

                //验证码
                if (!StringUtils.isEmpty(code)) {
                    ProgressDialogUtils.showLoading(activity, "");

                    // Arguments go in this order: temporary id, code, the password passed through
                    // StringUtils.md5, then phone; the raw password is not put in the URL.
                    String bindurl = ApiUrls.buildSignedUrl(ApiUrls.bindingPhoneUrl, tempUserId, code, StringUtils.md5(password), phone);
                    HttpClient2.get2(bindurl, new HttpCallback() {

                        @Override
                        public void onSuccess(String jsonResult) {
                            //0 绑定成功  6 数据库操作失败  14 验证码已过期  18 验证码已失效
                            LogUtils.e("===" + JsonResponseParser.getCode(jsonResult));
                            ProgressDialogUtils.dismissLoading();
                            // Only "0" moves on to the freeze check with the same temporary id;
                            // every other code just shows a message so the user can correct the
                            // input and press save again.
                            switch (JsonResponseParser.getCode(jsonResult)) {
                            case "0":
                                checkAccountStatus(tempUserId);
                                break;
                            case "1":
                                ToastUtils.show("");
                                break;
                            case "6":
                                ToastUtils.show("数据库操作失败");
                                break;
                            case "14":
                                ToastUtils.show("验证码已过期");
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
                        public void onError(Exception e) {
                            ProgressDialogUtils.dismissLoading();
                            ToastUtils.show("");
                        }
                    });
                } else {
                    ToastUtils.show("");
                    return;
                }

            }
        });
    }

    /**
    * 融云获取token
    */
    private void fetchRongToken(String phone) {
        // The URL combines the activity's userId field, set by loadUserInfo before this runs, with
        // the phone argument.
        LogUtils.e(" ====identity==getToken===" + phone);
        String url = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, phone);
        LogUtils.e("=========" + url);
        LogUtils.e("rong id 0===" + phone + "_" + userId);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                // Nothing is stored unless the response reports success; failures only show a
                // message.
                if (JsonResponseParser.isSuccess(jsonResult)) {
                    GetTokenEntity taskData = JsonResponseParser.parse(jsonResult, GetTokenEntity.class);
                    // The token is saved under pref_user_token, then the same token is used at
                    // once to connect.
                    PrefsUtils.putString2("pref_user_token", taskData.getRongCloud().getToken());
                    LogUtils.e("rong id 1===" + taskData.getRongCloud().getUserId());
                    //融云连接
                    RongMessageManager.getInstance().connect(taskData.getRongCloud().getToken());

                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
            }
        });
    }

    /**
    * 加载信息
    */
    private void loadUserInfo() {
        // userId is refreshed here because the red-circle fetch, the profile URL and
        // fetchRongToken all read it.
        userId = getUserId2();
        // All three callbacks are empty, so the outcome of this request has no effect on the flow
        // of this screen.
        RedCircleManager.getInstance().fetchRedCircle(userId, "", new RedCircleManager.RedCircleCallback() {

            @Override
            public void onSuccess(String code) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure() {
            }
        });

        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                LogUtils.e("tab result =========" + jsonResult);
                // The profile is written only when the reply is OK and parses to a non-null
                // object; otherwise the saving is skipped.
                if (JsonResponseParser.isOk(jsonResult)) {
                    UserInfoData taskData = JsonResponseParser.parse(jsonResult, UserInfoData.class);
                    if (taskData != null) {
                        LogUtils.e(" ====identity=====" + taskData.userInfo.identity);
                        String userName = "";
                        if (taskData.userInfo.openChat.equals("0")) {
                            userName = "";
                            fetchRongToken(userName);
                            // The messaging user id is stored as the string form of userId.
                            PrefsUtils.putString2("pref_user_rong_userid", BindPhoneActivity.this.userId + "");
                        } else {
                            userName = "";
                            fetchRongToken(userName);
                            PrefsUtils.putString2("pref_user_rong_userid", BindPhoneActivity.this.userId + "");
                        }

                        // Each profile field is copied to its own preference key, overwriting any
                        // value left from a previous account.
                        PrefsUtils.putString2("pref_user_city", taskData.userInfo.city);
                        PrefsUtils.putString2("pref_user_province", taskData.userInfo.province);
                        PrefsUtils.putString2("pref_user_avatar_url", taskData.userInfo.avatar);
                        PrefsUtils.putString2("pref_usertype", taskData.userInfo.identity);
                        PrefsUtils.putString2("pref_user_real_name", taskData.userInfo.realname);
                        PrefsUtils.putString2("pref_user_nickname", taskData.userInfo.nickname);
                        PrefsUtils.putString2("pref_user_gender", taskData.userInfo.gender);
                        PrefsUtils.putString2("pref_user_birthday", taskData.userInfo.birthday);
                        PrefsUtils.putString2("pref_user_constellation", taskData.userInfo.constellation);
                        PrefsUtils.putString2("pref_user_height", taskData.userInfo.height);
                        PrefsUtils.putString2("pref_user_weight", taskData.userInfo.weight);
                        PrefsUtils.putString2("pref_user_summary", taskData.userInfo.summary);
                        PrefsUtils.putString2("pref_user_goodat", taskData.userInfo.goodAt);
                        PrefsUtils.putString2("pref_user_qrcode", taskData.userInfo.QRcode);
                        PrefsUtils.putString2("pref_user_username", taskData.userInfo.userName);
                        PrefsUtils.putString2("pref_user_phone", taskData.userInfo.cellPhone);
                        PrefsUtils.putString2("pref_isBusiness", taskData.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", taskData.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", taskData.userInfo.source);
                        // Push tags and the message database are switched to this userId only
                        // after the profile is saved.
                        PushRegistrar.registerWithTags(context, userId);
                        MessageDb.getInstance().reassignUid(userId);

                    }
                }
                // Dismissal and navigation run whether or not the profile was parsed, so an
                // unparseable reply still leads to the main screen.
                ProgressDialogUtils.dismissLoading();

                Intent it = new Intent();
                it.setClass(context, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
                // forward and the activities above it are closed.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }

            @Override
            public void onError(Exception e) {
                // On a network error the user stays on this screen with only a message.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("获取用户信息失败");
            }
        });

    }

    private void readIntentExtras() {

        // Null when the launching intent has no "tempUid" extra.
        tempUserId = getIntent().getStringExtra("tempUid");
        getIntent().getStringExtra("originName");
        getIntent().getStringExtra("originAvatar");
        getIntent().getStringExtra("originGender");
        getIntent().getStringExtra("originBirthday");

        // initView is called here, after the extras are read, rather than directly from onCreate.
        initView();
    }

    //帐号状态查询  0:帐号状态正常  4:帐号被冻结
    private void checkAccountStatus(String uid) {
        LogUtils.e("uid=" + uid);
        String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, uid);
        LogUtils.e("" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                // Code "0" saves the id and loads the profile; "4" parses the freeze details and
                // shows the dialog; any other code, or a network error, does nothing visible.
                String result = JsonResponseParser.getCode(jsonResult);
                switch (result) {
                case "0":
                    //保存用户id
                    PrefsUtils.putString2("pref_user_userid", uid);
                    loadUserInfo();
                    break;
                case "4":
                    FreezeData data = JsonResponseParser.parse(jsonResult, FreezeData.class);
                    showFreezeDialog(data);
                    break;

                default:
                    break;
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showFreezeDialog(FreezeData freeze) {

        // The dialog is sized from the screen metrics, not from the layout, so it scales with the
        // device.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_account_freeze);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast truncates: a 1080 by 1920 screen gives 626 by 729 pixels (626.4 and 729.6
        // rounded down).
        p.width = (int) (metrics.widthPixels * 0.58); // 宽度为屏幕宽度的58%
        p.height = (int) (metrics.heightPixels * 0.38); // 高度为屏幕高度的38%
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tv_reason = (TextView) dialog.findViewById(R.id.tv_reason);
        tv_msg.setText(freeze.freeze.msg);
        // Concatenating with an empty string turns the reason into text whatever its type.
        tv_reason.setText(freeze.freeze.reason + "");
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout runs before dismissal, so closing the dialog with this button always ends
                // the session.
                UserSession.logout(activity);
                dialog.dismiss();
            }
        });
        // Touches outside the dialog do not close it, leaving the button as the way out apart from
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * As a field initializer this exists before onCreate, so initView can attach it to the three
     * inputs.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Save is enabled when the phone has at least 11 characters, the code is non-empty and
            // the password has at least 6; for example a 10-character phone keeps it disabled.
            // Because an empty code disables save, the empty-code branch in the click handler is
            // normally not reached.
            if (phoneField.getText().toString().length() >= 11 && !StringUtils.isEmpty(codeField.getText().toString())
                    && passwordField.getText().toString().length() >= 6) {
                saveButton.setEnabled(true);
                // The background is swapped together with the enabled state so the button looks
                // tappable exactly when it is.
                saveButton.setBackgroundResource(R.drawable.btn_green_corner);
            } else {
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }
    };
}
