/*
 * Lets the user type a place name and look up matching points of interest with the Baidu POI
 * search, limited to the city passed in the launching intent's "city" extra. Each text change
 * starts a city search for the current text. The asynchronous result listener drops bus and subway
 * lines and any point whose city differs from that city, then refills the shared poiList behind
 * the adapter. A header row showing the city is kept in the list only while there are no results,
 * and tapping it closes the screen without a result. Tapping a result returns its latitude and
 * longitude as "lat" and "lng" extras with RESULT_OK, and onDestroy releases the PoiSearch
 * instance.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.SearchLocationAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity {
    private ListView  listView;
    private EditText  searchEdit;// 搜索输入框

    /**
     * Set from the intent in onCreate before initView runs. It fills the header label, scopes
     * every search and filters the returned points.
     */
    private String    city;

    /**
     * Lives in the list only while it is empty. Every add is preceded by a remove so the list
     * never holds two copies.
     */
    private View      headerView;
    private Context   context;

    private PoiSearch poiSearch = null;

    /**
     * Cleared and refilled in place by the watcher and the search listener, then the adapter is
     * notified. It is never reassigned.
     */
    private List<PoiInfo>      poiList = new ArrayList<>();
    private SearchLocationAdapter   adapter;

    // 实时更新输入框里的内容
    private TextWatcher textWatcher = new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Blank or whitespace-only text shows the city header
                                            // again and empties the results instead of searching.
                                            if (("").equals(searchEdit.getText().toString().trim())) {
                                                listView.removeHeaderView(headerView);
                                                listView.addHeaderView(headerView);
                                                LogUtils.e("afterTextChanged=====0");
                                                poiList.clear();
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                LogUtils.e("afterTextChanged=====>0");
                                                // Any non-blank edit, even a single keystroke,
                                                // starts a new request. The list changes only when
                                                // onGetPoiResult arrives later.
                                                searchPoi();
                                            }

                                        }
                                    };

    private void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.store_location_headview, null);
        ((TextView) headerView.findViewById(R.id.tv_city)).setText(city);
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list_search);
        // Added before setAdapter, because older Android versions reject header views added after
        // an adapter is set.
        listView.addHeaderView(headerView);
        
        adapter = new SearchLocationAdapter(context, poiList);
        
        // 添加并且显示
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Whenever results exist the header has been removed, so position indexes straight
                // into the results here.
                AnalyticsTracker.onEventNoop(context, "[搜索地址框]点击量", adapter.getItem(position).name);
                
            	Intent intent = new Intent();
                // Both coordinates go back as double extras. The caller receives them in
                // onActivityResult together with RESULT_OK.
                intent.putExtra("lat", adapter.getItem(position).location.latitude);
                intent.putExtra("lng", adapter.getItem(position).location.longitude);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // 创建POI搜索实例
        poiSearch = PoiSearch.newInstance();
        // 设置poi检索监听器
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            // 获取POI检索结果
            @Override
            public void onGetPoiResult(PoiResult result) {
                // 获取POI检索结果
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Holds at most one page of 20, as requested in searchPoi.
                    List<PoiInfo> tempPoiList = result.getAllPoi();
                    List<PoiInfo> newList = new ArrayList<>();// 在这里把公交显示过滤掉
                    for (PoiInfo info : tempPoiList) {
                        // Keeps only places, not transit lines. Both city names pass through
                        // trimCitySuffix so that the suffixed and bare forms compare equal.
                        if (info.type != PoiInfo.POITYPE.BUS_LINE && info.type != PoiInfo.POITYPE.SUBWAY_LINE) {
                            if (LocationHelper.trimCitySuffix(info.city).equals(LocationHelper.trimCitySuffix(city))) {
                                newList.add(info);
                            }
                        }
                    }

                    poiList.clear();
                    poiList.addAll(newList);
                    // If any point survives the filter, the header is hidden. If none does, the
                    // header is re-added once so the city row stays visible.
                    if (poiList.size() > 0) {
                        listView.removeHeaderView(headerView);
                    } else {
                        listView.removeHeaderView(headerView);
                        listView.addHeaderView(headerView);
                    }
                    LogUtils.w("============onGetPoiResult4" + poiList.size());
                    adapter.notifyDataSetChanged();
                } else {
                    // On any search error the old results are discarded and the header returns.
                    poiList.clear();
                    listView.removeHeaderView(headerView);
                    listView.addHeaderView(headerView);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                // 获取place详情页检索结果
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Moves the cursor to the end of the text, then drops and regains focus so the soft
        // keyboard reopens on the field.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 需要用户再次选中“搜索框”输入信息时将光标移至文字末尾
                Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());
                searchEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(
                                                                                              Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                searchEdit.requestFocus();
                if (searchEdit.getText().equals("")) {
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean mFlag = ((keyCode == KeyEvent.KEYCODE_ENTER) & (event.getAction() == KeyEvent.ACTION_DOWN));
                if (mFlag) {
                    LogUtils.e("KEYCODE_ENTER=======");
                    String searchMsg = searchEdit.getText().toString();
                    // Blank input shows a toast and returns false, so the Enter event is not
                    // consumed.
                    if (!StringUtils.isValidString(searchMsg, true)) {
                        ToastUtils.show("搜索内容不能为空");
                        return false;
                    }
                    hideSoftKeyboard();
                    // 需要用户再次选中“搜索框”输入信息时将光标移至文字末尾
                    Selection.setSelection(searchEdit.getText(), searchEdit.getText().toString().length());

                    // Runs the same search the watcher already triggers, after hiding the
                    // keyboard. Returning true consumes the Enter key.
                    searchPoi();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(textWatcher);

    }

    // 发起检索
    private synchronized void searchPoi() {

        // Requests page 0 with up to 20 points for the raw, untrimmed field text within the
        // suffix-trimmed city.
        poiSearch.searchInCity((new PoiCitySearchOption()).city(LocationHelper.trimCitySuffix(city))
                .keyword(searchEdit.getText().toString()).pageNum(0).pageCapacity(20));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_search_location);
        // Must be read before initView, which writes it into the header and uses it for searches
        // and filtering.
        city = getIntent().getStringExtra("city");
        context = this;
        showBackButton();
        initView();
        searchEdit.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance before the activity is torn down. No results are delivered
        // after this point.
        poiSearch.destroy();
        super.onDestroy();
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

    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the decor view's window token, and only while an input method
        // is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
