/*
 * Screen for adding a store clerk. The "add_type" extra picks one of two modes. With "0" it
 * collects name, gender, avatar, phone, verification code and a password, and calls the
 * new-employee endpoint. Any other value collects only phone and code, and calls the add-employee
 * endpoint. onCreate first sets up views and mode in initViews, then readIntentExtras stores the
 * store id and installs the get-code handler. The avatar comes through PhotoPicker and is uploaded
 * in onActivityResult, and the returned URL waits in avatarUrl for the submit. When the add
 * request returns "0", the activity sets RESULT_OK and finishes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;

public class AddSalesClerkActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private View baseInfoLayout;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private View photoLayout;
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText pswEdit;
    private TimeButton getCodeButton;
    private Button saveButton;
    private ImageView dialImage;
    private String phoneNumber;
    /**
     * Created with this activity at field initialization. The same instance both starts picking
     * and interprets the result in onActivityResult, so it must not be replaced between the two.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    private String storeId;
    /**
     * Holds "1" when the man radio is checked and "0" otherwise. It is set once in initViews and
     * refreshed whenever the man radio's checked state changes. It is sent only in the "0" mode
     * submit.
     */
    private String gender;
    private View pswLayout;
    private View divider;
    /**
     * Raw "add_type" extra. "0" selects the full mode. It also decides the mode flag sent with the
     * code request.
     */
    private String addType;
    private TextView noticeText;

    /**
     * True only when addType is "0". It gates the extra validation in onClick and picks which
     * endpoint submitAddClerk builds.
     */
    private boolean passwordRequired = false;
    /**
     * Stays null until an upload returns code "0" with a parsable body. In the "0" mode, save is
     * refused while it is empty.
     */
    private String avatarUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_add_sales_clerk);
        context = this;
        initViews();
        // Must run after initViews, because it attaches the click handler to getCodeButton, which
        // initViews looks up.
        readIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        showBackButton();
        showTitle("新增店员");
        baseInfoLayout = findViewById(R.id.sales_clerk_base_info_layout);
        manRadio = (RadioButton) findViewById(R.id.radio_btn_man);
        manRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                gender = manRadio.isChecked() ? "1" : "0";
            }
        });
        // Sets the starting value, because the listener only fires on later changes.
        gender = manRadio.isChecked() ? "1" : "0";

        womanRadio = (RadioButton) findViewById(R.id.radio_btn_woman);
        photoLayout = findViewById(R.id.me_add_sales_clerk_photo_layout);
        photoLayout.setOnClickListener(this);
        nameEdit = (ClearEditText) findViewById(R.id.edit_sales_clerk_name);
        phoneEdit = (ClearEditText) findViewById(R.id.edit_sales_clerk_phone);
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeEdit = (ClearEditText) findViewById(R.id.edit_sales_clerk_verification_code);
        pswEdit = (ClearEditText) findViewById(R.id.edit_sales_clerk_psw);
        pswLayout = findViewById(R.id.me_add_sales_clerk_psw_layout);
        // Hidden by default, and shown again below only for mode "0".
        pswLayout.setVisibility(View.GONE);
        divider = findViewById(R.id.add_sales_clerk_divider);
        getCodeButton = (TimeButton) findViewById(R.id.me_add_sales_clerk_btn_get_code);
        saveButton = (Button) findViewById(R.id.me_add_sales_clerk_btn_save);
        saveButton.setOnClickListener(this);
        dialImage = (ImageView) findViewById(R.id.me_add_sales_clerk_img_dial);
        dialImage.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.notice_tv);

        // The launching intent must carry "add_type", because equals is called on the value
        // directly.
        addType = getIntent().getStringExtra("add_type");
        if (addType.equals("0")) {
            baseInfoLayout.setVisibility(View.VISIBLE);
            pswLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            passwordRequired = true;
        } else if (addType.equals("1")) {
            baseInfoLayout.setVisibility(View.GONE);
            pswLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            noticeText.setText("账号信息(请输入店员已注册的掌药账号)");
            passwordRequired = false;
        } else {
            baseInfoLayout.setVisibility(View.GONE);
            pswLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            passwordRequired = false;
        }
    }

    /**
     * Enables the get-code button only when the phone text is exactly 11 characters. For example,
     * 10 digits leave it grey and disabled, the 11th turns it green and enabled, and a 12th
     * disables it again. The same watcher is also handed to the TimeButton.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit.getText().toString().length() == 11) {
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(Color.parseColor("#a7d445"));
                getCodeButton.setBackgroundResource(R.drawable.bg_time_button_normal);

            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setTextColor(Color.parseColor("#cccccc"));
                getCodeButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }
    };

    /**
     * Sends nothing by itself. It binds the button to the phone field and installs the handler,
     * and each tap then makes one code request.
     */
    private void sendVerificationCode() {
        getCodeButton.bindInput(phoneEdit, phoneWatcher);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = (phoneEdit.getText().toString());
                String url = "";
                // The third signed-URL argument is "0" in the full mode and "1" otherwise, so the
                // server gets the mode along with the typed phone number.
                if (addType.equals("0")) {
                    url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUrl, phoneNumber, "0", "");
                } else {
                    url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUrl, phoneNumber, "1", "");
                }
                LogUtils.e("===" + url);

                // The loading dialog shown here is dismissed in both callbacks, so every path
                // closes it.
                ProgressDialogUtils.showLoading(activity, false);
                HttpClient2.get2(url, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("===" + JsonResponseParser.getCode(result));
                        // Each known response code maps to a toast. Unlisted codes are ignored
                        // silently.
                        switch (JsonResponseParser.getCode(result)) {
                            case "13":
                                ToastUtils.show("请输入正确的手机号");
                                break;
                            case "18":
                                ToastUtils.show("验证码已失效");
                                break;
                            case "17":
                                ToastUtils.show("手机号已绑定");
                                break;
                            case "14":
                                ToastUtils.show("验证码已过期");
                                break;
                            case "15":
                                ToastUtils.show("验证码错误");
                                break;
                            case "12":
                                ToastUtils.show("该手机号已注册!");
                                break;
                            case "6":
                                ToastUtils.show("数据库操作失败");
                                break;
                            case "1":
                                ToastUtils.show("参数错误");
                                break;
                            case "0":
                                // The countdown starts only once the server answers "0", so a
                                // rejected or failed request leaves the button ready for another
                                // try.
                                getCodeButton.startCountdown();
                                ToastUtils.show("验证码已发送，请注意查收");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("请求失败请重试");
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_add_sales_clerk_img_dial:
                phoneNumber = (phoneEdit.getText().toString());
                // The dial action uses the raw typed text, and refuses any text that
                // StringUtils.isValidString does not accept.
                if (!StringUtils.isValidString(phoneNumber, true)) {
                    ToastUtils.show("请输入成员手机号");
                    return;
                }
                ActivityLauncher.dialPhone(context, phoneNumber);
                break;
            case R.id.me_add_sales_clerk_btn_save:
                // In the "0" mode the checks run in order: name, then avatar, then phone, then a
                // password that must be present and at least 6 characters long. For example,
                // "12345" fails with the length toast. The first failing check shows its toast and
                // returns. In the other mode the phone is not checked here, only the code below.
                if (passwordRequired) {
                    if (!StringUtils.isValidString(nameEdit.getText().toString(), true)) {
                        ToastUtils.show("请输入店员姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(avatarUrl)) {
                        ToastUtils.show("请上传店员头像");
                        return;
                    }
                    if (!StringUtils.isValidString(phoneEdit.getText().toString(), true)) {
                        ToastUtils.show("请输入成员手机号");
                        return;
                    }
                    if (passwordRequired) {
                        if (!StringUtils.isValidString(pswEdit.getText().toString(), true)) {
                            ToastUtils.show("请输入登录密码");
                            return;
                        } else if (pswEdit.getText().toString().length() < 6) {
                            ToastUtils.show("密码至少6位");
                            return;
                        }
                    }
                }
                // The code field is checked in both modes and last, so submission happens only
                // after every earlier check passed.
                if (!StringUtils.isValidString(codeEdit.getText().toString(), true)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                submitAddClerk();
                break;
            case R.id.me_add_sales_clerk_photo_layout:
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * In the "0" mode the URL carries phone, code, storeId, the MD5 of the password, name, gender
     * and avatarUrl, in that order. This means the password is sent only as a hash. The other mode
     * sends just phone, code and storeId.
     */
    private void submitAddClerk() {
        String url = "";
        if (passwordRequired) {
            url = ApiUrls.buildSignedUrl(ApiUrls.addNewEmployeeUrl, phoneEdit.getText().toString(),
                    codeEdit.getText().toString(),
                    storeId,
                    StringUtils.md5(pswEdit.getText().toString()),
                    nameEdit.getText().toString(), gender,
                    avatarUrl);
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.addEmployeeUrl, phoneEdit.getText().toString(),
                    codeEdit.getText().toString(), storeId);
        }
        LogUtils.e("添加店员url:" + url);

        ProgressDialogUtils.showLoading(activity, false);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("===" + JsonResponseParser.getCode(result));
                // Uses the same code-to-toast mapping as the code request, except that "12" is not
                // listed. On "0" it returns RESULT_OK and finishes, so the caller can react to the
                // new clerk.
                switch (JsonResponseParser.getCode(result)) {
                    case "13":
                        ToastUtils.show("请输入正确的手机号");

                        break;
                    case "18":
                        ToastUtils.show("验证码已失效");
                        break;
                    case "17":
                        ToastUtils.show("手机号已绑定");
                        break;
                    case "14":
                        ToastUtils.show("验证码已过期");
                        break;
                    case "15":
                        ToastUtils.show("验证码错误");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "0":
                        ToastUtils.show("添加成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("请求失败请重试");
            }
        });
    }

    private void showPhotoPicker() {
        photoPicker.pickPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return before PhotoPicker sees them, so avatarUrl and the
        // shown photo stay unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // As soon as a file is picked it is uploaded, with "type" set to
        // DownloadManager2.avatarDir. The loading dialog is closed in both callbacks.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                ProgressDialogUtils.showLoading(activity, "提交中...");
                RequestParams params = new RequestParams();
                params.put("type", DownloadManager2.avatarDir);
                String url = ApiUrls.getUploadImageBaseUrl();
                HttpClient2.upload(url, file, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("result: " + result);
                        switch (JsonResponseParser.getCode(result)) {
                            case "0":
                                BusinessPic bean = JsonResponseParser.parse(result,
                                        BusinessPic.class);
                                // If parsing yields null, avatarUrl and the displayed image keep
                                // their previous values, while the success toast below still
                                // appears.
                                if (bean != null) {
                                    avatarUrl = bean.imgUrl;
                                    // The uploaded image is displayed into photoLayout, which is
                                    // also the tap target that opens the picker.
                                    ImageLoaderUtil.displayImageNoScale(activity, photoLayout,
                                            bean.imgUrl);
                                }
                                ToastUtils.show("更换头像成功");
                                break;
                            case "1":
                                ToastUtils.show("参数错误");
                                break;
                            case "6":
                                ToastUtils.show("数据库操作失败");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.showRes(R.string.network_error);
                    }

                });
            }

        });
        // The superclass is called after PhotoPicker has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void readIntentExtras() {
        // The store id read here is only sent later in submitAddClerk, and is null if the extra is
        // absent.
        storeId = getIntent().getStringExtra("store_id");
        LogUtils.e("mRadioGroup : " + gender);

        // Installs the get-code click handler, so the button works only after this runs in
        // onCreate.
        sendVerificationCode();
    }
}
