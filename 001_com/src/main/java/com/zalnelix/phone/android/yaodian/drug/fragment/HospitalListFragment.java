/*
 * Shows a paged list of hospitals that can be narrowed by area, department and rank, using a
 * drop-down frame above the list that holds three filter panels. initViews reads the starting
 * location from saved preferences, and onActivityCreated lets non-empty Intent extras replace it
 * before it requests the first page through reloadHospitals. Each panel pairs two list views
 * driven by inner adapters. Tapping a row in a right-hand list writes the chosen values into
 * fields such as province, city, bigDepartment, department, rankId and rankSubId, then clears
 * hospitals and reloads. The SparseBooleanArray fields record which row of each panel list is
 * highlighted; adapters read them in getView, and click handlers read them to find the parent row.
 * Province and department data are fetched once and then rebuilt from memory until provinceLoaded
 * or departmentLoaded asks for a new fetch.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.AroundHospitalListData;
import com.zalnelix.phone.android.yaodian.drug.entity.BigOfficeList;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.OfficeList;
import com.zalnelix.phone.android.yaodian.me.entity.CityList;
import com.zalnelix.phone.android.yaodian.me.entity.ProvinceList;
import com.zalnelix.phone.android.yaodian.me.entity.ProvinceListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表页
 */
public class HospitalListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The three filter panels inside selectFrame; onClick and the show methods keep at most one of
     * them visible while the frame is open.
     */
    private View locationLayout;
    private View departmentLayout;
    private View rankLayout;
    /**
     * Inflated in onCreateView; initViews finds every child view through it.
     */
    private View rootView;

    /**
     * The activity, captured in onActivityCreated; the hospital item click uses it to open the
     * detail screen.
     */
    private Context context;
    /**
     * Header tab labels and arrows; whichever panel is open gets a blue label and an up arrow, and
     * the other two get down arrows.
     */
    private TextView cityTextView;
    private TextView rankTextView;
    private TextView departmentTextView;
    private ImageView cityArrow;
    private ImageView rankArrow;
    private ImageView departmentArrow;
    /**
     * The hospital result list; a pull-up calls loadMoreHospitals once paging has been enabled
     * after a full page.
     */
    private PullToRefreshListView hospitalListView;

    /**
     * Left and right lists of the area panel; the right list shows the cities of the province
     * highlighted on the left.
     */
    private ListView provinceListView;
    private ListView cityListView;
    /**
     * Left and right lists of the rank panel: levels on the left, sub-levels on the right.
     */
    private ListView rankListView;
    private ListView rankDetailListView;

    /**
     * Left and right lists of the department panel: big offices on the left, offices on the right.
     */
    private ListView bigOfficeListView;
    private ListView officeListView;

    /**
     * Each panel adapter is replaced by a new instance whenever its panel is rebuilt, rather than
     * refreshed in place.
     */
    private RankAdapter rankAdapter;
    private RankDetailAdapter rankDetailAdapter;

    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;

    private BigOfficeAdapter bigOfficeAdapter;
    private OfficeAdapter officeAdapter;

    /**
     * Overlay frame that holds the three panels and black_area; GONE means every panel is
     * collapsed.
     */
    private View selectFrame;
    /**
     * Filter values sent with every hospital list request. They start empty and are reset when the
     * area changes.
     */
    private String rankId = "";
    private String rankSubId = "";
    private String bigDepartment = "";
    private String department = "";
    /**
     * Null until initViews reads them from preferences. loadProvinces refuses to run without a
     * province because that request is built from it.
     */
    private String city;
    private String province;
    /**
     * Coordinates are kept as strings because they are passed straight into the request URL. They
     * come from preferences or from a geocode result.
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Holds the same hospitals list object, so appending to that list and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private HospitalAdapter hospitalAdapter;

    /**
     * Shared backing list for the hospital adapter. reloadHospitals and loadMoreHospitals only
     * append to it, so any caller that changes a filter clears it first.
     */
    private List<Hospital> hospitals = new ArrayList<Hospital>();

    /**
     * Panel data. cityList and officeList hold the children of the currently browsed province or
     * big office and are refilled in place.
     */
    private List<ProvinceList> provinceList = new ArrayList<ProvinceList>();
    private List<CityList> cityList = new ArrayList<CityList>();
    private List<BigOfficeList> bigOfficeList = new ArrayList<BigOfficeList>();
    private List<OfficeList> officeList = new ArrayList<OfficeList>();

    /**
     * Maps each row position to its highlighted flag for one panel list. resetChecked keeps the
     * keys at 0..n-1, which setSingleChecked depends on.
     */
    private SparseBooleanArray provinceChecked = new SparseBooleanArray();
    private SparseBooleanArray cityChecked = new SparseBooleanArray();
    private SparseBooleanArray bigOfficeChecked = new SparseBooleanArray();
    private SparseBooleanArray officeChecked = new SparseBooleanArray();

    /**
     * Offset of the last requested page: 0 for the first page, then increased by 20 for each
     * load-more.
     */
    private int pageOffset;

    /**
     * selectedProvinceIndex and selectedBigOfficeIndex point at the applied province and big
     * office and are set when a child row is tapped. selectedOfficeIndex is set only while
     * matching an incoming department name in loadDepartments.
     */
    private int selectedProvinceIndex = 0;
    private int selectedBigOfficeIndex = 0;
    private int selectedOfficeIndex = 0;

    /**
     * True means the panel's data must still be fetched; each flag turns false after a successful
     * load. A change of area sets departmentLoaded back to true because the department request is
     * built from province and city.
     */
    private boolean provinceLoaded = true;
    private boolean departmentLoaded = true;

    // 等级
    private int appliedRankIndex = 0;
    /**
     * appliedRankIndex is the level used by the current request, selectedRankIndex is the level
     * being browsed in the left rank list, and selectedRankSubIndex is the applied sub-level.
     * RankDetailAdapter colours its rows only while the browsed level equals the applied level.
     */
    private int selectedRankIndex = 0;
    private int selectedRankSubIndex = 0;
    /**
     * Label arrays that setupRankPanel recreates every time the rank panel opens.
     * RankDetailAdapter indexes into them with the applied level and sub-level.
     */
    private String[] rankLevels;
    private String[] rankSubLevels;

    /**
     * Runs after onCreateView, so initViews has already filled city and province from preferences;
     * non-empty extras replace them here. For example, an empty city extra with a province extra
     * sets city to an empty string and keeps the province, so the title shows the province.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // 读取Intent传来的参数
        if (!StringUtils.isEmpty(getActivity().getIntent().getStringExtra("city"))) {
            // 城市不为空，显示当前城市
            city = getActivity().getIntent().getStringExtra("city");
            province = getActivity().getIntent().getStringExtra("province");
        } else if (!StringUtils.isEmpty(getActivity().getIntent().getStringExtra("province"))) {
            // 城市为空而省份不为空，显示省份
            city = "";
            province = getActivity().getIntent().getStringExtra("province");
        }
        // 判断显示在标题栏上的名称
        if (!StringUtils.isEmpty(province) && "".equals(city)) {
            // Reached only when city holds an empty string, as set just above. A null city with a
            // province falls through to the last branch instead.
            cityTextView.setText(province);
        } else if (!StringUtils.isEmpty(city)) {
            cityTextView.setText(city);
        } else {
            cityTextView.setText("");
        }
        // The department extras always overwrite both fields, whether or not they are present. The
        // title changes only when both names are non-empty, and loadDepartments later uses the
        // same pair to preselect rows.
        bigDepartment = getActivity().getIntent().getStringExtra("level1");
        department = getActivity().getIntent().getStringExtra("level2");
        // 大科室和小科室
        if (!StringUtils.isEmpty(bigDepartment) && !StringUtils.isEmpty(department)) {
            // 大科室和小科室不为空的时候，显示小科室信息
            departmentTextView.setText(department);
        }
        // First page request combining the location and department values gathered above.
        reloadHospitals();
    }

    /**
     * Each header tab toggles its own panel. Tapping the tab of the panel that is already open
     * collapses the frame, tapping another tab switches panels, and tapping black_area collapses
     * whatever is open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dimmed area outside the panels: collapses the frame and resets all three tabs to
            // their idle look.
            case R.id.black_area:
                selectFrame.setVisibility(View.GONE);
                cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                cityTextView.setTextColor(Color.parseColor(""));
                departmentTextView.setTextColor(Color.parseColor(""));
                rankTextView.setTextColor(Color.parseColor(""));
                break;
            case R.id.title_location:
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    // The area panel is already open, so this tap closes the frame instead of
                    // showing the panel again.
                    if (locationLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityTextView.setTextColor(Color.parseColor(""));
                        departmentTextView.setTextColor(Color.parseColor(""));
                        rankTextView.setTextColor(Color.parseColor(""));
                        return;
                    }
                    // The frame is open on another panel: switch to the area panel without closing
                    // the frame.
                    departmentLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    cityTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    departmentTextView.setTextColor(Color.parseColor(""));
                    rankTextView.setTextColor(Color.parseColor(""));
                    // Fills the province and city lists, fetching them on first use and rebuilding
                    // them from memory afterwards.
                    showProvincePanel();
                } else {
                    // Frame closed: open it directly on the area panel.
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    cityTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    departmentTextView.setTextColor(Color.parseColor(""));
                    rankTextView.setTextColor(Color.parseColor(""));
                    showProvincePanel();
                }
                break;
            // Here the department panel's visibility and tab styling are set inside
            // showDepartmentPanel or loadDepartments rather than in this branch, because on the
            // first open the data only arrives asynchronously.
            case R.id.title_deparment:
                // 科室
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    // The department panel is open, so this tap closes the frame.
                    if (departmentLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityTextView.setTextColor(Color.parseColor(""));
                        departmentTextView.setTextColor(Color.parseColor(""));
                        rankTextView.setTextColor(Color.parseColor(""));
                        return;
                    } else {
                        showDepartmentPanel();
                    }
                } else {
                    showDepartmentPanel();
                }
                break;
            case R.id.title_rank:
                // 等级
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    // The rank panel is open, so this tap closes the frame.
                    if (rankLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityTextView.setTextColor(Color.parseColor(""));
                        departmentTextView.setTextColor(Color.parseColor(""));
                        rankTextView.setTextColor(Color.parseColor(""));
                        return;
                    }
                    departmentLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_up);
                    cityTextView.setTextColor(Color.parseColor(""));
                    departmentTextView.setTextColor(Color.parseColor(""));
                    rankTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    // The rank labels are fixed arrays, so this panel can be filled at once,
                    // unlike the two panels that fetch data.
                    setupRankPanel();
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_up);
                    cityTextView.setTextColor(Color.parseColor(""));
                    departmentTextView.setTextColor(Color.parseColor(""));
                    rankTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    setupRankPanel();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Stored in rootView because initViews looks up every child through it, and the returned
        // view becomes the fragment's content.
        rootView = inflater.inflate(R.layout.hospital_fragment_normal, null);
        initViews();
        return rootView;
    }

    /**
     * Fetches the department tree for the current province and city, builds both department lists
     * and then opens the department panel. It is called only through showDepartmentPanel while
     * departmentLoaded is true.
     */
    private void loadDepartments() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalDepartmentsScreenListUrl, province, city);
        LogUtils.w("====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    DepartmentData dissData = JsonResponseParser.parse(response, DepartmentData.class);
                    // A missing or empty tree leaves the cached lists and departmentLoaded
                    // untouched, so the next tap fetches again; the panel is still opened below.
                    if (dissData.bigOfficeList != null && dissData.bigOfficeList.size() > 0) {
                        bigOfficeList.clear();
                        bigOfficeList.addAll(dissData.bigOfficeList);

                        // Highlight maps are rebuilt with all rows off before a single row is
                        // marked.
                        resetChecked(bigOfficeChecked, bigOfficeList.size());
                        resetChecked(officeChecked, officeList.size());

                        bigOfficeAdapter = new BigOfficeAdapter(getActivity(), bigOfficeList);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);

                        // 定位至标题上的大科室和小科室所在的位置
                        int bigIndex = 0;
                        // When both names are known, rows are located by name. bigIndex stays 0 if
                        // no big office matches, and selectedOfficeIndex keeps its previous value
                        // if no office matches. For example, if bigDepartment matches row 3,
                        // officeList is filled with row 3's offices and searched for department.
                        if (!StringUtils.isEmpty(bigDepartment) && !StringUtils.isEmpty(department)) {
                            for (int i = 0; i < bigOfficeList.size(); i++) {
                                if (bigOfficeList.get(i).bigOffice.equals(bigDepartment)) {
                                    bigIndex = i;
                                    break;
                                }
                            }
                            selectedBigOfficeIndex = bigIndex;
                            officeList.clear();
                            // Clear and addAll in place so the list object shared with the
                            // adapters stays the same.
                            officeList.addAll(bigOfficeList.get(selectedBigOfficeIndex).officeList);
                            for (int i = 0; i < officeList.size(); i++) {
                                if (officeList.get(i).office.equals(department)) {
                                    selectedOfficeIndex = i;
                                    break;
                                }
                            }
                            setSingleChecked(bigOfficeChecked, bigIndex, true);
                            setSingleChecked(officeChecked, selectedOfficeIndex, true);
                        } else {
                            setSingleChecked(bigOfficeChecked, selectedBigOfficeIndex, true);
                            setSingleChecked(officeChecked, 0, true);
                            bigDepartment = "";
                            department = "";
                            officeList.clear();
                            officeList.addAll(bigOfficeList.get(selectedBigOfficeIndex).officeList);
                        }

                        // 生成小科室的adapter
                        officeAdapter = new OfficeAdapter(getActivity(), officeList);
                        officeListView.setAdapter(officeAdapter);

                        // Scrolls only when the highlighted row is past the first few rows. For
                        // example, index 9 is scrolled into view and index 4 is left where it is.
                        if (selectedOfficeIndex > 6) {
                            officeListView.setSelection(selectedOfficeIndex);
                        }
                        // Marks the tree as cached, so later taps rebuild the panel from memory in
                        // showDepartmentPanel.
                        departmentLoaded = false;
                    }
                    // The panel opens on every successful response, even when the tree came back
                    // empty.
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    cityTextView.setTextColor(Color.parseColor(""));
                    departmentTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    rankTextView.setTextColor(Color.parseColor(""));
                } else {
                    // A non-success response shows a toast and leaves the panel closed.
                    ToastUtils.show("");
                }
            }

            // Network failures are only printed, so the department panel stays closed and
            // departmentLoaded stays true.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the next page with the same filters and appends it to hospitals.
     */
    private void loadMoreHospitals() {
        // The offset is advanced before the URL is built, so the first load-more asks for offset
        // 20 and the next for 40. The offset stays advanced even if the request fails.
        pageOffset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, province, city, bigDepartment,
                department, rankId, rankSubId, latitude, longitude, pageOffset + "", "");
        LogUtils.w("====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    AroundHospitalListData aroundHospitalListData = JsonResponseParser.parse(response,
                            AroundHospitalListData.class);
                    // New rows are appended, and the pull indicator is completed only when rows
                    // arrived.
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() > 0) {
                        hospitals.addAll(aroundHospitalListData.hospital);
                        hospitalAdapter.notifyDataSetChanged();
                        hospitalListView.onRefreshComplete();
                    }
                    // Pull-up loading stays on only after a page of exactly 20 rows. A shorter
                    // page, an empty page or a missing list turns it off.
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() == 20) {
                        hospitalListView.enablePullUpToLoadMore();
                    } else {
                        hospitalListView.disablePullUpToLoadMore();
                    }

                } else {
                    // A non-success response is treated as the end of the data, so paging is
                    // turned off.
                    ToastUtils.show("没有更多内容");
                    hospitalListView.onRefreshComplete();
                    hospitalListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error paging is turned off and nothing is retried.
                hospitalListView.disablePullUpToLoadMore();
            }
        });
    }

    /**
     * Fetches the province and city tree for the area panel. Rows are appended to provinceList
     * without clearing it, so the method must run only while provinceLoaded is true.
     */
    private void loadProvinces() {
        // The request is signed with the province name, so without one the user is asked to enable
        // location and nothing is fetched.
        if (StringUtils.isEmpty(province)) {
            ToastUtils.show("请打开定位功能后重试");
            return;
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalAreaScreenListUrl, province);
        LogUtils.w("====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isSuccess(response)) {
                    ProvinceListData selfDiagnosisCityData = JsonResponseParser.parse(response,
                            ProvinceListData.class);
                    // An empty result returns before any flag changes, so the next tap on the area
                    // tab tries again.
                    if (selfDiagnosisCityData.provinceList != null && selfDiagnosisCityData.provinceList.size() > 0) {
                        provinceList.addAll(selfDiagnosisCityData.provinceList);
                    } else {
                        return;
                    }
                    // The city column starts with the province at selectedProvinceIndex, which is
                    // 0 on the first load.
                    cityList.addAll(provinceList.get(selectedProvinceIndex).cityList);

                    resetChecked(provinceChecked, provinceList.size());
                    setSingleChecked(provinceChecked, selectedProvinceIndex, true);

                    // Provinces past the first few rows are scrolled into view; for example, index
                    // 7 is scrolled to and index 3 is not.
                    provinceAdapter = new ProvinceAdapter(getActivity(), provinceList);
                    provinceListView.setAdapter(provinceAdapter);
                    if (selectedProvinceIndex > 5) {
                        provinceListView.setSelection(selectedProvinceIndex);
                    }

                    cityAdapter = new CityAdapter(getActivity(), cityList);
                    // 滚动列表到选中位置
                    int cityIndex = 0;
                    resetChecked(cityChecked, cityList.size());
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).cityName.equals(city)) {
                            cityIndex = i;
                            break;
                        }
                    }
                    setSingleChecked(cityChecked, cityIndex, true);
                    cityListView.setAdapter(cityAdapter);
                    if (cityIndex > 6) {
                        cityListView.setSelection(cityIndex);
                    }

                    // When the saved city name equals the province name, city is cleared so that
                    // later requests filter by province alone.
                    if (province.equals(city)) {
                        city = "";
                    }
                    // Marks the tree as cached; showProvincePanel rebuilds from memory from now
                    // on.
                    provinceLoaded = false;
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed, and provinceLoaded stays true so the next open retries.
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the first page with the current filters, showing the loading view while it waits.
     * It does not clear hospitals: callers that change a filter clear the list first, while
     * onActivityCreated and the geocode callback append to whatever the list already holds.
     */
    private void reloadHospitals() {
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, province, city, bigDepartment,
                department, rankId, rankSubId, latitude, longitude, pageOffset + "", "");
        LogUtils.w("====" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    AroundHospitalListData aroundHospitalListData = JsonResponseParser.parse(response,
                            AroundHospitalListData.class);
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() > 0) {
                        hospitals.addAll(aroundHospitalListData.hospital);
                        hospitalAdapter.notifyDataSetChanged();
                        // 强制列表滚动到首页
                        hospitalListView.getRefreshableView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hospitalListView.getRefreshableView().setSelection(0);
                            }
                        }, 200);

                        hospitalListView.onRefreshComplete();
                    }
                    // Paging is enabled when 20 or more rows arrive and disabled otherwise,
                    // including when the list is missing.
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() >= 20) {
                        hospitalListView.enablePullUpToLoadMore();
                    } else {
                        hospitalListView.disablePullUpToLoadMore();
                    }

                } else {
                    // A non-success response shows the empty state and turns paging off.
                    showNoData();
                    hospitalListView.onRefreshComplete();
                    hospitalListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                hospitalListView.disablePullUpToLoadMore();
                // The error view's retry action runs reloadHospitals again with the same filters.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadHospitals();
                    }
                });
            }
        });
    }

    /**
     * Marks one position and clears every other key. The loop treats j as a key rather than using
     * keyAt, so it relies on the keys being 0..size-1, as resetChecked leaves them. Example: with
     * keys 0..3, position 2 gives {0:false, 1:false, 2:true, 3:false}. A position outside the keys
     * adds a new key, and the map grows by one.
     */
    private void setSingleChecked(SparseBooleanArray checked, int position, boolean isChecked) {
        checked.put(position, isChecked);
        for (int j = 0; j < checked.size(); j++) {
            if (j != position) {
                checked.put(j, false);
            }
        }
    }

    /**
     * Rebuilds the map with one false entry per row. A size of 0 leaves it empty, and lookups then
     * return false.
     */
    private void resetChecked(SparseBooleanArray checked, int adapterSize) {
        checked.clear();
        for (int i = 0; i < adapterSize; i++) {
            checked.put(i, false);
        }
    }

    /**
     * On first use it fetches the data, and the panel opens when the response arrives. Otherwise
     * it rebuilds both lists from the cache, highlights the applied big office and the office
     * whose name equals department (the first row if none does), and opens the panel right away.
     */
    private void showDepartmentPanel() {
        if (departmentLoaded) {
            loadDepartments();
        } else {
            resetChecked(bigOfficeChecked, bigOfficeList.size());
            setSingleChecked(bigOfficeChecked, selectedBigOfficeIndex, true);
            bigOfficeAdapter = new BigOfficeAdapter(getActivity(), bigOfficeList);
            bigOfficeListView.setAdapter(bigOfficeAdapter);
            // The big office list scrolls once the index is past 5, while the office list below
            // scrolls only past 6.
            if (selectedBigOfficeIndex > 5) {
                bigOfficeListView.setSelection(selectedBigOfficeIndex);
            }

            officeAdapter = new OfficeAdapter(getActivity(), officeList);
            resetChecked(officeChecked, officeList.size());
            int officeIndex = 0;
            for (int i = 0; i < officeList.size(); i++) {
                if (officeList.get(i).office.equals(department)) {
                    officeIndex = i;
                    break;
                }
            }
            setSingleChecked(officeChecked, officeIndex, true);
            officeListView.setAdapter(officeAdapter);
            if (officeIndex > 6) {
                officeListView.setSelection(officeIndex);
            }

            // Shows the department panel and styles the department tab as active.
            selectFrame.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.GONE);
            cityArrow.setImageResource(R.drawable.icon_address_slide_down);
            departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
            rankArrow.setImageResource(R.drawable.icon_address_slide_down);
            cityTextView.setTextColor(Color.parseColor(""));
            departmentTextView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            rankTextView.setTextColor(Color.parseColor(""));
        }
    }

    /**
     * Creates fresh label arrays and adapters on every open. The selection fields are not touched,
     * so highlights from earlier choices are still drawn.
     */
    private void setupRankPanel() {
        rankLevels = new String[] { "", "", "", "" };

        rankSubLevels = new String[] { "", "", "" };

        rankAdapter = new RankAdapter(getActivity(), rankLevels);
        rankListView.setAdapter(rankAdapter);

        rankDetailAdapter = new RankDetailAdapter(getActivity(), rankSubLevels);
        rankDetailListView.setAdapter(rankDetailAdapter);
    }

    /**
     * Binds all views, sets up the hospital list, loads the saved location and registers the
     * geocode listener. Clicks are routed to onClick by the view ids it checks.
     */
    private void initViews() {
        cityTextView = (TextView) rootView.findViewById(R.id.tx_city);
        departmentTextView = (TextView) rootView.findViewById(R.id.tx_deparment);
        rankTextView = (TextView) rootView.findViewById(R.id.tx_rank);
        cityArrow = (ImageView) rootView.findViewById(R.id.img_city);
        departmentArrow = (ImageView) rootView.findViewById(R.id.img_deparment);
        rankArrow = (ImageView) rootView.findViewById(R.id.img_rank);

        rootView.findViewById(R.id.title_location).setOnClickListener(this);
        rootView.findViewById(R.id.title_deparment).setOnClickListener(this);
        rootView.findViewById(R.id.title_rank).setOnClickListener(this);
        rootView.findViewById(R.id.black_area).setOnClickListener(this);

        selectFrame = rootView.findViewById(R.id.select_framelayout);
        locationLayout = rootView.findViewById(R.id.location_layout);
        departmentLayout = rootView.findViewById(R.id.department_layout);
        rankLayout = rootView.findViewById(R.id.rank_layout);

        provinceListView = (ListView) rootView.findViewById(R.id.list_province);
        cityListView = (ListView) rootView.findViewById(R.id.list_city);
        rankListView = (ListView) rootView.findViewById(R.id.list_rank);
        rankDetailListView = (ListView) rootView.findViewById(R.id.list_rank2);

        bigOfficeListView = (ListView) rootView.findViewById(R.id.list_department);
        officeListView = (ListView) rootView.findViewById(R.id.list_department2);

        hospitalListView = (PullToRefreshListView) rootView.findViewById(R.id.list_hospital);
        // Pulling starts out disabled; reloadHospitals turns paging on only after a full first
        // page.
        hospitalListView.setMode(PullToRefreshBase.Mode.DISABLED);
        hospitalListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-up gesture fetches the next page.
                loadMoreHospitals();
            }
        });
        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item position is one ahead of the hospitals index, so subtracting one maps
                // the tapped row back to its hospital.
                ActivityLauncher.openHospitalDetail(context, hospitals.get(position - 1).hospitalId);
            }
        });

        // 获取位置信息,读取设置信息
        latitude = "" + PrefsUtils.getDouble("pref_location_latitude");
        // Saved coordinates are turned into strings by concatenation, the same form in which they
        // are passed to buildSignedUrl.
        longitude = "" + PrefsUtils.getDouble("pref_location_longitude");
        // Saved names pass through chains of replace calls before use. These values are later
        // compared with names from the server lists when rows are highlighted and filters are
        // applied.
        city = (PrefsUtils.getString2("pref_location_city")).replace("", "");
        province = (PrefsUtils.getString2("pref_location_province")).replace("", "").replace("", "").replace("", "")
                .replace("", "").replace("", "").replace("", "");

        // The title shows the saved city, if any, until onActivityCreated applies the Intent
        // extras.
        if (!StringUtils.isEmpty(city)) {
            cityTextView.setText(city);
        } else {
            cityTextView.setText("");
        }

        // 百度地图地理编码结果回调
        GeoCoder mSearch = GeoCoder.newInstance();
        // A geocode result replaces the coordinates and requests the first page again. Any
        // exception, such as one from a result without a location, is caught and printed, so the
        // list keeps its earlier rows.
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {

                try {
                    latitude = String.valueOf(result.getLocation().latitude);
                    longitude = String.valueOf(result.getLocation().longitude);
                    LogUtils.e("====city:" + city + "==lat:" + latitude + "==lng" + longitude);
                    reloadHospitals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reverse geocode results are ignored.
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {}
        };
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * On first use it fetches the tree. Otherwise it rebuilds both area lists from memory, with
     * the city column showing the applied province at selectedProvinceIndex rather than the last
     * province browsed.
     */
    private void showProvincePanel() {
        if (provinceLoaded) {
            loadProvinces();
        } else {
            resetChecked(provinceChecked, provinceList.size());
            setSingleChecked(provinceChecked, selectedProvinceIndex, true);

            provinceAdapter = new ProvinceAdapter(getActivity(), provinceList);
            provinceListView.setAdapter(provinceAdapter);
            if (selectedProvinceIndex > 5) {
                provinceListView.setSelection(selectedProvinceIndex);
            }

            // Refilled in place, so the new CityAdapter and the click handlers see the same list
            // object.
            cityList.clear();
            cityList.addAll(provinceList.get(selectedProvinceIndex).cityList);
            cityAdapter = new CityAdapter(getActivity(), cityList);

            resetChecked(cityChecked, cityList.size());
            // The highlighted city is the one named by the current city, or the first row if none
            // matches.
            int cityIndex = 0;
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).cityName.equals(city)) {
                    cityIndex = i;
                    break;
                }
            }
            setSingleChecked(cityChecked, cityIndex, true);
            cityListView.setAdapter(cityAdapter);
            if (cityIndex > 6) {
                cityListView.setSelection(cityIndex);
            }
        }
    }

    /**
     * Left column of the department panel. Tapping a row only browses: it highlights the big
     * office and fills the right column with its offices. The filter is applied later, when an
     * office row is tapped.
     */
    class BigOfficeAdapter extends BaseAdapter {

        /** 上下文 */
        private Context context;
        /**
         * The same list object as bigOfficeList; getCount treats null as no rows.
         */
        private List<BigOfficeList> bigOffices;
        private LayoutInflater inflater;

        public BigOfficeAdapter(Context context, List<BigOfficeList> bigOffices) {
            super();
            this.context = context;
            this.bigOffices = bigOffices;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            if (bigOffices == null) {
                return 0;
            }
            return bigOffices.size();
        }

        @Override
        public Object getItem(int position) {
            return bigOffices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Standard holder reuse: row views are inflated once, and recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tx_name);
                holder.layoutView = view.findViewById(R.id.province_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            holder.nameView.setText(bigOffices.get(position).bigOffice);

            // The highlight comes from bigOfficeChecked, which the click handler updates before
            // notifyDataSetChanged redraws the rows.
            if (bigOfficeChecked.get(position)) {
                holder.layoutView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.layoutView.setBackgroundColor(Color.parseColor(""));
            }

            // A new listener is set on every bind so that it uses the position this recycled view
            // now shows.
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSingleChecked(bigOfficeChecked, position, true);
                    notifyDataSetChanged();

                    // officeList is refilled in place with the browsed big office's children, and
                    // the highlight map is resized to the new row count.
                    officeList.clear();
                    officeList.addAll(bigOffices.get(position).officeList);

                    resetChecked(officeChecked, officeList.size());

                    // 若点击的是当前大科室，选中当前的小科室
                    int officeIndex = 0;
                    // An office is highlighted only when the browsed big office is the applied
                    // one; otherwise officeChecked stays all false and no office row is
                    // highlighted.
                    if (bigOffices.get(position).bigOffice.equals(bigDepartment)) {
                        for (int i = 0; i < officeList.size(); i++) {
                            if (officeList.get(i).office.equals(department)) {
                                officeIndex = i;
                                setSingleChecked(officeChecked, officeIndex, true);
                                break;
                            }
                        }
                    }

                    // A new adapter is needed because the highlight state for the right column has
                    // just changed.
                    officeAdapter = new OfficeAdapter(context, officeList);
                    officeListView.setAdapter(officeAdapter);
                    if (officeIndex > 6) {
                        officeListView.setSelection(officeIndex);
                    }

                }
            });
            return view;
        }

        /**
         * Caches the label and the clickable row container.
         */
        private class ViewHolder {

            private TextView nameView;

            private View layoutView;

        }

    }

    /**
     * Right column of the area panel. Tapping a row applies the area, closes the frame and reloads
     * hospitals when the area has changed.
     */
    class CityAdapter extends BaseAdapter {

        private List<CityList> cities;
        private LayoutInflater inflater;

        public CityAdapter(Context context, List<CityList> cities) {
            super();
            this.cities = cities;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (cities == null) {
                return 0;
            }
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.city_name);
                holder.layoutView = view.findViewById(R.id.city_layout);
                holder.dividerView = view.findViewById(R.id.divider);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            holder.nameView.setText(cities.get(position).cityName);

            // A blue label marks the city recorded in cityChecked; the row background is not
            // changed.
            if (cityChecked.get(position)) {
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    // The province is taken from provinceChecked rather than selectedProvinceIndex
                    // because the user may have browsed another province before tapping a city.
                    // The index is -1 when no province is checked.
                    int provinceIndex = -1;
                    // 定位被点到的省份列表
                    for (int i = 0; i < provinceChecked.size(); i++) {
                        if (provinceChecked.get(i)) {
                            provinceIndex = i;
                            break;
                        }
                    }

                    // 设置标题栏显示的地区名称
                    if (cities.get(position).cityName.equals("")) {
                        // When the tapped row's name matches the literal in this test, the title
                        // shows the province name instead of the row's name.
                        cityTextView.setText(provinceList.get(provinceIndex).provinceName);
                    } else {
                        cityTextView.setText(cities.get(position).cityName);
                    }

                    // The browsed province becomes the applied one, so showProvincePanel reopens
                    // on it.
                    selectedProvinceIndex = provinceIndex;
                    cityTextView.setTextColor(Color.parseColor(""));
                    // 如果城市和省都没改变，无操作，否则刷新列表
                    if (!city.equals(cities.get(position).cityName)
                            || !province.equals(provinceList.get(selectedProvinceIndex).provinceName)) {
                        // A new area resets the rank and department filters and marks the
                        // department tree stale, because the department request is built from
                        // province and city. Tapping the city that is already applied, within the
                        // applied province, sends no request.
                        rankId = "";
                        rankSubId = "";
                        bigDepartment = "";
                        department = "";
                        appliedRankIndex = 0;
                        selectedRankIndex = 0;
                        selectedRankSubIndex = 0;
                        selectedBigOfficeIndex = 0;
                        departmentTextView.setText("");
                        departmentLoaded = true;
                        rankTextView.setText("");
                        city = cities.get(position).cityName;
                        province = provinceList.get(selectedProvinceIndex).provinceName;
                        // Cleared first because reloadHospitals only appends.
                        hospitals.clear();
                        reloadHospitals();
                    }
                }
            });

            return view;
        }

        private class ViewHolder {

            private TextView nameView;

            private View layoutView;

            private View dividerView;

        }

    }

    /**
     * Right column of the department panel. Tapping a row applies the big office and office pair
     * and reloads when the pair has changed.
     */
    class OfficeAdapter extends BaseAdapter {

        private List<OfficeList> offices;
        private LayoutInflater inflater;

        public OfficeAdapter(Context context, List<OfficeList> offices) {
            super();
            this.offices = offices;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (offices == null) {
                return 0;
            }
            return offices.size();
        }

        @Override
        public Object getItem(int position) {
            return offices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.city_name);
                holder.layoutView = view.findViewById(R.id.city_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            holder.nameView.setText(offices.get(position).office);

            // Blue text marks the office recorded in officeChecked.
            if (officeChecked.get(position)) {
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    // The big office is read from bigOfficeChecked, because the user may have
                    // browsed away from the applied one. The index is -1 if no row is checked.
                    int bigOfficeIndex = -1;
                    for (int i = 0; i < bigOfficeChecked.size(); i++) {
                        if (bigOfficeChecked.get(i)) {
                            bigOfficeIndex = i;
                            break;
                        }
                    }

                    // Nothing is requested when both the office and its big office equal the
                    // applied pair.
                    if (!(department.equals(offices.get(position).office) && bigDepartment
                            .equals(bigOfficeList.get(bigOfficeIndex).bigOffice))) {
                        // The title uses the office name, except when the office matches the
                        // literal in the test; then it shows the big office name, or the fixed
                        // text when the big office also matches its literal.
                        if (offices.get(position).office.equals("")) {
                            if ("".equals(bigOfficeList.get(bigOfficeIndex).bigOffice)) {
                                departmentTextView.setText("");
                            } else {
                                departmentTextView.setText(bigOfficeList.get(bigOfficeIndex).bigOffice);
                            }

                        } else {
                            departmentTextView.setText(offices.get(position).office);
                        }

                        // The browsed big office becomes the applied one, together with its names,
                        // before the reload builds the URL from them.
                        selectedBigOfficeIndex = bigOfficeIndex;
                        bigDepartment = bigOfficeList.get(selectedBigOfficeIndex).bigOffice;
                        department = offices.get(position).office;

                        // Cleared first because reloadHospitals only appends.
                        hospitals.clear();
                        reloadHospitals();
                    }

                    departmentTextView.setTextColor(Color.parseColor(""));
                }
            });

            return view;
        }

        private class ViewHolder {

            private TextView nameView;

            private View layoutView;

        }

    }

    /**
     * Left column of the area panel. Tapping a row only browses: it highlights the province and
     * fills the city column with that province's cities.
     */
    class ProvinceAdapter extends BaseAdapter {

        private List<ProvinceList> provinces;
        private LayoutInflater inflater;
        private Context context;

        public ProvinceAdapter(Context context, List<ProvinceList> provinces) {
            super();
            this.context = context;
            this.provinces = provinces;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            if (provinces == null) {
                return 0;
            }
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tx_name);
                holder.layoutView = view.findViewById(R.id.province_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            holder.nameView.setText(provinces.get(position).provinceName);

            // Checked rows get a white background and a blue label, and the rest get the normal
            // colours.
            if (provinceChecked.get(position)) {
                holder.layoutView.setBackgroundColor(Color.WHITE);
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.layoutView.setBackgroundColor(Color.parseColor(""));
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves at once, and cityList is refilled in place for the new
                    // CityAdapter.
                    setSingleChecked(provinceChecked, position, true);
                    notifyDataSetChanged();

                    cityList.clear();
                    cityList.addAll(provinces.get(position).cityList);
                    resetChecked(cityChecked, cityList.size());

                    // 省份列表中点击单项的时候自动滚动到选中项
                    int cityIndex = -1;
                    // Only the applied province highlights its applied city. For any other
                    // province cityIndex stays -1, so no city is highlighted and nothing is
                    // scrolled.
                    if (province.equals(provinces.get(position).provinceName)) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).cityName.equals(city)) {
                                cityIndex = i;
                                setSingleChecked(cityChecked, cityIndex, true);
                                break;
                            }
                        }
                    }

                    // The rebuilt city adapter uses this adapter's context, because the highlight
                    // map was just reset.
                    cityAdapter = new CityAdapter(context, cityList);
                    cityListView.setAdapter(cityAdapter);
                    if (cityIndex > 6) {
                        cityListView.setSelection(cityIndex);
                    }
                }
            });
            return view;

        }

        private class ViewHolder {

            private TextView nameView;

            private View layoutView;

        }

    }

    /**
     * Left column of the rank panel. The highlighted row is selectedRankIndex. Tapping a row only
     * browses a level and rebuilds the detail list so that its highlighting is worked out again.
     */
    class RankAdapter extends BaseAdapter {

        private String[] items;

        private LayoutInflater inflater;

        public RankAdapter(Context context, String[] items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tx_name);
                holder.layoutView = view.findViewById(R.id.province_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items[position]);
            // Compares with selectedRankIndex directly rather than with a highlight map, because
            // the rank labels are fixed.
            if (position == selectedRankIndex) {
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                holder.layoutView.setBackgroundColor(Color.WHITE);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.layoutView.setBackgroundColor(Color.parseColor(""));
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the browsed level and binds a new detail adapter, which then
                    // compares it with the applied level.
                    notifyDataSetChanged();
                    selectedRankIndex = position;
                    rankDetailAdapter = new RankDetailAdapter(getActivity(), rankSubLevels);
                    rankDetailListView.setAdapter(rankDetailAdapter);
                }
            });
            return view;
        }

        private class ViewHolder {

            private TextView nameView;

            private View layoutView;

        }
    }

    /**
     * Right column of the rank panel. Tapping a row applies the browsed level together with the
     * tapped sub-level, closes the frame and reloads when anything has changed.
     */
    class RankDetailAdapter extends BaseAdapter {

        private String[] items;

        private LayoutInflater inflater;

        public RankDetailAdapter(Context context, String[] items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.city_name);
                holder.layoutView = view.findViewById(R.id.city_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items[position]);
            // Text colours are set only while the browsed level is the applied level, and then
            // only the applied sub-level row is blue. For any other level the colours are not set
            // here.
            if (selectedRankIndex == appliedRankIndex) {
                if (selectedRankSubIndex == position) {
                    holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                } else {
                    holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                }
            }

            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame.setVisibility(View.GONE);

                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);

                    // Applies only when the level or sub-level differs. For example, with level 1
                    // and sub-level 0 applied, browsing level 2 and tapping row 0 applies, because
                    // the levels differ.
                    if (appliedRankIndex != selectedRankIndex || selectedRankSubIndex != position) {
                        appliedRankIndex = selectedRankIndex;
                        selectedRankSubIndex = position;

                        // The title is the level label followed by the sub-level label. When the
                        // level label matches the literal in the test, the sub-level label is
                        // shown alone, or the fixed text if it also matches its literal.
                        if (rankLevels[appliedRankIndex].equals("")) {
                            if (rankSubLevels[selectedRankSubIndex].equals("")) {
                                rankTextView.setText("");
                            } else {
                                rankTextView.setText(rankSubLevels[selectedRankSubIndex]);
                            }
                        } else {
                            rankTextView.setText(rankLevels[appliedRankIndex] + rankSubLevels[selectedRankSubIndex]);
                        }

                        // rankId becomes "1", "2" or "3", or is cleared, depending on which
                        // literal the applied level label matches. The first matching test wins,
                        // and rankId keeps its old value if none match.
                        if (rankLevels[appliedRankIndex].equals("")) {
                            rankId = 1 + "";
                        } else if (rankLevels[appliedRankIndex].equals("")) {
                            rankId = 2 + "";
                        } else if (rankLevels[appliedRankIndex].equals("")) {
                            rankId = 3 + "";
                        } else if (rankLevels[appliedRankIndex].equals("")) {
                            rankId = "";
                        }

                        // rankSubId is chosen from the tapped row's label in the same way and
                        // keeps its previous value if no test matches.
                        if (items[position].equals("")) {
                            rankSubId = "";
                        } else if (items[position].equals("")) {
                            rankSubId = "";
                        } else if (items[position].equals("")) {
                            rankSubId = "";
                        }
                        // Cleared first because reloadHospitals only appends.
                        hospitals.clear();
                        reloadHospitals();

                    }

                    // The rank tab's text colour is reset whether or not a new request was sent.
                    rankTextView.setTextColor(Color.parseColor(""));
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView nameView;
            private View layoutView;
        }
    }

}
