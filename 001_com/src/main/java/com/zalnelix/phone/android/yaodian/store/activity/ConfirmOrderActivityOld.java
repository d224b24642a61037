/*
 * Shows the old order-confirmation screen, lets the buyer change the address, delivery, exchange
 * coupons, vouchers and red packet, and then places the order. onCreate builds the views and asks
 * the server for the order details. ConfirmInfoCallback passes the parsed PayData to showPayData,
 * which fills the screen, stores the chosen ids and price strings in fields, and attaches a click
 * listener to each row. The picker screens report back through onActivityResult, which changes
 * those same fields and calls refreshTotalPrice. The pay button calls sendOrder, which posts the
 * stored ids and finalPrice, and SendOrderCallback then opens the payment screen.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.store.entity.SubmitData;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AddressInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.entity.ControlInfo;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverType;
import com.zalnelix.phone.android.yaodian.store.entity.DiscountInfo;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.PayData;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the order state in plain String fields, so each price must stay parseable by
 * Float.parseFloat, and each id list is a comma-separated string or empty.
 */
public class ConfirmOrderActivityOld extends BaseActivity {

    /**
     * Set to this in onCreate and used wherever a Context is needed: loading dialogs, new
     * ImageViews and density conversions.
     */
    Context context;

    /**
     * Each price row has a title view and an amount view; showPayData and onActivityResult hide or
     * show each pair together.
     */
    private TextView deliverText, locationOneText, locationTwoText, couponContentText, goodsNumText, totalText, freightText,
            zybtPriceText, couponPriceText, cashCouponPriceText, hbPriceText, finalPayText, hejiText, yunfeiText, zybtTitleText, couponTitleText, cashCouponTitleText,
            hongbaoTvText, totalPriceTitleText, hongbaoTitleText, cashCouponContentText;

    private Button payButton;

    private ImageView rightArrow2, rightArrow3;
    /**
     * addressParent, deliverParent and the three discount layouts are the rows that receive click
     * listeners once data arrives; none has a listener before showPayData runs.
     */
    private View addressParent, deliverParent, hongbaoLayout, couponLayout, cashCouponLayout;

    private ControlInfo controlInfo;
    private AddressInfo addressInfo;

    /**
     * The six request codes are distinct, so each branch of onActivityResult matches only the
     * screen it started.
     */
    private final int deliverRequestCode = 1024;// 配送方式
    private final int addressRequestCode = 1214;// 收货地址
    private final int secondAddressRequestCode = 1211;

    private final int hongbaoRequestCode = 315;
    private final int exchangeRequestCode = 1314;
    private final int cashCouponRequestCode = 1117;

    /**
     * One shared client sends the order post; its handle is kept in httpHandler.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * The delivery entries, one per deliverId. The server fills the list first, and
     * updateDeliverList replaces it after the user chooses; calculateDeliverPrice sums it.
     */
    private List<DeliverList> deliverList = new ArrayList<DeliverList>();

    /**
     * Product thumbnails shown in the horizontal strip at the top of the screen.
     */
    private List<DrugPicList> drugPicList = new ArrayList<DrugPicList>();

    /**
     * The city of the current address, passed as "city" to the coupon, voucher and red-packet
     * pickers; it stays empty until an address with text is shown.
     */
    String cityCode = "";

    /**
     * Id of the delivery address used for the order; checkAddressSet blocks payment while it is
     * empty.
     */
    private String addressId = "";
    /**
     * Comma-separated coupon ids; for example "12,15" splits into 2, which becomes the "used"
     * count.
     */
    String exchangeIds = "";
    String voucherIds = "";
    /**
     * JSON of the delivery choices from the delivery picker; it stays empty unless the user picks,
     * and it is sent as-is with the order.
     */
    private String deliverJson = "";
    private String hongbaoId = "";
    /**
     * Counts taken from the server data, reused for the "N available" label when the user later
     * clears every coupon or voucher.
     */
    private int exchangeCount = 0;
    private int voucherCount = 0;

    private HorizontalScrollView headScrollView;

    /**
     * Always gives two decimals with no grouping, for example 0.5 becomes "0.50" and 1234.5
     * becomes "1234.50"; onCreate sets half-up rounding on it.
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * 每个价格的字符串
     */
    private String totalDrugPrice = "0.00", totalDeliverPrice = "0.00", allowancePrice = "0.00", exchangePrice = "0.00", voucherPrice = "0.00",
            hongbaoPrice = "0.00", finalPrice = "0.00", payPrice = "0.00";
    /**
     * Handle of the order post only, so onDestroy can cancel it if it is still in flight.
     */
    HttpHandler httpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_activity);
        // Rounding is set before any price is formatted; showPayData runs only after the async
        // reply, so every format call uses HALF_UP.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        context = this;
        initViews();
        // An empty id leaves the address choice to the server, which returns the user's current
        // address, if any, in addressInfo.
        requestConfirmInfo("");
    }

    private void initViews() {
        showBackButton();
        showTitle("确认订单");
        deliverText = (TextView) findViewById(R.id.tv_deliver);
        // Right-aligned because the delivery names are joined into one line next to the row title.
        deliverText.setGravity(Gravity.RIGHT);
        rightArrow2 = (ImageView) findViewById(R.id.right_arrow2);
        deliverParent = findViewById(R.id.ll_deliver_parent);

        locationOneText = (TextView) findViewById(R.id.tv_location_one);
        locationTwoText = (TextView) findViewById(R.id.tv_location_two);
        addressParent = findViewById(R.id.view_address_parent);

        couponLayout = findViewById(R.id.coupon_layout);
        couponContentText = (TextView) findViewById(R.id.tv_coupon_content);
        rightArrow3 = (ImageView) findViewById(R.id.right_arrow3);

        cashCouponLayout = findViewById(R.id.cash_coupon_layout);
        cashCouponContentText = (TextView) findViewById(R.id.tv_cash_coupon_content);

        hongbaoLayout = findViewById(R.id.hongbao_layout);
        hongbaoTitleText = (TextView) findViewById(R.id.pay_hongbao_title);
        goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
        totalText = (TextView) findViewById(R.id.tv_total);
        freightText = (TextView) findViewById(R.id.tv_freight);
        zybtPriceText = (TextView) findViewById(R.id.tv_zybt_price);
        couponPriceText = (TextView) findViewById(R.id.tv_coupon_price);
        cashCouponPriceText = (TextView) findViewById(R.id.tv_cash_coupon_price);
        hbPriceText = (TextView) findViewById(R.id.tv_hb_price);
        finalPayText = (TextView) findViewById(R.id.tv_final_pay);
        hejiText = (TextView) findViewById(R.id.tv_heji);
        yunfeiText = (TextView) findViewById(R.id.tv_yunfei);
        zybtTitleText = (TextView) findViewById(R.id.tv_zybt_title);
        couponTitleText = (TextView) findViewById(R.id.tv_coupon);
        cashCouponTitleText = (TextView) findViewById(R.id.tv_cash_coupon);
        hongbaoTvText = (TextView) findViewById(R.id.hongbao_tv);
        totalPriceTitleText = (TextView) findViewById(R.id.tv_total_price_title);

        payButton = (Button) findViewById(R.id.bt_pay);
        // Each click checks for an address first and only then places the order.
        payButton.setOnClickListener(new PayButtonClickListener(this));

    }

    /**
     * Shows the loading dialog, then posts the order built from the current field values.
     * finalPrice is the same formatted amount shown on screen, so refreshTotalPrice must have run
     * after the last change.
     */
    final void sendOrder() {
        LoadingDialog.showLoading(context);
        // Arguments follow the URL template: user, address, delivery JSON, red-packet id, coupon
        // ids, voucher ids, then the total.
        String sendOrderUrl = ApiUrls.buildSignedUrl(ApiUrls.PLACE_ORDER_OLD, getUserId2(), addressId, deliverJson, hongbaoId, exchangeIds, voucherIds,
                finalPrice);
        LogUtils.e("=========" + sendOrderUrl);
        // SendOrderCallback dismisses the dialog on both success and failure.
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, sendOrderUrl, new SendOrderCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also dismisses any loading dialog still showing when the screen goes to the background,
        // for example after the payment screen opens.
        LoadingDialog.dismissLoading();
    }

    /**
     * Reloads the order for an address id (empty means the server picks one). All price strings
     * are reset first, so discounts from the previous load cannot leak into the new total.
     */
    final void requestConfirmInfo(String adId) {
        // The resets use the exact text "0.00" because showPayData hides a price row only when its
        // string equals "0.00".
        totalDrugPrice = "0.00";
        totalDeliverPrice = "0.00";
        allowancePrice = "0.00";
        exchangePrice = "0.00";
        // voucherPrice is never set by the server reply, so after any reload no voucher is counted
        // until one is picked again.
        voucherPrice = "0.00";
        hongbaoPrice = "0.00";
        finalPrice = "0.00";
        payPrice = "0.00";
        showLoading();
        String infoUrl = ApiUrls.buildSignedUrl(ApiUrls.deliverPriceUrl, getUserId2(), adId, "", "");
        LogUtils.e("=========" + infoUrl);
        // ConfirmInfoCallback keeps adId so the retry button on a network error repeats the same
        // request.
        sendRequest(infoUrl, new ConfirmInfoCallback(this, adId));
    }

    /**
     * 显示各种数据
     */
    final void showPayData(PayData data) {

        // Fills the whole screen from one reply. ConfirmInfoCallback has already rejected replies
        // missing controlInfo, addressInfo, deliverList or drugPicList, so those are dereferenced
        // freely here.
        controlInfo = data.controlInfo;
        addressInfo = data.addressInfo;
        deliverList.clear();
        deliverList.addAll(data.deliverList);

        drugPicList.clear();
        drugPicList.addAll(data.drugPicList);

        // The strip is rebuilt only when there are pictures; otherwise the old thumbnails and the
        // goods count stay as they were.
        if (drugPicList != null && drugPicList.size() > 0) {
            headScrollView = (HorizontalScrollView) findViewById(R.id.head_list_scrollview);
            LinearLayout headlayout = (LinearLayout) findViewById(R.id.head_list);
            headlayout.removeAllViews();// 清空原来的数据
            ImageView iw;
            LinearLayout.LayoutParams layoutparams;
            for (DrugPicList drug : drugPicList) {
                iw = new ImageView(context);
                iw.setBackgroundResource(R.drawable.sharp_imageframe);
                // Half a dp of padding lets the frame background show as a thin border around each
                // 70 dp square thumbnail.
                int padding = DensityUtil.dpToPx(context, 0.5f);
                iw.setPadding(padding, padding, padding, padding);
                layoutparams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 70f), DensityUtil.dpToPx(context, 70f));
                layoutparams.setMargins(0, 0, DensityUtil.dpToPx(context, 10f), 0);
                layoutparams.gravity = Gravity.CENTER_VERTICAL;
                iw.setLayoutParams(layoutparams);
                ImageLoaderUtil.displayImageNoScale(context, iw, drug.pic);

                headlayout.addView(iw);
            }
            // The goods count is set only inside this branch, so it is not updated when the reply
            // has no pictures.
            goodsNumText.setText("共" + data.goodsNum + "件");
        }

        // With no address text, the row only opens the address picker in select mode, and
        // addressId stays unchanged; otherwise the address is shown and stored.
        if (addressInfo.address == null || "".equals(addressInfo.address)) {
            addressParent.setOnClickListener(new SelectAddressClickListener(this));
        } else {
            locationOneText.setText(addressInfo.userName + " " + addressInfo.cellPhone);
            locationTwoText.setVisibility(View.VISIBLE);
            locationTwoText.setText(addressInfo.address);
            // 保存配送地址id
            addressId = addressInfo.addressId;
            // The city is kept for the pickers, which filter what they offer by city.
            cityCode = addressInfo.city;

            addressParent.setOnClickListener(new EditAddressClickListener(this));
        }
        // 可选配送方式
        if ("1".equals(controlInfo.control)) {
            // 不能选配送方式
            rightArrow2.setVisibility(View.INVISIBLE);
            // Removing the listener makes the row inert when control is "1", and the arrow is
            // hidden to match.
            deliverParent.setOnClickListener(null);
        } else {
            // 可选配送方式
            rightArrow2.setVisibility(View.VISIBLE);
            deliverParent.setOnClickListener(new DeliverClickListener(this));
        }

        if (deliverList.size() > 0) {
            // The names are joined with "+", for example "Express+Pickup"; the first name gets no
            // prefix because the buffer is still empty.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < deliverList.size(); i++) {
                if (sb.length() == 0) {
                    sb.append(deliverList.get(i).deliverName);
                } else {
                    sb.append("+" + deliverList.get(i).deliverName);
                }
            }
            deliverText.setText(sb);
        }

        // 兑换券
        exchangeIds = data.exchangeIds;
        // An empty id string means the server applied no coupon, so the row is hidden and gets no
        // listener.
        if ("".equals(data.exchangeIds)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            // For example "3,8,9" gives 3.
            exchangeCount = data.exchangeIds.split(",").length;
            couponContentText.setText("已使用" + exchangeCount + "张");
            couponContentText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            // A transparent background removes the red warning style that may be left over from an
            // earlier choice.
            couponContentText.setBackgroundColor(Color.parseColor("#00000000"));
            couponLayout.setOnClickListener(new CouponClickListener(this));
        }

        // 代金券
        voucherIds = data.voucherIds;
        if ("".equals(data.voucherIds)) {
            cashCouponLayout.setVisibility(View.GONE);
        } else {
            cashCouponLayout.setVisibility(View.VISIBLE);
            // The voucher ids from the server are only counted, and the row is styled as a red "N
            // usable" prompt.
            voucherCount = data.voucherIds.split(",").length;
            cashCouponContentText.setText("有" + voucherCount + "张可用代金券");
            cashCouponContentText.setTextColor(Color.parseColor("#ffffff"));
            cashCouponContentText.setBackgroundResource(R.drawable.bg_red_warning);
            // The ids are cleared after counting, so no voucher is sent with the order unless the
            // user picks some in the voucher picker.
            voucherIds = "";
            cashCouponLayout.setOnClickListener(new CashCouponClickListener(this));
        }

        // 红包
        DiscountInfo info = data.discountInfo;

        // A red packet with a non-empty redId is applied by default; its id is what sendOrder will
        // post.
        if (info == null || "".equals(info.redId)) {
            hongbaoId = "";
            hongbaoLayout.setVisibility(View.GONE);
        } else {
            hongbaoId = info.redId;
            hongbaoLayout.setVisibility(View.VISIBLE);
            hongbaoTitleText.setText(info.getRedTitle());
            hongbaoTitleText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
            hongbaoTitleText.setBackgroundColor(Color.parseColor("#00000000"));
            // The listener captures this reply's data, so the amount it sends to the picker stays
            // the goods total from this load.
            hongbaoLayout.setOnClickListener(new HongbaoClickListener(this, data, info));
        }

        // Each server price overrides its "0.00" default only when it is non-empty, so an absent
        // value leaves a 0 term in the total.
        if (!TextUtils.isEmpty(data.controlInfo.totalDrugPrice)) {
            totalDrugPrice = data.controlInfo.totalDrugPrice;
        }

        if (!TextUtils.isEmpty(data.controlInfo.totalDeliverPrice)) {
            totalDeliverPrice = data.controlInfo.totalDeliverPrice;
        }

        if (!TextUtils.isEmpty(data.controlInfo.allowancePrice)) {
            allowancePrice = data.controlInfo.allowancePrice;
        }

        if (!TextUtils.isEmpty(data.exchangePrice)) {
            exchangePrice = data.exchangePrice;
        }

        if (data.discountInfo != null && !TextUtils.isEmpty(data.discountInfo.redAmount)) {
            hongbaoPrice = data.discountInfo.redAmount;
        }

        // The cost rows show a plain amount, and the four discount rows show a minus sign.
        totalText.setText(" ￥" + totalDrugPrice);
        freightText.setText(" ￥" + totalDeliverPrice);
        zybtPriceText.setText("-￥" + allowancePrice);
        couponPriceText.setText("-￥" + exchangePrice);
        cashCouponPriceText.setText("-￥" + voucherPrice);
        hbPriceText.setText("-￥" + hongbaoPrice);
        // Each row pair is hidden when its string is exactly "0.00"; a value such as "0" or "0.0"
        // would still be shown.
        if ("0.00".equals(allowancePrice)) {
            zybtPriceText.setVisibility(View.GONE);
            zybtTitleText.setVisibility(View.GONE);
        } else {
            zybtPriceText.setVisibility(View.VISIBLE);
            zybtTitleText.setVisibility(View.VISIBLE);
        }

        if ("0.00".equals(exchangePrice)) {
            couponPriceText.setVisibility(View.GONE);
            couponTitleText.setVisibility(View.GONE);
        } else {
            couponPriceText.setVisibility(View.VISIBLE);
            couponTitleText.setVisibility(View.VISIBLE);
        }

        if ("0.00".equals(voucherPrice)) {
            cashCouponPriceText.setVisibility(View.GONE);
            cashCouponTitleText.setVisibility(View.GONE);
        } else {
            cashCouponPriceText.setVisibility(View.VISIBLE);
            cashCouponTitleText.setVisibility(View.VISIBLE);
        }

        if ("0.00".equals(hongbaoPrice)) {
            hbPriceText.setVisibility(View.GONE);
            hongbaoTvText.setVisibility(View.GONE);
        } else {
            hbPriceText.setVisibility(View.VISIBLE);
            hongbaoTvText.setVisibility(View.VISIBLE);
        }
        // The total is recomputed last, after every price field above has been set.
        refreshTotalPrice();
    }

    /**
     * Sums goods plus delivery, minus allowance, coupon, voucher and red packet. For example 50.00
     * + 5.00 − 10.00 = 45.0 gives "45.00", while 50.00 + 5.00 − 60.00 = −5.0 is not above 0.000001
     * and becomes 0.01, shown as "0.01". The small threshold also catches float results that are
     * only near zero.
     */
    private void refreshTotalPrice() {
        // 需要支付+运费-折扣-优惠券-代金券-红包，结果不大于0时按0.01计
        float result = Float.parseFloat(totalDrugPrice) + Float.parseFloat(totalDeliverPrice) - Float.parseFloat(allowancePrice)
                - Float.parseFloat(exchangePrice) - Float.parseFloat(voucherPrice) - Float.parseFloat(hongbaoPrice);
        LogUtils.w("sub: " + result);
        // 最终支付的金额
        float finalResult = result <= 0.000001 ? Float.parseFloat("0.01") : result;
        // The formatted string is stored as well as shown, because sendOrder posts it as the order
        // total.
        finalPrice = priceFormat.format(finalResult);
        finalPayText.setText("￥" + finalPrice);
    }

    /**
     * Shows a prompt and returns false while no address id is stored, which stops the pay click
     * before anything is sent.
     */
    final boolean checkAddressSet() {
        LogUtils.w("addressId======" + addressId);
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils.showToast("请填写配送地址");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择配送
        if (requestCode == deliverRequestCode && resultCode == RESULT_OK) {
            // Any exception, such as a cast failure, is caught and printed, and the previous
            // delivery choice stays on screen.
            try {
                if (data.getSerializableExtra("deliverType") != null) {
                    List<DeliverType> deliverTypeList = (List<DeliverType>) data.getSerializableExtra("deliverType");
                    Gson gson = new Gson();
                    // The chosen list is turned into JSON with Gson and kept for the order post.
                    deliverJson = gson.toJsonTree(deliverTypeList).toString();
                    LogUtils.w("deliverType1==========" + deliverJson);
                    updateDeliverList(deliverTypeList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 添加新的收货地址返回
        if (requestCode == addressRequestCode && resultCode == RESULT_OK && null != data) {
            // Both address returns store the id and reload everything, because the delivery and
            // discounts returned by the server depend on the address.
            addressId = data.getStringExtra("addressId");
            requestConfirmInfo(addressId);
        }
        // 修改收货地址返回
        if (requestCode == secondAddressRequestCode && resultCode == RESULT_OK && null != data) {
            addressId = data.getStringExtra("addressId");
            requestConfirmInfo(addressId);
        }

        // 选择或者不用红包返回
        if (requestCode == hongbaoRequestCode && resultCode == RESULT_OK && null != data) {
            // An empty money_id means the user chose no red packet; a null one skips the branch
            // and changes nothing.
            hongbaoId = data.getStringExtra("money_id");
            LogUtils.w("hongBaoId: " + hongbaoId);
            if (hongbaoId != null) {
                if (hongbaoId.equals("")) {
                    hongbaoPrice = "0.00";
                    hbPriceText.setVisibility(View.GONE);
                    hongbaoTvText.setVisibility(View.GONE);
                    // hongbao_num falls back to 1 when the picker sends no count.
                    hongbaoTitleText.setText("有" + data.getIntExtra("hongbao_num", 1) + "个可用红包");
                    hongbaoTitleText.setTextColor(Color.parseColor("#ffffff"));
                    hongbaoTitleText.setBackgroundResource(R.drawable.bg_red_warning);
                } else {
                    // The picker's price is reformatted to two decimals so the "0.00" checks and
                    // the total stay consistent.
                    float hongbaoResult = Float.parseFloat(data.getStringExtra("hongbao_price"));
                    hongbaoPrice = priceFormat.format(hongbaoResult);
                    hbPriceText.setText("-￥" + hongbaoPrice);
                    hbPriceText.setVisibility(View.VISIBLE);
                    hongbaoTvText.setVisibility(View.VISIBLE);

                    hongbaoTitleText.setText(data.getStringExtra("hongbao_name"));
                    hongbaoTitleText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
                    hongbaoTitleText.setBackgroundColor(Color.parseColor("#00000000"));
                }
                refreshTotalPrice();
            }
        }

        // 选择兑换券返回
        if (requestCode == exchangeRequestCode && resultCode == RESULT_OK && null != data) {
            // This return leaves the whole method, but each later branch needs a different request
            // code, so no other branch is skipped.
            if (data.getStringExtra("checkedIds") == null)
                return;
            exchangeIds = data.getStringExtra("checkedIds");
            // An empty id list clears the coupon discount, and the row goes back to a red prompt
            // using the count from the server.
            if ("".equals(exchangeIds)) {
                exchangePrice = "0.00";
                couponPriceText.setVisibility(View.GONE);
                couponTitleText.setVisibility(View.GONE);
                couponContentText.setText("有" + exchangeCount + "张可用兑换券");
                couponContentText.setTextColor(Color.parseColor("#ffffff"));
                couponContentText.setBackgroundResource(R.drawable.bg_red_warning);
            } else {
                // The price string from the picker is used as-is and must parse as a float in
                // refreshTotalPrice.
                exchangePrice = data.getStringExtra("price");
                couponPriceText.setText("-￥" + exchangePrice);
                couponPriceText.setVisibility(View.VISIBLE);
                couponTitleText.setVisibility(View.VISIBLE);
                // For example "4,6" shows "used 2".
                String[] idArray = exchangeIds.split(",");
                couponContentText.setText("已使用" + idArray.length + "张");
                couponContentText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
                couponContentText.setBackgroundColor(Color.parseColor("#00000000"));
            }

            refreshTotalPrice();
        }

        // 选择代金券返回
        if (requestCode == cashCouponRequestCode && resultCode == RESULT_OK && null != data) {
            // A null checkedIds leaves the voucher state unchanged.
            if (data.getStringExtra("checkedIds") == null)
                return;
            voucherIds = data.getStringExtra("checkedIds");
            if ("".equals(voucherIds)) {
                voucherPrice = "0.00";
                cashCouponPriceText.setVisibility(View.GONE);
                cashCouponTitleText.setVisibility(View.GONE);
                cashCouponContentText.setText("有" + voucherCount + "张可用代金券");
                cashCouponContentText.setTextColor(Color.parseColor("#ffffff"));
                cashCouponContentText.setBackgroundResource(R.drawable.bg_red_warning);
            } else {
                // The picker's price replaces any earlier voucher discount rather than adding to
                // it.
                voucherPrice = data.getStringExtra("price");
                cashCouponPriceText.setText("-￥" + voucherPrice);
                cashCouponPriceText.setVisibility(View.VISIBLE);
                cashCouponTitleText.setVisibility(View.VISIBLE);
                String[] idArray = voucherIds.split(",");
                cashCouponContentText.setText("已使用" + idArray.length + "张");
                cashCouponContentText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
                cashCouponContentText.setBackgroundColor(Color.parseColor("#00000000"));

                // The row's listener is replaced, and the new one opens the picker with the
                // current voucherIds so the chosen vouchers are preselected.
                cashCouponLayout.setOnClickListener(new CashCouponReturnListener(this));
            }

            refreshTotalPrice();
        }
    }

    /**
     * 根据配送方式选择结果更新配送列表
     */
    private void updateDeliverList(List<DeliverType> deliverTypeList) {
        // The list is rebuilt from scratch, so only the latest selection counts.
        deliverList.clear();
        for (DeliverType type : deliverTypeList) {
            addDeliverType(type);
        }
        // 重新设置页面配送列表
        StringBuffer sb = new StringBuffer();
        // The loop runs over deliverList's size, which shrinks when entries merge, but reads names
        // from deliverTypeList by the same index.
        for (int i = 0; i < deliverList.size(); i++) {
            if (sb.length() == 0) {
                sb.append(deliverTypeList.get(i).deliverName);
            } else {
                sb.append("+" + deliverTypeList.get(i).deliverName);
            }
        }
        deliverText.setText(sb);
        // The delivery total is recomputed from the merged list and then flows into the final
        // total.
        totalDeliverPrice = calculateDeliverPrice();
        freightText.setText(" ￥" + totalDeliverPrice);
        refreshTotalPrice();
    }

    /**
     * 将选择的配送方式加入列表deliverList
     */
    private void addDeliverType(DeliverType type) {

        // Entries that share a deliverId are merged by adding their prices. For example A 5.00, A
        // 3.00, B 2.00 gives A "8.00" and B "2.00".
        if (deliverList.size() == 0) {
            DeliverList deliver = new DeliverList();
            deliver.setDeliverId(type.deliverId);
            deliver.setDeliverName(type.deliverName);
            deliver.setDeliverPrice(type.deliverPrice);
            deliverList.add(deliver);
        } else {
            for (int i = 0; i < deliverList.size(); i++) {
                DeliverList deliver = deliverList.get(i);
                // deliverId is compared with equals, so a null id in an existing entry would throw
                // here.
                if (deliver.deliverId.equals(type.deliverId)) {
                    float sum = 0f;
                    sum += Float.parseFloat(deliver.deliverPrice);
                    sum += Float.parseFloat(type.deliverPrice);
                    deliver.setDeliverPrice(priceFormat.format(sum));
                    return;
                }
            }
            // No entry had this id, so a new one is appended with the id, name and price copied
            // from the choice.
            DeliverList deliver = new DeliverList();
            deliver.setDeliverId(type.deliverId);
            deliver.setDeliverName(type.deliverName);
            deliver.setDeliverPrice(type.deliverPrice);
            deliverList.add(deliver);
        }

    }

    /**
     * 计算选择配送的总金额
     */
    private String calculateDeliverPrice() {
        // Sums every entry's price as a float; for example "8.00" + "2.00" formats to "10.00".
        float priceFloat = 0f;

        for (DeliverList deliver : deliverList) {
            priceFloat += Float.parseFloat(deliver.deliverPrice);
        }

        return priceFormat.format(priceFloat).toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // userId is refreshed on each resume, so the user id read when returning from another
        // screen is the current one.
        userId = getUserId2();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling only the order post means its callback does not run after the activity is
        // gone.
        if (httpHandler != null && !httpHandler.isCancelled()) {
            httpHandler.cancel();
        }
    }

    /** Pays: with an address the order is sent. */
    static class PayButtonClickListener implements View.OnClickListener {
        /**
         * Each listener keeps the activity so it can reach its fields and request codes directly.
         */
        private final ConfirmOrderActivityOld activity;

        PayButtonClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The order is sent only after checkAddressSet passes.
            if (activity.checkAddressSet()) {
                activity.sendOrder();
            }
        }
    }

    /** The order sent: it goes on to be paid. */
    static class SendOrderCallback extends RequestCallBack<String> {
        private final ConfirmOrderActivityOld activity;

        SendOrderCallback(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LoadingDialog.dismissLoading();
            // The dialog is dismissed first; a non-OK reply shows the server's message and the
            // user stays on this screen.
            if (!JsonResponseParser.isOk(responseInfo.result)) {
                ToastUtils.showToast(JsonResponseParser.getMsg(responseInfo.result));
                return;
            }
            SubmitData order = JsonResponseParser.parse(responseInfo.result, SubmitData.class);
            // If parsing gives null, nothing else happens and the user stays here.
            if (order != null) {
                Intent intent = new Intent(activity, ConfirmPaymentActivity.class);
                intent.putExtra("orderId", order.orderId);
                intent.putExtra("payType", "1");
                activity.startActivity(intent);
                // The activity finishes after opening payment, so Back does not return to this
                // order form.
                activity.finish();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            LoadingDialog.dismissLoading();
            ToastUtils.showToast("网络异常，请稍后重试");
        }
    }

    /** The goods, address, delivery and discounts of the order to confirm. */
    static class ConfirmInfoCallback extends RequestCallBack<String> {
        private final ConfirmOrderActivityOld activity;
        /**
         * The address id of the request, kept so the retry repeats it.
         */
        private final String addressId;

        ConfirmInfoCallback(ConfirmOrderActivityOld activity, String addressId) {
            this.activity = activity;
            this.addressId = addressId;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            activity.hideLoading();
            // Only a successful reply is parsed; a failed one is treated the same as missing data.
            PayData data = JsonResponseParser.isSuccess(responseInfo.result) ? JsonResponseParser.parse(responseInfo.result, PayData.class) : null;
            // These checks cover every object that showPayData dereferences without its own null
            // check.
            if (data == null || data.controlInfo == null || data.addressInfo == null || data.deliverList == null || data.drugPicList == null) {
                activity.showNoData();
                return;
            }
            activity.showPayData(data);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            activity.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry goes through requestConfirmInfo again, so it resets the prices and
                    // shows loading as a fresh load does.
                    activity.requestConfirmInfo(addressId);
                }
            });
        }
    }

    /** No address yet: one is chosen (or added). */
    static class SelectAddressClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;

        SelectAddressClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the address list in select mode; the result comes back through
            // addressRequestCode.
            activity.startActivityForResult(new Intent(activity, MyAddressActivity.class).putExtra("select", "1"), activity.addressRequestCode);
        }
    }

    /** Another address is chosen. */
    static class EditAddressClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;

        EditAddressClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the same picker as the select listener, but its result arrives under
            // secondAddressRequestCode; both branches reload the same way.
            activity.startActivityForResult(new Intent(activity, MyAddressActivity.class).putExtra("select", "1"), activity.secondAddressRequestCode);
        }
    }

    /** The delivery of each store. */
    static class DeliverClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;

        DeliverClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The result is a list of DeliverType under "deliverType", handled with
            // deliverRequestCode.
            activity.startActivityForResult(new Intent(activity, DeliverModeActivity.class), activity.deliverRequestCode);
        }
    }

    /** The exchange coupons (checkedIds and price come back). */
    static class CouponClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;

        CouponClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The same picker is used for coupons and vouchers, and only the request code tells
            // the two results apart.
            Intent intent = new Intent(activity, AvailableCouponCashActivity.class);
            intent.putExtra("city", activity.cityCode);
            // The current ids are sent so the picker can show them as already chosen.
            intent.putExtra("couponIds", activity.exchangeIds);
            activity.startActivityForResult(intent, activity.exchangeRequestCode);
        }
    }

    /** The vouchers (checkedIds and price come back). */
    static class CashCouponClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;

        CashCouponClickListener(ConfirmOrderActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AvailableCouponCashActivity.class);
            intent.putExtra("city", activity.cityCode);
            // After showPayData this is empty, so the picker first opens with nothing selected.
            intent.putExtra("couponIds", activity.voucherIds);
            activity.startActivityForResult(intent, activity.cashCouponRequestCode);
        }
    }

    /** The vouchers again, with those chosen. */
    static class CashCouponReturnListener extends CashCouponClickListener {
        /**
         * Adds no behaviour: it opens the voucher picker exactly as its parent does.
         */
        CashCouponReturnListener(ConfirmOrderActivityOld activity) {
            super(activity);
        }
    }

    /** The red packets usable for the goods' amount. */
    static class HongbaoClickListener implements View.OnClickListener {
        private final ConfirmOrderActivityOld activity;
        private final PayData data;
        private final DiscountInfo info;

        HongbaoClickListener(ConfirmOrderActivityOld activity, PayData data, DiscountInfo info) {
            this.activity = activity;
            this.data = data;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ChooseHongbaoActivity.class);
            intent.putExtra("city", activity.cityCode);
            // The goods total from the captured reply, or "0" when it was absent, lets the picker
            // limit red packets to those valid for that amount.
            intent.putExtra("amount", data.controlInfo.totalDrugPrice == null ? "0" : data.controlInfo.totalDrugPrice);
            // Sends the user's current red packet, or the server's default redId when none is set.
            intent.putExtra("red_id", activity.hongbaoId == null || activity.hongbaoId.isEmpty() ? info.redId : activity.hongbaoId);
            activity.startActivityForResult(intent, activity.hongbaoRequestCode);
        }
    }
}
