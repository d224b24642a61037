package com.zalnelix.phone.android.yaodian.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the tab cursor from the old page's slot to the new one. activity.currentPage holds the
 * page it starts from.
 */
public class KsIndex$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	final KsIndex activity;

    int one;
    int two;
    
    public KsIndex$MyOnPageChangeListener(KsIndex activity2) {
		super();
		activity = activity2;
		
        // one is the width of one slot: padding on both sides plus the bitmap. Example: offset 30
        // and width 60 give one = 120 and two = 240, which matches quarters of a 480 px screen.
        one = activity.cursorOffset * 2 + activity.cursorWidth;
        two = one * 2;
	}

	@Override
    public void onPageSelected(int position) {
        Animation animation = null;
        switch (position) {
            case 0:
                if(activity.currentPage ==  1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if(activity.currentPage ==  2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                break;

            case 1:
                if(activity.currentPage ==  0) {
                	animation = new TranslateAnimation(activity.cursorOffset, one, 0, 0);
                } else if(activity.currentPage ==  2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                break;

            case 2:
                if(activity.currentPage ==  0) {
                    animation = new TranslateAnimation(activity.cursorOffset, two, 0, 0);
                } else if(activity.currentPage ==  1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                break;
        }

        // Stored before animating, so the next page change starts from this slot.
        activity.currentPage = position;
        // The animation does not move the view itself. Fill-after keeps the cursor drawn at the
        // end position.
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
