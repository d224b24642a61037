/*
 * Lets the user browse one store's drug categories in two panes: top-level categories in a list on
 * the left and the selected category's subcategories in a grid on the right. onCreate reads
 * storeId, initView wires the title and grid clicks, and loadClassifies fetches the tree.
 * bindClassifies then marks the first category selected and copies its subcategories into the
 * shared twoClassifyList. That list backs the right adapter, and taps on the left pane replace its
 * contents in place. Tapping a grid cell opens SearchDrugResultListActivity for that subcategory,
 * and tapping the title bar opens in-store search.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyListData;
import com.zalnelix.phone.android.yaodian.store.entity.TwoClassify;

import java.util.ArrayList;
import java.util.List;

public class StoreDrugClassifyActivity extends BaseActivity {
    // 全局变量
    private ListView lvClassifyLeft;
    private GridView gvClassifyRight;
    /**
     * This one list is shared by the right adapter and the grid click handler. It is always
     * changed in place, never reassigned, so positions in the grid stay aligned with its elements.
     */
    private List<TwoClassify> twoClassifyList = new ArrayList<TwoClassify>();
    private Context context;
    private HttpHandler httpHandler;
    // 标题栏父布局
    private View layoutTitle;
    // 购物车
    private View layoutCart;
    // 搜索框
    private TextView etSearch;

    private DrugClassifyAdapter2 leftAdapter;
    private TwoClassifyAdapter rightAdapter;

    /**
     * Defaults to "" and is replaced in onCreate only by a non-empty extra, so the URL builder and
     * search launcher never receive null.
     */
    private String storeId = "";

    private void initView() {


        // The shopping-cart entry in the title layout is hidden on this screen.
        layoutCart = findViewById(R.id.view_shopping_cart);
        layoutCart.setVisibility(View.GONE);
        layoutTitle = findViewById(R.id.layout_title);
        lvClassifyLeft = (ListView) findViewById(R.id.classifyItem1);
        gvClassifyRight = (GridView) findViewById(R.id.classifyItem2);
        showBackButton();
        // 搜索框点击事件
        layoutTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records an analytics event and then opens search limited to this store's id.
                AnalyticsTracker.onEventNoop(activity, "药店分类搜索点击量", "");
                ActivityLauncher.openStoreDrugSearch(context, storeId);
            }
        });
        gvClassifyRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes twoClassifyList directly. This works because that list is
                // the same object the grid's adapter displays.
                Intent intent = new Intent();
                intent.putExtra("classifyId", twoClassifyList.get(position).classifyId);
                intent.putExtra("classifyName", twoClassifyList.get(position).classifyName);
                intent.putExtra("storeId", storeId);
                intent.setClass(activity, SearchDrugResultListActivity.class);
                startActivity(intent);

            }
        });
        etSearch = (TextView) findViewById(R.id.et_search);
        etSearch.setHint("搜索店内商品");
    }

    private void loadClassifies() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeDrugClassifyUrl, storeId);

        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                hideLoading();
                // This check uses isOk rather than isSuccess. A response that is not ok only hides
                // the loading indicator and shows neither data nor a no-data state.
                if (JsonResponseParser.isOk(content)) {
                    DrugClassifyListData data = JsonResponseParser.parse(content, DrugClassifyListData.class);
                    if (data == null) {
                        showNoData();
                    } else {
                        bindClassifies(data);
                    }

                }

            }

            @Override
            public void onError(Exception ex) {
                // The retry handler calls loadClassifies again with the same storeId.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadClassifies();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_drugclassify);
        context = this;

        if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
            storeId = getIntent().getStringExtra("storeId");
        }

        initView();
        loadClassifies();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel();
        }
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

    private void bindClassifies(DrugClassifyListData data) {
        // With an empty category list the no-data state is shown. Otherwise the first category is
        // flagged before its adapter is set, so the first row is highlighted on first draw and the
        // grid opens with that category's subcategories.
        if (data.drugClassifyList.size() == 0) {
            showNoData();
        } else {
            data.drugClassifyList.get(0).setSelected(true);
            leftAdapter = new DrugClassifyAdapter2(data.drugClassifyList);
            lvClassifyLeft.setAdapter(leftAdapter);
            twoClassifyList.addAll(data.drugClassifyList.get(0).twoClassify);
            rightAdapter = new TwoClassifyAdapter(twoClassifyList);
            gvClassifyRight.setAdapter(rightAdapter);
        }
    }

    /**
     * Left-pane adapter. Selection lives in each item's isSelected flag rather than in the
     * adapter, and selectPosition keeps exactly one item flagged.
     */
    private class DrugClassifyAdapter2 extends BaseAdapter {

        List<DrugClassifyList> items;

        public DrugClassifyAdapter2(List<DrugClassifyList> items) {
            super();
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

        class DrugClassifyViewHolder {
            TextView tvName;
            private View layoutKemu;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtils.d(position + "---num");
            View view;
            DrugClassifyViewHolder drugClassifyViewHolder;
            if (convertView == null) {
                drugClassifyViewHolder = new DrugClassifyViewHolder();
                // Recycled rows reuse the holder stored in their tag, so views are looked up only
                // when a row is first inflated.
                view = activity.getLayoutInflater().inflate(R.layout.item_search_drug_left_classify, null);
                drugClassifyViewHolder.tvName = (TextView) view.findViewById(R.id.name);
                drugClassifyViewHolder.layoutKemu = view.findViewById(R.id.kemu_layout);
                view.setTag(drugClassifyViewHolder);
            } else {
                view = convertView;
                drugClassifyViewHolder = (DrugClassifyViewHolder) view.getTag();
            }
            final DrugClassifyList classify = items.get(position);
            drugClassifyViewHolder.tvName.setText(classify.classifyName);

            // The listener is attached again on every bind, capturing this row's current position
            // and item. A recycled row therefore acts on the category it now shows.
            drugClassifyViewHolder.layoutKemu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so the grid is not
                    // reloaded with the same data.
                    if (classify.isSelected) {
                        return;
                    }
                    v.setBackgroundColor(Color.WHITE);

                    // The order matters here. The flags are updated first so the left list redraws
                    // its highlight, then the shared list is refilled in place and the right
                    // adapter is notified so the grid shows the new subcategories.
                    selectPosition(position);
                    notifyDataSetChanged();

                    twoClassifyList.clear();
                    twoClassifyList.addAll(classify.twoClassify);
                    rightAdapter.notifyDataSetChanged();

                }
            });

            // Both branches set the background and the text colour, so a recycled row never keeps
            // the previous row's selection colours.
            if (classify.isSelected) {

                drugClassifyViewHolder.layoutKemu.setBackgroundColor(Color.WHITE);
                drugClassifyViewHolder.tvName.setTextColor(Color.parseColor("#2cadf0"));
            } else {

                // 默认
                drugClassifyViewHolder.layoutKemu.setBackgroundColor(Color.parseColor("#f4f4f4"));
                drugClassifyViewHolder.tvName.setTextColor(Color.parseColor("#333333"));
            }

            return view;
        }

        /**
         * Clears every flag and then sets one. For example, with A selected and position 2 tapped
         * in A, B, C, only C ends up selected.
         */
        private void selectPosition(int position) {
            for (DrugClassifyList item : items) {
                item.setSelected(false);
            }
            items.get(position).setSelected(true);
        }

    }

    /**
     * Right-pane adapter over the shared twoClassifyList. It shows the list's current contents
     * after each notifyDataSetChanged.
     */
    private class TwoClassifyAdapter extends BaseAdapter {
        List<TwoClassify> items;

        public TwoClassifyAdapter(List<TwoClassify> items) {
            super();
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

        class TwoClassifyViewHolder {
            TextView tvName;
            ImageView ivImage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TwoClassifyViewHolder twoClassifyViewHolder;
            if (convertView == null) {
                twoClassifyViewHolder = new TwoClassifyViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.item_search_drug_right_classify, null);

                twoClassifyViewHolder.tvName = (TextView) view.findViewById(R.id.name);
                twoClassifyViewHolder.ivImage = (ImageView) view.findViewById(R.id.image);
                view.setTag(twoClassifyViewHolder);
            } else {
                view = convertView;
                twoClassifyViewHolder = (TwoClassifyViewHolder) view.getTag();
            }

            twoClassifyViewHolder.tvName.setText(items.get(position).classifyName);
            // The image is reloaded from classifyPic on every bind. A recycled cell is always
            // pointed at its current subcategory's picture.
            ImageLoaderUtil.displayImageNoScale(activity, twoClassifyViewHolder.ivImage, items.get(position).classifyPic);
            return view;
        }
    }

}
