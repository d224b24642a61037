/*
 * Lets a user pick up to ten personal tags, from a server list or typed in, and then submits them
 * and continues the login flow. `initView` builds the selected-tags row with a fixed add button as
 * its last child, and `loadAllTags` fills the pool of available tags. Tapping a pool tag or
 * creating a custom one goes through `addSelectedTag`. Submitting chains `submitTags`,
 * `checkBinding` and `onUserVerified`, then `loadUserInfo` and `loadMedicationList`. That chain
 * ends either on the category screen, a freeze dialog or `MainActivity`.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementListData;
import com.zalnelix.phone.android.yaodian.me.entity.CodeData;
import com.zalnelix.phone.android.yaodian.me.entity.GetTokenEntity;
import com.zalnelix.phone.android.yaodian.me.entity.UserAddTag;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.entity.FreezeData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * 选择用户标签
 */
public class ChooseUserTagActivity extends BaseActivity {

	/**
	 * Id taken from the launching intent's "tempUid" extra. It is used for the tag list, tag
	 * submission, binding check and freeze check, while the inherited `userId` is only set later
	 * in `loadUserInfo`.
	 */
	private String tempUserId;
    private FlowLayout allTagsLayout;
    /**
     * Holds the chosen tag views followed by one add button that always stays last. So
     * `getChildCount() - 1` is the number of selected tags, and every loop over it stops one short
     * to skip the button.
     */
    private FlowLayout selectedTagsLayout;
    /**
     * Shows the selected count as "n/10". It is refreshed after each add or remove in
     * `addSelectedTag`.
     */
    private TextView tagNumText;

    /**
     * Comma-joined tag ids, rebuilt from the selected row on each submit tap and read by
     * `submitTags` to build its URL.
     */
    private String selectedTagIds = "";

    /**
     * Binds the views and appends the add button to the selected row. It must run before
     * `loadAllTags`, whose callback writes into `allTagsLayout` assigned here.
     */
    private void initView() {
    	tagNumText = findViewById(R.id.tv_tag_num);
        allTagsLayout = findViewById(R.id.layout_all);
        selectedTagsLayout = findViewById(R.id.layout_selected);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The add button uses the same tag layout as the chips but gets an azure fill and white
        // text. It never gets a `TagList` via `setTag`, so the loops that cast `getTag()` must not
        // reach it.
        final TextView tv_user_tag = (TextView) inflater.inflate(R.layout.tv_user_tag, selectedTagsLayout, false);

        int color = getResources().getColor(R.color.azure);
        GradientDrawable bg = (GradientDrawable) tv_user_tag.getBackground();
        bg.setStroke(1, color);
        bg.setColor(color);
        tv_user_tag.setTextColor(getResources().getColor(R.color.white));
        tv_user_tag.setText("");
        tv_user_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before opening the dialog so a full row never prompts for input.
                // `addSelectedTag` checks again because the custom tag arrives later from the
                // server.
                if (selectedTagsLayout.getChildCount() - 1 >= 10) {
                    ToastUtils.show("个性标签最多添加十个");
                    return;
                }

                final ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_user_set_tag);
                final EditText tag_edt = dialog.findViewById(R.id.txt_message);

                dialog.show();
				dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
				dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Leaves the dialog open on empty input so the user can correct it; only a
                        // valid name dismisses it.
                        if (StringUtils.isEmpty(tag_edt.getText().toString())) {
                            ToastUtils.show("标签不能为空");
                            return;
                        } else {
                            // `String.length()` counts UTF-16 units, so "8 characters" means eight
                            // such units. Nine is rejected, eight is accepted.
                            if (tag_edt.getText().toString().length() > 8) {
                                ToastUtils.show("标签最多8个字");
                                return;
                            }
                            dialog.dismiss();
                            // The typed name is sent to the server first. The chip is only added
                            // once a tag id comes back.
                            addCustomTag(tag_edt.getText().toString());
                        }
                    }
                });
            }
        });
        // Added here with no index so it becomes the last child. Later chips are inserted before
        // it.
        selectedTagsLayout.addView(tv_user_tag);
    }

    /**
     * Fetches the user's medication list and hands it to `MedicationAlarmHelper` to store and
     * schedule. It reads `userId`, which `loadUserInfo` assigns synchronously before its own
     * request, so the two must be called in that order.
     */
    private void loadMedicationList(){
    	String url = ApiUrls.buildSignedUrl(ApiUrls.medicationManagementListUrl, userId);
		LogUtils.e("=========" + url);

		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				if(JsonResponseParser.isOk(result)){
					MedicationManagementListData data = JsonResponseParser.parse(result, MedicationManagementListData.class);
					if(data != null){
						List<MedicationManagementList> list=data.medicationManagementList;
						// A null or empty list schedules nothing. Errors are only printed, so
						// failing here never blocks navigation.
						if(list!=null && list.size()>0){
							MedicationAlarmHelper.saveAndSchedule(activity, data.medicationManagementList);
						}
						
					}
				}
			}

			@Override
			public void onError(Exception error) {
				error.printStackTrace();
			}
		});
    }
    
    /**
	 * 随机获取颜色值
	 */
	private String randomColorHex(){
		// Builds a random "#RRGGBB" string for a chip's colour. Each channel is 0–255 converted to
		// upper-case hex.
		Random random = new Random();
		String r=Integer.toHexString(random.nextInt(256)).toUpperCase(); //转为16进制 
		String g=Integer.toHexString(random.nextInt(256)).toUpperCase();
		String b=Integer.toHexString(random.nextInt(256)).toUpperCase();
		
		// Single-digit hex is left-padded to keep six digits, which `Color.parseColor` needs. For
		// example, r=10, g=200, b=255 gives "A", "C8", "FF" and then "#0AC8FF".
		String color = "#"+(r.length() == 1 ? "0"+r : r)+""+(g.length() == 1 ? "0"+g : g)+""+(b.length() == 1 ? "0"+b : b);
		return color;
	}
    
    /**
     * Final login step: loads the profile, stores it in preferences, starts chat and push setup,
     * then opens `MainActivity`. Navigation happens after any successful response, even if it is
     * not OK or fails to parse. Only a network error keeps the user here.
     */
    private void loadUserInfo() {
        // Set before any request so later calls such as `loadMedicationList` see the new id at
        // once.
        userId = getUserId2();
        
        // The red-circle fetch runs with empty callbacks, so its outcome has no effect on this
        // screen.
        RedCircleManager.getInstance().fetchRedCircle(userId,"", new RedCircleManager.RedCircleCallback() {
			@Override
			public void onSuccess(String result) {
			}
			@Override
			public void onFailure() {
			}
			@Override
			public void onError(String message) {
			}
		});
        //获取用户信息
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
    			LogUtils.e("tab result =========" + result);
                if (JsonResponseParser.isOk(result)) {
                    UserInfoData data = JsonResponseParser.parse(result, UserInfoData.class);
                    if (data != null) {
                    	LogUtils.e(" ====identity=====" + data.userInfo.identity);
                        // Both `openChat` branches request the token with an empty identity and
                        // use the plain user id as the chat id. The chat id stored in preferences
                        // is therefore always `userId` here.
                        String rongUserId;
                        //用户是否可打开对话
                        if(data.userInfo.openChat.equals("0")){
                            fetchRongToken("");
                            rongUserId = "" + userId ;
                        }else{
                            fetchRongToken("");
                            rongUserId = "" + userId;
                        }
                        //存储用户信息
                        PrefsUtils.putString2("pref_user_rong_userid", rongUserId);
                        // Each profile field is copied into its own preference key for other
                        // screens to read. A null `userInfo` would throw here, since only `data`
                        // itself is null-checked.
                        PrefsUtils.putString2("pref_user_city", data.userInfo.city);
                        PrefsUtils.putString2("pref_user_province", data.userInfo.province);
                        PrefsUtils.putString2("pref_user_avatar_url", data.userInfo.avatar);
                        PrefsUtils.putString2("pref_usertype", data.userInfo.identity);
                        PrefsUtils.putString2("pref_user_real_name", data.userInfo.realname);
                        PrefsUtils.putString2("pref_user_nickname", data.userInfo.nickname);
                        PrefsUtils.putString2("pref_user_gender", data.userInfo.gender);
                        PrefsUtils.putString2("pref_user_birthday", data.userInfo.birthday);
                        PrefsUtils.putString2("pref_user_constellation", data.userInfo.constellation);
                        PrefsUtils.putString2("pref_user_height", data.userInfo.height);
                        PrefsUtils.putString2("pref_user_weight", data.userInfo.weight);
                        PrefsUtils.putString2("pref_user_summary", data.userInfo.summary);
                        PrefsUtils.putString2("pref_user_goodat", data.userInfo.goodAt);
                        PrefsUtils.putString2("pref_user_qrcode", data.userInfo.QRcode);
                        PrefsUtils.putString2("pref_user_username", data.userInfo.userName);
                        PrefsUtils.putString2("pref_user_phone", data.userInfo.cellPhone);
                        PrefsUtils.putString2("pref_isBusiness", data.userInfo.isBusiness);
                        PrefsUtils.putString2("pref_heart_beat_time", data.userInfo.pingTime);
                        PrefsUtils.putString2("pref_user_source", data.userInfo.source);
                        // Push registration and the message database's owner change both use the
                        // new id, so they come after `userId` is assigned.
                        PushRegistrar.registerWithTags(ChooseUserTagActivity.this, userId);
                        MessageDb.getInstance().reassignUid(userId);
                    }
                }
        		// Closes the loading dialog opened in `submitTags`, which stayed up through the
        		// binding and freeze checks.
        		ProgressDialogUtils.dismissLoading();
                //跳转至首界面
                Intent intent = new Intent();
                intent.setClass(ChooseUserTagActivity.this, MainActivity.class);
                // `CLEAR_TOP` makes an existing `MainActivity` instance in the task come to the
                // front with the activities above it removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onError(Exception error) {
                // A network failure leaves the user on this screen with the loading dialog closed.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("获取用户信息失败");
            }
        });
    }

    /**
     * Loads the tag pool for the temporary user. The list is read from `UserInfoData.allTagList`,
     * and a null list leaves the pool empty without a message.
     */
    private void loadAllTags() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.tagListUrl, tempUserId);
        LogUtils.e("=====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    UserInfoData data = JsonResponseParser.parse(result, UserInfoData.class);
                    if (data != null) {
                        List<TagList> allTagList = data.allTagList;
                        if (allTagList != null) {
                            showAllTags(allTagList);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }


    /**
     * Sends the selected ids and reacts by server code. "0" continues to `checkBinding`, and "1",
     * "6" and any other code stop with a toast.
     */
    private void submitTags() {
        MobclickAgent.onEvent(activity, "clickRegisterDone");
        String url = ApiUrls.buildSignedUrl(ApiUrls.selectTagUrl, tempUserId, selectedTagIds);
        LogUtils.e("=====" + url);
        // The dialog shown here is dismissed in every branch except code "0". That branch leaves
        // it to `loadUserInfo` or to a later screen.
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                switch (JsonResponseParser.getCode(result)) {
                    case "1":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("");
                        break;
                    case "0":
                        // On success the temporary id becomes the account being verified. The flow
                        // continues without closing the loading dialog.
                        checkBinding(tempUserId);
                        break;
                    case "6":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("数据库操作失败");
                        break;
                    default:
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show(JsonResponseParser.getMsg(result));
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_tag);
        showBackButton();
        showTitle("选择个性标签");
        // Collects the ids of the selected chips into `selectedTagIds` and submits them; it
        // refuses when nothing is selected.
        showRightTextButton("", new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                //组装选中的标签
                selectedTagIds = "";
                // Stops before the add button, so with two chips plus the button it visits indices
                // 0 and 1 only.
                for (int i = 0; i < selectedTagsLayout.getChildCount() - 1; i++) {
                    TagList tag = (TagList) selectedTagsLayout.getChildAt(i).getTag();
                    selectedTagIds += tag.tagId + ",";
                }

                if (StringUtils.isEmpty(selectedTagIds)) {
                    ToastUtils.show("请选择至少一个标签");
                } else {
                    // Drops the trailing comma. For example, ids 3 and 7 build "3,7," and become
                    // "3,7".
                    selectedTagIds = selectedTagIds.substring(0, selectedTagIds.length() - 1);
                    submitTags();
                }
            }
        });
        // Read before `loadAllTags`, which puts this value into the request URL.
        tempUserId = getIntent().getStringExtra("tempUid");

        String mGender = getIntent().getStringExtra("gender");
        String mNickname = getIntent().getStringExtra("nickname");
        String mBirthday = getIntent().getStringExtra("birthday");
        String mAvatar = getIntent().getStringExtra("avatar");

        // Order matters: `initView` assigns `allTagsLayout`, which `loadAllTags` later fills.
        initView();
        loadAllTags();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in `onResume` under the same page name so the two calls
        // pair up.
        AnalyticsTracker.endPageTracking(activity, "选择个性标签");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in `onPause` for the timing to close.
        AnalyticsTracker.startPageTracking(activity, "选择个性标签");
    }

    /**
     * Duplicates are detected by tag name, not id. A custom tag with the same name as a pool tag
     * counts as already added. It skips the trailing add button, so it never casts that view's
     * missing tag.
     */
    private boolean hasTag(String tagName) {
        for (int i = 0; i < selectedTagsLayout.getChildCount() - 1; i++) {
            TagList tag = (TagList) selectedTagsLayout.getChildAt(i).getTag();
            if (tagName.equals(tag.tagName)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Creates a custom tag on the server and, on success, adds it as a chip with the returned id
	 * and the typed name. Failures only close the loading dialog.
	 */
	private void addCustomTag(final String tagName) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.addTagUrl,tagName);
        LogUtils.e("=====" + url);
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isOk(result)) {
                    UserAddTag data = JsonResponseParser.parse(result, UserAddTag.class);
                    // The id is read from `data.tagId.tagId`, so a response without the nested
                    // object adds nothing.
                    if (data != null && data.tagId!=null) {
                        TagList tagList = new TagList();
                        // The colour slot is left empty; the chip colour is picked randomly in
                        // `addSelectedTag`.
                        tagList.setValue(data.tagId.tagId, tagName, "");
                        //tag已被添加
                        if (hasTag(tagList.tagName)) {
                            ToastUtils.show("该标签已添加");
                        }else{
                            addSelectedTag(tagList);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * 获取融云token
     */
    private void fetchRongToken(String identity){
        //获取融云信息
        LogUtils.e(" ====identity==getToken==="+identity);
        // The URL is built from the current `userId`, so this must run after `loadUserInfo` has
        // set it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.rongCloudTokenUrl, userId, identity);
        LogUtils.e("=========" + url);
        LogUtils.e("rong id 0===" +identity +"_"+userId);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Success is judged with `isSuccess`, unlike the `isOk` checks elsewhere. The
                // token is saved before connecting.
                if (JsonResponseParser.isSuccess(result)) {
                    GetTokenEntity tokenData = JsonResponseParser.parse(result, GetTokenEntity.class);
                    //存储融云token
                    PrefsUtils.putString2("pref_user_token", tokenData.getRongCloud().getToken());
                    LogUtils.e("rong id 1===" + tokenData.getRongCloud().getUserId()  );
                    // Connects the chat client with the token just stored under "pref_user_token".
                    RongMessageManager.getInstance().connect( tokenData.getRongCloud().getToken());
                }else{
                    ToastUtils.show("");
                }
            }
            @Override
            public void onError(Exception error) {
                ToastUtils.show("");
            }
        });
    }
    
    /**
     * Checks whether the account already has a category. "0" sends the user to
     * `ChooseCategoryActivity` and finishes this screen, while any other value, or an empty one,
     * continues to the freeze check. An unparsable response stops the flow silently.
     */
    private void checkBinding(final String uid){
    	String url = ApiUrls.buildSignedUrl(ApiUrls.checkCategoryUrl, uid);
    	LogUtils.e(""+url);
    	HttpClient2.get2(url, new HttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				CodeData codeData=JsonResponseParser.parse(result, CodeData.class);
				if(codeData!=null){
					// An empty bind value is treated as bound, so the flow goes straight to the
					// freeze check.
					if(StringUtils.isEmpty(codeData.isBind.isBind)){
						onUserVerified(uid);
					}else{
						if(codeData.isBind.isBind.equals("0")){
							Intent intent=new Intent(activity, ChooseCategoryActivity.class);
							startActivity(intent);
							finish();
						}else {
							onUserVerified(uid);
						}
					}
				}
			}
			
			@Override
			public void onError(Exception error) {
				error.printStackTrace();
			}
		});
    }
    
    /**
     * Code "4" means the account is frozen and shows the freeze dialog. An OK response stores the
     * id as the real user id and loads profile and medication data. Other codes do nothing.
     */
    private void onUserVerified(final String uid){
    	String url = ApiUrls.buildSignedUrl(ApiUrls.isFreezeUrl, uid);
    	LogUtils.e(""+url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if ("4".equals(JsonResponseParser.getCode(result))) {
					FreezeData data = JsonResponseParser.parse(result, FreezeData.class);
					showFreezeDialog(data);
				} else if (JsonResponseParser.isOk(result)) {

					// Stored before `loadUserInfo`, which reads the id back through
					// `getUserId2()`.
					PrefsUtils.putString2("pref_user_userid", uid);
					loadUserInfo();
					loadMedicationList();

				}
			}

			@Override
			public void onError(Exception error) {
				error.printStackTrace();
			}
		});
    }

	/**
	 * 加载标签
	 */
    private void showAllTags(final List<TagList> data) {

        // Adds one grey-outlined chip per server tag to the pool. Tapping it copies the tag into
        // the selected row unless the same name is already there.
        LayoutInflater inflater = LayoutInflater.from(activity);

        for (final TagList tagItem : data) {

            final TextView tv_user_tag = (TextView) inflater.inflate(R.layout.tv_user_tag, allTagsLayout, false);
            int color = getResources().getColor(R.color.warmGreyFive);

            GradientDrawable bg = (GradientDrawable) tv_user_tag.getBackground();
            bg.setStroke(1, color);
            bg.setColor(getResources().getColor(R.color.white));

            tv_user_tag.setTextColor(color);
            // Keeps the whole `TagList` on the view so it can be read back later by tag id and
            // name.
            tv_user_tag.setTag(tagItem);
            // The " +" suffix is display only; `hasTag` compares `tagName`, not the chip text.
            tv_user_tag.setText(tagItem.tagName + " +");
            tv_user_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //tag已被添加
                    if (hasTag(tagItem.tagName)) {
                        ToastUtils.show("该标签已添加");
                        return;
                    } else {
                        addSelectedTag(tagItem);
                    }
                }
            });
            allTagsLayout.addView(tv_user_tag);
        }
    }

	/**
	 * 添加标签
	 */
	private void addSelectedTag(final TagList tagItem) {
        //最多10个标签
		
        if (selectedTagsLayout.getChildCount() - 1 >= 10) {
            ToastUtils.show("个性标签最多添加十个");
            return;
        }
        // Reaching here means fewer than ten chips are selected, so the new chip becomes at most
        // the tenth.
        LayoutInflater inflater = LayoutInflater.from(activity);
        final TextView tv_user_tag = (TextView) inflater.inflate(R.layout.tv_user_tag, selectedTagsLayout, false);

        // Each new chip gets its own random outline and text colour on a white fill.
        int color = Color.parseColor(randomColorHex());
        GradientDrawable bg = (GradientDrawable) tv_user_tag.getBackground();
        bg.setStroke(1, color);
        bg.setColor(getResources().getColor(R.color.white));
        tv_user_tag.setTextColor(color);
        tv_user_tag.setText(tagItem.tagName);
        tv_user_tag.setTag(tagItem);
        tv_user_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a selected chip removes it. The counter is recomputed from the child
                // count minus the add button.
                selectedTagsLayout.removeView(tv_user_tag);
                tagNumText.setText((selectedTagsLayout.getChildCount() - 1) +"/10");
            }
        });
        // Inserting at `getChildCount() - 1` puts the chip just before the add button. With three
        // chips plus the button, the new chip goes to index 3 and the button moves to 4.
        selectedTagsLayout.addView(tv_user_tag, selectedTagsLayout.getChildCount() - 1);
        tagNumText.setText((selectedTagsLayout.getChildCount() - 1) + "/10");
    }

    /**
     * 帐号冻结提示框
     */
    private void showFreezeDialog(FreezeData data) {
        // Shows the server's freeze message and reason in a centred dialog. The only button logs
        // out.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_account_freeze);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Sized from the screen and truncated to int. A 1080×1920 display gives 626 by 729 pixels.
        p.width = (int) (outMetrics.widthPixels * 0.58);//宽度
        p.height = (int) (outMetrics.heightPixels * 0.38);//高度
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tv_reason = (TextView) dialog.findViewById(R.id.tv_reason);
        tv_msg.setText(data.freeze.msg);
        tv_reason.setText(data.freeze.reason + "");
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out from here ends the login flow for a frozen account; nothing else on
                // this screen continues.
                UserSession.logout(activity);
                dialog.dismiss();
            }
        });
        // Touches outside do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
