/*
 * Shows a user's income summary. One signed GET request fills in the monthly totals, a rank with a
 * crown image for places 1 to 3, yesterday's figures, a scrolling notice and an income list for
 * the month. Taps on those views then open detail screens. initView must run before loadIncome,
 * because the success callback writes into the views that initView looks up. The parsed
 * IncomeEntity is the shared state: the month tabs rebuild the list adapter from it, and several
 * detail screens take their url from its index info.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.adapter.IncomeAdapter;
import com.zalnelix.phone.android.yaodian.message.common.MarqueeText;
import com.zalnelix.phone.android.yaodian.message.entity.IncomeEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

/**
 * The activity is its own click listener for every clickable view, so onClick tells the taps apart
 * by view id.
 */
public class MyIncomeActivity extends BaseActivity implements View.OnClickListener{
	private View backView;
	private TextView thisMonthIncome,lastMonthIncome,rankText,moreText;
	private TextView yesterdayIncome,yesterdayEffectNum,yesterdayInvalidNum,yesterdayAvgRank;
	private TextView thisMonthBtn,lastMonthBtn;
	private ImageView levelImage;
	private CircleImageView avatar;
	private ListViewForScrollView incomeList;
	private View tipView,cancelTip;//通知
	private MarqueeText tipContent;//通知内容
	/**
	 * Assigned the notice detail url on each successful load.
	 */
	private String tipUrl;
	private View yesterdayIncomeView,yesterdayEffectView,yesterdayCommentView,yesterdayInvalidView;

	private View thisMonthUnderLine,lastMonthUnderLine,thisMonthLine,lastMonthLine;

	/**
	 * Replaced by a new IncomeAdapter on each load and on each month-tab tap, never updated in
	 * place.
	 */
	private IncomeAdapter adapter;
	private HttpHandler httpHandler;
	private IncomeEntity incomeEntity;

	private Context context;
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income);
		initAndLoad();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tipContent is looked up in onCreate, so it is non-null by the time the activity is
        // destroyed.
        tipContent.pause();
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (scrollView != null) {
			// The scroll is posted to the message queue rather than run directly, so it runs after
			// the work already queued at resume time and the page shows its top.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, 0);
				}
			});
		}
	}

	/**
	 * @Title: initAndLoad
	 * @Description: 初始化界面，加载数据
	 */
	private void initAndLoad(){
		// Views are looked up first because the request callback in loadIncome writes into them.
		initView();
		loadIncome();
	}

	private void initView() {
		context = this;
		backView = findViewById(R.id.layout_back);
		scrollView = (ScrollView) findViewById(R.id.my_income_scroll);
		rankText = (TextView) findViewById(R.id.employee_income_rank);
		thisMonthIncome = (TextView) findViewById(R.id.this_month_income);
		lastMonthIncome = (TextView) findViewById(R.id.last_month_income);
		yesterdayIncome = (TextView) findViewById(R.id.income_yesterday_num);
		yesterdayEffectNum = (TextView) findViewById(R.id.income_yesterday_query);
		yesterdayInvalidNum = (TextView) findViewById(R.id.income_yesterday_invalid_query);
		yesterdayAvgRank = (TextView) findViewById(R.id.income_yesterday_comment);
		thisMonthBtn = (TextView) findViewById(R.id.this_month_income_btn);
		lastMonthBtn = (TextView) findViewById(R.id.last_month_income_btn);
		levelImage = (ImageView) findViewById(R.id.income_level_image);
		avatar = (CircleImageView) findViewById(R.id.employee_income_avatar);
		incomeList = (ListViewForScrollView) findViewById(R.id.list_income);
		thisMonthUnderLine = findViewById(R.id.this_month_under_line);
		lastMonthUnderLine = findViewById(R.id.last_month_under_line);
		thisMonthLine = findViewById(R.id.this_month_income_line);
		lastMonthLine = findViewById(R.id.last_month_income_line);
		tipView = findViewById(R.id.my_income_tip_view);
		tipContent = (MarqueeText) findViewById(R.id.my_income_tip_content);
		cancelTip = findViewById(R.id.my_income_cancel_tip);
		moreText = (TextView) findViewById(R.id.pubblico_layout_right_text_more);

		yesterdayIncomeView = findViewById(R.id.yesterday_income_view);
		yesterdayEffectView = findViewById(R.id.yesterday_effect_view);
		yesterdayCommentView = findViewById(R.id.yesterday_comment_view);
		yesterdayInvalidView = findViewById(R.id.yesterday_invalid_view);
		// The month buttons, month rows, notice, yesterday cells, back arrow and "more" text all
		// dispatch to onClick.
		thisMonthBtn.setOnClickListener(this);
		lastMonthBtn.setOnClickListener(this);
		thisMonthLine.setOnClickListener(this);
		lastMonthLine.setOnClickListener(this);
		backView.setOnClickListener(this);
		cancelTip.setOnClickListener(this);
		moreText.setOnClickListener(this);
		yesterdayIncomeView.setOnClickListener(this);
		yesterdayEffectView.setOnClickListener(this);
		yesterdayCommentView.setOnClickListener(this);
		yesterdayInvalidView.setOnClickListener(this);
		tipView.setOnClickListener(this);
		tipContent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every case that reads incomeEntity does nothing until loadIncome has succeeded, since
		// that is the only place it is set.
		switch (v.getId()) {
			// Highlights the this-month tab and refills the list from this month's data in mode 1.
			// The last-month case mirrors it with mode 2.
			case R.id.this_month_income_btn:
				if (incomeEntity == null) break;
				thisMonthBtn.setTextColor(getResources().getColor(R.color.pubblico_main_color));
				thisMonthUnderLine.setVisibility(View.VISIBLE);
				lastMonthBtn.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
				lastMonthUnderLine.setVisibility(View.GONE);
				adapter = new IncomeAdapter(context, incomeEntity.getThisMonthMoney(), userId, 1);
				incomeList.setAdapter(adapter);
				break;
			case R.id.last_month_income_btn:
				if (incomeEntity == null) break;
				lastMonthBtn.setTextColor(getResources().getColor(R.color.pubblico_main_color));
				lastMonthUnderLine.setVisibility(View.VISIBLE);
				thisMonthBtn.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
				thisMonthUnderLine.setVisibility(View.GONE);
				adapter = new IncomeAdapter(context, incomeEntity.getLastMonthMoney(), userId, 2);
				incomeList.setAdapter(adapter);
				break;
			case R.id.this_month_income_line:
				if (incomeEntity == null) break;
				// Both month rows open the same bill screen with the same index url. Only the
				// fromType extra differs: "1" here and "2" below.
				Intent incomeBill_1 = new Intent(MyIncomeActivity.this, IncomeBillActivity.class);
				incomeBill_1.putExtra("fromType", "1");
				incomeBill_1.putExtra("url", incomeEntity.getIndexInfo().getUrl());
				startActivity(incomeBill_1);
				break;
			case R.id.last_month_income_line:
				if (incomeEntity == null) break;
				Intent incomeBill_2 = new Intent(MyIncomeActivity.this, IncomeBillActivity.class);
				incomeBill_2.putExtra("fromType", "2");
				incomeBill_2.putExtra("url", incomeEntity.getIndexInfo().getUrl());
				startActivity(incomeBill_2);
				break;
			case R.id.my_income_cancel_tip:
				// Hiding the notice changes the height of the page content, so the page is
				// scrolled back to its top.
				tipView.setVisibility(View.GONE);
				if (scrollView != null) {
					scrollView.scrollTo(0, 0);
				}
				break;
			case R.id.my_income_tip_content:
			case R.id.my_income_tip_view:
				if (incomeEntity == null) break;
				// The notice detail opens only when the entity carries a notice url. Otherwise a
				// toast reports that there is no detail.
				if (StringUtils.isNotEmpty(incomeEntity.getIndexInfo().getTongzhiurl())) {
					Intent intent = new Intent(MyIncomeActivity.this, IncomeRulesActivity.class);
					intent.putExtra("url", incomeEntity.getIndexInfo().getTongzhiurl());
					intent.putExtra("from", "income_notify");
					startActivity(intent);
				} else {
					ToastUtils.show("暂无通知详情");
				}
				break;
			case R.id.pubblico_layout_right_text_more:
				// This case and the three yesterday consultation and comment cells pass no extras.
				// They do not read incomeEntity, so they work before any data has loaded.
				startActivity(new Intent(this, WithdrawCashActivity.class));
				break;
			case R.id.yesterday_income_view:
				if (incomeEntity == null) break;
				Intent intent = new Intent(this, YesterdayIncomeActivity.class);
				intent.putExtra("url", incomeEntity.getIndexInfo().getUrl());
				startActivity(intent);
				break;
			case R.id.yesterday_effect_view:
				startActivity(new Intent(this, YesterdayValidConsultationActivity.class));
				break;
			case R.id.yesterday_comment_view:
				startActivity(new Intent(this, YesterdayCommentActivity.class));
				break;
			case R.id.yesterday_invalid_view:
				startActivity(new Intent(this, YesterdayInvalidConsultActivity.class));
				break;
			case R.id.layout_back:
				finish();
				break;
		}
	}

	private void loadIncome(){
		// The url comes from myMoneyUrl and the inherited userId through buildSignedUrl. The
		// loading view stays up until one of the two callbacks hides it.
		String url = ApiUrls.buildSignedUrl(ApiUrls.myMoneyUrl, userId);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				// A response that is not marked as success shows a "no data" toast and leaves any
				// earlier entity and views as they were.
				if (JsonResponseParser.isSuccess(result)) {
					incomeEntity = JsonResponseParser.parse(result, IncomeEntity.class);
					// If parsing returns null, no view is touched, but the loading view below is
					// still hidden.
					if (incomeEntity != null) {
						if (StringUtils.isNotEmpty(incomeEntity.getIndexInfo().getTongzhi())) {
							tipContent.setText(incomeEntity.getIndexInfo().getTongzhi());
							tipContent.restart();
							tipView.setVisibility(View.VISIBLE);
						} else {
							tipView.setVisibility(View.GONE);
						}
						tipUrl = incomeEntity.getIndexInfo().getTongzhiurl();
						// Money values are shown with a "¥" prefix, so "12.5" becomes "¥12.5". An
						// empty value falls back to "¥0".
						if (StringUtils.isNotEmpty(incomeEntity.getIndexInfo().getThisMonth())) {
							thisMonthIncome.setText("¥" + incomeEntity.getIndexInfo().getThisMonth());
						} else {
							thisMonthIncome.setText("¥0");
						}
						if (StringUtils.isNotEmpty(incomeEntity.getIndexInfo().getLastMonth())) {
							lastMonthIncome.setText("¥" + incomeEntity.getIndexInfo().getLastMonth());
						} else {
							lastMonthIncome.setText("¥0");
						}
						// The places string is wrapped as "第…名", so "2" shows "第2名" and picks the
						// silvery crown. "1" picks the plain crown, "3" the coppery one, and any
						// other value hides the image.
						rankText.setText("第" + incomeEntity.getIndexInfo().getPlaces() + "名");
						if (incomeEntity.getIndexInfo().getPlaces().equals("1")) {
							levelImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_income_crown));
							levelImage.setVisibility(View.VISIBLE);
						} else if (incomeEntity.getIndexInfo().getPlaces().equals("2")) {
							levelImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_income_crown_silvery));
							levelImage.setVisibility(View.VISIBLE);
						} else if (incomeEntity.getIndexInfo().getPlaces().equals("3")) {
							levelImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_income_crown_coppery));
							levelImage.setVisibility(View.VISIBLE);
						} else {
							levelImage.setVisibility(View.GONE);
						}
						// The same loading drawable is passed for both image ids that
						// displayImageWithIds takes.
						ImageLoaderUtil.displayImageWithIds(context, avatar, incomeEntity.getIndexInfo().getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
						if (StringUtils.isNotEmpty(incomeEntity.getIndexInfo().getYesterdayMoney())) {
							yesterdayIncome.setText("¥" + incomeEntity.getIndexInfo().getYesterdayMoney());
						} else {
							yesterdayIncome.setText("¥0");
						}
						//昨日有效咨询数量
						setTextOrZero(yesterdayEffectNum, incomeEntity.getIndexInfo().getEffectNum());
						//昨日平均评分
						setTextOrZero(yesterdayAvgRank, incomeEntity.getIndexInfo().getAvgRank());
						//昨日无效咨询数量
						setTextOrZero(yesterdayInvalidNum, incomeEntity.getIndexInfo().getInvalidNum());
						// The list starts on this month's data in mode 1, the same as the
						// this-month case in onClick.
						adapter = new IncomeAdapter(context, incomeEntity.getThisMonthMoney(), userId, 1);
						incomeList.setAdapter(adapter);
					}
					hideLoading();
				} else {
					ToastUtils.show("暂无数据");
					hideLoading();
				}
			}
			@Override
			public void onError(Exception exception) {
				// The loading view is hidden before the error view appears. The retry listener
				// calls loadIncome again, which shows the loading view and sends a fresh request.
				hideLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadIncome();
					}
				});
			}
		});
	}

	/**
	 * Shows the value unchanged, or "0" when StringUtils.isNotEmpty rejects it. Unlike the money
	 * fields, no currency sign is added, so "4.8" stays "4.8" and an empty value becomes "0".
	 */
	public void setTextOrZero(TextView textView, String value) {
		if (StringUtils.isNotEmpty(value)) {
			textView.setText(value);
		} else {
			textView.setText("0");
		}
	}
}
