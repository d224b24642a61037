/*
 * Edits one appointment reminder and schedules it with the system AlarmManager. onCreate reads an
 * optional AlarmInfo from the "alarmInfo" extra (null means a new reminder), finds the views,
 * copies stored values into the string fields, then attaches listeners. Most rows open a dialog
 * whose confirm listener writes back into a shared field such as doctorName or dateTimeString and
 * into the matching TextView. The save button writes those fields through QueryUtil and then
 * schedules or cancels a broadcast to CallAlarm keyed by the reminder id. The hospital, department
 * and doctor dialogs share suggestionList and suggestionAdapter, which SuggestionTask refills as
 * the user types.
 */
package com.zalnelix.phone.android.doctor.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalnelix.phone.android.doctor.receiver.CallAlarm;
import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.util.QueryUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 设置预约提醒
 *
 */
public class AlarmSet extends BaseActivity {

	private QueryUtil queryUtil = null;
	
	Calendar calendar = Calendar.getInstance();

	Button remindButton = null;
	TextView statusText = null;
	
	Button dateButton = null;//时间
	
	CheckBox repeatCheckBox = null;
	

	/**是否编辑了 默认否*/
	boolean isDirty = false;
	String extraInfo = null;
	boolean isNew = false;
	int[] weekDays = {0,0,0,0,0,0,0};

	/** 默认值 医院 */
	String hospitalLabel = "目前无设置";

	/**默认值 科室 */
	String departmentLabel = "目前无设置";
	
	/**医院 已设置 */
	boolean hasHospital = false;
	
	/**科室 已设置 */
	boolean hasDepartment = false;
	
	/**医生 已设置*/
	boolean hasDoctor = false;
	
	/**类型 已设置 */
	boolean hasType = false;

	/**病例 已设置 */
	boolean hasCase = false;

	/**备注 已设置 */
	boolean hasNote = false;
	
	/**时间 已设置*/
	boolean hasTime = false;
	/**
	 * The reminder being edited, or null for a new one. saveAlarm branches on it to choose update
	 * or insert, and scheduleAlarm branches on it to choose which id becomes the request code.
	 */
	AlarmInfo alarmInfo = null;
	
	/**确定按钮 */
	Button confirmButton = null;
	
	/**时间布局 */
	RelativeLayout timeLayout = null;
	
	/**状态布局 */
	RelativeLayout toggleLayout = null;
	
	/**时间显示 */
	TextView timeText = null;
	
	/**日历 */
	Calendar pickerCalendar = Calendar.getInstance();

	/**日期字符串*/
	String dateString = null;
	
	/**时间字符串*/
	String timeString = null;
	
	/**日期备份*/
	String dateBackup = null;
	
	/**时间备份*/
	String timeBackup = null;
	
	/**时间字符串回显*/
	String dateTimeString = null;
	
	/**打开状态 默认开*/
	String openState = "开";
	
	/**医院名称字符串*/
	String hospitalName = null;
	
	/**科室名称字符串*/
	String departmentName = null;
	
	/**医生名称字符串*/
	String doctorName = null;
	
	/**类型字符串*/
	String typeName = null;
	
	/**病例字符串*/
	String caseDesc = null;
	
	/**备注字符串*/
	String noteContent = null;
	
	/**主键Id*/
	Long alarmId = null;
	
	// dialog
	Dialog activeDialog = null;
	
	/**打开勾选框*/
	CheckBox openCheckBox = null;
	
	/**医院文本*/
	TextView hospitalText = null;
	
	/**时间格式化*/
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**科室文本 */
	TextView departmentText = null;
	/**科室布局 */
	RelativeLayout departmentLayout = null;
	
	/**医生文本 */
	TextView doctorText = null;
	/**医生布局 */
	RelativeLayout doctorLayout = null;
	
	/**类型文本 */
	TextView typeText = null;
	/**类型布局 */
	RelativeLayout typeLayout = null;
	
	/**病例文本 */
	TextView caseText = null;
	/**病例布局 */
	RelativeLayout caseLayout = null;
	
	/**备注文本 */
	TextView noteText = null;
	/**备注布局 */
	RelativeLayout noteLayout = null;
	
	/**确定按钮 */
	private Button saveButton =null;
	/**取消按钮 */
	private Button cancelButton = null;
	/**下拉列表list */
	private ArrayList suggestionList = null;
	
	/**适配器 */
	private SimpleAdapter suggestionAdapter = null;
	AlertDialog dateDialog;
	
	/**
	 * Input boxes of the three suggestion dialogs. Each is replaced by a new view every time its
	 * dialog opens, and SuggestionWatcher.input reads these fields at call time to find the box to
	 * fill.
	 */
	AutoCompleteTextView hospitalInput = null;
	AutoCompleteTextView doctorInput = null;
	AutoCompleteTextView departmentInput = null;
	
	/**医院id */
	String hospitalId = null;
	
	/**医生id */
	String doctorId = null;
	
	/**科室id */
	String departmentId = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queryUtil = QueryUtil.getInstance(AlarmSet.this);
		setContentView(R.layout.res_alarm_set);
		
		// readAlarmInfo must come first because fillFields reads alarmInfo. bindViews must come
		// before fillFields and initLogTag, which call setText and setOnClickListener on the views
		// it finds.
		readAlarmInfo();
		
		// The list must exist before any suggestion dialog opens, because those dialogs call
		// clear() on it.
		initSuggestionList();
		
		bindViews();
		
		fillFields();
		
		initLogTag();
		
	}
	
	/**
	 *初始化下拉列表 
	 */
	public void initSuggestionList() {
		suggestionList = new ArrayList();
	}
	
	/**
	 *初始化标题并设置各点击事件 
	 */
	private void initLogTag() {
		// Each listener receives this activity and reads or writes its fields directly, so the
		// listeners are attached only after bindViews has filled the view fields.
		initBackButton();
		setTitle2("添加预约提醒");
		  
		//时间布局
		timeLayout.setOnClickListener(new TimeLayoutClickListener(this));
		//状态布局
		toggleLayout.setOnClickListener(new ToggleLayoutClickListener(this));
		//医生布局
		doctorLayout.setOnClickListener(new DoctorLayoutClickListener(this));
		//科室布局
		departmentLayout.setOnClickListener(new DepartmentLayoutClickListener(this));
		//类型布局
		typeLayout.setOnClickListener(new TypeLayoutClickListener(this));
		//病例布局
		caseLayout.setOnClickListener(new CaseLayoutClickListener(this));
		//备注布局
		noteLayout.setOnClickListener(new NoteLayoutClickListener(this));
		//打开勾选框
		openCheckBox.setOnClickListener(new OpenCheckBoxClickListener(this));
		//确定按钮
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
		//取消按钮 
		cancelButton.setOnClickListener(new CancelButtonClickListener(this));
		
	}
	
	/**绑定页面元素*/
	private void bindViews() {
		//时间布局
		timeLayout = (RelativeLayout) findViewById(R.id.remindButton);

		//状态
		toggleLayout = (RelativeLayout)findViewById(R.id.toggle_layout);
		
		//时间
		timeText = (TextView)findViewById(R.id.date_text);
		
		//打开 check状态
		openCheckBox = (CheckBox) findViewById(R.id.open_checkBox);
	
		//医院
		hospitalText = (TextView)findViewById(R.id.hospital_text);
		
		//科室
		departmentText = (TextView)findViewById(R.id.department_text);
		//科室按钮
		departmentLayout = (RelativeLayout) findViewById(R.id.department_layout);

		//医生
		doctorLayout = (RelativeLayout) findViewById(R.id.doctor_layout);
		doctorText = (TextView)findViewById(R.id.doctor_text);
		
		//预约类型
		typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
		typeText = (TextView)findViewById(R.id.type_text);
		
		//携带病例
		caseLayout = (RelativeLayout) findViewById(R.id.case_layout);
		caseText = (TextView)findViewById(R.id.case_text);
		//备注
		noteLayout = (RelativeLayout) findViewById(R.id.note_layout);
		noteText = (TextView)findViewById(R.id.note_text);
		// 确定
		saveButton = (Button) findViewById(R.id.saveButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
	}

	/**
	 * 保存闹钟
	 */
	final void saveAlarm(){
		// dateTimeString must be a date and a time joined by a single space. arrays[0] is the date
		// part and arrays[1] the time part, for example "08:30". The save listener returns before
		// this call while the string is null.
		String[] arrays = dateTimeString.split(" ");
		// Values are passed by position, time before date, then the on/off state, the names, and
		// the three ids last. Fields the user never set are passed as null.
		String[] args = {
			arrays[1],//time
			arrays[0],//date
			openState,//is_open
			hospitalName,//hospital
			departmentName, //departments
			doctorName,//doctor
			typeName,//type
			caseDesc,//cases
			noteContent,//note
			hospitalId,//hospital_id
			doctorId,//doctor_id
			departmentId,//department_id
		};
		// When editing, the stored row is updated under alarmInfo.id. A new reminder is inserted,
		// and the id that addAlarm returns is kept in alarmId, which scheduleAlarm then uses.
		if (alarmInfo != null){
			queryUtil.updateAlarm(alarmInfo.id +"", args);
		}else{
			alarmId = queryUtil.addAlarm(args);
		}
		
	}

	/**
	 * 
	 * 通过系统闹钟服务设置或取消提醒广播
	 */
	final void scheduleAlarm() {
		Intent alarmIntent = new Intent(AlarmSet.this, CallAlarm.class);
		String STRResult = null;
		int request_code = 0;
		// For a new reminder, alarmId as text is both the "RESULT" extra and the request code.
		// Integer.parseInt throws if alarmId is null ("null") or does not fit in an int.
		if (alarmInfo == null){
			STRResult = (alarmId + "");
			alarmIntent.putExtra("RESULT", STRResult);
			request_code = Integer.parseInt(alarmId + "");
		}else{
			// When editing, the stored id is used, falling back to alarmId if the stored id is
			// null.
			STRResult = (alarmInfo.id == null? alarmId + "":alarmInfo.id);
			alarmIntent.putExtra("RESULT", STRResult);
			request_code = Integer.parseInt((alarmInfo == null? alarmId + "":alarmInfo.id));
		}
		
		
		// The request code keeps each reminder's PendingIntent distinct. FLAG_UPDATE_CURRENT
		// replaces the extras of a matching one, so saving the same reminder again reschedules it
		// instead of adding a second alarm. cancel() finds that same PendingIntent through the
		// same code and target.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AlarmSet.this, request_code, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock moment held in pickerCalendar, even when the device
		// sleeps. If that moment is already past, AlarmManager delivers the broadcast straight
		// away.
		if ("开".equals(openState)){
			am.set(AlarmManager.RTC_WAKEUP, pickerCalendar.getTimeInMillis(),
				pendingIntent);
			Toast.makeText(AlarmSet.this, "开启提醒成功", Toast.LENGTH_SHORT).show();
		}else{
			am.cancel(pendingIntent);
			Toast.makeText(AlarmSet.this, "取消提醒成功", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 日期转换
	 * @param time
	 * @return
	 */
	public Date parseDateTime(String time){
		// Returns null when the text does not match "yyyy-MM-dd HH:mm". Callers hand the result
		// directly to Calendar.setTime, so the text they pass must follow that pattern.
		Date result = null;
		try {
			result = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**将输入转化为 2位字符串 例如输入1 输出 01
	 * @param intput
	 * @return
	 */
	private String formatTwoDigits(int intput){
		// Only one-character results get a leading zero: 7 becomes "07" and 12 stays "12". A
		// negative single digit such as -5 already has two characters and is left as "-5".
		String result = intput + "";
		if (result.length() == 1){
			return "0" + result;
		}
		return result;
	}
	
	/**
	 * 填写 各种 数据
	 */
	 private void fillFields(){
		 // Runs only when editing. A new reminder keeps the field defaults: openState "开" and
		 // dateTimeString null, which the save button checks.
		 if (alarmInfo != null){
			 // Date and time are joined with one space, the form that saveAlarm splits and
			 // parseDateTime reads. pickerCalendar is set as well, so saving without reopening the
			 // picker still schedules at the stored time.
			 if(alarmInfo.alarm_date != null && alarmInfo.alarm_time != null ){
				 timeText.setText(alarmInfo.alarm_date + " " + alarmInfo.alarm_time);
				 dateTimeString = alarmInfo.alarm_date + " " + alarmInfo.alarm_time;
				 pickerCalendar.setTime(parseDateTime(dateTimeString));
			}
			// Any value other than "开", including null, leaves the box unchecked and stores "关".
			if ("开".equals(alarmInfo.is_open)){
				openCheckBox.setChecked(true);
				openState = "开";
			}else{
				openCheckBox.setChecked(false);
				openState = "关";
			}
			 
			// A null stored value leaves the layout's default text on screen and the field null.
			if (alarmInfo.hospital != null) {
				hospitalText.setText(alarmInfo.hospital );
				hospitalName = alarmInfo.hospital;
			}
			if (alarmInfo.departments != null) {
				departmentText.setText(alarmInfo.departments);
				departmentName = alarmInfo.departments;
			}
			if (alarmInfo.doctor != null) {
				doctorText.setText(alarmInfo.doctor);
				doctorName = alarmInfo.doctor;
			}
			if (alarmInfo.type != null) {
				typeText.setText(alarmInfo.type);
				typeName = alarmInfo.type;
			}
			if (alarmInfo.cases != null) {
				caseText.setText(alarmInfo.cases);
				caseDesc = alarmInfo.cases;
			}
	
			if (alarmInfo.note != null) {
				noteText.setText(alarmInfo.note);
				noteContent = alarmInfo.note;
			}
			
			// The ids have no on-screen text; they are only carried through so saveAlarm writes
			// them back unchanged unless a suggestion is picked.
			if (alarmInfo.hospital_id != null){
				hospitalId = alarmInfo.hospital_id;
			}
			if (alarmInfo.department_id != null){
				departmentId = alarmInfo.department_id;
			}
			if (alarmInfo.doctor_id != null){
				doctorId = alarmInfo.doctor_id;
			}
			 
		 }
	 }
	 
	/**
	 * 显示医院的对话框
	 */
	final void showHospitalDialog() {
		// A new box is built every time the dialog opens. The item listener and the watcher reach
		// it through hospitalInput, so they always act on the box of the dialog now showing.
		hospitalInput = new AutoCompleteTextView(this);
		// The old name is filled in before the watcher is attached at the end of this method, so
		// filling it does not start a suggestion request.
		if(hospitalName != null){
			hospitalInput.setText(hospitalName);
		}
		// The list is shared by all three suggestion dialogs and is cleared here so another kind's
		// names are not offered.
		suggestionList.clear();
		
		hospitalInput.setOnFocusChangeListener(new HospitalFocusListener(this));
		
		hospitalInput.setOnClickListener(new HospitalInputClickListener(this));
		
		hospitalInput.setOnItemClickListener(new HospitalItemClickListener(this));
		
		// The adapter shows each row's "text1" value in the platform one-line dropdown item;
		// SuggestionTask builds rows with that key.
		suggestionAdapter = new SimpleAdapter(this, suggestionList,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		hospitalInput.setAdapter(suggestionAdapter);
		hospitalInput.addTextChangedListener(new HospitalTextWatcher(this));
		
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				.setTitle("请输入预约医院");
		// 确定对话框中显示的内容
		confirmDialog.setView(hospitalInput)
				.setPositiveButton("确定", new HospitalConfirmListener(this))
				.setNegativeButton("取消", null);

		// Cancel has no listener, so it only closes the dialog and hospitalName keeps its earlier
		// value.
		activeDialog = confirmDialog.create();
		activeDialog.show();

	}
	
	
	/**
	 * 显示 备注 对话框
	 */
	final void showNoteDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout and the text field are looked up by name through QueryUtil rather than
		// through R.
		View view = inflater.inflate(queryUtil.getResid("layout", "res_note_edit"), null);
		EditText noteEditText = (EditText) view.findViewById(queryUtil.getResid("id", "message_editText"));
		// Prefills the note saved earlier, so confirming without edits stores the same text,
		// trimmed.
		if (noteContent != null){
			noteEditText.setText(noteContent);
		}
		

		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				.setTitle("请输入备注信息");
		// 确定对话框中显示的内容
		confirmDialog.setView(view)
				.setPositiveButton("确定", new NoteConfirmListener(this, noteEditText))
				.setNegativeButton("取消", null);
		activeDialog = confirmDialog.create();
		activeDialog.show();
	}
	
	/**
	 * 显示 输入病例对话框
	 */
	final void showCaseDialog() {
		// A plain EditText with no suggestions; the Confirm listener reads it directly from the
		// reference it is given.
		EditText caseDialog = new EditText(this);
		if (caseDesc != null){
			caseDialog.setText(caseDesc);
		}
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				.setTitle("请输入需要携带的病例");
		// 确定对话框中显示的内容
		confirmDialog.setView(caseDialog)
				.setPositiveButton("确定", new CaseConfirmListener(this, caseDialog))
				.setNegativeButton("取消", null);

		activeDialog = confirmDialog.create();	
		activeDialog.show();
	}
	
	/**
	 * 显示医生对话框
	 */
	final void showDoctorDialog() {
		// Same pattern as the hospital dialog: a fresh box, the old name filled in before the
		// watcher is attached, and the shared list cleared.
		doctorInput = new AutoCompleteTextView(this);
		if (doctorName != null){
			doctorInput.setText(doctorName);
		}
		suggestionList.clear();

		doctorInput.setOnFocusChangeListener(new DoctorFocusListener(this));

		doctorInput.setOnClickListener(new DoctorInputClickListener(this));

		// A picked suggestion sets doctorId as well as the visible name.
		doctorInput.setOnItemClickListener(new DoctorItemClickListener(this));

		suggestionAdapter = new SimpleAdapter(this, suggestionList,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		doctorInput.setAdapter(suggestionAdapter);
		doctorInput.addTextChangedListener(new DoctorTextWatcher(this));

		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				.setTitle("请输入预约医生");
		// 确定对话框中显示的内容
		confirmDialog.setView(doctorInput)
				.setPositiveButton("确定", new DoctorConfirmListener(this))
				.setNegativeButton("取消", null);

		// The Confirm listener reads doctorInput, the field assigned above, so it takes this
		// dialog's text.
		activeDialog = confirmDialog.create();

		activeDialog.show();
	}
	
	
	/**
	 * 显示类型对话框
	 */
	final void showTypeDialog() {
		// The preselected index comes from the stored type when editing, otherwise from a typeName
		// chosen earlier on this screen. A null or unknown type selects index 0.
		final String[] types = {"初诊","复诊", "检查", "体检","治疗"};
		int index = 0;
		if (alarmInfo != null){
			if ("初诊".equals(alarmInfo.type)){
				index = 0;
			}else if ("复诊".equals(alarmInfo.type)){
				index = 1;
			}else if ("检查".equals(alarmInfo.type)){
				index = 2;
			}else if ("体检".equals(alarmInfo.type)){
				index = 3;
			}else if ("治疗".equals(alarmInfo.type)){
				index = 4;
			}
		}else{
			if ("初诊".equals(typeName)){
				index = 0;
			}else if ("复诊".equals(typeName)){
				index = 1;
			}else if ("检查".equals(typeName)){
				index = 2;
			}else if ("体检".equals(typeName)){
				index = 3;
			}else if ("治疗".equals(typeName)){
				index = 4;
			}
		}
		// Picking an item stores it at once, and the listener closes the dialog; there is no OK
		// button, and Cancel leaves typeName as it was.
		new AlertDialog.Builder(this)
				.setTitle("请选择预约类型")
				.setSingleChoiceItems(types, index,
				new TypeChoiceListener(this, types)).setNegativeButton("取消", null).show();

	}
	
	/**
	 * 显示科室对话框
	 */
	final void showDepartmentDialog() {
		// Same pattern as the other suggestion dialogs, using the department input and
		// departmentId.
		departmentInput = new AutoCompleteTextView(this);
		if (departmentName != null){
			departmentInput.setText(departmentName);
		}
		suggestionList.clear();

		departmentInput.setOnFocusChangeListener(new DepartmentFocusListener(this));
		departmentInput.setOnClickListener(new DepartmentInputClickListener(this));
		departmentInput.setOnItemClickListener(new DepartmentItemClickListener(this));

		suggestionAdapter = new SimpleAdapter(this, suggestionList,
				android.R.layout.simple_dropdown_item_1line,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		departmentInput.setAdapter(suggestionAdapter);
		departmentInput.addTextChangedListener(new DepartmentTextWatcher(this));

		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				.setTitle("请输入预约科室");
		// 确定对话框中显示的内容
		confirmDialog.setView(departmentInput)
				.setPositiveButton("确定",new DepartmentConfirmListener(this))
				.setNegativeButton("取消", null);

		// Cancel has no listener, so departmentName and departmentId stay as they were.
		activeDialog = confirmDialog.create();
		activeDialog.show();

	}
	
	
	/**
	 * 显示日历
	 */
	final void showDateTimeDialog() {
		View view = ((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.res_date_time_picker_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.datePicker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.timePicker);
		// Starts from the current time, or from the held dateTimeString when one exists, so the
		// pickers open at the choice already made.
		pickerCalendar = Calendar.getInstance();
		if (dateTimeString != null){
			pickerCalendar.setTime(parseDateTime(dateTimeString));
		}
		int cYear = pickerCalendar.get(Calendar.YEAR);
		int cMonth = pickerCalendar.get(Calendar.MONTH);
		int cDay = pickerCalendar.get(Calendar.DAY_OF_MONTH);
		int cHour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
		int cMinute = pickerCalendar.get(Calendar.MINUTE);
		// Calendar months are zero-based, hence the +1. With MONTH 4 and DAY_OF_MONTH 3, the date
		// string ends in "-05-03".
		dateString = cYear + "-" + padTwoDigits("" + (cMonth+1)) + "-" + padTwoDigits("" + cDay);
		// When editing with no time held yet, the stored date and time replace the computed ones.
		// Either way copies go into dateBackup and timeBackup. A missing time falls back to "08:00".
		if (alarmInfo != null){
			if (dateTimeString != null){
				timeString = padTwoDigits("" + cHour) + ":" + padTwoDigits("" + cMinute);
			}else if (alarmInfo.alarm_time != null){
				dateString = alarmInfo.alarm_date;
				timeString = alarmInfo.alarm_time;
			}else{
				dateString = alarmInfo.alarm_date;
				timeString = "08:00";
			}	
			dateBackup = dateString;	
			timeBackup = timeString;
			
			// For an existing reminder, dateTimeString and the shown text are set here, before any
			// confirm, so the save check already passes even if the picker is then cancelled.
			dateTimeString = dateString + " " + timeString;
			timeText.setText(dateString + " " + timeString);
		}
		// The date listener rewrites dateString on every change. If the user never changes the
		// date, Confirm uses the value computed above.
		datePicker.init(cYear, cMonth, cDay,
				new DateChangedListener(this));
		// timeString is recomputed from the calendar after the edit branch. Confirming without
		// touching the time picker therefore uses the hour and minute the picker opened with.
		timeString = padTwoDigits("" + cHour) + ":" + padTwoDigits("" + cMinute);
		timePicker.setCurrentHour(cHour);
		timePicker.setCurrentMinute(cMinute);
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));

		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(AlarmSet.this)
				.setTitle("");
		confirmDialog.setView(view)
				.setPositiveButton("确定", new DateTimeConfirmListener(this))
				.setNegativeButton("取消", new DateTimeCancelListener(this));
		// Confirm joins dateString and timeString. Cancel restores the backups when they exist.
		dateDialog = confirmDialog.create();

		dateDialog.show();
	}

	/**
	 * 读取 AlarmInfo
	 */
	private void readAlarmInfo(){
		
		// Null when no "alarmInfo" extra was passed, which marks a new reminder. AlarmAgainSetting
		// passes one so a fired reminder can be set again.
		alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarmInfo");

	}
	
	/**
	 * 两位数字加0 如输入1，输出01
	 */
	private String padTwoDigits(String string){
		// Null passes through unchanged, and only single-character strings get a zero: "9" becomes
		// "09" and "10" stays "10".
		if (string != null && string.length() == 1){
			string = "0" + string;
		}
		return string;
	}

	/** The shown text of a reminder field, its default when empty. */
	private static String shown(String value) {
		// Null, empty or whitespace-only input gives the placeholder, so "  " shows as "目前无设置" and
		// any other text shows as given.
		return value == null || value.trim().length() == 0 ? "目前无设置" : value;
	}

	/** Opens the date and time picker. */
	static class TimeLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		TimeLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDateTimeDialog();
		}
	}

	/** The row switches the reminder on or off. */
	static class ToggleLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		ToggleLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The click hit the row, not the box, so toggle() flips the box here; openState then
			// follows the new checked state.
			activity.openCheckBox.toggle();
			activity.openState = activity.openCheckBox.isChecked() ? "开" : "关";
			activity.isDirty = true;
		}
	}

	/** The check box itself switches the reminder on or off. */
	static class OpenCheckBoxClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		OpenCheckBoxClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The box has already flipped itself when this click arrives, so the listener only
			// reads the new state.
			activity.openState = activity.openCheckBox.isChecked() ? "开" : "关";
			activity.isDirty = true;
		}
	}

	static class DoctorLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		DoctorLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDoctorDialog();
		}
	}

	static class DepartmentLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		DepartmentLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showDepartmentDialog();
		}
	}

	static class TypeLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		TypeLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showTypeDialog();
		}
	}

	static class CaseLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		CaseLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showCaseDialog();
		}
	}

	static class NoteLayoutClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		NoteLayoutClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showNoteDialog();
		}
	}

	/**
	 * Saves the reminder and sets (or cancels) its alarm; a reminder needs its time first. The
	 * list that opened this screen reloads on the result.
	 */
	static class SaveButtonClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		SaveButtonClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Without this check, saveAlarm would fail when it splits a null string.
			if (activity.dateTimeString == null) {
				Toast.makeText(activity, "请设置预约时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// saveAlarm must run before scheduleAlarm, because for a new reminder it sets alarmId,
			// which becomes the request code.
			activity.saveAlarm();
			activity.scheduleAlarm();
			// RESULT_OK tells the caller the reminder was stored; pressing Cancel finishes without
			// setting a result.
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}

	static class CancelButtonClickListener implements View.OnClickListener {
		private final AlarmSet activity;

		CancelButtonClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * The names that the older server knows for a typed beginning (kind hospital, department or
	 * doctor), offered under the dialog's input with their ids.
	 */
	static class SuggestionTask extends AsyncTask<String, Void, ArrayList> {
		private final AlarmSet activity;
		private final AutoCompleteTextView input;

		SuggestionTask(AlarmSet activity, AutoCompleteTextView input) {
			this.activity = activity;
			this.input = input;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			// params[0] is the kind and params[1] the trimmed text; they are sent as the "type"
			// and "key" arguments of the "reservation_suggest" list call.
			return YaodianManager.getInstance(activity).getList("reservation_suggest", "type", params[0], "key", params[1]);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// A null result leaves the previous suggestions and adapter in place.
			if (result == null) {
				return;
			}
			activity.suggestionList.clear();
			// Each returned item is cast to HashMap, so a row of another type throws here. Its
			// "name" and "id" are copied under "text1", the adapter's column, and "id", which the
			// item listeners read.
			for (Object item : result) {
				HashMap row = new HashMap();
				row.put("text1", ((HashMap) item).get("name"));
				row.put("id", ((HashMap) item).get("id"));
				activity.suggestionList.add(row);
			}
			// A new adapter over the new words: the box's filter keeps a copy of the rows it last
			// filtered, so the old adapter would go on showing those.
			activity.suggestionAdapter = new SimpleAdapter(activity, activity.suggestionList,
					android.R.layout.simple_dropdown_item_1line, new String[] { "text1" }, new int[] { android.R.id.text1 });
			input.setAdapter(activity.suggestionAdapter);
			// The dropdown opens only while the box has focus and there is something to show;
			// otherwise the new rows wait for SuggestionShower.
			if (input.hasFocus() && !activity.suggestionList.isEmpty()) {
				input.showDropDown();
			}
		}
	}

	/** Asks for suggestions of one kind as the user types. */
	static class SuggestionWatcher implements TextWatcher {
		private final AlarmSet activity;
		private final String kind;

		SuggestionWatcher(AlarmSet activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		AutoCompleteTextView input() {
			// Picks the box at call time from the kind. Any kind other than "hospital" or "doctor"
			// means the department box.
			return "hospital".equals(kind) ? activity.hospitalInput : "doctor".equals(kind) ? activity.doctorInput : activity.departmentInput;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank text sends no request. isPerformingCompletion is true while the box replaces
			// its text with a picked suggestion, and that change is skipped. Every other keystroke
			// starts its own task.
			if (s.toString().trim().length() > 0 && input() != null && input().isPerformingCompletion() == false) {
				new SuggestionTask(activity, input()).execute(kind, s.toString().trim());
			}
		}
	}

	static class HospitalTextWatcher extends SuggestionWatcher {
		HospitalTextWatcher(AlarmSet activity) {
			super(activity, "hospital");
		}
	}

	static class DoctorTextWatcher extends SuggestionWatcher {
		DoctorTextWatcher(AlarmSet activity) {
			super(activity, "doctor");
		}
	}

	static class DepartmentTextWatcher extends SuggestionWatcher {
		DepartmentTextWatcher(AlarmSet activity) {
			super(activity, "department");
		}
	}

	/** Focus or a tap on an input shows the suggestions it has. */
	static class SuggestionShower implements View.OnFocusChangeListener, View.OnClickListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				show(v);
			}
		}

		@Override
		public void onClick(View v) {
			show(v);
		}

		private void show(View v) {
			AutoCompleteTextView input = (AutoCompleteTextView) v;
			// Shows only when the adapter has rows and the view is attached to a window, since
			// showDropDown needs a window token.
			if (input.getAdapter() != null && input.getAdapter().getCount() > 0 && input.getWindowToken() != null) {
				input.showDropDown();
			}
		}
	}

	/**
	 * The activity argument is not kept; all behaviour comes from SuggestionShower.
	 */
	static class HospitalFocusListener extends SuggestionShower {
		HospitalFocusListener(AlarmSet activity) {
		}
	}

	static class HospitalInputClickListener extends SuggestionShower {
		HospitalInputClickListener(AlarmSet activity) {
		}
	}

	static class DoctorFocusListener extends SuggestionShower {
		DoctorFocusListener(AlarmSet activity) {
		}
	}

	static class DoctorInputClickListener extends SuggestionShower {
		DoctorInputClickListener(AlarmSet activity) {
		}
	}

	static class DepartmentFocusListener extends SuggestionShower {
		DepartmentFocusListener(AlarmSet activity) {
		}
	}

	static class DepartmentInputClickListener extends SuggestionShower {
		DepartmentInputClickListener(AlarmSet activity) {
		}
	}

	/** A chosen suggestion gives the name and its id. */
	static class HospitalItemClickListener implements AdapterView.OnItemClickListener {
		private final AlarmSet activity;

		HospitalItemClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row is one of the maps SuggestionTask built. Its name fills the box, and its id
			// is kept for saveAlarm.
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			activity.hospitalInput.setText((String) row.get("text1"));
			activity.hospitalId = (String) row.get("id");
		}
	}

	static class DoctorItemClickListener implements AdapterView.OnItemClickListener {
		private final AlarmSet activity;

		DoctorItemClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			// The same lookup as for hospitals, storing the picked doctor's id.
			activity.doctorInput.setText((String) row.get("text1"));
			activity.doctorId = (String) row.get("id");
		}
	}

	static class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
		private final AlarmSet activity;

		DepartmentItemClickListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			// The same lookup, storing the picked department's id.
			activity.departmentInput.setText((String) row.get("text1"));
			activity.departmentId = (String) row.get("id");
		}
	}

	static class HospitalConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;

		HospitalConfirmListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The trimmed text is stored even when empty, so confirming a blank box clears the
			// name and shown() displays the placeholder.
			activity.hospitalName = activity.hospitalInput.getText().toString().trim();
			activity.hospitalText.setText(shown(activity.hospitalName));
			activity.hasHospital = activity.hospitalName.length() > 0;
			activity.isDirty = true;
		}
	}

	static class DoctorConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;

		DoctorConfirmListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same rule as hospitals: a blank entry clears doctorName and hasDoctor becomes false.
			activity.doctorName = activity.doctorInput.getText().toString().trim();
			activity.doctorText.setText(shown(activity.doctorName));
			activity.hasDoctor = activity.doctorName.length() > 0;
			activity.isDirty = true;
		}
	}

	static class DepartmentConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;

		DepartmentConfirmListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same rule: a blank entry clears departmentName and hasDepartment becomes false.
			activity.departmentName = activity.departmentInput.getText().toString().trim();
			activity.departmentText.setText(shown(activity.departmentName));
			activity.hasDepartment = activity.departmentName.length() > 0;
			activity.isDirty = true;
		}
	}

	static class NoteConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;
		private final EditText input;

		NoteConfirmListener(AlarmSet activity, EditText input) {
			this.activity = activity;
			this.input = input;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// input is the dialog's own EditText, given at construction, so the listener reads it
			// without a field on the activity.
			activity.noteContent = input.getText().toString().trim();
			activity.noteText.setText(shown(activity.noteContent));
			activity.hasNote = activity.noteContent.length() > 0;
			activity.isDirty = true;
		}
	}

	static class CaseConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;
		private final EditText input;

		CaseConfirmListener(AlarmSet activity, EditText input) {
			this.activity = activity;
			this.input = input;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same as the note: trimmed text is stored, and blank text shows the placeholder.
			activity.caseDesc = input.getText().toString().trim();
			activity.caseText.setText(shown(activity.caseDesc));
			activity.hasCase = activity.caseDesc.length() > 0;
			activity.isDirty = true;
		}
	}

	static class TypeChoiceListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;
		private final String[] types;

		TypeChoiceListener(AlarmSet activity, String[] types) {
			this.activity = activity;
			this.types = types;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped item in the same types array the dialog lists, so
			// the two always agree.
			activity.typeName = types[which];
			activity.typeText.setText(activity.typeName);
			activity.hasType = true;
			activity.isDirty = true;
			dialog.dismiss();
		}
	}

	static class DateChangedListener implements DatePicker.OnDateChangedListener {
		private final AlarmSet activity;

		DateChangedListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so 0 gives "01"; the day is padded the same way.
			activity.dateString = year + "-" + activity.padTwoDigits("" + (monthOfYear + 1)) + "-"
					+ activity.padTwoDigits("" + dayOfMonth);
		}
	}

	static class TimeChangedListener implements TimePicker.OnTimeChangedListener {
		private final AlarmSet activity;

		TimeChangedListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// Uses the 24-hour value, so 9:05 in the evening becomes "21:05", matching the HH:mm
			// pattern that parseDateTime reads.
			activity.timeString = activity.padTwoDigits("" + hourOfDay) + ":" + activity.padTwoDigits("" + minute);
		}
	}

	/** The picked date and time become the reminder's time. */
	static class DateTimeConfirmListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;

		DateTimeConfirmListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Joins the last values from the pickers; an untouched picker confirms the values
			// seeded in showDateTimeDialog. pickerCalendar is reset from this text so
			// scheduleAlarm uses the new moment.
			activity.dateTimeString = activity.dateString + " " + activity.timeString;
			activity.timeText.setText(activity.dateTimeString);
			activity.pickerCalendar.setTime(activity.parseDateTime(activity.dateTimeString));
			activity.hasTime = true;
			activity.isDirty = true;
		}
	}

	/** Cancelling keeps the time the reminder had. */
	static class DateTimeCancelListener implements DialogInterface.OnClickListener {
		private final AlarmSet activity;

		DateTimeCancelListener(AlarmSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Backups exist only after the dialog has opened for an existing reminder. For a new
			// reminder nothing is restored, and dateTimeString keeps whatever value it had.
			if (activity.dateBackup != null && activity.timeBackup != null) {
				activity.dateTimeString = activity.dateBackup + " " + activity.timeBackup;
				activity.timeText.setText(activity.dateTimeString);
			}
			dialog.dismiss();
		}
	}
}
