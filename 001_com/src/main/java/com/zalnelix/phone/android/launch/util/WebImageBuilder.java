/*
 * Downloads a picture over HttpURLConnection and decodes it straight from the stream, scaled down
 * by a sample size.
 */
package com.zalnelix.phone.android.launch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The launch pictures from their addresses. */
public class WebImageBuilder {

	/** The picture at an address, decoded at 1/sampleSize (null when it can't be had). */
	public static Bitmap returnBitMap(String url, int sampleSize) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 s to connect and 20 s between reads, so a stalled host ends in null rather
			// than a wait without end.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			try (InputStream in = connection.getInputStream()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size below 1 becomes 1 (full size), while 4 decodes a quarter of the
				// width and height.
				options.inSampleSize = Math.max(1, sampleSize);
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
