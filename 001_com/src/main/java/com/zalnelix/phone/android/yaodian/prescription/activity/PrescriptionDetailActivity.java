/*
 * Shows one prescription-service order, fetched by the "orderId" intent extra, and lets the user
 * act on it. onCreate binds the views and calls loadOrderDetail. On server code "0",
 * loadOrderDetail stores the parsed MedOrderDetail in orderDetail and calls refreshViews, which
 * fills each screen section and then the bottom buttons. The order status string decides what
 * shows: "30" to "60" show price and bottom bar, "50" and "60" show delivery, "50" runs an
 * auto-confirm countdown, and "70" shows the failure path. Confirming receipt, the countdown's end
 * and the reload after it all funnel back into loadOrderDetail.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.prescription.adapter.MedOrderGoodsListAdapter;
import com.zalnelix.phone.android.yaodian.prescription.entity.MedOrderDetail;
import com.zalnelix.phone.android.yaodian.prescription.entity.MedOrderGood;
import com.zalnelix.phone.android.yaodian.prescription.entity.MedOrderProcessInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen state lives in orderDetail, which each bind method and most click cases read without
 * a null check. They therefore depend on a successful load having set it first.
 */
public class PrescriptionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds left before the automatic confirmation. bindStatusInfo sets it and each timer tick
     * decrements it, and the displayed text is built from it rather than from the timer's own
     * millisecond argument.
     */
    private int countdownSeconds;
    /**
     * At most one timer is kept. bindStatusInfo cancels the previous one before starting another,
     * and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Parallel arrays built in initView. Index i in titleViews, iconViews and lineViews is the
     * i-th step of the process list drawn by bindProgress.
     */
    private TextView[] titleViews;
    private ImageView[] iconViews;
    private View[] lineViews;
    private MedOrderGoodsListAdapter goodsAdapter;
    private MedOrderDetail orderDetail;
    /**
     * The same list instance is handed to the adapter in initView. bindPriceInfo therefore refills
     * it in place instead of assigning a new list, or the adapter would keep showing stale rows.
     */
    private List<MedOrderGood> goodsList = new ArrayList<>();
    /**
     * Created lazily on the first contact click and reused afterwards. onRequestPermissionsResult
     * also dismisses it once the call permission is granted.
     */
    private ConfirmDialog contactDialog;
    /**
     * Read from the launching intent in onCreate and used for every detail reload.
     */
    private String orderId;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tv_time_count)
    TextView tvTimeCount;
    @BindView(R.id.tvOrderSn)
    TextView tvOrderSn;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOrderPhone)
    TextView tvOrderPhone;
    @BindView(R.id.btn_contact)
    Button btnContact;
    @BindView(R.id.tvDeliveryTip)
    TextView tvDeliveryTip;
    @BindView(R.id.layout_deliver)
    View layoutDeliver;
    @BindView(R.id.tv_deliver_name)
    TextView tvDeliverName;
    @BindView(R.id.tv_exp_sn)
    TextView tvExpSn;
    @BindView(R.id.btn_logistics)
    Button btnLogistics;
    @BindView(R.id.iv_order_prescription)
    ImageView ivPrescription;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_need_cook)
    TextView tvNeedCook;
    @BindView(R.id.tv_is_pregnant)
    TextView tvIsPregnant;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.layout_bottom)
    View layoutBottom;
    @BindView(R.id.tv_pay_text)
    TextView tvPayText;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.btn_go_pay)
    Button btnGoPay;
    @BindView(R.id.btn_confirm_receipt)
    Button btnConfirmReceipt;
    @BindView(R.id.ll_failure_reason)
    View llFailureReason;
    @BindView(R.id.layout_price)
    View layoutPrice;
    @BindView(R.id.tv_failure_reason)
    TextView tvFailureReason;
    @BindView(R.id.lv_order_goods)
    ListViewForScrollView mOrderGoodsLv;
    @BindView(R.id.tv_good_text)
    TextView tvGoodTitle;
    @BindView(R.id.tv_total_good_text)
    TextView tvTotalGoodTitle;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_total_good_price)
    TextView tvTotalGoodPrice;
    @BindView(R.id.tv_cook_text)
    TextView tvCookTitle;
    @BindView(R.id.tv_total_num_text)
    TextView tvTotalNumTitle;
    @BindView(R.id.tv_cook_price)
    TextView tvCookPrice;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_deliver_text)
    TextView tvDeliverPriceTitle;
    @BindView(R.id.tv_total_cook_text)
    TextView tvTotalCookPriceTitle;
    @BindView(R.id.tv_deliver_price)
    TextView tvDeliverPrice;
    @BindView(R.id.tv_total_cook_price)
    TextView tvTotalCookPrice;

    /**
     * Must run after setContentView. ButterKnife.bind fills the annotated fields, and the three
     * arrays are built only after that, so building them earlier would store nulls.
     */
    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("服务处方详情");
        titleViews = new TextView[]{textView1, textView2, textView3, textView4, textView5, textView6, textView7};
        iconViews = new ImageView[]{imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7};
        lineViews = new View[]{view1, view2, view3, view4, view5, view6, view7};
        btnCopy.setOnClickListener(this);
        btnLogistics.setOnClickListener(this);
        btnContact.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
        btnConfirmReceipt.setOnClickListener(this);
        // The adapter and goodsList are wired once here; later loads only change the list
        // contents.
        goodsAdapter = new MedOrderGoodsListAdapter(this, goodsList);
        mOrderGoodsLv.setAdapter(goodsAdapter);
    }

    /**
     * Sends operation "7" with an empty extra argument for the current order's id. It needs
     * orderDetail to be loaded, since the id comes from it.
     */
    private void confirmReceipt() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.operateOrderUrl, userId, orderDetail.getOrderInfo().getOrderId(), "7", "");
        LogUtils.w("url : " + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                ProgressDialogUtils.dismissLoading();
                // Only code "0" reloads the detail so the screen picks up the new status. Any
                // other code only hides the spinner with no message, while a network error shows a
                // retry toast.
                if ("0".equals(JsonResponseParser.getCode(t))) {
                    loadOrderDetail();
                    MessageToast.show("确认收货成功");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                MessageToast.show("操作失败，请重试");
            }
        });
    }

    /**
     * Shows the bottom bar only for statuses "30", "40", "50" and "60", then fills the pay text
     * and price. Each button is shown only when its server flag is exactly "1"; null or any other
     * value hides it.
     */
    private void refreshOrderButtons() {
        switch (orderDetail.getOrderInfo().getOrderStatus()) {
            case "30":
            case "40":
            case "50":
            case "60":
                layoutBottom.setVisibility(View.VISIBLE);
                break;
            default:
                layoutBottom.setVisibility(View.GONE);
                break;
        }
        tvPayText.setText(orderDetail.getOrderInfo().getPayText());
        tvPayPrice.setText(orderDetail.getOrderInfo().getOrderPrice());
        btnConfirmReceipt.setVisibility("1".equals(orderDetail.getOrderButtonStatus().getConfirmShow()) ? View.VISIBLE : View.GONE);
        btnGoPay.setVisibility("1".equals(orderDetail.getOrderButtonStatus().getPayShow()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after every successful load, so a reload re-applies every section from the new
     * orderDetail, including restarting or stopping the countdown.
     */
    private void refreshViews() {
        bindProgress(orderDetail.getProcessList());
        bindStatusInfo();
        bindDeliveryInfo();
        bindPrescriptionInfo();
        bindUserInfo();
        bindPriceInfo();
        refreshOrderButtons();
    }

    /**
     * Fills the contact fields and shows the service button when its flag is "1".
     */
    private void bindUserInfo() {
        tvUserName.setText(orderDetail.getOrderInfo().getTrueName());
        tvUserPhone.setText(orderDetail.getOrderInfo().getMobPhone());
        tvUserAddress.setText(orderDetail.getOrderInfo().getAddress());
        btnContact.setVisibility("1".equals(orderDetail.getOrderButtonStatus().getServiceShow()) ? View.VISIBLE : View.GONE);
        // The status is compared numerically here, unlike the string checks elsewhere. For
        // example, "50" gives 50 > 40, so the tip hides, and "30" keeps it visible. A non-numeric
        // status makes Integer.parseInt throw NumberFormatException.
        tvDeliveryTip.setVisibility(Integer.parseInt(orderDetail.getOrderInfo().getOrderStatus()) > 40 ? View.GONE : View.VISIBLE);
    }

    /**
     * The courier block is visible only for statuses "50" and "60". Name and tracking number are
     * set for every status but stay hidden otherwise.
     */
    private void bindDeliveryInfo() {
        if ("50".equals(orderDetail.getOrderInfo().getOrderStatus()) || "60".equals(orderDetail.getOrderInfo().getOrderStatus())) {
            layoutDeliver.setVisibility(View.VISIBLE);
        } else {
            layoutDeliver.setVisibility(View.GONE);
        }
        tvDeliverName.setText(orderDetail.getOrderInfo().getDeliverName());
        tvExpSn.setText(orderDetail.getOrderInfo().getExpSn());
        // The tracking button follows its own server flag, independent of the status check above.
        btnLogistics.setVisibility("1".equals(orderDetail.getOrderButtonStatus().getLogisticsShow()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the price block for statuses "30" to "60" in any order, then copies the order goods
     * into the shared adapter list and sets each label and amount from the order info.
     */
    private void bindPriceInfo() {
        switch (orderDetail.getOrderInfo().getOrderStatus()) {
            case "60":
            case "50":
            case "40":
            case "30":
                layoutPrice.setVisibility(View.VISIBLE);
                break;
            default:
                layoutPrice.setVisibility(View.GONE);
                break;
        }
        // Clearing before addAll keeps a reload from appending duplicate rows, and
        // notifyDataSetChanged makes the list redraw from the refilled data.
        goodsList.clear();
        goodsList.addAll(orderDetail.getOrderGoods());
        goodsAdapter.notifyDataSetChanged();
        tvGoodTitle.setText(orderDetail.getOrderInfo().getGoodsText());
        tvCookTitle.setText(orderDetail.getOrderInfo().getDecoctText());
        tvTotalNumTitle.setText(orderDetail.getOrderInfo().getTotalNumText());
        tvTotalGoodTitle.setText(orderDetail.getOrderInfo().getTotalGoodsText());
        tvDeliverPriceTitle.setText(orderDetail.getOrderInfo().getDeliverText());
        tvTotalCookPriceTitle.setText(orderDetail.getOrderInfo().getTotalDecoctText());
        tvGoodPrice.setText(orderDetail.getOrderInfo().getGoodsPrice());
        tvCookPrice.setText(orderDetail.getOrderInfo().getDecoctText());
        tvTotalNum.setText(orderDetail.getOrderInfo().getTotalNum());
        tvTotalGoodPrice.setText(orderDetail.getOrderInfo().getTotalGoodsPrice());
        tvDeliverPrice.setText(orderDetail.getOrderInfo().getDeliverPrice());
        tvTotalCookPrice.setText(orderDetail.getOrderInfo().getTotalDecoctPrice());
    }

    /**
     * Sets the header fields, runs or hides the countdown for status "50", and shows the failure
     * reason only for status "70".
     */
    private void bindStatusInfo() {
        tvStatus.setText(orderDetail.getOrderInfo().getStatusText());
        tvOrderSn.setText(orderDetail.getOrderInfo().getOrderSn());
        tvOrderTime.setText(orderDetail.getOrderInfo().getAddTime());
        tvOrderPhone.setText(orderDetail.getOrderInfo().getStorePhone());
        // Cancelling first stops a reload from leaving a previous timer running alongside the new
        // one and reloading the order again when it ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only status "50" counts down. All three time values are parsed as integer seconds, and a
        // non-numeric value throws NumberFormatException.
        if ("50".equals(orderDetail.getOrderInfo().getOrderStatus())) {
            tvTimeCount.setVisibility(View.VISIBLE);
            String orderTime = orderDetail.getOrderInfo().getOrderTime();
            String serverTime = orderDetail.getOrderInfo().getServerTime();
            // remaining seconds: the countdown minus the time already passed since the order
            countdownSeconds = Integer.parseInt(orderDetail.getOrderInfo().getCountdownTime()) - (Integer.parseInt(serverTime) - Integer.parseInt(orderTime));
            // The duration in milliseconds is the remaining seconds times 1000, ticking every
            // second. For example, countdown 86400 with order time 1000 and server time 4600 gives
            // 86400 - 3600 = 82800 seconds, or 82,800,000 ms.
            countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Formats the current counter (converted to milliseconds) as a Chinese
                    // duration followed by the auto-confirm suffix, then decrements it. The first
                    // tick therefore shows the full remaining time.
                    tvTimeCount.setText(DateUtils2.formatDurationChinese(Long.valueOf(Long.parseLong((countdownSeconds * 1000) + ""))) + "后自动确认收货");
                    countdownSeconds--;
                }

                @Override
                public void onFinish() {
                    // When time runs out, the order is reloaded so the screen shows the status the
                    // server now reports.
                    loadOrderDetail();
                }
            }.start();
        } else {
            tvTimeCount.setVisibility(View.GONE);
        }

        if ("70".equals(orderDetail.getOrderInfo().getOrderStatus())) {
            llFailureReason.setVisibility(View.VISIBLE);
            tvFailureReason.setText(orderDetail.getOrderInfo().getReason());
        } else {
            llFailureReason.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the prescription image and shows the two yes/no answers, where only "1" reads as yes.
     * Null or any other value shows no.
     */
    private void bindPrescriptionInfo() {
        ImageLoader2.load(ivPrescription, orderDetail.getOrderInfo().getPresImage());
        tvNeedCook.setText("1".equals(orderDetail.getOrderInfo().getIsDecoction()) ? "是" : "否");
        tvIsPregnant.setText("1".equals(orderDetail.getOrderInfo().getIsPregnant()) ? "是" : "否");
        tvRemark.setText(orderDetail.getOrderInfo().getRemarks());
    }

    /**
     * Fetches the order by the stored orderId and shows a spinner until the response arrives. It
     * is the single path by which orderDetail gets updated.
     */
    private void loadOrderDetail() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicineOrderInfoUrl, userId, orderId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                ProgressDialogUtils.dismissLoading();
                if ("0".equals(JsonResponseParser.getCode(t))) {
                    // If parsing yields null, orderDetail becomes null and the views keep their
                    // previous content, since refreshViews is skipped.
                    orderDetail = JsonResponseParser.parse(t, MedOrderDetail.class);
                    if (orderDetail != null) {
                        refreshViews();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // A request error only prints the trace and hides the spinner; nothing on screen
                // changes.
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * Handles clicks for the five buttons registered in initView. Every case except contact reads
     * orderDetail.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact:
                // The dialog and its dial listener are built once. A later click toggles it,
                // dismissing it if open and showing it otherwise.
                if (contactDialog == null) {
                    contactDialog = new ConfirmDialog(context);
                    contactDialog.setMessage("联系客服：" + getServicePhone2());
                    contactDialog.setPositiveButtonText("拨打");
                    contactDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without the CALL_PHONE grant, the request is made with code 1020 and
                            // the dialog stays open. onRequestPermissionsResult then dials and
                            // dismisses it if the user allows.
                            if (ContextCompat.checkSelfPermission(PrescriptionDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PrescriptionDetailActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, 1020);
                            } else {
                                ActivityLauncher.dialPhone(context, getServicePhone2());
                                contactDialog.dismiss();
                            }
                        }
                    });
                }
                if (contactDialog.isShowing()) {
                    contactDialog.dismiss();
                } else {
                    contactDialog.show();
                }
                break;
            case R.id.btn_copy:
                // Copies the tracking number as plain text under the label "expSn", then confirms
                // with a toast.
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("expSn", orderDetail.getOrderInfo().getExpSn()));
                MessageToast.show("复制成功");
                break;
            case R.id.btn_go_pay:
                // Opens the payment screen, passing the order id taken from the loaded detail
                // rather than the orderId field.
                Intent intent = new Intent(context, PrescriptionConfirmPayActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderInfo().getOrderId());
                startActivity(intent);
                break;
            case R.id.btn_confirm_receipt:
                // A fresh confirmation dialog is made on each click. Only the positive button
                // starts confirmReceipt; the negative one just closes.
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage("确认收货吗？");
                confirmDialog.setNegativeButtonText("否");
                confirmDialog.setPositiveButtonText("是");
                confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmReceipt();
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.btn_logistics:
                // Builds a signed tracking URL from the order number and opens it in an in-app web
                // page titled for logistics tracking.
                String url = ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orderDetail.getOrderInfo().getOrderSn());
                LogUtils.e("物流跟踪url=" + url);
                ActivityLauncher.openShareWebNoIcon(context, "物流跟踪", url);
                break;
        }
    }

    /**
     * The order here matters. The layout must be set before initView binds views, and orderId must
     * be read before loadOrderDetail uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        loadOrderDetail();
    }

    /**
     * Stops the countdown so it cannot tick into destroyed views or trigger a reload after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Reacts only to request code 1020 from the contact dialog. Only the first permission and
     * result are checked, matching the single permission requested there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1020) {
            // On grant, it places the call and closes the contact dialog that was left open. On
            // denial, a toast asks the user to enable the call permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                    ActivityLauncher.dialPhone(context, getServicePhone2());
                    contactDialog.dismiss();
                }
            } else {
                if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                    MessageToast.show("请打开拨打呼叫权限后再进行尝试");
                }
            }
        }
    }

    /**
     * Draws the progress strip. Status "70" shows a fixed two-step path, upload followed by review
     * failure, and hides the rest. Every other status takes seven steps from processList.
     */
    private void bindProgress(List<MedOrderProcessInfo> processList) {
        if ("70".equals(orderDetail.getOrderInfo().getOrderStatus())) {
            // The "70" branch hides steps 3 to 7 and connectors 2 to 7, leaving only the first two
            // icons and the line between them.
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            textView6.setVisibility(View.GONE);
            textView7.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView7.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
            textView1.setText("上传处方");
            textView1.setTextColor(getResources().getColor(R.color.blackFive));
            textView2.setText("审核失败");
            textView2.setTextColor(getResources().getColor(R.color.blackFive));
            imageView1.setBackgroundResource(R.drawable.ic_cart_circle_check);
            imageView2.setBackgroundResource(R.drawable.ic_cart_circle_check);
            view1.setBackgroundColor(getResources().getColor(R.color.greenishTeal));
        } else {

            // Reads exactly seven entries, so processList must hold at least seven; fewer throws
            // IndexOutOfBoundsException. Any extra entries are ignored. Each step shows its text
            // and, when its isBright flag is "1", dark text with a check icon; otherwise grey text
            // with an undone shape.
            for (int i = 0; i < 7; i++) {
                MedOrderProcessInfo info = processList.get(i);
                titleViews[i].setVisibility(View.VISIBLE);
                iconViews[i].setVisibility(View.VISIBLE);
                lineViews[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(info.getContext());
                titleViews[i].setTextColor(getResources().getColor("1".equals(info.getIsBright()) ? R.color.blackFive : R.color.warmGreyFive));
                iconViews[i].setBackgroundResource("1".equals(info.getIsBright()) ? R.drawable.ic_cart_circle_check : R.drawable.shape_process_undone);
            }
            // Each connector is colored teal when the step it is keyed to is bright and grey
            // otherwise. These colors are set after the loop, so they are not overwritten by it.
            view1.setBackgroundColor(getResources().getColor("1".equals(processList.get(1).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view2.setBackgroundColor(getResources().getColor("1".equals(processList.get(2).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view3.setBackgroundColor(getResources().getColor("1".equals(processList.get(3).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view4.setBackgroundColor(getResources().getColor("1".equals(processList.get(4).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view5.setBackgroundColor(getResources().getColor("1".equals(processList.get(4).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view6.setBackgroundColor(getResources().getColor("1".equals(processList.get(5).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
            view7.setBackgroundColor(getResources().getColor("1".equals(processList.get(6).getIsBright()) ? R.color.greenishTeal : R.color.pinkishGreyThree));
        }

    }
}
