/*
 * Shows nearby hospitals as markers on a Baidu map. initView attaches the listeners, centers the
 * map at zoom 14 on the latitude and longitude saved in preferences, and requests hospitals around
 * that point. Whenever the map stops moving, the point under the centre of centerImage becomes the
 * new request centre; the location button instead asks LocationHelper for a fix, whose callback
 * recenters, adds a self marker and requests again. Each response is filtered by name against
 * loadedHospitals, so only unseen hospitals get markers, each carrying its Hospital in a Bundle.
 * Tapping a marker selects it (red icon and info window) through the three selected* fields, and
 * tapping the map clears the selection.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.AroundHospitalListData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class HospitalMapModelActivity extends BaseActivity {
	/* 地图 */
	private MapView mapView;
	/* 地图控制 */
	private BaiduMap baiduMap;
	/* 中心定位图标 */
	private ImageView centerImage;
	/* 回到我的定位位置 */
	private ImageView myLocationButton;
	/* 标示是不是第一次缩放 */
	private boolean firstZoom = true;
	/* 当点击一个覆盖物的时候标记的经纬度 */
	private LatLng selectedLatLng = null;
	/* 当点击一个覆盖物的时候保存的医院的数据 */
	private Hospital selectedHospital = null;
	/* 最近添加的医院marker */
	private Marker hospitalMarker;
	/* 点击覆盖物的marker */
	private Marker selectedMarker;
	/* 自己位置的marker */
	private Marker myMarker;
	/* 这一次获得的医院列表 */
	private List<Hospital> hospitals = new ArrayList<Hospital>();
	/* 所有已经读取过得医院列表 */
	private List<Hospital> loadedHospitals = new ArrayList<Hospital>();
	/* 获取用户定位的回调 */
	private LocationHelper.LocationCallback locationListener;
	/* 用于请求附近医院数据的经纬度 */
	private String latitude, longitude;

	private AroundHospitalListData aroundData;

	LocationHelper locator = LocationHelper.getInstance(activity);
	/**
	 * Created once per activity and reused for every marker; onDestroy recycles all three.
	 */
	BitmapDescriptor blueIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map_blue);
	BitmapDescriptor redIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map_red);
	BitmapDescriptor planetIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map_planet);

	/**
	 * 初始化view
	 */
	private void initView() {
		showBackButton();
		showTitle("附近医院");

		mapView = (MapView) findViewById(R.id.mapview_hosptial);
		centerImage = (ImageView) findViewById(R.id.img_center);

		myLocationButton = (ImageView) findViewById(R.id.img_my_location);
		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relocate();
			}
		});

		/* 获取地图控制 */
		baiduMap = mapView.getMap();

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		/* 设置地图变化的监听 */
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			/**
			 * 地图状态改变开始时的回调
			 */
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				LogUtils.e("==========onMapStatusChangeStart");
			}

			/**
			 * 地图状态改变变化时的回调
			 */
			@Override
			public void onMapStatusChange(MapStatus status) {
				LogUtils.e("==========onMapStatusChange");
			}

			/**
			 * 地图状态改变结束
			 */
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LogUtils.e("==========onMapStatusChangeFinish");
				// Without a network, the request is skipped entirely and the map keeps its current
				// markers.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					MessageToast.show("网络错误，请刷新重试");
					return;
				}
				Point point = new Point();
				// This is the centre of the centre icon in view pixels; for example, x = 300 and
				// width = 40 give 320.
				point.set((int) centerImage.getX() + centerImage.getWidth() / 2,
						(int) centerImage.getY() + centerImage.getHeight() / 2);
				// Converts that screen pixel to map coordinates, so the request follows whatever
				// lies under the centre icon and not the map's own target.
				LatLng ll = baiduMap.getProjection().fromScreenLocation(point);
				LogUtils.w("============LatLng ll" + ll);
				latitude = ll.latitude + "";
				longitude = ll.longitude + "";

				loadAroundHospitals();
			}
		});

		/**
		 * 地图点击的监听
		 */
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 点击地图
			 */
			@Override
			public void onMapClick(LatLng ll) {
				baiduMap.hideInfoWindow();
				// The previous selection goes back to blue, and its Bundle is rewritten with the
				// saved hospital before all three selection fields are cleared.
				if (selectedLatLng != null) {
					selectedMarker.setIcon(blueIcon);
					Bundle bundle = new Bundle();
					bundle.putSerializable("hospital", selectedHospital);
					selectedMarker.setExtraInfo(bundle);
					selectedHospital = null;
					selectedLatLng = null;
					selectedMarker = null;
				}
			}

			/**
			 * 地图的poi的点击监听
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		/*
		 * 附近医院的图标点击监听
		 */
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers without extra info, such as the user-location marker, consume the tap
				// and do nothing.
				if (marker.getExtraInfo() == null) {
					return true;
				}
				Bundle bundle = marker.getExtraInfo();
				final Hospital hospital = (Hospital) bundle.get("hospital");
				View view = LayoutInflater.from(activity).inflate(
						R.layout.hospital_map_detail, null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityLauncher.openHospitalDetail(activity,
								hospital.hospitalId);
					}
				});
				TextView name = (TextView) view.findViewById(R.id.tv_name);
				TextView rank = (TextView) view.findViewById(R.id.tv_rank);
				TextView distance = (TextView) view
						.findViewById(R.id.tv_distance);
				name.setText(hospital.hospitalName);
				// This is the same grade mapping as on the detail screen: "1"–"3" give a prefix,
				// and any other level leaves only level2.
				String hosLevel1 = "";
				String level = hospital.level;
				int r;
				switch (level) {
				case "1":
					r = 0;
					break;
				case "2":
					r = 1;
					break;
				case "3":
					r = 2;
					break;
				default:
					r = -1;
					break;
				}
				switch (r) {
				case 0:
					hosLevel1 = "一级";
					break;
				case 1:
					hosLevel1 = "二级";
					break;
				case 2:
					hosLevel1 = "三级";
					break;
				}
				String hosLevel2 = hosLevel1 + hospital.level2;
				rank.setText(hosLevel2);
				distance.setText(hospital.distance);
				LatLng ll = marker.getPosition();
				// The window is anchored at the marker's position with a vertical offset of -66.
				InfoWindow mInfoWindow = new InfoWindow(view, ll, -66);
				// Hospitals are compared by name. Tapping the already-selected hospital returns
				// without changes; tapping another one first returns the old marker to blue with
				// its Bundle restored.
				if (selectedLatLng != null) {
					// 点击的是同一个就不再添加
					if (hospital.hospitalName.equals(selectedHospital.hospitalName)) {
						return true;
					} else {
						selectedMarker.setIcon(blueIcon);
						Bundle bun = new Bundle();
						bun.putSerializable("hospital", selectedHospital);
						selectedMarker.setExtraInfo(bun);
					}
				}
				selectedLatLng = ll;
				selectedHospital = hospital;
				baiduMap.showInfoWindow(mInfoWindow);
				marker.setIcon(redIcon);
				selectedMarker = marker;
				// After the new marker is recorded as selected and turned red, the map animates to
				// centre on it.
				MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(mapStatus);
				return true;
			}
		});

		locationListener = new LocationHelper.LocationCallback() {
			@Override
			public void onSuccess(BDLocation location) {
				LogUtils.e("=====onGetLocationSuccess");
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				LatLng point = new LatLng(location.getLatitude(),
						location.getLongitude());
				if (baiduMap != null) {
					// The zoom is set to 14 first and then the map animates to the fix, so the
					// camera ends at that zoom and centre.
					baiduMap.setMapStatus(MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().zoom(14)
									.build()));
					MapStatusUpdate mapStatus = MapStatusUpdateFactory
							.newLatLng(point);
					baiduMap.animateMapStatus(mapStatus);
					MarkerOptions myMarkerOption = new MarkerOptions()
							.position(point).icon(planetIcon).zIndex(9)
							.draggable(true);
					// The returned overlay is kept in myMarker, and the request that follows uses
					// the latitude and longitude just written.
					myMarker = (Marker) (baiduMap.addOverlay(myMarkerOption));
				}
				loadAroundHospitals();
			}

			@Override
			public void onFailure() {
				MessageToast.show("定位失败");
			}
		};
		// The initial centre comes from stored strings, and parseDouble below needs both to hold
		// numeric text.
		latitude = PrefsUtils.getString2("pref_location_latitude");
		longitude = PrefsUtils.getString2("pref_location_longitude");
		LogUtils.e("===lat:" + latitude + "=lng:" + longitude);
		LatLng point = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		if (baiduMap != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(14).build()));
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(point);
			baiduMap.animateMapStatus(mapStatus);
			MarkerOptions myMarkerOption = new MarkerOptions().position(point)
					.icon(planetIcon).zIndex(9).draggable(true);
			baiduMap.addOverlay(myMarkerOption);
		}
		// The first request uses the stored position before any fresh location fix.
		loadAroundHospitals();
	}

	/**
	 * 请求周围医院的数据
	 */
	private void loadAroundHospitals() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.mapHospitalListUrl,
				latitude, longitude);
		LogUtils.w("=====" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isSuccess(response)) {
					aroundData = JsonResponseParser.parse(response,
							AroundHospitalListData.class);
					// Empty or missing lists change nothing, so the existing markers stay and
					// hospitals keeps its previous contents.
					if (aroundData.hospital != null
							&& aroundData.hospital.size() > 0) {
						List<Hospital> ls = new ArrayList<Hospital>();
						ls.addAll(aroundData.hospital);
						// Every response hospital whose name matches any loaded one is removed
						// from the copy. For example, loaded {A, B} and response {B, C} leave ls =
						// {C}, so hospitals becomes {C} and loadedHospitals becomes {A, B, C}.
						for (int i = 0; i < aroundData.hospital.size(); i++) {
							for (int j = 0; j < loadedHospitals.size(); j++) {
								if (aroundData.hospital.get(i).hospitalName
										.equals(loadedHospitals.get(j).hospitalName)) {
									ls.remove(aroundData.hospital.get(i));
								}
							}
						}
						LogUtils.e("===" + ls.size() + "==="
								+ aroundData.hospital.size());
						hospitals.clear();
						hospitals.addAll(ls);
						loadedHospitals.addAll(ls);
						addHospitalMarkers();
					}
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadAroundHospitals();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_hospital_map);
		init();
	}

	private void init() {
		initView();
	}

	/**
	 * 在地图上添加本次获得的医院marker
	 */
	private void addHospitalMarkers() {
		/* 如果是第一次进来，设置地图的缩放比例 */
		if (firstZoom) {
			firstZoom = false;
			// The zoom steps down with the response distance: up to 5 gives 14, each wider band
			// lowers it by one down to 6 for up to 1000, and anything above 1000 keeps 5. For
			// example, a distance of 30 gives 10.
			int zoomLevel = 5;
			if (aroundData.distance <= 5) {
				zoomLevel = 14;
			} else if (aroundData.distance > 5 && aroundData.distance <= 10) {
				zoomLevel = 13;
			} else if (aroundData.distance > 10 && aroundData.distance <= 20) {
				zoomLevel = 12;
			} else if (aroundData.distance > 20 && aroundData.distance <= 25) {
				zoomLevel = 11;
			} else if (aroundData.distance > 25 && aroundData.distance <= 50) {
				zoomLevel = 10;
			} else if (aroundData.distance > 50 && aroundData.distance <= 100) {
				zoomLevel = 9;
			} else if (aroundData.distance > 100 && aroundData.distance <= 200) {
				zoomLevel = 8;
			} else if (aroundData.distance > 200 && aroundData.distance <= 500) {
				zoomLevel = 7;
			} else if (aroundData.distance > 500 && aroundData.distance <= 1000) {
				zoomLevel = 6;
			}
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(zoomLevel)
							.build()));
		}

		// add marker overlay
		for (int i = 0; i < hospitals.size(); i++) {
			// Coordinates come as strings on the entity and are parsed per marker.
			Double lat = Double.parseDouble(hospitals.get(i).lat);
			Double lng = Double.parseDouble(hospitals.get(i).lng);
			LatLng point = new LatLng(lat, lng);
			MarkerOptions mMarkerOption = new MarkerOptions().position(point)
					.icon(blueIcon).zIndex(9).draggable(true);
			mMarkerOption.animateType(MarkerOptions.MarkerAnimateType.grow);
			hospitalMarker = (Marker) (baiduMap.addOverlay(mMarkerOption));
			Bundle bundle = new Bundle();
			// The "hospital" key is the one the marker click handler reads back to fill the info
			// window.
			bundle.putSerializable("hospital", hospitals.get(i));
			hospitalMarker.setExtraInfo(bundle);
		}
	}

	/**
	 * 重新定位
	 */
	private void relocate() {
		// The static flag is cleared before registering locationListener; its onSuccess then
		// recenters the map and reloads.
		LocationHelper.persistLocation = false;
		locator.setCallback(locationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView lifecycle is forwarded from the activity's onPause, onResume and onDestroy.
		mapView.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The icons are recycled only after mapView.onDestroy, when no marker can use them any
		// more.
		blueIcon.recycle();
		redIcon.recycle();
		planetIcon.recycle();
	}
}
