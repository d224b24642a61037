package com.zalnelix.phone.android.yaodian;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the tab cursor between the two pages over 300 ms. Offsets are read once, so the
 * activity's cursor fields must be set before this is built.
 */
public class MedicalCareDetail$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	int secondPageOffset;
	int pageOffset;
	final MedicalCareDetail activity;

	public MedicalCareDetail$MyOnPageChangeListener(MedicalCareDetail activity) {
		this.activity = activity;
		// Distance between slots: an offset of 40 and a width of 100 give 180.
		pageOffset = activity.cursorOffset * 2 + activity.cursorWidth;
		secondPageOffset = 2 * pageOffset;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageNo) {
		Animation anim = null;
		switch (pageNo) {
		case 0:
			if (activity.currentPage == 1) {
				anim = new TranslateAnimation(pageOffset, 0, 0, 0);
			}
			break;
		case 1:
			if (activity.currentPage == 0) {
				anim = new TranslateAnimation(activity.cursorOffset, pageOffset, 0, 0);
			}
			break;
		default:
			break;
		}
		activity.currentPage = pageNo;
		anim.setFillAfter(true);
		anim.setDuration(300);
		activity.cursor.startAnimation(anim);
	}
}
