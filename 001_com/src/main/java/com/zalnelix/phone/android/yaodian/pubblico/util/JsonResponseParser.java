/*
 * Reads the server's JSON envelope. When the top-level "code" equals "999", the real envelope is
 * the string under "response" after DesCipher.decrypt; otherwise the input itself is the envelope.
 * Each method repeats this unwrap step and then reads "code", "msg" or "data", and "0" means
 * success. Parse failures are printed and logged and become a null, "-1" or false result instead
 * of an exception.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltanex.bisdk.util.DesCipher;

public class JsonResponseParser {
	/**
	 * Envelope field names; they are public and non-final, so changing one affects every method.
	 */
	public static String codeKey = "code";
	public static String msgKey = "msg";
	public static String dataKey = "data";
	public static String responseKey = "response";

	// 将String json解析成实体类或实体列表
	public static <T> T parse(String jsonString, Class<T> cls) {
		try {

			JSONObject root = new JSONObject(jsonString);

			System.out.println("开始调用了");

			// getString throws JSONException when "code" is missing, which leads to the null
			// return.
			String code = root.getString(codeKey);
			String originalString = null;
			if (code.equals("999")) {
				originalString = DesCipher.decrypt(root.getString(responseKey));
			} else
				originalString = jsonString;
			if (originalString == null)
				return null;
			LogUtils.e("originalString = " + originalString);
			root = new JSONObject(originalString);

			Gson gson = new Gson();
			// Only the "data" object goes to Gson: {"code":"0","data":{"name":"a"}} maps the inner
			// object onto cls. A "data" array makes getJSONObject throw.
			return gson.fromJson(root.getJSONObject(dataKey).toString(), cls);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(
					YDApplication.appContext,
					"Error:" + e.toString() + "\nConvert To:"
							+ cls.getName() + "\nMessage:" + jsonString);
		}
		return null;
	}

	public static String getCode(String jsonString) {
		try {
			JSONObject root = new JSONObject(jsonString);

			String code = root.getString(codeKey);
			String originalString = null;
			if (code.equals("999")) {
				originalString = DesCipher.decrypt(root
						.getString(responseKey));
			} else
				originalString = jsonString;
			if (originalString == null)
				return "-1";
			root = new JSONObject(originalString);
			return root.getString(codeKey);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		// "-1" covers both a parse failure and a null decrypt result, so a real server code of
		// "-1" looks the same as a failure.
		return "-1";
	}

	// 获取Message
	public static String getMsg(String jsonString) {
		try {
			JSONObject root = new JSONObject(jsonString);

			String code = root.getString(codeKey);
			String originalString = null;
			if (code.equals("999")) {
				originalString = DesCipher.decrypt(root
						.getString(responseKey));
			} else
				originalString = jsonString;
			if (originalString == null)
				return null;
			root = new JSONObject(originalString);
			return root.getString(msgKey);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		return null;
	}

	// 检查是否Json格式是否有效
	public static boolean isValid(String jsonString) {
		try {
			JSONObject root = new JSONObject(jsonString);
			String code = root.getString(codeKey);
			// Checks only that the envelope parses and, for "999", that the decrypted text is
			// JSON; the code's value is not judged.
			if (code.equals("999")) {
				String originalString = DesCipher.decrypt(root
						.getString(responseKey));
				if (originalString == null)
					return false;
				else
					root = new JSONObject(originalString);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 检查是否成功，code为零代表成功，其他为后台定义的错误码
	public static boolean isSuccess(String jsonString) {
		try {
			JSONObject root = new JSONObject(jsonString);

			String code = root.getString(codeKey);
			String originalString = null;
			if (code.equals("999")) {
				originalString = DesCipher.decrypt(root
						.getString(responseKey));
			} else
				originalString = jsonString;
			if (originalString == null)
				return false;
			root = new JSONObject(originalString);
			// Compared as a string: a numeric 0 reads back as "0" and passes, but "00" fails.
			return root.getString(codeKey).equals("0");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		return false;
	}

	// 获取data内容，集合或者对象及基本类型
	public static JSONObject getData(JSONObject root) {
		try {
			String code = root.getString(codeKey);
			// Takes an already parsed root, and any failure in decrypting or reparsing falls
			// through to the null return.
			if (code.equals("999")) {
				String jsonString = DesCipher.decrypt(root
						.getString(responseKey));
				root = new JSONObject(jsonString);
				Gson gson = new Gson();
				return root.getJSONObject(dataKey);
			}
			return root.getJSONObject(dataKey);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 根据code判断是否为零，为零则为成功
	public static boolean isOk(String jsonString) {

		// Same steps and results as isSuccess.
		try {
			JSONObject root = new JSONObject(jsonString);
			String code = root.getString(codeKey);
			String originalString = null;
			if (code.equals("999")) {
				originalString = DesCipher.decrypt(root
						.getString(responseKey));
			} else
				originalString = jsonString;
			if (originalString == null)
				return false;
			root = new JSONObject(originalString);
			return root.getString(codeKey).equals("0");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e("Json parse error!");
		}
		return false;
	}
}
