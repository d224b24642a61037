/*
 * Searches stores by name and returns the chosen one to the caller. Each non-blank edit of the
 * search box, or an Enter key-down, calls search for a first page of 20 and calls setupRefresh,
 * which binds pull-down to search again and pull-up to loadMore for that same keyword. search
 * hands the response to SearchCallback, which replaces storeItems and the adapter, while loadMore
 * appends the next page at an offset equal to the current item count. Tapping a store returns its
 * name and id with result code 1. The apply button opens EmployeeAddYaoDian, and if that returns
 * code 1, its storeName and zhiWei are passed back with result code 2.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.EmployeeAddYaoDian;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索门店<br>
 * 加载数据，把数据显示在listView中，分页加载
 */
public class UdbSearchStoreActivity extends BaseActivity {
    Context context;

    private EditText searchEditText;// 药店名称编辑框
    PullToRefreshListView storeListView;// 药店列表
    private HttpHandler searchHandler;// 搜索药店的请求handler

    private HttpHandler loadMoreHandler;// 加载更多药店的请求handler
    /**
     * Set from the item count before each page request, and reset to 0 by search.
     */
    private int pageOffset = 0;// 数据偏移量
    /**
     * True at start and after a retry tap, so that search shows the loading dialog. It turns false
     * once a request brings back stores.
     */
    boolean refreshPending = true;// 搜索时是否显示加载框
    StoreListAdapter storeAdapter;// 药店列表适配器
    /**
     * SearchCallback swaps in the list from each non-empty response, and loadMore then appends to
     * whichever list is current.
     */
    List<StoreListItem> storeItems = new ArrayList<>();// 药店列表数据
    private String searchUrl;// 搜索接口URL
    /**
     * Cleared while a loadMore request is out and set again when it ends in success or error, so a
     * second pull-up in the meantime returns at once. search also sets it back to true.
     */
    private boolean canLoadMore = true;// 避免多次请求

    private View backButton; // 返回
    View noResultView; // 无门店

    private View applyStoreView;//申请药店

    /**
     * Taken from the "name" and "phone" extras and forwarded unchanged to the apply-store screen.
     */
    private String applicantName = "";
    private String applicantPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udb_search_store);
        initViews();
    }

    private void initViews() {
        context = this;
        applicantName = this.getIntent().getStringExtra("name");
        applicantPhone = this.getIntent().getStringExtra("phone");

        noResultView = findViewById(R.id.layout_no_result);
        applyStoreView = findViewById(R.id.btn_go_apply_store_relative);
        storeListView = (PullToRefreshListView) findViewById(R.id.list_store_name);
        searchEditText = (EditText) findViewById(R.id.edit_search);
        storeListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled at first. Pull-up is turned on later by a response that fills
        // a whole page.
        storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //申请门店
        applyStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请门店，跳转页面
                Intent intent = new Intent(UdbSearchStoreActivity.this, EmployeeAddYaoDian.class);
                intent.putExtra("name",applicantName);
                intent.putExtra("phone",applicantPhone);
                // Request code 1001 is the value onActivityResult checks before relaying the new
                // store.
                startActivityForResult(intent, 1001);
            }
        });

        /** 药店名称键入关键词 */
        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText,0);
                searchEditText.requestFocus();
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both sides of & are boolean, so it acts as logical
                // AND with both sides evaluated. Enter key-down searches and rebinds the refresh
                // listener to this keyword. Returning false lets the EditText handle the key too.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        & KeyEvent.ACTION_DOWN == event.getAction()) {
                    search(searchEditText.getText().toString().trim());
                    setupRefresh(searchEditText.getText().toString().trim());
                }
                return false;
            }
        });

        searchEditText.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(
            KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        searchEditText.addTextChangedListener(searchWatcher);

        storeAdapter = new StoreListAdapter(context, storeItems);
        storeListView.setAdapter(storeAdapter);

        // 点击一个药店的时候，返回数据给上一页
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The tapped row is found by casting id to int and indexing storeItems. This
                // relies on StoreListAdapter reporting ids equal to indexes in that list.
                intent.putExtra("storeName",
                    storeItems.get((int) id).getStoreName());
                intent.putExtra("storeId",
                    storeItems.get((int) id).getStoreId());

                // Result code 1 means an existing store was picked; onActivityResult uses 2 for a
                // newly applied store.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * 加载更多药店
     *
     * @param content 药店名称
     */
    private void loadMore(final String content) {
        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        // The offset is the number of rows already loaded. After two full pages of 20 it is 40, so
        // the request asks for 20 more starting there.
        pageOffset = storeItems.size();

        // After the endpoint come the offset, the page size "20" and the keyword, in the order
        // buildSignedUrl receives them.
        searchUrl = ApiUrls.buildSignedUrl(ApiUrls.storeListUrl, pageOffset + "", "20", content);

        LogUtils.d("加载更多药店URL:" + searchUrl);
        HttpClient2.get2(searchUrl, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                hideLoading();
                if (JsonResponseParser.isSuccess(content)) {
                    StoreListData data = JsonResponseParser.parse(content, StoreListData.class);
                    if (data.getStoreInfoList() != null
                            && data.getStoreInfoList().size() > 0) {
                        // New rows are appended, not replaced, so the list keeps what earlier
                        // pages loaded.
                        storeItems.addAll(data.getStoreInfoList());

                        storeAdapter.notifyDataSetChanged();
                        storeListView.onRefreshComplete();
                        refreshPending = false;
                    }

                    // 当一次获取数据数目为20的时候，视为可能还有更多数据；否则停止刷新
                    if (data.getStoreInfoList() != null && data.getStoreInfoList().size() == 20) {
                        storeListView.enablePullUpToLoadMore();
                    } else {
                        storeListView.disablePullUpToLoadMore();
                    }
                } else if (JsonResponseParser.getCode(content).equals("7")) {
                    // 没有更多数据
                    MessageToast.show("没有更多内容");
                    storeListView.onRefreshComplete();
                    storeListView.disablePullUpToLoadMore();
                }

                // Reset after any success response so the next pull-up can run.
                canLoadMore = true;
            }

            @Override
            public void onError(Exception exp) {
                MessageToast.showRes(R.string.network_error);
                storeListView.disablePullUpToLoadMore();
                storeListView.onRefreshComplete();
                canLoadMore = true;
            }
        });
    }

    /**
     * 搜索药店
     *
     * @param content 药店名称
     */
    final void search(final String content) {
        // A new search always starts at offset 0, whatever pages were loaded before.
        pageOffset = 0;
        searchUrl = ApiUrls.buildSignedUrl(ApiUrls.storeListUrl, pageOffset + "", "20", content);
        LogUtils.w("药店列表URL:" + searchUrl);

        if (refreshPending) {
            showLoading();
        }
        // The callback keeps the keyword so the retry button can resend this same search.
        HttpClient2.get2(searchUrl, new SearchCallback(this, content));
        // Re-enables paging as soon as the first-page request is sent.
        canLoadMore = true;
    }

    private void setupRefresh(final String content) {
        // Called on every search, so the listener is replaced each time and always uses the latest
        // keyword.
        storeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore(content);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                search(content);
            }
        });
    }

    /**
     * Holds the activity and the keyword so it can update the list and rebuild the request for a
     * retry.
     */
    class SearchCallback extends HttpCallback {

        final UdbSearchStoreActivity activity;
        final String keyword;

        SearchCallback(UdbSearchStoreActivity activity, String keyword) {
            this.activity = activity;
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(String content) {
            // Both the LoadingDialog and the activity's own loading view are dismissed before the
            // response is checked.
            LoadingDialog.dismissLoading();
            activity.hideLoading();
            if (JsonResponseParser.isSuccess(content)) {
                noResultView.setVisibility(View.GONE);
                storeListView.setVisibility(View.VISIBLE);

                StoreListData data = JsonResponseParser.parse(content,
                    StoreListData.class);
                // A null or empty list leaves the previous rows and adapter in place, though the
                // list is still made visible above.
                if (data.getStoreInfoList() != null
                        && data.getStoreInfoList().size() > 0) {
                    // A new adapter is built because storeItems now refers to a different list
                    // object than the one the old adapter held.
                    activity.storeItems = data.getStoreInfoList();

                    // 根据新的数据来创建Adapter
                    activity.storeAdapter = new StoreListAdapter(context, activity.storeItems);
                    activity.storeListView.setAdapter(activity.storeAdapter);

                    activity.storeAdapter.notifyDataSetChanged();
                    activity.storeListView.onRefreshComplete();
                    activity.refreshPending = false;
                }

                // 当一次获取数据数目为20的时候，视为可能还有更多数据；否则停止刷新
                if (data.getStoreInfoList() != null && data.getStoreInfoList().size() == 20) {
                    storeListView.enablePullUpToLoadMore();
                } else {
                    storeListView.disablePullUpToLoadMore();
                }
            } else if (JsonResponseParser.getCode(content).equals("7")) {
                // 没有结果
                storeListView.disablePullUpToLoadMore();
                storeListView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception exp) {
            storeListView.disablePullUpToLoadMore();
            storeListView.onRefreshComplete();
            LoadingDialog.dismissLoading();
            MessageToast.show("加载失败，请重试");
            // The error view's retry button gets a listener tied to this callback, so it re-runs
            // the same keyword.
            activity.showNetworkError(new RetryClickListener(this));
        }

        // 点击重试，重新搜索
        class RetryClickListener implements View.OnClickListener {
            final SearchCallback callback;

            RetryClickListener(SearchCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                // refreshPending is set first so the repeated search shows the loading dialog
                // again.
                callback.activity.refreshPending = true;
                callback.activity.search(callback.keyword);
            }
        }
    }

    /**
     * 搜索文字变化时监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Blank text shows the empty view without sending a request.
            if ("".equals(searchEditText.getText().toString().trim())) {// 删除完了
                LogUtils.e("afterTextChanged=====0");
                storeListView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);

            } else {// 开始搜索
                LogUtils.e("afterTextChanged=====>0");
                // 显示关键字搜索结果
                noResultView.setVisibility(View.GONE);
                // The list stays hidden until SearchCallback gets a success response and makes it
                // visible again.
                storeListView.setVisibility(View.GONE);
                // Each non-blank change sends a new first-page request and rebinds the refresh
                // listener to the new text.
                search(searchEditText.getText().toString().trim());
                setupRefresh(searchEditText.getText().toString().trim());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * 向新增门店页面跳转接收数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from request 1001 is relayed; any other result keeps this screen
        // open.
        if (requestCode == 1001 && resultCode == 1) {
            // 向上一界面，传递数据
            Intent intent = new Intent();
            if (data != null) {
                // 返回药店的名称和职位
                intent.putExtra("storeName", data.getStringExtra("storeName"));//返回门店名称
                intent.putExtra("zhiWei", data.getStringExtra("zhiWei"));//返回职位
            }

            // Result code 2 tells the caller a store was applied for. When data is null, the
            // intent carries no extras.
            setResult(2, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchHandler != null) {
            searchHandler.cancel();
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // context is assigned in initViews during onCreate, so it is set before onResume and
        // onPause run.
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }
}
