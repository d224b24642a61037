/*
 * Sends one form-encoded POST whose single request field carries the params encrypted by
 * DesCipher, and turns a 200 reply into an ApiResponse. The reply body is URL-decoded before JSON
 * parsing and must hold an integer code and a string msg, while data is optional. Any other
 * status, a missing field or an I/O failure returns null, so callers must check for null.
 */
package cn.teltanex.bisdk.util;

import android.annotation.SuppressLint;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import cn.teltanex.bisdk.model.ApiResponse;

@SuppressLint("DefaultLocale")
public class HttpRequester {
	
	/**
	 * 以post方式提交到服务器
	 * 
	 * @param url url地址
	 * @param params 参数
	 */
	public static ApiResponse post(String url, String params) {
		Logger.debug(url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		ApiResponse apiResponse = null;
		try {
			StringEntity se;
			if (params != null) {
				// DesCipher output is hex, so it needs no further form encoding; null params send
				// the POST with no body.
				String body = "request=" + DesCipher.encrypt(params);
				se = new StringEntity(body, "UTF-8");
				Logger.debug(body);
				se.setContentType("application/x-www-form-urlencoded");
				httppost.setEntity(se);
			}
			HttpResponse httpResponse = httpclient.execute(httppost);
			int code = httpResponse.getStatusLine().getStatusCode();
			String responseString = EntityUtils.toString(httpResponse.getEntity());
			String response = URLDecoder.decode(responseString, "UTF-8");
			Logger.debug("response=" + response);
			if (code == 200) {
				JSONObject json = new JSONObject(response);
				apiResponse = new ApiResponse();
				apiResponse.setCode(json.getInt("code"));
				apiResponse.setMsg(json.getString("msg"));
				apiResponse.setData(json.optJSONObject("data"));
			}
		} catch (Exception ex) {
			Logger.error("请求错误", ex);
		}
		return apiResponse;
	}
}
