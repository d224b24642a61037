/*
 * Shows three payout account rows (bank, wx, ali), each opening its own binding screen when
 * tapped. ButterKnife.bind in onCreate fills the view fields before initView attaches the click
 * handlers. onResume calls loadBindState on first display and again after returning from a binding
 * screen, so statuses refresh. A flag of "1" in the reply's withdrawInfo shows that row's state
 * label and hides its go label; any other value does the reverse.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.certification.ShroffAccountActivity;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCash;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class WithdrawAccountActivity extends BaseActivity {
	@BindView(R.id.rl_bind_bank)
    View rlBank;
    @BindView(R.id.rl_bind_wx)
	View rlWx;
    @BindView(R.id.rl_bind_ali)
	View rlAli;


	@BindView(R.id.tv_state_bank)
	TextView tvStateBank;
	@BindView(R.id.tv_go_bank)
	TextView tvGoBank;

	@BindView(R.id.tv_state_ali)
	TextView tvStateALi;
	@BindView(R.id.tv_go_ali)
	TextView tvGoAli;

	@BindView(R.id.tv_state_wx)
	TextView tvStateWx;
	@BindView(R.id.tv_go_wx)
	TextView tvGoWx;

	/**
	 * Holds the latest parsed reply; only its withdrawInfo flags are read here.
	 */
	private WithdrawCash withdrawCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_account);
		// Must run before initView, which dereferences the bound row views.
		ButterKnife.bind(this);

		showBackButton();
		showTitle("收款账户");
		initView();
	}

	private void initView() {
        rlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShroffAccountActivity.class);
                startActivity(intent);
            }
        });

        rlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindWxActivity.class);
                startActivity(intent);
            }
        });

        rlAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindAliActivity.class);
                startActivity(intent);
            }
        });
	}


	/**
	 * 加载绑定状态
	 */
	private void loadBindState() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawInfoUrl, userId, "1");
		LogUtils.e("url=" + url);
		ProgressDialogUtils.showLoading(this);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseInfo) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.e("responseInfo=" + responseInfo);
				switch (JsonResponseParser.getCode(responseInfo)) {
					case "0":
						withdrawCash = JsonResponseParser.parse(responseInfo, WithdrawCash.class);

						// Comparing from the literal means a null or missing flag counts as
						// unbound rather than throwing.
						if ("1".equals(withdrawCash.withdrawInfo.bindWx)) {
							tvStateWx.setVisibility(View.VISIBLE);
							tvGoWx.setVisibility(View.GONE);
						} else {
							tvStateWx.setVisibility(View.GONE);
							tvGoWx.setVisibility(View.VISIBLE);
						}

						if ("1".equals(withdrawCash.withdrawInfo.bindAli)) {
							tvStateALi.setVisibility(View.VISIBLE);
							tvGoAli.setVisibility(View.GONE);
						} else {
							tvStateALi.setVisibility(View.GONE);
							tvGoAli.setVisibility(View.VISIBLE);
						}

						if ("1".equals(withdrawCash.withdrawInfo.bindBank)) {
							tvStateBank.setVisibility(View.VISIBLE);
							tvGoBank.setVisibility(View.GONE);
						} else {
							tvStateBank.setVisibility(View.GONE);
							tvGoBank.setVisibility(View.VISIBLE);
						}

						break;
					// Any non-zero code leaves the rows as they were, with no message.
					default:
						break;
				}
			}

			@Override
			public void onError(Exception error) {
				ProgressDialogUtils.dismissLoading();
				error.printStackTrace();
				// The toast appears only when no network is available; other request errors are
				// silent apart from the stack trace.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					ToastUtils.show("网络请求失败");
				}
			}
		});
	}
	/**
	 * Loading here rather than in onCreate lets a change made on a binding screen show up when the
	 * user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadBindState();
	}
}
