/*
 * Shows a medication list received in the "drugList" Intent extra, totals its price in a footer,
 * and can add the whole list to the cart. onCreate reads "isconfirm" to decide whether the bottom
 * bar with the confirm button is shown, then initView and loadDrugList build the screen. Confirm
 * serialises drugList to JSON and sends it, with the employee id and name and userId, in a signed
 * URL. On success it updates RedCircleManager and returns RESULT_OK carrying the original
 * messageId.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.adapter.DrugListAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CommonSeeEmployeeDrugListActivity extends BaseActivity {

	private ListView listView;
	private DrugListAdapter adapter;
	private List<DrugList> drugList;
	private Context context;
	private Button confirmButton;
	private View bottomBar;
	private View footerView;
	private HttpHandler httpHandler;
	/**
	 * Two decimals with no grouping; with HALF_UP set in onCreate, a total of 3.125 shows as 3.13
	 * and a total of 0 as 0.00.
	 */
	private DecimalFormat priceFormat=new DecimalFormat("##0.00");
	private boolean confirmed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_see_self_druglist);
		context = this;
		priceFormat.setRoundingMode(RoundingMode.HALF_UP);
		// Any value other than "1", including a missing extra, leaves the confirm bar visible.
		if (getIntent().getStringExtra("isconfirm") != null&&"1".equals(getIntent().getStringExtra("isconfirm"))) {
			confirmed=true;
		}else{
			confirmed=false;
		}
		initView();
		// Runs after initView because it adds the footer to listView and sets listView's adapter.
		loadDrugList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	private void initView() {
		showBackButton();
		showTitle("用药单");
		listView = (ListView) findViewById(R.id.list);
		bottomBar = findViewById(R.id.rl_bottom);
		if (confirmed) {
			bottomBar.setVisibility(View.GONE);
		}else{
			bottomBar.setVisibility(View.VISIBLE);
		}
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks do nothing while the list is missing or empty.
				if (drugList != null && drugList.size() > 0) {
					submitDrugList();
				}
			}
		});
	}

	private void submitDrugList() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRes(R.string.network_error);
			// The click handler calls this only with a non-empty list, and that is the case in
			// which loadDrugList created the adapter.
			adapter.notifyDataSetChanged();
			return;
		}
		// The cart insert helper runs before the request is sent, whatever the request later
		// returns.
		CartInsertHelper.insertCartItem(context);
		String medicationList=buildDrugListJson();
		LogUtils.w("getMedicationList========"+medicationList);
		String url = ApiUrls.buildSignedUrl(ApiUrls.addMeToCartUrl,
				getIntent().getStringExtra("employeeId"), userId, getIntent()
						.getStringExtra("employeeName"), medicationList);
		LogUtils.e("=========添加用药单url"+url);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(t)) {
					// On success RedCircleManager is updated, and the caller gets back the
					// messageId it passed in.
					RedCircleManager.getInstance().addGoods("1");
					ToastUtils.show("已经成功加入购物车");
					Intent data = new Intent();
					data.putExtra("messageId", getIntent().getStringExtra("messageId"));
					setResult(RESULT_OK, data);
					finish();
				} else if ("44".equals(JsonResponseParser.getCode(t))) {
					ToastUtils.show(JsonResponseParser.getMsg(t));
				} else {
					ToastUtils.show("操作失败");
				}
			}

			@Override
			public void onError(Exception error) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("操作失败");
			}
		});
	}

	private String buildDrugListJson() {
		GsonBuilder gson=new GsonBuilder();
		gson.excludeFieldsWithoutExposeAnnotation();
		return gson.create().toJson(drugList);
	}

	@SuppressWarnings("unchecked")
	private void loadDrugList() {
		// getSerializableExtra gives null when the extra is absent, which leads to showNoData
		// below.
		drugList = (List<DrugList>) getIntent().getSerializableExtra("drugList");
		if (drugList != null && drugList.size() > 0) {
			float totalPrice = 0.0f;
			for (DrugList drug : drugList) {
				// Sums price times quantity. For example, prices "12.5" and "3" with drugNum "2"
				// and "1" give 28.0, shown as ¥28.00.
				totalPrice = totalPrice+parseDrugPrice(drug)
						* Integer.parseInt(drug.drugNum);
			}
			// The footer is added before setAdapter so that it appears below the rows.
			footerView = LayoutInflater.from(this).inflate(R.layout.common_durglist_footview, null);
			TextView tv_price = (TextView) footerView.findViewById(R.id.tv_price);
			tv_price.setText("¥" + priceFormat.format(totalPrice));
			listView.addFooterView(footerView);
			adapter = new DrugListAdapter(context, drugList);
			listView.setAdapter(adapter);
		} else {
			showNoData();
		}
	}

	/**
	 * A price that is not a valid number counts as 0, and so does a null drug, so one bad entry
	 * does not stop the total.
	 */
	private float parseDrugPrice(DrugList drug) {
		if (drug != null) {
			try {
				return Float.parseFloat(drug.getDrugPrice());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return 0;
			}
		} else {
			return 0;
		}
	}
}
