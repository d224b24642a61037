/*
 * Shows one store on a map and offers three actions for it. The store's coordinates, name, phone
 * and id come from intent extras into a MapModelEntity. A marker is placed at those coordinates
 * and the camera animates there. Each successful fix from the shared location helper is fed into
 * the map's my-location layer, so the user's position is drawn alongside the store. The buttons
 * open the store detail page, dial the stored phone number, or start navigation to the marker's
 * coordinates, and the MapView is paused, resumed and destroyed in step with the activity.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.entity.MapModelEntity;

/**
 * 地图模式小页面<br>
 * <br>
 * extra: "lat" 门店纬度<br>
 *        "lng" 门店经度<br>
 *        "name" 门店名称<br>
 *        "tel" 门店联系电话<br>
 *        "store_id" 门店id
 */
public class MapModelActivity extends BaseActivity {

	/**
	 * Hosts the map; onPause, onResume and onDestroy forward to it.
	 */
	private MapView mapView;

	private BaiduMap baiduMap;

	private View detailLayout;

	private TextView storeNameView;

	private Button detailButton;

	private Button telButton;

	private Button routeButton;

	/**
	 * Bitmap for the store marker, created at field initialisation and recycled in onDestroy after
	 * the map is destroyed.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pubblico_map_marker);

	/**
	 * Icon given to the my-location configuration; it loads the same drawable as the store marker.
	 */
	BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.pubblico_map_marker);

	/**
	 * Filled by readIntentExtras; the button listeners read its id, name and phone only when
	 * clicked.
	 */
	private MapModelEntity entity;

	/**
	 * Store position set by addStoreMarker; the camera move and the route button both read it, so
	 * addStoreMarker must run before them.
	 */
	private LatLng targetLatLng;

	private LocationHelper.LocationCallback locationCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_map);
		// Extras must be read before initView, because initView shows the name and places the
		// marker from entity.
		initData();
	}

	private void initData() {
		readIntentExtras();
		initView();
	}

	private void readIntentExtras() {
		entity = new MapModelEntity();
		// A missing coordinate defaults to 0, so with no extras the marker lands at latitude 0,
		// longitude 0.
		entity.setLat(getIntent().getDoubleExtra("lat", 0));
		entity.setLng(getIntent().getDoubleExtra("lng", 0));
		// Missing string extras come back as null and are passed on as null to the name view, the
		// detail launch and the dialer.
		entity.setName(getIntent().getStringExtra("name"));
		entity.setTel(getIntent().getStringExtra("tel"));
		entity.setStoreId(getIntent().getStringExtra("store_id"));
	}

	private void addStoreMarker() {
		// 添加Marker点
		targetLatLng = new LatLng(entity.getLat(), entity.getLng());
		// zIndex 9 orders this marker above overlays with lower z; draggable lets the user move
		// the marker, while targetLatLng keeps the position from the extras.
		MarkerOptions option = new MarkerOptions().position(targetLatLng).icon(markerIcon).zIndex(9).draggable(true);
		Marker makerStore = (Marker) (baiduMap.addOverlay(option));
	}

	private void initView() {
		showTitle("地图模式");
		showBackButton();
		storeNameView = (TextView) findViewById(R.id.pubblico_txt_store_name_map);
		storeNameView.setText(entity.getName());
		detailButton = (Button) findViewById(R.id.pubblico_btn_detail_map);
		telButton = (Button) findViewById(R.id.pubblico_btn_tel_map);
		routeButton = (Button) findViewById(R.id.pubblico_btn_route_map);
		mapView = (MapView) findViewById(R.id.pubblico_map_store);
		// baiduMap is obtained here, and the marker, location layer and camera calls below all
		// need it.
		baiduMap = mapView.getMap();
		mapView.showZoomControls(true);
		mapView.showScaleControl(true);
		detailLayout = findViewById(R.id.pubblico_layout_detail_map);
		addStoreMarker(); // 显示商店标记物

		// 显示我的位置
		baiduMap.setMyLocationEnabled(true);
		// NORMAL mode draws the location dot without moving the camera; true turns on the
		// direction arrow, and locationIcon replaces the default dot.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon));
		// 设置定位回调
		locationCallback = new LocationHelper.LocationCallback() {
			@Override
			public void onSuccess(BDLocation location) {
				// 显示我的位置
				MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(
						location.getLatitude()).longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locationData);
			}

			@Override
			public void onFailure() {
				ToastUtils.show("定位失败");
			}
		};
		LatLng currentLatLng = new LatLng(LocationHelper.getCachedLocation().getLatitude(), LocationHelper.getCachedLocation().getLongitude());
		// Centres the camera on the store marker at the current zoom level.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(targetLatLng);
		baiduMap.animateMapStatus(mapStatusUpdate);

		// Hands the callback to the shared location helper, whose fixes then reach onSuccess or
		// onFailure above.
		LocationHelper.getInstance(activity).setCallback(locationCallback);

		// 事件监听
		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store detail page with the id and name read from the extras.
				ActivityLauncher.openStoreDetail(activity, entity.getStoreId(), entity.getName());
			}
		});

		telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.dialPhone(activity, entity.getTel());
			}
		});

		routeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation uses the store coordinates from the extras, not a dragged marker
				// position.
				ActivityLauncher.openMapNavigation(activity, targetLatLng.latitude, targetLatLng.longitude);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// 销毁地图
		mapView.onDestroy();
		super.onDestroy();
		// 释放图标marker
		markerIcon.recycle();
	}

	@Override
	protected void onPause() {
		// 暂停地图
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 恢复地图
		mapView.onResume();
		super.onResume();
	}

}
