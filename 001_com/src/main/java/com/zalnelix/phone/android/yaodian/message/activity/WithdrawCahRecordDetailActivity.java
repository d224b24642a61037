/*
 * Shows one withdrawal record, identified by the withdraw_id extra, after fetching it from a
 * signed detail URL. onCreate sets the layout, initView looks up the views and reads the id, and
 * loadDetail requests the record. loadDetail passes the record's status and reason to
 * updateStatus, then fills in the amounts, date, bank and a tax-help link. A non-success response
 * or a network error shows a retry view that calls loadDetail again. The loading indicator is
 * shown when each request starts and hidden after either outcome.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.WithdrawDetailEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class WithdrawCahRecordDetailActivity extends BaseActivity {

	private Context context;

	private TextView stateView;//顶部状态

	private TextView moneyView;//申请提现金额

	private TextView jifenView;//消耗积分

	private TextView finalMoneyView;//实际获得

	private TextView taxMoneyView;//代扣税

	private TextView timeView;//申请时间

	private TextView bankView;//到账银行卡

	private TextView stateShortView;//底部状态

	private TextView failReasonView;//失败原因

	private TextView tipView;//提示

	private ImageView taxImageView;//代扣税图片点击弹出说明

	private View failView;//失败原因布局

	private String withdrawId;

	/**
	 * Must run before loadDetail, because loadDetail needs withdrawId and its callback writes into
	 * these views.
	 */
	private void initView() {
		context = this;
		showTitle("提现详情");
		showBackButton();

		withdrawId = getIntent().getStringExtra("withdraw_id");

		stateView = findViewById(R.id.withdraw_cash_record_state);
		moneyView = findViewById(R.id.withdraw_cash_record_money);
		jifenView = findViewById(R.id.withdraw_cash_record_jifen);
		finalMoneyView = findViewById(R.id.withdraw_cash_record_final_money);
		taxMoneyView = findViewById(R.id.withdraw_cash_record_tax_money);
		timeView = findViewById(R.id.withdraw_cash_record_time);
		bankView = findViewById(R.id.withdraw_cash_record_bank);
		stateShortView = findViewById(R.id.withdraw_cash_record_state1);
		failReasonView = findViewById(R.id.withdraw_cash_record_fail_reason);
		tipView = findViewById(R.id.withdraw_cash_record_tip);
		taxImageView = findViewById(R.id.withdraw_cash_record_tax_img);
		failView = findViewById(R.id.withdraw_cash_record_fail_view);
	}

	private void updateStatus(String originalStatus, final String reason) {
		// Maps "0", "1" and "2" to the int status. Any other string leaves -1, which matches no
		// case, so the state texts, colour and tip stay as they are.
		int status = -1;
		switch (originalStatus) {
			case "0": status = 0; break;
			case "1": status = 1; break;
			case "2": status = 2; break;
		}
		switch (status) {
		case 0:
			stateView.setText("提现成功！");
			stateShortView.setText("提现成功");
			stateView.setTextColor(Color.parseColor("#7ED321"));
			tipView.setText("将于提现后5~7个工作日到账，请注意查收。");
			break;
		case 1:
			stateView.setText("提现处理中...");
			stateShortView.setText("提现处理中...");
			stateView.setTextColor(Color.parseColor("#2cadf0"));
			tipView.setText("该笔提现正由财务人员核算处理中。");
			break;
		case 2:
			stateView.setText("提现失败！");
			stateShortView.setText("提现失败");
			stateView.setTextColor(Color.parseColor("#f45b5b"));
			// When reason is null or empty, failReasonView keeps its current text, but the failure
			// section is still made visible.
			if (StringUtils.isNotEmpty(reason)) {
				failReasonView.setText(reason);
			}
			failView.setVisibility(View.VISIBLE);
			tipView.setText("本次提现金额已退还至您的可提现金额内；请根据原因作出相应处理并于下月重新提现。");
			break;
		}
	}

	private void loadDetail() {
		showLoading();

		String url = ApiUrls.buildSignedUrl(ApiUrls.withdrawDetailAltUrl, withdrawId);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					// Declared final so the tax-image click listener can read the record's url
					// after this callback has returned.
					final WithdrawDetailEntity detail =
							JsonResponseParser.parse(result, WithdrawDetailEntity.class);

					updateStatus(detail.getRecord().getStatus(), detail.getRecord().getReason());

					// The amounts are shown after a ¥ sign exactly as returned, with no formatting
					// applied here.
					moneyView.setText("¥" + detail.getRecord().getMoney());

					jifenView.setText("消耗积分值：" + detail.getRecord().getJifen());

					finalMoneyView.setText("¥" + detail.getRecord().getLastMoney());

					taxMoneyView.setText("¥" + detail.getRecord().getTaxMoney());

					timeView.setText(detail.getRecord().getDate());

					// An account longer than 4 characters is shown as the bank name plus its last
					// four characters. For example, a 10-character account gives substring(6, 10).
					// An account of 4 or fewer characters leaves bankView untouched.
					if (StringUtils.isNotEmpty(detail.getRecord().getAccount()) && detail.getRecord().getAccount().length() > 4) {
						bankView.setText(detail.getRecord().getBankName() + "   尾号" +
								detail.getRecord().getAccount().substring(detail.getRecord().getAccount().length()-4, detail.getRecord().getAccount().length()));
					}

					// The listener is attached only after a successful load, so before that a tap
					// on the tax image opens nothing.
					taxImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityLauncher.openWebNoShare(context, "代扣税说明", detail.getRecord().getUrl());
						}
					});
				}else {
					showNoDataWithListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadDetail();
						}
					});
				}
				// Runs after both the success branch and the no-data branch.
				hideLoading();
			}

			@Override
			public void onError(Exception e) {
				hideLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDetail();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cah_record_detail);

		initView();

		// Started once for each onCreate; after that, only the retry views call it again.
		loadDetail();
	}
}
