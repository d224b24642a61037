/*
 * Shows the refund progress steps for either an ordinary order or a voucher, picked by the "from"
 * intent extra. onCreate inflates the layout, then initView binds the views and reads "from", and
 * then exactly one loader runs. Each loader shows its own layout section and builds a signed URL
 * from an id taken from the intent. It fetches that URL with HttpClient2 and refills refundItems,
 * the list that ReturnOrderAdapter was built with. The voucher path also fills an intro line from
 * the response.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ReturnOrderAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.ReturnGoodsItem;
import com.zalnelix.phone.android.yaodian.me.entity.ReturnGoodsProcessList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsProcessActivity extends BaseActivity {

    private Context mContext;
    private ListView listView;
    private ReturnOrderAdapter adapter;
    /**
     * Handed to the adapter in initView. Both loaders clear and refill this same instance and
     * never reassign it, then call notifyDataSetChanged.
     */
    private List<ReturnGoodsItem> refundItems = new ArrayList<ReturnGoodsItem>();

    private Button confirmButton;

    private View layout1;
    private LinearLayout layout2;

    private TextView introView;

    //1:代金券
    private String from;

    /**
     * Set from the "order_id" extra inside loadByOrder only. It stays null on the voucher path.
     */
    private String orderId;
    /**
     * Set from the "voucher_id" extra inside loadByVoucher only.
     */
    private String voucherId;

    /**
     * Must run before either loader: they use layout1, layout2, introView and adapter, and
     * onCreate branches on from, which is read here.
     */
    private void initView() {
        showBackButton();
        showTitle("");

        listView = (ListView) findViewById(R.id.return_process_list);
        adapter = new ReturnOrderAdapter(mContext, refundItems);
        listView.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout1 = findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        introView = (TextView) findViewById(R.id.process_intro);

        // A missing extra leaves this null. onCreate then takes the order path.
        from = getIntent().getStringExtra("from");
    }

    /**
     * 加载普通订单退货详情
     */
    private void loadByOrder() {
        // The order path shows layout1 and hides layout2. loadByVoucher does the reverse, so only
        // one section is visible at a time.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        orderId = getIntent().getStringExtra("order_id");
        // The order URL is signed with the order id alone. The voucher URL also includes userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.refundStatusUrl, orderId);

        LogUtils.w("url: " + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);
                String code = JsonResponseParser.getCode(result);
                // Only "0", "1" and "7" act. Any other code hides the loader and leaves the list
                // and empty state as they were.
                switch (code) {
                    case "0":// 成功
                        ReturnGoodsProcessList list = JsonResponseParser.parse(result, ReturnGoodsProcessList.class);
                        // If parsing yields null, nothing changes and no empty state is shown.
                        if (list != null) {
                            // Clearing first keeps a repeated load from stacking duplicate steps.
                            refundItems.clear();
                            refundItems.addAll(list.getRefundStatus());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "1":// 失败
                        ToastUtils.show("");
                        showNoData();
                        break;
                    case "7":// 没有数据
                        showNoData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                showNoData();
                ToastUtils.showRes(R.string.network_error);
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    /**
     * 加载代金券退款详情
     */
    private void loadByVoucher() {
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);

        voucherId = getIntent().getStringExtra("voucher_id");
        // Unlike the order URL, this one carries userId before the voucher id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponRefundScheduleUrl, userId, voucherId);

        LogUtils.w("url: " + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0":// 成功
                        ReturnGoodsProcessList list = JsonResponseParser.parse(result, ReturnGoodsProcessList.class);
                        if (list != null) {
                            // The intro text joins the refunded money and the payment method from
                            // the response's intro object. It is set before the steps list is
                            // refreshed.
                            introView.setText(""+
                                    list.getIntro().getMoney()+""
                                        + list.getIntro().getPayment());
                            refundItems.clear();
                            refundItems.addAll(list.getRefundStatus());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "1":// 失败
                        ToastUtils.show("");
                        showNoData();
                        break;
                    case "7":// 没有数据
                        showNoData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                showNoData();
                ToastUtils.showRes(R.string.network_error);
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_activity_return_goods);
        mContext = this;
        initView();
        // Only the exact string "1" selects the voucher path. The null check comes first so a
        // missing extra falls through to loadByOrder instead of throwing.
        if (from != null && from.equals("1")) {
            loadByVoucher();
        } else {
            loadByOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeTracking in onResume so analytics counts only the time this screen is
        // in front.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
