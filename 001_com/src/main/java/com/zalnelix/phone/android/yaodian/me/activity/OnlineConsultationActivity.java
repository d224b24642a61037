/*
 * Lets the signed-in user turn online consultation on or off with a toggle button. The starting
 * state comes from the "isOnline" intent extra, and consultationStatus is set to the opposite
 * value, which is the state the next request asks the server to set. A click first checks the
 * network and, when offline, flips the toggle back. Otherwise toggleConsultation sends the
 * request, and a "0" response code flips consultationStatus and updates the label text.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * Description: 在线咨询
 */
public class OnlineConsultationActivity extends BaseActivity {
    /*
     * 下一次请求要设置的状态：1 为开启，2 为关闭
     */
    private int consultationStatus;

    @BindView(R.id.tv_consultation)
    TextView mConsultationTv;
    @BindView(R.id.tb_consultation)
    ToggleButton mConsultationTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_consultation);
        // Binding must happen before initView, which reads the bound toggle and label.
        ButterKnife.bind(this);
        showBackButton();
        showTitle("在线咨询");
        initView();
    }

    private void initView() {
        String isOnline = getIntent().getStringExtra("isOnline");
        // Only the exact string "1" counts as on; null or any other value starts in the off state.
        if ("1".equals(isOnline)) {
            mConsultationTb.setChecked(true);
            mConsultationTv.setText("在线咨询（已开启）");
            // Consultation is currently on, so the next request will ask for 2, turning it off.
            consultationStatus = 2;
        } else {
            mConsultationTb.setChecked(false);
            mConsultationTv.setText("在线咨询（未开启）");
            consultationStatus = 1;
        }
        mConsultationTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    MessageToast.showRes(R.string.no_network);
                    // The click has already changed the checked state, so inverting it puts the
                    // toggle back where it was before the click.
                    if (mConsultationTb.isChecked()) {
                        mConsultationTb.setChecked(false);
                    } else {
                        mConsultationTb.setChecked(true);
                    }
                    return;
                }
                toggleConsultation();
            }
        });
    }

    private void toggleConsultation() {
        // The request carries the user id and the target status, for example 1 when consultation
        // is currently off.
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOnlineUrl, userId, consultationStatus + "");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseStr) {
                // Only response code "0" counts as success; any other code leaves
                // consultationStatus and the label unchanged and shows a failure toast.
                switch (JsonResponseParser.getCode(responseStr)) {
                    case "0":
                        if (consultationStatus == 1) {
                            consultationStatus = 2;
                            mConsultationTv.setText("在线咨询（已开启）");
                            MessageToast.show("在线咨询功能已打开！");
                        } else {
                            consultationStatus = 1;
                            mConsultationTv.setText("在线咨询（未开启）");
                            MessageToast.show("在线咨询功能已关闭！");
                        }
                        break;
                    default:
                        MessageToast.show("操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure also leaves consultationStatus and the label as they were.
                MessageToast.showRes(R.string.network_error);
                e.printStackTrace();
            }
        });
    }
}
