/*
 * Builds a tabbed order list for one store, with one tab per order status, holding the pages in a
 * ViewPager and titling them with a PagerSlidingTabStrip. The store name comes from the arguments,
 * while the store id and type come from preferences. initChannels packs all three, plus each
 * status and title, into one map per tab. setupViewPager hands those maps to MyFragmentPageAdapter
 * and binds the strip, then requestOrderCount fetches the orders with status "30" to put their
 * count in the third tab's title. initData runs from both onActivityCreated and onResume, so the
 * tabs are rebuilt each time and the last selected tab is restored from currentPosition.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyFragmentPageAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderListByTimeFragment extends BaseFragment {
    private View rootView;
    private PagerSlidingTabStrip tabStrip;// tab plug-in
    private ViewPager viewPager;
    private MyFragmentPageAdapter pageAdapter;
    private DisplayMetrics displayMetrics;
    private List<HashMap<String, String>> channelList = new ArrayList<>();
    private String storeId;
    private String storeName; // store name
    private String storeType;   // store type
    /**
     * channelTitles and orderStatuses are read by the same index in initChannels, so both arrays
     * must keep the same length and order; index 2 is the tab whose title receives the count.
     */
    private String[] channelTitles = {"", "", "", "", ""};
    private String[] orderStatuses = {"", "20", "30", "40", "50"};
    /**
     * Kept as a field so it outlives each rebuild; the page listener updates it and initData
     * reapplies it.
     */
    private int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_fragment_store_order_list_by_time, null);

        // 接收门店名称，门店 id 和类型从偏好设置读取
        if(getArguments() != null) {
            storeName = getArguments().getString("store_name");
            // The id and type come from preferences, not arguments, and are read here only when
            // arguments exist; requestOrderCount reads them again either way.
            storeId = PrefsUtils.getString2("order_store_id");
            storeType = PrefsUtils.getString2("order_store_type");
            LogUtils.w("store_info: "+storeId+"/"+storeName+"/"+storeType);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_list);
    }

    private void initData() {
        // Recording the selected page lets onResume, which rebuilds the pager, return to the same
        // tab.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 记录所选择的 position，重新显示时恢复当前选择的页面
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // initChannels resets the pager to page 0, so the saved position can only be applied after
        // it.
        initChannels();

        requestOrderCount();

        LogUtils.w("=====position."+currentPosition);
        // For example, if the user was on the third tab, currentPosition is 2 and the rebuilt
        // pager moves back from page 0 to page 2 here.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Tab 栏的通道数据
     */
    private void initChannels() {
        // Clearing prevents a second set of five tabs when initData runs again on resume.
        channelList.clear();

        // 每个通道的状态和标题
        for (int i=0;i<channelTitles.length;i++){
            // Each map carries the status and title a page reads, plus the store id, name and
            // type.
            HashMap<String, String> tempObj = new HashMap<>();
            tempObj.put("order_status", orderStatuses[i]); // 订单状态
            tempObj.put("channel_title",channelTitles[i]);
            tempObj.put("store_id", storeId);
            tempObj.put("store_name", storeName);
            tempObj.put("store_type", storeType);
            channelList.add(tempObj);
        }

        setupViewPager(channelList);
    }

    /**
     * 用通道数据创建页面适配器，并绑定到 Tab 栏。
     */
    private void setupViewPager(List<HashMap<String, String>> data) {
        displayMetrics = getResources().getDisplayMetrics();

        // The adapter receives this fragment and its child fragment manager, so the pages are
        // nested children of this fragment.
        pageAdapter =new MyFragmentPageAdapter(getChildFragmentManager(), data, this);
        if(pageAdapter!=null) {
            LogUtils.w("pageAdapter not null .");
            viewPager.setAdapter(pageAdapter);
        }

        // Starts at page 0 before the strip is bound; initData then moves to currentPosition.
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);

        setTabStripStyle();

        tabStrip.setFadeEnabled(true);
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabStripStyle() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.parseColor(""));
        // Sizes are converted from dp or sp to pixels with displayMetrics, so that field must be
        // set first, as setupViewPager does.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
    }

    /**
     * 请求状态为 30 的订单数量，显示在第三个通道的标题上
     */
    private void requestOrderCount() {
        // Re-reads the id and type from preferences so the count uses current values even when
        // onCreateView skipped them for lack of arguments.
        storeId = PrefsUtils.getString2("order_store_id");
        storeType = PrefsUtils.getString2("order_store_type");
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderListUrl, storeId, storeType, "30");
        LogUtils.w("=====url: "+url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                LogUtils.w("result: " + json);
                switch (JsonResponseParser.getCode(json)) {
                    case "0":
                        StoreOrderList obj = JsonResponseParser.parse(json, StoreOrderList.class);

                        // The count is the size of the returned list; a count of 0 leaves the
                        // title alone.
                        int totalNum = obj.getOrderList().size();
                        if (totalNum != 0) {
                            HashMap<String, String> tempObj = channelList.get(2);
                            // The title is rebuilt from channelTitles[2] rather than from the
                            // current title, so repeated loads do not stack counts.
                            tempObj.put("channel_title", channelTitles[2] + "" + totalNum + "");
                        }

                        // Other codes leave the titles unchanged and skip the redraw.
                        tabStrip.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed count request is only logged, and the tabs keep their plain titles.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the whole of initData again: channels, adapter, count request and restoring
        // currentPosition.
        initData();
    }
}
