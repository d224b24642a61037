/*
 * Plans and draws a route from the user's current position to a store whose coordinates and name
 * arrive as intent extras. onCreate sets up the Baidu map, the route search and the mode tabs,
 * then registers a location callback. The first location fix sets the start point and picks
 * walking or driving by straight-line distance. showRouteByMode clears the map, pins an info
 * window on the store and starts an asynchronous search. The result comes back in the matching
 * onGet*RouteResult method, which draws the first route line; walking results also fill a sliding
 * step list panel. A button in the info window hands the trip to the external Baidu Map app.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.map.overlay.TransitRouteOverlay;
import com.zalnelix.phone.android.yaodian.map.overlay.WalkingRouteOverlay;
import com.zalnelix.phone.android.yaodian.map.overlay.DrivingRouteOverlay;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

/**
 * 显示从当前位置到门店的驾车、公交、步行路线
 */
public class StoreMapNavigation extends BaseActivity implements
        BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
    /**
     * Route line from the last successful search. Set to null before each new plan and replaced by
     * the first route line of a result; the walking handler reads its steps from it.
     */
    RouteLine currentRoute = null;
    MapView mapView = null;
    BaiduMap baiduMap = null;
    /**
     * Store coordinates from the "lat" and "lng" extras, which default to 0 when missing.
     */
    private double lat;
    private double lng;
    RoutePlanSearch routeSearch = null;
    /**
     * Stays null until the location callback registered in initLocation succeeds. showRouteByMode
     * refuses to search while it is null.
     */
    private LatLng startPoint;
    private String storeName = "";
    /**
     * Built once in initLocation from lat and lng. Every search and every info window targets it.
     */
    private LatLng endPoint;
    private Context context;
    private ImageView locationButton;

    /**
     * Callback used only by the my-location button. It recentres the map and updates city, but it
     * does not set startPoint or replan.
     */
    private LocationHelper.LocationCallback locationCallback;
    private View carTab;
    private View busTab;
    private View walkTab;
    private ImageView carIcon;
    private ImageView busIcon;
    private ImageView walkIcon;

    /**
     * Pixel height chosen for the step panel in the walking handler, capped at panelMaxHeight.
     */
    private int stepListHeight;
    private LocationHelper locationHelper = LocationHelper.getInstance(activity);
    /**
     * Selected travel mode: "1" is driving, "2" is transit and "3" is walking, as the switch in
     * showRouteByMode maps them.
     */
    private String travelMode = "";

    private View stepView;
    /**
     * Upper limit for the step panel, set in onCreate to 65% of the screen height. For example, a
     * 1920 px screen gives 1248 px.
     */
    private int panelMaxHeight;
    /**
     * Tracks whether the arrow has slid the step panel up. It starts false and is flipped only by
     * the arrow click listener.
     */
    private boolean stepPanelExpanded;

    private ListView stepList;
    private ImageView arrowImage;

    /**
     * Starts from LocationHelper.getCity() and is overwritten by each location fix. Only the
     * transit search reads it.
     */
    private String city = LocationHelper.getCity();

    /**
     * Builds the recentre-only callback, reads the store extras into endPoint and storeName, then
     * registers the callback that drives route planning.
     */
    private void initLocation() {
        locationCallback = new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation location) {
                LogUtils.e("=====onGetLocationSuccess");
                LatLng ll = new LatLng(location.getLatitude(), location
                        .getLongitude());
                // The recentre path refreshes city as well, so a later transit search uses the
                // newest fix.
                city = location.getCity();
                // Skips the camera move if the map has not been assigned yet.
                if (baiduMap != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    baiduMap.animateMapStatus(u);
                }

            }

            @Override
            public void onFailure() {
                ToastUtils.show("定位失败");

            }
        };
        // Missing extras leave the destination at latitude 0, longitude 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);

        endPoint = new LatLng(lat, lng);
        // storeName keeps its empty default unless the extra holds a non-empty string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("storeName"))) {
            storeName = getIntent().getStringExtra("storeName");
        }
        // Registering this callback is what triggers the first route plan. Each success it
        // receives replaces startPoint and city and replans, which clears the map.
        LocationHelper.getInstance(activity).setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                startPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                city = bdLocation.getCity();
                planRouteByDistance();
            }

            @Override
            public void onFailure() {
                ToastUtils.show("定位失败");
            }
        });
    }

    /**
     * Shown when launching the external map app throws. Confirming dismisses the dialog and calls
     * OpenClientUtil.getLatestBaiduMapApp for this activity.
     */
    private void showInstallMapDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(StoreMapNavigation.this);
            }
        });
        confirmDialog.show();
    }

    /**
     * Clears LocationHelper.persistLocation and gives the helper the recentre-only callback. A fix
     * delivered to that callback moves the camera instead of setting startPoint.
     */
    private void locateMyPosition() {
        LocationHelper.persistLocation = false;
        locationHelper.setCallback(locationCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups would find no
        // views.
        setContentView(R.layout.public_activity_map_store_navigation);
        showBackButton();
        context = this;

        locationButton = findViewById(R.id.img_my_location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locateMyPosition();
            }
        });

        // 地图初始化
        mapView = (MapView) findViewById(R.id.pubblico_map_navigation);
        baiduMap = mapView.getMap();
        // Centres on the cached location right away, so the map has a sensible view before a fresh
        // fix arrives.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(LocationHelper.getCachedLocation().getLatitude(),
                        LocationHelper.getCachedLocation().getLongitude()));
        baiduMap.animateMapStatus(u);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        // The listener is registered, but both map click methods here do nothing.
        baiduMap.setOnMapClickListener(this);

        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // With this activity as the listener, each search started in showRouteByMode reports back
        // through one of the onGet*RouteResult methods.
        routeSearch.setOnGetRoutePlanResultListener(this);

        // Runs after routeSearch exists, because a location success leads to planRouteByDistance
        // and then a search.
        initLocation();

        carIcon = findViewById(R.id.img_car);
        busIcon = findViewById(R.id.img_bus);
        walkIcon = findViewById(R.id.img_walk);

        carTab = findViewById(R.id.view_car);
        busTab = findViewById(R.id.view_bus);
        walkTab = findViewById(R.id.view_walk);

        // Each tab first checks the network. With no connection it shows a toast and leaves icons
        // and travelMode unchanged. Otherwise it highlights its own icon, resets the other two,
        // stores its mode and searches.
        carTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showRes(R.string.network_error);
                    return;
                }
                carIcon.setImageResource(R.drawable.icon_map_car_full);
                busIcon.setImageResource(R.drawable.icon_map_bus);
                walkIcon.setImageResource(R.drawable.icon_map_walk);
                travelMode = "1";
                showRouteByMode(travelMode);
            }
        });

        busTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showRes(R.string.network_error);
                    return;
                }
                carIcon.setImageResource(R.drawable.icon_map_car);
                busIcon.setImageResource(R.drawable.icon_map_bus_full);
                walkIcon.setImageResource(R.drawable.icon_map_walk);
                travelMode = "2";
                showRouteByMode(travelMode);
            }
        });

        walkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showRes(R.string.network_error);
                    return;
                }
                carIcon.setImageResource(R.drawable.icon_map_car);
                busIcon.setImageResource(R.drawable.icon_map_bus);
                walkIcon.setImageResource(R.drawable.icon_map_walk_full);
                travelMode = "3";
                showRouteByMode(travelMode);
            }
        });

        // Caps the walking step panel; the walking handler compares the panel's computed height
        // against this value.
        panelMaxHeight = (int) (0.65 * DensityUtil.getScreenHeight(context));
        stepList = findViewById(R.id.lv_step);
        stepView = findViewById(R.id.view_step);
        arrowImage = findViewById(R.id.img_arrow);

    }

    @Override
    protected void onDestroy() {
        // Releases the route search and the map view before the base class tears the activity
        // down.
        routeSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Dismisses the loading dialog that showRouteByMode opened, whatever the outcome.
        ProgressDialogUtils.dismissLoading();
        // Any code other than NO_ERROR shows the failure toast. An ambiguous address then returns
        // without drawing anything.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show("抱歉，规划路线失败");
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first of the returned route lines is kept and drawn.
            currentRoute = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            // The new overlay becomes the marker click listener, replacing the one from any
            // earlier result.
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            // If adding the overlay throws, the same failure toast is shown and the zoom and
            // recentre steps are skipped.
            try {
                overlay.addToMap();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("抱歉，规划路线失败");
                return;
            }

            // zoomToSpan fits the whole route. The animation that follows then recentres on the
            // store, so the final view keeps the fitted zoom level with the store in the middle.
            overlay.zoomToSpan();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(endPoint);
            baiduMap.animateMapStatus(u);

        }
    }

    /**
     * Same flow as the driving handler, but it draws the first transit line with a
     * TransitRouteOverlay.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        ProgressDialogUtils.dismissLoading();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show("抱歉，规划路线失败");
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            currentRoute = result.getRouteLines().get(0);
            TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            try {
                overlay.addToMap();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("抱歉，规划路线失败");
                return;
            }

            overlay.zoomToSpan();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(endPoint);
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * Same flow as the driving handler, plus it builds the step list panel from the walking steps.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        ProgressDialogUtils.dismissLoading();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show("抱歉，规划路线失败");
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            currentRoute = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            try {
                overlay.addToMap();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("抱歉，规划路线失败");
                return;
            }

            overlay.zoomToSpan();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(endPoint);
            baiduMap.animateMapStatus(u);

            // An empty step list returns here and leaves the panel exactly as it was.
            List<WalkingRouteLine.WalkingStep> steps = currentRoute.getAllStep();
            if (steps.size() == 0) {
                return;
            }

            // Allows 70 dp per step. For example, 5 steps need 350 dp, which is 1050 px at density
            // 3 and fits under a 1248 px cap. 20 steps need 4200 px and are capped.
            int currentHeight = DensityUtil.dpToPx(context, steps.size() * 70);
            // When the steps overflow, the panel itself is fixed at panelMaxHeight, so the list
            // inside it scrolls.
            if (currentHeight > panelMaxHeight) {
                stepListHeight = panelMaxHeight;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stepView.getLayoutParams();
                params.height = panelMaxHeight;
                stepView.setLayoutParams(params);
            } else {
                // Without overflow, the panel height used for sliding is the computed step height.
                stepListHeight = currentHeight;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stepList.getLayoutParams();
                stepView.setLayoutParams(params);
            }
            // Resets the arrow to the collapsed-state icon before the panel is shown with a new
            // adapter.
            arrowImage.setImageResource(R.drawable.icon_map_bottom_menu);
            stepList.setAdapter(new StepAdapter(context, steps));
            stepView.setVisibility(View.VISIBLE);

            // Distance the panel slides, which is its height minus 94 dp. For example, 1248 px
            // minus 282 px (94 dp at density 3) gives 966 px.
            final int peekHeight = stepListHeight - DensityUtil.dpToPx(context, 94.0F);
            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing first snaps the panel to −peekHeight and then animates it down by
                    // peekHeight back to 0. This keeps the end position fixed even if an earlier
                    // animation was still running.
                    if (stepPanelExpanded) {
                        stepPanelExpanded = false;
                        stepView.setTranslationY(-peekHeight);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(stepView, "translationY", stepView.getTranslationY(), stepView.getTranslationY() + peekHeight);
                        animator.setDuration(300).start();
                        arrowImage.setImageResource(R.drawable.icon_map_bottom_menu);
                    } else {
                        // Expanding animates the panel up by peekHeight from wherever it currently
                        // sits, over 300 ms.
                        stepPanelExpanded = true;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(stepView, "translationY", stepView.getTranslationY(), stepView.getTranslationY() - peekHeight);
                        animator.setDuration(300).start();
                        arrowImage.setImageResource(R.drawable.icon_map_top_menu);
                    }
                }
            });

        }
    }

    /**
     * Feeds the walking steps to the step list. Row 0 is labelled as the start, the last row as
     * the destination, and middle rows get a turn icon chosen from their instruction text.
     */
    private class StepAdapter extends BaseAdapter {
        private Context context;
        private List<WalkingRouteLine.WalkingStep> steps;

        public StepAdapter(Context context, List<WalkingRouteLine.WalkingStep> steps) {
            this.context = context;
            this.steps = steps;
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public WalkingRouteLine.WalkingStep getItem(int i) {
            return steps.get(i);
        }

        /**
         * Every row reports id 0; rows are looked up by position only.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Standard view recycling: a ViewHolder is inflated and tagged the first time, then
            // read back from the tag when a row view is reused.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.route_step_item, null);
                holder.directionIcon = view.findViewById(R.id.img_direction);
                holder.titleText = view.findViewById(R.id.tv_title);
                holder.detailText = view.findViewById(R.id.tv_route_detail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final WalkingRouteLine.WalkingStep item = getItem(i);
            // Because position 0 is tested first, a single-step list shows only a start row. Two
            // steps give a start row and a destination row with no turn rows between them.
            if (i == 0) {
                holder.directionIcon.setImageResource(R.drawable.icon_map_start);
                holder.titleText.setText("起点（我的位置）");
                holder.detailText.setText(item.getInstructions());
            } else if (i == steps.size() - 1) {
                holder.directionIcon.setImageResource(R.drawable.icon_map_destination);
                holder.titleText.setText("终点");
                holder.detailText.setText(item.getInstructions());
            } else {
                // Right-turn phrases are checked before left-turn ones, so an instruction
                // containing both gets the right icon. Text that matches neither gets the
                // straight-ahead icon.
                if (item.getInstructions().contains("右转") || item.getInstructions().contains("向右")) {
                    holder.directionIcon.setImageResource(R.drawable.icon_map_right);
                } else if (item.getInstructions().contains("左转") || item.getInstructions().contains("向左")) {
                    holder.directionIcon.setImageResource(R.drawable.icon_map_left);
                } else {
                    holder.directionIcon.setImageResource(R.drawable.icon_map_straight);
                }
                holder.titleText.setText(item.getInstructions());
                // Middle rows show the step distance with a metre suffix, where the end rows show
                // the instruction as detail text instead.
                holder.detailText.setText(item.getDistance() + "米");
            }
            return view;
        }

        class ViewHolder {
            ImageView directionIcon;
            TextView titleText;
            TextView detailText;
        }
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view so it stops rendering along with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the map view so it restarts rendering along with the activity.
        mapView.onResume();
        super.onResume();
    }

    /**
     * 实现地图监听
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Returning false leaves POI taps unhandled by this activity.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Chooses the starting mode by straight-line distance: under 1000 m picks walking ("3"),
     * anything else picks driving ("1"). For example, 850 m walks and exactly 1000 m drives. The
     * icons are updated before the network check, so with no connection the chosen tab stays
     * highlighted but no search runs.
     */
    public void planRouteByDistance() {
        currentRoute = null;
        baiduMap.clear();

        RouteParaOption para = new RouteParaOption()
                .startPoint(startPoint)
                .endPoint(endPoint)
                .startName("起点").endName("终点")
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        double distance = DistanceUtil.getDistance(startPoint, endPoint);

        LogUtils.w("distance===" + distance);

        if (distance < 1000) {
            carIcon.setImageResource(R.drawable.icon_map_car);
            busIcon.setImageResource(R.drawable.icon_map_bus);
            walkIcon.setImageResource(R.drawable.icon_map_walk_full);
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showRes(R.string.network_error);
                return;
            }
            travelMode = "3";
            showRouteByMode(travelMode);
        } else {
            carIcon.setImageResource(R.drawable.icon_map_car_full);
            busIcon.setImageResource(R.drawable.icon_map_bus);
            walkIcon.setImageResource(R.drawable.icon_map_walk);
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showRes(R.string.network_error);
                return;
            }
            travelMode = "1";
            showRouteByMode(travelMode);
        }


    }

    /**
     * Opens the trip in the external Baidu Map app: walking under 1000 m, otherwise transit. Any
     * exception from the launch shows the install dialog instead.
     */
    public void openExternalMapRoute() {


        RouteParaOption para = new RouteParaOption()
                .startPoint(startPoint)
                .endPoint(endPoint)
                .startName("起点").endName("终点")
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        double distance = DistanceUtil.getDistance(startPoint, endPoint);

        LogUtils.w("distance===" + distance);

        try {
            if (distance < 1000) {
                BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
            } else {
                BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showInstallMapDialog();
        }


    }

    /**
     * Central search entry for the tabs and for planRouteByDistance. It needs startPoint, opens a
     * loading dialog that the result handler closes, and clears old overlays and info windows
     * before drawing the new ones.
     */
    public void showRouteByMode(final String mode) {
        if (startPoint == null) {
            ToastUtils.show("正在定位，请稍候");
            return;
        }
        ProgressDialogUtils.showLoading(context);
        currentRoute = null;
        baiduMap.clear();


        PlanNode startPos = PlanNode.withLocation(startPoint);
        PlanNode endPos = PlanNode.withLocation(endPoint);
        // A fresh info window view is inflated on each call. It shows the store name, and its
        // button launches the external map route.
        View v = LayoutInflater.from(activity).inflate(R.layout.store_map_detail, null);
        ((TextView) v.findViewById(R.id.tv_name)).setText(storeName);
        ((Button) v.findViewById(R.id.bt_native)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExternalMapRoute();
            }
        });
        // The window is anchored at the store, with −66 passed as the vertical offset.
        InfoWindow mInfoWindow = new InfoWindow(v, endPoint, -66);
        baiduMap.showInfoWindow(mInfoWindow);
        // Callers in this class pass only "1", "2" or "3".
        switch (mode) {
            case "1":
                // Driving and transit hide the step panel, because only walking results fill it.
                stepView.setVisibility(View.GONE);
                routeSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(startPos).to(endPos));
                break;
            case "2":
                stepView.setVisibility(View.GONE);
                LogUtils.w("startCity========" + city);

                // Transit search also needs a city; it uses the latest city from a location fix or
                // the initial LocationHelper.getCity() value.
                routeSearch.transitSearch(new TransitRoutePlanOption()
                        .from(startPos).city(city).to(endPos));
                break;
            case "3":
                // Walking leaves the panel's visibility to onGetWalkingRouteResult, which shows it
                // once the steps are loaded.
                routeSearch.walkingSearch(new WalkingRoutePlanOption()
                        .from(startPos).to(endPos));
                break;
        }


    }

}
