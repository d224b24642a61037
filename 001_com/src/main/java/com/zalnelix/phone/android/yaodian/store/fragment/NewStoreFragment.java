/*
 * Builds a store home screen: a city label and chooser, a four-tile service bar, an ad banner, up
 * to two staff entries, up to three nearby stores and three promotional areas, all filled from one
 * JSON reply. onActivityCreated runs initViews, which looks up every view and installs default
 * listeners, and then loadData, which builds a signed URL from the city and the cached
 * coordinates. loadData either replays the cached reply for that URL or sends a GET whose callback
 * caches it, and both routes end in handleData. handleData copies the reply into fields that the
 * nested listener classes read at click time, then shows or hides each section by how many items
 * arrived. onActivityResult handles the city chooser (234), a position result (69) and login (32),
 * and can reload, open a chat or fetch a red packet, whose picture is downloaded before its dialog
 * opens.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.EmployeeListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAd;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityCommon;
import com.zalnelix.phone.android.yaodian.message.activity.MessageActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.CommonSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoginChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.SelectLocationActivity;
import com.zalnelix.phone.android.yaodian.database2.LocationDbHelper;
import com.zalnelix.phone.android.yaodian.store.entity.AppServiceList;
import com.zalnelix.phone.android.yaodian.store.entity.OperationInfo;
import com.zalnelix.phone.android.yaodian.store.entity.ShowControlInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewStoreFragment extends BaseFragment {

    /**
     * The hosting activity, captured in onCreate. Every intent, dialog and image load below uses
     * it, so it is null until onCreate has run.
     */
    Context context;
    private TextView headerView;
    private TextView cityText;
    private View cityButton;
    private View titleBarView;
    private View storeSearchView;
    /**
     * Package-private so the nested callbacks can end the pull-to-refresh animation and post the
     * scroll-to-top.
     */
    PullToRefreshScrollView refreshScrollView;

    private View contentLayout;

    private View serviceLayout1;
    private View serviceLayout2;
    private View serviceLayout3;
    private View serviceLayout4;
    private ImageView serviceIcon1;
    private ImageView serviceIcon2;
    private TextView serviceName1;
    private TextView serviceName2;
    private TextView serviceName3;
    private TextView serviceName4;
    private ImageView serviceIcon3;
    private ImageView serviceIcon4;

    /**
     * Replaced wholesale by each reply that carries services. The service-type click listeners
     * search it when tapped, so a tap uses the latest list rather than the one in effect when the
     * listener was bound.
     */
    private List<AppServiceList> appServiceList = new ArrayList<AppServiceList>();

    private ListView employeeListView;
    /**
     * Holds at most two entries after handleData trims it. Item clicks and request 69 index into
     * this trimmed list, which is the same list the adapter shows.
     */
    List<StoreEmployeeList> employeeList = new ArrayList() ;
    private EmployeeListAdapter employeeAdapter ;
    private View employeeMoreView;
    private View employeeLayout ;

    private ListView storeListView;
    /**
     * Trimmed to at most three by handleData, so NearStoreItemClickListener's position indexes the
     * same list the adapter displays.
     */
    List<NearStoreList> storeList = new ArrayList();
    private DrugStoreListAdapter drugStoreAdapter;
    private View storeLayout;
    private View storeMoreView;

    private TextView pharmacistMoreTitle;
    private TextView pharmacistTitle;

    /**
     * First ad of the reply, or null when the reply's ad list is empty. A reply with no ad list at
     * all leaves the previous value in place.
     */
    RelationAd relationAd;
    private ImageView adImage;
    private View adLayout;

    private OperationInfo operationAreaInfo1;
    private View operationArea1Item;
    private ImageView operationArea1Image;
    private TextView operationArea1Title;
    private TextView operationArea1Intro;
    private View operationArea1Layout;

    /**
     * Area 2 shows only when this holds exactly four entries. A reply without this list keeps the
     * previous contents.
     */
    private List<OperationInfo> operationAreaList2 = new ArrayList<OperationInfo>();
    private View operationArea2Item1;
    private ImageView operationArea2Image1;
    private TextView operationArea2Title1;
    private TextView operationArea2Intro1;
    private View operationArea2Item2;
    private ImageView operationArea2Image2;
    private TextView operationArea2Title2;
    private TextView operationArea2Intro2;
    private View operationArea2Item3;
    private ImageView operationArea2Image3;
    private TextView operationArea2Title3;
    private TextView operationArea2Intro3;
    private View operationArea2Item4;
    private ImageView operationArea2Image4;
    private TextView operationArea2Title4;
    private TextView operationArea2Intro4;
    private View operationArea2Layout;

    /**
     * Area 3 shows only when this holds exactly five entries. A reply without this list keeps the
     * previous contents.
     */
    private List<OperationInfo> operationAreaList3 = new ArrayList<OperationInfo>();
    private View operationArea3Item1;
    private ImageView operationArea3Image1;
    private TextView operationArea3Title1;
    private TextView operationArea3Intro1;
    private View operationArea3Item2;
    private ImageView operationArea3Image2;
    private TextView operationArea3Title2;
    private TextView operationArea3Intro2;
    private View operationArea3Item3;
    private ImageView operationArea3Image3;
    private TextView operationArea3Title3;
    private TextView operationArea3Intro3;
    private View operationArea3Item4;
    private ImageView operationArea3Image4;
    private TextView operationArea3Title4;
    private TextView operationArea3Intro4;
    private View operationArea3Item5;
    private ImageView operationArea3Image5;
    private TextView operationArea3Title5;
    private TextView operationArea3Intro5;
    private View operationArea3Layout;

    /**
     * Set by a pull-to-refresh to skip the cache for one load. loadData clears it again, so the
     * next ordinary load reads the cache first.
     */
    boolean ignoreCache = false;
    /**
     * Handle of the latest request sent by requestRedPacket.
     */
    private HttpHandler storeHttpHandler;
    private ShowControlInfo showControlInfo;

    /**
     * Inflated in onCreateView and kept here because the views are looked up later, in
     * onActivityCreated.
     */
    private View rootView;

    private boolean redGained = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates. Views are looked up in initViews once the activity exists.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.new_store_fragment,
                null);
        return rootView;
    }

    /**
     * Returns the status bar height in pixels, taken as the top of the window's visible frame. If
     * the frame is not measured yet and reports 0, the height comes from the platform's internal
     * dimension resource read by reflection. If that lookup throws, the result stays 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            // frame not laid out yet: read the system status bar dimension
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object instance = clazz.newInstance();
                // The field holds a resource id. toString and parseInt turn the boxed value back
                // into an int for getDimensionPixelSize.
                int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Looks up every view from rootView and installs the default listeners. It must run after
     * onCreateView, and handleData, hideSections, loadData and onResume dereference the fields it
     * sets, so none of them may run before it.
     */
    private void initViews() {
        headerView = (TextView) rootView.findViewById(R.id.common_header);
        refreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.body);
        refreshScrollView.setOnRefreshListener(new RefreshListener(this));
        cityText = (TextView) rootView.findViewById(R.id.common_city);
        // Removes every occurrence of one character from the saved city name, as loadData and
        // onResume also do, so the label and the comparison below use the same form.
        String location_yaodian = LocationHelper.getCity().replace("\u5e02", "");

        if (location_yaodian == null || "".equals(location_yaodian)
                || "(null)".equals(location_yaodian)) {
            // no city chosen yet: ask for one when online, otherwise use the default city
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Request code 234 routes the choice back to onActivityResult, which commits it
                // and reloads. The "first" extra is only sent on this launch, not from the city
                // button or the switch dialog.
                Intent aIntent = new Intent(context, SelectLocationActivity.class);
                aIntent.putExtra("first", "1");
                startActivityForResult(aIntent, 234);
            } else {
                location_yaodian = "\u82cf\u5dde";
            }
        }
        cityText.setText(location_yaodian);

        // A second city value, with the same character removed. It is compared below with the
        // chosen city and named as the current city in the dialog.
        String locationCity = LocationHelper.getStaticCity()
                .replace("\u5e02", "");

        // The switch tip appears only when this second city is known and differs from the chosen
        // one, and only while the static StoreFlags switch is on. Clearing the switch before
        // showing the dialog means later initViews calls in the same process skip it.
        if (locationCity != null && !"".equals(locationCity)
                && !locationCity.equals(location_yaodian) && !"(null)".equals(location_yaodian) && com.zalnelix.phone.android.yaodian.store.common.StoreFlags.showCitySwitchTip) {
            com.zalnelix.phone.android.yaodian.store.common.StoreFlags.showCitySwitchTip = false;
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(("\u60a8\u9009\u62e9\u7684\u57ce\u5e02\u662f" + location_yaodian + "\uff0c\u800c\u60a8\u5f53\u524d\u6240\u5728\u57ce\u5e02\u662f" + locationCity + "\uff0c\u662f\u5426\u5207\u6362\uff1f"));
            dialog.setConfirmText("\u5207\u6362\u57ce\u5e02");
            dialog.setOnConfirmListener(new CityChangeConfirmListener(this));
            dialog.show();
        }

        cityButton = rootView.findViewById(R.id.common_city_layout);
        cityButton.setOnClickListener(new CityButtonClickListener(this));

        // Content height is the full screen height minus the status bar, minus a fixed 223dp. For
        // example, 1920px minus a 75px status bar gives 1845; if 223dp converts to 669px (density
        // 3), the content area gets 1176px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        Rect rect = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int contentHeight = (displayMetrics.heightPixels - getStatusBarHeight(getActivity()));

        contentLayout = rootView.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        contentLp.height = contentHeight
                - com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil.dpToPx(
                context, 223.0F);
        contentLayout.setLayoutParams(contentLp);

        titleBarView = rootView.findViewById(R.id.drug_title_layout);
        titleBarView.setOnClickListener(new TitleBarClickListener(this));

        storeSearchView = rootView.findViewById(R.id.store_search_layout);
        storeSearchView.setOnClickListener(new SearchClickListener(this));

        // The four tiles start with built-in destinations. bindServiceClick replaces a tile's
        // listener when a reply carries exactly four services and that tile's type is one of "1"
        // to "7".
        serviceLayout1 = rootView.findViewById(R.id.store_service_layout1);
        serviceLayout2 = rootView.findViewById(R.id.store_service_layout2);
        serviceLayout3 = rootView.findViewById(R.id.store_service_layout3);
        serviceLayout4 = rootView.findViewById(R.id.store_service_layout4);
        serviceIcon1 = (ImageView) rootView.findViewById(R.id.store_service_icon1);
        serviceIcon2 = (ImageView) rootView.findViewById(R.id.store_service_icon2);
        serviceIcon3 = (ImageView) rootView.findViewById(R.id.store_service_icon3);
        serviceIcon4 = (ImageView) rootView.findViewById(R.id.store_service_icon4);
        serviceName1 = (TextView) rootView.findViewById(R.id.store_service_name1);
        serviceName2 = (TextView) rootView.findViewById(R.id.store_service_name2);
        serviceName3 = (TextView) rootView.findViewById(R.id.store_service_name3);
        serviceName4 = (TextView) rootView.findViewById(R.id.store_service_name4);
        serviceLayout1.setOnClickListener(new ServiceLayout1ClickListener(this));
        serviceLayout2.setOnClickListener(new ServiceLayout2ClickListener(this));
        serviceLayout3.setOnClickListener(new ServiceLayout3ClickListener(this));
        serviceLayout4.setOnClickListener(new ServiceLayout4ClickListener(this));

        adLayout = rootView.findViewById(R.id.store_ad_layout);
        adImage = (ImageView) rootView.findViewById(R.id.store_ad_image);

        employeeListView = (ListView) rootView
                .findViewById(R.id.store_employee_list);
        employeeMoreView = rootView
                .findViewById(R.id.store_employee_more_layout);

        employeeLayout = rootView
                .findViewById(R.id.store_employee_bottom_layout);

        employeeMoreView
                .setOnClickListener(new EmployeeMoreListener(this));

        storeLayout = rootView.findViewById(R.id.store_list_bottom_layout);
        storeListView = (ListView) rootView.findViewById(R.id.store_list);

        storeMoreView = rootView
                .findViewById(R.id.store_list_more_layout);

        storeMoreView
                .setOnClickListener(new NearStoreMoreListener(this));

        pharmacistMoreTitle = (TextView) rootView
                .findViewById(R.id.store_pharmacist_more_title);
        pharmacistTitle = (TextView) rootView.findViewById(R.id.store_pharmacist_title);

        // Area 1 has one item, area 2 has four and area 3 has five. handleData binds them by these
        // fixed positions.
        operationArea1Layout = rootView.findViewById(R.id.store_operation_layout1);
        operationArea1Item = rootView.findViewById(R.id.store_operation_item1);
        operationArea1Image = (ImageView) rootView
                .findViewById(R.id.store_operation_image1);
        operationArea1Title = (TextView) rootView
                .findViewById(R.id.store_operation_title1);
        operationArea1Intro = (TextView) rootView
                .findViewById(R.id.store_operation_intro1);

        operationArea2Layout = rootView.findViewById(R.id.store_operation_layout2);
        operationArea2Item1 = rootView.findViewById(R.id.store_operation_item2_1);
        operationArea2Image1 = (ImageView) rootView
                .findViewById(R.id.store_operation_image2_1);
        operationArea2Title1 = (TextView) rootView
                .findViewById(R.id.store_operation_title2_1);
        operationArea2Intro1 = (TextView) rootView
                .findViewById(R.id.store_operation_intro2_1);
        operationArea2Item2 = rootView.findViewById(R.id.store_operation_item2_2);
        operationArea2Image2 = (ImageView) rootView
                .findViewById(R.id.store_operation_image2_2);
        operationArea2Title2 = (TextView) rootView
                .findViewById(R.id.store_operation_title2_2);
        operationArea2Intro2 = (TextView) rootView
                .findViewById(R.id.store_operation_intro2_2);
        operationArea2Item3 = rootView.findViewById(R.id.store_operation_item2_3);
        operationArea2Image3 = (ImageView) rootView
                .findViewById(R.id.store_operation_image2_3);
        operationArea2Title3 = (TextView) rootView
                .findViewById(R.id.store_operation_title2_3);
        operationArea2Intro3 = (TextView) rootView
                .findViewById(R.id.store_operation_intro2_3);
        operationArea2Item4 = rootView.findViewById(R.id.store_operation_item2_4);
        operationArea2Image4 = (ImageView) rootView
                .findViewById(R.id.store_operation_image2_4);
        operationArea2Title4 = (TextView) rootView
                .findViewById(R.id.store_operation_title2_4);
        operationArea2Intro4 = (TextView) rootView
                .findViewById(R.id.store_operation_intro2_4);

        operationArea3Layout = rootView.findViewById(R.id.store_operation_layout3);
        operationArea3Item1 = rootView.findViewById(R.id.store_operation_item3_1);
        operationArea3Image1 = (ImageView) rootView
                .findViewById(R.id.store_operation_image3_1);
        operationArea3Title1 = (TextView) rootView
                .findViewById(R.id.store_operation_title3_1);
        operationArea3Intro1 = (TextView) rootView
                .findViewById(R.id.store_operation_intro3_1);
        operationArea3Item2 = rootView.findViewById(R.id.store_operation_item3_2);
        operationArea3Image2 = (ImageView) rootView
                .findViewById(R.id.store_operation_image3_2);
        operationArea3Title2 = (TextView) rootView
                .findViewById(R.id.store_operation_title3_2);
        operationArea3Intro2 = (TextView) rootView
                .findViewById(R.id.store_operation_intro3_2);
        operationArea3Item3 = rootView.findViewById(R.id.store_operation_item3_3);
        operationArea3Image3 = (ImageView) rootView
                .findViewById(R.id.store_operation_image3_3);
        operationArea3Title3 = (TextView) rootView
                .findViewById(R.id.store_operation_title3_3);
        operationArea3Intro3 = (TextView) rootView
                .findViewById(R.id.store_operation_intro3_3);
        operationArea3Item4 = rootView.findViewById(R.id.store_operation_item3_4);
        operationArea3Image4 = (ImageView) rootView
                .findViewById(R.id.store_operation_image3_4);
        operationArea3Title4 = (TextView) rootView
                .findViewById(R.id.store_operation_title3_4);
        operationArea3Intro4 = (TextView) rootView
                .findViewById(R.id.store_operation_intro3_4);
        operationArea3Item5 = rootView.findViewById(R.id.store_operation_item3_5);
        operationArea3Image5 = (ImageView) rootView
                .findViewById(R.id.store_operation_image3_5);
        operationArea3Title5 = (TextView) rootView
                .findViewById(R.id.store_operation_title3_5);
        operationArea3Intro5 = (TextView) rootView
                .findViewById(R.id.store_operation_intro3_5);

    }

    /**
     * Views are bound and the first load started only once the activity exists, because initViews
     * needs getActivity() for the window and the display.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    /**
     * Builds the home-page URL from the city, the cached coordinates, the platform and the network
     * type. It then either shows the cached reply for that URL or requests it, and both routes end
     * in handleData.
     */
    final void loadData() {

        StorageUtils.clearExpiredCaches();
        String location = LocationHelper.getCity()
                .replace("\u5e02", "");
        // An empty city falls back to the same default city that initViews uses when offline.
        if (location == null || "".equals(location)) {
            location = "\u82cf\u5dde";
        }
        // The label is set again here because a load may follow a city change.
        cityText.setText(location);
        String lat = Double.toString(LocationHelper.getCachedLocation()
                .getLatitude());
        String lng = Double.toString(LocationHelper.getCachedLocation()
                .getLongitude());
        String netType = String.valueOf(NetworkChangeReceiver.getNetworkType());
        // The returned URL is also the cache key, both for reading here and for saving in
        // StoreHomeCallback. A different city, coordinate or network type therefore reads a
        // different cache entry.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, getUserId(),
                location, lat, lng, "android", netType);
        LogUtils.e("=========" + url);
        // A normal load puts the page in a loading state with its sections hidden and tries the
        // cache first. A non-null cache hit renders it and returns without any network request, so
        // the data shown is only as fresh as that cache entry.
        if (!ignoreCache) {
            showLoading();
            hideSections();
            FileCache cacheUtils = new FileCache();
            String cacheJson = cacheUtils.readFromCache(url);
            if (cacheJson != null) {
                hideLoading();
                handleData(cacheJson);
                return;
            }
        } else {
            // Consumes the one-shot flag, so only this load bypasses the cache.
            ignoreCache = false;
        }

        // Reached on a cache miss or after a pull. StoreHomeCallback keeps the URL so it can store
        // the reply under the same key.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
                new StoreHomeCallback(this, url));

    }

    /**
     * Opens the red packet dialog with the downloaded picture as its background. The path is read
     * from the preference that RedPacketDownloadCallback writes just before calling this, so an
     * earlier call would use whatever path was stored last.
     */
    private void showRedPacketDialog(final StoreHomeData storeHomeData) {

        final ConfirmDialog dialog = new ConfirmDialog(
                context, R.layout.new_store_red_packet_window);

        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout redLayout = (RelativeLayout) dialog.findViewById(R.id.red_layout);

        redLayout.setBackgroundDrawable(BitmapDrawable.createFromPath(PrefsUtils.getString2("hongbao_img_bg")));

        Button btnGet = (Button) dialog.findViewById(R.id.red_button);
        Button btnCancel = (Button) dialog.findViewById(R.id.red_close_btn);

        btnGet.setOnClickListener(new RedPacketGetListener(this, dialog));
        btnCancel.setOnClickListener(new RedPacketCloseListener(this, dialog));
        dialog.show();
    }

    /**
     * Page opened by the get button. It is set from the latest reply's red packet info in
     * handleData, and not by the request sent after login.
     */
    String redUrl;
    /**
     * Id of the latest red packet. requestRedPacket sends it after login, and an empty id
     * suppresses the offer in handleData.
     */
    private String redId;

    boolean redPacketShown = false;
    /**
     * Turned on by a reply whose show control says "1". Nothing here turns it off again, so it
     * keeps choosing the first title pair for all later replies too.
     */
    private boolean isPharmacistMode = false;

    /**
     * Fetches the red packet picture into a fixed file in the image cache directory, and the
     * callback then opens the dialog. Nothing happens when the reply has no picture URL.
     */
    private void downloadRedPacketImage(final StoreHomeData storeHomeData) {
        String imgUrl = storeHomeData.redInfo.getRedPic();
        LogUtils.w("imgPic:" + imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            final String local = StorageUtils.getImageCacheDir() + File.separator + "hongbao.jpg";

            // The previous picture is deleted first. The download starts with auto-resume on, so
            // an existing file at the target would otherwise be treated as a partial download to
            // continue.
            File fileTemp = new File(local);
            if (fileTemp.exists() && fileTemp.isFile()) {
                fileTemp.delete();
            }

            new HttpUtils().download(imgUrl,
                    local, true, new RedPacketDownloadCallback(this, storeHomeData));
        }
    }

    /**
     * Parses one home-page reply and renders every section from it. Each list is replaced only
     * when the reply carries it, so a field missing from the reply keeps its previous value. It
     * runs for both cached and fresh replies, so the red packet check happens on either.
     */
    final void handleData(String json) {

        LogUtils.w("===============handleData");

        StoreHomeData storeHomeData = JsonResponseParser.parse(json, StoreHomeData.class);

        if (storeHomeData.appServiceList != null) {
            appServiceList.clear();
            appServiceList.addAll(storeHomeData.appServiceList);
        }

        if (storeHomeData.relationAd != null) {
            relationAd = storeHomeData.relationAd.isEmpty() ? null : storeHomeData.relationAd.get(0);
        }

        if (storeHomeData.storeEmployeeList != null) {
            employeeList.clear();
            employeeList.addAll(storeHomeData.storeEmployeeList);
        }

        if (storeHomeData.storeInfoList != null) {
            storeList.clear();
            storeList.addAll(storeHomeData.storeInfoList);

        }

        if (storeHomeData.operationAreaList1 != null) {
            operationAreaInfo1 = storeHomeData.operationAreaList1;
        }

        if (storeHomeData.operationAreaList2 != null) {
            operationAreaList2.clear();
            operationAreaList2.addAll(storeHomeData.operationAreaList2);
        }

        if (storeHomeData.operationAreaList3 != null) {
            operationAreaList3.clear();
            operationAreaList3.addAll(storeHomeData.operationAreaList3);
        }

        if (storeHomeData.showControlInfo != null) {
            showControlInfo = storeHomeData.showControlInfo;

            // Only the exact string "1" switches the mode. Any other value leaves it as it was.
            if ("1".equals(showControlInfo.isShow)) {
                isPharmacistMode = true;
            }
        }

        AnalyticsTracker.onFragmentResumeNoop(context, this);

        // the service bar is only filled when exactly four services are delivered
        if (appServiceList.size() == 4) {
            // Persists whether any of the four services has type "7". It is written only when a
            // reply has exactly four services.
            PrefsUtils.putBoolean2("has_service_type_7", hasServiceType7(appServiceList));

            // Each tile gets its icon (loaded with a pair of raw drawable ids), its name, and a
            // listener chosen by its service type. Tile order follows the reply's list order.
            ImageLoaderUtil.displayImageWithIds(context, serviceIcon1, appServiceList.get(0).servicePic, 2130838229, 2130838229);
            serviceName1.setText(appServiceList.get(0).serviceName);
            bindServiceClick(appServiceList.get(0), serviceLayout1);
            ImageLoaderUtil
                    .displayImageWithIds(context, serviceIcon2, appServiceList.get(1).servicePic,
                            2130837938, 2130837938);

            serviceName2.setText(appServiceList.get(1).serviceName);
            bindServiceClick(appServiceList.get(1), serviceLayout2);
            ImageLoaderUtil
                    .displayImageWithIds(context, serviceIcon3, appServiceList.get(2).servicePic,
                            2130837935, 2130837935);
            serviceName3.setText(appServiceList.get(2).serviceName);
            bindServiceClick(appServiceList.get(2), serviceLayout3);
            ImageLoaderUtil
                    .displayImageWithIds(context, serviceIcon4, appServiceList.get(3).servicePic,
                            2130837937, 2130837937);
            serviceName4.setText(appServiceList.get(3).serviceName);
            bindServiceClick(appServiceList.get(3), serviceLayout4);
        }

        // The ad shows only when there is an ad with a non-empty link. Its click reads relationAd
        // when tapped, which is the value set above.
        if (relationAd == null || relationAd.adUrl.equals("")) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageNoScale(context, adImage, relationAd.adPic);
            adLayout.setOnClickListener(new DrugFooterClickListener(this));
        }

        // The two title pairs depend only on isPharmacistMode.
        if (isPharmacistMode) {
            pharmacistTitle.setText("\u836f\u4e8b\u54a8\u8be2");
            pharmacistMoreTitle.setText("\u66f4\u591a\u836f\u4e8b\u54a8\u8be2");
        } else {
            pharmacistTitle.setText("\u70ed\u95e8\u836f\u5e08");
            pharmacistMoreTitle.setText("\u66f4\u591a\u70ed\u95e8\u836f\u5e08");
        }

        // show at most two employees, the rest behind the "more" entry
        if (employeeList.size() == 0) {
            employeeLayout.setVisibility(View.GONE);
        } else {
            employeeLayout.setVisibility(View.VISIBLE);
            if (employeeList.size() > 2) {
                employeeMoreView.setVisibility(View.VISIBLE);
                List<StoreEmployeeList> tmpList = new ArrayList<StoreEmployeeList>();
                for (int i = 0; i < 2; i++) {
                    tmpList.add(employeeList.get(i));
                }
                // The list is trimmed in place, so the adapter, the item click listener and
                // request 69 all see the same two entries. For example, five entries keep entries
                // 0 and 1 and show the more link.
                employeeList.clear();
                employeeList.addAll(tmpList);
            } else {
                employeeMoreView.setVisibility(View.GONE);
            }
            employeeAdapter = new EmployeeListAdapter(context, this,
                    employeeList, false, true, true);
            employeeListView.setAdapter(employeeAdapter);
            employeeListView
                    .setOnItemClickListener(new EmployeeItemClickListener(this));
            // Made not focusable so the list inside the scroll view does not take focus and pull
            // the page toward itself.
            employeeListView.setFocusable(false);
        }

        // show at most three stores, the rest behind the "more" entry
        if (storeList.size() == 0) {
            storeLayout.setVisibility(View.GONE);
        } else {
            // Exactly three stores show in full with no more link. Five stores keep entries 0 to 2
            // and show the link.
            if (storeList.size() <= 3) {
                storeLayout.setVisibility(View.VISIBLE);
                storeMoreView.setVisibility(View.GONE);

            } else {
                storeLayout.setVisibility(View.VISIBLE);
                storeMoreView.setVisibility(View.VISIBLE);
                List<NearStoreList> tmpList = new ArrayList<NearStoreList>();
                for (int i = 0; i < 3; i++) {
                    tmpList.add(storeList.get(i));
                }
                storeList.clear();
                storeList.addAll(tmpList);
            }
            drugStoreAdapter = new DrugStoreListAdapter(context,
                    storeList, false);
            storeListView.setAdapter(drugStoreAdapter);
            storeListView
                    .setOnItemClickListener(new NearStoreItemClickListener(this));
            // Made not focusable for the same reason as the staff list.
            storeListView.setFocusable(false);
        }

        // Area 1 needs an item with a non-empty link. Areas 2 and 3 need exactly four and five
        // items, and any other count hides the whole area rather than showing part of it.
        if (operationAreaInfo1 != null
                && !operationAreaInfo1.dataUrl.equals("")) {
            operationArea1Layout.setVisibility(View.VISIBLE);
            bindOperationItem(operationAreaInfo1, operationArea1Item,
                    operationArea1Title, operationArea1Intro,
                    operationArea1Image, 1);
        } else {
            operationArea1Layout.setVisibility(View.GONE);
        }

        if (operationAreaList2 == null || operationAreaList2.size() != 4) {
            operationArea2Layout.setVisibility(View.GONE);
        } else {
            operationArea2Layout.setVisibility(View.VISIBLE);
            bindOperationItem(operationAreaList2.get(0), operationArea2Item1,
                    operationArea2Title1, operationArea2Intro1,
                    operationArea2Image1, 2);
            bindOperationItem(operationAreaList2.get(1), operationArea2Item2,
                    operationArea2Title2, operationArea2Intro2,
                    operationArea2Image2, 2);
            bindOperationItem(operationAreaList2.get(2), operationArea2Item3,
                    operationArea2Title3, operationArea2Intro3,
                    operationArea2Image3, 2);
            bindOperationItem(operationAreaList2.get(3), operationArea2Item4,
                    operationArea2Title4, operationArea2Intro4,
                    operationArea2Image4, 2);
        }

        if (operationAreaList3 == null || operationAreaList3.size() != 5) {
            operationArea3Layout.setVisibility(View.GONE);
        } else {
            operationArea3Layout.setVisibility(View.VISIBLE);
            bindOperationItem(operationAreaList3.get(0), operationArea3Item1,
                    operationArea3Title1, operationArea3Intro1,
                    operationArea3Image1, 3);
            bindOperationItem(operationAreaList3.get(1), operationArea3Item2,
                    operationArea3Title2, operationArea3Intro2,
                    operationArea3Image2, 3);
            bindOperationItem(operationAreaList3.get(2), operationArea3Item3,
                    operationArea3Title3, operationArea3Intro3,
                    operationArea3Image3, 3);
            bindOperationItem(operationAreaList3.get(3), operationArea3Item4,
                    operationArea3Title4, operationArea3Intro4,
                    operationArea3Image4, 3);
            bindOperationItem(operationAreaList3.get(4), operationArea3Item5,
                    operationArea3Title5, operationArea3Intro5,
                    operationArea3Image5, 3);
        }

        // Posting queues the scroll behind the layout that the new adapters trigger.
        refreshScrollView.getRefreshableView().post(new ListScrollListener(
                this));

        LogUtils.w("is_gained" + redGained);

        // Remembered even when no offer is shown, because the get button and requestRedPacket read
        // these later.
        if (storeHomeData.redInfo != null) {
            redId = storeHomeData.redInfo.getRedId();
            redUrl = storeHomeData.redInfo.getRedUrl();
        }

        // the red packet is offered once per state: once when logged in, once when not
        if (storeHomeData.redInfo != null && !redPacketShown && !redId.equals("")) {
            LogUtils.w("\u7ea2\u5305\u5f39\u7a97");
            // A logged-in user also needs a non-empty id here. In both branches the preference
            // flag is set as soon as the download starts, so a failed download still counts as
            // offered.
            if (isLoggedIn()) {
                if (!TextUtils.isEmpty(storeHomeData.redInfo.getRedId())) {
                    LogUtils.w("is_login_gained: " + PrefsUtils.getBoolean2("is_login_gained", false));
                    if (!com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getBoolean2("is_login_gained", false)) {
                        downloadRedPacketImage(storeHomeData);
                        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putBoolean2("is_login_gained", true);
                    }
                }
            } else {
                if (!com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getBoolean2("is_gained", false)) {
                    downloadRedPacketImage(storeHomeData);
                    com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putBoolean2("is_gained", true);
                }
            }
        }

    }

    /**
     * Hides the sections that depend on the reply while a load is in progress, and handleData
     * shows each one again as its data allows. The service bar stays visible.
     */
    private void hideSections() {
        adLayout.setVisibility(View.GONE);
        employeeLayout.setVisibility(View.GONE);
        storeLayout.setVisibility(View.GONE);
        operationArea1Layout.setVisibility(View.GONE);
        operationArea2Layout.setVisibility(View.GONE);
        operationArea3Layout.setVisibility(View.GONE);
    }

    /**
     * Sent after a login that was started from the red packet dialog. It requests with the stored
     * user id and the current red packet id, and UserStatusCallback downloads and shows the packet
     * again for the logged-in user.
     */
    private void requestRedPacket() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl,
                com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.getString2("pref_user_userid"), redId);
        LogUtils.w("url: " + url);
        storeHttpHandler = new HttpUtils().send(
                HttpRequest.HttpMethod.GET, url,
                new UserStatusCallback(this));
    }

    /**
     * Linear scan that stops at the first type "7". For example, types 1, 7, 3, 4 return true at
     * the second entry.
     */
    private boolean hasServiceType7(List<AppServiceList> list) {
        for (AppServiceList appServiceList : list) {
            if (appServiceList.serviceType.equals("7")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the tile's click listener with one that opens the service of the same type. For a
     * type outside "1" to "7", the tile keeps whatever listener it had: the built-in one from
     * initViews, or one from an earlier reply.
     */
    public void bindServiceClick(AppServiceList data, View view) {
        switch (data.serviceType) {
            case "1":
                view.setOnClickListener(new ServiceType1ClickListener(this));
                break;

            case "2":
                LogUtils.e("========\u836f\u5e08");
                view.setOnClickListener(new ServiceType2ClickListener(this));
                break;

            case "3":
                view.setOnClickListener(new ServiceType3ClickListener(this));
                break;

            case "4":
                // This event is recorded when the tile is bound, on every reply with four
                // services, not when the tile is tapped.
                AnalyticsTracker.onEventNoop(context, "[\u4f18\u60e0\u5238]\u7248\u5757\u70b9\u51fb\u91cf", "");
                view.setOnClickListener(new ServiceType4ClickListener(this));
                break;

            case "5":
                view.setOnClickListener(new ServiceType5ClickListener(this));
                break;

            case "6":
                view.setOnClickListener(new ServiceType6ClickListener(this));
                break;

            case "7":
                view.setOnClickListener(new ServiceType7ClickListener(this));
                break;

            default:
                break;
        }

    }

    /**
     * Fills one promotional item with its title, intro and picture, and makes it open its link.
     * type picks the image loading call: only 2 passes the raw drawable ids, and every other value
     * loads without scaling.
     */
    public void bindOperationItem(final OperationInfo data, View layout,
                                  TextView titleView, TextView introView, ImageView image, int type) {
        // The color may come with or without a leading "#": "ff6600" becomes "#ff6600". A value
        // Color.parseColor rejects is caught, and the title keeps its current color. A null color
        // is skipped.
        if (data.dataColor != null) {
            try {
                if (data.dataColor.startsWith("#")) {
                    titleView.setTextColor(Color.parseColor(data.dataColor));
                } else {
                    titleView.setTextColor(Color.parseColor("#" + data.dataColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView.setText(data.dataTitle);
        introView.setText(data.dataIntro);

        switch (type) {
            case 1:
                ImageLoaderUtil.displayImageNoScale(context, image, data.dataPic);
                break;
            case 2:
                ImageLoaderUtil.displayImageWithIds(context, image, data.dataPic, 2130837979, 2130837976);
                break;
            case 3:
                ImageLoaderUtil.displayImageNoScale(context, image, data.dataPic);
                break;
            default:
                ImageLoaderUtil.displayImageNoScale(context, image, data.dataPic);
                break;
        }
        // The listener holds this item, so a later reply binds new listeners rather than changing
        // this one.
        layout.setOnClickListener(new OperationClickListener(this, data));
    }

    /**
     * Handles three request codes: 234 from the city chooser, 69 with a position in employeeList,
     * and 32 from the login screen. Each block checks its own code, and the super call runs for
     * all of them.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        LogUtils.w("===============onActivityResult");

        if (234 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {

                LogUtils.e("===" + LocationHelper.getTempCity() + "=="
                        + LocationHelper.getCity());
                // only react when the chosen city actually changed
                if (LocationHelper.getTempCity() != null
                        && !"".equals(LocationHelper.getTempCity())
                        && !LocationHelper.getTempCity()
                        .equals(LocationHelper.getCity())) {
                    AnalyticsTracker
                            .onEventNoop(context,
                                    "\u5207\u6362\u5730\u5740\u70b9\u51fb\u91cf",
                                    LocationHelper.getCity()
                                            + "+"
                                            + LocationHelper.getTempCity());

                    // The chosen city is committed before saving and reloading, because the
                    // database row and loadData read the committed values rather than the
                    // temporary ones.
                    LocationHelper.commitTempLocation();

                    // Saves city, latitude and longitude as strings in one row. The helper is
                    // closed right after.
                    LocationDbHelper storeDBHelper = new LocationDbHelper(context);
                    storeDBHelper.saveLocation(new String[]{LocationHelper.getCity(), "" + LocationHelper.getLatitude(), "" + LocationHelper.getLongitude()});
                    storeDBHelper.close();
                    // Without a network no reload happens, but onResume still shows the committed
                    // city.
                    if (NetworkUtils.isNetworkAvailable(context))
                        loadData();
                }
            }
        }

        // The position comes from the result intent and indexes the trimmed employeeList. Chatting
        // with oneself is refused by comparing the stored user id with the entry's uid.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            int position = intent.getIntExtra("position", -1);
            String ut = PrefsUtils.getString2("pref_user_userid");
            PrefsUtils.getString2("pref_usertype");
            if (ut.equals(employeeList.get(position).uid)) {
                ToastUtils.showShort("\u81ea\u5df1\u4e0d\u80fd\u548c\u81ea\u5df1\u804a\u5929");
            } else {
                // A false LoginChecker result ends here, without opening a chat.
                if (!LoginChecker.checkLogin(context)) {
                    return;
                }
                // The contact is saved through MessageManager before the chat opens, with its id
                // as cid and the current user as uid. lasttime is the current time in
                // milliseconds, as text.
                IUser myquser = new IUser();
                myquser.setAvatar(employeeList.get(position).avatar);
                myquser.setUsername(employeeList.get(position).userName);
                myquser.setPhone(employeeList.get(position).cellPhone);
                myquser.setCid(employeeList.get(position).uid);
                myquser.setUid(PrefsUtils.getString2("pref_user_userid"));
                myquser.setUsertype(employeeList.get(position).subscriberType);
                myquser.setFans(employeeList.get(position).fansNum);
                myquser.setRank(employeeList.get(position).userRank);
                myquser.setService(employeeList.get(position).serviceNum);
                myquser.setSignature(employeeList.get(position).signature);
                myquser.setIsweixin(0);
                myquser.setLasttime(System.currentTimeMillis() + "");
                myquser.setLat(employeeList.get(position).lat);
                myquser.setLng(employeeList.get(position).lng);
                myquser.setStoreid(employeeList.get(position).storeId);
                myquser.setStorename(employeeList.get(position).storeName);

                MessageManager.getInstance().saveUser(myquser);

                Intent intento = new Intent(getActivity(), ChatActivityCommon.class);
                intento.putExtra("cid", employeeList.get(position).uid);

                intento.putExtra("cName", employeeList.get(position).userName);
                intento.putExtra("cStoreName",
                        employeeList.get(position).storeName);
                getActivity().startActivity(intento);
            }
        }

        // After a login started from the red packet dialog, the guest offer is marked as used and
        // the packet is requested again as the logged-in user.
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            LogUtils.w("\u767b\u5f55\u6210\u529f");
            PrefsUtils.putBoolean2("is_gained", true);

            requestRedPacket();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Refreshes the city label on each resume, so a committed city shows without a reload. The
     * data itself is not refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        String location = LocationHelper.getCity()
                .replace("\u5e02", "");
        if (location == null || "".equals(location)) {
            location = "\u82cf\u5dde";
        }
        cityText.setText(location);

        AnalyticsTracker.onFragmentResumeNoop(context, this);
    }


    /** A pull reloads from the server, past the cache. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
        final NewStoreFragment fragment;

        RefreshListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            fragment.ignoreCache = true;
            fragment.loadData();
        }
    }

    /** The home page's reply: kept in the cache under its URL and shown; a failure offers a retry. */
    static class StoreHomeCallback extends RequestCallBack<String> {
        final NewStoreFragment fragment;
        final String url;

        StoreHomeCallback(NewStoreFragment fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (fragment.getView() == null) {
                return;
            }
            fragment.hideLoading();
            fragment.refreshScrollView.onRefreshComplete();
            // Only replies that JsonResponseParser accepts are cached and shown. Others show the
            // server's message and leave the page as it was, with sections still hidden if the
            // load went through the cache branch.
            if (JsonResponseParser.isOk(responseInfo.result)) {
                new FileCache().saveToCache(url, responseInfo.result);
                fragment.handleData(responseInfo.result);
            } else {
                ToastUtils.show(JsonResponseParser.getMsg(responseInfo.result));
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            if (fragment.getView() == null) {
                return;
            }
            fragment.hideLoading();
            fragment.refreshScrollView.onRefreshComplete();
            // The retry calls loadData with ignoreCache already cleared, so it tries the cache
            // before the network.
            fragment.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.loadData();
                }
            });
        }
    }

    /** The red packet's picture is saved: its path goes where the dialog reads it, then the dialog opens. */
    static class RedPacketDownloadCallback extends RequestCallBack<File> {
        final NewStoreFragment fragment;
        final StoreHomeData storeHomeData;

        RedPacketDownloadCallback(NewStoreFragment fragment, StoreHomeData storeHomeData) {
            this.fragment = fragment;
            this.storeHomeData = storeHomeData;
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            PrefsUtils.putString2("hongbao_img_bg", responseInfo.result.getAbsolutePath());
            fragment.showRedPacketDialog(storeHomeData);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(msg);
        }
    }

    /** The red packet for the user who has just logged in: its picture is fetched and shown. */
    static class UserStatusCallback extends RequestCallBack<String> {
        final NewStoreFragment fragment;

        UserStatusCallback(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // A reply that JsonResponseParser rejects gets a fixed error toast. A good reply
            // without red packet info does nothing.
            StoreHomeData data = JsonResponseParser.isOk(responseInfo.result)
                    ? JsonResponseParser.parse(responseInfo.result, StoreHomeData.class) : null;
            if (data == null) {
                ToastUtils.show("服务异常");
            } else if (data.redInfo != null) {
                fragment.downloadRedPacketImage(data);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(msg);
        }
    }

    /** Getting the red packet: a guest logs in first (32); a user opens its page. */
    static class RedPacketGetListener implements View.OnClickListener {
        final NewStoreFragment fragment;
        final ConfirmDialog dialog;

        RedPacketGetListener(NewStoreFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (!fragment.isLoggedIn()) {
                fragment.startActivityForResult(new Intent(fragment.context, LoginActivity.class), 32);
                return;
            }
            // A logged-in user opens redUrl, the link from the latest handleData reply, in a web
            // page.
            Intent intent = new Intent(fragment.context, CommonWebActivity.class);
            intent.putExtra("title", "红包");
            intent.putExtra("url", fragment.redUrl);
            fragment.startActivity(intent);
        }
    }

    /**
     * Closing only dismisses the dialog. The preference flags set in handleData keep the packet
     * from being offered again.
     */
    static class RedPacketCloseListener implements View.OnClickListener {
        final NewStoreFragment fragment;
        final ConfirmDialog dialog;

        RedPacketCloseListener(NewStoreFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /** Switching to the located city: the city chooser, whose choice onActivityResult (234) loads. */
    static class CityChangeConfirmListener implements DialogInterface.OnClickListener {
        final NewStoreFragment fragment;

        CityChangeConfirmListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Unlike the first-run launch in initViews, this launch sends no "first" extra.
            fragment.startActivityForResult(new Intent(fragment.context, SelectLocationActivity.class), 234);
        }
    }

    /** The city chooser; onActivityResult (234) loads its choice. */
    static class CityButtonClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        CityButtonClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivityForResult(new Intent(fragment.context, SelectLocationActivity.class), 234);
        }
    }

    /** The title bar: the messages. */
    static class TitleBarClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        TitleBarClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, MessageActivity.class));
        }
    }

    /** The search box: the global search. */
    static class SearchClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        SearchClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, GlobalSearchActivity.class));
        }
    }

    /** The built-in services until the server sends four: pharmacies near the user. */
    static class ServiceLayout1ClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        ServiceLayout1ClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, NearbyStoreActivity.class));
        }
    }

    /** The pocket examination. */
    static class ServiceLayout2ClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        ServiceLayout2ClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, PocketExaminationActivity.class));
        }
    }

    /** The common symptoms. */
    static class ServiceLayout3ClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        ServiceLayout3ClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, CommonSymptomActivity.class));
        }
    }

    /** The self-diagnosis. */
    static class ServiceLayout4ClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        ServiceLayout4ClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, SelfDiagnosisDiseaseActivity.class));
        }
    }

    /** More pharmacists. */
    static class EmployeeMoreListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        EmployeeMoreListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, MoreEmployeeListActivity.class));
        }
    }

    /** More pharmacies near the user. */
    static class NearStoreMoreListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        NearStoreMoreListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, NearbyStoreActivity.class));
        }
    }

    /** The ad: its page. */
    static class DrugFooterClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;

        DrugFooterClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Reads relationAd when tapped. handleData installs this listener only while
            // relationAd is non-null.
            ActivityLauncher.openWebNoShare(fragment.context, fragment.relationAd.adName, fragment.relationAd.adUrl);
        }
    }

    /**
     * Opens the tapped staff member's detail by uid. The position indexes the trimmed employeeList
     * that the adapter shows.
     */
    static class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
        final NewStoreFragment fragment;

        EmployeeItemClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActivityLauncher.openEmployeeDetail(fragment.context, fragment.employeeList.get(position).uid, "0");
        }
    }

    /**
     * Opens the detail page of the tapped store by its id and name. The position indexes the
     * trimmed storeList.
     */
    static class NearStoreItemClickListener implements AdapterView.OnItemClickListener {
        final NewStoreFragment fragment;

        NearStoreItemClickListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NearStoreList store = fragment.storeList.get(position);
            ActivityLauncher.openStoreDetail(fragment.context, store.storeId, store.storeName);
        }
    }

    /** Once the sections are bound, the page shows from its top. */
    static class ListScrollListener implements Runnable {
        final NewStoreFragment fragment;

        ListScrollListener(NewStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refreshScrollView.getRefreshableView().scrollTo(0, 0);
        }
    }

    /**
     * Opens an operation item's link with its title as the page title. Each bound item has its own
     * listener holding its OperationInfo.
     */
    static class OperationClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;
        final OperationInfo operationInfo;

        OperationClickListener(NewStoreFragment fragment, OperationInfo operationInfo) {
            this.fragment = fragment;
            this.operationInfo = operationInfo;
        }

        @Override
        public void onClick(View v) {
            ActivityLauncher.openWebNoShare(fragment.context, operationInfo.dataTitle, operationInfo.dataUrl);
        }
    }

    /** A service that the server sent, by its type: the page of that service. */
    static class ServiceTypeClickListener implements View.OnClickListener {
        final NewStoreFragment fragment;
        final String serviceType;

        ServiceTypeClickListener(NewStoreFragment fragment, String serviceType) {
            this.fragment = fragment;
            this.serviceType = serviceType;
        }

        @Override
        public void onClick(View v) {
            // Looks up the service when tapped and opens the first one whose type matches. For
            // example, with types 1, 4, 4, 7, both type-"4" tiles open the first type-4 entry. If
            // nothing matches, the tap does nothing.
            for (AppServiceList service : fragment.appServiceList) {
                if (serviceType.equals(service.serviceType)) {
                    AnalyticsTracker.onEventNoop(fragment.context, service.serviceName, service.dataUrl);
                    ActivityLauncher.openWebNoShare(fragment.context, service.serviceName, service.dataUrl);
                    return;
                }
            }
        }
    }

    /**
     * Fixed-type subclasses that bindServiceClick picks by the service type string. They differ
     * only in the type they pass.
     */
    static class ServiceType1ClickListener extends ServiceTypeClickListener {
        ServiceType1ClickListener(NewStoreFragment fragment) {
            super(fragment, "1");
        }
    }

    static class ServiceType2ClickListener extends ServiceTypeClickListener {
        ServiceType2ClickListener(NewStoreFragment fragment) {
            super(fragment, "2");
        }
    }

    static class ServiceType3ClickListener extends ServiceTypeClickListener {
        ServiceType3ClickListener(NewStoreFragment fragment) {
            super(fragment, "3");
        }
    }

    static class ServiceType4ClickListener extends ServiceTypeClickListener {
        ServiceType4ClickListener(NewStoreFragment fragment) {
            super(fragment, "4");
        }
    }

    static class ServiceType5ClickListener extends ServiceTypeClickListener {
        ServiceType5ClickListener(NewStoreFragment fragment) {
            super(fragment, "5");
        }
    }

    static class ServiceType6ClickListener extends ServiceTypeClickListener {
        ServiceType6ClickListener(NewStoreFragment fragment) {
            super(fragment, "6");
        }
    }

    /**
     * Type "7" is also the type that hasServiceType7 records in the preferences.
     */
    static class ServiceType7ClickListener extends ServiceTypeClickListener {
        ServiceType7ClickListener(NewStoreFragment fragment) {
            super(fragment, "7");
        }
    }

}
