/*
 * Shows a grid of five health tools on a single pager page; tapping one starts that tool's own
 * screen. The pager is set up before the indicator, which is set from the pager's current item,
 * and the back button closes the screen. iconIds, titles and the page view's TOOLS are parallel
 * arrays indexed by the tapped position, so an entry added to one needs a matching entry at the
 * same position in the others.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.views.IconGridPage;
import com.zalnelix.phone.android.plugin.eyesight.ClassActivity;
import com.zalnelix.phone.android.plugin.evaluation.StartActivity;
import com.zalnelix.phone.android.plugin.colorbind.ColorBindTestActivity;
import com.zalnelix.phone.android.guide.activity.AddUseDrugNotify;
import com.zalnelix.phone.android.doctor.activity.AlarmSet;
import android.view.View;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.views.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HealthTools extends Activity {
	private static final int ALL_BITS_MASK = 1023;
	private static final int GRID_COLUMNS = 4;
	private static final String LOG_TAG = "Index";
	private static final int FIRST_INDEX = 0;
	private static final int NO_VALUE = -1;
	private static final int REQUEST_CODE_PICK = 1001;
	private static final int REQUEST_CODE_EDIT = 1002;

	private ImageView titleImage;
	private ImageButton backButton;
	private ImageView footerImage;
	private ConfirmDialog progressDialog;
	ViewPager viewPager;
	private ArrayList pageViews;
	private PagerAdapter pagerAdapter;
	private PageIndicator pageIndicator;
	private ImageButton closeButton;

	/*********
	 * 页面隐形的栏位
	 *********/
	private SharedPreferences prefs = null;

	/**
	 * Same positions as titles and TOOLS: entry i of each describes the same tool.
	 */
	int[] iconIds = { 2130837693, 2130837510, 2130837662,
			2130837663, 2130837596 };
	String[] titles = { "用药提醒", "预约大夫提醒", "体重测试", "色盲测试", "视力测试" };

	List itemList = new ArrayList();
	private int currentIndex = 0;
	String userId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(2130903116);

		this.initViewPager();

		// Stored as read; it stays empty when no one is logged in.
		userId = PrefUtils.getString(this, "login_userid", "");

		pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.setDotSpacing(8);
		// initViewPager made page 0 current, so the first dot starts active.
		this.updatePageIndicator(viewPager.getCurrentItem());

		closeButton = (ImageButton) findViewById(R.id.back_button);
		closeButton.setOnClickListener(new ToolsBackClickListener(this));
	}

	/* internal */

	/**
	 * 更新位置指示器的位置
	 */
	final void updatePageIndicator(int currentPage) {
		pageIndicator.setActiveDot(currentPage);
	}

	/* 覆盖方法 */

	@Override
	protected void onDestroy() {
		LogUtil.debug("Index-HealthTools.onDestroy().");
		super.onDestroy();
	}

	/* 私有方法 */

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageViews = new ArrayList();
		// One page, given all tool icons and titles and GRID_COLUMNS.
		pageViews.add(new HealthToolsPageView(this, this
				.getApplicationContext(), 0));

		pagerAdapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		this.setupExtras();
	}

	private void setupExtras() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a dialog that was never created.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** The tools: the medication reminders, the doctor's appointment reminder, the weight (diabetes risk) test, colour vision and eyesight. */
	static class HealthToolsPageView extends IconGridPage {
		/**
		 * Screen class for each tool, in the order of titles: position i here opens the tool
		 * titled titles[i].
		 */
		private static final Class[] TOOLS = { AddUseDrugNotify.class, AlarmSet.class, StartActivity.class, ColorBindTestActivity.class,
				ClassActivity.class };
		private final HealthTools activity;

		HealthToolsPageView(HealthTools activity, Context context, int page) {
			super(activity, activity.iconIds, activity.titles, GRID_COLUMNS);
			this.activity = activity;
		}

		@Override
		protected void open(int index) {
			// Starts a plain intent for the class at the tapped position; no extras are passed.
			activity.startActivity(new Intent(activity, TOOLS[index]));
		}
	}

	/** The back button closes the tools. */
	static class ToolsBackClickListener implements View.OnClickListener {
		private final HealthTools activity;

		ToolsBackClickListener(HealthTools activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	public static class MyPagerAdapter extends PagerAdapter {
	
		public List pages;

		public MyPagerAdapter(List list) {
			super();
			pages = list;
		}

		public void destroyItem(View view, int index, Object obj) {
			((ViewPager) view).removeView((View) pages.get(index));
		}

		public void finishUpdate(View view) {
    	
		}

		public int getCount() {
			return pages.size();
		}

		/**
		 * Adds the page view at child position 0 and returns the view itself as the page key,
		 * which isViewFromObject then matches by identity.
		 */
		public Object instantiateItem(View view, int index) {
			((ViewPager) view).addView((View) pages.get(index), 0);
			return pages.get(index);
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    	
		}

		/**
		 * No state is kept, so restoreState has nothing to read.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View view) {
    	
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
		public void onPageScrollStateChanged(int state) {
	
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps the indicator dot in step with the page shown.
		 */
		public void onPageSelected(int index) {

			updatePageIndicator(index);
		}

	}
}
