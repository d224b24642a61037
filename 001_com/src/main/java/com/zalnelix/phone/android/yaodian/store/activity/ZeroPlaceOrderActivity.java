/*
 * Lets the user confirm an order for one goods item. It reads drugId from the launching Intent,
 * fetches the order details, shows the goods, delivery fee, address and optional balance, and
 * posts the order. loadOrderInfo stores the response in orderInfo, and bindOrderInfo fills the
 * views and calls refreshPrice to compute payPrice. submitOrder sends payPrice, addressId and
 * useBalance. addressId comes either from the server's default address or from MyAddressActivity
 * through onActivityResult, and the confirm button refuses to submit until it is set.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DecimalUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.entity.SubmitData;
import com.zalnelix.phone.android.yaodian.store.entity.ZeroOrderInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ZeroPlaceOrderActivity extends BaseActivity {
    @BindView(R.id.rl_delivery_address)
    View rlDeliveryAddress;
    @BindView(R.id.rl_delivery_address_detail)
    View rlDeliveryAddressDetail;
    @BindView(R.id.ll_select_delivery_address)
    View mSelectDeliveryAddressLl;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_delivery_name)
    TextView mDeliveryNameTv;
    @BindView(R.id.tv_delivery_phone)
    TextView mDeliveryPhoneTv;
    @BindView(R.id.tv_delivery_address)
    TextView mDeliveryAddressTv;
    @BindView(R.id.tv_select_delivery_address)
    TextView mSelectDeliveryAddressTv;
    @BindView(R.id.tv_total_price)
    TextView mTotalPriceTv;
    @BindView(R.id.tv_express_price)
    TextView mExpressPriceTv;
    @BindView(R.id.tv_obligation)
    TextView mObligationTv;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.iv_goods_image)
    ImageView ivGoodsImage;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rl_balance)
    View rlBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Parsed confirm-order response. It is set only when the server returns code "0", and
     * refreshPrice reads it, so the price cannot be computed before the load finishes.
     */
    private ZeroOrderInfo orderInfo;
    /**
     * Mirrors the checkbox. It decides both the deduction in refreshPrice and the isBalance flag
     * ("1" or "0") sent on submit.
     */
    private boolean useBalance = false;
    private String drugId;
    /**
     * Address to deliver to. It stays empty until bindOrderInfo or onActivityResult sets it, and
     * the confirm button checks it before submitting.
     */
    private String addressId;
    /**
     * Amount the user must pay, as a decimal string. refreshPrice recomputes it and submitOrder
     * posts it as "total".
     */
    private String payPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_place_order);
        // Read before anything else because loadOrderInfo, called at the end of onCreate, puts it
        // in the request URL.
        drugId = getIntent().getStringExtra("drugId");
        ButterKnife.bind(this);
        showBackButton();
        showTitle("提交订单");
        rlDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("select", "1");
                intent.putExtra("storeId", "");
                // Request code 1002 is the one onActivityResult matches to take the chosen
                // address.
                startActivityForResult(intent, 1002);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtils.show("请选择收货地址");
                    return;
                }
                submitOrder();
            }
        });
        // Each toggle updates useBalance and recomputes the amount due from the loaded orderInfo.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                useBalance = b;
                refreshPrice();
            }
        });

        loadOrderInfo();
    }

    /**
     * Starts from the delivery fee each time, so unchecking the balance restores the full fee.
     * With the balance on, a balance at least equal to the fee makes the payment "0.00"; otherwise
     * DecimalUtil.subtract2 takes the balance off the fee. Example: fee "8.00" with balance "10"
     * gives "0.00"; fee "8.00" with balance "3.00" gives 8.00 less 3.00. Both strings must parse
     * as doubles, and orderInfo must already be loaded.
     */
    private void refreshPrice() {
        payPrice = orderInfo.drugInfo.deliverPrice;
        if (useBalance) {
            String serverAccount = orderInfo.balanceInfo.serverAccount;
            if (Double.parseDouble(serverAccount) >= Double.parseDouble(payPrice)) {
                payPrice = "0.00";
            } else {
                payPrice = DecimalUtil.subtract2(payPrice, serverAccount);
            }
        }
        mObligationTv.setText("￥" + payPrice);
    }

    /**
     * Fetches the order details for drugId behind a loading dialog. Code "0" parses the response
     * and binds it only if parsing produced an object. Any other code closes the screen and shows
     * the server's message. A network error only dismisses the dialog.
     */
    private void loadOrderInfo() {
        String confirmOrderUrl = ApiUrls.buildSignedUrl(ApiUrls.zeroConfirmOrderUrl, userId, drugId);
        LogUtils.e("0元购订单信息url=" + confirmOrderUrl);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(confirmOrderUrl, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(s);
                if ("0".equals(code)) {
                    orderInfo = JsonResponseParser.parse(s, ZeroOrderInfo.class);
                    if (orderInfo != null) {
                        bindOrderInfo();
                    }
                } else {
                    LogUtils.e("ResponseUtils.getMessage(responseInfo) =" + JsonResponseParser.getMsg(s));
                    finish();
                    ToastUtils.show(JsonResponseParser.getMsg(s));
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();

            }
        });
    }

    /**
     * When the server sends a default address, it is shown and its addressId is stored, so the
     * order can be submitted without choosing an address. Otherwise the "select address" row is
     * shown instead.
     */
    private void bindOrderInfo() {

        if (orderInfo.addressList != null) {
            addressId = orderInfo.addressList.addressId;
            mSelectDeliveryAddressLl.setVisibility(View.GONE);
            rlDeliveryAddressDetail.setVisibility(View.VISIBLE);
            mDeliveryNameTv.setText(orderInfo.addressList.userName);
            mDeliveryAddressTv.setText(orderInfo.addressList.areaInfo);
            mDeliveryPhoneTv.setText(orderInfo.addressList.cellPhone);
        } else {
            mSelectDeliveryAddressLl.setVisibility(View.VISIBLE);
            rlDeliveryAddressDetail.setVisibility(View.GONE);
        }
        ImageLoader2.loadWithPlaceholderAndError(ivGoodsImage, orderInfo.drugInfo.picPath, R.drawable.icon_default, R.drawable.icon_default);
        tvGoodsName.setText(orderInfo.drugInfo.drugName);

        tvDelivery.setText("默认快递（" + orderInfo.drugInfo.deliverPrice + "）");
        mExpressPriceTv.setText("￥" + orderInfo.drugInfo.deliverPrice);
        // The goods total is always shown as ￥0; the amount payable is only the delivery fee, less
        // any balance used.
        mTotalPriceTv.setText("￥0");
        // The balance row appears only when isBalance is "1", and it shows the server account
        // amount.
        if ("1".equals(orderInfo.isBalance)) {
            rlBalance.setVisibility(View.VISIBLE);
            tvBalance.setText("当前余额 ¥" + orderInfo.balanceInfo.serverAccount);
        } else {
            rlBalance.setVisibility(View.GONE);
        }
        // Called last so the amount due appears as soon as the data is bound.
        refreshPrice();
    }

    /**
     * Posts the order as form parameters: user, goods, address, the computed payPrice as total,
     * the balance flag, app version, and location. The city name is URL-encoded as UTF-8 first; if
     * encoding throws, an empty city is sent.
     */
    private void submitOrder() {
        String url = ApiUrls.zeroPlaceOrderUrl;
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("drugId", drugId);
        params.put("addressId", addressId);
        params.put("total", payPrice);
        params.put("isBalance", useBalance ? "1" : "0");
        params.put("os", "android");
        params.put("version", AppUtils.getVersionName(YDApplication.appContext));
        params.put("lat", String.valueOf(LocationHelper.getLatitude()));
        params.put("lng", String.valueOf(LocationHelper.getLongitude()));
        String city = "";
        try {
            city = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("city", city);

        // sign is computed over the query part of the url, wrapped in two keys
        String temSgin = "YOUR_SIGN_KEY_PREFIX" + url.substring(url.indexOf("?") + 1, url.length()) + "YOUR_SIGN_KEY_SUFFIX";
        params.put("sign", StringUtils.md5Hex(temSgin));
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.post2(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseString);
                // For code "0", isPay "1" goes straight to PaySuccessActivity and closes this
                // screen. Any other isPay value opens ConfirmPaymentActivity with the new orderId
                // and keeps this screen open. Codes other than "0" only show the server's message.
                switch (code) {
                    case "0":
                        SubmitData submitData = JsonResponseParser.parse(responseString, SubmitData.class);
                        if ("1".equals(submitData.isPay)) {
                            startActivity(new Intent(context, PaySuccessActivity.class));
                            finish();
                        } else {
                            Intent intent = new Intent(context, ConfirmPaymentActivity.class);
                            intent.putExtra("orderId", submitData.orderId);
                            intent.putExtra("payType", "1");
                            intent.putExtra("orderType", "14");        //写死的14
                            startActivity(intent);
                        }
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseString));
                        break;
                }

            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1002 that carries data is used, and the returned
        // AddressList replaces the shown address and addressId. A cancelled result keeps the
        // previous address. The address line here is street plus house, whereas bindOrderInfo
        // shows areaInfo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        AddressList addressList = (AddressList) data.getSerializableExtra("addressInfo");
                        mDeliveryNameTv.setText(addressList.userName);
                        mDeliveryAddressTv.setText(addressList.street + addressList.house);
                        mDeliveryPhoneTv.setText(addressList.cellPhone);
                        addressId = addressList.addressId;
                        mSelectDeliveryAddressLl.setVisibility(View.GONE);
                        rlDeliveryAddressDetail.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

}
