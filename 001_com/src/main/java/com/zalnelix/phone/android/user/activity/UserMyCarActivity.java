/*
 * Shows one screen with the user's shop cart, up to two unfinished orders, up to two completed
 * orders and up to two delivery addresses, and links each item shown to its next action. On every
 * resume, LoadCartTask fetches a four-slot list through UserTrade in the background. On success it
 * stores the list in resultList, and refreshAll draws slot 0 (cart), slots 1 and 2 (orders) and
 * slot 3 (addresses) in that order. Goods are copied into HashMap lists that back the Gallery
 * adapters and the item-click listeners reading them. Cancel and receive go through changeOrder,
 * which on success sets needsRefresh and calls onResume, so the lists are cleared and everything
 * reloads.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.AdapterView;
import com.zalnelix.phone.android.user.business.UserTrade;
import java.util.List;
import com.zalnelix.phone.android.user.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.bean.AddressBean;
import com.zalnelix.phone.android.yaodian.bean.CompletedOrderBean;
import com.zalnelix.phone.android.yaodian.bean.OrderItemBean;
import com.zalnelix.phone.android.yaodian.bean.TradeCarBean;
import com.zalnelix.phone.android.yaodian.bean.TradeGoodBean;
import com.zalnelix.phone.android.yaodian.bean.UnfinishedOrderBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商城购物车，所有商城订单
 */
public class UserMyCarActivity extends BaseActivity {
    /**
     * Scroll container for the whole page. It gets its own copy of the pull-to-refresh listener
     * that the root layout uses, so a pull on either view reloads everything.
     */
    ScrollView cartScrollView;

    /**
     * Visible when slot 0 of resultList holds cart data. showCart swaps it with emptyCartLayout
     * when that slot is null, and showEmptyCart hides it.
     */
    RelativeLayout cartLayout;

    RelativeLayout cartFirstStoreLayout;

    /**
     * Block that showCart fills with the second store's cart (cartBeans[1]). It is hidden when the
     * cart has exactly one store and shown when it has two or more.
     */
    RelativeLayout cartSingleStoreLayout;

    /**
     * Empty-cart view, the counterpart of cartLayout. It shows when slot 0 is null or when
     * showEmptyCart runs.
     */
    RelativeLayout emptyCartLayout;

    /**
     * Shown and hidden together with cartSingleStoreLayout, so it appears only for carts with two
     * or more stores.
     */
    LinearLayout cartStoreInfoLayout;

    /**
     * Looked up in showCart only when cart data exists. A click opens the cart page through
     * PageAction 0.
     */
    LinearLayout cartMoreLayout;

    /**
     * Shows store_name of cartBeans[0]. secondStoreNameText shows the name for cartBeans[1].
     */
    TextView firstStoreNameText;

    TextView secondStoreNameText;

    /**
     * Horizontal goods strip for the first store, backed by firstCartAdapter over cartGoodsList.
     * Its left margin is set by fitGalleryMargin.
     */
    Gallery firstStoreGallery;

    Gallery secondStoreGallery;

    /**
     * Shows the store's cart_price as "￥" + price + "元", so a price of "12.5" appears as ￥12.5元.
     */
    TextView firstStorePriceText;

    TextView secondStorePriceText;

    /**
     * Checkout button for cartBeans[0]. Its listener is chosen from the operation_mode of that
     * store's first goods, and in the one-store case it hides when cart_price trims to "0".
     */
    Button firstCheckoutButton;

    Button secondCheckoutButton;

    /**
     * Rebuilt on every showCart over cartGoodsList. It gets one subclass for a one-store cart and
     * another for several stores; both extend the same gallery adapter.
     */
    SimpleAdapter firstCartAdapter;

    SimpleAdapter secondCartAdapter;

    /**
     * Badge showing cartBeans[0].cart_count. It hides on null or "0" and shows "N" for any count
     * above 9.
     */
    TextView cartCountText;

    /**
     * Filled-address area. showAddresses swaps it with noAddressLayout depending on whether slot 3
     * of resultList is null.
     */
    RelativeLayout addressLayout;

    RelativeLayout noAddressLayout;

    /**
     * Sits in the no-address block. showAddresses and showEmptyCart each give it a listener that
     * opens the new-address page (PageAction 2).
     */
    Button addAddressButton;

    /**
     * Top address slot. When two addresses are shown it holds the one whose defaults equals "1".
     */
    RelativeLayout addressPickLayout;
    /**
     * Second address slot. It is hidden with its divider when only one address exists.
     */
    RelativeLayout secondAddressLayout;

    LinearLayout secondAddressDivider;

    TextView firstAddressName;

    TextView secondAddressName;

    TextView firstAddressPhone;

    TextView secondAddressPhone;

    TextView firstAddressText;

    TextView secondAddressText;

    LinearLayout addAddressLayout;

    /**
     * Slot 3 of resultList cast to AddressBean[]. Only entries 0 and 1 are ever read.
     */
    AddressBean[] addressBeans;

    /**
     * Shown instead of orderContentLayout when slots 1 and 2 of resultList are both null, and also
     * by showEmptyCart.
     */
    RelativeLayout emptyOrderLayout;

    RelativeLayout orderContentLayout;

    /**
     * Multi-purpose button for unfinished order 0. Its text and listener are set per order_state.
     * showOrders hides it first, so a state matching none of the cases stays hidden.
     */
    Button firstPayButton;

    Button secondPayButton;

    /**
     * Second button for unfinished order 0. For states "20" and "30" it is made visible and opens
     * the order page.
     */
    Button firstConfirmButton;

    Button secondConfirmButton;

    /**
     * Badge showing unfinishedOrders[0].order_count, with the same rules as cartCountText: hidden
     * on null or "0", "N" above 9.
     */
    TextView firstOrderCountText;

    TextView firstOrderPriceText;

    TextView secondOrderPriceText;

    /**
     * Made visible only when there are two or more unfinished orders. It is hidden when there is
     * one unfinished order or none.
     */
    LinearLayout unfinishedFirstInfoLayout;

    LinearLayout completedFirstInfoLayout;

    LinearLayout completedSecondInfoLayout;

    RelativeLayout unfinishedOrderLayout;

    /**
     * Block for unfinished order 1. It is visible only when the unfinished array has two or more
     * entries.
     */
    RelativeLayout unfinishedSecondOrderLayout;

    RelativeLayout completedOrderLayout;

    /**
     * Block for completed order 1. It is visible only when the completed array has two or more
     * entries.
     */
    RelativeLayout completedSecondOrderLayout;

    /**
     * Looked up in showOrders once any order exists. A click starts UserOrderMoreActivity through
     * PageAction 1.
     */
    LinearLayout orderMoreLayout;

    /**
     * Shows "订单号：" followed by ordersn of unfinished order 0. secondOrderNumberText does the same
     * for order 1.
     */
    TextView firstOrderNumberText;

    Gallery firstOrderGallery;

    Gallery secondOrderGallery;

    Gallery completedFirstGallery;

    Gallery completedSecondGallery;

    TextView secondOrderNumberText;

    /**
     * Completed orders show only this fixed title and a goods gallery, with no number, price or
     * buttons.
     */
    TextView completedFirstTitleText;

    TextView completedSecondTitleText;

    /**
     * Rebuilt in showOrders over unfinishedFirstGoods, as one subclass for a single unfinished
     * order and another when there are several.
     */
    SimpleAdapter unfinishedFirstAdapter;

    SimpleAdapter unfinishedSecondAdapter;

    SimpleAdapter completedFirstAdapter;

    SimpleAdapter completedSecondAdapter;

    /**
     * Outer layout of the page. Its touch listener turns a pull into a full reload.
     */
    LinearLayout rootLayout;

    /**
     * Set to this activity in onCreate. showCancelDialog uses it for its dialog and toasts.
     */
    Context context;

    /**
     * Obtained from YaodianManager.getInstance with this activity in onCreate.
     */
    YaodianManager dataManager;

    /**
     * Four-slot result of UserTrade.load: 0 is TradeCarBean[], 1 is UnfinishedOrderBean[], 2 is
     * CompletedOrderBean[], 3 is AddressBean[]. A null slot is drawn as empty. The list starts
     * with no slots, so refreshAll may run only after LoadCartTask has replaced it with a loaded
     * list.
     */
    ArrayList resultList = new ArrayList();

    /**
     * Slot 0 cast to TradeCarBean[] in showCart. Only stores 0 and 1 are read, and the count badge
     * always comes from store 0.
     */
    TradeCarBean[] cartBeans;

    /**
     * Pull-refresh indicator. startUpdate runs on a pull, and finishUpdate runs when any load
     * finishes, whether or not it succeeded.
     */
    UpdateBar updateBar = null;

    // 取消订单理由
    final CharSequence[] cancelReasons = {"改选其他商品", "改选其他配送方式", "改选其他卖家", "其他原因"};

    /**
     * Index into cancelReasons picked in the cancel dialog; -1 means none. It is reset to -1 after
     * a confirmed cancel and after the dismiss button, so the next dialog starts with nothing
     * chosen.
     */
    int selectedCancelReason = -1;

    /**
     * Made visible in initLogTag and hidden by LoadCartTask.onPostExecute whatever the result.
     */
    LinearLayout loadingLayout = null;

    /**
     * Rows of cartBeans[0].goods built by toCartGoodsMaps. The same list object backs
     * firstCartAdapter and is read by position in the first-store click listeners, so reloads must
     * clear it rather than replace it.
     */
    ArrayList cartGoodsList = new ArrayList();

    /**
     * Rows of cartBeans[1].goods, backing secondCartAdapter and read by position in
     * SecondCartItemClickListener.
     */
    ArrayList secondCartGoodsList = new ArrayList();

    /**
     * Rows of unfinishedOrders[0].items from toOrderItemMaps. showOrders only appends to it, so
     * onResume must clear it before the next fill or every goods shows twice.
     */
    ArrayList unfinishedFirstGoods = new ArrayList();

    /**
     * Same role as unfinishedFirstGoods for completed order 0. The two lists below serve
     * unfinished and completed order 1.
     */
    ArrayList completedFirstGoods = new ArrayList();

    ArrayList unfinishedSecondGoods = new ArrayList();

    ArrayList completedSecondGoods = new ArrayList();

    /**
     * When true, onResume clears the six goods lists before loading. It starts true and is set
     * again by onPause, by a pull and by a successful changeOrder; onResume sets it back to false.
     */
    Boolean needsRefresh = true;

    /**
     * Incremented once for each pull refresh.
     */
    int pendingRefreshCount = 0;

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLogTag, whose findViewById lookups need this layout in place.
        setContentView(R.layout.shangcheng_merge_layout);
        dataManager = YaodianManager.getInstance(this);
        context = this;
        // Only looks up views and shows the loading view. The first load starts in onResume, which
        // the Android lifecycle always runs after onCreate.
        initLogTag();
        showMainLayout();
    }

    @Override
    protected void onPause() {
        // Makes any return to the screen clear the goods lists and reload.
        needsRefresh = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clearing is needed because showCart and showOrders only append to these lists. Without
        // it, a second fill would repeat every goods in the galleries.
        if (needsRefresh) {
            cartGoodsList.clear();
            secondCartGoodsList.clear();
            unfinishedFirstGoods.clear();
            completedFirstGoods.clear();
            unfinishedSecondGoods.clear();
            completedSecondGoods.clear();
        }
        // Starts a fresh background load on every call. The pull listener and changeOrder also
        // call onResume directly to reuse this clear-and-load path.
        new LoadCartTask(this).execute();
        // Reset after the task starts. The task never reads the flag, so only the next pause, pull
        // or successful change sets it again.
        needsRefresh = false;
        super.onResume();
    }

    /**
     * 初始化控件
     */
    public void initLogTag() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // A pull on the root layout reloads everything through TopTouchListener.refresh.
        rootLayout.setOnTouchListener(new TopTouchListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.Shangcheng_talklist_activity_loading);
        // Stays visible until LoadCartTask.onPostExecute hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        cartScrollView = (ScrollView) findViewById(R.id.myorder_cart_scrollview);
        updateBar = (UpdateBar) findViewById(R.id.update_bar);
        // The scroll view gets its own listener instance with the same reload behaviour as the
        // root layout.
        cartScrollView.setOnTouchListener(new ScrollTouchListener(this));

        cartLayout = (RelativeLayout) findViewById(R.id.my_order_cart_layout);

        cartFirstStoreLayout = (RelativeLayout) findViewById(R.id.my_order_cart_store_layout);
        // showCart uses this block for the second store's cart.
        cartSingleStoreLayout = (RelativeLayout) findViewById(R.id.my_order_cart_single_store_layout);
        cartStoreInfoLayout = (LinearLayout) findViewById(R.id.cart_info_layout_second);
        firstStoreNameText = (TextView) findViewById(R.id.cart_store_name_text);
        secondStoreNameText = (TextView) findViewById(R.id.cart_store_name_text_single);

        firstStoreGallery = (Gallery) findViewById(R.id.cart_goods_gallery);
        secondStoreGallery = (Gallery) findViewById(R.id.cart_goods_gallery_second);

        firstStorePriceText = (TextView) findViewById(R.id.cart_price_text_second);
        secondStorePriceText = (TextView) findViewById(R.id.cart_price_text_single);

        firstCheckoutButton = (Button) findViewById(R.id.cart_checkout_button_second);
        secondCheckoutButton = (Button) findViewById(R.id.cart_checkout_button_single);

        cartCountText = (TextView) findViewById(R.id.my_order_cart_count_text);

        emptyCartLayout = (RelativeLayout) findViewById(R.id.my_order_no_cart_layout);

        addressLayout = (RelativeLayout) findViewById(R.id.my_order_address_layout);
        noAddressLayout = (RelativeLayout) findViewById(R.id.my_order_no_address_layout);
        addAddressButton = (Button) findViewById(R.id.no_address_add_button);
        addressPickLayout = (RelativeLayout) findViewById(R.id.pick_address_layout);
        // Second address slot, hidden by showAddresses when only one address exists.
        secondAddressLayout = (RelativeLayout) findViewById(R.id.pick_address_layout_second);
        secondAddressDivider = (LinearLayout) findViewById(R.id.pick_address_layout_second_line);
        firstAddressName = (TextView) findViewById(R.id.address_name_text);
        secondAddressName = (TextView) findViewById(R.id.address_name_text_second);
        firstAddressPhone = (TextView) findViewById(R.id.address_phone_text);
        secondAddressPhone = (TextView) findViewById(R.id.address_phone_text_second);
        firstAddressText = (TextView) findViewById(R.id.address_content_text);
        secondAddressText = (TextView) findViewById(R.id.address_content_text_second);

        emptyOrderLayout = (RelativeLayout) findViewById(R.id.my_order_no_order_layout);
        orderContentLayout = (RelativeLayout) findViewById(R.id.my_order_order_layout);

        unfinishedOrderLayout = (RelativeLayout) findViewById(R.id.my_order_unfinished_layout);
        unfinishedSecondOrderLayout = (RelativeLayout) findViewById(R.id.my_order_unfinished_layout_second);
        completedOrderLayout = (RelativeLayout) findViewById(R.id.my_order_completed_layout);
        completedSecondOrderLayout = (RelativeLayout) findViewById(R.id.my_order_completed_layout_second);

        unfinishedFirstInfoLayout = (LinearLayout) findViewById(R.id.my_order_unfinished_layout_second_line);
        completedFirstInfoLayout = (LinearLayout) findViewById(R.id.my_order_completed_layout_second_line);
        completedSecondInfoLayout = (LinearLayout) findViewById(R.id.my_order_completed_layout_second_line_second);

        firstOrderNumberText = (TextView) findViewById(R.id.order_number_text);
        secondOrderNumberText = (TextView) findViewById(R.id.order_number_text_second);
        completedFirstTitleText = (TextView) findViewById(R.id.order_title_text_second);
        completedSecondTitleText = (TextView) findViewById(R.id.order_title_text_second_second);
        firstOrderGallery = (Gallery) findViewById(R.id.order_gallery);
        completedFirstGallery = (Gallery) findViewById(R.id.order_gallery_completed);
        secondOrderGallery = (Gallery) findViewById(R.id.order_gallery_second);
        completedSecondGallery = (Gallery) findViewById(R.id.order_gallery_second_second);

        firstOrderCountText = (TextView) findViewById(R.id.my_order_count_text);

        firstPayButton = (Button) findViewById(R.id.order_pay_button);
        secondPayButton = (Button) findViewById(R.id.order_pay_button_second);
        firstConfirmButton = (Button) findViewById(R.id.order_confirm_button);
        secondConfirmButton = (Button) findViewById(R.id.order_confirm_button_second);

        firstOrderPriceText = (TextView) findViewById(R.id.order_price_text);
        secondOrderPriceText = (TextView) findViewById(R.id.order_price_text_second);
    }

    /**
     * 显示订单
     */
    private void showOrders() {
        // Resets to the content view and hides both action buttons first, so an order whose state
        // matches no case below shows no action button.
        emptyOrderLayout.setVisibility(View.GONE);
        orderContentLayout.setVisibility(View.VISIBLE);
        firstPayButton.setVisibility(View.GONE);
        secondPayButton.setVisibility(View.GONE);

        // Slot 1 holds unfinished orders and slot 2 completed ones. With both null, only the empty
        // view remains.
        if (resultList.get(1) == null && resultList.get(2) == null) {
            emptyOrderLayout.setVisibility(View.VISIBLE);
            orderContentLayout.setVisibility(View.GONE);
        } else {
            // The more-orders link is set up only when at least one of the two order slots is
            // non-null.
            orderMoreLayout = (LinearLayout) findViewById(R.id.my_order_root_layout);
            orderMoreLayout.setOnClickListener(new OrderMoreClickListener(this));

            // No unfinished orders: both unfinished blocks and the separators around them are
            // hidden.
            if (resultList.get(1) == null) {
                unfinishedOrderLayout.setVisibility(View.GONE);
                unfinishedSecondOrderLayout.setVisibility(View.GONE);
                unfinishedFirstInfoLayout.setVisibility(View.GONE);
                completedFirstInfoLayout.setVisibility(View.GONE);
            } else {
                UnfinishedOrderBean[] unfinishedOrders = (UnfinishedOrderBean[]) resultList.get(1);
                // The badge reads only order 0's order_count. Unless it is null or "0", it must
                // parse as an int: "12" shows "N", "3" shows "3", and a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                if (unfinishedOrders[0].order_count != null && !unfinishedOrders[0].order_count.equals("0")) {
                    if (Integer.parseInt(unfinishedOrders[0].order_count) > 9) {
                        firstOrderCountText.setText("N");
                    } else {
                        firstOrderCountText.setText(unfinishedOrders[0].order_count);
                    }
                } else {
                    firstOrderCountText.setVisibility(View.GONE);
                }

                // Exactly one unfinished order: block one is filled and the second block and its
                // separator are hidden.
                if (unfinishedOrders.length == 1) {
                    firstOrderNumberText.setText("订单号：" + unfinishedOrders[0].ordersn);
                    // The price appears as "￥" + order_price + "元", so "30.00" shows as ￥30.00元.
                    firstOrderPriceText.setText("￥" + unfinishedOrders[0].order_price + "元");

                    unfinishedSecondOrderLayout.setVisibility(View.GONE);
                    unfinishedFirstInfoLayout.setVisibility(View.GONE);

                    // Pay applies only when operation_mode is "1" and order_state is "10". The
                    // blocks below test other state values, so at most one of the four blocks
                    // changes the buttons for a given order.
                    if (unfinishedOrders[0].operation_mode.equals("1")
                        && unfinishedOrders[0].order_state.equals("10")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setText("去支付");
                        firstPayButton.setOnClickListener(new FirstOrderPayListener(this, unfinishedOrders));
                    }

                    // States "50" and "60" both show a cancel button leading to the same reason
                    // dialog; the two cases differ only in listener class.
                    if (unfinishedOrders[0].order_state.equals("50")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("取消订单");
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setOnClickListener(new FirstOrderCancelListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[0].order_state.equals("60")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("取消订单");
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setOnClickListener(new FirstOrderCancelPendingListener(this, unfinishedOrders));
                    }

                    // States "20" and "30" show both buttons. The pay button posts a "receive"
                    // change through ReceiveAction, and the confirm button opens the order page
                    // through OrderDetailAction.
                    if (unfinishedOrders[0].order_state.equals("20") || unfinishedOrders[0].order_state.equals("30")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("确认收货");
                        firstConfirmButton.setVisibility(View.VISIBLE);
                        firstPayButton.setOnClickListener(new FirstOrderReceiveListener(this, unfinishedOrders));
                        firstConfirmButton.setOnClickListener(new FirstOrderReceiveSecondaryListener(this, unfinishedOrders));
                    }

                    // The gallery is filled only when the order has items. With a null or empty
                    // items array, the gallery keeps whatever adapter it already had.
                    if (!(unfinishedOrders[0].items == null || unfinishedOrders[0].items.length == 0)) {
                        // The keys "goods_image", "goods_name" and "goods_price" match those
                        // written by toOrderItemMaps and bind to f1_image, f1_name and f1_price in
                        // each item view.
                        unfinishedFirstAdapter = new UnfinishedFirstOrderAdapter(this, this, unfinishedFirstGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        // The adapter is set on the shared list before the list is filled.
                        // notifyDataSetChanged then makes the gallery redraw with the new rows.
                        firstOrderGallery.setAdapter(unfinishedFirstAdapter);
                        unfinishedFirstGoods.addAll(toOrderItemMaps(unfinishedOrders[0].items));

                        unfinishedFirstAdapter.notifyDataSetChanged();
                        // Item clicks take store and mode from order 0 of this same array.
                        firstOrderGallery.setOnItemClickListener(new FirstOrderItemClickListener(this, unfinishedOrders));
                        // Shifts the gallery left by an amount based on screen width.
                        fitGalleryMargin(firstOrderGallery);
                    }
                } else if (unfinishedOrders.length > 1) {
                    unfinishedSecondOrderLayout.setVisibility(View.VISIBLE);
                    unfinishedFirstInfoLayout.setVisibility(View.VISIBLE);
                    firstOrderNumberText.setText("订单号：" + unfinishedOrders[0].ordersn);
                    firstOrderPriceText.setText("￥" + unfinishedOrders[0].order_price + "元");

                    if (unfinishedOrders[0].operation_mode.equals("1")
                        && unfinishedOrders[0].order_state.equals("10")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("去支付");
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setOnClickListener(new MultiFirstPayListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[0].order_state.equals("50")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("取消订单");
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setOnClickListener(new MultiFirstCancelListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[0].order_state.equals("60")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstConfirmButton.setVisibility(View.GONE);
                        firstPayButton.setText("取消订单");
                        firstPayButton.setOnClickListener(new MultiFirstCancelPendingListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[0].order_state.equals("20") || unfinishedOrders[0].order_state.equals("30")) {
                        firstPayButton.setVisibility(View.VISIBLE);
                        firstConfirmButton.setVisibility(View.VISIBLE);
                        firstPayButton.setText("确认收货");
                        firstPayButton.setOnClickListener(new MultiFirstReceiveListener(this, unfinishedOrders));
                        firstConfirmButton.setOnClickListener(new MultiFirstReceiveSecondaryListener(this, unfinishedOrders));
                    }

                    if (!(unfinishedOrders[0].items == null || unfinishedOrders[0].items.length == 0)) {
                        unfinishedFirstAdapter = new MultiUnfinishedFirstAdapter(this, this, unfinishedFirstGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        firstOrderGallery.setAdapter(unfinishedFirstAdapter);
                        unfinishedFirstGoods.addAll(toOrderItemMaps(unfinishedOrders[0].items));

                        unfinishedFirstAdapter.notifyDataSetChanged();
                        firstOrderGallery.setOnItemClickListener(new MultiFirstItemClickListener(this, unfinishedOrders));
                        fitGalleryMargin(firstOrderGallery);
                    }

                    // Order 1 gets its number, price and buttons through the second set of views.
                    secondOrderNumberText.setText("订单号：" + unfinishedOrders[1].ordersn);
                    secondOrderPriceText.setText("￥" + unfinishedOrders[1].order_price + "元");

                    if (unfinishedOrders[1].operation_mode.equals("1")
                        && unfinishedOrders[1].order_state.equals("10")) {
                        secondPayButton.setVisibility(View.VISIBLE);
                        secondPayButton.setText("去支付");
                        secondConfirmButton.setVisibility(View.GONE);
                        secondPayButton.setOnClickListener(new MultiSecondPayListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[1].order_state.equals("50")) {
                        secondPayButton.setVisibility(View.VISIBLE);
                        secondPayButton.setText("取消订单");
                        secondConfirmButton.setVisibility(View.GONE);
                        secondPayButton.setOnClickListener(new MultiSecondCancelListener(this, unfinishedOrders));
                    }

                    if (unfinishedOrders[1].order_state.equals("60")) {
                        secondPayButton.setVisibility(View.VISIBLE);
                        secondPayButton.setText("取消订单");
                        secondConfirmButton.setVisibility(View.GONE);
                        secondPayButton.setOnClickListener(new MultiSecondCancelPendingListener(this, unfinishedOrders));
                    }

                    // Compared with order 0, the listener classes here are swapped. The confirm
                    // button gets the class that opens the order page, and the pay button,
                    // labelled for receipt, gets the class that posts "receive", so the behaviour
                    // matches order 0.
                    if (unfinishedOrders[1].order_state.equals("20") || unfinishedOrders[1].order_state.equals("30")) {
                        secondPayButton.setVisibility(View.VISIBLE);
                        secondPayButton.setText("确认收货");
                        secondConfirmButton.setVisibility(View.VISIBLE);
                        secondConfirmButton.setOnClickListener(new MultiSecondReceiveListener(this, unfinishedOrders));
                        secondPayButton.setOnClickListener(new MultiSecondReceiveSecondaryListener(this, unfinishedOrders));
                    }

                    // Fills unfinishedSecondGoods and its gallery the same way as order 0, with
                    // clicks bound to index 1.
                    if (!(unfinishedOrders[1].items == null || unfinishedOrders[1].items.length == 0)) {
                        unfinishedSecondAdapter = new MultiUnfinishedSecondAdapter(this, this, unfinishedSecondGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        secondOrderGallery.setAdapter(unfinishedSecondAdapter);
                        unfinishedSecondGoods.addAll(toOrderItemMaps(unfinishedOrders[1].items));

                        unfinishedSecondAdapter.notifyDataSetChanged();
                        secondOrderGallery.setOnItemClickListener(new MultiSecondItemClickListener(this, unfinishedOrders));
                        fitGalleryMargin(secondOrderGallery);
                    }
                }
            }

            // No completed orders: both completed blocks and their separators are hidden.
            if (resultList.get(2) == null) {
                completedOrderLayout.setVisibility(View.GONE);
                completedSecondOrderLayout.setVisibility(View.GONE);
                completedFirstInfoLayout.setVisibility(View.GONE);
                completedSecondInfoLayout.setVisibility(View.GONE);
            } else {
                // Completed orders get only a title and a goods gallery. Their item clicks read
                // storeid and operation_mode from CompletedOrderBean.
                CompletedOrderBean[] completedOrders = (CompletedOrderBean[]) resultList.get(2);
                // As with unfinished orders, at most two completed entries are drawn.
                if (completedOrders.length == 1) {
                    completedFirstTitleText.setText("已完成订单");
                    completedSecondOrderLayout.setVisibility(View.GONE);
                    completedSecondInfoLayout.setVisibility(View.GONE);

                    // Only orders with items fill the gallery. The columns and keys are the same
                    // as for unfinished orders.
                    if (!(completedOrders[0].items == null || completedOrders[0].items.length == 0)) {
                        completedFirstAdapter = new CompletedFirstAdapter(this, this, completedFirstGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        completedFirstGallery.setAdapter(completedFirstAdapter);
                        completedFirstGoods.addAll(toOrderItemMaps(completedOrders[0].items));
                        completedFirstAdapter.notifyDataSetChanged();
                        // The listener keeps the array so a tapped goods can be given order 0's
                        // store and mode.
                        completedFirstGallery.setOnItemClickListener(new CompletedFirstItemClickListener(this, completedOrders));
                        fitGalleryMargin(completedFirstGallery);
                    }
                } else if (completedOrders.length > 1) {
                    completedSecondOrderLayout.setVisibility(View.VISIBLE);
                    completedSecondInfoLayout.setVisibility(View.VISIBLE);
                    completedFirstTitleText.setText("已完成订单");
                    if (!(completedOrders[0].items == null || completedOrders[0].items.length == 0)) {
                        completedFirstAdapter = new MultiCompletedFirstAdapter(this, this, completedFirstGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        completedFirstGallery.setAdapter(completedFirstAdapter);
                        completedFirstGoods.addAll(toOrderItemMaps(completedOrders[0].items));
                        completedFirstAdapter.notifyDataSetChanged();
                        completedFirstGallery.setOnItemClickListener(new MultiCompletedFirstItemClickListener(this, completedOrders));
                        fitGalleryMargin(completedFirstGallery);
                    }

                    completedSecondTitleText.setText("已完成订单");
                    if (!(completedOrders[1].items == null || completedOrders[1].items.length == 0)) {
                        completedSecondAdapter = new MultiCompletedSecondAdapter(this, this, completedSecondGoods, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_image", "goods_name", "goods_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                        completedSecondGallery.setAdapter(completedSecondAdapter);
                        completedSecondGoods.addAll(toOrderItemMaps(completedOrders[1].items));
                        completedSecondAdapter.notifyDataSetChanged();
                        completedSecondGallery.setOnItemClickListener(new MultiCompletedSecondItemClickListener(this, completedOrders));
                        fitGalleryMargin(completedSecondGallery);
                    }
                }
            }
        }
    }

    /**
     * 显示购物车
     */
    private void showCart() {
        // Resets to the filled cart view with both checkout buttons visible, before the data
        // decides what to hide.
        emptyCartLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.VISIBLE);
        firstCheckoutButton.setVisibility(View.VISIBLE);
        secondCheckoutButton.setVisibility(View.VISIBLE);

        // A null slot 0 means an empty cart.
        if (resultList.get(0) == null) {
            emptyCartLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        } else {
            // The link to the full cart page is set up only when cart data exists.
            cartMoreLayout = (LinearLayout) findViewById(R.id.my_order_cart_root_layout);
            cartMoreLayout.setOnClickListener(new CartMoreClickListener(this));

            // Kept on the activity after this call, not only used locally.
            cartBeans = (TradeCarBean[]) resultList.get(0);
            // Count badge from store 0, with the same rules as the order badge: hidden on null or
            // "0", "N" above 9, and a non-numeric count throws in Integer.parseInt.
            if (cartBeans[0].cart_count != null && !cartBeans[0].cart_count.equals("0")) {
                if (Integer.parseInt(String.valueOf(cartBeans[0].cart_count)) > 9) {
                    cartCountText.setText("N");
                } else {
                    cartCountText.setText(String.valueOf(cartBeans[0].cart_count));
                }
            } else {
                cartCountText.setVisibility(View.GONE);
            }
            // A one-store cart hides the second-store block and its separator.
            if (cartBeans.length == 1) {
                cartSingleStoreLayout.setVisibility(View.GONE);
                cartStoreInfoLayout.setVisibility(View.GONE);

                firstStoreNameText.setText(cartBeans[0].store_name);
                firstStorePriceText.setText("￥" + cartBeans[0].cart_price + "元");
                // 购物车金额为0时，不显示另付按钮？
                if ("0".equals((cartBeans[0].cart_price).trim())) {
                    // The match is on the trimmed text only: " 0 " hides the button, but "0.00"
                    // does not.
                    firstCheckoutButton.setVisibility(View.GONE);
                }
                // The checkout style depends only on the first goods' operation_mode. "2" collects
                // the goods into maps for UserTrade.checkout, "1" opens the cart page, and any
                // other value leaves the button's current listener untouched.
                if (cartBeans[0].goods[0].operation_mode.equals("2")) {
                    // These checkout maps use their own keys: price from spec_goods_price,
                    // quantity from goods_num, spec always empty. They are separate from the
                    // gallery rows that toCartGoodsMaps builds.
                    ArrayList array = new ArrayList();
                    for (int index = 0; index < cartBeans[0].goods.length; index++) {
                        HashMap map = new HashMap();
                        map.put("cart_id", cartBeans[0].goods[index].cart_id);
                        map.put("goods_id", cartBeans[0].goods[index].goods_id);
                        map.put("goods_name", cartBeans[0].goods[index].goods_name);
                        map.put("price", cartBeans[0].goods[index].spec_goods_price);
                        map.put("goods_images", cartBeans[0].goods[index].goods_images);
                        map.put("quantity", cartBeans[0].goods[index].goods_num);
                        map.put("spec", "");
                        map.put("store_name", cartBeans[0].goods[index].store_name);
                        map.put("store_id", cartBeans[0].goods[index].store_id);
                        map.put("spec_id", cartBeans[0].goods[index].spec_id);
                        map.put("spec_storage", cartBeans[0].goods[index].spec_goods_storage);
                        map.put("spec_info", cartBeans[0].goods[index].spec_info);
                        map.put("goods_weight", cartBeans[0].goods[index].goods_weight);
                        map.put("cart_flag", cartBeans[0].goods[index].cart_flag);
                        map.put("operation_mode", cartBeans[0].goods[index].operation_mode);
                        // goods_show is added only in this one-store branch; the multi-store
                        // checkout maps omit it.
                        map.put("goods_show", cartBeans[0].goods[index].goods_show);
                        array.add(map);
                    }
                    // The listener keeps this fresh list, which no gallery shares.
                    firstCheckoutButton.setOnClickListener(new FirstStoreCheckoutListener(this, array));
                } else if (cartBeans[0].goods[0].operation_mode.equals("1")) {
                    // Only the store id is passed; a click opens the cart page.
                    String store_id = cartBeans[0].store_id;
                    firstCheckoutButton.setOnClickListener(new FirstStoreDrugCheckoutListener(this, store_id));
                }
                // The gallery is filled only when the store has goods.
                if (!(cartBeans[0].goods == null || cartBeans[0].goods.length == 0)) {
                    // Cart rows bind "goods_images", "goods_name" and "goods_store_price", the
                    // keys that toCartGoodsMaps writes.
                    firstCartAdapter = new FirstCartAdapter(this, this, cartGoodsList, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_images", "goods_name", "goods_store_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});
                    firstStoreGallery.setAdapter(firstCartAdapter);
                    cartGoodsList.addAll(toCartGoodsMaps(cartBeans[0].goods));
                    firstCartAdapter.notifyDataSetChanged();
                    // Clicks read cartGoodsList by position. It is the same list this adapter
                    // shows, so a position always matches the tapped row.
                    firstStoreGallery.setOnItemClickListener(new FirstCartItemClickListener(this));
                    fitGalleryMargin(firstStoreGallery);
                }
            } else {
                // Two or more stores: stores 0 and 1 are filled, and any further store is not
                // drawn.
                cartSingleStoreLayout.setVisibility(View.VISIBLE);
                cartStoreInfoLayout.setVisibility(View.VISIBLE);
                firstStoreNameText.setText(cartBeans[0].store_name);
                firstStorePriceText.setText("￥" + cartBeans[0].cart_price + "元");
                if (cartBeans[0].goods[0].operation_mode.equals("2")) {
                    ArrayList array = new ArrayList();
                    for (int index = 0; index < cartBeans[0].goods.length; index++) {
                        HashMap map = new HashMap();
                        map.put("cart_id", cartBeans[0].goods[index].cart_id);
                        map.put("goods_id", cartBeans[0].goods[index].goods_id);
                        map.put("goods_name", cartBeans[0].goods[index].goods_name);
                        map.put("price", cartBeans[0].goods[index].spec_goods_price);
                        map.put("goods_images", cartBeans[0].goods[index].goods_images);
                        map.put("quantity", cartBeans[0].goods[index].goods_num);
                        map.put("spec", "");
                        map.put("store_name", cartBeans[0].goods[index].store_name);
                        map.put("store_id", cartBeans[0].goods[index].store_id);
                        map.put("spec_id", cartBeans[0].goods[index].spec_id);
                        map.put("spec_storage", cartBeans[0].goods[index].spec_goods_storage);
                        map.put("spec_info", cartBeans[0].goods[index].spec_info);
                        map.put("goods_weight", cartBeans[0].goods[index].goods_weight);
                        map.put("cart_flag", cartBeans[0].goods[index].cart_flag);
                        map.put("operation_mode", cartBeans[0].goods[index].operation_mode);
                        array.add(map);
                    }
                    firstCheckoutButton.setOnClickListener(new SingleStoreCheckoutListener(this, array));
                } else if (cartBeans[0].goods[0].operation_mode.equals("1")) {
                    String store_id = cartBeans[0].store_id;
                    firstCheckoutButton.setOnClickListener(new SingleStoreDrugCheckoutListener(this, store_id));
                }
                if (!(cartBeans[0].goods == null || cartBeans[0].goods.length == 0)) {
                    // Same list, keys and views as the one-store case, under a different adapter
                    // subclass.
                    firstCartAdapter = new SingleStoreCartAdapter(this, this, cartGoodsList, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_images", "goods_name", "goods_store_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});
                    firstStoreGallery.setAdapter(firstCartAdapter);
                    cartGoodsList.addAll(toCartGoodsMaps(cartBeans[0].goods));
                    firstCartAdapter.notifyDataSetChanged();
                    firstStoreGallery.setOnItemClickListener(new SingleStoreItemClickListener(this));
                    fitGalleryMargin(firstStoreGallery);
                }

                // The second store's name, price, checkout and gallery come from cartBeans[1].
                secondStoreNameText.setText(cartBeans[1].store_name);
                secondStorePriceText.setText("￥" + cartBeans[1].cart_price + "元");
                // 购物车金额为0时，不显示另付按钮？
                if ("0".equals((cartBeans[1].cart_price).trim())) {
                    // Same trimmed "0" rule as in the one-store case.
                    secondCheckoutButton.setVisibility(View.GONE);
                }
                // Checkout style is again chosen from that store's first goods' operation_mode.
                if (cartBeans[1].goods[0].operation_mode.equals("2")) {
                    ArrayList array = new ArrayList();
                    for (int index = 0; index < cartBeans[1].goods.length; index++) {
                        HashMap map = new HashMap();
                        map.put("cart_id", cartBeans[1].goods[index].cart_id);
                        map.put("goods_id", cartBeans[1].goods[index].goods_id);
                        map.put("goods_name", cartBeans[1].goods[index].goods_name);
                        map.put("price", cartBeans[1].goods[index].spec_goods_price);
                        map.put("goods_images", cartBeans[1].goods[index].goods_images);
                        map.put("quantity", cartBeans[1].goods[index].goods_num);
                        map.put("spec", "");
                        map.put("store_name", cartBeans[1].goods[index].store_name);
                        map.put("store_id", cartBeans[1].goods[index].store_id);
                        map.put("spec_id", cartBeans[1].goods[index].spec_id);
                        map.put("spec_storage", cartBeans[1].goods[index].spec_goods_storage);
                        map.put("spec_info", cartBeans[1].goods[index].spec_info);
                        map.put("goods_weight", cartBeans[1].goods[index].goods_weight);
                        map.put("cart_flag", cartBeans[1].goods[index].cart_flag);
                        map.put("operation_mode", cartBeans[1].goods[index].operation_mode);
                        array.add(map);
                    }
                    secondCheckoutButton.setOnClickListener(new SecondStoreCheckoutListener(this, array));
                } else if (cartBeans[1].goods[0].operation_mode.equals("1")) {
                    String store_id = cartBeans[1].store_id;
                    secondCheckoutButton.setOnClickListener(new SecondStoreDrugCheckoutListener(this, store_id));
                }
                if (!(cartBeans[1].goods == null || cartBeans[1].goods.length == 0)) {
                    secondCartAdapter = new SecondCartAdapter(this, this, secondCartGoodsList, R.layout.shangcheng_merge_list_icon_item, new String[] {"goods_images", "goods_name", "goods_store_price",}, new int[] {R.id.f1_image, R.id.f1_name, R.id.f1_price,});

                    secondStoreGallery.setAdapter(secondCartAdapter);
                    secondCartGoodsList.addAll(toCartGoodsMaps(cartBeans[1].goods));
                    secondCartAdapter.notifyDataSetChanged();
                    // Reads secondCartGoodsList by position, the list behind secondCartAdapter.
                    secondStoreGallery.setOnItemClickListener(new SecondCartItemClickListener(this));
                    fitGalleryMargin(secondStoreGallery);
                }
            }
        }
    }

    /**
     * Modes "1" and "2" both open the same detail activity with the extras id (from store_id) and
     * goods_id. Any other mode, including a missing key, returns without starting anything. The id
     * values must be Strings, or the casts throw ClassCastException.
     */
    private void openGoodsDetail(HashMap map) {
        Intent intent = new Intent();
        if ("1".equals(map.get("operation_mode"))) {
            // The target is given by a class-name string, so the compiler does not check that the
            // class exists.
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugShopDetail");
            intent.putExtra("id", (String) map.get("store_id"));
            intent.putExtra("goods_id", (String) map.get("goods_id"));
        } else if ("2".equals(map.get("operation_mode"))) {
            intent.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugShopDetail");
            intent.putExtra("id", (String) map.get("store_id"));
            intent.putExtra("goods_id", (String) map.get("goods_id"));
        } else {
            return;
        }
        startActivity(intent);
    }

    /**
     * 按屏幕宽度给 Gallery 设置负的左边距
     */
    private void fitGalleryMargin(Gallery gallery) {
        // Reads the current display size in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Worked example: a 1080-pixel-wide display gives 1080 / 2 - 200 = 340, so the left margin
        // becomes -340. With integer division, 401 pixels or fewer gives a width of zero or less,
        // so the margin is zero or positive.
        int width = metrics.widthPixels / 2 - 200;
        LogUtil.i(width + "");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        // Changes only the left margin on the gallery's own params object; the top, right and
        // bottom margins are kept.
        params.setMargins(-width, params.topMargin, params.rightMargin, params.bottomMargin);
    }

    /**
     * 购物车、订单和地址都显示为空
     */
    final void showEmptyCart() {
        // Hides all three content areas at once and points the add button at the new-address page.
        cartLayout.setVisibility(View.GONE);
        orderContentLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.VISIBLE);
        emptyOrderLayout.setVisibility(View.VISIBLE);
        noAddressLayout.setVisibility(View.VISIBLE);
        addAddressButton.setOnClickListener(new EmptyCartAddListener(this));
    }

    /**
     * 显示地址
     */
    public void showAddresses() {
        // Starts from the filled view; the slot check below may switch it back.
        noAddressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);

        // A null slot 3 shows the no-address view, whose button opens the new-address page
        // (PageAction 2).
        if (resultList.get(3) == null) {
            addressLayout.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.VISIBLE);
            addAddressButton.setOnClickListener(new NoAddressAddListener(this));
        } else {
            noAddressLayout.setVisibility(View.GONE);
            // Looked up only when addresses exist. Its click also opens the new-address page.
            addAddressLayout = (LinearLayout) findViewById(R.id.address_root_layout);
            addAddressLayout.setOnClickListener(new AddAddressClickListener(this));
            addressBeans = (AddressBean[]) resultList.get(3);
            if (addressBeans != null) {
                addressLayout.setVisibility(View.VISIBLE);
                // A single address fills the top slot and hides the second slot and its divider.
                if (addressBeans.length == 1) {
                    secondAddressLayout.setVisibility(View.GONE);
                    secondAddressDivider.setVisibility(View.GONE);

                    firstAddressName.setText(addressBeans[0].true_name);
                    firstAddressPhone.setText(addressBeans[0].mob_phone);
                    // replace removes every "中国_" in area_info, so "中国_A_B" becomes "A_B".
                    String appendedAreaInfo = addressBeans[0].area_info.replace("中国_", "");
                    firstAddressText.setText(appendedAreaInfo);
                    // Tapping opens the address management page (PageAction 3), as every filled
                    // address slot below does.
                    addressPickLayout.setOnClickListener(new SingleAddressClickListener(this));
                } else {
                    // Two or more addresses: whichever of entries 0 and 1 has defaults equal to
                    // "1" goes in the top slot and the other below it. Entry 0 is checked first,
                    // so if both are "1", entry 0 is on top.
                    secondAddressLayout.setVisibility(View.VISIBLE);
                    secondAddressDivider.setVisibility(View.VISIBLE);
                    if (addressBeans[0].defaults.equals("1")) {
                        firstAddressName.setText(addressBeans[0].true_name);
                        firstAddressPhone.setText(addressBeans[0].mob_phone);
                        String appendedAreaInfo = addressBeans[0].area_info.replace("中国_", "");
                        firstAddressText.setText(appendedAreaInfo);
                        addressPickLayout.setOnClickListener(new DefaultAddressClickListener(this));

                        secondAddressName.setText(addressBeans[1].true_name);
                        secondAddressPhone.setText(addressBeans[1].mob_phone);
                        String appendedAreaInfoSecond = addressBeans[1].area_info.replace("中国_", "");
                        secondAddressText.setText(appendedAreaInfoSecond);
                        secondAddressLayout.setOnClickListener(new SecondAddressClickListener(this));
                    } else if (addressBeans[1].defaults.equals("1")) {
                        firstAddressName.setText(addressBeans[1].true_name);
                        firstAddressPhone.setText(addressBeans[1].mob_phone);
                        String appendedAreaInfo1 = addressBeans[1].area_info.replace("中国_", "");
                        firstAddressText.setText(appendedAreaInfo1);
                        addressPickLayout.setOnClickListener(new SwapAddressClickListener(this));

                        secondAddressName.setText(addressBeans[0].true_name);
                        secondAddressPhone.setText(addressBeans[0].mob_phone);
                        String appendedAreaInfo = addressBeans[0].area_info.replace("中国_", "");
                        secondAddressText.setText(appendedAreaInfo);
                        secondAddressLayout.setOnClickListener(new SwapSecondAddressClickListener(this));
                    }
                }
            } else {
                addressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws cart, orders and addresses from the current resultList, in that order. It is called
     * only from LoadCartTask after a non-null result has been stored.
     */
    final void refreshAll() {
        showCart();
        showOrders();
        showAddresses();
    }

    /**
     * 数据封装
     */
    private ArrayList toCartGoodsMaps(TradeGoodBean[] goods) {
        // Copies each TradeGoodBean into a HashMap keyed by field name, one map per goods in array
        // order. A zero-length array gives an empty list; callers check for null before calling.
        ArrayList list = new ArrayList();
        for (int index = 0; index < goods.length; index++) {
            HashMap map = new HashMap();
            map.put("cart_id", goods[index].cart_id);
            map.put("member_id", goods[index].member_id);
            map.put("store_id", goods[index].store_id);
            map.put("goods_id", goods[index].goods_id);
            map.put("goods_name", goods[index].goods_name);
            map.put("spec_id", goods[index].spec_id);
            map.put("spec_info", goods[index].spec_info);
            map.put("goods_store_price", goods[index].goods_store_price);
            map.put("goods_num", goods[index].goods_num);
            map.put("goods_weight", goods[index].goods_weight);
            map.put("goods_images", goods[index].goods_images);
            map.put("cart_flag", goods[index].cart_flag);
            map.put("package_goods_ids", goods[index].package_goods_ids);
            map.put("sessionid", goods[index].sessionid);
            map.put("store_name", goods[index].store_name);
            map.put("spec_goods_price", goods[index].spec_goods_price);
            map.put("spec_goods_storage", goods[index].spec_goods_storage);
            map.put("operation_mode", goods[index].operation_mode);
            map.put("cart_count", goods[index].cart_count);
            list.add(map);
        }

        return list;
    }

    /**
     * 展示取消订单对话框
     */
    public void showCancelDialog(String ordernumber, String number) {
        // The dialog is built before the argument check. Its reason list starts with nothing
        // checked, which matches selectedCancelReason being -1.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("取消订单").setSingleChoiceItems(cancelReasons, -1, new CancelReasonSelectListener(this)).setPositiveButton("确认", new CancelConfirmListener(this, ordernumber)).setNegativeButton("取消", new CancelDismissListener(this)).create();
        // If either argument is an empty string, the dialog is not shown and only a toast appears.
        if ("".equals(ordernumber) || "".equals(number)) {
            Toast.makeText(context, "无效的订单号", Toast.LENGTH_SHORT).show();
        } else {
            // Replaces the builder's title with one that includes the given number.
            dialog.setTitle("取消订单：" + number + " 请选择取消原因");
            dialog.show();
        }
    }

    /**
     * 数据封装
     */
    private ArrayList toOrderItemMaps(OrderItemBean[] items) {
        // Copies each OrderItemBean into a HashMap keyed by field name. The rows hold no store_id
        // or operation_mode; OrderGoodsClick adds those from the order when an item is tapped.
        ArrayList list = new ArrayList();
        for (int index = 0; index < items.length; index++) {
            HashMap map = new HashMap();
            map.put("comment", items[index].comment);
            map.put("evaluation", items[index].evaluation);
            map.put("evaluation_remark", items[index].evaluation_remark);
            map.put("evaluation_state", items[index].evaluation_state);
            map.put("goods_id", items[index].goods_id);
            map.put("goods_image", items[index].goods_image);
            map.put("goods_name", items[index].goods_name);
            map.put("goods_num", items[index].goods_num);
            map.put("goods_price", items[index].goods_price);
            map.put("goods_returnnum", items[index].goods_returnnum);
            map.put("order_id", items[index].order_id);
            map.put("rec_id", items[index].rec_id);
            map.put("spec_id", items[index].spec_id);
            map.put("spec_info", items[index].spec_info);
            list.add(map);
        }

        return list;
    }

	/** Loads the user's cart, orders and addresses and shows them. */
	static class LoadCartTask extends AsyncTask<Void, Void, ArrayList> {
		/**
		 * The activity whose indicators, resultList and views onPostExecute updates.
		 */
		private final UserMyCarActivity activity;

		LoadCartTask(UserMyCarActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Runs off the main thread. getUserId2 is inherited, since this class does not declare
			// it.
			return UserTrade.load(activity, activity.getUserId2());
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// Both indicators are stopped whether the load succeeded or failed.
			activity.loadingLayout.setVisibility(View.GONE);
			activity.updateBar.finishUpdate();
			// A null result keeps the previous resultList and views; only a toast reports the
			// failure.
			if (result == null) {
				Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// The whole list is replaced before refreshAll reads it.
			activity.resultList = result;
			activity.refreshAll();
		}
	}

	/** Pulled down: everything loads again. */
	static class TopTouchListener extends UserTrade.PullRefresh {
		/**
		 * The activity whose refresh flags and onResume this listener drives.
		 */
		private final UserMyCarActivity activity;

		TopTouchListener(UserMyCarActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void refresh() {
			// needsRefresh must be set before onResume is called, so the goods lists are cleared
			// before the new load fills them.
			activity.updateBar.startUpdate();
			activity.needsRefresh = true;
			activity.pendingRefreshCount++;
			// Calling onResume directly reruns the same clear-and-load path as a real resume,
			// including super.onResume.
			activity.onResume();
		}
	}

	/**
	 * Same reload behaviour under its own class, attached to the scroll view.
	 */
	static class ScrollTouchListener extends TopTouchListener {
		ScrollTouchListener(UserMyCarActivity activity) {
			super(activity);
		}
	}

	/** An action on the first (k 0) or second (k 1) order shown. */
	abstract static class OrderAction implements View.OnClickListener {
		/**
		 * Activity whose methods the subclasses call with the chosen order number.
		 */
		final UserMyCarActivity activity;
		/**
		 * Holds either an UnfinishedOrderBean[] or a CompletedOrderBean[]; k selects the entry.
		 */
		final Object[] orders;
		final int k;

		OrderAction(UserMyCarActivity activity, Object[] orders, int k) {
			this.activity = activity;
			this.orders = orders;
			this.k = k;
		}

		/**
		 * Reads ordersn from whichever bean type orders[k] holds. Any entry that is not an
		 * UnfinishedOrderBean is cast to CompletedOrderBean.
		 */
		String orderSn() {
			return orders[k] instanceof UnfinishedOrderBean ? ((UnfinishedOrderBean) orders[k]).ordersn
					: ((CompletedOrderBean) orders[k]).ordersn;
		}
	}

	/** Pays the order online. */
	static class PayAction extends OrderAction {
		PayAction(UserMyCarActivity activity, Object[] orders, int k) {
			super(activity, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Hands the order number to UserTrade.pay with this activity.
			UserTrade.pay(activity, orderSn());
		}
	}

	/** Asks for a reason and cancels the order. */
	static class CancelAction extends OrderAction {
		CancelAction(UserMyCarActivity activity, Object[] orders, int k) {
			super(activity, orders, k);
		}

		@Override
		public void onClick(View v) {
			// The order number is passed both as the id and as the number shown in the dialog
			// title.
			activity.showCancelDialog(orderSn(), orderSn());
		}
	}

	/** The goods have come: the order is received. */
	static class ReceiveAction extends OrderAction {
		ReceiveAction(UserMyCarActivity activity, Object[] orders, int k) {
			super(activity, orders, k);
		}

		@Override
		public void onClick(View v) {
			// A receipt sends no reason. The last argument is the toast text shown on success.
			activity.changeOrder(orderSn(), "receive", null, "已确认收货");
		}
	}

	/** Opens the order. */
	static class OrderDetailAction extends OrderAction {
		OrderDetailAction(UserMyCarActivity activity, Object[] orders, int k) {
			super(activity, orders, k);
		}

		@Override
		public void onClick(View v) {
			// Opens the order's page through UserTrade with its order number.
			UserTrade.openOrder(activity, orderSn());
		}
	}

	/** A goods of the order opens its page. */
	static class OrderGoodsClick implements AdapterView.OnItemClickListener {
		/**
		 * Activity whose openGoodsDetail handles the tapped goods.
		 */
		final UserMyCarActivity activity;
		final Object[] orders;
		final int k;

		OrderGoodsClick(UserMyCarActivity activity, Object[] orders, int k) {
			this.activity = activity;
			this.orders = orders;
			this.k = k;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Copies the row so the keys added below don't change the map the gallery shows.
			HashMap goods = new HashMap((HashMap) parent.getItemAtPosition(position));
			// Item rows from toOrderItemMaps lack store_id and operation_mode, which
			// openGoodsDetail needs, so both are taken from the order bean.
			if (orders[k] instanceof UnfinishedOrderBean) {
				goods.put("store_id", ((UnfinishedOrderBean) orders[k]).storeid);
				goods.put("operation_mode", ((UnfinishedOrderBean) orders[k]).operation_mode);
			} else {
				goods.put("store_id", ((CompletedOrderBean) orders[k]).storeid);
				goods.put("operation_mode", ((CompletedOrderBean) orders[k]).operation_mode);
			}
			// Opens nothing if the order's operation_mode is neither "1" nor "2".
			activity.openGoodsDetail(goods);
		}
	}

	/**
	 * Each subclass from here only fixes k for its parent: 0 for the first order shown, 1 for the
	 * second.
	 */
	static class FirstOrderPayListener extends PayAction {
		FirstOrderPayListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstPayListener extends PayAction {
		MultiFirstPayListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiSecondPayListener extends PayAction {
		MultiSecondPayListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	static class FirstOrderCancelListener extends CancelAction {
		FirstOrderCancelListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class FirstOrderCancelPendingListener extends CancelAction {
		FirstOrderCancelPendingListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstCancelListener extends CancelAction {
		MultiFirstCancelListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstCancelPendingListener extends CancelAction {
		MultiFirstCancelPendingListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiSecondCancelListener extends CancelAction {
		MultiSecondCancelListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	static class MultiSecondCancelPendingListener extends CancelAction {
		MultiSecondCancelPendingListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	static class FirstOrderReceiveListener extends ReceiveAction {
		FirstOrderReceiveListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstReceiveListener extends ReceiveAction {
		MultiFirstReceiveListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	/**
	 * Despite its name, this opens the order page. showOrders puts it on order 1's confirm button.
	 */
	static class MultiSecondReceiveListener extends OrderDetailAction {
		MultiSecondReceiveListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	/**
	 * Opens the order page. showOrders puts it on order 0's confirm button.
	 */
	static class FirstOrderReceiveSecondaryListener extends OrderDetailAction {
		FirstOrderReceiveSecondaryListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstReceiveSecondaryListener extends OrderDetailAction {
		MultiFirstReceiveSecondaryListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	/**
	 * Posts a "receive" change. showOrders puts it on order 1's pay button.
	 */
	static class MultiSecondReceiveSecondaryListener extends ReceiveAction {
		MultiSecondReceiveSecondaryListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	/**
	 * Item-click subclasses differ only in the fixed index and the bean array type they accept.
	 */
	static class FirstOrderItemClickListener extends OrderGoodsClick {
		FirstOrderItemClickListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiFirstItemClickListener extends OrderGoodsClick {
		MultiFirstItemClickListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiSecondItemClickListener extends OrderGoodsClick {
		MultiSecondItemClickListener(UserMyCarActivity activity, UnfinishedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	static class CompletedFirstItemClickListener extends OrderGoodsClick {
		CompletedFirstItemClickListener(UserMyCarActivity activity, CompletedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiCompletedFirstItemClickListener extends OrderGoodsClick {
		MultiCompletedFirstItemClickListener(UserMyCarActivity activity, CompletedOrderBean[] orders) {
			super(activity, orders, 0);
		}
	}

	static class MultiCompletedSecondItemClickListener extends OrderGoodsClick {
		MultiCompletedSecondItemClickListener(UserMyCarActivity activity, CompletedOrderBean[] orders) {
			super(activity, orders, 1);
		}
	}

	/**
	 * Each adapter subclass from here passes context, list, layout and key-to-view columns
	 * straight to UserTrade.GoodsGalleryAdapter.
	 */
	static class UnfinishedFirstOrderAdapter extends UserTrade.GoodsGalleryAdapter {
		UnfinishedFirstOrderAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiUnfinishedFirstAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiUnfinishedFirstAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiUnfinishedSecondAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiUnfinishedSecondAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class CompletedFirstAdapter extends UserTrade.GoodsGalleryAdapter {
		CompletedFirstAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiCompletedFirstAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiCompletedFirstAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class MultiCompletedSecondAdapter extends UserTrade.GoodsGalleryAdapter {
		MultiCompletedSecondAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class FirstCartAdapter extends UserTrade.GoodsGalleryAdapter {
		FirstCartAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class SingleStoreCartAdapter extends UserTrade.GoodsGalleryAdapter {
		SingleStoreCartAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	static class SecondCartAdapter extends UserTrade.GoodsGalleryAdapter {
		SecondCartAdapter(UserMyCarActivity activity, Context context, List goods, int layout, String[] from, int[] to) {
			super(context, goods, layout, from, to);
		}
	}

	/** The cart's goods of one store are ordered. */
	static class StoreCheckoutAction implements View.OnClickListener {
		private final UserMyCarActivity activity;
		/**
		 * List built in showCart for stores whose first goods has operation_mode "2".
		 */
		private final ArrayList goods;

		StoreCheckoutAction(UserMyCarActivity activity, ArrayList goods) {
			this.activity = activity;
			this.goods = goods;
		}

		@Override
		public void onClick(View v) {
			// Submits the kept list as built at the last showCart.
			UserTrade.checkout(activity, goods);
		}
	}

	/** A store of the web mall: its goods are ordered from the cart. */
	static class StoreCartAction implements View.OnClickListener {
		private final UserMyCarActivity activity;

		StoreCartAction(UserMyCarActivity activity, String storeId) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the cart page, the same target as PageAction 0.
			UserTrade.openCart(activity);
		}
	}

	/** A goods of the cart opens its page. */
	static class CartGoodsClick implements AdapterView.OnItemClickListener {
		private final UserMyCarActivity activity;
		/**
		 * Must be the same list the gallery's adapter shows, so that a position maps to the tapped
		 * row.
		 */
		private final List goods;

		CartGoodsClick(UserMyCarActivity activity, List goods) {
			this.activity = activity;
			this.goods = goods;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows from toCartGoodsMaps already carry store_id, goods_id and operation_mode, so no
			// copy or extra keys are needed, unlike OrderGoodsClick.
			activity.openGoodsDetail((HashMap) goods.get(position));
		}
	}

	static class FirstStoreCheckoutListener extends StoreCheckoutAction {
		FirstStoreCheckoutListener(UserMyCarActivity activity, ArrayList goods) {
			super(activity, goods);
		}
	}

	static class SingleStoreCheckoutListener extends StoreCheckoutAction {
		SingleStoreCheckoutListener(UserMyCarActivity activity, ArrayList goods) {
			super(activity, goods);
		}
	}

	static class SecondStoreCheckoutListener extends StoreCheckoutAction {
		SecondStoreCheckoutListener(UserMyCarActivity activity, ArrayList goods) {
			super(activity, goods);
		}
	}

	static class FirstStoreDrugCheckoutListener extends StoreCartAction {
		FirstStoreDrugCheckoutListener(UserMyCarActivity activity, String storeId) {
			super(activity, storeId);
		}
	}

	static class SingleStoreDrugCheckoutListener extends StoreCartAction {
		SingleStoreDrugCheckoutListener(UserMyCarActivity activity, String storeId) {
			super(activity, storeId);
		}
	}

	static class SecondStoreDrugCheckoutListener extends StoreCartAction {
		SecondStoreDrugCheckoutListener(UserMyCarActivity activity, String storeId) {
			super(activity, storeId);
		}
	}

	static class FirstCartItemClickListener extends CartGoodsClick {
		FirstCartItemClickListener(UserMyCarActivity activity) {
			// Keeps the list reference at construction. onResume clears this same list rather than
			// replacing it, so the reference stays current.
			super(activity, activity.cartGoodsList);
		}
	}

	static class SingleStoreItemClickListener extends CartGoodsClick {
		SingleStoreItemClickListener(UserMyCarActivity activity) {
			super(activity, activity.cartGoodsList);
		}
	}

	static class SecondCartItemClickListener extends CartGoodsClick {
		SecondCartItemClickListener(UserMyCarActivity activity) {
			// Reads the second store's list, which backs secondCartAdapter.
			super(activity, activity.secondCartGoodsList);
		}
	}

	/** Opens one of the user centre's pages: 0 the cart, 1 the orders, 2 a new address, 3 the addresses. */
	static class PageAction implements View.OnClickListener {
		private final UserMyCarActivity activity;
		/**
		 * Selects the page: 0 is the cart, 1 the orders, 2 a new address, and anything else the
		 * address list.
		 */
		private final int page;

		PageAction(UserMyCarActivity activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			// Any value other than 0, 1 or 2 falls through to the address management page.
			if (page == 0) {
				UserTrade.openCart(activity);
			} else if (page == 1) {
				// The orders page is the only one started directly; the others are opened through
				// UserTrade.
				activity.startActivity(new Intent(activity, UserOrderMoreActivity.class));
			} else if (page == 2) {
				UserTrade.addAddress(activity);
			} else {
				UserTrade.manageAddresses(activity);
			}
		}
	}

	/**
	 * These subclasses only fix the page number. showCart, showOrders, showAddresses or
	 * showEmptyCart attach them to views.
	 */
	static class CartMoreClickListener extends PageAction {
		CartMoreClickListener(UserMyCarActivity activity) {
			super(activity, 0);
		}
	}

	static class OrderMoreClickListener extends PageAction {
		OrderMoreClickListener(UserMyCarActivity activity) {
			super(activity, 1);
		}
	}

	static class EmptyCartAddListener extends PageAction {
		EmptyCartAddListener(UserMyCarActivity activity) {
			super(activity, 2);
		}
	}

	static class NoAddressAddListener extends PageAction {
		NoAddressAddListener(UserMyCarActivity activity) {
			super(activity, 2);
		}
	}

	static class AddAddressClickListener extends PageAction {
		AddAddressClickListener(UserMyCarActivity activity) {
			super(activity, 2);
		}
	}

	static class SingleAddressClickListener extends PageAction {
		SingleAddressClickListener(UserMyCarActivity activity) {
			super(activity, 3);
		}
	}

	static class DefaultAddressClickListener extends PageAction {
		DefaultAddressClickListener(UserMyCarActivity activity) {
			super(activity, 3);
		}
	}

	static class SecondAddressClickListener extends PageAction {
		SecondAddressClickListener(UserMyCarActivity activity) {
			super(activity, 3);
		}
	}

	static class SwapAddressClickListener extends PageAction {
		SwapAddressClickListener(UserMyCarActivity activity) {
			super(activity, 3);
		}
	}

	static class SwapSecondAddressClickListener extends PageAction {
		SwapSecondAddressClickListener(UserMyCarActivity activity) {
			super(activity, 3);
		}
	}

	/** The chosen cancel reason. */
	static class CancelReasonSelectListener implements DialogInterface.OnClickListener {
		private final UserMyCarActivity activity;

		CancelReasonSelectListener(UserMyCarActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped reason as the dialog passes it, from 0 to 3 for the
			// four entries of cancelReasons.
			activity.selectedCancelReason = which;
		}
	}

	/** Cancels the order with the chosen reason. */
	static class CancelConfirmListener implements DialogInterface.OnClickListener {
		private final UserMyCarActivity activity;
		/**
		 * Order number captured when the dialog was built, so it stays tied to the order whose
		 * button was tapped.
		 */
		private final String orderSn;

		CancelConfirmListener(UserMyCarActivity activity, String orderSn) {
			this.activity = activity;
			this.orderSn = orderSn;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no reason picked, a toast is shown and nothing is sent. The AlertDialog button
			// still closes the dialog, so the user must open it again.
			if (activity.selectedCancelReason < 0) {
				Toast.makeText(activity, "请选择取消原因", Toast.LENGTH_SHORT).show();
				return;
			}
			// Sends the chosen reason's text; choosing index 3, for example, sends the last entry
			// of cancelReasons.
			activity.changeOrder(orderSn, "cancel", activity.cancelReasons[activity.selectedCancelReason].toString(), "订单已取消");
			// Reset so the next dialog starts with no reason chosen.
			activity.selectedCancelReason = -1;
		}
	}

	static class CancelDismissListener implements DialogInterface.OnClickListener {
		private final UserMyCarActivity activity;

		CancelDismissListener(UserMyCarActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling leaves no stale choice for the next dialog.
			activity.selectedCancelReason = -1;
			dialog.dismiss();
		}
	}

	/** Cancels or receives an order, then shows everything again. */
	final void changeOrder(final String orderSn, final String act, final String reason, final String done) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs the change off the main thread. In the callers shown, act is "cancel" with
				// a reason or "receive" with a null reason.
				return UserTrade.changeOrder(getUserId2(), orderSn, act, reason);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// Success shows the caller's message. Failure shows a generic retry message and
				// leaves the screen as it was.
				Toast.makeText(UserMyCarActivity.this, ok ? done : "操作失败，请重试", Toast.LENGTH_SHORT).show();
				if (ok) {
					// Success reloads through the same clear-and-load path that a pull uses.
					needsRefresh = true;
					onResume();
				}
			}
		}.execute();
	}
}
