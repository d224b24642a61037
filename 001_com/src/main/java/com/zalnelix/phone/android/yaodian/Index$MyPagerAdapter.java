package com.zalnelix.phone.android.yaodian;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** Viewpager多页适配器 */
    public class Index$MyPagerAdapter extends PagerAdapter {
        /**
         * Each page View serves as its own key object. instantiateItem returns the view, and
         * isViewFromObject compares by identity.
         */
        final Index activity;
    	/** 界面列表 */
        public List views;

        public Index$MyPagerAdapter(Index activity, List views) {
        	this.activity = activity;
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
            // Page count follows the list size. The same View instances are added and removed
            // again, never recreated.
            return views.size();
        }

        /** 初始化position位置的界面 */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager)container).addView((View)views.get(position), 0);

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
            // Returning null means no pager state is kept across a configuration change.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
