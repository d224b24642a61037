/*
 * Decodes a drawable resource at full size through the context's resources; BitmapFactory returns
 * null when the resource can't be decoded.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmaps of the older screens. */
public class BitmapUtil {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
