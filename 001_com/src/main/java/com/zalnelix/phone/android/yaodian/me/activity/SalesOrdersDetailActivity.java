/*
 * Shows one order's detail to store staff and lets them move the order forward. onCreate sets the
 * price rounding mode and calls refresh. refresh binds every view through initViews, then loadData
 * reads order_id from the launching Intent and requests the detail. A response with code "0" is
 * parsed into OrderDetailData and passed to bindOrderData. bindOrderData first calls
 * updateStatusView to pick the bottom action for the status, then fills texts, prices and courier
 * info. Actions either post a new status through updateOrderStatus or confirm pickup or delivery
 * through confirmReceived; both reload the detail on success.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.UserOrderDetailDrugListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.me.entity.OrderDetailData;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ReleaseComment;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 店员查看订单详情
 */
public class SalesOrdersDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status asked for by the packing-done button. It is set to "40" just before updateOrderStatus
     * is called and is not read anywhere else in this class.
     */
    private String targetStatus;
    private TextView createTimeTv;
    private TextView finishTimeTv;
    private TextView medicineNumberTv;
    private TextView closeReasonTv;
    private TextView orderStateTv;
    private TextView userNamePhoneTv;
    private TextView userAddressTv;
    private Button contactUserBtn;
    private RelativeLayout yaodianTitleLayout;
    private TextView yaodianTitleTv;
    private RelativeLayout contactSalesLayout;
    private TextView showNoticeTv;
    private CircleImageView salesImg;
    private TextView salesNameTv;
    private Button contactSalesBtn;
    private Button customerServiceBtn;
    private TextView deliverNameTv;
    private View payWayView;
    private TextView payWayTv;
    private TextView totalMoneyTv;
    private TextView freightTv;
    private TextView yhPriceTv;
    private View yhPriceView;
    private View exchangePriceView;
    
    private TextView exchangePriceTv;
    private View allowanceView;
    private View voucherPriceView;
    private TextView voucherPriceTv;
    private TextView userAllowanceTv;
    private TextView actualPayMoneyTv;
    private LinearLayout allowanceLayout;
    private TextView allowanceTv;
    private TextView allowanceRulesTv;
    private View bottomLayout;
    private View bottomLayoutOther;
    private Button bottomPayBtn;
    private TextView afterServiceTv;
    private TextView payBackTv;
    private Button goCommentBtn;
    private ListViewForScrollView drugListView;
    /**
     * The same list instance is handed to the adapter in initViews. loadOrderDetail therefore
     * updates the screen by clearing and refilling it in place and then calling
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<DrugInfo> drugList = new ArrayList<>();
    private UserOrderDetailDrugListAdapter drugListAdapter;
    /**
     * servicePhone, storeName, storeId and the handle fields below stay null until bindOrderData
     * runs. The click handlers that read them (dialing, store detail, comment, chat) rely on a
     * detail response having been bound first.
     */
    private String servicePhone;
    private Context mContext;
    private String storeName;
    private String handleId;
    private String handleName;
    private String handleAvatar;
    private String storeId;
    private String handleType;
    private String orderId;

    private View zyljView;
    private TextView zyljTv;
    private View yfjmView;
    private TextView yfjmTv;
    private View discountView;
    private TextView discountTv;

    private View employeeParentView;
    private View dmView;
    private TextView dmNameTv;
    private TextView dmPhoneTv;
    private Button dmCallBtn;
    /**
     * Courier phone copied in bindOrderData. showCallDeliveryDialog reads it for both its message
     * and its dial target.
     */
    private String dmMobile;

    /**
     * Formats the recomputed freight with two fixed decimals and at least one integer digit. With
     * the HALF_UP mode set in onCreate, 12.125 formats as "12.13" and 7.5 as "7.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    private View addressView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results trigger a reload, and request codes 17 and 1321 both run refresh,
        // which rebinds all views and requests the detail again. Any other code, or a cancelled
        // result, leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                refresh();
            }
            
            if (requestCode == 1321) {
                refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the views registered with this in initViews and updateStatusView. The
        // Intent is created up front but is used only by the comment and refund-progress branches.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.go_comment_btn:
                // The comment screen gets storeId and storeName from the last bound response; the
                // comment button is only shown for completed orders.
                i.putExtra("store_id", storeId);
                i.putExtra("store_name", storeName);
                i.setClass(mContext, ReleaseComment.class);
                startActivity(i);
                break;
            case R.id.order_detail_contact_sales_btn:
                // Chat with the order's handler is offered only when the handler differs from the
                // current user. The handler passes through BlacklistChecker, and on success the
                // cached handle fields are saved as an IUser in MessageDb. handleId must be
                // non-null here, since equals is called on it.
                if (!handleId.equals(userId)) {
                    BlacklistChecker.getInstance().checkBlacklist(mContext, handleId, userId, new BlacklistChecker.Callback() {
                        @Override
                        public void onSuccess() {
                            IUser user = new IUser();
                            user.setAvatar(handleAvatar);
                            user.setCid(handleId);
                            user.setUsername(handleName);
                            user.setUsertype(handleType);
                            user.setUid(userId);
                            MessageDb.getInstance().saveUser(user);
                        }
                    });
                    // This break skips the self-chat toast, so the toast is reached only when
                    // handleId equals userId.
                    break;
                }
                ToastUtils.show("自己不能和自己聊天");
                break;
            case R.id.order_detail_customer_service_btn:
                LogUtils.w("客服");
                // servicePhone is the value from the most recent bindOrderData call.
                ActivityLauncher.dialPhone(mContext, servicePhone);
                break;
            case R.id.order_detail_yaodian_title_rl:
                // storeId is passed as both arguments to the store detail launcher.
                ActivityLauncher.openStoreDetail(mContext, storeId, storeId);
                break;
            case R.id.pay_back_tv://退款进度
                // Refund progress is reachable only in the closed status ("60"), where
                // updateStatusView makes this view visible and registers this handler.
                i.setClass(this, ReturnGoodsProcessActivity.class);
                i.putExtra("order_id", orderId);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_activity_my_own_order_detail);

        // The rounding mode must be set before bindOrderData formats any freight; without it
        // DecimalFormat rounds HALF_EVEN.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);

        // mContext is assigned before refresh because initViews passes it to the adapter and the
        // click handlers use it.
        mContext = this;
        refresh();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired across onPause and onResume.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    private void confirmReceived() {
        // Confirms that the customer collected or received the order. It checks connectivity
        // first, shows a blocking loader, then calls the delivery endpoint with the current
        // orderId. Only a success response reloads the detail through loadData; a failed response
        // or a network error keeps the current screen and shows a toast.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }

        ProgressDialogUtils.showLoading(mContext);
        // orderId here is whatever loadData or initViews last read from the Intent.
        String url = ApiUrls.buildSignedUrl(ApiUrls.deliveryUrl, orderId);


        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                // The loader is dismissed before the result is checked, so it closes on both
                // outcomes.
                ProgressDialogUtils.dismissLoading();

                if (JsonResponseParser.isSuccess(response)) {
                   ToastUtils.show("操作成功");
                    loadData();
                } else {
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败");
            }
        });
    }

    /**
     * 获取订单详情，包括订单的详细信息和该订单中所包含的药品以及数量
     */
    private void loadOrderDetail() {
        // The URL is signed with the order id and the current user id; the page loader stays until
        // either callback runs.
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderDetailUrl, orderId, userId);
        showLoading();

        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();

                // The result code selects the outcome. "1" and "7" show a toast and the empty
                // state, and "0" parses and binds the data. Any other code only hides the loader,
                // so the previous content stays on screen.
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "1":// 参数错误
                        ToastUtils.show("参数错误");
                        showNoData();
                        break;
                    case "7":
                        ToastUtils.show("暂无数据");
                        showNoData();
                        break;
                    case "0":
                        OrderDetailData data = JsonResponseParser.parse(response, OrderDetailData.class);

                        // A "0" code whose body does not parse is treated the same as no data.
                        if (data == null) {
                            showNoData();
                            return;
                        }

                        // The order is bound before the drug rows, so the adapter already has
                        // storeId when it redraws.
                        bindOrderData(data);

                        // Rows are replaced only when the list is non-empty; an empty or missing
                        // list leaves the previous rows shown. getOrderInfo is assumed non-null
                        // from here on.
                        if (data.getOrderInfo().getDrugList() != null && data.getOrderInfo().getDrugList().size() > 0) {
                            drugList.clear();
                            drugList.addAll(data.getOrderInfo().getDrugList());
                            drugListAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                // A network error shows a retry view whose click runs loadData, not refresh, so
                // the views are not looked up again.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                LogUtils.e("error: " + ex.toString());
            }
        });
    }

    private void refresh() {
        // Full reload: initViews looks up every view again and resets the default visibilities
        // before the fetch. The in-screen actions call loadData only, so a view left visible by an
        // earlier status keeps that state unless the new status branch sets it.
        initViews();
        loadData();
    }

    private void loadData() {
        // order_id is read again on every load; initViews reads the same extra, so both paths see
        // the same id.
        orderId = getIntent().getStringExtra("order_id");
        
        loadOrderDetail();

        // The rules link listener is attached on each load. setOnClickListener replaces the
        // previous one, so repeated loads still leave a single listener.
        allowanceRulesTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(mContext,
                        "掌药补贴规则", "http://phone.example/ydzx/business/apppage/bonusanounce.html");
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Looks up the views, attaches listeners and sets default visibilities. Finish time, the
        // sales-contact and customer-service buttons, the notice, the bottom bar, refund progress,
        // the comment button and the allowance block start hidden. The contact-user button and the
        // sales contact section start visible. updateStatusView and bindOrderData then reveal what
        // the loaded order needs.
        showBackButton();
        allowanceView = findViewById(R.id.v_user_allowance);
        showTitle("订单详情");


        // orderId is set here too, so it is available before loadData runs.
        orderId = getIntent().getStringExtra("order_id");

        createTimeTv = (TextView) findViewById(R.id.order_detail_create_order_time_tv);

        finishTimeTv = (TextView) findViewById(R.id.order_detail_finish_order_time_tv);
        finishTimeTv.setVisibility(View.GONE);

        medicineNumberTv = (TextView) findViewById(R.id.order_detail_medicine_number_tv);
        closeReasonTv = (TextView) findViewById(R.id.tv_close_reason);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);

        userNamePhoneTv = (TextView) findViewById(R.id.order_detail_user_name_and_phone_tv);
        userAddressTv = (TextView) findViewById(R.id.order_detail_user_address_tv);
        contactUserBtn = (Button) findViewById(R.id.bt_contactUser);
        contactUserBtn.setVisibility(View.VISIBLE);

        yaodianTitleLayout = (RelativeLayout) findViewById(R.id.order_detail_yaodian_title_rl);
        yaodianTitleLayout.setOnClickListener(this);
        yaodianTitleTv = (TextView) findViewById(R.id.order_detail_yaodian_title_tv);

        contactSalesLayout = (RelativeLayout) findViewById(R.id.order_detail_contact_sales_rl);
        contactSalesLayout.setVisibility(View.VISIBLE);
        showNoticeTv = (TextView) findViewById(R.id.order_detail_show_notice_tv);
        showNoticeTv.setVisibility(View.GONE);
        salesImg = (CircleImageView) findViewById(R.id.order_detail_sales_img);
        salesNameTv = (TextView) findViewById(R.id.order_detail_sales_name);
        contactSalesBtn = (Button) findViewById(R.id.order_detail_contact_sales_btn);
        contactSalesBtn.setVisibility(View.GONE);
        contactSalesBtn.setOnClickListener(this);
        customerServiceBtn = (Button) findViewById(R.id.order_detail_customer_service_btn);
        customerServiceBtn.setVisibility(View.GONE);
        customerServiceBtn.setOnClickListener(this);
        deliverNameTv = (TextView) findViewById(R.id.order_detail_deliver_name_tv);

        payWayView = findViewById(R.id.view_payway);
        payWayTv = (TextView) findViewById(R.id.tv_payway);
        
        totalMoneyTv = (TextView) findViewById(R.id.total_money_tv);
        freightTv = (TextView) findViewById(R.id.freight_tv);
        yhPriceView = findViewById(R.id.v_yh_price);
        exchangePriceView = findViewById(R.id.v_user_exchange_price);
        exchangePriceTv = (TextView) findViewById(R.id.user_exchange_price_tv);
        voucherPriceView = findViewById(R.id.v_user_voucher_price);
        voucherPriceTv = (TextView) findViewById(R.id.user_voucher_price_tv);
        yhPriceTv = (TextView) findViewById(R.id.tv_yh_price);
        userAllowanceTv = (TextView) findViewById(R.id.user_allowance_tv);

        zyljView = findViewById(R.id.v_zylj);
        zyljTv = (TextView) findViewById(R.id.tv_zylj);

        yfjmView = findViewById(R.id.v_yfjm);
        yfjmTv = (TextView) findViewById(R.id.tv_yfjm);

        actualPayMoneyTv = (TextView) findViewById(R.id.actual_pay_money_tv);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        bottomLayoutOther = findViewById(R.id.bottom_layout_other);
        bottomPayBtn = (Button) findViewById(R.id.bottom_layout_pay_btn);
        afterServiceTv = (TextView) findViewById(R.id.after_service_tv);

        payBackTv = (TextView) findViewById(R.id.pay_back_tv);
        payBackTv.setVisibility(View.GONE);

        goCommentBtn = (Button) findViewById(R.id.go_comment_btn);
        goCommentBtn.setVisibility(View.GONE);

        allowanceLayout = (LinearLayout) findViewById(R.id.order_detail_allowance_layout);
        allowanceLayout.setVisibility(View.GONE);
        allowanceTv = (TextView) findViewById(R.id.order_detail_allowance_tv);

        allowanceRulesTv = (TextView) findViewById(R.id.allowance_rules_tv);
        // setFlags replaces all of the text paint's flags with UNDERLINE_TEXT_FLAG, so any other
        // paint flags on this view are cleared.
        allowanceRulesTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 加下划线

        // A new adapter wraps the same drugList on each initViews call, so after refresh it shows
        // the rows already in the list.
        drugListAdapter = new UserOrderDetailDrugListAdapter(mContext, drugList);
        drugListView = (ListViewForScrollView) findViewById(R.id.drug_list);
        drugListView.setAdapter(drugListAdapter);
        drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows with goodsType "1" open drug detail by name and drug id. Any other type
                // opens UseMedicineListDetailActivity with the medication id. getGoodsType must be
                // non-null, since equals is called on it.
                if (drugList.get(position).getGoodsType().equals("1")) {
                    ActivityLauncher.openDrugDetail(mContext, drugList.get(position).getDrugName(), drugList.get(position).getDrugId());
                } else {
                    Intent i = new Intent();
                    i.putExtra("medicine_id",
                            drugList.get(position).getMedicationId());
                    i.setClass(mContext, UseMedicineListDetailActivity.class);
                    mContext.startActivity(i);
                }
            }
        });

        employeeParentView = findViewById(R.id.view_employee_parent);
        dmView = findViewById(R.id.view_dm);
        dmNameTv = (TextView) findViewById(R.id.tv_dmName);
        dmPhoneTv = (TextView) findViewById(R.id.tv_dmPhone);
        dmCallBtn = (Button) findViewById(R.id.bt_dm);

        discountView = findViewById(R.id.v_discount);
        discountTv = (TextView) findViewById(R.id.tv_discount);

        addressView = findViewById(R.id.ll_address);

    }


    /**
     * 呼叫配送员对话框
     */
    private void showCallDeliveryDialog() {
        // The message and the dial target both use dmMobile as last set by bindOrderData. The
        // dialog closes after the dial request is launched.
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setMessage("直接拨打配送员电话：\n" + dmMobile);
        dialog.setRightText("拨打");
        dialog.setRightListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.dialPhone(SalesOrdersDetailActivity.this.mContext, dmMobile);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private final void updateStatusView(final OrderDetailData data) {
        // Self-pickup orders are recognised by an exact match on the delivery name string and hide
        // the address and the employee section. Other orders show the address but leave the
        // employee section's visibility as it was.
        if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
            // 自提订单 不显示地址/配送员
            addressView.setVisibility(View.GONE);
            employeeParentView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
        }


        // The order status is a string code, and each branch sets the status label and the bottom
        // action bar. "20" pickup orders and "40" pickup or non-express orders confirm through
        // confirmReceived, and "30" advances to "40" through updateOrderStatus. The other codes
        // hide the bar, except "10", which only sets the label.
        switch (data.getOrderInfo().getOrderStatus()) {
            case "10":// 未付款
                orderStateTv.setText("未付款");
                break;

            case "20":// 已付款
                orderStateTv.setText("已付款");
                // Paid pickup orders get a button confirming that the customer collected the
                // goods. Paid delivery orders swap the sales contact section for a notice asking
                // staff to assign someone.
                if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomPayBtn.setVisibility(View.VISIBLE);
                    bottomPayBtn.setText("用户已取货");
                    // setOnClickListener replaces any listener from an earlier bind, so the button
                    // runs the action for the status just loaded.
                    bottomPayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog dialog = new ConfirmDialog(mContext);
                            dialog.setMessage("请确定用户已取走商品，否则会遭到投诉，降低服务评价！");
                            dialog.setLeftText("未取货");
                            dialog.setRightText("已取货");

                            dialog.setRightListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceived();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                } else {
                    bottomLayout.setVisibility(View.GONE);
                    contactSalesLayout.setVisibility(View.GONE);
                    showNoticeTv.setVisibility(View.VISIBLE);
                    showNoticeTv.setText("请在3分钟内安排本单服务店员，超时将自动分配。");
                }
                break;

            case "30":// 配药中
                orderStateTv.setText("配药中");
                "到店自提".equals(data.getOrderInfo().getDeliverName());
                // Packing stage: after confirmation the button requests status "40" through
                // updateOrderStatus, and the server's reply decides whether the reload shows the
                // next stage.
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayoutOther.setVisibility(View.GONE);
                bottomPayBtn.setVisibility(View.VISIBLE);
                bottomPayBtn.setText("配药完成");
                bottomPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog dialog = new ConfirmDialog(mContext);
                        dialog.setMessage("请确认商品已打包完毕，可以进行配送");
                        dialog.setRightText("开始送货");
                        dialog.setLeftText("取消");
                        dialog.setRightListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // targetStatus is stored before the call, although
                                // updateOrderStatus receives the value as an argument.
                                targetStatus = "40";
                                updateOrderStatus(orderId, targetStatus);

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

                allowanceLayout.setVisibility(View.VISIBLE);
                break;

            case "40":// 送药中
                orderStateTv.setText("送药中");
                // In transit, the bar is hidden first and shown again below only when an action
                // applies. Pickup orders get the collected-goods confirmation, express orders get
                // none, and other deliveries get a delivered confirmation; both confirmations call
                // the same confirmReceived endpoint.
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                
                if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomPayBtn.setVisibility(View.VISIBLE);
                    bottomPayBtn.setText("用户已取货");
                    bottomPayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog dialog = new ConfirmDialog(mContext);
                            dialog.setMessage("请确定用户已取走商品，否则会遭到投诉，降低服务评价！");
                            dialog.setLeftText("未取货");
                            dialog.setRightText("已取货");

                            dialog.setRightListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceived();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    // isExpress is compared with "1"; null or any other value falls through to the
                    // manual delivered button.
                    if ("1".equals(data.getOrderInfo().isExpress)) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayoutOther.setVisibility(View.GONE);
                        bottomPayBtn.setVisibility(View.VISIBLE);
                        bottomPayBtn.setText("送达订单");

                        bottomPayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfirmDialog dialog = new ConfirmDialog(mContext);
                                dialog.setMessage("请确定药品已送达用户，否则会遭到投诉，降低服务评价！");
                                dialog.setLeftText("未送达");
                                dialog.setRightText("已送达");

                                dialog.setRightListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmReceived();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                }


                break;

            case "50":// 已完成
                // Completed: the after-sales link opens a dialog whose right button dials
                // servicePhone and whose left button dismisses it. The comment button is
                // registered with this, so its click is handled by the go_comment_btn branch of
                // onClick.
                orderStateTv.setText("已完成");
                finishTimeTv.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                afterServiceTv.setText("售后服务");
                afterServiceTv.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        ConfirmDialog dialog = new ConfirmDialog(mContext);
                        dialog.setMessage("药品的售后服务由药店提供，根据国家相关规定，非质量问题，药品一经售出不予退换");
                        dialog.setRightText("电话咨询药店");
                        dialog.setLeftText("取消");


                        dialog.setRightListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityLauncher.dialPhone(mContext, servicePhone);
                            }
                        });
                        dialog.setLeftListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();


                    }
                });


                goCommentBtn.setVisibility(View.VISIBLE);
                goCommentBtn.setOnClickListener(this);


                allowanceLayout.setVisibility(View.VISIBLE);
                break;

            case "60":// 关闭
                // Closed: hides the employee section, shows the finish time, relabels the
                // after-service text and exposes the refund progress link handled in onClick.
                orderStateTv.setText("已关闭");
                showRightText("");
                employeeParentView.setVisibility(View.GONE);

                finishTimeTv.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                afterServiceTv.setText("重新购买");

                payBackTv.setVisibility(View.VISIBLE);
                payBackTv.setOnClickListener(this);

                payBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                payBackTv.setText("退款进度");
                break;

            case "70":// 已送达
                // Delivered, under review and picked-up only set the label and hide the bar;
                // delivered and picked-up also show the allowance block.
                orderStateTv.setText("已送达");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                break;
            case "80":// 审核中
                orderStateTv.setText("审核中");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                break;
            case "90":// 已取货
                orderStateTv.setText("已取货");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                break;

            default:
                // An unrecognised status clears the label and the right title text and hides the
                // bar.
                orderStateTv.setText("");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    private final void bindOrderData(final OrderDetailData data) {
        // Status visibility is applied first, and later steps may override it. The allowance block
        // shown for some statuses is hidden again below when the allowance text is empty, so this
        // order matters.
        updateStatusView(data);

        // The order time is always parsed with Long.parseLong, which throws NumberFormatException
        // when the string is missing or not numeric. The finish time is parsed only when it is
        // non-empty.
        createTimeTv.setText("下单时间：" + DateUtils2.formatDateTime(Long.parseLong(data.getOrderInfo().getOrderTime())));
        medicineNumberTv.setText("用药单号：" + data.getOrderInfo().getOrderSn());

        if (!TextUtils.isEmpty(data.getOrderInfo().getFinishedTime())) {
            finishTimeTv.setText("完成时间：" + DateUtils2.formatDateTime(Long.parseLong(data.getOrderInfo().getFinishedTime())));
        }

        // Any non-empty status content is shown as a close reason, whatever the status is.
        if (!TextUtils.isEmpty(data.getOrderInfo().orderStatusContent)) {
            closeReasonTv.setVisibility(View.VISIBLE);
            closeReasonTv.setText("关闭原因：" + data.getOrderInfo().orderStatusContent);
        } else {
            closeReasonTv.setVisibility(View.GONE);
        }
        userNamePhoneTv.setText(data.getOrderInfo().getUserName() + "  " + data.getOrderInfo().getCellPhone());
        if (TextUtils.isEmpty(data.getOrderInfo().getAddress())) {
            userAddressTv.setVisibility(View.GONE);
        } else {
            userAddressTv.setVisibility(View.VISIBLE);
            userAddressTv.setText(data.getOrderInfo().getAddress());
        }

        // Asks for confirmation before dialing the customer phone from this bind's data. Each bind
        // replaces the listener, so the newest data is used.
        contactUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setRightListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityLauncher.dialPhone(mContext, data.getOrderInfo().getCellPhone());
                    }
                });
                dialog.setLeftListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setMessage("是否拨打用户电话：" + data.getOrderInfo().getCellPhone());
                dialog.show();
            }
        });

        // Handle fields are cached here for the chat branch of onClick and the sales avatar and
        // name below.
        handleId = data.getOrderInfo().getHandleId();
        handleName = data.getOrderInfo().getHandleName();
        handleAvatar = data.getOrderInfo().getHandleAvatar();
        handleType = data.getOrderInfo().getHandleType();
        yaodianTitleTv.setText(data.getOrderInfo().getStoreName());

        ImageLoaderUtil.displayImageWithIds(mContext, salesImg, handleAvatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        salesNameTv.setText(handleName);
        deliverNameTv.setText(data.getOrderInfo().getDeliverName());

        // payStatus "1" and "2" select the two payment labels; any other value, including null,
        // hides the payment row.
        if ("1".equals(data.getOrderInfo().payStatus)) {
            payWayView.setVisibility(View.VISIBLE);
            payWayTv.setText("微信支付");
        } else if ("2".equals(data.getOrderInfo().payStatus)) {
            payWayView.setVisibility(View.VISIBLE);
            payWayTv.setText("支付宝支付");
        } else {
            payWayView.setVisibility(View.GONE);
        }

        // Goods price, delivery price and total are shown exactly as the server sends them; only
        // the freight is recomputed below.
        String goodsPrice = data.getOrderInfo().getGoodsPrice();
        String deliverPrice = data.getOrderInfo().getDeliverPrice();

        String totalPrice = data.getOrderInfo().getTotalPrice();

        totalMoneyTv.setText(" ¥" + goodsPrice);

        // An empty discount hides both the row and its text. A non-empty value only sets the text
        // and relies on the row's existing visibility.
        if (!TextUtils.isEmpty(data.getOrderInfo().getDiscountKim())) {
            yhPriceTv.setText("-¥" + data.getOrderInfo().getDiscountKim());
        } else {
            yhPriceView.setVisibility(View.GONE);
            yhPriceTv.setVisibility(View.GONE);
        }
        
        // Exchange and voucher rows hide for empty, "0" or "0.00". Because the check compares
        // literal strings, a value such as "0.0" is shown with a minus sign.
        if (TextUtils.isEmpty(data.getOrderInfo().getExchangePrice())
        		|| data.getOrderInfo().getExchangePrice().equals("0")
        		|| data.getOrderInfo().getExchangePrice().equals("0.00")
        		) {
        	exchangePriceView.setVisibility(View.GONE);
		} else {
			exchangePriceTv.setText("-¥" + data.getOrderInfo().getExchangePrice());
		}
        
        if (TextUtils.isEmpty(data.getOrderInfo().getVoucherPrice())
        		|| data.getOrderInfo().getVoucherPrice().equals("0")
        		|| data.getOrderInfo().getVoucherPrice().equals("0.00")
        		) {
        	voucherPriceView.setVisibility(View.GONE);
		} else {
			voucherPriceTv.setText("-¥" + data.getOrderInfo().getVoucherPrice());
		}

        // The allowance is compared against literal strings: "", "0" and "0.00" hide it, and any
        // other value is shown as a deduction.
        if ("".equals(data.getOrderInfo().getUserAllowance())
        		||"0".equals(data.getOrderInfo().getUserAllowance())
        		|| "0.00".equals(data.getOrderInfo().getUserAllowance())) {
            allowanceView.setVisibility(View.GONE);
            userAllowanceTv.setVisibility(View.GONE);
        } else {
            allowanceView.setVisibility(View.VISIBLE);
            userAllowanceTv.setVisibility(View.VISIBLE);
            userAllowanceTv.setText("-¥" + data.getOrderInfo().getUserAllowance());
        }

        // 配送费减免
        if (TextUtils.isEmpty(data.getOrderInfo().shippingMinusPrice)) {
            freightTv.setText(" ¥" + deliverPrice);
            yfjmView.setVisibility(View.GONE);
        } else {
            yfjmView.setVisibility(View.VISIBLE);
            yfjmTv.setVisibility(View.VISIBLE);
            yfjmTv.setText("-¥" + data.getOrderInfo().shippingMinusPrice);

            float freight = Float.parseFloat(deliverPrice);
            float reduce = Float.parseFloat(data.getOrderInfo().shippingMinusPrice);
            freight += reduce;
            freightTv.setText(" ¥" + priceFormat.format(freight));
        }
        // The full-cut reduction row appears only for a non-empty value.
        if (TextUtils.isEmpty(data.getOrderInfo().fullCutPrice)) {
            zyljView.setVisibility(View.GONE);
        } else {
            zyljView.setVisibility(View.VISIBLE);
            zyljTv.setVisibility(View.VISIBLE);
            zyljTv.setText("-¥" + data.getOrderInfo().fullCutPrice);
        }
        
        

        // 折扣
        if (TextUtils.isEmpty(data.getOrderInfo().salePrice) || "0.00".equals(data.getOrderInfo().salePrice)) {
            // Reached only for an empty sale price or exactly "0.00". A value such as "0" goes to
            // the else branch and is shown as a deduction.
            discountView.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            discountTv.setVisibility(View.VISIBLE);
            discountTv.setText("-¥" + data.getOrderInfo().salePrice);
        }
        
        
        // The actual paid amount is the server's total, not a sum of the rows above.
        actualPayMoneyTv.setText(" ¥" + totalPrice);

        servicePhone = data.getOrderInfo().getServicePhone();
        storeId = data.getOrderInfo().getStoreId();
        // storeId reaches the adapter here, before loadOrderDetail notifies it of the new drug
        // rows.
        drugListAdapter.setStoreId(storeId);
        storeName = data.getOrderInfo().getStoreName();

        data.getOrderInfo().getStoreType();
        // Hides the allowance block when no allowance text comes back, overriding any visibility
        // that updateStatusView set.
        if (!TextUtils.isEmpty(data.getOrderInfo().getAllowance())) {
            allowanceTv.setText(data.getOrderInfo().getAllowance());
        } else {
            allowanceLayout.setVisibility(View.GONE);
        }

        dmMobile = data.getOrderInfo().dmMobile;
        // The courier section appears only for express orders ("1") that have a courier name or
        // phone. The call button and phone line need a phone, and the name line needs a name.
        if ("1".equals(data.getOrderInfo().isExpress)
                && (!TextUtils.isEmpty(data.getOrderInfo().dmMobile)
                || !TextUtils.isEmpty(data.getOrderInfo().dmName))) {
            dmView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getOrderInfo().dmMobile)) {
                dmCallBtn.setVisibility(View.GONE);
                dmPhoneTv.setVisibility(View.GONE);
            } else {
                dmCallBtn.setVisibility(View.VISIBLE);
                // The call button opens a confirmation dialog that reads dmMobile at click time.
                dmCallBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCallDeliveryDialog();
                    }
                });
                dmPhoneTv.setText("电话号码：" + dmMobile);
                dmPhoneTv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.getOrderInfo().dmName)) {
                dmNameTv.setVisibility(View.VISIBLE);
                dmNameTv.setText(data.getOrderInfo().dmName);
            } else {
                dmNameTv.setVisibility(View.GONE);
            }
        } else {
            dmView.setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态更改
     *
     * @param orderId
     * @param targetOrderStatus
     */
    private void updateOrderStatus(String orderId, final String targetOrderStatus) {
        // Sends a signed request with the order id, the target status and the id from getUserId2.
        // Codes "1", "6" and "37" show a toast with the reason, and "0" clears the right title
        // text and reloads through loadData. Any other code only dismisses the loader.
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderId, targetOrderStatus, getUserId2());
        ProgressDialogUtils.showLoading(mContext);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "1":// 参数错误
                        ToastUtils.show("参数错误");
                        break;
                    case "6":// 请求失败
                        ToastUtils.show("请求失败");
                        break;
                    case "37": // 订单状态已变，不能进入配送
                        ToastUtils.show("订单状态已变更，无法进入配送");
                        break;
                    case "0":// 修改成功
                        LogUtils.w("修改状态成功");
                        
                        // A successful change reloads the detail, so updateStatusView shows the
                        // action for the next stage.
                        showRightText("");
                        // 刷新订单详情
                        loadData();

                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                // A network failure leaves the order and the screen unchanged, so the same button
                // can be pressed again.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("请求失败，请重试");
                LogUtils.e("error: " + ex.toString());
            }
        });
    }

}
