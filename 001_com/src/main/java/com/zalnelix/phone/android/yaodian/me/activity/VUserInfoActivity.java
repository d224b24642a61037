/*
 * Shows the profile of a user whose information is already certified, and lets the introduction
 * and the tags be changed here. Profile values come from the session copy of the current user.
 * Tapping the avatar, nickname, gender, location or birthday row asks whether to restart
 * certification; confirming opens RoleAuthenticatedActivity and closes this screen. Intro and tag
 * edits happen in EditIntroActivity and SelectTagActivity, and their results (request codes 1001
 * and 1002) update summary, tagIds and the tag views. Leaving by the back key or the title back
 * action goes through confirmExit, which compares those two values with their starting copies and
 * asks before discarding changes. On start the screen also requests a city list and the user's
 * certification status from the server.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.certification.RoleAuthenticatedActivity;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.BigVStateData;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserTag;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VUserInfoActivity extends BaseActivity {
    private TextView tvGender;
    private TextView tvLocation;
    private TextView tvIntro;
    private TextView tvBirthday;
    private TextView tvNickname;
    private ImageView imgAvatar;
    /**
     * Holds one tag view per tag. It is rebuilt whenever a tag selection result comes back.
     */
    private FlowLayout tagsLayout;
    /**
     * The confirmation dialog currently on screen. Both the re-certification prompt and the exit
     * prompt dismiss the previous dialog before replacing it, so at most one is shown.
     */
    private ConfirmDialog dialog;

    /**
     * Filled by loadAddressData as parallel lists: cities.get(i) holds the city names of
     * provinces.get(i).
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();

    /**
     * Comma-joined ids of the current tags, for example "3,7". It is compared with originalTagIds
     * when leaving.
     */
    private String tagIds = "";
    private String summary;
    /**
     * Starting values of summary and tagIds, captured once in initView. confirmExit treats any
     * difference from them as unsaved changes.
     */
    private String originalSummary;
    private String originalTagIds;

    /**
     * The tags currently shown. They are kept so SelectTagActivity can be opened with the present
     * selection.
     */
    private List<UserTag> userTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView runs before the
        // status request.
        setContentView(R.layout.activity_v_userinfo);
        showTitle("");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        initView();
        loadBigVState();
    }

    private void initView() {
        // Every value shown on this screen comes from this session copy of the current user.
        UserInfo user = UserSession.loadCurrentUser();
        loadAddressData();
        String avatar = user.avatar;
        String province = user.province;
        String city = user.city;
        String userName = user.nickname;
        String gender = user.gender;
        String birthday = user.birthday;
        String constellation = user.constellation;
        String height = user.height;
        String weight = user.weight;
        summary = user.summary;
        String intro = user.goodAt;

        // Each id is joined with a trailing comma and the last character is then cut off: tag ids
        // 3 and 7 give "3,7," and then "3,7". Only a non-empty string is trimmed.
        userTags.addAll(user.userTagList);
        for (UserTag userTag : user.userTagList) {
            tagIds += userTag.tagId + ",";
        }
        if (StringUtils.isEmpty(tagIds)) {
            tagIds = "";
        } else {
            tagIds = tagIds.substring(0, tagIds.length() - 1);
        }

        // The copies are taken after the tag string is final, so an untouched screen compares
        // equal in confirmExit.
        originalSummary = summary;
        originalTagIds = tagIds;

        imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        ImageLoaderUtil.displayImageWithIds(activity, imgAvatar, user.avatar, R.drawable.icon_userphoto_default_30, R.drawable.icon_userphoto_default_30);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvGender.setText(user.gender);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvLocation.setText(user.province + user.city);
        tvIntro = (TextView) findViewById(R.id.tv_intro_content);
        tvIntro.setText(user.summary);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvBirthday.setText(user.birthday);
        tvNickname = (TextView) findViewById(R.id.ed_nickname);
        // This field shows the user's real name, not the nickname.
        tvNickname.setText(user.realname);
        tagsLayout = (FlowLayout) findViewById(R.id.layout_tags);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (UserTag userTag : user.userTagList) {
            // The tag view is inflated with the tags layout as parent but not attached, so its
            // layout params suit the FlowLayout. addView attaches it below.
            TextView tvTag = (TextView) inflater.inflate(R.layout.tv_user_tag, tagsLayout, false);
            // Each tag gets its own random color, used for both the one-pixel border and the text
            // over a white fill. The view's tag object keeps the UserTag it shows.
            int borderColor = Color.parseColor(randomColor());
            GradientDrawable drawable = (GradientDrawable) tvTag.getBackground();
            drawable.setStroke(1, borderColor); // 设置边框
            drawable.setColor(getResources().getColor(R.color.white)); // 设置背景色
            tvTag.setTextColor(borderColor); // 设置文字颜色
            tvTag.setText(userTag.tagName);
            tvTag.setTag(userTag);
            tagsLayout.addView(tvTag);
        }

        RelativeLayout layoutAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        RelativeLayout layoutNickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        RelativeLayout layoutGender = (RelativeLayout) findViewById(R.id.rl_gender);
        RelativeLayout layoutLocation = (RelativeLayout) findViewById(R.id.rl_location);
        RelativeLayout layoutIntro = (RelativeLayout) findViewById(R.id.rl_intro);
        RelativeLayout layoutQRCode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        RelativeLayout layoutBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        RelativeLayout layoutTags = (RelativeLayout) findViewById(R.id.rl_tags);

        // These profile rows cannot be edited here; tapping them only offers to restart
        // certification.
        layoutAvatar.setOnClickListener(reCertifyListener);
        layoutNickname.setOnClickListener(reCertifyListener);
        layoutGender.setOnClickListener(reCertifyListener);
        layoutLocation.setOnClickListener(reCertifyListener);
        layoutIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditIntroActivity.class);
                intent.putExtra("type", "experience");
                intent.putExtra("content", tvIntro.getText().toString());
                // The intro editor receives the text currently shown, and its result arrives in
                // onActivityResult under code 1001.
                startActivityForResult(intent, 1001);
            }
        });
        layoutQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity,
                        "clickScanMyQRCode");
                Intent intent = new Intent(activity,
                        MyQRCodeActivity.class);
                intent.putExtra("fromScan", false);
                startActivity(intent);
            }
        });
        layoutBirthday.setOnClickListener(reCertifyListener);
        layoutTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SelectTagActivity.class);
                // The current tags are converted to TagList items, with an empty third value, so
                // the selector receives the present selection. Its result arrives under code 1002.
                List<TagList> tagLists = new ArrayList<>();
                for (UserTag userTag : userTags) {
                    TagList tagList = new TagList();
                    tagList.setValue(userTag.tagId, userTag.tagName, "");
                    tagLists.add(tagList);
                }
                intent.putExtra("tags", (ArrayList) tagLists);
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * 读取城市信息
     */
    private void loadAddressData() {
        // The loading indicator is hidden in both the success callback and the error callback.
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.cityListUrl);
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    BankAddressEntity bankAddressEntity = JsonResponseParser.parse(response, BankAddressEntity.class);
                    // Only a parsed response with at least one province fills the lists. New
                    // entries are appended, not reset.
                    if (bankAddressEntity != null && bankAddressEntity.getProvinceList().size() > 0) {

                        for (int i = 0; i < bankAddressEntity.getProvinceList().size(); i++) {
                            provinces.add(bankAddressEntity.getProvinceList().get(i).getProvinceName());
                            ArrayList<String> citiesAll = new ArrayList<>();
                            for (int j = 0; j < bankAddressEntity.getProvinceList().get(i).getCityList().size(); j++) {
                                citiesAll.add(bankAddressEntity.getProvinceList().get(i).getCityList().get(j).getCityName());
                            }
                            cities.add(citiesAll);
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
     * 获取大V状态
     */
    private void loadBigVState() {
        // Stores the id in the inherited userId field before building the signed status URL.
        userId = getUserId2();
        String url = ApiUrls.buildSignedUrl(ApiUrls.userVEnterStatusUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                // A successful response is parsed for its status string, while a failed request
                // shows a toast.
                if (JsonResponseParser.isOk(res)) {
                    BigVStateData data = JsonResponseParser.parse(res, BigVStateData.class);
                    if (data != null && data.status != null) {
                        String status = data.status.status;
                        // the known status codes have no action yet
                        switch (status.hashCode()) {
                            case 48:
                            case 49:
                            case 50:
                            case 1567:
                                status.equals("");
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                ToastUtils.show("获取用户信息失败");
            }
        });
    }

    /**
     * 随机生成颜色
     */
    private String randomColor() {
        // Each channel is a random value from 0 to 255, turned into upper-case hex and padded to
        // two digits. For example, 10 becomes "A" and then "0A", and 255 becomes "FF", giving a
        // string like "#0AFF3C" for Color.parseColor.
        Random rand = new Random();
        String r = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(rand.nextInt(256)).toUpperCase();
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return "#" + r + g + b;
    }

    /**
     * Shared by the avatar, nickname, gender, location and birthday rows.
     */
    private View.OnClickListener reCertifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) dialog.dismiss();
            dialog = new ConfirmDialog(context);
            dialog.setMessage((CharSequence) "您的信息已认证，是否重新提\n交认证？");
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The callback's own dialog parameter hides the field, so the outer instance
                    // is named to dismiss the stored dialog. The screen then closes after opening
                    // certification.
                    VUserInfoActivity.this.dialog.dismiss();
                    startActivity(new Intent(context, RoleAuthenticatedActivity.class));
                    finish();
                }
            });
            dialog.show();
        }
    };

    /**
     * 退出前确认
     */
    private void confirmExit() {
        // If the intro and tags are unchanged, the screen closes at once without a prompt.
        if (summary.equals(originalSummary) && tagIds.equals(originalTagIds)) {
            finish();
            return;
        }

        if (dialog != null) dialog.dismiss();
        dialog = new ConfirmDialog(context);
        // Confirming closes the screen and drops the edited intro and tags. Cancelling keeps the
        // user here.
        dialog.setMessage((CharSequence) "关闭当前页，认证信息将不保存，是否继续？");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intro editor returns its text under the "name" key, and that text becomes both the
        // new summary and the shown intro.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            summary = data.getStringExtra("name");
            tvIntro.setText(summary);
        }
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // A tag result replaces tagIds and rebuilds both userTags and the tag views from the
            // returned list, so a later trip to the selector starts from the new choice.
            tagIds = data.getStringExtra("tagId");
            List<TagList> tags = (List<TagList>) data.getSerializableExtra("userTagsList");
            LogUtils.e("===" + tags);
            userTags.clear();
            for (TagList tagList : tags) {
                UserTag userTag = new UserTag();
                userTag.setValue(tagList.tagId, tagList.tagName);
                userTags.add(userTag);
            }
            tagsLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);
            for (TagList userTag : tags) {
                TextView tvTag = (TextView) inflater.inflate(R.layout.tv_user_tag, tagsLayout, false);
                int borderColor = Color.parseColor(randomColor());
                GradientDrawable drawable = (GradientDrawable) tvTag.getBackground();
                drawable.setStroke(1, borderColor); // 设置边框
                drawable.setColor(getResources().getColor(R.color.white)); // 设置背景色
                tvTag.setTextColor(borderColor); // 设置文字颜色
                tvTag.setText(userTag.tagName);
                // Here the view's tag object is the TagList from the result rather than a UserTag.
                tvTag.setTag(userTag);
                tagsLayout.addView(tvTag);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished before confirmExit
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with endPageTracking in onPause.
        AnalyticsTracker.startPageTracking(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "");
    }
}
