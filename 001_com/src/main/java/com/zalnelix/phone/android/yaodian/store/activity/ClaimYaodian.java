/*
 * Collects a pharmacy's details in a form, either blank or prefilled from a StoreDetailInfo passed
 * in the intent, and gathers them into the params map for submission. initView binds the views and
 * toggle handlers, then initDataAndDialog seeds params with defaults and the cached location.
 * Click handlers open the week, time, location and photo pickers, and their results come back
 * through onActivityResult. Picked photos go to uploadLogo or uploadCertImage, which store the
 * returned URLs in the slot given by photoIndex. On submit, onClick validates the fields in a
 * fixed order, may go through login first, and fillSubmitParams copies the form and URLs into
 * params.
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
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailInfo;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so that a single onClick dispatches by view id for every button,
 * image and text registered with this activity as listener.
 */
public class ClaimYaodian extends BaseActivity implements View.OnClickListener {
    private Button submitButton;

    private ClearEditText storeNameEdit;
    private ClearEditText detailAddressEdit;

    /**
     * 预留地址
     */
    private ClearEditText addressEdit;

    /**
     * 定位按钮
     */
    private ImageView locationButton;

    private ClearEditText telEdit;

    private TextView weekDayText;
    private TextView openTimeText;
    /**
     * Kept as a field, unlike the other tag checkboxes, because showOpenTimePicker also updates it
     * when the chosen hours cover the whole day.
     */
    private CheckBox is24hCheck;

    private ClearEditText ownerNameEdit;
    private ClearEditText ownerTelEdit;
    private ClearEditText storeInfoEdit;
    private ClearEditText storeActivityEdit;
    private ClearEditText doctorNameEdit;
    private ClearEditText doctorAgeEdit;
    private ClearEditText doctorIntroEdit;
    private ClearEditText certNumberEdit;

    private ImageView logoImage;

    private ImageView certImage1;
    private ImageView certImage2;
    private ImageView certImage3;

    /**
     * URLs returned by the upload server. Each stays null until its upload succeeds, and submit
     * refuses to proceed while any of these four is empty.
     */
    private String storeImageUrl;
    private String operatingLicenseUrl;
    private String gspCertUrl;
    private String businessLicenseUrl;

    private ProgressDialog progressDialog;

    /**
     * Looked up on the first add-image tap. Uploads for slots 4 to 8 read its children, which
     * exist only after rows have been added.
     */
    private LinearLayout otherImagesLayout;

    /**
     * Display names joined in weekSelected order when the week dialog is confirmed. Index i names
     * the day whose flag the i-th row handler in showWeekPicker flips.
     */
    private String[] weekDayNames = new String[]{"", "", "", "", "", "", ""};
    /**
     * All seven days start selected. The week dialog flips entries in place, and weekSummary and
     * the confirm handler read them from here.
     */
    private boolean[] weekSelected = new boolean[]{true, true, true, true, true, true, true};
    /**
     * Zero-padded HH:MM strings set by the time dialog or parsed back from openTimeText at submit.
     * Because they are zero-padded, plain string comparison orders them as times, so "09:00" sorts
     * before "21:30".
     */
    private String startTime;
    private String endTime;

    /**
     * Five slots for extra image URLs, matching the limit of five extra rows in otherImagesLayout.
     * Uploads with photoIndex 4 to 8 fill slots 0 to 4, and a row's clear button writes an empty
     * string into its slot.
     */
    private String[] otherImageUrls = new String[5];

    /**
     * Flags for the three identity rows. The first two exclude each other, and the third toggles
     * on its own.
     */
    private boolean[] identityChecked = new boolean[]{false, false, false};

    /**
     * 药店标签的布局
     */
    private View[] tagLayouts = new View[6];
    /**
     * Tag states in the same order as tagLayouts. Each toggle or prefill writes "1" or "0" for its
     * tag into params at once.
     */
    private boolean[] tagChecked = new boolean[]{false, false, false, false, false, false};

    /**
     * Request fields for the store submission, seeded by initDefaultParams and then overwritten
     * through putParam. Only the last value written for a key survives.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Starts photo selection, and decodes its result when onActivityResult hands over request
     * codes it does not handle itself.
     */
    private PhotoPicker imagePicker = new PhotoPicker(this);

    public static final File externalDir = Environment.getExternalStorageDirectory();

    public static final File appDir = new File(externalDir, "");

    static {
        new File(appDir, "images/screenshots");
    }

    /**
     * 0: logo, 1-3: certificates, 4 and above: extra images
     */
    private int photoIndex = 1;

    /**
     * Starting coordinates passed to the location picker. They are filled only from existing store
     * details and stay empty for a new store.
     */
    private String lng = "";
    private String lat = "";

    /**
     * Set only from a location-picker result. Submit requires it to be non-empty, so coordinates
     * loaded from existing store details do not satisfy that check on their own.
     */
    public String selectedLng = "";

    /**
     * Stays null for a new store. fillSubmitParams still writes it under storeId, and HashMap
     * keeps the null value.
     */
    private String storeId;

    /**
     * Must run after setContentView, since every view lookup uses the activity layout. When the
     * intent carries no StoreDetailInfo, it returns right after binding the views, which leaves a
     * blank form and skips the prefill and the location-layout listeners below.
     */
    private void initView() {
        showTitle("");
        showBackButton();

        storeNameEdit = (ClearEditText) findViewById(R.id.edit_yaodian_name);
        detailAddressEdit = (ClearEditText) findViewById(R.id.edit_detail);
        addressEdit = (ClearEditText) findViewById(R.id.edit_address);
        locationButton = (ImageView) findViewById(R.id.img_locaion);
        locationButton.setOnClickListener(this);
        telEdit = (ClearEditText) findViewById(R.id.edit_yaodian_tel);

        final ImageView locationIamge = (ImageView) findViewById(R.id.location_img);
        final View locationLayout = findViewById(R.id.layout_choose_location);

        weekDayText = (TextView) findViewById(R.id.txt_week_day);
        weekDayText.setOnClickListener(this);
        openTimeText = (TextView) findViewById(R.id.txt_open_time);
        openTimeText.setOnClickListener(this);
        CheckBox isBaodianCheck = (CheckBox) findViewById(R.id.checkbox_is_yibao);
        CheckBox isZhudianCheck = (CheckBox) findViewById(R.id.checkbox_is_zhudianyaoshi);
        is24hCheck = (CheckBox) findViewById(R.id.checkbox_is_24h);
        CheckBox isSongayaoCheck = (CheckBox) findViewById(R.id.checkbox_is_songyao);
        CheckBox isZhongyaoCheck = (CheckBox) findViewById(R.id.checkbox_is_zhongyao);
        CheckBox isBuyZhongyaoCheck = (CheckBox) findViewById(R.id.checkbox_is_buyzhongyao);

        tagLayouts[0] = findViewById(R.id.layout_is_yibao);
        // Each tag row flips its flag, mirrors it on the checkbox and writes the new state into
        // params at once. This keeps params in step with the screen, so the checkboxes need not be
        // read at submit.
        tagLayouts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[0] = !tagChecked[0];
                isBaodianCheck.setChecked(tagChecked[0]);
                putParam("", tagChecked[0] ? "1" : "0");
            }
        });

        tagLayouts[1] = findViewById(R.id.layout_is_zhudianyaoshi);
        tagLayouts[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[1] = !tagChecked[1];
                isZhudianCheck.setChecked(tagChecked[1]);
                putParam("", tagChecked[1] ? "1" : "0");
            }
        });

        tagLayouts[2] = findViewById(R.id.layout_is_24h);
        tagLayouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[2] = !tagChecked[2];
                is24hCheck.setChecked(tagChecked[2]);
                putParam("", tagChecked[2] ? "1" : "0");

                // Choosing or clearing the 24-hour tag rewrites the open-time text, which
                // showOpenTimePicker later parses at fixed positions.
                if (tagChecked[2]) {
                    openTimeText.setText("");
                } else {
                    openTimeText.setText("");
                }
            }
        });

        tagLayouts[3] = findViewById(R.id.layout_is_songyao);
        tagLayouts[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[3] = !tagChecked[3];
                isSongayaoCheck.setChecked(tagChecked[3]);
                putParam("isSongyao", tagChecked[3] ? "1" : "0");
            }
        });

        tagLayouts[4] = findViewById(R.id.layout_is_zhongyao);
        tagLayouts[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[4] = !tagChecked[4];
                isZhongyaoCheck.setChecked(tagChecked[4]);
                putParam("", tagChecked[4] ? "1" : "0");
            }
        });

        tagLayouts[5] = findViewById(R.id.layout_is_buyzhongyao);
        tagLayouts[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagChecked[5] = !tagChecked[5];
                isBuyZhongyaoCheck.setChecked(tagChecked[5]);
                putParam("isMaizhongyao", tagChecked[5] ? "1" : "0");
            }
        });

        final CheckBox dianzhangCheck = (CheckBox) findViewById(R.id.checkbox_dianzhang);
        final CheckBox dianyuanCheck = (CheckBox) findViewById(R.id.checkbox_dianyuan);
        final CheckBox zhiyeyaoshiCheck = (CheckBox) findViewById(R.id.checkbox_zhiyeyaoshi);
        // Checking this row clears the second identity. Unchecking it leaves the other flag as it
        // is.
        findViewById(R.id.layout_dianzhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityChecked[0] = !identityChecked[0];
                dianzhangCheck.setChecked(identityChecked[0]);
                if (identityChecked[0]) {
                    dianyuanCheck.setChecked(false);
                    identityChecked[1] = false;
                }
            }
        });

        // Mirror of the previous handler: checking this row clears the first identity, so at most
        // one of the two is checked.
        findViewById(R.id.layout_dianyuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityChecked[1] = !identityChecked[1];
                dianyuanCheck.setChecked(identityChecked[1]);
                if (identityChecked[1]) {
                    dianzhangCheck.setChecked(false);
                    identityChecked[0] = false;
                }
            }
        });
        // Toggles independently of the other two identities.
        findViewById(R.id.layout_zhiyeyaoshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityChecked[2] = !identityChecked[2];
                zhiyeyaoshiCheck.setChecked(identityChecked[2]);
            }
        });

        ownerNameEdit = (ClearEditText) findViewById(R.id.edit_dianzhang_name);
        ownerTelEdit = (ClearEditText) findViewById(R.id.edit_dianzhang_tel);

        logoImage = (ImageView) findViewById(R.id.yaodian_info_photo_layout_logo);
        logoImage.setOnClickListener(this);

        certImage1 = (ImageView) findViewById(R.id.yaodian_info_photo_layout1);
        certImage1.setOnClickListener(this);
        certImage2 = (ImageView) findViewById(R.id.yaodian_info_photo_layout2);
        certImage2.setOnClickListener(this);
        certImage3 = (ImageView) findViewById(R.id.yaodian_info_photo_layout3);
        certImage3.setOnClickListener(this);
        findViewById(R.id.layout_image_add).setOnClickListener(this);


        storeInfoEdit = (ClearEditText) findViewById(R.id.edit_yaodian_info);
        storeActivityEdit = (ClearEditText) findViewById(R.id.edit_yaodian_activity);
        certNumberEdit = (ClearEditText) findViewById(R.id.edit_yaodian_renzheng);

        doctorNameEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_name);
        doctorAgeEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_age);
        doctorIntroEdit = (ClearEditText) findViewById(R.id.edit_yaodian_doctor_intro);

        findViewById(R.id.btn_dial_layout).setOnClickListener(ClaimYaodian.this);

        TextView dialTextView = (TextView) findViewById(R.id.tv_dial);
        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG, which clears anti-aliasing,
        // so the next line turns anti-aliasing back on.
        dialTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dialTextView.getPaint().setAntiAlias(true);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Present only in edit mode. Its absence means the form is for a new store.
        StoreDetailInfo storeDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra("mall_detail_info");
        if (storeDetailInfo == null) {
            return;
        }
        // Edit mode replaces the title and the submit button text.
        showTitle("");
        submitButton.setText("");
        //===========填充已有信息==============//

        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getStoreId(), true)) {
            storeId = storeDetailInfo.getStoreId();
        }

        if (StringUtils.isValidString(storeDetailInfo.getStoreName(), true)) {
            storeNameEdit.setText(storeDetailInfo.getStoreName());
        }
        if (StringUtils.isValidString(storeDetailInfo.getAddressPrefix(), true)) {
            addressEdit.setText(storeDetailInfo.getAddressPrefix());
        }

        if (StringUtils.isValidString(storeDetailInfo.getAddressExt(), true)) {
            detailAddressEdit.setText(storeDetailInfo.getAddressExt());
        }

        if (StringUtils.isValidString(storeDetailInfo.getStoreTel(), true)) {
            telEdit.setText(storeDetailInfo.getStoreTel());
        }
        if (StringUtils.isValidString(storeDetailInfo.getOpenHours(), true)) {
            openTimeText.setText(storeDetailInfo.getOpenHours());
        }
        // Both coordinates must be valid, and one alone is ignored. These fields become the
        // starting point sent to the location picker.
        if (StringUtils.isValidString(storeDetailInfo.getLat(), true) && StringUtils.isValidString(storeDetailInfo.getLng(), true)) {
            lat = storeDetailInfo.getLat();
            lng = storeDetailInfo.getLng();
        }

        // 点击修改地址
        locationLayout.setOnClickListener(ClaimYaodian.this);
        locationIamge.setOnClickListener(ClaimYaodian.this);

        // A tag counts as set only when its value is exactly "1". Any other valid string unchecks
        // it, and an invalid value leaves the default unchecked state and adds nothing to params.
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag1(), true)) {
            isBaodianCheck.setChecked("1".equals(storeDetailInfo.getTag1()));
            tagChecked[0] = "1".equals(storeDetailInfo.getTag1());
            putParam("", tagChecked[0] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag2(), true)) {
            isZhudianCheck.setChecked("1".equals(storeDetailInfo.getTag2()));
            tagChecked[1] = "1".equals(storeDetailInfo.getTag2());
            putParam("", tagChecked[1] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag3(), true)) {
            is24hCheck.setChecked("1".equals(storeDetailInfo.getTag3()));
            tagChecked[2] = "1".equals(storeDetailInfo.getTag3());
            putParam("", tagChecked[2] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag4(), true)) {
            isSongayaoCheck.setChecked("1".equals(storeDetailInfo.getTag4()));
            tagChecked[3] = "1".equals(storeDetailInfo.getTag4());
            putParam("isSongyao", tagChecked[3] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag5(), true)) {
            isZhongyaoCheck.setChecked("1".equals(storeDetailInfo.getTag5()));
            tagChecked[4] = "1".equals(storeDetailInfo.getTag5());
            putParam("", tagChecked[4] ? "1" : "0");
        }
        if (storeDetailInfo != null && StringUtils.isValidString(storeDetailInfo.getTag6(), true)) {
            isBuyZhongyaoCheck.setChecked("1".equals(storeDetailInfo.getTag6()));
            tagChecked[5] = "1".equals(storeDetailInfo.getTag6());
            putParam("isMaizhongyao", tagChecked[5] ? "1" : "");
        }
    }

    /**
     * Any result other than RESULT_OK is ignored before the request code is examined, and that
     * includes cancelled photo picks. Codes 100, 2012 and 101 are handled here, and every other
     * code goes to imagePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Code 100 passes success back to the calling screen and closes the form.
        if (requestCode == 100) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Code 2012 repeats the post-login steps of the submit handler: it records the user id and
        // then fills params.
        if (requestCode == 2012) {
            putParam("uid", getUserId2());
            fillSubmitParams();
            resetState();
            submitButton.setClickable(true);
            return;
        }
        // 选择地址
        if (requestCode == 101) {
            String address = data.getStringExtra("location_address");
            // These locals shadow the lng and lat fields, so the fields keep the values loaded
            // from the store details.
            String lng = data.getStringExtra("location_lng");
            String lat = data.getStringExtra("location_lat");
            String city = data.getStringExtra("location_city");

            // Recorded even when empty or null. Submit then rejects an empty value.
            selectedLng = lng;

            // Only non-empty extras replace entries in params, so a missing city keeps the value
            // from initDefaultParams.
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
            // fillSubmitParams later overwrites storeAddress in params with the text set here.
            addressEdit.setText(address);
            return;
        }
        // photoIndex 0 means the logo. Any other value goes to uploadCertImage, which picks the
        // target slot.
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File path) {
                if (photoIndex == 0) {
                    uploadLogo(path);
                } else {
                    uploadCertImage(path);
                }
            }
        });
        // Reached only for codes handed to imagePicker, because the earlier branches return before
        // the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and ids not listed here are ignored.
        if (view.getId() == R.id.txt_week_day) {
            showWeekPicker();
        } else if (view.getId() == R.id.txt_open_time) {
            showOpenTimePicker();
        } else if (view.getId() == R.id.yaodian_info_photo_layout_logo) {
            // photoIndex is read when the picked photo comes back through onActivityResult, so
            // setting it after pickPhoto still tags this pick.
            imagePicker.pickPhoto();
            photoIndex = 0;
        } else if (view.getId() == R.id.yaodian_info_photo_layout1) {
            imagePicker.pickPhoto();
            photoIndex = 1;
        } else if (view.getId() == R.id.yaodian_info_photo_layout2) {
            imagePicker.pickPhoto();
            photoIndex = 2;
        } else if (view.getId() == R.id.yaodian_info_photo_layout3) {
            imagePicker.pickPhoto();
            photoIndex = 3;
        } else if (view.getId() == R.id.btn_submit) {
            // Checks run in a fixed order and stop at the first failure with a toast, so the user
            // sees one missing item at a time.
            if (!StringUtils.isValidString(storeNameEdit.getText().toString(), true)) {
                ToastUtils.show("");
                return;
            }

            if (!StringUtils.isValidString(addressEdit.getText().toString(), true)) {
                ToastUtils.show("请填写药店地址");
                return;
            }

            // selectedLng is filled only by the location picker, so this check forces the user to
            // go through that picker.
            if (StringUtils.isEmpty(selectedLng)) {
                ToastUtils.show("请通过定位按钮获取药店经纬度");
                return;
            }

            if (!StringUtils.isValidString(telEdit.getText().toString(), true)) {
                ToastUtils.show("");
                return;
            }

            if (!StringUtils.isValidString(weekDayText.getText().toString(), true)) {
                ToastUtils.show("请填写营业时间");
                return;
            }

            if (!StringUtils.isValidString(openTimeText.getText().toString(), true)) {
                ToastUtils.show("请填写营业时间");
                return;
            }
            // Splits text such as "08:00 - 22:00" into "08:00" and "22:00". Text without exactly
            // one hyphen skips the order check.
            String[] times = openTimeText.getText().toString().split("-");
            if (times.length == 2) {
                startTime = times[0].trim();
                endTime = times[1].trim();
                // Equal times are rejected as well, since compareTo returns 0 for them.
                if (startTime.compareTo(endTime) >= 0) {
                    ToastUtils.show("营业结束时间应大于开始时间");
                    return;
                }
            }

            boolean tagCheck = false;
            for (boolean isCheck : tagChecked) {
                tagCheck = isCheck;
            }

            // All four image URLs are required, while the extra images are optional.
            if (!StringUtils.isValidString(storeImageUrl, true)) {
                ToastUtils.show("请上传药店照片");
                return;
            }

            if (!StringUtils.isValidString(operatingLicenseUrl, true)) {
                ToastUtils.show("请上传营业执照的图片");
                return;
            }

            if (!StringUtils.isValidString(gspCertUrl, true)) {
                ToastUtils.show("请上传GSP认证证书的图片");
                return;
            }

            if (!StringUtils.isValidString(businessLicenseUrl, true)) {
                ToastUtils.show("请上传药品经营许可的图片");
                return;
            }

            if (!StringUtils.isValidString(ownerNameEdit.getText().toString(), true)) {
                ToastUtils.show("请填写您的姓名");
                return;
            }

            if (!StringUtils.isValidString(ownerTelEdit.getText().toString(), true)) {
                ToastUtils.show("请填写您的电话");
                return;
            }

            if (!StringUtils.isValidString(storeImageUrl, true)) {
                ToastUtils.show("请上传药店照片");
                return;
            }

            // Without a user id, login runs first and the submission steps continue in
            // onLoginSuccess. A cancelled login does nothing, and the form stays as the user
            // filled it.
            if (!StringUtils.isValidString(getUserId2(), true)) {
                ToastUtils.show("需要登录后才能添加药店");
                LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        putParam("uid", getUserId2());
                        fillSubmitParams();
                        resetState();
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                });
                return;
            }

            // With a user id present, params are filled straight away.
            fillSubmitParams();
            resetState();
            submitButton.setClickable(true);
        } else if (view.getId() == R.id.btn_dial_layout) {
            callStore();
        } else if (view.getId() == R.id.img_locaion) {
            // hasLngLat plus the current lng and lat give the picker its starting point. The
            // answer returns under request code 101.
            Intent locationIntent = new Intent(this, ChooseLocationActivity.class);
            locationIntent.putExtra("hasLngLat", "1");
            locationIntent.putExtra("lng", lng);
            locationIntent.putExtra("lat", lat);
            startActivityForResult(locationIntent, 101);
        } else if (view.getId() == R.id.layout_image_add) {
            // Each tap inflates one extra-image row holding a picker image and a clear button. The
            // row and its listeners are built before the count check, so a refused row is simply
            // dropped.
            otherImagesLayout = (LinearLayout) findViewById(R.id.layout_parent);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pictureLayout = inflater.inflate(R.layout.layout_other_image, null);
            final ImageView clearImg = (ImageView) pictureLayout.findViewById(R.id.img_clear);
            ImageView imageView = (ImageView) pictureLayout.findViewById(R.id.yaodian_info_photo_layout_other);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePicker.pickPhoto();
                    // Derives the slot from the row's vertical position: the ancestor's top goes
                    // through DensityUtil.pxToDp and is divided by 89. A converted value of 178
                    // gives 4 + 2 = 6, which uploadCertImage stores in otherImageUrls[2] and shows
                    // in child 2.
                    photoIndex = 4 + DensityUtil.pxToDp(activity, ((View) (v.getParent().getParent().getParent())).getTop()) / 89;
                }
            });

            clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the raw top divided by 89 as the slot, so a top of 0 clears
                    // otherImageUrls[0]. The row's parent view is then removed from the container.
                    int index = ((View) (v.getParent().getParent().getParent())).getTop() / 89;
                    otherImageUrls[index] = "";
                    otherImagesLayout.removeView((View) v.getParent());
                }
            });
            // With four children the new row becomes the fifth, and with five the toast is shown
            // instead. This caps the rows at five, one per otherImageUrls slot.
            if (otherImagesLayout.getChildCount() > 4) {
                ToastUtils.show("");
            } else {
                otherImagesLayout.addView(pictureLayout);
            }

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before setUp because initView looks up every view in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_activity_add_yaodian_dianzhang);
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to AnalyticsTracker as a matching pair.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Pads to two digits for HH:MM: 7 gives "07" and 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n < 10) ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    /**
     * initView must come first, because initDataAndDialog reads telEdit, which initView binds.
     */
    private void setUp() {
        initView();
        initDataAndDialog();
    }

    /**
     * 初始化对话框数据
     */
    private void initDataAndDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交数据...");
        initDefaultParams();
        LocationHelper.getInstance(activity);
        if (StringUtils.isValidString(LocationHelper.getCity(), true)) {
            if (StringUtils.isValidString(telEdit.getText().toString(), true)) {
            }
        }

    }

    /**
     * Seeds every request key, so the map holds an entry for each field before anything is filled.
     * lat, lng and city come from LocationHelper's cached location, and putParam later replaces
     * these values.
     */
    private void initDefaultParams() {
        params.put("uid", "0011");
        params.put("storeName", "1");
        params.put("storeId", "");
        params.put("storeTel", "1");
        params.put("storeAddress", "1");
        params.put("storeImg", "");
        params.put("operateType", "1");
        params.put("operateTime", "1");
        params.put("", "0");
        params.put("", "0");
        params.put("", "0");
        params.put("isSongyao", "0");
        params.put("", "0");
        params.put("isMaizhongyao", "0");
        params.put("", "1");
        params.put("name", "1");
        params.put("", "1");
        params.put("storeIntro", "");
        params.put("storeActivity", "");
        params.put("doctorName", "");
        params.put("doctorIntro", "");
        params.put("doctorAge", "");
        LocationHelper.getInstance(activity);
        params.put("lat", String.valueOf(LocationHelper.getCachedLocation().getLatitude()));
        LocationHelper.getInstance(activity);
        params.put("lng", String.valueOf(LocationHelper.getCachedLocation().getLongitude()));
        LocationHelper.getInstance(activity);
        params.put("city", LocationHelper.getCity());
        params.put("certCode", "");
    }

    private void resetState() {

    }

    /**
     * Copies the current form text and uploaded URLs into params, overwriting defaults and earlier
     * values. The certs value joins the three certificate URLs and the non-empty extra URLs, each
     * followed by a comma, and then drops the final character. Certificates a, b, c with extra x
     * give "a,b,c,x," and then "a,b,c,x". With no extras, "a,b,c," becomes "a,b,c".
     */
    private void fillSubmitParams() {
        putParam("", "1");
        putParam("storeId", storeId);
        putParam("name", ownerNameEdit.getText().toString());
        putParam("", ownerTelEdit.getText().toString());

        putParam("storeIntro", storeInfoEdit.getText().toString());
        putParam("storeActivity", storeActivityEdit.getText().toString());
        putParam("doctorName", doctorNameEdit.getText().toString());
        putParam("doctorIntro", doctorIntroEdit.getText().toString());
        putParam("doctorAge", doctorAgeEdit.getText().toString());

        putParam("uid", userId);

        putParam("storeName", storeNameEdit.getText().toString());
        putParam("storeAddress", addressEdit.getText().toString());
        putParam("storeAddressExt", detailAddressEdit.getText().toString());
        putParam("storeTel", telEdit.getText().toString());
        putParam("operateType", weekDayText.getText().toString());
        putParam("operateTime", openTimeText.getText().toString());
        putParam("storeImg", storeImageUrl);
        putParam("certCode", certNumberEdit.getText().toString());
        String otherImages = "";
        for (String otherUrl : otherImageUrls) {
            // Empty slots are skipped, including those cleared by a row's clear button, so the
            // list has no blank entries.
            if (!StringUtils.isEmpty(otherUrl)) {
                otherImages += otherUrl + ",";
            }
        }
        String urls = operatingLicenseUrl + "," + gspCertUrl + "," + businessLicenseUrl + "," + otherImages;
        putParam("certs", urls.substring(0, urls.length() - 1));
    }

    /**
     * Replaces any earlier value for the key. A null value is kept as a null entry, since HashMap
     * allows null values.
     */
    private void putParam(String key, String value) {
        params.remove(key);
        params.put(key, value);
    }

    /**
     * Returns "1" when no day is selected and "" for every other selection, and also "" for a null
     * array. Expects at least seven entries. The confirm handler shows the joined day names when
     * it gets "".
     */
    private String weekSummary(boolean[] weekSelected) {
        if (weekSelected == null) {
            return "";
        }
        if (!weekSelected[0] && !weekSelected[1] && !weekSelected[2] && !weekSelected[3] && !weekSelected[4] && !weekSelected[5] && !weekSelected[6]) {
            return "1";
        }

        if (weekSelected[0] && weekSelected[1] && weekSelected[2] && weekSelected[3] && weekSelected[4]) {
            if (weekSelected[5] && weekSelected[6]) {
                return "";
            } else if (weekSelected[5] && !weekSelected[6]) {
                return "";
            } else if (!weekSelected[5] && !weekSelected[6]) {
                return "";
            } else {
                return "";
            }
        } else if (!weekSelected[0] && !weekSelected[1] && !weekSelected[2] && !weekSelected[3] && !weekSelected[4] && weekSelected[5] && weekSelected[6]) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Starts a direct call with ACTION_CALL to a URI built from getServicePhone2. Android requires
     * the CALL_PHONE permission for this action.
     */
    private void callStore() {
        Uri uri = Uri.parse("" + getServicePhone2());
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(callIntent);
    }

    /**
     * Uploads the picked file with DownloadManager2.drugstoreDir as its type, showing a loading
     * dialog that each callback dismisses first. Code "0" parses a BusinessPic, stores its URL as
     * storeImageUrl and shows it in logoImage. Codes "6" and "1" only show a toast, and other
     * codes produce no message.
     */
    private void uploadLogo(File path) {
        ProgressDialogUtils.showLoading(activity, "");
        final RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.drugstoreDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), path, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                    case "1":
                        ToastUtils.show("");
                        break;

                    case "0":
                        BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                        // A failed parse leaves storeImageUrl unchanged, but the success toast
                        // below is still shown.
                        if (businessPic != null) {
                            storeImageUrl = businessPic.imgUrl;
                            ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, logoImage, businessPic.imgUrl);
                        }
                        ToastUtils.show("上传图片成功");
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
     * Same upload flow as uploadLogo, but with DownloadManager2.uploadImgDir as the type, and the
     * slot is chosen from photoIndex when the response arrives. Values 1 to 3 fill the three
     * certificate URLs and images. Values 4 to 8 fill otherImageUrls[0] to [4] and the image in
     * the matching child row of otherImagesLayout. Any other value stores nothing.
     */
    private void uploadCertImage(File path) {
        ProgressDialogUtils.showLoading(activity, "");
        final RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), path, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;

                    case "1":
                        ToastUtils.show("");
                        break;

                    case "0":
                        BusinessPic businessPic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (businessPic != null) {
                            switch (photoIndex) {
                                case 1:
                                    operatingLicenseUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, certImage1, operatingLicenseUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 2:
                                    gspCertUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, certImage2, gspCertUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 3:
                                    businessLicenseUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, certImage3, businessLicenseUrl);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 4:
                                    otherImageUrls[0] = businessPic.imgUrl;
                                    // Relies on child i of the container being the row for slot i,
                                    // which holds while rows are appended in order.
                                    ImageView imageView1 = (ImageView) otherImagesLayout.getChildAt(0).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, imageView1, otherImageUrls[0]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 5:
                                    otherImageUrls[1] = businessPic.imgUrl;
                                    ImageView imageView2 = (ImageView) otherImagesLayout.getChildAt(1).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, imageView2, otherImageUrls[1]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 6:
                                    otherImageUrls[2] = businessPic.imgUrl;
                                    ImageView imageView3 = (ImageView) otherImagesLayout.getChildAt(2).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, imageView3, otherImageUrls[2]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 7:
                                    otherImageUrls[3] = businessPic.imgUrl;
                                    ImageView imageView4 = (ImageView) otherImagesLayout.getChildAt(3).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, imageView4, otherImageUrls[3]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                                case 8:
                                    otherImageUrls[4] = businessPic.imgUrl;
                                    ImageView imageView5 = (ImageView) otherImagesLayout.getChildAt(4).findViewById(R.id.yaodian_info_photo_layout_other);
                                    ImageLoaderUtil.displayImageNoScale(ClaimYaodian.this.activity, imageView5, otherImageUrls[4]);
                                    ToastUtils.show("上传证书成功");
                                    break;
                            }

                        }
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
     * Builds a fresh dialog each time, with its checkboxes set from weekSelected. The row handlers
     * flip weekSelected at once, so a cancelled dialog keeps its changes, even though weekDayText
     * is rewritten only on confirm.
     */
    private void showWeekPicker() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.yaodian_activity_add_yaodian_week_select_popup, null);
        dialog.setView(view);

        final CheckBox mondayBox = (CheckBox) view.findViewById(R.id.check_box_monday);
        CheckBox thBox = (CheckBox) view.findViewById(R.id.check_box_thursday);
        CheckBox wedBox = (CheckBox) view.findViewById(R.id.check_box_wednesday);
        CheckBox tueBox = (CheckBox) view.findViewById(R.id.check_box_tuesday);
        CheckBox fridayBox = (CheckBox) view.findViewById(R.id.check_box_friday);
        CheckBox sarturdayBox = (CheckBox) view.findViewById(R.id.check_box_saturday);
        CheckBox sundayBox = (CheckBox) view.findViewById(R.id.check_box_sunday);

        mondayBox.setChecked(weekSelected[0]);
        thBox.setChecked(weekSelected[1]);
        wedBox.setChecked(weekSelected[2]);
        tueBox.setChecked(weekSelected[3]);
        fridayBox.setChecked(weekSelected[4]);
        sarturdayBox.setChecked(weekSelected[5]);
        sundayBox.setChecked(weekSelected[6]);

        view.findViewById(R.id.layout_monday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[0] = !weekSelected[0];
                mondayBox.setChecked(weekSelected[0]);
            }
        });
        view.findViewById(R.id.layout_thursday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[1] = !weekSelected[1];
                thBox.setChecked(weekSelected[1]);
            }
        });
        view.findViewById(R.id.layout_wednesday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[2] = !weekSelected[2];
                wedBox.setChecked(weekSelected[2]);
            }
        });
        view.findViewById(R.id.layout_tuesday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[3] = !weekSelected[3];
                tueBox.setChecked(weekSelected[3]);
            }
        });
        view.findViewById(R.id.layout_friday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[4] = !weekSelected[4];
                fridayBox.setChecked(weekSelected[4]);
            }
        });
        view.findViewById(R.id.layout_saturday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[5] = !weekSelected[5];
                sarturdayBox.setChecked(weekSelected[5]);
            }
        });
        view.findViewById(R.id.layout_sunday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekSelected[6] = !weekSelected[6];
                sundayBox.setChecked(weekSelected[6]);
            }
        });

        dialog.setTitle("");
        dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StringBuilder weekBuilder = new StringBuilder();
                // Appends each selected name followed by a " , " separator. The three-character
                // cut below removes the trailing separator.
                for (int i = 0; i < 7; ++i) {
                    if (weekSelected[i]) {
                        weekBuilder.append(weekDayNames[i]).append(" , ");
                    }
                }
                String weekStr = weekSummary(weekSelected);
                // When no day is selected, weekSummary returns "1", so the cut is never applied to
                // an empty builder, where substring with a negative end would throw.
                if ("".equals(weekStr)) {
                    weekDayText.setText(weekBuilder.toString().substring(0, weekBuilder.toString().length() - 3));
                } else if ("1".equals(weekStr)) {
                    weekDayText.setText("");
                } else {
                    weekDayText.setText(weekStr);
                }
            }
        });
        dialog.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Expects openTimeText in the "HH:MM - HH:MM" shape written by its own confirm button, at
     * least 13 characters long, and reads fixed positions. For "08:30 - 21:00", characters 0-2,
     * 3-5, 8-10 and 11-13 give 08, 30, 21 and 00, which seed the start and end pickers.
     */
    private void showOpenTimePicker() {
        String preOpenTime = openTimeText.getText().toString();

        LogUtils.e("preOpenTime: " + preOpenTime);
        LogUtils.e("preOpenTime: " + preOpenTime.length());
        LogUtils.e("preOpenTime: " + preOpenTime.substring(0, 2));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(3, 5));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(8, 10));
        LogUtils.e("preOpenTime: " + preOpenTime.substring(11, 13));
        final Boolean is24Hour = true;
        if (StringUtils.isValidString(preOpenTime, true)) {
            String[] times = preOpenTime.split("-");
            String[] startTimes = times[0].split(":");
            String[] endTimes = times[1].split(":");
        }

        Calendar calendar = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = (LinearLayout) (getLayoutInflater().inflate(R.layout.add_yaodian_time_dialog, null));
        final TimePicker startPicker = (TimePicker) (layout.findViewById(R.id.time_picker_start));
        final TimePicker endPicker = (TimePicker) (layout.findViewById(R.id.time_picker_end));

        // Both pickers show 24-hour time, so getCurrentHour returns 0 to 23 and the padded HH:MM
        // strings compare correctly.
        startPicker.setIs24HourView(is24Hour);
        startPicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(0, 2)));
        startPicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(3, 5)));
        endPicker.setIs24HourView(is24Hour);
        endPicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(8, 10)));
        endPicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(11, 13)));

        builder.setView(layout);
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                int currentHour = startPicker.getCurrentHour();
                int currentMinute = startPicker.getCurrentMinute();
                int endCurrentHour = endPicker.getCurrentHour();
                int endCurrentMinute = endPicker.getCurrentMinute();
                startTime = twoDigits(currentHour) + ":" + twoDigits(currentMinute);
                endTime = twoDigits(endCurrentHour) + ":" + twoDigits(endCurrentMinute);
                // Equal or reversed ranges are rejected with a toast and pass false to
                // FormatUtils.setDialogShowing. Accepted ranges pass true.
                if (startTime.compareTo(endTime) >= 0) {
                    ToastUtils.show("结束时间应大于开始时间");
                    FormatUtils.setDialogShowing(dlg, false);
                    return;
                }
                openTimeText.setText(startTime + " - " + endTime);
                FormatUtils.setDialogShowing(dlg, true);
                // Only the exact range 00:00 to 23:59 sets the 24-hour tag. Any other confirmed
                // range clears it, which keeps the tag in step with the chosen hours.
                if (startTime.equals("00:00") && endTime.equals("23:59")) {
                    tagChecked[2] = true;
                    is24hCheck.setChecked(true);
                    putParam("", tagChecked[2] ? "1" : "0");
                } else {
                    tagChecked[2] = false;
                    is24hCheck.setChecked(false);
                    putParam("", tagChecked[2] ? "1" : "0");
                }
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                // Cancel passes true to FormatUtils.setDialogShowing, as the accepted branch does.
                FormatUtils.setDialogShowing(dlg, true);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
