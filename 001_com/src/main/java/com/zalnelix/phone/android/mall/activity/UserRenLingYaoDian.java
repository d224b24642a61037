/*
 * Runs the pharmacy-claim form: it fills the fields from the "mall_detail_info" extra, collects
 * hours, services, the user's role, contact and pharmacist details and up to three photos, then
 * posts everything as one multipart request. Most input goes into the shared submitParams map. The
 * six service toggles, the location chooser and the time picker write into it as they change.
 * collectForm copies the text fields in just before ClaimYaodianTask sends the map. Photo
 * selection is a chain of activity results: pick or capture, then CropImageActivity, then the slot
 * chosen by pickSlot. Submission runs only after the onClick validation chain passes, or after a
 * successful login result (2012).
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalnelix.phone.android.yaodian.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.pubblico.activity.CropImageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.entity.YaodianLocationPointEntity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PhotoUtils;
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
 * 认领药店类
 */
public class UserRenLingYaoDian extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the year picked in showDatePicker (not a computed age); collectForm sends this text
	 * unchanged as doctor_age.
	 */
	TextView doctorAgeText;
	private EditText contactNameEdit;
	private EditText contactPhoneEdit;
	private EditText introEdit;
	private EditText activityEdit;
	private EditText certCodeEdit;
	private EditText doctorNameEdit;
	private EditText doctorIntroEdit;
	private View firstPicSlot;
	private View secondPicSlot;
	private ImageView picturePreview;
	private View thirdPicSlot;

	/**
	 * Index i here matches weekSelected[i] and the weekday checkboxes weekday1..weekday7, Monday
	 * first.
	 */
	String[] weekDayNames = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
			"星期日" };
	/**
	 * All seven days start selected, so the weekday dialog opens fully checked. describeWeekdays
	 * turns this state into "每天".
	 */
	boolean[] weekSelected = { true, true, true, true, true, true, true };
	TextView dayText;
	/**
	 * Absolute paths of the cropped photos for slots 0 to 2; an empty path means that slot has no
	 * photo, and ClaimYaodianTask leaves it out.
	 */
	String firstPicPath = "";
	String secondPicPath = "";
	String thirdPicPath = "";

	/**
	 * One field serves both the time picker and the date picker. Each show call replaces it, and
	 * the done and cancel handlers dismiss whichever popup it holds at that moment.
	 */
	PopupWindow pickerPopup; // 时间选择器的popupwindow
	PopupWindow previewPopup;

	PopupWindow photoChoicePopup; // 选择图片的popup
	Button confirmButton;

	CheckBox checkBox24h; // 24小时营业的checkbox
	TextView timeText;
	ProgressDialog progressDialog;

	/**
	 * Sent as store_id. It is the "id" of the passed-in store, or "0" when the screen opens
	 * without one.
	 */
	private String storeId = "";

	public static final String YAODIAN_DIR_NAME = "yaodian";
	public static final int REQUEST_PICK_IMAGE = 5;
	public static final int REQUEST_CAPTURE_IMAGE = 6;
	public static final int REQUEST_CROP_IMAGE = 7;

	/**
	 * The camera writes into screenshotDir under external storage. takePhoto creates the directory
	 * when it is missing.
	 */
	public static final File storageDir = Environment
			.getExternalStorageDirectory();
	public static final File yaodianDir = new File(storageDir,
			YAODIAN_DIR_NAME);
	public static final File screenshotDir = new File(yaodianDir,
			"images/screenshots");
	/**
	 * Static so the capture result can rebuild the photo's path. takePhoto sets it before it
	 * launches the camera, and the REQUEST_CAPTURE_IMAGE branch joins it with screenshotDir.
	 */
	public static String photoFileName = "";
	/**
	 * onClick sets this right after it opens the photo popup. The popup does not block, so the
	 * value is in place before any picker result arrives.
	 */
	private int pickSlot = 0; // 0 代表第一个图片位置 1 代表第二个图片位置 2 代表第三个图片位置
	// 标定哪个职位是被选中的 如果选中该值为ture 否则为false
	boolean[] positionSelected = { false, false, false };
	// 特色服务的6个选项
	private View[] serviceViews = new View[6];

	/**
	 * Index to key: 0 is_yibao, 1 is_yaoshi, 2 is_24, 3 is_songyao, 4 is_zhongyao, 5
	 * is_maizhongyao. Every toggle updates the array, its checkbox and the matching submitParams
	 * key together.
	 */
	boolean[] serviceChecked = { false, false, false, false, false, false };

	// 上报的参数
	HashMap submitParams = new HashMap();

	/**
	 * Used only to look up a city's phone prefix, which is prefilled into the pharmacy phone
	 * field.
	 */
	private MyDatabase database = null;

	private EditText storeNameEdit;
	private EditText addressEdit;
	private EditText phoneEdit;

	/**
	 * The file for the most recent crop result, whichever slot it went to. The per-slot path
	 * fields hold the same path.
	 */
	private File lastPickedFile = null;

	/**
	 * The layout must be set before initLogTag runs, because initViews looks up every view in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_user_renling_yaodian);
		initLogTag();
	}

	// 初始化页面组件
	private void initLogTag() {
		// Order matters here. initViews sets storeId, serviceChecked and phoneEdit, and initData
		// reads all three (buildParams uses the first two).
		initViews();
		initData();
	}

	/**
	 * 初始化页面展示数据
	 */
	private void initViews() {
		setTitle2("认领药店");
		initBackButton();
		// Without this extra, the store id becomes "0" and every prefill below is skipped, leaving
		// the layout's defaults.
		HashMap data = (HashMap) getIntent().getSerializableExtra(
				"mall_detail_info");
		if (data != null) {
			storeId = (String) data.get("id");
		} else {
			storeId = "0";
		}
		storeNameEdit = (EditText) findViewById(R.id.yd_name_edit2);
		// A field is filled only when the extra's value is non-empty, so an empty "storename"
		// leaves the layout text in place.
		if (data != null && StringUtils.isNotEmpty((String) data.get("storename"), true))
			storeNameEdit.setText((String) data.get("storename"));

		addressEdit = (EditText) findViewById(R.id.yd_dizhi_edit);
		if (data != null && StringUtils.isNotEmpty((String) data.get("address"), true))
			addressEdit.setText((String) data.get("address"));
		phoneEdit = (EditText) findViewById(R.id.yd_phone_edit);
		if (data != null && StringUtils.isNotEmpty((String) data.get("tel"), true))
			phoneEdit.setText((String) data.get("tel"));

		ImageView locImage = (ImageView) findViewById(R.id.loc_image_gaiming);
		locImage.setOnClickListener(this);

		// 营业时间选择框：
		dayText = (TextView) findViewById(R.id.yd_date_text);
		dayText.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.yd_time_text);
		timeText.setOnClickListener(this);

		CheckBox yibaoCheckBox = (CheckBox) findViewById(R.id.yd_tese_part1_checkbox);
		CheckBox yaoshiCheckBox = (CheckBox) findViewById(R.id.yd_tese_part2_checkbox);
		checkBox24h = (CheckBox) findViewById(R.id.yd_tese_part3_checkbox);
		CheckBox songyaoCheckBox = (CheckBox) findViewById(R.id.yd_tese_part4_checkbox);
		CheckBox zhongyaoCheckBox = (CheckBox) findViewById(R.id.yd_tese_part5_checkbox);
		CheckBox maizhongyaoCheckBox = (CheckBox) findViewById(R.id.yd_tese_part6_checkbox);

		// The extra's tag keys do not follow checkbox order: tag2 maps to index 0, tag6 to 1, tag3
		// to 2, tag1 to 3, tag5 to 4 and tag4 to 5. Only the value "1" counts as checked, so a
		// non-empty tag such as "0" unchecks its box.
		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag2"), true)) {
			yibaoCheckBox.setChecked("1".equals(data.get("tag2")) ? true
					: false);
			serviceChecked[0] = "1".equals(data.get("tag2"));
			putParam("is_yibao", serviceChecked[0] ? "1" : "0");
		}

		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag6"), true)) {
			yaoshiCheckBox.setChecked("1".equals(data.get("tag6")) ? true
					: false);
			serviceChecked[1] = "1".equals(data.get("tag6"));
			putParam("is_yaoshi", serviceChecked[1] ? "1" : "0");
		}

		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag3"), true)) {
			checkBox24h.setChecked("1".equals(data.get("tag3")) ? true
					: false);
			serviceChecked[2] = "1".equals(data.get("tag3"));
			putParam("is_24", serviceChecked[2] ? "1" : "0");
		}

		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag1"), true)) {
			songyaoCheckBox.setChecked("1".equals(data.get("tag1")) ? true
					: false);
			serviceChecked[3] = "1".equals(data.get("tag1"));
			putParam("is_songyao", serviceChecked[3] ? "1" : "0");
		}

		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag5"), true)) {
			zhongyaoCheckBox.setChecked("1".equals(data.get("tag5")) ? true
					: false);
			serviceChecked[4] = "1".equals(data.get("tag5"));
			putParam("is_zhongyao", serviceChecked[4] ? "1" : "0");
		}

		if (data != null
				&& StringUtils.isNotEmpty((String) data.get("tag4"), true)) {
			maizhongyaoCheckBox.setChecked("1".equals(data.get("tag4")) ? true
					: false);
			serviceChecked[5] = "1".equals(data.get("tag4"));
			putParam("is_maizhongyao", serviceChecked[5] ? "1" : "0");
		}
		// A tap anywhere on a service row flips the stored flag, then pushes the new value to the
		// checkbox and to submitParams. The array, not the checkbox, is the source of truth that
		// submit validation counts.
		serviceViews[0] = findViewById(R.id.yd_tese_part1);
		serviceViews[0].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[0] = !serviceChecked[0];
						yibaoCheckBox.setChecked(serviceChecked[0]);
						putParam("is_yibao", serviceChecked[0] ? "1" : "0");
					}
				});
		serviceViews[1] = findViewById(R.id.yd_tese_part2);
		serviceViews[1].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[1] = !serviceChecked[1];
						yaoshiCheckBox.setChecked(serviceChecked[1]);
						putParam("is_yaoshi", serviceChecked[1] ? "1" : "0");
					}
				});

		serviceViews[2] = findViewById(R.id.yd_tese_part3);
		serviceViews[2].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[2] = !serviceChecked[2];
						checkBox24h.setChecked(serviceChecked[2]);
						putParam("is_24", serviceChecked[2] ? "1" : "0");
					}
				});

		serviceViews[3] = findViewById(R.id.yd_tese_part4);
		serviceViews[3].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[3] = !serviceChecked[3];
						songyaoCheckBox.setChecked(serviceChecked[3]);
						putParam("is_songyao", serviceChecked[3] ? "1" : "0");
					}
				});

		serviceViews[4] = findViewById(R.id.yd_tese_part5);
		serviceViews[4].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[4] = !serviceChecked[4];
						zhongyaoCheckBox.setChecked(serviceChecked[4]);
						putParam("is_zhongyao", serviceChecked[4] ? "1" : "0");
					}
				});

		serviceViews[5] = findViewById(R.id.yd_tese_part6);
		serviceViews[5].setOnClickListener(//
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceChecked[5] = !serviceChecked[5];
						maizhongyaoCheckBox.setChecked(serviceChecked[5]);
						putParam("is_maizhongyao", serviceChecked[5] ? "1" : "0");
					}
				});

		CheckBox zhongceCheckBox = (CheckBox) findViewById(R.id.yd_renling_part1_checkbox);
		CheckBox zhuguanCheckBox = (CheckBox) findViewById(R.id.yd_renling_part2_checkbox);
		CheckBox qitaCheckBox = (CheckBox) findViewById(R.id.yd_renling_part3_checkbox);

		// Parts 1 and 2 exclude each other: checking one clears the other. Unchecking one does not
		// re-check the other. The assignment inside setChecked updates the array and the box in a
		// single step.
		findViewById(R.id.yd_renling_part1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zhongceCheckBox.setChecked(positionSelected[0] = !positionSelected[0]);
						if(positionSelected[0]) {
							zhuguanCheckBox.setChecked(positionSelected[1] = false);
						}
					}
				});
		findViewById(R.id.yd_renling_part2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zhuguanCheckBox.setChecked(positionSelected[1] = !positionSelected[1]);
						if(positionSelected[1]) {
							zhongceCheckBox.setChecked(positionSelected[0] = false);
						}
					}
				});
		// Part 3 toggles on its own and can be combined with either of the other two.
		findViewById(R.id.yd_renling_part3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						qitaCheckBox.setChecked(positionSelected[2] = !positionSelected[2]);
					}
				});

		contactNameEdit = (EditText) findViewById(R.id.yd_lianxiren_edit);
		contactPhoneEdit = (EditText) findViewById(R.id.yd_lianxi_phone_edit);

		// All three slots, the preview and the phone button go to the activity's onClick, which
		// tells them apart by view id.
		firstPicSlot = findViewById(R.id.yd_pic_select1);
		firstPicSlot.setOnClickListener(this);
		introEdit = (EditText) findViewById(R.id.yd_jianjie_edit);
		activityEdit = (EditText) findViewById(R.id.yd_hdxx_edit);
		secondPicSlot = findViewById(R.id.yd_pic_select2);
		secondPicSlot.setOnClickListener(this);

		picturePreview = (ImageView) findViewById(R.id.preview_btn);
		picturePreview.setOnClickListener(this);
		thirdPicSlot = findViewById(R.id.yd_pic_select3);
		thirdPicSlot.setOnClickListener(this);

		doctorNameEdit = (EditText) findViewById(R.id.yd_dr_name_edit);
		doctorAgeText = (TextView) findViewById(R.id.yd_dr_age_text);
		// Opens the year picker; this field cannot be typed into directly.
		doctorAgeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		doctorIntroEdit = (EditText) findViewById(R.id.yd_dr_intro_edit);

		certCodeEdit = (EditText) findViewById(R.id.yd_renling_edit2);

		Button phoneButton = (Button) findViewById(R.id.yd_phone_btn);
		phoneButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.detail_yunying_button);
		// The button's label is replaced here. While a submission runs it is set unclickable, and
		// ClaimYaodianTask.onPostExecute makes it clickable again.
		confirmButton.setText("确定认领");
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Builds the database and the progress dialog, seeds submitParams, then prefills the phone
	 * prefix when a city is known.
	 */
	private void initData() {
		database = new MyDatabase(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交数据...");
		buildParams();
		LocationHelper.getInstance(activity);
		if (StringUtils.isNotEmpty(LocationHelper.getCity(),true)) {
			// The prefix goes in only when the phone field is still empty, so a "tel" value from
			// the extra is never overwritten. For a city whose code is X, the field becomes "X-".
			if(!StringUtils.isNotEmpty(phoneEdit.getText().toString(), true)) {
				LocationHelper.getInstance(activity);
				phoneEdit.setText(database.getCityPhoneCode(LocationHelper.getCity()) + "-");
			}
		}
	}

	/**
	 * Seeds every key the submission uses. The "1" values are placeholders that collectForm
	 * overwrites before any submit. lat, lng and city are never overwritten by collectForm; they
	 * change only through the location chooser.
	 */
	private void buildParams() {
		submitParams.put("uid", "1");
		submitParams.put("store_name", "1");
		// storeId is already set because initViews ran first. Otherwise this would send the empty
		// initial value.
		submitParams.put("store_id", storeId);
		submitParams.put("store_address", "1");
		submitParams.put("store_tel", "1");

		submitParams.put("day", "1");
		submitParams.put("time", "1");

		// These repeat the values initViews has already put, because they read the same
		// serviceChecked flags.
		submitParams.put("is_yibao", serviceChecked[0] ? "1" : "0");
		submitParams.put("is_yaoshi", serviceChecked[1] ? "1" : "0");

		submitParams.put("is_24", serviceChecked[2] ? "1" : "0");
		submitParams.put("is_songyao", serviceChecked[3] ? "1" : "0");
		submitParams.put("is_zhongyao", serviceChecked[4] ? "1" : "0");
		submitParams.put("is_maizhongyao", serviceChecked[5] ? "1" : "0");

		submitParams.put("zhiwei", "1");
		submitParams.put("name", "1");
		submitParams.put("tel", "1");
		submitParams.put("store_intro", "");
		submitParams.put("store_activity", "");
		submitParams.put("doctor_name", "");
		submitParams.put("doctor_intro", "");
		submitParams.put("doctor_age", "");

		// The coordinates and city come from the cached location at startup. A result from the
		// location chooser (request 101) replaces all three.
		LocationHelper.getInstance(activity);
		submitParams.put("lat", String.valueOf(LocationHelper.getCachedLocation().getLatitude()));

		LocationHelper.getInstance(activity);
		submitParams.put("lng", String.valueOf(LocationHelper.getCachedLocation().getLongitude()));

		LocationHelper.getInstance(activity);
		submitParams.put("city", LocationHelper.getCity());

		submitParams.put("cert_code", "");
	}

	/**
	 * Replaces any earlier value for the key. On a HashMap this has the same effect as a single
	 * put.
	 */
	private void putParam(String name, String value) {
		submitParams.remove(name);
		submitParams.put(name, value);
	}

	/**
	 * Opens the opening-hours popup with four wheels (start hour, start minute, end hour, end
	 * minute). The wheels are preset from timeText when it already holds "HH:mm-HH:mm". Done
	 * writes the text back.
	 */
	private void showTimePicker() {
		String oldTime = timeText.getText().toString();
		String startHour = "";
		String startMin = "";
		String stopHour = "";
		String stopMin = "";
		// Assumes the "HH:mm-HH:mm" shape that the done handler writes. "08:30-20:00" splits into
		// "08", "30", "20" and "00".
		if (StringUtils.isNotEmpty(oldTime, true)) {
			String[] sm = oldTime.split("-");
			String[] sm1 = sm[0].split(":");
			String[] sm2 = sm[1].split(":");
			startHour = sm1[0];
			startMin = sm1[1];
			stopHour = sm2[0];
			stopMin = sm2[1];
		}
		View pickerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.time_picker_layout, null);
		pickerPopup = new PopupWindow(pickerView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		pickerPopup.setAnimationStyle(R.style.PopupAnimation);
		pickerPopup.setFocusable(true);
		pickerPopup.setBackgroundDrawable(new BitmapDrawable());
		pickerPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		WheelView startHourWheel = (WheelView) pickerView
				.findViewById(R.id.dateTimePicker_hour);
		// The adapter runs from 0 to 24, so a wheel index equals its hour. Index 24 exists so that
		// "24:00" can be chosen as a closing time.
		startHourWheel.setAdapter(new NumericWheelAdapter(0, 24));
		startHourWheel.setCyclic(true);
		// parseNumber returns -1 for an empty field, so a first opening starts at 08:00-20:20 (the
		// end-minute default below is also 20).
		int startHour2 = parseNumber(startHour) == -1 ? 8
				: parseNumber(startHour);
		startHourWheel.setCurrentItem(startHour2);
		startHourWheel.TEXT_SIZE = dpToPx(getBaseContext(), 14);
		startHourWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		startHourWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		startHourWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16);

		WheelView startMinuWheel = (WheelView) pickerView
				.findViewById(R.id.dateTimePicker_Minute);
		startMinuWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		startMinuWheel.setCyclic(true);
		int startMinute2 = parseNumber(startMin) == -1 ? 0
				: parseNumber(startMin);
		startMinuWheel.setCurrentItem(startMinute2);
		startMinuWheel.TEXT_SIZE = dpToPx(getBaseContext(), 14);
		startMinuWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		startMinuWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		startMinuWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16);

		WheelView stopHourWheel = (WheelView) pickerView
				.findViewById(R.id.end_dateTimePicker_hour);
		stopHourWheel.setAdapter(new NumericWheelAdapter(0, 24));
		stopHourWheel.setCyclic(true);
		int stopHour2 = parseNumber(stopHour) == -1 ? 20
				: parseNumber(stopHour);
		stopHourWheel.setCurrentItem(stopHour2);
		stopHourWheel.TEXT_SIZE = dpToPx(getBaseContext(), 14);
		stopHourWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		stopHourWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		stopHourWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16);
		WheelView stopMinuWheel = (WheelView) pickerView
				.findViewById(R.id.end_dateTimePicker_Minute);

		stopMinuWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		stopMinuWheel.setCyclic(true);
		int stopMinute2 = parseNumber(stopMin) == -1 ? 20
				: parseNumber(stopMin);
		stopMinuWheel.setCurrentItem(stopMinute2);
		stopMinuWheel.TEXT_SIZE = dpToPx(getBaseContext(), 14);
		stopMinuWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		stopMinuWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		stopMinuWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 16);

		Button hasDoneButton = (Button) pickerView
				.findViewById(R.id.timepicker_hasdone_button);
		hasDoneButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every part is zero-padded, so hour 8, minute 5 to hour 20, minute 0
						// becomes "08:05-20:00".
						timeText.setText(formatTwoDigits(startHourWheel
								.getCurrentItem())
								+ ":"
								+ formatTwoDigits(startMinuWheel
										.getCurrentItem())
								+ "-"
								+ formatTwoDigits(stopHourWheel
										.getCurrentItem())
								+ ":"
								+ formatTwoDigits(stopMinuWheel
										.getCurrentItem()));
						if(StringUtils.isNotEmpty(timeText.getText().toString(), true)) {
							// 判断是不是24小时都营业:
							if (timeText.getText().toString()
									.equals("00:00-24:00")) {
								checkBox24h.setChecked(true);
								serviceChecked[2] = true;
								putParam("is_24", "1");
							}
						}
						pickerPopup.dismiss();
					}
				});
		Button cancelButton = (Button) pickerView
				.findViewById(R.id.timepicker_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerPopup.dismiss();
			}
		});
	}

	/**
	 * Pads to two digits: 7 gives "07" and 24 gives "24". Values above 99 pass through unchanged.
	 */
	private String formatTwoDigits(int data) {
		return data < 10 ? "0" + String.valueOf(data) : String.valueOf(data);
	}

	/**
	 * Trims the text, then drops one leading '0' before parsing. "08" gives 8, "00" gives 0 and
	 * "10" gives 10. An empty or blank string gives -1, which callers treat as "use the default".
	 */
	private int parseNumber(String content) {
		String num = content.trim();
		return StringUtils.isNotEmpty(num, true) ? num
				.charAt(0) == '0' ? Integer.parseInt(num
				.substring(1)) : Integer
				.parseInt(num) : -1;
	}

	/**
	 * Shows a year/month/day popup, but the done handler stores only the year. The month and day
	 * wheels affect nothing but each other's day count.
	 */
	final void showDatePicker() {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		View pickerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.calendar_picker_layout, null);
		pickerPopup = new PopupWindow(pickerView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		pickerPopup.setAnimationStyle(R.style.PopupAnimation);
		pickerPopup.setFocusable(true);
		pickerPopup.setBackgroundDrawable(new BitmapDrawable());
		pickerPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		// There are 56 entries, 1950 to 2005, so an item index plus 1950 is the year that index
		// shows.
		WheelView yearWheel = (WheelView) pickerView
				.findViewById(R.id.year_civical_Wheel);
		yearWheel.setAdapter(new NumericWheelAdapter(1950, 2005));
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setCurrentItem(1900);
		yearWheel.TEXT_SIZE = dpToPx(getBaseContext(), 16);
		yearWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		yearWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		yearWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18);

		WheelView monthWheel = (WheelView) pickerView
				.findViewById(R.id.month_civical_Wheel);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(1);
		monthWheel.TEXT_SIZE = dpToPx(getBaseContext(), 16);
		monthWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		monthWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		monthWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18);

		WheelView daysWheel = (WheelView) pickerView
				.findViewById(R.id.days_civical_Wheel);
		daysWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		daysWheel.setCyclic(true);
		daysWheel.setCurrentItem(1);
		daysWheel.TEXT_SIZE = dpToPx(getBaseContext(), 16);
		daysWheel.ITEMS_TEXT_COLOR = 0xFFC4C4C4;
		daysWheel.VALUE_TEXT_COLOR = 0xFF4F4F4F;
		daysWheel.VALUE_TEXT_SIZE = dpToPx(getBaseContext(), 18);

		// When the year changes, the day wheel is resized for the month now shown. February gets
		// 29 days when the year is divisible by 4: index 50 is 2000, 2000 % 4 == 0, so 29. Index
		// 51 is 2001, so 28.
		OnWheelChangedListener yearListener = //
				new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						int year_num = newValue + 1950;
						int currentMonth = monthWheel.getCurrentItem() + 1;
						if (list_big.contains(String.valueOf(currentMonth))) {
							daysWheel.setAdapter(new NumericWheelAdapter(1,
									31, "%02d"));
						} else if (list_little.contains(String
								.valueOf(currentMonth))) {
							daysWheel.setAdapter(new NumericWheelAdapter(1,
									30, "%02d"));
						} else {
							// Only the divisible-by-4 test is applied, so every year in this range
							// that passes it gets 29 February days.
							if (year_num % 4 == 0) {
								daysWheel.setAdapter(new NumericWheelAdapter(1,
										29, "%02d"));
							} else {
								daysWheel.setAdapter(new NumericWheelAdapter(1,
										28, "%02d"));
							}
						}
					}
				};
		// Month index 0 is January, so newValue + 1 is the month number checked against the 31-day
		// and 30-day lists. Only February falls through to the leap-year test, which reads the
		// current year wheel.
		OnWheelChangedListener monthListener = //
				new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						int month_num = newValue + 1;
						if (list_big.contains(String.valueOf(month_num))) {
							daysWheel.setAdapter(new NumericWheelAdapter(1, 31,
									"%02d"));
						} else if (list_little.contains(String
								.valueOf(month_num))) {
							daysWheel.setAdapter(new NumericWheelAdapter(1, 30,
									"%02d"));
						} else {
							if ((yearWheel.getCurrentItem() + 1950) % 4 == 0) {
								daysWheel.setAdapter(new NumericWheelAdapter(1,
										29, "%02d"));
							} else {
								daysWheel.setAdapter(new NumericWheelAdapter(1,
										28, "%02d"));
							}
						}
					}
				};
		// Each listener replaces the days adapter. A month or year change therefore rebuilds the
		// day list rather than adjusting the old one.
		yearWheel.addChangingListener(yearListener);
		monthWheel.addChangingListener(monthListener);
		// 根据日期来确定日期Wheel的天数
		Button hasDoneButton = (Button) pickerView
				.findViewById(R.id.timepicker_hasdone_button);
		hasDoneButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the wheel index plus 1950. Index 0, which the wheel shows as
						// 1950, is written as "1950", and index 55 (2005) as "2005".
						doctorAgeText.setText((yearWheel.getCurrentItem()
								+ 1950) + "");
						pickerPopup.dismiss();
					}
				});

		Button cancelButton = (Button) pickerView
				.findViewById(R.id.timepicker_cancel_button);
		cancelButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickerPopup.dismiss();
					}
				});
	}

	/**
	 * Opens a full-screen popup with a copy of what picturePreview currently draws. A tap anywhere
	 * on the popup closes it.
	 */
	private void showPreview() {
		View popupWindow_view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.show_pic_layout, null);
		popupWindow_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previewPopup.dismiss();
			}
		});
		ImageView picImageView = (ImageView) popupWindow_view
				.findViewById(R.id.scan_image);
		// The drawing cache is on only long enough to copy it. createBitmap takes the copy before
		// the cache is switched off again, and the popup shows that copy.
		picturePreview.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(picturePreview
				.getDrawingCache());
		picturePreview.setDrawingCacheEnabled(false);
		picImageView.setImageBitmap(bitmap);
		previewPopup = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		previewPopup
				.setAnimationStyle(R.style.PopupAnimation);
		previewPopup.setFocusable(true);
		previewPopup.setBackgroundDrawable(new BitmapDrawable());
		previewPopup.showAtLocation(getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * The photo-source popup: album, camera or cancel. A tap on its background also dismisses it,
	 * and each source button closes it after starting its intent.
	 */
	private void showPhotoChoice() {
		View popupWindow_view = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.upload_showpic_layout, null);
		popupWindow_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoChoicePopup.dismiss();
			}
		});
		photoChoicePopup = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		photoChoicePopup
				.setAnimationStyle(R.style.PopupAnimation);
		photoChoicePopup.setFocusable(true);
		photoChoicePopup.setBackgroundDrawable(new BitmapDrawable());
		photoChoicePopup.showAtLocation(getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);
		// 取消按钮
		popupWindow_view.findViewById(R.id.cancel_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photoChoicePopup.dismiss();
					}
				});
		// 从相册中获取照片的按钮
		popupWindow_view.findViewById(R.id.album_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickImage();
						photoChoicePopup.dismiss();
					}
				});
		// 拍照按钮
		popupWindow_view.findViewById(R.id.camera_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						takePhoto();
						photoChoicePopup.dismiss();
					}
				});
	}

	/**
	 * 弹出用户可选择的星期
	 */
	private void showWeekdayDialog() {
		// Each row tap writes to weekSelected at once, so the array keeps those toggles whether
		// the dialog ends with 确定 or 取消. Only 确定 refreshes dayText.
		ConfirmDialog d = new ConfirmDialog(activity);
		d.setContentView(R.layout.select_weekday_layout);
		ViewGroup view = (ViewGroup) d.getWindow().getDecorView();
		CheckBox chkBox1 = (CheckBox) view
				.findViewById(R.id.weekday1_checkbox);
		CheckBox chkBox2 = (CheckBox) view.findViewById(R.id.weekday2_checkbox);
		CheckBox chkBox3 = (CheckBox) view.findViewById(R.id.weekday3_checkbox);
		CheckBox chkBox4 = (CheckBox) view.findViewById(R.id.weekday4_checkbox);
		CheckBox chkBox5 = (CheckBox) view.findViewById(R.id.weekday5_checkbox);
		CheckBox chkBox6 = (CheckBox) view.findViewById(R.id.weekday6_checkbox);
		CheckBox chkBox7 = (CheckBox) view.findViewById(R.id.weekday7_checkbox);
		chkBox1.setChecked(weekSelected[0]);
		chkBox2.setChecked(weekSelected[1]);
		chkBox3.setChecked(weekSelected[2]);
		chkBox4.setChecked(weekSelected[3]);
		chkBox5.setChecked(weekSelected[4]);
		chkBox6.setChecked(weekSelected[5]);
		chkBox7.setChecked(weekSelected[6]);
		view.findViewById(R.id.weekday1).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox1.setChecked(weekSelected[0] = !weekSelected[0]);
							}
						});
		view.findViewById(R.id.weekday2).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox2.setChecked(weekSelected[1] = !weekSelected[1]);
							}
						});
		view.findViewById(R.id.weekday3).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox3.setChecked(weekSelected[2] = !weekSelected[2]);
							}
						});
		view.findViewById(R.id.weekday4).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox4.setChecked(weekSelected[3] = !weekSelected[3]);
							}
						});
		view.findViewById(R.id.weekday5).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox5.setChecked(weekSelected[4] = !weekSelected[4]);
							}
						});
		view.findViewById(R.id.weekday6).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox6.setChecked(weekSelected[5] = !weekSelected[5]);
							}
						});
		view.findViewById(R.id.weekday7).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								chkBox7.setChecked(weekSelected[6] = !weekSelected[6]);
							}
						});
		d.setTitle("提示");
		d.setPositiveText("确定");
		// An unsupported mix of days turns dayText into an empty string. The submit check on
		// dayText then blocks the claim.
		d.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dayText.setText(describeWeekdays(weekSelected));
				dialog.dismiss();
			}
		});
		d.setNegativeText("取消");
		d.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Maps the seven flags to one of four labels. Mon–Fri plus both weekend days gives "每天", plus
	 * Saturday only "周一至周六", with no weekend "周一至周五". No weekdays with both weekend days gives
	 * "双休日". Every other mix, for example Mon–Fri plus Sunday only, gives "".
	 */
	private String describeWeekdays(boolean[] weekSelected) {
		if (weekSelected == null) {
			return "";
		}
		if (weekSelected[0] && weekSelected[1] && weekSelected[2]
				&& weekSelected[3] && weekSelected[4]) {
			// 显示周末:
			if (weekSelected[5] && weekSelected[6]) {
				return "每天";
			} else if (weekSelected[5] && !weekSelected[6]) {
				return "周一至周六";
			} else if (!weekSelected[5] && !weekSelected[6]) {
				return "周一至周五";
			}
			return "";
		} else if (!weekSelected[0] && !weekSelected[1] && !weekSelected[2]
				&& !weekSelected[3] && !weekSelected[4]) {
			// Reached only when all five weekdays are off. A single weekend day here still gives
			// "".
			if (weekSelected[5] && weekSelected[6]) {
				return "双休日";
			} else
				return "";
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are handled; cancelled or failed results fall through
		// silently.
		if (RESULT_OK == resultCode) {
			// Request 100 is not started anywhere in this class. It simply closes the screen on
			// RESULT_OK.
			if (requestCode == 100) {
				finish();
			} else if (requestCode == 2012) {
				// Request 2012 returns from the login screen, which onClick opens when no user id
				// is present. The form already passed validation before the login step, so it is
				// submitted at once without re-checking.
				collectForm();
				new ClaimYaodianTask(this).execute();
				confirmButton.setClickable(false);
			} else if (requestCode == 101) {
				// Request 101 is the location chooser. Its result comes as a "yaodian" entity or,
				// when that is absent, as four string extras. The lat and lng strings go through
				// Double.parseDouble.
				YaodianLocationPointEntity point = (YaodianLocationPointEntity) data.getSerializableExtra("yaodian");
				if (point == null) {
					// the current location picker's result: its address, point (as text) and city
					point = new YaodianLocationPointEntity(Double.parseDouble(data.getStringExtra("location_lat")), Double.parseDouble(data.getStringExtra("location_lng")),
							data.getStringExtra("location_address"), data.getStringExtra("location_city"));
				}
				// These are the only writes to city, lat and lng after buildParams. The address
				// and phone prefix are also pushed into the visible fields.
				putParam("store_address", point.getAddress());
				putParam("city", point.getCity());
				putParam("lat", String.valueOf(point.getLatitude()));
				putParam("lng", String.valueOf(point.getLongtitude()));
				addressEdit.setText(point.getAddress());
				phoneEdit.setText(database.getCityPhoneCode(point.getCity()) + "-");
			} else if (REQUEST_PICK_IMAGE == requestCode) {
				LogUtil.info("对图片进行处理之后进入到图片截取界面");
				// A URI without an authority is taken as a plain file path. Any other URI is
				// resolved through MediaStore's DATA column. Both paths end at CropImageActivity
				// with REQUEST_CROP_IMAGE.
				if (data != null) {
					Uri uri;
					uri = data.getData();
					if (TextUtils.isEmpty(uri.getAuthority())) {
						Intent intent = new Intent(activity, CropImageActivity.class);
						intent.putExtra("path", uri.getPath());
						activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
					} else {
						Cursor cursor = activity.getContentResolver().query(
								uri, new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (cursor == null) {
							Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// A missing row or a missing DATA column gives the same "not found" toast
						// as a null cursor. The cursor is closed before returning.
						if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
							cursor.close();
							Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close(); // 最后关闭游标
						Intent intent = new Intent(activity, CropImageActivity.class);
						LogUtil.info("图库图片地址：" + imagePath);
						intent.putExtra("path", imagePath);
						activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);

					}
				}
			} else if (requestCode == REQUEST_CAPTURE_IMAGE) {
				// The camera returns no data here. The file is found again from the static
				// photoFileName that takePhoto set before launching.
				File photoFile = new File(screenshotDir, photoFileName);
				LogUtil.info("拍照后的图片路径：  "
						+ photoFile.getAbsolutePath());
				Intent intent = new Intent(activity, CropImageActivity.class);
				intent.putExtra("path", photoFile.getAbsolutePath());
				activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
			} else {
				// Every other successful code lands here, including REQUEST_CROP_IMAGE. pickSlot
				// picks which slot view goes to PhotoUtils.getResultFile and which path field
				// keeps the result.
				Set views = new HashSet();
				if (pickSlot == 0) {
					views.add(firstPicSlot);
					lastPickedFile = PhotoUtils.getResultFile(requestCode, data,
							views);
					firstPicPath = lastPickedFile.getAbsolutePath();
				} else if(pickSlot == 1) {
					views.add(secondPicSlot);
					lastPickedFile = PhotoUtils.getResultFile(requestCode, data,
							views);
					secondPicPath = lastPickedFile.getAbsolutePath();
				} else {
					views.add(thirdPicSlot);
					lastPickedFile = PhotoUtils.getResultFile(requestCode, data,
							views);
					thirdPicPath = lastPickedFile.getAbsolutePath();
				}
				// Only this branch hands the result to BaseActivity. The other request codes are
				// fully handled above.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Starts the camera so that it writes a full-size image to a new file in screenshotDir. The
	 * result comes back as REQUEST_CAPTURE_IMAGE.
	 */
	final void takePhoto() {
		// Without external storage nothing happens and no message is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The name uses the current time in milliseconds plus ".png", so each capture gets
				// its own file. It is static, so it has to be set before the intent leaves.
				photoFileName = "";
				UserRenLingYaoDian.photoFileName = String.valueOf(System
						.currentTimeMillis()) + ".png";
				File dir = UserRenLingYaoDian.screenshotDir;
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(new File(dir, photoFileName));
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the full image to this file instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			} catch (Exception e) {
				LogUtil.error(e.getMessage());
			}
		}
	}

	/**
	 * Asks any gallery app for one image. The result comes back through onActivityResult as
	 * REQUEST_PICK_IMAGE.
	 */
	final void pickImage() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/*
	 * 拨打电话
	 */
	private void callHotline() {
		// ACTION_CALL dials at once, without the dialer's confirmation step. Android only allows
		// this with the CALL_PHONE permission.
		Uri uri = Uri.parse("tel:400-000-0000");
		startActivity(new Intent(Intent.ACTION_CALL, uri));
	}

	/**
	 * Rounds to the nearest pixel. At density 2.0, 14 dp gives 14 * 2 + 0.5 = 28.5, cast to 28. At
	 * density 3.0, 16 dp gives 48.
	 */
	private int dpToPx( Context context,float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * One handler for the views registered with this. It branches on the view id and ignores any
	 * other id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yd_date_text) {
			showWeekdayDialog();
		} else if (v.getId() == R.id.yd_time_text) {
			showTimePicker();
		} else if (v.getId() == R.id.yd_pic_select1) {
			// The popup opens first and pickSlot is set after. This works because the popup
			// returns at once, long before the user picks a source.
			showPhotoChoice();
			pickSlot = 0;
		} else if (v.getId() == R.id.yd_pic_select2) {
			showPhotoChoice();
			pickSlot = 1;
		} else if (v.getId() == R.id.yd_pic_select3) {
			showPhotoChoice();
			pickSlot = 2;
		} else if (v.getId() == R.id.preview_btn) {
			showPreview();
		} else if (v.getId() == R.id.detail_yunying_button) {
			// Checks run in a fixed order and stop at the first failure, which gets its own toast.
			// Only when every check passes, including the login check, does collectForm run and
			// the task start.
			if(!StringUtils.isNotEmpty(storeNameEdit.getText().toString(),true)) {
				Toast.makeText(this, "药店名称不能为空", Toast.LENGTH_SHORT).show();
			} else if(!StringUtils.isNotEmpty(addressEdit.getText().toString(),true)) {
				Toast.makeText(this, "药店地址不能为空", Toast.LENGTH_SHORT).show();
			} else if(!StringUtils.isNotEmpty(phoneEdit.getText().toString(),true)) {
				Toast.makeText(this, "药店电话不能为空", Toast.LENGTH_SHORT).show();
			} else if(!StringUtils.isNotEmpty(dayText.getText().toString(),true)) {
				Toast.makeText(this, "药店营业时间不能为空", Toast.LENGTH_SHORT).show();
			} else if(!StringUtils.isNotEmpty(timeText.getText().toString(),true)) {
				Toast.makeText(this, "药店营业时间不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 判断是否选择了服务项:
				int serviceNotChecked = 0;
				// A service is required: the claim goes on only when at least one of the six flags
				// is set.
				for (int i = 0; i < serviceChecked.length; i++) {
					if (!serviceChecked[i]) {
						serviceNotChecked++;
					}
				}
				// 如果6项均没有选择，则不可以
				if (serviceNotChecked == 6) {
					Toast.makeText(this, "请选择药店的特色服务",
							Toast.LENGTH_SHORT).show();
				} else {
					StringBuilder sb = new StringBuilder();
					// 如果职位也没有填，则不可以
					int positionNotChecked = 0;
					// A role is required. Since positionSelected has three entries, a count of 3
					// means none is chosen. collectForm later rebuilds the same comma list.
					for (int i = 0; i < positionSelected.length; i++) {
						if (positionSelected[i]) {
							sb.append(String.valueOf(i));
							sb.append(",");
						} else {
							positionNotChecked++;
						}
					}
					if (positionNotChecked == 3) {
						Toast.makeText(this, "请选择您的职位",
								Toast.LENGTH_SHORT).show();
					} else {
						// 判断联系人姓名是不是空的:
						if (!StringUtils.isNotEmpty(contactNameEdit
								.getText().toString(), true)) {
							Toast.makeText(this, "您的姓名不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(
								contactPhoneEdit.getText().toString(), true)) {
							Toast.makeText(this, "您的电话不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(
								introEdit.getText().toString(), true)) {
							Toast.makeText(this, "药店简介信息不能为空",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(
								certCodeEdit.getText().toString(), true)) {
							Toast.makeText(this, "请填写药店认证证书编号",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(
								doctorNameEdit.getText().toString(), true)) {
							Toast.makeText(this, "请填写药剂师的名称",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(
								doctorAgeText.getText().toString(), true)) {
							Toast.makeText(this, "请填写药剂师的年龄",
									Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isNotEmpty(getUserId2(), true)) {
							// With no user id, the claim stops, the login screen opens, and
							// request 2012 resumes the submit on success.
							Toast.makeText(this, "需要登录后才能认领药店",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setClassName(activity, "com.zalnelix.phone.android.user.activity.UserLogin");
							intent.putExtra("from", "from");
							startActivityForResult(intent, 2012);
						} else {
							// The button is disabled right after the task starts to block double
							// submits. The task's onPostExecute enables it again.
							collectForm();
							// 提交数据了！
							new ClaimYaodianTask(this).execute();
							confirmButton.setClickable(false);
						}
					}
				}
			}
		} else if (v.getId() == R.id.yd_phone_btn) {
			callHotline();
		} else if(v.getId() == R.id.loc_image_gaiming) {
			// The chooser's result comes back as request 101.
			Intent intent = new Intent(this, ChooseLocationActivity.class);
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * Copies the visible fields into submitParams just before submitting. It does not touch the
	 * is_* flags, lat, lng or city, which their own handlers keep current.
	 */
	private void collectForm() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < positionSelected.length;i++) {
			if (positionSelected[i]) {
				sb.append(String.valueOf(i));
				sb.append(",");
			}
		}
		// Builds a comma list of the chosen role indices and drops the trailing comma.
		// {true,false,true} gives "0,2," and then "0,2". This assumes at least one role is set,
		// which the submit checks require.
		putParam("zhiwei", sb.toString().substring(0, sb.toString().length() - 1));
		putParam("name", contactNameEdit.getText().toString());
		putParam("tel", contactPhoneEdit.getText().toString());
		putParam("store_intro", introEdit.getText().toString());
		putParam("store_activity", activityEdit.getText().toString());
		putParam("doctor_name", doctorNameEdit.getText().toString());
		putParam("doctor_intro", doctorIntroEdit.getText().toString());
		putParam("doctor_age", doctorAgeText.getText().toString());

		// The uid comes from the saved login preference, with "" when none is stored. It replaces
		// the "1" placeholder.
		putParam("uid", PrefUtils.getString(this, "pref_user_login_userid",""));
		putParam("store_name", storeNameEdit.getText().toString());
		putParam("store_address", addressEdit.getText().toString());
		putParam("store_tel", phoneEdit.getText().toString());

		putParam("day", dayText.getText().toString());
		putParam("time", timeText.getText().toString());
		putParam("cert_code", certCodeEdit.getText().toString());
	}

	/**
	 * Sends the claim (the form's fields and its three photos) to the older host
	 * (mod=claim_yaodian, a multipart form); taken, the screen closes.
	 */
	static class ClaimYaodianTask extends android.os.AsyncTask<Void, Void, Boolean> {
		/**
		 * A strong reference to the screen. The task reads its fields in the background and
		 * touches its views in onPostExecute.
		 */
		private final UserRenLingYaoDian activity;

		ClaimYaodianTask(UserRenLingYaoDian activity) {
			this.activity = activity;
		}

		/**
		 * Runs off the main thread. It turns each submitParams entry into a text part, adds the
		 * photos that exist, posts the form, and reports whether the reply passes JsonUtil.isOk.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			okhttp3.MultipartBody.Builder form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
			// Every key in the map is sent. A null value is sent as an empty string, not left out.
			for (Object key : activity.submitParams.keySet()) {
				Object value = activity.submitParams.get(key);
				form.addFormDataPart(String.valueOf(key), value == null ? "" : String.valueOf(value));
			}
			// Photos go out as pic1, pic2 and pic3 by slot, so an empty slot 2 still leaves pic3
			// named pic3. A path is skipped when it is empty or the file no longer exists.
			String[] pictures = { activity.firstPicPath, activity.secondPicPath, activity.thirdPicPath };
			for (int i = 0; i < pictures.length; i++) {
				if (pictures[i] != null && pictures[i].length() > 0 && new File(pictures[i]).exists()) {
					form.addFormDataPart("pic" + (i + 1), new File(pictures[i]).getName(),
							okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new File(pictures[i])));
				}
			}
			// This flag is always added, after all map entries and photos.
			form.addFormDataPart("submitted", "1");
			String uid = String.valueOf(activity.submitParams.get("uid"));
			// The uid goes into the query string as well as the form body. Uri.encode escapes it
			// for the URL.
			try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
					.url("http://phone.shop.example/yaodian.php?mod=claim_yaodian&uid=" + android.net.Uri.encode(uid)).post(form.build()).build())
					.execute()) {
				// The body is read in full as a string before the response is closed by
				// try-with-resources.
				return com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(response.body().string());
			} catch (java.io.IOException e) {
				// A network or I/O failure reports false, so the user sees the retry toast instead
				// of a crash.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// The button is enabled again before the outcome is checked, so a failed submit can be
			// retried. On success the screen closes.
			activity.confirmButton.setClickable(true);
			if (ok) {
				Toast.makeText(activity, "提交成功，我们会尽快审核", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
