/*
 * Contract for an in-memory Bitmap cache keyed by string, with removal of one key and clearing of
 * every entry.
 */
package com.jalbenia.android.frame.bitmap.core;

import android.graphics.Bitmap;

/**
 * <p>
 * Title:IMemoryCache.java
 * </p>
 * <p>
 * Description:内存缓存处理，缓存BITMAPS
 * </p>
 */
public interface IMemoryCache {

	public Bitmap get(String key);

	public void put(String key, Bitmap bmp);

	public void remove(String key);

	public void evictAll();

}
