/*
 * Holding screen shown while a consultation application is under review. The title back button,
 * the system back key and the "go to mine" button all open MainActivity with checkMe set to "1",
 * and the contact link offers to call the service phone. onCreate binds the views with ButterKnife
 * before initView wires the listeners.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class ConsultationAuditingActivity extends BaseActivity {

    @BindView(R.id.tv_contact_us)
    TextView mContactUsTv;
    @BindView(R.id.bt_go_mine)
    Button mGoMineBt;

    private ConfirmDialog contactDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_auditing);
        ButterKnife.bind(this);

        // The title back button opens MainActivity instead of only closing this screen.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMine();
            }
        });
        showTitle("审核中");
        initView();
    }

    private void initView() {

        mGoMineBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMine();
            }
        });
        mContactUsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系我们
                showContactDialog();
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first, and then MainActivity is started as well.
        goToMine();
    }

    private void goToMine() {
        // The same intent is sent from all three exits, so changing checkMe here changes all of
        // them.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkMe", "1");
        startActivity(intent);
    }

    private void showContactDialog() {

        // Any dialog still open is dismissed before a new one replaces it, so only one is ever
        // shown.
        if (contactDialog != null) {
            contactDialog.dismiss();
        }
        contactDialog = new ConfirmDialog(context);
        contactDialog.setMessage((CharSequence) ("联系我们：" + getServicePhone2()));
        contactDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.dialPhone(activity, getServicePhone2());
                contactDialog.dismiss();
            }
        });
        contactDialog.show();
    }
}
