/*
 * Runs the form a user fills in to apply as a store employee. It is prefilled from saved
 * preferences, and it chains two signed GET requests: department tags first, then the nearby store
 * list. Single-choice groups (gender, licence type, job type, store role) are kept in fields by
 * one shared click handler. Picked photos are watermarked where needed and uploaded, and the
 * resulting URLs are stored for submission. The order of calls matters: onCreate assigns context,
 * then initView binds every view, and only then does setupDefaults start the network chain.
 * photoType must be set on click so the later activity result knows which upload to run.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.CitySelectorActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.ClerkDepartmentAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTagEntity;
import com.zalnelix.phone.android.yaodian.message.entity.GetUrlEntity;
import com.zalnelix.phone.android.yaodian.message.common.WatermarkUtils;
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
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every clickable view registers this activity as its listener, so all user input arrives through
 * the single onClick switch.
 */
public class ClerkBecomeEmployeeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built with this activity; its results come back through onActivityResult, which forwards
     * every result to handleResult before checking its own request codes.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    /**
     * Which photo the next picker result is for: 1 avatar, 2 certificate, 3 ID photo. It is
     * written by the three photo click cases and read only when the result returns in
     * onActivityResult.
     */
    private int photoType = 1;
    /**
     * "1" for the man option and "0" for the woman option; an empty value means no choice yet, and
     * submitApplication rejects it.
     */
    private String gender = "";
    /**
     * "1" after clicking the certificate option and "2" after the licence option; submission
     * requires one of them.
     */
    private String licenseType = "";
    /**
     * One of "1" to "5", set by the five mutually exclusive job options; submission requires a
     * value.
     */
    private String jobType = "";
    /**
     * Starts from the saved preference, so a user who already has an avatar passes the avatar
     * check without uploading; a successful avatar upload replaces it.
     */
    private String avatarUrl;
    /**
     * Set only by a successful type 2 upload and required before submitting.
     */
    private String certificateUrl;
    /**
     * Set only by a successful type 3 upload; it is sent with the application but
     * submitApplication does not require it.
     */
    private String idPhotoUrl;
    /**
     * Read from the "from" intent extra and may be null; the value "clerk" makes a successful
     * submission return result code 1001 to the caller.
     */
    private String fromSource = "";
    private String signature = "";
    /**
     * Both values are filled only by a store result with result code 2. The name is sent as
     * otherStore, and the id decides the preselected role.
     */
    private String otherStoreName = "";
    private String otherStoreId = "";
    /**
     * 2 for the dianyuan role (the default, matching the box checked in setupDefaults) and 1 for
     * dianzhang. It is sent only while jobTypeLayout is visible.
     */
    private int position = 2;
    private LinearLayout birthdayLayout;
    private LinearLayout cityLayout;
    private TextView birthdayText;
    private TextView cityText;
    /**
     * Assigned to this in onCreate before init runs, because initView and loadDepartments already
     * use it.
     */
    private Context context;

    /**
     * Needed for View.setBackground, which requires API 16. Binds every view, wires the shared
     * click listener, and prefills name, phone, avatar, store, signature, gender, birthday and
     * city from preferences. It must run before setupDefaults, which touches the bound check
     * boxes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        showTitle("");
        showBackButton();
        // getStringExtra returns null when the extra is absent, so fromSource can become null here
        // despite its "" initial value.
        fromSource = getIntent().getStringExtra("from");
        signature = PrefsUtils.getStringWithDefault("pref_user_signature", "");
        phoneText = (TextView) findViewById(R.id.ube_edit_employee_phone);
        trueNameText = (TextView) findViewById(R.id.ube_edit_employee_true_name);
        otherDepartmentEdit = (ClearEditText) findViewById(R.id.edit_other_department);
        signatureEdit = (ClearEditText) findViewById(R.id.edit_employee_signature);
        experienceEdit = (ClearEditText) findViewById(R.id.edit_employee_experience);
        tagGrid = (GridView) findViewById(R.id.ube_tag_grid);
        belongStoreNameText = (TextView) findViewById(R.id.employee_belong_store_name);
        applyButton = (Button) findViewById(R.id.apply_for_entry_btn);
        selectNearStoreImage = (ImageView) findViewById(R.id.select_near_store);
        dianzhangLayout = findViewById(R.id.udb_layout_dianzhang);
        dianyuanLayout = findViewById(R.id.udb_layout_dianyuan);
        dianzhangCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_dianzhang);
        dianyuanCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_dianyuan);
        avatarView = (CircleImageView) findViewById(R.id.employee_avatar_photo_view);
        certificatePhotoView = findViewById(R.id.employee_certificate_photo_view);
        idPhotoView = (ImageView) findViewById(R.id.employee_id_photo_view);
        jobTypeLayout = findViewById(R.id.job_type_layout);
        jobDividerLine = findViewById(R.id.jog_divider_line);
        argumentLine = findViewById(R.id.udb_argument_line);
        argumentCheckBox = (CheckBox) findViewById(R.id.udb_argument_checkbox);
        lookArgumentText = (TextView) findViewById(R.id.udb_look_argument_text);

        manLayout = findViewById(R.id.udb_layout_man);
        womanLayout = findViewById(R.id.udb_layout_woman);
        certificateLayout = findViewById(R.id.udb_layout_employee_certificate);
        licenseLayout = findViewById(R.id.udb_layout_employee_license);

        manCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_man);
        womanCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_woman);
        certificateCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_employee_certificate);
        licenseCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_employee_license);

        employee1Layout = findViewById(R.id.udb_layout_employee1);
        employee2Layout = findViewById(R.id.udb_layout_employee2);
        competentLayout = findViewById(R.id.udb_layout_competent_employee);
        viceLayout = findViewById(R.id.udb_layout_vice_employee);
        chiefLayout = findViewById(R.id.udb_layout_chief_employee);

        employee1CheckBox = (CheckBox) findViewById(R.id.udb_checkbox_employee1);
        employee2CheckBox = (CheckBox) findViewById(R.id.udb_checkbox_employee2);
        competentCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_competent_employee);
        viceCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_vice_employee);
        chiefCheckBox = (CheckBox) findViewById(R.id.udb_checkbox_chief_employee);

        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birtyday);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);

        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        cityText = (TextView) findViewById(R.id.tv_city);

        // All of these share one listener; onClick tells them apart by view id, so a new clickable
        // view needs both a registration here and a case there.
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);

        employee1Layout.setOnClickListener(this);
        employee2Layout.setOnClickListener(this);
        competentLayout.setOnClickListener(this);
        viceLayout.setOnClickListener(this);
        chiefLayout.setOnClickListener(this);

        birthdayLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);

        applyButton.setOnClickListener(this);
        dianzhangLayout.setOnClickListener(this);
        dianyuanLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        certificatePhotoView.setOnClickListener(this);
        idPhotoView.setOnClickListener(this);
        argumentLine.setOnClickListener(this);
        lookArgumentText.setOnClickListener(this);
        // The agreement starts accepted, so the apply button starts enabled with the green
        // background; this matches the accepted branch of the agreement toggle in onClick.
        argumentCheckBox.setChecked(true);
        applyButton.setEnabled(true);
        applyButton.setBackground(getResources().getDrawable(R.drawable.btn_green_selector));

        String trueName = PrefsUtils.getString2("pref_user_real_name");
        trueNameText.setText(trueName);

        String phone = PrefsUtils.getString2("pref_user_phone");
        phoneText.setText(phone);

        avatarUrl = PrefsUtils.getString2("pref_user_avatar_url");
        // The same loading drawable serves as both placeholder and error image, so a missing or
        // failing avatar URL still shows a placeholder.
        ImageLoaderUtil.displayImageWithIds(context, avatarView, avatarUrl, R.drawable.icon_userphoto_loading,
                R.drawable.icon_userphoto_loading);

        String storeName = PrefsUtils.getString2("pref_user_store_name");
        belongStoreNameText.setText(storeName);

        signatureEdit.setText(signature);

        String userGender = PrefsUtils.getString2("pref_user_gender");
        String userBirthday = PrefsUtils.getString2("pref_user_birthday");
        String userCity = PrefsUtils.getString2("pref_user_city");

        // Only the stored values "1" and "0" preselect a gender; any other value leaves gender
        // empty, and the user must choose before submitting.
        if (StringUtils.isNotEmpty(userGender)) {
            if ("1".equals(userGender)) {
                gender = "1";
                manCheckBox.setChecked(true);
            } else if ("0".equals(userGender)) {
                gender = "0";
                womanCheckBox.setChecked(true);
            }
        }

        // Birthday and city texts are filled only when a value is stored; their emptiness is what
        // submitApplication checks.
        if (StringUtils.isNotEmpty(userBirthday)) {
            birthdayText.setText(userBirthday);
        }

        if (StringUtils.isNotEmpty(userCity)) {
            cityText.setText(userCity);
        }
    }

    private TextView phoneText;
    private TextView trueNameText;
    private CheckBox dianzhangCheckBox;
    private CheckBox dianyuanCheckBox;
    private View dianyuanLayout;
    private CircleImageView avatarView;
    private View certificatePhotoView;
    private ImageView idPhotoView;

    private View jobTypeLayout;
    private View jobDividerLine;
    private View argumentLine;
    private CheckBox argumentCheckBox;
    private TextView lookArgumentText;

    private View manLayout;
    private View womanLayout;
    private View certificateLayout;
    private View licenseLayout;
    private CheckBox manCheckBox;
    private CheckBox womanCheckBox;
    private CheckBox certificateCheckBox;
    private CheckBox licenseCheckBox;

    private View employee1Layout;
    private View employee2Layout;
    private View competentLayout;
    private View viceLayout;
    private View chiefLayout;

    private CheckBox employee1CheckBox;
    private CheckBox employee2CheckBox;
    private CheckBox competentCheckBox;
    private CheckBox viceCheckBox;
    private CheckBox chiefCheckBox;

    private ClearEditText signatureEdit;
    private ClearEditText experienceEdit;
    private GridView tagGrid;
    private ClearEditText otherDepartmentEdit;
    /**
     * Stays null until the department request succeeds; submitApplication treats a null adapter as
     * no selected sections.
     */
    private ClerkDepartmentAdapter departmentAdapter;
    private HttpHandler httpHandler;
    private TextView belongStoreNameText;
    private Button applyButton;
    /**
     * Arrow shown while no store is chosen; a store result hides it and reveals the job type row.
     */
    private ImageView selectNearStoreImage;
    private View dianzhangLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_become_employee);
        // Must come before init, since the view setup and the first request pass context to image
        // loading and the progress dialog.
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request held in httpHandler when the screen goes away.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume tracking are paired across the lifecycle so time on this screen is
        // measured only while it is in front.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }

    /**
     * Replaced wholesale by the server list on success, with one extra prompt entry appended at
     * the end.
     */
    private List<StoreListItem> storeList = new ArrayList<>();

    /**
     * Second link of the startup chain, called only after departments load successfully. It
     * dismisses the loading dialog that loadDepartments opened, on success, failure and error
     * alike.
     */
    private void loadStoreList() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.nearStoreListUrl, "2");
        LogUtils.e(url + "");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseEntity) {
                if (JsonResponseParser.isSuccess(responseEntity)) {
                    StoreListData storeListData = JsonResponseParser.parse(responseEntity, StoreListData.class);
                    storeList = storeListData.getStoreInfoList();
                    // An item carrying only a store name acts as a final row that prompts the user
                    // to search when their store is not listed.
                    StoreListItem storeListItem = new StoreListItem();
                    storeListItem.setStoreName("如若没有，请点击此处搜索");
                    storeList.add(storeListItem);
                    ProgressDialogUtils.dismissLoading();
                } else {
                    ToastUtils.show("数据出错，请刷新页面");
                    ProgressDialogUtils.dismissLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Opens a loading dialog that stays up across both requests. On success it hands off to
     * loadStoreList, which closes the dialog. On failure or error the dialog is closed here and
     * the store list is never requested.
     */
    private void loadDepartments() {
        String url;
        ProgressDialogUtils.showLoading(context, true);
        url = ApiUrls.buildSignedUrl(ApiUrls.chemistSectionsListUrl, "");
        LogUtils.e(url + "");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseEntity) {
                if (JsonResponseParser.isSuccess(responseEntity)) {
                    DepartmentTagEntity departmentTagEntity = JsonResponseParser.parse(responseEntity, DepartmentTagEntity.class);
                    ArrayList<DepartmentTag> chemistSectionsList = departmentTagEntity.chemistSectionsList;
                    // The cast works because context was set to this activity in onCreate.
                    departmentAdapter = new ClerkDepartmentAdapter((ClerkBecomeEmployeeActivity) context, chemistSectionsList);
                    // A tag with empty id and name is appended to the end of the section list
                    // before the adapter is set on the grid.
                    DepartmentTag departmentTag = new DepartmentTag();
                    departmentTag.sectionsId = "";
                    departmentTag.sectionsName = "";
                    chemistSectionsList.add(departmentTag);
                    tagGrid.setAdapter(departmentAdapter);
                    // Chained here rather than started in parallel, so the single loading dialog
                    // is dismissed exactly once, by the second request.
                    loadStoreList();
                } else {
                    ToastUtils.show("数据出错，请刷新页面");
                    ProgressDialogUtils.dismissLoading();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Fetches the rules page address from the server and opens IncomeRulesActivity with it. The
     * loading dialog is dismissed first in every callback path, so a failure leaves no dialog
     * behind.
     */
    private void openIncomeRules() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.getUrlUrl);
        LogUtils.e("url===" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseEntity) {
                        ProgressDialogUtils.dismissLoading();
                        if (JsonResponseParser.isSuccess(responseEntity)) {
                            GetUrlEntity urlEntity = JsonResponseParser.parse(responseEntity, GetUrlEntity.class);
                            Intent intent = new Intent(ClerkBecomeEmployeeActivity.this, IncomeRulesActivity.class);
                            intent.putExtra("from", "");
                            intent.putExtra("url", urlEntity.getUrl().getUrl());
                            startActivity(intent);
                        } else {
                            ToastUtils.show("");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });
    }

    /**
     * Order matters: initView binds the views that setupDefaults checks and that the department
     * request fills.
     */
    private void init() {
        initView();
        setupDefaults();
    }

    private void setupDefaults() {
        // Matches the default position of 2, so the visible role and the submitted value agree
        // before any click.
        dianyuanCheckBox.setChecked(true);
        loadDepartments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the photo picker first. The callback fires only for picker
        // results and then branches on the photoType that was set when the user tapped a photo
        // view.
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File temp) {
                if (photoType == 1) {
                    uploadAvatar(temp);
                } else if (photoType == 2) {
                    // Certificate and ID photos get different watermark drawables. The watermarked
                    // bitmap is written back over the same temp file, so the upload that follows
                    // sends the marked image.
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(context, temp, R.drawable.water_mark_png_new), temp);
                    uploadPhoto(temp, 2);
                } else if (photoType == 3) {
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(context, temp, R.drawable.water_mark_png), temp);
                    uploadPhoto(temp, 3);
                }
            }
        });

        // Result code 1 from request 1000 is a store picked from the list; the job type row
        // becomes visible, which makes submitApplication include position.
        if (requestCode == 1000 && resultCode == 1 && data != null && data.getStringExtra("storeName") != null && data.getStringExtra("storeId") != null) {
            belongStoreNameText.setText(data.getStringExtra("storeName"));
            belongStoreNameText.setTextColor(Color.parseColor(""));
            data.getStringExtra("storeId");
            selectNearStoreImage.setVisibility(View.GONE);

            jobTypeLayout.setVisibility(View.VISIBLE);
            jobDividerLine.setVisibility(View.VISIBLE);
        }

        // Result code 2 from request 1000 is a store found some other way; its name and id are
        // kept for submission, and the id preselects the role.
        if (requestCode == 1000 && resultCode == 2 && data != null && data.getStringExtra("storeName") != null && data.getStringExtra("") != null) {
            belongStoreNameText.setText(data.getStringExtra("storeName"));
            belongStoreNameText.setTextColor(Color.parseColor(""));
            otherStoreName = data.getStringExtra("storeName");
            otherStoreId = data.getStringExtra("");

            // The condition above guarantees the extra was non-null, so equals is safe to call.
            // For example, an id of "2" selects the dianyuan role with position 2, and any other
            // id selects dianzhang with position 1.
            if (otherStoreId.equals("2")) {
                position = 2;
                dianyuanCheckBox.setChecked(true);
                dianzhangCheckBox.setChecked(false);
            } else {
                position = 1;
                dianyuanCheckBox.setChecked(false);
                dianzhangCheckBox.setChecked(true);
            }
            selectNearStoreImage.setVisibility(View.GONE);

            jobTypeLayout.setVisibility(View.VISIBLE);
            jobDividerLine.setVisibility(View.VISIBLE);
        }

        // Request code 3 is the city selector started from the ll_city case, and the chosen city
        // replaces the current text.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String city = bundle.getString("city_selected");
            cityText.setText(city);
        }
    }

    /**
     * Needed for setBackground in the agreement toggle. Dispatches every registered click by view
     * id, updates the selection fields that submitApplication later reads, and launches dialogs,
     * pickers and requests.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggling the agreement also enables or disables the apply button, so
            // submitApplication cannot be reached while the agreement is unchecked.
            case R.id.udb_argument_line:
                if (argumentCheckBox.isChecked()) {
                    argumentCheckBox.setChecked(false);
                    applyButton.setEnabled(false);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_unclickable));
                } else {
                    argumentCheckBox.setChecked(true);
                    applyButton.setEnabled(true);
                    applyButton.setBackground(getResources().getDrawable(R.drawable.btn_green_selector));
                }

                break;
            case R.id.udb_look_argument_text:
                openIncomeRules();
                break;
            // Clearing the store hides the job type row again, so position is no longer sent with
            // the application.
            case R.id.delete_near_store:
                belongStoreNameText.setText("");
                belongStoreNameText.setTextColor(Color.parseColor(""));
                selectNearStoreImage.setVisibility(View.VISIBLE);

                jobTypeLayout.setVisibility(View.GONE);
                jobDividerLine.setVisibility(View.GONE);
                break;
            // Each branch ends with dianzhang checked and dianyuan unchecked, so the pair behaves
            // like a radio group whatever the prior state; position always becomes 1.
            case R.id.udb_layout_dianzhang:
                if (dianzhangCheckBox.isChecked()) {
                    dianyuanCheckBox.setChecked(false);
                } else {
                    dianzhangCheckBox.setChecked(true);
                    dianyuanCheckBox.setChecked(false);
                }
                position = 1;
                break;
            case R.id.udb_layout_dianyuan:
                if (dianyuanCheckBox.isChecked()) {
                    dianzhangCheckBox.setChecked(false);
                } else {
                    dianyuanCheckBox.setChecked(true);
                    dianzhangCheckBox.setChecked(false);
                }
                position = 2;
                break;
            // photoType is assigned after pickPhoto returns, but it is read only when the picked
            // image comes back through onActivityResult.
            case R.id.employee_avatar_photo_view:
                photoPicker.pickPhoto();
                photoType = 1;
                break;
            case R.id.employee_certificate_photo_view:
                photoPicker.pickPhoto();
                photoType = 2;
                break;
            case R.id.employee_id_photo_view:
                photoPicker.pickPhoto();
                photoType = 3;
                break;

            // Same radio-group pattern for gender: the clicked box ends up checked, the other
            // unchecked, and gender holds "1" or "0".
            case R.id.udb_layout_man:
                if (manCheckBox.isChecked()) {
                    womanCheckBox.setChecked(false);
                } else {
                    manCheckBox.setChecked(true);
                    womanCheckBox.setChecked(false);
                }
                gender = "1";
                break;
            case R.id.udb_layout_woman:
                if (womanCheckBox.isChecked()) {
                    manCheckBox.setChecked(false);
                } else {
                    womanCheckBox.setChecked(true);
                    manCheckBox.setChecked(false);
                }
                gender = "0";
                break;

            // Radio-group pattern for the licence type; "1" for the certificate option and "2" for
            // the licence option.
            case R.id.udb_layout_employee_certificate:
                if (certificateCheckBox.isChecked()) {
                    licenseCheckBox.setChecked(false);
                } else {
                    certificateCheckBox.setChecked(true);
                    licenseCheckBox.setChecked(false);
                }
                licenseType = "1";
                break;
            case R.id.udb_layout_employee_license:
                if (licenseCheckBox.isChecked()) {
                    certificateCheckBox.setChecked(false);
                } else {
                    licenseCheckBox.setChecked(true);
                    certificateCheckBox.setChecked(false);
                }
                licenseType = "2";
                break;
            // The five job options form one radio group. Every branch leaves only the clicked box
            // checked, and jobType runs "1" to "5" in the order employee1, employee2, competent,
            // vice, chief.
            case R.id.udb_layout_employee1:
                if (employee1CheckBox.isChecked()) {
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                } else {
                    employee1CheckBox.setChecked(true);
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                }
                jobType = "1";
                break;
            case R.id.udb_layout_employee2:
                if (employee2CheckBox.isChecked()) {
                    employee1CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                } else {
                    employee2CheckBox.setChecked(true);
                    employee1CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                }
                jobType = "2";
                break;
            case R.id.udb_layout_competent_employee:
                if (competentCheckBox.isChecked()) {
                    employee2CheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                } else {
                    competentCheckBox.setChecked(true);
                    employee2CheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                }
                jobType = "3";
                break;
            case R.id.udb_layout_vice_employee:
                if (viceCheckBox.isChecked()) {
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                } else {
                    viceCheckBox.setChecked(true);
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                    chiefCheckBox.setChecked(false);
                }
                jobType = "4";
                break;
            case R.id.udb_layout_chief_employee:
                if (chiefCheckBox.isChecked()) {
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                } else {
                    chiefCheckBox.setChecked(true);
                    employee2CheckBox.setChecked(false);
                    competentCheckBox.setChecked(false);
                    viceCheckBox.setChecked(false);
                    employee1CheckBox.setChecked(false);
                }
                jobType = "5";
                break;

            // The picker starts at the shown birthday, or at DateUtils2's default calendar when
            // none is set yet.
            case R.id.ll_birtyday:
                String date = birthdayText.getText().toString();
                final Calendar c;
                if (TextUtils.isEmpty(date)) {
                    c = DateUtils2.calendarFrom1990();
                } else {
                    c = DateUtils2.parseCalendar(date);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                LinearLayout dateDialogLayout = (LinearLayout) inflater.inflate(R.layout.date_dialog, null);
                final DatePicker datePicker = (DatePicker) dateDialogLayout.findViewById(R.id.date_picker);
                // Blocking focus for the picker's children keeps the soft keyboard from opening on
                // its number fields, so dates are chosen only by scrolling.
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePicker.setCalendarViewShown(false);
                // DatePicker months are 0-based like Calendar.MONTH, so the calendar's values pass
                // straight through.
                datePicker.init(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), null);
                builder.setView(dateDialogLayout);

                builder.setTitle("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        int monthOfYear = datePicker.getMonth();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        // A birthday may not lie in the future; keep the dialog open if it does
                        Calendar calendar = Calendar.getInstance();
                        // Compares year, then month, then day against today, so only a date after
                        // today is rejected. For example, picking the 11th when today is the 10th
                        // of the same month and year fails the third check.
                        if (year > calendar.get(Calendar.YEAR)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }

                        if (year == calendar.get(Calendar.YEAR) && monthOfYear > calendar.get(Calendar.MONTH)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }

                        if (year == calendar.get(Calendar.YEAR) && monthOfYear == calendar.get(Calendar.MONTH) && dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
                            ToastUtils.show("出生日期不能大于当前时间");
                            FormatUtils.setDialogShowing(dialog, false);
                            return;
                        }
                        // Lets the dialog close again after a valid choice; the same call on the
                        // cancel button undoes any earlier rejected attempt that kept the dialog
                        // open.
                        FormatUtils.setDialogShowing(dialog, true);
                        // The month index gets one added and both parts are zero-padded, so month
                        // index 0 and day 5 become "-01-05" after the year.
                        birthdayText.setText(datePicker.getYear() + "-" + twoDigits(datePicker.getMonth() + 1)
                                + "-" + twoDigits(datePicker.getDayOfMonth()));
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormatUtils.setDialogShowing(dialog, true);
                    }
                });
                builder.create().show();
                break;
            case R.id.ll_city:
                Intent intent = new Intent();
                intent.setClass(this.activity, CitySelectorActivity.class);
                // The current city goes to the selector, and request code 3 routes its answer to
                // the city branch of onActivityResult.
                intent.putExtra("city_selected", cityText.getText().toString());
                startActivityForResult(intent, 3);
                break;
            case R.id.apply_for_entry_btn:
                submitApplication();
                break;
        }
    }

    /**
     * matches() requires the whole name, not just a part of it, to fit the pattern.
     */
    private boolean isValidRealName(String realName) {
        Pattern pattern = Pattern.compile("");
        Matcher match = pattern.matcher(realName);
        if (!match.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07" while 12 stays "12"; used for
     * month and day in the birthday text.
     */
    private String twoDigits(int mumber) {
        String str;
        if (mumber < 10) {
            str = "0" + String.valueOf(mumber);
        } else {
            str = String.valueOf(mumber);
        }
        return str;
    }

    private String phone;

    /**
     * Reads every input, then runs the checks in a fixed order; the first failing check shows a
     * toast and returns, so only one problem is reported per tap. When all pass, it builds the
     * form and posts it.
     */
    private void submitApplication() {
        String userPhone = phoneText.getText().toString();
        phone = userPhone;
        String trueName = trueNameText.getText().toString().trim();
        String signature = signatureEdit.getText().toString();
        String otherDepartment = otherDepartmentEdit.getText().toString();
        String experience = experienceEdit.getText().toString();
        // With no adapter yet, sections is empty and the "choose a department" check below rejects
        // the form.
        String sections = departmentAdapter == null ? "" : departmentAdapter.getSelectItemId();

        if (!StringUtils.isNotEmpty(trueName)) {
            ToastUtils.show("真实姓名不能为空");
            return;
        }
        if (!isValidRealName(trueName)) {
            ToastUtils.show("真实姓名只能是中文和英文");
            return;
        }
        if (!StringUtils.isNotEmpty(phone)) {
            ToastUtils.show("手机号码不能为空");
            return;
        }
        if (!StringUtils.isNotEmpty(gender)) {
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

        if (!StringUtils.isNotEmpty(avatarUrl)) {
            ToastUtils.show("请上传头像图片");
            return;
        }
        if (!StringUtils.isNotEmpty(certificateUrl)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(licenseType)) {
            ToastUtils.show("");
            return;
        }

        if (!StringUtils.isNotEmpty(sections)) {
            ToastUtils.show("请选择擅长科室");
            return;
        }

        // Strips the "qita" id from the comma-separated selection. For example, "3,qita,5" becomes
        // "3,5", and "qita" alone becomes an empty string.
        sections = sections.replaceAll(",qita|qita,|qita", "");

        // When "qita" was the only selection, the free-text department field must be filled in
        // instead.
        if (sections.equals("") && !StringUtils.isNotEmpty(otherDepartment)) {
            ToastUtils.show("请填写擅长科室");
            return;
        }

        if (!StringUtils.isNotEmpty(signature)) {
            ToastUtils.show("个人签名不能为空");
            return;
        }
        // Lengths are counted in Java chars, so the 30 and 40 limits apply to UTF-16 units.
        if (signature.length() > 30) {
            ToastUtils.show("个性签名字数不能超过30字");
            return;
        }
        if (!StringUtils.isNotEmpty(experience)) {
            ToastUtils.show("工作经历不能为空");
            return;
        }
        if (experience.length() > 40) {
            ToastUtils.show("工作经历字数不能超过40字");
            return;
        }
        if (!StringUtils.isNotEmpty(jobType)) {
            ToastUtils.show("请选择就职职务");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("realname", trueName);
        params.put("cellphone", phone);
        params.put("sections", sections);
        params.put("signature", signature);
        String userStoreId = PrefsUtils.getString2("pref_user_storeid");
        params.put("storeId", userStoreId);
        params.put("otherStore", otherStoreName);
        params.put("otherSections", otherDepartment);
        params.put("avatar", avatarUrl);
        params.put("chemistLicense", certificateUrl);
        params.put("idPhoto", idPhotoUrl);
        params.put("skill", experience);
        // Always "1", since the apply button can only be tapped while the agreement box is
        // checked.
        params.put("isAgree", "1");
        params.put("type", "2");
        params.put("", gender);
        params.put("birthday", birthdayText.getText().toString());
        params.put("workplace", cityText.getText().toString());
        params.put("license_type", licenseType);
        params.put("department_type", "1");
        params.put("job_type", jobType);

        // The job type row is visible only after a store result, so position is sent only once a
        // store has been chosen.
        if (jobTypeLayout.getVisibility() == View.VISIBLE) {
            params.put("position", position + "");
        }

        ProgressDialogUtils.showLoading(context, "", true);
        HttpClient2.post2(ApiUrls.chemistEnterSUrl, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseEntity) {
                        ProgressDialogUtils.dismissLoading();
                        String msg = JsonResponseParser.getMsg(responseEntity);
                        String code = JsonResponseParser.getCode(responseEntity);
                        // Code "0" is success, and the screen closes, returning result 1001 when
                        // opened with from "clerk". Codes 14, 15, 18 and 6 show the server's own
                        // message, and "8" reports an earlier pending application. Any other code
                        // closes the dialog without feedback.
                        switch (code) {
                            case "0":
                                ToastUtils.show("申请成功，我们会尽快处理");
                                if (fromSource != null && fromSource.equals("clerk")) {
                                    Intent intent = new Intent();
                                    ClerkBecomeEmployeeActivity.this.setResult(1001, intent);
                                    ClerkBecomeEmployeeActivity.this.finish();
                                } else {
                                    finish();
                                }
                                break;
                            case "14":
                            case "15":
                            case "18":
                            case "6":
                                ToastUtils.show(msg);
                                break;
                            case "8":
                                ToastUtils.show("你已提交过申请，我们会尽快审核，请耐心等待");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                    }
                });
    }

    /**
     * Public, unlike the other methods, so code outside the activity can show or hide the
     * free-text department field.
     */
    public void setOtherDepartmentVisible(boolean isVisible) {
        if (isVisible) {
            otherDepartmentEdit.setVisibility(View.VISIBLE);
        } else {
            otherDepartmentEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the picked file to the avatar folder. On code "0" with a parsed body, it stores the
     * returned URL and redisplays the avatar; any other outcome keeps the previous avatarUrl.
     */
    private void uploadAvatar(File file) {
        ProgressDialogUtils.showLoading(activity, "");
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.avatarFolder);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseEntity) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("result: " + responseEntity);
                        String code = JsonResponseParser.getCode(responseEntity);
                        switch (code) {
                            case "0":
                                BusinessPic businessPic = JsonResponseParser.parse(responseEntity, BusinessPic.class);
                                if (businessPic != null) {
                                    avatarUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageWithIds(ClerkBecomeEmployeeActivity.this.activity, avatarView, businessPic.imgUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                                    ToastUtils.show("上传头像成功");
                                }
                                break;
                            case "1":
                                ToastUtils.show("");
                                break;
                            case "6":
                                ToastUtils.show("数据库操作失败");
                                break;
                            default:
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
     * Uploads a watermarked certificate (type 2) or ID photo (type 3) to the image directory. Type
     * is final so the callback can pick which URL field and image view to update after the upload
     * finishes.
     */
    private void uploadPhoto(File temp, final int type) {
        RequestParams params = new RequestParams();
        params.put("type", DownloadManager2.uploadImgDir);

        ProgressDialogUtils.showLoading(activity, "");
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), temp, params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseEntity) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("result: " + responseEntity);
                        String code = JsonResponseParser.getCode(responseEntity);
                        switch (code) {
                            case "0":
                                BusinessPic businessPic = JsonResponseParser.parse(responseEntity, BusinessPic.class);
                                if (businessPic != null) {
                                    if (type == 2) {
                                        certificateUrl = businessPic.imgUrl;
                                        ImageLoaderUtil.displayImageNoScale(activity, certificatePhotoView, certificateUrl);
                                        ToastUtils.show("上传证书成功");
                                    } else if (type == 3) {
                                        idPhotoUrl = businessPic.imgUrl;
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
                            default:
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
}
