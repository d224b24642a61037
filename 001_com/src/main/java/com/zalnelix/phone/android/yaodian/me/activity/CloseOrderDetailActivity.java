/*
 * Shows the review state of a request to close an order and lets the user cancel or edit it.
 * onCreate reads orderId and calls loadDetail, which fetches the detail with a signed GET and
 * passes the parsed CloseOrderData to showDetail; a failed response shows the no-data state, and a
 * network error offers a retry. showDetail maps the state code to a label, fills the reason text,
 * builds the picture grid from the non-empty image URLs and wires both buttons. Cancel calls
 * cancelApply with the request's complainId. Edit opens CloseOrderApplyActivity with request code
 * 1214, and a RESULT_OK from it makes onActivityResult reload the detail.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CloseOrderPicAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CloseOrderData;
import com.zalnelix.phone.android.yaodian.me.entity.CloseOrderPic;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭订单审核详情
 */
public class CloseOrderDetailActivity extends BaseActivity {

    private Context context;

    private TextView stateView;// 审核状态
    private TextView reasonView;// 原因
    private TextView detailView;// 原因详情
    private GridView picGrid;// 截图

    private Button cancelButton;// 取消申请
    private Button editButton;// 修改申请

    /**
     * Stays null when the intent has no non-empty "orderId".
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_order_detail);
        context = this;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
        }
        showBackButton();
        showTitle("关闭订单审核");
        initViews();
        loadDetail();
    }

    private void loadDetail() {
        if (TextUtils.isEmpty(orderId)) {
            showNoData();
        }
        showLoading();
        // The signed URL carries the user id and the order id.
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.closeOrderDetailUrl, getUserId2(), orderId), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // A successful code with a body that fails to parse still counts as no data.
                if (JsonResponseParser.isSuccess(result)) {
                    CloseOrderData detail = JsonResponseParser.parse(result, CloseOrderData.class);
                    if (detail == null) {
                        showNoData();
                        return;
                    }
                    showDetail(detail);
                } else {
                    // Code "39" also shows the already-reviewed message; both branches end in the
                    // no-data state.
                    if (JsonResponseParser.getCode(result).equals("39")) {
                        showNoData();
                        MessageToast.show("订单已审核，请返回订单列表查看");
                    } else {
                        showNoData();
                    }

                }
            }

            @Override
            public void onError(Exception error) {
                // The retry button calls loadDetail again, repeating the whole request.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    private void initViews() {
        stateView = (TextView) this.findViewById(R.id.tv_state);
        reasonView = (TextView) this.findViewById(R.id.tv_reason);
        detailView = (TextView) this.findViewById(R.id.tv_detail);
        picGrid = (GridView) this.findViewById(R.id.gv_pic);
        cancelButton = (Button) this.findViewById(R.id.bt_cancel);
        editButton = (Button) this.findViewById(R.id.bt_edit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1214 with RESULT_OK, which matches the edit button's
        // startActivityForResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1214:
                    loadDetail();
                    break;
                default:
                    break;
            }
        }
    }

    private void cancelApply(String complainId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MessageToast.showRes(R.string.network_error);
        }
        // Sends the user id, order id and the complainId of the request being cancelled.
        String url = ApiUrls.buildSignedUrl(ApiUrls.cancelOrderUrl, getUserId2(), orderId, complainId);
        LogUtils.w("取消申请接口url =====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isSuccess(result)) {
                    MessageToast.show("已取消申请");
                    // RESULT_OK tells the caller the request was cancelled before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (JsonResponseParser.getCode(result).equals("39")) {
                        MessageToast.show("订单已审核，请返回订单列表查看");
                    } else {
                        MessageToast.show("操作失败，请重试");
                    }

                }
            }

            @Override
            public void onError(Exception error) {
                MessageToast.show("操作失败，请重试");
            }
        });
    }

    private void showDetail(final CloseOrderData detail) {
        // When the response has no review detail, nothing is filled in and the buttons get no
        // click listeners.
        if (detail.reviewOrderDetail != null) {
            // Maps the state codes "1" to "4" to labels. An unknown code leaves the state text as
            // it was.
            switch (detail.reviewOrderDetail.states) {
                case "1":
                    stateView.setText("通过");
                    break;
                case "2":
                    stateView.setText("不通过");
                    break;
                case "3":
                    stateView.setText("审核中");
                    break;
                case "4":
                    stateView.setText("取消申请");
                    break;
                default:
                    break;
            }
            reasonView.setText(detail.reviewOrderDetail.reasonContent);
            // An empty detail shows a placeholder instead of a blank field.
            if (!TextUtils.isEmpty(detail.reviewOrderDetail.reasonDetial)) {
                detailView.setText(detail.reviewOrderDetail.reasonDetial);
            } else {
                detailView.setText("暂无");
            }

            // Only non-empty URLs are kept, so the grid has no gaps. For example, with image1 and
            // image3 set and image2 empty, the grid shows two pictures.
            List<CloseOrderPic> pics = new ArrayList<CloseOrderPic>();
            if (!TextUtils.isEmpty(detail.reviewOrderDetail.image1)) {
                pics.add(new CloseOrderPic(detail.reviewOrderDetail.image1));
            }
            if (!TextUtils.isEmpty(detail.reviewOrderDetail.image2)) {
                pics.add(new CloseOrderPic(detail.reviewOrderDetail.image2));
            }
            if (!TextUtils.isEmpty(detail.reviewOrderDetail.image3)) {
                pics.add(new CloseOrderPic(detail.reviewOrderDetail.image3));
            }
            // With no pictures the grid is removed from the layout (GONE) rather than shown empty.
            if (pics.size() > 0) {
                picGrid.setVisibility(View.VISIBLE);
                picGrid.setAdapter(new CloseOrderPicAdapter(context, pics));
            } else {
                picGrid.setVisibility(View.GONE);
            }
            // Listeners are set on each load, so after a reload they use the newest detail and
            // complainId.
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelApply(detail.reviewOrderDetail.complainId);
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CloseOrderApplyActivity.class);
                    intent.putExtra("orderId", orderId);
                    // Passes the whole review detail as "editData"; CloseOrderApplyActivity casts
                    // it back and prefills its form from it.
                    intent.putExtra("editData", detail.reviewOrderDetail);
                    startActivityForResult(intent, 1214);
                }
            });

        }
    }

}
