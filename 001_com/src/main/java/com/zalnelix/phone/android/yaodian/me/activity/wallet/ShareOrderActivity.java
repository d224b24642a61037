/*
 * Lists the user's shared orders in five status tabs, switchable between own orders and
 * recommended orders. orderType holds "1" or "2" for that choice. The radio group and the title
 * popup both set it and then call loadOrders, which rebuilds all five fragments with it and
 * reattaches them to the pager and the tab strip. The starting tab is read from the launching
 * intent's "currentTab" extra, which is then removed. Back, from the system key or the title bar,
 * also starts MainActivity with "checkMe" set to "1".
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.common.CustomerServiceHelper;
import com.zalnelix.phone.android.yaodian.message.fragment.ShareOrderFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TitledFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareOrderActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    private PopupWindow popupWindow;

    private ViewPager viewPager;

    private SlidingTabLayout tabLayout;

    private TitledFragmentAdapter pagerAdapter;

    private List<String> tabTitles = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();

    private TextView titleView;

    private View grayMask;

    private View titleBar;

    /**
     * Which entry the title popup highlights; true means own orders.
     */
    private boolean isMyOrder = true;

    /**
     * Tab selected after each loadOrders call, read from the intent extra with a default of 0.
     */
    private int currentTab;

    /**
     * Order list kind passed to every fragment: "1" for own orders and "2" for recommended orders.
     */
    private String orderType = "1";

    private void startMainActivity() {
        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.putExtra("checkMe", "1");
        startActivity(mIntent);
    }

    /**
     * Can run many times: the title and fragment lists are cleared first, so each call yields
     * exactly five tabs and fresh fragments for the current orderType.
     */
    private void loadOrders() {
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.vp_share_order);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_share_order);
        titleBar = findViewById(R.id.rl_title);
        grayMask = findViewById(R.id.ll_gray);

        tabTitles.clear();
        tabTitles.add("全部");
        tabTitles.add("待付款");
        tabTitles.add("待发货");
        tabTitles.add("待收货");
        tabTitles.add("已完成");

        fragments.clear();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Fragment i gets status (i + 1) as a string, so "全部" is "1" and "已完成" is "5",
            // together with the current order type.
            fragments.add(ShareOrderFragment.newInstance((i + 1) + "",orderType));
        }

        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps all five pages alive at once instead of rebuilding
        // them on swipe.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setViewPager(viewPager);
        tabLayout.setSnapOnTabClick(true);

        currentTab = getIntent().getIntExtra("currentTab", 0);
        // The extra is removed after reading, so later calls from the radio group or the popup
        // fall back to tab 0.
        getIntent().removeExtra("currentTab");
        LogUtils.e("currentTab=" + currentTab);
        tabLayout.setCurrentTab(1);
        tabLayout.setCurrentTab(currentTab);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                ((ShareOrderFragment) fragments.get(position)).loadOrders(true);
            }
        });

        findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderTypePopup(titleBar);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both back paths start MainActivity with "checkMe" set to "1"; the system back key also
        // finishes this screen first through super.
        super.onBackPressed();
        startMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_order);
        ButterKnife.bind(this);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });

        // Checked before the listener is attached, so this initial check does not load orders;
        // onCreate loads them once at its end.
        radioGroup.check(R.id.rb_my_order);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_my_order:
                        orderType = "1";
                        loadOrders();
                        break;
                    case R.id.rb_recommend_order:
                        orderType = "2";
                        loadOrders();
                        break;
                }
            }
        });

        findViewById(R.id.iv_consult_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "clickorderlistzixunkefu");
                CustomerServiceHelper.startCustomerService(context);
            }
        });

        loadOrders();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "小程序分享订单列表页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, "小程序分享订单列表页");
    }

    /**
     * Shows the own/recommended chooser below popupView with the gray mask behind it. The window
     * is created once and kept, and the dismiss listener hides the mask however the popup closes.
     */
    private void showOrderTypePopup(View popupView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_order_type, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);    // true 设置为点击外部时关闭
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());    // 设置背景
        }

        popupWindow.showAsDropDown(popupView);
        grayMask.setVisibility(View.VISIBLE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayMask.setVisibility(View.GONE);
            }
        });

        TextView myOrderText = (TextView) contentView.findViewById(R.id.tv_my_order);
        TextView recommendedOrderText = (TextView) contentView.findViewById(R.id.tv_recommended_order);

        ImageView myOrderIcon = (ImageView) contentView.findViewById(R.id.iv_my_order);
        ImageView recommendedOrderIcon = (ImageView) contentView.findViewById(R.id.iv_recommended_order);

        // Highlights the entry matching isMyOrder in greenishTeal with its icon shown; the other
        // entry is blackFive with no icon.
        if (isMyOrder) {
            myOrderText.setTextColor(getResources().getColor(R.color.greenishTeal));
            recommendedOrderText.setTextColor(getResources().getColor(R.color.blackFive));
            myOrderIcon.setVisibility(View.VISIBLE);
            recommendedOrderIcon.setVisibility(View.GONE);
        } else {
            myOrderText.setTextColor(getResources().getColor(R.color.blackFive));
            recommendedOrderText.setTextColor(getResources().getColor(R.color.greenishTeal));
            myOrderIcon.setVisibility(View.GONE);
            recommendedOrderIcon.setVisibility(View.VISIBLE);
        }

        contentView.findViewById(R.id.rl_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing an entry records it for the next highlight, resets to the first tab,
                // sets the title and order type, closes the popup and reloads all tabs.
                isMyOrder = true;

                currentTab = 0;
                orderType = "1";
                titleView.setText("我的订单");

                myOrderText.setTextColor(getResources().getColor(R.color.greenishTeal));
                recommendedOrderText.setTextColor(getResources().getColor(R.color.blackFive));
                myOrderIcon.setVisibility(View.VISIBLE);
                recommendedOrderIcon.setVisibility(View.GONE);

                popupWindow.dismiss();
                loadOrders();
            }
        });
        contentView.findViewById(R.id.rl_recommended_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMyOrder = false;

                currentTab = 0;
                orderType = "2";
                titleView.setText("推荐订单");

                myOrderText.setTextColor(getResources().getColor(R.color.blackFive));
                recommendedOrderText.setTextColor(getResources().getColor(R.color.greenishTeal));
                myOrderIcon.setVisibility(View.GONE);
                recommendedOrderIcon.setVisibility(View.VISIBLE);

                popupWindow.dismiss();
                loadOrders();
            }
        });
    }
}
