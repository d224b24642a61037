/*
 * Address list for the cart. It loads the user's addresses through LoadAddressesTask, reloads them
 * after request 2000 or 2001 returns RESULT_OK, and on back returns whether any exist along with
 * the one matching curAddressId. fetchAddresses turns the server's JSON array into maps whose keys
 * ShopShoppingCar maps back when passing the address to its page.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.reservation.util.HttpUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopUserAddress extends BaseActivity {
	private ListView addressList;
	SimpleAdapter addressAdapter;
	/**
	 * Index of the last entry whose default is "1", or 0 when none is; reset on each fetch that
	 * parses an array.
	 */
	int defaultIndex = 0;
	ProgressDialog progressDialog20 = null;
	ArrayList addresses = new ArrayList();
	/**
	 * Taken from the curAddressId extra; selects which address returnResult hands back.
	 */
	String curAddressId="";
	String flag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_address);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.prompt_network_unavailable, Toast.LENGTH_SHORT).show();
		}
		initLogTag();
	}

	private void initLogTag() {
		initBackButton();
		setBottomButton("新增", new AddAddressListener(this));
		setTitle2("收货地址管理");
		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		curAddressId = intent.getStringExtra("curAddressId");
		addressList = (ListView) findViewById(R.id.address_address);
		addressList.setDividerHeight(0);
		String[] from = new String[]{};
		int[] to = new int[]{};
		addressAdapter = new AddressAdapter(this, this, addresses, R.layout.address_info_cell, from, to);
		
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		addressList.setAdapter(addressAdapter);
		
		new LoadAddressesTask(this).execute(new Void[0]);
	}
	
	 @Override
		public void onBackPressed() {
		 	returnResult();
		}
	 
	 // returns whether any address exists and the currently selected one
	 private void returnResult(){
		 Intent intent = new Intent();
		 if(addresses.size() != 0)
			 intent.putExtra("has_address", true);
		 else intent.putExtra("has_address", false);
		 HashMap address = new HashMap();
		 // Every entry is checked, so if two share the matching addr_id the later one is returned;
		 // with no match the result carries no address extra.
		 for(int i = 0; i < addresses.size(); ++i){
			 address = (HashMap)addresses.get(i);
			 if(StringUtils.isValid(curAddressId, true)
					 && curAddressId.equals(address.get("addr_id")))
				 intent.putExtra("address", address);
		 }
		 // RESULT_OK is set even with no addresses, so the caller relies on has_address.
		 setResult(RESULT_OK, intent);
		 finish();
	 }
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// A RESULT_OK from request 2000 or 2001 reloads the list; any other result leaves it
			// as it is.
			if((requestCode == 2001 || requestCode == 2000) && resultCode == RESULT_OK){
				new LoadAddressesTask(this).execute(new Void[0]);
			}
		}

	public ArrayList fetchAddresses(String userId) {
		ArrayList list = null;
		String uidVal = "";
		String typeVal = "";
		// {0} and {1} receive the URL-encoded user id and the word address; act=list is appended
		// after formatting.
		String urlTmp = "http://api.example/yaodian.php?mod=yaodian_user&uid={0}&type={1}";
		try {
			uidVal = URLEncoder.encode(userId, "UTF-8");
			typeVal = URLEncoder.encode("address", "UTF-8");
			urlTmp = MessageFormat.format(urlTmp, uidVal, typeVal);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String ret_url = urlTmp + "&act=list";
		LogUtil.debug(ret_url);
		String result = HttpUtils.getStringFromUrl(ret_url.toString());
		LogUtil.debug("AAAAA"+result);
		// Returns null for a reply StringUtils.isValid rejects, for noresult, and for text that is
		// not a JSON array; an empty array gives an empty list.
		if (StringUtils.isValid(result, true)) {
			if(result.trim().equals("noresult")){
				LogUtil.debug("equals:noresult");
			}else{
				list = new ArrayList();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject jsonObject;
				if(jsonAry == null){
					LogUtil.debug("jsonAry");
					return null;
				}
				defaultIndex = 0;
				for (int i = 0; i < jsonAry.length(); i++) {
					try {
						jsonObject = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonObject = null;
					}
					HashMap map = new HashMap();
					// Server keys are renamed here (address_id to addr_id, true_name to consignee,
					// area_info to region_name and so on); returnResult and
					// ShopShoppingCar.onActivityResult read these names, so both sides must change
					// together.
					map.put("addr_id", jsonObject.optString("address_id", ""));//Addr_id 不要改，后面有关联
					map.put("user_id", jsonObject.optString("member_id", ""));
					map.put("consignee", jsonObject.optString("true_name", ""));
					map.put("region_id", jsonObject.optString("area_id", ""));
					map.put("region_name", jsonObject.optString("area_info", ""));
					map.put("address", jsonObject.optString("address", ""));
					map.put("zipcode", jsonObject.optString("zip_code", ""));
					map.put("phone_tel", jsonObject.optString("tel_phone", ""));
					map.put("phone_mob", jsonObject.optString("mob_phone", ""));
					map.put("default", jsonObject.optString("default", ""));
					// For defaults "0", "1", "1", this leaves defaultIndex at 2.
					if ("1".equals(jsonObject.optString("default", ""))) {
						defaultIndex = i;
					}
					// Name and mobile are joined with no separator, e.g. true_name A and mob_phone
					// 123 give A123.
					map.put("nameandtel", jsonObject.optString("true_name", "")
							+ jsonObject.optString("mob_phone", ""));
					list.add(map);
				}
				
				LogUtil.debug(list.toString());
			}
		}else{
			LogUtil.debug("valid:true");
		}
		return list;
	}

}
