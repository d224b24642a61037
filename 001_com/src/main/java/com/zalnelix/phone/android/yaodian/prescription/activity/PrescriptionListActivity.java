/*
 * Shows the signed-in user's prescription medicine orders in a pull-to-refresh list, twenty per
 * page, and lets each row open logistics, details, payment or a receipt confirmation. onCreate
 * binds the views and the adapter. onResume either reloads from the first page or first runs the
 * login flow, and closes the screen if login is cancelled. loadOrders is the only fetch path: a
 * reset clears the shared orders list and the page index before requesting, while a pull-up moves
 * to the next page and appends to the list. The adapter callbacks index into that same orders
 * list.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.prescription.adapter.PrescriptionListAdapter;
import com.zalnelix.phone.android.yaodian.prescription.entity.PrescriptionListResponse;
import com.zalnelix.phone.android.yaodian.prescription.entity.PrescriptionOrder;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方列表
 */
@DeepLink("medapp://pharmacy.example/chinaMedOrder")
public class PrescriptionListActivity extends BaseActivity {

  /**
   * Shared by the adapter and by every row callback. It is cleared only on a reset and otherwise
   * only appended to.
   */
  private List<PrescriptionOrder> orders = new ArrayList<>();
  private PrescriptionListAdapter listAdapter;
  /**
   * A zero-based page number; the request offset is pageIndex * 20, so page 2 asks for rows
   * starting at 40.
   */
  private int pageIndex;

  @BindView(R.id.recyclerList)
  PullToRefreshListView recyclerView;

  private void initView() {
    ButterKnife.bind(this);
    showBackButton();
    showTitle("服务处方查询");
    // The adapter receives this same list instance, so calling notifyDataSetChanged after changing
    // orders is what redraws the rows.
    listAdapter = new PrescriptionListAdapter(context, orders, new PrescriptionListAdapter.OrderAction() {
      @Override
      public void showLogistics(int index) {//物流
        try {
          // Any exception from building the URL or opening the page is printed and swallowed, so a
          // failure leaves the user on the list.
          ActivityLauncher.openShareWebNoIcon(context, "物流跟踪", ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orders.get(index).getOrderSn()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void showDetail(int index) {//详情
        Intent intent = new Intent();
        intent.setClass(context, PrescriptionDetailActivity.class);
        intent.putExtra("orderId", orders.get(index).getOrderId());
        startActivity(intent);
      }

      @Override
      public void pay(int index) {//支付
        Intent intent = new Intent(context, PrescriptionConfirmPayActivity.class);
        intent.putExtra("orderId", orders.get(index).getOrderId());
        startActivity(intent);
      }

      @Override
      public void confirmReceipt(int index) {

        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("确认收货吗？");
        confirmDialog.setNegativeText("否");
        confirmDialog.setPositiveText("是");
        confirmDialog.setNegativeListener((dialog, which) -> dialog.dismiss());
        // Only the positive button acts; the qualified this calls the activity's own
        // confirmReceipt rather than this callback method of the same name.
        confirmDialog.setPositiveListener((dialog, which) -> {
          PrescriptionListActivity.this.confirmReceipt(index);
          dialog.dismiss();
        });
        confirmDialog.show();

      }
    });
    recyclerView.setAdapter(listAdapter);
    // onPullUpToRefresh appends the next page and onPullDownToRefresh reloads from the first page.
    recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOrders(false);
      }

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOrders(true);
      }
    });

  }


  /**
   * 确认收货
   */
  private void confirmReceipt(final int index) {

    // The request is built from userId, the row's order id, the fixed operation code "7" and an
    // empty last argument; the row is read by index when the method is called.
    String url = ApiUrls.buildSignedUrl(ApiUrls.operateOrderUrl, userId, orders.get(index).getOrderId(),
      "7", "");
    LogUtils.w("url : " + url);
    LoadingDialog.showLoading(context);
    HttpClient2.get2(url, new HttpCallback() {
      @Override
      public void onSuccess(String json) {
        LoadingDialog.dismissLoading();
        // Only a "0" code counts as success and reloads from the first page; any other code just
        // closes the loading dialog without a message.
        if ("0".equals(JsonResponseParser.getCode(json))) {
          MessageToast.show("确认收货成功");
          loadOrders(true);
        }
      }

      @Override
      public void onError(Exception e) {
        LoadingDialog.dismissLoading();
        MessageToast.show("操作失败，请重试");
      }
    });
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1001 is handled: OK reloads the list and cancel closes this screen; any
    // other request code is ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
      loadOrders(true);
    } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1001) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prescription_list);
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This runs on every resume, so coming back from the detail or payment screens reloads from
    // the first page and drops any appended pages.
    if (isLoggedIn()) {
      loadOrders(true);
    } else {
      LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
        @Override
        public void onLoginSuccess() {
          loadOrders(true);
        }

        @Override
        public void onLoginCancel() {
          finish();
        }
      });
    }
  }

  /**
   * True until the first successful response, so the full-screen loading view shows only for that
   * request; onError sets it back to true so a retry shows it again.
   */
  private boolean firstLoad = true;

  //加载订单列表
  private void loadOrders(boolean reset) {
    // A reset empties the visible list at once, so the list is blank while the request is in
    // flight.
    if (reset) {
      pageIndex = 0;
      orders.clear();
      listAdapter.notifyDataSetChanged();
    } else {
      // For example, after one pull-up from the start pageIndex becomes 1, so the request offset
      // is "20" and the page size is "20".
      pageIndex++;
    }
    if (firstLoad) {
      showLoading();
    }
    String url = ApiUrls.buildSignedUrl(ApiUrls.medicineOrderListUrl, getUserId2(), "" + pageIndex * 20, "20");
    LogUtils.e("中药订单查询url=" + url);
    HttpClient2.get2(url, new HttpCallback() {
      @Override
      public void onSuccess(String json) {
        // Both branches end the pull-to-refresh animation; only the first successful load also
        // hides the loading view.
        if (firstLoad) {
          hideLoading();
          firstLoad = false;
          recyclerView.onRefreshComplete();
        } else {
          recyclerView.onRefreshComplete();
        }
        switch (JsonResponseParser.getCode(json)) {
          case "0":
            PrescriptionListResponse listResponse = JsonResponseParser.parse(json, PrescriptionListResponse.class);
            // A code of "0" with an unparsable body shows the empty view, whether or not rows are
            // already on screen.
            if (listResponse == null) {
              showNoData();
              return;
            }
            // A non-empty page is appended. For example, 20 returned rows keep pull-up enabled,
            // while 7 rows disable it.
            if (listResponse.getOrderList() != null && listResponse.getOrderList().size() > 0) {
              orders.addAll(listResponse.getOrderList());
              listAdapter.notifyDataSetChanged();
              //返回的数据不少于一页(20条),则认为还有下一页
              if (listResponse.getOrderList().size() >= 20) {
                recyclerView.enablePullUpToLoadMore();
              } else {
                recyclerView.disablePullUpToLoadMore();
              }
              if (orders.size() == 0) {
                showNoData();
              }
            } else if (orders.size() == 0) {
              //加载空数据视图
              showNoData();
            } else {
              // An empty page after earlier pages means the end was reached, so pull-up is turned
              // off and the existing rows stay.
              recyclerView.disablePullUpToLoadMore();
            }
            break;
          default:
            // Any code other than "0" is handled like an empty page: the empty view if nothing is
            // shown yet, otherwise no further paging.
            if (orders.size() == 0) {
              //加载空数据视图
              showNoData();
            } else {
              recyclerView.disablePullUpToLoadMore();
            }
            break;
        }
      }

      @Override
      public void onError(Exception e) {
        e.printStackTrace();
        // The retry view appears only when the network is unavailable; other failures just stop
        // the spinner and leave the list as it was.
        firstLoad = true;
        hideLoading();
        recyclerView.onRefreshComplete();
        if (!NetworkUtils.isNetworkAvailable(context)) {
          showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadOrders(true);
            }
          });
        }
      }
    });
  }
}
