package com.zalnelix.phone.android.yaodian;

import android.support.v4.view.ViewPager;

/** tab切换事件 */
    public class Index$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        final Index activity;
        
        public Index$MyOnPageChangeListener(Index activity) {
        	this.activity = activity;
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 设置小点点
            activity.selectDot(position);
        }
    }
