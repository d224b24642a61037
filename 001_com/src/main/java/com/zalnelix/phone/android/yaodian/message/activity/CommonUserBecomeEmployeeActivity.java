/*
 * Collects an ordinary user's application to become a pharmacy employee and posts it in one
 * request: real name, phone and verification code, gender, birthday, city, avatar, certificate and
 * ID photos, license type, skilled departments, signature, experience and workplace. Startup runs
 * onCreate, then init, then initView, then restoreSavedInfo, and then two chained GETs: the
 * department list and, only after it succeeds, the nearby store list, with one loading dialog
 * spanning both. Rows handled in onClick act as single-choice groups and write code strings into
 * fields (positionType, genderCode, licenseType, departmentType, jobType) that submitApply reads
 * later. Photo picks, store searches and city choices return through onActivityResult, which fills
 * the URL, store and city state. submitApply checks all of it in a fixed order before sending.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.CitySelectorActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.DepartmentAdapter;
import com.zalnelix.phone.android.yaodian.message.common.WatermarkUtils;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTagEntity;
import com.zalnelix.phone.android.yaodian.message.entity.GetUrlEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 普通用户变为药店员工页面
 */
public class CommonUserBecomeEmployeeActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText phoneEdit;// 手机号
    private ClearEditText trueNameEdit;// 真实姓名
    private ClearEditText verifyCodeEdit;// 验证码
    private ClearEditText otherDepartmentEdit;// 其它科室
    private ClearEditText signatureEdit;// 个性签名
    private ClearEditText experienceEdit;// 工作经历
    private TextView lookArgumentText;// 查看协议
    private ClearEditText otherNameEdit;// 其它单位名称

    private TimeButton verifyCodeButton;// 获取验证码
    private View jobTypeLayout;// 就职职务

    private View jogDividerLine;// 就职职务分割线

    private View argumentLine;// 同意协议

    private GridView tagGrid;// 科室

    private TextView belongStoreName;// 所在单位
    private Button applyButton;// 申请
    private ImageView deleteStoreButton;// 删除所在药店
    private ImageView selectStoreButton;// 选择所在药店

    private View hospitalLayout;// 医院职工

    private View otherLayout;// 其他单位

    private View storeLayout;// 药店

    private View dianzhangLayout;// 是点长
    private View dianyuanLayout;// 是店员
    private View manLayout;// 是男人
    private View womanLayout;// 是女人
    /**
     * Rows of the five-way job group. onClick maps them to jobType 1 to 5 in this order:
     * employee1, employee2, competent, vice, chief.
     */
    private View employee1Layout;
    private View employee2Layout;
    private View viceEmployeeLayout;
    private View chiefEmployeeLayout;
    private View employeeCertificateLayout;
    private View employeeLicenseLayout;
    private View competentEmployeeLayout;

    /**
     * The boxes only show the selection. The chosen codes live in the String and int fields
     * further down, which onClick sets at the same time as the boxes.
     */
    private CheckBox dianzhangCheckbox;
    private CheckBox dianyuanCheckbox;
    private CheckBox manCheckbox;
    private CheckBox womanCheckbox;
    private CheckBox employee1Checkbox;
    private CheckBox employee2Checkbox;
    private CheckBox employeeCertificateCheckbox;
    private CheckBox employeeLicenseCheckbox;
    private CheckBox competentEmployeeCheckbox;
    private CheckBox viceEmployeeCheckbox;
    private CheckBox chiefEmployeeCheckbox;
    private CheckBox storeCheckbox;
    private CheckBox hospitalCheckbox;// 医院职工
    private CheckBox otherCheckbox;// 其它
    private CheckBox argumentCheckbox;// 协议

    /**
     * Shown only while the hospital department type is selected. The store and other rows hide it
     * again.
     */
    private View hospitalNameDividerLine;

    private View hospitalNameLine;

    private ClearEditText hospitalNameEdit;// 医院名称

    /**
     * Shown only while the other department type is selected, together with otherNameLine.
     */
    private View otherNameDividerLine;

    private View otherNameLine;// 其它单位名称

    private View jobDividerLine;// 岗位分割线
    private View jobView;// 岗位

    private View belongStoreDividerLine;// 所在药店分割线

    private View belongStoreView;// 所在单位

    private CircleImageView avatarView;// 头像
    private View certificatePhotoView;// 证书
    private ImageView idPhotoView;// 身份证

    /**
     * Held so that onDestroy can cancel them. Each one is cancelled only when it is not null.
     */
    private HttpHandler verifyHandler;
    private HttpHandler submitHandler;
    /**
     * Overwritten from the phone field by both sendVerifyCode and submitApply, so it holds the
     * number used in the most recent request.
     */
    private String phone;

    /**
     * Empty until a store is picked from the list dialog or returned as a nearby store. The delete
     * button and the other-store result clear it again, and so does submitApply for hospital and
     * other department types. It is required when departmentType is 1.
     */
    private String storeId = "";
    private String otherStoreName = "";// 带回来的其它门店名字
    /**
     * Replaced by the nearby-store response, which always gets a search entry appended at the end.
     * showStoreDialog and StoreListAdapter2 treat the last element as that entry.
     */
    private List<StoreListItem> storeItems = new ArrayList<>();
    /**
     * Null until the department list loads. Until then submitApply reads the selection as empty
     * and stops at the department check.
     */
    private DepartmentAdapter departmentAdapter;
    /**
     * Created during construction with this activity. Its picks come back through onActivityResult
     * and handleResult.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    /**
     * Prefilled from preferences in restoreSavedInfo and replaced by a successful avatar upload.
     * submitApply requires it to be non-empty.
     */
    private String avatarUrl;
    /**
     * Set only by a successful upload with target 2. submitApply requires it.
     */
    private String chemistLicenseUrl;
    /**
     * Set by a successful upload with target 3. It is sent as it is, and submitApply does not
     * check it.
     */
    private String idPhotoUrl;

    private LinearLayout birthdayLayout;
    private LinearLayout cityLayout;
    private TextView birthdayText;
    private TextView cityText;

    /**
     * Assigned in onCreate before init runs, because the loading dialogs, the tracker and the
     * department adapter all use it.
     */
    private Context context;
    private int photoTarget = 1; // 1头像 2执业证 3身份证
    private int positionType = 2;// 1:店长,2:店员
    private String fromSource = "";// 来源
    /**
     * Rebuilt over the current storeItems each time showStoreDialog opens.
     */
    private StoreListAdapter2 storeAdapter;
    /**
     * Set to 1 by the man row and 0 by the woman row, and likewise by restoreSavedInfo from
     * preferences. While it is empty, submitApply stops.
     */
    private String genderCode = "";// 性别
    /**
     * Set to 1 by the certificate row and 2 by the license row. It is required before submit.
     */
    private String licenseType = "";// 证书类型
    /**
     * Set to 1 for store, 2 for hospital and 3 for other. It decides which name, job and store
     * values submitApply sends.
     */
    private String departmentType = "";// 单位类型
    /**
     * Set to 1 to 5 by the job rows. It is required only for department type 1, and submitApply
     * clears it for types 2 and 3.
     */
    private String jobType = "";// 职务
    /**
     * Filled by submitApply from the hospital or other name field, and empty for the store type.
     */
    private String departmentName = "";// 单位名称

    /**
     * Binds every view and makes this activity the click listener for all choice rows, photo views
     * and buttons. It must run after setContentView, because each lookup searches that layout.
     * fromSource is read here from the launch intent's "from" extra and checked after a successful
     * submit. The form starts with the agreement checked and the apply button enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        showTitle("");
        showBackButton();

        fromSource = getIntent().getStringExtra("from");

        phoneEdit = (ClearEditText) findViewById(R.id.ube_edit_employee_phone);
        trueNameEdit = (ClearEditText) findViewById(R.id.ube_edit_employee_true_name);
        verifyCodeEdit = (ClearEditText) findViewById(R.id.ube_edit__phone_verify_code);
        otherDepartmentEdit = (ClearEditText) findViewById(R.id.edit_other_department);
        signatureEdit = (ClearEditText) findViewById(R.id.edit_employee_signature);
        experienceEdit = (ClearEditText) findViewById(R.id.edit_employee_experience);
        verifyCodeButton = (TimeButton) findViewById(R.id.ube_get_verify_code_btn);
        tagGrid = (GridView) findViewById(R.id.ube_tag_grid);
        belongStoreName = (TextView) findViewById(R.id.employee_belong_store_name);
        applyButton = (Button) findViewById(R.id.apply_for_entry_btn);
        deleteStoreButton = (ImageView) findViewById(R.id.delete_near_store);
        selectStoreButton = (ImageView) findViewById(R.id.select_near_store);

        dianzhangLayout = findViewById(R.id.udb_layout_dianzhang);
        dianyuanLayout = findViewById(R.id.udb_layout_dianyuan);
        manLayout = findViewById(R.id.udb_layout_man);
        womanLayout = findViewById(R.id.udb_layout_woman);
        employeeCertificateLayout = findViewById(R.id.udb_layout_employee_certificate);
        employeeLicenseLayout = findViewById(R.id.udb_layout_employee_license);
        storeLayout = findViewById(R.id.udb_layout_store);
        hospitalLayout = findViewById(R.id.udb_layout_hospital);
        otherLayout = findViewById(R.id.udb_layout_other);
        employee1Layout = findViewById(R.id.udb_layout_employee1);
        employee2Layout = findViewById(R.id.udb_layout_employee2);
        competentEmployeeLayout = findViewById(R.id.udb_layout_competent_employee);
        viceEmployeeLayout = findViewById(R.id.udb_layout_vice_employee);
        chiefEmployeeLayout = findViewById(R.id.udb_layout_chief_employee);

        dianzhangCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_dianzhang);
        dianyuanCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_dianyuan);
        manCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_man);
        womanCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_woman);
        employeeCertificateCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_employee_certificate);
        employeeLicenseCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_employee_license);
        storeCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_store);
        hospitalCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_hospital);
        otherCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_other);
        employee1Checkbox = (CheckBox) findViewById(R.id.udb_checkbox_employee1);
        employee2Checkbox = (CheckBox) findViewById(R.id.udb_checkbox_employee2);
        competentEmployeeCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_competent_employee);
        viceEmployeeCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_vice_employee);
        chiefEmployeeCheckbox = (CheckBox) findViewById(R.id.udb_checkbox_chief_employee);

        // 图片
        avatarView = (CircleImageView) findViewById(R.id.employee_avatar_photo_view);
        certificatePhotoView = findViewById(R.id.employee_certificate_photo_view);
        idPhotoView = (ImageView) findViewById(R.id.employee_id_photo_view);
        jobTypeLayout = findViewById(R.id.job_type_layout);
        jogDividerLine = findViewById(R.id.jog_divider_line);
        argumentLine = findViewById(R.id.udb_argument_line);
        argumentCheckbox = (CheckBox) findViewById(R.id.udb_argument_checkbox);
        lookArgumentText = (TextView) findViewById(R.id.udb_look_argument_text);
        hospitalNameDividerLine = findViewById(R.id.hospital_name_divider_line);
        hospitalNameLine = findViewById(R.id.hospital_name_line);
        hospitalNameEdit = (ClearEditText) findViewById(R.id.edit_hospital_name);
        otherNameDividerLine = findViewById(R.id.other_name_divider_line);
        otherNameLine = findViewById(R.id.other_name_line);
        otherNameEdit = (ClearEditText) findViewById(R.id.edit_other_name);
        jobDividerLine = findViewById(R.id.udb_job_divider_line);
        jobView = findViewById(R.id.udb_job_view);
        belongStoreDividerLine = findViewById(R.id.belong_store_divider_line);
        belongStoreView = findViewById(R.id.employee_belong_store_view);

        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birtyday);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        cityText = (TextView) findViewById(R.id.tv_city);

        // phoneWatcher is a field initializer, so it already exists here. Field initializers run
        // during construction, before onCreate calls init.
        phoneEdit.addTextChangedListener(phoneWatcher);
        // 获取验证码按钮
        verifyCodeButton.bindInput(phoneEdit, phoneWatcher);
        // Every choice row, photo view and button shares this one listener. onClick tells them
        // apart by view id, so a new clickable view also needs a case there.
        verifyCodeButton.setOnClickListener(this);
        belongStoreView.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        deleteStoreButton.setOnClickListener(this);

        dianzhangLayout.setOnClickListener(this);
        dianyuanLayout.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        employeeCertificateLayout.setOnClickListener(this);
        employeeLicenseLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        employee1Layout.setOnClickListener(this);
        employee2Layout.setOnClickListener(this);
        competentEmployeeLayout.setOnClickListener(this);
        viceEmployeeLayout.setOnClickListener(this);
        chiefEmployeeLayout.setOnClickListener(this);

        birthdayLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        certificatePhotoView.setOnClickListener(this);
        idPhotoView.setOnClickListener(this);
        argumentLine.setOnClickListener(this);
        lookArgumentText.setOnClickListener(this);

        // This starting state matches the checked branch of the agreement row in onClick, so the
        // first tap on that row unchecks the box and disables the button.
        argumentCheckbox.setChecked(true);
        applyButton.setEnabled(true);
        applyButton.setBackground(getResources().getDrawable(R.drawable.btn_green_selector));
    }

    /**
     * Handles three kinds of result: photo picks, which go through photoPicker for any request
     * code; store results under request code 1000; and the city picker under request code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first. The photoTarget value set in onClick decides
        // which upload runs once a file arrives.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                // Target 1 uploads the avatar as it was picked. Targets 2 and 3 draw a watermark
                // onto the bitmap and save it over the same file before uploading, each with a
                // different watermark drawable.
                if (photoTarget == 1) {
                    uploadAvatar(file);
                } else if (photoTarget == 2) {
                    // 设置水印
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(context, file, R.drawable.water_mark_png_new), file);
                    uploadPicture(file, 2);
                } else if (photoTarget == 3) {
                    // 设置水印
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(context, file, R.drawable.water_mark_png), file);
                    uploadPicture(file, 3);
                }
            }
        });

        // 附近药店
        if (requestCode == 1000 && resultCode == 1) {
            // Result code 1 brings a nearby store. Its name and id become the selection, the
            // delete icon replaces the select icon, and the job-type row appears. This is the same
            // state a list pick in showStoreDialog produces.
            if (data != null && data.getStringExtra("storeName") != null && data.getStringExtra("storeId") != null) {
                belongStoreName.setText(data.getStringExtra("storeName"));
                belongStoreName.setTextColor(Color.parseColor(""));
                storeId = data.getStringExtra("storeId");
                deleteStoreButton.setVisibility(View.VISIBLE);
                selectStoreButton.setVisibility(View.GONE);
                jobTypeLayout.setVisibility(View.VISIBLE);
                jogDividerLine.setVisibility(View.VISIBLE);
            }
        }
        // 其它门店
        if (requestCode == 1000 && resultCode == 2) {
            // Result code 2 brings a store found by search that has no id. storeId is cleared and
            // the name is kept in otherStoreName for the otherStore parameter. A second extra
            // presets the position group: the value 2 selects clerk (positionType 2), and any
            // other value selects manager (positionType 1).
            if (data != null && data.getStringExtra("storeName") != null && data.getStringExtra("") != null) {
                belongStoreName.setText(data.getStringExtra("storeName"));
                belongStoreName.setTextColor(Color.parseColor(""));
                storeId = "";
                otherStoreName = data.getStringExtra("storeName");
                String otherStoreType = data.getStringExtra("");
                if (otherStoreType.equals("2")) {
                    positionType = 2;
                    dianyuanCheckbox.setChecked(true);
                    dianzhangCheckbox.setChecked(false);
                } else {
                    positionType = 1;
                    dianyuanCheckbox.setChecked(false);
                    dianzhangCheckbox.setChecked(true);
                }
                // As with a nearby store, the delete icon replaces the select icon, and the
                // job-type row becomes visible so that submitApply sends position.
                deleteStoreButton.setVisibility(View.VISIBLE);
                selectStoreButton.setVisibility(View.GONE);
                jobTypeLayout.setVisibility(View.VISIBLE);
                jogDividerLine.setVisibility(View.VISIBLE);
            }
        }

        // The city picker returns its choice under city_selected, the same key that the ll_city
        // click uses to pass the current city in.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            String content = b.getString("city_selected");
            cityText.setText(content);
        }
    }

    /**
     * Routes every click by view id. In each choice group, a tap leaves that row's box checked and
     * the group's other boxes unchecked whichever branch runs, and the group's code field is
     * written every time. Tapping a row that is already selected therefore changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ube_get_verify_code_btn:
                sendVerifyCode();
                break;
            case R.id.employee_belong_store_view:
                // The nearby-store list always ends with the appended search entry, so a size
                // above 1 means at least one real store came back. With one item, or none because
                // the list has not loaded yet, a toast appears instead of the dialog.
                if (storeItems != null && storeItems.size() > 1) {
                    showStoreDialog();
                } else {
                    ToastUtils.show("");
                }
                break;
            // Position group: manager sets positionType 1 and clerk sets 2. The value is sent as
            // position only while the job-type row is visible.
            case R.id.udb_layout_dianzhang:
                if (dianzhangCheckbox.isChecked()) {
                    dianyuanCheckbox.setChecked(false);
                } else {
                    dianzhangCheckbox.setChecked(true);
                    dianyuanCheckbox.setChecked(false);
                }
                positionType = 1;
                break;
            case R.id.udb_layout_dianyuan:
                if (dianyuanCheckbox.isChecked()) {
                    dianzhangCheckbox.setChecked(false);
                } else {
                    dianyuanCheckbox.setChecked(true);
                    dianzhangCheckbox.setChecked(false);
                }
                positionType = 2;
                break;
            // Gender group: man writes genderCode 1 and woman writes 0, the same codes that
            // restoreSavedInfo reads from preferences.
            case R.id.udb_layout_man:
                if (manCheckbox.isChecked()) {
                    womanCheckbox.setChecked(false);
                } else {
                    manCheckbox.setChecked(true);
                    womanCheckbox.setChecked(false);
                }
                genderCode = "1";
                break;
            case R.id.udb_layout_woman:
                if (womanCheckbox.isChecked()) {
                    manCheckbox.setChecked(false);
                } else {
                    womanCheckbox.setChecked(true);
                    manCheckbox.setChecked(false);
                }
                genderCode = "0";
                break;
            // License group: the certificate row writes licenseType 1 and the license row writes
            // 2.
            case R.id.udb_layout_employee_certificate:
                if (employeeCertificateCheckbox.isChecked()) {
                    employeeLicenseCheckbox.setChecked(false);
                } else {
                    employeeCertificateCheckbox.setChecked(true);
                    employeeLicenseCheckbox.setChecked(false);
                }
                licenseType = "1";
                break;
            case R.id.udb_layout_employee_license:
                if (employeeLicenseCheckbox.isChecked()) {
                    employeeCertificateCheckbox.setChecked(false);
                } else {
                    employeeLicenseCheckbox.setChecked(true);
                    employeeCertificateCheckbox.setChecked(false);
                }
                licenseType = "2";
                break;
            // Store department: hides the hospital and other name rows and shows the job and
            // belonging-store rows. Whether the job-type row shows is then decided from the store
            // name text currently displayed.
            case R.id.udb_layout_store:
                if (storeCheckbox.isChecked()) {
                    hospitalCheckbox.setChecked(false);
                    otherCheckbox.setChecked(false);
                } else {
                    storeCheckbox.setChecked(true);
                    hospitalCheckbox.setChecked(false);
                    otherCheckbox.setChecked(false);
                }
                hospitalNameDividerLine.setVisibility(View.GONE);
                hospitalNameLine.setVisibility(View.GONE);
                otherNameDividerLine.setVisibility(View.GONE);
                otherNameLine.setVisibility(View.GONE);
                jobDividerLine.setVisibility(View.VISIBLE);
                jobView.setVisibility(View.VISIBLE);
                belongStoreDividerLine.setVisibility(View.VISIBLE);
                belongStoreView.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(belongStoreName.getText().toString()) && "".equals(belongStoreName.getText().toString())) {
                    // 没有选单位，不显示就职职务
                    jobTypeLayout.setVisibility(View.GONE);// 就职职务
                    jogDividerLine.setVisibility(View.GONE);// 就职职务分割线
                } else if (StringUtils.isNotEmpty(belongStoreName.getText().toString())) {
                    // 已经选了单位，就显示就职职务
                    jobTypeLayout.setVisibility(View.VISIBLE);// 就职职务
                    jogDividerLine.setVisibility(View.VISIBLE);// 就职职务分割线
                } else {
                    jobTypeLayout.setVisibility(View.GONE);// 就职职务
                    jogDividerLine.setVisibility(View.GONE);// 就职职务分割线
                }
                // Set after the visibility changes. submitApply uses the value 1 to require
                // jobType and storeId.
                departmentType = "1";
                break;
            // Hospital department: only the hospital name row is shown. The job, belonging-store
            // and job-type rows are hidden, so no position is sent.
            case R.id.udb_layout_hospital:
                if (hospitalCheckbox.isChecked()) {
                    storeCheckbox.setChecked(false);
                    otherCheckbox.setChecked(false);
                } else {
                    hospitalCheckbox.setChecked(true);
                    storeCheckbox.setChecked(false);
                    otherCheckbox.setChecked(false);
                }
                hospitalNameDividerLine.setVisibility(View.VISIBLE);
                hospitalNameLine.setVisibility(View.VISIBLE);
                otherNameDividerLine.setVisibility(View.GONE);
                otherNameLine.setVisibility(View.GONE);
                jobDividerLine.setVisibility(View.GONE);
                jobView.setVisibility(View.GONE);
                belongStoreDividerLine.setVisibility(View.GONE);
                belongStoreView.setVisibility(View.GONE);
                // 就职职务
                jobTypeLayout.setVisibility(View.GONE);// 就职职务
                jogDividerLine.setVisibility(View.GONE);// 就职职务分割线
                // submitApply uses the value 2 to require the hospital name and to send it as
                // departmentName.
                departmentType = "2";
                break;
            // Other department: only the other name row is shown. The job, store and job-type rows
            // are hidden, as for the hospital type.
            case R.id.udb_layout_other:
                if (otherCheckbox.isChecked()) {
                    storeCheckbox.setChecked(false);
                    hospitalCheckbox.setChecked(false);
                } else {
                    otherCheckbox.setChecked(true);
                    hospitalCheckbox.setChecked(false);
                    storeCheckbox.setChecked(false);
                }
                hospitalNameDividerLine.setVisibility(View.GONE);
                hospitalNameLine.setVisibility(View.GONE);
                otherNameDividerLine.setVisibility(View.VISIBLE);
                otherNameLine.setVisibility(View.VISIBLE);
                jobDividerLine.setVisibility(View.GONE);
                jobView.setVisibility(View.GONE);
                belongStoreDividerLine.setVisibility(View.GONE);
                belongStoreView.setVisibility(View.GONE);
                // 就职职务
                jobTypeLayout.setVisibility(View.GONE);// 就职职务
                jogDividerLine.setVisibility(View.GONE);// 就职职务分割线
                // submitApply uses the value 3 to send otherNameEdit's trimmed text as
                // departmentName. That name is not checked for emptiness.
                departmentType = "3";
                break;
            // Job group of five rows. Each row checks its own box, clears the other four and sets
            // jobType to its number: 1 here, up to 5 for the chief row.
            case R.id.udb_layout_employee1:
                if (employee1Checkbox.isChecked()) {
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                } else {
                    employee1Checkbox.setChecked(true);
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                }
                jobType = "1";
                break;
            case R.id.udb_layout_employee2:
                if (employee2Checkbox.isChecked()) {
                    employee1Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                } else {
                    employee2Checkbox.setChecked(true);
                    employee1Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                }
                jobType = "2";
                break;
            case R.id.udb_layout_competent_employee:
                if (competentEmployeeCheckbox.isChecked()) {
                    employee2Checkbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                } else {
                    competentEmployeeCheckbox.setChecked(true);
                    employee2Checkbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                }
                jobType = "3";
                break;
            case R.id.udb_layout_vice_employee:
                if (viceEmployeeCheckbox.isChecked()) {
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                } else {
                    viceEmployeeCheckbox.setChecked(true);
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                    chiefEmployeeCheckbox.setChecked(false);
                }
                jobType = "4";
                break;
            case R.id.udb_layout_chief_employee:
                if (chiefEmployeeCheckbox.isChecked()) {
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                } else {
                    chiefEmployeeCheckbox.setChecked(true);
                    employee2Checkbox.setChecked(false);
                    competentEmployeeCheckbox.setChecked(false);
                    viceEmployeeCheckbox.setChecked(false);
                    employee1Checkbox.setChecked(false);
                }
                jobType = "5";
                break;
            case R.id.apply_for_entry_btn:
                submitApply();
                break;
            // photoTarget is assigned after pickPhoto starts the pick. It is read only when the
            // file returns in onActivityResult, after this assignment. Each photo view writes its
            // own target: 1 for the avatar, 2 for the certificate, 3 for the ID photo.
            case R.id.employee_avatar_photo_view:
                photoPicker.pickPhoto();
                photoTarget = 1;
                break;
            case R.id.employee_certificate_photo_view:
                photoPicker.pickPhoto();
                photoTarget = 2;
                break;
            case R.id.employee_id_photo_view:
                photoPicker.pickPhoto();
                photoTarget = 3;
                break;
            // Undoes a store selection: clears the shown name and storeId, swaps the icons back
            // and hides the job-type row, so position is no longer sent.
            case R.id.delete_near_store:
                belongStoreName.setText("");
                belongStoreName.setTextColor(Color.parseColor(""));
                storeId = "";
                deleteStoreButton.setVisibility(View.GONE);
                selectStoreButton.setVisibility(View.VISIBLE);
                jobTypeLayout.setVisibility(View.GONE);// 就职职务
                jogDividerLine.setVisibility(View.GONE);// 就职职务分割线
                break;
            case R.id.ll_birtyday:
                // Opens a spinner-only date dialog. It starts from the current birthday text, or
                // from DateUtils2.calendarFrom1990 when the text is empty.
                String currentBirthday = birthdayText.getText().toString();
                Calendar calendar = null;
                if (TextUtils.isEmpty(currentBirthday)) {
                    // 当前出生年月为空
                    calendar = DateUtils2.calendarFrom1990();
                } else {
                    // 解析出出生年月
                    calendar = DateUtils2.parseCalendar(currentBirthday);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LinearLayout dateDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.date_dialog, null);
                final DatePicker datePicker = (DatePicker) dateDialog.findViewById(R.id.date_picker);
                // Blocking descendant focus keeps the spinners' text fields from taking focus. The
                // calendar view is switched off so that only the spinners show.
                datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                datePicker.setCalendarViewShown(false);
                // Initialised with the starting calendar's year, zero-based month and day, and no
                // change listener. Values are read only when the positive button is pressed.
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

                builder.setView(dateDialog);
                builder.setTitle("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejects any date after today by comparing the year, then the month, then
                        // the day against a fresh Calendar. DatePicker and Calendar.MONTH both
                        // count months from 0, so the month comparison needs no offset. On
                        // rejection a toast shows and setDialogShowing is called with false before
                        // returning.
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        Calendar calendar = Calendar.getInstance();
                        if (year > calendar.get(Calendar.YEAR)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }
                        if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }
                        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && day > calendar.get(Calendar.DATE)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }
                        // setDialogShowing gets true here, as in the cancel button, but false on
                        // each rejection above.
                        FormatUtils.setDialogShowing(dialog, true);
                        // Written as year-month-day, with the month moved back to 1-based and both
                        // parts zero-padded. For example, month index 8 and day 3 give "-09-03"
                        // after the year.
                        birthdayText.setText(datePicker.getYear() + "-" + padTwoDigits(datePicker.getMonth() + 1) + "-" + padTwoDigits(datePicker.getDayOfMonth()));
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormatUtils.setDialogShowing(dialog, true);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.ll_city:
                // Opens the city selector with the current city text under city_selected and
                // request code 3, which onActivityResult handles on RESULT_OK.
                Intent intent = new Intent();
                intent.setClass(activity, CitySelectorActivity.class);
                intent.putExtra("city_selected", cityText.getText().toString());
                startActivityForResult(intent, 3);
                break;
            case R.id.udb_argument_line:
                // Toggles the box, the button's enabled state and its background together, so the
                // apply button can be pressed only while the agreement is checked. That is why
                // submitApply always sends isAgree as 1.
                if (argumentCheckbox.isChecked()) {
                    argumentCheckbox.setChecked(false);
                    applyButton.setEnabled(false);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unclickable));
                } else {
                    argumentCheckbox.setChecked(true);
                    applyButton.setEnabled(true);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.btn_green_selector));
                }
                break;
            case R.id.udb_look_argument_text:
                // Opens the agreement page. showIncomeRules fetches its URL before starting the
                // page activity.
                showIncomeRules();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before init because initView looks up every view in it. context is
        // assigned before init because restoreSavedInfo and the loading calls use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_user_become_employee);
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancels the stored request handlers once the activity is destroyed, skipping any that
        // are null.
        super.onDestroy();
        if (verifyHandler != null) {
            verifyHandler.cancel();
        }
        if (submitHandler != null) {
            submitHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume, so the tracker follows the activity's visible
        // lifetime.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }

    /**
     * Compiles the pattern on every call and uses matches, which requires the whole string to
     * match rather than only a part. submitApply applies it to the trimmed real name.
     */
    private boolean matchesPattern(String str) {
        String reg = "";
        Pattern pattern = Pattern.compile(reg);
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    // 整形补齐两位数
    private String padTwoDigits(int value) {
        // Values under 10 get a leading zero: 7 gives "07" and 12 gives "12". It is used for the
        // month and day of the birthday text.
        if (value < 10) {
            // 格式化位两位数
            return "0" + String.valueOf(value);
        } else {
            // 直接返回
            return String.valueOf(value);
        }
    }

    /**
     * Reads all the inputs, then checks them in a fixed order and stops at the first failure with
     * a toast, so the user sees one problem at a time. Only after every check passes does it
     * adjust the department-dependent fields and post the form.
     */
    private void submitApply() {
        // Only the real name is trimmed. The phone, code, signature, other-department and
        // experience text are used exactly as typed, including spaces.
        phone = phoneEdit.getText().toString();
        String realName = trueNameEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString();
        String employeeSignature = signatureEdit.getText().toString();
        String other_department = otherDepartmentEdit.getText().toString();
        String job_experience = experienceEdit.getText().toString();
        // The department selection comes from the adapter. It is empty while the department list
        // has not loaded.
        String selectDepartment = departmentAdapter == null ? "" : departmentAdapter.getSelectItemId();

        if (!StringUtils.isNotEmpty(realName)) {
            ToastUtils.show("真实姓名不能为空");
            return;
        }
        // The name is checked against matchesPattern after the emptiness check, so an empty name
        // gets the more specific message.
        if (!matchesPattern(realName)) {
            ToastUtils.show("真实姓名只能是中文和英文");
            return;
        }
        if (!StringUtils.isNotEmpty(phone)) {
            ToastUtils.show("手机号码不能为空");
            return;
        }
        if (!StringUtils.isNotEmpty(verifyCode)) {
            ToastUtils.show("验证码不能为空");
            return;
        }
        if (!StringUtils.isNotEmpty(genderCode)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(birthdayText.getText().toString())) {
            ToastUtils.show("生日不能为空");
            return;
        }
        if (!StringUtils.isNotEmpty(cityText.getText().toString())) {
            ToastUtils.show("所在地不能为空");
            return;
        }
        // avatarUrl may already hold the URL restored from preferences, so a user with a saved
        // avatar passes this check without uploading again.
        if (!StringUtils.isNotEmpty(avatarUrl)) {
            ToastUtils.show("请上传头像图片");
            return;
        }
        // The certificate photo is required, unlike the ID photo, whose URL is sent even when it
        // is null.
        if (!StringUtils.isNotEmpty(chemistLicenseUrl)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(licenseType)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(selectDepartment)) {
            ToastUtils.show("请选择擅长科室");
            return;
        }
        // The regex treats the selection as comma-separated and removes the qita token in any
        // position. For example "a,qita,b" becomes "a,b", "qita,b" becomes "b", and "qita" alone
        // becomes empty, which is the case that requires the typed other department.
        String replaceOthers = selectDepartment.replaceAll(",qita|qita,|qita", "");
        if (replaceOthers.equals("")) {
            // 只选了其它科室时必须填写
            if (!StringUtils.isNotEmpty(other_department)) {
                ToastUtils.show("请填写擅长科室");
                return;
            }
        }
        if (!StringUtils.isNotEmpty(employeeSignature)) {
            ToastUtils.show("个人签名不能为空");
            return;
        }
        // String.length counts UTF-16 units, so the limit is 30 for Chinese text in the basic
        // plane. The experience limit below works the same way with 40.
        if (employeeSignature.length() > 30) {
            ToastUtils.show("个性签名字数不能超过30字");
            return;
        }
        if (!StringUtils.isNotEmpty(job_experience)) {
            ToastUtils.show("工作经历不能为空");
            return;
        }
        if (job_experience.length() > 40) {
            ToastUtils.show("工作经历字数不能超过40字");
            return;
        }
        // The workplace type must be chosen. Each type then adds its own requirements in the
        // checks that follow.
        if (!StringUtils.isNotEmpty(departmentType)) {
            ToastUtils.show("请选择就职单位");
            return;
        }
        // The store type needs both a job row and a storeId, from a list pick or a nearby-store
        // result.
        if ("1".equals(departmentType) && !StringUtils.isNotEmpty(jobType)) {
            ToastUtils.show("请选择就职职务");
            return;
        }
        if (departmentType.equals("1") && !StringUtils.isNotEmpty(storeId)) {
            // 选药店，但没有附上storeId
            ToastUtils.show("所属药店不能为空");
            return;
        }
        if (departmentType.equals("2") && !StringUtils.isNotEmpty(hospitalNameEdit.getText().toString().trim())) {
            // 选医院，但没有输入名字
            ToastUtils.show("医院名称不能为空");
            return;
        }

        // For hospital and other types, the typed name becomes departmentName, and jobType and
        // storeId are cleared so that values left from an earlier store choice are not sent. For
        // the store type departmentName is empty and storeId identifies the store.
        if (departmentType.equals("2")) {
            // 医院单位,准备数据
            departmentName = hospitalNameEdit.getText().toString().trim();
            jobType = "";
            storeId = "";
        } else if (departmentType.equals("3")) {
            // 其它单位,准备数据
            departmentName = otherNameEdit.getText().toString().trim();
            jobType = "";
            storeId = "";
        } else {
            departmentName = "";
        }
        // The parameters mirror the form. sections gets the selection with the qita token removed,
        // while the typed other departments go separately in otherSections.
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("realname", realName);
        params.put("cellphone", phone);
        params.put("code", verifyCode);
        params.put("", genderCode);
        params.put("birthday", birthdayText.getText().toString());
        params.put("workplace", cityText.getText().toString());
        params.put("license_type", licenseType);
        params.put("department_type", departmentType);
        params.put("job_type", jobType);
        params.put("departmentName", departmentName);
        // 擅长科室
        params.put("sections", replaceOthers);
        params.put("signature", employeeSignature);
        // 药店id
        params.put("storeId", storeId);
        // 其它门店
        params.put("otherStore", otherStoreName);
        // 其它科室
        params.put("otherSections", other_department);
        params.put("avatar", avatarUrl);
        params.put("chemistLicense", chemistLicenseUrl);
        params.put("idPhoto", idPhotoUrl);
        params.put("skill", job_experience);
        // Always 1, because the apply button is disabled whenever the agreement box is unchecked.
        params.put("isAgree", "1");
        params.put("type", "1");
        // The job-type row is visible only with the store type and a store picked, so position is
        // sent only then.
        if (jobTypeLayout.getVisibility() == View.VISIBLE) {
            params.put("position", positionType + "");
        }
        // The loading dialog is dismissed first in both callbacks, before any result handling.
        ProgressDialogUtils.showLoading(context, "", true);
        HttpClient2.post2(ApiUrls.chemistEnterUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String content = JsonResponseParser.getMsg(response);
                // The response code picks the outcome. Only code 0 closes the screen, and every
                // other code leaves the form open for another try.
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        ToastUtils.show("申请成功，我们会尽快处理");
                        // For one source value the caller gets result code 1001 before the
                        // activity closes. Otherwise it just closes.
                        if (fromSource != null && fromSource.equals("")) {
                            Intent intent = new Intent();
                            setResult(1001, intent);
                            finish();
                        } else {
                            finish();
                        }
                        break;
                    // Codes 6, 14, 15 and 18 show the server's message text, and code 8 has a
                    // fixed message. Any other code gives no feedback.
                    case "6":
                        ToastUtils.show(content);
                        break;
                    case "8":
                        ToastUtils.show("你已提交过申请，我们会尽快审核，请耐心等待");
                        break;
                    case "14":
                        ToastUtils.show(content);
                        break;
                    case "15":
                        ToastUtils.show(content);
                        break;
                    case "18":
                        ToastUtils.show(content);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    // 获取附近单位
    private void loadNearStores() {
        // Second step of the startup chain, called only from loadChemistSections after a success.
        // In every outcome this request is the one that dismisses the shared loading dialog.
        String url = ApiUrls.buildSignedUrl(ApiUrls.nearStoreListUrl, "2");
        LogUtils.e("" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    StoreListData storeListData = JsonResponseParser.parse(response, StoreListData.class);
                    // The server list replaces storeItems, and a search entry that has only a name
                    // is added after it, so it is always last. The dialog and the adapter rely on
                    // it being the last index.
                    storeItems = storeListData.getStoreInfoList();
                    StoreListItem storeListItem = new StoreListItem();
                    storeListItem.setStoreName("如若没有，请点击此处搜索");
                    storeItems.add(storeListItem);
                    ProgressDialogUtils.dismissLoading();
                } else {
                    ToastUtils.show("数据出错，请刷新页面");
                    ProgressDialogUtils.dismissLoading();
                }
            }

            @Override
            public void onError(Exception arg0) {
                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    // 获取擅长科室...
    private void loadChemistSections() {
        // First step of the startup chain. It shows the loading dialog that loadNearStores later
        // dismisses. On failure the chain stops here, the store list is never requested, and the
        // store dialog stays unavailable.
        ProgressDialogUtils.showLoading(context, true);
        String url = ApiUrls.buildSignedUrl(ApiUrls.chemistSectionsListUrl, "");
        LogUtils.e("" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    DepartmentTagEntity tagEntity = JsonResponseParser.parse(response, DepartmentTagEntity.class);
                    ArrayList<DepartmentTag> dataList = tagEntity.chemistSectionsList;
                    // The adapter gets this activity and the list. An extra tag is then appended
                    // to that same list object before the grid receives the adapter.
                    departmentAdapter = new DepartmentAdapter((CommonUserBecomeEmployeeActivity) context, dataList);
                    DepartmentTag DepartmentTag = new DepartmentTag();
                    DepartmentTag.sectionsId = "";
                    DepartmentTag.sectionsName = "";
                    dataList.add(DepartmentTag);
                    tagGrid.setAdapter(departmentAdapter);
                    // ... 然后获取附近单位
                    loadNearStores();
                } else {
                    ToastUtils.show("数据出错，请刷新页面");
                    ProgressDialogUtils.dismissLoading();
                }
            }

            @Override
            public void onError(Exception arg0) {
                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    private void sendVerifyCode() {
        // The button is only enabled when the field holds exactly 11 characters, so that is the
        // text sent here. The countdown starts only when the server answers code 0, and code 13
        // reports an invalid number.
        phone = phoneEdit.getText().toString();
        String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUrl, phone, "0", "");
        LogUtils.e("===" + url);
        ProgressDialogUtils.showLoading(activity, false);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("===" + JsonResponseParser.getCode(response));
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        // The countdown runs only after a confirmed send, so a failed request
                        // leaves the button ready to press again.
                        verifyCodeButton.startCountdown();
                        ToastUtils.show("验证码已发送，请注意查收");
                        break;
                    case "1":
                        ToastUtils.show("");
                        break;
                    case "6":
                        ToastUtils.show("");
                        break;
                    case "13":
                        ToastUtils.show("请输入正确的手机号");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception arg0) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    private void showIncomeRules() {
        // Fetches the agreement page URL and opens IncomeRulesActivity with it. The loading dialog
        // is dismissed before either branch runs.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getUrlUrl);
        LogUtils.e("url===" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    GetUrlEntity rules = JsonResponseParser.parse(response, GetUrlEntity.class);
                    Intent intent = new Intent(context, IncomeRulesActivity.class);
                    intent.putExtra("from", "");
                    // The page URL is nested one level down in the parsed GetUrlEntity.
                    intent.putExtra("url", rules.getUrl().getUrl());
                    startActivity(intent);
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception arg0) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    private void init() {
        // initView must run first, because restoreSavedInfo writes into the views it binds and
        // then starts the network loads.
        initView();
        restoreSavedInfo();
    }

    private void restoreSavedInfo() {
        // The clerk box is checked by default to match the initial positionType value of 2.
        this.dianyuanCheckbox.setChecked(true);
        // Gender, birthday and city are prefilled from preferences when present. Only the stored
        // gender values 1 and 0 select a row.
        String gender = PrefsUtils.getString2("pref_user_gender");
        String birthDay = PrefsUtils.getString2("pref_user_birthday");
        String city = PrefsUtils.getString2("pref_user_city");

        if (StringUtils.isNotEmpty(gender)) {
            if ("1".equals(gender)) {// 男
                genderCode = "1";
                manCheckbox.setChecked(true);
            } else if ("0".equals(gender)) {
                genderCode = "0";
                womanCheckbox.setChecked(true);
            }
        }
        if (StringUtils.isNotEmpty(birthDay)) {
            birthdayText.setText(birthDay);
        }
        if (StringUtils.isNotEmpty(city)) {
            cityText.setText(city);
        }
        // The avatar URL is taken from preferences even when it is empty. submitApply's avatar
        // check then decides whether an upload is still needed.
        avatarUrl = PrefsUtils.getString2("pref_user_avatar_url");
        ImageLoaderUtil.displayImageWithIds(context, avatarView, avatarUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        // The last step of startup begins the chained department and store loads.
        loadChemistSections();
    }

    private void showStoreDialog() {
        // Shows the store list in a dialog that is 80% of the screen width. With more than 9 items
        // its height is capped at 62% of the screen height: on a 1080 by 1920 screen that gives a
        // width of 864 and a height of 1190 (1920 × 0.62 = 1190.4, truncated).
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.body_part_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        if (storeItems.size() > 9) {
            params.height = (int) (dm.heightPixels * 0.62);
        }
        // The size is applied through setAttributes after show, once the dialog's window exists.
        dialog.getWindow().setAttributes(params);

        ListView listView = (ListView) dialog.findViewById(R.id.bodypart_list);
        // A new adapter is built over the current list each time, so it always shows the latest
        // nearby-store response.
        storeAdapter = new StoreListAdapter2(activity, storeItems);
        listView.setAdapter(storeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Every index except the last is a real store and becomes the selection. The last
                // is the search entry, which opens the search screen with the typed name and phone
                // under request code 1000. onActivityResult handles its answer for result codes 1
                // and 2.
                dialog.dismiss();
                // 点击某一个item
                if (pos < storeItems.size() - 1) {
                    belongStoreName.setText(storeItems.get(pos).getStoreName());
                    belongStoreName.setTextColor(Color.parseColor(""));
                    storeId = storeItems.get(pos).getStoreId();
                    deleteStoreButton.setVisibility(View.VISIBLE);
                    selectStoreButton.setVisibility(View.GONE);
                    jobTypeLayout.setVisibility(View.VISIBLE);
                    jogDividerLine.setVisibility(View.VISIBLE);
                } else {
                    // 进入搜索其它门店
                    Intent intent = new Intent(CommonUserBecomeEmployeeActivity.this, UdbSearchStoreActivity.class);
                    intent.putExtra("name", trueNameEdit.getText().toString());
                    intent.putExtra("phone", phoneEdit.getText().toString());
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    // 其它科室输入框是否显示
    public void setOtherVisible(boolean isVisible) {
        // Public, unlike the other helpers. VISIBLE shows the other-department field, and GONE
        // hides it and frees its space in the layout.
        if (isVisible) {
            otherDepartmentEdit.setVisibility(View.VISIBLE);
        } else {
            otherDepartmentEdit.setVisibility(View.GONE);
        }
    }

    private void uploadAvatar(File file) {
        // Uploads to the image endpoint with the avatar folder as type. On code 0 the returned
        // imgUrl becomes avatarUrl and is displayed. Other codes leave avatarUrl unchanged, so a
        // previous or restored URL is still the one submitted.
        ProgressDialogUtils.showLoading(activity, "");
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.avatarFolder);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + response);
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        BusinessPic pic = JsonResponseParser.parse(response, BusinessPic.class);
                        // A null parse result is skipped, and the URL stays as it was.
                        if (pic != null) {
                            avatarUrl = pic.imgUrl;
                            ImageLoaderUtil.displayImageWithIds(activity, avatarView, pic.imgUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                            ToastUtils.show("上传头像成功");
                        }
                        break;
                    case "1":
                        ToastUtils.show("");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception arg0) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }

        });
    }

    private void uploadPicture(File file, final int target) {
        // Same upload flow, using the general image directory as type. target is 2 or 3 as passed
        // by onActivityResult and decides whether the URL goes to chemistLicenseUrl or idPhotoUrl.
        // It is final so that the callback can read it.
        ProgressDialogUtils.showLoading(activity, "");
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + response);
                switch (JsonResponseParser.getCode(response)) {
                    case "0":
                        BusinessPic pic = JsonResponseParser.parse(response, BusinessPic.class);
                        if (pic != null) {
                            if (target == 2) {// 执业证
                                chemistLicenseUrl = pic.imgUrl;
                                // Both photo targets are shown without scaling, unlike the avatar,
                                // which goes through displayImageWithIds with placeholder
                                // drawables.
                                ImageLoaderUtil.displayImageNoScale(activity, certificatePhotoView, chemistLicenseUrl);
                                ToastUtils.show("上传证书成功");
                            } else if (target == 3) {
                                idPhotoUrl = pic.imgUrl;
                                ImageLoaderUtil.displayImageNoScale(activity, idPhotoView, idPhotoUrl);
                                ToastUtils.show("上传身份证成功");
                            }
                        }
                        break;
                    case "1":
                        ToastUtils.show("");
                        break;
                    case "6":
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception arg0) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Enables the code button only at exactly 11 characters: 10 or 12 disable it again.
            // The same watcher is also passed to verifyCodeButton.bindInput.
            if (phoneEdit.getText().toString().length() == 11) {
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setTextColor(Color.parseColor(""));
                verifyCodeButton.setBackgroundResource(R.drawable.bg_time_button_normal);
            } else {
                verifyCodeButton.setEnabled(false);
                verifyCodeButton.setTextColor(Color.parseColor(""));
                verifyCodeButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Inner class, so getView can read the activity's belongStoreName and resources. It keeps the
     * list it is given, and the constructor replaces the empty initial list.
     */
    class StoreListAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private List<StoreListItem> items = new ArrayList<StoreListItem>();

        public StoreListAdapter2(Context context, List<StoreListItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so an unloaded store list shows as an empty dialog rather
            // than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId expose the list element and its position. The dialog's click
            // handler indexes storeItems directly instead.
            return items.get(arg0);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            // Rows are reused through convertView, and the ViewHolder kept on the tag saves a
            // findViewById per child on each bind.
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.setpeople_dialoglist_item_temp, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.symptomLayout = convertView.findViewById(R.id.layout_symptom);
                holder.okImage = (ImageView) convertView.findViewById(R.id.img_ok);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(items.get(pos).getStoreName());
            // The last row is the appended search entry. It gets no divider and is drawn in blue,
            // while every other row is drawn in the dark content color with a divider.
            if (pos == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
            }
            // The check mark follows the currently displayed store name, so after a selection the
            // dialog marks the matching row on its next open.
            if (items.get(pos).getStoreName().equals(belongStoreName.getText().toString())) {
                holder.okImage.setVisibility(View.VISIBLE);
            } else {
                holder.okImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views. It is stored as the row's tag when the row is first
         * inflated.
         */
        class ViewHolder {
            TextView nameText;
            View divider;
            View symptomLayout;
            ImageView okImage;
        }
    }
}
