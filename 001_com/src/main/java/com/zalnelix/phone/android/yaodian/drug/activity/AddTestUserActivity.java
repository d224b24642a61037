/*
 * Collects a name, birth date and gender for a person, then either sends them in a signed HTTP
 * request or saves them on the device, depending on whether the user is logged in. onCreate sets
 * showNameList from the login state before initView, which branches on it. When logged in, a name
 * picker is shown, and submitUser sends the person and returns name, gender and age to the caller.
 * When logged out, the name row is hidden and the values are restored from and saved to
 * PrefsUtils. The birth row opens a date picker that refuses future dates, and nameWatcher locks
 * the gender radios for some preset names.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 增加个人信息
 * 
 */
public class AddTestUserActivity extends BaseActivity {
	private Context context;
	private LinearLayout nameLayout;    //姓名
	private LinearLayout birthLayout;   //生日
	private RadioGroup genderGroup;     
	private RadioButton manRadio;      //男
	private RadioButton womanRadio;    //女
	private TextView birthView;
	private Button submitButton;
	private TextView nameView;
	/**
	 * Options shown in the name picker. They are filled from presetNames in initView and handed by
	 * reference to BodyPartAdapter, so the adapter rows are exactly these strings in this order.
	 */
	private ArrayList<String> nameOptions = new ArrayList<String>();
	private BodyPartAdapter bodyPartAdapter;
	/**
	 * True when logged in. It is set in onCreate before initView reads it to choose between the
	 * two layouts and the two sets of submit checks.
	 */
	private boolean showNameList;

	/**
	 * Preset picker entries. Choosing an entry whose text is empty does not set the name; it opens
	 * a free-text input dialog instead.
	 */
	String[] presetNames = new String[] {"", "爸爸", "妈妈", 
			"", ""};
	/**
	 * name, gender and birthday are copied from the views when submit is tapped, and are read
	 * later by submitUser and its response callback.
	 */
	private String name;
	private String gender;
	private String birthday;
	
	private void initView() {
		manRadio = (RadioButton) findViewById(R.id.rb_man);
		womanRadio = (RadioButton) findViewById(R.id.rb_woman);
		nameLayout = (LinearLayout) findViewById(R.id.layout_name);
		birthLayout = (LinearLayout) findViewById(R.id.layout_birth);
		genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
		submitButton = (Button) findViewById(R.id.btn_submit);
		birthView = (TextView) findViewById(R.id.tv_birth);
		nameView = (TextView) findViewById(R.id.tv_name);
		// nameWatcher is a field initialiser, so it already exists here even though it is declared
		// further down. It fires both for picker choices and for typed custom names.
		nameView.addTextChangedListener(nameWatcher);
		if(showNameList) {     //登录状态
			nameLayout.setVisibility(View.VISIBLE);
			// This loop runs once per initView call, and initView is only called from onCreate, so
			// the options are not duplicated.
			for(int i = 0; i < presetNames.length; i ++) {
				nameOptions.add(presetNames[i]);
			}
			nameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context,R.style.MyDialog);
					dialog.setContentView(R.layout.body_part_dialog);
			        dialog.setCanceledOnTouchOutside(true);
			        dialog.show();
			        // set the dialog size
			        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			        DisplayMetrics dm = new DisplayMetrics();
			        getWindowManager().getDefaultDisplay().getMetrics(dm);
			        // The dialog width is 78% of the screen width, truncated; for example, a 1080
			        // px screen gives 842 px.
			        params.width = (int) (dm.widthPixels * 0.78); // 宽度设置为屏幕的0.78
			        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			        params.gravity = Gravity.CENTER;
			        dialog.getWindow().setAttributes(params);
			        ListView bodyPartList = (ListView) dialog.findViewById(R.id.bodypart_list);
			        // A new adapter is made on each click, but always over the same nameOptions
			        // list.
			        bodyPartAdapter = new BodyPartAdapter(activity, nameOptions);
			        bodyPartList.setAdapter(bodyPartAdapter);
			        bodyPartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The picker closes before either branch runs, so cancelling the
							// custom-name dialog leaves the previous name in place.
							dialog.dismiss();
							if(nameOptions.get(position).equals("")) {
								final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.layout.setpeople_dialog_edit);
								final EditText input = (EditText) confirmDialog.findViewById(R.id.txt_message);
								confirmDialog.show();
								confirmDialog.setNegativeButton(new DialogInterface.OnClickListener() {		
									@Override
									public void onClick(DialogInterface dialog, int which) {
										confirmDialog.dismiss();		
									}
								});
								
								confirmDialog.setPositiveButton(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The custom-name dialog stays open while the input is
										// empty; only non-empty text is accepted and closes it.
										if(StringUtils.isEmpty(input.getText().toString())) {
											ToastUtils.show("");
										} else {
											nameView.setText(input.getText().toString());
											confirmDialog.dismiss();
										}
									}
								});
							} else {
								nameView.setText(nameOptions.get(position));
							}
						}
			        });
				}
			});
		} else {
			nameLayout.setVisibility(View.GONE);
			// On the logged-out path, a non-empty saved summary means a previous save exists, so
			// the stored birthday and gender code are put back into the views. Code "1" checks
			// man, "0" checks woman, and any other code leaves both unchecked.
			String userInfo = PrefsUtils.getString2("SelfDiagnosisUserInfo");
			if(!StringUtils.isEmpty(userInfo)) {
				showTitle("");
				birthday = PrefsUtils.getString2("SelfDiagnosisUserInfoBirthday");
				gender = PrefsUtils.getString2("SelfDiagnosisUserInfoGender");
				birthView.setText(birthday);
				switch (gender) {
					case "1":
						genderGroup.check(R.id.rb_man);
						break;
					case "0":
						genderGroup.check(R.id.rb_woman);
						break;
				}
			}
			
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read from the views at tap time, so edits made after an earlier
				// failed submit are picked up.
				name = nameView.getText().toString();
				birthday = birthView.getText().toString();
				switch(genderGroup.getCheckedRadioButtonId()) {
				case R.id.rb_man:
					gender = "";
					break;
				case R.id.rb_woman:
					gender = "";
					break;
				}
				// The logged-in checks go name, then birthday, then gender, and show a toast for
				// the first missing one. submitUser is called only when all three are set.
				if(showNameList) {
					if(StringUtils.isEmpty(name)) {
						ToastUtils.show("");
					} else {
						if(StringUtils.isEmpty(birthday)) {
							ToastUtils.show("请选择出生日期");
						} else {
							if(StringUtils.isEmpty(gender)) {
								ToastUtils.show("");
							} else {
								submitUser();
							}
						}
					}
				} else {
					// The logged-out save skips the name. The saved summary joins a gender label
					// with the age that FormatUtils.getTimeAgo derives from the birthday, and the
					// raw gender and birthday are stored too so the next visit can restore them.
					if(StringUtils.isEmpty(birthday)) {
						ToastUtils.show("请选择出生日期");
					} else {
						if(StringUtils.isEmpty(gender)) {
							ToastUtils.show("");
						} else {
							String gen = "";
							if(gender.equals("0")) {
								gen = "";
							}else {
								gen = "";
							}
							String age = FormatUtils.getTimeAgo(birthday) + "";
							PrefsUtils.putString2("SelfDiagnosisUserInfo", gen + age);
							PrefsUtils.putString2("SelfDiagnosisUserInfoGender", gender);
							PrefsUtils.putString2("SelfDiagnosisUserInfoBirthday", birthday);
							// Returns RESULT_OK with no Intent; the values travel only through
							// PrefsUtils.
							setResult(RESULT_OK);
							finish();
						}
					}
					
				}
			}
		});
		
		birthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts on the date already shown, or on DateUtils2.calendarFrom1990
				// when none is set, so reopening keeps the last choice.
				String selectDateTxt = birthView.getText().toString();
		        Calendar selectDate = null;
		        if(TextUtils.isEmpty(selectDateTxt)) {
		        	selectDate = DateUtils2.calendarFrom1990();
		        } else {
		        	selectDate = DateUtils2.parseCalendar(selectDateTxt);
		        }
		        AlertDialog.Builder builder = new AlertDialog.Builder(AddTestUserActivity.this);
				LinearLayout layout = (LinearLayout) AddTestUserActivity.this.getLayoutInflater().inflate(R.layout.date_dialog, null);
				final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
				// Blocking descendant focus keeps the picker's child fields from taking focus.
				// Hiding the calendar view leaves only the field controls.
				datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				datePicker.setCalendarViewShown(false);
				datePicker.init(selectDate.get(Calendar.YEAR), selectDate.get(Calendar.MONTH), selectDate.get(Calendar.DAY_OF_MONTH), null);
				builder.setView(layout);
				
				builder.setTitle("");
				
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						// A future date is refused field by field: a later year, the same year
						// with a later month, or the same year and month with a later day. Months
						// are zero-based on both sides, so they compare directly; for example,
						// picker month 5 against current month 4 in the same year is refused. On
						// refusal, setDialogShowing gets false and the shown text is not changed.
						Calendar c = Calendar.getInstance();
						if (year > c.get(Calendar.YEAR)) {
							ToastUtils.show("出生日期不能大于当前时间");
							FormatUtils.setDialogShowing(dialog, false);
							return;
						}
						if (year == c.get(Calendar.YEAR) && month > c.get(Calendar.MONTH)) {
							ToastUtils.show("出生日期不能大于当前时间");
							FormatUtils.setDialogShowing(dialog, false);
							return;
						}
						if (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) && day > c.get(Calendar.DAY_OF_MONTH)) {
							ToastUtils.show("出生日期不能大于当前时间");
							FormatUtils.setDialogShowing(dialog, false);
							return;
						}
						// An accepted date is written as year-MM-dd. getMonth is zero-based, so 1
						// is added; for example, year 1990, month 0, day 7 becomes 1990-01-07.
						FormatUtils.setDialogShowing(dialog, true);
						birthView.setText(datePicker.getYear() + "-" + padTwoDigits(datePicker.getMonth() + 1)
								+ "-" + padTwoDigits(datePicker.getDayOfMonth()));
					}
				});
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel makes the same setDialogShowing(dialog, true) call as an accepted
						// date, but leaves the shown text unchanged.
						FormatUtils.setDialogShowing(dialog, true);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context is this activity and is used for the dialogs and the analytics calls.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_test_user);
		showBackButton();
		// The login state decides showNameList. It must be set before initView, which reads it
		// once to wire the views.
		if(isLoggedIn()) {
			showTitle("");
			showNameList = true;
		} else {
			showTitle("");
			showNameList = false;
		}
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(context);
	}
	
	/**
	 * After each name change, a name in the first case group checks man and a name in the second
	 * checks woman. In both cases the radios become unclickable, so the gender stays matched to
	 * the name. Any other non-empty name makes them clickable again, while empty or blank text
	 * changes nothing, so a lock left by an earlier name stays.
	 */
	private TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			if(!StringUtils.isEmpty(nameView.getText().toString().trim())) {
				switch(nameView.getText().toString().trim()) {
				case "爸爸":
				case "爷爷":
				case "外公":
				case "老公":
				case "儿子":
				case "男朋友":
					genderGroup.check(R.id.rb_man);
					manRadio.setClickable(false);
					womanRadio.setClickable(false);
					break;
				case "妈妈":
				case "奶奶":
				case "外婆":
				case "老婆":
				case "女儿":
				case "女朋友":
					genderGroup.check(R.id.rb_woman);
					manRadio.setClickable(false);
					womanRadio.setClickable(false);
					break;
				default:
					manRadio.setClickable(true);
					womanRadio.setClickable(true);
					break;
				}
			}
		}
	};
	
	/**
	 * Lists the name picker options in the dialog, reusing row views through a ViewHolder kept in
	 * each view's tag.
	 */
	class BodyPartAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> items;
		class ViewHolder {
			TextView nameText;
			View divider;
			View symptomLayout;
		}

		public BodyPartAdapter(Context ctx, ArrayList<String> items) {
			this.items = items;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.setpeople_dialoglist_item, null);
				viewHolder.nameText = (TextView) view.findViewById(R.id.tx_name);
				viewHolder.divider = view.findViewById(R.id.divider);
				viewHolder.symptomLayout = view.findViewById(R.id.layout_symptom);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			viewHolder.nameText.setText(items.get(position));
			// The last row hides its divider and uses the main colour, while the other rows show
			// the divider in the content colour. Both branches set both properties because a
			// recycled row keeps whatever was set on it before.
			if (position == items.size() - 1) {
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.nameText.setTextColor(getResources().getColor(R.color.pubblico_main_color));
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.nameText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
			}

			return view;
		}
	}
	
	/**
	 * Sends userId, name, gender and the age derived from birthday in a signed GET URL. Only
	 * response code "0" returns data: the Intent carries name, gender and age, and the activity
	 * finishes. Codes "1" and "6" only show a toast and keep the screen open, and any other code
	 * does nothing.
	 */
	private void submitUser() {
		
		String addAssayPersonUrl = ApiUrls.buildSignedUrl(ApiUrls.addAssayPersonUrl, userId, name, gender, FormatUtils.getTimeAgo(birthday));
		LogUtils.e("========="+addAssayPersonUrl);
		HttpClient2.get2(addAssayPersonUrl, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				switch(JsonResponseParser.getCode(json)) {
				case "1":
					ToastUtils.show("");
					break;
				case "6":
					ToastUtils.show("");
					break;
				case "0":
					ToastUtils.show("");
					Intent data = new Intent();
					data.putExtra("name", name);
					data.putExtra("gender", gender);
					data.putExtra("age", FormatUtils.getTimeAgo(birthday));
					setResult(RESULT_OK, data);
					finish();
					break;
				}
			}
			@Override
			public void onError(Exception e) {
				ToastUtils.show("");
			}
		});
	}
	
	/**
	 * Left-pads a month or day to two digits: 7 gives "07", and 12 gives "12".
	 */
	private String padTwoDigits(int num) {
		if (num < 10) {
			return "0" + String.valueOf(num);
		} else {
			return String.valueOf(num);
		}
	}
}
