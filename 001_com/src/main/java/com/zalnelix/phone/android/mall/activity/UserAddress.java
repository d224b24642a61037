/*
 * Lists the logged-in user's shipping addresses. A background task fetches them over HTTP as a
 * JSON array and keeps them as string maps in the addresses list the adapter reads. The "flag"
 * extra picks the mode: when it is absent, tapping a row or going back returns the chosen address
 * to the caller; otherwise tapping opens the row in UserAddressEdit. Adding and editing both run
 * UserAddressEdit for a result, and an OK result reloads the whole list. The row maps' keys, set
 * in loadAddresses, are shared by the adapter, the item listener and finishWithResult.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户 - 我的地址
 * 
 */
public class UserAddress extends BaseActivity{
    private ListView addressList;
    SimpleAdapter adapter;
    /**
     * Index of the last row whose "default" field is "1"; reset to 0 on each successful parse and
     * stays 0 when no row is marked.
     */
    int defaultIndex = 0;
    
    ProgressDialog progressDialog15 = null;
    
    /**
     * The adapter holds this same list instance, so LoadAddressesTask refreshes the view by
     * clearing and refilling it and then notifying the adapter.
     */
    ArrayList addresses = new ArrayList();
    
    /**
     * Address id returned by finishWithResult; it comes from the caller and is replaced by a
     * tapped row's id in picking mode.
     */
    String curAddressId = "";
    /**
     * getStringExtra returns null when "flag" is absent, and null selects picking mode; initLogTag
     * always replaces this "" value.
     */
    String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address);
		
        // Only warns; the address load still starts.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.tip_no_network, Toast.LENGTH_SHORT).show();
        }
		
		initLogTag();
	}
	
	private void initLogTag() {
		initBackButton();
		setBottomButton("新增", new AddAddressClickListener(this));
		setTitle2("收货地址管理");

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		curAddressId = intent.getStringExtra("curAddressId");
		
		addressList	= (ListView) findViewById(R.id.address_list);
		addressList.setDividerHeight(0);
		

        // 通过Adapter绑定值
		adapter = new AddressListAdapter(this, this, addresses, R.layout.user_address_list_item2, new String[]{}, new int[]{});
		
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		
		addressList.setAdapter(adapter);
		
       // 加载地址列表内容
        new LoadAddressesTask(this).execute(new Void[]{});
	}
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Sets has_address to true when any address is loaded and attaches as "address" the row whose
     * addr_id equals curAddressId. If several rows match, the last one wins; with no match or an
     * empty id, no "address" extra is sent. Example: curAddressId "12" with rows "7" and "12"
     * sends the second row.
     */
    final void finishWithResult() {
        Intent intent = new Intent();

        if (addresses.size() != 0) {            
            intent.putExtra("has_address", true);
            
		} else {
			
		    intent.putExtra("has_address", false);
			
		}
        HashMap address = new HashMap();
        
        for (int i = 0; i < addresses.size(); i++) {
            address = (HashMap) addresses.get(i);
            if (StringUtils.isValid(curAddressId, true) && 
                    curAddressId.equals(address.get("addr_id"))) {
                intent.putExtra("address", address);
            }
        }        

        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * 返回按钮
     */
	@Override
	protected void initBackButton() 
	{
		View backView = findViewById(R.id.id_title_left);		
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener( new View.OnClickListener(){	
			@Override
			public void onClick(View v) 
			{
			    // Picking mode returns a result; management mode finishes without setResult, which
			    // leaves the caller with RESULT_CANCELED.
			    if (flag == null) {
                    finishWithResult();
			    } else {
			        finish();
			    }
			}
		});
	}   
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both adding and editing reload the whole list instead of patching one row.
        if ((requestCode == EDIT_ADDRESS || 
                requestCode == ADD_ADDRESS) && RESULT_OK == resultCode) {
            new LoadAddressesTask(this).execute(new Void[]{});
            
            LogUtil.info("刷新列表");
        }
    }
	

    /**
     * Blocking network call, run from LoadAddressesTask.doInBackground. It fills {0} with the
     * encoded user id and {1} with "address", then appends act=list. It returns null for an empty
     * response, for the text "noresult" or for text that is not a JSON array; otherwise it returns
     * one map per element, possibly an empty list.
     */
    public ArrayList loadAddresses(String userId) {
        ArrayList addList = null;
        String url = "http://phone.shop.example/yaodian.php?mod=yaodian_user&uid={0}&type={1}";
        try {
            url = MessageFormat.format(url, URLEncoder.encode(userId, "UTF-8"), 
                    URLEncoder.encode("address", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        url += "&act=list";
        LogUtil.debug(url);
        String response = GlobalUtil.getInstance().httpGet(url.toString());
        LogUtil.debug("AAAAA" + response);
        if (!StringUtils.isValid(response, true)) {
            LogUtil.debug("valid:true");
        } else if (response.trim().equals("noresult")) {
        	LogUtil.debug("equals:noresult");
        } else {
        	addList = new ArrayList();
            JSONArray jsonAry = null;
            try {
                jsonAry = new JSONArray(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            
            if(jsonAry == null) {
            	LogUtil.debug("jsonAry");
                return null;
            }
            defaultIndex = 0;
            for (int i = 0; i < jsonAry.length(); i++) {
                
                JSONObject obj = null;
                try {
                    obj = jsonAry.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }                                                      
                
                // Renames server fields to local keys, such as address_id to addr_id, true_name to
                // consignee and mob_phone to phone_mob; a missing field becomes "".
                HashMap row = new HashMap();
                
                String addr_id = obj.optString("address_id", "");
                row.put("addr_id", addr_id);
                
                String user_id = obj.optString("member_id", "");
                row.put("user_id", user_id);
                
                String consignee = obj.optString("true_name", "");
                row.put("consignee", consignee);
                
                String region_id = obj.optString("area_id", "");
                row.put("region_id", region_id);
                
                String region_name = obj.optString("area_info", "");
                row.put("region_name", region_name);
                
                String address = obj.optString("address", "");
                row.put("address", address);
                
                String zipcode = obj.optString("zip_code", "");
                row.put("zipcode", zipcode);
                
                String phone_tel = obj.optString("tel_phone", "");
                row.put("phone_tel", phone_tel);
                
                String phone_mob = obj.optString("mob_phone", "");
                row.put("phone_mob", phone_mob);
                
                String is_default = obj.optString("default", "");
                row.put("default", is_default);
                // A later row marked "1" replaces an earlier one.
                if("1".equals(is_default)){
                	defaultIndex = i;
                }
                
                // Name and mobile number joined with no separator: "A" and "139" give "A139".
                String nameandtel =consignee + phone_mob;
                row.put("nameandtel", nameandtel);

                
                addList.add(row);
            }
            LogUtil.debug(addList.toString());
        }

        return addList;
    }
    
	/**
	 * Request codes that onActivityResult checks to decide whether to reload.
	 */
	public static final int ADD_ADDRESS = 2000;
	public static final int EDIT_ADDRESS = 2001;


	/** The title bar's "新增" opens a new address. */
	static class AddAddressClickListener implements View.OnClickListener {
		private final UserAddress activity;

		AddAddressClickListener(UserAddress activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the editor in add mode with its title and button text; the ADD_ADDRESS code
			// makes an OK result reload the list.
			Intent intent = new Intent(activity, UserAddressEdit.class);
			intent.putExtra("action", "add");
			intent.putExtra("title", "新增收货地址");
			intent.putExtra("title_btn_text", "添加");
			activity.startActivityForResult(intent, ADD_ADDRESS);
		}
	}

	/** Each address: receiver and phone, region and street, and whether it is the default. */
	static class AddressListAdapter extends SimpleAdapter {
		AddressListAdapter(UserAddress activity, Context context, List data, int layout, String[] from, int[] to) {
			super(context, data, layout, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates or reuses the row view; because no fields are bound, the
			// texts and the badge are set here from the row map.
			View row = super.getView(position, convertView, parent);
			HashMap address = (HashMap) getItem(position);
			((TextView) row.findViewById(R.id.address_name_tel)).setText(address.get("consignee") + "  " + address.get("phone_mob"));
			((TextView) row.findViewById(R.id.address_detail)).setText(String.valueOf(address.get("region_name"))
					.replace("中国", "").replace("_", "") + address.get("address"));
			// The default badge shows only when the row's "default" is exactly "1".
			row.findViewById(R.id.address_default).setVisibility("1".equals(address.get("default")) ? View.VISIBLE : View.GONE);
			return row;
		}
	}

	/** Choosing for an order: the tapped address goes back; managing: it opens for editing. */
	static class AddressItemClickListener implements AdapterView.OnItemClickListener {
		private final UserAddress activity;

		AddressItemClickListener(UserAddress activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes addresses directly because the list has no header rows. In picking
			// mode the tapped id becomes curAddressId and is returned at once; otherwise the row's
			// fields go to the editor, without the region fields.
			HashMap address = (HashMap) activity.addresses.get(position);
			if (activity.flag == null) {
				activity.curAddressId = (String) address.get("addr_id");
				activity.finishWithResult();
				return;
			}
			Intent intent = new Intent(activity, UserAddressEdit.class);
			intent.putExtra("action", "edit");
			intent.putExtra("title", "编辑收货地址");
			intent.putExtra("title_btn_text", "保存");
			intent.putExtra("addr_id", (String) address.get("addr_id"));
			intent.putExtra("name", (String) address.get("consignee"));
			intent.putExtra("phone", (String) address.get("phone_mob"));
			intent.putExtra("code", (String) address.get("zipcode"));
			intent.putExtra("detail", (String) address.get("address"));
			activity.startActivityForResult(intent, EDIT_ADDRESS);
		}
	}

	/** Loads the user's addresses into the list. */
	static class LoadAddressesTask extends AsyncTask<Void, Void, ArrayList> {
		private final UserAddress activity;

		LoadAddressesTask(UserAddress activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background load; the dialog is stored on the
			// activity so onPostExecute can dismiss it.
			activity.progressDialog15 = ProgressDialog.show(activity, null, "正在加载地址...");
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return activity.loadAddresses(activity.getUserId2());
		}

		@Override
		protected void onPostExecute(ArrayList list) {
			// A null result empties the list, so a failed or empty load shows no rows and a later
			// finishWithResult reports has_address false.
			activity.progressDialog15.dismiss();
			activity.addresses.clear();
			if (list != null) {
				activity.addresses.addAll(list);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
