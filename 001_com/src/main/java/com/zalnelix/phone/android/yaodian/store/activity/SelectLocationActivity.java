/*
 * Lets the user pick a location by panning a Baidu map under a fixed center pin. Each time a pan
 * finishes, the point at the middle of centerView is turned into a coordinate and
 * reverse-geocoded, and the result fills the address text, the city title and a set of temporary
 * location preferences. The starting position comes from the cached located city; if there is
 * none, a default city is forward-geocoded instead. The city switch, search and history screens
 * return a city or coordinates through onActivityResult, which re-centers the map and runs the
 * same reverse geocode. Saving writes the LocationHelper address and coordinates to a local
 * database and reports them to a server URL.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.LocationDbHelper;
import com.zalnelix.phone.android.yaodian.me.activity.CitySelectorActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.nineoldandroids.animation.ObjectAnimator;

public class SelectLocationActivity extends BaseActivity {
    private BaiduMap baiduMap;
    private MapView mapView;
    private Button saveButton;
    private View centerView;
    private TextView addressText;
    private TextView cityTitleText;
    private ImageView locationButton;
    private ImageView titleStatusIcon;
    private ImageView centerPinIcon;
    private View searchAreaView;
    private String currentCity; // 当前选中城市的名称
    private Context context;
    /**
     * Obtained during field initialization, so it runs before onCreate.
     */
    private LocationHelper locationHelper =
            LocationHelper.getInstance(activity);
    private LocationHelper.LocationCallback locationCallback;

    // 防止快速点击的时间间隔
    private long minClickIntervalMs = 500;
    /**
     * Starts at 0, so the first click always passes isClickAllowed, since the current time minus 0
     * exceeds the interval.
     */
    private long lastClickTimeMs = 0;
    private GeoCoder geoCoder = null;
    /**
     * Set only when the screen is opened with first="1". While it is true, both back paths close
     * the screen only once an address is shown.
     */
    private boolean forceCitySelection = false;

    /**
     * Set by a successful location fix so that the map move it causes does not lift the pin.
     * onMapStatusChangeStart clears it again after skipping one animation.
     */
    private boolean skipNextAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_select_location);
        context = this;
        initView();
        // 如果定位城市不成功，强制先选城市。
        String first = getIntent().getStringExtra("first");
        // A "first" extra of "1" means the city could not be located. The city selector opens
        // under request 1117, the same code the title tap uses, so both results go through the
        // same branch of onActivityResult.
        if ("1".equals(first)) {
            MessageToast.show("当前无法定位城市，请手动选择");
            forceCitySelection = true;
            Intent intent = new Intent();
            intent.setClass(activity, CitySelectorActivity.class);
            intent.putExtra("first", true);
            startActivityForResult(intent, 1117);
        }

        // The title back button follows the same rule as onBackPressed.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceCitySelection) {
                    finishIfAddressChosen();
                } else {
                    finish();
                }
            }
        });
    }

    private void initView() {
        locationButton = (ImageView) findViewById(R.id.pubblico_img_location);
        // Throttled by isClickAllowed. It clears LocationHelper.persistLocation before registering
        // locationCallback, whose onSuccess re-centers the map on the fix.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    LocationHelper.persistLocation = false;
                    locationHelper.setCallback(locationCallback);
                }
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // This is the forward geocode result. It resets the zoom to 14 and animates to the
                // found point. If the result or its location is missing, the exception is only
                // printed and the map stays where it was.
                try {
                    LatLng latLng = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().zoom(14).build()));
                    MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(animUpdate);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                try {
                    // On a missing or failed result, the error text is shown. This keeps
                    // addressText non-empty.
                    if (reverseGeoCodeResult == null
                            || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        addressText.setText("查询地址失败");
                        return;
                    }
                    // RESULT_OK is set first and can be overwritten just below when no city title
                    // is shown.
                    setResult(RESULT_OK);
                    addressText.setText(reverseGeoCodeResult.getAddress());
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        if (reverseGeoCodeResult.getAddressDetail().city != null)
                            cityTitleText.setText(LocationHelper.trimCitySuffix(reverseGeoCodeResult.getAddressDetail().city));
                    }
                    // Nothing is stored while the city title is empty. Otherwise every address
                    // part, the coordinates and the trimmed title city are written to the
                    // temporary preference keys.
                    if (cityTitleText.getText().equals("")) {
                        setResult(RESULT_CANCELED);
                    } else {
                        // Keeps the untrimmed city name, while the title shows the trimmed one.
                        // The search click strips "市" from this value itself.
                        currentCity = reverseGeoCodeResult.getAddressDetail().city;
                        // 将定位结果保存到偏好设置
                        PrefsUtils.putString2("pref_location__temp_original_city",
                                reverseGeoCodeResult.getAddressDetail().city);
                        PrefsUtils.putString2("pref_location_temp_city",
                                cityTitleText.getText().toString());
                        PrefsUtils.putString2("pref_location_temp_district",
                                reverseGeoCodeResult.getAddressDetail().district);
                        PrefsUtils.putDouble("pref_location_temp_latitude",
                                reverseGeoCodeResult.getLocation().latitude);
                        PrefsUtils.putDouble("pref_location_temp_longitude",
                                reverseGeoCodeResult.getLocation().longitude);
                        PrefsUtils.putString2("pref_location_temp_address_str",
                                reverseGeoCodeResult.getAddress());
                        PrefsUtils.putString2("pref_location_temp_street",
                                reverseGeoCodeResult.getAddressDetail().street);
                        PrefsUtils.putString2("pref_location_temp_province",
                                reverseGeoCodeResult.getAddressDetail().province);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // History opens under request 1211. A picked entry comes back as lat/lng extras.
        this.showRightTextButton("过往地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, HistoryLocationActivity.class);
                startActivityForResult(intent, 1211);
            }
        });

        addressText = (TextView) findViewById(R.id.pubblico_txt_choose_address);
        mapView = (MapView) findViewById(R.id.pubblico_map_choose_location);
        centerPinIcon = (ImageView) findViewById(R.id.img_center_loc);
        centerView = findViewById(R.id.view_center);
        cityTitleText = (TextView) findViewById(R.id.pubblico_tv_title);
        cityTitleText.setVisibility(View.VISIBLE);
        titleStatusIcon = (ImageView) findViewById(R.id.pubblico_img_title_status);
        titleStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_white));
        titleStatusIcon.setVisibility(View.VISIBLE);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Zoom 14 is the default level, and every geocode result resets the map to it as well.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(14).build()));
        // 读取缓存的定位地址
        String currentCity = LocationHelper.getCity();
        // A cached city means the map is centered on the cached coordinates and reverse-geocoded
        // straight away. Without one, the title and field fall back to "苏州市", and the forward
        // geocode callback does the centering. The local currentCity shadows the field, so the
        // field is set through this.
        if (null != currentCity && !"".equals(currentCity)) {
            LogUtils.w("=================有经纬度了");
            cityTitleText.setText(currentCity);
            this.currentCity = currentCity;
            LatLng latLng =new LatLng(LocationHelper.getCachedLocation().getLatitude(), LocationHelper.getCachedLocation().getLongitude());
            MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(animUpdate);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        } else {
            cityTitleText.setText("苏州市");
            this.currentCity="苏州市";
            // 先初始化城市。
            geoCoder.geocode(new GeoCodeOption().city("苏州").address("苏州"));
        }

        // StoreSwitchCityActivity also uses request 1117. Both it and CitySelectorActivity must
        // return "city_selected", because onActivityResult cannot tell them apart.
        cityTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, StoreSwitchCityActivity.class);
                startActivityForResult(intent, 1117);
            }
        });
        searchAreaView = findViewById(R.id.ll_search_area);
        searchAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchLocationActivity.class);
                // currentCity is set on both initView branches, so it is non-null here. Every "市"
                // is removed, e.g. "苏州市" becomes "苏州".
                intent.putExtra("city", SelectLocationActivity.this.currentCity.replace("市",""));
                startActivityForResult(intent, 1214);
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                LogUtils.e("==========onMapStatusChange");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LogUtils.e("==========onMapStatusChangeFinish");
                // Without a network, the address text is cleared. This also makes saving, and
                // leaving a forced selection, show the "choose an address first" message.
                if (!NetworkUtils.isNetworkAvailable(SelectLocationActivity.this)) {
                    MessageToast.show("网络错误，请刷新重试");
                    addressText.setText("");
                    return;
                }
                // getX/getY are relative to centerView's parent, so this point matches the map
                // only if that parent and the map share an origin. For example, x=100 and width=40
                // give a center x of 120.
                Point center = new Point();
                center.set((int) centerView.getX() + centerView.getWidth() / 2,
                        (int) centerView.getY() + centerView.getHeight() / 2);
                LatLng ll = baiduMap.getProjection().fromScreenLocation(center);
                LogUtils.w("============LatLng ll" + ll);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                // The pin drops back: it jumps to -20 and animates down to 0 over 300 ms, undoing
                // the lift made when the move started.
                centerPinIcon.setTranslationY(-20f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(centerPinIcon, "translationY",
                        centerPinIcon.getTranslationY(), centerPinIcon.getTranslationY() + 20f);
                animator.setDuration(300);
                animator.start();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                LogUtils.e("==========onMapStatusChangeStart");
                // Resets to 0 and lifts the pin to -20 over 300 ms, unless a location fix asked to
                // skip this one move.
                centerPinIcon.setTranslationY(0);
                if (!skipNextAnimation) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(centerPinIcon, "translationY",
                            centerPinIcon.getTranslationY(), centerPinIcon.getTranslationY() - 20f);
                    animator.setDuration(300);
                    animator.start();
                } else {
                    skipNextAnimation = false;
                }
            }
        });
        //设置申请定位的监听事件
        locationCallback = new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation location) {
                LogUtils.e("=====onGetLocationSuccess");
                // Set before the map moves so that the start callback for this programmatic move
                // sees it.
                skipNextAnimation = true;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // onDestroy nulls baiduMap, so a fix that arrives after that leaves the map alone.
                if (null != baiduMap) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().zoom(14).build()));
                    MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(animUpdate);
                }
            }

            @Override
            public void onFailure() {
                MessageToast.show("定位失败");
            }
        };

        saveButton = (Button) findViewById(R.id.bt_saveLoc);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address blocks saving. The saved row comes from LocationHelper's
                // address and coordinates, turned into strings, not from the text on screen. The
                // helper is closed before the server report is sent.
                if (!TextUtils.isEmpty(addressText.getText())) {
                    LocationDbHelper locationDbHelper = new LocationDbHelper(context);
                    locationDbHelper.saveLocation(new String[]{LocationHelper.getAddress()
                            , "" + LocationHelper.getLatitude()
                            , "" + LocationHelper.getLongitude()});
                    locationDbHelper.close();
                    saveAddressHistory();
                    MessageToast.show("保存地址成功");
                } else {
                    MessageToast.show("请先选择一个地址");
                }
            }
        });
    }

    /**
     * Used only while forceCitySelection is set. The screen closes once addressText holds any
     * text, including the geocode failure message.
     */
    private void finishIfAddressChosen() {
        if (!TextUtils.isEmpty(addressText.getText())) {
            finish();
        } else {
            MessageToast.show("请先选择一个地址");
        }
    }


    /**
     * 保存过往地址到服务器.
     */
    private void saveAddressHistory() {
        // Signs the URL with the user id, province, untrimmed city, district, street and
        // coordinates. It is sent with no callback, so the response is not read.
        String url = ApiUrls.buildSignedUrl(ApiUrls.historicalEditAddressUrl,
                getUserId2(), LocationHelper.getProvince(), LocationHelper.getOriginalCity(),
                LocationHelper.getDistrict(), LocationHelper.getStreet()
                , String.valueOf(LocationHelper.getLatitude())
                , String.valueOf(LocationHelper.getLongitude()));
        LogUtils.w("url====过往地址" + url);
        HttpClient2.get2(url, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search (1214) and history (1211) results are handled the same way: zoom 16, animate to
        // the point, then reverse-geocode it. A missing extra becomes 0.
        if (requestCode == 1214 && resultCode == RESULT_OK) {
            Double lat = data.getDoubleExtra("lat", 0);
            Double lng = data.getDoubleExtra("lng", 0);
            LatLng latLng = new LatLng(lat, lng);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().zoom(16).build()));
            MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(animUpdate);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
        if (requestCode == 1211 && resultCode == RESULT_OK) {
            Double lat = data.getDoubleExtra("lat", 0);
            Double lng = data.getDoubleExtra("lng", 0);
            LatLng latLng = new LatLng(lat, lng);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().zoom(16).build()));
            MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(animUpdate);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
        // The network warning does not stop processing. A city that matches the static city or the
        // located city reuses that city's stored coordinates without changing the zoom. Any other
        // name is forward-geocoded, and its callback resets the zoom to 14.
        if (requestCode == 1117 && resultCode == RESULT_OK) {
            String city_selected = data.getExtras().getString("city_selected");
            cityTitleText.setText(city_selected);
            LogUtils.e("temp==" +LocationHelper.getCity() + "==" + LocationHelper.getTempCity() + "==" + city_selected);
            if (!NetworkUtils.isNetworkAvailable(context)) {
                MessageToast.show("选取地址失败，请重新再试");
            }

            if (city_selected.equals(LocationHelper.getStaticCity())) {
                Double latitude = LocationHelper.getStaticLatitude();
                Double longitude = LocationHelper.getStaticLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(animUpdate);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            } else if (city_selected.equals(LocationHelper
                    .getCity())) {
                Double latitude = LocationHelper.getLatitude();
                Double longitude = LocationHelper.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatusUpdate animUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(animUpdate);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            } else {
                // 按城市名搜索。
                geoCoder.geocode(new GeoCodeOption().city(city_selected).address(city_selected));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While a city selection is forced, back only closes the screen once an address is shown.
        if (forceCitySelection) {
            finishIfAddressChosen();
            return;
        }
        super.onBackPressed();
    }

    // 销毁地图
    @Override
    protected void onDestroy() {
        // The map view follows the activity lifecycle. Nulling baiduMap makes any later location
        // callback skip the map.
        mapView.onDestroy();
        if (null != baiduMap) {
            baiduMap = null;
        }
        super.onDestroy();
    }

    // 恢复
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    // 暂停
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /**
     * A click counts only if strictly more than minClickIntervalMs has passed since the last
     * accepted one. Rejected clicks do not move the timestamp. With a last click at 1000, a click
     * at 1400 is rejected, one at 1500 is also rejected, and one at 1501 is accepted.
     */
    public boolean isClickAllowed() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTimeMs > minClickIntervalMs) {
            lastClickTimeMs = curClickTime;
            return true;
        }
        return false;
    }
}
