package com.zalnelix.phone.android.pubblico.business;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab header of up to four tabs over a ViewPager, with a cursor image sliding under the selected
 * tab.
 */
public class TabSlide {
	ViewPager pager;
	private List<View> pages;
	int offset = 0;
	int currentIndex = 0;
	private Activity act = null;
	int cursorWidth;
	int tabCount = 0;

	ImageView cursor;

	public TabSlide(Activity activity, int count) {
		tabCount = count;
		act = activity;
	}

	/**
	 * Entries are string resource ids, and at least tabCount of them are needed. Unused tabs are
	 * set INVISIBLE, so they keep their space. A single tab gets no click listener. Counts outside
	 * 1 to 4 change nothing.
	 */
	public void setTabTexts(int[] tabTexts) {
		TextView tab01 = (TextView) act.findViewById(R.id.Tab01);
		TextView tab02 = (TextView) act.findViewById(R.id.Tab02);
		TextView tab03 = (TextView) act.findViewById(R.id.Tab03);
		TextView tab04 = (TextView) act.findViewById(R.id.Tab04);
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
	 * Each layout id is inflated into one page, in order, so page index matches tab index.
	 */
	public void initPager(int[] pageIds) {
		pager = (ViewPager) act.findViewById(R.id.pagerList);
		pages = new ArrayList<View>();

		LayoutInflater mInflater = act.getLayoutInflater();
		for (int id : pageIds) {
			pages.add(mInflater.inflate(id, null));
		}

		pager.setAdapter(new TabSlide$MyPagerAdapter(this, pages));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new TabSlide$MyOnPageChangeListener(this));
	}

	/**
	 * Call this before initPager; the page change listener reads offset and cursorWidth only once,
	 * when it is built.
	 */
	public void initCursor() {
		cursor = (ImageView) act.findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(act.getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = act.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int screenW = metrics.widthPixels;
		// Centers the cursor in a quarter-width slot whatever tabCount is. Example: 720 px screen
		// and 60 px cursor give (180 - 60) / 2 = 60.
		offset = (screenW / 4 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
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
			slide.pager.setCurrentItem(index);
		}
	}
}
