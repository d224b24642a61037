/*
 * Collects the first page of an application for verified status: avatar, name, phone, gender,
 * birthday, location, ID number, ID card and licence photos, and workplace type and name. Each row
 * opens an editor screen, a dialog or a picker, and the result is written back into the matching
 * TextView. Photos are uploaded, and the addresses the server returns are kept in fields. When the
 * activity is started with the "again" extra, it first loads the saved application and fills the
 * form through fillUserInfo. Next validates the fields in a fixed order and then hands fifteen
 * positional strings to BigVSkillInfoActivity; the nested listeners hold the activity and change
 * its fields directly.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.BigVUserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;

import org.json.JSONObject;

import java.io.File;

import java.util.ArrayList;
import java.util.Calendar;

public class BigVBasicInfoActivity extends BaseActivity {
    private TextView tvChange1, tvChange2, tvBig1, tvBig2, tvName, tvPhone, tvIdCard;
    TextView tvGender, tvBirthday, tvLocation, tvHospital, tvStore, tvOther, tvHospitalName, tvStoreName, tvOtherName;
    /**
     * extraParam1 and extraParam2 start as empty strings, and nothing in this class assigns them,
     * so the last two params always go out empty.
     */
    private String sex, phone, workPlace, departmentName, userType, extraParam1="", extraParam2="";
    /**
     * Set from the "again" intent extra; it decides whether the saved application is fetched and
     * whether it is forwarded to the next screen.
     */
    private boolean isAgain = false;
    View idCodeLayout, licenseLayout,layoutHospital,layoutStore,layoutOther;
    ImageView imgAvatar, imgIdCard, imgChemistCard;
    /**
     * The three URL fields hold server addresses, set either by an upload or by the saved
     * application, and submit checks these rather than the image views.
     */
    String avatarUrl, idCodePhotoUrl, licensePhotoUrl, userName, birthday, idCode, departmentType;
    /**
     * Stays null unless UserInfoCallback received a userCertInfo object; it is forwarded only when
     * isAgain is true.
     */
    BigVUserInfo bigVSavedInfo;
    ScrollView scrollView;
    /**
     * Built during field initialisation with this activity; pick results come back through
     * onActivityResult, which hands them to handleResult.
     */
    PhotoPicker imagePicker = new PhotoPicker(this);
    /** Which picture the picker is taking: 0 the avatar, 1 the ID card, 2 the licence. */
    int photoTarget;
    int selectedPosition = -1;
    // 省份列表及对应的城市列表
    ArrayList<String> provinceNames = new ArrayList<>();
    /**
     * Parallel to provinceNames: index j holds the city names of province j, and both the picker
     * and AddressSelectListener rely on that pairing.
     */
    ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Written only by AddressSelectListener; each picked value also goes into tvLocation, which is
     * what submit reads.
     */
    String selectedProvince = "";
    String selectedCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigv_basic_info);
        showBackButton();
        showTitle("基本信息");
        showRightMoreImage(R.drawable.icon_call_phone, new CallPhoneListener(this));
        isAgain = getIntent().getBooleanExtra("again", false);
        initViews();
        if (isAgain) {
            // Runs after initViews because fillUserInfo writes into the views found there; the
            // fetched values then replace the session values shown first.
            requestUserInfo();
        }
    }

    /**
     * 初始化view组件
     */
    private void initViews() {
        // Runs first so the province and city lists are filled before the location row can open
        // the picker.
        loadCityData();
        UserInfo userInfo = UserSession.getCurrentUser();
        scrollView = (ScrollView) findViewById(R.id.sv);
        // 头像
        imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        // 姓名
        tvName = (TextView) findViewById(R.id.tv_name);
        // 手机号
        tvPhone = (TextView) findViewById(R.id.tv_number);
        tvPhone.setText(userInfo.cellPhone);
        // 性别
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvGender.setText(userInfo.gender);
        // 生日
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvBirthday.setText(userInfo.birthday);
        // 所在地
        tvLocation = (TextView) findViewById(R.id.tv_location);
        // Province and city are joined with no separator, e.g. "广东省" and "广州市" give "广东省广州市", the
        // same form AddressSelectListener writes.
        tvLocation.setText(userInfo.province + userInfo.city);
        // 身份证号码
        tvIdCard = (TextView) findViewById(R.id.tv_idcard);

        idCodeLayout = findViewById(R.id.layout_img_1);
        licenseLayout = findViewById(R.id.layout_img_2);
        tvBig1 = (TextView) findViewById(R.id.tv_big_1);
        tvBig2 = (TextView) findViewById(R.id.tv_big_2);
        tvChange1 = (TextView) findViewById(R.id.tv_change_1);
        tvChange2 = (TextView) findViewById(R.id.tv_change_2);
        // 头像的点击
        RelativeLayout rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        // 姓名的点击
        RelativeLayout rlName = (RelativeLayout) findViewById(R.id.rl_name);
        // 手机号点击
        RelativeLayout rlNumber = (RelativeLayout) findViewById(R.id.rl_number);
        // 性别点击
        RelativeLayout rlGender = (RelativeLayout) findViewById(R.id.rl_gender);
        // 生日点击
        RelativeLayout rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        // 所在地点击
        RelativeLayout rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        // 身份证号码点击
        RelativeLayout rlIdCard = (RelativeLayout) findViewById(R.id.rl_idcard);

        // The name and ID rows open EditNameActivity with request codes 1001 and 1004, and
        // onActivityResult writes the returned text back into the row.
        rlAvatar.setOnClickListener(new AvatarClickListener(this));
        rlName.setOnClickListener(new NameClickListener(this));
        rlGender.setOnClickListener(new GenderClickListener(this));
        rlBirthday.setOnClickListener(new BirthdayClickListener(this));
        rlLocation.setOnClickListener(new LocationClickListener(this));
        rlIdCard.setOnClickListener(new IdCardClickListener(this));

        // 身份证照片
        imgIdCard = (ImageView) findViewById(R.id.img_idcard);
        // 药师证照片
        imgChemistCard = (ImageView) findViewById(R.id.img_chemistcard);

        // Both the picture and its "change" text pick a photo for the same target, while the "big"
        // text shows the stored picture enlarged.
        imgIdCard.setOnClickListener(new IdCardImageClickListener(this));
        tvChange1.setOnClickListener(new Change1ClickListener(this));
        tvBig1.setOnClickListener(new Big1ClickListener(this));
        imgChemistCard.setOnClickListener(new ChemistCardClickListener(this));
        tvChange2.setOnClickListener(new Change2ClickListener(this));
        tvBig2.setOnClickListener(new Big2ClickListener(this));

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvStore = (TextView) findViewById(R.id.tv_store);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvOtherName = (TextView) findViewById(R.id.tv_other_name);

        layoutHospital = findViewById(R.id.layout_hospital);
        layoutStore = findViewById(R.id.layout_store);
        layoutOther = findViewById(R.id.layout_other);

        // The tabs only set departmentType and highlight themselves; the name rows under them open
        // the editor with request codes 1005 to 1007.
        tvHospital.setOnClickListener(new HospitalClickListener(this));
        tvStore.setOnClickListener(new StoreClickListener(this));
        tvOther.setOnClickListener(new OtherClickListener(this));
        layoutHospital.setOnClickListener(new HospitalLayoutListener(this));
        layoutStore.setOnClickListener(new StoreLayoutListener(this));
        layoutOther.setOnClickListener(new OtherLayoutListener(this));

        // 下一步
        TextView tvNext = (TextView) findViewById(R.id.btn_next);
        // Next is throttled by isFastClick, so a double tap within 500 ms runs submit only once.
        tvNext.setOnClickListener(new NextClickListener(this));
    }


    /**
     * 加载城市数据
     */
    private void loadCityData() {
        // The whole province and city tree is a JSON string resource parsed into
        // BankAddressEntity.
        String city = getResources().getString(R.string.city_list);
        LogUtils.e("city:" + city);
        // If the text is not valid JSON by JsonResponseParser, both lists stay empty.
        if (JsonResponseParser.isValid(city)) {
            LogUtils.e("city:" + city);
            BankAddressEntity list = JsonResponseParser.parse(city, BankAddressEntity.class);
            // A failed parse or an empty province list returns before anything is added, so the
            // lists are left empty rather than half filled.
            if (list == null || list.getProvinceList().size() <= 0) {
                return;
            }
            LogUtils.e("city:" + city);
            // Each pass adds one province name and exactly one city list, which keeps the two
            // lists the same length and aligned by index.
            for (int j = 0; j < list.getProvinceList().size(); j++) {
                provinceNames.add(list.getProvinceList().get(j).getProvinceName());
                ArrayList<String> cities = new ArrayList<>();
                for (int n = 0; n < list.getProvinceList().get(j).getCityList().size(); n++) {
                    cities.add(list.getProvinceList().get(j).getCityList().get(n).getCityName());
                }
                cityNames.add(cities);
            }
        }
    }

    /**
     * 弹出城市选择
     */
    final void showAddressPicker() {
        OptionsPickerView pickerDialog = new OptionsPickerView(context);
        // 省份和地级市数据源
        pickerDialog.setPicker(provinceNames, cityNames, true);
        pickerDialog.setTitle("选择地址");
        pickerDialog.setCancelable(true);
        pickerDialog.setCyclic(false);
        // Indices are zero-based (AddressSelectListener uses them directly with get), so this
        // preselects the second province and its second city.
        pickerDialog.setSelectOptions(1, 1);
        // 结果监听
        pickerDialog.setOnOptionsSelectListener(new AddressSelectListener(this));
        // 显示
        pickerDialog.show();
    }

    private void requestUserInfo() {
        // The URL is built from the BIGV_INFO endpoint and the userId inherited from BaseActivity.
        String url = ApiUrls.buildSignedUrl(ApiUrls.BIGV_INFO, userId);
        LogUtils.e("=========" + url);
        // UserInfoCallback fills the form only when the response carries data.userCertInfo.
        HttpClient2.get2(url, new UserInfoCallback(this));
    }

    /**
     * Copies every saved value into the fields that submit later reads, and shows it in the views;
     * icon_no_avatar is passed as both the loading and the error image.
     */
    private void fillUserInfo(BigVUserInfo info) {
        avatarUrl = info.avatar;
        ImageLoaderUtil.displayImageWithIds(context, imgAvatar, info.avatar, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
        idCodePhotoUrl = info.idCodePhoto;
        // A photo row is made visible only when a URL is present; it is never hidden here, so an
        // empty saved URL leaves the layout default.
        if (!StringUtils.isEmpty(idCodePhotoUrl)) {
            idCodeLayout.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtil.displayImageWithIds(context, imgIdCard, info.idCodePhoto, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
        licensePhotoUrl = info.licenseUrl;
        if (!StringUtils.isEmpty(licensePhotoUrl)) {
            licenseLayout.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtil.displayImageWithIds(context, imgChemistCard, info.licenseUrl, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
        userName = info.name;
        phone = info.phone;
        sex = info.sex;
        birthday = info.birthday;
        workPlace = info.workPlace;
        idCode = info.idCode;
        departmentType = info.departmentType;
        departmentName = info.departmentName;

        tvName.setText(userName);
        tvPhone.setText(phone);
        // A switch on a null String throws NullPointerException, so UserInfoCallback replaces a
        // null sex with "3" first; "1" maps to 男, "0" to 女, and everything else to 保密.
        switch (sex) {
            case "1":
                tvGender.setText("男");
                break;
            case "0":
                tvGender.setText("女");
                break;
            case "3":
                tvGender.setText("保密");
                break;
            default:
                tvGender.setText("保密");
                break;
        }
        tvBirthday.setText(birthday);
        tvLocation.setText(workPlace);
        tvIdCard.setText(idCode);
        // UserInfoCallback turns a null type into "" so this switch cannot throw; "" or any
        // unknown value matches no case and leaves the tabs as laid out.
        switch (departmentType) {
            case "1":
                // Type "1" is the store, "2" the hospital and "3" other, the same mapping and
                // styling WorkplaceListener applies when a tab is tapped.
                tvHospital.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvHospital.setTextColor(getResources().getColor(R.color.warmGreyFive));
                tvStore.setBackgroundResource(R.drawable.bg_tag_blue);
                tvStore.setTextColor(getResources().getColor(R.color.white));
                tvOther.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvOther.setTextColor(getResources().getColor(R.color.warmGreyFive));
                layoutHospital.setVisibility(View.GONE);
                layoutStore.setVisibility(View.VISIBLE);
                layoutOther.setVisibility(View.GONE);
                tvStoreName.setText(departmentName);
                break;
            case "2":
                tvHospital.setBackgroundResource(R.drawable.bg_tag_blue);
                tvHospital.setTextColor(getResources().getColor(R.color.white));
                tvStore.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvStore.setTextColor(getResources().getColor(R.color.warmGreyFive));
                tvOther.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvOther.setTextColor(getResources().getColor(R.color.warmGreyFive));
                layoutHospital.setVisibility(View.VISIBLE);
                layoutStore.setVisibility(View.GONE);
                layoutOther.setVisibility(View.GONE);
                tvHospitalName.setText(departmentName);
                break;
            case "3":
                tvHospital.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvHospital.setTextColor(getResources().getColor(R.color.warmGreyFive));
                tvStore.setBackgroundResource(R.drawable.bg_user_tag_stroke);
                tvStore.setTextColor(getResources().getColor(R.color.warmGreyFive));
                tvOther.setBackgroundResource(R.drawable.bg_tag_blue);
                tvOther.setTextColor(getResources().getColor(R.color.white));
                layoutHospital.setVisibility(View.GONE);
                layoutStore.setVisibility(View.GONE);
                layoutOther.setVisibility(View.VISIBLE);
                tvOtherName.setText(departmentName);
                break;
        }
    }

    /**
     * 提交
     */
    final void submit() {
        // The user type is fixed at "1" for every submission from this screen.
        userType = "1";
        if (StringUtils.isEmpty(avatarUrl)) {
            ToastUtils.show("请选择头像");
            return;
        }
        // Name, phone, birthday and ID number are taken from the TextViews, because every editor
        // and picker writes its result there.
        userName = tvName.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        phone = tvPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // Turns the shown text back into a code; anything other than 男 or 女, including 保密 or empty
        // text, becomes "3".
        switch (tvGender.getText().toString()) {
            case "男":
                sex = "1";
                break;
            case "女":
                sex = "0";
                break;
            default:
                sex = "3";
                break;
        }
        if (StringUtils.isEmpty(sex)) {
            ToastUtils.show("请选择性别");
            return;
        }
        birthday = tvBirthday.getText().toString();
        if (StringUtils.isEmpty(birthday)) {
            ToastUtils.show("请选择生日");
            return;
        }
        // The location is read without a check, so it may be sent empty.
        workPlace = tvLocation.getText().toString();
        idCode = tvIdCard.getText().toString();
        if (StringUtils.isEmpty(idCode)) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        if (StringUtils.isEmpty(idCodePhotoUrl)) {
            ToastUtils.show("请上传身份证照片");
            return;
        }
        if (StringUtils.isEmpty(licensePhotoUrl)) {
            ToastUtils.show("请上传药师证照片");
            return;
        }
        // departmentType is empty until a tab is tapped or a saved type is loaded.
        if (StringUtils.isEmpty(departmentType)) {
            ToastUtils.show("请选择就职单位");
            return;
        }
        // The name comes from the row that matches the chosen type, so text left in the other rows
        // is ignored; store and hospital need a name, while "3" accepts an empty one.
        switch (departmentType) {
            case "1":
                if (StringUtils.isEmpty(tvStoreName.getText().toString())) {
                    ToastUtils.show("请输入所在单位");
                    return;
                }
                departmentName = tvStoreName.getText().toString();
                break;
            case "2":
                if (StringUtils.isEmpty(tvHospitalName.getText().toString())) {
                    ToastUtils.show("请输入所在单位");
                    return;
                }
                departmentName = tvHospitalName.getText().toString();
                break;
            case "3":
                departmentName = tvOtherName.getText().toString();
                break;
        }
        goToSkillInfo();
    }

    private void goToSkillInfo() {
        // The list is positional: index 0 is userId, then userType, name, phone, avatar, sex,
        // birthday, location, ID number, ID photo, licence photo, department type and name, and
        // the two extra params at 13 and 14, so inserting or reordering shifts every later index.
        ArrayList<String> params = new ArrayList<>();
        params.add(userId);
        params.add(userType);
        params.add(userName);
        params.add(phone);
        params.add(avatarUrl);
        params.add(sex);
        params.add(birthday);
        params.add(workPlace);
        params.add(idCode);
        params.add(idCodePhotoUrl);
        params.add(licensePhotoUrl);
        params.add(departmentType);
        params.add(departmentName);
        params.add(extraParam1);
        params.add(extraParam2);
        Intent intent = new Intent(context, BigVSkillInfoActivity.class);
        intent.putStringArrayListExtra("params", params);
        // The saved application travels on only in the "again" case, along with the flag.
        if (isAgain) {
            intent.putExtra("again", true);
            intent.putExtra("bigVSavedInfo", bigVSavedInfo);
        }
        startActivity(intent);
    }

    /**
     * 性别选择菜单
     */
    final void showGenderDialog() {
        // A full-width sheet anchored to the bottom; the decor padding is zeroed so the content
        // reaches the screen edges.
        final Dialog sexDialog = new Dialog(context, R.style.ShareDialogStyle);
        sexDialog.setContentView(R.layout.pubblico_select_gender);
        Window selectSex = sexDialog.getWindow();
        selectSex.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParamsSex = selectSex.getAttributes();
        layoutParamsSex.width = WindowManager.LayoutParams.MATCH_PARENT;
        selectSex.setGravity(Gravity.BOTTOM);
        selectSex.setWindowAnimations(R.style.mypopwindow_anim_style);
        selectSex.setAttributes(layoutParamsSex);
        // take_photo sets 男, toAlbum sets 女, tv_secret sets 保密, and cancle only dismisses; each
        // listener holds the dialog so it can close it.
        selectSex.getDecorView().findViewById(R.id.take_photo).setOnClickListener(new TakePhotoListener(this, sexDialog));
        selectSex.getDecorView().findViewById(R.id.toAlbum).setOnClickListener(new AlbumListener(this, sexDialog));
        selectSex.getDecorView().findViewById(R.id.tv_secret).setOnClickListener(new SecretListener(this, sexDialog));
        selectSex.getDecorView().findViewById(R.id.cancle).setOnClickListener(new GenderCancelListener(this, sexDialog));
        sexDialog.show();
    }

    /**
     * 生日选择
     */
    final void showBirthdayPicker() {
        Calendar calendar;
        String str = tvBirthday.getText().toString();
        // Empty text opens on today; otherwise DateUtils2 parses the yyyy-MM-dd text that
        // DateOkListener writes.
        if (TextUtils.isEmpty(str)) {
            // 如果为空，使用默认日期
            calendar = Calendar.getInstance();
        } else {
            calendar = DateUtils2.parseCalendar(str);
        }
        // 日期选择
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.date_dialog, null);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // Blocking descendant focus stops the picker's number fields from taking focus and raising
        // the keyboard.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setCalendarViewShown(false);
        // Calendar.MONTH and DatePicker months are both zero-based, so the value passes straight
        // through; DateOkListener adds 1 only when it formats.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                null);
        builder.setView(dialog);
        builder.setTitle("选择日期");
        // 确认按钮
        builder.setPositiveButton("确定", new DateOkListener(this, datePicker));
        builder.setNegativeButton("取消", new DateCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the fields keep their current text.
        if (resultCode == Activity.RESULT_OK) {
            // 拍照或相册处理
            imagePicker.handleResult(requestCode, resultCode, data, new PhotoResultCallback(this));
            // 姓名
            if (requestCode == 1001) {
                // Each editor returns its text in the "name" extra whatever the field, and the
                // request code alone decides which view receives it.
                String name = data.getStringExtra("name");
                tvName.setText(name);
            }
            // 所在地
            if (requestCode == 1003) {
                String name = data.getStringExtra("name");
                tvLocation.setText(name);
            }
            // 身份证号码
            if (requestCode == 1004) {
                String name = data.getStringExtra("name");
                tvIdCard.setText(name);
            }
            if (requestCode == 1005) {
                String name = data.getStringExtra("name");
                tvHospitalName.setText(name);
            }
            if (requestCode == 1006) {
                String name = data.getStringExtra("name");
                tvStoreName.setText(name);
            }
            if (requestCode == 1007) {
                String name = data.getStringExtra("name");
                tvOtherName.setText(name);
            }
        }
    }

    /**
     * The decor view's window token hides the keyboard whichever view currently holds focus.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Pads 0 to 9 with a leading zero: 3 becomes "03" and 12 stays "12"; it is used for the month
     * and day of the birthday.
     */
    private String formatTwoDigits(int i) {
        if (i < 10) {
            return "0" + String.valueOf(i);
        } else {
            return String.valueOf(i);
        }
    }

    private long clickInterval = 500;
    private long lastClickTime = 0;

    /**
     * Returns true when the click should be handled, meaning more than 500 ms have passed since
     * the last accepted click, and only accepted clicks reset the timer. For example, after a
     * click accepted at 1000 ms, a click at 1300 is rejected and one at 1600 is accepted.
     */
    final boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > clickInterval) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and ended in onPause under the same label, so the two strings must match.
        AnalyticsTracker.startPageTracking(context, "认证基本信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(context, "认证基本信息");
    }

    /** A title-bar button: the service line. */
    static class CallPhoneListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        CallPhoneListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // getServicePhone2 comes from BaseActivity.
            ActivityLauncher.dialPhone(screen, screen.getServicePhone2());
        }
    }

    /** Takes the picture for the target (0 avatar, 1 ID card, 2 licence) with the photo picker. */
    static class PickPhotoListener implements View.OnClickListener {
        final BigVBasicInfoActivity screen;
        private final int target;

        PickPhotoListener(BigVBasicInfoActivity screen, int target) {
            this.screen = screen;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            // The target is stored before picking because PhotoResultCallback reads photoTarget
            // only when the upload succeeds, not when it starts.
            screen.photoTarget = target;
            screen.imagePicker.pickPhoto();
        }
    }

    static class AvatarClickListener extends PickPhotoListener {
        AvatarClickListener(BigVBasicInfoActivity screen) {
            super(screen, 0);
        }
    }

    static class IdCardImageClickListener extends PickPhotoListener {
        IdCardImageClickListener(BigVBasicInfoActivity screen) {
            super(screen, 1);
        }
    }

    /**
     * The "change" text reuses target 1, so it replaces the ID card picture exactly as tapping the
     * picture does.
     */
    static class Change1ClickListener extends PickPhotoListener {
        Change1ClickListener(BigVBasicInfoActivity screen) {
            super(screen, 1);
        }
    }

    static class ChemistCardClickListener extends PickPhotoListener {
        ChemistCardClickListener(BigVBasicInfoActivity screen) {
            super(screen, 2);
        }
    }

    /**
     * Same as ChemistCardClickListener: target 2, the licence.
     */
    static class Change2ClickListener extends PickPhotoListener {
        Change2ClickListener(BigVBasicInfoActivity screen) {
            super(screen, 2);
        }
    }

    /** Shows the ID card picture large. */
    static class Big1ClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        Big1ClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Passes whatever URL is stored, which is null until an upload or the saved
            // application sets it.
            ActivityLauncher.showImage(screen, 0, screen.idCodePhotoUrl);
        }
    }

    /** Shows the licence picture large. */
    static class Big2ClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        Big2ClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Uses licensePhotoUrl, which is set by an upload with target 2 or by fillUserInfo.
            ActivityLauncher.showImage(screen, 0, screen.licensePhotoUrl);
        }
    }

    /** A line of text edited on its own screen; the request code tells onActivityResult where it goes. */
    static class EditLineListener implements View.OnClickListener {
        final BigVBasicInfoActivity screen;
        private final String type;
        private final TextView field;
        private final int requestCode;

        EditLineListener(BigVBasicInfoActivity screen, String type, TextView field, int requestCode) {
            this.screen = screen;
            this.type = type;
            this.field = field;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            // The current text goes out as "content" so the editor starts from what is shown; the
            // reply arrives in onActivityResult under the same request code.
            screen.startActivityForResult(new Intent(screen, EditNameActivity.class).putExtra("type", type)
                    .putExtra("content", field.getText().toString()), requestCode);
        }
    }

    static class NameClickListener extends EditLineListener {
        NameClickListener(BigVBasicInfoActivity screen) {
            // The constructor reads screen.tvName at once, so this listener must be built after
            // findViewById has set that field, as initViews does.
            super(screen, "name", screen.tvName, 1001);
        }
    }

    static class IdCardClickListener extends EditLineListener {
        IdCardClickListener(BigVBasicInfoActivity screen) {
            super(screen, "idcard", screen.tvIdCard, 1004);
        }
    }

    static class HospitalLayoutListener extends EditLineListener {
        HospitalLayoutListener(BigVBasicInfoActivity screen) {
            // All three workplace rows share the "institution" type; only their distinct codes
            // (1005, 1006, 1007) route the reply to the right name view.
            super(screen, "institution", screen.tvHospitalName, 1005);
        }
    }

    static class StoreLayoutListener extends EditLineListener {
        StoreLayoutListener(BigVBasicInfoActivity screen) {
            super(screen, "institution", screen.tvStoreName, 1006);
        }
    }

    static class OtherLayoutListener extends EditLineListener {
        OtherLayoutListener(BigVBasicInfoActivity screen) {
            super(screen, "institution", screen.tvOtherName, 1007);
        }
    }

    static class GenderClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        GenderClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the bottom dialog opens so it does not cover the menu.
            screen.hideKeyboard();
            screen.showGenderDialog();
        }
    }

    static class BirthdayClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        BirthdayClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.showBirthdayPicker();
        }
    }

    static class LocationClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        LocationClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.hideKeyboard();
            screen.showAddressPicker();
        }
    }

    /** The workplace tabs (1 store, 2 hospital, 3 other): the one picked is highlighted and its name row shown. */
    static class WorkplaceListener implements View.OnClickListener {
        final BigVBasicInfoActivity screen;
        private final String type;

        WorkplaceListener(BigVBasicInfoActivity screen, String type) {
            this.screen = screen;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The chosen type is stored at once, and submit later uses it to decide which name row
            // to read.
            screen.departmentType = type;
            TextView[] tabs = {screen.tvStore, screen.tvHospital, screen.tvOther};
            View[] rows = {screen.layoutStore, screen.layoutHospital, screen.layoutOther};
            for (int i = 0; i < tabs.length; i++) {
                // Tab i stands for type i + 1, so the arrays must stay in store, hospital, other
                // order. For example, type "2" matches i = 1, which highlights the hospital tab
                // and shows only its row.
                boolean picked = String.valueOf(i + 1).equals(type);
                tabs[i].setBackgroundResource(picked ? R.drawable.bg_tag_blue : R.drawable.bg_user_tag_stroke);
                tabs[i].setTextColor(screen.getResources().getColor(picked ? R.color.white : R.color.warmGreyFive));
                rows[i].setVisibility(picked ? View.VISIBLE : View.GONE);
            }
        }
    }

    static class StoreClickListener extends WorkplaceListener {
        StoreClickListener(BigVBasicInfoActivity screen) {
            super(screen, "1");
        }
    }

    static class HospitalClickListener extends WorkplaceListener {
        HospitalClickListener(BigVBasicInfoActivity screen) {
            super(screen, "2");
        }
    }

    static class OtherClickListener extends WorkplaceListener {
        OtherClickListener(BigVBasicInfoActivity screen) {
            super(screen, "3");
        }
    }

    static class NextClickListener implements View.OnClickListener {
        private final BigVBasicInfoActivity screen;

        NextClickListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Runs submit only when isFastClick accepts the click.
            if (screen.isFastClick()) {
                screen.submit();
            }
        }
    }

    /** A province and its city, picked: shown as the location. */
    static class AddressSelectListener implements OptionsPickerView.OnOptionsSelectListener {
        private final BigVBasicInfoActivity screen;

        AddressSelectListener(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // options1 indexes provinceNames and option2 indexes that province's list in
            // cityNames.
            screen.selectedProvince = screen.provinceNames.get(options1);
            screen.selectedCity = screen.cityNames.get(options1).get(option2);
            screen.tvLocation.setText(screen.selectedProvince + screen.selectedCity);
        }
    }

    /** The application saved before, shown to be changed. */
    static class UserInfoCallback extends RequestCallback {
        private final BigVBasicInfoActivity screen;

        UserInfoCallback(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            // optJSONObject returns null for a missing or non-object value, so a response without
            // data or userCertInfo ends silently with no toast.
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            JSONObject info = data == null ? null : data.optJSONObject("userCertInfo");
            if (info == null) {
                return;
            }
            screen.bigVSavedInfo = JsonResponseParser.parse(info.toString(), BigVUserInfo.class);
            // These defaults exist because fillUserInfo switches on both strings, and a switch on
            // a null String throws.
            if (screen.bigVSavedInfo.sex == null) {
                screen.bigVSavedInfo.sex = "3";
            }
            if (screen.bigVSavedInfo.departmentType == null) {
                screen.bigVSavedInfo.departmentType = "";
            }
            screen.fillUserInfo(screen.bigVSavedInfo);
        }

        @Override
        public void onFailure(String message) {
            // Any failure message is shown as it arrives, and the form keeps the session values.
            ToastUtils.show(message);
        }
    }

    /** An entry of the gender menu (its rows are those of the photo menu): the text it stands for. */
    static class GenderChoiceListener implements View.OnClickListener {
        final BigVBasicInfoActivity screen;
        final Dialog dialog;
        private final String gender;

        GenderChoiceListener(BigVBasicInfoActivity screen, Dialog dialog, String gender) {
            this.screen = screen;
            this.dialog = dialog;
            this.gender = gender;
        }

        @Override
        public void onClick(View v) {
            // Cancel passes null, which leaves the shown gender unchanged; every entry closes the
            // dialog.
            if (gender != null) {
                screen.tvGender.setText(gender);
            }
            dialog.dismiss();
        }
    }

    static class TakePhotoListener extends GenderChoiceListener {
        TakePhotoListener(BigVBasicInfoActivity screen, Dialog dialog) {
            super(screen, dialog, "男");
        }
    }

    static class AlbumListener extends GenderChoiceListener {
        AlbumListener(BigVBasicInfoActivity screen, Dialog dialog) {
            super(screen, dialog, "女");
        }
    }

    static class SecretListener extends GenderChoiceListener {
        SecretListener(BigVBasicInfoActivity screen, Dialog dialog) {
            super(screen, dialog, "保密");
        }
    }

    static class GenderCancelListener extends GenderChoiceListener {
        GenderCancelListener(BigVBasicInfoActivity screen, Dialog dialog) {
            super(screen, dialog, null);
        }
    }

    /** The date picked, as yyyy-MM-dd. */
    static class DateOkListener implements DialogInterface.OnClickListener {
        private final BigVBasicInfoActivity screen;
        private final DatePicker picker;

        DateOkListener(BigVBasicInfoActivity screen, DatePicker picker) {
            this.screen = screen;
            this.picker = picker;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // getMonth is zero-based, hence the + 1: month index 0 and day 5 give "-01-05" after
            // the year.
            screen.tvBirthday.setText(picker.getYear() + "-" + screen.formatTwoDigits(picker.getMonth() + 1) + "-"
                    + screen.formatTwoDigits(picker.getDayOfMonth()));
            dialog.dismiss();
        }
    }

    static class DateCancelListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is not kept; this listener only closes the dialog.
         */
        DateCancelListener(BigVBasicInfoActivity screen) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The picture taken is uploaded; its address goes to the avatar, the ID card or the licence. */
    static class PhotoResultCallback implements PhotoPicker.PhotoPickCallback {
        private final BigVBasicInfoActivity screen;

        PhotoResultCallback(BigVBasicInfoActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onPhotoPicked(File file) {
            // The loading dialog is dismissed in both the success and the error branch.
            LoadingDialog.showLoading(screen);
            HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, new RequestParams(), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();
                    // The URL stays "" when the JSON fails to parse, and optString also gives ""
                    // when imgUrl is missing; both cases end in the upload-failed toast.
                    String url = "";
                    try {
                        url = JsonResponseParser.getData(new JSONObject(result)).optString("imgUrl");
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                    if (StringUtils.isEmpty(url)) {
                        ToastUtils.show("上传失败");
                        return;
                    }
                    // Any target other than 0 or 1 goes to the licence.
                    switch (screen.photoTarget) {
                        case 0:
                            screen.avatarUrl = url;
                            ImageLoaderUtil.displayImageWithIds(screen, screen.imgAvatar, url, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
                            break;
                        case 1:
                            screen.idCodePhotoUrl = url;
                            screen.idCodeLayout.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.displayImageWithIds(screen, screen.imgIdCard, url, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
                            break;
                        default:
                            screen.licensePhotoUrl = url;
                            screen.licenseLayout.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.displayImageWithIds(screen, screen.imgChemistCard, url, R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("上传失败");
                }
            });
        }
    }
}
