/*
 * Shows a store's goods with a category tree on the left, a goods list on the right, and three
 * sort controls: a combined sort, a price sort that alternates between two request forms, and a
 * filter popup. Initial data comes from the StoreData argument through bindData in
 * onActivityCreated. Every later sort, filter or category choice goes through loadGoodsBySort,
 * which sends a signed request and, on success, passes the parsed StoreData to bindData again,
 * rebuilding the adapters and listeners. The filters list is shared by bindData, the popup and
 * FilterGoodAdapter, while lastFilters holds a snapshot used to restore selections when the popup
 * reopens. The hosting activity must be a StoreDetail, whose storeId goes into each request and
 * into the right-hand adapter.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.entity.Class1;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetail;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreCategoryAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreGoodsRightAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.Filter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment - 商品
 */
public class StoreGoodsFragment extends ScrollBaseFragment {


    ExpandableListView categoryList;
    StoreCategoryAdapter categoryAdapter;

    ListView rightList;


    private View rootView2;
    private View customSortView;
    private View priceSortView;
    private View conditionSortView;

    TextView comprehensiveText;
    TextView priceText;
    ImageView priceUpIcon;
    ImageView priceDownIcon;

    /**
     * sortFlagOne picks which price request the next tap sends. sortFlagTwo says whether the next
     * filter tap opens the popup, and the popup's dismiss listener resets it to true.
     */
    boolean sortFlagOne = true;
    boolean sortFlagTwo = true;

    public StoreGoodsRightAdapter rightAdapter;
    /**
     * Cleared and refilled from each bound response, then handed to the right-hand adapter.
     */
    List<DrugList> rightGoodsList = new ArrayList<>();

    public int selectedSortIndex = 0; //0 - 综合 1 - 价格 2 - 筛选
    /**
     * The options shown in the filter popup. loadGoodsBySort clears them when a request starts,
     * bindData refills them from the response, and FilterGoodAdapter toggles the same Filter
     * objects in place.
     */
    public List<Filter> filters = new ArrayList<>();
    /**
     * Snapshot of filters, taken each time the popup opens and restored the next time it opens.
     */
    public List<Filter> lastFilters = new ArrayList<>();

    int currentPage = 0;

    PopupWindow filterPopup;
    private Button filterEnsureButton;

    FilterGoodAdapter filterGoodAdapter;
    private ListViewForScrollView filterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static StoreGoodsFragment newInstance(StoreData storeData) {
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", storeData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragment_store_goods, null);
        // Views and sort listeners are set up at inflation, so they exist before any data is
        // bound.
        initViews(rootView2);
        return rootView2;
    }


    private void initViews(View rootView) {

        comprehensiveText = (TextView) rootView.findViewById(R.id.tv_zonghe);
        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
        priceText = (TextView) rootView.findViewById(R.id.tv_jiage);
        priceUpIcon = (ImageView) rootView.findViewById(R.id.img_price_up);
        priceDownIcon = (ImageView) rootView.findViewById(R.id.img_price_down);

        categoryList = (ExpandableListView) rootView.findViewById(R.id.elv);

        rightList = (ListView) rootView.findViewById(R.id.lv_right);
        customSortView = rootView.findViewById(R.id.custom_sort_view);
        priceSortView = rootView.findViewById(R.id.price_sort_view);
        conditionSortView = rootView.findViewById(R.id.condition_sort_view);

        customSortView.setOnClickListener(new View.OnClickListener() { //综合排序
            @Override
            public void onClick(View v) {

                // Empty sort and filter values request the store's goods with no ordering or
                // filter.
                loadGoodsBySort("", "");
                selectedSortIndex = 0;

            }
        });

        priceSortView.setOnClickListener( new View.OnClickListener() { //价格排序
            @Override
            public void onClick(View v) {

                // The requests alternate: the first tap sends ("1","1"), the second ("1",""), the
                // third ("1","1") again, and so on.
                if (sortFlagOne) {
                    loadGoodsBySort("1", "1");
                } else {
                    loadGoodsBySort("1", "");
                }
                sortFlagOne = !sortFlagOne;

                selectedSortIndex = 1;

            }
        });

        conditionSortView.setOnClickListener(new View.OnClickListener() {//筛选排序
            @Override
            public void onClick(View v) {
                // When closed, a tap opens the popup and sets the flag to false; the next tap
                // dismisses it. Dismissing by touching outside also resets the flag to true
                // through onDismiss. If filters is empty, no popup opens, but the flag still
                // flips, so the next tap only takes the dismiss branch.
                if (sortFlagTwo) {
                    showFilterDialog();
                } else {
                    if (filterPopup != null)
                        filterPopup.dismiss();
                }
                sortFlagTwo = !sortFlagTwo;
            }
        });

    }


    /**
     * 筛选dialog
     */
    @SuppressWarnings("deprecation")
    final void showFilterDialog() {
        // While a request is in flight the filters list has been cleared, so the popup cannot open
        // until the response refills it.
        if (filters == null || filters.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.store_fliter_dialog, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The popup is dismissed on back, and returning false lets the key event continue
                // to other handlers.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (filterPopup != null)
                        filterPopup.dismiss();
                }
                return false;
            }
        });
        filterList = (ListViewForScrollView) view.findViewById(R.id.filter_list);

        LogUtils.w("数据=====0" + getSelectedFilterIds(filters));
        LogUtils.w("老数据=====0" + getSelectedFilterIds(lastFilters));

        // On the first open, lastFilters is empty because bindData cleared it, so only a snapshot
        // is taken. Taps in the popup then change filters. If the user closes without confirming,
        // the next open replaces filters with clone() results from the snapshot, so those
        // unconfirmed taps are dropped, and then the snapshot is retaken.
        if (lastFilters != null && lastFilters.size() > 0) {
            filters.clear();
            for (Filter t : lastFilters) {
                filters.add(t.clone());

            }

        }
        lastFilters.clear();
        for (Filter t : filters) {
            lastFilters.add(t.clone());
        }

        // The adapter wraps the filters list itself, not a copy, so row taps change the same
        // objects.
        filterGoodAdapter = new FilterGoodAdapter(getActivity(), filters);
        filterList.setAdapter(filterGoodAdapter);
        filterEnsureButton = (Button) view.findViewById(R.id.filter_ensure_btn);
        filterEnsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.w("数据=====1" + filterGoodAdapter.getSelectItemId());
                // Sort way "2" carries the selected class3Id values joined by commas; for example,
                // ids "5" and "9" become "5,9". loadGoodsBySort then clears both lists until the
                // response arrives.
                loadGoodsBySort("2", TextUtils.join(",", filterGoodAdapter.getSelectItemId()));
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        });

        // A background drawable is set so outside touches can dismiss the popup.
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed while the popup is shown. onDismiss restores full alpha and re-arms
        // the filter control so the next tap opens the popup.
        setBackgroundAlpha(0.5f);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                sortFlagTwo = true;
            }
        });
        // A focusable popup takes key events, which lets the back-key listener on its content view
        // see the back press.
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.showAsDropDown(conditionSortView, 0, 0);

    }


    /**
     * bindData appends each response's goods here and copies them into allGoodsList. The
     * right-hand adapter's action callback clears this list.
     */
    List<DrugList> goodsList = new ArrayList<DrugList>();
    /**
     * Returns the first top-level category whose selected value is "1", or 0 if none is. For
     * example, selected values "0", "1", "1" give 1. bindData only calls this with a non-empty
     * list.
     */
    private int findSelectedCategoryIndex(List<Class1> drugCategories) {
        for (int i = 0; i < drugCategories.size(); i++) {
            if ("1".equals(drugCategories.get(i).selected)) {
                return i;
            }
        }
        return 0;
    }

    public class FilterGoodAdapter extends BaseAdapter {
        private Context context;
        List<Filter> mData;

        public FilterGoodAdapter(Context context, List<Filter> data) {
            this.context = context;
            this.mData = data;
        }

        /**
         * Collects class3Id from every selected row, in list order.
         */
        public List<String> getSelectItemId() {
            List<String> itemIds = new ArrayList<String>();
            for (Filter item : mData) {
                if (item.isSelected()) {
                    itemIds.add(item.class3Id);
                }
            }
            return itemIds;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: the child views are looked up once per inflated row and cached in
            // its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_good_list_layout, null);
                holder.filterView = convertView.findViewById(R.id.filter_view);
                holder.filterText = (TextView) convertView.findViewById(R.id.filter_good_txt);
                holder.filterImage = (ImageView) convertView.findViewById(R.id.filter_good_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Filter filter = mData.get(position);
            holder.filterText.setText(filter.name);

            // A selected row gets green text, a green outline and a visible check image; an
            // unselected row gets grey styling and no image.
            if (filter.isSelected()) {
                holder.filterText.setTextColor(Color.parseColor("#32bd99"));
                holder.filterView.setBackgroundResource(R.drawable.btn_green_stroke);
                holder.filterImage.setVisibility(View.VISIBLE);
            } else {
                holder.filterText.setTextColor(Color.parseColor("#464646"));
                holder.filterView.setBackgroundResource(R.drawable.btn_gray_selector1);
                holder.filterImage.setVisibility(View.GONE);
            }

            holder.filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only this row's Filter, then redraws every row so the styling matches.
                    // Several rows can be selected at once.
                    filter.setIsSelected(!filter.isSelected());
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        public class ViewHolder {
            TextView filterText;
            View filterView;
            ImageView filterImage;
        }
    }


    private void bindData(final StoreData storeData) {
        if (storeData == null) {
            return;
        }
        // With no categories, the no-drug view is shown and goods, filters and listeners are all
        // left unbound. Past this check, ydDrugListWrap and its goods and filter lists must be
        // non-null.
        if (storeData.class1 == null || storeData.class1.size() == 0) {
            showNoDrugView();
            return;
        }
        // Goods are appended, not replaced, on every bind.
        goodsList.addAll(storeData.ydDrugListWrap.ydGoodsList);
        allGoodsList.addAll(goodsList);
        filters.addAll(storeData.ydDrugListWrap.filter);
        // The list always starts with a selected "不限" entry. For example, names ["A","B"] become
        // ["不限","A","B"] with the first entry selected; if the first name already trims to "不限",
        // that entry is simply marked selected. Every name must be non-null for trim() to work.
        if(filters!=null && filters.size()>0 && !"不限".equals(filters.get(0).name.trim())){
            filters.add(0,new Filter("0","不限",true));
        }else if(filters!=null && filters.size()>0){
            filters.get(0).setIsSelected(true);
        }
        // Clearing the snapshot makes the next popup open start from the freshly bound filters
        // instead of restoring older ones.
        lastFilters.clear();

        categoryAdapter = new StoreCategoryAdapter(getActivity(), storeData.class1);
        categoryList.setAdapter(categoryAdapter);

        // Opens the group marked selected, or the first group if none is marked.
        categoryList.expandGroup(findSelectedCategoryIndex(storeData.class1));

        categoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the tap, so group 0 never toggles open or closed.
                // Instead it reloads unfiltered goods and marks group 0, child 0 as selected. Taps
                // on other groups return false and toggle normally.
                if (groupPosition == 0) {
                    loadGoodsBySort("", "");
                    selectCategory(storeData.class1, groupPosition, 0);
                    return true;
                }

                return false;
            }
        });

        categoryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // This starts at -1 for each new listener, and bindData creates a new listener on
            // every bind. Expanding a different group collapses the one this listener last saw
            // expanded.
            int preExpandedGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != preExpandedGroup) {
                    categoryList.collapseGroup(preExpandedGroup);
                }
                preExpandedGroup = groupPosition;
            }
        });

        categoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The tapped subcategory's cid goes into the filter-or-class parameter, with an
                // empty sort way.
                loadGoodsBySort("", storeData.class1.get(groupPosition).class2.get(childPosition).cid);
                selectCategory(storeData.class1, groupPosition, childPosition);
                rightAdapter.notifyDataSetChanged();

                return false;
            }
        });

        rightGoodsList.clear();
        rightGoodsList.addAll(storeData.ydDrugListWrap.ydGoodsList);
        // The cast requires the host activity to be a StoreDetail.
        rightAdapter = new StoreGoodsRightAdapter(getActivity(), rightGoodsList, ((StoreDetail) getActivity()).storeId);
        rightAdapter.setAction(new StoreGoodsRightAdapter.Callback() {
            @Override
            public void onAction(DrugList drugList) {

                // When the right-hand adapter fires its action, the filter options, the snapshot
                // and the accumulated goods are all cleared.
                filters.clear();
                lastFilters.clear();

                goodsList.clear();

            }
        });
        rightList.setAdapter(rightAdapter);
    }

    List<DrugList> allGoodsList = new ArrayList<DrugList>();
    List<DrugList> tempGoodsList = new ArrayList<>();

    private void showNoDrugView() {
        rootView2.findViewById(R.id.view_noDrug).setVisibility(View.VISIBLE);
    }


    /**
     * 排序请求
     */
    private void loadGoodsBySort(String goodSortWay, String filterOrFirstClass) { //按分类，价格筛选出来的
        // The parameters are the host's store id, a freshly read userId, the sort way ("", "1" or
        // "2") and either a category cid or comma-joined filter ids.
        String sortGoodsUrl = ApiUrls.buildSignedUrl(ApiUrls.STORE_GOODS_SORT,((StoreDetail) getActivity()).storeId, loadUserId(), goodSortWay, filterOrFirstClass);
        LogUtils.w("url=======" + sortGoodsUrl);
        showLoading();
        filters.clear();
        lastFilters.clear();
        // The header is reset to the same state on every request: combined text green, price text
        // dark, and both arrows in their normal icons, whichever sort was asked for.
        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
        priceText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
        priceUpIcon.setImageResource(R.drawable.icon_up_normal);
        priceDownIcon.setImageResource(R.drawable.icon_down_normal);
        sendRequest(sortGoodsUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    StoreData storeData = new Gson().fromJson(responseInfo.result, StoreData.class);
                    // The response must include ydDrugListWrap with ydGoodsList, otherwise the
                    // no-data overlay is shown.
                    if (storeData != null && storeData.ydDrugListWrap != null && storeData.ydDrugListWrap.ydGoodsList != null) {

                        LogUtils.d("=================刷新排序数据");
                        bindData(storeData);

                    } else {
                        showNoData();
                    }

                } catch (JsonSyntaxException e) {
                    showError(getString(R.string.empty_data));
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showError(getString(R.string.empty_data));
            }
        });
    }


    /**
     * Exactly one group and at most one child end up marked "1". For example, group 1 and child 2
     * mark group 1 and its child 2, and set every other group and child to "0". Each category's
     * class2 list must be non-null.
     */
    final void selectCategory(List<Class1> categories, int groupPosition, int childPosition) { //标记选中的分类
        for (int i = 0; i < categories.size(); i++) {
            Class1 category = categories.get(i);
            if (i == groupPosition) {
                category.setSelected("1");
            } else {
                category.setSelected("0");
            }
            for (int j = 0; j < category.class2.size(); j++) {
                if (i == groupPosition && j == childPosition) {
                    category.class2.get(j).setSelected("1");
                } else {
                    category.class2.get(j).setSelected("0");
                }
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super sets httpUtils and the root view before bindData runs. The first screen uses only
        // the argument data and sends no request.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            bindData((StoreData) getArguments().getSerializable("data"));
        }
    }

    @Override
    public boolean canScroll(int dy) {
        // Scroll queries from the host go to the category tree, not to the goods list.
        return categoryList != null && categoryList.canScrollVertically(dy);
    }

    @Override
    public void scrollBy(int dy, long duration) {
        if (categoryList != null) {
            categoryList.smoothScrollBy(0, dy);
        }
    }

    /**
     * Uses the same selection rule as FilterGoodAdapter.getSelectItemId but on any list. It is
     * used to log the current filters and the snapshot side by side.
     */
    public List<String> getSelectedFilterIds(List<Filter> filters) {
        List<String> filterIds = new ArrayList<String>();
        for (Filter filter : filters) {
            if (filter.isSelected()) {
                filterIds.add(filter.class3Id);
            }
        }
        return filterIds;
    }


    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Window alpha dims the whole activity window: 0.5 while the filter popup is shown, and 1
        // to restore it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易药店主页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易药店主页");
        // rightAdapter exists only after bindData has run, so it is null-checked before redrawing
        // the goods list.
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }

    }


}
