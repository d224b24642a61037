/*
 * Builds a medication reminder from a note, a set of weekdays and up to four times of day, stores
 * it through GuideHelper and schedules one alarm per time. Four pairs of hour/minute wheels hold
 * the times. The first two rows are always used; the third and fourth are used only while their
 * check boxes keep thirdTime and fourthTime set. The weekday dialog copies its ticked boxes into
 * selectedDays only on confirm. Saving reads the wheels through readTimes and the days through
 * dayMarks, then turns each time into its next wall-clock moment with nextTime before handing it
 * to AlarmManager.
 */
package com.zalnelix.phone.android.guide.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TimePicker;
import android.widget.Toast;
import com.zalnelix.phone.android.guide.adapter.DrugNotifyAdapter;
import com.zalnelix.phone.android.yaodian.drug.activity.AlarmDialogActivity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbenia.wheelview.NumericWheelAdapter;
import com.jalbenia.wheelview.WheelView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.guide.data.GuideHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class AddUseDrugNotify extends BaseActivity {
	
	String repeatText;
	GuideHelper guideHelper;
	ProgressDialog progressDialog;
	Activity activity;
	PopupWindow popupWindow;
	private LinearLayout container;

	String remark;
	String alarmTime;
	/**
	 * Index 0 is Monday and 6 is Sunday, the order shared by formatRepeatDays, dayMarks, the
	 * dialog's boxes and nextTime's weekday mapping. All days start ticked, so a reminder repeats
	 * daily unless the dialog changes it.
	 */
	boolean[] selectedDays = new boolean[] {true,true,true,true,true,true,true};
	String[] weekDayNames = new String[] {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	TextView startHourView = null;
	TextView startMinuteView = null;
	EditText noteInput = null;
	/**
	 * Written both by the time picker (the joined times) and by the day dialog (the repeat text),
	 * so it shows whichever was set last.
	 */
	TextView timeSummaryView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_add_main);
		this.init();
	}
	
	
	
	private void init() {
		initObjects();
		initViews();
	}
	
	private void initObjects() {
		guideHelper = new GuideHelper(this);
		activity = this;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载通讯录...");
	}
	
	private void initViews() {
		setTitle("用药指南");
		container = (LinearLayout) findViewById(R.id.container);
		
		startHourView = (TextView)findViewById(R.id.activity_time_start_hour);
		startMinuteView = (TextView)findViewById(R.id.activity_time_start_minute);
		noteInput = (EditText)findViewById(R.id.activity_note);
		timeSummaryView = (TextView)findViewById(R.id.activity_time_summary);
		
		// The repeat footer opens the weekday dialog. The body save button and the title-bar
		// button both end in saveReminder, and the two check boxes switch the third and fourth
		// time rows on and off.
		findViewById(R.id.activity_repeat_footer).setOnClickListener(new WeekDaysClickListener(this));
		findViewById(R.id.activity_save).setOnClickListener(new ReminderSaveListener(this));
		((CheckBox)findViewById(R.id.activity_sun_checkbox1)).setOnCheckedChangeListener(new FirstCheckChangeListener(this));
		((CheckBox)findViewById(R.id.activity_sun_checkbox2)).setOnCheckedChangeListener(new SecondCheckChangeListener(this));
		
		findViewById(R.id.titlebar_back).setVisibility(View.VISIBLE);
		
		Button titleSaveButton = (Button) findViewById(R.id.titlebar_right_button);
		titleSaveButton.setText("保存");
		titleSaveButton.setOnClickListener(new SaveClickListener(this));
		
		
		Button startTime =(Button)findViewById(R.id.activity_time_start);
		Button endTime = (Button)findViewById(R.id.activity_time_end);
		// The start and end buttons edit wheel rows 0 and 1 through a TimePickerDialog.
		startTime.setOnClickListener(new StartTimeClickListener(this));
		endTime.setOnClickListener(new EndTimeClickListener(this));
		
		
		WheelView wheel = (WheelView) findViewById(R.id.firstWheel_hour); 
        // Every wheel below is set up the same way: hours 0..23, minutes 0..59 padded to two
        // digits, cyclic, starting at 0. Because each range starts at 0, a wheel's current item
        // index equals its value. readTimes and TimePickListener rely on this when they read
        // getCurrentItem() as an hour or minute.
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        // TEXT_SIZE and VALUE_TEXT_SIZE take pixels, converted here from 14dp and 16dp so the text
        // follows screen density.
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
		
        wheel = (WheelView) findViewById(R.id.firstWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.secondWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.secondWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.thirdWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.thirdWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.fourthWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.fourthWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dpToPx(getBaseContext(), 16.0F);
        
        
	}
	
	final void showDaySelector() {
		// The boxes are preset from selectedDays, and edits stay in the dialog until confirm:
		// DialogConfirmListener copies them back, while cancel discards them.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setContentLayout(R.layout.alarm_day_selector_dialog);
		ViewGroup view = dialog.getContentView();
		CheckBox monday = (CheckBox)view.findViewById(R.id.activity_mon_check);
		CheckBox tuesday = (CheckBox)view.findViewById(R.id.activity_tue_check);
		CheckBox wednesday = (CheckBox)view.findViewById(R.id.activity_wed_check);
		CheckBox thursday = (CheckBox)view.findViewById(R.id.activity_thur_check);
		CheckBox friday = (CheckBox)view.findViewById(R.id.activity_fri_check);
		CheckBox saturday = (CheckBox)view.findViewById(R.id.activity_sat_check);
		CheckBox sunday = (CheckBox)view.findViewById(R.id.activity_sun_check);
		
		monday.setChecked(selectedDays[0]);
		tuesday.setChecked(selectedDays[1]);
		wednesday.setChecked(selectedDays[2]);
		thursday.setChecked(selectedDays[3]);
		friday.setChecked(selectedDays[4]);
		saturday.setChecked(selectedDays[5]);
		sunday.setChecked(selectedDays[6]);
		
		// Each row's click listener toggles that row's box, so a tap on the row changes the day as
		// well as a tap on the box.
		view.findViewById(R.id.activity_mon).setOnClickListener(new MondayClickListener(this, monday));
		view.findViewById(R.id.activity_tue).setOnClickListener(new TuesdayClickListener(this, tuesday));
		view.findViewById(R.id.activity_wed).setOnClickListener(new WednesdayClickListener(this, wednesday));
		view.findViewById(R.id.activity_thur).setOnClickListener(new ThursdayClickListener(this, thursday));
		view.findViewById(R.id.activity_fri).setOnClickListener(new FridayClickListener(this, friday));
		view.findViewById(R.id.activity_sat).setOnClickListener(new SaturdayClickListener(this, saturday));
		view.findViewById(R.id.activity_sun).setOnClickListener(new SundayClickListener(this, sunday));
		
		dialog.setTitle("提示");
		dialog.setConfirmText("确定");
		dialog.setConfirmListener(new DialogConfirmListener(this));
		dialog.setCancelText("取消");
		dialog.setCancelListener(new DialogCancelListener(this));
		dialog.show();
	}
	
	// indices 0..6 stand for Monday..Sunday
	final String formatRepeatDays(boolean[] checked) {
		// A null array gives an empty name; otherwise at least seven entries are read.
		if (checked == null) {
			return "";
		}
		// Only four patterns have a name, and every other pattern returns "" so the caller falls
		// back to DrugNotifyAdapter.days. Example: Monday to Friday plus Saturday gives "周一至周六",
		// while Monday to Friday plus Sunday alone reaches the empty return in this branch.
		if (checked[0] && checked[1] && checked[2] && checked[3] && checked[4]) {
			if (checked[5] && checked[6]) {
				return "每天";
			} else if (checked[5] && !checked[6]) {
				return "周一至周六";
			} else if (!checked[5] && !checked[6]) {
				return "周一至周五";
			}
			return "";
		}
		if (!checked[0] && !checked[1] && !checked[2] && !checked[3] && !checked[4]
				&& checked[5] && checked[6]) {
			return "双休日";
		}
		return "";
	}

	/** The wheels of the four times of day (hour, minute). */
	static final int[][] WHEELS = { { R.id.firstWheel_hour, R.id.firstWheel_minute }, { R.id.secondWheel_hour, R.id.secondWheel_minute },
			{ R.id.thirdWheel_hour, R.id.thirdWheel_minute }, { R.id.fourthWheel_hour, R.id.fourthWheel_minute } };

	/** The third and fourth times are taken when their boxes are ticked. */
	boolean thirdTime = false;
	/**
	 * thirdTime belongs to row 2 of WHEELS and fourthTime to row 3. Both start off, so a new
	 * reminder has two times.
	 */
	boolean fourthTime = false;

	/** The times of day the wheels show ("08:00,12:30"), in order, without repeats. */
	String readTimes() {
		// The TreeSet drops repeated times and sorts the rest. Every entry is zero-padded "HH:mm",
		// so string order equals time order. Example: rows 0 and 1 at 12:30 and 08:00, with rows 2
		// and 3 off, give "08:00,12:30"; both rows at 08:00 give just "08:00".
		java.util.TreeSet<String> times = new java.util.TreeSet<String>();
		for (int i = 0; i < WHEELS.length; i++) {
			// Rows 0 and 1 are never skipped, so the result always holds at least one time.
			if (i == 2 && !thirdTime || i == 3 && !fourthTime) {
				continue;
			}
			WheelView hour = (WheelView) findViewById(WHEELS[i][0]);
			WheelView minute = (WheelView) findViewById(WHEELS[i][1]);
			// Locale.US keeps the digits ASCII, so split(":") and Integer.parseInt in nextTime can
			// read them back.
			times.add(String.format(java.util.Locale.US, "%02d:%02d", hour.getCurrentItem(), minute.getCurrentItem()));
		}
		StringBuilder joined = new StringBuilder();
		for (String time : times) {
			// A comma goes only between entries, never leading or trailing.
			joined.append(joined.length() == 0 ? "" : ",").append(time);
		}
		return joined.toString();
	}

	/**
	 * Builds one character per day, Monday first; weekdays only gives "1111100". The string is
	 * stored with the reminder and also fed to DrugNotifyAdapter.days.
	 */
	String dayMarks() {
		StringBuilder marks = new StringBuilder();
		for (boolean day : selectedDays) {
			marks.append(day ? '1' : '0');
		}
		return marks.toString();
	}

	/**
	 * Keeps the reminder and sets an alarm for each of its times (the next one to come on a day it
	 * repeats); the alarm opens the reminder screen with the note.
	 */
	void saveReminder() {
		// Checks run in order. An empty note (after trim) stops before the days are looked at, and
		// no ticked day stops before anything is stored.
		remark = noteInput.getText().toString().trim();
		if (remark.length() == 0) {
			Toast.makeText(this, "请填写药品和用量", Toast.LENGTH_SHORT).show();
			return;
		}
		// This check also keeps nextTime from ever being called here with no marked day.
		if (dayMarks().indexOf('1') < 0) {
			Toast.makeText(this, "请选择重复的日子", Toast.LENGTH_SHORT).show();
			return;
		}
		alarmTime = readTimes();
		// The id returned by the helper keys both the notify_id extra and the request codes below.
		long id = guideHelper.addNotify(alarmTime, dayMarks(), remark);
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		String[] times = alarmTime.split(",");
		for (int i = 0; i < times.length; i++) {
			Intent ring = new Intent(this, AlarmDialogActivity.class);
			ring.putExtra("drug_name", remark);
			ring.putExtra("drug_people", "");
			ring.putExtra("notify_id", String.valueOf(id));
			// Request code id*10+i gives each time of one reminder its own PendingIntent, since
			// there are at most four times; reminder 7 with two times uses 70 and 71.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
			// code, and FLAG_IMMUTABLE stops the receiver from changing them.
			PendingIntent operation = PendingIntent.getActivity(this, (int) (id * 10 + i), ring,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// set() schedules a one-shot alarm; RTC_WAKEUP measures wall-clock time and wakes the
			// device.
			alarms.set(AlarmManager.RTC_WAKEUP, nextTime(times[i], selectedDays), operation);
		}
		Toast.makeText(this, "提醒已保存", Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the calling screen a reminder was added.
		setResult(RESULT_OK);
		finish();
	}

	/** The next moment of a time of day ("08:30") on one of the days marked (Monday first). */
	static long nextTime(String time, boolean[] days) {
		// Hour and minute are taken from "HH:mm"; a string without a colon throws at parts[1].
		String[] parts = time.split(":");
		java.util.Calendar now = java.util.Calendar.getInstance();
		java.util.Calendar next = (java.util.Calendar) now.clone();
		next.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
		next.set(java.util.Calendar.MINUTE, Integer.parseInt(parts[1]));
		next.set(java.util.Calendar.SECOND, 0);
		next.set(java.util.Calendar.MILLISECOND, 0);
		// Up to eight days are tried: today (if the time is still ahead) and the next seven. The
		// last one, the same weekday a week on, is needed when only today's weekday is marked and
		// its time has passed. Example: on Wednesday at 10:00 with "08:30" and only Wednesday
		// marked, today fails next.after(now) and the loop stops at i=7, next Wednesday 08:30.
		for (int i = 0; i < 8; i++) {
			// Calendar numbers Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday (2) to 0,
			// Saturday (7) to 5 and Sunday (1) to 6, matching the days array.
			int mondayFirst = (next.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
			if (next.after(now) && days[mondayFirst]) {
				break;
			}
			// Adding to DAY_OF_MONTH rolls over month and year ends and keeps the hour and minute
			// set above.
			next.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		// If no marked day is found, next has been moved eight days and that moment is returned.
		return next.getTimeInMillis();
	}

	/** Opens the days of the week it repeats on. */
	static class WeekDaysClickListener implements View.OnClickListener {
		/**
		 * The listeners are static nested classes that reach the screen only through this
		 * reference.
		 */
		private final AddUseDrugNotify activity;

		WeekDaysClickListener(AddUseDrugNotify activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDaySelector();
		}
	}

	static class ReminderSaveListener implements View.OnClickListener {
		private final AddUseDrugNotify activity;

		ReminderSaveListener(AddUseDrugNotify activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveReminder();
		}
	}

	/**
	 * Runs the same save action as ReminderSaveListener, attached to the title-bar button.
	 */
	static class SaveClickListener extends ReminderSaveListener {
		SaveClickListener(AddUseDrugNotify activity) {
			super(activity);
		}
	}

	/** The third time of day is taken or not. */
	static class FirstCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		private final AddUseDrugNotify activity;

		FirstCheckChangeListener(AddUseDrugNotify activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// Only the flag changes; readTimes picks it up on the next summary refresh or on save.
			activity.thirdTime = checked;
		}
	}

	/** The fourth time of day is taken or not. */
	static class SecondCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		private final AddUseDrugNotify activity;

		SecondCheckChangeListener(AddUseDrugNotify activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			activity.fourthTime = checked;
		}
	}

	/** A time of day picked in a dialog goes to its wheels (and to the shown time). */
	static class TimePickListener implements View.OnClickListener {
		private final AddUseDrugNotify activity;
		/**
		 * Row index into WHEELS: 0 for the start button and 1 for the end button.
		 */
		private final int wheel;

		TimePickListener(AddUseDrugNotify activity, int wheel) {
			this.activity = activity;
			this.wheel = wheel;
		}

		@Override
		public void onClick(View v) {
			// The dialog opens on the wheels' current values in 24-hour mode. hour and minute are
			// final so the callback can move them.
			final WheelView hour = (WheelView) activity.findViewById(WHEELS[wheel][0]);
			final WheelView minute = (WheelView) activity.findViewById(WHEELS[wheel][1]);
			new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int h, int m) {
					hour.setCurrentItem(h);
					minute.setCurrentItem(m);
					// Only row 0 also has its own hour and minute labels.
					if (wheel == 0) {
						activity.startHourView.setText(String.format(java.util.Locale.US, "%02d", h));
						activity.startMinuteView.setText(String.format(java.util.Locale.US, "%02d", m));
					}
					// The summary is rebuilt from all active rows, so ticked third and fourth
					// times show too.
					activity.timeSummaryView.setText(activity.readTimes());
				}
			}, hour.getCurrentItem(), minute.getCurrentItem(), true).show();
		}
	}

	static class StartTimeClickListener extends TimePickListener {
		StartTimeClickListener(AddUseDrugNotify activity) {
			super(activity, 0);
		}
	}

	static class EndTimeClickListener extends TimePickListener {
		EndTimeClickListener(AddUseDrugNotify activity) {
			super(activity, 1);
		}
	}

	/** A row of the day picker ticks its box. */
	static class DayClickListener implements View.OnClickListener {
		private final CheckBox box;

		DayClickListener(AddUseDrugNotify activity, CheckBox box) {
			this.box = box;
		}

		@Override
		public void onClick(View v) {
			// toggle() only flips the box; selectedDays changes only when the dialog is confirmed.
			box.toggle();
		}
	}

	/**
	 * The seven day listeners behave identically, each bound to its own box in showDaySelector.
	 */
	static class MondayClickListener extends DayClickListener {
		MondayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class TuesdayClickListener extends DayClickListener {
		TuesdayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class WednesdayClickListener extends DayClickListener {
		WednesdayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class ThursdayClickListener extends DayClickListener {
		ThursdayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class FridayClickListener extends DayClickListener {
		FridayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class SaturdayClickListener extends DayClickListener {
		SaturdayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	static class SundayClickListener extends DayClickListener {
		SundayClickListener(AddUseDrugNotify activity, CheckBox box) {
			super(activity, box);
		}
	}

	/** The days ticked become the days it repeats on. */
	static class DialogConfirmListener implements DialogInterface.OnClickListener {
		private final AddUseDrugNotify activity;

		DialogConfirmListener(AddUseDrugNotify activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Boxes are read from the dialog's content view in Monday..Sunday order, so box i
			// lands in selectedDays[i].
			ViewGroup view = ((ConfirmDialog) dialog).getContentView();
			int[] boxes = { R.id.activity_mon_check, R.id.activity_tue_check, R.id.activity_wed_check, R.id.activity_thur_check,
					R.id.activity_fri_check, R.id.activity_sat_check, R.id.activity_sun_check };
			for (int i = 0; i < boxes.length; i++) {
				activity.selectedDays[i] = ((CheckBox) view.findViewById(boxes[i])).isChecked();
			}
			// A named pattern is preferred; otherwise DrugNotifyAdapter.days turns the "1"/"0"
			// marks into text.
			String text = activity.formatRepeatDays(activity.selectedDays);
			activity.repeatText = text.length() > 0 ? text : DrugNotifyAdapter.days(activity.dayMarks());
			((TextView) activity.findViewById(R.id.activity_time_summary)).setText(activity.repeatText);
			dialog.dismiss();
		}
	}

	static class DialogCancelListener implements DialogInterface.OnClickListener {
		/**
		 * Cancel leaves selectedDays as it was, since the edited boxes exist only in the dialog.
		 */
		DialogCancelListener(AddUseDrugNotify activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
