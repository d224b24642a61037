/*
 * Collects a store's details in one form screen, uploads each chosen photo to an image endpoint,
 * and gathers the answers as strings in the shared formParams map. onCreate runs initView, which
 * binds views and may prefill them from intent extras, then initData, which seeds formParams with
 * defaults and cached location values. A photo tap sets picType and opens the picker;
 * onActivityResult hands the picked file to uploadStorePhoto or uploadCertPhoto, which read
 * picType again to place the returned URL. Submit checks fields in a fixed order, then calls
 * collectFormParams, going through login first when getUserId2 gives no valid id.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as the click listener for every view that initView passes this to. Option rows, role rows
 * and extra-image row controls use their own anonymous listeners, which write to the same arrays
 * and the same map.
 */
public class EmployeeAddYaoDian extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up only when the add-image row is tapped, so it stays null until then.
     * uploadCertPhoto reads its children for picType 4 to 8, and those values can only be chosen
     * from rows that were added to it.
     */
    private LinearLayout otherImageContainer; // 完善状态的几张图片的父布局

    private ClearEditText storeNameEdit, storeAddressEdit, storeDetailEdit; // 药店详情文本填写

    private ClearEditText storeTelEdit;  // 电话

    private ClearEditText ownerNameEdit; // 店长添加的店长字段

    private ClearEditText ownerTelEdit; // 店长电话

    private ClearEditText storeIntroEdit; // 药店信息的填写

    private ClearEditText storeActivityEdit; // 药店活动上的填写

    private ClearEditText certNoEdit; // 药店资质上的填写

    private ClearEditText doctorNameEdit; // 药师姓名的填写

    private ClearEditText doctorIntroEdit; // 药师简介的填写

    private ClearEditText doctorAgeEdit; // 药师年龄的填写

    private CheckBox is24hCheckBox; // 是否是24小时营业

    private TextView weekDayText; // 营业日选择文本框

    private TextView openTimeText; // 营业时间选择文本框

    private String startTime; // 营业开始时间

    private String endTime; // 营业结束时间

    /**
     * Seven entries read by index in showWeekDialog, in step with weekChecked, when the selected
     * days are joined into one string.
     */
    private String[] weekNames = new String[]{"", "", "", "", "", "", ""};

    /**
     * All seven days start selected. Index 0 is bound to the monday checkbox and indexes 5 and 6
     * to saturday and sunday; showWeekDialog binds the remaining indexes. Taps in the dialog flip
     * these values at once, before any dialog button is pressed.
     */
    private boolean[] weekChecked = new boolean[]{true, true, true, true, true, true, true};

    private Button submitButton;

    private ImageView locationButton; // 选择地理位置的按钮

    /**
     * Created with its message in initData.
     */
    private ProgressDialog progressDialog;

    /**
     * 药店logo的imageView,营业执照的imageView,GSP证书的imageView，药品经营许可证的imageView
     */
    private ImageView logoImage, certImage1, certImage2, certImage3;


    /**
     * 图片上传的路径地址，药店logo地址，营业执照的地址，GSP的地址，药品经营许可证的地址
     */
    private String storeImageUrl, licenseImageUrl, gspCertImageUrl, drugLicenseImageUrl;

    /**
     * Five slots for the extra images. uploadCertPhoto fills slot picType minus 4, and a row's
     * delete button blanks a slot. collectFormParams appends each non-empty slot to the certs
     * value.
     */
    private String[] otherImageUrls = new String[5];

    /**
     * 法人店长、店员、执业药师的勾选(顺序一定不能乱)
     */
    private boolean[] ownerChecked = new boolean[]{false, false, false};

    /**
     * 是否医保/驻店药师/24小时营业/送药/中药/买中药材的勾选
     */
    private View[] optionLayouts = new View[6];

    /**
     * One flag per entry of optionLayouts at the same index. Each row tap flips its flag and
     * writes "1" or "0" into formParams. Index 2 is also set or cleared by the time picker and by
     * a prefilled tag3 value.
     */
    private boolean[] optionChecked = new boolean[]{false, false, false, false, false, false};

    /**
     * 用于存储用户填写的表单的数据
     */
    private HashMap<String, String> formParams = new HashMap<String, String>();

    public static final File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * Created at field initialisation with this activity. Its result must be handed back through
     * handleResult in onActivityResult for the picked file to reach an upload method.
     */
    private PhotoPicker imagePicker = new PhotoPicker(this);

    /**
     * Set in onClick before the picker returns, and read again when the upload response arrives. 0
     * is the logo and goes to uploadStorePhoto; 1 to 3 are the certificate views; 4 to 8 are
     * extra-image slots 0 to 4. A new photo tap while an upload is still pending changes where
     * that upload's URL is stored.
     */
    private int picType = 1; // 1, 营业执照；2,GSP，3,药品经营许可证

    public static final File imageCacheDir = new File(externalStorageDir, "");

    static {
        new File(imageCacheDir, "images/screenshots");
    }

    /**
     * Filled from the "name" intent extra in initView; getStringExtra gives null when that extra
     * is absent.
     */
    private String prefillName = "";

    private String prefillPhone = "";

    /**
     * Only the location chooser result (request 101) sets this. Submit refuses with a toast while
     * StringUtils.isEmpty reports it empty, so the chooser must be used before a form can pass.
     */
    public String storeLng = "";


    /**
     * The layout must be set before init, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_activity_add_yaodian_dianzhang);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pauses analytics here and resumes it in onResume, so tracking covers only the time the
     * screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Binds every view, installs the toggle listeners, then prefills from intent extras. With no
     * "mall_detail_info" map it returns early and the form stays in add mode. With one, it
     * switches to edit mode and copies the map's values and tags into the views and formParams.
     */
    private void initView() {
        showTitle("");
        showBackButton();

        storeNameEdit = (ClearEditText) findViewById(R.id.edit_yaodian_name);
        storeDetailEdit = (ClearEditText) findViewById(R.id.edit_detail);
        storeAddressEdit = (ClearEditText) findViewById(R.id.edit_address);
        locationButton = (ImageView) findViewById(R.id.img_locaion);
        locationButton.setOnClickListener(this);
        storeTelEdit = (ClearEditText) findViewById(R.id.edit_yaodian_tel);

        ImageView locationImage = findViewById(R.id.location_img);
        View locationText = findViewById(R.id.layout_choose_location);
        locationText.setOnClickListener(this);
        locationImage.setOnClickListener(this);


        // Days and hours are never typed. Tapping these texts opens the day dialog or the time
        // dialog through onClick, and those dialogs write the text back.
        weekDayText = (TextView) findViewById(R.id.txt_week_day);
        weekDayText.setOnClickListener(this);
        openTimeText = (TextView) findViewById(R.id.txt_open_time);
        openTimeText.setOnClickListener(this);

        final CheckBox yibaoCheckBox = (CheckBox) findViewById(R.id.checkbox_is_yibao);
        final CheckBox zhudianyaoshi = findViewById(R.id.checkbox_is_zhudianyaoshi);
        is24hCheckBox = (CheckBox) findViewById(R.id.checkbox_is_24h);
        final CheckBox songyaoCheckBox = (CheckBox) findViewById(R.id.checkbox_is_songyao);
        final CheckBox zhongyaoCheckBox = (CheckBox) findViewById(R.id.checkbox_is_zhongyao);
        final CheckBox buyZhongyaoCheckBox = (CheckBox) findViewById(R.id.checkbox_is_buyzhongyao);
        // Each option row takes the tap, not its checkbox. The handler flips optionChecked at the
        // row's index, mirrors the flag into the checkbox and stores "1" or "0" in formParams, so
        // the array, the checkbox and the map stay in step.
        optionLayouts[0] = findViewById(R.id.layout_is_yibao);
        optionLayouts[0].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionChecked[0] = !optionChecked[0];
                yibaoCheckBox.setChecked(optionChecked[0]);
                putParam("", optionChecked[0] ? "1" : "0");
            }
        });
        optionLayouts[1] = findViewById(R.id.layout_is_zhudianyaoshi);
        optionLayouts[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionChecked[1] = !optionChecked[1];
                zhudianyaoshi.setChecked(optionChecked[1]);
                putParam("", optionChecked[1] ? "1" : "0");
            }
        });
        optionLayouts[2] = findViewById(R.id.layout_is_24h);
        optionLayouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionChecked[2] = !optionChecked[2];
                is24hCheckBox.setChecked(optionChecked[2]);
                putParam("", optionChecked[2] ? "1" : "0");
                // Flipping the 24-hour row replaces the open-time text in both branches.
                // showTimePicker and submit later cut that text at fixed character positions.
                if (optionChecked[2]) { // 选中时
                    openTimeText.setText("");
                } else {
                    openTimeText.setText("");
                }
            }
        });
        optionLayouts[3] = findViewById(R.id.layout_is_songyao);
        optionLayouts[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionChecked[3] = !optionChecked[3];
                songyaoCheckBox.setChecked(optionChecked[3]);
                putParam("isSongyao", optionChecked[3] ? "1" : "0");
            }
        });
        optionLayouts[4] = findViewById(R.id.layout_is_zhongyao);
        optionLayouts[4].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionChecked[4] = !optionChecked[4];
                zhongyaoCheckBox.setChecked(optionChecked[4]);
                putParam("", optionChecked[4] ? "1" : "0");
            }
        });
        optionLayouts[5] = findViewById(R.id.layout_is_buyzhongyao);
        optionLayouts[5].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                optionChecked[5] = !optionChecked[5];
                buyZhongyaoCheckBox.setChecked(optionChecked[5]);
                putParam("isMaizhongyao", optionChecked[5] ? "1" : "0");
            }
        });

        final CheckBox dianzhangCheckBox = (CheckBox) findViewById(R.id.checkbox_dianzhang);
        final CheckBox dianyuanCheckBox = (CheckBox) findViewById(R.id.checkbox_dianyuan);
        final CheckBox zhiyeyaoshiCheckBox = (CheckBox) findViewById(R.id.checkbox_zhiyeyaoshi);

        // Roles 0 and 1 of ownerChecked exclude each other: choosing one clears the other, while
        // role 2 toggles on its own. Example: starting from all false, tapping role 0 gives
        // true,false,false, and tapping role 1 next gives false,true,false. Unchecking a role
        // leaves the other role untouched.
        findViewById(R.id.layout_dianzhang).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ownerChecked[0] = !ownerChecked[0];
                dianzhangCheckBox.setChecked(ownerChecked[0]);
                if (ownerChecked[0]) {
                    dianyuanCheckBox.setChecked(false);
                    ownerChecked[1] = false;
                }
            }
        });

        findViewById(R.id.layout_dianyuan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ownerChecked[1] = !ownerChecked[1];
                dianyuanCheckBox.setChecked(ownerChecked[1]);
                if (ownerChecked[1]) {
                    dianzhangCheckBox.setChecked(false);
                    ownerChecked[0] = false;
                }
            }
        });
        findViewById(R.id.layout_zhiyeyaoshi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ownerChecked[2] = !ownerChecked[2];
                zhiyeyaoshiCheckBox.setChecked(ownerChecked[2]);
            }
        });

        ownerNameEdit = (ClearEditText) findViewById(R.id.edit_dianzhang_name);
        ownerTelEdit = (ClearEditText) findViewById(R.id.edit_dianzhang_tel);

        // The logo and the three certificate views each open the picker through onClick, which
        // records their own picType.
        logoImage = (ImageView) findViewById(R.id.yaodian_info_photo_layout_logo);
        logoImage.setOnClickListener(this);

        certImage1 = (ImageView) findViewById(R.id.yaodian_info_photo_layout1);
        certImage1.setOnClickListener(this);

        certImage2 = (ImageView) findViewById(R.id.yaodian_info_photo_layout2);
        certImage2.setOnClickListener(this);

        certImage3 = (ImageView) findViewById(R.id.yaodian_info_photo_layout3);
        certImage3.setOnClickListener(this);

        // The add-image row goes through onClick, which inflates a new extra-image row on each
        // tap.
        findViewById(R.id.layout_image_add).setOnClickListener(this);


        storeIntroEdit = (ClearEditText) findViewById(R.id.edit_yaodian_info);
        storeActivityEdit = (ClearEditText) findViewById(R.id.edit_yaodian_activity);
        certNoEdit = (ClearEditText) findViewById(R.id.edit_yaodian_renzheng);
        doctorNameEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_name);
        doctorIntroEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_intro);
        doctorAgeEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_age);
        findViewById(R.id.btn_dial_layout).setOnClickListener(this);
        TextView tvConsult = (TextView) findViewById(R.id.tv_dial);
        // Paint.setFlags replaces every flag with underline alone, which drops anti-aliasing, so
        // the next line turns anti-aliasing back on.
        tvConsult.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvConsult.getPaint().setAntiAlias(true);


        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);


        // Extras from the starting intent prefill the owner fields. The edit-mode map below can
        // overwrite the name with its "user_name" value.
        prefillName = getIntent().getStringExtra("name");
        prefillPhone = getIntent().getStringExtra("phone");
        if (StringUtils.isNotEmpty(prefillName)) {
            ownerNameEdit.setText(prefillName);
        }
        if (StringUtils.isNotEmpty(prefillPhone)) {
            ownerTelEdit.setText(prefillPhone);
        }

        // The extra is cast to a string map without a type check. It must hold String values, or
        // the reads below fail with ClassCastException.
        HashMap<String, String> storeDetailInfo = (HashMap<String, String>) getIntent().getSerializableExtra("mall_detail_info");

        // No map means a new store. The titles and field defaults stay as set, and initData's
        // placeholders remain in formParams.
        if (storeDetailInfo == null) {
            return;
        }

        // 不为空，即修改信息
        showTitle("");
        submitButton.setText("");

        // Each field is copied only when StringUtils.isValidString accepts the map value. A
        // rejected value leaves the layout's own text in place.
        if (StringUtils.isValidString(storeDetailInfo.get("store_name"), true)) {
            storeNameEdit.setText(storeDetailInfo.get("store_name"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("store_address"), true)) {
            storeAddressEdit.setText(storeDetailInfo.get("store_address"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("store_tel"), true)) {
            storeTelEdit.setText(storeDetailInfo.get("store_tel"));
        }

        if (StringUtils.isValidString(storeDetailInfo.get("open_type"), true)) {
            weekDayText.setText(storeDetailInfo.get("open_type"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("open_hours"), true)) {
            // The prefilled open-hours text is later split at fixed positions by showTimePicker
            // and by submit. It therefore needs the "HH:mm - HH:mm" shape that the picker writes.
            openTimeText.setText(storeDetailInfo.get("open_hours"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("user_name"), true)) {
            ownerNameEdit.setText(storeDetailInfo.get("user_name"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get(""), true)) {
            ownerTelEdit.setText(storeDetailInfo.get(""));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("store_intro"), true)) {
            storeIntroEdit.setText(storeDetailInfo.get("store_intro"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("store_activity"), true)) {
            storeActivityEdit.setText(storeDetailInfo.get("store_activity"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("store_cert_no"), true)) {
            certNoEdit.setText(storeDetailInfo.get("store_cert_no"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("pharmacist_name"), true)) {
            doctorNameEdit.setText(storeDetailInfo.get("pharmacist_name"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("pharmacist_age"), true)) {
            doctorAgeEdit.setText(storeDetailInfo.get("pharmacist_age"));
        }
        if (StringUtils.isValidString(storeDetailInfo.get("pharmacist_intro"), true)) {
            doctorIntroEdit.setText(storeDetailInfo.get("pharmacist_intro"));
        }

        // Server tags map onto option indexes as tag2 to 0, tag6 to 1, tag3 to 2, tag1 to 3, tag5
        // to 4 and tag4 to 5. Only the value "1" counts as checked. Each accepted tag is also
        // written to formParams, so submit sees it without a tap.
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag2"), true)) {
            yibaoCheckBox.setChecked("1".equals(storeDetailInfo.get("tag2")));
            optionChecked[0] = "1".equals(storeDetailInfo.get("tag2"));
            putParam("", optionChecked[0] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag6"), true)) {
            zhudianyaoshi.setChecked("1".equals(storeDetailInfo.get("tag6")));
            optionChecked[1] = "1".equals(storeDetailInfo.get("tag6"));
            putParam("", optionChecked[1] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag3"), true)) {
            is24hCheckBox.setChecked("1".equals(storeDetailInfo.get("tag3")));
            optionChecked[2] = "1".equals(storeDetailInfo.get("tag3"));
            putParam("", optionChecked[2] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag1"), true)) {
            songyaoCheckBox.setChecked("1".equals(storeDetailInfo.get("tag1")));
            optionChecked[3] = "1".equals(storeDetailInfo.get("tag1"));
            putParam("isSongyao", optionChecked[3] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag5"), true)) {
            zhongyaoCheckBox.setChecked("1".equals(storeDetailInfo.get("tag5")));
            optionChecked[4] = "1".equals(storeDetailInfo.get("tag5"));
            putParam("", optionChecked[4] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.get("tag4"), true)) {
            buyZhongyaoCheckBox.setChecked("1".equals(storeDetailInfo.get("tag4")));
            optionChecked[5] = "1".equals(storeDetailInfo.get("tag4"));
            putParam("isMaizhongyao", optionChecked[5] ? "1" : "0");
        }
    }

    /**
     * Dispatches by request code, but any result other than RESULT_OK returns at once. A cancelled
     * picker, login or location chooser therefore leaves every field and picType as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) return;
        // Request 100 ends this screen and reports success back to the caller.
        if (requestCode == 100) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 2012) { // 登录回调
            putParam("uid", getUserId2());
            collectFormParams();
            resetSubmit();
            submitButton.setClickable(true);
        } else if (requestCode == 101) {
            String address = data.getStringExtra("location_address");
            String lng = data.getStringExtra("location_lng");
            String lat = data.getStringExtra("location_lat");
            String city = data.getStringExtra("location_city");
            storeLng = lng;
            if (!TextUtils.isEmpty(address)) {
                putParam("storeAddress", address);
            }
            if (!TextUtils.isEmpty(lng)) {
                putParam("lng", lng);
            }
            if (!TextUtils.isEmpty(lat)) {
                putParam("lat", lat);
            }
            if (!TextUtils.isEmpty(city)) {
                putParam("city", city);
            }
            storeAddressEdit.setText(address);
        } else {
            // Every other code is treated as a photo pick. The callback chooses the upload method
            // by picType, which onClick set before opening the picker.
            imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
                @Override
                public void onPhotoPicked(File file) {
                    if (picType == 0) {
                        uploadStorePhoto(file);
                    } else {
                        uploadCertPhoto(file);
                    }
                }
            });
            // Only this branch calls through to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_week_day) {
            showWeekDialog();
        } else if (v.getId() == R.id.txt_open_time) {
            showTimePicker();
        } else if (v.getId() == R.id.yaodian_info_photo_layout_logo) {
            imagePicker.pickPhoto();
            imagePicker.setCropEnabled(false);
            picType = 0;
        } else if (v.getId() == R.id.yaodian_info_photo_layout1) {
            imagePicker.pickPhoto();
            imagePicker.setCropEnabled(true);
            picType = 1;
        } else if (v.getId() == R.id.yaodian_info_photo_layout2) {
            imagePicker.pickPhoto();
            imagePicker.setCropEnabled(true);
            picType = 2;
        } else if (v.getId() == R.id.yaodian_info_photo_layout3) {
            imagePicker.pickPhoto();
            imagePicker.setCropEnabled(true);
            picType = 3;
        } else if (v.getId() == R.id.btn_submit) {
            // 提交资料，首先进行资料的非空校验，然后收集表单参数
            if (!StringUtils.isValidString(storeNameEdit.getText().toString(), true)) {
                ToastUtils.show("");
            } else if (StringUtils.isEmpty(storeLng)) { // 经纬度首先要填写
                ToastUtils.show("请通过定位按钮获取药店经纬度");
            } else if (!StringUtils.isValidString(storeAddressEdit.getText().toString(), true)) {
                ToastUtils.show("请填写药店地址");
            } else if (!StringUtils.isValidString(storeTelEdit.getText().toString(), true)) {
                ToastUtils.show("");
            } else if (!StringUtils.isValidString(weekDayText.getText().toString(), true)) {
                ToastUtils.show("");
            } else if (!StringUtils.isValidString(openTimeText.getText().toString(), true)) {
                ToastUtils.show("");
            } else {
                // 不能开始时间比结束时间大
                startTime = openTimeText.getText().toString().substring(0,5);
                endTime = openTimeText.getText().toString().substring(8,13);

                // Zero-padded 24-hour strings compare in the same order as the times they hold.
                // "08:30" against "21:00" passes, while equal times such as "09:00" and "09:00"
                // give 0 and are refused.
                if (startTime.compareTo(endTime) >= 0) {
                    ToastUtils.show("营业结束时间应大于开始时间");
                } else {

                    // 逐项读取选项状态，不影响校验结果
                    for (int i = 0; i < optionChecked.length; i++) {
                        boolean checked = optionChecked[i];
                    }

                    // These certificate URLs are set only by successful uploads in
                    // uploadCertPhoto, so a failed or unparsed upload keeps submit blocked here.
                    if (!StringUtils.isValidString(licenseImageUrl, true)) {
                        ToastUtils.show("请上传营业执照的图片");
                    } else if (!StringUtils.isValidString(gspCertImageUrl, true)) {
                        ToastUtils.show("请上传GSP认证证书的图片");
                    } else if (!StringUtils.isValidString(drugLicenseImageUrl, true)) {
                        ToastUtils.show("请上传药品经营许可的图片");
                    } else if (!StringUtils.isValidString(ownerNameEdit.getText().toString(), true)) {
                        ToastUtils.show("请填写您的姓名");
                    } else if (!StringUtils.isValidString(ownerTelEdit.getText().toString(), true)) {
                        ToastUtils.show("请填写您的电话");
                    } else if (!StringUtils.isValidString(storeImageUrl, true)) {
                        ToastUtils.show("请上传药店照片");
                    } else if (!StringUtils.isValidString(getUserId2(), true)) {
                        ToastUtils.show("需要登录后才能添加药店");
                        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginCancel() {

                            }

                            @Override
                            public void onLoginSuccess() {
                                putParam("uid", getUserId2());
                                collectFormParams();
                                resetSubmit();
                                submitButton.setClickable(true);
                            }
                        });
                    } else {
                        // All checks passed and a user id exists, so every field is copied into
                        // formParams.
                        collectFormParams();
                        resetSubmit();
                        submitButton.setClickable(true);

                    }
                }
            }
        } else if (v.getId() == R.id.btn_dial_layout) {
            callStore();
        } else if (v.getId() == R.id.img_locaion) {
            // Request code 101 is handled in onActivityResult, which fills address, lng, lat, city
            // and storeLng.
            startActivityForResult(new Intent(this, ChooseLocationActivity.class), 101);
        } else if (v.getId() == R.id.layout_image_add) { // 完善状态时候的更多图片的添加

            // Each tap inflates a fresh row, but it is added only while the container holds at
            // most four children. This matches the five otherImageUrls slots and picType 4 to 8.
            otherImageContainer = (LinearLayout) findViewById(R.id.layout_parent);
            View otherImageLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_other_image, null);

            ImageView deleteImagebutton = otherImageLayout.findViewById(R.id.img_clear);
            ImageView otherImageType = otherImageLayout.findViewById(R.id.yaodian_info_photo_layout_other);

            otherImageType.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imagePicker.pickPhoto();
                    // The row position comes from the top, in dp, of the view three levels above
                    // the tapped image, divided by 89, so rows are expected to stack 89 dp apart.
                    // Example: a top of 178 dp gives 2, which makes picType 6 and slot 2.
                    View parent = (View) v.getParent().getParent().getParent();
                    picType = 4 + DensityUtil.pxToDp(activity, parent.getTop()) / 89;// 最多5张
                }
            });

            deleteImagebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View otherLayout = (View) v.getParent().getParent().getParent();
                    // The slot index here is the pixel top of the view three levels up, divided by
                    // 89. The view removed from the container is the delete button's direct
                    // parent.
                    otherImageUrls[otherLayout.getTop() / 89] = "";
                    otherImageContainer.removeView((View) v.getParent());
                }
            });
            // At most five rows. A sixth tap shows a toast, and the row it inflated is never
            // added.
            if (otherImageContainer.getChildCount() > 4) {
                ToastUtils.show("");
            } else {
                otherImageContainer.addView(otherImageLayout);
            }
        }
    }

    /**
     * Zero-pads to two digits so that times compare correctly as strings: 7 gives "07", and 12
     * gives "12".
     */
    private String padTwoDigits(int number) {
        return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    /**
     * initView must run first because initData reads storeTelEdit.
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * Prepares the progress dialog and seeds formParams. LocationHelper.getInstance is called
     * before each of its static getters, both here and in buildFormParams.
     */
    private void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交数据...");
        buildFormParams();
        LocationHelper.getInstance(activity);
        if (StringUtils.isValidString(LocationHelper.getCity(), true)) {
            StringUtils.isValidString(storeTelEdit.getText().toString(), true);
        }
    }

    /**
     * Seeds every key with a placeholder so the map is complete before the user types; putParam
     * and collectFormParams replace these later. lat, lng and city start from LocationHelper's
     * cached values and are replaced only when the location chooser returns.
     */
    private void buildFormParams() {
        formParams.put("uid", "0011");
        formParams.put("storeName", "1");
        formParams.put("storeTel", "1");
        formParams.put("storeAddress", "1");
        formParams.put("operateType", "1");
        formParams.put("operateTime", "1");
        formParams.put("", "0");
        formParams.put("", "0");
        formParams.put("", "0");
        formParams.put("isSongyao", "0");
        formParams.put("", "0");
        formParams.put("isMaizhongyao", "0");
        formParams.put("", "1");
        formParams.put("name", "1");
        formParams.put("", "1");
        formParams.put("storeIntro", "");
        formParams.put("storeActivity", "");
        formParams.put("doctorName", "");
        formParams.put("doctorIntro", "");
        formParams.put("doctorAge", "");
        LocationHelper.getInstance(activity);
        formParams.put("lat", String.valueOf(LocationHelper.getCachedLocation().getLatitude()));
        LocationHelper.getInstance(activity);
        formParams.put("lng", String.valueOf(LocationHelper.getCachedLocation().getLongitude()));
        LocationHelper.getInstance(activity);
        formParams.put("city", LocationHelper.getStaticCity());
        formParams.put("certCode", "");
    }



    /**
     * Overwrites formParams from the current views at submit time, so text typed after earlier
     * putParam calls wins. The address key takes the edit text, replacing any address the chooser
     * stored. lat, lng and city are left as they are.
     */
    private void collectFormParams() {
        putParam("", "1");
        putParam("name", ownerNameEdit.getText().toString());
        putParam("", ownerTelEdit.getText().toString());
        putParam("storeIntro", storeIntroEdit.getText().toString());
        putParam("storeActivity", storeActivityEdit.getText().toString());
        putParam("doctorName", doctorNameEdit.getText().toString());
        putParam("doctorIntro", doctorIntroEdit.getText().toString());
        putParam("doctorAge", doctorAgeEdit.getText().toString());

        putParam("uid", userId);
        putParam("storeName", storeNameEdit.getText().toString());
        putParam("storeAddress", storeAddressEdit.getText().toString());
        putParam("storeAddressExt", storeDetailEdit.getText().toString());
        putParam("storeTel", storeTelEdit.getText().toString());
        putParam("operateType", weekDayText.getText().toString());
        putParam("operateTime", openTimeText.getText().toString());
        putParam("storeImg", storeImageUrl);
        putParam("certCode", certNoEdit.getText().toString());

        LogUtils.e(licenseImageUrl + gspCertImageUrl + drugLicenseImageUrl);
        String otherImgs = "";
        // Each non-empty slot gets a trailing comma, and the three certificate URLs are always
        // joined with commas before it, so the string always ends in exactly one comma for the
        // next line to cut. Example: "a,b,c," plus "d," gives "a,b,c,d,", which is sent as
        // "a,b,c,d". With no extras, "a,b,c," becomes "a,b,c".
        for (String imageUrl : otherImageUrls) {
            if (!StringUtils.isEmpty(imageUrl)) {
                otherImgs += imageUrl + ",";
            }
        }
        String imgs = licenseImageUrl + "," + gspCertImageUrl + "," + drugLicenseImageUrl + "," + otherImgs;
        putParam("certs", imgs.substring(0, imgs.length() - 1)); // 过滤掉最后一个逗号
    }

    /**
     * Starts a direct call with Intent.ACTION_CALL, which on Android requires the CALL_PHONE
     * permission. The number comes from getServicePhone2.
     */
    private void callStore() {
        Uri uri = Uri.parse("" + getServicePhone2());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);
    }

    /**
     * Opens a dialog with two 24-hour pickers preset from the current open-time text. That text
     * must already hold "HH:mm - HH:mm". Its hours and minutes are parsed at positions 0-2, 3-5,
     * 8-10 and 11-13, and the log lines take the same substrings. A shorter or non-numeric text
     * throws before the dialog appears.
     */
    private void showTimePicker() {
        TimePicker startTimePicker, endTimePicker;

        String preOpenTime = openTimeText.getText().toString();
        LogUtils.e("preOpenTime: " + preOpenTime);
        LogUtils.e("preOpenTime: " + preOpenTime.length());
        LogUtils.e("preOpenTime: " + preOpenTime.substring(0,2));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(3,5));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(8,10));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(11,13));

        Boolean is24Hour = true;

        if (StringUtils.isValidString(preOpenTime, true)) {
            String[] initTimes = preOpenTime.split("-");
            initTimes[0].split(":");
            initTimes[1].split(":");
        }
        Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.add_yaodian_time_dialog, null);

        startTimePicker = layout.findViewById(R.id.time_picker_start);
        endTimePicker = layout.findViewById(R.id.time_picker_end);

        startTimePicker.setIs24HourView(is24Hour);
        startTimePicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(0,2)));
        startTimePicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(3,5)));
        endTimePicker.setIs24HourView(is24Hour);
        endTimePicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(8,10)));
        endTimePicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(11,13)));

        builder.setView(layout);
        builder.setTitle("");
        builder.setPositiveButton("",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Rebuilds start and end as zero-padded "HH:mm" and refuses a range whose
                        // start is not before its end, passing false to
                        // FormatUtils.setDialogShowing. An accepted range is written back as
                        // "start - end", the shape that submit slices.
                        int hourStart = startTimePicker.getCurrentHour();
                        int minuteStart = startTimePicker
                                .getCurrentMinute();
                        int hourEnd = endTimePicker
                                .getCurrentHour();
                        int minuteEnd = endTimePicker
                                .getCurrentMinute();
                        startTime = padTwoDigits(hourStart) + ":"
                                + padTwoDigits(minuteStart);
                        endTime = padTwoDigits(hourEnd) + ":" + padTwoDigits(minuteEnd);
                        if (startTime.compareTo(endTime) >= 0) {
                            ToastUtils.show("营业结束时间应大于开始时间");
                            FormatUtils.setDialogShowing(dialog, false);
                        } else {
                            openTimeText.setText(startTime + " - " + endTime);
                            FormatUtils.setDialogShowing(dialog, true);

                            // 24小时的选择情况
                            if (startTime.equals("00:00") && endTime.equals("23:59")) { // 营业时间24小时
                                optionChecked[2] = true;
                                is24hCheckBox.setChecked(true);
                                putParam("", optionChecked[2] ? "1" : "0");
                            } else {
                                optionChecked[2] = false;
                                is24hCheckBox.setChecked(false);
                                putParam("", optionChecked[2] ? "1" : "0");
                            }
                            FormatUtils.setDialogShowing(dialog, true);
                        }
                    }
                });
        builder.setNegativeButton("",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling passes true to FormatUtils.setDialogShowing, the same value
                        // used on acceptance.
                        FormatUtils.setDialogShowing(dialog, true);
                    }
                });
        AlertDialog timePickerDialog = builder.create();
        timePickerDialog.show();
    }

    /**
     * Shows seven day checkboxes preset from weekChecked. Taps flip weekChecked immediately, so
     * cancelling keeps any changes made in the dialog. Only the positive button updates the days
     * text.
     */
    private void showWeekDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.yaodian_activity_add_yaodian_week_select_popup, null);
        builder.setView(view);
        final CheckBox mondayCheckbox = (CheckBox) view.findViewById(R.id.check_box_monday);
        final CheckBox thursdayCheckbox = (CheckBox) view.findViewById(R.id.check_box_thursday);
        final CheckBox wednesdayCheckbox = (CheckBox) view.findViewById(R.id.check_box_wednesday);
        final CheckBox tuesdayCheckbox = (CheckBox) view.findViewById(R.id.check_box_tuesday);
        final CheckBox fridayCheckbox = (CheckBox) view.findViewById(R.id.check_box_friday);
        final CheckBox saturdayCheckbox = (CheckBox) view.findViewById(R.id.check_box_saturday);
        final CheckBox sundayCheckbox = (CheckBox) view.findViewById(R.id.check_box_sunday);
        mondayCheckbox.setChecked(weekChecked[0]);
        thursdayCheckbox.setChecked(weekChecked[1]);
        wednesdayCheckbox.setChecked(weekChecked[2]);
        tuesdayCheckbox.setChecked(weekChecked[3]);
        fridayCheckbox.setChecked(weekChecked[4]);
        saturdayCheckbox.setChecked(weekChecked[5]);
        sundayCheckbox.setChecked(weekChecked[6]);
        view.findViewById(R.id.layout_monday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[0] = !weekChecked[0];
                mondayCheckbox.setChecked(weekChecked[0]);
            }
        });
        view.findViewById(R.id.layout_thursday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[1] = !weekChecked[1];
                thursdayCheckbox.setChecked(weekChecked[1]);
            }
        });
        view.findViewById(R.id.layout_wednesday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[2] = !weekChecked[2];
                wednesdayCheckbox.setChecked(weekChecked[2]);
            }
        });
        view.findViewById(R.id.layout_tuesday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[3] = !weekChecked[3];
                tuesdayCheckbox.setChecked(weekChecked[3]);
            }
        });
        view.findViewById(R.id.layout_friday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[4] = !weekChecked[4];
                fridayCheckbox.setChecked(weekChecked[4]);
            }
        });
        view.findViewById(R.id.layout_saturday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[5] = !weekChecked[5];
                saturdayCheckbox.setChecked(weekChecked[5]);
            }
        });
        view.findViewById(R.id.layout_sunday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weekChecked[6] = !weekChecked[6];
                sundayCheckbox.setChecked(weekChecked[6]);
            }
        });
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StringBuilder builder = new StringBuilder();
                // Joins the names of the selected days with " , ", leaving a trailing separator
                // that the first branch below trims by three characters.
                for (int i = 0; i < 7; i++) {
                    if (weekChecked[i]) {
                        builder.append(weekNames[i]);
                        builder.append(" , ");
                    }
                }

                // When nothing is selected, formatWeekDays returns "1" and the second branch runs
                // instead. The trimming substring therefore never sees an empty builder, where
                // length minus 3 would be negative.
                String weekDates =  formatWeekDays(weekChecked);
                if ("".equals(weekDates)) {
                    weekDayText.setText(builder.toString().substring(0, builder.toString().length() - 3)); // 去掉最后的 " , "
                } else if ("1".equals(weekDates)) {
                    weekDayText.setText("");
                } else {
                    weekDayText.setText(weekDates);
                }

            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * For a HashMap, removing the key before put gives the same end state as put alone: one entry
     * holding the new value.
     */
    private void putParam(String key, String value) {
        formParams.remove(key);
        formParams.put(key, value);
    }

    /**
     * 按周存储的营业时间的重新编排
     */
    private String formatWeekDays(boolean[] weekChecked) {
        if (weekChecked == null) {
            return "";
        }

        if (!weekChecked[0] && !weekChecked[1] && !weekChecked[2] && !weekChecked[3] && !weekChecked[4] && !weekChecked[5] && !weekChecked[6]) {
            return "1"; // 全部没有选择
        } else if (weekChecked[0] && weekChecked[1] && weekChecked[2] && weekChecked[3] && weekChecked[4]) {
            if (weekChecked[5] && weekChecked[6]) {
                return "";
            } else if (weekChecked[5] && !weekChecked[6]) {
                return "";
            } else if (!weekChecked[5] && !weekChecked[6]){
                return "";
            }
        } else if (!weekChecked[0] && !weekChecked[1] && !weekChecked[2] && !weekChecked[3] && !weekChecked[4] && weekChecked[5] && weekChecked[6]) {
            return "";
        }
        return "";
    }



    // 上传服务器，保存图片
    private void uploadStorePhoto(File imageFile) {
        ProgressDialogUtils.showLoading(activity, "");

        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.drugstoreDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), imageFile, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                switch (JsonResponseParser.getCode(result)) {
                    case "1":
                        ToastUtils.show("");
                        break;
                    case "0":
                        // A null parse result skips storing the URL, but the success toast still
                        // shows. storeImageUrl can then stay unset, and submit will ask for the
                        // photo again.
                        BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (businessPic != null) {
                            storeImageUrl = businessPic.imgUrl;
                            ImageLoaderUtil.displayImageNoScale((Context) activity, (View) logoImage, businessPic.imgUrl);
                        }
                        ToastUtils.show("上传图片成功");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });

    }

    /**
     * 所有的证书(营业执照，GSP证书等)都上传到该接口
     */
    private void uploadCertPhoto(File imageFile) {
        ProgressDialogUtils.showLoading(activity, "");

        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.uploadImgDir); // 这里是其他类型的图片
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), imageFile, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                switch (JsonResponseParser.getCode(result)) {
                    case "1":
                        ToastUtils.show("");
                        break;
                    case "0":
                        BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (businessPic != null) {
                            // Cases 4 to 8 store into otherImageUrls[picType - 4] and show the
                            // image in the container child at that same index, so that many rows
                            // must exist. Example: picType 6 fills slot 2 and child 2. A value
                            // outside 1 to 8 stores nothing and shows no toast.
                            switch (picType) {
                                case 1: // 营业执照
                                    licenseImageUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) certImage1, licenseImageUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 2: // GSP证书
                                    gspCertImageUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) certImage2, gspCertImageUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 3: // 药品经营许可证
                                    drugLicenseImageUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) certImage3, drugLicenseImageUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 4: // 其他图片
                                    otherImageUrls[0] = businessPic.imgUrl;
                                    ImageView imageview = otherImageContainer.getChildAt(0).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageview, otherImageUrls[0]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 5: // 其他图片
                                    otherImageUrls[1] = businessPic.imgUrl;
                                    ImageView imageview1 = otherImageContainer.getChildAt(1).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageview1, otherImageUrls[1]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 6: // 其他图片
                                    otherImageUrls[2] = businessPic.imgUrl;
                                    ImageView imageview2 = otherImageContainer.getChildAt(2).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageview2, otherImageUrls[2]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 7: // 其他图片
                                    otherImageUrls[3] = businessPic.imgUrl;
                                    ImageView imageview3 = otherImageContainer.getChildAt(3).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageview3, otherImageUrls[3]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 8: // 其他图片
                                    otherImageUrls[4] = businessPic.imgUrl;
                                    ImageView imageview4 = otherImageContainer.getChildAt(4).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageview4, otherImageUrls[4]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                            }
                        }
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });

    }


    /**
     * Called after collectFormParams on each submit path: direct submit, onLoginSuccess, and the
     * login result in onActivityResult.
     */
    private void resetSubmit() {
    }
}
