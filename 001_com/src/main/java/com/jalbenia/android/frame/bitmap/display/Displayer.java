/*
 * Contract for showing an image result on a View: one method takes a loaded Bitmap with its
 * display config, the other handles a failed load.
 */
package com.jalbenia.android.frame.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.jalbenia.android.frame.bitmap.core.BitmapDisplayConfig;

/**
 * <p>Title:Displayer.java</p>
 * <p>Description: 图片显示</p>
 */
public interface Displayer {

	public void loadCompletedisplay(View view, Bitmap bitmap,
			BitmapDisplayConfig config);

	public void loadFailDisplay(View view, Bitmap bitmap);

}
