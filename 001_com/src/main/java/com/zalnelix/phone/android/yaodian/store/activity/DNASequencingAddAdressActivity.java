/*
 * Collects a buyer's name, mobile number and delivery address for the goods named by goodsId,
 * submits them to the confirm-order endpoint, and opens the order confirmation screen with the
 * payment info the server returns. onCreate reads goodsId and an optional orderId from the
 * launching intent. When orderId is present, it prefills the form from extras. The region can come
 * from the city chooser (request 1111) or from a past address (request 7335). Both land in
 * onActivityResult, which updates the shared string fields. The confirm button runs checkInput,
 * which refreshes those fields from the edit boxes, and only on success runs submitOrder, which
 * reads them to build the request.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNASequencingConfirmOrder;
import com.zalnelix.phone.android.yaodian.drug.entity.DNASequencingConfirmOrderData;
import com.zalnelix.phone.android.yaodian.me.activity.ChooseCityActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

public class DNASequencingAddAdressActivity extends BaseActivity {
	private ClearEditText nameEdit,phoneEdit,detailEdit;
	private TextView locationText;
	private LinearLayout locationLayout,addressLayout;
	private Button confirmButton;
	private Context context;
	/**
	 * Form values shared by onCreate, onActivityResult, checkInput and submitOrder. strLocation is
	 * the joined province, city and area text and is set only by the prefill or a picker result,
	 * never by typing. payOrderId holds the order id from the last successful submit.
	 */
	private String goodsId,userName,strPhone,strLocation,strDetail,strCity,area,payOrderId,province;
	/**
	 * payType is always sent as "2". orderId stays empty unless the launching intent carries a
	 * non-empty one, and whether it is set decides if onCreate prefills the form.
	 */
	private String payType = "2",orderId="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dnasequencing_addaddress);
		context = this;
		// Only a non-empty extra replaces the default, so a missing or empty orderId is still sent
		// as an empty string rather than null.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
			orderId = getIntent().getStringExtra("orderId");
		}
		goodsId = getIntent().getStringExtra("goodsId");

		showTitle("购买信息填写");
		showBackButton();

		// Views must be bound before the prefill below calls setText on them.
		initView();

		// With an existing orderId the form is reopened for that order, so every field comes from
		// the intent, including the region parts that submitOrder needs.
		if (!StringUtils.isEmpty(orderId)) {
			userName = getIntent().getStringExtra("strName");
			strPhone = getIntent().getStringExtra("strPhone");
			strLocation = getIntent().getStringExtra("strLocation");
			strDetail = getIntent().getStringExtra("strDetail");
			province = getIntent().getStringExtra("province");
			strCity = getIntent().getStringExtra("strCity");
			area = getIntent().getStringExtra("area");

			nameEdit.setText(userName);
			phoneEdit.setText(strPhone);
			locationText.setText(strLocation);
			detailEdit.setText(strDetail);
		}


		reload();
	}


	public void initView() {
		nameEdit = (ClearEditText) findViewById(R.id.et_name);
		phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
		locationLayout = (LinearLayout) findViewById(R.id.ll_location);
		locationText = (TextView) findViewById(R.id.tv_location);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		detailEdit = (ClearEditText) findViewById(R.id.et_detail);
		confirmButton = (Button) findViewById(R.id.bt_confirm);

		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInput()){
					submitOrder();
				}
			}
		});
		// Opens the saved-address list in selection mode; the chosen address comes back through
		// onActivityResult with request code 7335.
		showRightTextButton("过往地址", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyAddressActivity.class);
				intent.putExtra("select", "1");
				intent.putExtra("hideadd", "1");
				intent.putExtra("type", "1");
				startActivityForResult(intent, 7335);
			}
		}
				);
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city chooser starts only when a connection is available; otherwise a network
				// error toast is shown and nothing changes.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.showRes(R.string.network_error);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, ChooseCityActivity.class);
					startActivityForResult(intent, 1111);
				}
			}
		});
		

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// City chooser result: the shown location is the three parts joined without separators,
		// e.g. province "A", city "B" and area "C" give "ABC". The detail box is cleared because
		// it belonged to the previous region.
		if (resultCode == RESULT_OK && requestCode == 1111) {
			LogUtils.w("选择城市ok========");
			province = data.getStringExtra("province");
			strCity = data.getStringExtra("city");
			area = data.getStringExtra("area");
			strLocation = province + strCity + area;
			locationText.setText(strLocation);
			detailEdit.setText("");
		}

		// A past-address result replaces every form value, including the region parts that are not
		// shown, so the submitted province, city and area match the chosen address.
		if (resultCode == RESULT_OK && requestCode == 7335) {
			if (data == null) {
				return;
			}
			userName = data.getStringExtra("userName");
			strPhone = data.getStringExtra("cellPhone");
			strLocation = data.getStringExtra("strLocation");
			strDetail = data.getStringExtra("strDetail");
			province = data.getStringExtra("province");
			strCity = data.getStringExtra("strCity");
			area = data.getStringExtra("area");


			nameEdit.setText(userName);
			phoneEdit.setText(strPhone);
			locationText.setText(strLocation);
			detailEdit.setText(strDetail);
		}

	}

	/**
	 * Reads name, phone and detail from the edit boxes into the fields submitOrder uses, then
	 * checks in order: a non-empty name without emoji, a mobile number accepted by StringUtils, a
	 * chosen region and a non-empty detail. The first failure shows a toast and returns false, so
	 * submitOrder runs only after all four checks pass.
	 */
	public boolean checkInput(){
		userName = nameEdit.getText().toString().trim();
		strPhone = phoneEdit.getText().toString().trim();
		strDetail = detailEdit.getText().toString().trim();

		if(StringUtils.isEmpty(userName) || StringUtils.containsEmoji(userName)){
			ToastUtils.show("请输入正确的收货人姓名");
			return false;
		}
		if(!StringUtils.isMobileNumber(strPhone)){
			ToastUtils.show("请输入正确的收货人手机号");
			return false;
		}
		if(StringUtils.isEmpty(strLocation)){
			ToastUtils.show("请选择收货地址");
			return false;
		}
		if(StringUtils.isEmpty(strDetail)){
			ToastUtils.show("请填写详细地址");
			return false;
		}

		return true;
	}

	public void submitOrder(){
		// The full-address argument is the region text plus the detail, while the detail and each
		// region part are also sent separately. Argument order must match what buildSignedUrl
		// expects for confirmOrderUrl.
		String url = ApiUrls.buildSignedUrl(ApiUrls.confirmOrderUrl,goodsId,userName,strPhone,strLocation+strDetail,getUserId2(),payType,orderId,province,strCity,area,strDetail);
		LogUtils.w("=========" + url);

		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isOk(response)) {
					DNASequencingConfirmOrderData data = JsonResponseParser.parse(response, DNASequencingConfirmOrderData.class);
					if (data == null) {
						showNoData();
						return;
					}
					DNASequencingConfirmOrder payInfo = data.payInfo;
					// Only a response with payInfo moves on. Its order id, serial and price, the
					// goods display data and the form values are all forwarded to the confirmation
					// screen.
					if (payInfo != null) {
						payOrderId = payInfo.orderId;
						DNASequencingConfirmOrder.GoodsInfo goodsInfo = data.payInfo.goodsInfo;
						Intent intent = new Intent(context, ConfirmDNASequencingOrderActivity.class);
						intent.putExtra("goodsId", goodsId);
						intent.putExtra("strName", userName);
						intent.putExtra("strPhone", strPhone);
						intent.putExtra("strLocation", strLocation);
						intent.putExtra("strDetail", strDetail);
						intent.putExtra("strCity", strCity);
						intent.putExtra("area", area);
						intent.putExtra("province", province);
						intent.putExtra("orderId", data.payInfo.orderId);
						intent.putExtra("outSn", data.payInfo.outSn);
						intent.putExtra("payPrice", data.payInfo.payPrice);

						intent.putExtra("image", goodsInfo.image);
						intent.putExtra("cnName", goodsInfo.cnName);
						intent.putExtra("currentPrice", goodsInfo.currentPrice);
						intent.putExtra("frontMoney", goodsInfo.frontMoney);
						intent.putExtra("description", goodsInfo.description);
						intent.putExtra("goodsPrice", goodsInfo.goodsPrice);
						startActivity(intent);
					} else {
						ToastUtils.show("数据错误");
					}

				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new OnClickListener() {

					@Override
					public void onClick(View v) {
						reload();
					}
				});
			}

		});
	}


	// Nothing is loaded when the screen opens.
	public void reload() {

	}
}
