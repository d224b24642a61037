/*
 * Lists the stores where the coupon from the intent extra "coupon_id" can be used, near the cached
 * location. Pages of 1000 rows are requested. loadStores starts again at offset 0 and replaces the
 * list. loadMoreStores raises pageOffset and appends to it. The activity and StoreAdapter2 share
 * the same stores list object, so each load changes the list in place and then notifies the
 * adapter. firstLoad decides whether the full-screen loading and retry views appear: it stays true
 * until a full load returns at least one store. Tapping a row opens the store's detail page.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfoList;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfoListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponUsableActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. The adapter uses it to inflate rows and to load the store
     * pictures.
     */
    private Context context60;
    private List<StoreInfoList> stores = new ArrayList<>();
    private StoreAdapter2 storeAdapter;
    /**
     * Offset of the last page requested. loadStores sets it to 0 and each loadMoreStores call adds
     * 1000, giving 1000, 2000 and so on.
     */
    private int pageOffset = 0;
    private PullToRefreshListView listView;
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_concern);
        context60 = this;
        showTitle("适用药店");
        showBackButton();

        initView();
        loadStores();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list_my_concern);
        // BOTH enables both pull directions. onPullUpToRefresh loads more and onPullDownToRefresh
        // reloads.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreStores();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadStores();
            }
        });
        storeAdapter = new StoreAdapter2(stores);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from getItemId, which returns the adapter position, so it indexes
                // stores directly.
                ActivityLauncher.openStoreDetail(activity, stores.get((int) id).storeId, stores.get((int) id).storeName);
            }
        });
    }

    private void loadMoreStores() {
        // The offset moves forward by a page of 1000, the rows each request asks for, before the
        // request and is not moved back on error or an empty page.
        pageOffset = pageOffset + 1000;
        String couponId = getIntent().getStringExtra("coupon_id");
        String latitude = String.valueOf(LocationHelper.getCachedLocation().getLatitude());
        String longitude = String.valueOf(LocationHelper.getCachedLocation().getLongitude());
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponStoreListUrl,
                couponId, latitude, longitude, pageOffset + "", "1000");
        LogUtils.d("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The pull indicator is stopped first, in both callbacks, so it never stays
                // spinning whatever the reply.
                listView.onRefreshComplete();
                // A success reply appends the page only when it is non-empty. Code "7" shows the
                // no-more-content toast. Any other failure code is ignored.
                if (JsonResponseParser.isSuccess(response)) {
                    StoreInfoListData data = JsonResponseParser.parse(response, StoreInfoListData.class);
                    if (data.storeInfoList != null && data.storeInfoList.size() > 0) {
                        stores.addAll(data.storeInfoList);
                        storeAdapter.notifyDataSetChanged();
                    }
                } else if (JsonResponseParser.getCode(response).equals("7")) {
                    ToastUtils.show("没有更多内容");
                }
            }

            @Override
            public void onError(Exception error) {
                listView.onRefreshComplete();
            }
        });
    }

    private void loadStores() {
        // The offset is reset so the next pull-up asks for the second page at offset 1000.
        pageOffset = 0;
        String couponId = getIntent().getStringExtra("coupon_id");
        String latitude = String.valueOf(LocationHelper.getCachedLocation().getLatitude());
        String longitude = String.valueOf(LocationHelper.getCachedLocation().getLongitude());
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponStoreListUrl,
                couponId, latitude, longitude, "0", "1000");
        LogUtils.d("=========" + url);
        // The full-screen loading view appears only until the first non-empty list has arrived.
        // Later pull-down reloads rely on the list's own indicator.
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                listView.onRefreshComplete();
                if (JsonResponseParser.isOk(response)) {
                    StoreInfoListData data = JsonResponseParser.parse(response, StoreInfoListData.class);
                    // An OK reply with no stores leaves the current rows and firstLoad as they
                    // are. The no-data view is shown only when the reply is not OK.
                    if (data.storeInfoList != null && data.storeInfoList.size() > 0) {
                        stores.clear();
                        stores.addAll(data.storeInfoList);
                        storeAdapter.notifyDataSetChanged();
                        firstLoad = false;
                    }
                } else {
                    LogUtils.e("=========无数据");
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                listView.onRefreshComplete();
                // The retry view appears only before the first successful load. After that, a
                // failed refresh just stops the indicator and keeps the rows already shown.
                if (firstLoad) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadStores();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads straight from the activity's stores list, so adding or clearing rows there followed by
     * notifyDataSetChanged is all that is needed to refresh it.
     */
    class StoreAdapter2 extends BaseAdapter {

        private List<StoreInfoList> stores;

        public StoreAdapter2(List<StoreInfoList> stores) {
            this.stores = stores;
        }

        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, which the item click handler relies on to index stores.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            class StoreViewHolder {
                ImageView icon;
                TextView name;
            }
            StoreViewHolder viewHolder;
            // A new row is inflated and its views are cached in the tag. Recycled rows reuse the
            // cached holder instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new StoreViewHolder();
                LayoutInflater inflater = (LayoutInflater) context60
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_my_concern_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StoreViewHolder) convertView.getTag();
            }
            // The row is filled only when the list has entries. getCount is 0 when it is empty, so
            // an empty list produces no rows.
            if (stores != null && stores.size() > 0) {
                ImageLoaderUtil.displayImageNoScale(context60, viewHolder.icon, stores
                        .get(position).storePic);
                viewHolder.name.setText(stores.get(position).storeName);
            }
            return convertView;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking resumes here and pauses in onPause, so the two calls stay paired with the
        // activity being in the foreground.
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

}
