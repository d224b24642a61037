/*
 * Lets the user pick one to three service categories from a grid loaded from the server and binds
 * the choice to the id passed in the "tempuid" intent extra. onCreate fills the grid through
 * loadCategories. The next button runs validateAndSubmit, which joins the selected ids and calls
 * submitCategories. On code "0", checkAccountStatus either shows a dialog for code "4" or stores
 * the id and starts loadUserInfo and loadMedicationList. loadUserInfo caches the profile in
 * preferences, requests a chat token, registers push tags and saves the chat user, then opens
 * MainActivity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementListData;
import com.zalnelix.phone.android.yaodian.me.adapter.CategoryGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.CategoryListData;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseCategoryActivity extends BaseActivity {

    private GridView gridView;
    private CategoryGridAdapter categoryAdapter;
    /**
     * Read from the "tempuid" intent extra in onCreate. It is used to bind the categories and is
     * then checked and stored as the user id.
     */
    private String tempUid = "";
    /**
     * Comma-joined ids of selectedCategories, rebuilt from scratch by validateAndSubmit on each
     * submit.
     */
    private String selectedCategoryIds = "";

    /**
     * Holds at most three entries, because the click handler refuses to add a fourth.
     */
    private List<Category> selectedCategories = new ArrayList<>();

    /**
     * Passed to the adapter in initView. loadCategories clears and refills this same list and then
     * calls notifyDataSetChanged.
     */
    private List<Category> categories = new ArrayList<>();
    private String mDataType;
    private UserInfoData userInfoData;
    /**
     * Filled in loadUserInfo with the chat id, real name and avatar before it is saved through
     * MessageDb.
     */
    private RYIUser currentUser = new RYIUser();

    private void initView() {
        gridView = (GridView) findViewById(R.id.grid_category);

        categoryAdapter = new CategoryGridAdapter(activity, categories);
        gridView.setAdapter(categoryAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selection is tracked in two places. The tapped item's CheckedTextView state
                // decides the branch, while selectedCategories holds what actually gets submitted.
                CheckedTextView mCkRemember = (CheckedTextView) view.findViewById(R.id.tv);

                // Unchecking always succeeds and then removes the first selected entry whose
                // categoryName matches the tapped item. Returning right after remove ends the
                // for-each loop before its iterator is used again.
                if (mCkRemember.isChecked()) {
                    mCkRemember.setChecked(!mCkRemember.isChecked());
                    mCkRemember.setTextColor(getResources().getColor(mCkRemember.isChecked() ? R.color.white : R.color.warmGreyTwo));

                    //移除
                    for (Category category : selectedCategories) {
                        if(category.categoryName.equals(categories.get(position).categoryName)) {
                            selectedCategories.remove(category);
                            return;
                        }
                    }
                } else {
                    // With three items already selected, tapping another only shows a toast and
                    // leaves that view unchecked.
                    if (selectedCategories.size() >= 3) {
                        ToastUtils.show("最多选择三项");
                    } else {
                        selectedCategories.add(categories.get(position));
                        mCkRemember.setChecked(!mCkRemember.isChecked());
                        mCkRemember.setTextColor(getResources().getColor(mCkRemember.isChecked() ? R.color.white : R.color.warmGreyTwo));
                    }
                }

            }
        });

        TextView btnNext = (TextView) findViewById(R.id.btn_next);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The analytics event is sent before validation, so it is counted even when
            	// validation then stops the submit.
            	MobclickAgent.onEvent(activity, "clickAppleForKOLStep3");
                validateAndSubmit();
            }
        });
    }

    private void loadCategories() {
        // mDataType is set in onCreate before this runs, so it is never null here.
        String url = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl, mDataType, "1");
        LogUtils.e("=========" + url);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String s) {

                if (JsonResponseParser.isOk(s)) {
                    CategoryListData categoryListData = JsonResponseParser.parse(s, CategoryListData.class);
                    // Only a non-empty list replaces the current items. A null or empty list
                    // leaves the grid unchanged and shows a toast, and a response that fails isOk
                    // does nothing.
                    if (categoryListData != null && categoryListData.categoryList != null && categoryListData.categoryList.size() > 0) {
                        categories.clear();
                        categories.addAll(categoryListData.categoryList);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show("");
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
            }
        };
        HttpClient2.get2(url, httpCallback);
    }

    /**
     * 用药提醒列表
     */
    private void loadMedicationList() {

        // Relies on userId already being set: checkAccountStatus calls loadUserInfo first, which
        // assigns userId synchronously before its own request, and then calls this method.
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationManagementListUrl, userId);
        LogUtils.e("=========" + url);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if(JsonResponseParser.isOk(s)) {
                    MedicationManagementListData medicationManagementListData = JsonResponseParser.parse(s, MedicationManagementListData.class);
                    // Alarms are saved and scheduled only for a non-empty list. Errors and empty
                    // lists change nothing.
                    if(medicationManagementListData != null && medicationManagementListData.medicationManagementList != null && medicationManagementListData.medicationManagementList.size()>0) {
                        MedicationAlarmHelper.saveAndSchedule(activity, medicationManagementListData.medicationManagementList);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();

            }
        };
        HttpClient2.get2(url, httpCallback);
    }

    private void loadUserInfo() {
        // Assigns the inherited userId field before any request, because fetchRongToken and
        // loadMedicationList both read it.
        userId = getUserId2();
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, userId);
        LogUtils.e("=========" + url);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("tab result =========" + s);
                if (JsonResponseParser.isOk(s)) {

                    userInfoData = JsonResponseParser.parse(s, UserInfoData.class);
                    if (userInfoData != null) {
                        LogUtils.e(" ====identity=====" + userInfoData.userInfo.identity);
                        String rongIdStr = "";
                        if (userInfoData.userInfo.openChat.equals("0")) {
                            fetchRongToken("");
                            rongIdStr = "" + userId;
                        } else {
                            fetchRongToken("");
                            rongIdStr = "" + userId;

                        }

                        // Copies profile fields into preferences under fixed keys. The
                        // pref_user_phone value written below is the one ChangePhoneNumberActivity
                        // compares new numbers against.
                        PrefsUtils.putString2("pref_user_city", userInfoData.userInfo.city);
                        PrefsUtils.putString2("pref_user_rong_userid", rongIdStr);
                        PrefsUtils.putString2("pref_user_province", userInfoData.userInfo.province);
                        PrefsUtils.putString2("pref_user_avatar_url", userInfoData.userInfo.avatar);
                        PrefsUtils.putString2("pref_usertype", userInfoData.userInfo.identity);
                        PrefsUtils.putString2("pref_user_real_name", userInfoData.userInfo.realname);
                        PrefsUtils.putString2("pref_user_nickname", userInfoData.userInfo.nickname);
                        PrefsUtils.putString2("pref_user_gender", userInfoData.userInfo.gender);
                        PrefsUtils.putString2("pref_user_birthday", userInfoData.userInfo.birthday);
                        PrefsUtils.putString2("pref_user_constellation", userInfoData.userInfo.constellation);
                        PrefsUtils.putString2("pref_user_height", userInfoData.userInfo.height);
                        PrefsUtils.putString2("pref_user_weight", userInfoData.userInfo.weight);
                        PrefsUtils.putString2("pref_user_summary", userInfoData.userInfo.summary);
                        PrefsUtils.putString2("pref_user_goodat", userInfoData.userInfo.goodAt);

                        PrefsUtils.putString2("pref_user_qrcode", userInfoData.userInfo.QRcode);
                        PrefsUtils.putString2("pref_user_job", userInfoData.userInfo.jobType);
                        Gson gson = new Gson();
                        // Tag and category lists are stored as JSON text through Gson, so readers
                        // have to parse them back.
                        PrefsUtils.putString2("pref_user_tags", gson.toJson(userInfoData.userInfo.userTagList));
                        PrefsUtils.putString2("pref_user_category", gson.toJson(userInfoData.userInfo.categoryList));
                        PrefsUtils.putString2("pref_user_phone", userInfoData.userInfo.cellPhone);

                        PrefsUtils.putString2("pref_isBusiness", userInfoData.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", userInfoData.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", userInfoData.userInfo.source);

                        // Push tags are registered with the userId set at the start of this
                        // method.
                        PushRegistrar.registerWithTags(ChooseCategoryActivity.this, userId);

                        currentUser.setUuid(rongIdStr);
                        currentUser.setName(userInfoData.userInfo.realname);
                        currentUser.setAvatarPath(userInfoData.userInfo.avatar);
                        LogUtils.e("me uid==" + currentUser.getUuid() + "me name==" + currentUser.getName() + "me avatar==" + currentUser.getAvatarPath());
                        // Saves the chat user under rongIdStr, which here is the user id as text.
                        MessageDb.getInstance().saveRongUser(currentUser);
                    }
                }
                // Runs for every success response, ok or not. The loading dialog is dismissed and
                // MainActivity is opened even when the code is not ok or parsing returns null.
                ProgressDialogUtils.dismissLoading();
                //登录成功后进入到APP首页
                Intent intent = new Intent();
                intent.setClass(ChooseCategoryActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity
                // instance in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                // On a network error the user stays on this screen with only a toast, and no
                // navigation happens.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("获取用户信息失败");
            }
        };
        HttpClient2.get2(url, httpCallback);
    }

    private void validateAndSubmit() {

        if (selectedCategories.size() <= 0) {
            ToastUtils.show("请选择一个服务类目");
            return;

        }
        // Builds "id1,id2,...," and then drops the last character. For example, selected ids 3 and
        // 7 give "3,7," and then "3,7".
        selectedCategoryIds = "";
        for (Category category : selectedCategories) {
            selectedCategoryIds += category.categoryId + ",";
        }

        if (StringUtils.isEmpty(selectedCategoryIds)) {
            ToastUtils.show("请选择一个服务类目");
            return;
        }

        // Removing one character depends on the loop having appended a comma after every id.
        selectedCategoryIds = selectedCategoryIds.substring(0, selectedCategoryIds.length() - 1);

        LogUtils.e("" + selectedCategoryIds);
        submitCategories();
    }

    private void submitCategories() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindCategoryUrl, tempUid, selectedCategoryIds);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(activity);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String s) {

                // Every branch dismisses the loading dialog. Only code "0" continues, passing the
                // same tempUid to checkAccountStatus.
                switch (JsonResponseParser.getCode(s)) {
                    case "0":
                        ProgressDialogUtils.dismissLoading();
                        checkAccountStatus(tempUid);
                        break;

                    case "1":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                        break;

                    case "6":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                        break;

                    default:
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show(JsonResponseParser.getMsg(s));
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        };
        HttpClient2.get2(url, httpCallback);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        showTitle("");

        // getStringExtra returns null when the extra is absent, and tempUid is then passed into
        // URLs as it is.
        tempUid = getIntent().getStringExtra("tempuid");
        mDataType = "1";
        // initView has to run before loadCategories so that categoryAdapter exists when the
        // response calls notifyDataSetChanged.
        initView();
        loadCategories();
    }

    private void checkAccountStatus(final String uId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, uId);

        LogUtils.e("" + url);

        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                // Code "4" is checked before isOk and opens the dialog with the parsed FreezeData.
                // Only an ok response stores uId under pref_user_userid and loads the profile and
                // the medication list. Other codes and network errors leave the user on this
                // screen with no message.
                if ("4".equals(JsonResponseParser.getCode(s))) {
                    FreezeData freezeData = JsonResponseParser.parse(s, FreezeData.class);
                    showFreezeDialog(freezeData);
                } else if (JsonResponseParser.isOk(s)) {
                    PrefsUtils.putString2("pref_user_userid", uId);
                    loadUserInfo();
                    loadMedicationList();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
        HttpClient2.get2(url, httpCallback);
    }

    private void fetchRongToken(String rongIdStr) {
        LogUtils.e(" ====identity==getToken===" + rongIdStr);
        // The URL carries the userId field and the given id, which both callers in this class pass
        // as an empty string.
        String rongTokenUrl = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, rongIdStr);

        LogUtils.e("=========" + rongTokenUrl);
        LogUtils.e("rong id 0===" + rongIdStr + "_" + userId);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // Uses isValid rather than isOk. On a valid response the token is stored under
                // pref_user_token and then passed to RongMessageManager to connect.
                if (JsonResponseParser.isValid(s)) {
                    GetTokenEntity getTokenEntity = JsonResponseParser.parse(s, GetTokenEntity.class);

                    PrefsUtils.putString2("pref_user_token", getTokenEntity.getRongCloud().getToken());
                    LogUtils.e("rong id 1===" + getTokenEntity.getRongCloud().getUserId());
                    //连接融云服务器
                    RongMessageManager.getInstance().connect(getTokenEntity.getRongCloud().getToken());
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
            }
        };
        HttpClient2.get2(rongTokenUrl, httpCallback);
    }

    private void showFreezeDialog(final FreezeData entity) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_account_freeze);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is sized from the screen at 58% of its width and 38% of its height. For
        // example, 1080x1920 pixels gives 626x729 after the int casts truncate 626.4 and 729.6.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.58);
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.38);
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tvReason = (TextView) dialog.findViewById(R.id.tv_reason);
        tvMsg.setText(entity.freeze.msg);
        // Concatenating with "" turns a null reason into the text "null" instead of passing null
        // to setText.
        tvReason.setText("" +entity.freeze.reason);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside touches do not dismiss the dialog, so this button is the main way out,
                // and it logs the user out through UserSession before closing.
                UserSession.logout(activity);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
