/*
 * Shows the service-income screen: a header with the withdrawable balance, today/week/month order
 * figures and the user's own rank, placed above a paged sales-ranking list. onActivityCreated runs
 * initViews before initData, because the request callbacks write into the header views and the
 * adapter that initViews creates. initData fetches the balance once. When it gets code "0" it
 * stores the parsed WithdrawCashBalance, which the day, week and month tabs later read, and sets
 * withdrawStatus, which gates the withdraw button. It then starts loadRankings(true), which pages
 * through the ranking 20 rows at a time; currentPage is shared between each request and its
 * callbacks.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.IncomeBreakdownActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashRecordActivity;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawCashRulesActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.AccountDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.SalesRankAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Chartposition;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashBalance;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 服务收入
 */
public class IncomeServiceFragment extends BaseFragment {
    /**
     * Inflated without a parent and added as the list's header, so the balance panel scrolls
     * together with the ranking rows.
     */
    private View headerView;//列表的大标题头部view

    private TextView balanceText;//可提现金额
    private TextView hintText;//提示
    private TextView realtimeBalanceText;//可提现余额
    private TextView dayTab;//日
    private TextView weekTab;//周
    private TextView monthTab;//月
    private TextView orderNumberText;// 订单数量
    private TextView orderAmountText;// 订单金额
    private TextView forecastEarningsText;// 预估收益
    private TextView rankingText;// 我的排行榜
    private Button distributionButton;// 提现
    private ImageView goTopImage;// 返回顶部

    private PullToRefreshListView salesRankList;// 销售排行榜
    private LinearLayout rankingLayout;// 我的排行榜隐藏
    private LinearLayout accountDetailLayout;//账户明细
    /**
     * Set once, from the first scroll callback that reports a non-zero visible count. For example,
     * if 8 rows are visible at first, the go-top button appears once position 8 is the first
     * visible row; the header counts as position 0.
     */
    private int scrollThreshold = 0; //显示返回顶部按钮 临界值
    private SalesRankAdapter salesRankAdapter; //销售排行榜适配器
    /**
     * Copied from withdrawBalance.status when the balance request succeeds. Only "1" lets the
     * withdraw button open the withdraw screen, so a tap before data arrives does nothing.
     */
    private String withdrawStatus = "";//1可提现
    /**
     * Zero-based page index; the request offset is currentPage * 20.
     */
    private int currentPage; //页数
    private boolean firstScroll = true;// 判断是否第一次滚动
    private ConfirmDialog infoDialog = null;// 提示弹框
    /**
     * Null until the balance request succeeds; the tab handlers check it, so tapping a tab early
     * only changes the tab styling.
     */
    private WithdrawCashBalance withdrawCashBalance = null;
    /**
     * Handed to SalesRankAdapter at creation and afterwards changed only in place by loadRankings
     * (clear/addAll), each change followed by notifyDataSetChanged.
     */
    private List<Chartposition.Ranking> rankings = new ArrayList<>();//销售排行榜

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in rootView, where initViews looks up the go-top image and the pull-to-refresh
        // list.
        rootView = inflater.inflate(R.layout.fragment_income_service, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before initData, whose success callback fills them and
        // calls loadRankings.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 账户明细页面
     */
    private void setAccountDetailClick() {
        accountDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AccountDetailActivity.class));
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Every header widget is looked up on headerView, not rootView, because the header is a
        // separate layout that only joins the screen through addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_service_income, null);
        balanceText = headerView.findViewById(R.id.tv_balance);//可提现金额
        hintText = headerView.findViewById(R.id.tv_hint);//提示
        realtimeBalanceText = headerView.findViewById(R.id.tv_realtime_balance);//可提现余额
        dayTab = headerView.findViewById(R.id.tv_day);//日
        weekTab = headerView.findViewById(R.id.tv_week);//周
        monthTab = headerView.findViewById(R.id.tv_month);//月
        orderNumberText = headerView.findViewById(R.id.tv_order_number);// 订单数量
        orderAmountText = headerView.findViewById(R.id.tv_order_amount);// 订单金额
        forecastEarningsText = headerView.findViewById(R.id.tv_forecast_earnings);// 预估收益
        rankingText = headerView.findViewById(R.id.tv_ranking);// 我的排行榜
        distributionButton = headerView.findViewById(R.id.bt_distribution_income);// 提现
        rankingLayout = headerView.findViewById(R.id.ll_ranking);// 我的排行榜隐藏
        accountDetailLayout = headerView.findViewById(R.id.ll_account_detail);//账户明细
        goTopImage = rootView.findViewById(R.id.iv_go_top);//返回顶部

        salesRankList = rootView.findViewById(R.id.lv_sales_rank);//销售排行榜
        // The header goes on the inner ListView and is added before setAdapter; Android versions
        // before 4.4 reject addHeaderView after an adapter is set.
        ListView actualListView = salesRankList.getRefreshableView();
        actualListView.addHeaderView(headerView);
        salesRankAdapter = new SalesRankAdapter(getActivity(), rankings);
        // Both pull directions start off. loadRankings turns pull-up on only when a full page of
        // 20 arrives, and pull-down has an empty handler.
        salesRankList.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止拉动
        salesRankList.setAdapter(salesRankAdapter);
        salesRankList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRankings(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // 监听滑动
        salesRankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first callback can report zero visible items before layout, so the threshold
                // waits for a real count.
                if (firstScroll && visibleItemCount != 0) {
                    scrollThreshold = visibleItemCount;
                    firstScroll = false;
                }
                // Back at the top the button hides; past the threshold it shows. Between the two
                // it keeps its last state.
                if (firstVisibleItem == 0) {
                    goTopImage.setVisibility(View.GONE);
                }
                if (firstVisibleItem >= scrollThreshold) {
                    goTopImage.setVisibility(View.VISIBLE);
                }
            }
        });
        // 返回顶部
        rootView.findViewById(R.id.iv_go_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this scrolls to the very top of the screen.
                salesRankList.getRefreshableView().setSelection(0);
            }
        });
        // 提现
        headerView.findViewById(R.id.bt_distribution_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent on every tap, whether or not withdrawal is allowed.
                MobclickAgent.onEvent(getActivity(), "clickServiceincomewithdraw");
                // Literal-first equals stays false, without throwing, when the server sent no
                // status.
                if ("1".equals(withdrawStatus)) {
                    Intent intent = new Intent(getActivity(), WithdrawCashActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 提现规则
        headerView.findViewById(R.id.rl_withdraw_cash_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WithdrawCashRulesActivity.class);
                startActivity(intent);
            }
        });
        // 收益明细
        headerView.findViewById(R.id.rl_order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IncomeBreakdownActivity.class);
                startActivity(intent);
            }
        });
        // 提现记录
        headerView.findViewById(R.id.rl_withdrawal_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WithdrawCashRecordActivity.class);
                startActivity(intent);
            }
        });
        // 预估收益
        headerView.findViewById(R.id.ll_forecast_earnings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //问号提示框
                showForecastDialog();
            }
        });
        //日
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler restyles all three tabs, so exactly one looks selected; the day
                // tab is the default that initData fills.
                dayTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                dayTab.setBackgroundResource(R.drawable.shape_income_day_checked);
                weekTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                weekTab.setBackgroundResource(R.color.white);
                monthTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                monthTab.setBackgroundResource(R.drawable.shape_income_month);
                //今日订单数量/订单金额/预估收益
                if (withdrawCashBalance != null) {
                    orderNumberText.setText(withdrawCashBalance.todayProfit.orderNumber);// 订单数量
                    orderAmountText.setText(withdrawCashBalance.todayProfit.orderPrice);// 订单金额
                    forecastEarningsText.setText(withdrawCashBalance.todayProfit.servicePrice);// 预估收益
                }
            }
        });
        //周
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                dayTab.setBackgroundResource(R.drawable.shape_income_day);
                weekTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                weekTab.setBackgroundResource(R.color.greenishTeal);
                monthTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                monthTab.setBackgroundResource(R.drawable.shape_income_month);
                //最近7天订单数量/订单金额/预估收益
                if (withdrawCashBalance != null) {
                    // Same three fields as the day tab, taken from the week figures.
                    orderNumberText.setText(withdrawCashBalance.weekProfit.orderNumber);// 订单数量
                    orderAmountText.setText(withdrawCashBalance.weekProfit.orderPrice);// 订单金额
                    forecastEarningsText.setText(withdrawCashBalance.weekProfit.servicePrice);// 预估收益
                }
            }
        });
        //月
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                dayTab.setBackgroundResource(R.drawable.shape_income_day);
                weekTab.setTextColor(getActivity().getResources().getColor(R.color.greyishBrownTwo));
                weekTab.setBackgroundResource(R.color.white);
                monthTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                monthTab.setBackgroundResource(R.drawable.shape_income_month_checked);
                //最近一个月订单数量/订单金额/预估收益
                if (withdrawCashBalance != null) {
                    // Same three fields again, from the month figures.
                    orderNumberText.setText(withdrawCashBalance.monthProfit.orderNumber);// 订单数量
                    orderAmountText.setText(withdrawCashBalance.monthProfit.orderPrice);// 订单金额
                    forecastEarningsText.setText(withdrawCashBalance.monthProfit.servicePrice);// 预估收益
                }
            }
        });
        //账户明细
        setAccountDetailClick();
    }

    /**
     * 显示预估收益提示文本
     */
    private void showForecastDialog() {
        // Dismissing the previous dialog keeps repeated taps from stacking several dialogs.
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        infoDialog = new ConfirmDialog(getActivity());
        infoDialog.setTitle("预估收益说明");
        infoDialog.setContent("", 1);// 描述
        infoDialog.hideCancelButton();// 取消按钮隐藏
        infoDialog.setConfirmText("");// 确定按钮文字
        infoDialog.show();
    }


    private void initData() {
        // The balance endpoint is signed with only the user id; loading is shown here and hidden
        // in both callbacks.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawBalanceUrl, userId);
        LogUtils.e("url=" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" updates the screen; any other code just hides loading and leaves
                // the header blank.
                switch (code) {
                    case "0":
                        // 请求成功
                        withdrawCashBalance = JsonResponseParser.parse(responseInfo, WithdrawCashBalance.class);
                        balanceText.setText(withdrawCashBalance.withdrawBalance.realAccount);//可提现金额
                        // The label is joined to the raw account string; nothing is formatted
                        // here.
                        realtimeBalanceText.setText("可提现余额：" + withdrawCashBalance.withdrawBalance.account + "");//可提现余额
                        hintText.setText(withdrawCashBalance.withdrawBalance.reason);//提示
                        withdrawStatus = withdrawCashBalance.withdrawBalance.status;
                        //今日订单数量/订单金额/预估收益
                        orderNumberText.setText(withdrawCashBalance.todayProfit.orderNumber);// 订单数量
                        orderAmountText.setText(withdrawCashBalance.todayProfit.orderPrice);// 订单金额
                        forecastEarningsText.setText(withdrawCashBalance.todayProfit.servicePrice);// 预估收益
                        // The server's "0" means the user has no rank, so the rank row is hidden.
                        String ranking = withdrawCashBalance.number;//我的排行榜
                        if (!"0".equals(ranking)) {//如果有排名
                            rankingLayout.setVisibility(View.VISIBLE);
                            rankingText.setText(ranking);
                        } else {//没排名
                            rankingLayout.setVisibility(View.GONE);
                        }

                        // The ranking loads only after a successful balance call, so a failed
                        // balance request also leaves the list empty.
                        loadRankings(true); //  销售排行榜
                        break;
                    default:
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                e.printStackTrace();
                // The retry page appears only when the device is offline; other failures leave the
                // screen as it is. Retry reruns initData and, through it, the ranking reload.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }
        });
    }


    /**
     * 加载更多销售排行榜
     */
    private void loadRankings(final boolean isRefresh) {
        // A refresh resets to page 0, empties the list at once and turns pull-up off until a full
        // first page arrives.
        if (isRefresh) {//重新加载
            currentPage = 0;
            rankings.clear();
            salesRankAdapter.notifyDataSetChanged();
            salesRankList.disablePullUpToLoadMore();
        } else {
            // The page number advances before the request and is undone in onError if the request
            // fails.
            currentPage += 1;
        }
        // Offset and limit go as strings; for example, currentPage 2 sends "40" and "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userSaleRankUrl, userId, currentPage * 20 + "", "20");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // Ends the pull-up spinner whatever the response code.
                salesRankList.onRefreshComplete();
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0"://返回数据成功
                        Chartposition chartposition = JsonResponseParser.parse(responseInfo, Chartposition.class);
                        rankings.addAll(chartposition.userRank);
                        salesRankAdapter.notifyDataSetChanged();
                        // A full page of 20 may mean more rows exist; a shorter page means the
                        // end, so pull-up turns off.
                        if (chartposition.userRank.size() >= 20) {
                            salesRankList.enablePullUpToLoadMore();
                        } else {
                            salesRankList.disablePullUpToLoadMore();
                        }
                        break;
                    // Code "7" turns pull-up off only when rows are already shown; with an empty
                    // list nothing changes.
                    case "7":
                        if (rankings.size() != 0) {
                            salesRankList.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                salesRankList.onRefreshComplete();
                // Only a load-more attempt rolls back its page increment; a refresh already set
                // the page to 0.
                if (!isRefresh) {
                    currentPage -= 1;
                }
            }
        });
    }
}
