/*
 * Runs the role-certification form. The incoming role, and on re-certification the user's earlier
 * record, fill the fields; every edit, photo upload or store choice then calls refreshSubmitState,
 * which greys or enables the submit button. Photos are picked, compressed and uploaded, and
 * imageType, set when a pick starts, decides whether the returned URL becomes the avatar or the
 * certificate. Roles tagged 3 or 6 must also choose a store through a search dialog that is built
 * once and queries the store list as the user types. Submitting posts the form with a signed URL,
 * and on success a four-second countdown runs before the audit-result screen opens.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.NearByStoreAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.me.entity.CertifiedRole;
import com.zalnelix.phone.android.yaodian.me.entity.NearByStore;
import com.zalnelix.phone.android.yaodian.me.entity.NearbyStoreResponse;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// 角色认证界面
public class RoleAuthenticationActivity extends BaseActivity {
    // subViews
    @BindView(R.id.tv_phone_number)
    TextView mPhoneNumberTv;            // 用户手机号号码

    @BindView(R.id.rl_avatar)
    View mAvatarV;                      // 用户头像
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatarIv;
    @BindView(R.id.tv_avatar_description)
    TextView mAvatarDescriptionTv;

    @BindView(R.id.et_name)
    EditText mNameEt;                   // 姓名

    @BindView(R.id.rg_sex)
    RadioGroup mSexRg;                  // 性别
    @BindView(R.id.rb_male)
    RadioButton mMaleRb;
    @BindView(R.id.rb_female)
    RadioButton mFemaleRb;

    @BindView(R.id.rl_birthday)
    View mBirthdayV;                    // 生日选择
    @BindView(R.id.tv_birthday)
    TextView mBirthdayTv;

    @BindView(R.id.rl_address)
    View mAddressV;                     // 住址选择
    @BindView(R.id.tv_address)
    TextView mAddressTv;

    @BindView(R.id.layout_store)
    View layoutStore;                   // 采购单位

    @BindView(R.id.et_workplace)
    TextView mWorkplaceEt;              // 工作单位

    @BindView(R.id.et_referral_code)
    EditText mReferralCodeEt;           // 推荐码

    @BindView(R.id.ll_certificate)
    View mCertificateV;                 // 证书
    @BindView(R.id.tv_certificate_name)
    TextView mCertificateNameTv;
    @BindView(R.id.iv_certificate)
    ImageView mCertificateIv;

    @BindView(R.id.tb_protocol)
    ToggleButton mProtocolTb;           // 同意协议
    @BindView(R.id.tv_disclaimer)
    TextView mDisclaimerTv;

    @BindView(R.id.bt_submit)
    Button mSubmitBt;                   // 提交

    // passed data
    private CertifiedRole.CertifiedRoleList roleInfo;           // 从认证角色列表传入
    private CertificationInfo.UserCertInfo certInfo;            // 重新认证时传入的已有信息

    // local variables
    private PhotoPicker imagePicker = new PhotoPicker(this);
    /**
     * Set on each pick so the later, asynchronous result knows which URL to fill; it is never
     * reset, so it keeps its last value between picks.
     */
    private int imageType = -1;     // 1-头像, 2-证件
    /**
     * Decremented once per countdown tick and shown in the submit button's label.
     */
    private int countdownSeconds = 4;

    // http data
    private String avatarUrl = "";
    /**
     * Uploaded certificate URL; while certShow is "1", refreshSubmitState keeps submit off until
     * this is non-empty.
     */
    private String licenseUrl = "";
    private ArrayList<String> provinceList = new ArrayList<>();
    /**
     * Parallel to provinceList: cityList.get(i) holds the cities of provinceList.get(i), which is
     * how the address picker's listener reads them.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private String province = "";
    private String city = "";

    // form data
    private String name = "";
    /**
     * Posted as "1" for male, "0" for female, or "3" kept from an earlier record until the user
     * checks a button.
     */
    private String sex = "1";
    private String phone = "";
    private String storeName = "";
    /**
     * Filled only when a listed store is confirmed; a typed-in name leaves it empty, and editing
     * the search text away from the picked name clears it.
     */
    private String storeSid = "";
    private String certShow = "0";//是否需要填写证书（1-需要，0-不需要）
    /**
     * Written as year-MM-dd, with month and day zero-padded, by the date picker's accept path.
     */
    private String birthday;
    /**
     * Written only by refreshSubmitState and by a successful submission, which clears it so
     * further taps do nothing until the form is edited again.
     */
    private boolean submitEnabled = false;

    // search store dialog
    private SearchStoreDialog storeSearchDialog;
    /**
     * Store last tapped in the search results; set back to null once the search text no longer
     * equals its name.
     */
    private NearByStore selectedStore;
    /**
     * Backing list of the store adapter; row position i maps to storeList.get(i), so searchStores
     * refills it in place rather than replacing it.
     */
    private List<NearByStore> storeList = new ArrayList<>();
    private NearByStoreAdapter storeAdapter;

    /**
     * Four-second timer with one-second ticks; each tick relabels and recolours the submit button,
     * and onFinish opens the audit-result screen. It is started only after a successful
     * submission.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(4 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            countdownSeconds--;
            // The label shows the count after the decrement, so the first tick shows 3.
            mSubmitBt.setText("系统助手正在核实您的信息（" + countdownSeconds + "）");
            mSubmitBt.setBackgroundResource(R.color.greenishTealTwo);
        }

        @Override
        public void onFinish() {
            // The form activity is not finished here, so it stays beneath the result screen.
            startActivity(new Intent(context, AuditResultsActivity.class));
        }
    };

    /**
     * Hooks every input to its handler. It reads the bound views and roleInfo.tagId, so it must
     * run after ButterKnife.bind and loadIntentData.
     */
    private void initView() {
        // events
        mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Only the two buttons map to codes; any other id, such as the -1 a RadioGroup
                // reports when its check is cleared, leaves sex unchanged.
                switch (id) {
                    case R.id.rb_male:      //男
                        sex = "1";
                        break;
                    case R.id.rb_female:    //女
                        sex = "0";
                        break;
                }
            }
        });
        mAvatarV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.pickPhoto();
                // Setting the type after pickPhoto still works because the chosen photo only comes
                // back later through onActivityResult.
                imageType = 1;
            }
        });
        mBirthdayV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayPicker();
            }
        });
        //所在地区
        mAddressV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so it does not sit over the picker.
                KeyboardUtils.hideKeyboard(activity);
                showAddressPicker();
            }
        });
        //证件照
        mCertificateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.pickPhoto();
                imageType = 2;
            }
        });
        //提交
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while the form is incomplete are ignored; the grey background set by
                // refreshSubmitState is the only feedback.
                if (submitEnabled) {
                    submitAuthentication();
                }
            }
        });
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name is read from the field inside refreshSubmitState, so every edit has to
                // re-run the whole check.
                refreshSubmitState();
            }
        });
        mProtocolTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshSubmitState();
            }
        });
        mDisclaimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(DisclaimerActivity.class);
            }
        });
        // Tags 3 and 6 are the roles that need a store; refreshSubmitState tests the same two
        // tags, so both places must change together.
        if (roleInfo.tagId.equals("3") || roleInfo.tagId.equals("6")) {
            layoutStore.setVisibility(View.VISIBLE);
            layoutStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStoreSearchDialog();
                }
            });
        } else {
            layoutStore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, leaving the avatar and certificate untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Every OK result is handed to the photo picker together with its request code.
        handleImageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_authentication);
        // Binding must come before loadIntentData and initView, which both write to the bound
        // views.
        ButterKnife.bind(this);
        showBackButton();
        loadIntentData();
        initView();
    }

    /**
     * Left-pads with one zero below 10, so 3 gives "03" while 12 gives "12"; used for month and
     * day in the birthday string.
     */
    private String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /**
     * Fills the form from the two intent extras in order: role settings first, then the earlier
     * record, which overrides the title, phone, sex, certShow and certificate when present. Ends
     * by checking the agreement toggle and refreshing submit state, so a complete earlier record
     * starts with submit enabled.
     */
    private void loadIntentData() {
        roleInfo = (CertifiedRole.CertifiedRoleList) getIntent().getSerializableExtra("RoleInfo");
        certInfo = (CertificationInfo.UserCertInfo) getIntent().getSerializableExtra("CertificationInfo");
        if (roleInfo != null) {
            // show special setting
            showTitle(roleInfo.categoryName);
            certShow = roleInfo.certShow;
            if ("1".equals(certShow) && !"其他".equals(roleInfo.categoryName)) {    // 其它没有证件照
                mCertificateV.setVisibility(View.VISIBLE);
                mCertificateNameTv.setText(roleInfo.certType);
            } else {
                mCertificateV.setVisibility(View.GONE);
            }
            String role = roleInfo.tagId;
            mPhoneNumberTv.setText(PrefsUtils.getString2("pref_user_phone"));
            // phone is copied from the view text, so the posted number is exactly what the field
            // shows, or empty when the preference has none.
            phone = mPhoneNumberTv.getText().toString();
            // Male is the default selection, matching sex's initial "1".
            mSexRg.check(R.id.rb_male);
            // 证件图片
            if (!TextUtils.isEmpty(roleInfo.certImage)) {
                ImageLoader2.load(mCertificateIv, roleInfo.certImage);
            }
        }
        if (certInfo != null) {     // 重新认证页面
            // show special setting
            showTitle(PrefsUtils.getString2("pref_user_job_name"));
            PrefsUtils.getString2("pref_user_job");
            // load old data
            ImageLoaderUtil.displayImageWithIds(context, mAvatarIv, certInfo.avatar,
                    R.drawable.icon_userphoto_default_30, R.drawable.icon_userphoto_default_30);
            //头像
            avatarUrl = certInfo.avatar;
            //姓名
            mNameEt.setText(certInfo.realname);
            //性别(1-男)
            if ("1".equals(certInfo.sex)) {
                mSexRg.check(R.id.rb_male);
                sex = "1";
            } else if ("3".equals(certInfo.sex)) {
                // 保密 has no button here: it is kept until the user picks one.
                sex = "3";
            } else {
                mSexRg.check(R.id.rb_female);
                sex = "0";
            }
            // 生日
            mBirthdayTv.setText(certInfo.birthday);
            // 手机号
            mPhoneNumberTv.setText(certInfo.cellphone);
            // This overrides the phone taken from preferences in the role block above.
            phone = mPhoneNumberTv.getText().toString();
            // 地址
            mAddressTv.setText(certInfo.workplace);
            // 填写商家
            mWorkplaceEt.setText(certInfo.departmentName);
            //推荐码，不可修改
            mReferralCodeEt.setText(certInfo.referrer);
            mReferralCodeEt.setEnabled(false);
            //是否需要填写证书（1-需要，0-不需要）
            certShow = certInfo.certShow;
            // Runs after the role block and overwrites certShow, so the earlier record's flag
            // decides the certificate rule; licenseUrl is pre-filled here so refreshSubmitState
            // passes without a new upload.
            if ("1".equals(certShow) && !"其他".equals(roleInfo.categoryName)) {    // 其它没有证件照
                mCertificateV.setVisibility(View.VISIBLE);
                mCertificateNameTv.setText(certInfo.certType);
                ImageLoader2.load(mCertificateIv, certInfo.licenseUrl);
                licenseUrl = certInfo.licenseUrl;
            } else {
                mCertificateV.setVisibility(View.GONE);
            }
        }

        // 勾选同意协议
        mProtocolTb.setChecked(true);

        // Needed because the name watcher and toggle listener are only attached later in initView,
        // so the setText and setChecked calls above do not trigger a refresh.
        refreshSubmitState();
    }

    /**
     * Starts from disabled and grey, then returns at the first unmet rule: a non-empty name, a
     * certificate URL when certShow is "1", a store name for tags 3 and 6, and the agreement
     * toggle on. Only passing all four turns the button teal and enables it; for example name
     * "Li", certShow "0", tag 2 and the toggle on gives an enabled button.
     */
    private void refreshSubmitState() {
        submitEnabled = false;
        mSubmitBt.setBackgroundResource(R.color.greyOne);
        // The name is captured here, so submitAuthentication posts the value from the last
        // refresh.
        name = mNameEt.getText().toString();
        if (StringUtils.isEmpty(name)) {
            return;
        }
        if ("1".equals(certShow) && StringUtils.isEmpty(licenseUrl)) {
            return;
        }
        if (roleInfo.tagId.equals("3") || roleInfo.tagId.equals("6")) {     // 需要选择药店的角色
            if (StringUtils.isEmpty(storeName)) {
                return;
            }
        }
        if (!mProtocolTb.isChecked()) {
            return;
        }
        mSubmitBt.setBackgroundResource(R.color.greenishTeal);
        submitEnabled = true;
    }

    /**
     * Posts the form with app version, current location, URL-encoded city and a sign; the loading
     * dialog shown here is dismissed in both callbacks.
     */
    private void submitAuthentication() {
        ProgressDialogUtils.showLoading(activity);
        String url = ApiUrls.roleApplyUrl;
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("userType", roleInfo.tagId);
        params.put("avatar", avatarUrl);
        params.put("name", name);
        params.put("sex", sex);
        params.put("phone", phone);
        params.put("sid", storeSid);
        params.put("storeName", storeName);
        params.put("licenseUrl", licenseUrl);
        params.put("os", "android");
        params.put("version", AppUtils.getVersionName(YDApplication.appContext));
        params.put("lat", String.valueOf(LocationHelper.getLatitude()));
        params.put("lng", String.valueOf(LocationHelper.getLongitude()));
        // UTF-8 is always supported by Java, so the catch only satisfies the checked exception and
        // encodedCity normally holds the encoded city.
        String encodedCity = "";
        try {
            encodedCity = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("city", encodedCity);
        // The sign is the MD5 hex of everything after the first '?' of roleApplyUrl, wrapped in
        // fixed strings before and after; with no '?', indexOf gives -1 and the whole URL is used.
        // It covers only that URL text, not the posted params.
        String encrypted = StringUtils.md5Hex("<SIGN_KEY_PREFIX>" + url.substring(url.indexOf("?") + 1, url.length()) + "<SIGN_KEY_SUFFIX>");
        params.put("sign", encrypted);

        LogUtils.e("url=" + url);
        HttpClient2.post2(ApiUrls.roleApplyUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                // Code "0" means the application was accepted; any other code shows the server's
                // message and leaves the form as it was, so the user can submit again.
                switch (JsonResponseParser.getCode(response)) {
                    case "0":   // 申请成功
                        // 倒计时结束后跳转审核结果页
                        submitEnabled = false;
                        countdownTimer.start();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ex.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Opens a date dialog seeded from the shown birthday, or a default from
     * DateUtils2.calendarFrom1990 when the field is empty, and accepts only dates not after today.
     */
    private void showBirthdayPicker() {
        final String birthdayStr = mBirthdayTv.getText().toString();
        final Calendar calendar;
        if (TextUtils.isEmpty(birthdayStr)) {
            calendar = DateUtils2.calendarFrom1990();
        } else {
            calendar = DateUtils2.parseCalendar(birthdayStr);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(RoleAuthenticationActivity.this);
        View outerView = getLayoutInflater().inflate(R.layout.date_dialog, null);
        DatePicker datePicker = (DatePicker) outerView.findViewById(R.id.date_picker);
        // Blocking descendant focus keeps the spinners' text fields from taking focus and raising
        // the keyboard.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        // Calendar.MONTH and DatePicker months are both zero-based, so the value passes straight
        // through.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        builder.setView(outerView);
        builder.setTitle("选择日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                Calendar calendar = Calendar.getInstance();
                int maxYear = calendar.get(Calendar.YEAR);
                int maxMonth = calendar.get(Calendar.MONTH);
                int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The nested checks compare year, then month, then day against today; for example,
                // with today at month index 4 day 10, choosing the current year, month index 4,
                // day 11 fails only the third check.
                if (year > maxYear) {
                    //超过当前日期，不能选择
                    ToastUtils.show("出生日期不能大于当前时间");
                    FormatUtils.setDialogShowing(dialog, false);
                } else {
                    if (year == maxYear && month > maxMonth) {
                        //超过当前日期，不能选择
                        ToastUtils.show("出生日期不能大于当前时间");
                        FormatUtils.setDialogShowing(dialog, false);
                    } else {
                        if (year == maxYear && month == maxMonth && day > maxDay) {
                            //超过当前日期，不能选择
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                        } else {
                            //没有超过当前日期，可以进行选择
                            FormatUtils.setDialogShowing(dialog, true);
                            // getMonth is zero-based, hence the +1; for year Y, month index 0 and
                            // day 5 the result is "Y-01-05".
                            birthday = datePicker.getYear() + "-" + formatTwoDigits((datePicker.getMonth() + 1)) + "-" + formatTwoDigits(datePicker.getDayOfMonth());
                            //生日完成视图
                            mBirthdayTv.setText(birthday);
                            refreshSubmitState();
                        }
                    }
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FormatUtils.setDialogShowing(dialog, true);
            }
        });
        builder.create().show();
    }

    /**
     * Shows a two-level province and city picker over provinceList and cityList; both chosen
     * indices are read back from those lists, so they must be filled in parallel beforehand.
     */
    private void showAddressPicker() {
        OptionsPickerView pv = new OptionsPickerView(activity);
        pv.setPicker(provinceList, cityList, true);
        pv.setTitle("选择地区");
        pv.setCyclic(true);
        pv.setCancelable(false);
        pv.setSelectOptions(1, 1);
        pv.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                province = provinceList.get(option1);
                // option2 indexes the city list of the chosen province, so option1 2 with option2
                // 0 gives the first city of the third province.
                city = cityList.get(option1).get(option2);
                mAddressTv.setText(province + "-" + city);
                refreshSubmitState();
            }
        });
        pv.show();
    }

    /**
     * Builds the store dialog on first use and reuses it; later calls only show it again, so the
     * typed text, results and selection persist between openings.
     */
    private void showStoreSearchDialog() {
        if (storeSearchDialog == null) {
            storeSearchDialog = new SearchStoreDialog(this);
            Window dialogWindow = storeSearchDialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setBackgroundResource(android.R.color.transparent);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is 89% of the screen, so 1080 px gives 961 px after truncation, while the
            // height fits the content.
            layoutParams.width = (int) (dm.widthPixels * 0.89);
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setWindowAnimations(R.style.Dialog);
            storeSearchDialog.setCanceledOnTouchOutside(true);
            // events
            storeSearchDialog.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 有输入时显示确认按钮
                    if (TextUtils.isEmpty(editable.toString())) {
                        storeSearchDialog.btnConfirm.setVisibility(View.GONE);
                    } else {
                        storeSearchDialog.btnConfirm.setVisibility(View.VISIBLE);
                    }
                    // 搜索
                    searchStores(editable.toString());
                    // 如果已经选了一个药店，但现在内容发生了变化，清除刚选了的药店
                    if (selectedStore != null) {
                        // Setting the text from a list tap fires this watcher with that same name,
                        // so the equality check keeps the selection; any later edit drops it along
                        // with its sid.
                        if (!selectedStore.storeName.equals(editable.toString())) {
                            Log.e("Dev", "清除已选药店对象");
                            selectedStore = null;
                            storeSid = "";
                        }
                    }
                }
            });
            storeSearchDialog.listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is the row position, valid because storeList is the adapter's backing
                    // list.
                    selectedStore = storeList.get(i);
                    // Writing the name into the box triggers the watcher above, which searches
                    // again with that name and shows the confirm button.
                    storeSearchDialog.etSearch.setText(selectedStore.storeName);
                }
            });
            storeSearchDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a tapped store both name and sid are taken; otherwise the typed text
                    // becomes the name and storeSid stays empty, as the watcher left it.
                    if (selectedStore != null) {
                        storeName = selectedStore.storeName;
                        storeSid = selectedStore.sid;
                    } else {
                        storeName = storeSearchDialog.etSearch.getText().toString();
                    }
                    mWorkplaceEt.setText(storeName);
                    storeSearchDialog.dismiss();
                    refreshSubmitState();
                }
            });
            // The adapter is given storeList itself, so refilling that list and notifying the
            // adapter refreshes the rows.
            storeAdapter = new NearByStoreAdapter(activity, storeList);
            storeSearchDialog.listResult.setAdapter(storeAdapter);
            // 执行一次搜索
            searchStores("");
        }
        // Runs on every call, including the first, after the one-time setup above.
        storeSearchDialog.show();
    }

    /**
     * Fetches stores matching key through a URL built by ApiUrls.buildSignedUrl, one request per
     * call, and copies them into storeList. An OK response with no stores leaves the previous
     * results showing; a network error only shows a toast.
     */
    private void searchStores(String key) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugstoreListUrl, getUserId2(), key);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("tab result =========" + result);
                if (JsonResponseParser.isOk(result)) {
                    NearbyStoreResponse response = JsonResponseParser.parse(result, NearbyStoreResponse.class);
                    if (response != null) {
                        if (response.storeList != null && response.storeList.size() > 0) {
                            storeList.clear();
                            storeList.addAll(response.storeList);
                            storeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Compresses the picked photo into one fixed temp file in the cache directory, uploads it
     * under the folder chosen by imageType, and stores the returned URL as avatar or certificate
     * before refreshing submit state.
     */
    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File photoFile) {
                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("===" + photoFile.getPath());
                File tempFile = ImageCompressor.compress(photoFile.getPath(),
                        StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                String imgDir = "";
                // imageType is read again in the upload callback, so it must not change while an
                // upload is in flight; a value other than 1 or 2 sends an empty type.
                switch (imageType) {
                    case 1: // 头像
                        imgDir = DownloadManager2.avatarFolder;
                        break;
                    case 2: // 证件照
                        imgDir = DownloadManager2.uploadImgDir;
                        break;
                }
                LogUtils.e("tempFile=" + tempFile);
                RequestParams params = new RequestParams();
                params.put("type", imgDir);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.e("result=" + s);
                        // Only code "0" is handled; any other code just dismisses the loading
                        // dialog without a message.
                        switch (JsonResponseParser.getCode(s)) {
                            case "0":   // 成功
                                BusinessPic picResponse = JsonResponseParser.parse(s, BusinessPic.class);
                                if (picResponse != null) {
                                    switch (imageType) {
                                        case 1: // 头像
                                            avatarUrl = picResponse.imgUrl;
                                            LogUtils.e("avatarUrl=" + avatarUrl);
                                            ImageLoader2.load(mAvatarIv, avatarUrl);
                                            break;
                                        case 2: // 证件照
                                            licenseUrl = picResponse.imgUrl;
                                            LogUtils.e("idCardUrl=" + licenseUrl);
                                            ImageLoader2.load(mCertificateIv, licenseUrl);
                                            break;
                                    }
                                }
                                // Refreshed because a new certificate URL can satisfy one of the
                                // submit rules.
                                refreshSubmitState();
                                break;
                        }
                        ProgressDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("上传头像失败");
                    }
                });
            }
        });
    }

    /**
     * Plain dialog whose three views are bound by ButterKnife in the constructor; the activity
     * reaches these package-private fields directly to attach listeners and the adapter.
     */
    static class SearchStoreDialog extends Dialog {
        @BindView(R.id.et_search)
        EditText etSearch;
        @BindView(R.id.list_store)
        ListView listResult;
        @BindView(R.id.btn_confirm)
        Button btnConfirm;

        /**
         * The content view must be set before binding so the views exist to be found; the private
         * constructor is still reachable from the enclosing activity.
         */
        private SearchStoreDialog(@NonNull Context context) {
            super(context, R.style.MyDialog);
            setContentView(R.layout.dialog_search_store);
            ButterKnife.bind(this);
        }
    }
}
