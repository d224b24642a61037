/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, birthday, location, and
 * read-only job and certification details. onCreate starts two requests side by side: the
 * province/city list for the location picker and the user's profile. When the profile arrives,
 * initView fills the rows and attaches the click handlers. Each edit goes to the server through
 * updateUserInfo as a type/content pair, and a successful save reloads the profile so the screen
 * shows the stored values again. Avatar changes go through the photo picker, image compression and
 * upload before the resulting URL is saved the same way.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.me.entity.UserStoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The deep-link annotation routes its URI to this screen, and start() opens it directly with no
 * extras, so the screen needs nothing passed in.
 */
@DeepLink("zhangyao://app.example/completeInfo")
public class UserInfoPerfectActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.rl_avatar)
	RelativeLayout rlAvatar;
	@BindView(R.id.rl_nickname)
	RelativeLayout rlNickname;
	@BindView(R.id.rl_gender)
	RelativeLayout rlGender;
	@BindView(R.id.rl_phone)
	RelativeLayout rlPhone;
	@BindView(R.id.rl_birthday)
	RelativeLayout rlBirthday;
	@BindView(R.id.rl_location)
	RelativeLayout rlLocation;
	@BindView(R.id.img_avatar)
	ImageView imgAvatar;
	@BindView(R.id.rl_store)
	RelativeLayout rlStore;
	@BindView(R.id.rl_title)
	RelativeLayout rlTitle;
	@BindView(R.id.rl_level)
	RelativeLayout rlLevel;
	@BindView(R.id.img_certification)
	ImageView imgCert;
	@BindView(R.id.tv_nickname)
	TextView tvName;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.tv_location)
	TextView tvLocation;
	@BindView(R.id.tv_gender)
	TextView tvGender;
	@BindView(R.id.tv_birthday)
	TextView tvBirthday;
	@BindView(R.id.tv_store)
	TextView tvStore;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_level)
	TextView tvLevel;
	@BindView(R.id.tv_cert_type)
	TextView tvCertType;

	@BindView(R.id.layout_avatar_line_thick)
	View lineThick;
	@BindView(R.id.layout_avatar_line_thin)
	View lineThin;

	@BindView(R.id.ll_certification)
	LinearLayout llCertification;
	@BindView(R.id.ll_job_info)
	LinearLayout llJobInfo;

	/**
	 * Both stay null until loadUserInfo succeeds; initView reads fields of both without null
	 * checks, so it may only run after they are assigned.
	 */
	private UserInfo userInfo;
	private UserStoreInfo storeInfo;

	/**
	 * Working copies of the profile values, refreshed on every initView call and changed locally
	 * by the dialogs before the server copy reloads.
	 */
	private String displayName;
	private String gender = "";
	private String birthday;
	private String cellPhone;
	private String province;
	private String city;
	private String avatarUrl = "";
	/**
	 * True unless the server identity is exactly "0"; it controls both the shown name source and
	 * the visibility of the job section.
	 */
	private boolean isCertified;

	private PhotoPicker imagePicker = new PhotoPicker(this);


	/**
	 * Parallel lists: cityNames.get(i) holds the cities of provinceNames.get(i), and the picker
	 * and its callback rely on the two sharing the same index.
	 */
	private ArrayList<String> provinceNames = new ArrayList<>();
	private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_perfect);
		// Binding has to come before any request callback touches the bound views.
		ButterKnife.bind(this);
		showBackButton();
		showTitle("完善资料");

		// The two requests can finish in either order; the location row checks whether
		// provinceNames is filled when tapped, not when loaded.
		loadAreaData();
		loadUserInfo();
	}

	/**
	 * Runs again after every successful update because updateUserInfo reloads the profile;
	 * setOnClickListener replaces the handler each time, so repeated runs do not stack listeners.
	 */
	private void initView() {
		avatarUrl = userInfo.avatar;
		province = userInfo.province;
		city = userInfo.city;
		// A certified user is shown the real name and others the nickname, although onResume later
		// overwrites the label from the stored nickname preference.
		if (isCertified) {
			displayName = userInfo.realname;
		} else {
			displayName = userInfo.nickname;
		}
		gender = userInfo.gender;
		birthday = userInfo.birthday;
		cellPhone = userInfo.cellPhone;

		if (!StringUtils.isEmpty(avatarUrl)) {
			ImageLoaderUtil.displayImageWithIds(activity, imgAvatar, avatarUrl,
					R.drawable.icon_no_avatar, R.drawable.icon_no_avatar);
		}
		if (!StringUtils.isEmpty(displayName)) {
			tvName.setText(displayName);
		}
		if (!StringUtils.isEmpty(cellPhone)) {
			tvPhone.setText(cellPhone);
		}
		if (!StringUtils.isEmpty(province) || !StringUtils.isEmpty(city)) {
			tvLocation.setText(province + city);
		}
		if (!StringUtils.isEmpty(gender)) {

			// Maps the server's gender codes to the same labels the gender dialog sends: "1", "0"
			// and "3"; any other code is shown as-is.
			switch (gender) {
			case "1":
				tvGender.setText("男");
				break;
			case "0":
				tvGender.setText("女");
				break;
			case "3":
				tvGender.setText("保密");
				break;
			default:
				tvGender.setText(gender);
			}
		}
		if (!StringUtils.isEmpty(birthday)) {
			tvBirthday.setText(birthday);
		}

		rlAvatar.setOnClickListener(this);
		rlNickname.setOnClickListener(this);
		rlGender.setOnClickListener(this);
		rlBirthday.setOnClickListener(this);
		rlLocation.setOnClickListener(this);
		rlStore.setOnClickListener(this);
		rlTitle.setOnClickListener(this);
		rlLevel.setOnClickListener(this);
		imgCert.setOnClickListener(this);

		// Non-certified users get the thick divider and no job section; certified users get the
		// thin divider and the job rows.
		if (isCertified) {
			lineThick.setVisibility(View.GONE);
			lineThin.setVisibility(View.VISIBLE);
			llJobInfo.setVisibility(View.VISIBLE);
		} else {
			lineThick.setVisibility(View.VISIBLE);
			lineThin.setVisibility(View.GONE);
			llJobInfo.setVisibility(View.GONE);
		}
        // Store, level, title and certificate fields are display-only here; tapping those rows
        // leads to the certification prompt in onClick.
        if (!StringUtils.isEmpty(storeInfo.storeName)) {
            tvStore.setText(storeInfo.storeName);
        }
		if (!StringUtils.isEmpty(userInfo.postName)) {
			tvLevel.setText(userInfo.postName);
		}
		if (!StringUtils.isEmpty(userInfo.professName)) {
			tvTitle.setText(userInfo.professName);
		}
		if (!StringUtils.isEmpty(userInfo.certType)) {
			tvCertType.setText(userInfo.certType);
		}
		if (!StringUtils.isEmpty(userInfo.certImage)) {
			ImageLoaderUtil.displayImageNoScale(activity, imgCert,
					userInfo.certImage);
		}
	}

	/**
	 * 获取省市区数据
	 */
	private void loadAreaData() {
		showLoading();
		// The same signed-URL helper is used for every request in this screen, with extra
		// arguments only where the endpoint needs them.
		String url = ApiUrls.buildSignedUrl(ApiUrls.cityListUrl);
		LogUtils.e( "url===" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					BankAddressEntity andressmodel = JsonResponseParser
							.parse(result, BankAddressEntity.class);
					// If parsing fails or the list is empty, both lists stay empty, and the
					// location row then shows a failure toast instead of opening the picker.
					if (null != andressmodel && andressmodel.getProvinceList().size() > 0) {

						// For each province, appends its name and then a new list of its city
						// names, keeping the two lists aligned by index.
						for (int i = 0; i < andressmodel.getProvinceList()
								.size(); i++) {

							provinceNames.add(andressmodel.getProvinceList()
									.get(i).getProvinceName());

							ArrayList<String> eachProvinceCity = new ArrayList<>();
							for (int k = 0; k < andressmodel.getProvinceList()
									.get(i).getCityList().size(); k++) {
								eachProvinceCity
										.add(andressmodel.getProvinceList()
												.get(i).getCityList().get(k)
												.getCityName());
							}
							cityNames.add(eachProvinceCity);
						}
					}
				} else {
					ToastUtils.show("暂无数据");
				}
				// Hiding the loader after either branch keeps it from staying up when the server
				// reports failure.
				hideLoading();
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				ToastUtils.show("网络错误，请检查网络连接");
			}
		});
	}

	/**
	 * 获取用户详细信息
	 */
	private void loadUserInfo() {
		ProgressDialogUtils.showLoading(activity);
		String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, getUserId2());
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				LogUtils.e( "tab result =========" + result);
				ProgressDialogUtils.dismissLoading();
				// Only an OK response with a parsable body rebuilds the view; other responses
				// leave the screen as it was, with no message.
				if (JsonResponseParser.isOk(result)) {
					UserInfoData userInfoData = JsonResponseParser.parse(result, UserInfoData.class);
					if (userInfoData != null) {
						userInfo = userInfoData.userInfo;
						storeInfo = userInfoData.storeInfo;
						// Example: identity "0" gives false; "1", or a missing identity (null),
						// gives true, since the comparison is made against the literal.
						isCertified = !("0".equals(userInfo.identity));

						// initView is the first point where click handlers are attached, so rows
						// do nothing when tapped until the profile has loaded.
						initView();
					}
				}
			}

			@Override
			public void onError(Exception error) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("获取用户信息失败");
			}
		});
	}

	private void showBirthdayDialog() {
		LinearLayout datePickerLayout;
		final DatePicker datePicker;
		AlertDialog.Builder builder;

		// The starting date comes from the stored birthday preference; with no preference, or when
		// the profile birthday is the placeholder "0000-00-00", the picker starts from the 1990
		// calendar instead.
		String birthday_date = PrefsUtils.getString2("pref_user_birthday");
		Calendar calendar;
		if (TextUtils.isEmpty(birthday_date)) {
			calendar = DateUtils2.calendarFrom1990();
		} else {
			if ("0000-00-00".equals(this.birthday)) {
				calendar = DateUtils2.calendarFrom1990();
			} else {
				calendar = DateUtils2.parseCalendar(birthday_date);
			}

		}

		builder = new AlertDialog.Builder(this);
		datePickerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.date_dialog, null);
		datePicker = (DatePicker) datePickerLayout
				.findViewById(R.id.date_picker);
		LogUtils.e("getMaxDate = " + datePicker.getMaxDate());
		LogUtils.e("getMinDate = " + datePicker.getMinDate());
		// Blocking descendant focus stops the picker's inner fields from taking focus, so the date
		// is changed through the spinners.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		datePicker.setCalendarViewShown(false);
		// Calendar and DatePicker both count months from zero, so the month passes through without
		// adjustment.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);

		builder.setView(datePickerLayout);
		builder.setTitle("选择日期");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();

				Calendar today_calendar = Calendar.getInstance();
				int current_year = today_calendar.get(Calendar.YEAR);
				int current_month = today_calendar.get(Calendar.MONTH);
				int current_day = today_calendar.get(Calendar.DAY_OF_MONTH);

				// Rejects dates after today by comparing year, then month, then day; for example,
				// the current year with a later month fails at the second test, while an earlier
				// year passes at once.
				if (year > current_year) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				} else if (year == current_year && month > current_month) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				} else if (year == current_year && month == current_month
						&& day > current_day) {
					ToastUtils.show("出生日期不能大于当前时间");
					FormatUtils.setDialogShowing(dialog, false);
					return;
				}
				// The flag is false on every rejection path and true on acceptance and on cancel.
				FormatUtils.setDialogShowing(dialog, true);
				// DatePicker months start at zero, so one is added before padding; year 1995,
				// month index 2, day 7 gives "1995-03-07".
				birthday = datePicker.getYear() + "-"
						+ padTwoDigits(datePicker.getMonth() + 1) + "-"
						+ padTwoDigits(datePicker.getDayOfMonth());

				tvBirthday.setText(birthday);
				// The label is updated at once, and the later profile reload replaces it with the
				// server's value.
				updateUserInfo("birthday", birthday);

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

	private void showGenderDialog() {

		// Built as a full-width dialog anchored to the bottom of the window, using custom style
		// and animation resources.
		final Dialog dialog = new Dialog(activity,
				R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.pubblico_select_sex);
		Window window = dialog.getWindow();

		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		// Each option sends its gender code ("0", "1" or "3"), sets the matching label without
		// waiting for the server, and closes the dialog.
		window.getDecorView().findViewById(R.id.take_photo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateUserInfo("gender", "0");
						tvGender.setText("女");
						dialog.dismiss();
					}
				});
		window.getDecorView().findViewById(R.id.toAlbum)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateUserInfo("gender", "1");
						tvGender.setText("男");
						dialog.dismiss();
					}
				});
		window.getDecorView().findViewById(R.id.tv_secret)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateUserInfo("gender", "3");
						tvGender.setText("保密");
						dialog.dismiss();
					}
				});
		window.getDecorView().findViewById(R.id.cancle)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void showLocationPicker() {
		OptionsPickerView pvOptions = new OptionsPickerView(activity);
		// Linked picker: the second column shows the city list at the index chosen in the first
		// column.
		pvOptions.setPicker(provinceNames, cityNames, true);
		pvOptions.setTitle("选择城市");
		pvOptions.setCyclic(true);
		pvOptions.setCancelable(false);
		// Starts on the second province and its second city; the caller only checks that
		// provinceNames is non-empty.
		pvOptions.setSelectOptions(1, 1);
		pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				String tx = provinceNames.get(options1)
						+ cityNames.get(options1).get(
								option2);
				tvLocation.setText(tx);

				province = provinceNames.get(options1);
				city = cityNames.get(options1)
						.get(option2);

				// The server gets province and city joined by one space, while initView shows them
				// joined with no separator.
				updateUserInfo("workplace", province + " " + city);
			}
		});
		pvOptions.show();
	}

	/**
	 * 两位数
	 */
	private String padTwoDigits(int time) {
		// Pads single digits with a leading zero: 7 gives "07" and 12 gives "12"; negative input
		// is returned unpadded.
		if (time < 10) {
			return "0" + String.valueOf(time);
		} else {
			return String.valueOf(time);

		}
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfo(String type, String content) {
		// Used with the types "birthday", "gender", "workplace" and "avatar"; content goes to the
		// URL builder as passed.
		String url = ApiUrls.buildSignedUrl(ApiUrls.completeInfoUrl,
				getUserId2(), type, content);
		LogUtils.e("url===" + url);
		ProgressDialogUtils.showLoading(activity);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					ToastUtils.show("修改成功");
					// Reloading the profile rebuilds the view from the server, so the locally set
					// labels are replaced by the stored values.
					loadUserInfo();
				} else {
					ToastUtils.show("暂无数据");
				}
				ProgressDialogUtils.dismissLoading();
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误，请检查网络连接");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker decides from requestCode and resultCode whether a photo was chosen, and calls
		// back only with the selected file.
		imagePicker.handleResult(requestCode, resultCode, data,
				new PhotoPicker.PhotoPickCallback() {
					@Override
					public void onPhotoPicked(File file) {
						LogUtils.e("===" + file.getPath());
						// The compressed copy is always written to the same temp file name, so
						// each new pick replaces the previous one.
						String tempImgPath = StorageUtils.getTempCacheDir()
								+ "tempImg.jpg";
						File fileImage = ImageCompressor
								.compress(file.getPath(), tempImgPath, 1000);
						RequestParams params = new RequestParams();
						params.put("type", DownloadManager2.avatarFolder);
						// The upload's "type" parameter is the avatar folder name; a parsable OK
						// reply supplies the image URL in imgUrl.
						HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), fileImage,
								params, new HttpCallback() {

									@Override
									public void onSuccess(String result) {
										if (JsonResponseParser.isOk(result)) {
											BusinessPic avatarUrlInfo = JsonResponseParser
													.parse(result,
															BusinessPic.class);
											if (avatarUrlInfo != null) {
												avatarUrl = avatarUrlInfo.imgUrl;
												ImageLoaderUtil
														.displayImageNoScale(
																activity,
																imgAvatar,
																avatarUrl);
												// The new URL is shown at once, saved to the profile
												// through the normal update path, and stored in
												// preferences for other screens to read.
												updateUserInfo("avatar",
														avatarUrl);
												PrefsUtils
														.putString2(
																"pref_user_avatar_url",
																avatarUrl);
											}
										}
									}

									@Override
									public void onError(Exception error) {
										ToastUtils.show("上传头像失败");
									}

								});
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);

		// Runs on each return to the screen, so a name changed in SetNameActivity appears from the
		// stored nickname preference without a reload.
		String nickName = PrefsUtils.getString2("pref_user_nickname");
		tvName.setText(nickName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_avatar:

			// Avatar picking is blocked offline because the chosen image must be uploaded straight
			// away.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				imagePicker.pickPhoto();
			} else {
				ToastUtils.show("当前无网络连接，暂无法使用此功能");
			}
			break;
		case R.id.rl_nickname:
			SetNameActivity.start(activity);
			break;
		case R.id.rl_birthday:
			showBirthdayDialog();
			break;
		case R.id.rl_gender:
			showGenderDialog();
			break;
		case R.id.rl_location:

			// An empty province list means the area request failed or returned nothing, so the
			// picker is not opened.
			if (provinceNames.size() > 0) {
				showLocationPicker();
			} else {
				ToastUtils.show("获取省市选择信息失败！");
			}
			break;
		// All four job and certification targets fall through to the same prompt, which opens
		// ProfessionalCertificationActivity only if the user accepts.
		case R.id.rl_store:
		case R.id.rl_title:
		case R.id.rl_level:
		case R.id.img_certification:
			final ConfirmDialog confirmDialog = new ConfirmDialog(activity);

			confirmDialog.setMessage("编辑您的职业信息需要认证，是否前去认证？");
			confirmDialog
					.setPositiveButton(
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ProfessionalCertificationActivity
											.start(activity);
									dialog.dismiss();
								}
							});
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Plain launcher with no extras; everything the screen needs is fetched in onCreate.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserInfoPerfectActivity.class);
		context.startActivity(intent);
	}

}
