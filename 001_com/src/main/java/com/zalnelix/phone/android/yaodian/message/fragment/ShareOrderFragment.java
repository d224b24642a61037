/*
 * Lists a user's orders for one list type and sort order in a paged pull-to-refresh list, and runs
 * the per-order actions the row adapter reports back. loadOrders pages through a signed URL ten
 * orders at a time into the orders list shown by the adapter. Action callbacks store the chosen
 * order in the shared orderId, reason and selectedOrder fields, then either open another screen or
 * call requestOrderAction. requestOrderAction sends the operation and reloads or prompts according
 * to reason. Cancel and refund first open a screen that returns a result, and onActivityResult
 * finishes them using the orderId stored before launch.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderDetailActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ZeroOrderDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.CertificationAreaAdapter;
import com.zalnelix.phone.android.yaodian.order.activity.CancelOrderActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.order.activity.RefundmentActivity;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmPaymentActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives action callbacks from CertificationAreaAdapter through setAction. Those callbacks pass
 * the adapter's own row position, so, unlike the item click listener, they index orders directly.
 */
public class ShareOrderFragment extends BaseFragment implements CertificationAreaAdapter.OrderActionListener {


    @BindView(R.id.lv_order)
    PullToRefreshListView mOrderLv;

    private Unbinder unbinder;

    /**
     * Both values come from the "type" and "sort" arguments and are passed as-is into every list
     * request.
     */
    private String listType;
    private String sortType;

    /**
     * Zero-based page number. The request offset is pageIndex times the page size of 10.
     */
    private int pageIndex;
    private List<OrderListInfo.OrderInfo> orders = new ArrayList<>();
    private OrderListInfo orderListInfo;
    private CertificationAreaAdapter adapter;

    /**
     * Shared state for the next requestOrderAction call. Each action handler sets orderId and
     * resets reason to "" before the request or the screen that returns a result.
     */
    private String orderId;
    private String reason;
    /**
     * Only one confirm dialog is kept. Each show method dismisses the previous one before building
     * a new one.
     */
    private ConfirmDialog dialog;
    /**
     * The order whose review prompt may follow. Only onConfirmReceipt and onSelfmention set it,
     * and openJudgeActivity reads it.
     */
    private OrderListInfo.OrderInfo selectedOrder;

    /**
     * Runs from onActivityCreated, once ButterKnife has bound mOrderLv. Pull-down reloads from
     * page 0 and pull-up appends the next page.
     */
    private void setupListView() {
        adapter = new CertificationAreaAdapter(getActivity(), orders);
        adapter.setAction(this);
        mOrderLv.setAdapter(adapter);
        mOrderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadOrders(true);

            }
        });
        mOrderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("position="+position);
                try {
                    // The click position is one ahead of the data index, so position 1 opens
                    // orders index 0. Type "14" opens the zero-order detail screen and every other
                    // type opens the share-order detail screen. Both receive the orderId.
                    if ("14".equals(orders.get(position-1).orderType)) {
                        //0元送计划
                        Intent intent = new Intent(getActivity(), ZeroOrderDetailActivity.class);
                        intent.putExtra("orderId", orders.get(position-1).orderId);
                        startActivity(intent);
                    } else {
                        //晒单计划
                        Intent intent = new Intent(getActivity(), ShareOrderDetailActivity.class);
                        intent.putExtra("orderId", orders.get(position-1).orderId);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Packs the list type and sort order under "type" and "sort", which onCreate reads back.
     */
    public static ShareOrderFragment newInstance(String listType, String sortType) {
        Bundle args = new Bundle();
        args.putString("type", listType);
        args.putString("sort", sortType);
        ShareOrderFragment fragment = new ShareOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getString("type");
            sortType = args.getString("sort");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_share_order, container, false);
        // Binds mOrderLv. The Unbinder kept here is released in onDestroyView, after which
        // mOrderLv is null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before loadOrders, which notifies it on reset.
        setupListView();

        loadOrders(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the pending orderId unused.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 1001: //取消
            case 1002: //退款
                // Both the cancel (1001) and refund (1002) screens return a "Reason" extra. It is
                // sent as the last URL parameter of the operation request, for the orderId stored
                // by onCancel or onRefund.
                requestOrderAction(data.getStringExtra("Reason"));
                break;
        }
    }

    /**
     * Opens the review screen with the order's id and store details taken from the row at this
     * position.
     */
    @Override
    public void onAppraise(int position) {
        try {
            Intent intent = new Intent(context, OrderJudgeActivity.class);
            intent.putExtra("orderId", orders.get(position).orderId);
            intent.putExtra("storeId", orders.get(position).storeId);
            intent.putExtra("storeName", orders.get(position).storeName);
            intent.putExtra("storeAddress", orders.get(position).storeAddress);
            intent.putExtra("storePic", orders.get(position).storePic);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the order. The request is sent from onActivityResult once the cancel screen
     * returns RESULT_OK.
     */
    @Override
    public void onCancel(int position) {
        try {
            orderId = orders.get(position).orderId;
            reason = "";
            startActivityForResult(new Intent(context, CancelOrderActivity.class), 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //确认收货
    @Override
    public void onConfirmReceipt(int position) {
        // Stores the order as selectedOrder as well, so a review prompt after the operation can
        // open the review screen for it.
        try {
            selectedOrder = orders.get(position);
            orderId = orders.get(position).orderId;
            reason = "";
            requestOrderAction("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除
    @Override
    public void onDelete(int position) {
        // Asks for confirmation first. The order id is read only when confirm is pressed, so the
        // position is looked up in whatever list is loaded at that moment.
        if (dialog != null)
            dialog.dismiss();
        dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("订单删除将不可恢复，是否确定继续此操作？");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {//确认
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    orderId = orders.get(position).orderId;
                    reason = "";
                    requestOrderAction("");
                    // The qualified name is needed because the click parameter named dialog hides
                    // the field.
                    ShareOrderFragment.this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCustomerService(int position) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new ConfirmDialog(getActivity());
        // Appending "" turns whatever getServicePhone returns into text for the message. Confirm
        // dials that number and closes the dialog.
        dialog.setMessage(getServicePhone() + "");
        dialog.setConfirmText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.dialPhone(context, getServicePhone());
                ShareOrderFragment.this.dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRefund(int position) {
        try {
            orderId = orders.get(position).orderId;
            reason = "";
            // Like onCancel, the request waits for onActivityResult with request code 1002.
            startActivityForResult(new Intent(context, RefundmentActivity.class), 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogistics(int position) {
        try {
            // Opens a page without an icon and with an empty title. Its signed tracking URL is
            // built from the order's orderSn.
            ActivityLauncher.openShareWebNoIcon(this.getActivity(),"",
                    ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orders.get(position).orderSn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled the same way as onConfirmReceipt: it records selectedOrder and sends the operation
     * at once with an empty deliver code.
     */
    @Override
    public void onSelfmention(int position) {
        try {
            selectedOrder = orders.get(position);
            orderId = orders.get(position).orderId;
            reason = "";
            requestOrderAction("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemind(int position) {
        try {
            orderId = orders.get(position).orderId;
            reason = "";
            requestOrderAction("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStoreClick(int position) {
        // Orders of type "14" do not open store details.
        if(!orders.get(position).orderType.equals("14")) {
            try {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                intent.putExtra("storeId", orders.get(position).storeId);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPay(int position) {
        try {
            Intent intent = new Intent(context, ConfirmPaymentActivity.class);
            intent.putExtra("orderId", orders.get(position).orderId);
            intent.putExtra("payType", "1");
            // isStoreExtract is true only when the order's deliverId is "49". payType is fixed at
            // "1".
            intent.putExtra("isStoreExtract", "49".equals(orders.get(position).deliverId));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm opens the review screen for selectedOrder, so that field must already be set when
     * this dialog appears.
     */
    private void showReviewPrompt() {
        if (dialog != null)
            dialog.dismiss();
        dialog = new ConfirmDialog(context);
        dialog.setMessage("您已确认收货，给商家评价\n鼓励一下吧！");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openJudgeActivity();
                ShareOrderFragment.this.dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A dialog with only a confirm button, which simply closes it.
     */
    private void showRemindDialog() {
        if (dialog != null)
            dialog.dismiss();
        dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("商家已收到您的催单提醒，请耐心等待商家发货！");
        dialog.setConfirmText("");
        dialog.hideCancelButton();
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShareOrderFragment.this.dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With reset true, it empties the list at once, shows the loading overlay and disables pull-up
     * until the response shows whether a full page came back. Otherwise it advances pageIndex by
     * one.
     */
    public void loadOrders(boolean reset) {
        if (reset) {
            pageIndex = 0;
            orders.clear();
            adapter.notifyDataSetChanged();

            showLoading();
            mOrderLv.disablePullUpToLoadMore();
        } else {
            pageIndex++;
        }

        // Parameters are userId, listType, sortType, offset and page size. For example, pageIndex
        // 3 sends offset "30" and size "10".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderUniteListUrl, userId, listType, sortType, pageIndex * 10 + "", "10");
        LogUtils.e("url="+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo="+responseInfo);
                // The try block also catches failures such as a null mOrderLv, which happens when
                // the view binding was cleared before the response arrived.
                try {
                    mOrderLv.onRefreshComplete();
                    // Made visible again because the "7" branch and the network-error branch hide
                    // the list.
                    mOrderLv.setVisibility(View.VISIBLE);

                    hideLoading();
                    String code = JsonResponseParser.getCode(responseInfo);

                    switch (code) {
                        case "0":
                            orderListInfo = JsonResponseParser.parse(responseInfo, OrderListInfo.class);
                            orders.addAll(orderListInfo.orderList);

                            adapter.notifyDataSetChanged();
                            // Ten or more orders may mean another page, so pull-up is enabled.
                            // Fewer ends paging.
                            if (orderListInfo.orderList.size() >= 10) {
                                mOrderLv.enablePullUpToLoadMore();
                            } else {
                                mOrderLv.disablePullUpToLoadMore();
                            }
                            break;

                        case "7":
                            // With no orders loaded, the list is hidden and an error view offers a
                            // reload from page 0. Otherwise only further pull-up loading is turned
                            // off. Any other code just ends the refresh and hides the overlay.
                            if (orders.size() == 0) {
                                showErrorWithListener(R.drawable.ic_no_order, "暂无订单数据！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOrders(true);
                                    }
                                });
                                mOrderLv.setVisibility(View.GONE);
                            } else {
                                mOrderLv.disablePullUpToLoadMore();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();

                try {
                    // The list is hidden and a retry view shown only when there is no network.
                    // Other failures change nothing on screen.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        mOrderLv.setVisibility(View.GONE);

                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOrders(true);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Any exception, including one from a null selectedOrder, is only printed.
     */
    private void openJudgeActivity() {
        try {
            Intent intent = new Intent(context, OrderJudgeActivity.class);
            intent.putExtra("orderId", selectedOrder.orderId);
            intent.putExtra("storeId", selectedOrder.storeId);
            intent.putExtra("storeName", selectedOrder.storeName);
            intent.putExtra("storeAddress", selectedOrder.storeAddress);
            intent.putExtra("storePic", selectedOrder.storePic);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL carries userId, orderId, reason and deliverCode. A blocking progress dialog is shown
     * until either callback dismisses it.
     */
    private void requestOrderAction(String deliverCode) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.operateOrderUrl, userId, orderId, reason, deliverCode);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0": //订单操作更新数据
                        // What follows a successful operation depends on reason. "1", "2" and "5"
                        // reload from page 0. "3" and "4" reload and then show the review prompt.
                        // "6" shows the reminder dialog without reloading. Any other value, the
                        // empty string included, leads to no further step.
                        switch (reason) {
                            case "1":
                                loadOrders(true);
                                break;
                            case "2":
                                loadOrders(true);
                                break;
                            case "3":
                                loadOrders(true);
                                showReviewPrompt();
                                break;
                            case "4":
                                loadOrders(true);
                                showReviewPrompt();
                                break;
                            case "5":
                                loadOrders(true);
                                break;
                            case "6":
                                showRemindDialog();
                                break;
                            default:
                                break;
                        }
                        break;

                    // Any non-zero code shows the server's message and reloads the list from page
                    // 0.
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
                        loadOrders(true);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // On a failed request the list is left as it is. Only a network-error toast is
                // shown.
                ToastUtils.showRes(R.string.network_error);

                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
            }
        });
    }
}
