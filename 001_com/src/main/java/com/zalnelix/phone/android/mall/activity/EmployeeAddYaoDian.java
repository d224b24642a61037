/*
 * Collects a pharmacy's details, services, opening days and hours, the submitter's role and
 * contact data, a pharmacist's name and birth year, and up to three photos, then submits them
 * through MyAddYaodianTask. onCreate runs bindViews first. bindViews wires every widget and, when
 * a "mall_detail_info" map arrives in the intent, switches to edit mode and prefills the fields.
 * initData then seeds formParams with defaults and a phone area prefix. Service toggles write
 * straight into formParams, while collectFormParams copies the other fields in just before
 * submission. Popups and child activities feed values back into the views, and onActivityResult
 * routes each returning request code to login, location, image picking, camera or crop handling.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbenia.demo.MyDatabase;
import com.jalbenia.wheelview.NumericWheelAdapter;
import com.jalbenia.wheelview.OnWheelChangedListener;
import com.jalbenia.wheelview.WheelView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.pubblico.activity.CropImageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.entity.YaodianLocationPointEntity;
import com.zalnelix.phone.android.pubblico.util.ImageHelper;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class is its own View.OnClickListener, so one onClick dispatches by view id for the area
 * picker, the day and time labels, the three photo slots, the map preview, and the submit and
 * phone buttons. The service rows, role rows and pharmacist field use their own anonymous
 * listeners instead.
 */
public class EmployeeAddYaoDian extends BaseActivity implements View.OnClickListener {
    private EditText storeNameEdit; // 药店名称
    private EditText storeAddressEdit; // 药店地址
    private EditText storeTelEdit; // 药店电话号码
    private ImageView mapPreview; // 地图预览

    TextView openTypeView; // 营业类型
    TextView openHoursView; // 营业时间

    private EditText userNameEdit; // 用户姓名
    private EditText userTelEdit; // 用户电话号码
    /** 药店简介 */
    private EditText storeIntroEdit;
    /** 近期活动 */
    private EditText storeActivityEdit;
    /** 药剂师姓名 */
    private EditText pharmacistNameEdit;
    TextView pharmacistAgeView; // 药剂师年龄
    /** 药剂师简介 */
    private EditText pharmacistIntroEdit;

    CheckBox is24CheckBox; // 24小时药店
    Button submitButton; // 提交修改信息

    ProgressDialog progressDialog; // 提交数据进度条
    //相机请求码
    public static final int CAMERA_REQUEST = 6;
    //裁剪请求码
    public static final int CROP_REQUEST = 7;
    //从相册选取图片的请求码
    public static final int PICK_IMAGE_REQUEST = 5;
    /**
     * Camera photos go under screenshotsDir, which is external storage plus
     * "yaodian/images/screenshots". takePhoto creates the directory when it is missing, and the
     * CAMERA_REQUEST branch of onActivityResult rebuilds the file path from the same directory.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();
    public static final File yaodianDir = new File(externalStorageDir, "yaodian");
    public static final File screenshotsDir = new File(yaodianDir, "images/screenshots");
    //存放图片的文件名
    public static String photoFileName="";
    /**
     * Index 0 is Monday and index 6 is Sunday. weekdayChecked uses the same order, and
     * describeWeekdays relies on it when it treats indices 5 and 6 as the weekend.
     */
    String[] weekdayNames = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Starts with every day open, so the weekday dialog first shows all seven boxes checked. Rows
     * in that dialog flip entries here immediately, before OK or Cancel is pressed.
     */
    boolean[] weekdayChecked = {true, true, true, true, true, true, true}; // 营业日
    PopupWindow timePopup, previewPopup, photoPopup;
    /**
     * Absolute paths of the three processed photos, filled in by onActivityResult according to
     * photoIndex. Each stays empty until a photo for its slot comes back.
     */
    String photoPath1 = "", photoPath2 = "", photoPath3 = ""; // 图片路径
    /**
     * The slot that the next returning image belongs to: 0, 1 or 2 for pic1 to pic3. It is set
     * when a slot is tapped and read when the final image result arrives.
     */
    private int photoIndex = 0; // 当前设置哪份资料的配图
    /**
     * Entries 0 and 1 exclude each other through the row listeners, while entry 2 is independent.
     * Submission requires at least one true entry.
     */
    boolean[] roleChecked = {false, false, false}; // 店长/采购/收银
    private View photoView1, photoView2, photoView3;
    private View[] serviceViews = new View[6]; // 特色服务选项
    /**
     * Mirrors the six service checkboxes in the same order as serviceViews. The submit check only
     * needs one true entry here; the values actually sent come from the matching is_* keys in
     * formParams.
     */
    boolean[] serviceChecked = {false, false, false, false, false, false}; // 医保/药师/24小时/送药/中药/卖中药
    /**
     * Request parameters for the add task. fillDefaultParams seeds every key, and later values
     * replace earlier ones through putParam.
     */
    HashMap formParams = new HashMap();
    private EditText certCodeEdit; // 认证证书编号

    public static final String YAODIAN_EXTRA_KEY = "yaodian";
    /**
     * Created in initData and used to look up a city's phone area code for the telephone field.
     */
    private MyDatabase database = null;

    /**
     * The file ImageHelper returned for the most recent photo result; its path is copied into the
     * photoPath field of the active slot.
     */
    private File pendingPhotoFile = null; //待选择的照片文件

    /**
     * The layout must be set before initViews, because bindViews looks up every widget by id in
     * it.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.mall_employee_add_yaodian);
        initViews();
    }

    /**
     * bindViews runs first, so in edit mode the telephone field already holds the stored number
     * when initData checks it. Only a blank field receives the city area prefix.
     */
    private void initViews() {
        bindViews();
        initData();
    }

    /**
     * Besides binding views, this decides between add and edit mode from the intent extra. In edit
     * mode it copies stored values into views, checkboxes, the role flags and the service params;
     * the raw HashMap casts are why unchecked warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    private void bindViews() {
        setTitle2("添加药店");
        initBackButton();

        storeNameEdit = (EditText) findViewById(R.id.store_name_edit);
        storeAddressEdit = (EditText) findViewById(R.id.store_address_edit);
        storeTelEdit = (EditText) findViewById(R.id.store_tel_edit);
        ImageView selectAreaView = (ImageView) findViewById(R.id.select_area);
        selectAreaView.setOnClickListener(this);

        openTypeView = (TextView) findViewById(R.id.weekday_select);
        openTypeView.setOnClickListener(this);
        openHoursView = (TextView) findViewById(R.id.time_select);
        openHoursView.setOnClickListener(this);

        // The checkboxes are final locals so that both the row listeners and the edit-mode prefill
        // further down can reach them.
        final CheckBox isPrescriptionCheckBox = (CheckBox) findViewById(R.id.is_prescription_checkbox);
        final CheckBox isMedicalCheckBox = (CheckBox) findViewById(R.id.is_medical_checkbox);
        is24CheckBox = (CheckBox) findViewById(R.id.is24_checkbox);
        //送药上门
        final CheckBox isSendToHomeCheckBox = (CheckBox) findViewById(R.id.is_sendtohome_checkbox);
        final CheckBox isChineseMedicineCheckBox = (CheckBox) findViewById(R.id.is_chinese_medicine_checkbox);
        final CheckBox isSelfDrugCheckBox = (CheckBox) findViewById(R.id.is_self_drug_checkbox);

        // Each service row toggles its checkbox on tap and keeps three things in step: the
        // checkbox, the matching serviceChecked entry, and the is_* form parameter as "1" or "0".
        // Changes made here reach the request without passing through collectFormParams.
        serviceViews[0] = findViewById(R.id.is_prescription);
        serviceViews[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the checkbox shows now, so a tap on an
                // unchecked row yields true and stores "1".
                boolean b = !isPrescriptionCheckBox.isChecked(); // 默认为不勾选
                isPrescriptionCheckBox.setChecked(b);
                serviceChecked[0] = b;
                putParam("is_yibao", b ? "1" : "0");
            }
        });
        serviceViews[1] = findViewById(R.id.is_medical);
        serviceViews[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !isMedicalCheckBox.isChecked(); // 默认为不勾选
                isMedicalCheckBox.setChecked(b);
                serviceChecked[1] = b;
                putParam("is_yaoshi", b ? "1" : "0");
            }
        });
        serviceViews[2] = findViewById(R.id.is24);
        serviceViews[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !is24CheckBox.isChecked(); // 默认为不勾选
                is24CheckBox.setChecked(b);
                serviceChecked[2] = b; // 是否24小时药店
                putParam("is_24", b ? "1" : "0");
            }
        });
        serviceViews[3] = findViewById(R.id.is_sendtohome);
        serviceViews[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !isSendToHomeCheckBox.isChecked(); // 默认为不勾选
                isSendToHomeCheckBox.setChecked(b);
                serviceChecked[3] = b; // 是否送药上门
                putParam("is_songyao", b ? "1" : "0");
            }
        });
        serviceViews[4] = findViewById(R.id.is_chinese_medicine);
        serviceViews[4].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !isChineseMedicineCheckBox.isChecked(); // 默认为不勾选
                isChineseMedicineCheckBox.setChecked(b);
                serviceChecked[4] = b;
                putParam("is_zhongyao", b ? "1" : "0");
            }
        });
        serviceViews[5] = findViewById(R.id.is_self_drug);
        serviceViews[5].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !isSelfDrugCheckBox.isChecked(); // 默认为不勾选
                isSelfDrugCheckBox.setChecked(b);
                serviceChecked[5] = b;
                putParam("is_maizhongyao", b ? "1" : "0");
            }
        });

        // Role rows: checking manager clears purchase and checking purchase clears manager, so
        // tapping never leaves both set. Cashier combines with either, and unchecking a role
        // leaves the others untouched.
        final CheckBox manager = (CheckBox) findViewById(R.id.manager);
        final CheckBox purchase = (CheckBox) findViewById(R.id.purchase);
        final CheckBox cashier = (CheckBox) findViewById(R.id.cashier);
        findViewById(R.id.role_manager).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !manager.isChecked();
                manager.setChecked(b);
                roleChecked[0] = b;
                if (b) {
                    purchase.setChecked(false);
                    roleChecked[1] = false;
                }
            }
        });
        findViewById(R.id.role_purchase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !purchase.isChecked();
                purchase.setChecked(b);
                roleChecked[1] = b;
                if (b) {
                    manager.setChecked(false);
                    roleChecked[0] = false;
                }
            }
        });
        findViewById(R.id.role_cashier).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !cashier.isChecked();
                cashier.setChecked(b);
                roleChecked[2] = b;
            }
        });

        userNameEdit = (EditText) findViewById(R.id.user_name_edit);
        userTelEdit = (EditText) findViewById(R.id.user_tel_edit);
        photoView1 = findViewById(R.id.pic1);
        photoView1.setOnClickListener(this);

        storeIntroEdit = (EditText) findViewById(R.id.store_intro_edit);
        storeActivityEdit = (EditText) findViewById(R.id.store_activity_edit);
        photoView2 = findViewById(R.id.pic2);
        photoView2.setOnClickListener(this);
        mapPreview = (ImageView) findViewById(R.id.map_preview);
        mapPreview.setOnClickListener(this);
        certCodeEdit = (EditText) findViewById(R.id.store_cert_code);

        photoView3 = findViewById(R.id.pic3);
        photoView3.setOnClickListener(this);
        pharmacistNameEdit = (EditText) findViewById(R.id.pharmacist_name_edit);
        pharmacistAgeView = (TextView) findViewById(R.id.pharmacist_age);
        pharmacistAgeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        pharmacistIntroEdit = (EditText) findViewById(R.id.pharmacist_intro_edit);

        Button phoneButton = (Button) findViewById(R.id.phone_button);
        phoneButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.do_update_button);
        submitButton.setOnClickListener(this);

        // A non-null map means an existing pharmacy is being edited, so the title and button text
        // change. Every non-blank value is copied into its field, and blank or missing keys leave
        // the field as the layout defines it.
        HashMap yaodian = (HashMap) getIntent().getSerializableExtra("mall_detail_info");
        if (yaodian != null) { // 药店信息修改
            setTitle2("修改药店");
            submitButton.setText("确认修改");
            if (StringUtils.isNotEmpty((String) yaodian.get("store_name"), true)) {
                storeNameEdit.setText((String) yaodian.get("store_name"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("store_address"), true)) {
                storeAddressEdit.setText((String) yaodian.get("store_address"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("store_tel"), true)) {
                storeTelEdit.setText((String) yaodian.get("store_tel"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("open_type"), true)) {
                openTypeView.setText((String) yaodian.get("open_type"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("open_hours"), true)) {
                openHoursView.setText((String) yaodian.get("open_hours"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("user_name"), true)) {
                userNameEdit.setText((String) yaodian.get("user_name"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("user_tel"), true)) {
                userTelEdit.setText((String) yaodian.get("user_tel"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("store_intro"), true)) {
                storeIntroEdit.setText((String) yaodian.get("store_intro"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("store_activity"), true)) {
                storeActivityEdit.setText((String) yaodian.get("store_activity"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("store_cert_no"), true)) {
                certCodeEdit.setText((String) yaodian.get("store_cert_no"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("pharmacist_name"), true)) {
                pharmacistNameEdit.setText((String) yaodian.get("pharmacist_name"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("pharmacist_age"), true)) {
                pharmacistAgeView.setText((String) yaodian.get("pharmacist_age"));
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("pharmacist_intro"), true)) {
                pharmacistIntroEdit.setText((String) yaodian.get("pharmacist_intro"));
            }
            // Service flags arrive as tag1 to tag6 in a different order from the checkboxes. tag2
            // drives is_yibao (index 0), tag6 is_yaoshi (1), tag3 is_24 (2), tag1 is_songyao (3),
            // tag5 is_zhongyao (4) and tag4 is_maizhongyao (5). Only the exact string "1" checks a
            // box; any other non-blank value unchecks it and stores "0".
            if (StringUtils.isNotEmpty((String) yaodian.get("tag2"), true)) {
                isPrescriptionCheckBox.setChecked("1".equals(yaodian.get("tag2")));
                serviceChecked[0] = "1".equals(yaodian.get("tag2"));
                putParam("is_yibao", serviceChecked[0] ? "1" : "0");
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("tag6"), true)) {
                isMedicalCheckBox.setChecked("1".equals(yaodian.get("tag6")));
                serviceChecked[1] = "1".equals(yaodian.get("tag6"));
                putParam("is_yaoshi", serviceChecked[1] ? "1" : "0");
            }
            //24小时药店
            if (StringUtils.isNotEmpty((String) yaodian.get("tag3"), true)) {
                is24CheckBox.setChecked("1".equals(yaodian.get("tag3")));
                serviceChecked[2] = "1".equals(yaodian.get("tag3"));
                putParam("is_24", serviceChecked[2] ? "1" : "0");
            }
            //送药上门
            if (StringUtils.isNotEmpty((String) yaodian.get("tag1"), true)) {
                isSendToHomeCheckBox.setChecked("1".equals(yaodian.get("tag1")));
                serviceChecked[3] = "1".equals(yaodian.get("tag1"));
                putParam("is_songyao", serviceChecked[3] ? "1" : "0");
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("tag5"), true)) {
                isChineseMedicineCheckBox.setChecked("1".equals(yaodian.get("tag5")));
                serviceChecked[4] = "1".equals(yaodian.get("tag5"));
                putParam("is_zhongyao", serviceChecked[4] ? "1" : "0");
            }
            if (StringUtils.isNotEmpty((String) yaodian.get("tag4"), true)) {
                isSelfDrugCheckBox.setChecked("1".equals(yaodian.get("tag4")));
                serviceChecked[5] = "1".equals(yaodian.get("tag4"));
                putParam("is_maizhongyao", serviceChecked[5] ? "1" : "0");
            }

            // user_role is a comma-separated list in which "1", "2" and "3" set manager, purchase
            // and cashier. For example, "1,3" checks manager and cashier, and unknown tokens are
            // ignored. Unlike the row listeners, this path does not clear purchase when manager is
            // set.
            if (StringUtils.isNotEmpty((String) yaodian.get("user_role"), true)) {
                String[] roles = ((String) yaodian.get("user_role")).split(",");
                if (roles != null) {
                    for (int ii = 0; ii < roles.length; ii++) {
                        if ("1".equals(roles[ii])) {
                            roleChecked[0] = true;
                            manager.setChecked(true);
                        } else if ("2".equals(roles[ii])) {
                            roleChecked[1] = true;
                            purchase.setChecked(true);
                        } else if ("3".equals(roles[ii])) {
                            roleChecked[2] = true;
                            cashier.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    private void initData() {
        database = new MyDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交数据...");
        fillDefaultParams();
        // 根据当前城市预填电话区号
        LocationHelper.getInstance(activity);
        // The prefix is written only when a current city is known and the telephone field is
        // blank. If getCityPhoneCode returns "0000" for that city, the field starts as "0000-" and
        // the user types the rest. In edit mode the stored number is kept.
        if (StringUtils.isNotEmpty(LocationHelper.getCity(), true) && !StringUtils.isNotEmpty(storeTelEdit.getText().toString(), true)) {
            LocationHelper.getInstance(activity);
            storeTelEdit.setText(database.getCityPhoneCode(LocationHelper.getCity()) +"-");
            database.close();
        }
    }

    /**
     * Every request key gets a starting value here: placeholder "1" for the required text fields,
     * "0" for each service flag, empty strings for the optional texts, and latitude, longitude and
     * city from LocationHelper. collectFormParams later replaces the text keys. The is_* flags,
     * lat and lng keep whatever the toggles and this method set.
     */
    private void fillDefaultParams() {
        formParams.put("uid", "0011");
        formParams.put("store_name", "1");
        formParams.put("store_tel", "1");
        formParams.put("store_address", "1");
        formParams.put("day", "1");
        formParams.put("time", "1");
        formParams.put("is_yibao", "0");
        formParams.put("is_yaoshi", "0");
        formParams.put("is_24", "0");
        formParams.put("is_songyao", "0");
        formParams.put("is_zhongyao", "0");
        formParams.put("is_maizhongyao", "0");
        formParams.put("zhiwei", "1");
        formParams.put("name", "1");
        formParams.put("tel", "1");
        formParams.put("store_intro", "");
        formParams.put("store_activity", "");
        formParams.put("doctor_name", "");
        formParams.put("doctor_intro", "");
        formParams.put("doctor_age", "");
        LocationHelper.getInstance(activity);
        // lat and lng are the cached device position converted to strings, not the address chosen
        // in ChooseLocationActivity. That result only updates store_address and city.
        formParams.put("lat", String.valueOf(LocationHelper.getCachedLocation().getLatitude()));
        LocationHelper.getInstance(activity);
        formParams.put("lng", String.valueOf(LocationHelper.getCachedLocation().getLongitude()));
        LocationHelper.getInstance(activity);
        formParams.put("city", LocationHelper.getCity());
        formParams.put("cert_code", "");
    }

    /**
     * The last call for a key wins, so user edits replace the defaults and later toggles replace
     * earlier ones.
     */
    private void putParam(String k, String v) {
        formParams.remove(k);
        formParams.put(k, v);
    }

    /**
     * Builds the opening-hours popup with four wheels and preloads them from the current label,
     * which must have the form "HH:MM-HH:MM". For "09:30-21:00", the wheels open on 9, 30, 21 and
     * 0.
     */
    private void showTimePicker() {
        String st = "", sm = "", et = "", em = "";
        String time = openHoursView.getText().toString();
        // With a blank label, the four strings stay empty, parseValue returns -1 for each, and the
        // wheels fall back to 8, 0, 20 and 20, which shows as 08:00-20:20.
        if (StringUtils.isNotEmpty(time, true)) {
            String[] timeParts = time.split("-");
            String[] stParts = timeParts[0].split(":");
            String[] etParts = timeParts[1].split(":");
            st = stParts[0];
            sm = stParts[1];
            et = etParts[0];
            em = etParts[1];
        }

        // timePopup is shared with showDatePicker; the OK and Cancel handlers dismiss whichever
        // popup was built last.
        View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mall_time_picker_popup, null);
        timePopup = new PopupWindow(content, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        timePopup.setAnimationStyle(R.style.mystyle);
        timePopup.setFocusable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.showAtLocation(EmployeeAddYaoDian.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        int textSize;
        // time
        final WheelView startHour = (WheelView)content.findViewById(R.id.start_hour);
        // The hour adapter runs from 0 to 24, so an item index equals the hour it shows and
        // setCurrentItem can take the parsed value directly. The value 24 can be selected.
        NumericWheelAdapter stAdapter = new NumericWheelAdapter(0, 24);
        startHour.setAdapter(stAdapter);
        startHour.setCyclic(true);
        int v = parseValue(st);
        startHour.setCurrentItem(v == -1 ? 8 : v);
        // Sizes are converted from dp using the display density so the wheels look alike on
        // different screens: unselected items use 14dp and the centre value 16dp.
        textSize = dpToPx(getBaseContext(), 14f);
        startHour.TEXT_SIZE = textSize;
        startHour.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        startHour.VALUE_TEXT_COLOR = 0xff4F4F4F;
        startHour.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16f);

        final WheelView startMinute = (WheelView) content.findViewById(R.id.start_minute);
        // Minutes run from 0 to 59 and are formatted with "%02d", so index 5 displays "05" and the
        // index again equals the value.
        NumericWheelAdapter smAdapter = new NumericWheelAdapter(0, 59, "%02d");
        startMinute.setAdapter(smAdapter);
        startMinute.setCyclic(true);
        v = parseValue(sm);
        startMinute.setCurrentItem(v == -1 ? 0 : v);
        textSize = dpToPx(getBaseContext(), 14f);
        startMinute.TEXT_SIZE = textSize;
        startMinute.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        startMinute.VALUE_TEXT_COLOR = 0xff4F4F4F;
        startMinute.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16f);

        final WheelView endHour = (WheelView) content.findViewById(R.id.end_hour);
        NumericWheelAdapter etAdapter = new NumericWheelAdapter(0, 24);
        endHour.setAdapter(etAdapter);
        endHour.setCyclic(true);
        v = parseValue(et);
        endHour.setCurrentItem(v == -1 ? 20 : v);
        textSize = dpToPx(getBaseContext(), 14f);
        endHour.TEXT_SIZE = textSize;
        endHour.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        endHour.VALUE_TEXT_COLOR = 0xff4F4F4F;
        endHour.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16f);

        final WheelView endMinute = (WheelView) content.findViewById(R.id.end_minute);
        NumericWheelAdapter emAdapter = new NumericWheelAdapter(0, 59, "%02d");
        endMinute.setAdapter(emAdapter);
        endMinute.setCyclic(true);
        v = parseValue(em);
        endMinute.setCurrentItem(v == -1 ? 20 : v);
        textSize = dpToPx(getBaseContext(), 14f);
        endMinute.TEXT_SIZE = textSize;
        endMinute.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        endMinute.VALUE_TEXT_COLOR = 0xff4F4F4F;
        endMinute.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16f);

        Button ok = (Button) content.findViewById(R.id.popup_ok_button);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The label is rebuilt from the wheel indices, each padded to two digits: 8, 0, 20
                // and 5 become "08:00-20:05". This is the same format the method parses the next
                // time it opens.
                openHoursView.setText(formatTwoDigits(startHour.getCurrentItem()) + ":"
                        + formatTwoDigits(startMinute.getCurrentItem()) + "-"
                        + formatTwoDigits(endHour.getCurrentItem()) + ":"
                        + formatTwoDigits(endMinute.getCurrentItem()));
                timePopup.dismiss();
            }
        });
        Button cancel = (Button) content.findViewById(R.id.popup_cancel_button);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timePopup.dismiss();
            }
        });

    }

    /**
     * Pads single-digit values with a leading zero, so 7 gives "07" and 12 stays "12". Callers
     * pass wheel indices, which start at 0.
     */
    private String formatTwoDigits(int i) {
        return (i < 10) ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    /**
     * Turns one time part into an int, or returns -1 when it is blank after trimming. One leading
     * zero is stripped before parsing, so "08" gives 8 and "00" gives 0. Non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseValue(String s) {
        s = s.trim();
        if (!StringUtils.isNotEmpty(s, true)) {
            return -1;
        }
        if ('0' == s.charAt(0)) {
            s = s.substring(1);
            return Integer.parseInt(s);
        } else {
            return Integer.parseInt(s);
        }
    }

    /**
     * Picks the pharmacist's birth year on year, month and day wheels, but only the year reaches
     * the label. The two month lists decide how many days the day wheel offers.
     */
    final void showDatePicker() {
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mall_date_picker_popup, null);
        timePopup = new PopupWindow(content, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        timePopup.setAnimationStyle(R.style.mystyle);
        timePopup.setFocusable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        timePopup.showAtLocation(EmployeeAddYaoDian.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // year
        int textSize;
        // The year wheel covers 1950 to 2005 and index 0 is 1950, so curYear - 1950 selects the
        // first year. Every index maps back to a year by adding 1950.
        int curYear = 1950;

        final WheelView year = (WheelView) content.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, 2005);
        textSize= dpToPx(getBaseContext(),16);
        year.setAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.setCurrentItem(curYear - 1950);
        year.TEXT_SIZE = textSize;
        year.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        year.VALUE_TEXT_COLOR = 0xff4F4F4F;
        year.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18f);

        // month
        int curMonth = 2;
        final WheelView month = (WheelView) content.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
        month.setAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        // curMonth 2 selects index 1, which shows "02". Throughout this method, the month index
        // plus one is the month number.
        month.setCurrentItem(curMonth - 1);
        month.TEXT_SIZE = textSize;
        month.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        month.VALUE_TEXT_COLOR = 0xff4F4F4F;
        month.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18f);

        // day
        int curDay = 2;
        final WheelView day = (WheelView) content.findViewById(R.id.day);
        // The day wheel starts with 30 days and is rebuilt only when the year or month wheel
        // changes.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 30, "%02d");
        day.setAdapter(numericWheelAdapter3);
        day.setCyclic(true);
        day.setCurrentItem(curDay - 1);
        day.TEXT_SIZE = textSize;
        day.ITEMS_TEXT_COLOR = 0xffC4C4C4;
        day.VALUE_TEXT_COLOR = 0xff4F4F4F;
        day.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18f);

        // add listeners
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The year listener rebuilds the day range for the month currently shown, because
                // February's length depends on the year. February has 29 days in 1952 and 2000,
                // and 28 days in 1953.
                int year_num = newValue + 1950;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month.getCurrentItem() + 1))) {
                    day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(month.getCurrentItem() + 1))) {
                    day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                    // Gregorian leap rule: the year is divisible by 4 but not by 100, or it is
                    // divisible by 400.
                    if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0))
                        day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The month listener takes the new index plus one as the month number. For
                // example, index 10 is month 11, which is in the short list, so the day wheel gets
                // 30 days.
                int month_num = newValue + 1;
                int year_num = year.getCurrentItem() + 1950;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                        day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                    else
                        day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                }
            }
        };
        // Listeners are attached after the initial setCurrentItem calls, so setting the starting
        // positions does not rebuild the day wheel.
        year.addChangingListener(wheelListener_year);
        month.addChangingListener(wheelListener_month);

        Button ok = (Button) content.findViewById(R.id.popup_ok_button);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the year is written: index 30 gives 1980, and this text later goes out
                // unchanged as doctor_age.
                int birthYear = year.getCurrentItem() + 1950;
                pharmacistAgeView.setText(String.valueOf(birthYear));
                timePopup.dismiss(); // 点击确定关闭popup
            }
        });

        Button cancel = (Button) content.findViewById(R.id.popup_cancel_button);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timePopup.dismiss();
            }
        });
    }

    /**
     * Shows an enlarged copy of the map thumbnail; tapping anywhere on the popup content closes
     * it.
     */
    private void showPreviewPopup() {
        View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mall_map_preview_popup, null);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });
        ImageView viewer = (ImageView) content.findViewById(R.id.image_viewer);
        // The drawing cache is enabled just long enough to build a new bitmap from the thumbnail's
        // current image, then turned off again.
        mapPreview.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mapPreview.getDrawingCache());
        mapPreview.setDrawingCacheEnabled(false);
        viewer.setImageBitmap(bitmap);

        previewPopup = new PopupWindow(content, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        previewPopup.setAnimationStyle(R.style.mystyle);
        previewPopup.setFocusable(true);
        previewPopup.setBackgroundDrawable(new BitmapDrawable());
        previewPopup.showAtLocation(EmployeeAddYaoDian.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * 【弹出框】选择上传图片来源
     */
    private void showPhotoPopup() {
        // Offers camera, gallery or cancel in a full-screen popup anchored at the bottom. A tap on
        // the background view also dismisses it, and each button dismisses the popup before
        // acting.
        View controller = LayoutInflater.from(getApplicationContext()).inflate(R.layout.waiter_take_photo_popup, null);
        controller.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
        photoPopup = new PopupWindow(controller, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        photoPopup.setAnimationStyle(R.style.mystyle);
        photoPopup.setFocusable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(EmployeeAddYaoDian.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //拍照
        controller.findViewById(R.id.take_now_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photoPopup.dismiss();
                takePhoto();
            }
        });
        //从相册选择
        controller.findViewById(R.id.take_sdcard_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photoPopup.dismiss();
                pickPhoto();
            }
        });
        //取消上传
        controller.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * Builds the opening-day dialog from weekdayChecked. Each row flips its own box and the shared
     * array at once, so the array keeps the toggles even if the dialog is cancelled. The label
     * changes only on OK.
     */
    private void showWeekdayDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        int layout = R.layout.mall_day_select_popup;
        dialog.setContentLayout(layout);

        ViewGroup content = dialog.getContentView();
        final CheckBox checkBox1 = (CheckBox) content.findViewById(R.id.checkbox_1);
        final CheckBox checkBox2 = (CheckBox) content.findViewById(R.id.checkbox_2);
        final CheckBox checkBox3 = (CheckBox) content.findViewById(R.id.checkbox_3);
        final CheckBox checkBox4 = (CheckBox) content.findViewById(R.id.checkbox_4);
        final CheckBox checkBox5 = (CheckBox) content.findViewById(R.id.checkbox_5);
        final CheckBox checkBox6 = (CheckBox) content.findViewById(R.id.checkbox_6);
        final CheckBox checkBox7 = (CheckBox) content.findViewById(R.id.checkbox_7);
        checkBox1.setChecked(weekdayChecked[0]);
        checkBox2.setChecked(weekdayChecked[1]);
        checkBox3.setChecked(weekdayChecked[2]);
        checkBox4.setChecked(weekdayChecked[3]);
        checkBox5.setChecked(weekdayChecked[4]);
        checkBox6.setChecked(weekdayChecked[5]);
        checkBox7.setChecked(weekdayChecked[6]);
        content.findViewById(R.id.row_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox1.isChecked();
                checkBox1.setChecked(b);
                weekdayChecked[0] = b;
            }
        });
        content.findViewById(R.id.row_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox2.isChecked();
                checkBox2.setChecked(b);
                weekdayChecked[1] = b;
            }
        });
        content.findViewById(R.id.row_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox3.isChecked();
                checkBox3.setChecked(b);
                weekdayChecked[2] = b;
            }
        });
        content.findViewById(R.id.row_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox4.isChecked();
                checkBox4.setChecked(b);
                weekdayChecked[3] = b;
            }
        });
        content.findViewById(R.id.row_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox5.isChecked();
                checkBox5.setChecked(b);
                weekdayChecked[4] = b;
            }
        });
        content.findViewById(R.id.row_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox6.isChecked();
                checkBox6.setChecked(b);
                weekdayChecked[5] = b;
            }
        });
        content.findViewById(R.id.row_7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = !checkBox7.isChecked();
                checkBox7.setChecked(b);
                weekdayChecked[6] = b;
            }
        });
        dialog.setTitle("提示");
        dialog.setPositiveText("确定");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label becomes the summary text, which is empty for combinations
                // describeWeekdays has no name for. The submit check then rejects the form until a
                // named pattern is chosen.
                openTypeView.setText(describeWeekdays(weekdayChecked));
                ((ConfirmDialog) v.getTag()).dismiss();
            }
        });
        dialog.setNegativeText("取消");
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ConfirmDialog) view.getTag()).dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 周一至周五全选时，按周六、周日的选择返回每天、周一至周六或周一至周五；
     * 只选周六、周日时返回双休日；其他情况返回空
     * @param weekdays
     * @return
     */
    private String describeWeekdays(boolean[] weekdays) {
        // An example not covered above: Monday to Friday plus Sunday alone leaves days at 0 and
        // returns "". Any mix that has some, but not all, of the five weekdays also returns "".
        // The array needs at least seven entries.
        int days = 0;
        if (weekdays == null) {
            return "";
        } else if (weekdays[0] && weekdays[1] && weekdays[2] && weekdays
                [3] && weekdays[4]) {
            if ((weekdays[5] && weekdays[6])) {
                days = 7;
            } else if (weekdays[5] && !weekdays[6]) {
                days = 6;
            } else if (!weekdays[5] && !weekdays[6]) {
                days = 5;
            }
        } else if (!weekdays[0] && !weekdays[1] && !weekdays[2] && !weekdays
                [3] && !weekdays[4]) {
            if (weekdays[5] && weekdays[6]) {
                return "双休日";
            }
        }
        return days == 7 ? "每天" : days == 6 ? "周一至周六" : days == 5 ? "周一至周五" : "";
    }

    /**
     * Nothing happens unless resultCode is RESULT_OK, so a cancelled camera, gallery, crop, login
     * or location screen leaves the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // A successful result for request 100 closes this form.
            if (requestCode == 100) {
                finish();
            } else if (requestCode == 2012) {
                // 2012 is the login screen started from the submit handler. After a successful
                // login, the already validated form is collected, submitted, and the button
                // disabled, exactly as on the direct path.
                collectFormParams();
                new MyAddYaodianTask(this).execute(new Void[0]);
                submitButton.setClickable(false);
            } else if (requestCode == 101) {
                // 101 is ChooseLocationActivity. Its entity supplies the address and city, which
                // update both the params and the views. The telephone field is reset to that
                // city's area code followed by "-", which replaces any number typed before.
                YaodianLocationPointEntity yaodian = (YaodianLocationPointEntity) data.getSerializableExtra(YAODIAN_EXTRA_KEY);
                putParam("store_address", yaodian.getAddress());
                putParam("city", yaodian.getCity());
                storeAddressEdit.setText(yaodian.getAddress());
                storeTelEdit.setText(database.getCityPhoneCode(yaodian.getCity()) + "-");
            } else if (PICK_IMAGE_REQUEST == requestCode) {
                LogUtil.info("对图片进行处理之后进入到图片截取界面");
                if (data != null) {
                    // A URI with no authority is treated as a plain file and its path goes
                    // straight to CropImageActivity. Otherwise the MediaStore DATA column is
                    // queried to obtain a file path.
                    Uri uri = data.getData();
                    if (TextUtils.isEmpty(uri.getAuthority())) {
                        Intent intent = new Intent(activity, CropImageActivity.class);
                        intent.putExtra("path", uri.getPath());
                        activity.startActivityForResult(intent, CROP_REQUEST);
                    } else {
                        Cursor cursor = activity.getContentResolver().query(uri, new String[]{Media.DATA}, null, null, null);
                        // A null cursor or one with no rows means no path could be resolved. The
                        // cursor is closed if present, and a toast says the image was not found.
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT).show();
                        } else {
                            String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                            cursor.close();
                            Intent intent = new Intent(activity, CropImageActivity.class);
                            LogUtil.info("图库图片地址：" + path);
                            intent.putExtra("path", path);
                            activity.startActivityForResult(intent, CROP_REQUEST);
                        }
                    }
                }
            } else if (CAMERA_REQUEST == requestCode) {
                // photoFileName is static and was set by takePhoto just before the camera was
                // launched. EXTRA_OUTPUT made the camera write to screenshotsDir under that name,
                // so the same path is rebuilt here and passed to the cropper.
                File file = new File(screenshotsDir, photoFileName);
                LogUtil.info("拍照后的图片路径：  " + file.getAbsolutePath());
                Intent intent = new Intent(activity, CropImageActivity.class);
                intent.putExtra("path", file.getAbsolutePath());
                activity.startActivityForResult(intent, CROP_REQUEST);
            } else {
                // Every other request code, including CROP_REQUEST from CropImageActivity, is
                // handled here. ImageHelper processes the result for the one photo view chosen by
                // photoIndex, and the path of the returned file is stored for that slot.
                Set<View> allDiffentViews = new HashSet<View>();
                // photoIndex 0 and 1 select the first two slots; any other value falls through to
                // the third.
                if (photoIndex == 0) {
                    allDiffentViews.add(photoView1);
                    pendingPhotoFile = ImageHelper.handleResult(requestCode, data, allDiffentViews);
                    photoPath1 = pendingPhotoFile.getAbsolutePath();
                } else if (photoIndex ==1) {
                    allDiffentViews.add(photoView2);
                    pendingPhotoFile = ImageHelper.handleResult(requestCode, data, allDiffentViews);
                    photoPath2 = pendingPhotoFile.getAbsolutePath();
                } else {
                    allDiffentViews.add(photoView3);
                    pendingPhotoFile = ImageHelper.handleResult(requestCode, data, allDiffentViews);
                    photoPath3 = pendingPhotoFile.getAbsolutePath();
                }
                // super.onActivityResult is reached only on this branch.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /*调用相机拍照*/
    final void takePhoto(){
        // Nothing happens unless external storage is mounted, since the photo is written to a
        // directory on it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                photoFileName="";
                // A millisecond timestamp names each shot, so consecutive photos do not overwrite
                // each other unless they are taken within the same millisecond.
                photoFileName = String.valueOf(System.currentTimeMillis()) + ".png";
                File dir = screenshotsDir;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定拍照完毕后图片的输出地址
                Uri outputFileUri = Uri.fromFile(new File(dir, photoFileName));
                // EXTRA_OUTPUT makes the camera app save the full image to the given file instead
                // of returning a thumbnail. The "orientation" extra of 0 travels alongside it.
                intent.putExtra("orientation", 0);
                // 在指定位置生成拍照文件
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // The result comes back to onActivityResult under CAMERA_REQUEST; any exception
                // while preparing the intent is only logged.
                activity.startActivityForResult(intent, CAMERA_REQUEST);
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
        }
    }
    /*从相册中拿图片*/
    final void pickPhoto(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, and on Android it
     * requires the CALL_PHONE permission.
     */
    private void callHotline() {
        Uri uri = Uri.parse("tel:400-000-0000");
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 14dp at density
     * 1.5 is 21.0 + 0.5, which gives 21, and 15dp at density 1.5 is 22.5 + 0.5, which gives 23.
     */
    private int dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int)(dp * dm.density + 0.5f);

    }
    @Override
    public void onClick(View v) {
        // 营业日
        if (v.getId() == R.id.weekday_select) {
            showWeekdayDialog();
        }
        // 营业时间
        else if (v.getId() == R.id.time_select) {
            showTimePicker();
        }
        // 点击上传图片1
        else if (v.getId() == R.id.pic1) {
            showPhotoPopup();
            // photoIndex is set after the popup appears but before any image can return, because
            // the popup only launches the camera or gallery on a later tap.
            photoIndex = 0; // 设置当前操作图片所属资料
        }
        // 点击上传图片2
        else if (v.getId() == R.id.pic2) {
            showPhotoPopup();
            photoIndex = 1; // 设置当前操作图片所属资料
        }
        // 点击上传图片3
        else if (v.getId() == R.id.pic3) {
            showPhotoPopup();
            photoIndex = 2; // 设置当前操作图片所属资料
        }
        // 点击查看地图
        else if (v.getId() == R.id.map_preview) {
            showPreviewPopup();
        }
        // 点击提交信息
        else if (v.getId() == R.id.do_update_button) {
            // The first validation chain runs in a fixed order and stops at the first failure with
            // a toast. It checks the name, address, telephone, opening days, opening hours, then
            // that at least one service is chosen.
            if (!StringUtils.isNotEmpty(storeNameEdit.getText().toString(), true)) {
                Toast.makeText(this, "药店名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isNotEmpty(storeAddressEdit.getText().toString(), true)) {
                Toast.makeText(this, "药店地址不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isNotEmpty(storeTelEdit.getText().toString(), true)) {
                Toast.makeText(this, "药店电话不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isNotEmpty(openTypeView.getText().toString(), true)) {
                Toast.makeText(this, "药店营业时间不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils.isNotEmpty(openHoursView.getText().toString(), true)) {
                Toast.makeText(this, "药店营业时间不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // count tallies unchecked services, so six means none of the six was chosen.
                int count = 0;
                for (int i = 0; i < serviceChecked.length; i++) {
                    if (serviceChecked[i] == false) {
                        count++;
                    }
                }
                if (count == 6) {
                    Toast.makeText(this, "请选择药店的特色服务", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            StringBuilder sb = new StringBuilder();
            // This count tallies unchecked roles, so three means no role was chosen.
            int count = 0;
            for (int i = 0; i < roleChecked.length; i++) {
                if (roleChecked[i]) {
                    sb.append(String.valueOf(i)).append(",");
                } else {
                    count++;
                }
            }
            // The second chain continues with role, user name and telephone, store intro,
            // certificate number, pharmacist name and birth year, then login. The form is
            // collected and sent only when every check passes.
            if (count == 3) {
                Toast.makeText(this, "请选择您的职位", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(userNameEdit.getText().toString(), true)) {
                Toast.makeText(this, "您的姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(userTelEdit.getText().toString(), true)) {
                Toast.makeText(this, "您的电话不能为空", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(storeIntroEdit.getText().toString(), true)) {
                Toast.makeText(this, "药店简介信息不能为空", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(certCodeEdit.getText().toString(), true)) {
                Toast.makeText(this, "请填写药店认证证书编号", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(pharmacistNameEdit.getText().toString(), true)) {
                Toast.makeText(this, "请填写药剂师的名称", Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isNotEmpty(pharmacistAgeView.getText().toString(), true)) {
                Toast.makeText(this, "请填写药剂师的年龄", Toast.LENGTH_SHORT).show();
            } else if(!StringUtils.isNotEmpty(getUserId2(),true)){
                Toast.makeText(this, "需要登录后才能添加药店", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClassName(activity, "com.zalnelix.phone.android.user.activity.UserLogin");
                intent.putExtra("from", "from");
                startActivityForResult(intent, 2012);
            } else {
                collectFormParams();
                new MyAddYaodianTask(this).execute(new Void[0]);
                // A non-clickable button ignores further taps, so the same form cannot start a
                // second task from here.
                submitButton.setClickable(false);
            }
        }
        // 客服热线
        else if (v.getId() == R.id.phone_button) {
            callHotline();
        } else if (v.getId() == R.id.select_area) {
            // The chosen location returns under request 101.
            startActivityForResult(new Intent(EmployeeAddYaoDian.this, ChooseLocationActivity.class), 101);
        }
    }

    /**
     * Copies the text fields into formParams just before submission; the is_* service flags, lat,
     * lng and city are not touched here. role holds "i," for each checked index, so manager plus
     * cashier gives "0,2,", which is trimmed to "0,2". At least one role must be checked, because
     * with none the trim becomes substring(0, -1) and throws.
     */
    private void collectFormParams() {
        StringBuilder role = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (roleChecked[i]) {
                role.append(String.valueOf(i)).append(",");
            }
        }
        // 填充请求参数
        putParam("zhiwei", role.toString().substring(0, role.toString().length() - 1));
        putParam("name", userNameEdit.getText().toString());
        putParam("tel", userTelEdit.getText().toString());
        putParam("store_intro", storeIntroEdit.getText().toString());
        putParam("store_activity", storeActivityEdit.getText().toString());
        putParam("doctor_name", pharmacistNameEdit.getText().toString());
        putParam("doctor_intro", pharmacistIntroEdit.getText().toString());
        putParam("doctor_age", pharmacistAgeView.getText().toString());
        // The user id comes from preferences under "pref_user_login_userid" and replaces the
        // default placeholder. A missing preference sends an empty string.
        putParam("uid", PrefUtils.getString(this,"pref_user_login_userid","")); //添加药店用户ID
        putParam("store_name", storeNameEdit.getText().toString());
        putParam("store_address",storeAddressEdit.getText().toString());
        putParam("store_tel", storeTelEdit.getText().toString());
        // day and time carry the labels exactly as shown, for example "周一至周五" and "08:00-20:20".
        putParam("day", openTypeView.getText().toString());
        putParam("time", openHoursView.getText().toString());
        putParam("cert_code", certCodeEdit.getText().toString());
    }

}
