/*
 * Shows the user's orders for the one status code passed in the "status" extra, ten per request,
 * in a list with an empty header row and a paging footer. OrderListLoadTask fills the shared
 * orders list that the adapter displays, and the loading flag keeps the scroll, pull-down and
 * broadcast triggers from starting a second load. A tap stores the order's index in
 * selectedPosition and routes by status to payment, to detail or to the receipt dialog. In
 * statuses 50 and 60 a long press opens the cancel-reason dialog instead. changeSelectedOrder
 * sends the confirmed action for selectedPosition and drops the order on success.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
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
    /**
     * Used both as the receiver's filter action in onResume and as the "activity" extra of
     * sendImageDownload.
     */
    public static final String ACTION_VIEW_ORDER_LIST = "com.zalnelix.phone.android.store.acts.ViewOrderList";
    /**
     * Fixed for the screen's life; it picks the title, what a tap does and whether rows accept a
     * long press.
     */
    String status = null;
    private String statusText = null;
    float amount = 0;
    List orders = new ArrayList();
    /**
     * True from a load task's onPreExecute until its onPostExecute; while it is set, scrolling,
     * pulling down and the status broadcast start no new load.
     */
    boolean loading = false;
    private StatusReceiver statusReceiver = null;
    LoadingLayout loadingLayout = null;
    ListView listView = null;
    SimpleAdapter adapter = null;
    FooterView pageLoader = null;
    private AlertDialog receiptDialog = null;
	LinearLayout listLayout;
	/**
	 * Null until a cancel reason is picked; after that it holds the reason's index under "reason".
	 */
	HashMap extraMap;

    /**
     * Pages already shown; the next request starts at pageIndex * 10, and a reload resets it to 0.
     */
    protected int pageIndex = 0;
    /**
     * An index into orders, not a list position, because the header is subtracted. It is -1 until
     * a row is tapped or long-pressed, and changeSelectedOrder ignores any index outside the list.
     */
    int selectedPosition = -1;
	AlertDialog reasonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getStringExtra("status");
        statusText = getStatusText(status);

        // getStatusText returns null for any code it does not know, so status "10" or a missing
        // extra ends here with a toast and finish().
        if (StringUtils.isNotEmpty(status) && StringUtils.isNotEmpty(statusText)) {
            setContentView(R.layout.orderlist);
            statusReceiver = new StatusReceiver(this);
            // The order of these reasons matters: the chosen index is stored and later mapped back
            // to this array's text.
            CharSequence[] items = {"改选其他商品","改选其他配送方式","改选其他卖家","其他原因"};
        	// Built once and reused for every long press; -1 leaves no reason checked at first.
        	reasonDialog = new AlertDialog.Builder(this)
			.setTitle("取消订单")
			.setSingleChoiceItems(items, -1, new ReasonSelectListener(this))
			.setPositiveButton("确认", new ReasonConfirmListener(this,items))
			.setNegativeButton("取消", new ReasonCancelListener(this))
			.create();

            // The layout, list and footer must exist before the first load, because the task's
            // callbacks use loadingLayout, pageLoader and adapter.
            initLogTag();
            // Loads the first page, replacing the list, with showLoading set.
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
        // A transparent cache color hint keeps the background visible while the list scrolls.
        listView.setCacheColorHint(0);
        listView.setDivider(divDrawable);
        listView.setDividerHeight(2);
        listView.setFastScrollEnabled(true);
        // Paired by index with to: the value under each order key goes into the view at the same
        // position, so both arrays must keep the same length and order.
        String[] from = {"ordersn","ordertime","paytime","shiptime","finishtime","storename","payprice","shipname","shipaddr"};
        int[] to = {R.id.ordersn,R.id.ordertime,R.id.paytime,R.id.shiptime,R.id.finishtime,R.id.store_name,R.id.payprice,R.id.ship_name,R.id.ship_addr};
        pageLoader = FooterView.getInstance();
        adapter = new OrderListAdapter(this, this, orders,
                R.layout.order_list_item, from,
                to);
        // The empty header is added as not selectable. It shifts every item position by one, which
        // the click listener subtracts, and it supplies the density for the pull-down threshold.
        LinearLayout headerView = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT,
    	        AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(pageLoader.createView(this));
        listView.setAdapter(adapter);

        listView.setOnTouchListener(new ListTouchListener(this,headerView));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new OrderItemClickListener(this)
		);

        loadingLayout.setContent(listView);

        View failView = this.getLayoutInflater().inflate(
                R.layout.loading_failview, null);
        loadingLayout.setFailView(failView);

        parent.addView(loadingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        TextView statusTextView = (TextView) findViewByResId(R.id.status_title);
        statusTextView.setText(statusText);
    }

    /**
     * Routes the tapped order by the screen's status, and every code accepted in onCreate has a
     * branch here. Only 1110 builds extras from the order's items, and only 30 works through
     * selectedPosition, which the click listener set just before.
     */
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
            // items holds the list that the load task parsed from JSON.
            ArrayList items = (ArrayList) map.get("items");
            for (Iterator item = items.iterator(); item.hasNext();) {
                /* 按界面要求将记录转成订单标题 */
                HashMap orderdetailMap = (HashMap) item.next();
                // Two items "A" x2 and "B" x1 give the title "Ax2 Bx1" and a body of two lines
                // joined by " \n"; an empty specification is shown as "默认".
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
                if (!StringUtils.isNotEmpty(spec)) {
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
            // The dialog's confirm acts on selectedPosition, which is already set to this row.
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

    /**
     * Maps a status code to its title. Returns null for any other code, including null, because
     * equals is called on the literal.
     */
    private String getStatusText(String param) {
        String text = null;
        if ("1110".equals(param)) {
            text = "待付款订单";
        } else if ("50".equals(param)) {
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

    /**
     * Broadcasts a download request carrying the image url under both "url" and "img_url", the
     * imageUrl as "tag", and this list's action as "activity".
     */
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
        // Registered only while resumed and unregistered in onPause, so a status broadcast reaches
        // the screen only while it is in front.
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
        // Only finishes; RESULT_OK is set by changeSelectedOrder when an order was changed.
        finish();
    }
    
	/**
	 * Copies every key of obj into toObj, turning nested JSONObjects into nested HashMaps
	 * recursively. Arrays and plain values go in as they are, and a key whose value cannot be read
	 * is stored with null.
	 */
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
                LogUtil.error("解析json数据出错" + e);
            }
            toObj.put(key, value);
        }
    }

    /**
     * Loads a page of the orders in this status (the first again when not more): a first load shows
     * the loading view, and the list after; a later page is appended under the loading row.
     */
    static class OrderListLoadTask extends AsyncTask<Void, Void, ArrayList> {
        /**
         * The page size, used both for the start offset and to detect the last page.
         */
        private static final int ROWS = 10;
        private final ShopViewOrderList activity;
        private final boolean more;
        private final boolean showLoading;

        OrderListLoadTask(ShopViewOrderList activity, boolean more, boolean showLoading) {
            this.activity = activity;
            this.more = more;
            this.showLoading = showLoading;
        }

        @Override
        protected void onPreExecute() {
            activity.loading = true;
            if (!more) {
                // Reset on the UI thread before doInBackground reads it, so a reload always asks
                // for start 0.
                activity.pageIndex = 0;
            }
            if (showLoading) {
                activity.loadingLayout.showContent();
            }
            activity.pageLoader.showLoading();
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // Page 2 (pageIndex 2) asks for start 20 and rows 10.
            ArrayList orders = MallRequests.list(activity.getUserId2(), "order", "list", "status", activity.status,
                    "start", String.valueOf(activity.pageIndex * ROWS), "rows", String.valueOf(ROWS));
            if (orders != null) {
                for (Object order : orders) {
                    HashMap map = (HashMap) order;
                    // The "items" string of each order is replaced by its parsed list, which
                    // onOrderItemClick later iterates.
                    map.put("items", JsonUtil.parseArray((String) map.get("items")));
                }
            }
            return orders;
        }

        @Override
        protected void onPostExecute(ArrayList page) {
            activity.loading = false;
            // A failed request puts the footer back in its more state so scrolling can retry; only
            // a failed reload also shows the fail view.
            if (page == null) {
                activity.pageLoader.showMore();
                if (!more) {
                    activity.loadingLayout.showFail();
                }
                return;
            }
            if (!more) {
                activity.orders.clear();
            }
            activity.orders.addAll(page);
            // Advanced only after a page arrives, so a failed page is requested again at the same
            // offset.
            activity.pageIndex++;
            activity.adapter.notifyDataSetChanged();
            activity.loadingLayout.showContent();
            // A short page ends paging: 23 orders come as 10, 10 and 3, and the third page shows
            // the end. With exactly 20 orders, a third request returning 0 rows is needed to reach
            // the end.
            if (page.size() < ROWS) {
                activity.pageLoader.showEnd();
            } else {
                activity.pageLoader.showMore();
            }
        }
    }

    /** The orders' rows; a row of an order not shipped yet can be cancelled with a long press. */
    static class OrderListAdapter extends SimpleAdapter {
        private final ShopViewOrderList activity;

        OrderListAdapter(ShopViewOrderList activity, Context context, List orders, int layout, String[] from, int[] to) {
            super(context, orders, layout, from, to);
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Position here counts adapter items only, without the list header, so it is already
            // an index into orders and matches what the click listener stores.
            View row = super.getView(position, convertView, parent);
            // Each call sets a fresh listener with the current position, so a recycled row never
            // keeps an old position.
            if ("50".equals(activity.status) || "60".equals(activity.status)) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        activity.selectedPosition = position;
                        activity.reasonDialog.show();
                        return true;
                    }
                });
            }
            return row;
        }
    }

    /** Another screen changed an order of this list (paid, received): the list loads again. */
    static class StatusReceiver extends BroadcastReceiver {
        private final ShopViewOrderList activity;

        StatusReceiver(ShopViewOrderList activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives during a load is dropped rather than queued.
            if (!activity.loading) {
                new OrderListLoadTask(activity, false, false).execute();
            }
        }
    }

    /** A row opens what fits its order's status (see onOrderItemClick). */
    static class OrderItemClickListener implements AdapterView.OnItemClickListener {
        private final ShopViewOrderList activity;

        OrderItemClickListener(ShopViewOrderList activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With one header, the first order is position 1 and index 0; the footer lands at
            // orders.size() after subtracting and fails the range check.
            int index = position - activity.listView.getHeaderViewsCount();
            if (index >= 0 && index < activity.orders.size()) {
                activity.selectedPosition = index;
                activity.onOrderItemClick((HashMap) activity.orders.get(index));
            }
        }
    }

    /** Scrolled to the end: the next page, unless one is loading or the list is complete. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        private final ShopViewOrderList activity;

        ListScrollListener(ShopViewOrderList activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            // first + visible >= total means the last row, the footer, is on screen. For example,
            // 10 orders plus header and footer make 12 rows, so first 4 with 8 visible loads the
            // next page. The footer must also be in STATE_ON_TOUCH.
            if (!activity.loading && activity.pageLoader.getState() == FooterView.STATE_ON_TOUCH && first + visible >= total) {
                new OrderListLoadTask(activity, true, false).execute();
            }
        }
    }

    /** Pulling the list down from its top (past the header) loads it again. */
    static class ListTouchListener implements View.OnTouchListener {
        private final ShopViewOrderList activity;
        private final View header;
        private float downY = -1;

        ListTouchListener(ShopViewOrderList activity, View header) {
            this.activity = activity;
            this.header = header;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A pull only counts when it starts with the first row, the header, visible; -1
                // marks a gesture that does not.
                downY = activity.listView.getFirstVisiblePosition() == 0 ? event.getY() : -1;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The finger must travel more than 80 dp down, which at density 2.0 is over 160
                // px.
                if (downY >= 0 && event.getY() - downY > header.getResources().getDisplayMetrics().density * 80
                        && !activity.loading) {
                    new OrderListLoadTask(activity, false, false).execute();
                }
                downY = -1;
            }
            // Returning false leaves the touch to the list, so it still scrolls normally.
            return false;
        }
    }

    /** The goods have come: the order is marked received and leaves this list. */
    static class ReceiptConfirmListener implements DialogInterface.OnClickListener {
        private final ShopViewOrderList activity;

        ReceiptConfirmListener(ShopViewOrderList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Acts on whatever selectedPosition the last tap set.
            activity.changeSelectedOrder("receive", "已确认收货");
        }
    }

    static class ReceiptCancelListener implements DialogInterface.OnClickListener {
        ReceiptCancelListener(ShopViewOrderList activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Remembers the chosen cancel reason. */
    static class ReasonSelectListener implements DialogInterface.OnClickListener {
        private final ShopViewOrderList activity;

        ReasonSelectListener(ShopViewOrderList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A fresh map for each choice, so only the latest pick is kept.
            activity.extraMap = new HashMap();
            activity.extraMap.put("reason", which);
        }
    }

    /** Cancels the long-pressed order with the chosen reason. */
    static class ReasonConfirmListener implements DialogInterface.OnClickListener {
        private final ShopViewOrderList activity;
        private final CharSequence[] reasons;

        ReasonConfirmListener(ShopViewOrderList activity, CharSequence[] reasons) {
            this.activity = activity;
            this.reasons = reasons;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming without a pick only shows a toast; no request is sent.
            if (activity.extraMap == null) {
                activity.showShortToast("请选择取消原因");
                return;
            }
            // Picking the second reason sends reason with the text "改选其他配送方式".
            activity.changeSelectedOrder("cancel", "订单已取消", "reason",
                    reasons[(Integer) activity.extraMap.get("reason")].toString());
            // Cleared so the next cancel needs a new pick.
            activity.extraMap = null;
        }
    }

    static class ReasonCancelListener implements DialogInterface.OnClickListener {
        ReasonCancelListener(ShopViewOrderList activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Sends act for the selected order; when written the order leaves the list and the caller refreshes. */
    final void changeSelectedOrder(final String act, final String done, final String... params) {
        // Does nothing while no row is selected or while the index falls outside a list that has
        // since shrunk.
        if (selectedPosition < 0 || selectedPosition >= orders.size()) {
            return;
        }
        // The map is captured now, so the request and the removal use this order even if
        // selectedPosition changes before the reply.
        final HashMap order = (HashMap) orders.get(selectedPosition);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Puts "order_sn" and the order number first, then the caller's pairs; a cancel
                // gives order_sn, sn, reason, text.
                String[] all = new String[params.length + 2];
                all[0] = "order_sn";
                all[1] = (String) order.get("ordersn");
                System.arraycopy(params, 0, all, 2, params.length);
                return MallRequests.written(MallRequests.get(getUserId2(), "order", act, all));
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    // Removed by the captured map, not by index; RESULT_OK then tells the caller
                    // something changed.
                    orders.remove(order);
                    adapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                    showShortToast(done);
                } else {
                    showShortToast("操作失败，请重试");
                }
            }
        }.execute();
    }
}
