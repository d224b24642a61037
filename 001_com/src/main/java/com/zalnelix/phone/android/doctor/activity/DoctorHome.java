/*
 * Doctor home screen: a ViewPager of five fragments with a TabPageIndicator row above it.
 * setupTabs builds the fragment list through FragmentFactory. The pager adapter serves fragments
 * by position and takes titles from a fixed array, so the list order and the title order must
 * agree. Selecting a page hides the soft keyboard, and setCurrentPage lets PageSwitchListener
 * callers switch pages. Each onResume calls checkCityBanner only when the network is available.
 */
package com.zalnelix.phone.android.doctor.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnelix.phone.android.doctor.factory.FragmentFactory;
import com.zalnelix.phone.android.doctor.fragment.ReservationAlarmFragment;
import com.zalnelix.phone.android.doctor.fragment.SearchByBodyPartFragment;
import com.zalnelix.phone.android.doctor.fragment.SearchByDiagramFragment;
import com.zalnelix.phone.android.doctor.fragment.SearchByDiseaseFragment;
import com.zalnelix.phone.android.doctor.fragment.SearchByHospitalFragment;
import com.zalnelix.phone.android.doctor.listener.PageSwitchListener;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DoctorHome extends BaseFragmentActivity implements PageSwitchListener {

	private ViewPager pager;

	private FragmentManager fragmentManager;

	private FragmentStatePagerAdapter pagerAdapter;

	private List fragments;

	private TabPageIndicator tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_doctor_home);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no network, the banner check is skipped on this resume and runs on a later one.
		if (NetworkUtils.isNetworkAvailable(DoctorHome.this)) {
			// 判断网络环境
			checkCityBanner();
		}
	}

	private void initViews() {
		setupTabs();
	}

	private void setupTabs() {
		setTitle("找大夫");
		setupBuyBanner();
		fragmentManager = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.doctorHomeViewPager);
		fragments = new ArrayList();
		// Insertion order fixes the tab positions: 0 diagram, 1 body part, 2 disease, 3 hospital,
		// 4 reminders. getPageTitle reads TITLES at the same position.
		fragments.add(FragmentFactory.getInstance().createFragment(
				SearchByDiagramFragment.class.getName(), DoctorHome.this));
		fragments.add(FragmentFactory.getInstance().createFragment(
				SearchByBodyPartFragment.class.getName(), DoctorHome.this));
		fragments.add(FragmentFactory.getInstance().createFragment(
				SearchByDiseaseFragment.class.getName(), DoctorHome.this));
		fragments.add(FragmentFactory.getInstance().createFragment(
				SearchByHospitalFragment.class.getName(), DoctorHome.this));
		fragments.add(FragmentFactory.getInstance().createFragment(
				ReservationAlarmFragment.class.getName(), DoctorHome.this));
		pagerAdapter = new DoctorHomePagerAdapter(DoctorHome.this,
				fragmentManager, fragments);
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The page-change listener is registered on the indicator after setViewPager has bound it
		// to the pager, starting at page 0.
		tabIndicator.setViewPager(pager, 0);
		tabIndicator.setOnPageChangeListener(new DoctorHomePageChangeListener(this));
		pager.setCurrentItem(0);
	}

	@Override
	public void setCurrentPage(int index) {
		// index should be 0 to 4; ViewPager clamps values outside the page range.
		pager.setCurrentItem(index);
	}

	/** The five pages, titled in the tab row. */
	static class DoctorHomePagerAdapter extends FragmentStatePagerAdapter {
		private static final String[] TITLES = { "人体图", "按部位", "按疾病", "按医院", "预约提醒" };
		private final List pages;

		/**
		 * The activity argument is not kept; only the manager and the fragment list are used.
		 */
		DoctorHomePagerAdapter(DoctorHome activity, FragmentManager manager, List pages) {
			super(manager);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance already in the list, so a page asked for again gets the same
			// fragment object.
			return (Fragment) pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// TITLES has five entries, so a position of five or more throws
			// ArrayIndexOutOfBoundsException here.
			return TITLES[position];
		}
	}

	/** Hides the soft keyboard when another page is shown. */
	static class DoctorHomePageChangeListener implements ViewPager.OnPageChangeListener {
		private final DoctorHome activity;

		DoctorHomePageChangeListener(DoctorHome activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// getCurrentFocus is null when no view holds focus; then there is no window token to
			// hide the keyboard from, and nothing is done.
			View focus = activity.getCurrentFocus();
			if (focus != null) {
				((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
