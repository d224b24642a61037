/*
 * Shows a paged list of hospitals and lets the user narrow it three ways: by area (province, then
 * city), by department (major office, then office) and by rank (group, then item). initViews seeds
 * the filters from saved location preferences. onActivityCreated may override them with intent
 * extras and then runs the first query. Each filter tab opens one shared drop-down panel: the area
 * and department panels fetch their option lists from the server once and reuse them, while the
 * rank panel rebuilds fixed arrays on every open. Picking a leaf option clears the hospital list
 * and reloads page zero, but only when the pick differs from the current filter.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询全部的医院
 */
public class NearbyHospitalNormalFragment extends BaseFragment implements OnClickListener {
    /**
     * Inflated in onCreateView; every lookup in initViews goes through it, so it must exist before
     * initViews runs.
     */
    private View rootView;
    private TextView cityText;
    private TextView departmentText;
    private TextView rankText;
    private ImageView cityArrow;
    private ImageView departmentArrow;
    private ImageView rankArrow;
    /**
     * Overlay holding the three option layouts; each tab handler shows one of locationLayout,
     * departmentLayout and rankLayout inside it and hides the other two.
     */
    private View selectPanel;
    private View locationLayout;
    private View departmentLayout;
    private View rankLayout;
    private ListView provinceListView;
    private ProvinceAdapter provinceAdapter;
    private ListView cityListView;
    private CityAdapter cityAdapter;
    /**
     * Coordinates are kept as strings because they go straight into the query URL; initViews fills
     * them from stored doubles and a geocode result can replace them.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Current area filter. A blank cityName with a non-empty provinceName makes queries filter by
     * province only, and the area label then shows the province name.
     */
    private String cityName;
    private String provinceName;
    /**
     * Rank filter values sent with every hospital query; only a rank item click sets them, and an
     * area change blanks them.
     */
    private String rankLevel = "";
    private String rankDetail = "";
    /**
     * Department filter names sent with every hospital query; loadDepartments blanks both unless
     * both are non-empty, and an area change also blanks them.
     */
    private String bigOfficeName = "";
    private String officeName = "";
    /**
     * Activity captured in onActivityCreated and used to open the hospital detail screen from a
     * list row.
     */
    private Context context;
    /**
     * Offset of the last requested page. loadHospitals resets it to 0 and each load-more adds 20,
     * which matches the page size the pull-up checks expect.
     */
    private int pageOffset;
    private PullToRefreshListView hospitalListView;
    private HospitalAdapter hospitalAdapter;
    /**
     * Backing list handed to HospitalAdapter; the visible list changes by appending to or clearing
     * this list and then notifying the adapter.
     */
    private List<Hospital> hospitals = new ArrayList<Hospital>();
    /**
     * Cached panel options. provinces is filled once by loadProvinces, while cities and offices
     * are refilled whenever another province or major office is highlighted.
     */
    private List<ProvinceList> provinces = new ArrayList<ProvinceList>();
    private List<CityList> cities = new ArrayList<CityList>();
    private List<BigOfficeList> bigOffices = new ArrayList<BigOfficeList>();
    private List<OfficeList> offices = new ArrayList<OfficeList>();
    /**
     * Highlight flags keyed by row position and read by the adapters' getView. Callers rebuild
     * each array with resetSelection and then set one key with selectOnly, so normally a single
     * row per list is highlighted.
     */
    private SparseBooleanArray provinceSelection = new SparseBooleanArray();
    private SparseBooleanArray citySelection = new SparseBooleanArray();
    private SparseBooleanArray bigOfficeSelection = new SparseBooleanArray();
    private SparseBooleanArray officeSelection = new SparseBooleanArray();
    /**
     * 0: first province
     */
    private int selectedProvinceIndex = 0;
    /**
     * Index of the committed major office in bigOffices. An office click or a match against the
     * level1 extra updates it, and an area change resets it to 0.
     */
    private int selectedBigOfficeIndex = 0;
    /**
     * Index in offices of the entry matching officeName, found by loadDepartments; it also decides
     * whether that list scrolls to the match.
     */
    private int selectedOfficeIndex = 0;
    /**
     * Provinces have not been loaded
     */
    private boolean provincesNotLoaded = true;
    private boolean rankLoaded = true;
    /**
     * Departments have not been loaded
     */
    private boolean departmentsNotLoaded = true;
    /**
     * Selected rank group
     */
    private int selectedRankGroup = 0;
    /**
     * Current rank group
     */
    private int currentRankGroup = 0;
    /**
     * Selected rank item
     */
    private int selectedRankItem = 0;
    private ListView rankListView;
    private RankGroupAdapter rankGroupAdapter;
    private ListView subRankListView;
    private RankItemAdapter rankItemAdapter;
    private BigOfficeAdapter bigOfficeAdapter;
    private ListView officeListView;
    private OfficeAdapter officeAdapter;
    private ListView bigOfficeListView;
    /**
     * Labels for the two rank columns, created by initRankOptions; a rank item click maps the
     * chosen labels to rankLevel and rankDetail.
     */
    private String[] rankGroups;
    private String[] rankItems;

    /**
     * Inflates the layout without attaching it to the container and wires every view before
     * returning. initViews also reads the saved location, so those filters exist before
     * onActivityCreated looks at the intent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hospital_fragment_normal, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the preference values set in initViews are already in place
        // and the intent extras below override them. A non-empty city extra sets both city and
        // province. A province-only extra blanks the city, so both the query and the label use the
        // province. Example: extras give province P and no city, so cityName becomes blank and the
        // label reads P.
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        if (!StringUtils.isEmpty(getActivity().getIntent().getStringExtra("city"))) {
            cityName = getActivity().getIntent().getStringExtra("city");
            provinceName = getActivity().getIntent().getStringExtra("province");
        } else if (!StringUtils.isEmpty(getActivity().getIntent().getStringExtra("province"))) {
            cityName = "";
            provinceName = getActivity().getIntent().getStringExtra("province");
        }
        // Label precedence: the province when the city was blanked, otherwise the city, otherwise
        // blank.
        if (!StringUtils.isEmpty(provinceName) && "".equals(cityName)) {
            cityText.setText(provinceName);
        } else if (!StringUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        } else {
            cityText.setText("");
        }
        // The level1 and level2 extras preset the department filter; the department label changes
        // only when both are present.
        bigOfficeName = getActivity().getIntent().getStringExtra("level1");
        officeName = getActivity().getIntent().getStringExtra("level2");
        if (!StringUtils.isEmpty(bigOfficeName) && !StringUtils.isEmpty(officeName)) {
            departmentText.setText(officeName);
        }
        // The first query runs with whatever filters the preferences and extras produced; the list
        // is empty at this point, so nothing needs clearing.
        loadHospitals();
    }

    /**
     * Sets the given index and clears every other entry.
     */
    private void selectOnly(SparseBooleanArray list, int index, boolean show) {
        list.put(index, show);
        // The loop walks keys 0 to size()-1, which covers every entry because resetSelection
        // created contiguous keys from 0. Example: after resetSelection with 4 entries,
        // selectOnly(2) leaves {0:false, 1:false, 2:true, 3:false}.
        for (int i = 0; i < list.size(); i++) {
            if (i != index) {
                list.put(i, false);
            }
        }
    }

    /**
     * Replaces all flags with amount false entries keyed 0 to amount-1. An amount of 0 leaves the
     * array empty, and a later selectOnly then adds only its own key.
     */
    private void resetSelection(SparseBooleanArray selections, int amount) {
        selections.clear();
        for (int i = 0; i < amount; i++) {
            selections.put(i, false);
        }
    }

    /**
     * Looks up every view, routes the tab and dismiss-area clicks to onClick, and sets up the
     * hospital list with its load-more callback. It then seeds the filters from preferences and
     * registers a geocode listener.
     */
    private void initViews() {
        cityText = (TextView) rootView.findViewById(R.id.tx_city);
        departmentText = (TextView) rootView.findViewById(R.id.tx_deparment);
        rankText = (TextView) rootView.findViewById(R.id.tx_rank);
        cityArrow = (ImageView) rootView.findViewById(R.id.img_city);
        departmentArrow = (ImageView) rootView.findViewById(R.id.img_deparment);
        rankArrow = (ImageView) rootView.findViewById(R.id.img_rank);
        rootView.findViewById(R.id.title_location).setOnClickListener(this);
        rootView.findViewById(R.id.title_deparment).setOnClickListener(this);
        rootView.findViewById(R.id.title_rank).setOnClickListener(this);
        rootView.findViewById(R.id.black_area).setOnClickListener(this);
        selectPanel = rootView.findViewById(R.id.select_framelayout);
        locationLayout = rootView.findViewById(R.id.location_layout);
        departmentLayout = rootView.findViewById(R.id.department_layout);
        rankLayout = rootView.findViewById(R.id.rank_layout);
        provinceListView = (ListView) rootView.findViewById(R.id.list_province);
        cityListView = (ListView) rootView.findViewById(R.id.list_city);
        rankListView = (ListView) rootView.findViewById(R.id.list_rank);
        subRankListView = (ListView) rootView.findViewById(R.id.list_rank2);
        bigOfficeListView = (ListView) rootView.findViewById(R.id.list_department);
        officeListView = (ListView) rootView.findViewById(R.id.list_department2);
        hospitalListView = (PullToRefreshListView) rootView.findViewById(R.id.list_hospital);
        // Pulling starts disabled; loadHospitals turns pull-up loading on only after a full page
        // arrives, and that pull then calls loadMoreHospitals.
        hospitalListView.setMode(PullToRefreshBase.Mode.DISABLED);
        hospitalListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreHospitals();
            }
        });
        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list places a header row ahead of the data, so list position 1
                // is hospitals index 0.
                ActivityLauncher.openHospitalDetail(context, hospitals.get(position - 1).hospitalId);
            }
        });
        // Stored coordinates and place names become the starting filters; the doubles are turned
        // into strings by concatenation.
        latitude = PrefsUtils.getDouble("pref_location_latitude") + "";
        longitude = PrefsUtils.getDouble("pref_location_longitude") + "";
        cityName = PrefsUtils.getString2("pref_location_city").replace("", "");
        provinceName = PrefsUtils.getString2("pref_location_province").replace("", "").replace("", "").replace("", "").replace("", "").replace("", "").replace("", "");
        // The label shows the stored city or stays blank; onActivityCreated may replace it
        // afterwards.
        if (!StringUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        } else {
            cityText.setText("");
        }
        GeoCoder geoCoder = GeoCoder.newInstance();
        // When a forward geocode result arrives, its coordinates replace the stored ones and the
        // page-zero query runs again. An exception while reading the result, for example a null
        // location, is printed and the earlier coordinates stay.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
                try {
                    latitude = String.valueOf(arg0.getLocation().latitude);
                    longitude = String.valueOf(arg0.getLocation().longitude);
                    LogUtils.e("====city:" + cityName + "==lat:" + latitude + "==lng" + longitude);
                    loadHospitals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
            }
        });
    }

    /**
     * Requests page zero with every current filter and appends the results. It never clears
     * hospitals itself, so a caller that changes a filter must clear the list first. A response
     * with 20 or more hospitals turns pull-up loading on; anything less turns it off.
     */
    private void loadHospitals() {
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, provinceName, cityName, bigOfficeName, officeName, rankLevel, rankDetail, latitude, longitude, pageOffset + "", "");
        LogUtils.w("====" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                // A success response with a missing or empty list adds nothing and turns pull-up
                // off. A failure response shows the no-data state instead.
                if (JsonResponseParser.isSuccess(json)) {
                    AroundHospitalListData data = JsonResponseParser.parse(json, AroundHospitalListData.class);
                    if (data.hospital != null && data.hospital.size() > 0) {
                        hospitals.addAll(data.hospital);
                        hospitalAdapter.notifyDataSetChanged();
                        // The scroll back to the top is posted 200 ms later on the list's message
                        // queue, after the adapter change has been processed.
                        hospitalListView.getRefreshableView().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hospitalListView.getRefreshableView().setSelection(0);
                            }
                        }, 200);
                        // Stops any running pull indicator; this is reached only when rows
                        // arrived.
                        hospitalListView.onRefreshComplete();
                    }
                    if (data.hospital != null && data.hospital.size() >= 20) {
                        hospitalListView.enablePullUpToLoadMore();
                    } else {
                        hospitalListView.disablePullUpToLoadMore();
                    }
                } else {
                    showNoData();
                    hospitalListView.onRefreshComplete();
                    hospitalListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                hospitalListView.disablePullUpToLoadMore();
                showNetworkError(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadHospitals();
                    }
                });
            }
        });
    }

    /**
     * Advances the offset by one page before building the URL, so the first pull asks for offset
     * 20 and the next for 40. It shows no loading view and keeps pull-up on only when exactly 20
     * rows arrive. Example: pages of 20, 20 and 7 leave pull-up on after the first two and off
     * after the 7.
     */
    private void loadMoreHospitals() {
        pageOffset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, provinceName, cityName, bigOfficeName, officeName, rankLevel, rankDetail, latitude, longitude, pageOffset + "", "");
        LogUtils.w("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    AroundHospitalListData data = JsonResponseParser.parse(json, AroundHospitalListData.class);
                    if (data.hospital != null && data.hospital.size() > 0) {
                        hospitals.addAll(data.hospital);
                        hospitalAdapter.notifyDataSetChanged();
                        hospitalListView.onRefreshComplete();
                    }
                    if (data.hospital != null && data.hospital.size() == 20) {
                        hospitalListView.enablePullUpToLoadMore();
                    } else {
                        hospitalListView.disablePullUpToLoadMore();
                    }
                } else {
                    // A failure response is treated as the end of the list: a "no more content"
                    // toast appears, the indicator stops and pull-up is turned off.
                    ToastUtils.show("没有更多内容");
                    hospitalListView.onRefreshComplete();
                    hospitalListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception e) {
                hospitalListView.disablePullUpToLoadMore();
            }
        });
    }

    /**
     * Fetches the area options only when a province is known; with none, it asks the user to
     * enable location and sends no request. On success it fills provinces, loads the cities of the
     * highlighted province and highlights the city equal to cityName, or the first city if none
     * matches. It then marks the list as loaded so showCityPanel reuses it.
     */
    private void loadProvinces() {
        if (StringUtils.isEmpty(provinceName)) {
            ToastUtils.show("请打开定位功能后重试");
        } else {
            String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalAreaScreenListUrl, provinceName);
            LogUtils.w("====" + url);
            HttpClient2.get2(url, new HttpCallback() {

                @Override
                public void onSuccess(String json) {
                    if (JsonResponseParser.isSuccess(json)) {
                        ProvinceListData data = JsonResponseParser.parse(json, ProvinceListData.class);
                        if (data.provinceList != null && data.provinceList.size() > 0) {
                            provinces.addAll(data.provinceList);
                            // selectedProvinceIndex is still 0 here, because only a city click on
                            // an already loaded list changes it; the first province in the
                            // server's list is therefore highlighted.
                            cities.addAll(provinces.get(selectedProvinceIndex).cityList);
                            resetSelection(provinceSelection, provinces.size());
                            selectOnly(provinceSelection, selectedProvinceIndex, true);
                            provinceAdapter = new ProvinceAdapter(getActivity(), provinces);
                            provinceListView.setAdapter(provinceAdapter);
                            // Lists scroll to the selection only when it lies beyond the first
                            // rows: provinces past index 5, cities past index 6.
                            if (selectedProvinceIndex > 5) {
                                provinceListView.setSelection(selectedProvinceIndex);
                            }
                            cityAdapter = new CityAdapter(getActivity(), cities);
                            resetSelection(citySelection, cities.size());
                            int selectedCityIndex = 0;
                            for (int i = 0; i < cities.size(); i++) {
                                if (cities.get(i).cityName.equals(cityName)) {
                                    selectedCityIndex = i;
                                    break;
                                }
                            }
                            selectOnly(citySelection, selectedCityIndex, true);
                            cityListView.setAdapter(cityAdapter);
                            if (selectedCityIndex > 6) {
                                cityListView.setSelection(selectedCityIndex);
                            }
                            // When the city name equals the province name, the city filter is
                            // blanked so later queries send only the province. This runs after the
                            // city highlight was chosen, so that row stays highlighted.
                            if (provinceName.equals(cityName)) {
                                cityName = "";
                            }
                            // Set only after a non-empty list arrives, so an empty or failed
                            // response makes the next tab click fetch again.
                            provincesNotLoaded = false;
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Fetches department options for the current province and city. If either department name is
     * blank, both are blanked and the major office at selectedBigOfficeIndex is highlighted
     * together with its first office. Otherwise the named major office (the first one if none
     * matches) and the named office are found and highlighted. Any success response then opens the
     * department panel, even with an empty list; a failure response only shows a toast.
     */
    private void loadDepartments() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalDepartmentsScreenListUrl, provinceName, cityName);
        LogUtils.w("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    DepartmentData data = JsonResponseParser.parse(json, DepartmentData.class);
                    if (data.bigOfficeList != null && data.bigOfficeList.size() > 0) {
                        bigOffices.clear();
                        bigOffices.addAll(data.bigOfficeList);
                        resetSelection(bigOfficeSelection, bigOffices.size());
                        resetSelection(officeSelection, offices.size());
                        bigOfficeAdapter = new BigOfficeAdapter(getActivity(), bigOffices);
                        bigOfficeListView.setAdapter(bigOfficeAdapter);
                        if (StringUtils.isEmpty(bigOfficeName) || StringUtils.isEmpty(officeName)) {
                            selectOnly(bigOfficeSelection, selectedBigOfficeIndex, true);
                            selectOnly(officeSelection, 0, true);
                            bigOfficeName = "";
                            officeName = "";
                            offices.clear();
                            offices.addAll(bigOffices.get(selectedBigOfficeIndex).officeList);
                        } else {
                            // p is the first major office whose name equals bigOfficeName and
                            // stays 0 if none matches.
                            int p = 0;
                            for (int i = 0; i < bigOffices.size(); i++) {
                                if (bigOffices.get(i).bigOffice.equals(bigOfficeName)) {
                                    p = i;
                                    break;
                                }
                            }
                            selectedBigOfficeIndex = p;
                            offices.clear();
                            offices.addAll(bigOffices.get(selectedBigOfficeIndex).officeList);
                            // If no office matches officeName, selectedOfficeIndex keeps its
                            // previous value.
                            for (int i = 0; i < offices.size(); i++) {
                                if (offices.get(i).office.equals(officeName)) {
                                    selectedOfficeIndex = i;
                                    break;
                                }
                            }
                            selectOnly(bigOfficeSelection, p, true);
                            selectOnly(officeSelection, selectedOfficeIndex, true);
                        }
                        officeAdapter = new OfficeAdapter(getActivity(), offices);
                        officeListView.setAdapter(officeAdapter);
                        if (selectedOfficeIndex > 6) {
                            officeListView.setSelection(selectedOfficeIndex);
                        }
                        // Like the province flag, it is set only after a non-empty list, so a
                        // failed or empty response refetches on the next tab click.
                        departmentsNotLoaded = false;
                    }
                    // The panel is opened here rather than in onClick because a tab click with no
                    // cached options only starts this request; the panel appears once the options
                    // arrive.
                    selectPanel.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    cityText.setTextColor(Color.parseColor(""));
                    departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    rankText.setTextColor(Color.parseColor(""));
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds fresh adapters over new label arrays each time the rank panel opens. The item column
     * shows the same labels whichever group is current. Highlighting comes from currentRankGroup,
     * selectedRankGroup and selectedRankItem, not from a selection array.
     */
    private void initRankOptions() {
        rankGroups = new String[] { "", "", "", "" };
        rankItems = new String[] { "", "", "" };
        rankGroupAdapter = new RankGroupAdapter(getActivity(), rankGroups);
        rankListView.setAdapter(rankGroupAdapter);
        rankItemAdapter = new RankItemAdapter(getActivity(), rankItems);
        subRankListView.setAdapter(rankItemAdapter);
    }

    /**
     * With cached options it redraws both columns from bigOffices and offices, highlighting
     * selectedBigOfficeIndex and the office equal to officeName (the first office if none
     * matches), then opens the department layout. Without them it calls loadDepartments, which
     * opens the panel when the response arrives.
     */
    private void showDepartmentPanel() {
        if (!departmentsNotLoaded) {
            resetSelection(bigOfficeSelection, bigOffices.size());
            selectOnly(bigOfficeSelection, selectedBigOfficeIndex, true);
            bigOfficeAdapter = new BigOfficeAdapter(getActivity(), bigOffices);
            bigOfficeListView.setAdapter(bigOfficeAdapter);
            if (selectedBigOfficeIndex > 5) {
                bigOfficeListView.setSelection(selectedBigOfficeIndex);
            }
            officeAdapter = new OfficeAdapter(getActivity(), offices);
            resetSelection(officeSelection, offices.size());
            int officePosition = 0;
            for (int j = 0; j < offices.size(); j++) {
                if (offices.get(j).office.equals(officeName)) {
                    officePosition = j;
                    break;
                }
            }
            selectOnly(officeSelection, officePosition, true);
            officeListView.setAdapter(officeAdapter);
            if (officePosition > 6) {
                officeListView.setSelection(officePosition);
            }
            selectPanel.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.GONE);
            cityArrow.setImageResource(R.drawable.icon_address_slide_down);
            departmentArrow.setImageResource(R.drawable.icon_address_slide_up);
            rankArrow.setImageResource(R.drawable.icon_address_slide_down);
            cityText.setTextColor(Color.parseColor(""));
            departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            rankText.setTextColor(Color.parseColor(""));
        } else {
            loadDepartments();
        }
    }

    /**
     * With cached provinces it highlights selectedProvinceIndex again, refills cities from that
     * province and highlights the city equal to cityName, or the first city if none matches. The
     * caller has already made the location layout visible. Without a cache it calls loadProvinces,
     * which fills both lists once the response arrives.
     */
    private void showCityPanel() {
        if (!provincesNotLoaded) {
            resetSelection(provinceSelection, provinces.size());
            selectOnly(provinceSelection, selectedProvinceIndex, true);
            provinceAdapter = new ProvinceAdapter(getActivity(), provinces);
            provinceListView.setAdapter(provinceAdapter);
            if (selectedProvinceIndex > 5) {
                provinceListView.setSelection(selectedProvinceIndex);
            }
            cities.clear();
            cities.addAll(provinces.get(selectedProvinceIndex).cityList);
            cityAdapter = new CityAdapter(getActivity(), cities);
            resetSelection(citySelection, cities.size());
            int selectedCityIndex = 0;
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).cityName.equals(cityName)) {
                    selectedCityIndex = i;
                    break;
                }
            }
            selectOnly(citySelection, selectedCityIndex, true);
            cityListView.setAdapter(cityAdapter);
            if (selectedCityIndex > 6) {
                cityListView.setSelection(selectedCityIndex);
            }
        } else {
            loadProvinces();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_location:
                if (selectPanel.getVisibility() == View.VISIBLE) {
                    if (locationLayout.getVisibility() == View.VISIBLE) {
                        selectPanel.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.VISIBLE);
                        rankLayout.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                        showCityPanel();
                    }
                } else {
                    selectPanel.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_up);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    departmentText.setTextColor(Color.parseColor(""));
                    rankText.setTextColor(Color.parseColor(""));
                    showCityPanel();
                }
                break;
            case R.id.title_deparment:
                // The department tab leaves opening to showDepartmentPanel, because without cached
                // options the panel can open only once loadDepartments gets a response.
                if (selectPanel.getVisibility() == View.VISIBLE) {
                    if (departmentLayout.getVisibility() == View.VISIBLE) {
                        selectPanel.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        showDepartmentPanel();
                    }
                } else {
                    showDepartmentPanel();
                }
                break;
            case R.id.title_rank:
                if (selectPanel.getVisibility() == View.VISIBLE) {
                    if (rankLayout.getVisibility() == View.VISIBLE) {
                        selectPanel.setVisibility(View.GONE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(Color.parseColor(""));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.VISIBLE);
                        cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                        departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                        rankArrow.setImageResource(R.drawable.icon_address_slide_up);
                        cityText.setTextColor(Color.parseColor(""));
                        departmentText.setTextColor(Color.parseColor(""));
                        rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        // Rank options are rebuilt on every open, so the columns reflect the
                        // current group and the committed choice.
                        initRankOptions();
                    }
                } else {
                    selectPanel.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_up);
                    cityText.setTextColor(Color.parseColor(""));
                    departmentText.setTextColor(Color.parseColor(""));
                    rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    initRankOptions();
                }
                break;
            case R.id.black_area:
                selectPanel.setVisibility(View.GONE);
                cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                cityText.setTextColor(Color.parseColor(""));
                departmentText.setTextColor(Color.parseColor(""));
                rankText.setTextColor(Color.parseColor(""));
                break;
            default:
                break;
        }
    }

    /**
     * Left column of the area panel. A row click only highlights the province and swaps the city
     * list; nothing is committed until a city is clicked, and that click reads the highlighted
     * province back from provinceSelection.
     */
    class ProvinceAdapter extends BaseAdapter {
        private Context context;
        private List<ProvinceList> provinceList;
        private LayoutInflater inflater;

        public ProvinceAdapter(Context context, List<ProvinceList> provinceList) {
            this.context = context;
            this.provinceList = provinceList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives an empty column instead of an exception.
            return provinceList == null ? 0 : provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder holder;
            if (convertView == null) {
                holder = new ProvinceViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tx_name);
                holder.container = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ProvinceViewHolder) convertView.getTag();
            }
            holder.label.setText(provinceList.get(position).provinceName);
            // The highlight is read from provinceSelection by position on every bind, so recycled
            // rows get the correct colour.
            if (provinceSelection.get(position)) {
                holder.container.setBackgroundColor(Color.WHITE);
                holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.container.setBackgroundColor(Color.parseColor(""));
                holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            // A new listener is bound on each bind so it captures this row's position.
            holder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOnly(provinceSelection, position, true);
                    notifyDataSetChanged();
                    cities.clear();
                    cities.addAll(provinceList.get(position).cityList);
                    resetSelection(citySelection, cities.size());
                    // index stays -1, and no city is highlighted, unless this is the province of
                    // the current filter and one of its cities equals cityName. Example: with the
                    // filter on province A and its city at row 8, clicking A highlights and
                    // scrolls to row 8, while clicking B highlights nothing.
                    int index = -1;
                    if (provinceName.equals(provinceList.get(position).provinceName)) {
                        for (int i = 0; i < cities.size(); i++) {
                            if (cities.get(i).cityName.equals(cityName)) {
                                index = i;
                                selectOnly(citySelection, i, true);
                                break;
                            }
                        }
                    }
                    // Uses the adapter's own context field, which the fragment passed in when the
                    // adapter was built.
                    cityAdapter = new CityAdapter(context, cities);
                    cityListView.setAdapter(cityAdapter);
                    if (index > 6) {
                        cityListView.setSelection(index);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row's views on the row's tag so recycled rows skip findViewById.
         */
        class ProvinceViewHolder {
            private TextView label;
            private View container;
        }
    }

    /**
     * Right column of the area panel; a click commits the highlighted province and this city as
     * the area filter.
     */
    class CityAdapter extends BaseAdapter {
        private Context context;
        private List<CityList> cityList;
        private LayoutInflater inflater;

        public CityAdapter(Context context, List<CityList> cityList) {
            this.context = context;
            this.cityList = cityList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.city_name);
                holder.container = convertView.findViewById(R.id.city_layout);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.label.setText(cityList.get(position).cityName);
            if (citySelection.get(position)) {
                holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPanel.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    // The province is read from the highlight flags rather than
                    // selectedProvinceIndex, because browsing provinces only changes the flags; p
                    // is the first key whose flag is set.
                    int p = -1;
                    for (int i = 0; i < provinceSelection.size(); i++) {
                        if (provinceSelection.get(i)) {
                            p = i;
                            break;
                        }
                    }
                    // For the entry whose name equals the literal tested here, the label shows the
                    // province name instead of the city name.
                    if (cityList.get(position).cityName.equals("")) {
                        cityText.setText(provinces.get(p).provinceName);
                    } else {
                        cityText.setText(cityList.get(position).cityName);
                    }
                    selectedProvinceIndex = p;
                    cityText.setTextColor(Color.parseColor(""));
                    // Only a change of city or province resets the other filters and reloads;
                    // clicking the current city just closes the panel. On a change, the department
                    // and rank filters and their indexes return to defaults. departmentsNotLoaded
                    // is also set, so the department panel refetches for the new area, while the
                    // province list stays cached.
                    if (!cityName.equals(cityList.get(position).cityName) || !provinceName.equals(provinces.get(selectedProvinceIndex).provinceName)) {
                        rankLevel = "";
                        rankDetail = "";
                        bigOfficeName = "";
                        officeName = "";
                        selectedRankGroup = 0;
                        currentRankGroup = 0;
                        selectedRankItem = 0;
                        selectedBigOfficeIndex = 0;
                        departmentText.setText("");
                        departmentsNotLoaded = true;
                        rankText.setText("");
                        cityName = cityList.get(position).cityName;
                        provinceName = provinces.get(selectedProvinceIndex).provinceName;
                        // The list is cleared first because loadHospitals only appends.
                        hospitals.clear();
                        loadHospitals();
                    }
                }
            });
            return convertView;
        }

        class CityViewHolder {
            private TextView label;
            private View container;
            private View divider;
        }
    }

    /**
     * Right column of the department panel, reusing the city row layout; a click commits the
     * highlighted major office and this office as the department filter.
     */
    class OfficeAdapter extends BaseAdapter {
        private Context context;
        private List<OfficeList> officeList;
        private LayoutInflater inflater;

        public OfficeAdapter(Context context, List<OfficeList> officeList) {
            this.context = context;
            this.officeList = officeList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return officeList == null ? 0 : officeList.size();
        }

        @Override
        public Object getItem(int position) {
            return officeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OfficeViewHolder holder;
            if (convertView == null) {
                holder = new OfficeViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.city_name);
                holder.container = convertView.findViewById(R.id.city_layout);
                convertView.setTag(holder);
            } else {
                holder = (OfficeViewHolder) convertView.getTag();
            }
            holder.label.setText(officeList.get(position).office);
            if (officeSelection.get(position)) {
                holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
            }
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPanel.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    // As in the city click, the major office is read from the highlight flags,
                    // since browsing major offices changes only the flags; p is the first flagged
                    // key.
                    int p = -1;
                    for (int i = 0; i < bigOfficeSelection.size(); i++) {
                        if (bigOfficeSelection.get(i)) {
                            p = i;
                            break;
                        }
                    }
                    // Reloads only when the office or major office differs from the current
                    // filter. The label prefers the office name; for the office entry matching the
                    // literal tested here it falls back to the major office name.
                    if (!officeName.equals(officeList.get(position).office) || !bigOfficeName.equals(bigOffices.get(p)
                                                                                                             .bigOffice)) {
                        if (officeList.get(position).office.equals("")) {
                            if ("".equals(bigOffices.get(p).bigOffice)) {
                                departmentText.setText("");
                            } else {
                                departmentText.setText(bigOffices.get(p).bigOffice);
                            }
                        } else {
                            departmentText.setText(officeList.get(position).office);
                        }
                        // Commits the index and both names, then clears the list before the
                        // page-zero reload.
                        selectedBigOfficeIndex = p;
                        bigOfficeName = bigOffices.get(selectedBigOfficeIndex).bigOffice;
                        officeName = officeList.get(position).office;
                        hospitals.clear();
                        loadHospitals();
                    }
                    // The label colour is reset on every click, including one that changed
                    // nothing.
                    departmentText.setTextColor(Color.parseColor(""));
                }
            });
            return convertView;
        }

        class OfficeViewHolder {
            private TextView label;
            private View container;
        }
    }

    /**
     * Left column of the department panel, reusing the province row layout; a click only
     * highlights the major office and swaps the office list.
     */
    class BigOfficeAdapter extends BaseAdapter {
        private Context context;
        private List<BigOfficeList> bigOfficeList;
        private LayoutInflater inflater;

        public BigOfficeAdapter(Context context, List<BigOfficeList> bigOfficeList) {
            this.context = context;
            this.bigOfficeList = bigOfficeList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bigOfficeList == null ? 0 : bigOfficeList.size();
        }

        @Override
        public Object getItem(int position) {
            return bigOfficeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BigOfficeViewHolder holder;
            if (convertView == null) {
                holder = new BigOfficeViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tx_name);
                holder.container = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (BigOfficeViewHolder) convertView.getTag();
            }
            holder.label.setText(bigOfficeList.get(position).bigOffice);
            if (bigOfficeSelection.get(position)) {
                holder.container.setBackgroundColor(Color.WHITE);
                holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.container.setBackgroundColor(Color.parseColor(""));
            }
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectOnly(bigOfficeSelection, position, true);
                    notifyDataSetChanged();
                    offices.clear();
                    offices.addAll(bigOfficeList.get(position).officeList);
                    resetSelection(officeSelection, offices.size());
                    // officePosition starts at 0, but no office flag is set unless this major
                    // office is the committed one and one of its offices equals officeName. Only
                    // then is that row highlighted, and scrolled to when its index is past 6.
                    int officePosition = 0;
                    if (bigOfficeList.get(position).bigOffice.equals(bigOfficeName)) {
                        for (int i = 0; i < offices.size(); i++) {
                            if (offices.get(i).office.equals(officeName)) {
                                officePosition = i;
                                selectOnly(officeSelection, i, true);
                                break;
                            }
                        }
                    }
                    officeAdapter = new OfficeAdapter(context, offices);
                    officeListView.setAdapter(officeAdapter);
                    if (officePosition > 6) {
                        officeListView.setSelection(officePosition);
                    }
                }
            });
            return convertView;
        }

        class BigOfficeViewHolder {
            private TextView label;
            private View container;
        }
    }

    /**
     * Left column of the rank panel; the highlight follows currentRankGroup, the group being
     * browsed, not the committed selectedRankGroup.
     */
    class RankGroupAdapter extends BaseAdapter {
        private Context context;
        private String[] options;
        private LayoutInflater inflater;

        public RankGroupAdapter(Context context, String[] options) {
            this.context = context;
            this.options = options;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options == null ? 0 : options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankGroupViewHolder holder;
            if (convertView == null) {
                holder = new RankGroupViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tx_name);
                holder.container = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (RankGroupViewHolder) convertView.getTag();
            }
            holder.label.setText(options[position]);
            if (position == currentRankGroup) {
                holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                holder.container.setBackgroundColor(Color.WHITE);
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.container.setBackgroundColor(Color.parseColor(""));
            }
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click makes this group current and replaces the item adapter, so the item
                    // rows are bound again and their highlight is recomputed for the new group.
                    notifyDataSetChanged();
                    currentRankGroup = position;
                    rankItemAdapter = new RankItemAdapter(getActivity(), rankItems);
                    subRankListView.setAdapter(rankItemAdapter);
                }
            });
            return convertView;
        }

        class RankGroupViewHolder {
            private TextView label;
            private View container;
        }
    }

    /**
     * Right column of the rank panel; a click commits currentRankGroup and this item as the rank
     * filter.
     */
    class RankItemAdapter extends BaseAdapter {
        private Context context;
        private String[] options;
        private LayoutInflater inflater;

        public RankItemAdapter(Context context, String[] options) {
            this.context = context;
            this.options = options;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options == null ? 0 : options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankItemViewHolder holder;
            if (convertView == null) {
                holder = new RankItemViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hospital_city_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.city_name);
                holder.container = convertView.findViewById(R.id.city_layout);
                convertView.setTag(holder);
            } else {
                holder = (RankItemViewHolder) convertView.getTag();
            }
            holder.label.setText(options[position]);
            // Colours are set only while the browsed group is the committed one, and then only
            // selectedRankItem is highlighted; in any other group the rows are not recoloured
            // here.
            if (currentRankGroup == selectedRankGroup) {
                if (selectedRankItem == position) {
                    holder.label.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                } else {
                    holder.label.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                }
            }
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPanel.setVisibility(View.GONE);
                    cityArrow.setImageResource(R.drawable.icon_address_slide_down);
                    departmentArrow.setImageResource(R.drawable.icon_address_slide_down);
                    rankArrow.setImageResource(R.drawable.icon_address_slide_down);
                    // Clicking the same group and item again reloads nothing; the panel just
                    // closes.
                    if (selectedRankGroup != currentRankGroup || selectedRankItem != position) {
                        /**
                         * 2. 或上次等级与本次选择的等级不同
                         */
                        selectedRankGroup = currentRankGroup;
                        selectedRankItem = position;
                        // Label: the item alone when the group matches the tested literal (blank
                        // when the item also matches its literal), otherwise the group followed by
                        // the item.
                        if (rankGroups[selectedRankGroup].equals("")) {
                            if (rankItems[selectedRankItem].equals("")) {
                                rankText.setText("");
                            } else {
                                rankText.setText(rankItems[selectedRankItem]);
                            }
                        } else {
                            rankText.setText(rankGroups[selectedRankGroup] + rankItems[selectedRankItem]);
                        }
                        // The committed group's label is mapped to a rankLevel of 1, 2, 3 or blank
                        // by the first matching comparison; when none matches, rankLevel keeps its
                        // previous value.
                        if (rankGroups[selectedRankGroup].equals("")) {
                            rankLevel = "1";
                        } else if (rankGroups[selectedRankGroup].equals("")) {
                            rankLevel = "2";
                        } else if (rankGroups[selectedRankGroup].equals("")) {
                            rankLevel = "3";
                        } else if (rankGroups[selectedRankGroup].equals("")) {
                            rankLevel = "";
                        }
                        // rankDetail is chosen the same way from the clicked item's label and
                        // keeps its old value when no comparison matches.
                        if (options[position].equals("")) {
                            rankDetail = "";
                        } else if (options[position].equals("")) {
                            rankDetail = "";
                        } else if (options[position].equals("")) {
                            rankDetail = "";
                        }
                        // Clears the list and reloads page zero, since the rank filter changed.
                        hospitals.clear();
                        loadHospitals();
                    }
                    // The label colour is reset after every item click, whether or not the filter
                    // changed.
                    rankText.setTextColor(Color.parseColor(""));
                }
            });
            return convertView;
        }

        class RankItemViewHolder {
            private TextView label;
            private View container;
        }
    }
}
