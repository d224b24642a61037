/*
 * Shows the signed-in clerk's own profile page: store name and open state, avatar, VIP tier, fans
 * figures, notes, store introduction and certification state. loadStoreEmployee runs from both
 * onCreate and onResume, so a fresh start sends the request twice. HomePageEmployeeCallback copies
 * the reply into the string fields and calls refreshUi, which redraws every view from them. The
 * certification button calls changeAuthStatus, and its success loads the details again. The QR
 * dialog and the share request use qrCodeUrl and shareId from the last load.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import com.umeng.socialize.UMShareAPI;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import org.json.JSONObject;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 导购档案主页
 */
public class MyHomePageActivity extends BaseActivity {

    @SuppressWarnings("deprecation")
    public void refreshUi() {
        // shopStatus "1" (also the callback's default) hides the status icon; any other value
        // shows it with the closed image.
        if ("1".equals(shopStatus)) {
            statusIcon.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.shop_open);
        } else {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.shop_closed);
        }

        // The arrow follows the store name, and both are hidden when the name is empty.
        if (StringUtils.isNotEmpty(storeName)) {
            storeNameView.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
            storeNameView.setText(storeName);
        } else {
            nameArrow.setVisibility(View.GONE);
            storeNameView.setVisibility(View.GONE);
        }

        // The default portrait is passed as both the placeholder and the error image.
        ImageLoader2.loadWithPlaceholderAndError(avatarView, avatarUrl, R.drawable.default_portrait,
                R.drawable.default_portrait);

        // vipLevel 1, 2 and 3 pick the bronze, silver and gold icons; an empty or any other value
        // hides the icon.
        if ("1".equals(vipLevel)) {
            vipIconView.setVisibility(View.VISIBLE);
            vipIconView.setImageDrawable(getResources().getDrawable(R.drawable.bronze_hy_icon));
        } else if ("2".equals(vipLevel)) {
            vipIconView.setVisibility(View.VISIBLE);
            vipIconView.setImageDrawable(getResources().getDrawable(R.drawable.silver_hy_icon));
        } else if ("3".equals(vipLevel)) {
            vipIconView.setVisibility(View.VISIBLE);
            vipIconView.setImageDrawable(getResources().getDrawable(R.drawable.gold_hy_icon));
        } else {
            vipIconView.setVisibility(View.GONE);
        }

        // position is filled by the callback from "position", or else from "userName".
        employeeNameView.setText(position);
        fansCountView.setText("粉丝 " + FormatUtils.formatCount(fansCount));

        // 关注数为0时不显示
        if (StringUtils.isNotEmpty(fansNumber) && !"0".equals(fansNumber)) {
            // fansNumber defaults to "0" in the callback, so a missing count hides both the icon
            // and the number.
            fansIcon.setVisibility(View.VISIBLE);
            fansNumberView.setVisibility(View.VISIBLE);
            fansNumberView.setText(FormatUtils.formatCount(fansNumber) + "人");
        } else {
            fansIcon.setVisibility(View.GONE);
            fansNumberView.setVisibility(View.GONE);
        }

        introView.setText(bio);
        introductionView.setText(introduction);
        nameInfoView.setText(nameInfo);

        // authType "1" shows the certification row with a button label per authStatus, "2" swaps
        // in the status layout, "0" hides only the icon, and any other value changes nothing here.
        // Both fields are set only by the callback, which defaults them to "1", so refreshUi
        // expects a load to have run first.
        if (authType.equals("1")) {
            authIcon.setImageResource(R.drawable.personal_info_authentication);
            authTextLayout.setVisibility(View.VISIBLE);
            authStatusLayout.setVisibility(View.GONE);

            // Statuses 2 and 4 share the disabled background, but only 2 turns clicking off; the
            // click listener acts only for 1 and 3 in any case.
            if (authStatus.equals("2")) {
                authButton.setText("认证中");
                authButton.setBackgroundResource(R.drawable.btn_disable_bg);
                authButton.setClickable(false);
            } else if (authStatus.equals("4")) {
                authButton.setText("已认证");
                authButton.setBackgroundResource(R.drawable.btn_disable_bg);
            } else if (authStatus.equals("1")) {
                authButton.setText("去认证");
                authButton.setBackgroundResource(R.drawable.details_add_cart_selector);
                authButton.setClickable(true);
            } else if (authStatus.equals("3")) {
                authButton.setText("认证失败");
                authButton.setBackgroundResource(R.drawable.details_add_cart_selector);
                authButton.setClickable(true);
            }
        } else if (authType.equals("2")) {
            authIcon.setImageResource(R.drawable.tag_icon);
            authTextLayout.setVisibility(View.GONE);
            authStatusLayout.setVisibility(View.VISIBLE);
        } else if ("0".equals(authType)) {
            authIcon.setVisibility(View.GONE);
        }

        // 头像
        avatarView.setOnClickListener(new HomePageAvatarListener(this));

    }

    private ImageView statusIcon; // 营业状态标识
    private TextView storeNameView; // 门店名称
    private ImageView nameArrow;    // 箭头风格“>”
    ImageView avatarView; // 头像
    ImageView backButton; // 后退按钮
    private ImageView authIcon; // 认证类型标识
    TextView employeeNameView; // 导购的职位
    private TextView fansCountView; // 关注度分值文本
    private ImageView fansIcon; // 粉丝数字前的图标
    TextView fansNumberView; // 粉丝人数
    private LinearLayout introLayout; // 心得布局
    private TextView introView; // 心得标签
    private RelativeLayout storeLayout; // 门店介绍布局
    private ImageView qrCodeButton; // 二维码按钮
    TextView introductionView; // 门店简介
    private LinearLayout authStatusLayout; // 认证状态布局
    private RelativeLayout authTextLayout;
    private ImageView qrIcon; // 二维码前面的图标
    private TextView nameInfoView;
    private TextView authButton; // 认证按钮

    ImageView vipIconView; // VIP等级标识

    /**
     * Starts empty rather than null; the callback replaces it with "storeIntro".
     */
    String introduction = "";
    // 数据实体
    String storeName; // 门店名称
    String shopStatus; // 营业状态
    String vipLevel; // VIP等级
    String userId;
    String avatarUrl; // 用户头像
    String position; // 职称
    String fansCount; // 关注度
    String fansNumber; // 粉丝人数
    String bio; // 个人心得
    String headline; // 标题
    String nameInfo; // 姓名及标签
    String subtitle; // 副标题
    String authStatus; // 认证状态码（2为正在认证，4已认证，1去认证，3认证失败)
    String authType; // 认证类型（1认证，2标签）
    String region;
    String qrCodeUrl;
    String shareId;
    /** The id of the logged-in user, which the requests carry. */
    String token;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_homepage);
        context = this;
        // Initialises the share library when the screen is created, before any share dialog can be
        // built.
        ShareSDK.initSDK(this);

        showBackButton();
        showTitle("我的主页");
        initViews();
        loadStoreEmployee();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Also reads the details again on every return to this screen, so changes made elsewhere,
        // such as in the profile opened from the avatar, show up here.
        loadStoreEmployee();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the helper and super.
        if (RESULT_OK == resultCode) {
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initViews() {
        statusIcon = (ImageView) findViewById(R.id.manager_status_icon);
        storeNameView = (TextView) findViewById(R.id.factory_name_textview);
        nameArrow = (ImageView) findViewById(R.id.arrow_imageview);
        fansIcon = (ImageView) findViewById(R.id.attention_icon);
        backButton = (ImageView) findViewById(R.id.actionbar_return_button);
        backButton.setImageResource(R.drawable.selector_white_return_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new HomePageBackListener(this));
        avatarView = (ImageView) findViewById(R.id.avatar_imageview);
        authIcon = (ImageView) findViewById(R.id.authentication_icon);
        employeeNameView = (TextView) findViewById(2131492961);
        fansCountView = (TextView) findViewById(R.id.attention_count_textview);
        fansNumberView = (TextView) findViewById(R.id.fans_count_textview);

        qrIcon = (ImageView) findViewById(R.id.qr_icon);
        qrCodeButton = (ImageView) findViewById(R.id.qrcode_button);
        qrCodeButton.setOnClickListener(new HomePageQrCodeListener(this));

        vipIconView = (ImageView) findViewById(R.id.manager_vipicon);
        introLayout = (LinearLayout) findViewById(R.id.introduction_layout);
        introView = (TextView) findViewById(R.id.intorduction_textview);
        introLayout.setOnClickListener(new HomePageIntroListener(this));
        storeLayout = (RelativeLayout) findViewById(R.id.store_layout);
        introductionView = (TextView) findViewById(R.id.store_introduce_textview);
        storeLayout.setOnClickListener(new HomePageStoreListener(this));
        // 底部身份认证布局
        authStatusLayout = (LinearLayout) findViewById(R.id.authentication_status_layout);
        authTextLayout = (RelativeLayout) findViewById(R.id.authentication_text_layout);
        nameInfoView = (TextView) findViewById(R.id.realName_phone_textview);
        authButton = (TextView) findViewById(R.id.authentication_button);
        authButton.setOnClickListener(new HomePageAuthButtonListener(this));
    }

    /**
     * 读取店员信息
     */
    final void loadStoreEmployee() {
        // token is refreshed on each details load and then reused by the certification request.
        token = getUserId2();
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeInfoUrl, token, "");
        LogUtils.e("获取店员信息 : " + url);
        showLoading();
        HttpClient2.get2(url, new HomePageEmployeeCallback(this));
    }

    /**
     * 请求更改认证状态
     */
    final void changeAuthStatus() {
        // Reads token without refreshing it, so it uses the id from the last details load.
        String url = ApiUrls.buildSignedUrl(ApiUrls.CHANGE_AUTH_STATUS, token);
        LogUtils.e("更改认证状态:" + url);

        HttpClient2.get2(url, new HomePageAuthCallback(this));
    }

    /**
     * 请求分享信息
     */
    final void requestShareInfo() {
        token = getUserId2();
        // shareId comes from the last details load; a failure shows the server's message as a
        // toast.
        String url = ApiUrls.buildSignedUrl(ApiUrls.SHARE_INFO, userId, token, shareId);
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HomePageShareCallback(this));
    }

    /**
     * 显示二维码对话框
     */
    final void showQrCodeDialog() {
        // Built on each click from the qrCodeUrl of the last details load; the dialog is not kept
        // in a field.
        final ConfirmDialog qrCodeDialog = new ConfirmDialog(context, R.layout.dialog_qr_code);
        final ImageView imageView = (ImageView) qrCodeDialog.findViewById(R.id.imageview);
        ImageLoader2.loadWithPlaceholderAndError(imageView, qrCodeUrl, R.drawable.pop_default,
                2130837978);
        TextView text = (TextView) qrCodeDialog.findViewById(R.id.textview);
        text.setText("扫一扫二维码图案，可以在微信中向我咨询");

        qrCodeDialog.show();

    }

    /** The clerk's details (the employee entry of the reply, else its data). */
    static JSONObject employee(Object result) {
        // A reply without "data" gives an empty object, so the callback's defaults apply: shop
        // open, fans "0", and authStatus and authType "1".
        JSONObject data = ((JSONObject) result).optJSONObject("data");
        if (data == null) {
            return new JSONObject();
        }
        // Prefers data.employeeInfo when present, else reads the fields straight from data.
        return data.optJSONObject("employeeInfo") != null ? data.optJSONObject("employeeInfo") : data;
    }

    /** The avatar opens the profile, where it is changed. */
    static class HomePageAvatarListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageAvatarListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.startActivity(new Intent(screen, UserInfoActivity.class));
        }
    }

    static class HomePageBackListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageBackListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.finish();
        }
    }

    static class HomePageQrCodeListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageQrCodeListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.showQrCodeDialog();
        }
    }

    /** The clerk's notes open in full, or close to their first lines again. */
    static class HomePageIntroListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageIntroListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // A view with no line limit collapses to 3 lines, and any other limit opens it to no
            // limit; which state comes first depends on the limit set in the layout.
            screen.introView.setMaxLines(screen.introView.getMaxLines() == Integer.MAX_VALUE ? 3 : Integer.MAX_VALUE);
        }
    }

    /** The store's introduction opens in full, or closes to its first lines again. */
    static class HomePageStoreListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageStoreListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Same toggle as for the notes, applied to the store introduction.
            screen.introductionView.setMaxLines(screen.introductionView.getMaxLines() == Integer.MAX_VALUE ? 3 : Integer.MAX_VALUE);
        }
    }

    /** "去认证" and "认证失败" ask for the certification again. */
    static class HomePageAuthButtonListener implements View.OnClickListener {
        private final MyHomePageActivity screen;

        HomePageAuthButtonListener(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks in states 2 and 4, including state 4, where the button stays
            // clickable.
            if ("1".equals(screen.authStatus) || "3".equals(screen.authStatus)) {
                screen.changeAuthStatus();
            }
        }
    }

    /** Fills the page from the clerk's details. */
    static class HomePageEmployeeCallback extends RequestCallback {
        private final MyHomePageActivity screen;

        HomePageEmployeeCallback(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            screen.hideLoading();
            JSONObject info = employee(result);
            screen.storeName = info.optString("storeName");
            screen.shopStatus = info.optString("shopStatus", "1");
            screen.vipLevel = info.optString("vipLevel");
            screen.avatarUrl = info.optString("avatar");
            // position and nameInfo each fall back to "userName" when their own key is missing.
            screen.position = info.optString("position", info.optString("userName"));
            screen.fansCount = info.optString("fansCount", "0");
            screen.fansNumber = info.optString("fansNum", "0");
            screen.bio = info.optString("signature");
            screen.nameInfo = info.optString("realName", info.optString("userName"));
            screen.introduction = info.optString("storeIntro");
            screen.authStatus = info.optString("authStatus", "1");
            screen.authType = info.optString("authType", "1");
            screen.qrCodeUrl = info.optString("qrCode");
            screen.shareId = info.optString("shareId");
            // refreshUi reads every field set above, so it must come after all the assignments.
            screen.refreshUi();
        }

        @Override
        public void onFailure(String message) {
            screen.hideLoading();
            // A failed load keeps the previous fields and views and shows the no-data state.
            screen.showNoData();
        }
    }

    /** Certification asked for: the page is read again. */
    static class HomePageAuthCallback extends RequestCallback {
        private final MyHomePageActivity screen;

        HomePageAuthCallback(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            // Success reloads the details so the button reflects the new authStatus; the reply
            // body is not read.
            screen.loadStoreEmployee();
        }

        @Override
        public void onFailure(String message) {
            ToastUtils.show(message);
        }
    }

    /** Shares the page as the business card is shared. */
    static class HomePageShareCallback extends RequestCallback {
        private final MyHomePageActivity screen;

        HomePageShareCallback(MyHomePageActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject share = ((JSONObject) result).optJSONObject("data");
            if (share == null) {
                return;
            }
            // Needs the "data" object; title, desc, img and url go to the business-card dialog in
            // that order, and missing ones become empty strings.
            new ShareManager(screen, (Activity) screen).showBusinessCardDialog(share.optString("title"), share.optString("desc"),
                    share.optString("img"), share.optString("url"));
        }

        @Override
        public void onFailure(String message) {
            ToastUtils.show(message);
        }
    }
}
