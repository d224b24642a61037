/*
 * Builds HTTP requests to a set of configured server endpoints and turns their replies into maps,
 * beans or raw strings. getInstance creates one shared object whose constructor calls init, which
 * reads the endpoint URLs and app id from string resources and the channel from manifest
 * meta-data. Every request method then reads those fields, so init has to have run before any of
 * them is used. Most calls go through GlobalUtil.httpGet or httpPost. Server sentinel replies such
 * as "-1", "0" or "-2" are mapped to null or to an empty-flagged result.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.pull.bean.AppInfo;
import com.zalnelix.phone.android.pull.bean.AppInfoAndNum;
import com.zalnelix.phone.android.pull.bean.EventMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtil {
	public static final String TAG = "QueryUtil";
	
	/**
	 * Created lazily by getInstance and shared by all callers afterwards.
	 */
	private static QueryUtil queryutil = null;
	private GlobalUtil globalutils = null;
	private Context context;
	
	private String baseurl = null;
	private String analysisurl = null;
	/**
	 * Read from the UMENG_CHANNEL manifest meta-data; stays null when that key is absent.
	 */
	private String channle = null;
	private String version_check_url = null;
	private String splashscreen_image_url = null;
	
	private String rule_baseurl = null;
	
	private String app_id = null;
	

	private QueryUtil(Context context) {
		this.context = context;
		this.globalutils = GlobalUtil.getInstance();
		init(context);
	}

	/**
	 * Only the context passed on the first call is used; later calls ignore their argument and
	 * return the existing instance.
	 */
	public static QueryUtil getInstance(Context context) {
		if (queryutil == null) {
			queryutil = new QueryUtil(context);
		}
		return queryutil;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refusing to clone keeps a second instance from being made this way.
		throw new CloneNotSupportedException();
	}

	/**
	 * Each resource id is looked up by name through getResid, so the resource names must match
	 * exactly. Calling init again reloads every field from the given context.
	 */
	public void init(Context context) {
		app_id = context.getString(globalutils.getResid(context, "string","Pull_app_id"));
		baseurl = context.getString(globalutils.getResid(context, "string","Pull_server_base_url"));
		analysisurl = context.getString(globalutils.getResid(context, "string","Pull_server_analysis_url"));
		version_check_url  = context.getString(globalutils.getResid(context, "string","pull_version_check_url"));
		splashscreen_image_url = context.getString(globalutils.getResid(context, "string","pull_splashscreen_image_url"));
		rule_baseurl = context.getString(globalutils.getResid(context, "string","pull_phone_rule_url"));
		try {
			ApplicationInfo ai =context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// containsKey keeps channle unchanged when the manifest has no meta-data or lacks this
			// key.
			if(bundle!=null && bundle.containsKey("UMENG_CHANNEL")){
				channle = (String) bundle.get("UMENG_CHANNEL");
				Log.i(TAG,"UMENG_CHANNEL: "+channle);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On a missing package only the log records it; the URL fields already read are kept.
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 该方法实现了通过app_id和msg_id查询服务器上对应phone_msg的信息
	 * @说明
	 *    通过app id和phone msg的id到服务器上检查指定的phone msg，如果存在该phone msg，则
	 *    将信息返回。
	 * @param app_id 是app的唯一标识
	 * @param msg_id 是phone msg的唯一标识
	 * @return
	 *   返回的是phone_msg的信息，该信息可包含的字段为，可查看phone_msg中关于type的说明
	 */
	public HashMap<String, String> queryMsg(String app_id, int msg_id) {

		// For example, app_id "a1" and msg_id 5 give baseurl?app_id=a1&msg_id=5&type=check_msg.
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id
				+ "&type=check_msg";
		Log.i(TAG, "queryMsg.url：" + (url != null?url:"null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "queryMsg.strResult：" + (strResult != null?strResult:"null"));
		if (strResult != null) {
			// 服务端“查询”请求数据操作返回-1和0没有图文消息信息
			if (strResult.equals("-1") || strResult.equals("0")) {
				return null;
			} else {
				// Each top-level key is copied with getString, giving a flat map keyed as in the
				// reply.
				HashMap<String, String> result = new HashMap<String, String>();

				try {
					JSONObject json = new JSONObject(strResult);
					@SuppressWarnings("unchecked")
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = json.getString(key);
						result.put(key, value);
					}
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
					// A malformed reply yields null rather than a partly filled map.
					return null;
				}
				return result;
			}

		} else {
			Log.e(TAG, "请求服务器错误!");
			return null;
		}

	}

	/**
	 * Returns the server's raw reply unparsed; device_info is URL-encoded as UTF-8 so spaces and
	 * symbols survive the query string.
	 */
	public String PostMsg(String device_info) {

		String url = null;
		try {
			url = baseurl + "?device_info="+URLEncoder.encode(device_info, "UTF-8")+ "&type=post_msg";
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(),e);
		}
		return globalutils.httpGet(url);
	}

	/**
	 * 该方法实现通过app_id和msg_id查询并且上传参数等信息
	 * @说明
	 *      通过app id和phone msg的id 查询服务器上对应的phone msg并且返回该phone msg的
	 *      信息，同时将所给的device info(设备信息)给上传到服务器上
	 * @param app_id
	 *            是app的唯一标识
	 * @param msg_id
	 *            是phone msg的唯一标识
	 * @param device_info
	 *            是设备的信息
	 * @return
	 *  本函数返回查询到的phone msg信息，可能存在的字段可见phone_msg中关于type的说明
	 */
	public HashMap<String, String> queryAndPostMsg(String app_id, int msg_id,
			String device_info) {

		// Same request as queryMsg plus the encoded device_info, and type check_and_post_msg; the
		// reply is handled identically.
		String url = null;
		try {
			url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id
					+ "&device_info="+URLEncoder.encode(device_info, "UTF-8")
					+ "&type=check_and_post_msg";
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		String strResult = globalutils.httpGet(url);
		if (strResult != null) {
			// 服务端“查询”请求数据操作返回-1和0没有图文消息信息
			if (strResult.equals("-1") || strResult.equals("0")) {
				return null;
			} else {
				HashMap<String, String> result = new HashMap<String, String>();

				try {
					JSONObject json = new JSONObject(strResult);
					@SuppressWarnings("unchecked")
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = json.getString(key);
						result.put(key, value);
					}
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
					return null;
				}

				return result;
			}

		} else {
			Log.e(TAG, "请求服务器错误!");
			return null;
		}

	}

	/**
	 * 增加num参数的值
	 * @说明 本函数通过传入的type,app id 和phone msg id来增加指定type的参数值
	 * @param type
	 *            要修改num的类型
	 * @param app_id
	 *            app的id号
	 * @param msg_id
	 *            phone msg的id号
	 */
	public String addNum(String type, String app_id, String msg_id) {
		// The type argument travels as sub_type. The raw reply is returned, so callers interpret
		// success themselves.
		String url = baseurl + "?app_id=" + app_id + "&msg_id=" + msg_id
				+ "&type=add_num" + "&sub_type=" + type;
		Log.i(TAG, "addViewNum.url：" + (url != null?url:"null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "addViewNum.strResult：" + (strResult != null?strResult:"null"));
		return strResult;
	}

	/**
	 * 返回服务器上的app列表
	 * @说明
	 *     本函数通过传入的start和rows,到服务器上获取指定范围内的app信息列表
	 * @param start 开始端
	 * @param rows start到start+rows-1范围内的app的信息
	 * @return
	 *     返回服务器上的app信息列表
	 */
	public AppInfoAndNum queryAppList(int start, int rows) {
		// Uses its own fixed host instead of baseurl. For example, start 0 and rows 10 give
		// ...&start=0&rows=10, with &channle=... only when a channel was found.
		String url = "http://apps.example/phone.php?mod=recommend_app&type=get_list"
				+ "&start="
				+ start
				+ "&rows="
				+ rows
				+ ((channle!=null)?("&channle="+channle):"");
		Log.i(TAG, "queryAppList.url：" + (url != null?url:"null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "queryAppList.strResult：" + (strResult != null?strResult:"null"));
		if (strResult != null) {
			// 服务端返回-1或-2时没有app信息，-2表示列表为空
			if (!strResult.equals("-1") && !strResult.equals("-2")) {

				// response_num gives the count and content the array. The array is re-serialized
				// to text so Gson can map it to AppInfo[].
				int num = 0;
				String content = null;

				// 解析接收到的JSON数据
				try {
					JSONObject json = new JSONObject(strResult);
					// json返回结果中response_num字段存放的是返回app信息的个数
					num = json.getInt("response_num");
					content = json.getJSONArray("content").toString();

				} catch (JSONException e) {
					Log.e(TAG, "解析服务器返回的数据出错");
					return null;
				}

				Gson gson = new Gson();
				AppInfo[] msgs = gson
						.fromJson(content, AppInfo[].class);

                AppInfoAndNum infos = new AppInfoAndNum();
                infos.applist = msgs;
                infos.num = num;
                // Echoing start back tells the caller which page this list belongs to.
                infos.start = start;
                return infos;
			} else {
                // "-2" becomes a result with empty set, so an empty list can be told apart from a
                // failure, which returns null.
                if(strResult.equals("-2")) {
                    AppInfoAndNum infos = new AppInfoAndNum();
                    infos.empty = true;
                    return infos;
                } else {
                    return null;
                }
			}

		} else {
			Log.e(TAG, "请求服务器错误!");
			return null;
		}

	}
	
	public String postCollectedInfo(String collected_info) {

		// The endpoint name is appended straight onto analysisurl, and the text is sent as the
		// form field collected_info.
		String url = analysisurl+"get_collected_info";
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("collected_info", collected_info);
		return globalutils.httpPost(url, postdata);
	}
	
	/*version name check */
	public String versionNameCheck() {
		// Parameters are appended starting with &, so the configured check URL must already carry
		// a query part. The version comes from getAppVersion for the stored context.
		String url = version_check_url+"&os=android"
				+"&type=check"
				+"&app_id="+app_id
				+"&version="+globalutils.getAppVersion(context);
		Log.i(TAG, "versionNameCheck.url："+(url!=null?url:"null") );
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "versionNameCheck.strResult："+(strResult!=null?strResult:"null"));
		return strResult;
	}
	
	/*get splashscreen image url*/
	public String getSplashScreenImageUrl() {
		// The app id is appended directly, so the configured URL must end where the id belongs.
		String url = splashscreen_image_url+app_id;
		Log.i(TAG, "getSplashScreenImageUrl.url："+(url!=null?url:"null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "getSplashScreenImageUrl.strResult："+(strResult!=null?strResult:"null"));
		return strResult;
	}
	
	public String postEventMsg(EventMsg event_msg, String type){
		// The event is serialized to JSON by Gson and posted as event_info; type goes in the
		// query.
		String url = analysisurl+"post_event_msg&type="+type;
		HashMap<String, String> postdata = new HashMap<String, String>();
		Gson gson = new Gson();
		postdata.put("event_info", gson.toJson(event_msg));
		return globalutils.httpPost(url, postdata);
	}
	
	public HashMap<String, String> getRule() {
		String url = rule_baseurl+app_id+"&channel_name="+channle;
		Log.i(TAG, "getRule.url："+(url!=null?url:"null"));
		String strResult = globalutils.httpGet(url);
		Log.i(TAG, "getRule.strResult："+(strResult!=null?strResult:"null"));
		// The method returns a map in every case: empty on no reply, on the exact empty-list text,
		// or on a parse error.
		HashMap<String, String> rule = new HashMap<String, String>();
		// The match is exact text, so an empty list written with other spacing still reaches
		// parsing; getJSONObject then fails on the array and the catch clears the map.
		if (strResult != null && !strResult.equals("{\"rule_list\":[]}")) {
			try {
				JSONObject json = new JSONObject(strResult);
				
				// rule_list must be an object whose keys are rule names; each value is copied as a
				// string.
				JSONObject josn_arr = json.getJSONObject("rule_list");
				@SuppressWarnings("unchecked")
				Iterator<String> it = josn_arr.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = josn_arr.getString(key);
					rule.put(key, value);
				}
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
				// Clearing drops any entries copied before the error, so callers never see a
				// partial rule set.
				rule.clear();
			}

		}
		
		return rule;
	}
}
