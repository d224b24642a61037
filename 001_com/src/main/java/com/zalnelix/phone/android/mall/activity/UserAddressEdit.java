/*
 * Lets the user enter or change a delivery address and sends it to the server. Three spinners form
 * a cascade: the province list loads on start, picking a province loads its cities, and picking a
 * city loads its districts. Each level is fetched through loadRegions on a background task, and
 * the chosen names and district id are kept in fields. The bottom button, the back arrow and the
 * back key all lead to a confirm dialog, which runs validateInput and then saveAddress off the
 * main thread. On success the entered values go back to the caller in a result intent and the
 * screen closes.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户地址编辑。
 *
 */
public class UserAddressEdit extends BaseActivity {
	/**
	 * 省、市、区三个选择控件
	 */
	Spinner provinceSpinner, citySpinner, districtSpinner;
	/**
	 * The text fields are first filled from the launching intent's detail, name, code and phone
	 * extras. Validation, saving and the returned result all read them again.
	 */
	private EditText detailEdit;
	private EditText nameEdit;
	private EditText zipcodeEdit;
	private EditText phoneEdit;
	/**
	 * 地址API请求时的名字
	 */
	String provinceName = "", cityName = "", districtName = "", regionId = "";
	ProgressDialog progressDialog16 = null;
	/**
	 * Created on the first confirmed save and reused for later saves. It is dismissed when the
	 * save task finishes.
	 */
	ProgressDialog saveDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_tag_user_address_edit);
		// A missing network only shows a toast. Setup goes on, and the region requests are still
		// sent.
		if (!NetworkUtils.isNetworkAvailable(UserAddressEdit.this)) {
			Toast.makeText(UserAddressEdit.this, R.string.network_fault, Toast.LENGTH_SHORT).show();
		}
		initLogTag();
	}

	/**
	 * Each field holds the latest list of region maps for one level. The list is replaced whole
	 * when its load task finishes, and it backs the matching spinner's adapter.
	 */
	ArrayList provinces = new ArrayList();
	ArrayList cities = new ArrayList();
	ArrayList districts = new ArrayList();

	/**
	 * Reads the title and button text from the intent, wires the controls, prefills the form,
	 * starts the province load and installs the cascade listeners.
	 */
	private void initLogTag() {
		String title = getIntent().getStringExtra("title");
		setTitle2(title);
		String buttonTitle = getIntent().getStringExtra("title_btn_text");
		setBottomButton(buttonTitle, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bottom button validates before the dialog, while the back arrow goes
				// straight to the dialog. The dialog's confirm button validates again either way.
				if (!validateInput()) {
					return;
				}
				showSaveConfirm();
			}
		});
		View backButton = findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSaveConfirm();
			}
		});
		provinceSpinner = (Spinner) findViewById(R.id.spinner_province);
		citySpinner = (Spinner) findViewById(R.id.spinner_city);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		detailEdit = (EditText) findViewById(R.id.edit_detail);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		zipcodeEdit = (EditText) findViewById(R.id.edit_zipcode);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);

		detailEdit.setText(getIntent().getStringExtra("detail"));
		nameEdit.setText(getIntent().getStringExtra("name"));
		zipcodeEdit.setText(getIntent().getStringExtra("code"));
		phoneEdit.setText(getIntent().getStringExtra("phone"));
		View addTipView = findViewById(R.id.tip_add_address);
		// The add tip is shown only when the caller passes show_add_tip as true. A missing extra
		// hides it.
		if (getIntent().getBooleanExtra("show_add_tip", false)) {
			addTipView.setVisibility(View.VISIBLE);
		} else {
			addTipView.setVisibility(View.GONE);
		}
		// The province adapter is set in onPostExecute on the main thread, after this method has
		// returned. So the province listener below is already in place for the first selection.
		new LoadRegionsTask().execute();

		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.e("provinceSpinner.setOnItemSelectedListener", "onItemSelected");
				// Each spinner row is one of the HashMaps built in loadRegions, so region_name and
				// region_id are read straight from it.
				HashMap item = (HashMap) arg0.getSelectedItem();
				Log.e("provinceSpinner.setOnItemSelectedListener", "onItemSelected:" + item);
				provinceName = (String) item.get("region_name");
				// Picking a province only records its name and asks for its children. The city
				// spinner's new adapter then brings a city selection, which in turn loads
				// districts.
				new LoadCitiesTask().execute((String) item.get("region_id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.e("citySpinner.setOnItemSelectedListener", "onItemSelected");
				HashMap item = (HashMap) arg0.getSelectedItem();
				cityName = (String) item.get("region_name");
				new LoadRegionsTask2().execute((String) item.get("region_id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		districtSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				HashMap item = (HashMap) arg0.getSelectedItem();
				districtName = (String) item.get("region_name");
				// Only the district level sets regionId, so regionId stays empty until a district
				// has been picked. saveAddress sends whatever it holds.
				regionId = (String) item.get("region_id");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 加载省份数据
	 */
	private class LoadRegionsTask extends AsyncTask<Void, Void, ArrayList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList doInBackground(Void... args) {
			// Provinces are requested as the children of the fixed parent id "1".
			return loadRegions("1");
		}

		protected void onPostExecute(ArrayList result) {
			// After a failed load the spinner has no adapter, so no province can be picked and the
			// cascade never starts.
			if (result == null) {
				return;
			}
			provinces = result;
			provinceSpinner.setAdapter(new SimpleAdapter(UserAddressEdit.this, provinces, R.layout.mall_store_spinner_item,
					new String[] { "region_name" }, new int[] { android.R.id.text1 }));
		}
	}

	private class LoadCitiesTask extends AsyncTask<String, Void, ArrayList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList doInBackground(String... args) {
			// args[0] is the region_id of the picked province, and its children become this task's
			// city list.
			String id = args[0];
			return loadRegions(id);
		}

		protected void onPostExecute(ArrayList result) {
			if (result == null) {
				Log.e("LoadCitiesTask", "city list is null");
				return;
			}
			// Setting a new adapter brings a fresh city selection, so districts are reloaded for
			// the city then selected.
			cities = result;
			SimpleAdapter adapter = new SimpleAdapter(UserAddressEdit.this, cities, R.layout.mall_store_spinner_item, new String[] { "region_name" }, new int[] { android.R.id.text1 });
			citySpinner.setAdapter(adapter);
		}
	}

	private class LoadRegionsTask2 extends AsyncTask<String, Void, ArrayList> {
		@Override
		protected ArrayList doInBackground(String... args) {
			String id = args[0];
			return loadRegions(id);
		}

		protected void onPostExecute(ArrayList result) {
			// On failure the district spinner keeps whatever adapter it had.
			if (result == null) {
				Log.e("LoadCitiesTask", "region list is null");
				return;
			}
			districts = result;
			SimpleAdapter adapter = new SimpleAdapter(UserAddressEdit.this, districts, R.layout.mall_store_spinner_item,
					new String[] { "region_name" }, new int[] { android.R.id.text1 });
			districtSpinner.setAdapter(adapter);
		}
	}

	/**
	 * 取消返回
	 */
	@Override
	public void onBackPressed() {
		// The back key goes through the same confirm dialog instead of closing at once.
		showSaveConfirm();
	}

	final void showSaveConfirm() {
		// Confirm validates and then saves. Cancel leaves without saving.
		new AlertDialog.Builder(UserAddressEdit.this).setTitle("提示!").setMessage("是否保存地址？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// 确定按钮：校验后提交地址
			public void onClick(DialogInterface dialog, int which) {
				if (!validateInput()) {
					return;
				}
				// ProgressDialog.show already displays the dialog it creates. The show call below
				// is what displays the kept instance again on later saves.
				if (saveDialog == null) {
					saveDialog = ProgressDialog.show(UserAddressEdit.this, "请稍候...", "数据提交中 ...", true);
				}
				saveDialog.show();
				// 提交到服务端并返回。
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						// saveAddress does blocking network I/O, so it runs in doInBackground. The
						// dialog and the other UI are touched only in onPostExecute.
						return saveAddress();
					}

					protected void onPostExecute(Boolean result) {
						saveDialog.dismiss();
						if (result) {
							Toast.makeText(UserAddressEdit.this, "更新收货地址成功", Toast.LENGTH_SHORT).show();
							// 返回。
							Intent intent = new Intent();
							// The display address joins the three region names and the detail with
							// two spaces. For example, A, B, C and "No. 5" give "A  B  C  No. 5".
							String addr = provinceName + "  " + cityName + "  " + districtName + "  " + detailEdit.getText();
							String phone = phoneEdit.getText().toString().trim();
							String name = nameEdit.getText().toString().trim();
							String code = zipcodeEdit.getText().toString().trim();
							// The returned id is always "-1", whether an address was added or
							// updated.
							String addrId = "-1";
							intent.putExtra("id", addrId);
							intent.putExtra("phone", phone);
							intent.putExtra("name", name);
							intent.putExtra("code", code);
							intent.putExtra("address", addr);
							intent.putExtra("detail", detailEdit.getText().toString());
							setResult(RESULT_OK, intent);
							UserAddressEdit.this.finish();
						} else {
							Toast.makeText(UserAddressEdit.this, "更新收货地址失败", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel still reports RESULT_OK, but with an intent that has no extras, so the
				// caller gets no address data.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}).show();
	}

	/**
	 * Checks the fields in the order detail, name, zip code, phone. It stops at the first failure
	 * with a toast naming it, and returns true only if every check passes.
	 */
	final boolean validateInput() {
		if (detailEdit.getText().toString() == null || detailEdit.getText().toString().equals("")) {
			Toast.makeText(UserAddressEdit.this, "详细内容不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (nameEdit.getText().toString() == null || nameEdit.getText().toString().equals("")) {
			Toast.makeText(UserAddressEdit.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (zipcodeEdit.getText().toString() == null || zipcodeEdit.getText().toString().equals("")) {
			Toast.makeText(UserAddressEdit.this, "邮编不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The pattern accepts exactly six digits: "100080" matches, but "10008" and "1000801" do
		// not. Leading or trailing spaces also fail, because the raw text is matched untrimmed,
		// although saveAddress later trims it.
		Pattern p = Pattern.compile("^[0-9]\\d{5}$"); // 正则表达式
		Matcher m = p.matcher(zipcodeEdit.getText().toString());
		if (!m.matches()) {
			Toast.makeText(UserAddressEdit.this, "邮编格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (phoneEdit.getText().toString() == null || phoneEdit.getText().toString().equals("")) {
			Toast.makeText(UserAddressEdit.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The phone format is left to StringUtils.isMobileNumber, which receives the raw untrimmed
		// text.
		if (!StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
			Toast.makeText(UserAddressEdit.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return false;

		}
		return true;
	}

	/**
	 * 保存用户地址
	 */
	final boolean saveAddress() {
		// userId and the fixed type "address" fill the two placeholders of the address endpoint.
		String url = MessageFormat.format("http://api.mall.example/yaodian.php?mod=yaodian_user&uid={0}&type={1}", userId, "address");
		HashMap data = new HashMap();
		// The caller must supply the action extra. "add" creates a new address, and any other
		// value updates the address named by the addr_id extra.
		if (getIntent().getStringExtra("action").equals("add")) {
			data.put("act", "add");
		} else {
			data.put("act", "upt");
			data.put("aid", getIntent().getStringExtra("addr_id"));
		}
		data.put("regionid", regionId);
		// The region field joins the names with underscores after a fixed country prefix. For
		// example, A, B, C give "中国_A_B_C".
		data.put("region", "中国_" + provinceName + "_" + cityName + "_" + districtName);
		data.put("address", detailEdit.getText().toString().trim());
		data.put("receiver", nameEdit.getText().toString().trim());
		data.put("zipcode", zipcodeEdit.getText().toString().trim());
		data.put("phone", phoneEdit.getText().toString().trim());
		LogUtil.debug("UserAddressEdit.postdata：url=" + url + " data=" + data);
		String resp = GlobalUtil.getInstance().httpPost(url, data);
		// 返回值小于0表示更新失败
		LogUtil.debug("UserAddressEdit.postdata：resp=" + resp);
		try {
			// Success needs a reply that StringUtils.isNotEmpty accepts and that parses, once
			// trimmed, as an integer of zero or more. "0" or " 3 " succeed and "-1" fails, while a
			// non-number such as "ok" fails through the NumberFormatException catch.
			if (!StringUtils.isNotEmpty(resp) || Integer.valueOf(resp.trim()) < 0) {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * 按上级地区ID获取下级地区列表，失败时返回null
	 * 
	 * @param regionId 上级地区ID
	 * @return 地区列表
	 */
	public ArrayList loadRegions(String regionId) {
		// The URL is the mall_area_list string resource with "children" in its first placeholder,
		// plus the parent id as the regionid parameter.
		String url = MessageFormat.format(getString(R.string.mall_area_list), "children");
		url += "&regionid=" + regionId;
		LogUtil.debug(UserAddressEdit.class.getSimpleName() + url);
		String data = GlobalUtil.getInstance().httpGet(url.toString());
		LogUtil.debug("AAAAA" + data);
		// Returns null for a reply StringUtils.isValid rejects, for the literal noresult, and
		// further down for text that is not a JSON array. Every caller treats null as a failed
		// load.
		if (!StringUtils.isValid(data, true)) {
			LogUtil.debug("valid:" + true);
			return null;
		} else {
			if (data.trim().equals("noresult")) {
				LogUtil.debug("equals:noresult");
				return null;
			}
		}
		ArrayList list = new ArrayList();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(data);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		if (jsonAry == null) {
			LogUtil.debug("jsonAry");
			return null;
		}
		for (int i = 0; i < jsonAry.length(); i++) {
			JSONObject json = null;
			try {
				json = jsonAry.getJSONObject(i);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			// Each JSON object is renamed into the keys the spinners and listeners read: area_id
			// to region_id, area_parent_id to parent_id, area_name to region_name, area_sort to
			// region_type and area_deep to agency_id, with "" for missing keys. For example,
			// {"area_id":"7","area_name":"X"} gives region_id "7", region_name "X" and the rest
			// empty.
			HashMap region = new HashMap();
			region.put("region_id", json.optString("area_id", ""));
			region.put("parent_id", json.optString("area_parent_id", ""));
			region.put("region_name", json.optString("area_name", ""));
			region.put("region_type", json.optString("area_sort", ""));
			region.put("agency_id", json.optString("area_deep", ""));
			list.add(region);
		}
		return list;
	}

}
