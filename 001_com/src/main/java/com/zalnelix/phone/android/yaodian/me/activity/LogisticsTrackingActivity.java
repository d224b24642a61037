/*
 * Shows a logistics tracking page whose list holds ten sample strings, "0" to "9", together with
 * two buttons that each offer to dial a number through a confirm dialog. ButterKnife.bind has to
 * run after setContentView and before initView, because initView uses the bound views. Both dialog
 * methods share the contactDialog field: each one dismisses any dialog already open before it
 * builds a new one. When the user confirms, the number is dialled only if it is non-empty, and the
 * dialog is then dismissed.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.LogisticsTrackingAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流追踪
 */

public class LogisticsTrackingActivity extends BaseActivity {

    /**
     * Package-private, so that the generated binding class can assign these fields directly.
     */
    @BindView(R.id.iv_customer_service)
    ImageView mCustomerServiceIv;
    @BindView(R.id.lv_logistics_tracking)
    ListView mLogisticsTrackingLv;
    private LogisticsTrackingAdapter logisticsAdapter;             //物流跟踪适配器
    /**
     * Holds whichever dialog was shown last, from either button, so that it can be dismissed
     * before a new one replaces it.
     */
    private ConfirmDialog contactDialog;
    private String serviceNumber = "0000-1234567";//店家电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_tracking);
        ButterKnife.bind(this);

        showBackButton();
        showTitle("物流跟踪");

        initView();
    }

    private void initView() {
        //假数据
        List<String> list = new ArrayList<>();
        // Produces the strings "0" to "9" as the adapter's rows.
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }
        logisticsAdapter = new LogisticsTrackingAdapter(this, list);
        mLogisticsTrackingLv.setAdapter(logisticsAdapter);

        //快递客服
        mCustomerServiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed number, so this dialog always offers the same one.
                showCourierDialog("123456");
            }
        });

        //联系店家
        findViewById(R.id.bt_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
    }

    /**
     * 联系店家
     */
    private void showContactDialog() {
        // Dismissing the previous dialog first keeps an older dialog from staying on screen under
        // the new one.
        if (contactDialog != null) {
            contactDialog.dismiss();
        }

        contactDialog = new ConfirmDialog(this);
        contactDialog.setMessage((CharSequence) ("联系店家：" + serviceNumber));
        contactDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(serviceNumber)) {
                    // Skipped when serviceNumber is empty; the dialog is still dismissed below.
                    ActivityLauncher.dialPhone(context, serviceNumber);
                }
                contactDialog.dismiss();
            }
        });
        contactDialog.show();
    }

    /**
     * 快递客服
     */
    private void showCourierDialog(final String number) {
        if (contactDialog != null) {
            contactDialog.dismiss();
        }

        contactDialog = new ConfirmDialog(this);
        contactDialog.setMessage((CharSequence) ("快递客服：" + number));
        contactDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(number)) {
                    ActivityLauncher.dialPhone(context, number);
                }
                contactDialog.dismiss();
            }
        });
        contactDialog.show();
    }
}
