/*
 * Shows one store order's detail to store staff and drives the store-side steps of that order.
 * onCreate calls refreshOrder, which looks up views in initViews and then fetches the order
 * through loadOrderDetail. A successful response flows into bindOrderDetail, which fills the
 * price, buyer and delivery rows and asks updateStatusButtons to pick the status label and bottom
 * or title-bar actions from the orderStatus code. Status actions include server posts
 * (confirmReceipt, updateOrderStatus) that reload through initOrderData, and screens opened for a
 * result whose RESULT_OK triggers refreshOrder. Fields such as orderId, storeId, servicePhone and
 * the handle details are written during binding and read later by click handlers.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ReleaseComment;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：店铺 订单详情
 */
public class StoreOrdersDetailActivity extends BaseActivity implements OnClickListener {

    private Button contactUserBtn;
    private RelativeLayout yaodianTitleLayout;
    private TextView yaodianTitleTv;
    private RelativeLayout contactSalesLayout;
    private TextView salesNameTv;
    private CircleImageView salesAvatar;
    private TextView noticeTv;
    private Button contactSalesBtn;
    private Button customerServiceBtn;
    private ListViewForScrollView drugListView;
    /**
     * Created anew in each initViews call over the same drugs list; loadOrderDetail notifies it
     * after changing that list.
     */
    private UserOrderDetailDrugListAdapter drugAdapter;
    private TextView totalMoneyTv;
    private TextView freightTv;
    private TextView userExchangePriceTv;
    private View userExchangePriceView;
    private TextView userVoucherPriceTv;
    private View userVoucherPriceView;
    private View yhPriceView;
    private TextView yhPriceTv;
    private TextView zyljTv;
    private View zyljView;
    private TextView yfjmTv;
    private View yfjmView;
    private TextView actualPayMoneyTv;
    private TextView orderStateTv;
    private View bottomLayout;
    private View bottomLayoutOther;
    private TextView afterServiceTv;
    private TextView payBackTv;
    private Button bottomLayoutPayBtn;
    /**
     * Set to this activity in onCreate before refreshOrder. initViews hands it to the drug
     * adapter, and the dialogs and launchers use it, so it must be assigned first.
     */
    private Context context98;
    /**
     * Backing list for drugAdapter; loadOrderDetail clears and refills it in place and then
     * notifies the adapter.
     */
    private List<DrugInfo> drugs = new ArrayList<>();
    /**
     * handleId, handleName, handleAvatar and handleType are copied from the response in
     * bindOrderDetail and read when the contact-sales button is clicked.
     */
    private String handleId;
    private String handleName;
    private String handleAvatar;
    private String handleType;
    private String storeId;
    private String storeName;
    /**
     * Read from the "order_id" extra in both initViews and initOrderData; used in every request
     * and passed on to follow-up screens.
     */
    private String orderId;//订单编号
    /**
     * Set to "40" just before updateOrderStatus when dispensing is confirmed.
     */
    private String targetStatus;
    private LinearLayout allowanceLayout;
    private TextView allowanceTv;
    private TextView allowanceRulesTv;
    private TextView userInfoTv;
    private TextView userAddressTv;
    private TextView payWayTv;
    /**
     * Assigned in bindOrderDetail; dialed by the customer service button and by the after-sales
     * dialog of a completed order.
     */
    private String servicePhone;//客服电话
    private Button goCommentBtn;
    /**
     * Always prints two decimals with at least one integer digit, e.g. 8 becomes "8.00". The
     * HALF_UP rounding set in onCreate makes 2.625 print as "2.63".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    private View payWayView;
    private TextView deliverNameTv;
    private TextView createOrderTimeTv;
    private TextView finishOrderTimeTv;
    private TextView medicineNumberTv;
    private TextView closeReasonTv;
    private View orderStatusView;
    private View userAllowanceView;
    private TextView userAllowanceTv;
    private View employeeParentView;
    private View dmView;
    private TextView dmNameTv;
    private TextView dmPhoneTv;
    private Button dmCallBtn;
    /**
     * Copied from the response in bindOrderDetail; showCallDeliveryDialog reads it for both its
     * message and the number it dials.
     */
    private String dmMobile;
    private View discountView;
    private TextView discountTv;
    private View addressLayout;

    /**
     * The three request codes belong to screens started from updateStatusButtons: 17 for assigning
     * the order, 43242 for the close-request progress and 1321 for applying to close. Any of them
     * returning RESULT_OK rebuilds the views and reloads the order; other results and codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                refreshOrder();
            }
            if(requestCode== 43242){
                refreshOrder();
            }
            if(requestCode==1321){
                refreshOrder();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // One Intent serves the whole switch; only the refund-progress and comment branches use
        // it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Reached only after status "60" attaches this listener to payBackTv.
            case R.id.pay_back_tv:// 退款进度
                intent.setClass(this, ReturnGoodsProcessActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            // Reached only after status "50" makes the comment button visible and attaches this
            // listener; storeId and storeName come from the last bindOrderDetail call.
            case R.id.go_comment_btn:// 去评论
                intent.putExtra("store_id", storeId);
                intent.putExtra("store_name", storeName);
                intent.setClass(context98, ReleaseComment.class);
                startActivity(intent);
                break;
            case R.id.order_detail_contact_sales_btn:
                LogUtils.w("联系店员");
                AnalyticsTracker.onEventNoop(context98, "联系店员点击量", "店铺名：" + storeId + "店员编号" + handleId);
                // Chat is refused when the order's handleId equals the current userId from
                // BaseActivity, so staff cannot chat with themselves.
                if (!handleId.equals(userId)) {
                    // The IUser is built from the handle fields and saved to MessageDb only when
                    // the blacklist check calls onSuccess.
                    BlacklistChecker.getInstance().checkBlacklist(context98, handleId, userId, new BlacklistChecker.Callback() {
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
                } else {
                    ToastUtils.show("自己不能跟自己聊天");
                }
                break;
            case R.id.order_detail_customer_service_btn:
                LogUtils.w("客服");
                // Dials the store's service number assigned in bindOrderDetail.
                ActivityLauncher.dialPhone(context98, servicePhone);
                break;
            // Opens the store page with the id and name from the last bind.
            case R.id.order_detail_yaodian_title_rl:
                ActivityLauncher.openStoreDetail(context98, storeId, storeName);
                break;
        }
    }

    /**
     * The rounding mode is set before any bind so freight sums round half up, and context98 is
     * assigned before refreshOrder because initViews hands it to the drug adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_my_own_order_detail);
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        context98 = this;
        refreshOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracking pause here and resume in onResume are paired for this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Posts the pickup or delivery confirmation for orderId to deliveryUrl. It stops with a toast
     * when offline and shows a blocking loader that both callbacks dismiss. A success body reloads
     * through initOrderData, which refetches without resetting views; a non-success body or an
     * exception shows a failure toast.
     */
    private void confirmReceipt() {
        if (!NetworkUtils.isNetworkAvailable(context98)) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        ProgressDialogUtils.showLoading(context98);
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.deliveryUrl,orderId), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(data)) {
                    ToastUtils.show("操作成功");
                    initOrderData();
                } else {
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败");
            }
        });
    }

    /**
     * 订单详情
     */
    private void loadOrderDetail() {
        // The signed URL carries orderId and userId, so orderId must already be read from the
        // intent, which initOrderData does right before calling.
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderDetailUrl, orderId, userId);
        showLoading();
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();

                // Only codes "0", "1" and "7" are handled; any other code leaves the screen as it
                // was once the loader is hidden.
                switch (JsonResponseParser.getCode(data)) {
                    case "1":
                        ToastUtils.show("参数错误");
                        showNoData();
                        break;
                    case "7":
                        showNoData();
                        break;
                    case "0":
                        // A null parse result is treated like code "7" and shows the empty state.
                        OrderDetailData orderDetail = JsonResponseParser.parse(data, OrderDetailData.class);
                        if (orderDetail != null) {
                            bindOrderDetail(orderDetail);
                            // Drugs are replaced only when the response has a non-empty drug list;
                            // otherwise drugs keeps its previous entries.
                            if (orderDetail.getOrderInfo().getDrugList() != null && orderDetail.getOrderInfo().getDrugList().size() > 0) {
                                drugs.clear();
                                drugs.addAll(orderDetail.getOrderInfo().getDrugList());
                                drugAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showNoData();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // The retry action reloads with initOrderData, which reads orderId again and
                // repeats this request.
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initOrderData();
                    }
                });
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    /**
     * initViews must run before initOrderData: it looks up the views and builds the drugAdapter
     * that the response callback uses. It also resets rows such as the bottom bar, comment button
     * and allowance layout to hidden, so the new status starts from a known state.
     */
    private void refreshOrder() {
        initViews();
        initOrderData();
    }

    /**
     * Reloads the order without running initViews, so visibilities left by the previous bind stay
     * unless the new bind changes them. Each call also attaches the listener on the
     * allowance-rules link again; the link opens a web page without sharing.
     */
    private void initOrderData() {
        orderId = getIntent().getStringExtra("order_id");
        loadOrderDetail();
        allowanceRulesTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context98, "掌药补贴规则", "http://app.example/ydzx/business/apppage/bonusanounce.html");
            }
        });
    }

    /**
     * Looks up every view and sets the defaults for a fresh bind: finish time, notice,
     * contact-sales and service buttons, bottom bar, refund link, comment button and allowance
     * layout start hidden, while the contact-user button and contact-sales row start visible.
     */
    private void initViews() {
        showBackButton();
        userAllowanceView = findViewById(R.id.v_user_allowance);
        showTitle("订单详情");
        orderId = getIntent().getStringExtra("order_id");
        createOrderTimeTv = (TextView) findViewById(R.id.order_detail_create_order_time_tv);
        finishOrderTimeTv = (TextView) findViewById(R.id.order_detail_finish_order_time_tv);
        finishOrderTimeTv.setVisibility(View.GONE);
        medicineNumberTv = (TextView) findViewById(R.id.order_detail_medicine_number_tv);
        closeReasonTv = (TextView) findViewById(R.id.tv_close_reason);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        userInfoTv = (TextView) findViewById(R.id.order_detail_user_name_and_phone_tv);
        userAddressTv = (TextView) findViewById(R.id.order_detail_user_address_tv);
        contactUserBtn = (Button) findViewById(R.id.bt_contactUser);
        contactUserBtn.setVisibility(View.VISIBLE);
        yaodianTitleLayout = (RelativeLayout) findViewById(R.id.order_detail_yaodian_title_rl);
        yaodianTitleLayout.setOnClickListener(this);
        yaodianTitleTv = (TextView) findViewById(R.id.order_detail_yaodian_title_tv);
        contactSalesLayout = (RelativeLayout) findViewById(R.id.order_detail_contact_sales_rl);
        contactSalesLayout.setVisibility(View.VISIBLE);
        noticeTv = (TextView) findViewById(R.id.order_detail_show_notice_tv);
        noticeTv.setVisibility(View.GONE);
        salesAvatar = (CircleImageView) findViewById(R.id.order_detail_sales_img);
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
        userExchangePriceView = findViewById(R.id.v_user_exchange_price);
        userExchangePriceTv = (TextView) findViewById(R.id.user_exchange_price_tv);
        userVoucherPriceView = findViewById(R.id.v_user_voucher_price);
        userVoucherPriceTv = (TextView) findViewById(R.id.user_voucher_price_tv);
        yhPriceView = findViewById(R.id.v_yh_price);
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
        bottomLayoutPayBtn = (Button) findViewById(R.id.bottom_layout_pay_btn);
        afterServiceTv = (TextView) findViewById(R.id.after_service_tv);
        payBackTv = (TextView) findViewById(R.id.pay_back_tv);
        payBackTv.setVisibility(View.GONE);
        goCommentBtn = (Button) findViewById(R.id.go_comment_btn);
        goCommentBtn.setVisibility(View.GONE);
        allowanceLayout = (LinearLayout) findViewById(R.id.order_detail_allowance_layout);
        allowanceLayout.setVisibility(View.GONE);
        allowanceTv = (TextView) findViewById(R.id.order_detail_allowance_tv);
        allowanceRulesTv = (TextView) findViewById(R.id.allowance_rules_tv);
        allowanceRulesTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        drugAdapter = new UserOrderDetailDrugListAdapter(context98, drugs);
        drugListView = (ListViewForScrollView) findViewById(R.id.drug_list);
        drugListView.setAdapter(drugAdapter);
        // Item clicks index into drugs, so the list must stay in step with what the adapter shows.
        drugListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // goodsType "1" opens the drug detail by name and id; any other type opens
                // UseMedicineListDetailActivity with the item's medication id. getGoodsType() must
                // not be null, since equals is called on it.
                if (drugs.get(position).getGoodsType().equals("1")) {
                    ActivityLauncher.openDrugDetail(context98, drugs.get(position).getDrugName(), drugs.get(position).getDrugId());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("medicine_id", drugs.get(position).getMedicationId());
                    intent.setClass(context98, UseMedicineListDetailActivity.class);
                    context98.startActivity(intent);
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
        addressLayout = findViewById(R.id.ll_address);
        orderStatusView = findViewById(R.id.view_ddzt);
    }

    /**
     * 订单详情
     */
    private void bindOrderDetail(final OrderDetailData data) {
        // Status controls are set first; the listeners they attach read fields such as
        // servicePhone, storeId and orderId only when clicked, after the assignments further down
        // in this method.
        updateStatusButtons(data);
        // orderTime goes through Long.parseLong, so a missing or non-numeric value throws
        // NumberFormatException and stops the rest of the bind.
        createOrderTimeTv.setText("下单时间：" + DateUtils2.formatDateTime(Long.parseLong(data.getOrderInfo().getOrderTime())));
        medicineNumberTv.setText("用药单号：" + data.getOrderInfo().getOrderSn());
        // The text is set only when a finish time exists; the row itself stays hidden unless the
        // status switch shows it for "50" or "60".
        if (!TextUtils.isEmpty(data.getOrderInfo().getFinishedTime())) {
            finishOrderTimeTv.setText("完成时间：" + DateUtils2.formatDateTime(Long.parseLong(data.getOrderInfo().getFinishedTime())));
        }

        // A non-empty orderStatusContent is shown as the close reason whatever the status is.
        if (!TextUtils.isEmpty(data.getOrderInfo().orderStatusContent)) {
            closeReasonTv.setVisibility(View.VISIBLE);
            closeReasonTv.setText("关闭原因：" + data.getOrderInfo().orderStatusContent);
        } else {
            closeReasonTv.setVisibility(View.GONE);
        }
        // 用户姓名地址
        userInfoTv.setText(data.getOrderInfo().getUserName() + "  " + data.getOrderInfo().getCellPhone());
        if (TextUtils.isEmpty(data.getOrderInfo().getAddress())) {
            userAddressTv.setVisibility(View.GONE);
        } else {
            userAddressTv.setVisibility(View.VISIBLE);

            userAddressTv.setText(data.getOrderInfo().getAddress());
        }
        // The dialog confirms before dialing the buyer's cellPhone from this response; the
        // negative button only dismisses.
        contactUserBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityLauncher.dialPhone(context98, data.getOrderInfo().getCellPhone());
                    }
                });
                confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.setMessage("是否拨打用户电话：" + data.getOrderInfo().getCellPhone());
                confirmDialog.show();
            }
        });
        // These handle fields feed the contact-sales click as well as the avatar and name shown
        // below.
        handleId = data.getOrderInfo().getHandleId();
        handleName = data.getOrderInfo().getHandleName();
        handleAvatar = data.getOrderInfo().getHandleAvatar();
        handleType = data.getOrderInfo().getHandleType();
        yaodianTitleTv.setText(data.getOrderInfo().getStoreName());
        // The loading icon serves as both placeholder and failure image for the avatar.
        ImageLoaderUtil.displayImageWithIds(context98, salesAvatar, handleAvatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        salesNameTv.setText(handleName);
        deliverNameTv.setText(data.getOrderInfo().getDeliverName());
        // 支付方式
        if ("1".equals(data.getOrderInfo().payStatus)) {
            payWayView.setVisibility(View.VISIBLE);
            payWayTv.setText("微信支付");
        } else if ("2".equals(data.getOrderInfo().payStatus)) {
            payWayView.setVisibility(View.VISIBLE);
            payWayTv.setText("支付宝支付");
        } else {
            payWayView.setVisibility(View.GONE);
        }
        final String goodsPrice = data.getOrderInfo().getGoodsPrice();
        final String deliverPrice = data.getOrderInfo().getDeliverPrice();
        final String totalPrice = data.getOrderInfo().getTotalPrice();
        //商品总价
        totalMoneyTv.setText(" ¥" + goodsPrice);
        //优惠券抵扣
        if (!TextUtils.isEmpty(data.getOrderInfo().getDiscountKim())) {
            yhPriceTv.setText("-¥" + data.getOrderInfo().getDiscountKim());
        } else {
            yhPriceView.setVisibility(View.GONE);
        }
        //掌药积分
        if (TextUtils.isEmpty(data.getOrderInfo().getExchangePrice()) || data.getOrderInfo().getExchangePrice().equals("0") || data.getOrderInfo().getExchangePrice().equals("0.00")) {
            userExchangePriceView.setVisibility(View.GONE);
        } else {
            userExchangePriceTv.setText("-¥" + data.getOrderInfo().getExchangePrice());
        }
        //掌药代金券
        if (TextUtils.isEmpty(data.getOrderInfo().getVoucherPrice()) || data.getOrderInfo().getVoucherPrice().equals("0") || data.getOrderInfo().getVoucherPrice().equals("0.00")) {
            userVoucherPriceView.setVisibility(View.GONE);
        } else {
            userVoucherPriceTv.setText("-¥" + data.getOrderInfo().getVoucherPrice());
        }
        //掌药补贴
        if ("".equals(data.getOrderInfo().getUserAllowance()) || "0".equals(data.getOrderInfo().getUserAllowance()) || "0.00".equals(data.getOrderInfo().getUserAllowance())) {
            userAllowanceView.setVisibility(View.GONE);
        } else {
            userAllowanceView.setVisibility(View.VISIBLE);
            userAllowanceTv.setVisibility(View.VISIBLE);
            userAllowanceTv.setText("-¥" + data.getOrderInfo().getUserAllowance());
        }
        //满减金额
        if (!TextUtils.isEmpty(data.getOrderInfo().fullCutPrice)) {
            zyljView.setVisibility(View.VISIBLE);
            zyljTv.setVisibility(View.VISIBLE);
            zyljTv.setText("-¥" + data.getOrderInfo().fullCutPrice);
        } else {
            zyljView.setVisibility(View.GONE);
        }
        //运费减免
        if (!TextUtils.isEmpty(data.getOrderInfo().shippingMinusPrice)) {
            yfjmView.setVisibility(View.VISIBLE);
            yfjmTv.setVisibility(View.VISIBLE);
            yfjmTv.setText("-¥" + data.getOrderInfo().shippingMinusPrice);
            float yfJian = Float.parseFloat(data.getOrderInfo().shippingMinusPrice);
            float yf = Float.parseFloat(deliverPrice);
            freightTv.setText(" ¥" + priceFormat.format(yfJian + yf));
        } else {
            // Without a reduction deliverPrice is shown exactly as the server sent it, without
            // priceFormat.
            freightTv.setText(" ¥" + deliverPrice);
            yfjmView.setVisibility(View.GONE);
        }
        //优惠折扣
        if (TextUtils.isEmpty(data.getOrderInfo().salePrice) || "0.00".equals(data.getOrderInfo().salePrice)) {
            discountView.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            discountTv.setVisibility(View.VISIBLE);
            discountTv.setText("-¥" + data.getOrderInfo().salePrice);
        }
        //实付款
        actualPayMoneyTv.setText(" ¥" + totalPrice);
        servicePhone = data.getOrderInfo().getServicePhone();
        // storeId and storeName feed the store header click and the comment screen; storeId also
        // goes to drugAdapter.
        storeId = data.getOrderInfo().getStoreId();
        drugAdapter.setStoreId(storeId);
        storeName = data.getOrderInfo().getStoreName();
        data.getOrderInfo().getStoreType();
        // 掌药补贴
        if (!TextUtils.isEmpty(data.getOrderInfo().getAllowance())) {
            allowanceTv.setText(data.getOrderInfo().getAllowance());
        } else {
            allowanceLayout.setVisibility(View.GONE);
        }
        dmMobile = data.getOrderInfo().dmMobile;
        //配送员
        if ("1".equals(data.getOrderInfo().isExpress)) {
            if (!TextUtils.isEmpty(data.getOrderInfo().dmMobile) || !TextUtils.isEmpty(data.getOrderInfo().dmName)) {
                dmView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getOrderInfo().dmMobile)) {
                    dmCallBtn.setVisibility(View.GONE);
                    dmPhoneTv.setVisibility(View.GONE);
                } else {
                    dmCallBtn.setVisibility(View.VISIBLE);
                    dmCallBtn.setOnClickListener(new OnClickListener() {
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

        } else {
            dmView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the dmMobile field both for the message and at click time, so it dials the number from
     * the latest bind. Only the positive action is wired here.
     */
    private void showCallDeliveryDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context98);
        confirmDialog.setMessage("直接拨打配送员电话：\n" + dmMobile);
        confirmDialog.setPositiveText("拨打");
        confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.dialPhone(context98, dmMobile);
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Maps the orderStatus code to a label and to the bottom-bar and title-bar actions: 10 unpaid,
     * 20 paid, 30 dispensing, 40 delivering, 50 completed, 60 closed, 70 delivered, 80 under
     * review, 90 picked up. Any other code clears the label and right text and hides the bottom
     * bar. A null status throws NullPointerException, as any switch on a null String does.
     */
    private final void updateStatusButtons(final OrderDetailData data) {
        // Store-pickup orders hide the staff block whatever the status is.
        if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
            employeeParentView.setVisibility(View.GONE);
        }
        switch (data.getOrderInfo().getOrderStatus()) {
            case "10": {
                orderStateTv.setText("未付款");
                break;
            }
            // Completed: the after-sales link opens a dialog explaining the return rule with an
            // option to call servicePhone, and the comment button is routed through this
            // activity's onClick.
            case "50": {
                orderStateTv.setText("已完成");
                finishOrderTimeTv.setVisibility(View.VISIBLE);
                allowanceLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                afterServiceTv.setText("售后服务");
                afterServiceTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context98);
                        confirmDialog.setMessage("药品的售后服务由药店提供，根据国家相关规定，非质量问题，药品一经售出不予退换");
                        confirmDialog.setPositiveText("电话咨询药店");
                        confirmDialog.setNegativeText("取消");
                        confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityLauncher.dialPhone(context98, servicePhone);
                            }
                        });
                        confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
                goCommentBtn.setVisibility(View.VISIBLE);
                goCommentBtn.setOnClickListener(StoreOrdersDetailActivity.this);
                break;
            }
            // Closed: the refund-progress link is routed through onClick to
            // ReturnGoodsProcessActivity.
            case "60": {
                orderStateTv.setText("已关闭");
                showRightText("");
                employeeParentView.setVisibility(View.GONE);
                finishOrderTimeTv.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                afterServiceTv.setText("重新购买");
                payBackTv.setVisibility(View.VISIBLE);
                payBackTv.setOnClickListener(this);
                payBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                payBackTv.setText("退款进度");
                break;
            }
            // Under review: the title-bar button opens the close-request progress with request
            // code 43242.
            case "80": {
                orderStateTv.setText("审核中");
                showRightTextButton("审核进度", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context98, CloseOrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 43242);
                    }
                });
                bottomLayout.setVisibility(View.GONE);
                break;
            }
            case "70": {
                orderStateTv.setText("已送达");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                break;
            }
            case "90": {
                orderStateTv.setText("已取货");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Paid: pickup orders get a "user has picked up" button that confirms and then calls
            // confirmReceipt. Other orders hide the contact-sales row, show a three-minute
            // assignment notice, and open DistributeOrderActivity with request code 17.
            case "20": {
                orderStateTv.setText("已付款");
                if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
                    orderStatusView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomLayoutPayBtn.setVisibility(View.VISIBLE);
                    bottomLayoutPayBtn.setText("用户已取货");
                    bottomLayoutPayBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(context98);
                            confirmDialog.setMessage("请确定用户已取走商品，否则会遭到投诉，降低服务评价！");
                            confirmDialog.setNegativeText("未取货");
                            confirmDialog.setPositiveText("已取货");
                            confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceipt();
                                    dialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    contactSalesLayout.setVisibility(View.GONE);
                    noticeTv.setVisibility(View.VISIBLE);
                    noticeTv.setText("请在3分钟内安排本单服务店员，超时将自动分配。");
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomLayoutPayBtn.setVisibility(View.VISIBLE);
                    bottomLayoutPayBtn.setText("分配订单");
                    bottomLayoutPayBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.show("分配订单");
                            Intent intent2 = new Intent();
                            intent2.putExtra("order_id", orderId);
                            intent2.putExtra("store_id", storeId);
                            intent2.setClass(context98, DistributeOrderActivity.class);
                            startActivityForResult(intent2, 17);
                        }
                    });
                }
                break;
            }
            // Delivering has three exclusive paths: store pickup shows the picked-up confirmation,
            // isExpress "1" leaves no bottom action, and otherwise a "delivered" confirmation is
            // shown. Both confirmations call confirmReceipt, the same server call.
            case "40": {
                orderStateTv.setText("送药中");
                bottomLayout.setVisibility(View.GONE);
                allowanceLayout.setVisibility(View.VISIBLE);
                if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomLayoutPayBtn.setVisibility(View.VISIBLE);
                    bottomLayoutPayBtn.setText("用户已取货");
                    bottomLayoutPayBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(context98);
                            confirmDialog.setMessage("请确定用户已取走商品，否则会遭到投诉，降低服务评价！");
                            confirmDialog.setNegativeText("未取货");
                            confirmDialog.setPositiveText("已取货");
                            confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceipt();
                                    dialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                } else if ("1".equals(data.getOrderInfo().isExpress)) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutOther.setVisibility(View.GONE);
                    bottomLayoutPayBtn.setVisibility(View.VISIBLE);
                    bottomLayoutPayBtn.setText("送达订单");
                    bottomLayoutPayBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(context98);
                            confirmDialog.setMessage("请确定药品已送达用户，否则会遭到投诉，降低服务评价！");
                            confirmDialog.setNegativeText("未送达");
                            confirmDialog.setPositiveText("已送达");
                            confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceipt();
                                    dialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                }
                break;
            }
            // Dispensing: confirming that dispensing is done requests status "40" through
            // updateOrderStatus, and the title-bar "close order" button opens
            // CloseOrderApplyActivity with request code 1321.
            case "30": {
                orderStateTv.setText("配药中");
                if ("到店自提".equals(data.getOrderInfo().getDeliverName())) {
                }
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayoutOther.setVisibility(View.GONE);
                bottomLayoutPayBtn.setVisibility(View.VISIBLE);
                bottomLayoutPayBtn.setText("配药完成");
                bottomLayoutPayBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context98);
                        confirmDialog.setMessage("请确认商品已打包完毕，可以进行配送");
                        confirmDialog.setPositiveText("开始送货");
                        confirmDialog.setNegativeText("取消");
                        confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The target status is stored in the field and then passed to
                                // updateOrderStatus as a parameter.
                                targetStatus = "40";
                                updateOrderStatus(orderId, targetStatus);
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
                allowanceLayout.setVisibility(View.VISIBLE);
                showRightTextButton("关闭订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context98, CloseOrderApplyActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, 1321);
                    }
                });
                break;
            }
            default:
                orderStateTv.setText("");
                showRightText("");
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends orderId, the target status and getUserId2() in a signed URL. Code "0" clears the
     * title-bar text and reloads through initOrderData; codes "1" and "6" only show a toast, and
     * other codes just dismiss the loader.
     */
    private void updateOrderStatus(String orderId, String status) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderId, status, getUserId2());
        ProgressDialogUtils.showLoading(context98);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissLoading();
                switch (JsonResponseParser.getCode(data)) {
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ToastUtils.show("请求失败");
                        break;
                    case "0":
                        LogUtils.w("修改状态成功");
                        showRightText("");
                        initOrderData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request leaves the order as shown; the toast asks the user to retry.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("请求失败，请重试");
                LogUtils.e("error: " + e.toString());
            }
        });
    }
}
