/*
 * Shows a detail page for one testing-service product, named by the "goodsId" intent extra.
 * onCreate sets the layout, binds views in initView, then loadData sends two independent GET
 * requests. The first loads product info, which bindDetail writes into the price and deposit
 * views. The second loads a phone number used by the title-bar dial icon. The buy button is wired
 * only after product info binds; buy checks the agreement box, asks for login if needed and
 * retries, then openAddressPage checks a pay-state endpoint before opening the address activity
 * with the same goodsId.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAPhoneNumber;
import com.zalnelix.phone.android.yaodian.drug.entity.DNASequencingDetail;
import com.zalnelix.phone.android.yaodian.drug.entity.DNASequencingDetailData;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.DNASequencingAddAdressActivity;

/**
 * 功能：检测服务详情
 */
public class DNASequencingDetaiActivity extends BaseActivity {

    /**
     * Set only by the phone request in loadData and null until then, so tapping the dial icon does
     * nothing before that response arrives or if it fails.
     */
    private String phone;
    private String goodsId;
    private ImageView buyProcessImage;//图片
    private CheckBox agreeCheckBox;//勾选框
    private TextView needToKnowText;
    private TextView specialTitle;
    private TextView specialPrice;
    private TextView commonTitle;
    private TextView commonPrice;
    private TextView depositTitle;
    private TextView depositPrice;
    private TextView buyText;
    private ImageView phoneImage;
    private LinearLayout needToKnowLayout;//购买需知
    private ImageView needToKnowImage;
    /**
     * Assigned to this activity in onCreate before initView and loadData, which use it inside
     * click listeners and request callbacks.
     */
    private Context context10;

    /**
     * Assigned only when the info response holds a non-null goodsInfo; bindDetail reads it with no
     * null check, so it must be called after that assignment.
     */
    private DNASequencingDetail detail;

    /**
     * Shows a loading dialog, requests the signed pay-state URL, and dismisses the dialog in both
     * the success and the error callback. The address page opens only when
     * JsonResponseParser.isSuccess accepts the response; otherwise the server's message is shown
     * as a toast.
     */
    private void openAddressPage() {
        String url = ApiUrls.buildSignedUrl((ApiUrls.payStateUrl));
        com.lidroid.xutils.util.LogUtils.w("=========" + url);
        ProgressDialogUtils.showLoading(context10);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    Intent intent = new Intent(context10, DNASequencingAddAdressActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    startActivity(intent);
                } else {
                    ToastUtils.show(JsonResponseParser.getMsg(response));
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }


    /**
     * Looks up views in the layout set by onCreate, so it must run after setContentView; listeners
     * attached here work before any data has loaded.
     */
    public void initView() {
        buyProcessImage = (ImageView)findViewById(R.id.iv_buyProcess);
        needToKnowImage = (ImageView)findViewById(R.id.iv_needtoknow);
        agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree);
        needToKnowText = (TextView)findViewById(R.id.tv_needtoknow);
        // Paint.setFlags replaces the whole flag set with just the underline flag rather than
        // adding it to the existing flags.
        needToKnowText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        needToKnowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context10, "购买须知", "http://phone.shop.example/ydzx/business/apppage/gendrugsdetail.html\n");
            }
        });
        specialTitle = (TextView)findViewById(R.id.tv_special_title);
        specialPrice = (TextView)findViewById(R.id.tv_special_price);
        commonTitle = (TextView)findViewById(R.id.tv_common_title);
        commonPrice = (TextView)findViewById(R.id.tv_common_price);
        // The regular price is drawn struck through, beside the special price filled in by
        // bindDetail.
        commonPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        depositTitle = (TextView)findViewById(R.id.tv_deposit_title);
        depositPrice = (TextView)findViewById(R.id.tv_deposit_price);
        buyText = (TextView)findViewById(R.id.tv_buy);
        needToKnowLayout = (LinearLayout)findViewById(R.id.ll_needtoknow);
        // This icon belongs to the shared title layout and is made visible only on this page;
        // tapping it dials only when phone holds a non-empty value.
        phoneImage = (ImageView)findViewById(R.id.pubblico_layout_right_img_other);
        phoneImage.setVisibility(View.VISIBLE);
        phoneImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_whitephone));
        phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(phone)) {
                    ActivityLauncher.dialPhone(context10, phone);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with request code 1001 and RESULT_OK refreshes the user id with getUserId2 and
        // then runs the whole buy check again.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getUserId2();
            buy();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_dnasequencingdetail);
        context10 = this;
        showBackButton();
        showTitle("检测服务详情");
        goodsId = getIntent().getStringExtra("goodsId");
        initView();
        loadData();
    }

    /**
     * The agreement check comes first, so an unchecked box shows a toast and no login or request
     * happens. When not logged in, a successful login calls getUserId2 and re-enters buy, which
     * then takes the logged-in branch; cancelling the login does nothing.
     */
    public void buy() {
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.show("购买云健康商品需同意购买须知");
            return;
        }
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {

                @Override
                public void onLoginSuccess() {
                    getUserId2();
                    buy();
                }

                @Override
                public void onLoginCancel() {

                }
            });
        } else {
            AnalyticsTracker.onEventNoop(context10,"检测服务详情+立即购买", goodsId);
            openAddressPage();
        }
    }

    /**
     * Each price view is written only when its value is non-empty, so an empty value leaves the
     * layout's text as it is.
     */
    public void bindDetail() {
        if (!StringUtils.isEmpty(detail.content)) {
            ImageLoaderUtil.displayImageNoScale(context10, buyProcessImage, detail.content);
        }
        if (!StringUtils.isEmpty(detail.goodsPrice)) {
            commonPrice.setText("¥" + detail.goodsPrice);
        }
        if (!StringUtils.isEmpty(detail.currentPrice)) {
            specialPrice.setText("¥" + detail.currentPrice);
        }
        // The deposit title, deposit price and notice layout are shown only when frontMoney is
        // non-empty and not exactly the string "0.00". For example "50.00" shows "¥50.00", while
        // "0.00", an empty value or null hides all three.
        if (!StringUtils.isEmpty(detail.frontMoney)) {
            if (!"0.00".equals(detail.frontMoney)) {
                depositPrice.setVisibility(View.VISIBLE);
                depositTitle.setVisibility(View.VISIBLE);
                needToKnowLayout.setVisibility(View.VISIBLE);
                depositPrice.setText("¥" + detail.frontMoney);
            } else {
                depositPrice.setVisibility(View.GONE);
                depositTitle.setVisibility(View.GONE);
                needToKnowLayout.setVisibility(View.GONE);
            }
        } else {
            depositPrice.setVisibility(View.GONE);
            needToKnowLayout.setVisibility(View.GONE);
            depositTitle.setVisibility(View.GONE);
        }
        // Setting the buy listener here means the button does nothing until product info has
        // loaded and been bound.
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    /**
     * Both requests are sent at once, and each calls showLoading before it starts. Their results
     * are independent, so phone may be filled before or after detail.
     */
    public void loadData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.gmGoodsInfoUrl, goodsId);
        com.lidroid.xutils.util.LogUtils.w("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                // A response that isOk rejects is ignored with no message; the phone request below
                // shows a toast in that case instead.
                if (JsonResponseParser.isOk(response)) {
                    DNASequencingDetailData myGeneMedicationDetailData = JsonResponseParser.parse(response, DNASequencingDetailData.class);
                    // Both a parse result of null and a missing goodsInfo lead to the no-data
                    // view, and detail keeps its previous value.
                    if (myGeneMedicationDetailData == null) {
                        showNoData();
                    } else {
                        DNASequencingDetail tmp = myGeneMedicationDetailData.goodsInfo;
                        if (tmp != null) {
                            detail = tmp;
                            bindDetail();
                        } else {
                            showNoData();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The retry reruns the whole of loadData, so both requests are sent again and not
                // only the one that failed.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

        String urlPhone = ApiUrls.buildSignedUrl(ApiUrls.storePhoneUrl);
        com.lidroid.xutils.util.LogUtils.w("=========" + urlPhone);
        showLoading();
        HttpClient2.get2(urlPhone, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    DNAPhoneNumber phoneNumber = JsonResponseParser.parse(response, DNAPhoneNumber.class);
                    // A null parse result switches the page to the no-data view, even though the
                    // product info may already be shown.
                    if (phoneNumber == null) {
                        showNoData();
                    } else {
                        phone = phoneNumber.phone;
                    }
                } else {
                    ToastUtils.show("数据错误");
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }
}
