/*
 * Shows one encyclopedia article. The intent's "data" map supplies at least the id and title.
 * Unless "from" is "favor", LoadDetailTextTask loads the full record in the background while a
 * loading dialog shows; otherwise showDetail renders the passed map directly. showDetail turns the
 * HTML in "content" into plain text and sets up the favourite loader, text-size listeners and
 * share button. fetchDetail builds the request URL from a format string resource and maps the JSON
 * reply into a record.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import com.zalnelix.phone.android.plugin.reservation.util.HttpUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.DetailBusiness;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @functional 描述功能 健康饮食、美容减肥
*/
public class HealthEncyDetail extends BaseActivity
{
	/**
	 * Starts empty and is replaced in loadDetail by the intent's "data" map.
	 */
	HashMap detailData = new HashMap();
	private ImageView iconView;
	private DetailBusiness detailBusiness;
	AlertDialog loadingDialog;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903361);
		if (getIntent().getStringExtra("from") == null) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, 2131362131,Toast.LENGTH_SHORT).show();
			}
		}
		detailBusiness = new DetailBusiness(this);
		// loadDetail uses detailBusiness, created just above, for the favourite check.
		loadDetail();
		initHeader();
		addActivity(this);
	}

	// 关闭对话框
	protected void onDestroy()
	{
		super.onDestroy();
		if ((this.loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Reads "content" and "id" from detailData, so it must run after the record is in place.
	 */
	final void showDetail()
	{

		// The row has an empty label; Html.fromHtml drops the markup so only the text is shown.
		DetailHtmlRenderer.bindRow(R.id.tr1, R.id.desc1, R.id.type1,
				"",
				Html.fromHtml((String) detailData.get("content")).toString(), this);

		Map logData = new HashMap();
		logData.put("indexid", "11");
		logData.put("itemid", detailData.get("id"));
		logData.put("data", "");

		DetailLoader detailLoader;
		detailLoader = new DetailLoader(this, detailBusiness, detailData);
		detailLoader.init("", (String) detailData.get("id"));

		logData.putAll(getLogParams());

		detailLoader.setListeners(new LoadDetailSuccessListener(this),new LoadDetailFailListener(this),
				new LoadDetailDoneListener(this));

		findViewById(R.id.id_detail_share).setOnClickListener(
				new DetailShareClickListener(this));
	}

	private void setStatus(String s)
	{
		// The image resource never changes here; only the tag takes the passed label.
		iconView.setImageResource(2130838394);
		iconView.setTag(s);

	}

	private void loadDetail()
	{
		setTitle2("详细信息");
		iconView = (ImageView) findViewById(R.id.id_favor_friends_icon);
		setupTitleButtons(true, false, true, true);
		// The intent must carry "data" with an "id", since the favourite check reads it at once.
		detailData = (HashMap) getIntent().getSerializableExtra("data");
		if (detailBusiness.isFavorite((String) detailData.get("id"))) {
			setStatus(getString(2131362347));
		}

		// Any "from" value other than "favor", including none, triggers the network load.
		if (getIntent().getStringExtra("from") == null || !getIntent().getStringExtra("from").equals("favor")) {
			loadingDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
			setTitle2((String) detailData.get("title"));
			new LoadDetailTextTask(this).execute(new String[0]);
		}
		else {
			setTitle2((String) detailData.get("title"));
			showDetail();
		}
	}

	/**
	 * Returns the record for one key, or null when the reply is blank, "noresult" or not a JSON
	 * array.
	 */
	private HashMap fetchDetail(String key)
	{
		JSONObject jsObj = null;
		HashMap detailData = null;
		String url = getString(2131362602);
		 try {
			// The key is URL-encoded as UTF-8 and placed into the {0} slot of the format string.
			// If encoding throws, the unformatted pattern is requested.
			url = MessageFormat.format(url, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		LogUtil.debug(url);
		String strResult = HttpUtils.getStringFromUrl(url.toString());
		// A reply rejected by StringUtils.isNotEmpty, or equal to "noresult" after trimming, skips
		// parsing and returns null.
		if (StringUtils.isNotEmpty(strResult, true) && !strResult.trim().equals("noresult")) {
			JSONArray jsArr = null;
			try {
				// Unparseable text leaves jsArr null, so the method returns null.
				jsArr = new JSONArray(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsArr != null ) {
				// Each element replaces detailData, so only the last object counts. With a
				// two-element array, the second element's fields are returned. Missing fields
				// become "".
				for (int i = 0; i < jsArr.length(); i++) {
					try {
						jsObj = jsArr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						jsObj = null;
					}
					detailData = new HashMap();
					detailData.put("id", jsObj.optString("id", ""));
					detailData.put("type1", jsObj.optString("type1", ""));
					detailData.put("type2", jsObj.optString("type2", ""));
					detailData.put("type3", jsObj.optString("type3", ""));
					detailData.put("title", jsObj.optString("title", ""));
					detailData.put("content", jsObj.optString("content", ""));
					detailData.put("mix", jsObj.optString("mix", ""));
					detailData.put("isNew", jsObj.optString("isNew", ""));
				}
			}			
		}
		return detailData;
	}

}
