/*
 * Shows the new-customer benefit goods list for the signed-in user. It waits for login first, and
 * closes if login is cancelled. loadData resets the list and fetches the first page plus a header
 * image and a tip banner. loadMore appends further 20-item pages on pull-up. Both share goodsList,
 * pageIndex and the pull-up state. A pull-up stays enabled only after a full page arrives, so
 * pages load one at a time. Tapping a goods row opens its drug detail.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.NewUserBenefitGoods;
import com.zalnelix.phone.android.yaodian.drug.entity.NewUserBenefitInfo;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;
import com.zalnelix.phone.android.yaodian.store.adapter.NewUserBenefitAdapter;

import java.util.ArrayList;
import java.util.List;

@DeepLink("zhangyao://app.example/userBenefit")
public class NewUserBenefitActivity extends BaseActivity {
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Header inflated on each successful first-page load; the previous one is removed before the
     * next refresh so headers do not stack.
     */
    private View headerView;
    private NewUserBenefitAdapter adapter;
    private List<NewUserBenefitGoods> goodsList = new ArrayList<>();
    /**
     * Zero-based page number; loadMore turns it into a request offset of pageIndex * 20.
     */
    private int pageIndex;

    /**
     * Resets paging, the list and the header before the request, so a pull-down refresh rebuilds
     * everything from the first page.
     */
    private void loadData() {
        pageIndex = 0;
        goodsList.clear();
        // Pull-up stays off until a full first page arrives, so loadMore cannot run against a
        // half-reset list.
        mGoodsLv.disablePullUpToLoadMore();
        mGoodsLv.getRefreshableView().removeHeaderView(headerView);
        String url = ApiUrls.buildSignedUrl(ApiUrls.customerListUrl, userId);
        LogUtils.e("initData =" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                hideLoading();
                mGoodsLv.onRefreshComplete();
                // "0" carries data; "7" is handled as an empty result; any other code only ends
                // the loading state.
                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        NewUserBenefitInfo model = JsonResponseParser.parse(result, NewUserBenefitInfo.class);
                        goodsList.addAll(model.bigSearchList);
                        adapter.notifyDataSetChanged();
                        headerView = LayoutInflater.from(context).inflate(R.layout.headerview_image, null);
                        ImageLoader2.load((RoundImageView) headerView.findViewById(R.id.iv_head), model.detailImg);
                        mGoodsLv.getRefreshableView().addHeaderView(headerView);
                        //设置tips
                        showTips(model.isNew);
                        // A page of 20 or more items suggests more may exist; a shorter page ends
                        // paging, e.g. 12 items leaves pull-up disabled.
                        if (model.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // An empty list after "7" shows the no-data view; otherwise paging simply
                        // stops.
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                // The retry view appears only when the device is offline; other failures just
                // dismiss the loading dialog.
                if (!NetworkUtils.isNetworkAvailable(context)) showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                e.printStackTrace();
            }
        });
    }

    /**
     * Requests the next page by offset and size rather than page number, e.g. after one prior page
     * pageIndex becomes 1 and the offset string is "20".
     */
    private void loadMore() {
        pageIndex++;
        // Disabled while the request is in flight so a second pull-up cannot request the same page
        // twice.
        mGoodsLv.disablePullUpToLoadMore();
        String url = ApiUrls.buildSignedUrl(ApiUrls.customerGoodsUrl, userId,
                pageIndex * 20 + "", "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                hideLoading();
                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        NewUserBenefitInfo model = JsonResponseParser.parse(result, NewUserBenefitInfo.class);
                        goodsList.addAll(model.bigSearchList);
                        adapter.notifyDataSetChanged();
                        if (model.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        if (goodsList.size() == 0) {
                            showNoData();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Rolls the page back so the next pull-up asks for the same offset again.
                pageIndex--;
                mGoodsLv.disablePullUpToLoadMore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_benefit);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("新客福利");
        adapter = new NewUserBenefitAdapter(activity, goodsList);
        mGoodsLv.setAdapter(adapter);
        // Starts with pull-down only; the load methods turn pull-up on once a full page is seen.
        mGoodsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are not goods rows, and the rest are shifted by 2, e.g.
                // position 2 maps to goodsList index 0.
                if (position < 2) {
                    return;
                }
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id", goodsList.get(position - 2).drugId);
                intent.putExtra("storeId", goodsList.get(position - 2).storeId);
                startActivity(intent);
            }
        });
        // Data is only fetched for a logged-in user: either immediately, or after login succeeds;
        // cancelling login closes the screen.
        if (isLoggedIn()) {
            loadData();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadData();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * All three styles switch on the same flag: grey text on a grey background for "0", orange
     * text on a pale yellow background otherwise.
     */
    private void showTips(String isNew) {//0老用户，其他为新用户
        tvTips.setText(isNew.equals("0") ? "抱歉，您已经是我们的老用户了，所以只能原价购买以下商品了" : "恭喜您获得新用户特权,快挑选一件心仪的商品带回家吧~");
        tvTips.setTextColor(Color.parseColor(isNew.equals("0") ? "#545454" : "#E58323"));
        tvTips.setBackgroundColor(Color.parseColor(isNew.equals("0") ? "#D8D8D8" : "#FFF6D5"));
    }
}
