/*
 * Edits one delivery address, new or existing, and posts it to the store API. Creation prefills
 * the receiver, zip code, phone and detail fields from intent extras, starts RegionLoadTask and
 * hooks listeners to the province, city and district spinners. provinceName, cityName,
 * districtName and regionId start empty, and postAddress sends them as they stand along with the
 * text fields, as an add or an update chosen by the "action" extra. loadRegions fetches the
 * children of one region id as maps led by a blank entry. Back only opens a save question whose
 * listeners decide what happens next, and validateInput checks the form one field at a time.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.reservation.util.HttpUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopUserAddressEdit extends BaseActivity {
    private EditText detailEdit;
    private EditText phoneEdit;
    private EditText receiverEdit;
    private EditText zipcodeEdit;
    /**
     * These are sent exactly as held: left untouched, the region goes out as "中国___" and regionid
     * as an empty string.
     */
    String provinceName = "";
    String cityName = "";
    String districtName = ""; 
    String regionId="";
    Spinner provinceSpinner; 
    Spinner citySpinner;
    Spinner districtSpinner;
    ProgressDialog loadingDialog = null;
    ProgressDialog saveProgressDialog = null;
	ArrayList provinces = new ArrayList();
	ArrayList cities = new ArrayList();
	ArrayList districts = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.useraddress_edit);
        // No network only shows a toast; setup and the region load still go ahead.
        if(!NetworkUtils.isNetworkAvailable(this)) {
       	 Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }        
        initLogTag();
    }

    private void initLogTag() {
        // The title is the same when the "action" extra asks for an update.
        setTitle2("新增收货地址");
        setBottomButton(getIntent().getStringExtra("title_btn_text"),
				new AddressTitleClickListener(this));        
        View bottomRight=this.findViewById(R.id.img_right);
        bottomRight.setVisibility(View.VISIBLE);
        bottomRight.setOnClickListener(new SubmitClickListener(this)
		);  

        provinceSpinner = (Spinner) findViewById(R.id.spinner_province);
        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        districtSpinner = (Spinner) findViewById(R.id.spinner_district);
        detailEdit = (EditText) findViewById(R.id.address_edit);
        receiverEdit = (EditText) findViewById(R.id.cons_edit);
        zipcodeEdit = (EditText) findViewById(R.id.zipcode_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
//      新增地址时初始化传参
        detailEdit.setText(getIntent().getStringExtra("detail"));
        receiverEdit.setText(getIntent().getStringExtra("name"));
        zipcodeEdit.setText(getIntent().getStringExtra("code"));
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        
        View addTip = findViewById(R.id.add_tip);
        
        
        // Defaults to false, so the tip stays hidden unless the caller sets the extra.
        boolean showTip = getIntent().getBooleanExtra("show_add_tip", false);
        if (showTip) {        	
        	addTip.setVisibility(View.VISIBLE);
        }else {
        	addTip.setVisibility(View.GONE);
        }
        
        final RegionLoadTask task = new RegionLoadTask(this);
		task.execute(new Void[0]);
		
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
		districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));
        
}
    
//    实现提示对话框功能
    @Override
	public void onBackPressed() {
		// Back never finishes the screen by itself; leaving depends on what the dialog's buttons
		// do.
		showSaveConfirmDialog();
	}
	
	final void showSaveConfirmDialog(){
		new AlertDialog.Builder(this).setTitle("提示!").setMessage("是否保存地址？")
		.setPositiveButton("确定", new SaveConfirmListener(this))
		.setNegativeButton("取消", new SaveCancelListener(this)).show();
	}
    
    
    /**
     * Checks in a fixed order (detail, receiver, zip code present, zip code format, phone present)
     * and stops at the first failure with a single toast, so the user sees one problem at a time.
     * The phone is only checked for being non-empty.
     */
    final boolean validateInput(){
    	if (detailEdit.getText().toString() != null && !detailEdit.getText().toString().equals("")){
    		if (receiverEdit.getText().toString() != null && !receiverEdit.getText().toString().equals("")){
    			if (zipcodeEdit.getText().toString() != null && !zipcodeEdit.getText().toString().equals("")){
    				// Six digits with no leading zero: "100080" passes, while "012345" and "10008"
    				// fail.
    				if (Pattern.compile("^[1-9]\\d{5}$").matcher(zipcodeEdit.getText().toString()).matches()){
    					if (phoneEdit.getText().toString() != null && !phoneEdit.getText().toString().equals("")){
    						return true;    					
    					}else{
    						Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
    					}
    				}else{
    					Toast.makeText(this, "邮编格式不正确", Toast.LENGTH_SHORT).show();
    				}
    			}else{
    				Toast.makeText(this, "邮编不能为空", Toast.LENGTH_SHORT).show();
    			}
    		}else{
    			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
    		}
    	}else{
    		Toast.makeText(this,"详细内容不能为空", Toast.LENGTH_SHORT).show();
    	}
    	return false;
    }
    
    /**
     * Builds the form from the fields and the intent, and posts it with a blocking
     * HttpUtils.postData call. Returns true only when the whole trimmed reply is an integer of
     * zero or more.
     */
    final boolean postAddress(){
    	String postUrlFormat = "http://api.store.example/yaodian.php?mod=yaodian_user&uid={0}&type={1}";
    	// With no stored login id the uid parameter is empty, and the post is still sent.
    	String uid = PrefUtils.getString(ShopUserAddressEdit.this,
				"pref_user_login_userid", "");
    	// For uid "42" this gives ...&uid=42&type=address.
    	String postUrl = MessageFormat.format(postUrlFormat, uid, "address");
    	HashMap postdata = new HashMap();
    	// Any action other than "add" is treated as an update and needs the "addr_id" extra as
    	// aid.
    	if (getIntent().getStringExtra("action").equals("add")) {    	
    		postdata.put("act", "add");
    	} else {
    		postdata.put("act", "upt");
    		postdata.put("aid", getIntent().getStringExtra("addr_id"));
    	}
    	
    	postdata.put("regionid", regionId);
    	// Province "A", city "B" and district "C" give "中国_A_B_C".
    	postdata.put("region", "中国_"+provinceName + "_"+ cityName + "_"+districtName);
    	postdata.put("address", detailEdit.getText().toString().trim());
    	postdata.put("receiver", receiverEdit.getText().toString().trim());
    	postdata.put("zipcode", zipcodeEdit.getText().toString().trim());
    	postdata.put("phone", phoneEdit.getText().toString().trim());
    	
    	LogUtil.debug("UserAddressEdit.postdata："+"url="+postUrl + " data=" + postdata);
    	String resp = HttpUtils.postData(postUrl, postdata);
    	LogUtil.debug("UserAddressEdit.postdata："+"resp="+resp);
    	if (StringUtils.isNotEmpty(resp)) {
    		try {
    			// A reply of "5" or "0" counts as success and "-1" as failure; "ok" throws
    			// NumberFormatException, which is logged and also means failure.
    			if (Integer.valueOf(resp.trim()) >=0) {
    				return true;
    			}
    		} catch (NumberFormatException e) {
    			LogUtil.debug("UserAddressEdit.postdata："+"invalid resp");
    		}
    	}
    	
    	return false;
	
    }
	
	
    /**
     * Fetches the child regions of region_id from the store API. Returns null, never an empty
     * list, when the reply has no text, is "noresult" or does not parse as a JSON array. Otherwise
     * the list always starts with an all-empty placeholder, so real regions begin at index 1 and a
     * reply of "[]" gives a list of size 1.
     */
    public ArrayList loadRegions(String region_id) {        
        // The store_api_url resource is formatted with "children" as its first argument, and the
        // region id is appended as a query parameter.
        String url = MessageFormat.format(getString(R.string.store_api_url),
                "children");
        StringBuilder urlSb = new StringBuilder(url);

        urlSb.append("&regionid=" + region_id);
        LogUtil.debug("UserAddressEdit"+urlSb);
        String response = HttpUtils.getStringFromUrl(urlSb.toString());
        LogUtil.debug("AAAAA"+response);
        if (!StringUtils.hasText(response, true)) {
            LogUtil.debug("valid:true");
            return null;
        } else {
            if (response.trim().equals("noresult")) {
                LogUtil.debug("equals:noresult");
                return null;
            }else{ 
            	ArrayList list = new ArrayList();
                JSONArray jsonAry = null;
                try {
                	jsonAry = new JSONArray(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonAry == null) {
                    LogUtil.debug("jsonAry");
                    return null;
                } else {
                    // A placeholder row with every key empty, which keeps list positions one ahead
                    // of the JSON array.
                    HashMap map1 = new HashMap();
                    map1.put("region_id", "");
                    map1.put("parent_id", "");
                    map1.put("region_name","");
                    map1.put("region_type","");
                    map1.put("agency_id", "");

                    list.add(map1);                    
                    for (int i = 0; i < jsonAry.length(); i++) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = jsonAry.getJSONObject(i);
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                        }
                        HashMap map = new HashMap();
                        // Server fields are renamed: area_id, area_parent_id, area_name, area_sort
                        // and area_deep become region_id, parent_id, region_name, region_type and
                        // agency_id, each defaulting to an empty string when absent.
                        map.put("region_id", jsonObj.optString("area_id", ""));
                        map.put("parent_id", jsonObj.optString("area_parent_id", ""));
                        map.put("region_name",jsonObj.optString("area_name", ""));
                        map.put("region_type",jsonObj.optString("area_sort", ""));
                        map.put("agency_id", jsonObj.optString("area_deep", ""));
                        list.add(map);
                    }

                } 
                return list;
            }

        }
       
    }    
    
}
