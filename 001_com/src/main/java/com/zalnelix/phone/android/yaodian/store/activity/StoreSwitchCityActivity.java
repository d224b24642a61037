/*
 * Shows a city picker and returns the chosen city name to the caller. loadCities fetches the
 * grouped city list and flattens it into City rows, putting a location row first and a hot-city
 * row second when hot cities exist. buildIndexList then adds header rows, and the result in
 * displayedCities feeds CityListAdapter. Tapping a city, the located city or a hot-city cell
 * finishes with RESULT_OK and a "city_selected" extra. The calls run in order (loadCities,
 * refreshDisplayList, setupListView, initOverlay); the side letter bar, the search box and the
 * floating scroll letter all read the same displayedCities list.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.citydb.CityDao;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.City;
import com.zalnelix.phone.android.yaodian.me.entity.CityNew;
import com.zalnelix.phone.android.yaodian.me.entity.CityNewData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.store.entity.HotCityListData;

import java.util.ArrayList;
import java.util.List;

public class StoreSwitchCityActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Master list rebuilt by loadCities: location row at index 0, the hot row at index 1 when
     * present, then the regular cities. Search filters a copy of it and never changes it.
     */
    private ArrayList<City> cities = new ArrayList<City>();
    /**
     * A single instance so handler.removeCallbacks can cancel the pending hide before each repost.
     */
    private HideOverlayTask hidePosition = new HideOverlayTask();
    /**
     * Letter shown on the previous scroll callback; onScroll makes the overlay visible only when
     * the same letter comes twice in a row.
     */
    private String lastLetter="";
    private ListView listView;
    private LayoutInflater inflater;
    private TextView overlayText;
    private SideBar indexBar;
    private WindowManager windowManager;
    private boolean overlayVisible;
    /**
     * Set true by the runnable that adds the overlay window, and switched off while a search
     * filter is active, so onScroll only reads the indexed list.
     */
    private boolean indexEnabled;

    private TextView dialog;
    private CityNewData allCityData;
    private HotCityListData hotCityData;

    Handler handler = new Handler();
    /**
     * Name passed in as "city_selected", made non-null so getView can call temp.equals without a
     * null check; it is overwritten with the name the user picks.
     */
    private String temp = "";

    CityListAdapter adapter = new CityListAdapter();

    /**
     * Read from the "first" extra. When true, no back button is shown and back presses are
     * swallowed, so the screen can only be left by choosing a city.
     */
    private boolean isFrom = false;

    /**
     * Fetches the city list; on success it builds both cities and displayedCities and then wires
     * up the list, so setupListView never runs before data exists.
     */
    private void loadCities() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.appCityListUrl);
        LogUtils.e("===url:" + url);
        // onSuccess hides the loading view. onError instead shows a network-error view whose click
        // calls loadCities again.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    allCityData = JsonResponseParser.parse(result, CityNewData.class);

                    ArrayList<City> list = new ArrayList<City>();
                    // Flattens the nested groups: every CityNew becomes a type 1 City in server
                    // order, which buildIndexList relies on to group by first letter.
                    for (CityNewData.CityNewListData listData : allCityData.cityList) {
                        for (CityNew cityNew : listData.cityInfoList) {
                            City model = new City(cityNew.fdId, cityNew.fdName, cityNew.fdDaAcronym, cityNew.fdPinyin, cityNew.firstLetter, 1);
                            list.add(model);
                        }
                    }

                    // Replaces the list outright, so a retry after an error does not append
                    // duplicates.
                    cities = list;

                    // Location placeholder (type 2). Its second argument is the index key, so
                    // buildIndexList reads "#" from it.
                    City cityLocation = new City("", "#", 2);
                    cities.add(0, cityLocation);

                    // Copies the server's hot list. The hot placeholder (type 0) is inserted only
                    // if that list is non-empty, e.g. with three hot cities cities becomes
                    // [location, hot, regular cities...].
                    hotCityData = new HotCityListData();
                    hotCityData.hotCityList = new ArrayList<City>();
                    hotCityData.hotCityList.addAll(allCityData.hotCityList);
                    if (hotCityData != null && hotCityData.hotCityList != null && hotCityData.hotCityList.size() > 0) {
                        City cityHot = new City("", "#", 0);
                        cities.add(1, cityHot);
                    }
                    // displayedCities must be built before the adapter is attached, because
                    // getCount reads it directly.
                    refreshDisplayList();
                    setupListView();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCities();
                    }
                });
            }
        });
    }

    private void hideOverlay() {
        if (overlayVisible) {
            overlayVisible = false;
            overlayText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFrom) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CityDao instance is not kept; only its construction runs here.
        new CityDao(this);
        Intent intent = getIntent();
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the list layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        temp = intent.getStringExtra("city_selected");
        isFrom = intent.getBooleanExtra("first", false);
        if(temp==null){
            temp="";
        }

        setContentView(R.layout.activity_city_select);
        showTitle("");
        if (!isFrom) {
            showBackButton();
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) findViewById(R.id.list_view);

        loadCities();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide task and a not-yet-run overlay add. Then it detaches the overlay
        // if it was added, so its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        if (overlayText != null && overlayText.getParent() != null) {
            windowManager.removeViewImmediate(overlayText);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // Picks the row just above the middle of the visible range, e.g. first=10 and visible=8
        // gives 10+4-1=13.
        int position = (firstVisibleItem + visibleItemCount / 2) - 1;
        if (indexEnabled) {
            City cityModel = displayedCities.get(position);
            String item = cityModel.getCityJianPin();

            String frag;
            // Location rows show no letter. Every other row, headers included, shows the first
            // character of its index key, since headers store the letter as their key.
            if (cityModel.getCityType() == 2) {
                frag = "";
            } else {
                frag = item.substring(0, 1);
            }

            // The overlay appears only when the letter repeats across callbacks. Reposting the
            // hide each time keeps it visible until one second after the last scroll event.
            if (!overlayVisible && frag.equals(lastLetter)) {
                overlayVisible = true;
                overlayText.setVisibility(View.VISIBLE);
            }
            overlayText.setTextSize(40);
            overlayText.setText(frag);
            handler.removeCallbacks(hidePosition);
            handler.postDelayed(hidePosition, 1000);
            lastLetter = frag;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Posted by onScroll with a one-second delay; it hides the overlay and resets overlayVisible.
     */
    private final class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            hideOverlay();
        }
    }

    /**
     * Registers the scroll listener and inflates the overlay invisible. The window add is posted
     * to run after the current callback, and indexEnabled is set in that same runnable, so
     * onScroll only drives the overlay after it has been added.
     */
    public void initOverlay() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        listView.setOnScrollListener(this);
        overlayText = (TextView) inflater.inflate(R.layout.list_position, null);
        overlayText.setVisibility(View.INVISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                indexEnabled = true;
                // A non-focusable, non-touchable window, so the floating letter never takes
                // touches or keyboard focus from the list or the search box.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_STARTING,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                windowManager.addView(overlayText, lp);
            }
        });
    }

    /**
     * Rows the adapter renders: either the indexed list with header rows or the search results.
     * Click handlers and findPositionForLetter index into it by list position.
     */
    ArrayList<City> displayedCities = new ArrayList<City>();

    /**
     * Clears the current list and replaces it with a freshly built index list from cities; it does
     * not notify the adapter itself.
     */
    public void refreshDisplayList() {
        displayedCities.clear();
        displayedCities = buildIndexList(cities);
    }

    /**
     * 初始化城市列表、侧边索引栏和搜索框
     */
    public void setupListView() {
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows tagged "yes" in getView (city rows and the location row) react. Header
                // rows and the hot grid row carry another tag, and the hot grid handles its own
                // clicks.
                if ("yes".equals(view.getTag())) {
                    City city = displayedCities.get(position);
                    // isLoaded on the location row: 0 means still locating (show a toast), 1 means
                    // located (return its name), 2 means failed (reset to 0, redraw with the
                    // spinner, locate again).
                    if (city.getCityType() == 2) {
                        if (city.getIsLoaded() == 0) {
                            ToastUtils.show("正在定位中，请稍等");
                        } else if (city.getIsLoaded() == 1) {
                            temp = city.getCityName();
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("city_selected", temp);
                            setResult(RESULT_OK, i);
                            i.putExtras(bundle);
                            finish();
                        } else if (city.getIsLoaded() == 2) {
                            city.setIsLoaded(0);
                            adapter.notifyDataSetChanged();
                            locateCity(city);
                        }
                    } else {
                        temp = city.getCityName();
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("city_selected", temp);
                        setResult(RESULT_OK, i);
                        i.putExtras(bundle);
                        finish();
                    }
                }
            }
        });

        indexBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        indexBar.setTextView(dialog);
        final String[] bs = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "#"};
        indexBar.setB(bs);
        // Jumps the list to the touched letter. Letters outside the two literal cases go through
        // findPositionForLetter; -1 means no row starts with that letter, and the list stays where
        // it is.
        indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                if (s.equals("")) {
                    listView.setSelection(0);
                } else if (s.equals("")) {
                    listView.setSelection(2);
                } else {
                    int pos = adapter.findPositionForLetter(s.charAt(0));
                    if (pos != -1) {
                        LogUtils.e("===" + pos);
                        listView.setSelection(pos);
                    }
                }
            }
        });
        ClearEditText editText = (ClearEditText) findViewById(R.id.autocomplete);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filters a copy of cities without index 0, so the location row never appears in
                // results. The rows found replace displayedCities in place.
                String curr = s.toString().toLowerCase();
                if (displayedCities != null) {
                    displayedCities.clear();
                    ArrayList<City> copyList = new ArrayList<City>();
                    copyList.addAll(cities);
                    copyList.remove(0);
                    if (copyList.size() > 0) {
                        for (City city : copyList) {
                            String name = city.getCityJianPin();
                            String nameCN = city.getCityName();
                            // A row matches when its index key starts with the query in lower or
                            // upper case, or its name contains the query. For example, typing "BJ"
                            // checks both "bj" and "BJ" as prefixes.
                            if (name.startsWith(curr) || name.startsWith(curr.toLowerCase())
                                    || name.startsWith(curr.toUpperCase())
                                    || (nameCN.indexOf(curr) !=-1)) {
                                displayedCities.add(city);
                            }
                        }
                        // When the query equals the literal, the full indexed list is rebuilt and
                        // the scroll letter is re-enabled. Any other query keeps the filtered rows
                        // and turns the scroll letter off.
                        if("".equals(curr)){
                            refreshDisplayList();
                        }
                        if("".equals(curr)){
                            indexEnabled = true;
                        }else{
                            indexEnabled = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        initOverlay();
    }

    /**
     * 定位当前城市，完成后刷新列表
     */
    private void locateCity(final City city) {
        try {
            LocationHelper.getInstance(this).setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess(BDLocation location) {
                    LocationHelper.persistLocation = false;
                    city.setIsLoaded(1);
                    String curCityName = location.getCity();
                    curCityName = LocationHelper.trimCitySuffix(curCityName);
                    city.setCityName(curCityName);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    LocationHelper.persistLocation = false;
                    LogUtils.e("");
                    city.setIsLoaded(2);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 建立城市索引
     * 
     * @param cities 城市列表
     * @return 索引列表
     */
    public ArrayList<City> buildIndexList(List<City> cities) {
        ArrayList<City> result = new ArrayList<City>();
        String currentIndex = "";
        boolean title = false;
        for (City city : cities) {
            String jp = city.getCityJianPin().substring(0, 1);
            int type = city.getCityType();
            if (type == 2) {
                if (!title) {
                    result.add(createIndexItem(jp, true, false));
                    currentIndex = jp;
                    title = true;
                }
                result.add(city);
            } else if (type == 0) {
                result.add(createIndexItem(jp, false, true));
                result.add(city);
                currentIndex = jp;
            } else {
                if (jp.equals(currentIndex)) {
                    result.add(city);
                } else {
                    result.add(createIndexItem(jp, false, false));
                    result.add(city);
                }
                currentIndex = jp;
            }
        }
        return result;
    }

    /**
     * 创建索引的city
     * 
     * @param jp 索引字母
     * @return city
     */
    public City createIndexItem(String jp, boolean isInLocation, boolean isHot) {
        City indexItem = null;
        if (isInLocation) {
            indexItem = new City("+" + jp, jp, 2);
        } else if (isHot) {
            indexItem = new City("*" + jp, jp, 0);
        } else {
            indexItem = new City("-" + jp, jp, 1);
        }
        return indexItem;
    }

    /**
     * Reads displayedCities directly, so callers must notify it after changing that list.
     */
    class CityListAdapter extends BaseAdapter {

        /**
         * Returns the first row whose index key starts with the character, which is the group's
         * "-" header because headers come first. Keys that are empty once the marker characters
         * are removed are skipped, so the location header key "#" never matches. -1 means no
         * match.
         */
        public int findPositionForLetter(int section) {
            int size = getCount();
            String pinyin;
            for (int i = 0; i < size; i++) {
                String jp = displayedCities.get(i).getCityJianPin();
                jp = jp.replace("*", "").replace("#", "").replace("-", "").replace("+", "");
                if (TextUtils.isEmpty(jp)) {
                    pinyin = "";
                } else {
                    pinyin = displayedCities.get(i).getCityJianPin().substring(0, 1);
                }
                char firstChar = '0';
                if (!TextUtils.isEmpty(pinyin)) {
                    firstChar = pinyin.charAt(0);
                }

                if (!TextUtils.isEmpty(pinyin) && firstChar == section) {
                    return i;
                }

            }
            return -1;
        }

        @Override
        public int getCount() {
            return displayedCities.size();
        }

        @Override
        public Object getItem(int position) {
            return displayedCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shared between getView calls; it holds the row drawn most recently.
         */
        City model;

        /**
         * Never reuses convertView and inflates a new view on every call. It branches first on the
         * name prefix (headers), then on type. The tag "yes" marks rows the list click handler may
         * select.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            model = displayedCities.get(position);

            View mView = convertView;

            if (model.getCityName().startsWith("+")) {
                mView = inflater.inflate(R.layout.list_item_city_index, null);
                TextView tv = (TextView) mView.findViewById(R.id.list_item_city_index);
                tv.setText("当前定位城市");
                mView.setTag("");
            } else if (model.getCityName().startsWith("*")) {
                mView = inflater.inflate(R.layout.list_item_city_index, null);
                TextView tv = (TextView) mView.findViewById(R.id.list_item_city_index);
                tv.setText("");
                mView.setTag("");
            } else if (model.getCityName().startsWith("-")) {
                mView = inflater.inflate(R.layout.list_item_city_index_letter, null);
                TextView tv = (TextView) mView.findViewById(R.id.list_item_city_index_letter);
                // Header text is the name without its prefix, e.g. "-b" shows "b".
                tv.setText(model.getCityName().substring(1, model.getCityName().length()));

                TextView tvAll = (TextView) mView.findViewById(R.id.list_item_city_index_all);
                if ("".equals(model.getCityName().substring(1, model.getCityName().length()))) {
                    tvAll.setVisibility(View.VISIBLE);
                } else {
                    tvAll.setVisibility(View.GONE);
                }
                mView.setTag("");
            } else {

                // In state 1 the name is shown and the spinner hidden. State 0 shows the spinner
                // and starts locateCity. State 2 hides the spinner and shows the fixed text.
                if (model.getCityType() == 2) { // 自动定位的城市

                    if (model.getIsLoaded() == 1) { // 加载ok的
                        LogUtils.e("");
                        mView = inflater.inflate(R.layout.list_item_city_location, null);
                        TextView tv = (TextView) mView.findViewById(R.id.list_item_city_txt);
                        tv.setText(model.getCityName());
                        tv.setVisibility(View.VISIBLE);
                        View progressBar = mView
                                .findViewById(R.id.loadCity);
                        progressBar.setVisibility(View.GONE);

                        if (temp.equals(model.getCityName())) {
                        }
                        mView.setTag("yes");

                    } else if (model.getIsLoaded() == 0) {
                        LogUtils.e("");
                        mView = inflater.inflate(R.layout.list_item_city_location, null);
                        TextView tv = (TextView) mView.findViewById(R.id.list_item_city_txt);
                        tv.setText(model.getCityName());
                        tv.setVisibility(View.GONE);
                        View progressBar = mView
                                .findViewById(R.id.loadCity);
                        progressBar.setVisibility(View.VISIBLE);
                        mView.setTag("yes");
                        locateCity(model);
                    } else if (model.getIsLoaded() == 2) {
                        LogUtils.e("");
                        mView = inflater.inflate(R.layout.list_item_city_location, null);

                        TextView tv = (TextView) mView.findViewById(R.id.list_item_city_txt);
                        tv.setText("");
                        tv.setVisibility(View.VISIBLE);
                        View progressBar = mView
                                .findViewById(R.id.loadCity);
                        progressBar.setVisibility(View.GONE);

                        mView.setTag("yes");
                    }
                } else if (model.getCityType() == 0) {
                    // The hot row holds a grid with its own click handler, which returns the hot
                    // city's name directly. Its tag keeps the outer list click from also handling
                    // it.
                    mView = inflater.inflate(R.layout.list_item_hotcity_grid, null);

                    GridView gridView = (GridView) mView.findViewById(R.id.grid);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            temp = hotCityData.hotCityList.get(position).getCityName();
                            Intent i = new Intent();
                            i.putExtra("city_selected", temp);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    });

                    gridView.setAdapter(new HotCityGridAdapter(hotCityData.hotCityList));

                    mView.setTag("");
                } else {
                    mView = inflater.inflate(R.layout.list_item_city, null);
                    TextView tv = (TextView) mView.findViewById(R.id.list_item_city_txt);
                    tv.setText(model.getCityName());
                    if (temp.equals(model.getCityName())) {
                    }
                    mView.setTag("yes");
                }



            }

            return mView;
        }

    }

    /**
     * Renders the hot list passed in from hotCityData, so grid positions match the indexes the
     * grid click handler uses in hotCityData.hotCityList.
     */
    private class HotCityGridAdapter extends BaseAdapter {

        private List<City> items = new ArrayList<City>();

        public HotCityGridAdapter(List<City> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and shows only the city name.
            View view = inflater.inflate(R.layout.item_hotcity_grid, null);

            TextView textView = (TextView) view.findViewById(R.id.tv_symptom);
            textView.setText(items.get(position).getCityName());

            return view;
        }
    }

}
