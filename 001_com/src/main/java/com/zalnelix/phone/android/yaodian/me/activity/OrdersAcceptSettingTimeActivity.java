/*
 * Lets a store edit the weekdays and the daily time range in which it accepts orders, starting
 * from the "day_num" and "time" intent extras. Days travel as a comma-separated string of indexes
 * 0 to 6 and are held meanwhile in dayChecked. The week dialog toggles that array and, when
 * confirmed, turns it back into a string, with a short label shown in dateText. The time dialog
 * fills two pickers from the current time text and writes back an "HH:mm - HH:mm" range. Leaving
 * through the title back control, or the back key after a dialog has opened, hands both values to
 * the caller through saveResult.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.Calendar;

/**
 * 接单时间
 */
public class OrdersAcceptSettingTimeActivity extends BaseActivity {
	
	private String endTime;
	private String startTime;
	
	private Context mContext;
	private TextView timeText;
	private TextView dateText;
	private View timeRow;
	private View dateRow;
	
	/**
	 * Time range shown in timeText and returned to the caller under "accept_time".
	 */
	private String acceptTime;
	/**
	 * Comma-separated day indexes, returned to the caller under "day".
	 */
	private String acceptDays;
	/**
	 * One flag per day index 0 to 6; index 0 drives the Sunday box and index 1 the Monday box.
	 */
	private boolean[] dayChecked = new boolean[]{false, false, false,false,false,false,false};
	/**
	 * Becomes false once either dialog has been opened; onKeyDown then treats the back key as
	 * save-and-finish.
	 */
	private boolean isIdle = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_orders_accept_setting_time);
		mContext = this;
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		showTitle("接单时间");
		getIntent().getStringExtra("store_id");
		// Saving happens before finishing so the caller's result holds the edited values.
		setBackListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				saveResult();
				finish();
			}});
		
		dateRow = findViewById(R.id.orders_setting_date_rl);
		dateRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWeekDialog();
			}
		});
		
		timeRow = findViewById(R.id.orders_setting_time_rl);
		timeRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		
		dateText = (TextView) findViewById(R.id.order_show_date_tv);
		timeText = (TextView) findViewById(R.id.order_show_time_tv);
		
		acceptDays = getIntent().getStringExtra("day_num");
		acceptTime = getIntent().getStringExtra("time");
		LogUtils.w("acceptDate: " + acceptDays);
		LogUtils.w("acceptTime: " + acceptTime);
		
		// For example, "1,2,3,4,5" splits into five entries, and because 1 to 5 are all found, the
		// label becomes the workday text and flags 1 to 5 are set.
		String[] dayArr = acceptDays.split(",");
		if (dayArr.length > 0) {
			
			if (dayArr.length == 5) {
				if (acceptDays.indexOf("1") >= 0 && acceptDays.indexOf("2") >= 0 && 
						acceptDays.indexOf("3") >= 0 && acceptDays.indexOf("4") >= 0 &&
						acceptDays.indexOf("5") >= 0) {
					dateText.setText("工作日");
					for (int i = 1; i < 6; i++) {
						dayChecked[i] = true;
					}
				} else {
					// Any other five-entry list, such as "0,1,2,3,6", sets exactly those flags.
					dateText.setText("每周5天");
					for (int i = 0; i < dayArr.length; i++) {
						// Each entry is parsed and used directly as an array index, so entries
						// must be integers from 0 to 6.
						int temp = Integer.parseInt(dayArr[i]);
						dayChecked[temp]=true;
					}
				}
			} else if (dayArr.length == 7) {
				dateText.setText("每天");
				for (int i = 0; i < 7; i++) {
					dayChecked[i]=true;
				}
			} else {
				// Other counts produce a count label: "0,6" gives 每周2天 and sets flags 0 and 6.
				dateText.setText("每周" + dayArr.length + "天");
				for (int i = 0; i < dayArr.length; i++) {
					int temp = Integer.parseInt(dayArr[i]);
					dayChecked[temp]=true;
				}
			}
			
		}
		
		timeText.setText(acceptTime);
	}

	private void showWeekDialog() {
		isIdle = false;
		AlertDialog.Builder dateSelect = new AlertDialog.Builder(this);
		View dvView = LayoutInflater.from(this).inflate(
				R.layout.yaodian_activity_add_yaodian_week_select_popup, null);
		dateSelect.setView(dvView);
		final CheckBox mondayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_monday);
		final CheckBox thursdayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_thursday);
		final CheckBox wednesdayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_wednesday);
		final CheckBox tuesdayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_tuesday);
		final CheckBox fridayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_friday);
		final CheckBox saturdayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_saturday);
		final CheckBox sundayBox = (CheckBox) dvView
				.findViewById(R.id.check_box_sunday);

		// The checkboxes start from the current flags; each row click below flips its flag and its
		// box together, so the two stay in step.
		mondayBox.setChecked(dayChecked[1]);
		thursdayBox.setChecked(dayChecked[2]);
		wednesdayBox.setChecked(dayChecked[3]);
		tuesdayBox.setChecked(dayChecked[4]);
		fridayBox.setChecked(dayChecked[5]);
		saturdayBox.setChecked(dayChecked[6]);
		sundayBox.setChecked(dayChecked[0]);

		dvView.findViewById(R.id.layout_monday).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dayChecked[1] = !dayChecked[1];
						mondayBox.setChecked(dayChecked[1]);
					}
				});
		dvView.findViewById(R.id.layout_thursday).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dayChecked[2] = !dayChecked[2];
						thursdayBox.setChecked(dayChecked[2]);
					}
				});
		dvView.findViewById(R.id.layout_wednesday).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dayChecked[3] = !dayChecked[3];
						wednesdayBox.setChecked(dayChecked[3]);
					}
				});
		dvView.findViewById(R.id.layout_tuesday).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dayChecked[4] = !dayChecked[4];
						tuesdayBox.setChecked(dayChecked[4]);
					}
				});
		dvView.findViewById(R.id.layout_friday).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dayChecked[5] = !dayChecked[5];
						fridayBox.setChecked(dayChecked[5]);
					}
				});
		dvView.findViewById(R.id.layout_saturday).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dayChecked[6] = !dayChecked[6];
						saturdayBox.setChecked(dayChecked[6]);
					}
				});
		dvView.findViewById(R.id.layout_sunday).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dayChecked[0] = !dayChecked[0];
						sundayBox.setChecked(dayChecked[0]);
					}
				});
		dateSelect.setTitle("提示");
		dateSelect.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Checked indexes are collected in ascending order, for example flags 1, 3
						// and 5 give "1,3,5" and no flags give "".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < dayChecked.length; i++) {
							if (dayChecked[i]) {
								sb.append(i + ",");
							}
						}
						if (sb.length() > 0) {
							// Drops the trailing comma left by the loop.
							acceptDays = sb.toString().substring(0,sb.toString().length() - 1);
						} else {
							acceptDays = "";
						}
						// describeDays returns "1" when no day is checked, and both that result
						// and "" blank the label.
						String date = describeDays(dayChecked);
						
						if ("".equals(date)) {
							dateText.setText("");
						} else if ("1".equals(date)) {
							dateText.setText("");
						} else {
							dateText.setText(date);
						}
						
						
					}
				});

		dateSelect.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dv = dateSelect.create();
		dv.show();
	}

	private void showTimeDialog() {
		isIdle = false;
		// The text is read back in the fixed "HH:mm - HH:mm" shape; offsets 0-2, 3-5, 8-10 and
		// 11-13 hold start hour, start minute, end hour and end minute, so "09:00 - 18:30" gives
		// 09, 00, 18 and 30.
		String preOpenTime = timeText.getText().toString();
		LogUtils.w("preOpenTime: " + preOpenTime);
		LogUtils.w("preOpenTime: " + preOpenTime.length());
		LogUtils.w("preOpenTime: " + preOpenTime.substring(0,2));
		LogUtils.w("preOpenTime: " + preOpenTime.substring(3,5));
		LogUtils.w("preOpenTime: " + preOpenTime.substring(8,10));
		LogUtils.w("preOpenTime: " + preOpenTime.substring(11,13));
		
		boolean is24Hour = true;
		if (StringUtils.isValidString(preOpenTime, true)) {
			String[] timeInterval = preOpenTime.split("-");
			String startTimeArr = timeInterval[0];
			String endTimeArr = timeInterval[1];
			String[] req1 = startTimeArr.split(":");
			String[] req2 = endTimeArr.split(":");
		}
		
		Calendar c = Calendar.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LinearLayout myTimePickerDialog = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.add_yaodian_time_dialog, null);
		final TimePicker picker1 = (TimePicker) myTimePickerDialog
				.findViewById(R.id.time_picker_start);
		final TimePicker picker2 = (TimePicker) myTimePickerDialog
				.findViewById(R.id.time_picker_end);

		picker1.setIs24HourView(is24Hour);
		// Both pickers are pre-filled from those fixed-offset substrings.
		picker1.setCurrentHour(Integer.parseInt(preOpenTime.substring(0,2)));
		picker1.setCurrentMinute(Integer.parseInt(preOpenTime.substring(3,5)));

		picker2.setIs24HourView(is24Hour);
		picker2.setCurrentHour(Integer.parseInt(preOpenTime.substring(8,10)));// 根据已有保存的时间来填充
		picker2.setCurrentMinute(Integer.parseInt(preOpenTime.substring(11,13)));// 根据已有保存的时间来填充
		builder.setView(myTimePickerDialog);
		builder.setTitle("设置时间");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int hour1 = picker1.getCurrentHour();
				int minute1 = picker1.getCurrentMinute();
				int hour2 = picker2.getCurrentHour();
				int minute2 = picker2.getCurrentMinute();
				// Zero-padding makes string comparison match time order, so "09:05" sorts before
				// "18:30" and the start must be strictly earlier than the end.
				startTime = formatTwoDigits(hour1) + ":" + formatTwoDigits(minute1);
				endTime = formatTwoDigits(hour2) + ":" + formatTwoDigits(minute2);
				if (startTime.compareTo(endTime) >= 0) {
					MessageToast.show("结束时间应大于开始时间");
					FormatUtils.setDialogShowing(dialog, false);
					// Returns before touching acceptTime, so an invalid range leaves the previous
					// value shown and saved.
					return;
				} else {
					acceptTime = startTime + " - " + endTime;
					// A picker hour only goes up to 23, so a whole-day range picked as 00:00 -
					// 23:59 is stored as 00:00 - 24:00.
					if (acceptTime.equals("00:00 - 23:59")) {
						acceptTime = "00:00 - 24:00";
					}
					
					timeText.setText(acceptTime);
					FormatUtils.setDialogShowing(dialog, true);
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
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
	 */
	private String formatTwoDigits(int number) {
		if (number < 10) {
			return "0" + String.valueOf(number);
		} else {
			return String.valueOf(number);
		}
	}

	/**
	 * Only sets the result; callers finish the activity themselves afterwards.
	 */
	private void saveResult() {
		LogUtils.w("save day: " + acceptDays);
		LogUtils.w("save time: " + acceptTime);
		Intent intent = new Intent();
		intent.putExtra("day", acceptDays);
		intent.putExtra("accept_time", acceptTime);
		setResult(RESULT_OK, intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a dialog has opened, the back key saves and finishes, and every key returns false
		// here; while idle, the menu key is consumed and other keys go to the default handling.
		if (!isIdle) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				saveResult();
				finish();
			}
			return false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics tracking is paused and resumed in step with the activity lifecycle.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}
	

	/**
	 * Turns the flags into a label: null gives "", no flags gives "1", and flags 1 to 5 all set
	 * with both 0 and 6 gives 每天, or with neither gives 工作日. For those two named cases it also
	 * assigns the label to acceptDays. Any other mix gives a count, so flags 1 to 6 produce 每周6天.
	 */
	private String describeDays(boolean[] nums) {
		if (nums == null) {
			return "";
		}
		if (!nums[0] && !nums[1] && !nums[2] && !nums[3] && !nums[4] && !nums[5] && !nums[6]) {
			return "1";
		}
		if (nums[5] && nums[1] && nums[2] && nums[3] && nums[4]) {
			if (nums[0] && nums[6]) {
				acceptDays = "每天";
				return "每天";
			} else if (!nums[0] && !nums[6]) {
				acceptDays = "工作日";
				return "工作日";
			}
		} 
		
		int temp = 0;
		for (boolean num: nums) {
			if (num) {
				temp++;
			}
		}
		
		if (temp > 0 ) 
			return "每周" + temp + "天";
		return "";
	}

}
