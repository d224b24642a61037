/*
 * Builds a store home page as one pull-to-refresh list whose sections are header views stacked
 * above a short list of hot-sale drug rows. loadHomeData sends a GET request; HomeDataCallback
 * hands the reply to handleHomeData, which clears every header, parses the JSON and adds a header
 * for each non-empty section in a fixed order before refilling the rows two drugs wide.
 * showLoading, showNoData and showNetworkError use clearHeaders to swap a single placeholder
 * header in and out. The nested static listeners hold the fragment and drive navigation, the city
 * chooser (request 234), the red-packet flow (picture download, dialog, login 32, binding page
 * 2002) and the employee chat (69). State shared across calls includes drugRows (also read by
 * HotSaleAdapter), employeeList, and the isPulling and showControl flags. initViews has to run
 * before loadHomeData, because it creates the list, the city label, the adapter and the
 * placeholder headers.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.activity.CommonSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.MoreDrugListActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SelfDiagnosisDiseaseActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.IndexTopAdPagerAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.EventReporter;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ListUtils;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.lidroid.xutils.HttpUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.NearbyStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.SelectLocationActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.HotSaleAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.IndexDrugClassifyAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.IndexTopAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ModuleAdapter;
import com.zalnelix.phone.android.yaodian.store.common.StoreFlags;
import com.zalnelix.phone.android.yaodian.store.entity.AppServiceList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.store.entity.HomeRelationImgList;
import com.zalnelix.phone.android.yaodian.store.entity.ModuleList;
import com.zalnelix.phone.android.yaodian.store.entity.OperationInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewerStoreFragment extends BaseFragment {
    private TextView cityText;
    private View rootView;
    /**
     * The inner ListView returned by getRefreshableView carries every section as a header or
     * footer; the adapter on it supplies only the hot-sale rows.
     */
    PullToRefreshListView listView;
    private View bannerHeader, searchView;
    /**
     * The title bar's background. handleHomeData makes it fully opaque on each load and
     * ListScrollListener fades it while the first list item scrolls.
     */
    View headerBackground;
    private HttpHandler httpHandler;
    /**
     * Holds a copy of the last employee list shown. EmployeeItemClickListener, request 69 and
     * ChatCallback all look an employee up by position in this list, so its order must match the
     * strip's adapter.
     */
    List<StoreEmployeeList> employeeList = new ArrayList<StoreEmployeeList>();
    /**
     * Each field keeps the view inflated by the most recent load, so that clearHeaders can detach
     * it by reference. A load that skips a section leaves the previous instance in the field,
     * detached.
     */
    private View serviceHeader, loadingHeader, errorHeader, operationHeader, emptyHeader, area2Header, area3Header,
            nearStoreHeader, extraHeader, employeeHeader, drugClassifyHeader, moduleHeader, drugHeader, drugFooter,
            cityButton, mapView;
    private HotSaleAdapter hotSaleAdapter;
    Context context;
    private TextView tipView;
    /** 是否是下拉刷新 */
    boolean isRefresh = false;
    /** 下拉刷新 */
    boolean isPulling = false;
    /** 服务端返回的显示控制标记 */
    private boolean showControl = false;
    /**
     * Rows for HotSaleAdapter. Each element is one row of drugs. With no data, the list holds one
     * row containing a single placeholder DrugList of type "0". The list is cleared and refilled
     * in place, never reassigned, because the adapter keeps this object; every change must be
     * followed by notifyDataSetChanged.
     */
    private List<List<DrugList>> drugRows = new ArrayList<List<DrugList>>();
    int lastPosition;
    /** 头布局的默认高度 */
    private int headerDefaultHeight = 600;

    /**
     * Returns the status bar height in pixels. It starts from the top of the window's visible
     * frame, which is the area below the status bar.
     */
    public static int getStatusBarHeight(Activity activity) {

        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;

        // 可见区域顶部为0时，通过系统资源读取状态栏高度
        if (statusBarHeight == 0) {

            try {
                // The fallback reads the platform's internal dimen class by reflection. It takes
                // the static status_bar_height field's resource id through toString and parseInt,
                // then resolves that id to pixels. Any failure is only printed, and the method
                // then returns 0.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object instance = clazz.newInstance();
                int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /** 初始化界面元素 */
    private void initViews() {

        // The placeholder headers get a minimum height equal to the screen height minus the status
        // bar and 50 dp, so they fill the space below the top bar. Example: 1920 px tall, a 72 px
        // status bar and density 3 (50 dp = 150 px) gives 1698 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        int headerHeight = dm.heightPixels - getStatusBarHeight(getActivity())
                - DensityUtil.dpToPx(context, 50.0F);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.store_home_list);
        // Sections are separate header views, so the divider is removed to avoid lines between
        // them.
        listView.getRefreshableView().setDividerHeight(0);
        // 设置下拉刷新模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Any pull gesture sets isPulling. The next loadHomeData then leaves the placeholder
        // headers alone and lets the pull indicator show progress.
        listView.setOnPullEventListener(new StorePullEventListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));

        // Seeds the rows with the single placeholder row before the adapter is attached, so the
        // list has one item even before data arrives. clearHeaders and handleHomeData repeat the
        // same seed.
        drugRows.clear();
        List<DrugList> singleDrugList = new ArrayList<DrugList>();
        DrugList drugInfo = new DrugList();
        drugInfo.setType("0");
        singleDrugList.add(drugInfo);
        drugRows.add(0, singleDrugList);
        hotSaleAdapter = new HotSaleAdapter(context, drugRows);
        listView.setAdapter(hotSaleAdapter);

        // serviceHeader is inflated only here and reused. clearHeaders removes it, and
        // addAppServiceHeader puts the same view back with the server's menu.
        serviceHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_service2, null);
        listView.getRefreshableView().addHeaderView(serviceHeader);

        // Has to follow the inflation, because setupServiceGrid reads serviceHeader.
        setupServiceGrid();

        emptyHeader = LayoutInflater.from(context).inflate(R.layout.empty_header2, null);
        loadingHeader = LayoutInflater.from(context).inflate(R.layout.store_loading_header, null);
        errorHeader = LayoutInflater.from(context).inflate(R.layout.store_error_header2, null);
        emptyHeader.setMinimumHeight(headerHeight);
        loadingHeader.setMinimumHeight(headerHeight);
        errorHeader.setMinimumHeight(headerHeight);
        // The empty header is the first placeholder shown. showLoading or a data load replaces it.
        listView.getRefreshableView().addHeaderView(emptyHeader);
        tipView = (TextView) rootView.findViewById(R.id.store_home_tip_image);
        // 默认显示当前城市
        cityText = (TextView) rootView.findViewById(R.id.store_home_city_text);
        // The city name is shown without the "市" suffix character. An empty or "(null)" city opens
        // the city chooser for request 234 when the network is up. Otherwise a fixed default city
        // is shown.
        String city = LocationHelper.getCity().replace("市", "");
        if (city == null || "".equals(city) || "(null)".equals(city)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent intent = new Intent(context, SelectLocationActivity.class);
                // The extra "first" = "1" is passed only on this automatic open; the manual city
                // button and the switch dialog do not send it.
                intent.putExtra("first", "1");
                startActivityForResult(intent, 234);
            } else {
                city = "苏州";
            }
        }
        cityText.setText(city);
        String locateCity = LocationHelper.getStaticCity().replace("市", "");
        // Offers a switch only when the located city is set and differs from the chosen one.
        // StoreFlags.showCitySwitchTip is static and is cleared before the dialog shows, so later
        // calls skip the dialog unless something sets the flag back.
        if (locateCity != null && !"".equals(locateCity) && !locateCity.equals(city) && !"(null)".equals(city)) {
            if (StoreFlags.showCitySwitchTip) {
                StoreFlags.showCitySwitchTip = false;
                // 弹出对话框
                final ConfirmDialog dialog = new ConfirmDialog(context);
                CharSequence message = "您选择的城市是" + city + "，而您当前所在城市是" + locateCity + "，是否切换？";
                dialog.setMessage(message);
                dialog.setConfirmText("切换城市");
                // Confirming opens the same chooser with request 234. onActivityResult then
                // decides whether to reload.
                dialog.setOnConfirmListener(new CitySwitchConfirmListener(this));
                dialog.show();
            }
        }
        // 城市选择
        cityButton = rootView.findViewById(R.id.store_home_city);
        cityButton.setOnClickListener(new CityClickListener(this));
        // 地图按钮
        mapView = rootView.findViewById(R.id.store_home_map_button);
        mapView.setOnClickListener(new MapClickListener(this));
        // 搜索框
        rootView.findViewById(R.id.store_home_search_edit).setOnClickListener(new SearchClickListener(this));
        // The view stored as searchView is the QR code button; it opens the scanner.
        searchView = rootView.findViewById(R.id.store_home_qrcode_button);
        searchView.setOnClickListener(new QrCodeClickListener(this));
        // The title bar's background view, whose alpha the scroll listener changes.
        headerBackground = rootView.findViewById(R.id.store_headerview);
    }

    /** 添加中间运营区域1 */
    private void addOperationHeader(OperationInfo operationInfo) {
        // A fresh operation header is inflated on every load and added even when its panel stays
        // hidden.
        operationHeader = LayoutInflater.from(context).inflate(R.layout.view_store_operation2, null);
        View operationPanel = operationHeader.findViewById(R.id.store_operation_1);
        View itemLayout = operationHeader.findViewById(R.id.operation_item);
        ImageView itemImage = (ImageView) operationHeader.findViewById(R.id.operation_item_image);
        TextView titleText = (TextView) operationHeader.findViewById(R.id.operation_item_title);
        TextView introText = (TextView) operationHeader.findViewById(R.id.operation_item_intro);
        // The panel is made visible only when the info is present and its dataUrl is not empty;
        // otherwise it keeps the layout's own visibility. Type 1 binds the picture without
        // scaling.
        if (operationInfo != null && !operationInfo.dataUrl.equals("")) {
            operationPanel.setVisibility(View.VISIBLE);
            bindOperationItem(operationInfo, itemLayout, titleText, introText, itemImage, 1);
        }
        listView.getRefreshableView().addHeaderView(operationHeader);
    }

    private void downloadRedPacket(final StoreHomeData storeHomeData) {
        // Reads the red-packet picture URL. Nothing is downloaded, and no dialog follows, when it
        // is empty.
        String url = storeHomeData.redInfo.getRedPic();
        // 下载红包背景图片
        LogUtils.w("imgPic:" + url);
        if (!TextUtils.isEmpty(url)) {
            // The picture is written to a fixed file, hongbao.jpg, in the image cache directory.
            // Any old file is deleted first, so the download writes a fresh copy.
            String path = StorageUtils.getImageCacheDir() + File.separator + "hongbao.jpg";
            File imgFile = new File(path);
            if (imgFile.exists() && imgFile.isFile()) {
                imgFile.delete();
            }
            // The download is asynchronous. RedPacketDownloadCallback stores the file's path and
            // only then opens the dialog, which reads the picture from that path.
            new HttpUtils().download(url, path,
                    true, new RedPacketDownloadCallback(this, storeHomeData));
        }
    }

    // 供同包回调类调用
    static void openRedPacketDialog(NewerStoreFragment fragment, StoreHomeData storeHomeData) {
        fragment.showRedPacketDialog(storeHomeData);
    }

    // 供同包回调类调用
    static void applyHomeData(NewerStoreFragment fragment, String jsonString) {
        // Passes the raw response body unchanged; all parsing happens in handleHomeData.
        fragment.handleHomeData(jsonString);
    }

    /** 添加店铺模块 */
    private void addModuleHeader(List<ModuleList> moduleList) {
        // The module section is a ListView inside a header, and the server's module list is passed
        // straight to its adapter.
        moduleHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_module2, null);
        ListView menuGrid = (ListView) moduleHeader.findViewById(R.id.store_home_top_menu_grid);
        ModuleAdapter adapter = new ModuleAdapter(context, moduleList);
        menuGrid.setAdapter(adapter);
        listView.getRefreshableView().addHeaderView(moduleHeader);
    }

    /** 添加服务菜单 */
    private void setupServiceGrid() {
        // The built-in menu has four fixed entries, in this order. ServiceItemClickListener
        // switches on position, so reordering these entries changes what each tap opens.
        GridView menuGrid = (GridView) serviceHeader.findViewById(R.id.store_home_service_grid);
        List<AppServiceList> mAppServiceList = new ArrayList<AppServiceList>();
        AppServiceList card = new AppServiceList();
        card.setDrawableId(R.drawable.icon_store_menu_pharmacy);
        card.setServiceName("药店");
        AppServiceList health = new AppServiceList();
        health.setDrawableId(R.drawable.icon_store_menu_health);
        health.setServiceName("口袋体检");
        AppServiceList disease = new AppServiceList();
        disease.setDrawableId(R.drawable.icon_store_menu_symptom);
        disease.setServiceName("常见病症");
        AppServiceList onLineConsult = new AppServiceList();
        onLineConsult.setDrawableId(R.drawable.icon_store_menu_self_examination);
        onLineConsult.setServiceName("自诊");
        mAppServiceList.add(card);
        mAppServiceList.add(health);
        mAppServiceList.add(disease);
        mAppServiceList.add(onLineConsult);

        // This grid keeps the built-in adapter until addAppServiceHeader replaces it with the
        // server's list.
        menuGrid.setAdapter(new IndexTopAdapter(context, mAppServiceList, true));

        menuGrid.setOnItemClickListener(new ServiceItemClickListener(this));
    }

    /** 显示红包弹框 */
    private void showRedPacketDialog(StoreHomeData storeHomeData) {
        // The dialog uses its own layout. A touch outside it does not close it; the close button
        // dismisses it.
        ConfirmDialog redDialog = new ConfirmDialog(context,
                R.layout.dialog_store_hongbao);
        redDialog.setCanceledOnTouchOutside(false);
        RelativeLayout linearLayout = (RelativeLayout) redDialog
                .findViewById(R.id.dialog_store_home_container);
        // Loads the background from the path that RedPacketDownloadCallback saved under
        // "hongbao_img_bg", so this method must run after a successful download. If the file can't
        // be decoded, createFromPath yields null and the container shows no background.
        Drawable sdbg = BitmapDrawable.createFromPath(PrefsUtils.getString2("hongbao_img_bg"));
        linearLayout.setBackgroundDrawable(sdbg);
        Button redButton = (Button) redDialog.findViewById(R.id.store_hongbao_get);
        // The get button either starts login or opens the red-packet page. Both listeners dismiss
        // the dialog first.
        redButton.setOnClickListener(new RedPacketGetListener(this, redDialog));
        Button btnClose = (Button) redDialog.findViewById(R.id.hongbao_dialog_close);
        btnClose.setOnClickListener(new RedPacketCloseListener(this, redDialog));
        redDialog.show();
    }

    /** 商品分类 */
    private void addDrugClassifyHeader(List<DrugClassifyList> drugClassifyList) {
        // A fresh classify grid is built for each load. Its click listener holds the same list as
        // the adapter, so tap positions map to the same entries.
        drugClassifyHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_drug_classify2, null);
        GridView mGridView = (GridView) drugClassifyHeader.findViewById(R.id.store_home_drug_classify_grid);
        mGridView.setAdapter(new IndexDrugClassifyAdapter(context, drugClassifyList));
        mGridView.setOnItemClickListener(new DrugClassifyItemClickListener(this, drugClassifyList));
        listView.getRefreshableView().addHeaderView(drugClassifyHeader);
    }

    private void handleHomeData(String jsonString) {

        // Removes every header from the previous load and re-seeds the placeholder row, so
        // repeated loads don't stack sections.
        clearHeaders();
        LogUtils.w("===============handleData");

        StoreHomeData storeHomeData = JsonResponseParser.parse(jsonString, StoreHomeData.class);

        // redId and redUrl are kept in fields for RedPacketGetListener and for the analytics sent
        // on request 2002. redUrl gets "?&couponValue=" and the amount appended; for example, a
        // base of "u" and an amount of 5 give "u?&couponValue=5".
        redId = storeHomeData.redInfo.getRedId();
        redUrl = storeHomeData.redInfo.getRedUrl() + "?" + "&couponValue="
                + storeHomeData.redInfo.getRedAmount();

        LogUtils.w("===isRefresh" + isRefresh);
        // A non-empty red-packet id starts the flow. A logged-in user gets the download on every
        // load. A guest gets it only while the pref "is_gained" is false; the pref is set right
        // after the download starts and again after login returns. The dialog appears later, when
        // the download finishes.
        if (!TextUtils.isEmpty(redId)) {
            LogUtils.w("红包弹窗");
            if (isLoggedIn()) {
                if (!TextUtils.isEmpty(storeHomeData.redInfo.getRedId())) {

                    downloadRedPacket(storeHomeData);
                }
            } else {

                if (!PrefsUtils.getBoolean2("is_gained", false)) {
                    downloadRedPacket(storeHomeData);
                    PrefsUtils.putBoolean2("is_gained", true);
                }
            }

        }

        // Turns on the title-bar fade. Nothing in this class sets showControl back to false, so
        // once it is on it stays on for this fragment instance.
        if (storeHomeData.showControlInfo != null && "1".equals(storeHomeData.showControlInfo.isShow)) {
            showControl = true;
        }

        // The list shows headers in the order they are added, so this sequence is the page's
        // top-to-bottom layout: banner, services, employees, modules, classify, operation areas 1
        // to 3, nearby stores, drug header.
        if (storeHomeData.homeRelationImgList != null && storeHomeData.homeRelationImgList.size() > 0) {
            addBannerHeader(storeHomeData.homeRelationImgList);
        }

        // 服务菜单
        if (storeHomeData.appServiceList != null && storeHomeData.appServiceList.size() > 0) {
            // The built-in menu that clearHeaders removed is re-added only here, with the server's
            // services. When the server sends none, the service header stays off the page.
            addAppServiceHeader(storeHomeData.appServiceList);
        }
        // Makes the title bar fully opaque after every load, until the scroll listener changes it.
        headerBackground.getBackground().setAlpha(255);

        if (storeHomeData.storeEmployeeList != null && storeHomeData.storeEmployeeList.size() > 0) {
            addEmployeeHeader(storeHomeData.storeEmployeeList);
        }

        if (storeHomeData.moduleList != null && storeHomeData.moduleList.size() > 0)
            addModuleHeader(storeHomeData.moduleList);

        // 商品分类
        if (storeHomeData.drugClassifyList != null && storeHomeData.drugClassifyList.size() > 0) {
            addDrugClassifyHeader(storeHomeData.drugClassifyList);
        }

        // 运营区域
        if (storeHomeData.operationAreaList1 != null && !TextUtils.isEmpty(storeHomeData.operationAreaList1.dataId)) {
            addOperationHeader(storeHomeData.operationAreaList1);
        }
        // Operation area 2 is added only with exactly 4 entries and area 3 only with exactly 5.
        // Their own size checks therefore always pass when called from here.
        if (storeHomeData.operationAreaList2 != null && storeHomeData.operationAreaList2.size() == 4) {
            addOperationArea2(storeHomeData.operationAreaList2);
        }
        if (storeHomeData.operationAreaList3 != null && storeHomeData.operationAreaList3.size() == 5) {
            addOperationArea3(storeHomeData.operationAreaList3);
        }

        // 附近的药店
        if (storeHomeData.storeInfoList != null && storeHomeData.storeInfoList.size() > 0) {
            addNearStoreHeader(storeHomeData.storeInfoList);
        }
        // 热销药品

        drugRows.clear();
        // Re-seeds the placeholder row, just as clearHeaders did, before deciding whether real
        // drugs replace it.
        List<DrugList> singleDrugList = new ArrayList<DrugList>();
        DrugList drugInfo = new DrugList();
        drugInfo.setType("0");
        singleDrugList.add(drugInfo);
        drugRows.add(0, singleDrugList);

        if (storeHomeData.drugList != null && storeHomeData.drugList.size() > 0) {
            // When drugs arrive, the placeholder row is dropped and replaced by the rows that
            // ListUtils.splitList builds from the drug list with a size of 2.
            drugRows.remove(0);
            drugRows.addAll(ListUtils.splitList(storeHomeData.drugList, 2));
            // The drug header and the "more" footer are added only when there are drugs. The
            // footer opens the full drug list.
            drugHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_drug2, null);
            listView.getRefreshableView().addHeaderView(drugHeader);

            drugFooter = LayoutInflater.from(context).inflate(R.layout.view_store_footer_morehot2, null);
            drugFooter.setOnClickListener(new DrugFooterClickListener(this));
            listView.getRefreshableView().addFooterView(drugFooter);
        }

        // Tells the adapter that drugRows has changed.
        hotSaleAdapter.notifyDataSetChanged();
        // The list first goes to position 0 and then to the first item after the headers; the
        // second call decides where the list rests.
        listView.getRefreshableView().setSelection(0);
        listView.getRefreshableView().setSelectionAfterHeaderView();

        // A new scroll listener is installed on each load. It reads showControl from the fragment
        // at scroll time.
        listView.getRefreshableView().setOnScrollListener(new ListScrollListener(this, storeHomeData));
    }

    /** 添加附近药店的头部 */
    private void addNearStoreHeader(List<NearStoreList> nearStoreList) {
        // A fresh nearby-store header is built per load, and handleHomeData passes only non-empty
        // lists.
        nearStoreHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_nearstore2, null);
        View nearStoreContainer = nearStoreHeader.findViewById(R.id.store_home_nearstore_container);
        ListView nearStoreListView = (ListView) nearStoreHeader.findViewById(R.id.store_home_nearstore_list);
        View nearStoreMore = nearStoreHeader.findViewById(R.id.store_home_nearstore_more);
        nearStoreMore.setOnClickListener(new NearStoreMoreListener(this));
        TextView back = (TextView) nearStoreHeader.findViewById(R.id.store_header_back);
        TextView title = (TextView) nearStoreHeader.findViewById(R.id.store_header_title);

        // With more than three stores, the passed list is trimmed in place to its first three and
        // the "more" link is shown. With three or fewer, all stores are listed and "more" is
        // hidden. For example, 5 stores show 3 plus "more". An empty list hides the container.
        if (nearStoreList.size() == 0) {
            nearStoreContainer.setVisibility(View.GONE);
        } else {
            if (nearStoreList.size() <= 3) {
                nearStoreContainer.setVisibility(View.VISIBLE);
                nearStoreMore.setVisibility(View.GONE);
            } else {
                nearStoreContainer.setVisibility(View.VISIBLE);
                nearStoreMore.setVisibility(View.VISIBLE);
                List<NearStoreList> list = new ArrayList<NearStoreList>();
                for (int i = 0; i < 3; i++) {
                    list.add(nearStoreList.get(i));
                }
                nearStoreList.clear();
                nearStoreList.addAll(list);
            }
            // The adapter and the click listener share the trimmed list, so positions match the
            // rows shown.
            DrugStoreListAdapter chooseStoreAdapter = new DrugStoreListAdapter(context,
                    nearStoreList, false);
            nearStoreListView.setAdapter(chooseStoreAdapter);
            nearStoreListView.setOnItemClickListener(new NearStoreItemClickListener(this, nearStoreList));
            nearStoreListView.setFocusable(false);
        }
        listView.getRefreshableView().addHeaderView(nearStoreHeader);
    }

    /** 添加中间运营区域3 */
    private void addOperationArea3(List<OperationInfo> operationInfoList) {
        // Area 3 binds five fixed slots. The panel is hidden unless exactly five entries arrive,
        // but the header is added either way.
        area3Header = LayoutInflater.from(context).inflate(R.layout.view_store_operation3, null);
        View operationPanel = area3Header.findViewById(R.id.store_operation_3);

        View itemLayout1 = area3Header.findViewById(R.id.operation_item1);
        ImageView itemImage1 = (ImageView) area3Header.findViewById(R.id.operation_item_image1);
        TextView titleText1 = (TextView) area3Header.findViewById(R.id.operation_item_title1);
        TextView introText1 = (TextView) area3Header.findViewById(R.id.operation_item_intro1);

        View itemLayout2 = area3Header.findViewById(R.id.operation_item2);
        ImageView itemImage2 = (ImageView) area3Header.findViewById(R.id.operation_item_image2);
        TextView titleText2 = (TextView) area3Header.findViewById(R.id.operation_item_title2);
        TextView introText2 = (TextView) area3Header.findViewById(R.id.operation_item_intro2);

        View itemLayout3 = area3Header.findViewById(R.id.operation_item3);
        ImageView itemImage3 = (ImageView) area3Header.findViewById(R.id.operation_item_image3);
        TextView titleText3 = (TextView) area3Header.findViewById(R.id.operation_item_title3);
        TextView introText3 = (TextView) area3Header.findViewById(R.id.operation_item_intro3);

        View itemLayout4 = area3Header.findViewById(R.id.operation_item4);
        ImageView itemImage4 = (ImageView) area3Header.findViewById(R.id.operation_item_image4);
        TextView titleText4 = (TextView) area3Header.findViewById(R.id.operation_item_title4);
        TextView introText4 = (TextView) area3Header.findViewById(R.id.operation_item_intro4);

        View itemLayout5 = area3Header.findViewById(R.id.operation_item5);
        ImageView itemImage5 = (ImageView) area3Header.findViewById(R.id.operation_item_image5);
        TextView titleText5 = (TextView) area3Header.findViewById(R.id.operation_item_title5);
        TextView introText5 = (TextView) area3Header.findViewById(R.id.operation_item_intro5);

        if (operationInfoList == null || operationInfoList.size() != 5) {
            operationPanel.setVisibility(View.GONE);
        } else {
            operationPanel.setVisibility(View.VISIBLE);
            // Type 3 binds each slot's picture without scaling.
            bindOperationItem(operationInfoList.get(0), itemLayout1, titleText1, introText1, itemImage1, 3);
            bindOperationItem(operationInfoList.get(1), itemLayout2, titleText2, introText2, itemImage2, 3);
            bindOperationItem(operationInfoList.get(2), itemLayout3, titleText3, introText3, itemImage3, 3);
            bindOperationItem(operationInfoList.get(3), itemLayout4, titleText4, introText4, itemImage4, 3);
            bindOperationItem(operationInfoList.get(4), itemLayout5, titleText5, introText5, itemImage5, 3);
        }
        listView.getRefreshableView().addHeaderView(area3Header);
    }

    /** 添加中间运营区域2 */
    private void addOperationArea2(List<OperationInfo> operationInfoList) {
        // Area 2 binds four fixed slots. The panel is hidden unless exactly four entries arrive,
        // but the header is added either way.
        area2Header = LayoutInflater.from(context).inflate(R.layout.view_store_operation2_1, null);
        View operationPanel = area2Header.findViewById(R.id.store_operation_2);

        View itemLayout1 = area2Header.findViewById(R.id.operation_item21);
        ImageView itemImage1 = (ImageView) area2Header.findViewById(R.id.operation_item_image21);
        TextView titleText1 = (TextView) area2Header.findViewById(R.id.operation_item_title21);
        TextView introText1 = (TextView) area2Header.findViewById(R.id.operation_item_intro21);

        View itemLayout2 = area2Header.findViewById(R.id.operation_item22);
        ImageView itemImage2 = (ImageView) area2Header.findViewById(R.id.operation_item_image22);
        TextView titleText2 = (TextView) area2Header.findViewById(R.id.operation_item_title22);
        TextView introText2 = (TextView) area2Header.findViewById(R.id.operation_item_intro22);

        View itemLayout3 = area2Header.findViewById(R.id.operation_item23);
        ImageView itemImage3 = (ImageView) area2Header.findViewById(R.id.operation_item_image23);
        TextView titleText3 = (TextView) area2Header.findViewById(R.id.operation_item_title23);
        TextView introText3 = (TextView) area2Header.findViewById(R.id.operation_item_intro23);

        View itemLayout4 = area2Header.findViewById(R.id.operation_item24);
        ImageView itemImage4 = (ImageView) area2Header.findViewById(R.id.operation_item_image24);
        TextView titleText4 = (TextView) area2Header.findViewById(R.id.operation_item_title24);
        TextView introText4 = (TextView) area2Header.findViewById(R.id.operation_item_intro24);

        if (operationInfoList == null || operationInfoList.size() != 4) {
            operationPanel.setVisibility(View.GONE);
        } else {
            operationPanel.setVisibility(View.VISIBLE);
            // Type 2 loads each slot's picture with the two model drawables passed to
            // ImageLoaderUtil.
            bindOperationItem(operationInfoList.get(0), itemLayout1, titleText1, introText1, itemImage1, 2);
            bindOperationItem(operationInfoList.get(1), itemLayout2, titleText2, introText2, itemImage2, 2);
            bindOperationItem(operationInfoList.get(2), itemLayout3, titleText3, introText3, itemImage3, 2);
            bindOperationItem(operationInfoList.get(3), itemLayout4, titleText4, introText4, itemImage4, 2);
        }
        listView.getRefreshableView().addHeaderView(area2Header);
    }

    /** 添加店员信息头部 */
    private void addEmployeeHeader(List<StoreEmployeeList> storeEmployeeList) {
        // Copies the employees so that later clicks and the chat request can look them up by
        // position after this call returns.
        employeeList.clear();
        employeeList.addAll(storeEmployeeList);
        employeeHeader = LayoutInflater.from(context).inflate(R.layout.view_store_header_employee2, null);

        TextView title = (TextView) employeeHeader.findViewById(R.id.store3_subtitle);
        HorizontalListView employeeGrid = (HorizontalListView) employeeHeader.findViewById(R.id.employee_listview);
        View more = employeeHeader.findViewById(R.id.store3_more);
        View more_arrow = employeeHeader.findViewById(R.id.store3_more_arrow);
        // "More" and its arrow appear only with more than four employees; for example, 5 employees
        // show both. Otherwise the arrow is hidden and the "more" view loses its click listener,
        // but keeps the visibility its layout gives it.
        if (storeEmployeeList.size() > 4) {
            more.setVisibility(View.VISIBLE);
            more_arrow.setVisibility(View.VISIBLE);
            more.setOnClickListener(new EmployeeMoreListener(this));
        } else {
            more.setOnClickListener(null);
            more_arrow.setVisibility(View.GONE);
        }
        // The adapter gets the caller's list, while the click listener reads employeeList; both
        // have the same contents in the same order.
        OwnEmployeeGridAdapter adapter = new OwnEmployeeGridAdapter(context, storeEmployeeList);
        employeeGrid.setAdapter(adapter);// 添加数据adapter
        employeeGrid.setOnItemClickListener(new EmployeeItemClickListener(this));
        listView.getRefreshableView().addHeaderView(employeeHeader);
    }

    /** 添加Banner轮播头部Banner */
    private void addBannerHeader(List<HomeRelationImgList> relationImgList) {
        bannerHeader = LayoutInflater.from(context).inflate(
                R.layout.banner, null);
        // The banner pages change every 4000 ms.
        AutoScrollViewPager vp = (AutoScrollViewPager) bannerHeader
                .findViewById(R.id.vp);
        CirclePageIndicator indicator = (CirclePageIndicator) bannerHeader
                .findViewById(R.id.indicator);
        vp.setInterval(4000L);
        // The cast holds because context is the host activity, set in onCreate.
        IndexTopAdPagerAdapter adapter = new IndexTopAdPagerAdapter(
                (Activity) context, relationImgList);
        vp.setAdapter(adapter);

        // The dots indicator is bound only when there are two or more images. Auto-scrolling
        // starts for any count.
        if (relationImgList.size() > 1) {
            indicator.setViewPager(vp, 0);
        }
        vp.startAutoScroll();

        listView.getRefreshableView()
                .addHeaderView(bannerHeader);
    }

    /** 加载首页数据 */
    final void loadHomeData() {
        // Shows the loading dialog. HomeDataCallback dismisses it on both success and failure.
        LoadingDialog.showLoading(context);
        // 加载首页的数据
        String city = LocationHelper.getCity().replace("市", "");
        if (city == null || "".equals(city)) {
            city = "苏州";
        }
        cityText.setText(city);
        // Latitude and longitude come from the cached location. The value stored in uid is the
        // network type from NetworkChangeReceiver, as text.
        String latitude = Double.toString(LocationHelper.getCachedLocation().getLatitude());
        String longitude = Double.toString(LocationHelper.getCachedLocation().getLongitude());
        String uid = String.valueOf(NetworkChangeReceiver.getNetworkType());
        // The signed URL is the whole GET request. HomeDataCallback keeps the same string.
        String params = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, getUserId(), city,
                latitude, longitude, "android", uid);
        LogUtils.e("=========" + params);

        LogUtils.w("============isPull" + isPulling);
        // A pull-triggered load skips the placeholder header and clears the flag, so the next
        // non-pull load shows the placeholder again.
        if (!isPulling) {
            showLoading();
        } else {
            isPulling = false;
        }
        // Asynchronous; the reply or the failure is handled by HomeDataCallback.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, params,
                new HomeDataCallback(this, params));

    }

    /** 添加服务菜单(2,3,4形式) */
    private void addAppServiceHeader(List<AppServiceList> serviceList) {
        // Saves whether any served entry has service type "7", for code elsewhere that reads this
        // pref.
        PrefsUtils.putBoolean2("has_service_type_7", hasServiceTypeSeven(serviceList));

        GridView menuGrid = (GridView) serviceHeader.findViewById(R.id.store_home_service_grid);
        // Replaces the built-in adapter and click handling with the server's list. Passing false
        // here, against true for the built-in menu, selects the adapter's other mode.
        menuGrid.setAdapter(new IndexTopAdapter(context, serviceList, false));
        menuGrid.setOnItemClickListener(new AppServiceItemClickListener(this, serviceList));

        // Re-adds the reused service header that clearHeaders removed.
        listView.getRefreshableView().addHeaderView(serviceHeader);
    }

    /** 移除头部view */
    final void clearHeaders() {
        // Detaches every header and the footer that any load or placeholder could have added.
        // Callers then attach either one placeholder or a fresh set of sections.
        listView.getRefreshableView().removeHeaderView(serviceHeader);
        listView.getRefreshableView().removeHeaderView(emptyHeader);
        listView.getRefreshableView().removeHeaderView(loadingHeader);
        listView.getRefreshableView().removeHeaderView(errorHeader);
        listView.getRefreshableView().removeHeaderView(bannerHeader);
        listView.getRefreshableView().removeHeaderView(extraHeader);
        listView.getRefreshableView().removeHeaderView(employeeHeader);
        listView.getRefreshableView().removeHeaderView(operationHeader);
        listView.getRefreshableView().removeHeaderView(area2Header);
        listView.getRefreshableView().removeHeaderView(area3Header);
        listView.getRefreshableView().removeHeaderView(nearStoreHeader);
        listView.getRefreshableView().removeHeaderView(drugClassifyHeader);
        listView.getRefreshableView().removeHeaderView(moduleHeader);
        listView.getRefreshableView().removeHeaderView(drugHeader);
        listView.getRefreshableView().removeFooterView(drugFooter);
        // Resets the rows to the single placeholder, so a placeholder screen shows no stale drugs.
        drugRows.clear();
        List<DrugList> singleDrugList = new ArrayList<DrugList>();
        DrugList drugInfo = new DrugList();
        drugInfo.setType("0");
        singleDrugList.add(drugInfo);
        drugRows.add(0, singleDrugList);
        hotSaleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first entry whose serviceType is "7", and false for an empty list or
     * when no entry matches.
     */
    private boolean hasServiceTypeSeven(List<AppServiceList> serviceList) {
        for (AppServiceList appServiceList : serviceList) {
            if (appServiceList.serviceType.equals("7")) {
                return true;
            }
        }
        return false;
    }

    /** 通过判断是否有红包活动id来确定是否加载弹框逻辑 */
    String redUrl;
    /**
     * Set from each parsed reply; a non-empty value starts the red-packet flow in handleHomeData.
     */
    private String redId;

    @Override
    public void showNetworkError(View.OnClickListener l) {
        // Replaces all sections with the error header, which has the screen-filling minimum
        // height.
        clearHeaders();
        listView.getRefreshableView().addHeaderView(errorHeader);
        // The retry button is shown and wired only if the error layout contains it. The listener
        // passed in, from HomeDataCallback, reloads the page.
        View refreshBtn = errorHeader.findViewById(R.id.reloadInfo);
        if (refreshBtn != null) {
            refreshBtn.setVisibility(View.VISIBLE);
            refreshBtn.setOnClickListener(l);
        }
    }

    @Override
    public void showLoading() {
        // While a request runs, the empty header is the placeholder.
        clearHeaders();
        listView.getRefreshableView().addHeaderView(emptyHeader);
    }

    @Override
    public void showNoData() {
        // When there is no data, the loading header is the placeholder.
        clearHeaders();
        listView.getRefreshableView().addHeaderView(loadingHeader);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Builds the views before the first load, because loadHomeData needs cityText, listView
        // and the adapter.
        super.onActivityCreated(savedInstanceState);

        initViews();

        loadHomeData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the host activity as context. The nested listeners use fragment.context to start
        // activities, and later casts to MainActivity depend on this activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root layout is inflated without a parent and returned as the fragment's view.
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_newerstore, null);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.w("===============onActivityResult");

        // 选择城市返回
        if (234 == requestCode && resultCode == Activity.RESULT_OK) {

            LogUtils.e("===" + LocationHelper.getTempCity() + "=="
                    + LocationHelper.getCity());
            if (LocationHelper.getTempCity() != null
                    && !"".equals(LocationHelper.getTempCity())
                    && !LocationHelper.getTempCity().equals(LocationHelper.getCity())) {
                AnalyticsTracker.onEventNoop(context, "切换地址点击量", LocationHelper.getCity() + "+"
                                + LocationHelper.getTempCity());
                LocationHelper.commitTempLocation();
                ((MainActivity) context).listPosition = 0;
                ((MainActivity) context).listTop = 0;
                // Clears any leftover pull flag so that loadHomeData shows the loading placeholder
                // rather than relying on the pull indicator.
                isPulling = false;
                showLoading();
                loadHomeData();
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            // For request 69, the returned position indexes employeeList. Chatting with yourself
            // is refused by comparing your stored user id with the employee's uid; otherwise
            // ChatCallback saves the contact and opens the chat.
            int pos = data.getIntExtra("position", -1);
            String myUid = PrefsUtils.getString2("pref_user_userid");
            String myUserType = PrefsUtils.getString2("pref_usertype");
            String drugClerkUid = employeeList.get(pos).uid;
            if (myUid.equals(drugClerkUid)) {
                ToastUtils.show("自己不能和自己聊天");
            } else {
                new ChatCallback(this, pos).run();
            }
        }
        // 登录成功返回
        if (resultCode == Activity.RESULT_OK && requestCode == 32) {
            LogUtils.w("登录成功");
            PrefsUtils.putBoolean2("is_gained", true);
            loadRedPacketStatus();
        }

        // 绑定成功验证
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            LogUtils.w("绑定成功");
            AnalyticsTracker.onEventNoop(YDApplication.appContext, "掌上药店红包领取", redUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadRedPacketStatus() {

        // Asks the home page again for the current user; its reply carries the red-packet info.
        String city = LocationHelper.getCity().replace("市", "");
        if (city == null || "".equals(city)) {
            city = "苏州";
        }
        // The URL is built the same way as in loadHomeData, but with the user id after login. No
        // loading dialog or placeholder is shown, and UserStatusCallback uses only the red-packet
        // part of the reply.
        String params = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, getUserId(), city,
                Double.toString(LocationHelper.getCachedLocation().getLatitude()),
                Double.toString(LocationHelper.getCachedLocation().getLongitude()), "android",
                String.valueOf(NetworkChangeReceiver.getNetworkType()));
        LogUtils.w("url: " + params);
        httpHandler = new HttpUtils().send(HttpRequest.HttpMethod.GET,
                params, new UserStatusCallback(this));

    }

    /** 绑定运营位 */
    public void bindOperationItem(OperationInfo operationInfo, View itemLayout, TextView titleText, TextView introText,
                                  ImageView itemImage, int type) {
        // The title colour accepts values with or without a leading "#"; for example, "ff0000"
        // becomes "#ff0000". An unparsable value throws inside parseColor, which is caught, so the
        // title keeps its default colour.
        if (operationInfo.dataColor != null) {
            try {
                if (operationInfo.dataColor.startsWith("#")) {
                    titleText.setTextColor(Color.parseColor(operationInfo.dataColor));
                } else {
                    titleText.setTextColor(Color.parseColor("#"
                            + operationInfo.dataColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleText.setText(operationInfo.dataTitle);
        introText.setText(operationInfo.dataIntro);
        // Type 2 uses the placeholder drawables. Types 1 and 3, and any other value, display the
        // picture without scaling.
        switch (type) {
            case 1:
                ImageLoaderUtil.displayImageNoScale(context, itemImage, operationInfo.dataPic);
                break;
            case 2:
                ImageLoaderUtil.displayImageWithIds(context, itemImage, operationInfo.dataPic, R.drawable.background_model_tag, R.drawable.background_model_bg);
                break;
            case 3:
                ImageLoaderUtil.displayImageNoScale(context, itemImage, operationInfo.dataPic);
                break;
            default:
                ImageLoaderUtil.displayImageNoScale(context, itemImage, operationInfo.dataPic);
                break;
        }
        // Tapping the slot opens its dataUrl in a web page titled with dataTitle.
        itemLayout.setOnClickListener(new OperationClickListener(this, operationInfo));
    }

    @Override
    public void onPause() {
        super.onPause();
        // 记录列表滚动位置
        ((MainActivity) context).listPosition = listView.getRefreshableView().getFirstVisiblePosition();
        View firstChild = listView.getRefreshableView().getChildAt(0);
        ((MainActivity) context).listTop = firstChild == null ? 0 : firstChild.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the city label on each resume, with the same fixed default when the city is
        // empty.
        String city = LocationHelper.getCity().replace("市", "");
        String displayCity = city == null || "".equals(city) ? "苏州" : city;
        cityText.setText(displayCity);
        AnalyticsTracker.onFragmentResumeNoop(context, this);
    }

    /** A pull on the list: the next load keeps the list's own indicator instead of the loading header. */
    static class StorePullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {
        final NewerStoreFragment fragment;

        StorePullEventListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                PullToRefreshBase.Mode direction) {
            // The flag is set on every pull-state change, including a pull released before it
            // refreshes. loadHomeData clears it on the next load.
            fragment.isPulling = true;
        }
    }

    /** A pull-down reloads the home page. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final NewerStoreFragment fragment;

        RefreshListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // isRefresh is only logged in handleHomeData and is reset by HomeDataCallback.
            fragment.isRefresh = true;
            fragment.isPulling = true;
            fragment.loadHomeData();
        }
    }

    /** The home page's reply: handed to handleHomeData; a failure shows the error header with a retry. */
    static class HomeDataCallback extends RequestCallBack<String> {
        final NewerStoreFragment fragment;
        final String url;

        HomeDataCallback(NewerStoreFragment fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // The loading dialog is dismissed even if the fragment's view is gone. The null-view
            // check then stops any access to views that no longer exist.
            LoadingDialog.dismissLoading();
            if (fragment.getView() == null) {
                return;
            }
            fragment.isRefresh = false;
            // Ends the pull indicator before the page is rebuilt.
            fragment.listView.onRefreshComplete();
            applyHomeData(fragment, responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LoadingDialog.dismissLoading();
            if (fragment.getView() == null) {
                return;
            }
            fragment.isRefresh = false;
            fragment.listView.onRefreshComplete();
            // The retry reloads with isPulling already cleared, so the loading placeholder
            // replaces the error header.
            fragment.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.loadHomeData();
                }
            });
        }
    }

    /** The red packet's picture is saved: its path goes where the dialog reads it, then the dialog opens. */
    static class RedPacketDownloadCallback extends RequestCallBack<File> {
        final NewerStoreFragment fragment;
        final StoreHomeData storeHomeData;

        RedPacketDownloadCallback(NewerStoreFragment fragment, StoreHomeData storeHomeData) {
            this.fragment = fragment;
            this.storeHomeData = storeHomeData;
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Saves the file's path under the key that showRedPacketDialog reads, then opens the
            // dialog. A failed download only shows the message, and no dialog appears.
            PrefsUtils.putString2("hongbao_img_bg", responseInfo.result.getAbsolutePath());
            openRedPacketDialog(fragment, storeHomeData);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(msg);
        }
    }

    /** The red packet for the user who has just logged in: its picture is fetched and shown again. */
    static class UserStatusCallback extends RequestCallBack<String> {
        final NewerStoreFragment fragment;

        UserStatusCallback(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtils.w("result:" + responseInfo.result);
            // The body is parsed only when JsonResponseParser.isOk accepts it; otherwise an error
            // toast is shown. With red-packet info present, downloadRedPacket runs, and it does
            // nothing when the picture URL is empty.
            StoreHomeData data = JsonResponseParser.isOk(responseInfo.result)
                    ? JsonResponseParser.parse(responseInfo.result, StoreHomeData.class) : null;
            if (data == null) {
                ToastUtils.show("服务异常");
            } else if (data.redInfo != null) {
                fragment.downloadRedPacket(data);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.show(msg);
        }
    }

    /** Getting the red packet: a guest logs in first (32); a user opens its page, where it is bound (2002). */
    static class RedPacketGetListener implements View.OnClickListener {
        final NewerStoreFragment fragment;
        final ConfirmDialog dialog;

        RedPacketGetListener(NewerStoreFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // A guest is sent to login (32), which refetches the red packet on return. A logged-in
            // user opens redUrl in a web page (2002).
            dialog.dismiss();
            if (!fragment.isLoggedIn()) {
                fragment.startActivityForResult(new Intent(fragment.context, LoginActivity.class), 32);
                return;
            }
            Intent intent = new Intent(fragment.context, CommonWebActivity.class);
            intent.putExtra("title", "红包");
            intent.putExtra("url", fragment.redUrl);
            fragment.startActivityForResult(intent, 2002);
        }
    }

    static class RedPacketCloseListener implements View.OnClickListener {
        final NewerStoreFragment fragment;
        final ConfirmDialog dialog;

        RedPacketCloseListener(NewerStoreFragment fragment, ConfirmDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Closing only dismisses the dialog. The "is_gained" pref is left as it is.
            dialog.dismiss();
        }
    }

    /** Switching to the located city: the city chooser, whose choice onActivityResult (234) loads. */
    static class CitySwitchConfirmListener implements DialogInterface.OnClickListener {
        final NewerStoreFragment fragment;

        CitySwitchConfirmListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the chooser without the "first" extra; onActivityResult (234) reloads if the
            // city changed.
            dialog.dismiss();
            fragment.startActivityForResult(new Intent(fragment.context, SelectLocationActivity.class), 234);
        }
    }

    static class CityClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        CityClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The same chooser request as the switch dialog, so the same reload rule applies.
            fragment.startActivityForResult(new Intent(fragment.context, SelectLocationActivity.class), 234);
        }
    }

    /** The map button: the pharmacies near the user. */
    static class MapClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        MapClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Opens the nearby pharmacies page.
            fragment.startActivity(new Intent(fragment.context, NearbyStoreActivity.class));
        }
    }

    static class SearchClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        SearchClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The search box opens the global search page.
            fragment.startActivity(new Intent(fragment.context, GlobalSearchActivity.class));
        }
    }

    static class QrCodeClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        QrCodeClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Opens the code scanner.
            fragment.startActivity(new Intent(fragment.context, CaptureActivity.class));
        }
    }

    /** The built-in menu, in setupServiceGrid's order; its first entry (药店) has no page of its own. */
    static class ServiceItemClickListener implements AdapterView.OnItemClickListener {
        final NewerStoreFragment fragment;

        ServiceItemClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow setupServiceGrid's order: 1 opens the pocket check-up, 2 the common
            // symptoms and 3 self-diagnosis. Position 0 and any other value do nothing.
            switch (position) {
                case 1:
                    fragment.startActivity(new Intent(fragment.context, PocketExaminationActivity.class));
                    break;
                case 2:
                    fragment.startActivity(new Intent(fragment.context, CommonSymptomActivity.class));
                    break;
                case 3:
                    fragment.startActivity(new Intent(fragment.context, SelfDiagnosisDiseaseActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /** A service that the server sent: its page. */
    static class AppServiceItemClickListener implements AdapterView.OnItemClickListener {
        final NewerStoreFragment fragment;
        final List<AppServiceList> services;

        AppServiceItemClickListener(NewerStoreFragment fragment, List<AppServiceList> services) {
            this.fragment = fragment;
            this.services = services;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener holds the list given to the adapter, so position picks the tapped
            // service. Its name and URL go to analytics and then open as a web page without
            // sharing.
            AppServiceList service = services.get(position);
            AnalyticsTracker.onEventNoop(fragment.context, service.serviceName, service.dataUrl);
            ActivityLauncher.openWebNoShare(fragment.context, service.serviceName, service.dataUrl);
        }
    }

    static class DrugClassifyItemClickListener implements AdapterView.OnItemClickListener {
        final NewerStoreFragment fragment;
        final List<DrugClassifyList> classes;

        DrugClassifyItemClickListener(NewerStoreFragment fragment, List<DrugClassifyList> classes) {
            this.fragment = fragment;
            this.classes = classes;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the class detail page for the tapped class, using its id and name.
            DrugClassifyList drugClass = classes.get(position);
            ActivityLauncher.openClassDetail(fragment.context, drugClass.classifyId, drugClass.classifyName);
        }
    }

    /** The hot-sale list's footer: more drugs. */
    static class DrugFooterClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        DrugFooterClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.context, MoreDrugListActivity.class));
        }
    }

    static class OperationClickListener implements View.OnClickListener {
        final NewerStoreFragment fragment;
        final OperationInfo operationInfo;

        OperationClickListener(NewerStoreFragment fragment, OperationInfo operationInfo) {
            this.fragment = fragment;
            this.operationInfo = operationInfo;
        }

        @Override
        public void onClick(View v) {
            // The web page is opened without sharing and titled with the slot's title.
            ActivityLauncher.openWebNoShare(fragment.context, operationInfo.dataTitle, operationInfo.dataUrl);
        }
    }

    static class NearStoreMoreListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        NearStoreMoreListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The "more" link opens the full nearby-store page.
            fragment.startActivity(new Intent(fragment.context, NearbyStoreActivity.class));
        }
    }

    static class NearStoreItemClickListener implements AdapterView.OnItemClickListener {
        final NewerStoreFragment fragment;
        final List<NearStoreList> stores;

        NearStoreItemClickListener(NewerStoreFragment fragment, List<NearStoreList> stores) {
            this.fragment = fragment;
            this.stores = stores;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes the trimmed list, which holds at most three stores, matching the rows shown.
            NearStoreList store = stores.get(position);
            ActivityLauncher.openStoreDetail(fragment.context, store.storeId, store.storeName);
        }
    }

    static class EmployeeMoreListener implements View.OnClickListener {
        final NewerStoreFragment fragment;

        EmployeeMoreListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The "more" link opens the full employee list.
            fragment.startActivity(new Intent(fragment.context, MoreEmployeeListActivity.class));
        }
    }

    /** An employee of the strip: the employee's page. */
    static class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
        final NewerStoreFragment fragment;

        EmployeeItemClickListener(NewerStoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes employeeList, which addEmployeeHeader filled in the
            // strip's order.
            ActivityLauncher.openEmployeeDetail(fragment.context, fragment.employeeList.get(position).uid, "0");
        }
    }

    /** The chat with the employee at position: the employee is kept as a contact and the chat opens. */
    static class ChatCallback {
        final NewerStoreFragment fragment;
        final int position;

        ChatCallback(NewerStoreFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        void run() {
            // Builds the contact from the employee: cid is the employee's uid, uid is your own
            // stored user id, and lasttime is the current time in milliseconds. The contact is
            // saved to MessageDb before the chat opens with the cid and cName extras.
            StoreEmployeeList employee = fragment.employeeList.get(position);
            IUser user = new IUser();
            user.setAvatar(employee.avatar);
            user.setUsername(employee.userName);
            user.setPhone(employee.cellPhone);
            user.setCid(employee.uid);
            user.setUid(PrefsUtils.getString2("pref_user_userid"));
            user.setUsertype(employee.subscriberType);
            user.setLasttime(String.valueOf(System.currentTimeMillis()));
            user.setStoreid(employee.storeId);
            user.setStorename(employee.storeName);
            MessageDb.getInstance().saveUser(user);
            fragment.startActivity(new Intent(fragment.context, ChatActivityEmployee.class)
                    .putExtra("cid", user.getCid()).putExtra("cName", user.getUsername()));
        }
    }

    /** Fades the title bar in while the first header scrolls away, when the server asks for it. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        final NewerStoreFragment fragment;
        final StoreHomeData storeHomeData;

        ListScrollListener(NewerStoreFragment fragment, StoreHomeData storeHomeData) {
            this.fragment = fragment;
            this.storeHomeData = storeHomeData;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Once the first visible item is past index 1, the alpha is left as last set. At index
            // 1, or when the fade is off, the bar is opaque.
            if (firstVisibleItem > 1) {
                return;
            }
            if (fragment.showControl && firstVisibleItem == 0 && view.getChildAt(0) != null) {
                // Only upward scroll of the first item counts; a positive top is clamped to 0. For
                // example, a top of -300 px gives 300/600 = 0.5 and an alpha of 127, and at 600 px
                // or more the bar is fully opaque.
                int top = Math.max(0, -view.getChildAt(0).getTop());
                double alpha = Math.min(1.0, (double) top / fragment.headerDefaultHeight);
                fragment.headerBackground.getBackground().setAlpha((int) (255 * alpha));
            } else {
                fragment.headerBackground.getBackground().setAlpha(255);
            }
        }
    }

}
