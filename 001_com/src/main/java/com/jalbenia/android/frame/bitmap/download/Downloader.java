/*
 * Contract that fetches the resource at a URL string and returns its raw bytes.
 */
package com.jalbenia.android.frame.bitmap.download;

/**
 * <p>Title:Downloader.java</p>
 * <p>Description: 图片下载</p>
 */
public interface Downloader {
	
	public byte[] download(String urlString);

}
