/*
 * Copies in 8 KB steps until read signals the end; the finally block closes both streams even when
 * a read or write fails.
 */
package com.zalnelix.phone.android.pubblico.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream to another to its end and closes both. */
public class StreamUtil {

	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
