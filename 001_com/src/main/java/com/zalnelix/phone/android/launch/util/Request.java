/*
 * Wraps three GET requests to one backend. getImage fetches the current launch picture record for
 * an app id, while applyImage and popuImage report counts for a picture id and ignore the reply.
 * Each method URL-encodes its argument as UTF-8, puts it in place of {0}, and calls
 * HttpConnector.getStringFromUrl.
 */
package com.zalnelix.phone.android.launch.util;

import com.google.gson.Gson;
import com.zalnelix.phone.android.launch.bean.ImageBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与后台交互类.
 */
public class Request {

	private static final String GETIMAGEURL = "http://api.example/yaodian.php?mod=index_recommend&action=beauty_img_get&appid={0}";

	private static final String APPLYURL = "http://api.example/yaodian.php?mod=index_recommend&action=beauty_img_application_count&id={0}";

	private static final String POPUURL = "http://api.example/yaodian.php?mod=index_recommend&action=beauty_img_pop_count&id={0}";

	private static Request request = null;

	/**
	 * Created on first call and reused after that.
	 */
	public static Request getGlobalUtils() {

		if (request == null) {
			request = new Request();
		}

		return request;
	}

	// 获取图片url
	public ImageBean getImage(String appid) {

		// If encoding fails, url stays the raw template, still containing the literal {0}.
		String url = GETIMAGEURL;

		try {
			url = MessageFormat.format(GETIMAGEURL,
					appid == null ? "" : URLEncoder.encode(appid, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		String response = HttpConnector.getStringFromUrl(url.toString());

		ImageBean beans = null;

		// A missing response, the text "noresult", a state of "-1", or a JSON error that leaves
		// data unset all lead to null.
		if (response == null || response.trim().equals("noresult")) {
			beans = null;

		} else {

			List<ImageBean> datas = new ArrayList<ImageBean>();
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(response);
				String state = jsons.getString("state");
				if (state.equals("-1")) {
					return null;
				}
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsons != null && data != null) {
				Gson gson = new Gson();
				// Only the first entry of the data array is used.
				beans = gson.fromJson(data, ImageBean[].class)[0];
			}
		}

		return beans;
	}

	// 申请图片
	public void applyImage(String id) {
		String url = APPLYURL;

		try {
			url = MessageFormat.format(APPLYURL,
					id == null ? "" : URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		HttpConnector.getStringFromUrl(url.toString());
	}

	public void popuImage(String id) {
		String url = POPUURL;

		try {
			url = MessageFormat.format(POPUURL,
					id == null ? "" : URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		HttpConnector.getStringFromUrl(url.toString());
	}
}
