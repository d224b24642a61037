/*
 * Asks the update server about the latest build for an app id and version and turns the answer
 * into an UpdateInfo. A body of "0" means the installed build is current, a JSON object fills in
 * the new build's details, and text that is not JSON yields only a toast message. A failed request
 * or an empty body returns null.
 */
package com.zalnelix.phone.android.update.action;

import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.common.HttpRequest;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.io.IOException;
import java.text.MessageFormat;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAction
{	
	public static UpdateInfo CheckUpdate(String applicationId,String version)
	{
		UpdateInfo ui = null; 
		String url ="http://0.0.0.0";//替换为app服务器端更新url
	    // The id, the version and "11" fill whatever placeholders the pattern holds.
	    url = MessageFormat.format(url,applicationId,version,"11");
	    LogUtil.i(url);
	    HttpRequest hr = new HttpRequest(url);
	    String updateJson = "";
		// Network errors are printed and leave updateJson empty, so the method falls through to
		// return null.
		try {
			updateJson = hr.getString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    LogUtil.debug(""+updateJson);
	    if(StringUtils.isNotEmpty(updateJson, true))
	    {
	    	// Trimmed so a "0" with surrounding whitespace or a newline still counts as up to
	    	// date.
	    	if("0".equals(updateJson.trim()))
	    	{
	    		LogUtil.debug("无新版本");
	    		ui = new UpdateInfo();
	    		ui.setToastMsg("当前版本为最新版本");
	    	}else
	    	{
	    		//解析
	    		JSONObject jUpdate = null;
	    		try {
					jUpdate = new JSONObject(updateJson);
				} catch (JSONException e) {
					LogUtil.error(e.toString());
				}
				if(jUpdate == null)
				{
					ui = new UpdateInfo();
					ui.setToastMsg("版本信息解析出错");
				}else
				{
					
					ui = new UpdateInfo();
					// optString with "" defaults lets missing keys give empty strings instead of
					// throwing.
					ui.setAppId(jUpdate.optString("app_id", ""));
					ui.setAppVer(jUpdate.optString("app_version", ""));
					ui.setAppUrl(jUpdate.optString("apk_url", ""));
					ui.setBugfixInfo(jUpdate.optString("bugfix_info", ""));
					ui.setNewInfo(jUpdate.optString("new_info", ""));
					ui.setOptimizeInfo(jUpdate.optString("optimize_info", ""));
					ui.setUpdateLog(jUpdate.optString("update_log", ""));
					//小红点及强制更新
					ui.setRedUpdate("1".equals(jUpdate.optString("red_info", "0")));
					ui.setForceUpdate("1".equals(jUpdate.optString("auto_update", "0")));
				}
	    	}
	    }
		return ui;
	}
	
}
