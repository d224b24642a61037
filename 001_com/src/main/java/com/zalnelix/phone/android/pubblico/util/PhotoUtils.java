/*
 * One helper that reads the crop screen's result path, decodes the picture once and applies the
 * same bitmap to every given view.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Set;

/** The older forms' picked photos: the cropped picture of a result (CropImageActivity's "path"). */
public class PhotoUtils {

	/**
	 * The cropped picture's file of a crop result, shown in the given views (an image view's picture,
	 * another view's background); null when the result carries none.
	 */
	public static File getResultFile(int requestCode, Intent data, Set views) {
		String path = data == null ? null : data.getStringExtra("path");
		// Without a path no view is touched; when decoding fails, the views stay as they were but
		// the file is still returned.
		if (path == null) {
			return null;
		}
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (views != null && picture != null) {
			// Objects that aren't views are skipped.
			for (Object o : views) {
				if (o instanceof ImageView) {
					((ImageView) o).setImageBitmap(picture);
				} else if (o instanceof View) {
					((View) o).setBackgroundDrawable(new BitmapDrawable(picture));
				}
			}
		}
		return new File(path);
	}
}
