/*
 * The main tabbed screen: five radio buttons in one group each map by position to a fragment slot,
 * and checking one restyles all buttons and swaps the shown fragment. onCreate builds the views,
 * shows the first tab's fragment, registers a receiver for an update tip, starts an update check
 * and registers push tags for the stored user id. Each resume refreshes the message dot and tips,
 * and opens any page named in the intent extras after a one-second delay. For user source "1", a
 * resume also starts a single background heart beat thread, which onDestroy interrupts; back needs
 * two presses within two seconds to finish.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.fragment.CircleFragment;
import com.zalnelix.phone.android.yaodian.employee.fragment.EmployeeFragment;
import com.zalnelix.phone.android.yaodian.info.fragment.InfoFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MeFragment;
import com.zalnelix.phone.android.yaodian.message.fragment.MessageFragment;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AppUpdateManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.BeautyPicManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.PushRegistrar;
import com.zalnelix.phone.android.yaodian.pubblico.common.TabResources;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NumberValidator;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.fragment.IndexFragment;

import java.util.Timer;
import java.util.TimerTask;

public class OldMainActivity extends BaseFragmentActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, where the null check covers a create
     * that stopped before registration.
     */
    private UpdateTipReceiver updateTipReceiver;
    /**
     * Created at most once per activity instance, on the first resume where the stored user source
     * is "1"; it stays null otherwise.
     */
    private HeartBeatThread heartBeatThread;
    private RadioGroup radioGroup;
    private FrameLayout contentLayout;
    private View tab1;
    private View tab2;
    private View tab3;
    private TextView updateTipView;
    private TextView messageDot;
    TextView tab2Tv;
    Context context;
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    public RadioButton radioButton5;

    /**
     * Set by the first back press and cleared two seconds later by ExitTimerTask on the Timer's
     * own thread; a back press while it is true finishes the activity.
     */
    boolean exitPending = false;

    /**
     * Slot i holds the fragment for tab i (0 to 4). switchTab creates each one lazily and keeps
     * it, so returning to a tab shows the same instance, and the slot index doubles as the
     * fragment's tag.
     */
    Fragment[] fragments = new Fragment[5];
    /**
     * The fragment now shown; initViews sets it to slot 0, and switchTab needs it non-null because
     * it hides it.
     */
    public Fragment currentFragment = null;

    private boolean firstLoad = true;

    private boolean redPacketPending = true;
    public int tabIndex1 = 0;
    public int tabIndex2 = 0;
    public int tabIndex3 = 0;
    public int tabIndex4 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pubblico_activity_main);
        LogUtils.e("为什么又来这里了");
        YDApplication.getInstance().addActivity(this);
        context = this;
        // initViews must run first: setListeners reads radioGroup, and the receiver registered
        // next writes updateTipView.
        initViews();

        setListeners();
        registerUpdateReceiver();
        AppUpdateManager.getInstance(this, true).checkUpdate(true, true);

        BeautyPicManager.getInstance().fetchBeautyPic();
        // The stored user id is passed as-is to push registration; refreshRedDot reads the same
        // preference key.
        String iv = PrefsUtils.getString2("pref_user_userid");
        PushRegistrar.registerWithTags(this, iv);
    }

    class HeartBeatThread extends Thread {

        @Override
        public void run() {
            // Loops until the activity is destroyed: onDestroy interrupts it and the thread ends.
            // The user source and interval are re-read from preferences on each pass, so changes
            // apply at the next wake-up without a new thread.
            while (true) {
                // Only a source of exactly "1" sends beats; any other value, or an empty one, just
                // waits 20 s and checks again.
                String source = PrefsUtils.getString2("pref_user_source");
                if (StringUtils.isNotEmpty(source) && source.equals("1")) {
                    String beatTime = PrefsUtils.getString2("pref_heart_beat_time");
                    if (NumberValidator.isNumeric(beatTime)
                            && Integer.parseInt(beatTime) > 0) {
                        // The beat is sent before the first sleep. If the interrupt arrives during
                        // this call, the interrupt status stays set, so the next sleep throws at
                        // once and the loop still ends.
                        sendHeartBeat();
                        try {
                            // The stored interval is in seconds: a value of "30" sleeps 30 000 ms
                            // between beats.
                            Thread.sleep(Long.parseLong(beatTime) * 1000);
                            LogUtils.w("thread===heart beat thread while===beatTime："
                                    + beatTime);
                        } catch (InterruptedException e) {
                            LogUtils.w("thread===heart beat thread while InterruptedException==="
                                    + e.toString());
                            return;
                        }
                    } else {
                        try {
                            Thread.sleep(20 * 1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                } else {
                    // wait before checking the user source again
                    try {
                        Thread.sleep(20 * 1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

    }

    private void sendHeartBeat() {
        // Runs on the heart beat thread, not the main thread; the URL is ApiUrls.hr signed with
        // the id from getUserId2.
        String url = ApiUrls.buildSignedUrl(ApiUrls.hr, getUserId2());
        LogUtils.w("thread===heart beat url while===" + url);

        HttpClient2.get2(url, null);
    }

    /**
     * Puts the checked icon, sized 20 by 20 dp, above the text and sets the checked text color; it
     * is used for the button of the tab being shown. When TabResources reports no icons for the
     * tab, the button keeps its layout styling.
     */
    private void applyNormalTabStyle(RadioButton radio, int tabIndex) {
        LogUtils.w("=============trueOrFalse" + TabResources.hasIcons(tabIndex));
        if (TabResources.hasIcons(tabIndex)) {
            Drawable driw = TabResources.getCheckedIcon(tabIndex);
            // setCompoundDrawables draws with the bounds already set on the drawable, unlike the
            // intrinsic-bounds variant, so without this the icon would have no size.
            driw.setBounds(0, 0, DensityUtil.dpToPx(OldMainActivity.this, 20.0F), DensityUtil.dpToPx(OldMainActivity.this, 20.0F));
            radio.setCompoundDrawables(null,driw,null,null);
            try {
                radio.setTextColor(TabResources.getCheckedTextColor(tabIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the unchecked icon, sized 20 dp, above the text, and the text ends up in the unchecked
     * color because the later setTextColor replaces the earlier one. It is used for every tab not
     * shown.
     */
    private void applySelectedTabStyle(RadioButton radio, int tabIndex) {
        LogUtils.w("=============trueOrFalse" + TabResources.hasIcons(tabIndex));
        if (TabResources.hasIcons(tabIndex)) {
            Drawable drawable = TabResources.getUncheckedIcon(tabIndex);
            drawable.setBounds(0, 0, DensityUtil.dpToPx(this, 20.0F), DensityUtil.dpToPx(this, 20.0F));
            radio.setTextColor(TabResources.getCheckedTextColor(tabIndex));
            radio.setCompoundDrawables(null, drawable, null, null);
            try {
                radio.setTextColor(TabResources.getUncheckedTextColor(tabIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        tab1 = findViewById(R.id.tab_1);
        tab2 = findViewById(R.id.tab_2);
        tab3 = findViewById(R.id.tab_3);
        tab2Tv = (TextView) findViewById(R.id.tab_2_tv);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
        radioButton4 = (RadioButton) findViewById(R.id.radio_button4);
        radioButton5 = (RadioButton) findViewById(R.id.radio_button5);
        messageDot = (TextView) findViewById(R.id.tab_message_dot);
        updateTipView = (TextView) findViewById(R.id.tab_update_tip);
        // The start state matches tab 0 being shown: button 1 gets the checked look and the other
        // four the unchecked one.
        applyNormalTabStyle(radioButton1, 0);
        applySelectedTabStyle(radioButton2, 1);
        applySelectedTabStyle(radioButton3, 2);
        applySelectedTabStyle(radioButton4, 3);
        applySelectedTabStyle(radioButton5, 4);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        // On a fresh instance currentFragment is null, so this adds IndexFragment to slot 0 under
        // tag "0" and makes it current, which switchTab relies on.
        if (currentFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (fragments[0] == null || !fragments[0].isAdded()) {
                if (fragments[0] == null) {
                    fragments[0] = new IndexFragment();
                }
                currentFragment = fragments[0];
                ft.add(R.id.layout_content, fragments[0], "0").commit();
            }
        }

    }

    /**
     * The index must be 0 to 4; any other value fails on the array access.
     */
    public void switchTab(int index) {
        // This only warns with a toast; the switch still goes ahead without a network.
        if (!NetworkUtils.isNetworkAvailable(context))
            ToastUtils.show("额~您的网络连接似乎有问题，请检查您的网络设置！");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[0] = new IndexFragment();
                    break;
                case 1:
                    fragments[1] = new EmployeeFragment();
                    break;
                case 2:
                    fragments[2] = new InfoFragment();
                    break;
                case 3:
                    fragments[3] = new MessageFragment();
                    break;
                case 4:
                    fragments[4] = new MeFragment();
                    break;
            }

        }
        AnalyticsTracker.onFragmentEndNoop(context, currentFragment);
        // A fragment not yet added is added under its index tag and shown in the same transaction.
        // One already added is only unhidden and keeps its state. Either way the old fragment is
        // hidden, not removed.
        if (!fragments[index].isAdded()) {
            LogUtils.e("added " + fragments[index].getClass().getSimpleName()
                    + "==== " + currentFragment.getClass().getSimpleName());
            ft.hide(currentFragment)
                    .add(R.id.layout_content, fragments[index], String.valueOf(index))
                    .show(fragments[index]).commit();
        } else {
            LogUtils.e("show " + fragments[index].getClass().getSimpleName()
                    + "++++ " + currentFragment.getClass().getSimpleName());
            ft.hide(currentFragment).show(fragments[index]).commit();
        }

        // Assigned right after commit, which only schedules the transaction, so a newly added
        // fragment is not resumed yet.
        currentFragment = fragments[index];
        AnalyticsTracker.onFragmentStartNoop(context, currentFragment);
		
        // A refresh happens only for a fragment that is already resumed, meaning one shown before
        // and now unhidden. For example, the first visit to tab 3 adds MessageFragment with no
        // refresh, and a later return to tab 3 refreshes it.
        if(currentFragment instanceof MessageFragment && currentFragment.isResumed()){
            ((MessageFragment) currentFragment).refresh();        
        }
        if(currentFragment instanceof MeFragment && currentFragment.isResumed()){
            ((MeFragment) currentFragment).refresh();        
        }
        if(currentFragment instanceof CircleFragment && currentFragment.isResumed()){
            ((CircleFragment) currentFragment).refresh();        
        }
    }

    private void setListeners() {

        // Selection changes reach the activity only through this listener.
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    /**
     * 对系统某些按键的监听处理
     *
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 对menu键消息拦截
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // The menu key is consumed and does nothing.
            return true;
        }
        // 对返回键消息拦截
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here, so the default finish never runs and handleBackPress decides
            // what happens.
            handleBackPress();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // For example, a press at 0 s shows the toast and arms a 2 s timer, and a press at 1.5 s
        // finishes. A press at 2.5 s finds the flag cleared and shows the toast again.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.show("再按一次退出程序");
            // Each first press creates a new Timer, whose thread runs the single scheduled task.
            Timer timer = new Timer();
            timer.schedule(new ExitTimerTask(this), 2000);
        } else {
            exitApp();
        }
    }


    private void exitApp() {

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "close" extra of "1" finishes the running instance. setIntent still runs so that
        // onResume reads extras from this new intent rather than the launching one.
        if ("1".equals(intent.getStringExtra("close"))) {
            finish();
        }
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (updateTipReceiver != null) {
            unregisterReceiver(updateTipReceiver);
        }
        if (heartBeatThread != null) {
            // The interrupt makes the thread's sleep throw, and its run loop returns.
            heartBeatThread.interrupt();
        }
        super.onDestroy();
    }

    private class UpdateTipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver runs on the main thread, so it may touch the view. It only shows the
            // tip; refreshTips on the next resume may hide it again.
            updateTipView.setVisibility(View.VISIBLE);
        }
    }

    private void registerUpdateReceiver() {
        updateTipReceiver = new UpdateTipReceiver();
        // Only broadcasts with exactly this action reach the receiver.
        IntentFilter f = new IntentFilter("com.zalnelix.phone.android.yaodian.UPDATE_TIP_BROADCAST");
        registerReceiver(updateTipReceiver, f);
    }

    @Override
    protected void onResume() {

        super.onResume();

        YDApplication.getInstance().lastActivity = this;
        YDApplication.getInstance().currentActivity = this;

        LogUtils.w("onResume===========");
        // The activity is pushed here and removed in onStop, so ActivityStack holds it only
        // between resume and stop.
        ActivityStack.getInstance().pushActivity(this);

        refreshRedDot();
        cancelNotifications();
        refreshTips();

        // Extras come from getIntent(), which onNewIntent replaces.
        String xgUrl = getIntent().getStringExtra("urlRule");
        LogUtils.w("xgUrl==========" + xgUrl);
        if (xgUrl != null && !"".equals(xgUrl)) {
            // The extra is removed before the delayed open so a later resume with the same intent
            // does not open the page again; the log below therefore prints null.
            getIntent().removeExtra("urlRule");
            LogUtils.w("mainActiivt============="
                    + getIntent().getStringExtra("urlRule"));
            // The Handler posts on the main looper and delays the open by 1000 ms; the launcher
            // holds a reference to this activity until then.
            new Handler().postDelayed(new UrlRuleLauncher(this, xgUrl), 1000);
        }

        String binwebUrl = getIntent().getStringExtra("browserRule");
        if (binwebUrl != null && !"".equals(binwebUrl)) {
            getIntent().removeExtra("browserRule");
            LogUtils.w("mainActiivt============="
                    + getIntent().getStringExtra("browserRule"));
            new Handler().postDelayed(new BrowserRuleLauncher(this, binwebUrl),
                    1000);
        }

        // redPacketPending limits the red packet page to once per activity instance, because the
        // redUrl extra itself is left in the intent.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("redUrl"))
                && redPacketPending) {
            redPacketPending = false;
            // YDApplication.lastActivity was set to this activity at the start of onResume.
            ActivityLauncher.openWebNoShare(YDApplication.lastActivity,"掌上药店红包领取",getIntent().getStringExtra("redUrl"));
        }

        AnalyticsTracker.resumeTracking(context);

        String userSource = PrefsUtils.getString2("pref_user_source");
        LogUtils.w("thread===userSourse===" + userSource);
        // The thread starts only if the source is "1" at resume time, and the thread then
        // re-checks the source on each pass.
        if (StringUtils.isNotEmpty(userSource) && userSource.equals("1")) {
            if (heartBeatThread == null) {
                heartBeatThread = new HeartBeatThread();
                // Marked daemon, so it does not keep the JVM from exiting.
                heartBeatThread.setDaemon(true);
                heartBeatThread.start();
                LogUtils.w("thread===a new heart beat thread start===");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(context);
    }

    private void cancelNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only this app's notification with id -1, on every resume.
        mNotificationManager.cancel(-1);
    }

    public void refreshRedDot() {
        // The dot is visible when MessageManager reports unread messages for the stored user id,
        // and hidden otherwise.
        if (MessageManager.getInstance().hasUnread(
                PrefsUtils.getString2("pref_user_userid"))) {
            LogUtils.w("显示红点===========");
            messageDot.setVisibility(View.VISIBLE);
        } else {
            LogUtils.w("不显示红点===========");
            messageDot.setVisibility(View.GONE);
        }
    }

    private void refreshTips() {

        // A stored value of 0 shows the tab 2 label, and any other value hides it.
        if (PrefsUtils.getInt2("health_first_come") == 0) {
            tab2Tv.setVisibility(View.VISIBLE);
        } else {
            tab2Tv.setVisibility(View.GONE);
        }

        // && binds tighter than ||. The tip shows when the stored flag is non-empty and not "3",
        // or when the update check found a new version.
        if (!"".equals(PrefsUtils.getString2("update_isshowtips"))
                && !"3".equals(PrefsUtils.getString2("update_isshowtips"))
                || AppUpdateManager.hasNewVersion()) {
            // For example, a flag of "1" shows the tip, while "3" or an empty flag shows it only
            // when hasNewVersion() is true.
            updateTipView.setVisibility(View.VISIBLE);
        } else {
            updateTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        LogUtils.w("onStop===========");
        ActivityStack.getInstance().removeActivity(this);
        super.onStop();
    }


    /** A tab checked: its fragment shown, its button in the checked look and the others in the plain one. */
    static class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final OldMainActivity activity;

        TabCheckListener(OldMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Array order gives the tab index: checking radio_button3 gives i = 2, so InfoFragment
            // is shown.
            RadioButton[] tabs = {activity.radioButton1, activity.radioButton2, activity.radioButton3,
                    activity.radioButton4, activity.radioButton5};
            for (int i = 0; i < tabs.length; i++) {
                // An id that matches none of the five buttons changes nothing.
                if (tabs[i].getId() == checkedId) {
                    for (int j = 0; j < tabs.length; j++) {
                        if (j == i) {
                            activity.applyNormalTabStyle(tabs[j], j);
                        } else {
                            activity.applySelectedTabStyle(tabs[j], j);
                        }
                    }
                    // All five buttons are restyled before the fragment switch.
                    activity.switchTab(i);
                    return;
                }
            }
        }
    }

    /** Two seconds after the first back press: a press now is a first one again. */
    static class ExitTimerTask extends TimerTask {
        private final OldMainActivity activity;

        ExitTimerTask(OldMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the Timer's thread, not the main thread.
            activity.exitPending = false;
        }
    }

    /** The page a push named (urlRule), opened over this screen. */
    static class UrlRuleLauncher implements Runnable {
        private final OldMainActivity activity;
        private final String url;

        UrlRuleLauncher(OldMainActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            // Runs on the main thread once the one-second delay posted in onResume has passed.
            ActivityLauncher.openUriFromActivity(activity, url);
        }
    }

    /** The page a browser link named (browserRule), opened the same way. */
    static class BrowserRuleLauncher extends UrlRuleLauncher {
        BrowserRuleLauncher(OldMainActivity activity, String url) {
            super(activity, url);
        }
    }

}
