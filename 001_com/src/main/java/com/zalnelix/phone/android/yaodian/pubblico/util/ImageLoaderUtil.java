/*
 * Wraps two image libraries for showing images in views. Most display methods build Universal
 * Image Loader options with placeholders for loading, an empty URL and failure, and cache in
 * memory and on disk. displayImageWithCallback instead goes through one lazily created xUtils
 * BitmapUtils. Placeholders can be resource ids, bitmaps or drawables, including ones from
 * createLoadingDrawable and createFailedDrawable, which center an icon on a plain background.
 * ImageLoader must be initialized before any ImageLoader-based method runs.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.zalnelix.phone.android.yaodian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;

/**
 * 图片加载工具类,最大限度地方便使用
 */
@SuppressWarnings({ "unused", "unchecked" })
public class ImageLoaderUtil {

	// Created once by getBitmapUtils and reused for every later call, whatever Context those calls
	// pass.
	private static BitmapUtils bitmapUtils;

	// 获得实例
	public static BitmapUtils getBitmapUtils(Context context) {
		// The first call decides the cache setup: with no directory from StorageUtils, disk
		// caching is turned off; otherwise that directory holds the disk cache.
		if (bitmapUtils == null) {
			if (TextUtils.isEmpty(StorageUtils.getVoiceCacheDir())) {
				bitmapUtils = new BitmapUtils(context); // 只使用内存缓存
				bitmapUtils.configDiskCacheEnabled(false);
			} else {
				bitmapUtils = new BitmapUtils(context,
						StorageUtils.getVoiceCacheDir()); // 使用内存缓存和外部存储缓存
			}
		}

		return bitmapUtils;
	}

	// 图片加载显示
	@SuppressWarnings("deprecation")
	public static <T extends View> void displayImageWithLoading(
			final Context context, final ImageView imageView, final String url) {

		// Placeholders are drawn at 360 by 360 pixels, and each call decodes the resources and
		// builds new bitmaps again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						createLoadingDrawable(context, 360,
								360))
				.showImageForEmptyUri(R.drawable.icon_imgloaded_default_drug)
				.showImageOnFail(
						createFailedDrawable(context, 360,
								360)).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	// 图片加载显示
	public static <T extends View> void displayImageWithDefault(
			final Context context, final ImageView imageView, final String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_imgloading)
				.showImageForEmptyUri(R.drawable.icon_imgloaded_default_drug)
				.showImageOnFail(R.drawable.icon_imgloaded_failed)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);

	}

	// 图片加载显示 -不伸拉,最清晰,用于详情页
	public static <T extends View> void displayImageNoScale(
			final Context context, final T view, final String url) {
		// The view is cast to ImageView, and any exception is printed and swallowed.
		// ImageScaleType.NONE decodes at full size, so the image stays sharpest but uses the most
		// memory.
		try {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.NONE).build();
			ImageLoader.getInstance().displayImage(url,
					(ImageView) view, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 使用默认的加载并放缩至目标大小
	public static Drawable createLoadingDrawable(Context context, int width,
			int height) {

		Bitmap loadingBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_imgloading);
		// A zero width or height returns the bare icon.
		if (width == 0 || height == 0)
			return toDrawable(loadingBitmap);
		// The icon is centered only when the target exceeds it by at least 2 pixels in both
		// directions, because of integer halving. A 100 px icon in 360 gives offset 130, while a
		// 101 px icon in 102 gives 0 and falls back to the bare icon.
		if ((width - loadingBitmap.getWidth()) / 2 > 0
				&& (height - loadingBitmap.getHeight()) / 2 > 0) {
			Bitmap emptyBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(emptyBitmap);
			String hex = "#f4f4f4";
			canvas.drawColor(Color.parseColor(hex));
			Paint paint = new Paint();
			canvas.drawBitmap(loadingBitmap,
					(width - loadingBitmap.getWidth()) / 2,
					(height - loadingBitmap.getHeight()) / 2, paint);
			canvas.save();
			canvas.restore();
			return toDrawable(emptyBitmap);
		} else
			return toDrawable(loadingBitmap);

	}

	// 图片旋转
	public static Bitmap rotateBitmap(Context context, int resid, int angle) {
		// Decodes the resource and returns a rotated copy; angles that are not multiples of 90
		// produce a larger bitmap that holds the rotated bounds.
		Bitmap loadingBitmap = BitmapFactory.decodeResource(
				context.getResources(), resid);
		Matrix m = new Matrix();
		int width = loadingBitmap.getWidth();
		int height = loadingBitmap.getHeight();
		m.setRotate(angle);
		Bitmap bitmap = Bitmap.createBitmap(loadingBitmap, 0, 0, width, height,
				m, true);
		return bitmap;
	}

	// Resolves both ids to Drawables and delegates, so the failed drawable also serves for an
	// empty URL.
	public static <T extends View> void displayImageWithIds(
			final Context context, final T view, final String url,
			int loadingResId, int failedResId) {
		displayImageWithDrawables(
				context,
				view,
				url,
				context.getResources().getDrawable(
						loadingResId),
				context.getResources().getDrawable(
						failedResId));
	}

	// Unlike the five-argument overload, takes a separate empty-URL placeholder and passes the ids
	// straight to the options builder.
	public static <T extends View> void displayImageWithIds(
			final Context context, final ImageView view, final String url,
			int loadingResId, int failedResId, int emtpyUriResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(emtpyUriResId)
				.showImageOnFail(failedResId).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Stretches to exactly 720 by 1080 whatever the aspect ratio: a 1440 by 1080 bitmap scales
		// by 0.5 horizontally and 1.0 vertically.
		matrix.postScale((float) 720 / width, (float) 1080 / height); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizeBmp;
	}

	public static <T extends View> void displayImageWithBitmaps(
			final Context context, final T view, final String url,
			Bitmap loadingBitmap, Bitmap failedBitmap) {
		// The failed bitmap also stands in for an empty URL.
		displayImageWithDrawables(context, view, url,
				new BitmapDrawable(loadingBitmap),
				new BitmapDrawable(failedBitmap));
	}

	public static <T extends View> void displayImageWithDrawables(
			final Context context, final T view, final String url,
			Drawable loadingDrawable, Drawable failedDrawable) {
		// The same drawable covers an empty URL and failure, and the view must be an ImageView or
		// the cast throws.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingDrawable)
				.showImageForEmptyUri(failedDrawable)
				.showImageOnFail(failedDrawable).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, (ImageView) view, options);

	}

	public static <T extends View> void displayImageWithDrawables(
			final Context context, final T view, final String url,
			Drawable loadingDrawable, Drawable failedDrawable,
			Drawable emptyUriDrawable) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingDrawable)
				.showImageForEmptyUri(emptyUriDrawable)
				.showImageOnFail(failedDrawable).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
	}

	// Loads through the shared BitmapUtils rather than ImageLoader, and the callback receives the
	// load results.
	public static <T extends View> void displayImageWithCallback(
			final Context context, final T view, final String url,
			BitmapLoadCallBack callBack) {

		BitmapUtils bitmapUtils = getBitmapUtils(context);
		bitmapUtils.display(view, url, callBack);

	}

	@SuppressWarnings("unchecked")
	public static <T extends View> void displayImageWithFallback(
			final Context context, final ImageView imageView, final String url) {

		// Same options as displayImageWithDefault, except the empty-URL placeholder is
		// icon_imgloaded_default.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_imgloading)
				.showImageForEmptyUri(R.drawable.icon_imgloaded_default)
				.showImageOnFail(R.drawable.icon_imgloaded_failed)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	// Reads a static int field of R.drawable by reflection, so the argument to getInt is ignored.
	// An unknown name or any failure keeps icon_imgloaded_default.
	public static int getResIdByName(String name) {
		int id = R.drawable.icon_imgloaded_default;
		try {
			Field field = R.drawable.class.getField(name);
			id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Bitmap to Drawable
	 */
	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	// Same centering rule as createLoadingDrawable, with the failure icon on a white background.
	public static Drawable createFailedDrawable(Context context, int width,
			int height) {

		Bitmap loadingBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_imgloaded_failed);
		if (width == 0 || height == 0)
			return toDrawable(loadingBitmap);
		if ((width - loadingBitmap.getWidth()) / 2 > 0
				&& (height - loadingBitmap.getHeight()) / 2 > 0) {
			Bitmap emptyBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(emptyBitmap);
			String hex = "#ffffff";
			canvas.drawColor(Color.parseColor(hex));
			Paint paint = new Paint();
			canvas.drawBitmap(loadingBitmap,
					(width - loadingBitmap.getWidth()) / 2,
					(height - loadingBitmap.getHeight()) / 2, paint);
			canvas.save();
			canvas.restore();
			return toDrawable(emptyBitmap);
		} else
			return toDrawable(loadingBitmap);

	}

	// 截屏
	public static Bitmap captureView(View view) {

		// Enables the drawing cache and clears its background color for the capture, keeping both
		// settings to restore afterwards.
		boolean save = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A cache built with a non-zero background color is discarded so the rebuilt one uses the
		// cleared color.
		if (color != 0)
			view.destroyDrawingCache();
		view.buildDrawingCache();

		Bitmap cache = view.getDrawingCache();
		if (cache == null)
			return null;
		// The copy is needed because destroyDrawingCache releases the view's cache bitmap on the
		// next line.
		Bitmap bitmap = Bitmap.createBitmap(cache);
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(save);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
}
