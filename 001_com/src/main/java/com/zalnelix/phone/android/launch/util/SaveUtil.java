/*
 * Manages the launch picture file cache. The cache directory is on external storage when it is
 * mounted and in the app's files directory otherwise. Downloaded bitmaps are saved as JPEG under
 * the URL with ':' and '/' removed, and they are loaded and deleted by that same name.
 * MainActivity stores this stripped name in the preferences, so the files and the settings refer
 * to one another.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SaveUtil {

	private static SaveUtil saveUtil = null;

	public static SaveUtil getGlobalUtils() {

		if (saveUtil == null) {
			saveUtil = new SaveUtil();
		}

		return saveUtil;
	}

	/**
	 * Gives <external storage>/<package>/launch or <files dir>/launch. mkdirs runs on every call
	 * and leaves an existing directory as it is.
	 */
	public File getFileCacheDir(Context context) {

		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		File cacheDir = null;
		if (flag) {
			cacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/" + context.getPackageName() + "/launch");
		} else {
			cacheDir = new File(context.getFilesDir() + "/launch");
		}

		cacheDir.mkdirs();
		return cacheDir;
	}

	// 从本地获取图片
	public Bitmap loadLocalImg(String source, Context context,
			Class<?> appClass) {
		Bitmap loadImage = null;
		// source is the stored stripped file name, not the URL.
		File imageUpload = new File(getFileCacheDir(context), source);
		InputStream is;
		try {
			is = new FileInputStream(imageUpload);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The picture is decoded at full size with 4 bytes per pixel, so a 720×1280 image
			// takes about 3.7 MB.
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false; /* 不进行图片抖动处理 */
			options.inPreferredConfig = Bitmap.Config.ARGB_8888; /* 设置让解码器以最佳方式解码 */
			loadImage = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// When memory runs out, the next screen is started from here and null is returned.
			Intent intent = new Intent(context, appClass);
			context.startActivity(intent);
		}
		return loadImage;
	}

	/**
	 * Rounds both size ratios and uses the smaller one. For a 1000-wide by 2000-high image with a
	 * 500×500 target, the height ratio is 4 and the width ratio is 2, so the result is 2. Images
	 * no larger than the target give 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// 保存图片
	public Boolean saveBimmap(String url, Context context) {
		String temp = url;
		Bitmap bmp = WebImageBuilder.returnBitMap(temp, 1);

		// If the download gives no bitmap, nothing is written and false is returned.
		if (bmp != null) {
			temp = temp.replace(":", "").replace("/", "");
			File bitfile = new File(getFileCacheDir(context), temp);
			FileOutputStream os = null;

			try {
				os = new FileOutputStream(bitfile);
				// The JPEG is written at quality 100, and the stream is closed in finally. A
				// failure to close also returns false.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}

			return true;
		}

		return false;
	}

	// 删除图片
	public Boolean deleBimmap(String limageurl, Context context) {

		String temp = limageurl;
		temp = temp.replace(":", "").replace("/", "");

		File bitfile = new File(getFileCacheDir(context), temp);

		// delete returns false when the file does not exist or cannot be removed.
		Boolean flag = bitfile.delete();

		if (!flag){
			return false;
		}
		
		return true;
	}
}
