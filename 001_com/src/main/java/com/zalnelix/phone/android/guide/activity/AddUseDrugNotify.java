package com.zalnelix.phone.android.guide.activity;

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
import com.zalnelix.phone.android.analysis.common.BaseActivity;
import com.zalnelix.phone.android.guide.helper.GuideHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class AddUseDrugNotify extends BaseActivity {
	
	private String repeatText;
	GuideHelper guideHelper;
	ProgressDialog progressDialog;
	Activity activity;
	PopupWindow popupWindow;
	private LinearLayout container;

	String remark;
	String alarmTime;
	boolean[] selectedDays = new boolean[] {true,true,true,true,true,true,true};
	String[] weekDayNames = new String[] {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	TextView startHourView = null;
	TextView startMinuteView = null;
	EditText noteInput = null;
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
		startTime.setOnClickListener(new StartTimeClickListener(this));
		endTime.setOnClickListener(new EndTimeClickListener(this));
		
		
		WheelView wheel = (WheelView) findViewById(R.id.firstWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 24));
        
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
		
        wheel = (WheelView) findViewById(R.id.firstWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.secondWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 24));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.secondWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.thirdWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 24));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.thirdWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.fourthWheel_hour); 
        wheel.setAdapter(new NumericWheelAdapter(0, 24));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        wheel = (WheelView) findViewById(R.id.fourthWheel_minute); 
        wheel.setAdapter(new NumericWheelAdapter(0, 59,"%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 14.0F);
        wheel.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        wheel.VALUE_TEXT_COLOR = 0xff4f4f4f;
        wheel.VALUE_TEXT_SIZE = DensityUtil.dipToPx(getBaseContext(), 16.0F);
        
        
	}
	
	final void showDaySelector() {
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
		if (checked == null) {
			return "";
		}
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
	
	
}
