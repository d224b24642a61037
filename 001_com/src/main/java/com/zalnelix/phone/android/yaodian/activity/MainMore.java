/*
 * Builds the "更多" menu screen. Each row view gets a click listener that either starts a fixed
 * screen through MenuOpener or acts in place: sharing, rating in the market, opening the user's
 * store, clearing the image cache or checking for updates. The update row shows only when a user
 * id is present. A PullServerDb opened in onCreate and closed in onDestroy supplies the unread
 * push count that onResume puts on the badge. The red update dot follows AppUpdate on resume, and
 * after a manual check it follows the stored "pref_is_have_new_version" flag.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.util.PullServerDb;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.BackKeyHandler;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;

public class MainMore extends BaseActivity {

    private static final int REQUEST_CODE = 1023;

    private static final String TAG = "MainMore";

    private TextView badgeView = null;

    BackKeyHandler backKeyHandler;
    private PullServerDb pushDb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_index_more);

        initViews();

        // The database is opened once per screen and closed in onDestroy; onResume reads it only
        // when it is set.
        initPushDb();
    }

    private void initPushDb() {

        pushDb = new PullServerDb(this);

    }

    private void initViews() {
    	setTitle2("更多");
    	initBackButton();
        bindFifteenthItem();

        bindFourteenthItem();
        
        bindPlaceholderItem();
        bindThirteenthItem();

        bindEleventhItem();
        bindTwelfthItem();

        bindTenthItem();
        bindNinthItem();
        bindEighthItem();

        bindSeventhItem();
        bindSixthItem();
        bindFifthItem();
        bindFourthItem();
        bindThirdItem();
        bindFirstItem();
        bindSecondItem();

        bindUpdateEntry();

        // onResume writes the unread count into this view, so it has to be found here during
        // onCreate.
        badgeView = (TextView) findViewById(R.id.unreaded_count);
    }

    private void bindFirstItem() {
        findViewById(R.id.menu_item_12).setOnClickListener(
                new MainMoreFeedbackClickListener(this));
    }

    private void bindSecondItem() {
        findViewById(R.id.menu_item_11).setOnClickListener(
                new MainMoreItemClickListener6(this));
    }

    private void bindThirdItem() {
        findViewById(R.id.menu_item_9).setOnClickListener(
                new MainMoreItemClickListener7(this));
    }

    private void bindFourthItem() {
        findViewById(R.id.menu_item_17).setOnClickListener(
                new MainMoreItemClickListener8(this));
    }

    private void bindFifthItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_16);
        root.setOnClickListener(new MainMoreItemClickListener9(this));

    }

    private void bindSixthItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_15);
        root.setOnClickListener(new MainMoreItemClickListener10(this));

    }

    private void bindSeventhItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_14);
        root.setOnClickListener(new MainMoreItemClickListener11(this));
    }

    private void bindEighthItem() {
        findViewById(R.id.menu_item_10).setOnClickListener(
                new MainMoreItemClickListener12(this));
    }

    private void bindNinthItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_8);

        root.setOnClickListener(new MainMoreItemClickListener13(this));
    }

    private void bindTenthItem() {
        findViewById(R.id.menu_item_7).setOnClickListener(
                new MainMoreSettingsClickListener(this));
    }

    private void bindEleventhItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_5);
        root.setClickable(true);
        root.setOnClickListener(new MainMoreItemClickListener(this));
    }

    private void bindTwelfthItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_6);
        root.setClickable(true);

        root.setOnClickListener(new MainMoreItemClickListener2(this));
    }

    private void bindThirteenthItem() {
        LinearLayout root = (LinearLayout) findViewById(R.id.menu_item_13);
        root.setClickable(true);
        root.setOnClickListener(new MainMoreItemClickListener3(this));

    }

    private void bindPlaceholderItem() {
    }

    private void bindFourteenthItem() {
        findViewById(R.id.menu_item_2).setOnClickListener(
                new MainMoreItemClickListener4(this));

    }

    /**
     * @return Current application's version name.获取应用程序版本版本
     */
    public String initLogTag() {
        // Returns this package's version name, or an empty string when the package lookup fails.
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        String versionName = "";
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            LogUtil.debug("MainMore-versionname=" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }

    private void bindUpdateEntry() {
        View updateEntryView = findViewById(R.id.menu_item_1);

        updateEntryView.setOnClickListener(new MainMoreUpdateClickListener(this));

        // TextUtils.isEmpty treats null and "" alike, so a user without an id does not see the
        // update row.
        String uid = getUserId2();

        if (TextUtils.isEmpty(uid)) {
            updateEntryView.setVisibility(View.GONE);
        } else {
            updateEntryView.setVisibility(View.VISIBLE);
        }

    }

    private void bindFifteenthItem() {
        findViewById(R.id.menu_item_4).setOnClickListener(new MainMoreItemClickListener5(this));

    }

    /**
     * 有新版本显示红点
     */
    public void setUpdateBadge(boolean isNewVersion) {
        // Stores the new-version flag and shows or hides the dot to match; refreshUpdateBadge
        // reads the same flag back later. commit writes the flag synchronously.
        SharedPreferences doneUpgradeReminderPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = doneUpgradeReminderPref.edit();

        final View update_hint = findViewById(R.id.main_more_update_dot_hint);

        if (isNewVersion) {

            editor.putBoolean("pref_is_have_new_version", true);
            editor.commit();

            update_hint.setVisibility(View.VISIBLE);

        } else {
            editor.putBoolean("pref_is_have_new_version", false);
            editor.commit();

            update_hint.setVisibility(View.GONE);
        }

    }
    
    public void refreshUpdateBadge() {
    	SharedPreferences doneUpgradeReminderPref = PreferenceManager
                .getDefaultSharedPreferences(this);
    	
    	// The flag defaults to false, so the dot stays hidden until setUpdateBadge has stored
    	// true.
    	boolean isNewVersion = doneUpgradeReminderPref.getBoolean("pref_is_have_new_version", false);

        final View update_hint = findViewById(R.id.main_more_update_dot_hint);

        if (isNewVersion) {
            update_hint.setVisibility(View.VISIBLE);
        } else {
            update_hint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // 未读消息数判断
        if (pushDb != null) {
            // Every row of the unread list counts, so its size is the number shown; a null or
            // empty list hides the badge.
            ArrayList pullServerMessageList = pushDb.getPushMessageList("unreaded", "asc");
            if (pullServerMessageList == null || pullServerMessageList.size() == 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                int unreadCount = pullServerMessageList.size();
                badgeView.setText(unreadCount + "");
            }
        }

        final View update_hint = findViewById(R.id.main_more_update_dot_hint);

        // On resume the dot follows AppUpdate's own state rather than the stored preference.
        if (AppUpdate.getInstance(this).getIsShowRed()) {

            update_hint.setVisibility(View.VISIBLE);

        } else {
            update_hint.setVisibility(View.GONE);
        }

        // super.onResume comes last here, after the badge and the dot are set.
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Closes the database opened in onCreate.
        if (pushDb != null) {
            pushDb.closeDB();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean reval = false;

        // Back only dismisses the handler when one is set and its state is 0; in every other case
        // the default key handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && null != backKeyHandler && 0 == backKeyHandler.getState()) {
            LogUtil.info("关闭欢迎界面");

            backKeyHandler.dismiss();
            reval = true;
        } else {
            reval = super.onKeyDown(keyCode, event);
        }

        return reval;
    }

    /** A row of the menu opens its screen. */
    static class MenuOpener implements View.OnClickListener {
        /**
         * Starts the given screen with a plain intent that carries no extras.
         */
        final MainMore activity;
        private final Class<?> screen;

        MenuOpener(MainMore activity, Class<?> screen) {
            this.activity = activity;
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, screen));
        }
    }

    static class MainMoreFeedbackClickListener extends MenuOpener {
        MainMoreFeedbackClickListener(MainMore activity) {
            super(activity, Feedback.class);
        }
    }

    static class MainMoreItemClickListener6 extends MenuOpener {
        MainMoreItemClickListener6(MainMore activity) {
            super(activity, AboutYaoDian.class);
        }
    }

    static class MainMoreItemClickListener7 extends MenuOpener {
        MainMoreItemClickListener7(MainMore activity) {
            super(activity, AttentionUs.class);
        }
    }

    static class MainMoreItemClickListener8 extends MenuOpener {
        MainMoreItemClickListener8(MainMore activity) {
            super(activity, AppList_Activity.class);
        }
    }

    static class MainMoreItemClickListener9 extends MenuOpener {
        MainMoreItemClickListener9(MainMore activity) {
            super(activity, Index_Recommend_Activity.class);
        }
    }

    static class MainMoreItemClickListener10 extends MenuOpener {
        MainMoreItemClickListener10(MainMore activity) {
            super(activity, MyFavorite.class);
        }
    }

    static class MainMoreItemClickListener11 extends MenuOpener {
        MainMoreItemClickListener11(MainMore activity) {
            super(activity, LegalNotices.class);
        }
    }

    static class MainMoreItemClickListener12 extends MenuOpener {
        MainMoreItemClickListener12(MainMore activity) {
            super(activity, NoticeList.class);
        }
    }

    static class MainMoreItemClickListener13 extends MenuOpener {
        MainMoreItemClickListener13(MainMore activity) {
            super(activity, MailNotification.class);
        }
    }

    static class MainMoreSettingsClickListener extends MenuOpener {
        MainMoreSettingsClickListener(MainMore activity) {
            super(activity, SilentTimeSetting.class);
        }
    }

    static class MainMoreItemClickListener extends MenuOpener {
        MainMoreItemClickListener(MainMore activity) {
            super(activity, AccountBindingSetting.class);
        }
    }

    /** Tells friends about the app. */
    static class MainMoreItemClickListener2 implements View.OnClickListener {
        private final MainMore activity;

        MainMoreItemClickListener2(MainMore activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The card carries the app's name and slogan, with empty strings for its other two
            // text fields.
            ShareHelper.getInstance(activity).share(v, null, null,
                    new ShareCardMessage("掌上药店", "找药、找药店、找医生，就用掌上药店", "", "", null), null);
        }
    }

    /** Rates the app in the market. */
    static class MainMoreItemClickListener3 implements View.OnClickListener {
        private final MainMore activity;

        MainMoreItemClickListener3(MainMore activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Opens the market page for this package; when no app handles the market link, a
                // toast is shown instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(activity, "没有找到应用市场", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The user's own store (its statistics). */
    static class MainMoreItemClickListener4 implements View.OnClickListener {
        private final MainMore activity;

        MainMoreItemClickListener4(MainMore activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MyYaodian.class);
            // The store id comes from the default preferences and is empty when none has been
            // saved.
            intent.putExtra("store_id", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_user_store_id", ""));
            activity.startActivity(intent);
        }
    }

    /** Clears the pictures kept in memory. */
    static class MainMoreItemClickListener5 implements View.OnClickListener {
        private final MainMore activity;

        MainMoreItemClickListener5(MainMore activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new ImageLoader().clearCache();
            Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
        }
    }

    /** Looks for a newer version now. */
    static class MainMoreUpdateClickListener implements View.OnClickListener {
        private final MainMore activity;

        MainMoreUpdateClickListener(MainMore activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dot is then redrawn from the stored flag, which shows whatever setUpdateBadge
            // last wrote.
            AppUpdate.getInstance(activity).handCheckUpdate();
            activity.refreshUpdateBadge();
        }
    }
}
