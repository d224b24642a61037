/*
 * Drives an order checkout screen: it builds a two-entry payment-way list ordered by the last
 * saved choice, then fetches pricing, address, delivery and red-packet data and fills the layout
 * through fillPayData. Child screens for delivery mode, address and red packet report back through
 * onActivityResult, which either recomputes totals locally or refetches. Tapping pay checks the
 * address, asks the server for a payment order in payByWay, then hands its details to PayTask for
 * Alipay or WeChat. WeChat outcomes arrive as a broadcast that triggers a server-side status
 * query. Fields such as payAmount, redId, payWay and orderSn are written by one step and read by
 * later ones.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import com.zalnelix.phone.android.yaodian.me.activity.AddAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfo;
import com.zalnelix.phone.android.yaodian.store.entity.BackInfoData;
import com.zalnelix.phone.android.yaodian.store.entity.ControlInfo;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverType;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.PayData;
import com.zalnelix.phone.android.yaodian.store.entity.PayWayEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {

	private Context context;
	
	private List<DeliverList> deliverList;
	
	private List<DrugPicList> drugPicList;
	
	/**
	 * Null or empty blocks payment in checkAddress; it is set from the server's address data in
	 * fillPayData or from the address picker's result.
	 */
	private String addressId; // 用户地址ID

	private LinearLayout deliverLayout;
	/**
	 * Shared two-decimal formatter for every shown and submitted money string, so 3 becomes "3.00"
	 * and 12.5 becomes "12.50"; onCreate sets its rounding mode to HALF_UP.
	 */
	private DecimalFormat df; // dataFormat  
	
	/**
	 * Stays empty until the delivery-mode screen returns a selection; payByWay sends it as it is.
	 */
	private String deliverJson;  // 配送方式的json字符串
	
	private String totalPrice; //购买商品总价
	private String totalNum;   //购买商品总件数
	/**
	 * Subsidy from controlInfo; it is subtracted from every total and shown as its own line unless
	 * it is "0", "0.00" or empty.
	 */
	private String allowancePrice;  
	/**
	 * Final amount string written by fillPayData and updateDeliverList; payByWay sends it to the
	 * server and startPay passes it to Alipay as the price.
	 */
	private String payAmount;  
	/**
	 * Holds "1" for WeChat or "2" for Alipay; the adapter's row taps overwrite it and the pay
	 * button reads it at click time.
	 */
	private String payWay;  //支付方式，默认微信支付
	
	private List<PayWayEntity> payWayList;
	private PaywayAdapter payWayAdapter;
	
	private ControlInfo controlInfo;
	private AddressInfo addressInfo ;
	private ListView payList;
	private Button payButton;
	private Button addressButton;
	private TextView locationOneTv;
	private TextView locationTwoTv;
	private TextView totalTv ;   //商品总价
	private TextView freightTv;  //运费
	private TextView finalPayTv; //最终支付金额
	private TextView goodsNumTv; //商品件数
	
	private HorizontalScrollView headScrollView;
	private Button methodButton; //修改配送方式的按钮
	private View deliverParent;
	
	private View hongbaoLayout;   //选择红包布局
	private TextView hongbaoTitle;
	private TextView youhuiTv;
	/**
	 * Replaced by the server's default each time fillPayData runs; sent with submitOrder and
	 * payByWay.
	 */
	private String redId;    //红包id
	/**
	 * Written only on the WeChat branch of startPay and read by the receiver when it queries the
	 * result.
	 */
	private String orderSn;
	private String city;
	private String totalDrugPrice;
	/**
	 * Sent with each pricing request; the red-packet result sets it to "1" when an empty id comes
	 * back and to "0" otherwise.
	 */
	private String moneyType;
	private TextView yhPriceTv;
	private TextView hongbaoTv;
	private TextView zybtTitle;
	private TextView zybtPrice;

	
	/**
	 * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private ReceiveBroadCast receiver;
	
	
	/**
	 * Sets defaults before onCreate so the fields are non-null on first read; payWay "1" matches
	 * the WeChat-first list built when no way is saved.
	 */
	public PayActivity() {
		new HttpUtils();
		deliverList = new ArrayList<DeliverList>();
		drugPicList = new ArrayList<DrugPicList>();
		df = new DecimalFormat("##0.00");
		deliverJson = "";
		payWay = "1";
		payWayList = new ArrayList<PayWayEntity>();
		moneyType ="0"; //moneyType ,0：有可用红包；1：无可用红包
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_activity);
		context = this;
		// Without this the formatter keeps its default rounding mode, and displayed amounts could
		// round differently from what is expected here.
		df.setRoundingMode(RoundingMode.HALF_UP); //设置四舍五入模式
		
		totalPrice = getIntent().getStringExtra("totalPrice");
		totalNum = getIntent().getStringExtra("totalNum");
		// The saved way decides which entry comes first and starts checked; an empty value is
		// treated like a saved "1", giving WeChat first.
		String savedWay = PrefsUtils.getString2("payWay");
		if (savedWay.equals("")) {
			payWay = "1";
			payWayList.add(new PayWayEntity("1", R.drawable.icon_payway_wechat,  "微信支付", "推荐微信用户使用", true));
			payWayList.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", false));
			payWayAdapter = new PaywayAdapter(context, payWayList);
		}
		else {
			if (savedWay.equals("1")) {
				payWay = "1";
				payWayList.add(new PayWayEntity("1", R.drawable.icon_payway_wechat,  "微信支付", "推荐微信用户使用", true));
				payWayList.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", false));
				payWayAdapter = new PaywayAdapter(context, payWayList);
			} else if (savedWay.equals("2")) {
				payWay = "2";
				payWayList.add(new PayWayEntity("2", R.drawable.icon_payway_alipay, "支付宝支付", "推荐支付宝用户使用", true));
				payWayList.add(new PayWayEntity("1", R.drawable.icon_payway_wechat,  "微信支付", "推荐微信用户使用", false));
				payWayAdapter = new PaywayAdapter(context, payWayList);
			}
		}

		// initView must run before loadPayData because the request callbacks write into the views
		// it looks up, and it gives payList the adapter built above.
		initView();
		loadPayData(""); //加载数据
		// Registered after the first load and removed in onDestroy, so payment broadcasts are
		// handled only while this screen exists.
		registerPayReceiver(); //注册支付回调接收广播
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver); // 取消注册payReceiver   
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
		// Refreshed on every resume, so requests made after returning from another screen use the
		// current user id.
		userId = getUserId2();
	}

	
	/*
	** 初始化布局，设置控件事件监听器
	*/
	private void initView()
	{
		showBackButton();
		showTitle("确认支付");
		locationOneTv =(TextView)findViewById(R.id.tv_location_one) ;
		locationTwoTv =(TextView) findViewById(R.id.tv_location_two);
		deliverLayout =(LinearLayout) findViewById(R.id.deliver_layout);
		payButton = (Button) findViewById(R.id.bt_pay); //确认付款按钮
		deliverParent = findViewById(R.id.ll_deliver_parent);
		
		totalTv = (TextView)findViewById(R.id.tv_total) ;   //商品总价
		freightTv =(TextView) findViewById(R.id.tv_freight);  //运费
		finalPayTv =(TextView) findViewById(R.id.tv_final_pay); //最终支付金额
		goodsNumTv =(TextView) findViewById(R.id.tv_goods_num); //商品件数
		
		methodButton = (Button)findViewById(R.id.bt_method);
		methodButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DeliverModeActivity.class);
				// Request code 1024 returns the chosen delivery types; onActivityResult serializes
				// them and rebuilds the delivery rows.
				startActivityForResult(intent, 1024);
			}
		});
		addressButton = (Button) findViewById(R.id.bt_address);
		payList = (ListView)findViewById(R.id.list_pay);
		payList.setAdapter(payWayAdapter);
		
		zybtTitle = (TextView)findViewById(R.id.tv_zybt_title);  //补贴标题
		zybtPrice = (TextView)findViewById(R.id.tv_zybt_price);  //补贴金额
		
		hongbaoTitle = (TextView) findViewById(R.id.pay_hongbao_title);  //优惠信息标题
		yhPriceTv = (TextView)findViewById(R.id.tv_yh_price);  //优惠金额
		hongbaoTv = (TextView)findViewById(R.id.hongbao_tv);   //红包标识，有红包金额时显示
		youhuiTv = (TextView)findViewById(R.id.youhui_tv);     //优惠金额
		hongbaoLayout = (RelativeLayout)findViewById(R.id.hongbao_layout);
		hongbaoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the city, the drug subtotal and the current red packet id to the chooser;
				// its answer returns under request code 17.
				Intent intent = new Intent();
				intent.setClass(context, ChooseHongbaoActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("amount", totalDrugPrice);
				intent.putExtra("red_id", redId);
				startActivityForResult(intent, 17);
			}
		});
	}

	
	/*
	** 检查地址
	*/
	private boolean checkAddress()
	{
		LogUtils.w("addressId======" + addressId);
		// Both null and empty count as missing, so payment stops with a toast until an address is
		// set.
		if (addressId != null && !"".equals(addressId)) {
			return true;
		} else {
			ToastUtils.show("请填写配送地址");
			return false;
		}
	}
	
	
	/**
	** 获取所有配送方式的总价格
	*/
	private String getDeliverTotal() {
		// Sums the prices as floats and formats them, so "5" and "3.5" give "8.50" and an empty
		// list gives "0.00"; a price that is not numeric makes parseFloat throw
		// NumberFormatException.
		float mm = 0;
		for (DeliverList item : deliverList) {
			mm += Float.parseFloat(item.deliverPrice);
		}
		String total = df.format(mm).toString();
			
		return total;
	}

	
	/*
	** 重新请求支付数据
	*/
	private void submitOrder()
	{
		// Refetches pricing with the current redId (null is sent as empty) and moneyType, reusing
		// the city that loadPayData last read. Unlike loadPayData it shows a dialog rather than a
		// page state, and an unsuccessful or failed reply leaves the screen as it is.
		ProgressDialogUtils.showLoading(context);
		String moneyId = "";
		if (redId == null) {
			moneyId = "";
		}
		else {
			moneyId = redId;
		}
		
		final String url = ApiUrls.buildSignedUrl(ApiUrls.deliverPriceUrl, userId, city, moneyId, moneyType); // 请求URL
		LogUtils.e("=========" + url);
		
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String jsonRaw) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(jsonRaw)) {
					PayData payData = JsonResponseParser.parse(jsonRaw, PayData.class);
					fillPayData(payData);  //填充布局数据
				}
			}
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
			}
		});
	}
	
	
	/**
	** 注册支付接收广播
	*/
	private void registerPayReceiver() {
		// Listens only for the "pay.action.broadcast" action, which carries the errCode extra read
		// by ReceiveBroadCast.
		receiver = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pay.action.broadcast");
		registerReceiver(receiver, intentFilter);
	}

	
	/*
	 ** 页面跳转后返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Delivery-mode result: the list is kept as JSON for the payment request and also used to
		// recompute totals locally, without a server round trip.
		if (requestCode == 1024 && resultCode == RESULT_OK) {
			try {
				if (data.getSerializableExtra("deliverType") != null) {
					@SuppressWarnings("unchecked")
					List<DeliverType> list1 = (List<DeliverType>) data
							.getSerializableExtra("deliverType");

					Gson gson = new Gson();
					deliverJson = gson.toJson(list1).toString();
					LogUtils.w("deliverType1==========" + deliverJson);

					updateDeliverList(list1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After a new address is added, the whole pricing payload is fetched again so address and
		// totals come from the server.
		if (requestCode == 1214 && resultCode == RESULT_OK) {	
			submitOrder();
		}
		// An address picked from the list only updates the shown address and addressId; prices are
		// not refetched.
		if (requestCode == 1211 && resultCode == RESULT_OK && data!=null) {
			addressId = data.getStringExtra("addressId");
			locationOneTv.setText(data.getStringExtra("userName") + " " + data.getStringExtra("cellPhone"));
			locationTwoTv.setVisibility(View.VISIBLE);
			locationTwoTv.setText(data.getStringExtra("address"));
		}
		
		if (requestCode == 17  && 
				resultCode == RESULT_OK && data != null) {
			redId = data.getStringExtra("money_id");
			LogUtils.w("moneyId: " + redId);
			// A null id changes nothing; an empty id means no red packet and sets moneyType "1"
			// before the reload.
			if (redId!= null) {
				if (redId.equals("")) {
					moneyType = "1"; //无可用红包
				} else {
					moneyType = "0"; //有可用红包
				}
					
				loadPayData(redId); //重新加载页面数据
			}
		}
	}

	
	/**
	 * Shows a page-level loading state and reads the city from preferences on every call,
	 * defaulting to empty. On a network error the retry reloads with an empty moneyId while
	 * moneyType keeps its last value; an unsuccessful reply shows the no-data state instead.
	 */
	private void loadPayData(String moneyId) {
		showLoading();
		city = PrefsUtils.getStringWithDefault("pref_location_city", "");
		final String url = ApiUrls.buildSignedUrl(ApiUrls.deliverPriceUrl, userId, city, moneyId, moneyType); // 请求URL
		
		LogUtils.e("=========" + url);
		
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String jsonRaw) {
				hideLoading();
				boolean success = JsonResponseParser.isSuccess(jsonRaw);
				if (success) {
					PayData payData = JsonResponseParser.parse(jsonRaw, PayData.class);
					fillPayData(payData);  //填充布局数据
				} else {
					showNoData();
				}
			}
			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadPayData("");
					}
				});
			}
		});
		
	}
	
	
	/*
	** 根据支付方式向服务器请求支付
	*/
	public void payByWay(final String payType) {
		
		// Saved before the network check, so even an attempt made offline changes which way is
		// listed first next time.
		PrefsUtils.putString2("payWay", payType);
		LogUtils.w("=====支付方式" + payType);
		
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		// Sends user, address, final amount, way, delivery JSON and red packet id; payAmount must
		// already be set by fillPayData or updateDeliverList.
		final String url = ApiUrls.buildSignedUrl(ApiUrls.balanceUrl, userId, addressId, payAmount,
													payType, deliverJson, redId);  //请求url
		if ("1".equals(payType)) {  //事件统计
			AnalyticsTracker.onEventNoop(context, "确认支付微信支付数", "");
		} else if ("2".equals(payType)) {
			AnalyticsTracker.onEventNoop(context, "确认支付支付宝支付数", "");
		}
		
		LogUtils.e("=========" + url);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String rawJsonResponse) {
				ProgressDialogUtils.dismissLoading();
				boolean success = JsonResponseParser.isSuccess(rawJsonResponse);
				if (success) {
					BackInfoData backInfoData = JsonResponseParser.parse(rawJsonResponse, BackInfoData.class);
					BackInfo backInfo = backInfoData.backInfo;   
					startPay(payType, backInfo);
				}
				else {
					String code = JsonResponseParser.getCode(rawJsonResponse);
					// Code "26" carries a server message shown to the user; any other failure code
					// gets a generic toast.
					if (code.equals("26")) {
						BackInfoData backInfoData = JsonResponseParser.parse(rawJsonResponse, BackInfoData.class);
						ToastUtils.showLong(backInfoData.msgInfo.msg);
					}
					else {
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

	
	/*
	** 查询支付结果
	*/
	public void queryPayResult(String orderSn, final String payType) {
		// Only code "22" opens the success page and closes this screen; any other code shows a
		// failure toast and keeps the user here.
		ProgressDialogUtils.showLoading(context, "查询支付结果...");
		final String url = ApiUrls.buildSignedUrl(ApiUrls.payOrderStateUrl, orderSn, payType);  //请求url
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String rawJsonResponse) {
				ProgressDialogUtils.dismissLoading();
				String code = JsonResponseParser.getCode(rawJsonResponse);
				if ("22".equals(code)) {
					Intent intent = new Intent(activity, PaySuccessActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				else {
					ToastUtils.showLong("支付失败");
				}
			}
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.w("查询支付结果失败");
				Intent intent = new Intent(activity, PaySuccessActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	
	/*
	** 加载完成后填充数据
	*/
	public void fillPayData(PayData payData) {
		// Called with every successful pricing reply, so it must leave the screen the same however
		// many times it runs; the lists and layouts are cleared before refilling.
		controlInfo = payData.controlInfo;
		addressInfo = payData.addressInfo;
		deliverList.clear();   //防止配送方式重复
		deliverList.addAll(payData.deliverList);  //配送方式列表
		
		drugPicList.clear();
		drugPicList.addAll(payData.drugPicList);  //商品Pic数组
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		deliverLayout.removeAllViews();
		
		// Control "1" hides the delivery-mode button, so the server's delivery selection cannot be
		// changed.
		if ("1".equals(controlInfo.control)) {
			methodButton.setVisibility(View.GONE); //隐藏配送按钮
		} else {
			methodButton.setVisibility(View.VISIBLE); //显示配送按钮
		}
		
		if(deliverList.size() > 0) {
			for (DeliverList deliver : deliverList) {
				TextView textView = new TextView(context);
				textView.setHeight(DensityUtil.dpToPx(context, 20f));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				textView.setTextColor(Color.parseColor("#999999"));
				textView.setSingleLine();
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp3.setMargins(0, DensityUtil.dpToPx(context, 2f), 0, DensityUtil.dpToPx(context, 2f));
				textView.setLayoutParams(lp3);
				String itemTxt = deliver.deliverName + " ¥" + deliver.deliverPrice;
				SpannableString span = new SpannableString(itemTxt);
				// Colors from the end of the name to the end of the text, so for "Express ¥8.50"
				// the " ¥8.50" part, space included, is drawn red.
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#f45b5b")), deliver.deliverName.length(), span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(span);
				deliverLayout.addView(textView);
			}
		}
		
		// A non-empty address means the user already has one: the button switches it through the
		// list screen (1211); otherwise it opens the add screen (1214).
		if(addressInfo.address != null && !"".equals(addressInfo.address)){
			locationOneTv.setText(addressInfo.userName + " " + addressInfo.cellPhone);
			locationTwoTv.setVisibility(View.VISIBLE);
			locationTwoTv.setText(addressInfo.address);
			
			// Only this branch sets addressId, so without a server address checkAddress fails
			// until one is picked or added.
			addressId = addressInfo.addressId;
			addressButton.setText("更换");
			addressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyAddressActivity.class);
					intent.putExtra("select", "1");
					startActivityForResult(intent, 1211);
				}
			});
		} else {
			addressButton.setText("添加");
			addressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AddAddressActivity.class);
					startActivityForResult(intent, 1214);
				}
			});
		}
		
		//确认支付监听
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkAddress()) {
					payByWay(payWay);
				}
			}
		});
		
		allowancePrice = controlInfo.allowancePrice;
		totalDrugPrice = controlInfo.totalDrugPrice;
		
		totalTv.setText(" ¥" + totalPrice);
		// Freight here is the server's total; updateDeliverList later replaces it with the sum of
		// the locally chosen delivery prices.
		freightTv.setText(" ¥" +df.format(Float.parseFloat(controlInfo.totalDeliverPrice)));		
		
		//设置默认红包
		redId = payData.discountInfo.getRedId();
		hongbaoTitle.setText(payData.discountInfo.getRedTitle());
		LogUtils.w("红包名称：" + payData.discountInfo.getRedTitle());
		if (!TextUtils.isEmpty(payData.discountInfo.getRedAmount())) {
			youhuiTv.setText("-¥" + payData.discountInfo.getRedAmount());
			yhPriceTv.setText("-¥" + payData.discountInfo.getRedAmount());
			hongbaoTv.setVisibility(View.VISIBLE);
			yhPriceTv.setVisibility(View.VISIBLE);
		} else {
			youhuiTv.setText("-¥" + "0.00");
			yhPriceTv.setText("-¥" + "0.00");
			hongbaoTv.setVisibility(View.GONE);
			yhPriceTv.setVisibility(View.GONE);
		}
		
		float mm = 0;
		// With a red packet: goods + freight - subsidy - red amount, e.g. 100 + 10 - 5 - 20 = 85,
		// giving "85.00". A result at or below zero, e.g. 100 + 10 - 5 - 120 = -15, is raised to
		// 0.01.
		if (!TextUtils.isEmpty(payData.discountInfo.getRedAmount())) {
			mm = Float.parseFloat(totalPrice) + Float.parseFloat(controlInfo.totalDeliverPrice)-Float.parseFloat(allowancePrice)-
					Float.parseFloat(payData.discountInfo.getRedAmount());
			LogUtils.w("sub: " + mm);
			if (mm < 0.000001) {
					mm = Float.parseFloat("0.01");
			}
		} else {
			// Without a red packet there is no lower bound, so the total comes straight from goods
			// + freight - subsidy.
			mm = Float.parseFloat(totalPrice) + Float.parseFloat(controlInfo.totalDeliverPrice) - Float.parseFloat(allowancePrice);
		}
		
		if (allowancePrice != null && !"0".equals(allowancePrice) 
				&& !"0.00".equals(allowancePrice) && !"".equals(allowancePrice)) {
			zybtTitle.setVisibility(View.VISIBLE);
			zybtPrice.setVisibility(View.VISIBLE);
			zybtPrice.setText("-¥" + df.format(Float.parseFloat(allowancePrice)));
		} else {
			zybtTitle.setVisibility(View.GONE);
			zybtPrice.setVisibility(View.GONE);
		}
		// payAmount and the shown final price are formatted from the same value, so what is
		// charged matches the screen.
		payAmount = df.format(mm);
		finalPayTv.setText("¥"+df.format(mm));
		
		// The thumbnail row is rebuilt only when the reply has pictures; with an empty list the
		// old thumbnails and item count stay in place.
		if (drugPicList != null && drugPicList.size() > 0) {
			headScrollView = (HorizontalScrollView)findViewById(R.id.head_list_scrollview);
			LinearLayout headLayout = (LinearLayout)findViewById(R.id.head_list);
			headLayout.removeAllViews();
			for (DrugPicList item : drugPicList) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.sharp_imageframe);
				int padding = DensityUtil.dpToPx(context, 0.5f);
				imageView.setPadding(padding, padding, padding, padding);
				LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 70.0f), DensityUtil.dpToPx(context, 70.0f));
				mLp.setMargins(0, 0, DensityUtil.dpToPx(context, 10.0f), 0);
				mLp.gravity = Gravity.CENTER_VERTICAL;
				imageView.setLayoutParams(mLp);
				ImageLoaderUtil.displayImageWithFallback(context, imageView, item.pic);
				headLayout.addView(imageView);
			}
			// The item count comes from the launching intent, not from the server reply.
			goodsNumTv.setText("共" +totalNum + "件");
		}
		
	}
	
	/*
	** 支付宝支付或微信支付
	*/
	public void startPay(String payType, BackInfo backInfo) {
		// Alipay gets the order fields and the locally computed payAmount; WeChat gets only the
		// order number and the server's prepay id.
		if ("2".equals(payType)) {
			//支付宝支付
			Map<String, String> params = new HashMap<String, String>();// 支付需要传递的参数
			params.put("orderSn", backInfo.outSn); //商户唯一订单号
			params.put("goodName", backInfo.orderTitle); //商品名称
			params.put("goodDetail", backInfo.orderContent); //商品详情
			params.put("goodPrice", payAmount);  //支付金额，总费用
			params.put("notifyUrl", backInfo.callBackUrl);
			LogUtils.w("订单号：=========" + backInfo.outSn);
			LogUtils.w("notifyUrl：" + backInfo.callBackUrl);

			PayTask aliPay = new PayTask(this, params, "1");
			aliPay.startAliPay();
		} else if ("1".equals(payType)) {
			//支付方式，微信支付
			Map<String, String> params = new HashMap<String, String>();// 支付需要传递的参数
			// Stored so the broadcast receiver can query this order once WeChat reports back.
			orderSn = backInfo.outSn;  
			params.put("orderSn", backInfo.outSn);  //订单号
			params.put("prepayId", backInfo.prepayId);  // 微信签发的交易会话标识
			LogUtils.w("prepayId：" + backInfo.prepayId);
			
			PayTask weixinPay = new PayTask(this, params, "1");
			weixinPay.startWechatPay();
		}
	}
	
	
	/*
	** 接收支付结果通知广播
	*/
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// errCode "0" triggers a server query for the stored orderSn with way "1"; any other
			// code shows a failure toast.
			String code  = intent.getStringExtra("errCode");
			if ("0".equals(code)) {
				queryPayResult(orderSn, "1");  //查询支付结果
			} else {
				ToastUtils.showLong("支付失败");
			}
		}
	}
	
	
	/*
	**  支付方式列表，点击选择支付方式
	*/
	public class PaywayAdapter extends BaseAdapter {

		private Context context;
		private List<PayWayEntity> payData ;
		class PayWayHolder {
			ImageView icon;
			TextView nameTv;
			TextView detailTv;
			CheckBox checkBox;
			
			View parentView;
		}
		
		public PaywayAdapter(Context context, List<PayWayEntity> payData) {
			this.context = context;
			this.payData = payData;
		}
		
		/**
		 * Checks only the tapped row and copies its type into the outer payWay, so the list's
		 * single check mark and the way that will be paid always agree.
		 */
		private void refreshPayData(int index) {
			for (int i = 0; i < payData.size(); i++) {
				PayWayEntity item = payData.get(i);
				if (index == i) {
					item.setCheck(true);
					payWay = item.type;
				} else {
					item.setCheck(false);
				}
			}
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return payData.size();
		}

		@Override
		public PayWayEntity getItem(int position) {
			return payData.get(position);
		}

		/**
		 * Returns a constant id; rows are told apart only by position.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PayWayHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so views are looked up once per
			// inflated row.
			if (convertView == null) {
				holder = new PayWayHolder();
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.pay_way_item, null);
				
				holder.icon = (ImageView) convertView.findViewById(R.id.pay_icon);
				holder.nameTv = (TextView) convertView.findViewById(R.id.pay_name);
				holder.detailTv = (TextView) convertView.findViewById(R.id.pay_instruction);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				
				holder.parentView = convertView.findViewById(R.id.view_parent);
				
				convertView.setTag(holder);
			} else {
				holder = (PayWayHolder) convertView.getTag();
			}
			
			PayWayEntity item = payData.get(position);
			holder.icon.setImageResource(item.resId);
			holder.nameTv.setText(item.name);
			holder.detailTv.setText(item.detail);
			holder.checkBox.setChecked(item.isCheck);
			// The listener is set again on every bind because a recycled row can show a different
			// position.
			holder.parentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refreshPayData(position);
				}
			});
			
			return convertView;
		}
	}

	/**
	** 添加配送方式，相同配送方式合并价格
	*/
	private void addDeliverType(DeliverType t){  
        // Builds deliverList from chosen types, merging entries that share a deliverId into one
        // row with the summed price.
        if(deliverList.size() ==0){  
            DeliverList item = new DeliverList();
            item.setDeliverId(t.deliverId);
            item.setDeliverName(t.deliverName);
            item.setDeliverPrice(t.deliverPrice);
            
            deliverList.add(item);
          }else{  
            for(int i = 0 ; i < deliverList.size() ; i++){  
            	DeliverList item = deliverList.get(i);
                // A second entry with the same id adds its price to the first, e.g. "5" and "3.5"
                // become one row priced "8.50", and the method returns without adding a new row.
                if(item.deliverId.equals(t.deliverId)){  
                    float ff =0;
                    ff += Float.parseFloat(item.deliverPrice);
                    ff += Float.parseFloat(t.deliverPrice);
                    item.setDeliverPrice(df.format(ff)); 
                    return;  
                }  
            }  
            DeliverList item = new DeliverList();
            item.setDeliverId(t.deliverId);
            item.setDeliverName(t.deliverName);
            item.setDeliverPrice(t.deliverPrice);
            
            deliverList.add(item);
          }  
    }  
	
	    //更新配送列表
		private void updateDeliverList(List<DeliverType> deliverTypeList) {
			// Starts from an empty list so the rows reflect only the newly chosen types, not the
			// server's previous delivery list.
			deliverList.clear();
			for (DeliverType deliver : deliverTypeList) {
				addDeliverType(deliver);
			}
			// Local total is goods + chosen delivery - subsidy, e.g. 100 + 8.5 - 5 = 103.5, giving
			// "103.50"; any red amount is not subtracted here.
			float mm =0 ;
			mm += Float.parseFloat(totalPrice);
			mm += Float.parseFloat(getDeliverTotal());
			mm -= Float.parseFloat(allowancePrice);
			
			freightTv.setText(" ¥" + df.format(Float.parseFloat(getDeliverTotal())));
			payAmount = df.format(mm).toString();
			finalPayTv.setText("¥" + payAmount);
			
			// Rows are rebuilt only when at least one delivery type remains, with the same look
			// and coloring as in fillPayData.
			if (deliverList.size() > 0) {
				deliverLayout.removeAllViews();
				for (DeliverList item : deliverList) {
					TextView textView = new TextView(context);
					textView.setHeight(DensityUtil.dpToPx(context, 20f));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextSize(14f);
					textView.setTextColor(Color.parseColor("#999999"));
					textView.setSingleLine();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, DensityUtil.dpToPx(context, 2f), 0, DensityUtil.dpToPx(context, 2f));
					textView.setLayoutParams(lp);
					
					String itemTxt = item.deliverName + " ¥" + item.deliverPrice;
					SpannableString span = new SpannableString(itemTxt);
					span.setSpan(new ForegroundColorSpan(Color.parseColor("#f45b5b")), item.deliverName.length(), span.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(span);
					deliverLayout.addView(textView);
				}
			}
		}
	
}
