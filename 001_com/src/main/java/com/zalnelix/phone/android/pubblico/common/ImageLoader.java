/*
 * Fetches pictures over HTTP on a shared three-thread pool, keeps them in a shared in-memory cache
 * and hands each result to the caller's callback. The cache, pool and main-thread handler are
 * static, so every instance shares them; only the pause flag belongs to one instance.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture of the older screens from its address in the background (kept in memory after) and
 * hands it to the screen's callback on the main thread; a picture that can't be had hands on null.
 */
public class ImageLoader {

	/** Takes a loaded picture (null when it could not be loaded). */
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	/**
	 * Holds at most 40 pictures, counted by entry rather than by size, and drops the least
	 * recently used first.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler main = new Handler(Looper.getMainLooper());

	/** While a list is scrolled no new picture is fetched (a kept one is still handed on). */
	public boolean mPauseWork;

	public void setPauseWork(boolean pause) {
		mPauseWork = pause;
	}

	/** Forgets the pictures kept in memory. */
	public void clearCache() {
		cache.evictAll();
	}

	/** Same as loadImage. */
	public void display(String url, ImageCallback callback) {
		loadImage(url, callback);
	}

	/** Same as loadImage. */
	public void load(String url, ImageCallback callback) {
		loadImage(url, callback);
	}

	public void loadImage(final String url, final ImageCallback callback) {
		if (url == null || url.trim().length() == 0) {
			// A null, empty or blank address is answered at once on the caller's thread with null.
			callback.imageLoaded(null, url);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// A cached picture is also handed over at once, on the caller's thread.
			callback.imageLoaded(cached, url);
			return;
		}
		if (mPauseWork) {
			// While paused the callback is not called at all, so a picture skipped now is loaded
			// only by a later call.
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// Failures are not cached, so a later call tries again.
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, url);
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			try (InputStream in = connection.getInputStream()) {
				// decodeStream gives null for data that is not a picture; errors and timeouts (10
				// s to connect, 20 s to read) also end in null.
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
