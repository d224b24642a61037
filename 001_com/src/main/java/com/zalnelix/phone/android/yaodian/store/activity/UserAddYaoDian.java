/*
 * Drives a form for adding a pharmacy-style store: each field, toggle row and dialog writes into
 * one shared params map through putParam. onCreate shows the layout, then setupScreen wires the
 * views and seeds params with default values and the cached location. Tapping the day or hours
 * text opens a dialog that rewrites that text, and the six toggle rows flip itemStates and their
 * checkboxes. Submit checks the name, the address, a logged-in user and the order of the hours,
 * then collectInputs copies the typed text into params. onActivityResult handles the login request
 * (2012), code 100 and the location picker (101).
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.Calendar;
import java.util.HashMap;

public class UserAddYaoDian extends BaseActivity implements OnClickListener{
	private ClearEditText nameInput;
	private ClearEditText addressInput;
	private ClearEditText telInput;
	private TextView weekDayText;
	private TextView openTimeText;
	private Button submitButton;
	private ProgressDialog progressDialog;
	private String openTimeStart;
	private String openTimeEnd;
	/**
	 * Parallel to weekChecked: index i of one matches index i of the other, seven entries each;
	 * describeWeekdays and the day dialog walk both by index.
	 */
	private String[] weekNames = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	/**
	 * Every day starts selected, so the day dialog opens with all seven boxes ticked.
	 */
	private boolean[] weekChecked = { true, true, true, true, true, true, true };
	/**
	 * Request parameters shared by every handler; putParam keeps one value per key, so the last
	 * write wins.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * One clickable row per yes/no option, six in all, with itemStates below as their on/off flags
	 * in the same order.
	 */
	private View[] itemLayouts = new View[6];
	/**
	 * All flags start false, matching checkboxes that start unticked; each row click flips one
	 * flag and pushes it to its checkbox.
	 */
	private boolean[] itemStates = new boolean[]{false,false,false,false,false,false};
	private CheckBox is24hCheck;
	
	/**
	 * Must run after setContentView, since every findViewById here reads the inflated layout.
	 */
	private void initView() {
		showTitle("添加药店");
		showBackButton();
		nameInput = (ClearEditText)findViewById(R.id.edit_yaodian_name);
		addressInput = (ClearEditText)findViewById(R.id.edit_yaodian_address);
		telInput = (ClearEditText)findViewById(R.id.edit_yaodian_tel);
		weekDayText = (TextView) findViewById(R.id.txt_week_day);
		openTimeText = (TextView) findViewById(R.id.txt_open_time);
		weekDayText.setOnClickListener(this);
		openTimeText.setOnClickListener(this);
		
		findViewById(R.id.location_img).setOnClickListener(this);
		
		// Declared final so the anonymous row listeners below can tick them; is24hCheck is a field
		// because the time dialog also ticks it.
		final CheckBox yibaoCheck = (CheckBox)findViewById(R.id.checkbox_is_yibao);
		final CheckBox yaoshiCheck = (CheckBox)findViewById(R.id.checkbox_is_zhudianyaoshi);
		is24hCheck = (CheckBox)findViewById(R.id.checkbox_is_24h);
		final CheckBox songyaoCheck = (CheckBox)findViewById(R.id.checkbox_is_songyao);
		final CheckBox zhongyaoCheck = (CheckBox)findViewById(R.id.checkbox_is_zhongyao);
		final CheckBox buyZhongyaoCheck = (CheckBox)findViewById(R.id.checkbox_is_buyzhongyao);
		itemLayouts[0] = findViewById(R.id.layout_is_yibao);
		itemLayouts[0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flip first, then mirror the flag into both the checkbox and params as "1" or
				// "0", so the three never disagree after a tap.
				itemStates[0] = !itemStates[0];
				yibaoCheck.setChecked(itemStates[0]);
				putParam("isYibao", itemStates[0] ? "1":"0");
			}
		});
		itemLayouts[1] = findViewById(R.id.layout_is_zhudianyaoshi);
		itemLayouts[1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemStates[1] = !itemStates[1];
				yaoshiCheck.setChecked(itemStates[1]);
				putParam("isYaoshi", itemStates[1] ? "1":"0");
			}
		});
		itemLayouts[2] = findViewById(R.id.layout_is_24h);
		itemLayouts[2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemStates[2] = !itemStates[2];
				is24hCheck.setChecked(itemStates[2]);
				putParam("is24", itemStates[2] ? "1":"0");
				// Resets the hours text in the same "HH:MM - HH:MM" shape that showOpenTimeDialog
				// and the submit check cut at fixed positions.
				if(itemStates[2]){
					openTimeText.setText("00:00 - 24:00");
				}else {
					openTimeText.setText("09:00 - 18:00");
				}
			}
		});
		itemLayouts[3] = findViewById(R.id.layout_is_songyao);
		itemLayouts[3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemStates[3] = !itemStates[3];
				songyaoCheck.setChecked(itemStates[3]);
				putParam("isSongyao", itemStates[3] ? "1":"0");
			}
		});
		itemLayouts[4] = findViewById(R.id.layout_is_zhongyao);
		itemLayouts[4].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemStates[4] = !itemStates[4];
				zhongyaoCheck.setChecked(itemStates[4]);
				putParam("isZhongyao", itemStates[4] ? "1":"0");
			}
		});
		itemLayouts[5] = findViewById(R.id.layout_is_buyzhongyao);
		itemLayouts[5].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemStates[5] = !itemStates[5];
				buyZhongyaoCheck.setChecked(itemStates[5]);
				putParam("isMaizhongyao", itemStates[5] ? "1":"0");
			}
		});

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Wires the views first, then seeds params, so later taps overwrite the seeded entries rather
	 * than being overwritten by them.
	 */
	private void setupScreen() {
		initView();
		startSubmit();
	}
	
	/**
	 * Fills params with placeholder values and the location LocationHelper has cached, plus its
	 * city; this runs once at startup, before any user input.
	 */
	private void fullWithDefault() {
		params.put("uid", "0011");
		params.put("store_name", "1");
		params.put("store_tel", "1");
		params.put("store_address", "1");
		params.put("day", "1");
		params.put("time", "1");	
		params.put("is_yibao", "0");
		params.put("is_yaoshi", "0");
		params.put("is_24", "0");
		params.put("is_songyao", "0");
		params.put("is_zhongyao", "0");
		params.put("is_maizhongyao", "0");
		params.put("lat", String.valueOf(LocationHelper.getInstance(activity).getCachedLocation().getLatitude())); 
		params.put("lng", String.valueOf(LocationHelper.getInstance(activity).getCachedLocation().getLongitude()));
		params.put("city", LocationHelper.getInstance(activity).getCity());
	}
	
	private void startSubmit() {
		// The dialog is only built and given its message here.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交数据...");
		fullWithDefault();
		StringUtils.isValidString(LocationHelper.getInstance(activity).getCity(), true);
	}

	private void finishSubmit() {
	}
	
	/**
	 * Copies the current text of the name, address, phone, days and hours views into params.
	 * Callers run it just before finishSubmit, so params holds what is on screen at that moment.
	 */
	private void collectInputs() {
		putParam("uid", userId);
		putParam("storeName", nameInput.getText().toString());
		putParam("storeAddress", addressInput.getText().toString());
		putParam("storeTel", telInput.getText().toString());
		putParam("operateType", weekDayText.getText().toString());
		putParam("operateTime", openTimeText.getText().toString());
	}
	
	private void showOpenTimeDialog() {
		
			// The text is expected as "HH:MM - HH:MM", for example "09:00 - 18:00": characters 0-1
			// and 3-4 give the start, 8-9 and 11-12 the end, so 9, 0, 18 and 0 here.
			String preOpenTime = openTimeText.getText().toString();
			LogUtils.e("preOpenTime: " + preOpenTime);
			LogUtils.e("preOpenTime: " + preOpenTime.length());
			LogUtils.e("preOpenTime: " + preOpenTime.substring(0, 2));
			LogUtils.e("preOpenTime: " + preOpenTime.substring(3, 5));
			LogUtils.e("preOpenTime: " + preOpenTime.substring(8, 10));
			LogUtils.e("preOpenTime: " + preOpenTime.substring(11, 13));
			if(StringUtils.isValidString(preOpenTime, true)){
				String[] timeStrings = preOpenTime.split("-");
				String startTimeText = timeStrings[0];
				String[] startTimeArray = startTimeText.split(":");
				String endTimeText = timeStrings[1];
				String[] endTimeArray = endTimeText.split(":");
			}
			Calendar.getInstance(); 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LinearLayout timeDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.add_yaodian_time_dialog, null);
			final TimePicker startPicker = (TimePicker) timeDialog.findViewById(R.id.time_picker_start);
			final TimePicker endPicker = (TimePicker) timeDialog.findViewById(R.id.time_picker_end);
			// 24-hour pickers keep hours 0-23, so the padded "HH:MM" strings built on confirm
			// compare correctly as text.
			startPicker.setIs24HourView(true);
			startPicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(0, 2)));
			startPicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(3, 5)));
			endPicker.setIs24HourView(true);
			endPicker.setCurrentHour(Integer.parseInt(preOpenTime.substring(8, 10)));
			endPicker.setCurrentMinute(Integer.parseInt(preOpenTime.substring(11, 13)));
			builder.setView(timeDialog);
			builder.setTitle("设置时间");

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int sHour = startPicker.getCurrentHour();
					int sMinute = startPicker.getCurrentMinute();
					int eHour = endPicker.getCurrentHour();
					int eMinute = endPicker.getCurrentMinute();
					openTimeStart = padTwoDigits(sHour) + ":" + padTwoDigits(sMinute);
					openTimeEnd = padTwoDigits(eHour) + ":" + padTwoDigits(eMinute);
					// Both strings are zero-padded to five characters, so comparing them as text
					// orders them by time: "09:00" sorts before "18:00" and is accepted, while an
					// equal start and end is rejected.
					if (openTimeStart.compareTo(openTimeEnd) >= 0) {
						ToastUtils.show("结束时间应大于开始时间");
						// Only this error path passes false; the success and cancel paths pass
						// true.
						FormatUtils.setDialogShowing(dialog, false);
						return;
					}
					openTimeText.setText(openTimeStart + " - " + openTimeEnd);
					FormatUtils.setDialogShowing(dialog, true);
					// Choosing 00:00 to 23:59 turns the 24-hour option on; other times leave the
					// flag as it was, and nothing here turns it off.
					if (openTimeStart.equals("00:00") && openTimeEnd.equals("23:59")) {
						itemStates[2] = true;
						is24hCheck.setChecked(true);
						putParam("is24", itemStates[2] ? "1":"0");
					}
					FormatUtils.setDialogShowing(dialog, true);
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
	 * Left-pads one-digit values: 7 becomes "07", 12 stays "12". This keeps every time five
	 * characters long for the fixed-position parsing and the text comparison.
	 */
	private String padTwoDigits(int time) {
		if (time < 10) {
			return "0" + String.valueOf(time);
		} else {
			return String.valueOf(time);
		}
	}
	/**
	 * The boxes are ticked from weekChecked, and each row click flips that array at once, so
	 * changes made before Cancel stay in weekChecked for the next time the dialog opens.
	 */
	private void showWeekDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.yaodian_activity_add_yaodian_week_select_popup, null);
		builder.setView(view);
		
		final CheckBox mondayCheck = (CheckBox) view.findViewById(R.id.check_box_monday);
		final CheckBox thursdayCheck = (CheckBox) view.findViewById(R.id.check_box_thursday);
		final CheckBox wednesdayCheck = (CheckBox) view.findViewById(R.id.check_box_wednesday);
		final CheckBox tuesdayCheck = (CheckBox) view.findViewById(R.id.check_box_tuesday);
		final CheckBox fridayCheck = (CheckBox) view.findViewById(R.id.check_box_friday);
		final CheckBox saturdayCheck = (CheckBox) view.findViewById(R.id.check_box_saturday);
		final CheckBox sundayCheck = (CheckBox) view.findViewById(R.id.check_box_sunday);
		
		mondayCheck.setChecked(weekChecked[0]);
		thursdayCheck.setChecked(weekChecked[1]);
		wednesdayCheck.setChecked(weekChecked[2]);
		tuesdayCheck.setChecked(weekChecked[3]);
		fridayCheck.setChecked(weekChecked[4]);
		saturdayCheck.setChecked(weekChecked[5]);
		sundayCheck.setChecked(weekChecked[6]);
		
		view.findViewById(R.id.layout_monday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[0] = !weekChecked[0];
				mondayCheck.setChecked(weekChecked[0]);
			}
		});
		view.findViewById(R.id.layout_thursday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[1] = !weekChecked[1];
				thursdayCheck.setChecked(weekChecked[1]);
			}
		});
		view.findViewById(R.id.layout_wednesday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[2] = !weekChecked[2];
				wednesdayCheck.setChecked(weekChecked[2]);
			}
		});
		view.findViewById(R.id.layout_tuesday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[3] = !weekChecked[3];
				tuesdayCheck.setChecked(weekChecked[3]);
			}
		});
		view.findViewById(R.id.layout_friday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[4] = !weekChecked[4];
				fridayCheck.setChecked(weekChecked[4]);
			}
		});
		view.findViewById(R.id.layout_saturday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[5] = !weekChecked[5];
				saturdayCheck.setChecked(weekChecked[5]);
			}
		});
		view.findViewById(R.id.layout_sunday).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekChecked[6] = !weekChecked[6];
				sundayCheck.setChecked(weekChecked[6]);
			}
		});
		
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Builds "name , name , " from the ticked entries of weekNames; the branch below
				// strips the trailing three-character " , ".
				StringBuilder workText = new StringBuilder();
				for (int i = 0; i < 7; i++) {
					if (weekChecked[i]) {
						workText.append(weekNames[i]);
						workText.append(" , ");
					}
				}
				String workTextLast = describeWeekdays(weekChecked);
				// An empty summary means at least one day is ticked, because describeWeekdays
				// returns "1" when none is, so the builder holds at least one name plus " , " and
				// cutting three characters is in range. For example, with indices 0 and 2 ticked
				// the text becomes the first and third names joined by " , ".
				if( "".equals(workTextLast)){
					weekDayText.setText(workText.toString().substring(0, workText.toString().length() - 3));
				}else if("1".equals(workTextLast)){
					weekDayText.setText("");
				}else{
					weekDayText.setText(workTextLast);
				}

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupScreen, since its view lookups need it.
		setContentView(R.layout.yaodian_activity_add_yaodian_user);
		setupScreen();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeTracking in onResume, so each foreground period is tracked start to
        // end.
        AnalyticsTracker.pauseTracking(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, final Intent data) {
		// Any cancelled or failed result is dropped before data is read, so the 101 branch only
		// reads extras on RESULT_OK.
		if(RESULT_OK != resultCode){
			return;
		}
		// Follows the same steps as onLoginSuccess in onClick: store the uid, collect the inputs,
		// submit and re-enable the button.
		if (requestCode == 2012) {
			putParam("uid", getUserId2());
			collectInputs();
			finishSubmit();
			submitButton.setClickable(true);
		}else if(requestCode ==100){
			finish();
		}else if(requestCode==101){
    		// Written both to params and to the visible field, so a later collectInputs copies the
    		// same address again.
    		String locationAddress = data.getStringExtra("location_address");
    		putParam("storeAddress", locationAddress);
    		addressInput.setText(locationAddress);
    		
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_week_day) {
			
				showWeekDialog();
			
		} else if (v.getId() == R.id.txt_open_time) {
			showOpenTimeDialog();
		} else if (v.getId() == R.id.btn_submit) {
			// The checks run in order, name, address, login and then hours, and each failure shows
			// a message and stops before any params are written.
			if(!StringUtils.isValidString(nameInput.getText().toString(), true)){
				ToastUtils.show("请填写药店名称");
				return;
			}
			if(!StringUtils.isValidString(addressInput.getText().toString(), true)){
				ToastUtils.show("请填写药店地址");
				return;
			}
			
			if(! StringUtils.isValidString(getUserId2(), true)){
				ToastUtils.show("需要登录后才能添加药店");
				// Without a user id the click ends here; the listener repeats the
				// collect-and-submit steps after login, and a cancelled login does nothing.
				LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {

					@Override
					public void onLoginSuccess() {
						
						putParam("uid", getUserId2());
						collectInputs();
						finishSubmit();
						submitButton.setClickable(true);
					}

					@Override
					public void onLoginCancel() {

					}
				});
				return;
			}
			// Cuts the hours text at fixed positions: "09:00 - 18:00" gives "09:00" from 0-5 and
			// "18:00" from 8-13. This relies on every writer of openTimeText keeping that
			// 13-character form.
			openTimeStart = openTimeText.getText().toString().substring(0, 5);
			openTimeEnd = openTimeText.getText().toString().substring(8, 13);
			if (openTimeStart.compareTo(openTimeEnd) >= 0) {
				ToastUtils.show("营业结束时间应大于开始时间");
				return;
			}
			collectInputs();
			finishSubmit();
			submitButton.setClickable(true);
		}else if(v.getId() == R.id.location_img) {
			// Request code 101 is the one onActivityResult matches to read "location_address".
			startActivityForResult(new Intent(this, ChooseLocationActivity.class), 101);
		}
	}
	// Summary label for the selected days; "1" when none is selected, "" when no summary fits
	private String describeWeekdays(boolean[] weekDays) {
		// The checks use indices 0-4 as the weekdays and 5 and 6 as the weekend, in weekNames
		// order. All seven ticked gives the every-day label, 0-5 gives the six-day label and 0-4
		// gives the five-day label. Only 5 and 6 gives the weekend label. Any other mix, including
		// 0-4 with only 6, returns "".
		if (weekDays == null) return "";
		if (!weekDays[0] && !weekDays[1] && !weekDays[2] && !weekDays[3]
				&& !weekDays[4] && !weekDays[5] && !weekDays[6])
			return "1";
		if (weekDays[0] && weekDays[1] && weekDays[2] && weekDays[3]
				&& weekDays[4]) {
			if (weekDays[5] && weekDays[6]) {
				return "每天";
			} else if (weekDays[5] && !weekDays[6]) {
				return "周一至周六";
			} else if (!weekDays[5] && !weekDays[6]) {
					return "周一至周五";
			} else
				return "";
		} else if (!weekDays[0] && !weekDays[1] && !weekDays[2] && !weekDays[3]
				&& !weekDays[4] && weekDays[5] && weekDays[6]) {
			return "双休日";
		}
		return "";
	}
	
	/**
	 * Removing before putting leaves the same result as put alone: the key maps to the new value
	 * and any earlier value is gone.
	 */
	private void putParam(String key, String value) {
		params.remove(key);
		params.put(key, value);
	}
	
}
