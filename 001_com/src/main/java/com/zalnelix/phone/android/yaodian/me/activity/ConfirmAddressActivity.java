/*
 * Lets the user pick an address by dragging a Baidu map under a fixed center marker, then hands
 * the picked coordinates and address parts back to the calling screen. onCreate reads the "city"
 * extra before initView, so initView can geocode that city and center the map on it, and that
 * result is then reverse geocoded. Each time a map move finishes, the screen point at the middle
 * of centerView is turned into a LatLng and reverse geocoded. The reverse result fills addressText
 * and the lat, lng, city, district and chosenAddress fields that the "确认" title button puts into
 * the result intent. The location button hands locationCallback to LocationHelper, and a
 * successful fix moves the map and sets skipNextAnimation so the next move start skips the marker
 * lift.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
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
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class ConfirmAddressActivity extends BaseActivity {

    private ImageView locationButton;
    private View centerView;
    private ImageView centerLocImage;
    private TextView addressText;
    /**
     * lat and lng hold the decimal text of the last successful reverse geocode and stay null until
     * one succeeds; they are returned as they are.
     */
    private String lat;
    private String lng;
    private String city;
    private String district;
    private String chosenAddress;


    private MapView mapView;

    private BaiduMap baiduMap;

	LocationHelper locationHelper = LocationHelper.getInstance(activity);

	/**
	 * Assigned at the end of initView; the location button reads it only when clicked, so it is
	 * set by then.
	 */
	private LocationHelper.LocationCallback locationCallback;

    /**
     * 按钮最小的点击时间间隔
     */
    private long clickIntervalMs = 500;
    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    private GeoCoder geoCoder = null;

	/**
	 * Set to true by a successful location fix and reset by the next onMapStatusChangeStart, so it
	 * skips exactly one lift animation.
	 */
	private boolean skipNextAnimation = false;
	private Context mContext;

	private void initView() {

        locationButton = (ImageView) findViewById(R.id.pubblico_img_location);

        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid taps within the minimum interval are dropped, so the callback is not
                // handed over again on each tap.
                if (isClickAllowed()) {
                    // 定位，不缓存信息
					LocationHelper.persistLocation = false;
					locationHelper.setCallback(locationCallback);
                }
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                try {
                    LatLng point = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
                    // The zoom is reset to 14 before animating to the point; an exception here,
                    // for example on a result without a location, is caught and printed and the
                    // map stays where it was.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14f).build()));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newLatLng(point);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    // The geocoded point is reverse geocoded so the label and the stored fields
                    // match the new map center.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                try {
                    // On failure only the label changes; lat, lng, city, district and
                    // chosenAddress keep the values of the last successful lookup, and confirm
                    // returns those.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        addressText.setText("查询地址失败");


                    } else {

                        addressText.setText(result.getAddress());
                        city = result.getAddressDetail().city;
                        district = result.getAddressDetail().district;
                        chosenAddress = result.getAddressDetail().district + result.getAddressDetail().street + result
                                .getAddressDetail().streetNumber;
                        // Concatenating with "" gives the decimal text of the double, for example
                        // 39.915 becomes "39.915".
                        lat = result.getLocation().latitude + "";
                        lng = result.getLocation().longitude + "";

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addressText = (TextView) findViewById(R.id.pubblico_txt_choose_address);
        mapView = (MapView) findViewById(R.id.pubblico_map_choose_location);
        centerLocImage = (ImageView) findViewById(R.id.img_center_loc);
        centerView = findViewById(R.id.view_center);

    mapView.showScaleControl(false);// 隐藏比例尺
    mapView.showZoomControls(false); // 移除ZOOM控制器

        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14f).build()));

        // The city name serves as both city and address for the lookup; with no city extra the map
        // keeps its default center at zoom 14.
        if (city != null && !"".equals(city)){
            geoCoder.geocode(new GeoCodeOption().city(city).address(city));
        }


        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                LogUtils.e("==========onMapStatusChange");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                LogUtils.e("==========onMapStatusChangeFinish");
                /** 检测网络 */
                if (!NetworkUtils.isNetworkAvailable(ConfirmAddressActivity.this)) {
                    ToastUtils.show("网络错误，请刷新重试");
                    addressText.setText("");
                    return;
                } else {
                    // 调用百度接口显示地址

                    Point point = new Point();
                    // The marker's center in pixels: for example x 300 and width 40 give 320, and
                    // y 500 and height 60 give 530.
                    point.set((int) centerView.getX() + centerView.getWidth() /
                            2,
                            (int) centerView.getY() + centerView.getHeight() / 2);
                    LatLng ll = baiduMap.getProjection().fromScreenLocation(
                            point);
                    LogUtils.w("============LatLng ll" + ll);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(ll));

                    //位置弹跳动画
                    centerLocImage.setTranslationY(-20F);
                    ObjectAnimator mAnimation = ObjectAnimator.ofFloat(centerLocImage, "translationY", new float[]{centerLocImage.getTranslationY(), centerLocImage.getTranslationY() + 20F});
                    mAnimation.setDuration(300);
                    mAnimation.start();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                LogUtils.e("==========onMapStatusChangeStart");
                //定位回调引起的地图移动时跳过一次动画
                centerLocImage.setTranslationY(0F);
                if (!skipNextAnimation) {
                    ObjectAnimator mAnimation = ObjectAnimator.ofFloat(centerLocImage, "translationY", new float[]{centerLocImage.getTranslationY(), centerLocImage.getTranslationY() - 20F});
                    mAnimation.setDuration(300);
                    mAnimation.start();
                } else {
                    skipNextAnimation = false;
                }
            }
        });

		locationCallback = new LocationHelper.LocationCallback() {
			@Override
			public void onSuccess(BDLocation bdLocation) {
				LogUtils.e("=====onGetLocationSuccess");
				// The flag is set before the map is moved so the move start caused by this fix
				// sees it and skips the lift.
				skipNextAnimation = true;

				LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
				// The fix may arrive after onDestroy has cleared baiduMap, so the map is only
				// moved while it still exists.
				if (null != baiduMap) {
					baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14f).build()));
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.newLatLng(point);
					baiduMap.animateMapStatus(mapStatusUpdate);
				}
			}

			@Override
			public void onFailure() {
				ToastUtils.show("定位失败");
			}
		};
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_confirm_address);
		mContext = this;

		showTitle("确认地址位置");
        showBackButton();
		// Returns whatever the fields hold at that moment, which may be null if no reverse geocode
		// has succeeded yet.
		showRightTextButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.putExtra("lat",lat);
				intent.putExtra("lng",lng);
				intent.putExtra("city",city);
				intent.putExtra("district",district);
				intent.putExtra("strChoosedAddress",chosenAddress);
				setResult(RESULT_OK,intent);
				finish();
			}
		});

        // Read before initView because initView uses city to decide whether to geocode on start.
        city = getIntent().getStringExtra("city");
        initView();
    }


    @Override
    protected void onDestroy() {
        // A failure while destroying the map view is caught and printed so the base onDestroy
        // still runs.
        try {
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baiduMap != null) {
            baiduMap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed along with the activity.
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

    /**
     * Accepts a click only if more than 500 ms have passed since the last accepted one; with
     * lastClickTime 0 the first click passes, a tap 300 ms later is rejected without moving the
     * timestamp, and a tap at exactly 500 ms is also rejected because the test is strict.
     */
    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > clickIntervalMs) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

}
