/*
 * Lets a user type a 12-character coupon code and check it with the server against the store ID
 * saved in preferences. onCreate inflates the layout, then setup looks up the views before it
 * reads the store ID and attaches the validate listener. A valid tap sends a signed GET through
 * validateCoupon. Its response code selects either showSuccess, which fills in the coupon card, or
 * showFailure. The button's listener changes with the state: after a success a tap calls
 * resetInput, which restores the form and puts the validation listener back, so the user must
 * clear each success before checking another code.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.VerifyData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

public class VelidateTicketsActivity extends BaseActivity {

    private TextView noticeTv;
    private EditText inputEdt;
    private Button validateBtn;
    /**
     * Holds the text read from the input at the last tap; validateCoupon sends this value, so it
     * must be set before that call.
     */
    private String couponCode;

    private LinearLayout failLayout;
    private TextView failTv;
    private LinearLayout successLayout;
    private TextView successTv;

    private TextView titleTv;
    private ImageView iconImage;
    private TextView contentTv;
    private TextView secondContentTv;
    private TextView priceTv;

    /**
     * Read from preferences in initData; while it is null, a tap with a 12-character code does
     * nothing.
     */
    private String storeId;
    /**
     * Set to the activity in onCreate before setup runs, because the loading dialog, the image
     * loader and the records intent all use it.
     */
    private Context context102;

    /**
     * 初始化view
     */
    private void initView() {

        showTitle("验证药券");
        showBackButton();

        // storeId is only read later, in initData, but this listener runs on a tap, so by then it
        // holds the preference value, which may be null.
        showRightTextButton("验证记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("order_store_id", storeId);
                intent.setClass(context102, VelidateRecordsActivity.class);
                startActivity(intent);
            }
        });

        // The fail layout is visible from the start, while its message is INVISIBLE so that it
        // keeps its space; showFailure later reveals the message.
        failLayout = (LinearLayout) findViewById(R.id.validate_fail_layout);
        failLayout.setVisibility(View.VISIBLE);

        failTv = (TextView) findViewById(R.id.validate_fail_tv);
        failTv.setVisibility(View.INVISIBLE);

        noticeTv = (TextView) findViewById(R.id.validate_notice);
        inputEdt = (EditText) findViewById(R.id.validate_input_edt);
        validateBtn = (Button) findViewById(R.id.validate_btn);

        validateBtn.setText("验证");
        noticeTv.setText("请输入药券码：");

        successLayout = (LinearLayout) findViewById(R.id.validate_success_layout);
        successLayout.setVisibility(View.GONE);

        successTv = (TextView) findViewById(R.id.validate_success_tv);

        iconImage = (ImageView) findViewById(R.id.img_icon);
        titleTv = (TextView) findViewById(R.id.tv_title);
        contentTv = (TextView) findViewById(R.id.tv_content1);
        secondContentTv = (TextView) findViewById(R.id.tv_content2);
        priceTv = (TextView) findViewById(R.id.tv_price);

    }

    /**
     * 初始化操作
     */
    private void setup() {
        // Order matters: initData attaches a listener to validateBtn, which initView must have
        // looked up first.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        storeId = PrefsUtils.getString2("order_store_id");
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponCode = inputEdt.getText().toString();
                LogUtils.w(storeId + " / " + couponCode);
                // The length must match exactly: an 11-character code only shows the toast and
                // sends no request, while 12 characters go on to the store check.
                if (couponCode.length() != 12) {
                    ToastUtils.show("请输入12位药券码");
                    return;
                } else {
                    if ((storeId != null) && !(TextUtils.isEmpty(couponCode))) {
                        validateCoupon();
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * 验证失败
     */
    private void showFailure() {
        // Keeps the current validation listener, so the user can type a new code straight away;
        // only the texts and the error message change.
        validateBtn.setText("继续验证");
        noticeTv.setText("请重新输入药券码：");
        inputEdt.setText("");
        failTv.setVisibility(View.VISIBLE);
    }

    /**
     * 重置界面
     */
    private void resetInput() {
        validateBtn.setText("验证");
        noticeTv.setText("请输入药券码：");
        inputEdt.setText("");
        failLayout.setVisibility(View.VISIBLE);
        failTv.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.GONE);
        // Puts back the same validation listener that initData set, replacing the one from
        // showSuccess, which only resets the form.
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponCode = inputEdt.getText().toString();
                LogUtils.w(storeId + " / " + couponCode);
                if (couponCode.length() != 12) {
                    ToastUtils.show("请输入12位药券码");
                    return;
                } else {
                    if ((storeId != null) && !(TextUtils.isEmpty(couponCode))) {
                        validateCoupon();
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * 验证成功，显示结果
     */
    private void showSuccess() {
        validateBtn.setText("继续验证");
        // While the success card is shown, the button no longer validates; a tap only resets the
        // form through resetInput.
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInput();
            }
        });
        inputEdt.setText("");
        failLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 验证药券码
     */
    private void validateCoupon() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.verifyCouponUrl, userId, couponCode, storeId);
        LogUtils.w("url: " + url);
        // Both callbacks dismiss the dialog first, so every reply closes it; an empty body or an
        // unlisted code then leaves the screen unchanged.
        LoadingDialog.showLoading(context102);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                if (!(TextUtils.isEmpty(result))) {
                    switch (JsonResponseParser.getCode(result)) {
                        case "0"://验证成功
                            // The success layout is switched in first, then the parsed coupon's
                            // picture, name, intro and amount are written into it; the amount is
                            // shown after a yen sign, so 20 becomes ¥20.
                            showSuccess();
                            VerifyData verifyData = JsonResponseParser.parse(result, VerifyData.class);
                            ImageLoaderUtil.displayImageWithFallback(context102,
                                    iconImage,
                                    verifyData.getVerifyInfo().getCouponPic());
                            titleTv.setText(verifyData.getVerifyInfo().getCouponName());
                            contentTv.setText(verifyData.getVerifyInfo().getCouponIntro());
                            priceTv.setText("¥" + verifyData.getVerifyInfo().getCouponAmount());
                            break;
                        case "1":
                            showFailure();
                            LogUtils.w("参数错误");
                            break;
                        case "6":
                            showFailure();
                            LogUtils.w("验证失败");
                            break;
                        case "7"://不存在该信息
                            // Exceptions from the failure view or the toast in this case are
                            // caught and logged rather than thrown.
                            try {
                                showFailure();
                                ToastUtils.show("验证失败");
                                LogUtils.w("不存在该信息");
                            } catch (Exception e) {
                                LogUtils.e("error: " + e.toString());
                            }
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                LoadingDialog.dismissLoading();
                ToastUtils.showRes(R.string.network_error);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_velidate_tickets);
        context102 = this;
        setup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking is paused here and resumed in onResume, so each visible period is paired.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
