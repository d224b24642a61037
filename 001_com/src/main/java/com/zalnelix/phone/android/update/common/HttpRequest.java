/*
 * Opens a fresh connection to the stored address on each getString call and reads the whole body
 * into memory, decoding it as UTF-8. The finally block disconnects the connection on every path,
 * including errors.
 */
package com.zalnelix.phone.android.update.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET of the update server (HttpURLConnection, which uses the JVM's proxy setting). */
public class HttpRequest {
	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	/** The reply's body; "" when the server answers with an error status. */
	public String getString() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200, including other 2xx codes, yields "" rather than an
			// exception. Connection failures still throw IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
