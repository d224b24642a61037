/*
 * Plans and draws a driving route from the user's current position to a target read from the "lat"
 * and "lng" extras. onCreate centres the map on the cached location and registers this activity as
 * the route-search listener. requestLocation then installs a location callback. Each successful
 * fix stores the start point and calls drawRoute, which clears the map and starts a driving
 * search. The result arrives in onGetDrivingRouteResult, which draws the first route line and
 * zooms to fit it, and the map and search are released when the activity is destroyed.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.map.overlay.DrivingRouteOverlay;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

public class MapNavigation extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	MapView mapView = null;

	BaiduMap baiduMap = null;

	// 搜索相关
	RoutePlanSearch routePlanSearch = null;

	/**
	 * Start of the route, replaced on every successful fix and read by drawRoute.
	 */
	private LatLng currentLatLng;
	private LatLng targetLatLng;
	private double lat;
	private double lng;

	/**
	 * 读取目标位置并请求当前定位。
	 */
	private void requestLocation() {
		// Missing extras default to 0, so the target becomes latitude 0, longitude 0.
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		targetLatLng = new LatLng(lat, lng);
		LocationHelper.getInstance(activity).setCallback(new LocationHelper.LocationCallback() {
			@Override
			public void onSuccess(BDLocation location) {
				currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				// Each fix starts a new search, so repeated fixes redraw the route from the latest
				// position.
				drawRoute();
			}

			@Override
			public void onFailure() {
				ToastUtils.show("定位失败");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_map_navigation);
		showTitle("路线导航");
		showBackButton();

		// 初始化地图
		mapView = (MapView) findViewById(R.id.pubblico_map_navigation);
		baiduMap = mapView.getMap();

		// This local holds the cached fix for the first camera move; the field of the same name
		// stays null until a live fix arrives.
		LatLng currentLatLng = new LatLng(LocationHelper.getCachedLocation().getLatitude(), LocationHelper.getCachedLocation()
				.getLongitude());
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
		baiduMap.animateMapStatus(mapStatusUpdate);

		// 地图点击事件处理
		baiduMap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		routePlanSearch = RoutePlanSearch.newInstance();
		// The listener is registered before requestLocation, so searches started from the first
		// fix report here.
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		requestLocation();
	}

	@Override
	protected void onDestroy() {
		// 销毁路线规划搜索
		routePlanSearch.destroy();
		// 销毁地图
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	// 驾车路线规划结果
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result and every error code other than NO_ERROR end here with a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点有歧义，需要选择具体的起终点

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			result.getRouteLines().get(0);
			// The overlay is also registered as the map's marker click listener, so marker taps
			// are routed to it.
			baiduMap.setOnMarkerClickListener(overlay);
			// Only the first returned route line is drawn; zoomToSpan then fits the camera around
			// it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping the map hides any open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unhandled by this listener.
		return false;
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

	/**
	 * 发起搜索
	 * 
	 */
	public void drawRoute() {
		if (baiduMap != null) {
			// Clearing removes the previous route overlay, so a new fix replaces the old route
			// instead of stacking a second one.
			baiduMap.clear();
		}

		PlanNode stNode = PlanNode.withLocation(currentLatLng);
		PlanNode enNode = PlanNode.withLocation(targetLatLng);

		// The search runs asynchronously; its result arrives through onGetDrivingRouteResult.
		routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));

	}
}
