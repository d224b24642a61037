/*
 * Shows a coupon fetched by the "couponId" extra and lets the user choose a quantity and order it.
 * onCreate wires the views, then loadCouponInfo requests the coupon and passes it to showCoupon,
 * which fills the views and sets the quantity range and live total. showCoupon also chooses the
 * phone section and the button label, and attaches the action button's listener that calls
 * submitOrder. The fields hasPhone and isFree are written in showCoupon and read by submitOrder.
 * Because of this, an order can only be submitted after the coupon has loaded.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;
import com.zalnelix.phone.android.yaodian.store.entity.CouponInfo;
import com.zalnelix.phone.android.yaodian.store.entity.CouponOrderData;
import com.zalnelix.phone.android.yaodian.store.entity.OrderInfo;
import com.zalnelix.phone.android.yaodian.store.entity.SubmitData;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ConfirmCouponOrderActivity extends BaseActivity {
    private Context context;
    private String couponId;
    private CouponInfo couponInfo;
    /**
     * Starts false and is only set to true by showCoupon when the price string is "0.00". It makes
     * submitOrder go to the success screen instead of the pay screen.
     */
    private boolean isFree;
    private ImageView couponImage;
    private TextView couponNameView;
    private TextView couponIntroView;
    private TextView suitStoreView;
    private TextView couponPriceView;
    private TextView totalPriceView;
    private AddAndSubView addAndSubView;
    private TextView phoneNumberView;
    private ClearEditText phoneEditText;
    private EditText codeEditText;
    private TimeButton codeButton;
    private Button actionButton;
    private View noPhoneView;
    private View hasPhoneView;
    /**
     * Set by showCoupon from whether the coupon carries a non-empty mobile number. When false,
     * submitOrder requires a typed phone number and verification code.
     */
    private boolean hasPhone;
    
    /**
     * Gives at least one integer digit and exactly two decimals, so a total of 4.5 prints as
     * "4.50". The rounding mode is set in onCreate.
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // DecimalFormat defaults to HALF_EVEN. This makes ties round up, and it must run before
        // any total is formatted.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        setContentView(R.layout.submit_coupon_order_activity);
        Intent intent = getIntent();
        // The id is used unchanged in both the coupon-info URL and the order URL.
        couponId = intent.getStringExtra("couponId");
        // Views must be looked up before the request starts, because its callbacks write into
        // them.
        initView();
        loadCouponInfo();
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
        // Refreshes the inherited user id on each resume; the requests below call getUserId2
        // directly instead.
        userId = getUserId2();
    }

    private void initView() {
        showBackButton();
        showTitle("确认订单");
        couponImage = (ImageView) findViewById(R.id.img_coupon);
        couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
        couponIntroView = (TextView) findViewById(R.id.tv_coupon_intro);
        suitStoreView = (TextView) findViewById(R.id.tv_suit_store);
        couponPriceView = (TextView) findViewById(R.id.coupon_price);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        addAndSubView = (AddAndSubView) findViewById(R.id.addAndSubView);
        addAndSubView.setShowTip(true);
        // 30dp is converted to pixels for the current screen density.
        addAndSubView.setHeight(DensityUtil.dpToPx(context, 30.0F));
        phoneNumberView = (TextView) findViewById(R.id.phone_number);
        phoneEditText = (ClearEditText) findViewById(R.id.et_phoneNumber);
        // phoneWatcher is a field initializer declared further down, but it already exists here
        // because field initializers run before onCreate.
        phoneEditText.addTextChangedListener(phoneWatcher);
        codeEditText = (EditText) findViewById(R.id.et_code);
        codeButton = (TimeButton) findViewById(R.id.btn_getcode);
        actionButton = (Button) findViewById(R.id.btn_action);
        hasPhoneView = findViewById(R.id.view_has_phone);
        noPhoneView = findViewById(R.id.view_no_phone);
        
        // The same watcher is handed to the countdown button, so both share one rule for enabling
        // the button.
        codeButton.bindInput(phoneEditText, phoneWatcher);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is signed into the code-request URL together with the fixed
                // arguments "2" and "".
                String mobileNumber = phoneEditText.getText().toString().trim();
                String url = ApiUrls.buildSignedUrl(
                        ApiUrls.getCellphoneCodeUrl, mobileNumber, "2", "");
                LogUtils.e("===" + url);
                ProgressDialogUtils.showLoading(activity, false);
                HttpClient2.get2(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.e("===" + JsonResponseParser.getCode(responseInfo));
                        String code = JsonResponseParser.getCode(responseInfo);
                        // Only code "0" counts as sent. Codes "13", "12" and "17" get specific
                        // messages, and "6", "1" and any other code show a generic retry message.
                        switch (code) {
                            case "13":
                                ToastUtils.show("请输入正确的手机号");
                                break;
                            case "12":
                                ToastUtils.show("该手机号已注册，请更换手机号");
                                break;
                            case "17":
                                ToastUtils.show("该手机号已绑定，请更换手机号");
                                break;
                            case "6":
                                ToastUtils.show("请求失败请重试");
                                break;
                            case "1":
                                ToastUtils.show("请求失败请重试");
                                break;
                            case "0":
                                // The countdown starts only after the server accepts the request,
                                // so a failed request leaves the button usable for another try.
                                codeButton.startCountdown();
                                ToastUtils.show("验证码已发送，请注意查收");
                                break;
                            default:
                                ToastUtils.show("请求失败请重试");
                                break;
                        }
                        
                    }
                    
                    @Override
                    public void onError(Exception e) {
                        // The dialog is dismissed on failure as well, so it never stays on screen
                        // after the request ends.
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("请求失败请重试");
                    }
                });
            }
        });
    }
    
    private void loadCouponInfo() {
        // The coupon is requested for the current user, signed with the coupon id and user id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.postCouponInfoUrl, couponId,
                getUserId2());
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                // A success reply is parsed into CouponOrderData. A missing couponInfo in that
                // reply shows the empty-data view instead.
                if (JsonResponseParser.isSuccess(responseInfo)) {
                    CouponOrderData couponOrderData = JsonResponseParser.parse(responseInfo, CouponOrderData.class);
                    CouponInfo couponInfo = couponOrderData.couponInfo;
                    if (couponInfo != null) {
                        ConfirmCouponOrderActivity.this.couponInfo = couponInfo;
                        showCoupon(ConfirmCouponOrderActivity.this.couponInfo);
                    } else {
                        showNoData();
                    }
                }
            }
            
            @Override
            public void onError(Exception e) {
                // The retry listener simply re-runs this method, which shows the loading view
                // again.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCouponInfo();
                    }
                });
            }
        });
    }
    
    private void showCoupon(final CouponInfo info) {
        ImageLoaderUtil.displayImageNoScale(context, couponImage,
                info.couponPic);
        couponNameView.setText(info.couponName);
        couponIntroView.setText(info.couponIntro);
        suitStoreView.setText(info.useRule);
        // At the initial quantity of 1, both labels show the raw server price string without
        // passing through priceFormat.
        couponPriceView.setText("¥" + info.discountPrice);
        totalPriceView.setText("¥" + info.discountPrice);
        phoneNumberView.setText(info.mobile);
        addAndSubView.setNum(1);
        // Per-user purchase limit, capped at 99
        int userMaxGoodsNum = 99;
        try {
            int num = Integer.parseInt(info.userMaxNum);
            // For example, "5" gives a range of 1..5, while "150" leaves the cap at 99.
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so those
            // cases also keep 99.
            if (num <= 99) {
                userMaxGoodsNum = num;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addAndSubView.setRange(1, userMaxGoodsNum);
        // Typing is disabled, so the quantity changes only through the add and subtract controls
        // within the range set above.
        addAndSubView.setEditTextEditable(false);
        addAndSubView.setNumChangeListener(new AddAndSubView.NumChangeListener() {
            @Override
            public void onNumChanged(String num) {
                // If the text does not parse, couponNum stays 0 and the total shows "¥0.00".
                int couponNum = 0;
                try {
                    couponNum = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // For example, quantity "3" at price "12.50" gives 37.5, which is shown as
                // "¥37.50".
                float totalAmount = couponNum
                        * Float.parseFloat(info.discountPrice);
                totalPriceView.setText("¥" + priceFormat.format(totalAmount));
            }
        });
        
        // A number already on file shows the read-only phone section. Otherwise the input section
        // for phone number and code is shown.
        if (!TextUtils.isEmpty(info.mobile)) {
            hasPhoneView.setVisibility(View.VISIBLE);
            noPhoneView.setVisibility(View.GONE);
            hasPhone = true;
        } else {
            hasPhoneView.setVisibility(View.GONE);
            noPhoneView.setVisibility(View.VISIBLE);
            hasPhone = false;
        }
        
        // Only the exact string "0.00" is treated as free. Both the button label and isFree follow
        // from this match.
        if ("0.00".equals(info.discountPrice)) {
            actionButton.setText("确认领取");
            isFree = true;
        } else {
            actionButton.setText("提交订单");
        }
        
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }
    
    private TextWatcher phoneWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters after trimming enables the code button with green text. Any
            // other length, such as 10 or 12, disables it and greys it out.
            if (phoneEditText.getText().toString().trim().length() == 11) {
                codeButton.setEnabled(true);
                codeButton.setTextColor(Color.parseColor("#a7d445"));
                codeButton.setBackgroundResource(R.drawable.bg_time_button_normal);
            } else {
                codeButton.setEnabled(false);
                codeButton.setTextColor(Color.parseColor("#cccccc"));
                codeButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }
    };
    
    private void submitOrder() {
        // Connectivity is checked first, so no validation messages appear while offline.
        boolean isOnline = NetworkUtils.isNetworkAvailable(context);
        if (!isOnline) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        int number = addAndSubView.getNum();
        // getNum returns an int, so this string is never empty. The "0" comparison is the check
        // that actually matters here.
        String goodsNumber = number + "";
        String mobileNumber = "";
        String mobileVerifyCode = "";
        if (StringUtils.isEmpty(goodsNumber) || goodsNumber.equals("0")) {
            ToastUtils.show("请选择数量");
            return;
        }
        // With a phone on file, the number and code are sent as empty strings.
        if (!hasPhone) {
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                ToastUtils.show("请填写手机号码");
                return;
            } else if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                ToastUtils.show("请填写验证码");
                return;
            } else {
                mobileNumber = phoneEditText.getText().toString().trim();
                mobileVerifyCode = codeEditText.getText().toString().trim();
            }
        }
        // The quantity is read again from the view instead of reusing number, and both values come
        // from the same control.
        String url = ApiUrls.buildSignedUrl(ApiUrls.postCouponOrderUrl,
                getUserId2(), couponId, String.valueOf(addAndSubView.getNum()),
                mobileNumber, mobileVerifyCode);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                // Both the progress dialog and the page loading view are hidden before the reply
                // is handled.
                hideLoading();
                String errorCode = JsonResponseParser.getCode(responseInfo);
                // The pay screen needs orderId and outSn from orderInfo, while the free path
                // passes only the isFree flag. Both paths finish this screen, so Back does not
                // return to the submitted form.
                if (JsonResponseParser.isSuccess(responseInfo)) {
                    SubmitData submitData = JsonResponseParser.parse(responseInfo, SubmitData.class);
                    OrderInfo orderInfo = submitData.orderInfo;
                    String outSn = orderInfo.outSn;
                    String orderId = orderInfo.orderId;
                    if (isFree) {
                        Intent intent = new Intent(context,
                                CouponPaySuccessActivity.class);
                        intent.putExtra("isFree", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context,
                                CouponPayActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("outSn", outSn);
                        startActivity(intent);
                        finish();
                    }
                } else if ("6".equals(errorCode)) {
                    ToastUtils.show("提交订单失败");
                } else if ("14".equals(errorCode)) {
                    ToastUtils.show("验证码已过期");
                } else if ("15".equals(errorCode)) {
                    ToastUtils.show("验证码错误");
                } else if ("18".equals(errorCode)) {
                    ToastUtils.show("验证码已失效");
                } else if ("32".equals(errorCode)) {
                    ToastUtils.show("超过购买数量");
                } else if ("33".equals(errorCode)) {
                    ToastUtils.show("库存不足");
                } else if ("46".equals(errorCode)) {
                    ToastUtils.show("系统维护中，请稍候");
                } else {
                    ToastUtils.show("提交订单失败");
                }
            }
            
            @Override
            public void onError(Exception e) {
                // The dialog is dismissed on network failure so the screen stays usable for
                // another submit.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败");
            }
        });
    }
}
