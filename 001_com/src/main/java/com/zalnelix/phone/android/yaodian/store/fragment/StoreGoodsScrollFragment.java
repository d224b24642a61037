/*
 * Shows a store's goods next to an expandable category list, and lets the user reorder the goods
 * by server order or price and narrow them with a popup of filter options keyed by class3Id. The
 * first StoreData comes in through the fragment arguments and bindData. Picking another category
 * calls requestGoods, which replaces the goods and the filter options from the server. Four goods
 * lists share state: allGoods keeps server order, filteredGoods the last confirmed filter result,
 * sortedGoods the working copy for price sorting, and displayedGoods is what the right-hand
 * adapter draws, always cleared and refilled in place before notifyDataSetChanged. The popup edits
 * filters directly and copies them into savedFilters on confirm, so choices that were not
 * confirmed are dropped the next time it opens.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.entity.Class1;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetail;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreCategoryAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreGoodsRightAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.Filter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.entity.YdDrugListWrap;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects to be hosted by StoreDetail, because bindData and requestGoods cast getActivity() to it
 * to read storeId.
 */
public class StoreGoodsScrollFragment extends BaseScrollFragment {
    private View rootView3;
    private TextView comprehensiveText;
    private TextView priceText;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;
    private ExpandableListView categoryList;
    private StoreCategoryAdapter categoryAdapter;
    private ListView goodsList;
    public StoreGoodsRightAdapter goodsAdapter;
    private View customSortView;
    private View priceSortView;
    private View conditionSortView;

    /**
     * Goods of the current category in the order the server returned them. The comprehensive sort
     * restores from here, and both filtering and the unfiltered price sort read from it.
     */
    private List<DrugList> allGoods = new ArrayList<>();
    /**
     * Working copy for price sorting. An ascending click refills and sorts it, and the next click
     * reverses it in place.
     */
    private List<DrugList> sortedGoods = new ArrayList<>();
    /**
     * Result of the last confirmed filter. The price sort treats an empty list as no filter and
     * sorts allGoods instead.
     */
    private List<DrugList> filteredGoods = new ArrayList<>();

    /**
     * True means the next price click on unfiltered goods sorts them; false means it reverses the
     * previous sort.
     */
    private boolean allAscending = true;

    /**
     * Same toggle as allAscending but for filtered goods, so confirming a new filter can restart
     * it at ascending on its own.
     */
    private boolean filteredAscending = true;

    /**
     * The list the goods adapter was built over. Every change clears and refills it rather than
     * replacing it.
     */
    private List<DrugList> displayedGoods = new ArrayList<>();

    /**
     * Index of the group currently expanded. A click on this group is consumed so the group does
     * not collapse.
     */
    public int selectedCategory = 0;
    /**
     * Options the popup edits live. Whenever bindData or requestGoods received options, index 0
     * holds the 不限 entry with id "0".
     */
    public List<Filter> filters = new ArrayList<>();
    /**
     * Copies of filters taken when the popup opens and when it is confirmed. The next opening
     * restores filters from these copies.
     */
    public List<Filter> savedFilters = new ArrayList<>();
    private PopupWindow filterPopup;
    private ListViewForScrollView filterList;
    private Button confirmButton;

    /**
     * Counts key events reaching the popup content. It is reset to zero whenever the popup is
     * dismissed.
     */
    private int clickCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores StoreData under "data" with putSerializable, so it must be Serializable.
     * onActivityCreated reads it back for bindData.
     */
    public static StoreGoodsScrollFragment newInstance(StoreData param1) {
        StoreGoodsScrollFragment fragment = new StoreGoodsScrollFragment();
        Bundle args = new Bundle();
        args.putSerializable("data",param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.fragment_store_goods, null);
        initViews(rootView3);
        return rootView3;
    }

    /**
     * Looks up the sort header and both lists, and marks the comprehensive sort as active.
     * goodsAdapter stays null until bindData builds it.
     */
    private void initViews(View rootView3) {
        comprehensiveText = (TextView) rootView3.findViewById(R.id.tv_zonghe);
        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
        priceText = (TextView) rootView3.findViewById(R.id.tv_jiage);
        priceUpIcon = (ImageView) rootView3.findViewById(R.id.img_price_up);
        priceDownIcon = (ImageView) rootView3.findViewById(R.id.img_price_down);
        categoryList = (ExpandableListView) rootView3.findViewById(R.id.elv);
        goodsList = (ListView) rootView3.findViewById(R.id.lv_right);

        customSortView = rootView3.findViewById(R.id.custom_sort_view);
        priceSortView = rootView3.findViewById(R.id.price_sort_view);
        conditionSortView = rootView3.findViewById(R.id.condition_sort_view);


        // Restores server order and drops the filter result. Only the all-goods sort flag is reset here.
        customSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
                priceText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
                priceUpIcon.setImageResource(R.drawable.icon_up_normal);
                priceDownIcon.setImageResource(R.drawable.icon_down_normal);
                MobclickAgent.onEvent(getActivity(),"clickMultipleSort");
                //综合排序
                if (allGoods.size() > 0) {
                    filteredGoods.clear();
                    allAscending = true;
                    // 列表恢复顺序,用allGoods直接恢复
                    displayedGoods.clear();
                    displayedGoods.addAll(allGoods);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Price clicks alternate between sorting and reversing. Example: with goods whose natural
        // order is A, B, C, the first click shows A, B, C with the up icon, the second reverses
        // sortedGoods to C, B, A with the down icon, and the third sorts the source again to A, B,
        // C. The source is filteredGoods when it is non-empty, otherwise allGoods; with both empty
        // nothing happens.
        priceSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"clickPriceSort");
                //判断当前是否已筛选
                if (filteredGoods.size() > 0) {
                    //对筛选后的集合进行排序
                    if (filteredAscending) {
                        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
                        priceText.setTextColor(getActivity().getResources().getColor(R.color
                                .greenishTeal));
                        priceUpIcon.setImageResource(R.drawable.icon_up_check);
                        priceDownIcon.setImageResource(R.drawable.icon_down_normal);
                        filteredAscending = false;
                        sortedGoods.clear();
                        sortedGoods.addAll(filteredGoods);
                        // Uses DrugList's own compareTo. Sorting the copy keeps filteredGoods in
                        // filter order.
                        Collections.sort(sortedGoods);
                        displayedGoods.clear();
                        displayedGoods.addAll(sortedGoods);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
                        priceText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
                        priceUpIcon.setImageResource(R.drawable.icon_up_normal);
                        priceDownIcon.setImageResource(R.drawable.icon_down_check);

                        filteredAscending = true;
                        //对已排序的集合进行反转
                        Collections.reverse(sortedGoods);
                        displayedGoods.clear();
                        displayedGoods.addAll(sortedGoods);
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {//对整个集合进行排序
                    if (allGoods.size() > 0) {
                        if (allAscending) {
                            comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
                            priceText.setTextColor(getActivity().getResources().getColor(R.color
                                    .greenishTeal));
                            priceUpIcon.setImageResource(R.drawable.icon_up_check);
                            priceDownIcon.setImageResource(R.drawable.icon_down_normal);
                            allAscending = false;
                            sortedGoods.clear();
                            sortedGoods.addAll(allGoods);
                            // Sorts a copy so allGoods keeps server order for the comprehensive
                            // sort.
                            Collections.sort(sortedGoods);
                            displayedGoods.clear();
                            displayedGoods.addAll(sortedGoods);
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
                            priceText.setTextColor(getActivity().getResources().getColor(R.color
                                    .greenishTeal));
                            priceUpIcon.setImageResource(R.drawable.icon_up_normal);
                            priceDownIcon.setImageResource(R.drawable.icon_down_check);
                            allAscending = true;
                            //对已排序的集合进行反转
                            Collections.reverse(sortedGoods);
                            displayedGoods.clear();
                            displayedGoods.addAll(sortedGoods);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });

        conditionSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"clickItemFilter");
                showFilterPopup();//筛选
            }
        });
    }

    /**
     * Builds a new popup on each call. Returns early when there are no options, for example after
     * a category response that carried none.
     */
    private void showFilterPopup() {
        if (filters == null || filters.size() == 0) return;

        View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.store_fliter_dialog, null);
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        // Counts every key event the content view receives. One MENU press sends a down and an up
        // event, so, starting from a fresh count, the popup closes on the up event. Returning
        // false leaves each event unconsumed.
        filterView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                clickCount++;
                if (keyCode == KeyEvent.KEYCODE_MENU && clickCount == 2) {// 第二次收到menu键事件时关闭弹窗
                    filterPopup.dismiss();
                }
                return false;
            }
        });

        filterList = (ListViewForScrollView) filterView.findViewById(R.id.filter_list);
        
        LogUtils.w("数据=====0" + getSelectedIds(filters));
        LogUtils.w("老数据=====0" + getSelectedIds(savedFilters));

        // Restores the last confirmed choices, dropping options toggled in an earlier opening that
        // was closed without confirming. On the first opening after a load savedFilters is empty,
        // so filters stays as it is.
        if (savedFilters != null && savedFilters.size() > 0) {
            filters.clear();
            for (Filter filter : savedFilters) {
                filters.add(filter.clone());
            }
        }
        // Takes a snapshot of the state shown now, used if this opening is also closed without
        // confirming.
        savedFilters.clear();
        for (Filter filter : filters) {
            savedFilters.add(filter.clone());
        }

        // The adapter receives filters itself, so taps change these Filter objects directly.
        filterAdapter = new FilterGoodAdapter(getActivity(), filters);
        filterList.setAdapter(filterAdapter);
        confirmButton = (Button) filterView.findViewById(R.id.filter_ensure_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(),"clickItemFilterConfirm");
                if (filterAdapter != null) {// 记录储存的集合
                    // 实时更新筛选后集合的数据
                    savedFilters.clear();
                    for (Filter filter : filters) {
                        savedFilters.add(filter.clone());
                    }
                    filterPopup.dismiss();
                    List<String> ids = filterAdapter.getSelectItemId();
                    LogUtils.e("ids=======" + ids);
                    // 通知筛选后的药品数据集合
                    filteredGoods.clear();
                    // A new filter result restarts the price toggle at ascending.
                    filteredAscending = true;

                    // When 不限 is the single selected option, the filter keeps every good.
                    if (ids.size() == 1 && "0".equals(ids.get(0))) {
                        // 说明选"不限"
                        filteredGoods.addAll(allGoods);
                    } else {
                        // Keeps allGoods order. A good is added once for each selected id that
                        // equals its class3Id.
                        for (DrugList goods : allGoods) {
                            for (String id : ids) {
                                if (goods.class3Id.equals(id)) {
                                    filteredGoods.add(goods);
                                }
                            }
                        }
                    }
                    displayedGoods.clear();
                    displayedGoods.addAll(filteredGoods);
                    goodsAdapter.notifyDataSetChanged();
                }

            }
        });

        // Sized to its content and shown under the filter header view by showAsDropDown.
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());

        // Dims the activity window while the popup is open. onDismiss restores 1.0 and resets
        // clickCount, whatever closed the popup.
        setWindowAlpha(0.5f);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                clickCount = 0;
                setWindowAlpha(1.0f);
            }
        });
        // Focus lets the content view's key listener receive the MENU events.
        filterPopup.setFocusable(true);// 点击外框可消失
        filterPopup.setOutsideTouchable(true);
        filterPopup.showAsDropDown(conditionSortView, 0, 0);
    }

    /**
     * Returns the first group whose selected field is "1". With none marked, or an empty list, it
     * returns group 0.
     */
    private int findSelectedCategory(List<Class1> list) {
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).selected)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Binds the initial StoreData and reads ydDrugListWrap's goods and filter lists. It needs a
     * non-empty class1. With null data nothing happens, and with an empty class1 only the no-goods
     * view appears.
     */
    private void bindData(final StoreData data) {
        if (data != null) {
            if (data.class1 != null&&data.class1.size() != 0) {
                allGoods.addAll(data.ydDrugListWrap.ydGoodsList);
                sortedGoods.addAll(allGoods);
                filters.addAll(data.ydDrugListWrap.filter);
                // Makes sure the first option is 不限. A Filter built from "0" and "不限" is inserted
                // at index 0 unless the first server option already has that name after trimming,
                // in which case that option is marked selected. Example: options X, Y become 不限,
                // X, Y.
                if (filters != null && filters.size() > 0 && !"不限".equals(filters.get(0).name.trim())) {
                    filters.add(0, new Filter("0", "不限", true));
                } else if (filters.size() > 0)
                    filters.get(0).setIsSelected(true);

                // Starts with no snapshot, so the first popup opening takes filters as they are.
                savedFilters.clear();

                categoryAdapter = new StoreCategoryAdapter(getActivity(), data.class1);
                categoryList.setAdapter(categoryAdapter);
                //展开默认选中项
                selectedCategory = findSelectedCategory(data.class1);
                categoryList.expandGroup(selectedCategory);
                // Clicking the open group returns true, which consumes the click so the group
                // stays expanded. Clicking another group selects its first child and loads that
                // child's goods, and returning false lets the list expand the group. Every group
                // therefore needs at least one child, since class2.get(0) is read.
                categoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        if (selectedCategory == groupPosition) {
                            return true;
                        } else {
                            Map<String,String> map = new HashMap<String, String>();
                            map.put("label",data.class1.get(groupPosition).name);
                            MobclickAgent.onEvent(getActivity(),"clickBigLabel",map);
                            selectedCategory = groupPosition;
                            //还原默认选中项
                            updateSelection(data.class1, groupPosition, 0);
                            requestGoods(data.class1.get(groupPosition).class2.get(0).cid, data.class1.get(groupPosition).type);
                        }
                        return false;
                    }
                });
                categoryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapses all other groups so at most one stays expanded.
                        for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
                            if (groupPosition != i) categoryList.collapseGroup(i);
                        }
                    }
                });
                categoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Clicking the child that is already selected does nothing. Otherwise the
                        // selection moves to that child and its goods are loaded.
                        if (!"1".equals(data.class1.get(groupPosition).class2.get(childPosition).selected)) {
                            updateSelection(data.class1, groupPosition, childPosition);
                            requestGoods(data.class1.get(groupPosition).class2.get(childPosition).cid, data.class1.get(groupPosition).type);
                        }
                        return false;
                    }
                });

                displayedGoods.clear();
                displayedGoods.addAll(data.ydDrugListWrap.ydGoodsList);

                //选中storeId
                goodsAdapter = new StoreGoodsRightAdapter(getActivity(), displayedGoods, ((StoreDetail) getActivity()).storeId);
                goodsAdapter.setAction(new StoreGoodsRightAdapter.Callback() {
                });
                goodsList.setAdapter(goodsAdapter);
            }else
                showNoDrugView();
        }
    }

    /**
     * Reveals view_noDrug. Nothing in this code hides it again.
     */
    private void showNoDrugView() {
       rootView3.findViewById(R.id.view_noDrug).setVisibility(View.VISIBLE);
    }

    private FilterGoodAdapter filterAdapter;

    /**
     * Loads goods for one category cid and type through a signed URL that carries storeId and the
     * user id. Before the request it clears the options and their snapshot and resets the sort
     * header, so the filter popup cannot open with the previous category's options. The goods
     * lists change only when the response arrives.
     */
    private void requestGoods(String category, String type) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.STORE_GOODS, ((StoreDetail) getActivity()).storeId, getUserId(), category, type);
        LogUtils.w("url=======" + url);
        showLoading();
        // 清空筛选条件的数据
        filters.clear();
        savedFilters.clear();

        //默认选择综合排序
        comprehensiveText.setTextColor(getActivity().getResources().getColor(R.color.greenishTeal));
        priceText.setTextColor(getActivity().getResources().getColor(R.color.blackThree));
        priceUpIcon.setImageResource(R.drawable.icon_up_normal);
        priceDownIcon.setImageResource(R.drawable.icon_down_normal);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();// 停止加载动画
                // A parse failure and a non-success response both end in showNoData and leave the
                // goods lists as they were.
                if (JsonResponseParser.isSuccess(result)) {// 获取到数据
                    YdDrugListWrap dataList = JsonResponseParser.parse(result, YdDrugListWrap.class);
                    if (dataList == null) {
                        //解析异常
                        showNoData();
                        return;
                    }
                    allGoods.clear();
                    if (dataList.ydGoodsList != null) allGoods.addAll(dataList.ydGoodsList);

                    // New data resets both price toggles and drops the filter result, so the next
                    // price click sorts the new allGoods ascending.
                    allAscending = true;
                    filteredAscending = true;
                    filteredGoods.clear();

                    if (dataList.ydGoodsList != null && dataList.ydGoodsList.size() > 0) {
                        // 如果数据集有数据，刷新药品列表
                        displayedGoods.clear();
                        displayedGoods.addAll(dataList.ydGoodsList);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        // 如果数据集没有数据，将药品集合置空
                        displayedGoods.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }

                    // Handles 不限 the same way bindData does. With no options from the server,
                    // filters stays empty and the popup will not open.
                    if (dataList.filter == null || dataList.filter.size() <= 0) {
                    } else {
                        filters.addAll(dataList.filter);
                        if (filters != null && filters.size() > 0 && !"不限".equals(filters.get(0).name.trim()))
                            filters.add(0, new Filter("0", "不限", true));
                        else
                            filters.get(0).setIsSelected(true);
                    }
                } else {// 暂无数据
                    showNoData();
                    LogUtils.w("========nodata");
                    return;
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                hideLoading();
                allGoods.clear();
                filteredGoods.clear();
                displayedGoods.clear();
                goodsAdapter.notifyDataSetChanged();
                showNoData();
            }
        });
    }

    /**
     * Marks exactly one group and one of its children with "1" and sets every other group and
     * child to "0", then redraws the category list. Example: group 1, child 0 marks group 1 and
     * its first child, and clears the child selected earlier in group 0.
     */
    private void updateSelection(List<Class1> categories, int groupPosition, int childPosition) {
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

    /**
     * Adapter for the filter options. It edits the list it was given, which is the fragment's
     * filters, so the confirm handler reads the selection from the same objects.
     */
    public class FilterGoodAdapter extends BaseAdapter {
        private Context context;
        private List<Filter> mData;

        public FilterGoodAdapter(Context context, List<Filter> datas) {
            this.context = context;
            this.mData = datas;
        }

        /**
         * Collects the class3Id of every selected option. The confirm handler treats a single "0"
         * as 不限.
         */
        public List<String> getSelectItemId() {
            List<String> list = new ArrayList<String>();
            for (Filter filter : mData) {
                if (filter.isSelected())
                    list.add(filter.class3Id);
            }
            return list;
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

        /**
         * Cached in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            View container;
            TextView nameText;
            ImageView checkIcon;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_good_list_layout, null);
                holder.container = convertView.findViewById(R.id.filter_view);
                holder.nameText = (TextView) convertView.findViewById(R.id.filter_good_txt);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.filter_good_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selected options get the highlight text color, the stroked background and a visible
            // check icon. Unselected options get the plain color, the gray background and a hidden
            // icon.
            final Filter item = mData.get(position);
            holder.nameText.setText(item.name);
            if (item.isSelected()) {
                holder.nameText.setTextColor(Color.parseColor("#32bd99"));
                holder.container.setBackgroundResource(R.drawable.btn_green_stroke);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#464646"));
                holder.container.setBackgroundResource(R.drawable.btn_gray_selector1);
                holder.checkIcon.setVisibility(View.GONE);
            }

            // A tap never leaves every option unselected. Tapping index 0 clears every option, and
            // since item is that same object and is now false, it always ends up as the only one
            // selected. Tapping the sole selected other option selects index 0 and clears that
            // option. Tapping an unselected option clears index 0 and selects it. Example: 不限
            // selected, tap A gives only A; tap A again gives only 不限.
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        //点击的是第一项，状态实时取反
                        for (Filter filter : mData) {
                            filter.setIsSelected(false);
                        }
                        mData.get(position).setIsSelected(!item.isSelected);
                    } else {
                        if (item.isSelected) {
                            if (getSelectItemId().size() == 1) {
                                //如果之前有孤独的一个选中项，则选中第一项
                                mData.get(0).setIsSelected(true);
                            }
                            mData.get(position).setIsSelected(!item.isSelected);
                        } else {
                            //点击了小项目，状态实时取反，第一项不选中
                            mData.get(0).setIsSelected(false);
                            mData.get(position).setIsSelected(!item.isSelected);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1.0 restores
     * it.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back what newInstance stored. bindData runs here because it needs the activity and
        // the views made in onCreateView.
        if (getArguments()!=null){
            StoreData data =(StoreData)getArguments().getSerializable("data");
            bindData(data);
        }
    }

    /**
     * Does the same collection as getSelectItemId for any list. In this code it only feeds the log
     * lines in showFilterPopup.
     */
    public List<String> getSelectedIds(List<Filter> list) {
        List<String> postIds = new ArrayList<String>();
        for (Filter filter : list) {
            if (filter.isSelected())
                postIds.add(filter.class3Id);
        }
        return postIds;
    }

    @Override
    public View getScrollableView() {
        return goodsList;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume for the analytics page timing.
        MobclickAgent.onPageEnd("交易药店主页");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易药店主页"); //统计页面
        if (goodsAdapter!=null)goodsAdapter.notifyDataSetChanged();
        // Registers on each resume if needed, while unregistering waits for onDestroy, so events
        // still arrive while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers posted String events here. The text is ignored and the goods list is only
     * redrawn.
     */
    public void onEvent(String event){
        if (goodsAdapter!=null)goodsAdapter.notifyDataSetChanged();
    }
}
