/*
 * Shows a paged list of drugs from the full-cut goods endpoint for the id passed in the launching
 * intent, with sort tabs and a check-box filter panel. onCreate reads the extras, bindViews wires
 * the widgets and listeners, then loadDrugList fetches the first page; pulling up calls
 * loadNextPage, which appends the next 20 items. Both loaders share pageOffset, sortType,
 * filterIds and the drugList that the adapter displays, so every sort or filter change goes
 * through loadDrugList to reset the offset and replace the list. Filter choices are staged in
 * pendingChecked while the panel is open and copied to savedChecked only when confirmed.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class DrugFullCutActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Value of the "id" extra; it is sent with every list request and passed on to the drug detail
     * screen.
     */
    private String intentId;
    /**
     * Value of the "drugId" extra; only the first-page request includes it.
     */
    private String drugId;
    private PullToRefreshListView listView;
    private DrugAdapter drugAdapter;
    private View multiSortView, volumeSortView, priceSortView, selectSortView;
    private TextView multiText, volumeText, priceText,selectText;
    private ImageView volumeUpImage, volumeDownImage, priceUpImage, priceDownImage;
    private FrameLayout selectFrame;
    private RelativeLayout okLayout;
    private LinearLayout blackArea;
    private CheckBox otcCheckBox, prescriptionCheckBox, westernCheckBox, tcmCheckBox, insuranceCheckBox;
    /**
     * Confirmed filter state keyed by check-box index 0 to 4 (OTC, prescription, western, TCM,
     * insurance). Reopening the panel restores the boxes from here, and the confirm button builds
     * filterIds from it.
     */
    private Map<Integer, Boolean> savedChecked = new HashMap<>();
    /**
     * Staged filter state with the same keys, written by onCheckedChanged on every box change and
     * copied into savedChecked on confirm.
     */
    private Map<Integer, Boolean> pendingChecked = new HashMap<>();

    //筛选条件
    private String filterIds;
    /**
     * Comma-terminated list of category codes built on confirm. For example, OTC plus TCM gives
     * "1,3,". It is null until the panel is first confirmed.
     */
    private String filterNames;
    /**
     * Both keys are read only as the prefix of the filter analytics label; searchKey wins when it
     * is not empty.
     */
    private String searchKey;
    private String categoryKey;

    // 排序方式 1综合 2销售降序 3销售升序 4价格降序 5价格升序
    private String sortType = "1";
    /**
     * Direction each sort tab currently shows, so that a repeat tap on an already highlighted tab
     * flips it.
     */
    private boolean volumeAscending;
    private boolean priceAscending;

    /**
     * Shared by reference with DrugAdapter. The loaders change this list in place and then call
     * notifyDataSetChanged, so it must never be replaced with a new instance.
     */
    private List<DrugList> drugList = new ArrayList<>();
    /**
     * Start index of the last requested page, in steps of 20: the first page is 0, then 20, 40 and
     * so on.
     */
    private int pageOffset = 0;
    private Context context;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb0:
                pendingChecked.put(0, isChecked);
                // This reads back the Boolean just stored, so the test is the same as isChecked.
                if (pendingChecked.get(0) == true) {
                    prescriptionCheckBox.setChecked(false);
                }
                break;
            case R.id.cb1:
                pendingChecked.put(1, isChecked);
                if (pendingChecked.get(1) == true) {
                    otcCheckBox.setChecked(false);
                }
                break;
            case R.id.cb2:
                pendingChecked.put(2, isChecked);
                if (pendingChecked.get(2) == true) {
                    tcmCheckBox.setChecked(false);
                }
                break;
            case R.id.cb3:
                pendingChecked.put(3, isChecked);
                if (pendingChecked.get(3) == true) {
                    westernCheckBox.setChecked(false);
                }
                break;
            case R.id.cb4:
                pendingChecked.put(4, isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_fullcut);
        context = this;
        ViewUtils.inject(this);
        showBackButton();
        showTitle("商品列表");
        intentId = getIntent().getStringExtra("id");
        drugId = getIntent().getStringExtra("drugId");
        bindViews();
        loadDrugList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume, so that analytics time covers only the
        // foreground period.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }


    /**
     * 上拉加载
     */
    private void loadNextPage() {
        pageOffset += 20;
        // Uses the same parameters as the first page except drugId, with an empty string in the
        // fifth position.
        String url = ApiUrls.buildSignedUrl(ApiUrls.fullCutGoodsListUrl, getUserId2(), intentId, "" + pageOffset, "", sortType, filterIds);

        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                if (JsonResponseParser.isOk(json)) {
                    DrugListData data = JsonResponseParser.parse(json, DrugListData.class);

                    // Appends only when items came back; the existing rows stay in place.
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugList.addAll(data.drugList);
                        drugAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    // A full page of exactly 20 means more may exist, so pull-up stays on. For
                    // example, a page of 13 items turns pull-up off because the end has been
                    // reached.
                    if (data.drugList != null && data.drugList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    // A non-OK response is treated as the end of the list: pull-up is turned off,
                    // a toast tells the user, and the offset is undone.
                    listView.disablePullUpToLoadMore();
                    ToastUtils.show("没有更多内容");
                    pageOffset = pageOffset - 20;
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {

                // Unlike the first-page loader, no retry view is shown here; the offset is undone
                // and pull-up is turned off.
                hideLoading();
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                pageOffset = pageOffset - 20;
            }
        });
    }


    /**
     * 加载第一页
     */
    private void loadDrugList() {
        // Resets to page 0 and replaces the whole list. It is called from onCreate, from every
        // sort tab, from the filter confirm button and from the network-error retry.
        pageOffset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.fullCutGoodsListUrl, getUserId2(), intentId, "" + pageOffset, "", sortType, filterIds ,drugId);

        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();

                if (JsonResponseParser.isOk(json)) {
                    DrugListData data = JsonResponseParser.parse(json, DrugListData.class);
                    // An empty or missing list clears the items already shown.
                    drugList.clear();
                    // notifyDataSetChanged runs in both branches, so the adapter redraws after the
                    // clear even when nothing came back.
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugList.addAll(data.drugList);
                        drugAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        drugAdapter.notifyDataSetChanged();
                    }
                    // The same 20-item rule as for later pages decides whether pull-up loading is
                    // turned on.
                    if (data.drugList != null && data.drugList.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {

                // The current list is left as it was. The error view's click listener calls this
                // method again, restarting from page 0.
                listView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDrugList();
                    }
                });
            }
        });
    }

    /**
     * Looks up every view, attaches the tab, panel, list and check-box listeners, creates the
     * adapter over drugList, and seeds both filter maps. The maps are filled before any panel
     * click can read them.
     */
    private void bindViews() {

        multiSortView = findViewById(R.id.title_multi);
        volumeSortView = findViewById(R.id.title_volume);
        priceSortView = findViewById(R.id.title_price);
        selectSortView = findViewById(R.id.title_select);

        multiText = (TextView) findViewById(R.id.tx_multi);
        volumeText = (TextView) findViewById(R.id.tx_volume);
        priceText = (TextView) findViewById(R.id.tx_price);
        selectText = (TextView) findViewById(R.id.tx_select);
        priceUpImage = (ImageView) findViewById(R.id.img_price_up);
        priceDownImage = (ImageView) findViewById(R.id.img_price_down);
        volumeUpImage = (ImageView) findViewById(R.id.img_volume_up);
        volumeDownImage = (ImageView) findViewById(R.id.img_volume_down);
        selectFrame = (FrameLayout)findViewById(R.id.select_framelayout);
        okLayout = (RelativeLayout)findViewById(R.id.btn_ok);
        blackArea  =  (LinearLayout) findViewById(R.id.black_area);
        otcCheckBox = (CheckBox) findViewById(R.id.cb0);
        prescriptionCheckBox = (CheckBox) findViewById(R.id.cb1);
        westernCheckBox = (CheckBox) findViewById(R.id.cb2);
        tcmCheckBox = (CheckBox) findViewById(R.id.cb3);
        insuranceCheckBox = (CheckBox) findViewById(R.id.cb4);


        listView = (PullToRefreshListView) findViewById(R.id.list);


        selectSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The filter tab toggles the panel. When opening it, the boxes are restored from
                // savedChecked, which discards edits left unconfirmed from the last opening. Each
                // change made here goes through onCheckedChanged, so pendingChecked ends up
                // matching the restored boxes.
                if(selectFrame.getVisibility()==View.VISIBLE){
                    selectText.setTextColor(Color.parseColor("#484848"));
                    selectFrame.setVisibility(View.GONE);
                }else {
                    selectText.setTextColor(Color.parseColor("#2cadf0"));
                    otcCheckBox.setChecked(savedChecked.get(0));
                    prescriptionCheckBox.setChecked(savedChecked.get(1));
                    westernCheckBox.setChecked(savedChecked.get(2));
                    tcmCheckBox.setChecked(savedChecked.get(3));
                    insuranceCheckBox.setChecked(savedChecked.get(4));
                    selectFrame.setVisibility(View.VISIBLE);

                }
            }

        });

        blackArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area closes the panel without applying anything; staged
                // changes are dropped the next time the panel opens.
                selectText.setTextColor(Color.parseColor("#484848"));
                selectFrame.setVisibility(View.GONE);

            }

        });

        //筛选
        okLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Commits the staged state for all five indices.
                for(int i=0 ;i<5 ;i++){
                    savedChecked.put(i,pendingChecked.get(i)) ;
                }
                // Each confirmed box adds its code and label. Indices 2 and 3 map to codes 4 and
                // 3. For example, OTC plus western gives "1,4," and the label "OTC西药"; the labels
                // are joined with no separator.
                filterIds = "";
                filterNames = "";
                if (savedChecked.get(0) == true) {
                    filterIds = filterIds + "1,";
                    filterNames = "OTC";
                }
                if (savedChecked.get(1) == true) {
                    filterIds = filterIds + "2,";
                    filterNames = filterNames + "处方药";
                }
                if (savedChecked.get(2) == true) {
                    filterIds = filterIds + "4,";
                    filterNames = filterNames + "西药";
                }
                if (savedChecked.get(3) == true) {
                    filterIds = filterIds + "3,";
                    filterNames = filterNames + "中成药";
                }
                if (savedChecked.get(4) == true) {
                    filterIds = filterIds + "5,";
                    filterNames = filterNames + "医保药";
                }

                // The analytics label is the search key when one is present, otherwise the
                // category key, followed by "+" and the chosen labels.
                if (StringUtils.isEmpty(searchKey)) {
                    AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", categoryKey + "+" + filterNames);
                } else {
                    AnalyticsTracker.onEventNoop(activity, "药品列表页筛选项目点击量", searchKey + "+" + filterNames);
                }


                if (filterIds.length() > 0) {
                    filterIds.substring(0, filterIds.length() );
                }
                // Closes the panel, then reloads from page 0 with the new filterIds.
                selectFrame.setVisibility(View.GONE);
                selectText.setTextColor(Color.parseColor("#484848"));
                loadDrugList();
            }
        });

        multiSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.onEventNoop(activity, "药品列表页综合点击量", "");

                // The tab counts as selected when its text is not the grey color. The block runs
                // only when this tab is grey, so repeat taps do not reload. It greys the other
                // tabs and arrows, closes the panel and switches to sort type 1.
                if (multiText.getCurrentTextColor() == Color.parseColor("#484848")) {
                    multiText.setTextColor(Color.parseColor("#2cadf0"));
                    volumeText.setTextColor(Color.parseColor("#484848"));
                    priceText.setTextColor(Color.parseColor("#484848"));
                    volumeUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                    volumeDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
                    priceUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                    priceDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);


                    selectText.setTextColor(Color.parseColor("#484848"));
                    selectFrame.setVisibility(View.GONE);

                    sortType = "1";
                    loadDrugList();
                }
            }
        });
        volumeSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.onEventNoop(activity, "药品列表页销售点击量", "");

                // The first tap coming from another tab selects sales descending (2) with the down
                // arrow in blue. Later taps alternate, so the taps give 2, 3, 2, 3 and so on.
                if (volumeText.getCurrentTextColor() == Color.parseColor("#484848")) {


                    multiText.setTextColor(Color.parseColor("#484848"));
                    priceText.setTextColor(Color.parseColor("#484848"));
                    priceUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                    priceDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);

                    selectText.setTextColor(Color.parseColor("#484848"));
                    selectFrame.setVisibility(View.GONE);

                    volumeText.setTextColor(Color.parseColor("#2cadf0"));
                    volumeUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                    volumeDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
                    volumeAscending = false;
                    sortType = "2";
                    loadDrugList();
                } else {
                    // The flag gives the current direction: descending flips to ascending (3) with
                    // the up arrow in blue, and ascending flips back to 2.
                    if (!volumeAscending) {
                        volumeUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
                        volumeDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
                        volumeAscending = true;
                        sortType = "3";
                        loadDrugList();
                    } else {
                        volumeUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                        volumeDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
                        volumeAscending = false;
                        sortType = "2";
                        loadDrugList();
                    }
                }
            }
        });
        priceSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.onEventNoop(activity, "药品列表页价格点击量", "");

                // Unlike the sales tab, the first tap selects price ascending (5) with the up
                // arrow in blue. Later taps alternate 4, 5, 4 and so on.
                if (priceText.getCurrentTextColor() == Color.parseColor("#484848")) {

                    multiText.setTextColor(Color.parseColor("#484848"));
                    volumeText.setTextColor(Color.parseColor("#484848"));
                    volumeUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                    volumeDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);

                    selectText.setTextColor(Color.parseColor("#484848"));
                    selectFrame.setVisibility(View.GONE);

                    priceText.setTextColor(Color.parseColor("#2cadf0"));
                    priceUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
                    priceDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
                    priceAscending = true;
                    sortType = "5";
                    loadDrugList();
                } else {

                    // The flag gives the current direction: ascending flips to descending (4) with
                    // the down arrow in blue, and descending flips back to 5.
                    if (priceAscending) {
                        priceUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_gray);
                        priceDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_blue);
                        priceAscending = false;
                        sortType = "4";
                        loadDrugList();
                    } else {
                        priceUpImage.setBackgroundResource(R.drawable.icon_address_slide_up_blue);
                        priceDownImage.setBackgroundResource(R.drawable.icon_address_slide_down_gray);
                        priceAscending = true;
                        sortType = "5";
                        loadDrugList();
                    }
                }
            }
        });


        // The refresh listener and adapter attach to this list view. Pull mode starts disabled;
        // the loaders turn pull-up on only after a full page arrives.
        listView = (PullToRefreshListView) findViewById(R.id.list_store);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // A pull-up gesture loads the next page through loadNextPage.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        // The adapter reads the same drugList instance that both loaders fill.
        drugAdapter = new DrugAdapter(context, drugList);
        listView.setAdapter(drugAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The index i - 1 skips the header row that the pull-to-refresh list puts
                    // ahead of the items. Any exception, such as a bad index, is caught and
                    // printed instead of ending the screen.
                    ActivityLauncher.openDrugDetailWithChemist(context, "", drugList.get(i - 1).drugId, intentId, (DrugDetailData.RecommendChemist) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // 选择
        for (int i = 0; i < 5; i++) {
            // Both maps start all false. The panel and confirm handlers unbox these Boolean
            // values, and a missing key would throw a NullPointerException.
            savedChecked.put(i, false);
        }
        for (int i = 0; i < 5; i++) {
            pendingChecked.put(i, false);
        }

        // The listeners are attached only after seeding, so every callback writes into a map whose
        // keys are already present.
        otcCheckBox.setOnCheckedChangeListener(this);
        prescriptionCheckBox.setOnCheckedChangeListener(this);
        westernCheckBox.setOnCheckedChangeListener(this);
        tcmCheckBox.setOnCheckedChangeListener(this);
        insuranceCheckBox.setOnCheckedChangeListener(this);

    }


}
