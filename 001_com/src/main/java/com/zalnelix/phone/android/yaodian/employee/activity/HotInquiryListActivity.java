/*
 * Shows a paged, filterable list of hot health inquiries and lets the user narrow it by disease,
 * symptom and sort order. On start it fetches the filter options and the first page. Three title
 * tabs open a drop-down panel with one filter list each, and picking a new entry resets the offset
 * and reloads. Pulling up appends the next page of 20, and tapping a row opens its page and
 * reports a view. The inquiries list is shared by the list adapter and every network callback, and
 * three SparseBooleanArrays record which filter entry each drop-down adapter highlights.
 */
package com.zalnelix.phone.android.yaodian.employee.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.employee.adapter.HotInquiryAdapter;
import com.zalnelix.phone.android.yaodian.employee.entity.HotInquiryData;
import com.zalnelix.phone.android.yaodian.employee.entity.Inquiry;
import com.zalnelix.phone.android.yaodian.employee.entity.Order;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 热门问答
 */
public class HotInquiryListActivity extends BaseActivity implements OnClickListener {
    /**
     * Pull-to-refresh list: pulling down reloads from offset 0 and pulling up fetches the next
     * page; its item positions run one ahead of the indices into inquiries.
     */
    private PullToRefreshListView refreshListView;
    private List<Inquiry> inquiries = new ArrayList<Inquiry>();//问答
    private HotInquiryAdapter inquiryAdapter;
    /**
     * Offset sent with the next list request; it goes up in steps of 20, so the pages are
     * requested at 0, 20, 40 and so on, and it is reset to 0 by a pull-down or reload().
     */
    private int pageOffset = 0;

    /**
     * Shaded area around the drop-down panel; tapping it closes the panel and sets all three tabs
     * back to their idle arrow and grey text.
     */
    private LinearLayout blackArea;

    private SparseBooleanArray diseaseSelected = new SparseBooleanArray();//疾病选择项
    private SparseBooleanArray symptomSelected = new SparseBooleanArray();// 症状选择项
    private SparseBooleanArray orderSelected = new SparseBooleanArray(); // 排序选择项
    /**
     * Positions of the current choice in diseases, symptoms and orders; 0 is the first entry,
     * which for diseases and symptoms is the "all" entry put in by loadFilterData.
     */
    private int diseaseIndex = 0;
    private int symptomIndex = 0;
    private int orderIndex = 0;

    /**
     * The three title tabs; each one toggles selectFrame open or closed with its own list layout
     * showing.
     */
    private LinearLayout locationTitle;
    private LinearLayout departmentTitle;
    private LinearLayout rankTitle;
    private TextView cityText;
    private TextView departmentText;
    private TextView rankText;
    private ImageView cityImage;
    private ImageView departmentImage;
    private ImageView rankImage;

    private FrameLayout selectFrame;//选择布局
    private LinearLayout locationLayout;
    private LinearLayout departmentLayout;
    private LinearLayout rankLayout;

    /**
     * provinceList holds diseases, departmentList holds symptoms and rankList holds sort orders,
     * each inside its own layout in selectFrame.
     */
    private ListView provinceList;
    private ListView departmentList;
    private ListView rankList;
    private SymptomAdapter symptomAdapter; //症状适配器
    private DiseaseAdapter diseaseAdapter; //疾病适配器
    private OrderAdapter orderAdapter; //排序适配器
    /**
     * Filter entries filled by loadFilterData; the three filter adapters read these lists
     * directly, so they must be changed in place and not replaced.
     */
    private List<DeseaseInfo> diseases = new ArrayList<DeseaseInfo>();
    private List<SymptomInfo> symptoms = new ArrayList<SymptomInfo>();
    private List<Order> orders = new ArrayList<Order>();

    /**
     * Filter values sent to the list request; an empty disease or symptom id is also the id of the
     * "all" entry, and orderId starts as "0" with orderIndex 0.
     */
    private String diseaseId = "";
    private String symptomId = "";
    private String orderId = "0";

    /**
     * Holds the filter tabs; it is hidden when the filter options cannot be loaded, so the list is
     * then shown with the default filters only.
     */
    private LinearLayout titleLayout;

    /**
     * Builds the screen: loadFilterData starts the filter request, initView binds views and
     * listeners, and reload clears the list and requests page 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hot_inquiry);

        showTitle("热门健康问答");
        // Returning through the title back button gives the caller the view count of the first row
        // as the "num" extra, or an empty string when no rows are loaded; onKeyDown does the same
        // for the hardware back key.
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                if (inquiries.size() > 0) {
                    intent.putExtra("num", inquiries.get(0).scanNum);
                } else {
                    intent.putExtra("num", "");
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        this.loadFilterData();
        this.initView();
        this.reload();

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Looks up every view and attaches the listeners; the filter list listeners and the
        // refresh listener all end by calling reload() or loadInquiries().
        titleLayout = (LinearLayout) this.findViewById(R.id.layout_title2);
        locationTitle = (LinearLayout) this.findViewById(R.id.title_location);
        locationTitle.setOnClickListener(this);
        departmentTitle = (LinearLayout) this.findViewById(R.id.title_deparment);
        departmentTitle.setOnClickListener(this);
        rankTitle = (LinearLayout) this.findViewById(R.id.title_rank);
        rankTitle.setOnClickListener(this);
        blackArea = (LinearLayout) this.findViewById(R.id.black_area);
        blackArea.setOnClickListener(this);

        locationLayout = (LinearLayout) this.findViewById(R.id.location_layout);
        departmentLayout = (LinearLayout) this.findViewById(R.id.department_layout);
        rankLayout = (LinearLayout) this.findViewById(R.id.rank_layout);

        cityText = (TextView) this.findViewById(R.id.tx_city);
        departmentText = (TextView) this.findViewById(R.id.tx_deparment);
        rankText = (TextView) this.findViewById(R.id.tx_rank);
        cityImage = (ImageView) this.findViewById(R.id.img_city);
        departmentImage = (ImageView) this.findViewById(R.id.img_deparment);
        rankImage = (ImageView) this.findViewById(R.id.img_rank);

        selectFrame = (FrameLayout) this.findViewById(R.id.select_framelayout);

        provinceList = (ListView) this.findViewById(R.id.list_province);
        departmentList = (ListView) this.findViewById(R.id.list_department);
        rankList = (ListView) this.findViewById(R.id.list_rank);
        //疾病选择点击事件
        provinceList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is closed and the disease tab reset before the same-position check, so
                // tapping the current choice simply closes the drop-down without a new request.
                selectFrame.setVisibility(View.GONE);
                cityImage.setImageResource(R.drawable.icon_address_slide_down);
                cityText.setTextColor(Color.parseColor("#333333"));
                if (diseaseIndex == position) {
                    return;
                }
                diseaseIndex = position;
                // Moves the highlight to the tapped row, stores its id as the filter value and
                // shows its name on the tab, then reloads page 0 with the new filter.
                selectItem(diseaseSelected, diseaseIndex, true);
                diseaseId = diseases.get(position).diseaseId;
                cityText.setText(diseases.get(position).diseaseName);
                // Logs the three filter ids joined by "+", e.g. "12++0" when only a disease is
                // chosen; diseaseId is already updated here, so the new choice is logged.
                AnalyticsTracker.onEventNoop(activity, "健康咨询热门健康问答筛选页点击量", diseaseId + "+" + symptomId + "+" + orderId);
                reload();
            }
        });
        //症状选择点击事件
        departmentList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the disease list: close the panel, ignore a repeat choice,
                // otherwise update symptomIndex, symptomId and the tab label and reload.
                selectFrame.setVisibility(View.GONE);
                departmentImage.setImageResource(R.drawable.icon_address_slide_down);
                departmentText.setTextColor(Color.parseColor("#333333"));
                if (symptomIndex == position) {
                    return;
                }
                symptomIndex = position;
                selectItem(symptomSelected, symptomIndex, true);
                symptomId = symptoms.get(position).symptomId;
                departmentText.setText(symptoms.get(position).symptomName);
                AnalyticsTracker.onEventNoop(activity, "健康咨询热门健康问答筛选页点击量", diseaseId + "+" + symptomId + "+" + orderId);
                reload();
            }
        });

        //排序选择点击事件
        rankList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow for the sort order; the orders list has no added "all" entry, so its
                // index maps straight onto the server's order list.
                selectFrame.setVisibility(View.GONE);
                rankImage.setImageResource(R.drawable.icon_address_slide_down);
                rankText.setTextColor(Color.parseColor("#333333"));
                if (orderIndex == position) {
                    return;
                }
                orderIndex = position;
                selectItem(orderSelected, orderIndex, true);
                orderId = orders.get(position).orderId;
                rankText.setText(orders.get(position).orderName);
                AnalyticsTracker.onEventNoop(activity, "健康咨询热门健康问答筛选页点击量", diseaseId + "+" + symptomId + "+" + orderId);
                reload();
            }
        });

        refreshListView = (PullToRefreshListView) this.findViewById(R.id.list);
        inquiryAdapter = new HotInquiryAdapter(activity, inquiries);
        refreshListView.setAdapter(inquiryAdapter);
        // Pull-up loads more by moving the offset forward 20 without clearing, so the new page is
        // appended; pull-down clears the rows and starts again at 0 without the loading screen
        // that reload() shows.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageOffset = pageOffset + 20;
                loadInquiries();
            }

            // 从头刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageOffset = 0;
                inquiries.clear();
                inquiryAdapter.notifyDataSetChanged();
                loadInquiries();
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View item, int position, long arg3) {
                // position - 1 turns the list position into an index into inquiries, e.g. tapping
                // position 1 reads inquiries.get(0); the same adjusted row supplies the logged
                // title, the view report and the opened URL.
                AnalyticsTracker.onEventNoop(activity, "健康咨询热门健康问答列表页点击量", inquiries.get(position - 1).title);
                // Sends the view report before opening the page; position is passed unadjusted
                // because updateScanNum subtracts one itself.
                updateScanNum(inquiries.get(position - 1).inquiryId, position);
                ActivityLauncher.openWebNoShare(activity, inquiries.get(position - 1).title, ApiUrls
                        .buildSignedUrl(inquiries.get(position - 1).url));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab has three cases: panel hidden opens it with that tab's list; panel showing the
        // same list closes it; panel showing another list switches to this one and sets the other
        // two tabs back to idle.
        switch (v.getId()) {
            case R.id.title_location:
                // Only the clicked tab's arrow and text colour are changed in the open and close
                // paths, since the other tabs are already idle while the panel is closed or
                // another tab is active.
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (locationLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        cityImage.setImageResource(R.drawable.icon_address_slide_down);
                        cityText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.VISIBLE);
                        rankLayout.setVisibility(View.GONE);

                        cityImage.setImageResource(R.drawable.icon_address_slide_up);
                        departmentImage.setImageResource(R.drawable.icon_address_slide_down);
                        rankImage.setImageResource(R.drawable.icon_address_slide_down);

                        cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        departmentText.setTextColor(Color.parseColor("#333333"));
                        rankText.setTextColor(Color.parseColor("#333333"));
                        // The adapters are rebuilt each time a list is shown so the rows redraw
                        // from the current selection arrays and filter lists, including data that
                        // arrived after initView.
                        setAdapters();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.GONE);
                    cityImage.setImageResource(R.drawable.icon_address_slide_up);
                    cityText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    setAdapters();
                }
                break;
            case R.id.title_deparment:
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (departmentLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        departmentImage.setImageResource(R.drawable.icon_address_slide_down);
                        departmentText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        departmentLayout.setVisibility(View.VISIBLE);
                        locationLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.GONE);

                        cityImage.setImageResource(R.drawable.icon_address_slide_down);
                        departmentImage.setImageResource(R.drawable.icon_address_slide_up);
                        rankImage.setImageResource(R.drawable.icon_address_slide_down);

                        cityText.setTextColor(Color.parseColor("#333333"));
                        departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        rankText.setTextColor(Color.parseColor("#333333"));
                        setAdapters();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.GONE);
                    departmentImage.setImageResource(R.drawable.icon_address_slide_up);
                    departmentText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    setAdapters();
                }


                break;
            case R.id.title_rank:
                if (selectFrame.getVisibility() == View.VISIBLE) {
                    if (rankLayout.getVisibility() == View.VISIBLE) {
                        selectFrame.setVisibility(View.GONE);
                        rankImage.setImageResource(R.drawable.icon_address_slide_down);
                        rankText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        departmentLayout.setVisibility(View.GONE);
                        locationLayout.setVisibility(View.GONE);
                        rankLayout.setVisibility(View.VISIBLE);

                        cityImage.setImageResource(R.drawable.icon_address_slide_down);
                        departmentImage.setImageResource(R.drawable.icon_address_slide_down);
                        rankImage.setImageResource(R.drawable.icon_address_slide_up);

                        cityText.setTextColor(Color.parseColor("#333333"));
                        departmentText.setTextColor(Color.parseColor("#333333"));
                        rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                        setAdapters();
                    }
                } else {
                    selectFrame.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.GONE);
                    departmentLayout.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);
                    rankImage.setImageResource(R.drawable.icon_address_slide_up);
                    rankText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    setAdapters();
                }

                break;
            // Closes the panel and resets all three tabs, because the shaded area is tappable
            // whichever list is open.
            case R.id.black_area:
                selectFrame.setVisibility(View.GONE);
                cityImage.setImageResource(R.drawable.icon_address_slide_down);
                departmentImage.setImageResource(R.drawable.icon_address_slide_down);
                rankImage.setImageResource(R.drawable.icon_address_slide_down);
                cityText.setTextColor(Color.parseColor("#333333"));
                departmentText.setTextColor(Color.parseColor("#333333"));
                rankText.setTextColor(Color.parseColor("#333333"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key itself and returns true so the default back handling does
        // not run after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (inquiries.size() > 0) {
                intent.putExtra("num", inquiries.get(0).scanNum);
            } else {
                intent.putExtra("num", "");
            }
            setResult(RESULT_OK, intent);
            finish();
            // 这里重写返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses and resumes analytics tracking along with the activity lifecycle.
        super.onPause();
        AnalyticsTracker.pauseTracking(this.activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this.activity);
    }

    //加载热门问答列表数据
    private void loadInquiries() {
        // Builds the request from the current orderId, diseaseId, symptomId and pageOffset plus an
        // empty final argument; all rows returned are appended to inquiries.
        String url = ApiUrls.buildSignedUrl(ApiUrls.searchInquiryListUrl, orderId, diseaseId, symptomId,
                pageOffset + "", "");
        LogUtils.e("====url:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String rawJson) {
                // hideLoading is called even when the call comes from a pull gesture, where no
                // loading screen was shown.
                hideLoading();
                if (JsonResponseParser.isSuccess(rawJson)) {
                    HotInquiryData data = JsonResponseParser.parse(rawJson, HotInquiryData.class);
                    // A successful reply with a null or empty list adds no rows; the list view is
                    // still redrawn and the refresh is completed.
                    if (null != data.searchInquiryList && data.searchInquiryList.size() > 0) {
                        inquiries.addAll(data.searchInquiryList);
                        inquiryAdapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                        // A full page of 20 means more may exist, so pull-up stays on; a shorter
                        // page, e.g. 7 rows, marks the end and pull-up is turned off.
                        if (data.searchInquiryList.size() == 20) {
                            refreshListView.enablePullUpToLoadMore();
                        } else {
                            refreshListView.disablePullUpToLoadMore();
                        }
                    } else {
                        inquiryAdapter.notifyDataSetChanged();
                        refreshListView.onRefreshComplete();
                        refreshListView.disablePullUpToLoadMore();
                    }
                } else {
                    refreshListView.disablePullUpToLoadMore();
                    // An unsuccessful reply shows the empty-data screen only for the first page;
                    // on a later page the rows already loaded stay visible, with load-more off.
                    if (pageOffset == 0) {
                        showNoDataWithListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reload();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // A network failure turns off load-more; at offset 0 it shows the error screen,
                // whose retry calls reload() to start again from the first page.
                refreshListView.disablePullUpToLoadMore();
                if (pageOffset == 0) {
                    showNetworkError(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reload();
                        }
                    });
                }
            }
        });
    }

    // 加载筛选条件
    private void loadFilterData() {
        // Fetches the disease, symptom and sort-order options in one request; each list is
        // replaced only when the reply has a non-empty one, so an empty section keeps its earlier
        // entries.
        String url = ApiUrls.buildSignedUrl(ApiUrls.healthSortListUrl);
        LogUtils.e("====url:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String rawJson) {
                hideLoading();
                if (JsonResponseParser.isSuccess(rawJson)) {
                    HotInquiryData data = JsonResponseParser.parse(rawJson, HotInquiryData.class);
                    // 疾病筛选项
                    if (null != data.diseaseList && data.diseaseList.size() > 0) {
                        diseases.clear();
                        diseases.addAll(data.diseaseList);
                        // Puts an "all diseases" entry with an empty id at index 0, so index 0
                        // with diseaseId "" means no disease filter, matching the starting values.
                        DeseaseInfo deseaseInfo = new DeseaseInfo();
                        deseaseInfo.setDiseaseName("全部疾病");
                        deseaseInfo.setDiseaseId("");
                        diseases.add(0, deseaseInfo);
                        // Clears the highlight flags and sets one false flag per entry, then
                        // highlights the current index, e.g. 5 server diseases give 6 flags with
                        // flag 0 set.
                        resetSelection(diseaseSelected, diseases.size());
                        selectItem(diseaseSelected, diseaseIndex, true);
                    }
                    //症状筛选项
                    if (null != data.symptomList && data.symptomList.size() > 0) {
                        symptoms.clear();
                        symptoms.addAll(data.symptomList);
                        SymptomInfo symptomInfo = new SymptomInfo();
                        symptomInfo.setSymptomName("全部症状");
                        symptomInfo.setSymptomId("");
                        symptoms.add(0, symptomInfo);
                        resetSelection(symptomSelected, symptoms.size());
                        selectItem(symptomSelected, symptomIndex, true);
                    }
                    //排序筛选项
                    if (null != data.orderList && data.orderList.size() > 0) {
                        // Sort orders get no added entry; the first server order sits at index 0,
                        // which orderIndex starts on.
                        orders.clear();
                        orders.addAll(data.orderList);
                        resetSelection(orderSelected, orders.size());
                        selectItem(orderSelected, orderIndex, true);
                    }
                    // Binds the new data to the three drop-down lists so they show the options
                    // even before a tab is tapped.
                    setAdapters();
                } else {
                    // Without filter options the tabs are hidden, so the list keeps using the
                    // starting filter values.
                    titleLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception error) {
                titleLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 创建筛选项的适配器
     */
    private void setAdapters() {
        // Creates new adapters over the shared lists; they hold the same list objects, so changing
        // diseases, symptoms or orders is seen by the next redraw.
        diseaseAdapter = new DiseaseAdapter(diseases);
        symptomAdapter = new SymptomAdapter(symptoms);
        orderAdapter = new OrderAdapter(orders);

        provinceList.setAdapter(diseaseAdapter);
        departmentList.setAdapter(symptomAdapter);
        rankList.setAdapter(orderAdapter);
    }

    /**
     * 刷新
     */
    private void reload() {
        // Starts over: offset 0, empty list and adapter notified before the loading screen, so
        // stale rows never show next to a new page.
        pageOffset = 0;
        inquiries.clear();
        inquiryAdapter.notifyDataSetChanged();
        showLoading();
        loadInquiries();
    }

    // 更新浏览次数
    private void updateScanNum(String inquiryId, final int position) {
        // Reports one view of an inquiry; on success the local count is raised a second later
        // through the row at position - 1, and a failure is only printed.
        String url = ApiUrls.buildSignedUrl(ApiUrls.updateInquiryScanUrl, inquiryId);
        LogUtils.e("====url:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String rawJson) {
                hideLoading();
                if (JsonResponseParser.isSuccess(rawJson)) {
                    // The increment is posted to the list view a second later and then redrawn
                    // through the adapter.
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inquiries.get(position - 1).addScanNum();
                            inquiryAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 选中项
     */
    private void selectItem(SparseBooleanArray sba, int position, boolean value) {
        // Sets the flag at position and clears every other key from 0 to size - 1, e.g. with 4
        // flags and position 2 the array becomes false, false, true, false; keys must run from 0
        // without gaps, which resetSelection gives.
        sba.put(position, value);
        for (int i = 0; i < sba.size(); i++) {
            if (i != position) {
                sba.put(i, false);
            }
        }
    }

    /**
     * 重置选中值
     */
    private void resetSelection(SparseBooleanArray sba, int num) {
        // Removes all old flags and adds num false flags keyed 0 to num - 1, so the array's size
        // equals the list length.
        sba.clear();
        for (int i = 0; i < num; i++) {
            sba.put(i, false);
        }

    }

    /**
     * 疾病筛选项的适配器
     */
    private class DiseaseAdapter extends BaseAdapter {
        /**
         * Renders the disease options; the highlighted row is decided by diseaseSelected, not by
         * the list view's own choice state.
         */
        private List<DeseaseInfo> items;
        private LayoutInflater inflater;

        public DiseaseAdapter(List<DeseaseInfo> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return items == null ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates the row only when there is no view to reuse and keeps its child views in a
            // ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A missing key reads as false in a SparseBooleanArray, so a row with no flag is drawn
            // unselected with the grey background; the selected row gets white and blue text.
            if (diseaseSelected.get(position)) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.drug_nearby_item_color));
            }
            holder.nameText.setText(items.get(position).diseaseName);
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }

    /**
     * 症状筛选项的适配器
     */
    private class SymptomAdapter extends BaseAdapter {
        /**
         * Renders the symptom options in the same row layout, with the highlight read from
         * symptomSelected.
         */
        private List<SymptomInfo> items;
        private LayoutInflater inflater;

        public SymptomAdapter(List<SymptomInfo> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Highlight as in the disease list: the flagged row is white with blue text, the rest
            // grey; both branches set both colours because reused rows keep old colours.
            if (symptomSelected.get(position)) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.drug_nearby_item_color));
            }
            holder.nameText.setText(items.get(position).symptomName);
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }

    /**
     * 排序筛选项的适配器
     */
    private class OrderAdapter extends BaseAdapter {
        /**
         * Renders the sort options in the same row layout, with the highlight read from
         * orderSelected.
         */
        private List<Order> items;
        private LayoutInflater inflater;

        public OrderAdapter(List<Order> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_province_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The flagged order row is drawn white with blue text and the rest grey, setting both
            // colours each time because rows are reused.
            if (orderSelected.get(position)) {
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.pubblico_color_blue));
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
                holder.nameText.setTextColor(HotInquiryListActivity.this.getResources().getColor(
                        R.color.drug_nearby_item_color));
            }
            holder.nameText.setText(items.get(position).orderName);
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
            private View layout;
        }
    }

}
