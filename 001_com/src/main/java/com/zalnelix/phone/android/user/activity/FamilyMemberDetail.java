/*
 * A form for adding one family member: a spinner of relations gives the member's name and a
 * DatePicker sets the birthday. The picker starts on today, and the date listener's constructor
 * records today so a birthday exists even if the date is never touched. The spinner's selection
 * callback normally sets the name, and OK falls back to the first relation if it has not.
 * saveMember returns a map with "name" and "birthday" as the "map" extra, which FamilyEditActivity
 * reads for request 3.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.data.FamilyManager;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FamilyMemberDetail extends BaseActivity {

	private Spinner relationSpinner;
	private DatePicker birthdayPicker;
	private Button confirmButton;
	private ArrayAdapter relationAdapter;
	String memberName;
	String memberBirthday;
	private HashMap result;
	/**
	 * year, month and day hold the last picked date, with month counted from 1.
	 */
	int year;
	int month;
	int day;
	private Intent intent;
	/**
	 * Spinner entries in display order; a selected position indexes this array directly.
	 */
	String relations[] = new String[] { "父亲", "母亲", "丈夫", "妻子", "儿子", "女儿",
			"其他" };
	ArrayList members = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		members = FamilyManager.getInstance().getMembers();
		setContentView(R.layout.family_membel_add);
		findViews();
		initLogTag();
	}

	private void initLogTag() {
		relationAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, relations);
		// 设置下拉列表的风格
		relationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		relationSpinner.setAdapter(relationAdapter);
		// 添加事件Spinner事件监听
		relationSpinner
				.setOnItemSelectedListener(new RelationSelectedListener(this));
		// Calendar.MONTH counts from 0, which is what DatePicker.init expects.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 当DatePicker改变时激发此函数
		birthdayPicker.init(year, month, day, new BirthdayChangedListener(this));
		setTitle2("添加家庭成员");
		setBottomButton("确定", new SaveMemberListener(this));
	}

	final void saveMember() {
		// Clears FamilyManager's hasSelf flag, which FamilyEditActivity reads in onCreate before
		// deciding whether server members may fill an empty list.
		FamilyManager.getInstance().setHasSelf(false);
		result = new HashMap();
		result.put("name", memberName);
		result.put("birthday", memberBirthday);
		Intent intent = new Intent();
		intent.putExtra("map", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void findViews() {
		initBackButton();
		relationSpinner = (Spinner) findViewById(R.id.relation);
		birthdayPicker = (DatePicker) findViewById(R.id.birth);
	}


	/** The relation picked names the member. */
	static class RelationSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
		private final FamilyMemberDetail activity;

		RelationSelectedListener(FamilyMemberDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
			activity.memberName = activity.relations[position];
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}

	/** The date picked is the birthday ("yyyy-MM-dd"); today's until another is picked. */
	static class BirthdayChangedListener implements DatePicker.OnDateChangedListener {
		private final FamilyMemberDetail activity;

		BirthdayChangedListener(FamilyMemberDetail activity) {
			this.activity = activity;
			Calendar today = Calendar.getInstance();
			// The view argument is not used, so null is passed to record today's date.
			onDateChanged(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			activity.year = year;
			activity.month = monthOfYear + 1;
			activity.day = dayOfMonth;
			// Picker values 2001, 0 and 5 give "2001-01-05"; Locale.US keeps the digits ASCII.
			activity.memberBirthday = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		}
	}

	/** OK: the member goes back to the family screen. */
	static class SaveMemberListener implements android.view.View.OnClickListener {
		private final FamilyMemberDetail activity;

		SaveMemberListener(FamilyMemberDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			// Covers the case where no selection callback has run yet.
			if (activity.memberName == null) {
				activity.memberName = activity.relations[0];
			}
			activity.saveMember();
		}
	}
}
