/*
 * Bitmap helpers that wrap a bitmap in a Drawable, build a fading, mirrored reflection of an
 * image's lower part, and write a bitmap to a PNG file; the methods share no state.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 位图特效工具类
 */
public class BitmapEffectUtil {
	/**
	 * Bitmap to Drawable
	 */
	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 图片的倒影效果
	 * 
	 * @param originalImage 原图
	 * @param percent 倒影高度占原图高度的比例，为0时取三分之一
	 * @return 倒影图片
	 */
	public static Bitmap createReflection(Bitmap originalImage, float percent) {
		if (originalImage == null) {
			return null;
		}

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		int drawWidth = originalImage.getWidth();
		int drawHeight = 0;

		// A percent of 0 means one third: height 300 with percent 0 gives 100 rows, and with 0.5
		// gives 150.
		drawHeight = percent == 0 ? height / 3 : (int) (height * percent);

		if (width == 0 || height == 0) {
			return null;
		}

		Matrix matrix = new Matrix();
		// The vertical flip turns the cut-out strip upside down, as a reflection looks.
		matrix.preScale(1, -1);

		try {

			// Takes the bottom drawHeight rows, starting at row height - drawHeight, across the
			// full width.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					height - drawHeight, drawWidth, drawHeight, matrix, false);

			Bitmap movingBitmap = reflectionImage;

			if (movingBitmap == null) {
				return null;
			}

			Canvas canvas = new Canvas(movingBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// The alpha runs from 0x70 at the top to 0 at the bottom, and DST_IN keeps the
			// bitmap's pixels scaled by that alpha, so the reflection fades out downward.
			paint.setShader(new LinearGradient(0, 0, 0, movingBitmap
					.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			canvas.drawRect(0, 0, movingBitmap.getWidth(),
					movingBitmap.getHeight(), paint);
			return movingBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 图片保存为PNG文件
	 * 
	 * @param value 要保存的图片
	 * @param filePath 文件路径
	 * @return 文件路径
	 */
	public static String saveBitmap(Bitmap value, String filePath) {
		try {
			OutputStream fot = new FileOutputStream(filePath);
			// PNG is lossless, so the quality value 100 does not change the output.
			value.compress(Bitmap.CompressFormat.PNG, 100, fot);
			fot.flush();
			fot.close();
		} catch (Exception e) {
			// Failures are only logged, and the path is returned whether or not the file was
			// written.
			Log.e("TAG", "", e);
		}
		return filePath;
	}

}
