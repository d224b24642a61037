/*
 * Collects a new pharmacy's name, address, phone, opening days and opening hours on one screen,
 * then hands them as a string map to a background submit task. The params map gets defaults and
 * the current location in initData. The form's text overwrites it just before each submission, and
 * a location picker's result can also update it. Submitting needs a login: without a user id the
 * login screen opens for a result, and an OK result resumes the same collect-then-submit path.
 * Opening days and hours are edited through a confirm dialog and a wheel popup whose buttons use
 * separate listener objects.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.Toast;

import com.jalbenia.demo.MyDatabase;
import com.jalbenia.wheelview.NumericWheelAdapter;
import com.jalbenia.wheelview.WheelView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.ChooseLocationActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.entity.YaodianLocationPointEntity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;

/**
 * Implements OnClickListener itself and handles the day, time, location and submit views in
 * onClick; the weekday rows and picker buttons use separate listener objects that receive this
 * activity.
 */
public class UserAddYaoDian extends BaseActivity implements View.OnClickListener {

	private EditText 	storeNameEdit;
	private EditText 	storeAddressEdit;
	private EditText 	storePhoneEdit;
	
	TextView 	dayText;
	TextView 	timeText;
	
	CheckBox	fixedCheckBox;
	
	
	Button 		submitButton;
	
	/**
	 * Parallel arrays of seven entries; weekChecked starts all true, and showWeekPicker seeds its
	 * dialog checkboxes from it by index.
	 */
	String[] 	weekNames 	 = {"星期一", "星期二", "星期三", "星期四", "星期五" , "星期六", "星期日"};
	boolean[] 	weekChecked = {true,     true,     true,     true,     true,      true,      true};
	
	/**
	 * Raw map of request fields shared by fillDefaultParams, collectFormParams and the location
	 * result; a later write to a key replaces the earlier value, so the last writer before
	 * submission wins.
	 */
	HashMap 	params = new HashMap();
	
	/**
	 * Replaces any value already stored under key, so repeated collections leave one entry per
	 * key.
	 */
	private void putParam(String key, String val) {
		params.remove(key);
		params.put(key, val);
	}
	
	/**
	 * Reads the form when called, so it must run right before a submission to capture the latest
	 * edits. uid falls back to an empty string when no login id is stored, and day and time take
	 * whatever text the pickers left in their views.
	 */
	private void collectFormParams() {
		putParam("uid", PrefUtils.getString(UserAddYaoDian.this, "pref_user_login_userid", ""));
		putParam("store_name", storeNameEdit.getText().toString());	
		putParam("store_address", storeAddressEdit.getText().toString());	
		putParam("store_tel", storePhoneEdit.getText().toString());	
		
		putParam("day", dayText.getText().toString());	
		putParam("time", timeText.getText().toString());	
	}
	/**
	 * Runs once from initData and seeds every field, including the six is_* flags as "0" and lat,
	 * lng and city from LocationHelper. collectFormParams later overwrites the form fields, while
	 * the flags and coordinates keep these values and city changes only when a location is picked.
	 */
	private void fillDefaultParams() {
		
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
		params.put("lat", String.valueOf(LocationHelper.getInstance(activity).getLocation().getLatitude()));
		params.put("lng", String.valueOf(LocationHelper.getInstance(activity).getLocation().getLongitude()));
		params.put("city", LocationHelper.getInstance(activity).getCity());
	}

	
	/**
	 * Request code for the login screen; an OK result resumes submission in onActivityResult.
	 */
	public static final int REQEST_L = 2012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_add_yaodian);
        
        initLogTag();
    }
    /**
     * Views are looked up before initData runs, because initData writes the area code into
     * storePhoneEdit.
     */
    private void initLogTag()
    {
    	initViews();
    	initData();
    }

    /**
     * Six tap areas indexed 0 to 5: Mon, Tue, the fixed row, Wed, Thu, Fri; the fixed row at index
     * 2 gets WeekSelectAllListener instead of a single-day toggle.
     */
    private View[] optionViews = new View[6];
    boolean[] optionChecked = {false, false, false, false, false, false};
    
    private void initViews()
    {
    	//*****调用标题栏*********
        setTitle2("添加药店");
        initBackButton();
        
        storeNameEdit 	= (EditText)findViewById(R.id.store_name);
        
        storeAddressEdit= (EditText)findViewById(R.id.store_address);
        storePhoneEdit 	= (EditText)findViewById(R.id.store_phone);
        
        ((ImageView)findViewById(R.id.btn_location)).setOnClickListener(this);
        
        dayText  		= (TextView)findViewById(R.id.day);
        dayText 		.setOnClickListener(this);
        timeText 		= (TextView)findViewById(R.id.time);
        timeText		.setOnClickListener(this);
        
        
        // Each row's checkbox is passed, with the activity, to that row's listener.
        CheckBox cbMon = (CheckBox)findViewById(R.id.cb_mon); 
        CheckBox cbTue = (CheckBox)findViewById(R.id.cb_tue); 
        fixedCheckBox = (CheckBox)findViewById(R.id.cb_fixed);
        CheckBox cbWed = (CheckBox)findViewById(R.id.cb_wed); 
        CheckBox cbThu = (CheckBox)findViewById(R.id.cb_thu); 
        CheckBox cbFri = (CheckBox)findViewById(R.id.cb_fri); 
        
        optionViews[0] = findViewById(R.id.v_mon); 
        optionViews[0].setOnClickListener(new WeekToggleMonListener(this, cbMon));
        
        optionViews[1] = findViewById(R.id.v_tue) ;
        optionViews[1].setOnClickListener(new WeekToggleTueListener(this, cbTue));
        
        optionViews[2] = findViewById(R.id.v_fixed) ;
        optionViews[2].setOnClickListener(new WeekSelectAllListener(this));
        
        optionViews[3] = findViewById(R.id.v_wed) ; 
        optionViews[3].setOnClickListener(new WeekToggleWedListener(this, cbWed));
        
        optionViews[4] = findViewById(R.id.v_thu) ;
        optionViews[4].setOnClickListener(new WeekToggleThuListener(this, cbThu));
        
        optionViews[5] = findViewById(R.id.v_fri) ;
        optionViews[5].setOnClickListener(new WeekToggleFriListener(this, cbFri));
        
        submitButton 	= (Button)findViewById(R.id.btn_submit);
        
        submitButton.setOnClickListener(this);

    }
    private void initData() {
		// Local database used to look up a city's telephone area code for the phone field.
		db = new MyDatabase(UserAddYaoDian.this);
		
		progressDialog14 = new ProgressDialog(UserAddYaoDian.this);
		progressDialog14.setMessage("正在提交数据...");
		
		fillDefaultParams();
		
		// When the current city is known, the phone field is prefilled with its area code followed
		// by "-", so only the local number remains to be typed.
		if (StringUtils.isValid(LocationHelper.getInstance(activity).getCity(), true)) {
			storePhoneEdit.setText(db.getCityPhoneCode(LocationHelper.getInstance(activity).getCity()) + "-");
		}
	}
    private MyDatabase db = null;
    
    PopupWindow timPopupWindow;
	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private String formatTwoDigits(int i) {
		return (i < 10) ? "0" + String.valueOf(i) : String.valueOf(i);
	}

	/**
	 * Trims the text, drops one leading '0' and parses; empty or blank text gives 0. "08" gives 8,
	 * " 15 " gives 15 and "00" gives 0. Non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int parseInt(String inTime) {
		inTime = inTime.trim();
		return StringUtils.isValid(inTime, true)? ('0' == inTime.charAt(0) ? 
							Integer.parseInt(inTime.substring(1)) : Integer.parseInt(inTime)) : 0;
	}
	/**
	 * Converts dp to pixels, rounded to the nearest pixel: 14dp at density 1.5 is 21 + 0.5,
	 * truncated to 21; 16dp at density 2.0 gives 32.
	 */
	private int getDip(Context context , float dip){
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	} 
    /**
     * Restores the wheels from timeText, which must hold "HH:MM-HH:MM" when it is not empty;
     * "08:30-20:00" splits into 8, 30, 20 and 0. Text without both the "-" and ":" parts makes the
     * array indexing throw. Empty text leaves all four parts empty, so parseInt puts each wheel at
     * 0.
     */
    private void showTimePicker() {
        //时间提取  
    	String st = timeText.getText().toString();
    	String st_hour   = "";
    	String st_minute = "";
    	String ed_hour   = "";
    	String ed_minute = "";
    	if (StringUtils.isValid(st, true)) {

			String[] st_array = st.split("-");
			String[] tm_fr 	  = st_array[0].split(":");
			String[] tm_to    = st_array[1].split(":");
			st_hour   = tm_fr[0];
			st_minute = tm_fr[1];
			ed_hour   = tm_to[0];
			ed_minute = tm_to[1];
    	}
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.timer, null);
        // Full-screen popup over the decor view; the focus flag and background drawable let it
        // receive the back key and touches outside it.
        timPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);    // 创建一个PopuWidow对象
        timPopupWindow.setAnimationStyle(R.style.popshop_animation);          //  设置动画效果
        timPopupWindow.setFocusable(true);
        timPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        timPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);  //  显示PopWindow
        
        WheelView startHour = (WheelView) view.findViewById(R.id.start_hour);
        // Each wheel's adapter starts at 0, so the parsed number is used directly as the item
        // position; hour 8 selects position 8.
        startHour.setAdapter(new NumericWheelAdapter(0, 24));
        startHour.setCyclic(true);
        int st_hour_posi = parseInt(st_hour);
        st_hour_posi = st_hour_posi==-1?8:st_hour_posi;
        startHour.setCurrentItem(st_hour_posi);
        
        // Sizes are dp values converted to pixels; the selected value is drawn larger and darker
        // than the other items.
        startHour.TEXT_SIZE = getDip(getBaseContext(), 14f);
        startHour.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        startHour.VALUE_TEXT_COLOR = 0xff4f4f4f;
        startHour.VALUE_TEXT_SIZE =  getDip(getBaseContext(), 16f);
        
          
        WheelView startMinute = (WheelView) view.findViewById(R.id.start_minute);
        startMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        startMinute.setCyclic(true);
        int st_minute_posi = parseInt(st_minute);
        st_minute_posi=st_minute_posi==-1?0:st_minute_posi;
        startMinute.setCurrentItem(st_minute_posi);

        startMinute.TEXT_SIZE = getDip(getBaseContext(), 14f);
        startMinute.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        startMinute.VALUE_TEXT_COLOR  = 0xff4f4f4f;
        startMinute.VALUE_TEXT_SIZE =  getDip(getBaseContext(), 16f);
  
        
        WheelView endHour = (WheelView) view.findViewById(R.id.end_hour);
        endHour.setAdapter(new NumericWheelAdapter(0, 24));
        endHour.setCyclic(true);
        int ed_hour_posi = parseInt(ed_hour);
        ed_hour_posi = ed_hour_posi==-1?20:ed_hour_posi;
        endHour.setCurrentItem(ed_hour_posi);

        endHour.TEXT_SIZE = getDip(getBaseContext(), 14f);
        endHour.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        endHour.VALUE_TEXT_COLOR  = 0xff4f4f4f;
        endHour.VALUE_TEXT_SIZE =  getDip(getBaseContext(), 16f);
  
        
        WheelView endMinute = (WheelView) view.findViewById(R.id.end_minute);
        endMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        endMinute.setCyclic(true);
        int ed_minute_posi = parseInt(ed_minute);
        ed_minute_posi = ed_minute_posi==-1?20:ed_minute_posi;
        endMinute.setCurrentItem(ed_minute_posi);

        endMinute.TEXT_SIZE = getDip(getBaseContext(), 14f);
        endMinute.ITEMS_TEXT_COLOR = 0xffc4c4c4;
        endMinute.VALUE_TEXT_COLOR  = 0xff4f4f4f;
        endMinute.VALUE_TEXT_SIZE =  getDip(getBaseContext(), 16f);

        Button time_ok = (Button)view.findViewById(R.id.timer_ok);
        // The confirm listener gets all four wheels so it can read their positions; the cancel
        // listener gets only the activity.
        time_ok.setOnClickListener(new TimePickConfirmListener(this, startHour, startMinute, endHour, endMinute));
        Button time_cancel = (Button)view.findViewById(R.id.timer_cancel);
        time_cancel.setOnClickListener(new TimePickCancelListener(this));
       
	}
    /**
     * Builds a dialog of seven checkboxes whose starting states come from weekChecked by index.
     * Each row's tap area gets its own listener holding its checkbox, and the OK and cancel
     * buttons get listeners holding the activity.
     */
    private void showWeekPicker()  {
    	
        ConfirmDialog loadingDialog = new ConfirmDialog(activity);
        loadingDialog.setContentLayout(R.layout.week_day_picker);
        
        ViewGroup weekPickerView = loadingDialog.getContentView();
        CheckBox sun =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_sun);
        CheckBox mon =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_mon);
        CheckBox tue =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_tue);
        CheckBox wed =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_wed);
        CheckBox thu =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_thu);
        CheckBox fri =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_fri);
        CheckBox sat =  (CheckBox)weekPickerView.findViewById(R.id.week_cb_sat);
        
        sun.setChecked(weekChecked[0]);        
        mon.setChecked(weekChecked[1]);        
        tue.setChecked(weekChecked[2]);        
        wed.setChecked(weekChecked[3]);        
        thu.setChecked(weekChecked[4]);        
        fri.setChecked(weekChecked[5]);        
        sat.setChecked(weekChecked[6]);        
        
        weekPickerView.findViewById(R.id.week_v_sun).setOnClickListener(new WeekToggleSunListener(this, sun));
        weekPickerView.findViewById(R.id.week_v_mon).setOnClickListener(new WeekDialogToggleTueListener(this, mon));
        weekPickerView.findViewById(R.id.week_v_tue).setOnClickListener(new WeekDialogToggleWedListener(this, tue));
        weekPickerView.findViewById(R.id.week_v_wed).setOnClickListener(new WeekDialogToggleThuListener(this, wed));
        weekPickerView.findViewById(R.id.week_v_thu).setOnClickListener(new WeekDialogToggleFriListener(this, thu));
        weekPickerView.findViewById(R.id.week_v_fri).setOnClickListener(new WeekDialogToggleSatListener(this, fri));
        weekPickerView.findViewById(R.id.week_v_sat).setOnClickListener( new WeekDialogToggleSunListener(this, sat));
        
        loadingDialog.setTitle("提示");
        loadingDialog.setPositiveButtonText("确定");

        loadingDialog.setPositiveButtonListener(new WeekDialogOkListener(this));
            
        loadingDialog.setNegativeButtonText("取消");
        loadingDialog.setNegativeButtonListener(new WeekDialogCancelListener(this));
        loadingDialog.show();
    }

    // 根据选中的星期生成营业日描述，无法概括时返回空串
    private String formatWeekDays(boolean[] checked) {
    	// A null array gives "", the same result as a pattern that cannot be summarised.
    	if (checked == null) {
    		return "";
    	}
    	// Indices 0 to 4 count as Monday to Friday and 5 and 6 as the weekend, matching weekNames.
    	// All seven give "每天", Monday to Saturday without Sunday gives "周一至周六", and weekdays only
    	// gives "周一至周五". Weekdays plus Sunday alone gives "".
    	if (checked[0] && checked[1] && checked[2] && checked[3] && checked[4]) {
    		if (checked[5] && checked[6]) {
    			return "每天";
    		}
    		if (checked[5] && !checked[6]) {
    			return "周一至周六";
    		}
    		if (!checked[5] && !checked[6]) {
    			return "周一至周五";
    		}
    		return "";
    	}
    	// Only Saturday and Sunday gives "双休日"; any partial weekday set, such as Monday and
    	// Wednesday, falls through to "".
    	if (!checked[0] && !checked[1] && !checked[2] && !checked[3] && !checked[4] && checked[5] && checked[6]) {
    		return "双休日";
    	}
    	return "";
    }
    ProgressDialog progressDialog14;
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; a cancelled login, location pick or other result is
		// ignored.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQEST_L) {
				// The same collect-then-submit sequence as the submit button, run after login
				// succeeds; disabling the button blocks a second submission while the task runs.
				collectFormParams();
				 new SubmitStoreTask(UserAddYaoDian.this).execute(new Void[]{});
				submitButton.setClickable(false);					
			} else if (requestCode == 100) {
				
					finish();						
				
			} else if (requestCode == 101) { // 位置选择返回
				// Expects the picker to return a YaodianLocationPointEntity under "yaodian". The
				// store_address set here is overwritten from storeAddressEdit at submit, so the
				// edit text is set to the same address; city changes only here. The phone field is
				// reset to the new city's area code, which discards any number typed before.
				YaodianLocationPointEntity myEntity = (YaodianLocationPointEntity) data.getSerializableExtra("yaodian");
				putParam("store_address", myEntity.getAddress());	
				putParam("city"		   , myEntity.getCity());	
				storeAddressEdit.setText(myEntity.getAddress());
				storePhoneEdit.setText(db.getCityPhoneCode(myEntity.getCity()) + "-");
			}
		}
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.day) {
			showWeekPicker();
		} else if (v.getId() == R.id.time) {
			showTimePicker();
		} else if (v.getId() == R.id.btn_submit) {
			// Name is checked before address and only the first empty one is reported; the phone
			// field is not checked.
			if (!StringUtils.isValid(storeNameEdit.getText().toString(), true)) {
				Toast.makeText(UserAddYaoDian.this, "药店名称不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isValid(storeAddressEdit.getText().toString(), true)) {
				Toast.makeText(UserAddYaoDian.this, "药店地址不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Without a user id, the login screen opens with REQEST_L and a "from" extra, and
				// the submission resumes from onActivityResult.
				if (!StringUtils.isValid(getUserId2(), true)) {
					Toast.makeText(UserAddYaoDian.this, "需要登录后才能添加药店", Toast.LENGTH_SHORT).show();
			    	Intent intent;
			    	intent = new Intent();
					intent.setClassName(activity, "com.zalnelix.phone.android.user.activity.UserLogin");
					intent.putExtra("from", "from");
					UserAddYaoDian.this.startActivityForResult(intent, REQEST_L);
				} else {
					collectFormParams();
					new SubmitStoreTask(UserAddYaoDian.this).execute(new Void[]{});
					submitButton.setClickable(false);	
				}
			}
		} else if (v.getId() == R.id.btn_location) { // 选择位置
			
			Intent intent4Location = new Intent(UserAddYaoDian.this, ChooseLocationActivity.class);
			// Request code 101 sends the picked location to the address branch of
			// onActivityResult.
			startActivityForResult(intent4Location, 101);
		}
		
	}

}
