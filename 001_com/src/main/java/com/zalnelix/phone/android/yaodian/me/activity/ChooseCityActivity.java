/*
 * Lets the user drill down through provinces, then cities, then districts in a single ListView,
 * and hands the chosen names and the final area id back to the caller. All three levels come from
 * the same endpoint: the top level is requested with an empty id, and each lower level with the id
 * of the row picked above it. A row click first stores the picked name in the province or city
 * field and then starts the next load. On success that load swaps a new adapter into the list and
 * updates the header with the path chosen so far. The city and district levels share one list
 * instance, areaList, which each load clears and refills.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AreaList;
import com.zalnelix.phone.android.yaodian.me.entity.AreaListData;
import com.zalnelix.phone.android.yaodian.me.entity.ProvinceList;
import com.zalnelix.phone.android.yaodian.me.entity.ProvinceListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

    /**
     * Header whose visibility is set when a lower level loads; it shows the names picked so far.
     */
    private TextView cityText;
    private ListView listView;

    /**
     * Backing list for provinceAdapter, filled in place so the attached adapter only needs
     * notifyDataSetChanged.
     */
    private List<ProvinceList> provinceList = new ArrayList<>();
    /**
     * Shared by the city and district levels: each load clears and refills this same instance and
     * then wraps it in a new adapter.
     */
    private List<AreaList> areaList = new ArrayList<>();

    List<String> id = new ArrayList<String>();

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter2 areaAdapter;

    /**
     * Each of these holds a name recorded by a row click; province and city are set before the
     * next level's request starts, so its success callback can show them in the header.
     */
    private String province;
    private String city;
    private String area;


    /**
     * 加载省份列表
     */
    private void loadProvinces() {
        // An empty id asks the endpoint for the top level, the provinces.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getCityUrl, "");
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                if (JsonResponseParser.isOk(data)) {
                    ProvinceListData provinceListData = JsonResponseParser.parse(data, ProvinceListData.class);
                    // A missing or empty list leaves the current rows untouched and shows no
                    // message.
                    if (provinceListData.provinceList != null && provinceListData.provinceList.size() > 0) {
                        provinceList.clear();
                        provinceList.addAll(provinceListData.provinceList);
                        // Updating in place works because initView already attached
                        // provinceAdapter to this same list.
                        provinceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The retry repeats the whole province request, including the loading
                        // indicator.
                        loadProvinces();
                    }
                });

            }
        });
    }

    /**
     * 加载城市列表
     */
    private void loadCities(String id) {
        // id is the provinceId of the clicked province row.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getCityUrl, id);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                if (JsonResponseParser.isOk(data)) {
                    AreaListData cityListData = JsonResponseParser.parse(data, AreaListData.class);
                    if (cityListData.areaList != null && cityListData.areaList.size() > 0) {
                        areaList.clear();
                        areaList.addAll(cityListData.areaList);
                        // A new adapter is set rather than notifying, because the list view is
                        // still showing the province adapter at this point.
                        cityAdapter = new CityAdapter(areaList);
                        listView.setAdapter(cityAdapter);
                        cityText.setVisibility(View.VISIBLE);
                        // province was stored by the row click before this request started.
                        cityText.setText(province);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // On failure the list stays on the province level, so tapping a row again retries.
                ToastUtils.show("检查网络连接");
            }
        });
    }

    /**
     * 加载下城市的区列表
     */
    private void loadAreas(String id) {
        // id is the areaId of the clicked city row.
        String url = ApiUrls.buildSignedUrl(ApiUrls.getCityUrl, id);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                if (JsonResponseParser.isOk(data)) {
                    AreaListData areaListData = JsonResponseParser.parse(data, AreaListData.class);
                    if (areaListData.areaList != null && areaListData.areaList.size() > 0) {
                        areaList.clear();
                        // This refills the instance that CityAdapter also wraps; that adapter is
                        // replaced on the list view just below.
                        areaList.addAll(areaListData.areaList);
                        areaAdapter = new AreaAdapter2(areaList);
                        listView.setAdapter(areaAdapter);
                        cityText.setVisibility(View.VISIBLE);
                        // The two names are joined with no separator, so a province "X" and a city
                        // "Y" show as "XY".
                        cityText.setText(province + city);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastUtils.show("检查网络连接");
            }
        });
    }

    private void initView() {
        cityText = (TextView) findViewById(R.id.tv_choosed_city);
        listView = (ListView) findViewById(R.id.list);

        // The adapter wraps the still-empty list; loadProvinces fills it later.
        provinceAdapter = new ProvinceAdapter(provinceList);
        listView.setAdapter(provinceAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        showBackButton();
        showTitle("地址选择");
        initView();
        // Must follow initView, because the success callback calls notifyDataSetChanged on
        // provinceAdapter.
        loadProvinces();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    /**
     * 选择城市第一层
     */
    private class ProvinceAdapter extends BaseAdapter {

        /**
         * The same instance as the activity's provinceList, so refills there show up here.
         */
        private List<ProvinceList> provinces;

        public ProvinceAdapter(List<ProvinceList> provinces) {
            super();
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; no stable server id is used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ProvinceList province = provinces.get(position);

            // A fresh row is inflated on every call and convertView is ignored, so every row gets
            // its own listener bound to its own item.
            convertView = getLayoutInflater().inflate(R.layout.choose_city_list_item, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_title);
            nameView.setText(province.provinceName);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Recorded before the request so that loadCities can show it in the header
                    // once the cities arrive.
                    ChooseCityActivity.this.province = province.provinceName;
                    loadCities(province.provinceId);
                }
            });
            return convertView;
        }

    }

    /**
     * 选择城市第二层
     */
    private class CityAdapter extends BaseAdapter {

        private List<AreaList> cities;

        public CityAdapter(List<AreaList> cities) {
            super();
            this.cities = cities;
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AreaList city = cities.get(position);

            // Uses the same row layout as the province level; only the text differs.
            convertView = getLayoutInflater().inflate(R.layout.choose_city_list_item, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_title);
            nameView.setText(city.areaName);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored for the district level's header and for the final result.
                    ChooseCityActivity.this.city = city.areaName;
                    loadAreas(city.areaId);
                }
            });
            return convertView;
        }

    }


    /**
     * 选择城市的区、县、街道
     */
    private class AreaAdapter2 extends BaseAdapter {

        private List<AreaList> areas;

        public AreaAdapter2(List<AreaList> areas) {
            super();
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AreaList area = areas.get(position);

            // Same layout and always-inflate approach as the other two levels.
            convertView = getLayoutInflater().inflate(R.layout.choose_city_list_item, null);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_title);
            nameView.setText(area.areaName);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This is the last level: the outer fields province and city, set by earlier
                    // clicks, are combined with this row's name and id.
                    ChooseCityActivity.this.area = area.areaName;
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("area", ChooseCityActivity.this.area);
                    // areaId comes from the clicked district row, not from a province or city.
                    intent.putExtra("areaId", area.areaId);
                    // RESULT_OK with these four extras goes to the caller, and finish closes the
                    // picker.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }

    }
}
