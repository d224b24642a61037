/*
 * Estimates the phone's position from the serving GSM cell, plus the connected Wi-Fi access point
 * when there is one. It posts these as JSON to a Google location endpoint and reads latitude,
 * longitude and accuracy from the reply. The constructor keeps the context and the telephony
 * service. getLocation then reads the cell id and area code and splits the operator string into
 * country and network codes. It builds the request, sends it, and stores the fix in lastLocation.
 * Operator, JSON and network failures return that cached fix, so an earlier result can come back
 * again.
 */
package com.zalnelix.phone.android.yaodian.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;

/**
 * Description: 通过 tower 定位
 */
public class GearLocator extends Activity {

    public static final String TAG = "GearLocator";
    private TelephonyManager telephonyManager;
    /**
     * Starts null and is replaced only when a response entity parses fully; every other path
     * leaves it unchanged.
     */
    private Location lastLocation = null; // 最后一次定位成功，作为返回值
    private Context context = null;
    
    /**
     * China Mobile Country Code 
     */
    public static final int CHINA_MCC = 460;
    
    /**
     * The context must supply system services; it is used again in getLocation to reach the Wi-Fi
     * service.
     */
    public GearLocator(Context context) {
        this.context = context;
        
        // May yield null, in which case getLocation returns null at once.
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyManager = telephonyManager;
    }
    
    /**
     * Description: 获取当前手机实时位置
     */
    public Location getLocation() {
        
        if (telephonyManager == null) {
            return null;
        }
        
        // get cellLocation
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation == null) {
            Log.e(TAG, "CellLocation=" + cellLocation);
            return null;
        }
        // Only GSM-style cells carry the cid and LAC that the request needs, so other cell types
        // get no fix.
        if (!(cellLocation instanceof GsmCellLocation)) {
            return null;
        }
        GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
        int cellCId = gsmCellLocation.getCid();
        int cellLAC = gsmCellLocation.getLac();
        
        int cellMCC;
        int cellMNC;
        
        try {
            String mncMcc_ = telephonyManager.getNetworkOperator();
            // The string needs at least five characters. For example, "46001" gives MCC 460 from
            // characters 0–2 and MNC 1 from characters 3–4; any later characters are ignored.
            if (mncMcc_ == null || "".equals(mncMcc_) ||  mncMcc_.length() < 5) {
                return lastLocation;
            }
            cellMCC = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3));
            cellMNC = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3, 5));
        } catch (Exception e) {
            Log.e(TAG, "get location fail");
            return lastLocation;
        }
        
        int type = telephonyManager.getNetworkType();
        // decides the address language; replaced by the area code on GSM-family networks
        int cellCode = CHINA_MCC;
        // Only on GPRS, EDGE or UMTS does cellCode become the LAC. The request then asks for zh_CN
        // only if that LAC happens to equal 460. On other network types cellCode stays 460, so
        // zh_CN is chosen.
        if (type == TelephonyManager.NETWORK_TYPE_GPRS || type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_UMTS) {
            // The cell location is read again here and can be null by now, which ends the call
            // with null rather than the cached fix.
            GsmCellLocation location = (GsmCellLocation)telephonyManager.getCellLocation();
            if (location == null) {
                Log.e(TAG, "GsmCellLocation is null.");
                return null;
            }
            cellCode = location.getLac();
        }
        
        // get location from google map
        JSONObject postObj = new JSONObject();
        
        try {
            postObj.put("version", "1.1.0");
            postObj.put("host", "maps.google.com");
            if (CHINA_MCC == cellCode) {
                postObj.put("address_language", "zh_CN");
            } else {
                postObj.put("address_language", "en_US");
            }
            postObj.put("request_address", true);
            
            JSONArray cellArray = new JSONArray();
            JSONObject cellObj = new JSONObject();
            cellObj.put("cell_id", cellCId);
            cellObj.put("location_area_code", cellLAC);
            cellObj.put("mobile_country_code", cellMCC);
            cellObj.put("mobile_network_code", cellMNC);
            cellArray.put(cellObj);
            // json数据
            postObj.put("cell_towers", cellArray);

            // Wifi信息包含到移动数据包中
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi entry is added only while connected to an access point with a known BSSID.
            // Signal strength and age are fixed values, not measured.
            if (wifi != null && wifi.getConnectionInfo().getBSSID() != null) {
                JSONObject wifiObj = new JSONObject();
                wifiObj.put("mac_address", wifi.getConnectionInfo().getBSSID());
                wifiObj.put("signal_strength", 8);
                wifiObj.put("age", 0);
                JSONArray wifiArray = new JSONArray();
                wifiArray.put(wifiObj);
                postObj.put("wifi_towers", wifiArray);
            }
            
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return lastLocation;
        }
        
        //使用Post方法将移动数据发送到google服务器
        HttpPost httpPost = new HttpPost("https://www.google.com/loc/json");

        try {

            String postObjStr = postObj.toString();
            StringEntity stringEntity = new StringEntity(postObjStr);
            Log.i(TAG, "send data:" + postObjStr);

            httpPost.setEntity(stringEntity);
            // A new client is created and executed synchronously on each call, so this blocks the
            // calling thread until the server answers.
            HttpResponse response = new org.apache.http.impl.client.DefaultHttpClient().execute(httpPost);
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                String responseText = EntityUtils.toString(entity);
                Log.i(TAG, "response:" + responseText);
                JSONObject resultObject = new JSONObject(responseText);
                Object locationObject = resultObject.get("location");
                // A reply without a "location" object throws here, and the catch below keeps the
                // previous fix.
                JSONObject locationObj = (JSONObject) locationObject;

                lastLocation = new Location(LocationManager.NETWORK_PROVIDER);
                // Latitude and longitude must arrive as JSON decimals; an integral value is not a
                // Double and throws. Accuracy goes through toString, so any numeric type works.
                lastLocation.setLatitude((Double) locationObj.get("latitude"));
                lastLocation.setLongitude((Double) locationObj.get("longitude"));
                lastLocation.setAccuracy(Float.parseFloat(locationObj.get("accuracy").toString()));
                // The timestamp is when the reply arrived, not when the cell was measured.
                lastLocation.setTime(System.currentTimeMillis());
            }

        } catch (Exception e) {
            // Aborting releases the connection after a failed send or parse; lastLocation keeps
            // its earlier value.
            httpPost.abort();
            Log.e(TAG, e.getMessage());
        }
        
        Log.i(TAG, "location:" + lastLocation);
        
        return lastLocation;
    }
}
