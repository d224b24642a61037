/*
 * Builds a strip of up to four titled tabs over a ViewPager, with a cursor image that slides under
 * the selected tab. setTabTexts labels and wires the tabs. initPager inflates one page per layout
 * id and installs the adapter and the page listener. initCursor measures the cursor and centres it
 * in the first quarter of the screen. The page listener copies offset and cursorWidth when it is
 * built, so initCursor has to run before initPager or every slide distance stays zero; cursor must
 * also be set before any page change.
 */
package com.zalnelix.phone.android.pubblico.business;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabSlide {
	ViewPager pager;
	private List<View> pages;
	/**
	 * Gap from a quarter-screen slot's left edge to the centred cursor; set by initCursor.
	 */
	int offset = 0;
	/**
	 * Page the cursor is under; onPageSelected reads it as the start of the slide.
	 */
	int currentIndex = 0;
	private Activity act = null;
	int cursorWidth;
	/**
	 * Only 1 to 4 are handled; with other values setTabTexts and the cursor slide do nothing.
	 */
	int tabCount = 0;

	ImageView cursor;

	public TabSlide(Activity activity, int count) {
		tabCount = count;
		act = activity;
	}

	public void setTabTexts(int[] tabTexts) {
		TextView tab01 = (TextView) act.findViewById(R.id.Tab01);
		TextView tab02 = (TextView) act.findViewById(R.id.Tab02);
		TextView tab03 = (TextView) act.findViewById(R.id.Tab03);
		TextView tab04 = (TextView) act.findViewById(R.id.Tab04);
		// Unused tabs become INVISIBLE, not GONE, so the rest keep their places; with a single tab
		// no click listener is set. Each entry goes to setText(int), so it is read as a string
		// resource, and tabTexts needs at least tabCount entries.
		switch (tabCount) {
		case 1:
			tab02.setVisibility(View.INVISIBLE);
			tab03.setVisibility(View.INVISIBLE);
			tab04.setVisibility(View.INVISIBLE);

			tab01.setText(tabTexts[0]);
			break;
		case 2:
			tab03.setVisibility(View.INVISIBLE);
			tab04.setVisibility(View.INVISIBLE);
			tab01.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 0));
			tab02.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 1));

			tab01.setText(tabTexts[0]);
			tab02.setText(tabTexts[1]);
			break;
		case 3:
			tab04.setVisibility(View.INVISIBLE);
			tab01.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 0));
			tab02.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 1));
			tab03.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 2));

			tab01.setText(tabTexts[0]);
			tab02.setText(tabTexts[1]);
			tab03.setText(tabTexts[2]);
			break;
		case 4:
			tab01.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 0));
			tab02.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 1));
			tab03.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 2));
			tab04.setOnClickListener(new DrugClassifyDetailItemClickListener(this, 3));

			tab01.setText(tabTexts[0]);
			tab02.setText(tabTexts[1]);
			tab03.setText(tabTexts[2]);
			tab04.setText(tabTexts[3]);
			break;
		}
	}

	public List<View> getPages() {
		return pages;
	}

	/**
	 * The inflated pages are kept in pages and returned by getPages, so callers fill the same
	 * views the pager shows.
	 */
	public void initPager(int[] pageIds) {
		pager = (ViewPager) act.findViewById(R.id.pagerList);
		pages = new ArrayList<View>();

		LayoutInflater mInflater = act.getLayoutInflater();
		for (int id : pageIds) {
			pages.add(mInflater.inflate(id, null));
		}

		pager.setAdapter(new MyPagerAdapter(pages));
		pager.setCurrentItem(0);
		// Set after setCurrentItem(0), so that first selection slides nothing; building the
		// listener reads offset and cursorWidth now.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void initCursor() {
		cursor = (ImageView) act.findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(act.getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = act.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int screenW = metrics.widthPixels;
		// Every tab slot is a quarter of the screen, whatever tabCount is. Example: width 1080 and
		// a 100 px cursor give (270 - 100) / 2 = 85.
		offset = (screenW / 4 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		// Shifts the drawn image inside the view; the slide animations then move the view by their
		// own X values.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix); // 设置动画初始位置
	}

	/** A tab's title: shows its page. */
	static class DrugClassifyDetailItemClickListener implements View.OnClickListener {
		private final TabSlide slide;
		private final int index;

		DrugClassifyDetailItemClickListener(TabSlide slide, int index) {
			this.slide = slide;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which slides the cursor.
			slide.pager.setCurrentItem(index);
		}
	}

	public static class MyPagerAdapter extends PagerAdapter {

		/**
		 * The same list that TabSlide.pages holds, so each page view is created once and reused.
		 */
		public List views;
    
		public MyPagerAdapter(List list) {
			super();
			views = list;
		}

		/**
		 * Removes the view for that position from the pager; it stays in views, so instantiateItem
		 * can add it back later.
		 */
		@Override
		public void destroyItem(View view, int i, Object obj) {
			((ViewPager) view).removeView((View) views.get(i));
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View view, int i) {
			((ViewPager) view).addView((View) views.get(i), 0);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return views.get(i);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classloader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    
		int oneTabOffset;
		int twoTabOffset;
		int threeTabOffset;
    
		public MyOnPageChangeListener() {
			super();
			// One slot width: offset * 2 + cursorWidth equals screenW / 4 up to integer rounding.
			// Example: 85 * 2 + 100 = 270, so two and three slots give 540 and 810.
			oneTabOffset = offset * 2 + cursorWidth;
			twoTabOffset = oneTabOffset * 2;
			threeTabOffset = oneTabOffset * 3;
		}

		@Override
		public void onPageSelected(int i) {
			Animation animation = null;
			// Each case slides from currentIndex's slot to slot i as X values, with slot k at k *
			// oneTabOffset, and a slide leaving slot 0 starts at offset. Selecting the page
			// already current builds no animation.
			if(tabCount == 2)
			{
				switch (i)
				{
				case 0:
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
					break;
    
				case 1:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, oneTabOffset, 0.0F, 0.0F);
					break;
				}
			} else
			if(tabCount == 3)
			{
				switch (i)
				{
				case 0:
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
					else
					if(currentIndex == 2)
						animation = new TranslateAnimation(twoTabOffset, 0.0F, 0.0F, 0.0F);
					break;
    
				case 1:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, oneTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 2)
						animation = new TranslateAnimation(twoTabOffset, oneTabOffset, 0.0F, 0.0F);
					break;
    
				case 2:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, twoTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, twoTabOffset, 0.0F, 0.0F);
					break;
				}
			} else
			if(tabCount == 4)
			{
				switch (i)
				{
				case 0:
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, 0.0F, 0.0F, 0.0F);
					else
					if(currentIndex == 2)
						animation = new TranslateAnimation(twoTabOffset, 0.0F, 0.0F, 0.0F);
					else
					if(currentIndex == 3)
						animation = new TranslateAnimation(threeTabOffset, 0.0F, 0.0F, 0.0F);
					break;
    
				case 1:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, oneTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 2)
						animation = new TranslateAnimation(twoTabOffset, oneTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 3)
						animation = new TranslateAnimation(threeTabOffset, oneTabOffset, 0.0F, 0.0F);
					break;
    
				case 2:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, twoTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, twoTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 3)
						animation = new TranslateAnimation(threeTabOffset, twoTabOffset, 0.0F, 0.0F);
					break;
				case 3:
					if(currentIndex == 0)
						animation = new TranslateAnimation(offset, threeTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 1)
						animation = new TranslateAnimation(oneTabOffset, threeTabOffset, 0.0F, 0.0F);
					else
					if(currentIndex == 2)
						animation = new TranslateAnimation(twoTabOffset, threeTabOffset, 0.0F, 0.0F);
					break;
				}
			}
			// Updated before the animation starts, so the next selection starts from page i
			// whether or not a slide ran.
			currentIndex = i;
			if (animation != null) {
				// fillAfter keeps the cursor at the end position after the 300 ms slide instead of
				// letting it jump back.
				animation.setFillAfter(true);
				animation.setDuration(300L);
				cursor.startAnimation(animation);
			}
		}
    
		@Override
		public void onPageScrolled(int i, float f, int j)
		{
		}
    
		@Override
		public void onPageScrollStateChanged(int i)
		{
		}
	}
}
