/*
 * Turns every fling, however fast, into one step: the gallery's own D-pad key handling moves the
 * selection by one item instead of scrolling with momentum.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** A gallery of pictures that a fling moves by one picture, to the left or the right. */
public class SlideGallery extends Gallery {

	public SlideGallery(Context context) {
		super(context);
	}

	public SlideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger that ends to the right of where it started steps left; a missing event or a
		// leftward move steps right.
		onKeyDown(e2 != null && e1 != null && e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
