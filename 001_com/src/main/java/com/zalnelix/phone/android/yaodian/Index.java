/*
 * Runs the home screen. It starts a background service, shows two pages of icon grids in a
 * ViewPager with a dot indicator, and hosts a sliding drawer whose entries open the user, about
 * and legal screens. preferences is assigned in initViews and read later in onResume and quit, so
 * initViews must run first. onResume starts an update check at most once per instance, when both
 * the preference and the channel switch allow it. Back closes the drawer or asks for confirmation
 * to exit, and a confirmed exit goes through quit, which can clear search history, finish the
 * registered activities and end the process.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.views.IconGridPage;
import com.zalnelix.phone.android.yaodian.activity.Symptom;
import com.zalnelix.phone.android.yaodian.activity.PhysicalTest;
import com.zalnelix.phone.android.yaodian.activity.MyFavorite;
import com.zalnelix.phone.android.yaodian.activity.MedicalSearch;
import com.zalnelix.phone.android.yaodian.activity.MainMore;
import com.zalnelix.phone.android.yaodian.activity.HospitalIndex;
import com.zalnelix.phone.android.yaodian.activity.Health;
import com.zalnelix.phone.android.yaodian.activity.FirstAid;
import com.zalnelix.phone.android.yaodian.activity.CrudeDrugs;
import com.zalnelix.phone.android.yaodian.activity.Agentia;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.doctor.activity.DoctorHome;
import android.widget.SlidingDrawer;
import android.content.DialogInterface;
import android.content.Context;
import android.os.AsyncTask;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.StatsAgent;
import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pull.common.RecommendAppList;
import com.zalnelix.phone.android.pull.service.yaodian.ServiceManager;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.user.activity.UserCenter;
import com.zalnelix.phone.android.user.activity.UserLogin;
import com.zalnelix.phone.android.pull.service.yaodian.NotificationService;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.views.PageIndicator;
import com.zalnelix.phone.android.yaodian.views.WrapSlidingDrawer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Index extends BaseActivity implements View.OnClickListener, ActivityCallback {
    private static final String TAG           = "Index";
    /**
     * Used as the pager's starting page index.
     */
    private static final int    REQUEST_ZERO  = 0;
    private static final int    REQUEST_ONE   = 1;

    // 菜单：设置
    private static final int    REQUEST_PREFERENCES = 1023;

    // Dialog id
    private static final int    DIALOG_EXIT   = 4;

    /**
     * The two IntroPage views; MyPagerAdapter uses each view as its own page key.
     */
    private ArrayList           systemPages;
    private PagerAdapter        systemPagerAdapter;

    private static final int    REQUEST_1001  = 1001;
    private static final int    REQUEST_1002  = 1002;

    private WrapSlidingDrawer   drawer;
    private ImageView           logoView;
    private ImageView           shareView;
    private ImageButton         menuButton;


    private ConfirmDialog       messageDialog;

    SharedPreferences           preferences;

    ViewPager viewPager;

    private PageIndicator  pageIndicator;
    GifView leftGif;
    GifView rightGif;
    LinearLayout gifContainer;

    /**
     * Parallel arrays: mainIcons[i] pairs with mainLabels[i] and, in IntroPage, with MAIN[i], and
     * all three hold nine entries; moreIcons, moreLabels and MORE hold eight each.
     */
    int[] mainIcons = {2130837698, 2130837707, 2130837699, 2130837708, 2130837709, 2130837710, 2130837711,
            2130837712, 2130837700};
    int[] moreIcons = {2130837701, 2130837703, 2130837704, 2130837568, 2130837806, 2130837702, 2130837696,
            2130837713};
    String[] mainLabels = {"\u836f\u54c1\u641c\u7d22", "\u533b\u9662\u641c\u7d22", "\u75c7\u72b6\u81ea\u67e5",
            "\u533b\u4fdd\u836f\u54c1", "\u4e2d\u836f\u836f\u6750", "\u4e2d\u836f\u65b9\u5242",
            "\u6025\u6551\u77e5\u8bc6", "\u517b\u751f\u4e4b\u9053", "\u5065\u5eb7\u98df\u54c1"};
    String[] moreLabels = {"\u5065\u5eb7\u767e\u79d1", "\u4f53\u68c0\u6307\u6807", "\u5065\u5eb7\u8d44\u8baf",
            "\u5065\u5eb7\u6d4b\u8bd5", "\u5065\u5eb7\u5de5\u5177", "\u836f\u5e08\u54a8\u8be2",
            "\u6211\u7684\u6536\u85cf", "\u66f4\u591a"};
    List mainItems = new ArrayList();
    List moreItems = new ArrayList();

    String userId = null;
    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.index);
        new ServiceManager(Index.this).startService();
        
        // 添加到Activity堆栈
		ActivityStack.getInstance().pushActivity(this);
        
        // 初始化变量
        initViews();
        
        //获取user ID
        userId = PrefUtils.getString(this, "login_userid", "");

        // Initialize Indicator
        pageIndicator = (PageIndicator)this.findViewById(R.id.pageIndicator);
        // The indicator starts hidden with a single dot; selectDot still follows page changes
        // through MyOnPageChangeListener.
        pageIndicator.setVisibility(View.GONE);
        pageIndicator.setDotCount(1);
        pageIndicator.setDotDrawable(this.getResources().getDrawable(R.drawable.dot));
        pageIndicator.setDotSpacing(8);

        // viewPager is assigned in initViews, so this call depends on initViews having run above;
        // it marks dot 0 because the pager starts on page 0.
        selectDot(viewPager.getCurrentItem());
    }

    void selectDot(int index){
        pageIndicator.setActiveDot(index);
    }

    /**
     * Finishes each non-null activity in the registry's set that is not already finishing, then
     * finishes this one.
     */
    protected void exitApp(){
		HashSet activities = ActivityRegistry.getInstance().getActivities();
		for(Iterator iter = activities.iterator(); iter.hasNext();){
			Activity activity = (Activity)iter.next();
			if(activity!=null && !activity.isFinishing()){
				activity.finish();
			}
		}
		
		Index.this.finish();
    }

    protected void clearSearchHistory() {
        // 清除搜索历史
        DataManager.getInstance(this).clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.drug, menu);
        return true;
    }
    
    /**
     * "setting" opens the preferences screen for a result and "exit" shows the confirm dialog; any
     * other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.setting: {
                Intent intent = new Intent(this, CouponPreferences.class);
                startActivityForResult(intent, REQUEST_PREFERENCES);
            }
            break;
            case R.id.exit: {
                showDialog(DIALOG_EXIT);
                return true;
            }
            default:
                break;
        }

        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_EXIT is built here; because it goes through showDialog, the managed dialog
        // and its two listeners are created once per id and reused.
        switch (id) {
            case DIALOG_EXIT: {
                messageDialog = new ConfirmDialog(this);
                messageDialog.setTitle("您是否退出？");
                messageDialog.setMessage("感谢您的使用！");
                messageDialog.setConfirmListener(new ExitConfirmListener(this));
                messageDialog.setCancelListener(new ExitCancelListener(this));
                return messageDialog;
            }
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onActivityResume(this);

        // Returning to the home always shows it with the drawer closed.
        if (drawer != null && drawer.isOpened()) {
            drawer.close();
        }

        // 读取设置，自动检查版本升级
        boolean autoVersionCheck = preferences.getBoolean("setting_auto_version_check", true);
        
        //友盟不支持的渠道的自动更新开关
        String[] channelNotSupportedList = ActivityRegistry.getInstance().getChannelSwitches();
        // The channel-switch list, the feature name and this build's channel meta-data value
        // together decide whether the update check is allowed.
        boolean updateChannelNotSupported = ChannelSwitch.isEnabled(channelNotSupportedList, "自动更新",
                AppUtils.getMetaData(this, "UMENG_CHANNEL"));

        // versionCheckCount limits the check to the first resume of this instance, even though
        // onResume runs on every return.
        if (versionCheckCount == 0 && autoVersionCheck && updateChannelNotSupported) {
            new VersionCheckTask(this).execute();
            versionCheckCount++;
        }
    }

    private int versionCheckCount = 0;
    
    /**
     * Returns the installed package's versionName, or an empty string if the package is not found.
     */
    public String getAppVersion(){
    	String rs = "";
    	try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					"com.zalnelix.phone.android.yaodian", 0);
			rs = info.versionName;
			LogUtil.log("Index-versionname="+rs);
		} catch (PackageManager.NameNotFoundException e) {
			rs = "";
		}
    	return rs;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open drawer first; otherwise it shows the exit dialog, and in both cases
        // the event is consumed by returning true; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (drawer.isOpened()) {
                drawer.close();
			} else {
				showDialog(DIALOG_EXIT);               
            }
        }else{
        	return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("Index-Index.onDestroy().");
        // Releases the registry and stops NotificationService before the base class tears down.
        ActivityRegistry.getInstance().release();
        stopService(new Intent(this, NotificationService.class));
        super.onDestroy();
    }

    /**
     * Dismisses the dialog first. When notifications are disabled, killProcess ends the process
     * right there, so the history clearing, exitApp and System.exit below run only when
     * notifications are enabled.
     */
    protected void quit() {
        if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

        if (!GlobalUtil.getInstance().isNotificationEnabled(this)) {
            // 强行杀死进程
            Process.killProcess(Process.myPid());
        }

        // 读取设置，清除搜索历史
        boolean clean = preferences.getBoolean("setting_clean_search_history", true);
        // The history is cleared unless the setting has been turned off, because the setting
        // defaults to true.
        if (clean) {
            clearSearchHistory();
        }

        exitApp();

        // Ends the VM after every registered activity has been asked to finish.
        System.exit(0);
    }

    private void initViews() {
        viewPager = (ViewPager)findViewById(R.id.systemPager);
        systemPages = new ArrayList();
        // Page 0 carries the main grid and page 1 the second grid; the int argument selects which
        // arrays each page uses.
        systemPages.add(new IntroPage(Index.this, getApplicationContext(), 0));
        systemPages.add(new IntroPage(Index.this, getApplicationContext(), 1));

        systemPagerAdapter = new MyPagerAdapter(systemPages);
        viewPager.setAdapter(systemPagerAdapter);
        // Opens on the first page, which matches the dot selected in onCreate.
        viewPager.setCurrentItem(REQUEST_ZERO);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Play GIF
        gifContainer = (LinearLayout) findViewById(R.id.gif_container);
        leftGif = (GifView) findViewById(R.id.left_gif);
        rightGif = (GifView) findViewById(R.id.right_gif);
        leftGif.setGifImage(R.drawable.left);
        rightGif.setGifImage(R.drawable.right);
        leftGif.setGifImageType(GifImageType.COVER);
        rightGif.setGifImageType(GifImageType.COVER);
        // Assigned here and read in onResume and quit, which is why initViews must run in onCreate
        // before the first resume.
        preferences = PreferenceManager.getDefaultSharedPreferences(Index.this);

        ((ImageView)findViewById(R.id.logo)).setOnClickListener(this);
        
        menuButton = (ImageButton)findViewById(R.id.message_btn);
        //友盟不支持的渠道，推荐应用入口的开关
		String[] channelNotSupportedList = ActivityRegistry.getInstance().getChannelSwitches();
		boolean updateChannelNotSupported = ChannelSwitch.isEnabled(channelNotSupportedList, "推荐应用",
				AppUtils.getMetaData(this, "UMENG_CHANNEL"));
        // The menu button is shown only when the switch allows it; otherwise it keeps the
        // visibility set in the layout, but its click listener is still attached below.
        if(updateChannelNotSupported){
        	menuButton.setVisibility(View.VISIBLE);
        }
        menuButton.setOnClickListener(this);
        
        drawer = (WrapSlidingDrawer)findViewById(R.id.drawer);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

        ((ImageView)findViewById(R.id.manage_user)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.about_us)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.law_announce)).setOnClickListener(this);
        
        onViewsReady();
    }

    private void onViewsReady() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the shared Intent is filled in only by the cases
        // that start an activity.
        int id = view.getId();
        Intent intent = new Intent();

        switch (id) {
            case R.id.logo: {
                intent.setClass(Index.this, RecommendAppList.class);
                startActivity(intent);
            }
            break;
            case R.id.message_btn: {
            	super.openOptionsMenu();
            }
            break;
            case R.id.manage_user: {
                // If the stored login name passes StringUtils.valid, the user centre opens;
                // otherwise the login screen opens.
                if (StringUtils.valid(PrefUtils.getString(this, "login_username", ""), true)) {
                	intent.setClass(Index.this, UserCenter.class);
				}else{
					intent.setClass(Index.this, UserLogin.class);
				}
                startActivity(intent);
            }
            break;
            case R.id.about_us: {
                // Stores the dialog in messageDialog so that onPause can dismiss it; the drawer is
                // closed because this dialog is opened from it.
                messageDialog = new ConfirmDialog(this);
                messageDialog.setTitle("关于健康助手");
                messageDialog.setMessage(getResources().getString(R.string.about));

                messageDialog.show();
                drawer.close();
            }
            break;
            case R.id.law_announce: {
                messageDialog = new ConfirmDialog(this);
                messageDialog.setTitle("法律声明");
                messageDialog.setMessage(getResources().getString(R.string.legal_announce));

                messageDialog.show();
                drawer.close();
            }
            break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // messageDialog is null until a dialog has been created, hence the check; a dialog left
        // showing is dismissed when the activity pauses.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * The home's menus: the first page the main ones (drugs, hospitals, symptoms, insured drugs, crude drugs,
     * formulas, first aid, wellness, healthy food), the second the others (encyclopedia, physical exams, news, tests,
     * tools, asking a doctor, favourites, more).
     */
    static class IntroPage extends IconGridPage {
        private static final Class[] MAIN = { MedicalSearch.class, HospitalIndex.class, Symptom.class, MedicalSearch.class,
                CrudeDrugs.class, Agentia.class, FirstAid.class, YangSheng.class, Health.class };
        private static final Class[] MORE = { HealthEncy.class, PhysicalTest.class, HealthInfor.class, HealthTest.class,
                HealthTools.class, DoctorHome.class, MyFavorite.class, MainMore.class };
        private final Index activity;
        private final int page;

        IntroPage(Index activity, Context context, int page) {
            // Page 0 uses the main icon and label arrays, and any other page number uses the
            // second set.
            super(activity, page == 0 ? activity.mainIcons : activity.moreIcons, page == 0 ? activity.mainLabels : activity.moreLabels, 3);
            this.activity = activity;
            this.page = page;
        }

        @Override
        protected void open(int index) {
            // index selects from MAIN on page 0 and from MORE otherwise, so it must stay below
            // nine or eight respectively.
            activity.startActivity(new Intent(activity, (page == 0 ? MAIN : MORE)[index]));
        }
    }

    /** The exit asked for is confirmed. */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private final Index activity;

        ExitConfirmListener(Index activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.quit();
        }
    }

    static class ExitCancelListener implements DialogInterface.OnClickListener {
        ExitCancelListener(Index activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the app keeps running.
            dialog.dismiss();
        }
    }

    /** The drawer open, the home's logo gives way to it; closed, the logo shows again. */
    static class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
        private final Index activity;

        DrawerOpenListener(Index activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerOpened() {
            // INVISIBLE hides the logo but keeps its space in the layout, so nothing shifts while
            // the drawer is open.
            activity.findViewById(R.id.logo).setVisibility(View.INVISIBLE);
        }
    }

    static class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
        private final Index activity;

        DrawerCloseListener(Index activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerClosed() {
            activity.findViewById(R.id.logo).setVisibility(View.VISIBLE);
        }
    }

    /** The app's own update check (for the channels that have it), once the home is up. */
    static class VersionCheckTask extends AsyncTask<Void, Void, String> {
        private final Index activity;

        VersionCheckTask(Index activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reads the version name off the UI thread; in onPostExecute that value is only
            // logged.
            return activity.getAppVersion();
        }

        @Override
        protected void onPostExecute(String version) {
            LogUtil.log("Index-check update of " + version);
            AppUpdate update = AppUpdate.getInstance(activity);
            // Sets up the updater with the default root URL and the launcher icon, then starts the
            // check.
            update.init(activity.getResources().getString(R.string.default_http_root_url), R.drawable.ic_launcher);
            update.handCheckUpdate();
        }
    }

    /**
     * Viewpager多页适配器. Each page View serves as its own key object: instantiateItem returns the
     * view, and isViewFromObject compares by identity.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        /** 界面列表 */
        public List views;

        public MyPagerAdapter(List views) {
            this.views = views;
        }

        /** 销毁position位置的界面 */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        /** 获得当前界面数 */
        @Override
        public int getCount() {
            return views.size();
        }

        /** 初始化position位置的界面 */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager)container).addView((View)views.get(position), 0);

            // Returns the page view itself as the key object, which is what lets isViewFromObject
            // compare by identity.
            return views.get(position);
        }

        /** 判断是否由对象生成界面 */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /** tab切换事件 */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps the indicator dot in step with the page the user swipes to.
         */
        @Override
        public void onPageSelected(int position) {
            // 设置小点点
            selectDot(position);
        }
    }
}
