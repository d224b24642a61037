/*
 * Shows a confirmation page for a DNA sequencing order, lets the user pick WeChat Pay or Alipay,
 * submits the payment and reports the outcome. onCreate copies the order and address from the
 * Intent extras into fields, and initView renders them. fetchPayState asks the server which pay
 * ways are enabled, and initPayWays builds the list adapter from that answer. The confirm button
 * sends the chosen way to submitPayment, and a successful reply goes to startPay, which hands off
 * to PayTask. A WeChat result comes back as a "pay.action.broadcast" broadcast; the receiver then
 * calls queryPayResult with the orderSn that startPay stored.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAPayState;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.PaywayAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfo;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmDNASequencingOrderActivity extends BaseActivity {
	public String goodsId;
	public String goodsName;
	public String phone;
	public String location;
	public String detailAddress;
	public String province;
	public String area;
	public String city;
	public String orderId;
	public String outSn;
	public String payPrice;
	public String imageUrl;
	public String productName;
	public String currentPrice;
	public String frontMoney;
	public String description;
	public String goodsPrice;
	private Context context;
	public ImageView iconView;
	public TextView titleView;
	public TextView descriptionView;
	public TextView currentPriceView;
	public TextView originalPriceView;
	public TextView frontMoneyView;
	public TextView frontMoneyLabel;
	public RelativeLayout addressLayout;
	public TextView nameView;
	public TextView phoneView;
	public TextView addressView;
	public TextView priceView;
	public ListViewForScrollView payListView;
	public String wxPaySupported;
	public String aliPaySupported;
	public String selectedPayWay;
	private List<PayWayEntity> payWays=new ArrayList<PayWayEntity>();
	private PaywayAdapter payWayAdapter;
	public Button confirmButton;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while this screen
	 * exists.
	 */
	private ReceiveBroadCast payResultReceiver;
	/**
	 * Assigned only in the WeChat branch of startPay, and read by the broadcast receiver to query
	 * that order's pay state.
	 */
	private String orderSn;
	
	/**
	 * Receives the payment broadcast. An "errCode" extra of exactly "0" triggers a server check of
	 * orderSn with pay type "1". Any other value, including a missing extra, only shows a failure
	 * toast.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = intent.getStringExtra("errCode");
            if("0".equals(extra)){
            	queryPayResult(orderSn, "1");
            }else{
            	ToastUtils.showLong("支付失败");
            }
        }
    }
	
//	去注册接收广播
	private void registerPayReceiver(){ 
		// Kept in a field so that onDestroy can unregister the same instance.
		payResultReceiver = new ReceiveBroadCast(); 
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("pay.action.broadcast");   
		registerReceiver(payResultReceiver, intentFilter); 
	}
	
	@Override
	public void onBackPressed() {
		// Back does not close the page straight away; the user must confirm leaving an unpaid
		// order.
		showExitConfirm();
	}
	
	private void showExitConfirm() {
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage("尚未完成支付，确认退出么？");
		confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		confirmDialog.show();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dnasequencingorder_activity);
        context = this;
        
        // The extra keys differ from the field names: "strName" fills goodsName and "cnName" fills
        // productName. Each field is null when its extra is absent.
        goodsId=getIntent().getStringExtra("goodsId");
		goodsName=getIntent().getStringExtra("strName");
		phone=getIntent().getStringExtra("strPhone");
		location=getIntent().getStringExtra("strLocation");
		detailAddress=getIntent().getStringExtra("strDetail");
		province=getIntent().getStringExtra("province");
		area=getIntent().getStringExtra("area");
		city=getIntent().getStringExtra("strCity");
		orderId=getIntent().getStringExtra("orderId");
		outSn=getIntent().getStringExtra("outSn");
		payPrice=getIntent().getStringExtra("payPrice");
		imageUrl=getIntent().getStringExtra("image");
		productName=getIntent().getStringExtra("cnName");
		currentPrice=getIntent().getStringExtra("currentPrice");
		frontMoney=getIntent().getStringExtra("frontMoney");
		description=getIntent().getStringExtra("description");
		goodsPrice=getIntent().getStringExtra("goodsPrice");
        
        showBackButton();
        // initView must run before fetchPayState, because initPayWays attaches its adapter to
        // payListView, which initView looks up.
        initView();
        fetchPayState();
        registerPayReceiver();
        showTitle("确认订单");
    }
	
	public void initView(){
		iconView=(ImageView) findViewById(R.id.iv_icon);
//		判断有图片显示
		if(!StringUtils.isEmpty(imageUrl)){
			ImageLoaderUtil.displayImageWithFallback(context, iconView, imageUrl);
		}
		
		titleView=(TextView) findViewById(R.id.text1);
		titleView.setText(productName);
		
		descriptionView=(TextView) findViewById(R.id.text2);
		descriptionView.setText(description);
		
		currentPriceView=(TextView) findViewById(R.id.text3_2);
		currentPriceView.setText("¥"+currentPrice);
		
		originalPriceView=(TextView) findViewById(R.id.text4_2);
		// Draws the original price struck through next to the current price.
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceView.setText("¥"+goodsPrice);
		
		frontMoneyLabel=(TextView) findViewById(R.id.text5_1);
		frontMoneyView=(TextView) findViewById(R.id.text5_2);
		frontMoneyView.setText("¥"+frontMoney);
		
		// Only the exact string "0.00" hides the deposit row. "0", "0.0" or null leave the row
		// visible.
		if("0.00".equals(frontMoney)){
			frontMoneyLabel.setVisibility(View.GONE);
			frontMoneyView.setVisibility(View.GONE);
		}else{
			frontMoneyView.setVisibility(View.VISIBLE);
			frontMoneyLabel.setVisibility(View.VISIBLE);
		}
		
		addressLayout=(RelativeLayout) findViewById(R.id.rl_address);
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the current name, phone and address on to the edit screen. startActivity
				// is used, so this page gets no result back from it.
				Intent addAddressIntent=new Intent(context,DNASequencingAddAdressActivity.class);
				addAddressIntent.putExtra("goodsId", goodsId);
				addAddressIntent.putExtra("strName", goodsName);
				addAddressIntent.putExtra("strPhone", phone);
				addAddressIntent.putExtra("strLocation", location);
				addAddressIntent.putExtra("strDetail", detailAddress);
				addAddressIntent.putExtra("orderId", orderId);
				addAddressIntent.putExtra("strCity", city);
				addAddressIntent.putExtra("area", area);
				addAddressIntent.putExtra("province", province);
				startActivity(addAddressIntent);
				
			}
		});
		
		nameView=(TextView) findViewById(R.id.tv_name);
		nameView.setText(goodsName);
		
		phoneView=(TextView) findViewById(R.id.tv_phone);
		phoneView.setText(phone);
		
		addressView=(TextView) findViewById(R.id.tv_address);
		// Location and detail are joined with no separator.
		addressView.setText(location+detailAddress);
		
		priceView=(TextView) findViewById(R.id.tv_price);
		priceView.setText("¥"+payPrice);
		
		payListView=(ListViewForScrollView) findViewById(R.id.list_pay);
		
		confirmButton=(Button) findViewById(R.id.bt_confirmPay);
		confirmButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The button stays inert until initPayWays has created the adapter. That needs a
				// successful pay-state reply with at least one way enabled.
				if(payWayAdapter==null){
					return;
				}
				submitPayment(payWayAdapter.getPayWay());
			}
		});
	}
	
//	支付方式： 1、微信；2、支付宝
	public void initPayWays(){
		// Reads the pay way last saved by submitPayment, which decides the order and preselection
		// when both ways are enabled.
		String payWay=PrefsUtils.getString2("payWay");
		// With both ways enabled, a saved "2" puts Alipay first and selected. A saved "1" or empty
		// value puts WeChat first and selected. Any other saved value adds no rows, and the
		// adapter gets an empty list.
		if("1".equals(wxPaySupported) && "1".equals(aliPaySupported)){
			if(payWay.equals("2")){
				selectedPayWay="2";
				
				if("1".equals(aliPaySupported)){
					payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用",true));
				}
				
				if("1".equals(wxPaySupported)){
					payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用",false));
				}
			}else if(payWay.equals("1") || payWay.equals("")){
				selectedPayWay="1";
				
				if("1".equals(wxPaySupported)){
					payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用",true));
				}
				
				if("1".equals(aliPaySupported)){
					payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用",false));
				}
			}
			
			payWayAdapter=new PaywayAdapter(context, payWays,selectedPayWay);
			payListView.setAdapter(payWayAdapter);
		}else if("1".equals(wxPaySupported) || "1".equals(aliPaySupported)){
			if("1".equals(wxPaySupported)){
				selectedPayWay="1";
				payWays.add(new PayWayEntity("1", R.drawable.icon_payway_wechat, "微信支付", "推荐微信用户使用",true));
			}
			
			if("1".equals(aliPaySupported)){
				selectedPayWay="2";
				payWays.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用",true));
			}
			payWayAdapter=new PaywayAdapter(context, payWays,selectedPayWay);
			payListView.setAdapter(payWayAdapter);
		}
	}
	
	public void fetchPayState(){
		// The loading view shown here is hidden only in onSuccess; on error the network-error view
		// replaces it.
		String url=ApiUrls.buildSignedUrl(ApiUrls.payStateUrl);
		LogUtils.w("========="+url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String arg0) {
				hideLoading();
				if(JsonResponseParser.isOk(arg0)){
					// A parse that yields null shows the no-data view instead of building pay
					// ways. Otherwise the "1"/other flags are stored for initPayWays.
					DNAPayState payState=JsonResponseParser.parse(arg0, DNAPayState.class);
					if(payState==null){
						showNoData();
					}else{
						wxPaySupported=payState.wxPay;
						aliPaySupported=payState.aliPay;
						initPayWays();
					}
				}else{
					ToastUtils.show("数据错误");
				}
			}
			
			@Override
			public void onError(Exception arg0) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry simply repeats the whole pay-state request.
						fetchPayState();
					}
				});
			}
		});
	}
	
	/**
	 * Maps the server code to a result page. Code "22" opens it with payState "1" and closes this
	 * page. Any other code opens it with payState "2" but leaves this page open underneath. A
	 * request error also sends payState "2" but closes this page.
	 */
	public void queryPayResult(String orderSn,String payType){
		ProgressDialogUtils.showLoading(context, "查询支付结果...");
		String url=ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, orderSn, payType);
		LogUtils.e("========="+url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				String code=JsonResponseParser.getCode(result);
				if("22".equals(code)){
					Intent intent = new Intent(activity,DNASequencingPaySuccessActivity.class);
					intent.putExtra("payState", "1");
					intent.putExtra("goodsName", goodsName);
					ConfirmDNASequencingOrderActivity.this.activity.startActivity(intent);
					ConfirmDNASequencingOrderActivity.this.activity.finish();
				}else{
					Intent intent = new Intent(activity,DNASequencingPaySuccessActivity.class);
					intent.putExtra("payState", "2");
					intent.putExtra("goodsName", goodsName);
					activity.startActivity(intent);
				}
			}
			
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.w("查询支付结果失败");
				Intent intent = new Intent(activity,DNASequencingPaySuccessActivity.class);
				intent.putExtra("payState", "2");
				intent.putExtra("goodsName", goodsName);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}
	
	public void submitPayment(final String payWay){
		// The choice is saved before the network check, so it is remembered even when the request
		// is never sent.
		PrefsUtils.putString2("payWay", payWay);
		LogUtils.w("=====支付方式"+payWay);
		String url;
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		
		// The request carries the order id, the literal "4", the out serial number and the pay
		// way. startPay passes the same literal "4" to PayTask.
		url=ApiUrls.buildSignedUrl(ApiUrls.couponPayUrl, orderId,"4",outSn,payWay);
		
		if("1".equals(payWay)){
			AnalyticsTracker.onEventNoop(context, "确认支付微信支付数", "");
		}else if("2".equals(payWay)){
			AnalyticsTracker.onEventNoop(context, "确认支付支付宝支付数", "");
		}
		
		LogUtils.e("========="+url);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				// Only a success reply proceeds to startPay with the returned backInfo. Failure
				// codes map to messages: "26" shows the server's own msg, "22" means the order is
				// already paid, "40" closed order, "41" expired coupon; any other code shows a
				// generic failure.
				if(JsonResponseParser.isSuccess(result)){
					BackInfoData bid=JsonResponseParser.parse(result, BackInfoData.class);
					BackInfo info=bid.backInfo;
					startPay(payWay,info);
					
				}else{
					String code=JsonResponseParser.getCode(result);
					if(code.equals("26")){
						BackInfoData bid=JsonResponseParser.parse(result, BackInfoData.class);
						ToastUtils.showLong(bid.msgInfo.msg);
					}else if(code.equals("22")){
						// An already-paid order still reaches the success page, through the
						// confirmation dialog.
						showPaySuccessDialog();
					}else if(code.equals("40")){
						ToastUtils.show("订单已关闭");
					}else if(code.equals("41")){
						ToastUtils.show("优惠券已过期");
					}else{
						ToastUtils.showLong("操作失败");
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.showLong("操作失败");
			}
		});
	}
	
	private void showPaySuccessDialog() {
		// The cancel button is hidden. Confirming opens the success page with payState "1" and
		// closes this page.
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage("您已成功支付此订单");
		confirmDialog.hideCancelButton();
		confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(context,DNASequencingPaySuccessActivity.class);
				intent.putExtra("payState", "1");
				intent.putExtra("goodsName", goodsName);
				context.startActivity(intent);
				finish();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Starts the chosen payment SDK with values from the server reply. Alipay ("2") gets the out
	 * serial number, the local productName, the order content, the total price and the callback
	 * URL as notifyUrl. WeChat ("1") gets the out serial number and prepayId. Any other pay way
	 * does nothing.
	 */
	public void startPay(String payWay,BackInfo info){
		if("2".equals(payWay)){//支付宝支付
			Map<String, String> parmMap=new HashMap<String, String>();
			
			parmMap.put("orderSn", info.outSn);
			parmMap.put("goodName", productName);
			parmMap.put("goodDetail", info.orderContent);
			parmMap.put("goodPrice", info.totalPrice);
			parmMap.put("notifyUrl", info.callBackUrl);
			
			LogUtils.w("订单号：========="+info.outSn);
			LogUtils.w("notifyUrl："+info.callBackUrl);
			
			PayTask task=new PayTask(this, parmMap,"4");
			task.startAliPay();
		}else if("1".equals(payWay)){//微信支付
			Map<String, String> parmMap=new HashMap<String, String>();
			// The assignment inside put() stores the serial number in orderSn, so the receiver can
			// query this order when the WeChat result broadcast arrives.
			parmMap.put("orderSn", orderSn=info.outSn);
			parmMap.put("prepayId", info.prepayId);
			LogUtils.w("prepayId："+info.prepayId);
			PayTask task=new PayTask(this, parmMap,"4");
			task.startWechatPay();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerPayReceiver from onCreate.
		unregisterReceiver(payResultReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are kept paired across onPause and onResume.
		AnalyticsTracker.pauseTracking(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
		// Refreshes the inherited userId on every resume, so it reflects a login that happened on
		// another screen.
		userId=getUserId2();
	}
}
