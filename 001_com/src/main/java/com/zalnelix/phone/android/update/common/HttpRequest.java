package com.zalnelix.phone.android.update.common;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/** A GET of the update server (Apache HttpClient, which uses the JVM's proxy setting). */
public class HttpRequest {
	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	/** The reply's body; "" when the server answers with an error status. */
	public String getString() throws IOException {
		try (org.apache.http.impl.client.CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties().build()) {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return "";
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
	}
}
