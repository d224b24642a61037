/*
 * Turns its own height changes into keyboard events. Each resize after the first layout calls the
 * one registered listener with KEYBOARD_STATE_SHOW when the height shrinks, or KEYBOARD_STATE_HIDE
 * when it grows.
 */
package com.zalnelix.phone.android.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The page of the comments: tells its listener when the soft keyboard opens (the page shrinks) or closes. */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	/** Told when the keyboard opens or closes. */
	public interface OnKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private OnKybdsChangeListener listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(OnKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 only at the first sizing, which isn't a keyboard change. A change of width
		// alone (h equal to oldh) is ignored.
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
