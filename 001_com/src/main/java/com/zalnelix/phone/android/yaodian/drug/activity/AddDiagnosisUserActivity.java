/*
 * Form for the self-diagnosis person's gender and birth date, kept in preferences. initView fills
 * the form from saved values when a summary exists. Tapping the birth row opens a date dialog, and
 * submit validates the form, writes three preference entries and finishes with RESULT_OK.
 * showDatePicker rejects future dates and writes the chosen date as year-month-day text into
 * birthText, which submit then reads back. canPickBirth lets only one date dialog open at a time.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.Calendar;

public class AddDiagnosisUserActivity extends BaseActivity{
	/**
	 * Set in onCreate and passed to the analytics tracker in onPause and onResume.
	 */
	private Context context6;
	private RadioButton manRadio,womanRadio;
	private TextView birthText;
	private String birthday,gender;
	private LinearLayout birthLayout;
	private RadioGroup genderGroup;
	private Button submitButton;
	/**
	 * False while a date dialog is open. It is reset by confirming a valid date, by the cancel
	 * button, or by dismissing the dialog.
	 */
	private boolean canPickBirth=true;
	
	private void initView() {
		manRadio = (RadioButton) findViewById(R.id.rb_man);
		womanRadio = (RadioButton) findViewById(R.id.rb_woman);
		birthLayout = (LinearLayout) findViewById(R.id.layout_birth);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		submitButton = (Button) findViewById(R.id.btn_submit);
		birthText = (TextView) findViewById(R.id.tv_birth);
		// Whether the separate gender and birthday entries are read depends only on the summary
		// entry being non-empty.
		if(!StringUtils.isEmpty(PrefsUtils.getString2("SelfCheckUserInfo"))){
			birthday = PrefsUtils.getString2("SelfCheckUserInfoBirthday");
			gender = PrefsUtils.getString2("SelfCheckUserInfoGender");
			birthText.setText(birthday);
			// "1" checks the man button and "0" the woman button; any other value leaves the group
			// as the layout set it.
			switch (gender) {
			case "1":
				genderGroup.check(R.id.rb_man);
				break;
			case "0":
				genderGroup.check(R.id.rb_woman);
				break;
			}
		}
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The birthday comes from the displayed text, so what gets saved is whatever the
				// prefill or the picker last wrote there.
				birthday = birthText.getText().toString();
				switch (genderGroup.getCheckedRadioButtonId()) {
				case R.id.rb_man:
					gender = "1";
					break;
				case R.id.rb_woman:
					gender = "0";
					break;
				}

				// The date is checked before the gender, and only the first missing field is
				// reported.
				if(StringUtils.isEmpty(birthday)){
					ToastUtils.show("请选择出生日期");
				}else if(StringUtils.isEmpty(gender)){
					ToastUtils.show("请选择性别");
				}else{
					// The summary joins a gender word ("女" for "0", otherwise "男") and
					// FormatUtils.getTimeAgo of the birthday with a full-width comma. The raw
					// values are stored alongside it for prefilling next time.
					PrefsUtils.putString2("SelfCheckUserInfo", (gender.equals("0")?"女":"男")+"，"+FormatUtils.getTimeAgo(birthday));
					PrefsUtils.putString2("SelfCheckUserInfoGender", gender);
					PrefsUtils.putString2("SelfCheckUserInfoBirthday", birthday);
					setResult(RESULT_OK);
					finish();
				}

			}
		});

		birthLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before the dialog is built, so repeated taps cannot open a
				// second dialog.
				if(canPickBirth){
					canPickBirth=false;
					showDatePicker();
				}

			}
		});

	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12". Any value of 9 or less, including 0,
	 * gets a leading zero.
	 */
	private String to(int day) {
		String s = String.valueOf(day);
		if (day > 9) {
			return s;
		} else {
			return "0" + s;
		}
	}


	private void showDatePicker() {
		final String str  = birthText.getText().toString();

		Calendar calendar = null;
		// An empty field starts the picker from DateUtils2.calendarFrom1990; otherwise the picker
		// starts from the parsed existing text, so reopening shows the previous choice.
		if (TextUtils.isEmpty(str)) {
			calendar = DateUtils2.calendarFrom1990();
		} else {
			calendar = DateUtils2.parseCalendar(str);

		}

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		//获取LayoutInflater实例
		LayoutInflater inflater=getLayoutInflater();
		//调用inflate方法加载布局
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.date_dialog,null);  

		final DatePicker datePicker=(DatePicker)layout.findViewById(R.id.date_picker);
		// Blocking focus on its children keeps the picker's inner text fields from taking focus,
		// so values change by scrolling rather than typing.
		datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); 
		datePicker.setCalendarViewShown(false); 

		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		// Calendar.MONTH and DatePicker months are both zero-based, so the month passes straight
		// through.
		datePicker.init(curYear, curMonth, curDay, null);

		b.setView(layout);
		b.setTitle("选择日期");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int dpYear = datePicker.getYear();
				int dpMonth = datePicker.getMonth();
				int dpDay = datePicker.getDayOfMonth();

				Calendar currentCalendar = Calendar.getInstance();
				int currentCalendarYear = currentCalendar.get(Calendar.YEAR);
				int currentCalendarMonth = currentCalendar.get(Calendar.MONTH);
				int currentCalendarDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

				// Compares year, then month, then day against now. If now is day 10 of month index
				// 4, picking day 11 of that month fails the last check, while day 10 passes. Each
				// rejected path returns before canPickBirth is reset or the text is updated.
				if (dpYear > currentCalendarYear) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				}

				if (dpYear == currentCalendarYear) {
					if (dpMonth > currentCalendarMonth) {
						ToastUtils.show("出生日期不能大于当前时间");
						FormatUtils.setDialogShowing(dialog, false);
						return;
					}

					if (dpMonth == currentCalendarMonth && dpDay > currentCalendarDay) {
						ToastUtils.show("出生日期不能大于当前时间");
						FormatUtils.setDialogShowing(dialog, false);
						return;
					}
				}

				// On acceptance the dialog is allowed to close, the flag is released and the date
				// is written. The month is shifted by one, so zero-based month 2 and day 5 of 1990
				// become "1990-03-05".
				FormatUtils.setDialogShowing(dialog, true);
				canPickBirth=true;
				birthText.setText(datePicker.getYear()+"-"+to(datePicker.getMonth()+1)+"-"+to(datePicker.getDayOfMonth()));
			}
		});
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FormatUtils.setDialogShowing(dialog, true);
				canPickBirth=true;
			}
		});
		// Back or an outside tap ends in onCancel rather than the negative button, so the flag is
		// reset here too.
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				canPickBirth=true;
			}
		});

		AlertDialog alert=b.create();
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before super.onCreate so it is set before any later lifecycle callback uses it.
		context6 = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_diagnosis_user);
		showBackButton();
		showTitle("修改自诊者信息");
		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume tracking are paired with the activity's own pause and resume.
		AnalyticsTracker.pauseTracking(context6);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(context6);
	}
}
