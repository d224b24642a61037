package com.zalnelix.phone.android.yaodian;

import android.support.v4.view.ViewPager;

public class HealthTools$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final HealthTools activity;

	public HealthTools$MyOnPageChangeListener(HealthTools healthtools) {
		super();
		activity = healthtools;
	}

	public void onPageScrollStateChanged(int state) {
	
    }

	public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

	/**
	 * Keeps the indicator dot in step with the selected page. The other callbacks are not needed.
	 */
	public void onPageSelected(int index) {

    	activity.updatePageIndicator(index);
    }

}
