/*
 * Edits an employee profile that is first loaded from the server and then posted back as one full
 * set of fields. loadEmployeeInfo fills the text views, photo views and checkbox groups, and keeps
 * the parsed record in employeeInfo as a snapshot. onClick then changes the selections in place or
 * starts child screens, and their answers come back through onActivityResult, keyed by request
 * code. A picked photo is sent to uploadAvatar or uploadPhoto according to photoType, and the
 * returned URL is stored in a string field. submit validates every field, builds the request, asks
 * for confirmation and hands off to submitInfo, while the back handler compares the current values
 * with the snapshot to decide whether to warn before leaving.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.CitySelectorActivity;
import com.zalnelix.phone.android.yaodian.message.common.WatermarkUtils;
import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Acts as the single click listener for every tappable row, photo and button. One ConfirmDialog
 * instance is reused for both the unsaved-changes prompt and the submit confirmation.
 */
public class UpdateEmployeeInfoActivity
extends BaseActivity
implements View.OnClickListener {
    /**
     * Read once from the launching intent. When it equals "2", a successful submit returns result
     * 1001 and closes this screen instead of opening the status screen.
     */
    private String from;
    private View signatureView;
    private View skillView;
    /**
     * Shared by the back handler and submit. Each of them sets its own listeners and message just
     * before show, so the most recent setup decides what the confirm button does.
     */
    private ConfirmDialog confirmDialog;
    private View manLayout;
    private View womanLayout;
    private View certificateLayout;
    private View licenseLayout;
    /**
     * manCheckBox and womanCheckBox form an exclusive pair, and so do certificateCheckBox and
     * licenseCheckBox; onClick keeps at most one of each pair checked.
     */
    private CheckBox manCheckBox;
    private CheckBox womanCheckBox;
    private CheckBox certificateCheckBox;
    private CheckBox licenseCheckBox;
    private View storeLayout;
    private View hospitalLayout;
    private View otherLayout;
    private View employee1Layout;
    private View employee2Layout;
    private View competentEmployeeLayout;
    private View viceEmployeeLayout;
    private View chiefEmployeeLayout;
    /**
     * Store, hospital and other are mutually exclusive. The checked one also decides which of
     * three extra rows is visible: job types, hospital name or other name.
     */
    private CheckBox storeCheckBox;
    private CheckBox hospitalCheckBox;
    private CheckBox otherCheckBox;
    /**
     * The five job checkboxes are mutually exclusive and only matter when the store company is
     * chosen.
     */
    private CheckBox employee1CheckBox;
    private CheckBox employee2CheckBox;
    private CheckBox competentEmployeeCheckBox;
    private CheckBox viceEmployeeCheckBox;
    private CheckBox chiefEmployeeCheckBox;
    private View hospitalNameDivider;
    private TextView realNameText;
    private View hospitalNameLine;
    private TextView signatureText;
    private TextView hospitalNameText;
    private TextView skillText;
    private View otherNameDivider;
    private View otherNameLine;
    private TextView otherNameText;
    private View jobDivider;
    private Context context;
    private View jobView;
    private LinearLayout birthdayLayout;
    private LinearLayout cityLayout;
    private Button applyButton;
    private TextView birthdayText;
    private CircleImageView avatarView;
    private TextView cityText;
    private View certificateView;
    private ImageView idPhotoView;
    private TextView sectionText;
    private View departmentView;
    /**
     * Comma-separated department ids. They come from the server on load, or from the department
     * screen with its "qita" token stripped, and are sent as "sections".
     */
    private String sectionIds;
    /**
     * Free-text departments. Either this or sectionIds must be non-empty for submit to go ahead.
     */
    private String otherSections;
    /**
     * The three photo URLs start empty, are replaced by the server values on load, and are
     * replaced again by upload responses. submit requires the avatar and license URLs but not the
     * id photo.
     */
    private String avatarUrl = "";
    private String licenseUrl = "";
    private String idPhotoUrl = "";
    /**
     * storeId and otherStore are filled from the server record or from results of request 1000,
     * and are sent unchanged on submit.
     */
    private String storeId = "";
    private String otherStore = "";
    private PhotoPicker photoPicker;
    /**
     * Set in onClick just after a photo pick starts and read in onActivityResult: 1 routes to the
     * avatar upload, 2 to the certificate, 3 to the id photo.
     */
    private int photoType;
    /**
     * Defaults to 2 and is overwritten by the server value when that is non-empty. It is sent as a
     * decimal string, so 2 is sent as "2".
     */
    private int position;
    /**
     * The snapshot from the last successful load. It stays null until then, and while it is null
     * the back handler closes the screen without comparing anything.
     */
    private FatherEntity employeeInfo;
    private String gender;
    private String licenseType;
    /**
     * Compared with "1", "2" and "3" in submit to decide which follow-up field is required and
     * what goes into hospital.
     */
    private String workCompany;
    private String jobType;
    /**
     * Computed in submit from the hospital-name or other-name row that matches workCompany, and
     * also taken from the server record on load.
     */
    private String hospital;

    /**
     * Sets the defaults before onCreate runs. The PhotoPicker is built here with this activity, so
     * it already exists when onActivityResult forwards results to it.
     */
    public UpdateEmployeeInfoActivity() {
        new ArrayList<>();
        this.photoPicker = new PhotoPicker(this);
        this.photoType = 1;
        this.position = 2;
        this.employeeInfo = null;
        this.gender = "";
        this.licenseType = "";
        this.workCompany = "";
        this.jobType = "";
        this.hospital = "";
    }

    /**
     * Binds every view from the layout and registers this activity as their click listener. It
     * must run after setContentView and after context is assigned, because the ConfirmDialog is
     * built from context.
     */
    @TargetApi(value=16)
    private void initView() {
        this.showTitle("");
        this.confirmDialog = new ConfirmDialog(this.context);
        // The back action checks for unsaved edits only when a loaded snapshot exists.
        this.setBackListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // With no snapshot (the load failed or has not returned yet), control skips to the
                // plain finish below.
                if (UpdateEmployeeInfoActivity.this.employeeInfo != null) {
                    // Every editable value is compared with the snapshot. sectionsChanged is last,
                    // so the && short-circuit runs it only when all other fields match; any
                    // mismatch leads to the confirm prompt.
                    if (UpdateEmployeeInfoActivity.this.realNameText.getText().toString().equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getRealname()) && UpdateEmployeeInfoActivity.this.avatarUrl.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getAvatar()) && UpdateEmployeeInfoActivity.this.licenseUrl.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getChemistLicense()) && UpdateEmployeeInfoActivity.this.idPhotoUrl.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getIdPhoto()) && UpdateEmployeeInfoActivity.this.signatureText.getText().toString().equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSignature()) && UpdateEmployeeInfoActivity.this.skillText.getText().toString().equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSkill()) && UpdateEmployeeInfoActivity.this.gender.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getGender()) && UpdateEmployeeInfoActivity.this.birthdayText.getText().toString().equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getBirthday()) && UpdateEmployeeInfoActivity.this.cityText.getText().toString().equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkPlace()) && UpdateEmployeeInfoActivity.this.licenseType.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getLicenseType()) && UpdateEmployeeInfoActivity.this.workCompany.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkCompany()) && UpdateEmployeeInfoActivity.this.jobType.equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType()) && !UpdateEmployeeInfoActivity.this.sectionsChanged()) {
                        UpdateEmployeeInfoActivity.this.finish();
                        return;
                    }
                    // Confirming discards the edits and closes the screen; cancelling only
                    // dismisses the dialog and keeps editing.
                    UpdateEmployeeInfoActivity.this.confirmDialog.setConfirmListener(new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            UpdateEmployeeInfoActivity.this.finish();
                            UpdateEmployeeInfoActivity.this.confirmDialog.dismiss();
                        }
                    });
                    UpdateEmployeeInfoActivity.this.confirmDialog.setCancelListener(new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            UpdateEmployeeInfoActivity.this.confirmDialog.dismiss();
                        }
                    });
                    UpdateEmployeeInfoActivity.this.confirmDialog.setMessage("\u60a8\u7684\u836f\u5e08\u8d44\u6599\u5df2\u6709\u66f4\u6539\uff0c\u786e\u5b9a\u653e\u5f03\u66f4\u6539\u5417\uff1f");
                    UpdateEmployeeInfoActivity.this.confirmDialog.show();
                    return;
                }
                UpdateEmployeeInfoActivity.this.finish();
            }

        });
        // Kept for submitInfo, which uses it to choose between returning a result and opening the
        // status screen.
        this.from = this.getIntent().getStringExtra("from");
        this.realNameText = (TextView)this.findViewById(R.id.ube_edit_employee_true_name);
        this.signatureText = (TextView)this.findViewById(R.id.edit_employee_signature);
        this.skillText = (TextView)this.findViewById(R.id.edit_employee_experience);
        this.applyButton = (Button)this.findViewById(R.id.apply_for_entry_btn);
        this.avatarView = (CircleImageView)this.findViewById(R.id.employee_avatar_photo_view);
        this.certificateView = this.findViewById(R.id.employee_certificate_photo_view);
        this.idPhotoView = (ImageView)this.findViewById(R.id.employee_id_photo_view);
        this.departmentView = this.findViewById(R.id.good_department_view);
        this.sectionText = (TextView)this.findViewById(R.id.section_text);
        this.signatureView = this.findViewById(R.id.signature_view);
        this.skillView = this.findViewById(R.id.work_skill_view);
        this.manLayout = this.findViewById(R.id.udb_layout_man);
        this.womanLayout = this.findViewById(R.id.udb_layout_woman);
        this.certificateLayout = this.findViewById(R.id.udb_layout_employee_certificate);
        this.licenseLayout = this.findViewById(R.id.udb_layout_employee_license);
        this.manCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_man);
        this.womanCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_woman);
        this.certificateCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_employee_certificate);
        this.licenseCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_employee_license);
        this.storeLayout = this.findViewById(R.id.udb_layout_store);
        this.hospitalLayout = this.findViewById(R.id.udb_layout_hospital);
        this.otherLayout = this.findViewById(R.id.udb_layout_other);
        this.employee1Layout = this.findViewById(R.id.udb_layout_employee1);
        this.employee2Layout = this.findViewById(R.id.udb_layout_employee2);
        this.competentEmployeeLayout = this.findViewById(R.id.udb_layout_competent_employee);
        this.viceEmployeeLayout = this.findViewById(R.id.udb_layout_vice_employee);
        this.chiefEmployeeLayout = this.findViewById(R.id.udb_layout_chief_employee);
        this.storeCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_store);
        this.hospitalCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_hospital);
        this.otherCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_other);
        this.employee1CheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_employee1);
        this.employee2CheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_employee2);
        this.competentEmployeeCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_competent_employee);
        this.viceEmployeeCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_vice_employee);
        this.chiefEmployeeCheckBox = (CheckBox)this.findViewById(R.id.udb_checkbox_chief_employee);
        this.hospitalNameDivider = this.findViewById(R.id.hospital_name_divider_line);
        this.hospitalNameLine = this.findViewById(R.id.hospital_name_line);
        this.hospitalNameText = (TextView)this.findViewById(R.id.edit_hospital_name);
        this.otherNameDivider = this.findViewById(R.id.other_name_divider_line);
        this.otherNameLine = this.findViewById(R.id.other_name_line);
        this.otherNameText = (TextView)this.findViewById(R.id.edit_other_name);
        this.jobDivider = this.findViewById(R.id.udb_job_divider_line);
        this.jobView = this.findViewById(R.id.udb_job_view);
        this.birthdayLayout = (LinearLayout)this.findViewById(R.id.ll_birtyday);
        this.cityLayout = (LinearLayout)this.findViewById(R.id.ll_city);
        this.birthdayText = (TextView)this.findViewById(R.id.tv_birthday);
        this.cityText = (TextView)this.findViewById(R.id.tv_city);
        // Rows, photos and text lines all route to onClick, which tells them apart by view id.
        this.manLayout.setOnClickListener(this);
        this.womanLayout.setOnClickListener(this);
        this.certificateLayout.setOnClickListener(this);
        this.licenseLayout.setOnClickListener(this);
        this.storeLayout.setOnClickListener(this);
        this.hospitalLayout.setOnClickListener(this);
        this.otherLayout.setOnClickListener(this);
        this.employee1Layout.setOnClickListener(this);
        this.employee2Layout.setOnClickListener(this);
        this.competentEmployeeLayout.setOnClickListener(this);
        this.viceEmployeeLayout.setOnClickListener(this);
        this.chiefEmployeeLayout.setOnClickListener(this);
        this.birthdayLayout.setOnClickListener(this);
        this.cityLayout.setOnClickListener(this);
        this.hospitalNameLine.setOnClickListener(this);
        this.otherNameLine.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.certificateView.setOnClickListener(this);
        this.idPhotoView.setOnClickListener(this);
        this.departmentView.setOnClickListener(this);
        this.signatureView.setOnClickListener(this);
        this.skillView.setOnClickListener(this);
        // setBackground needs API 16, which is why initView carries the TargetApi annotation.
        this.applyButton.setEnabled(true);
        this.applyButton.setBackground(this.getResources().getDrawable(R.drawable.btn_green_selector));
    }

    /**
     * Every result is first offered to the photo picker. The independent if blocks below then
     * handle other request codes, so several blocks can never conflict because each tests its own
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.photoPicker.handleResult(requestCode, resultCode, intent, new PhotoPicker.PhotoPickCallback(){

            @Override
            public void onPhotoPicked(File file) {
                // Avatars are uploaded as picked. Certificate and id photos are watermarked first
                // with different drawables, and the marked bitmap is saved over the same file, so
                // the upload sends the marked image.
                if (UpdateEmployeeInfoActivity.this.photoType == 1) {
                    UpdateEmployeeInfoActivity.this.uploadAvatar(file);
                } else if (UpdateEmployeeInfoActivity.this.photoType == 2) {
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(UpdateEmployeeInfoActivity.this.context, file, R.drawable.water_mark_png_new), file);
                    UpdateEmployeeInfoActivity.this.uploadPhoto(file, 2);
                } else if (UpdateEmployeeInfoActivity.this.photoType == 3) {
                    WatermarkUtils.saveBitmap(WatermarkUtils.addWatermark(UpdateEmployeeInfoActivity.this.context, file, R.drawable.water_mark_png), file);
                    UpdateEmployeeInfoActivity.this.uploadPhoto(file, 3);
                }
            }
        });
        // Request 1000 with result 1 keeps only the returned store id, and only when both extras
        // are present.
        if (requestCode == 1000 && resultCode == 1 && intent != null && intent.getStringExtra("storeName") != null && intent.getStringExtra("storeId") != null) {
            this.storeId = intent.getStringExtra("storeId");
        }
        // Request 1003 comes from the department screen started in onClick. The regex removes the
        // token "qita" together with one adjacent comma; for example "12,qita,34" becomes "12,34"
        // and "qita,5" becomes "5".
        if (requestCode == 1003 && resultCode == 3 && intent != null && intent.getStringExtra("tag") != null && intent.getStringExtra("other") != null) {
            this.sectionIds = intent.getStringExtra("tag").replaceAll(",qita|qita,|qita", "");
            this.otherSections = intent.getStringExtra("other");
            // The shown department text is built from the returned names and the free-text
            // departments, and that text is what sectionsChanged later compares.
            String departmentNames = intent.getStringExtra("tag_name");
            this.sectionText.setText(departmentNames.replace("", this.otherSections));
            LogUtils.w("test==2=selectSectionIdString=: " + this.sectionIds + "==otherDepartment=: " + this.otherSections + "==departmentName" + departmentNames);
        }
        // Request 1004 is shared by four text rows. Result codes 1 to 4 line up with the "from"
        // values 1 to 4 sent in onClick. Because of the "" + prefix, a missing extra shows as the
        // text "null".
        if (requestCode == 1004) {
            if (resultCode == 1) {
                this.signatureText.setText("" + intent.getStringExtra("ss"));
            } else if (resultCode == 2) {
                this.skillText.setText("" + intent.getStringExtra("ss"));
            } else if (resultCode == 3) {
                this.hospitalNameText.setText("" + intent.getStringExtra("ss"));
            } else if (resultCode == 4) {
                this.otherNameText.setText("" + intent.getStringExtra("ss"));
            }
        }
        // Result 2 on request 1000 clears the store id and keeps the returned store name as
        // otherStore.
        if (requestCode == 1000 && resultCode == 2 && intent != null && intent.getStringExtra("storeName") != null && intent.getStringExtra("") != null) {
            this.storeId = "";
            this.otherStore = intent.getStringExtra("storeName");
            intent.getStringExtra("");
        }
        // Request 1005 is the status screen opened after a successful submit. Whatever it returns,
        // this screen closes as well.
        if (requestCode == 1005) {
            this.finish();
        }
        // The city picker uses request 3. Only RESULT_OK updates the city, and the returned extras
        // bundle is assumed to be present.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String city = intent.getExtras().getString("city_selected");
            this.cityText.setText(city);
        }
    }

    /**
     * The nested switches behave like one flat switch: each inner switch sits in the outer
     * default, so every id is matched exactly once.
     */
    @Override
    @TargetApi(value=16)
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.apply_for_entry_btn: {
                this.submit();
                break;
            }
            // onActivityResult reads photoType when the picked file arrives, so the value set here
            // decides where the next picked photo goes.
            case R.id.employee_avatar_photo_view: {
                this.photoPicker.pickPhoto();
                this.photoType = 1;
                break;
            }
            case R.id.employee_certificate_photo_view: {
                this.photoPicker.pickPhoto();
                this.photoType = 2;
                break;
            }
            case R.id.employee_id_photo_view: {
                this.photoPicker.pickPhoto();
                this.photoType = 3;
                break;
            }
            // The department screen receives the currently shown names and free text, and its
            // answer returns as request 1003.
            case R.id.good_department_view: {
                Intent intent = new Intent(this.context, GoodDepartmentActivity.class);
                intent.putExtra("section_names", this.sectionText.getText());
                intent.putExtra("other", this.otherSections);
                this.startActivityForResult(intent, 1003);
                break;
            }
            // The hospital-name, other-name, signature and skill rows all open the same editor.
            // They differ only in the "from" value ("3", "4", "1", "2") and the current text
            // passed in.
            case R.id.hospital_name_line: {
                Intent intent = new Intent(this.context, EditSignatureAndSkillActivity.class);
                intent.putExtra("from", "3");
                intent.putExtra("content", this.hospitalNameText.getText().toString());
                this.startActivityForResult(intent, 1004);
                break;
            }
            // The date dialog starts at the shown birthday, or at the DateUtils2 default when the
            // field is empty.
            case R.id.ll_birtyday: {
                Calendar calendar;
                String birthday = this.birthdayText.getText().toString();
                if (TextUtils.isEmpty(birthday)) {
                    calendar = DateUtils2.calendarFrom1990();
                } else {
                    calendar = DateUtils2.parseCalendar(birthday);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LinearLayout linearLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.date_dialog, null);
                final DatePicker datePicker = (DatePicker)linearLayout.findViewById(R.id.date_picker);
                // Blocking descendant focus keeps the picker's inner text fields from taking
                // focus, so the date is changed only by scrolling. The calendar view is hidden so
                // only the spinners remain.
                datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                datePicker.setCalendarViewShown(false);
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                builder.setView(linearLayout);
                builder.setTitle("");
                // The three comparisons reject any date later than today: first by year, then by
                // month within the current year, then by day within the current month. For
                // example, month index 6 in the current year while the current month index is 4 is
                // caught by the second check.
                builder.setPositiveButton("", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        Calendar now = Calendar.getInstance();
                        if (year > now.get(Calendar.YEAR)) {
                            ToastUtils.show("\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
                            // setDialogShowing is passed false on each rejection and true on
                            // accept and on cancel.
                            FormatUtils.setDialogShowing(dialogInterface, false);
                            return;
                        }
                        if (year == now.get(Calendar.YEAR) && month > now.get(Calendar.MONTH)) {
                            ToastUtils.show("\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
                            FormatUtils.setDialogShowing(dialogInterface, false);
                            return;
                        }
                        if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && dayOfMonth > now.get(Calendar.DAY_OF_MONTH)) {
                            ToastUtils.show("\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
                            FormatUtils.setDialogShowing(dialogInterface, false);
                            return;
                        }
                        FormatUtils.setDialogShowing(dialogInterface, true);
                        // DatePicker months are zero-based, hence the +1. Year 1985, month index 8
                        // and day 7 become "1985-09-07".
                        UpdateEmployeeInfoActivity.this.birthdayText.setText(datePicker.getYear() + "-" + UpdateEmployeeInfoActivity.this.padZero(datePicker.getMonth() + 1) + "-" + UpdateEmployeeInfoActivity.this.padZero(datePicker.getDayOfMonth()));
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        FormatUtils.setDialogShowing(dialogInterface, true);
                    }
                });
                builder.create().show();
                break;
            }
            // The city selector receives the current city, and its answer returns as request 3
            // with RESULT_OK.
            case R.id.ll_city: {
                Intent intent = new Intent();
                intent.setClass(this.activity, CitySelectorActivity.class);
                intent.putExtra("city_selected", this.cityText.getText().toString());
                this.startActivityForResult(intent, 3);
                break;
            }
            case R.id.other_name_line: {
                Intent intent = new Intent(this.context, EditSignatureAndSkillActivity.class);
                intent.putExtra("from", "4");
                intent.putExtra("content", this.otherNameText.getText().toString());
                this.startActivityForResult(intent, 1004);
                break;
            }
            case R.id.signature_view: {
                Intent intent = new Intent(this.context, EditSignatureAndSkillActivity.class);
                intent.putExtra("from", "1");
                intent.putExtra("content", this.signatureText.getText().toString());
                this.startActivityForResult(intent, 1004);
                break;
            }
            case R.id.work_skill_view: {
                Intent intent = new Intent(this.context, EditSignatureAndSkillActivity.class);
                intent.putExtra("from", "2");
                intent.putExtra("content", this.skillText.getText().toString());
                this.startActivityForResult(intent, 1004);
                break;
            }
            // The rows below are plain tap targets for their checkboxes and are reached only
            // through this default branch.
            default: {
                switch (id) {
                    // Tapping a job row always leaves that box checked and clears the other four.
                    // Tapping a row that is already checked does not uncheck it, so the group can
                    // only move from one choice to another. The same pattern holds for the four
                    // other job rows below.
                    case R.id.udb_layout_chief_employee: {
                        if (this.chiefEmployeeCheckBox.isChecked()) {
                            this.employee2CheckBox.setChecked(false);
                            this.competentEmployeeCheckBox.setChecked(false);
                            this.viceEmployeeCheckBox.setChecked(false);
                            this.employee1CheckBox.setChecked(false);
                        } else {
                            this.chiefEmployeeCheckBox.setChecked(true);
                            this.employee2CheckBox.setChecked(false);
                            this.competentEmployeeCheckBox.setChecked(false);
                            this.viceEmployeeCheckBox.setChecked(false);
                            this.employee1CheckBox.setChecked(false);
                        }
                        this.jobType = "";
                        break;
                    }
                    // The same exclusive-selection rule as the chief row, applied to the competent
                    // row.
                    case R.id.udb_layout_competent_employee: {
                        if (this.competentEmployeeCheckBox.isChecked()) {
                            this.employee2CheckBox.setChecked(false);
                            this.employee1CheckBox.setChecked(false);
                            this.viceEmployeeCheckBox.setChecked(false);
                            this.chiefEmployeeCheckBox.setChecked(false);
                        } else {
                            this.competentEmployeeCheckBox.setChecked(true);
                            this.employee2CheckBox.setChecked(false);
                            this.employee1CheckBox.setChecked(false);
                            this.viceEmployeeCheckBox.setChecked(false);
                            this.chiefEmployeeCheckBox.setChecked(false);
                        }
                        this.jobType = "";
                        break;
                    }
                    default: {
                        switch (id) {
                            case R.id.udb_layout_employee1: {
                                if (this.employee1CheckBox.isChecked()) {
                                    this.employee2CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.viceEmployeeCheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                } else {
                                    this.employee1CheckBox.setChecked(true);
                                    this.employee2CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.viceEmployeeCheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                }
                                this.jobType = "";
                                break;
                            }
                            case R.id.udb_layout_employee2: {
                                if (this.employee2CheckBox.isChecked()) {
                                    this.employee1CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.viceEmployeeCheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                } else {
                                    this.employee2CheckBox.setChecked(true);
                                    this.employee1CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.viceEmployeeCheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                }
                                this.jobType = "";
                                break;
                            }
                            // The certificate and license rows follow the same pattern as a
                            // two-member group, and licenseType is updated with the choice.
                            case R.id.udb_layout_employee_certificate: {
                                if (this.certificateCheckBox.isChecked()) {
                                    this.licenseCheckBox.setChecked(false);
                                } else {
                                    this.certificateCheckBox.setChecked(true);
                                    this.licenseCheckBox.setChecked(false);
                                }
                                this.licenseType = "";
                                break;
                            }
                            case R.id.udb_layout_employee_license: {
                                if (this.licenseCheckBox.isChecked()) {
                                    this.certificateCheckBox.setChecked(false);
                                } else {
                                    this.licenseCheckBox.setChecked(true);
                                    this.certificateCheckBox.setChecked(false);
                                }
                                this.licenseType = "";
                                break;
                            }
                            // Choosing hospital also swaps the visible follow-up row to the
                            // hospital name row, which submit requires to be filled when
                            // workCompany is "2".
                            case R.id.udb_layout_hospital: {
                                if (this.hospitalCheckBox.isChecked()) {
                                    this.storeCheckBox.setChecked(false);
                                    this.otherCheckBox.setChecked(false);
                                } else {
                                    this.hospitalCheckBox.setChecked(true);
                                    this.storeCheckBox.setChecked(false);
                                    this.otherCheckBox.setChecked(false);
                                }
                                this.showHospitalName();
                                this.workCompany = "";
                                break;
                            }
                            // Gender is a two-member exclusive group, and the gender field is
                            // updated with each tap.
                            case R.id.udb_layout_man: {
                                if (this.manCheckBox.isChecked()) {
                                    this.womanCheckBox.setChecked(false);
                                } else {
                                    this.manCheckBox.setChecked(true);
                                    this.womanCheckBox.setChecked(false);
                                }
                                this.gender = "";
                                break;
                            }
                            // Choosing other shows the other-name row, whose text submit copies
                            // into hospital when workCompany is "3".
                            case R.id.udb_layout_other: {
                                if (this.otherCheckBox.isChecked()) {
                                    this.storeCheckBox.setChecked(false);
                                    this.hospitalCheckBox.setChecked(false);
                                } else {
                                    this.otherCheckBox.setChecked(true);
                                    this.hospitalCheckBox.setChecked(false);
                                    this.storeCheckBox.setChecked(false);
                                }
                                this.showOtherName();
                                this.workCompany = "";
                                break;
                            }
                            // Choosing store shows the job-type row, whose selection submit
                            // requires when workCompany is "1".
                            case R.id.udb_layout_store: {
                                if (this.storeCheckBox.isChecked()) {
                                    this.hospitalCheckBox.setChecked(false);
                                    this.otherCheckBox.setChecked(false);
                                } else {
                                    this.storeCheckBox.setChecked(true);
                                    this.hospitalCheckBox.setChecked(false);
                                    this.otherCheckBox.setChecked(false);
                                }
                                this.showJobType();
                                this.workCompany = "";
                                break;
                            }
                            // The vice row follows the same exclusive rule as the other four job
                            // rows.
                            case R.id.udb_layout_vice_employee: {
                                if (this.viceEmployeeCheckBox.isChecked()) {
                                    this.employee2CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.employee1CheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                } else {
                                    this.viceEmployeeCheckBox.setChecked(true);
                                    this.employee2CheckBox.setChecked(false);
                                    this.competentEmployeeCheckBox.setChecked(false);
                                    this.employee1CheckBox.setChecked(false);
                                    this.chiefEmployeeCheckBox.setChecked(false);
                                }
                                this.jobType = "";
                                break;
                            }
                            case R.id.udb_layout_woman: {
                                if (this.womanCheckBox.isChecked()) {
                                    this.manCheckBox.setChecked(false);
                                } else {
                                    this.womanCheckBox.setChecked(true);
                                    this.manCheckBox.setChecked(false);
                                }
                                this.gender = "";
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * context is assigned before initialize, because initView builds the ConfirmDialog from it and
     * loadEmployeeInfo passes it to the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_update_employee_info);
        this.context = this;
        this.initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Analytics tracking is paused here and resumed in onResume, so time spent off screen is not
     * counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this.context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this.context);
    }

    /**
     * The checks run in a fixed order. The first one that fails shows its toast and returns, and
     * nothing is sent. The real name is trimmed, while signature and skill are validated and sent
     * as typed.
     */
    private void submit() {
        String realName = this.realNameText.getText().toString().trim();
        String signature = this.signatureText.getText().toString();
        String skill = this.skillText.getText().toString();
        // StringUtils.isNotEmpty is negated in each check, so each branch fires when its value is
        // missing.
        if (!StringUtils.isNotEmpty(realName)) {
            ToastUtils.show("\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (!this.isValidName(realName)) {
            ToastUtils.show("\u771f\u5b9e\u59d3\u540d\u53ea\u80fd\u662f\u4e2d\u6587\u548c\u82f1\u6587");
            return;
        }
        if (!StringUtils.isNotEmpty(this.gender)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(this.birthdayText.getText().toString())) {
            ToastUtils.show("\u751f\u65e5\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (!StringUtils.isNotEmpty(this.cityText.getText().toString())) {
            ToastUtils.show("\u6240\u5728\u5730\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (!StringUtils.isNotEmpty(this.avatarUrl)) {
            ToastUtils.show("\u8bf7\u4e0a\u4f20\u5934\u50cf\u56fe\u7247");
            return;
        }
        if (!StringUtils.isNotEmpty(this.licenseUrl)) {
            ToastUtils.show("");
            return;
        }
        if (!StringUtils.isNotEmpty(this.licenseType)) {
            ToastUtils.show("");
            return;
        }
        // The departments check passes when either the id list or the free text is present; it
        // fails only when both are empty.
        if (!StringUtils.isNotEmpty(this.sectionIds) && !StringUtils.isNotEmpty(this.otherSections)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u64c5\u957f\u79d1\u5ba4");
            return;
        }
        if (!StringUtils.isNotEmpty(signature)) {
            ToastUtils.show("\u4e2a\u4eba\u7b7e\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // String.length counts UTF-16 units: a 30-character signature passes and a 31-character
        // one is rejected.
        if (signature.length() > 30) {
            ToastUtils.show("\u4e2a\u6027\u7b7e\u540d\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc730\u5b57");
            return;
        }
        if (!StringUtils.isValidString(skill, true)) {
            ToastUtils.show("\u5de5\u4f5c\u7ecf\u5386\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // The skill text has a 40-unit limit, so 41 is rejected.
        if (skill.length() > 40) {
            ToastUtils.show("\u5de5\u4f5c\u7ecf\u5386\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc740\u5b57");
            return;
        }
        if (!StringUtils.isNotEmpty(this.workCompany)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u5c31\u804c\u5355\u4f4d");
            return;
        }
        // A store company (workCompany "1") must come with a job selection, and a hospital company
        // ("2") must come with a non-blank hospital name.
        if ("1".equals(this.workCompany) && !StringUtils.isNotEmpty(this.jobType)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u5c31\u804c\u804c\u52a1");
            return;
        }
        if (this.workCompany.equals("2") && !StringUtils.isNotEmpty(this.hospitalNameText.getText().toString().trim())) {
            ToastUtils.show("\u533b\u9662\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // hospital is taken from the name row that matches the company. For "2" and "3" the job
        // type is cleared so a leftover job selection is not sent; for any other company hospital
        // is cleared.
        if (this.workCompany.equals("2")) {
            this.hospital = this.hospitalNameText.getText().toString().trim();
            this.jobType = "";
        } else if (this.workCompany.equals("3")) {
            this.hospital = this.otherNameText.getText().toString().trim();
            this.jobType = "";
        } else {
            this.hospital = "";
        }
        // The params are built now and captured as final, so the confirm listener posts exactly
        // these values even if fields change while the dialog is open.
        final RequestParams requestParams = new RequestParams();
        requestParams.put("uid", this.userId);
        requestParams.put("sections", this.sectionIds);
        requestParams.put("signature", signature);
        requestParams.put("storeId", this.storeId);
        requestParams.put("otherSections", this.otherSections);
        requestParams.put("chemistLicense", this.licenseUrl);
        requestParams.put("avatar", this.avatarUrl);
        requestParams.put("idPhoto", this.idPhotoUrl);
        requestParams.put("realname", realName);
        requestParams.put("otherStore", this.otherStore);
        requestParams.put("skill", skill);
        // position is sent as text, so the default 2 goes out as "2".
        requestParams.put("position", "" + this.position);
        requestParams.put("gender", this.gender);
        requestParams.put("birthday", this.birthdayText.getText().toString());
        requestParams.put("workPlace", this.cityText.getText().toString());
        requestParams.put("licenseType", this.licenseType);
        requestParams.put("workCompany", this.workCompany);
        requestParams.put("jobType", this.jobType);
        requestParams.put("hospital", this.hospital);
        // These listeners replace any set earlier by the back handler on the same dialog instance.
        this.confirmDialog.setConfirmListener(new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                UpdateEmployeeInfoActivity.this.submitInfo(requestParams);
                UpdateEmployeeInfoActivity.this.confirmDialog.dismiss();
            }
        });
        this.confirmDialog.setCancelListener(new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                UpdateEmployeeInfoActivity.this.confirmDialog.dismiss();
            }
        });
        this.confirmDialog.setMessage("");
        this.confirmDialog.show();
    }

    /**
     * Fetches the profile from a signed URL built from the inherited userId, showing a loading
     * dialog until either callback dismisses it.
     */
    private void loadEmployeeInfo() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.chemistInformationUrl, this.userId);
        LogUtils.w("url===" + url);
        ProgressDialogUtils.showLoading(this.context);
        HttpClient2.get2(url, new HttpCallback(){

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // employeeInfo is assigned before any view is filled, and from this point the
                    // back handler compares against this snapshot.
                    UpdateEmployeeInfoActivity.this.employeeInfo = JsonResponseParser.parse(result, FatherEntity.class);
                    // Text views are overwritten only when the server value is non-empty. The
                    // three photo URLs below are copied as they are, even when empty.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getRealname())) {
                        UpdateEmployeeInfoActivity.this.realNameText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getRealname());
                    }
                    UpdateEmployeeInfoActivity.this.avatarUrl = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getAvatar();
                    UpdateEmployeeInfoActivity.this.licenseUrl = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getChemistLicense();
                    UpdateEmployeeInfoActivity.this.idPhotoUrl = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getIdPhoto();
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.avatarUrl)) {
                        ImageLoaderUtil.displayImageWithIds(UpdateEmployeeInfoActivity.this.context, UpdateEmployeeInfoActivity.this.avatarView, UpdateEmployeeInfoActivity.this.avatarUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.licenseUrl)) {
                        ImageLoaderUtil.displayImageWithIds(UpdateEmployeeInfoActivity.this.context, UpdateEmployeeInfoActivity.this.certificateView, UpdateEmployeeInfoActivity.this.licenseUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.idPhotoUrl)) {
                        ImageLoaderUtil.displayImageWithIds(UpdateEmployeeInfoActivity.this.context, UpdateEmployeeInfoActivity.this.idPhotoView, UpdateEmployeeInfoActivity.this.idPhotoUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSections())) {
                        UpdateEmployeeInfoActivity.this.sectionText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSections());
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSignature())) {
                        UpdateEmployeeInfoActivity.this.signatureText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSignature());
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSkill())) {
                        UpdateEmployeeInfoActivity.this.skillText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSkill());
                    }
                    // The department ids and the free text are taken as they are, and the shown
                    // names were set from getSections above.
                    UpdateEmployeeInfoActivity.this.sectionIds = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSectionsId();
                    UpdateEmployeeInfoActivity.this.otherSections = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getOtherSections();
                    LogUtils.w("test==1=selectSectionIdString=: " + UpdateEmployeeInfoActivity.this.sectionIds + "== selectSectionName==" + UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getSections() + "==otherDepartment=: " + UpdateEmployeeInfoActivity.this.otherSections);
                    UpdateEmployeeInfoActivity.this.storeId = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getStoreId();
                    // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                    // that would happen inside this callback.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getPosition())) {
                        UpdateEmployeeInfoActivity.this.position = Integer.parseInt(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getPosition());
                    }
                    // Gender "1" checks the man box and "0" checks the woman box. Any other value
                    // leaves both unchecked and the field unchanged.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getGender())) {
                        if ("1".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getGender())) {
                            UpdateEmployeeInfoActivity.this.gender = "";
                            UpdateEmployeeInfoActivity.this.manCheckBox.setChecked(true);
                        } else if ("0".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getGender())) {
                            UpdateEmployeeInfoActivity.this.gender = "";
                            UpdateEmployeeInfoActivity.this.womanCheckBox.setChecked(true);
                        }
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getBirthday())) {
                        UpdateEmployeeInfoActivity.this.birthdayText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getBirthday());
                    }
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkPlace())) {
                        UpdateEmployeeInfoActivity.this.cityText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkPlace());
                    }
                    // License type "1" checks the certificate box and "2" checks the license box.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getLicenseType())) {
                        if ("1".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getLicenseType())) {
                            UpdateEmployeeInfoActivity.this.licenseType = "";
                            UpdateEmployeeInfoActivity.this.certificateCheckBox.setChecked(true);
                        } else if ("2".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getLicenseType())) {
                            UpdateEmployeeInfoActivity.this.licenseType = "";
                            UpdateEmployeeInfoActivity.this.licenseCheckBox.setChecked(true);
                        }
                    }
                    // Company codes 1, 2 and 3 check the store, hospital or other box and show the
                    // matching follow-up row. For 2 and 3, the server's hospital value fills that
                    // row's text.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkCompany())) {
                        if ("1".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkCompany())) {
                            UpdateEmployeeInfoActivity.this.workCompany = "";
                            UpdateEmployeeInfoActivity.this.storeCheckBox.setChecked(true);
                            UpdateEmployeeInfoActivity.this.showJobType();
                        } else if ("2".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkCompany())) {
                            UpdateEmployeeInfoActivity.this.workCompany = "";
                            UpdateEmployeeInfoActivity.this.hospitalCheckBox.setChecked(true);
                            UpdateEmployeeInfoActivity.this.showHospitalName();
                            if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital())) {
                                UpdateEmployeeInfoActivity.this.hospitalNameText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital());
                            }
                        } else if ("3".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getWorkCompany())) {
                            UpdateEmployeeInfoActivity.this.workCompany = "";
                            UpdateEmployeeInfoActivity.this.otherCheckBox.setChecked(true);
                            UpdateEmployeeInfoActivity.this.showOtherName();
                            if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital())) {
                                UpdateEmployeeInfoActivity.this.otherNameText.setText(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital());
                            }
                        }
                    }
                    // Job codes 1 to 5 map in order to employee1, employee2, competent, vice and
                    // chief. The boxes start unchecked, so setting one here leaves the group
                    // exclusive.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                        if ("1".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                            UpdateEmployeeInfoActivity.this.jobType = "";
                            UpdateEmployeeInfoActivity.this.employee1CheckBox.setChecked(true);
                        } else if ("2".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                            UpdateEmployeeInfoActivity.this.jobType = "";
                            UpdateEmployeeInfoActivity.this.employee2CheckBox.setChecked(true);
                        } else if ("3".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                            UpdateEmployeeInfoActivity.this.jobType = "";
                            UpdateEmployeeInfoActivity.this.competentEmployeeCheckBox.setChecked(true);
                        } else if ("4".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                            UpdateEmployeeInfoActivity.this.jobType = "";
                            UpdateEmployeeInfoActivity.this.viceEmployeeCheckBox.setChecked(true);
                        } else if ("5".equals(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getJobType())) {
                            UpdateEmployeeInfoActivity.this.jobType = "";
                            UpdateEmployeeInfoActivity.this.chiefEmployeeCheckBox.setChecked(true);
                        }
                    }
                    // The stored hospital is kept separately from the row text, and submit
                    // recomputes it from the rows anyway.
                    if (StringUtils.isNotEmpty(UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital())) {
                        UpdateEmployeeInfoActivity.this.hospital = UpdateEmployeeInfoActivity.this.employeeInfo.getChemistInformation().getHospital();
                    }
                }
            }

            // On a failed load only the loading dialog is dismissed. employeeInfo stays null, so
            // pressing back closes the screen without a prompt.
            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Views are bound before the data request starts, so the load callback always finds them.
     */
    private void initialize() {
        this.initView();
        this.loadData();
    }

    private void loadData() {
        this.loadEmployeeInfo();
    }

    /*
     * Compares the loaded department names with the ones now shown.
     */
    private boolean sectionsChanged() {
        // Only called from the back handler when employeeInfo is non-null. Both strings are split
        // the same way, so identical strings give identical arrays.
        String sections = this.employeeInfo.getChemistInformation().getSections();
        String shownSections = this.sectionText.getText().toString();
        String[] originalArray = sections.split("");
        String[] newArray = shownSections.split("");
        LogUtils.w("string==originalArray=" + originalArray.toString() + "newArray=" + newArray.toString() + "originalArray length=" + originalArray.length + "newArray length=" + newArray.length);
        // A different number of pieces counts as a change without comparing contents.
        if (originalArray.length != newArray.length) {
            return true;
        }
        // Every equal (i, j) pair is counted, so a piece that repeats is counted once for each
        // match it has on the other side.
        int matches = 0;
        for (int i = 0; i < originalArray.length; i++) {
            for (int j = 0; j < newArray.length; j++) {
                if (originalArray[i].equals(newArray[j])) {
                    matches++;
                }
            }
        }
        // Two empty arrays count as unchanged.
        if (originalArray.length == 0) {
            return false;
        }
        // For one or two pieces, the arrays match only when the count equals the length. For
        // example, [A, B] against [B, A] gives 2 and is unchanged, while [A, B] against [A, C]
        // gives 1 and is changed.
        if (originalArray.length == 1) {
            return matches != 1;
        }
        if (originalArray.length == 2) {
            return matches != 2;
        }
        // Arrays of three or more pieces are compared against a fixed count of 3.
        return matches != 3;
    }

    /**
     * Shows only the hospital-name row and its divider and hides the other two follow-up rows.
     * showOtherName and showJobType do the same for their own row, so at most one follow-up row is
     * visible at a time.
     */
    private void showHospitalName() {
        this.hospitalNameDivider.setVisibility(View.VISIBLE);
        this.hospitalNameLine.setVisibility(View.VISIBLE);
        this.otherNameDivider.setVisibility(View.GONE);
        this.otherNameLine.setVisibility(View.GONE);
        this.jobDivider.setVisibility(View.GONE);
        this.jobView.setVisibility(View.GONE);
    }

    /**
     * Used when the other company is chosen, either by tap or by a loaded code "3".
     */
    private void showOtherName() {
        this.hospitalNameDivider.setVisibility(View.GONE);
        this.hospitalNameLine.setVisibility(View.GONE);
        this.otherNameDivider.setVisibility(View.VISIBLE);
        this.otherNameLine.setVisibility(View.VISIBLE);
        this.jobDivider.setVisibility(View.GONE);
        this.jobView.setVisibility(View.GONE);
    }

    /**
     * Used when the store company is chosen, either by tap or by a loaded code "1".
     */
    private void showJobType() {
        this.hospitalNameDivider.setVisibility(View.GONE);
        this.hospitalNameLine.setVisibility(View.GONE);
        this.otherNameDivider.setVisibility(View.GONE);
        this.otherNameLine.setVisibility(View.GONE);
        this.jobDivider.setVisibility(View.VISIBLE);
        this.jobView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses matches, so the whole name must fit the pattern and not just part of it. The pattern is
     * compiled on every call.
     */
    private boolean isValidName(String name) {
        if (!Pattern.compile("").matcher(name).matches()) {
            return false;
        }
        return true;
    }

    /*
     * Pads a month or day number to two digits.
     */
    private String padZero(int value) {
        // For example, 7 becomes "07", while 10 and 31 are returned unchanged.
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /**
     * Uploads the picked file under the avatar folder type. On success it stores the returned URL
     * and shows the image in the avatar view.
     */
    private void uploadAvatar(File file) {
        ProgressDialogUtils.showLoading(this.activity, "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", DownloadManager2.avatarFolder);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, requestParams, new HttpCallback(){

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                // Code "0" parses the picture record. When parsing gives null, avatarUrl keeps its
                // old value. Codes "1" and "6" show a toast, and any other code does nothing.
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0": {
                        BusinessPic pic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (pic != null) {
                            UpdateEmployeeInfoActivity.this.avatarUrl = pic.imgUrl;
                            ImageLoaderUtil.displayImageWithIds(UpdateEmployeeInfoActivity.this.activity, UpdateEmployeeInfoActivity.this.avatarView, pic.imgUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                            ToastUtils.show("\u4e0a\u4f20\u5934\u50cf\u6210\u529f");
                        }
                        break;
                    }
                    case "1": {
                        ToastUtils.show("");
                        break;
                    }
                    case "6": {
                        ToastUtils.show("\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25");
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // A network failure leaves avatarUrl unchanged and shows the network error string.
            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * photoKind is captured as final, so the callback writes to licenseUrl for 2 or to idPhotoUrl
     * for 3, whatever photoType becomes later. Any other value uploads the file but stores
     * nothing.
     */
    private void uploadPhoto(File file, final int photoKind) {
        ProgressDialogUtils.showLoading(this.activity, "");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, requestParams, new HttpCallback(){

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0": {
                        BusinessPic pic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (pic != null) {
                            if (photoKind == 2) {
                                UpdateEmployeeInfoActivity.this.licenseUrl = pic.imgUrl;
                                // certificateView was bound as a plain View, so the cast requires
                                // the layout element to be an ImageView, or a ClassCastException
                                // follows.
                                ImageLoaderUtil.displayImageWithFallback(UpdateEmployeeInfoActivity.this.activity, (ImageView) UpdateEmployeeInfoActivity.this.certificateView, UpdateEmployeeInfoActivity.this.licenseUrl);
                                ToastUtils.show("\u4e0a\u4f20\u8bc1\u4e66\u6210\u529f");
                            } else if (photoKind == 3) {
                                UpdateEmployeeInfoActivity.this.idPhotoUrl = pic.imgUrl;
                                ImageLoaderUtil.displayImageWithFallback(UpdateEmployeeInfoActivity.this.activity, UpdateEmployeeInfoActivity.this.idPhotoView, UpdateEmployeeInfoActivity.this.idPhotoUrl);
                                ToastUtils.show("\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6210\u529f");
                            }
                        }
                        break;
                    }
                    // Codes "1" and "6" are handled the same way as in uploadAvatar, and unknown
                    // codes are ignored.
                    case "1": {
                        ToastUtils.show("");
                        break;
                    }
                    case "6": {
                        ToastUtils.show("\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25");
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // A network failure keeps the previous URL, so submit still sees the old value.
            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Posts the prepared params and branches on the response code. Codes "6", "14", "15" and "18"
     * show the server's message, "8" and "9" show fixed text, and unknown codes do nothing.
     */
    private void submitInfo(RequestParams requestParams) {
        ProgressDialogUtils.showLoading(this.context, "", true);
        HttpClient2.post2(ApiUrls.chemistUpdateInformationUrl, requestParams, new HttpCallback(){

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                String message = JsonResponseParser.getMsg(result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0": {
                        // The break inside this if leaves the switch, so a caller that launched
                        // with from "2" gets result 1001 and the status screen is never opened.
                        if (UpdateEmployeeInfoActivity.this.from != null && UpdateEmployeeInfoActivity.this.from.equals("2")) {
                            Intent intent = new Intent();
                            UpdateEmployeeInfoActivity.this.setResult(1001, intent);
                            UpdateEmployeeInfoActivity.this.finish();
                            break;
                        }
                        // Otherwise the status screen opens for request 1005, and its return makes
                        // onActivityResult finish this screen too.
                        Intent intent = new Intent(UpdateEmployeeInfoActivity.this.activity, UpdateEmployeeInfoStatusActivity.class);
                        intent.putExtra("status", "1");
                        intent.putExtra("from", "ggg");
                        UpdateEmployeeInfoActivity.this.startActivityForResult(intent, 1005);
                        break;
                    }
                    case "6": {
                        ToastUtils.show(message);
                        break;
                    }
                    case "8": {
                        ToastUtils.show("\u4f60\u5df2\u63d0\u4ea4\u8fc7\u7533\u8bf7\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u5ba1\u6838\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                        break;
                    }
                    case "9": {
                        ToastUtils.show("\u6240\u5c5e\u836f\u5e97\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                        break;
                    }
                    case "14": {
                        ToastUtils.show(message);
                        break;
                    }
                    case "15": {
                        ToastUtils.show(message);
                        break;
                    }
                    case "18": {
                        ToastUtils.show(message);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // A network failure only dismisses the loading dialog and shows a toast, and the
            // confirm dialog does not reappear.
            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

}
