/*
 * Lets the signed-in user edit their profile (avatar, nickname, gender, location, birthday,
 * introduction and tags) and save it to the server. onCreate wires the back and save actions, then
 * initView fills the working fields and views from the session user, starts the async
 * province/city download and snapshots the starting values. Edits arrive through in-place dialogs
 * (gender, date, city picker), through child screens returning to onActivityResult (request 1000
 * for tags, 1001 for the introduction), and through PhotoPicker, whose picked file is compressed
 * and uploaded as the new avatar. Saving reads the views back into the fields, requires an avatar
 * and nickname, and sends everything in one signed GET. On code "0" it copies the values into
 * preferences and closes. Leaving by the title back button or the Back key compares the current
 * values with the snapshot and asks for confirmation only when something differs.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.BigVState;
import com.zalnelix.phone.android.yaodian.me.entity.BigVStateData;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserTag;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The plain String fields hold the working copy that is sent on save; the initial* fields hold the
 * snapshot used only to detect unsaved changes.
 */
public class UserInfoActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView genderView, locationView, introView, birthdayView;
	private EditText nameEdit;
	private FlowLayout tagsLayout;

	private ConfirmDialog dialog;
	/**
	 * Seeded from the session user in initView and overwritten by the pickers and by
	 * validateAndSave; constellation, height and weight have no editor here and are sent back
	 * unchanged.
	 */
	private String nickname, birthday, constellation, province, city, height, weight, summary, initialAvatarUrl;
	/**
	 * Filled once at the end of initView. confirmExit calls equals on these, so each must be
	 * non-null by the time the user tries to leave.
	 */
	private String initialNickname, initialGender, initialBirthday, initialLocation, initialTagIds, initialSummary;

	/** 用户头像 */
	private String avatarUrl = "";

	/** 性别 */
	private String gender = "";

	/** 用户标签 */
	private String tagIds = "";

	/** 处理图片选择的工具类 */
	private PhotoPicker photoPicker = new PhotoPicker(this);

	/** 省份城市 */
	private ArrayList<String> provinceList = new ArrayList<>();
	/**
	 * Index i holds the city names of the province at provinceList index i. loadBankAddress fills
	 * both lists in lockstep, and showCityPicker depends on that alignment to look up a city by
	 * province index.
	 */
	private ArrayList<ArrayList<String>> cityList = new ArrayList<>();

	/** 用户标签集合 */
	private List<UserTag> userTags = new ArrayList<>();

	/**
	 * Runs once from onCreate: it starts the city download, copies the session user into fields
	 * and views, builds the tag chips, snapshots the initial values, then attaches a click handler
	 * to each editable row.
	 */
	private void initView() {
		UserInfo user = UserSession.loadCurrentUser();
		// The download is asynchronous and returns before the lists are filled, so the location
		// row checks provinceList at click time rather than here.
		loadBankAddress();
		avatarUrl = user.avatar;
		province = user.province;
		city = user.city;
		nickname = user.nickname;
		gender = user.gender;
		birthday = user.birthday;
		constellation = user.constellation;
		height = user.height;
		weight = user.weight;
		summary = user.summary;

		avatarView = (ImageView) findViewById(R.id.img_avatar);
		ImageLoaderUtil.displayImageWithIds(activity, avatarView, user.avatar, R.drawable.icon_userphoto_default_30,
				R.drawable.icon_userphoto_default_30);
		genderView = (TextView) findViewById(R.id.tv_gender);
		genderView.setText(user.gender);
		locationView = (TextView) findViewById(R.id.tv_location);
		// Location is shown as province and city joined with no separator; initialLocation and the
		// city picker use the same joining, so the exit check compares like with like.
		locationView.setText(user.province + user.city);
		introView = (TextView) findViewById(R.id.tv_intro_content);
		introView.setText(user.summary);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		birthdayView.setText(user.birthday);
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.setText(user.nickname);
		tagsLayout = (FlowLayout) findViewById(R.id.layout_tags);
		LayoutInflater inflater = LayoutInflater.from(activity);
		try {
			// Each chip gets one random colour for both its border and its text. It stores its
			// UserTag as the view tag, appends "id," to tagIds and mirrors the tag into userTags
			// so the selection screen can be given the current choice.
			for (UserTag userTag : user.userTagList) {
				TextView tag = (TextView) inflater.inflate(R.layout.tv_user_tag, tagsLayout, false);
				int color = Color.parseColor(randomHexColor());
				GradientDrawable myGrad = (GradientDrawable) tag.getBackground();
				myGrad.setStroke(1, color);
				myGrad.setColor(getResources().getColor(R.color.white));
				tag.setTextColor(color);
				tag.setText(userTag.tagName);
				tag.setTag(userTag);
				tagsLayout.addView(tag);
				tagIds += userTag.tagId + ",";
				userTags.add(userTag);
			}
		} catch (Exception e) {
			// Any exception, such as a missing tag list or a background that is not a
			// GradientDrawable, ends the loop early; the chips and ids added so far are kept.
			e.printStackTrace();
		}
		// 去掉末尾的逗号
		if (!StringUtils.isEmpty(tagIds)) {
			// Drops the trailing comma: tags 3 and 7 build "3,7," and become "3,7".
			tagIds = tagIds.substring(0, tagIds.length() - 1);
		}
		// Taken after the tags are joined, so initialTagIds has exactly the form that tagIds has
		// before any edit.
		initialAvatarUrl = avatarUrl;
		initialNickname = nickname;
		initialGender = gender;
		initialBirthday = birthday;//"yyyy-MM-dd"
		initialLocation = province + city;
		initialTagIds = tagIds;
		initialSummary = summary;

		RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		RelativeLayout introLayout = (RelativeLayout) findViewById(R.id.rl_intro);
		RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
		// This local RelativeLayout is the clickable row and shadows the tagsLayout field, which
		// is the FlowLayout holding the chips.
		RelativeLayout tagsLayout = (RelativeLayout) findViewById(R.id.rl_tags);
		avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择照片
				photoPicker.pickPhoto();
			}
		});
		sexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSexDialog();
			}
		});
		locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty list means the download has not finished or returned nothing, so a
				// toast is shown instead of an empty picker.
				if (provinceList.size() > 0) {
					showCityPicker();
				} else {
					ToastUtils.show("");
				}
			}
		});
		introLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(activity, EditIntroActivity.class);
				// The result comes back as request 1001, and onActivityResult copies its "name"
				// extra into introView.
				i.putExtra("type", "experience");
				i.putExtra("content", introView.getText().toString());
				startActivityForResult(i, 1001);
			}
		});
		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});
		tagsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, SelectTagActivity.class);
				// Converts the current tags into TagList objects, with an empty third value, so
				// the selection screen opens with the present choice; its answer returns as
				// request 1000.
				ArrayList<TagList>  tagLists = new ArrayList<>();
				for (UserTag userTag : userTags) {
					TagList tagList = new TagList();
					tagList.setValue(userTag.tagId,userTag.tagName,"");
					tagLists.add(tagList);
				}
				intent.putExtra("tags",tagLists);
				startActivityForResult(intent, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is handed to photoPicker first, before the tag and intro request codes are
		// checked; its callback runs only when it produces a picked file.
		photoPicker.handleResult(requestCode, resultCode, intent, new PhotoPicker.PhotoPickCallback() {
			@Override
			public void onPhotoPicked(File file) {
				LogUtils.e("===" + file.getPath());

				// Each pick compresses into the same temporary file name, overwriting the previous
				// one, and that compressed copy is what gets uploaded.
				File compressedFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);

				// 显示上传loading
				ProgressDialogUtils.showLoading(context);
				RequestParams params = new RequestParams();
				params.put("type", DownloadManager2.avatarFolder);
				// avatarUrl changes only on a successful, parseable reply, so a failed upload
				// leaves the old avatar in place and the exit check sees no change. The loading
				// dialog is dismissed on every path.
				HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), compressedFile, params, new HttpCallback() {
					@Override
					public void onSuccess(String re) {
						if (JsonResponseParser.isOk(re)) {
							BusinessPic businessPic = JsonResponseParser.parse(re, BusinessPic.class);
							if (businessPic != null) {
								avatarUrl = businessPic.imgUrl;
								ImageLoaderUtil.displayImageWithDefault(activity, avatarView, avatarUrl);
								// 隐藏上传loading
								ProgressDialogUtils.dismissLoading();
								return;
							}
						}
						ProgressDialogUtils.dismissLoading();
						ToastUtils.show("上传头像失败");
					}

					@Override
					public void onError(Exception e) {
						// 隐藏上传loading
						ProgressDialogUtils.dismissLoading();
						ToastUtils.show("上传头像失败");
					}
				});
			}
		});
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			// tagIds is replaced by the joined id string the selection screen returns instead of
			// being rebuilt from the list, so its format comes from that screen.
			tagIds = intent.getStringExtra("tagId");
			List<TagList> userTagsList = (List<TagList>) intent.getSerializableExtra("userTagsList");
			LogUtils.e("===" + userTagsList);
			userTags.clear();
			// userTags is rebuilt so that reopening the selection screen starts from this new
			// choice.
			for (TagList tagList : userTagsList) {
				UserTag userTag = new UserTag();
				userTag.setValue(tagList.tagId,tagList.tagName);
				userTags.add(userTag);
			}
			// All chips are redrawn with fresh random colours. Here the stored view tag is the
			// TagList, whereas initView stores a UserTag.
			tagsLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (TagList userTag : userTagsList) {
				TextView tag = (TextView) inflater.inflate(R.layout.tv_user_tag, tagsLayout, false);
				int color = Color.parseColor(randomHexColor());
				GradientDrawable myGrad = (GradientDrawable) tag.getBackground();
				myGrad.setStroke(1, color);
				myGrad.setColor(getResources().getColor(R.color.white));
				tag.setTextColor(color);
				tag.setText(userTag.tagName);
				tag.setTag(userTag);

				tagsLayout.addView(tag);
			}
		}
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			introView.setText(intent.getStringExtra("name"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		showTitle("");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		showRightTextButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSave();
			}
		});
		initView();
		// Besides fetching the verification status, this sets the userId field that submitUserInfo
		// puts into the save URL.
		loadBigVState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the activity does not close on its own; confirmExit
		// decides whether and when to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startPageTracking in onResume, so each visible period is reported as one
		// page visit.
		AnalyticsTracker.endPageTracking(this, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "");
	}

	/**
	 * 格式化时间为两位数字的串
	 *
	 * @param i 时间
	 * @return 两位数字的串
	 */
	private String formatTwoDigits(int i) {
		// Pads single digits for the yyyy-MM-dd text: 7 gives "07" and 12 gives "12". The callers
		// pass months 1 to 12 and days 1 to 31.
		if (i <= 9) {
			return "0" + String.valueOf(i);
		} else {
			return String.valueOf(i);
		}
	}

	/**
	 * 加载银行地址
	 */
	private void loadBankAddress() {
		// The loading indicator is hidden in both callbacks. Results are appended without clearing
		// the lists first, which is consistent because initView calls this only once.
		showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.cityListUrl);
		LogUtils.e("url===" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// A non-success reply leaves both lists empty, so the location row keeps showing a
				// toast instead of opening the picker.
				if (JsonResponseParser.isSuccess(response)) {
					BankAddressEntity entity = JsonResponseParser.parse(response, BankAddressEntity.class);
					// For each province, its name is added and its city names are collected into a
					// new list at the same index, preserving the pairing that showCityPicker
					// needs.
					if (entity != null && entity.getProvinceList().size() > 0) {
						for (int i = 0; i < entity.getProvinceList().size(); i++) {
							provinceList.add(entity.getProvinceList().get(i).getProvinceName());
							ArrayList<String> list = new ArrayList<>();
							for (int j = 0; j < entity.getProvinceList().get(i).getCityList().size(); j++) {
								list.add(entity.getProvinceList().get(i).getCityList().get(j).getCityName());
							}
							cityList.add(list);
						}
					}
				} else {
					ToastUtils.show("");
				}
				hideLoading();
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				ToastUtils.show("");
			}
		});
	}

	/**
	 * 请求申请加V的状态
	 */
	private void loadBigVState() {
		// Stores the id in the userId field, and the later save request reuses that value.
		userId = getUserId2();
		String urlBigVStatus = ApiUrls.buildSignedUrl(ApiUrls.userVEnterStatusUrl, userId);
		LogUtils.e("=========" + urlBigVStatus);
		HttpClient2.get2(urlBigVStatus, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// Only a reply with a parsable status object reaches the state comparison; a
				// failed request shows a toast.
				if (JsonResponseParser.isOk(response)) {
					BigVStateData parseData = JsonResponseParser.parse(response, BigVStateData.class);
					if (parseData != null) {
						BigVState status = parseData.status;
						if (status != null) {
							// 各状态暂无处理
							String state = status.status;
							if (state.equals("")) {
							} else if (state.equals("")) {
							} else if (state.equals("")) {
							} else if (state.equals("")) {
							}
						}
					}
				}
			}

			@Override
			public void onError(Exception e) {
				ToastUtils.show("获取用户信息失败");
			}
		});
	}

	/**
	 * 随机生成颜色
	 */
	private String randomHexColor() {
		// Each of the three channels is 0 to 255 in upper-case hex, left-padded to two digits. For
		// example 10, 255 and 0 give "A", "FF" and "0", which become "#0AFF00", a form
		// Color.parseColor accepts.
		Random random = new Random();
		String one = Integer.toHexString(random.nextInt(256)).toUpperCase();
		String two = Integer.toHexString(random.nextInt(256)).toUpperCase();
		String thr = Integer.toHexString(random.nextInt(256)).toUpperCase();
		return "#" + (one.length() == 1 ? ("0" + one) : one) + (two.length() == 1 ? ("0" + two) : two) + (thr.length() == 1 ? ("0" + thr) : thr);
	}

	/**
	 * 验证信息并保存
	 */
	private void validateAndSave() {
		// Copies the on-screen values into the fields that submitUserInfo sends. Province and city
		// are not read from the view because the city picker already set those fields.
		nickname = nameEdit.getText().toString();
		summary = introView.getText().toString();
		locationView.getText().toString();
		birthday = birthdayView.getText().toString();
		String genderText = genderView.getText().toString();
		if (genderText.equals("")) {
			gender = "";
		} else if (genderText.equals("")) {
			gender = "";
		} else if (genderText.equals("")) {
			gender = "";
		} else {
			gender = "";
		}
		// An avatar and a nickname are both required; a missing one stops the save with a toast
		// and no request is sent.
		if (StringUtils.isEmpty(avatarUrl)) {
			ToastUtils.show("");
			return;
		}
		if (StringUtils.isEmpty(nickname)) {
			ToastUtils.show("");
			return;
		}
		submitUserInfo();
	}

	private void confirmExit() {
		// avatarUrl and tagIds are compared through their fields, because uploads and tag
		// selection change only the fields; every other value is compared through the text now on
		// screen. If all match, the screen closes at once.
		if (initialAvatarUrl.equals(avatarUrl)
				&& initialNickname.equals(nameEdit.getText().toString())
				&& initialGender.equals(genderView.getText().toString())
				&& initialBirthday.equals(birthdayView.getText().toString())
				&& initialLocation.equals(locationView.getText().toString())
				&& tagIds.equals(initialTagIds)
				&& initialSummary.equals(introView.getText().toString())) {
			finish();
		} else {
			LogUtils.e("name=" + nickname);
			LogUtils.e("nameInitial=" + initialNickname);
			// A prior dialog is dismissed before a new one is built, so repeated back presses show
			// only one. Cancelling simply leaves the user on the screen.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = new ConfirmDialog(context);
			dialog.setMessage((CharSequence) "关闭当前页，认证信息将不保存，是否继续？");
			dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.show();
		}
	}

	private void showDatePicker() {
		// With no birthday, a calendar from DateUtils2.calendarFrom1990 is used; otherwise the
		// text is parsed, and it is in the yyyy-MM-dd form this picker writes.
		String birthdayString = birthdayView.getText().toString();
		Calendar date;
		if (TextUtils.isEmpty(birthdayString)) {
			date = DateUtils2.calendarFrom1990();
		} else {
			date = DateUtils2.parseCalendar(birthdayString);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		// Blocking descendant focus stops the spinner fields from taking focus and being typed
		// into, and hiding the calendar view leaves spinners only.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePicker.setCalendarViewShown(false);
		// Calendar.MONTH is zero-based, the same convention DatePicker.init expects, so no
		// adjustment is needed here.
		datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), null);
		builder.setView(view);
		builder.setTitle("");
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int datePickerYear = datePicker.getYear();
				int datePickerMonth = datePicker.getMonth();
				int datePickerDate = datePicker.getDayOfMonth();
				Calendar calendar = Calendar.getInstance();
				// A future date is rejected by comparing year, then month, then day. With the
				// current year Y and month index M, picking year Y with month M+1 fails the second
				// test and the dialog stays open.
				if (datePickerYear > calendar.get(Calendar.YEAR)) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);// 不关闭窗口
				} else if (datePickerYear == calendar.get(Calendar.YEAR) && datePickerMonth > calendar.get(Calendar.MONTH)) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);// 不关闭窗口
				} else if (datePickerYear == calendar.get(Calendar.YEAR) && datePickerMonth == calendar.get(Calendar.MONTH) && datePickerDate > calendar.get(Calendar.DATE)) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);// 不关闭窗口
				} else {
					FormatUtils.setDialogShowing(dialog, true);// 关闭窗口
					// DatePicker months are zero-based, hence the +1: month index 2 and day 9
					// become "03" and "09", giving year-03-09.
					birthday = datePicker.getYear() + "-" + formatTwoDigits(datePicker.getMonth() + 1) + "-"
							+ formatTwoDigits(datePicker.getDayOfMonth());
					birthdayView.setText(birthday);
				}
			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Restores normal closing in case a rejected date earlier set the dialog to stay
				// open.
				FormatUtils.setDialogShowing(dialogInterface, true);// 关闭窗口
			}
		});
		builder.create().show();
	}

	private void showCityPicker() {
		OptionsPickerView pvOptions = new OptionsPickerView(activity);
		// The second column shows the cityList entry at the province index chosen in the first
		// column.
		pvOptions.setPicker(provinceList, cityList, true);
		pvOptions.setTitle("");
		pvOptions.setCyclic(true);
		pvOptions.setCancelable(false);
		// The initial selection is index 1 in both columns, whatever location is currently shown.
		pvOptions.setSelectOptions(1, 1);
		//点击后回调
		pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				String s = provinceList.get(options1) + cityList.get(options1).get(option2);
				locationView.setText(s);
				province = provinceList.get(options1);
				city = cityList.get(options1).get(option2);
			}
		});
		pvOptions.show();
	}

	/**
	 * 选择性别
	 */
	private void showSexDialog() {
		// A full-width dialog anchored to the bottom with its decor padding removed; three of its
		// buttons write a gender label into genderView and close it, and the cancel button only
		// closes it.
		final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.pubblico_select_sex);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);
		window.getDecorView().findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				genderView.setText("");
				dialog.dismiss();
			}
		});
		window.getDecorView().findViewById(R.id.toAlbum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				genderView.setText("");
				dialog.dismiss();
			}
		});
		window.getDecorView().findViewById(R.id.tv_secret).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				genderView.setText("");
				dialog.dismiss();
			}
		});
		window.getDecorView().findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 提交用户修改资料
	 */
	private void submitUserInfo() {
		// 个人信息接口
		String url = ApiUrls.buildSignedUrl(ApiUrls.modifyInfoUrl, userId, avatarUrl, nickname, gender,
				province, city, birthday, constellation, height, weight, summary, "", tagIds);
		LogUtils.e("=========" + url);
		ProgressDialogUtils.showLoading(activity);
		// The save is a GET whose signed URL carries userId, every profile field and the
		// comma-joined tagIds; the reply code picks the branch.
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String re) {
				// Codes "1" and "6" dismiss the loading dialog and keep the screen open so the
				// user can retry.
				switch (JsonResponseParser.getCode(re)) {
				case "1": {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("");
					break;
				}
				case "0": {//提交成功
					// Copies the saved values into preferences under the pref_user_* keys before
					// closing. Tags are not stored here.
					PrefsUtils.putString2("pref_user_city", city);
					PrefsUtils.putString2("pref_user_province", province);
					PrefsUtils.putString2("pref_user_avatar_url", avatarUrl);
					PrefsUtils.putString2("pref_user_nickname", nickname);
					PrefsUtils.putString2("pref_user_gender", gender);
					PrefsUtils.putString2("pref_user_birthday", birthday);
					PrefsUtils.putString2("pref_user_constellation", constellation);
					PrefsUtils.putString2("pref_user_height", height);
					PrefsUtils.putString2("pref_user_weight", weight);
					PrefsUtils.putString2("pref_user_summary", summary);
					// 隐藏上传loading
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("");
					// 关闭当前界面
					finish();
					break;
				}
				case "6": {
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("");
					break;
				}
				}
			}

			@Override
			public void onError(Exception e) {
				// A network failure keeps the screen and all edits so the user can save again.
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("");
			}
		});
	}
}
