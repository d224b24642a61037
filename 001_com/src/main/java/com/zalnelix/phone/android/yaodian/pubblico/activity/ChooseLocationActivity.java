/*
 * Lets the user pick a place on a Baidu map and returns its address, coordinates and city to the
 * caller. After each pan, the point under the centre marker (centerView) is reverse-geocoded, and
 * the result fills addressText, cityNameText and the selected lat/lng/city fields that the confirm
 * button sends back. The first position comes either from intent extras ("hasLngLat" set to "1")
 * or from a LocationHelper fix through locationCallback. The search and city screens report back
 * through onActivityResult, which moves the map and geocodes again. ignoreNextStatusChange is
 * shared by the location callback and the map-status listener so that a programmatic move skips
 * the pin-lift animation.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zalnelix.phone.android.yaodian.me.activity.CitySelectorActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.store.activity.SearchLocationActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreSwitchCityActivity;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 地址选择界面
 */
public class ChooseLocationActivity extends BaseActivity {

	/**
	 * locationCallback is passed to this helper's setCallback both when the screen opens without
	 * coordinates and when the location button is tapped; outcomes arrive in onSuccess or
	 * onFailure.
	 */
	LocationHelper locationHelper = LocationHelper.getInstance(activity);
	private LocationHelper.LocationCallback locationCallback;

	private MapView mapView;
	private TextView addressText;
	private BaiduMap baiduMap;
	private ImageView centerPin;
	private View searchArea;
	private View centerView;
	private ImageView locationButton;
	/**
	 * Debounce window for isClickAllowed; because lastClickTime starts at 0, the first tap always
	 * passes.
	 */
	private long clickIntervalMs = 500;
	private long lastClickTime = 0;
	private TextView cityNameText;

	private GeoCoder geoCoder = null;
	/**
	 * Set by the location callback so that the next onMapStatusChangeStart resets the pin without
	 * lifting it, then cleared there.
	 */
	private boolean ignoreNextStatusChange = false;

	private Context context;

	/**
	 * Updated only by a successful reverse-geocode result (the city can also come from the intent)
	 * and returned as extras when the user confirms.
	 */
	private String selectedLng = "";
	private String selectedLat = "";
	private String selectedCity;

	private void initView() {
		locationButton = (ImageView) findViewById(R.id.pubblico_img_location);
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps less than 500 ms after the last accepted tap are dropped, so a burst starts
				// one location request.
				if (isClickAllowed()) {
					LocationHelper.persistLocation = false;
					locationHelper.setCallback(locationCallback);
				}
			}
		});

		// A single GeoCoder does both forward geocoding, for a chosen city name, and reverse
		// geocoding, for the map centre; both answers come to the listener below.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				try {
					LatLng latLng = new LatLng(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);

					// Forward result from the city branch: zoom is reset to 14 at once, then the
					// map animates to the city point. The pan that follows triggers its own
					// reverse geocode.
					MapStatus mMapStatus = new MapStatus.Builder().zoom(14).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					baiduMap.setMapStatus(mMapStatusUpdate);

					MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
					ChooseLocationActivity.this.baiduMap.animateMapStatus(update);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				try {
					// A null or failed lookup shows the failure text, and the confirm button
					// refuses to return while that text is shown.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						addressText.setText("查询地址失败");
						return;
					}
					addressText.setText(result.getAddress());

					// The displayed city goes through trimCitySuffix, but selectedCity below keeps
					// the untrimmed name from the result.
					if (result.getAddressDetail()!=null&&result.getAddressDetail().city!=null){
						String tempCity = LocationHelper.trimCitySuffix(result.getAddressDetail().city);
						cityNameText.setText(tempCity);
					}

					// With no city text, either from this result or set earlier, the result is set
					// to cancelled (the screen stays open) and the coordinates are not updated.
					if (cityNameText.getText().equals("")) {
						setResult(RESULT_CANCELED);
						return;
					}
					selectedCity = result.getAddressDetail().city;
					// Coordinates are stored as strings because the confirm intent sends them as
					// string extras.
					selectedLat = String.valueOf(result.getLocation().latitude);
					selectedLng = String.valueOf(result.getLocation().longitude);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Confirm returns address, lng, lat and city as RESULT_OK extras only when the address
		// text is neither empty nor the failure text.
		showRightTextButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String currentAddress = addressText.getText().toString();
				if ("查询地址失败".equals(currentAddress) || "".equals(currentAddress)) {
					MessageToast.show("地址查询失败，请重新选择药店所在位置");
				} else {
					Intent intent = new Intent();
					intent.putExtra("location_address", currentAddress);
					intent.putExtra("location_lng", selectedLng);
					intent.putExtra("location_lat", selectedLat);
					intent.putExtra("location_city", selectedCity);

					ChooseLocationActivity.this.setResult(RESULT_OK, intent);
					ChooseLocationActivity.this.finish();
				}
			}
		});

		// addressText is assigned after the listeners that use it, which is fine because none of
		// them can run before initView returns.
		addressText = (TextView) findViewById(R.id.pubblico_txt_choose_address);

		mapView = (MapView) findViewById(R.id.pubblico_map_choose_location);
		centerPin = (ImageView) findViewById(R.id.img_center_loc);
		centerView = findViewById(R.id.view_center);
		cityNameText = (TextView) findViewById(R.id.tv_cityName);

		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// Default zoom of 14, used again after a location fix and a forward geocode; search
		// results use 16.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(14).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
		//编辑传过来的经纬度定位
		if ("1".equals(getIntent().getStringExtra("hasLngLat"))){
			if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
				String tempCity=LocationHelper.trimCitySuffix(getIntent().getStringExtra("city"));
				selectedCity=tempCity;
				cityNameText.setText(tempCity);
			}
			LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("lng")));

			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(update);

			// Looks up the passed point right away so the address appears without waiting for a
			// pan to finish.
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}

		cityNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, StoreSwitchCityActivity.class);
				// The city chosen here comes back under request code 1117 and is handled in
				// onActivityResult.
				startActivityForResult(intent, 1117);
			}
		});

		searchArea = findViewById(R.id.ll_search_area);
		searchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current city to the search screen; the chosen place comes back under
				// 1214 as double "lat" and "lng" extras.
				Intent searchIntent = new Intent(context, SearchLocationActivity.class);
				searchIntent.putExtra("city", selectedCity);
				startActivityForResult(searchIntent, 1214);
			}
		});

		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				LogUtils.e("==========onMapStatusChange");
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// When offline, the address is cleared so confirm refuses. Otherwise the screen
				// centre of centerView is turned into a map point. For example, x=100, y=300 with
				// a 40×40 view gives pixel (120,320).
				LogUtils.e("==========onMapStatusChangeFinish");
				if (!NetworkUtils.isNetworkAvailable(ChooseLocationActivity.this)) {
					MessageToast.show("网络错误，请刷新重试");
					addressText.setText("");
					return;
				}
				Point point = new Point();
				point.set((int) centerView.getX() + centerView.getWidth() / 2, (int) centerView.getY() + centerView.getHeight() / 2);
				LatLng ll = baiduMap.getProjection().fromScreenLocation(point);
				LogUtils.w("============LatLng ll" + ll);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

				// 大头针移动动画
				centerPin.setTranslationY(-20);
				ObjectAnimator.ofFloat(centerPin, "translationY", new float[]
						{centerPin.getTranslationY(), centerPin.getTranslationY() + 20}).setDuration(300).start();
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				LogUtils.e("==========onMapStatusChangeStart");
				// The pin is reset to 0 first, so it lifts from 0 to -20 no matter where an
				// unfinished animation left it.
				centerPin.setTranslationY(0);
				if (!ignoreNextStatusChange) {
					ObjectAnimator.ofFloat(centerPin, "translationY", new float[]
							{centerPin.getTranslationY(), centerPin.getTranslationY() - 20}).setDuration(300).start();
				} else {
					ignoreNextStatusChange = false;
				}
			}
		});
		// On a fix, the flag is set, zoom goes to 14 and the map animates to the fix; the finished
		// pan then reverse-geocodes the centre through the listener above.
		locationCallback = new com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper.LocationCallback() {
			@Override
			public void onSuccess(BDLocation bdLocation) {
				LogUtils.e("=====onGetLocationSuccess");

				ignoreNextStatusChange = true;
				LatLng ll = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
				if (baiduMap != null) {
					MapStatus mMapStatus = new MapStatus.Builder().zoom(14).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					baiduMap.setMapStatus(mMapStatusUpdate);

					MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
					baiduMap.animateMapStatus(update);
				}
			}

			@Override
			public void onFailure() {
				MessageToast.show("定位失败");
			}
		};
		// Without caller coordinates, the screen starts from the device position.
		if (!"1".equals(getIntent().getStringExtra("hasLngLat"))){
			// 定位
			LocationHelper.persistLocation = false;
			locationHelper.setCallback(locationCallback);
		}


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search pick zooms to 16, centres the map and geocodes at once; missing extras default
		// to 0.0.
		if (requestCode == 1214 && resultCode == RESULT_OK) {
			Double latitude = data.getDoubleExtra("lat", 0.0);
			Double longitude = data.getDoubleExtra("lng", 0.0);
			LatLng latLng = new LatLng(latitude, longitude);
			MapStatus mMapStatus = new MapStatus.Builder().zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			baiduMap.setMapStatus(mMapStatusUpdate);

			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(update);

			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
		//选择城市
		if (requestCode == 1117 && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("city_selected");
			// replace removes every occurrence of that character, not just a trailing one, while
			// the comparisons below use the unmodified result.
			String currentCity =result.replace("市", "");
			cityNameText.setText(currentCity);
			LogUtils.e("temp=="+ LocationHelper.getCity()+"=="+ LocationHelper.getTempCity()+"=="+result);

			// Going offline only shows a message; the branches below still run.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				MessageToast.show("选取地址失败，请重新再试");
			}
			// A city that matches the stored static city uses the static coordinates, a match with
			// the current city uses the current coordinates, and any other city is
			// forward-geocoded by name and handled in onGetGeoCodeResult.
			if (result.equals(LocationHelper.getStaticCity())) {
				Double latitude = LocationHelper.getStaticLatitude();
				Double longitude = LocationHelper.getStaticLongitude();
				LatLng latLng = new LatLng(latitude, longitude);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(update);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

			}else if(result.equals(LocationHelper.getCity())){
				Double latitude = LocationHelper.getLatitude();
				Double longitude = LocationHelper.getLongitude();
				LatLng latLng = new LatLng(latitude, longitude);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(update);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			} else {
				geoCoder.geocode(new GeoCodeOption().city(result).address(result));
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubblico_activity_choose_location);
		context = this;
		showTitle("地址选择");

		initView();

		// The caller sets "1" to open the city selector at once, passing boolean first=true; its
		// result goes through the same 1117 branch.
		if ("1".equals(getIntent().getStringExtra("first"))) {
			MessageToast.show("当前无法定位城市，请手动选择");
			Intent mIntent = new Intent();
			mIntent.setClass(activity, CitySelectorActivity.class);
			mIntent.putExtra("first", true);
			startActivityForResult(mIntent, 1117);
		}

		showBackButton();
	}

	@Override
	protected void onDestroy() {
		// The MapView must receive the activity's destroy, pause and resume calls, because the
		// Baidu SDK needs them to manage map resources.
		mapView.onDestroy();
		if (baiduMap != null) {
			baiduMap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	//防止连续的快速点击
	public boolean isClickAllowed() {
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime - lastClickTime) > clickIntervalMs) {
			lastClickTime = currentClickTime;
			return true;
		}
		return false;
	}
}
