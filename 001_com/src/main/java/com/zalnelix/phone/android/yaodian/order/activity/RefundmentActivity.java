/*
 * Shows refund reasons loaded from the server and returns the one the user confirms to the
 * activity that started this screen. onCreate binds views, sets up the list and its tap handler,
 * and only then starts the request. The refundReasons list is shared with the adapter, so the
 * response fills it in place and notifies the adapter. Tapping a row opens a confirmation dialog;
 * confirming puts that reason under the "Reason" extra, sets RESULT_OK and finishes.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.adapter.CancelOrderAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.RefundReason;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * * 退款原因选择页面
 */
public class RefundmentActivity extends BaseActivity {
    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than replaced; a
     * new list would not reach the adapter.
     */
    private List<String> refundReasons = new ArrayList<>();
    private CancelOrderAdapter cancelOrderAdapter;
    /**
     * At most one dialog is kept; a tap dismisses the previous one before building a new one.
     */
    private ConfirmDialog confirmDialog;

    @BindView(R.id.lv_refund_result)
    ListView mRefundResultLv;

    private void initView() {
        cancelOrderAdapter = new CancelOrderAdapter(context, refundReasons);
        mRefundResultLv.setAdapter(cancelOrderAdapter);
        mRefundResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Dismissing first stops repeated taps from stacking dialogs on screen.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog(context);
                confirmDialog.setMessage((CharSequence) "订单退款后将不会恢复，是否继续进行此操作？");
                confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        // position is captured per tap, so the extra holds the reason of the row
                        // that opened this dialog.
                        intent.putExtra("Reason", refundReasons.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    private void loadRefundReasons() {
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.refundReasonUrl), new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                String code = JsonResponseParser.getCode(responseString);
                String s = code;
                // 65535 marks "no match". The hash switch is followed by equals, because other
                // strings can share the hash; 48 is the hash of "0", whose only char has value 48.
                char c = 65535;
                switch (s.hashCode()) {
                    case 48:
                        if (s.equals("0")) {
                            c = 0;
                            break;
                        }
                        break;
                }
                // Any code other than "0" leaves c at 65535, so the list stays as it was and
                // nothing is shown.
                switch (c) {
                    case 0:
                        RefundReason refundReason = JsonResponseParser.parse(responseString, RefundReason.class);
                        // Clearing first keeps a repeated load from duplicating rows.
                        refundReasons.clear();
                        for (int i = 0; i < refundReason.refundReasonList.size(); i++) {
                            refundReasons.add(refundReason.refundReasonList.get(i).content);
                        }
                        cancelOrderAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                // On failure the error is only printed, and the list stays empty on the first
                // load.
                ex.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundment);
        ButterKnife.bind(this);
        showBackButton();
        // Must run after ButterKnife.bind, since it uses mRefundResultLv, and before
        // loadRefundReasons, whose callback uses cancelOrderAdapter.
        initView();
        loadRefundReasons();
    }
}
