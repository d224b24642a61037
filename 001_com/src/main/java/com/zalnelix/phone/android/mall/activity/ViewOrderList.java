/*
 * Shows the orders of one status in a list and reacts to taps according to that status. onCreate
 * rejects a missing or unknown status code before setting any layout. It then builds a cancel
 * dialog, a receive dialog and the list, which sits inside a LoadingLayout with a blank header and
 * a footer, and starts LoadOrdersTask. onOrderClick dispatches on statusCode to the payment
 * screen, the order detail screen or the receive dialog. A broadcast receiver is registered only
 * between onResume and onPause.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

/**
 * 订单列表
 *
 */
public class ViewOrderList extends BaseActivity implements ActivityCallback {
    /**
     * Used both as the broadcast action the receiver listens for in onResume and as the activity
     * extra of image requests.
     */
    public static final String ACTION_VIEW_ORDER_LIST = "com.zalnelix.phone.android.store.acts.ViewOrderList";

    /**
     * 50 已提交待确认 60 已确认 30 待确认收获 20 待发货 40 已完成 0 已取消 1110 待支付
     */
    String statusCode = null;
    /**
     * Display name for statusCode from getStatusText. Null means the code is unknown.
     */
    private String statusText = null;
    HashMap orderCache;
    float amount = 0;
    List orderList = new ArrayList();
    boolean refreshing = false;
    private OrderStatusReceiver statusReceiver = null;
    LoadingLayout loadingLayout = null;
    ListView orderListView = null;
    SimpleAdapter orderAdapter = null;
    LinearLayout orderLayout;
    FooterView footerView = null;
    private AlertDialog receiveDialog = null;
    AlertDialog cancelDialog;
    protected int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        statusCode = intent.getStringExtra("status");
        statusText = getStatusText(statusCode);
        // Only the seven codes that getStatusText knows (50, 60, 30, 20, 40, 0, 1110) pass this check. A
        // missing or other status closes the screen before any layout is set.
        if (!StringUtils.isNotEmpty(statusCode) || !StringUtils.isNotEmpty(statusText)) {
            showShortToast("请选择一个订单状态");
            finish();// 关闭当前Activity
            return;
        }
        setContentView(R.layout.mall_store_list);
        statusReceiver = new OrderStatusReceiver(this);
        // The positive button reads the checked index from the dialog's list, and the chosen
        // reason is only logged here.
        final CharSequence[] items = { "改选其他商品", "改选其他配送方式", "改选其他卖家", "其他原因" };
        cancelDialog = new AlertDialog.Builder(this).setTitle("取消订单").setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // 取所选的取消原因
                int checked = ((AlertDialog) arg0).getListView().getCheckedItemPosition();
                // The list starts with nothing checked, because setSingleChoiceItems is given -1.
                // getCheckedItemPosition then returns -1, and this guard keeps items from being
                // indexed with it.
                if (checked >= 0) {
                    LogUtil.debug("取消原因：" + items[checked]);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        }).create();
        initLogTag();
        // Started after initLogTag, so the list, adapter and loading layout already exist.
        new LoadOrdersTask(this, false, true).execute();
    }

    private void initLogTag() {
        showMainLayout();
        initBackButton();
        onAttachContext(this);
        ((RelativeLayout) findViewById(R.id.title)).setBackgroundResource(R.drawable.mall_store_button_bottom);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        // Built once here and shown only from onOrderClick for status 30.
        receiveDialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon_faq).setTitle("订单管理").setMessage("确认收到货物？").setPositiveButton("确认", new ConfirmReceiveListener(this))
                .setNeutralButton("取消", new CancelReceiveListener(this)).create();

        LinearLayout content = (LinearLayout) findViewByResId(R.id.main_layout);
        loadingLayout = new LoadingLayout(this);
        loadingLayout.setBackgroundResource(R.drawable.mall_store_background);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mall_store_line_horizontal);
        BitmapDrawable draw = new BitmapDrawable(bitmap);
        orderListView = new ListView(this);
        orderListView.setCacheColorHint(Color.TRANSPARENT);
        orderListView.setDivider(draw);
        orderListView.setDividerHeight(2);
        orderListView.setFastScrollEnabled(true);
        footerView = FooterView.getInstance();
        // Keys and view ids pair by index, nine each. For example, ordersn fills R.id.order_sn,
        // payprice fills R.id.total_amount and shipaddr fills R.id.ship_address.
        String keyStrings[] = { "ordersn", "ordertime", "paytime", "shiptime", "finishtime", "storename",
                "payprice", "shipname", "shipaddr", };
        int valueViewIDs[] = { R.id.order_sn, R.id.order_time, R.id.pay_date, R.id.ship_date, R.id.finish_date, R.id.store_name, R.id.total_amount, R.id.transport, R.id.ship_address, };
        orderAdapter = new OrderListAdapter(this, this, orderList, R.layout.mall_store_listrow_order, keyStrings, valueViewIDs);
        LinearLayout header = new LinearLayout(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The empty header is added as not selectable and also handed to the touch listener. It
        // takes list position 0 without being clickable.
        orderListView.addHeaderView(header, null, false);
        orderListView.addFooterView(footerView.createView(this));
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnTouchListener(new ListTouchListener(this, header));
        orderListView.setOnScrollListener(new ListScrollListener(this));
        // 单击事件
        orderListView.setOnItemClickListener(new OrderItemClickListener(this));
        // 添加到LoadingLayout中
        loadingLayout.setContent(orderListView);
        View loadingView = getLayoutInflater().inflate(R.layout.list_loading, null);
        // The LoadingLayout holds both the list and the inflated loading view, and it is added to
        // main_layout filling it.
        loadingLayout.setLoadingView(loadingView);
        content.addView(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        TextView statusTextView = (TextView) findViewByResId(R.id.list_title);
        // The title shows the status name, so status 20 shows 待发货订单.
        statusTextView.setText(statusText);
    }

    int selectedIndex = -1;

    /**
     * 订单列表项点击事件
     *
     * @param order
     *            所点击的订单
     */
    @SuppressWarnings({ "unchecked" })
    protected void onOrderClick(HashMap order) {
        LogUtil.debug("" + statusCode);

        // 按订单状态处理点击，1110:待支付
        if ("1110".equals(statusCode)) {
            // 待支付，进入支付页面
            Intent intent = new Intent(ViewOrderList.this, OrderPayment.class);
            intent.putExtra("from", "ViewOrderList");
            // For status 1110 the order's ordersn, payprice and items list feed the payment
            // screen.
            String ordersn = (String) order.get("ordersn");
            String orderamount = ((String) order.get("payprice"));
            intent.putExtra("ordersn", ordersn);
            intent.putExtra("orderamount", orderamount);
            ArrayList items = (ArrayList) order.get("items");
            String goodStr1 = "";
            String goodStr2 = "";
            // Items are folded into a title and a body. Two items A×2 and B×1 give the title "Ax2
            // Bx1", and the body holds one 名称/数量/规格/价格 line per item, separated by " \n".
            for (HashMap item : (ArrayList<HashMap>) items) {
                if (!"".equals(goodStr1)) {
                    goodStr1 += " ";// 获取商品标题
                }
                if (!"".equals(goodStr2)) {
                    goodStr2 += " \n";// 获取商品body
                }
                String goodName = (String) item.get("goods_name");
                String goodCount = (String) item.get("quantity");
                String goodPrice = (String) item.get("price");
                String goodSpec = (String) item.get("specification");
                if (StringUtils.isNotEmpty(goodSpec)) {
                    goodSpec = "默认";
                }
                goodStr1 += goodName + "x" + goodCount;
                goodStr2 += "名称：" + goodName + " 数量：" + goodCount + " 规格：" + goodSpec + " 价格：" + goodPrice;
            }
            intent.putExtra("pay_order_title", goodStr1);
            intent.putExtra("pay_order_body", goodStr2);

            startActivity(intent);
        } else if ("20".equals(statusCode)) {
            // 待发货订单，进入订单详情
            Intent intent = new Intent(ViewOrderList.this, OrderDetail.class);
            // The order map must hold a non-null ordersn, because toString is called on it.
            intent.putExtra("ordersn", order.get("ordersn").toString());
            startActivity(intent);
        } else if ("30".equals(statusCode)) {
            // 待收货订单，点击确认收货
            // 弹出信息显示
            receiveDialog.show();
        } else if ("40".equals(statusCode)) {
            // 已完成订单，点击查看订单详情
            Intent intent = new Intent(ViewOrderList.this, OrderDetail.class);
            intent.putExtra("ordersn", order.get("ordersn").toString());
            startActivity(intent);
        } else if ("0".equals(statusCode)) {
            // 已取消订单，点击查看订单详情
            Intent intent = new Intent(ViewOrderList.this, OrderDetail.class);
            intent.putExtra("ordersn", order.get("ordersn").toString());
            startActivity(intent);

        } else if ("50".equals(statusCode)) {
            // 已下订单未确认, 点击弹出信息提示，并进入订单详情.
            showShortToast("请等待客服与您确认订单");
            // Statuses 50 and 60 show their toast and then open the same detail screen as 20, 40
            // and 0.
            Intent intent = new Intent(ViewOrderList.this, OrderDetail.class);
            intent.putExtra("ordersn", order.get("ordersn").toString());
            startActivity(intent);
        } else if ("60".equals(statusCode)) {
            // 已经确认订单，点击提示并进入订单详情.
            showShortToast("商品已开始备货");
            Intent intent = new Intent(ViewOrderList.this, OrderDetail.class);
            intent.putExtra("ordersn", order.get("ordersn").toString());
            startActivity(intent);
        } else {
            // Reached only for a code that none of the branches above lists. onCreate's check lets
            // only the seven known codes through.
            showShortToast("非法的订单状态");
        }
    }

    private String getStatusText(String statusCode) {

        // Nested conditionals map each of the seven known codes to its name, and any other value
        // gives null. Because equals is called on the literals, a null code also gives null; for
        // example, "99" gives null and onCreate closes the screen.
        return ("50".equals(statusCode) ? "已提交待确认订单" : ("60".equals(statusCode) ? "已确认订单" : ("30".equals(statusCode) ? "待确认收获订单" : ("20".equals(statusCode) ? "待发货订单" : ("40"
                .equals(statusCode) ? "已完成订单" : ("0".equals(statusCode) ? "已取消订单" : ("1110".equals(statusCode) ? "待支付订单" : null)))))));
    }

    private void requestImage(String fileName, String url, String tag) {
        // The image is requested by broadcast. The url goes under both url and img_url, together
        // with the tag and ACTION_VIEW_ORDER_LIST as the activity.
        Intent intent = new Intent("com.zalnelix.phone.android.store.acts.ZalnelixStoreService");
        intent.putExtra("activity", ACTION_VIEW_ORDER_LIST);
        intent.putExtra("type", 1);
        intent.putExtra("type", "image");
        intent.putExtra("url", url);
        intent.putExtra("result.cache.type", 3);
        intent.putExtra("tag", tag);
        intent.putExtra("img_url", url);

        sendBroadcast(intent);
        LogUtil.debug("send image download. URL=" + url + " tag=" + tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VIEW_ORDER_LIST);
        // Registered here and removed in onPause, so the receiver gets broadcasts only while the
        // screen is in front.
        registerReceiver(statusReceiver, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver stays null when onCreate returned early.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public void onBackPressed() {
        // Back closes the screen directly without setting a result.
        finish();
    }


	private void parseJsonToMap(JSONObject obj, Map map) {
		// Copies every key of obj into map and turns nested JSONObjects into HashMaps recursively;
		// for example, {"a":{"b":1}} gives a mapped to {b=1}. Other values, JSONArrays included,
		// are stored as obj.get returns them. On a JSONException the key is still stored, with
		// null.
		for (Iterator<String> ite = obj.keys(); ite.hasNext();) {
			String key = ite.next();
			Object value = null;
			try {
				value = obj.get(key);
				if (value instanceof JSONObject) {
					HashMap pMap = new HashMap();
					parseJsonToMap((JSONObject) value, pMap);
					value = pMap;
				}
			} catch (JSONException e) {
				LogUtil.error("解析json数据出错", e);
			}
			map.put(key, value);
		}
	}

}
