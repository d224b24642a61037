package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopViewOrderList extends BaseActivity implements
        ActivityCallback {
    public static final String ACTION_VIEW_ORDER_LIST = "com.zalnelix.phone.android.store.acts.ViewOrderList";
    String status = null;
    private String statusText = null;
    float amount = 0;
    List orders = new ArrayList();
    boolean loading = false;
    private StatusReceiver statusReceiver = null;
    LoadingLayout loadingLayout = null;
    ListView listView = null;
    SimpleAdapter adapter = null;
    FooterView pageLoader = null;
    private AlertDialog receiptDialog = null;
	LinearLayout listLayout;
	HashMap extraMap;

    protected int pageIndex = 0;
    int selectedPosition = -1;
	AlertDialog reasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getStringExtra("status");
        statusText = getStatusText(status);

        if (StringUtils.isNotEmpty(status) && StringUtils.isNotEmpty(statusText)) {
            setContentView(R.layout.orderlist);
            statusReceiver = new StatusReceiver(this);
            CharSequence[] items = {"改选其他商品","改选其他配送方式","改选其他卖家","其他原因"};
        	reasonDialog = new AlertDialog.Builder(this)
			.setTitle("取消订单")
			.setSingleChoiceItems(items, -1, new ReasonSelectListener(this))
			.setPositiveButton("确认", new ReasonConfirmListener(this,items))
			.setNegativeButton("取消", new ReasonCancelListener(this))
			.create();

            initLogTag();
            new OrderListLoadTask(this, false, true).execute();

        } else {
            showShortToast("请选择一个订单状态");
            this.finish();
        }

    }

    private void initLogTag() {
        showMainLayout();
        initBackButton();
        onAttachContext(this);

        RelativeLayout layout = (RelativeLayout) this
                .findViewById(R.id.body_layout);
        layout.setBackgroundResource(R.drawable.common_bg);
        listLayout = (LinearLayout) findViewById(R.id.listlayout);

        receiptDialog = new AlertDialog.Builder(this).setIcon(
                R.drawable.alert_dialog_icon).setTitle("订单管理").setMessage(
                "确认收到货物？")
                .setPositiveButton("确认",
                       new ReceiptConfirmListener(this))
                .setNeutralButton("取消",
                        new ReceiptCancelListener(this)).create();

        LinearLayout parent = (LinearLayout) findViewByResId(R.id.parent_layout);
        loadingLayout = new LoadingLayout(this);
        loadingLayout.setBackgroundResource(R.drawable.bg_bles_light);

        Bitmap image = BitmapFactory.decodeResource(getResources(),
                R.drawable.divliv);
        BitmapDrawable divDrawable = new BitmapDrawable(image);
        listView = new ListView(this);
        listView.setCacheColorHint(0);
        listView.setDivider(divDrawable);
        listView.setDividerHeight(2);
        listView.setFastScrollEnabled(true);
        String[] from = {"ordersn","ordertime","paytime","shiptime","finishtime","storename","payprice","shipname","shipaddr"};
        int[] to = {R.id.ordersn,R.id.ordertime,R.id.paytime,R.id.shiptime,R.id.finishtime,R.id.store_name,R.id.payprice,R.id.ship_name,R.id.ship_addr};
        pageLoader = FooterView.getInstance();
        adapter = new OrderListAdapter(this, this, orders,
                R.layout.order_list_item, from,
                to);
        LinearLayout headerView = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT,
    	        AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(pageLoader.getView(this));
        listView.setAdapter(adapter);

        listView.setOnTouchListener(new ListTouchListener(this,headerView));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this)
		);

        loadingLayout.setMainView(listView);

        View failView = this.getLayoutInflater().inflate(
                R.layout.loading_failview, null);
        loadingLayout.setFailView(failView);

        parent.addView(loadingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView statusTextView = (TextView) findViewByResId(R.id.status_title);
        statusTextView.setText(statusText);
    }

    protected void onOrderItemClick(HashMap map) {
        LogUtil.debug("" + status);

        if ("1110".equals(status)) {
            // 支付
            Intent intent = new Intent(this, ShopOrderPayment.class);
            intent.putExtra("from", "ViewOrderList");
            String ordersn = (String) map.get("ordersn");
            String orderamount = (String) map.get("payprice");
            intent.putExtra("ordersn", ordersn);
            intent.putExtra("orderamount", orderamount);

            String pay_order_title = "";
            String pay_order_body = "";
            ArrayList items = (ArrayList) map.get("items");
            for (Iterator item = items.iterator(); item.hasNext();) {
                /* 按界面要求将记录转成订单标题 */
                HashMap orderdetailMap = (HashMap) item.next();
                if (!"".equals(pay_order_title)) {
                    pay_order_title += " ";
                }
                if (!"".equals(pay_order_body)) {
                    pay_order_body += " \n";
                }

                String goodsname = (String) orderdetailMap.get("goods_name");
                String goodsnum = (String) orderdetailMap.get("quantity");
                String price = (String) orderdetailMap.get("price");
                String spec = (String) orderdetailMap.get("specification");
                if (StringUtils.isNotEmpty(spec)) {
                    spec = "默认";
                }
                pay_order_title = pay_order_title + goodsname + "x" + goodsnum;
                pay_order_body = pay_order_body + "名称：" + goodsname + " 数量："
                        + goodsnum + " 规格：" + spec + " 价格：" + price;
            }
            intent.putExtra("pay_order_title", pay_order_title);
            intent.putExtra("pay_order_body", pay_order_body);
            startActivity(intent);

        } else if ("20".equals(status)) {
            // 待发货订单
            Intent intent = new Intent(this, ShopOrderDetail.class);
            intent.putExtra("ordersn", map.get("ordersn").toString());
            startActivity(intent);
        } else if ("30".equals(status)) {
            receiptDialog.show();
        } else if ("40".equals(status)) {
            // 已完成订单
            Intent intent = new Intent(this, ShopOrderDetail.class);
            intent.putExtra("ordersn", map.get("ordersn").toString());
            startActivity(intent);
        } else if ("0".equals(status)) {
            // 已取消订单
            Intent intent = new Intent(this, ShopOrderDetail.class);
            intent.putExtra("ordersn", map.get("ordersn").toString());
            startActivity(intent);
        }else if ("50".equals(status)) {
            // 已提交待确认订单
        	showShortToast("请等待客服与您确认订单");
            Intent intent = new Intent(this, ShopOrderDetail.class);
            intent.putExtra("ordersn", map.get("ordersn").toString());
            startActivity(intent);
        } else if ("60".equals(status)) {
        	showShortToast("商品已开始备货");
            Intent intent = new Intent(this, ShopOrderDetail.class);
            intent.putExtra("ordersn", map.get("ordersn").toString());
            startActivity(intent);
        } else {
        	showShortToast("非法的订单状态");
        }
    }

    private String getStatusText(String param) {
        String text = null;
        if ("50".equals(param)) {
            text = "已提交待确认订单";
        } else if ("60".equals(param)) {
            text = "已确认订单";
        } else if ("30".equals(param)) {
            text = "待确认收获订单";
        } else if ("20".equals(param)) {
            text = "待发货订单";
        } else if ("40".equals(param)) {
            text = "已完成订单";
        } else if ("0".equals(param)) {
            text = "已取消订单";
        }
        return text;
    }

    private void sendImageDownload(String action, String url, String imageUrl) {

        Intent intent = new Intent("com.zalnelix.phone.android.store.acts.ZalnelixStoreService");
        intent.putExtra("activity", ShopViewOrderList.ACTION_VIEW_ORDER_LIST);
        intent.putExtra("type", 1);
        intent.putExtra("type", "image");
        intent.putExtra("url", url);
        intent.putExtra("result.cache.type", 3);
        intent.putExtra("tag", imageUrl);
        intent.putExtra("img_url", url);
        sendBroadcast(intent);
        LogUtil.debug("send image download. URL=" + url + " tag=" + imageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VIEW_ORDER_LIST);
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.statusReceiver != null) {
            unregisterReceiver(this.statusReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    
	private void jsonToMap(JSONObject obj, Map toObj) {
        Iterator i = obj.keys();
        while (i.hasNext()) {
            String key = (String) i.next();
            Object value = null;
            try {
                value = obj.get(key);
                if (value instanceof JSONObject) {
                    Map valueMap = new HashMap();
                    jsonToMap((JSONObject) value, valueMap);
                    value = valueMap;
                }
            } catch (JSONException e) {
                LogUtil.error("解析json数据出错", e);
            }
            toObj.put(key, value);
        }
    }
}
