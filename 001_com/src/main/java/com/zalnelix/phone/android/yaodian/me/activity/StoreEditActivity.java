/*
 * Lets a store owner edit a drugstore profile: name, address and map position, phone, open days
 * and hours, service tags, intro, activity text, certificate code and photo. onCreate reads the
 * "unpass" extra, builds the form, fills it first from an intent map and then from a signed server
 * request whose result becomes storeEditInfo, the baseline for unsaved-change checks. Edits pass
 * through putParam into the shared storeParams map. In that map, defaults are written before the
 * load, server values after it, picker results on return, and the final widget text by saveFields
 * when submit validation passes. Back key and title-bar back both ask for confirmation while
 * hasChanges reports a difference from the loaded data.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreEditInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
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
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class StoreEditActivity extends BaseActivity implements OnClickListener {
	private EditText addressDetailEdit;
	private TextView weekDayText;
	private TextView openTimeText;
	private String startTime;
	private String endTime;
	private ClearEditText nameEdit;
	private ClearEditText addressEdit;
	public String selectedLng = "";
	public String selectedCity = "";
	private ClearEditText telEdit;
	private ClearEditText tagEdit;
	private ClearEditText introEdit;
	private ClearEditText activityEdit;
	private ClearEditText certEdit;
	private ImageView photoView;
	private Button submitBtn;
	private boolean isUnpass;
	private CheckBox yibaoCheck;
	private CheckBox zhudianCheck;
	private CheckBox is24hCheck;
	private CheckBox songyaoCheck;
	private CheckBox zhongyaoCheck;
	private CheckBox buyZhongyaoCheck;
	private String storeId;
	private StoreEditInfoData storeEditInfo;
	private LinearLayout unpassLayout;
	private TextView unpassReasonText;
	private ImageView locationIcon;
	private LinearLayout openTimeLayout;
	private TextView phoneView;
	/**
	 * Display names for the seven day rows, matched by index to weekChecked when the day summary
	 * text is built.
	 */
	private String[] weekNames = new String[] { "", "", "", "", "", "", "" };
	/**
	 * Selection state for the day dialog; it is a field, so choices carry over between openings,
	 * and all seven days start selected.
	 */
	private boolean[] weekChecked = new boolean[] { true, true, true, true,
			true, true, true };
	/**
	 * Clickable rows for the six service tags, in the same index order as tagChecked.
	 */
	private View[] layoutViews = new View[6];
	/**
	 * Current on/off state of the six service tags, mirrored into the checkboxes and into
	 * storeParams as "1" or "0".
	 */
	private boolean[] tagChecked = new boolean[] { false, false, false, false,
			false, false };
	/**
	 * Request parameters gathered for the store update; keys are overwritten in turn by defaults,
	 * server data, location results and saveFields.
	 */
	private HashMap<String, String> storeParams = new HashMap<String, String>();
	/**
	 * Made at construction with this activity; it opens the picker and later decodes results in
	 * onActivityResult.
	 */
	private PhotoPicker photoPicker = new PhotoPicker(this);
	private TextView storeTagText;

	private void initView() {
		// The title depends on whether the screen was opened to fix a rejected store.
		if (isUnpass) {
			showTitle("");
		} else {
			showTitle("");
		}
		// Title-bar back follows the same rule as the hardware back key in onKeyDown: confirm
		// before dropping edits, otherwise close at once.
		setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasChanges()) {
					ConfirmDialog dialog = new ConfirmDialog(activity);
					dialog.setMessage("亲，您的店铺信息已修改，尚未保存，是否放弃？");
					dialog.setConfirmText("");
					dialog.setConfirmListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					dialog.show();
				} else {
					finish();
				}
			}
		});

		unpassLayout = (LinearLayout) findViewById(R.id.ll_unpass);
		unpassReasonText = (TextView) findViewById(R.id.tv_unpass_reason);
		nameEdit = (ClearEditText) findViewById(R.id.edit_yaodian_name);
		addressEdit = (ClearEditText) findViewById(R.id.edit_yaodian_address);// 用于展示选择的地址信息
		locationIcon = (ImageView) findViewById(R.id.img_locaion);
		locationIcon.setOnClickListener(this);
		telEdit = (ClearEditText) findViewById(R.id.edit_yaodian_tel);

		View locationView = findViewById(R.id.view_location);
		locationView.setOnClickListener(this);
		addressDetailEdit = (EditText) findViewById(R.id.et_loc_detail);// 地址补充
		weekDayText = (TextView) findViewById(R.id.txt_week_day);
		weekDayText.setOnClickListener(this);
		openTimeText = (TextView) findViewById(R.id.txt_open_time);
		openTimeText.setOnClickListener(this);
		// 营业时间
		openTimeLayout = (LinearLayout) findViewById(R.id.ll_opentime);
		openTimeLayout.setVisibility(View.VISIBLE);
		yibaoCheck = (CheckBox) findViewById(R.id.checkbox_is_yibao);
		zhudianCheck = (CheckBox) findViewById(R.id.checkbox_is_zhudianyaoshi);
		is24hCheck = (CheckBox) findViewById(R.id.checkbox_is_24h);
		songyaoCheck = (CheckBox) findViewById(R.id.checkbox_is_songyao);
		zhongyaoCheck = (CheckBox) findViewById(R.id.checkbox_is_zhongyao);
		buyZhongyaoCheck = (CheckBox) findViewById(R.id.checkbox_is_buyzhongyao);
		// Each tag row toggles its tagChecked slot, shows the new state on its checkbox and
		// records "1" or "0" in storeParams, so tapping anywhere on the row works, not just on the
		// box.
		layoutViews[0] = findViewById(R.id.layout_is_yibao);
		layoutViews[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[0] = !tagChecked[0];
				yibaoCheck.setChecked(tagChecked[0]);
				putParam("", tagChecked[0] ? "1" : "0");
			}
		});
		layoutViews[1] = findViewById(R.id.layout_is_zhudianyaoshi);
		layoutViews[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[1] = !tagChecked[1];
				zhudianCheck.setChecked(tagChecked[1]);
				putParam("", tagChecked[1] ? "1" : "0");
			}
		});
		layoutViews[2] = findViewById(R.id.layout_is_24h);
		layoutViews[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[2] = !tagChecked[2];
				is24hCheck.setChecked(tagChecked[2]);
				putParam("", tagChecked[2] ? "1" : "0");
				// The 24-hour tag also rewrites the opening-time text, so the hours shown follow
				// the tag.
				if (tagChecked[2]) {
					openTimeText.setText("");
				} else {
					openTimeText.setText("");
				}
			}
		});
		layoutViews[3] = findViewById(R.id.layout_is_songyao);
		layoutViews[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[3] = !tagChecked[3];
				songyaoCheck.setChecked(tagChecked[3]);
				putParam("isSongyao", tagChecked[3] ? "1" : "0");
			}
		});
		layoutViews[4] = findViewById(R.id.layout_is_zhongyao);
		layoutViews[4].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[4] = !tagChecked[4];
				zhongyaoCheck.setChecked(tagChecked[4]);
				putParam("", tagChecked[4] ? "1" : "0");
			}
		});
		layoutViews[5] = findViewById(R.id.layout_is_buyzhongyao);
		layoutViews[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tagChecked[5] = !tagChecked[5];
				buyZhongyaoCheck.setChecked(tagChecked[5]);
				putParam("isMaizhongyao", tagChecked[5] ? "1" : "0");
			}
		});
		tagEdit = (ClearEditText) findViewById(R.id.edit_store_tag);
		storeTagText = (TextView) findViewById(R.id.tv_store_tag);
		storeTagText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		storeTagText.getPaint().setAntiAlias(true);// 抗锯齿
		photoView = (ImageView) findViewById(R.id.yaodian_info_photo_layout);
		photoView.setOnClickListener(this);
		introEdit = (ClearEditText) findViewById(R.id.edit_yaodian_info);
		activityEdit = (ClearEditText) findViewById(R.id.edit_yaodian_activity);
		certEdit = (ClearEditText) findViewById(R.id.edit_yaodian_renzheng);

		nameEdit.setEnabled(true);
		addressEdit.setEnabled(true);
		locationView.setClickable(true);
		certEdit.setEnabled(true);
		phoneView = (TextView) findViewById(R.id.tv_phone);

		phoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		phoneView.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);
		// 填充现有店铺信息
		HashMap<String, String> map = (HashMap<String, String>) getIntent()
				.getSerializableExtra("mall_detail_info");
		// With no map the form stays empty until the network load fills it.
		if (map == null) {
			return;
		}
		// Only valid values are copied, so a missing key leaves the widget as it is rather than
		// blanking it.
		if (StringUtils.isValidString(map.get("store_name"), true)) {
			nameEdit.setText(map.get("store_name"));
		}
		if (StringUtils.isValidString(map.get("store_address"), true)) {
			addressEdit.setText(map.get("store_address"));
		}
		if (StringUtils.isValidString(map.get("store_tel"), true)) {
			telEdit.setText(map.get("store_tel"));
		}
		if (StringUtils.isValidString(map.get("open_type"), true)) {
			weekDayText.setText(map.get("open_type"));
		}
		if (StringUtils.isValidString(map.get("open_hours"), true)) {
			openTimeText.setText(map.get("open_hours"));
		}
		if (StringUtils.isValidString(map.get("store_intro"), true)) {
			introEdit.setText(map.get("store_intro"));
		}
		if (StringUtils.isValidString(map.get("store_activity"), true)) {
			activityEdit.setText(map.get("store_activity"));
		}
		if (StringUtils.isValidString(map.get("store_cert_no"), true)) {
			certEdit.setText(map.get("store_cert_no"));
		}
		// Tag values count as set only when exactly "1"; any other valid value clears the box and
		// the slot.
		if (map != null && StringUtils.isValidString(map.get("tag2"), true)) {
			yibaoCheck.setChecked("1".equals(map.get("tag2")));
			tagChecked[0] = "1".equals(map.get("tag2"));
			putParam("", tagChecked[0] ? "1" : "0");
		}
		if (map != null && StringUtils.isValidString(map.get("tag6"), true)) {
			zhudianCheck.setChecked("1".equals(map.get("tag6")));
			tagChecked[1] = "1".equals(map.get("tag6"));
			putParam("", tagChecked[1] ? "1" : "0");
		}
		if (map != null && StringUtils.isValidString(map.get("tag3"), true)) {
			is24hCheck.setChecked("1".equals(map.get("tag3")));
			tagChecked[2] = "1".equals(map.get("tag3"));
			putParam("", tagChecked[2] ? "1" : "0");
		}
		if (map != null && StringUtils.isValidString(map.get("tag1"), true)) {
			songyaoCheck.setChecked("1".equals(map.get("tag1")));
			tagChecked[3] = "1".equals(map.get("tag1"));
			putParam("isSongyao", tagChecked[3] ? "1" : "0");
		}
		if (map != null && StringUtils.isValidString(map.get("tag5"), true)) {
			zhongyaoCheck.setChecked("1".equals(map.get("tag5")));
			tagChecked[4] = "1".equals(map.get("tag5"));
			putParam("", tagChecked[4] ? "1" : "0");
		}
		if (map != null && StringUtils.isValidString(map.get("tag4"), true)) {
			buyZhongyaoCheck.setChecked("1".equals(map.get("tag4")));
			tagChecked[5] = "1".equals(map.get("tag4"));
			putParam("isMaizhongyao", tagChecked[5] ? "1" : "");
		}
	}

	/**
	 * Builds the open-days dialog from weekChecked; row taps change the array at once, so pressing
	 * cancel does not undo toggles made while it was open.
	 */
	private void showWeekDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.yaodian_activity_add_yaodian_week_select_popup, null);
		builder.setView(view);
		final CheckBox mondayBox = (CheckBox) view
				.findViewById(R.id.check_box_monday);
		final CheckBox thursdayBox = (CheckBox) view
				.findViewById(R.id.check_box_thursday);
		final CheckBox wednesdayBox = (CheckBox) view
				.findViewById(R.id.check_box_wednesday);
		final CheckBox tuesdayBox = (CheckBox) view
				.findViewById(R.id.check_box_tuesday);
		final CheckBox fridayBox = (CheckBox) view
				.findViewById(R.id.check_box_friday);
		final CheckBox saturdayBox = (CheckBox) view
				.findViewById(R.id.check_box_saturday);
		final CheckBox sundayBox = (CheckBox) view
				.findViewById(R.id.check_box_sunday);
		// Checkboxes start from the saved array, so reopening shows the previous choice.
		mondayBox.setChecked(weekChecked[0]);
		thursdayBox.setChecked(weekChecked[1]);
		wednesdayBox.setChecked(weekChecked[2]);
		tuesdayBox.setChecked(weekChecked[3]);
		fridayBox.setChecked(weekChecked[4]);
		saturdayBox.setChecked(weekChecked[5]);
		sundayBox.setChecked(weekChecked[6]);
		// Taps on the whole row toggle the slot and refresh the box, keeping array and checkbox in
		// step.
		view.findViewById(R.id.layout_monday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[0] = !weekChecked[0];
						mondayBox.setChecked(weekChecked[0]);
					}
				});
		view.findViewById(R.id.layout_thursday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[1] = !weekChecked[1];
						thursdayBox.setChecked(weekChecked[1]);
					}
				});
		view.findViewById(R.id.layout_wednesday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[2] = !weekChecked[2];
						wednesdayBox.setChecked(weekChecked[2]);
					}
				});
		view.findViewById(R.id.layout_tuesday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[3] = !weekChecked[3];
						tuesdayBox.setChecked(weekChecked[3]);
					}
				});
		view.findViewById(R.id.layout_friday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[4] = !weekChecked[4];
						fridayBox.setChecked(weekChecked[4]);
					}
				});
		view.findViewById(R.id.layout_saturday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[5] = !weekChecked[5];
						saturdayBox.setChecked(weekChecked[5]);
					}
				});
		view.findViewById(R.id.layout_sunday).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						weekChecked[6] = !weekChecked[6];
						sundayBox.setChecked(weekChecked[6]);
					}
				});
		builder.setTitle("");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Joins the names of checked days with " , ", leaving a trailing separator that
				// the substring below cuts off; with slots 0 and 1 checked the buffer is name0 ,
				// name1 , and the last three characters are removed.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 7; i++) {
					if (weekChecked[i]) {
						sb.append(weekNames[i]);
						sb.append(" , ");
					}
				}
				// computeWeekText classifies the pattern; "1" marks the case where no day is
				// checked.
				String calculate = computeWeekText(weekChecked);
				if ("".equals(calculate)) {
					weekDayText.setText(sb.toString().substring(0,
							sb.toString().length() - 3));
				} else if ("1".equals(calculate)) {
					weekDayText.setText("");
				} else {
					weekDayText.setText(calculate);
				}
			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		// Result of a sub-screen started with code 100: report success to the caller and close
		// this editor.
		if (requestCode == 100) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Code 101 is the location picker started from the location icon; the coordinates go into
		// storeParams and the address into the address field.
		if (requestCode == 101) {

			final String address = data.getStringExtra("location_address");
			final String lng = data.getStringExtra("location_lng");
			final String lat = data.getStringExtra("location_lat");
			final String city = data.getStringExtra("location_city");
			// selectedLng is later read by submit validation to see whether a position was picked
			// in this session.
			selectedCity = city;
			selectedLng = lng;
			// Each value is stored only when present, so a partial result keeps the earlier server
			// or cached-location value for that key.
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
			// 显示地址
			addressEdit.setText(address);
			return;
		}
		// Any other request code is treated as a photo result; the picked file is uploaded and the
		// returned URL is shown in the photo view.
		photoPicker.handleResult(requestCode, resultCode, data,
				new PhotoPicker.PhotoPickCallback() {

					@Override
					public void onPhotoPicked(File file) {
						ProgressDialogUtils.showLoading(activity, "");
						RequestParams params = new RequestParams();
						// The upload target folder is sent as the "type" form field.
						params.put("type", DownloadManager2.drugstoreDir);
						HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(),
								file, params, new HttpCallback() {

									@Override
									public void onSuccess(String result) {
										ProgressDialogUtils.dismissLoading();
										LogUtils.e("result: " + result);
										String code = JsonResponseParser
												.getCode(result);
										// Server code "0" means success and carries the image URL;
										// codes "1" and "6" show error toasts; any other code only
										// dismisses the loading dialog.
										switch (code) {
										case "0":
											BusinessPic businessPic = JsonResponseParser
													.parse(result,
															BusinessPic.class);
											if (businessPic != null) {
												ImageLoaderUtil
														.displayImageNoScale(
																activity,
																photoView,
																businessPic.imgUrl);
											}
											ToastUtils.show("更换头像成功");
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
									public void onError(Exception e) {
										ProgressDialogUtils.dismissLoading();
										ToastUtils
												.showRes(R.string.network_error);
									}
								});
					}
				});
		// Reached only on the photo path; the earlier branches return before the superclass sees
		// the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all clickable views of the form, dispatched by view id.
		if (v.getId() == R.id.txt_week_day) {
			showWeekDialog();
		} else if (v.getId() == R.id.txt_open_time) {
			showTimeDialog();
		} else if (v.getId() == R.id.yaodian_info_photo_layout) {
			photoPicker.pickPhoto();
		} else if (v.getId() == R.id.btn_submit) {
			// Validation runs in form order and stops at the first failing field with a toast, so
			// only one problem is reported per tap.
			if (!StringUtils.isValidString(nameEdit.getText().toString(), true)) {
				ToastUtils.show("");
				return;
			}
			// A position counts if one was picked in this session or came with the loaded store
			// data.
			if (StringUtils.isEmpty(selectedLng)
					&& StringUtils.isEmpty(storeEditInfo.storeInfo.lng)) {
				ToastUtils.show("请通过定位按钮获取药店经纬度");
				return;
			}
			if (!StringUtils.isValidString(addressEdit.getText().toString(),
					true)) {
				ToastUtils.show("请填写药店地址");
				return;
			}
			if (!StringUtils.isValidString(telEdit.getText().toString(), true)) {
				ToastUtils.show("");
				return;
			}
			if (!StringUtils.isValidString(weekDayText.getText().toString(),
					true)) {
				ToastUtils.show("");
				return;
			}
			if (!StringUtils.isValidString(openTimeText.getText().toString(),
					true)) {
				ToastUtils.show("");
				return;
			}
			// The opening text is read as "start - end"; for "08:30 - 21:00" this gives "08:30"
			// and "21:00".
			startTime = openTimeText.getText().toString().split("-")[0].trim();
			endTime = openTimeText.getText().toString().split("-")[1].trim();

			// String comparison is valid because both times are zero-padded to HH:MM, so "09:05"
			// sorts before "10:00"; equal times are rejected too.
			if (startTime.compareTo(endTime) >= 0) {
				ToastUtils.show("营业结束时间应大于开始时间");
				return;
			}
			boolean hasCheck = false;
			for (boolean b : tagChecked) {
				if (b) {
					hasCheck = true;
					break;
				}
			}
			// Widget values are copied into storeParams only after every check has passed.
			saveFields();
			finishSubmit();
			submitBtn.setClickable(true);
		} else if (v.getId() == R.id.tv_phone) {
			callPhone();
		} else if (v.getId() == R.id.img_locaion) {// 选择地址
			// Opens the location picker seeded with the loaded coordinates; code 101 matches the
			// branch in onActivityResult.
			Intent intent = new Intent(this, ChooseLocationActivity.class);
			intent.putExtra("hasLngLat", "1");
			intent.putExtra("lng", storeEditInfo.storeInfo.lng);
			intent.putExtra("lat", storeEditInfo.storeInfo.lat);
			LogUtils.w("lng" + storeEditInfo.storeInfo.lng);
			LogUtils.w("lat" + storeEditInfo.storeInfo.lat);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because initView looks up its views.
		setContentView(R.layout.activity_my_store_edit);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in both branches by returning true, so the activity closes only
		// through finish here or in the confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasChanges()) {
				ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setMessage("亲，您的店铺信息已修改，尚未保存，是否放弃？");
				dialog.setConfirmText("");
				dialog.setConfirmListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dialog.show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with resumeTracking in onResume so analytics time matches the time the screen is
		// visible.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	private void finishSubmit() {
	}

	private void callPhone() {
		// ACTION_CALL dials at once without showing the dialer, which needs the CALL_PHONE
		// permission.
		Uri uri = Uri.parse("" + getServicePhone2());
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}

	/**
	 * Seeds two pickers from the current "HH:MM - HH:MM" text by splitting at "-" and then ":", so
	 * "08:30 - 21:00" yields hour 8, minute 30 and hour 21, minute 0.
	 */
	private void showTimeDialog() {
		String timeText = openTimeText.getText().toString();
		// These locals shadow the fields of the same name; the dialog's button writes the fields
		// through StoreEditActivity.this.
		String[] startTime = new String[2];
		String[] endTime = new String[2];
		boolean is24Hour = true;
		if (StringUtils.isValidString(timeText, true)) {
			String[] time = timeText.split("-");
			startTime = time[0].split(":");
			endTime = time[1].split(":");
		}
		Calendar c = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.add_yaodian_time_dialog, null);
		final TimePicker startPicker = (TimePicker) layout
				.findViewById(R.id.time_picker_start);
		final TimePicker endPicker = (TimePicker) layout
				.findViewById(R.id.time_picker_end);
		startPicker.setIs24HourView(is24Hour);
		startPicker.setCurrentHour(Integer.parseInt(startTime[0].trim()));
		startPicker.setCurrentMinute(Integer.parseInt(startTime[1].trim()));
		endPicker.setIs24HourView(is24Hour);
		endPicker.setCurrentHour(Integer.parseInt(endTime[0].trim()));
		endPicker.setCurrentMinute(Integer.parseInt(endTime[1].trim()));
		builder.setView(layout);
		builder.setTitle("");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				int startHour = startPicker.getCurrentHour();
				int startMinute = startPicker.getCurrentMinute();
				int endHour = endPicker.getCurrentHour();
				int endMinute = endPicker.getCurrentMinute();
				// Padding makes both values fixed-width HH:MM strings, so the compareTo below
				// orders them by clock time.
				StoreEditActivity.this.startTime = padTime(startHour) + ":" + padTime(startMinute);
				StoreEditActivity.this.endTime = padTime(endHour) + ":" + padTime(endMinute);
				// A rejected range passes false to FormatUtils.setDialogShowing, while the
				// accepted and cancel paths pass true.
				if (StoreEditActivity.this.startTime.compareTo(StoreEditActivity.this.endTime) >= 0) {
					ToastUtils.show("营业结束时间应大于开始时间");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				}
				openTimeText.setText(StoreEditActivity.this.startTime + " - " + StoreEditActivity.this.endTime);
				FormatUtils.setDialogShowing(dialog, true);

				// The range 00:00 to 23:59 counts as open all day, so the 24-hour tag is set; any
				// other range clears it and keeps tag and hours consistent.
				if (StoreEditActivity.this.startTime.equals("00:00") && StoreEditActivity.this.endTime.equals("23:59")) {
					tagChecked[2] = true;
					is24hCheck.setChecked(true);
					putParam("", tagChecked[2] ? "1" : "0");
				} else {
					tagChecked[2] = false;
					is24hCheck.setChecked(false);
					putParam("", tagChecked[2] ? "1" : "0");
				}
				FormatUtils.setDialogShowing(dialog, true);
			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				FormatUtils.setDialogShowing(dialog, true);
			}
		});
		builder.create().show();
	}

	/**
	 * Zero-pads hours and minutes below 10: 7 becomes "07", 12 stays "12".
	 */
	private String padTime(int time) {
		if (time < 10) {
			return "0" + String.valueOf(time);
		} else {
			return String.valueOf(time);
		}
	}

	/**
	 * The new value replaces any earlier one under the same key.
	 */
	private void putParam(String key, String value) {
		storeParams.remove(key);
		storeParams.put(key, value);
	}

	/**
	 * Sorts the seven-day selection into cases: none checked gives "1", the first five all checked
	 * is split by slots 5 and 6, and only slots 5 and 6 checked is its own case.
	 */
	private String computeWeekText(boolean[] weekChecked) {
		if (weekChecked == null) {
			return "";
		}
		boolean isEmpty = (!weekChecked[0] && !weekChecked[1]
				&& !weekChecked[2] && !weekChecked[3] && !weekChecked[4]
				&& !weekChecked[5] && !weekChecked[6]);
		boolean isEveryday = (weekChecked[0] && weekChecked[1]
				&& weekChecked[2] && weekChecked[3] && weekChecked[4]);
		boolean isWeekend = (!weekChecked[0] && !weekChecked[1]
				&& !weekChecked[2] && !weekChecked[3] && !weekChecked[4]
				&& weekChecked[5] && weekChecked[6]);
		if (isEmpty) {
			return "1";
		}
		if (isEveryday) {
			if (weekChecked[5] && weekChecked[6]) {
				return "";
			} else if (weekChecked[5] && !weekChecked[6]) {
				return "";
			} else if (!weekChecked[5] && !weekChecked[6]) {
				return "";
			}
		} else {
			if (isWeekend) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Before the server data arrives there is no baseline, so nothing counts as changed and back
	 * closes at once.
	 */
	private boolean hasChanges() {
		if (storeEditInfo == null) {
			return false;
		}
		// Each loaded field is compared with the current widget text; the first difference ends
		// the check.
		if (!storeEditInfo.storeInfo.storeName.equals(nameEdit.getText()
				.toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.certCode
				.equals(certEdit.getText().toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.address.equals(addressEdit.getText()
				.toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.storeLabel.equals(tagEdit.getText()
				.toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.storeTel.equals(telEdit.getText()
				.toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.openType.equals(weekDayText.getText()
				.toString())) {
			return true;
		}
		// Normalises the server hours to the "HH:MM - HH:MM" form that showTimeDialog writes:
		// "08:30-21:00" and "08:30 - 21:00" both become "08:30 - 21:00".
		String formatTime = storeEditInfo.storeInfo.openHours.replace(" ", "");
		String time = formatTime.split("-")[0].trim() + " - "
				+ formatTime.split("-")[1].trim();
		if (!time.equals(openTimeText.getText().toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.storeIntro.equals(introEdit.getText()
				.toString())) {
			return true;
		}
		if (!storeEditInfo.storeInfo.storeActivity.equals(activityEdit
				.getText().toString())) {
			return true;
		}
		// Tags are compared as "1" for checked and "0" for unchecked against the loaded values.
		if (!storeEditInfo.storeInfo.tag1.equals(tagChecked[0] ? "1" : "0")) {
			return true;
		}
		if (!storeEditInfo.storeInfo.tag2.equals(tagChecked[1] ? "1" : "0")) {
			return true;
		}
		if (!storeEditInfo.storeInfo.tag3.equals(tagChecked[2] ? "1" : "0")) {
			return true;
		}
		if (!storeEditInfo.storeInfo.tag4.equals(tagChecked[3] ? "1" : "0")) {
			return true;
		}
		if (!storeEditInfo.storeInfo.tag5.equals(tagChecked[4] ? "1" : "0")) {
			return true;
		}
		if (!storeEditInfo.storeInfo.tag6.equals(tagChecked[5] ? "" : "0")) {
			return true;
		}
		return false;
	}

	private void initData() {
		// The value "2" opens the editor for a store that was rejected and must be resubmitted.
		String unpassStr = getIntent().getStringExtra("unpass");
		if ("2".equals(unpassStr)) {
			isUnpass = true;
		} else {
			isUnpass = false;
		}
		// Views must exist before the load starts, because its callback fills them.
		initView();
		loadStoreInfo();
	}

	private void loadStoreInfo() {
		// Defaults are written first, so values from the server response and later edits overwrite
		// them.
		fillDefaultParams();
		showLoading();
		storeId = getIntent().getStringExtra("store_id");
		String url = null;
		// Rejected stores load from the unpass endpoint, others from the owner's store detail
		// endpoint; both URLs are signed with the store id.
		if ("2".equals(getIntent().getStringExtra("unpass"))) {
			url = ApiUrls.buildSignedUrl(ApiUrls.storeUnPassUrl, storeId);
		} else {
			url = ApiUrls.buildSignedUrl(ApiUrls.bossStoreDetailUrl, storeId);
		}
		LogUtils.e("===" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();
				// Only a successful response replaces storeEditInfo and fills the form; otherwise
				// the form keeps the intent prefill.
				if (JsonResponseParser.isOk(result)) {
					storeEditInfo = JsonResponseParser.parse(result,
							StoreEditInfoData.class);
					fillFormFromInfo();
				}
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				// Without the store data the form cannot be edited, so a network error closes the
				// screen.
				finish();
				ToastUtils.show("暂时无法修改，请检查网络后重试");
			}
		});
	}

	/**
	 * Puts every key the update request uses, with placeholders; saveFields overwrites the text
	 * fields at submit time.
	 */
	private void fillDefaultParams() {
		storeParams.put("storeTag", "");
		storeParams.put("storeId", "1");
		storeParams.put("uid", "0011");
		storeParams.put("storeTel", "1");
		storeParams.put("operateType", "1");
		storeParams.put("operateTime", "1");
		storeParams.put("", "0");
		storeParams.put("", "0");
		storeParams.put("", "0");
		storeParams.put("isSongyao", "0");
		storeParams.put("", "0");
		storeParams.put("isMaizhongyao", "0");
		storeParams.put("name", "1");
		storeParams.put("", "1");
		storeParams.put("storeIntro", "");
		storeParams.put("storeActivity", "");
		storeParams.put("doctorName", "");
		storeParams.put("doctorIntro", "");
		storeParams.put("doctorAge", "");
		// Position starts from the cached device location; fillFormFromInfo and the location
		// picker replace it when they have values.
		storeParams.put("lat",
				String.valueOf(LocationHelper.getInstance(activity)
						.getCachedLocation().getLatitude()));
		storeParams.put("lng",
				String.valueOf(LocationHelper.getInstance(activity)
						.getCachedLocation().getLongitude()));
		// selectedCity is set only once a location result arrives.
		storeParams.put("city", selectedCity);
	}

	private void fillFormFromInfo() {
		// Server coordinates and city replace the cached-location defaults only when present.
		if (!TextUtils.isEmpty(storeEditInfo.storeInfo.lng)) {
			putParam("lng", storeEditInfo.storeInfo.lng);
		}
		if (!TextUtils.isEmpty(storeEditInfo.storeInfo.lat)) {
			putParam("lat", storeEditInfo.storeInfo.lat);
		}
		if (!TextUtils.isEmpty(storeEditInfo.storeInfo.city)) {
			putParam("city", storeEditInfo.storeInfo.city);
		}
		// The address extension is stored even when absent; it is shown in the detail field only
		// when non-empty.
		putParam("storeAddressExt", storeEditInfo.storeInfo.addressExt);
		if (!TextUtils.isEmpty(storeEditInfo.storeInfo.addressExt)) {
			addressDetailEdit.setText(storeEditInfo.storeInfo.addressExt);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storeLabel, true)) {
			tagEdit.setText(storeEditInfo.storeInfo.storeLabel);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.certCode, true)) {
			certEdit.setText(storeEditInfo.storeInfo.certCode);
		}
		// A sale flag of "1" hides the opening-time section; any other value shows it.
		if (!StringUtils.isEmpty(storeEditInfo.storeInfo.isSale)) {
			if ("1".equals(storeEditInfo.storeInfo.isSale)) {
				openTimeLayout.setVisibility(View.GONE);
			} else {
				openTimeLayout.setVisibility(View.VISIBLE);
			}
		}
		if ("2".equals(getIntent().getStringExtra("unpass"))) {
			unpassLayout.setVisibility(View.VISIBLE);
			if (StringUtils.isValidString(storeEditInfo.storeInfo.rejectReason,
					true)) {
				// Reject reasons arrive separated by "|" and are shown as a numbered list: "a|b"
				// becomes "1.a\n2.b\n" and the last newline is cut, leaving "1.a\n2.b".
				String[] array = storeEditInfo.storeInfo.rejectReason
						.split("\\|");
				String text = "";
				for (int i = 0; i < array.length; i++) {
					text = text + (i + 1) + "." + array[i] + "\n";
				}
				unpassReasonText.setText(text.substring(0, text.length() - 1));
			}
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storeName, true)) {
			nameEdit.setText(storeEditInfo.storeInfo.storeName);
			// The tag help link is enabled only when a store name is loaded, because it logs and
			// passes that name.
			storeTagText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsTracker
							.onEventNoop(activity, "店铺标签会出现在哪里？点击量",
									storeEditInfo.storeInfo.storeName);
					Intent sti = new Intent();
					sti.putExtra("store_name", storeEditInfo.storeInfo.storeName);
					sti.setClass(activity, StoreTagIntroduceActivity.class);
					startActivity(sti);
				}
			});
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.address, true)) {
			addressEdit.setText(storeEditInfo.storeInfo.address);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storeTel, true)) {
			telEdit.setText(storeEditInfo.storeInfo.storeTel);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.openType, true)) {
			weekDayText.setText(storeEditInfo.storeInfo.openType);
		}
		// Server hours are shown unchanged; hasChanges normalises them before comparing.
		if (StringUtils.isValidString(storeEditInfo.storeInfo.openHours, true)) {
			String formatTime = storeEditInfo.storeInfo.openHours;
			String time = formatTime;
			openTimeText.setText(time);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storeIntro, true)) {
			introEdit.setText(storeEditInfo.storeInfo.storeIntro);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storeActivity,
				true)) {
			activityEdit.setText(storeEditInfo.storeInfo.storeActivity);
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.storePic, true)) {

			ImageLoaderUtil.displayImageNoScale(activity, photoView,
					storeEditInfo.storeInfo.storePic);
		}
		// Loading a tag sets both the checkbox and its tagChecked slot, so later row taps toggle
		// from the server state.
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag1, true)) {
			yibaoCheck.setChecked("1".equals(storeEditInfo.storeInfo.tag1));
			tagChecked[0] = "1".equals(storeEditInfo.storeInfo.tag1);
			putParam("", tagChecked[0] ? "1" : "0");
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag2, true)) {
			zhudianCheck.setChecked("1".equals(storeEditInfo.storeInfo.tag2));
			tagChecked[1] = "1".equals(storeEditInfo.storeInfo.tag2);
			putParam("", tagChecked[1] ? "1" : "0");
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag3, true)) {
			is24hCheck.setChecked("1".equals(storeEditInfo.storeInfo.tag3));
			tagChecked[2] = "1".equals(storeEditInfo.storeInfo.tag3);
			putParam("", tagChecked[2] ? "1" : "0");
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag4, true)) {
			songyaoCheck.setChecked("1".equals(storeEditInfo.storeInfo.tag4));
			tagChecked[3] = "1".equals(storeEditInfo.storeInfo.tag4);
			putParam("isSongyao", tagChecked[3] ? "1" : "0");
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag5, true)) {
			zhongyaoCheck.setChecked("1".equals(storeEditInfo.storeInfo.tag5));
			tagChecked[4] = "1".equals(storeEditInfo.storeInfo.tag5);
			putParam("", tagChecked[4] ? "1" : "0");
		}
		if (StringUtils.isValidString(storeEditInfo.storeInfo.tag6, true)) {
			buyZhongyaoCheck.setChecked("1"
					.equals(storeEditInfo.storeInfo.tag6));
			tagChecked[5] = "1".equals(storeEditInfo.storeInfo.tag6);
			putParam("isMaizhongyao", tagChecked[5] ? "" : "0");
		}
	}

	/**
	 * Copies the current widget text into storeParams at submit, overwriting defaults and loaded
	 * values; the user id comes from the inherited userId field.
	 */
	private void saveFields() {
		putParam("storeName", nameEdit.getText().toString());
		putParam("storeAddress", addressEdit.getText().toString());
		putParam("certCode", certEdit.getText().toString());
		putParam("storeId", storeId);
		putParam("storeTag", tagEdit.getText().toString());
		putParam("storeIntro", introEdit.getText().toString());
		putParam("storeActivity", activityEdit.getText().toString());
		putParam("uid", userId);
		putParam("storeTel", telEdit.getText().toString());
		putParam("operateType", weekDayText.getText().toString());
		putParam("operateTime", openTimeText.getText().toString());
		putParam("storeAddressExt", addressDetailEdit.getText().toString());
	}
}
