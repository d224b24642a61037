/*
 * Shows one shop order on a four-tab pager (goods, order info, shipping, store). onCreate reads
 * the order number and, when one is present, starts OrderDetailLoadTask through showLoading and
 * builds the pager through setupTabs. The task fetches the order as a HashMap off the main thread,
 * stores it in orderData and calls bindTabViews, which hands each tab page to its own fill method.
 * The order map carries JSON strings under "order_goods", "buyer" and "store", which the fill
 * methods parse, and plain strings for amounts and times. Three listeners registered with
 * DetailLoader resize the content views of every row in rowIds, while the goods list, the store
 * row and the top button open other screens or close this one.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.mall.activity.DrugShopDetail;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderDetail extends BaseActivity implements ActivityCallback
{
    /**
     * Read from the "ordersn" extra and sent with the user id by OrderDetailLoadTask; when it is
     * null the screen closes before any tab or request is made.
     */
    String orderSn;
    /**
     * Must be created before the load task runs, because onPreExecute shows it and onPostExecute
     * dismisses it.
     */
    ProgressDialog progressDialog;
    private TabSlide tabSlide;
    /**
     * Tab titles in page order; their count sets the number of tabs, and this order must match
     * layoutIds and the page indexes 0 to 3 used in bindTabViews.
     */
    private int[] textIds = { R.string.goods, R.string.order_info,
            R.string.shipping_info, R.string.store_info };
    // 各tab的布局id
    private int[] layoutIds = { R.layout.baby_atl, 2130903405,
            2130903406, 2130903407 };
    // 请求后台接口返回的订单详细数据
    HashMap orderData = new HashMap();

    /**
     * With no order number, finish() is called and the else branch is skipped, so a closing
     * activity starts no dialog and no request.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        this.setContentView( R.layout.absolute );
        // 取得订单号
        orderSn = this.getIntent().getStringExtra( "ordersn" );
        if ( orderSn == null )
        {
            Toast.makeText( this, "无效的订单号", Toast.LENGTH_LONG ).show();
            finish();
        }
        else
        {
            onStateChanged( false, false, false, true );
            // Starting the task before setupTabs works because AsyncTask posts onPostExecute to
            // the main thread, so it can only run after onCreate returns; by then tabSlide, which
            // bindTabViews reads, already exists.
            showLoading();
            setupTabs();
        }
    }

    /**
     * Builds the title bar and the pager, then registers the three text-size listeners with a
     * DetailLoader.
     */
    private void setupTabs()
    {
        // 设置标题部分
        initBackButton();
        setTitle2( "订单详情" );
        // 设置Tab部件
        tabSlide = new TabSlide( this, textIds.length );
        // The cursor, the tab texts and the pages (inflated from layoutIds) are set up in this
        // order on the same TabSlide.
        tabSlide.initCursor();
        tabSlide.setTabTexts( textIds );
        tabSlide.initPager( layoutIds );
        DetailLoader detailLoader = new DetailLoader( this, null, null );
        // Places this pager in DetailHtmlRenderer's static field before any row on its pages is
        // rendered.
        DetailHtmlRenderer.tabSlide = tabSlide;
        // 通过传递一个id数组在对应的id中填充数据
        int[] rowIds = { R.id.area_info_content, R.id.area_info_header_icon,
                R.id.order_type_content, R.id.order_type_icon,
                R.id.shop_order_number_content, R.id.shop_order_number_icon,
                R.id.shipping_fee_content, R.id.shipping_fee_icon,
                R.id.discount_content, R.id.discount_icon,
                R.id.goods_amount_content, R.id.goods_amount_icon,
                R.id.order_amount_content, R.id.order_amount_icon,
                R.id.payment_name_content, R.id.payment_name_icon,
                R.id.add_time_content, R.id.add_time_icon,
                R.id.pay_time_content, R.id.pay_time_icon,
                R.id.ship_time_content, R.id.ship_time_icon,
                R.id.finished_time_content, R.id.finished_time_icon,
                R.id.goods_shipping_address_content, R.id.goods_shipping_address_icon,
                R.id.goods_shipping_order_number_content, R.id.goods_shipping_order_number_icon,
                R.id.goods_shipping_method_content, R.id.goods_shipping_method_icon,
                R.id.goods_shipping_store_post_content, R.id.goods_shipping_store_post_icon,
                R.id.goods_shipping_store_tel_content, R.id.goods_shipping_store_tel_icon,
                R.id.store_owner_content, R.id.store_owner_icon,
                R.id.store_tel_content, R.id.store_tel_icon,
                R.id.store_zip_content, R.id.store_zip_icon,
                R.id.store_qq_content, R.id.store_qq_icon,
                R.id.store_ww_content, R.id.store_ww_icon,
                R.id.store_msn_content, R.id.store_msn_icon,
                R.id.store_addr_content, R.id.store_addr_icon,
                R.id.store_addr_info_content, R.id.store_addr_info_icon,
                R.id.store_desc_content, R.id.store_desc_icon };
        // rowIds pairs each row's content id (even index) with its icon id (odd index). There are
        // 26 pairs, 52 ids, so each listener resizes 26 content views. All three listeners share
        // the one array and only read it.
        detailLoader.setListeners(
                new OrderViewBinderOne( this, rowIds ),
                new OrderViewBinderTwo( this, rowIds ),
                new OrderViewBinderThree( this, rowIds ) );
    }

    /**
     * The dialog is indeterminate because the request reports no progress, and it is cancelable,
     * so Back can dismiss it.
     */
    private void showLoading()
    {
        progressDialog = new ProgressDialog( this );
        // 设置不是一个明确的值的进度对话框，滚动栏不设置进度，直到respond 返回
        progressDialog.setIndeterminate( true );
        progressDialog.setMessage( "正在加载订单信息.." );
        progressDialog.setCancelable( true );
        // The dialog above must exist before execute(), since the task's onPreExecute calls show()
        // on it.
        new OrderDetailLoadTask( this ).execute();
    }

    /**
     * Fill all tabs with order data.
     */
    final void bindTabViews()
    {
        // Pages 0 to 3 follow the textIds and layoutIds order. Each fill method returns early and
        // leaves its page unfilled when its view is null or its JSON fails to parse, so one bad
        // section does not stop the others.
        fillGoods( tabSlide.getPages().get( 0 ), orderData );
        fillOrderInfo( tabSlide.getPages().get( 1 ), orderData );
        fillShipping( tabSlide.getPages().get( 2 ), orderData );
        fillStore( tabSlide.getPages().get( 3 ), orderData );
        // 设置置顶按钮样式
        ImageView topButton = (ImageView) findViewById( R.id.goods_top_button );
        // The top button gets 10 px of right padding and a bottom padding of a third of the screen
        // height; on a 1920 px tall screen that is 640 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( dm );
        topButton.setPadding( 0, 0, 10, dm.heightPixels / 3 );
        // ImageView.setAlpha(int) takes 0 to 255, so 200 leaves the button slightly see-through.
        topButton.setAlpha( 200 );
        topButton.setVisibility( View.VISIBLE );
        // Despite its id, the button closes this activity instead of scrolling.
        topButton.setOnClickListener( new CloseButtonClickListener( this ) );
    }

    /*
     * 填充第一个tab中的数据
     */
    private View fillGoods( View view, HashMap data )
    {
        // A missing page leaves the goods tab empty and skips the JSON parsing.
        if ( view == null )
        {
            return null;
        }
        JSONArray _goodsJson = null;
        ArrayList listItems = new ArrayList();
        // 装配到适配器中
        GoodsListAdapter goodsAdapter = null;
        try
        {
            // "order_goods" holds a JSON array string. A parse failure is logged and the list is
            // never given an adapter.
            _goodsJson = new JSONArray( (String) data.get( "order_goods" ) );
        }
        catch ( JSONException e1 )
        {
            LogUtil.error( e1.toString() );
            return null;
        }
        // Each array element becomes one row map, and any key missing from the element becomes "".
        int l = _goodsJson.length();
        for ( int i = 0; i < l; i++ )
        {
            HashMap item = new HashMap();
            try
            {
                // The goods id is stored under both "proid" and "goods_id".
                item.put( "proid", _goodsJson.getJSONObject( i ).optString(
                        "goods_id", "" ) );
                item.put( "goods_name", _goodsJson.getJSONObject( i ).optString(
                        "goods_name", "" ) );
                // Quantity and price are stored already labelled; for example, goods_num "2"
                // becomes "数量：2".
                item.put( "quantity_txt", "数量："
                        + _goodsJson.getJSONObject( i ).optString( "goods_num",
                                "" ) );
                item.put( "goods_image", _goodsJson.getJSONObject( i ).optString(
                        "goods_image", "" ) );
                item.put( "price_txt", "价格："
                        + _goodsJson.getJSONObject( i ).optString(
                                "goods_price", "" ) );
                item.put( "goods_id", _goodsJson.getJSONObject( i ).optString(
                        "goods_id", "" ) );
                item.put( "spec_info", _goodsJson.getJSONObject( i ).optString(
                        "spec_info", "" ) );
                // The order's top-level store_id is copied into every row, so
                // GoodsItemClickListener can open the goods inside its store.
                item.put( "store_id", data.get( "store_id" ) );
            }
            catch ( JSONException e )
            {
                // getJSONObject throws when an element is not an object. The item is still added,
                // holding only the keys put before the failure.
                LogUtil.error( e.toString() );
            }
            listItems.add( item );
        }
        goodsAdapter = new GoodsListAdapter( this, this, listItems );
        ListView list = (ListView) view.findViewById( R.id.shopping_info_order_goods_view );
        // A cache colour hint of 0 (transparent) keeps the list background from turning solid
        // while scrolling.
        list.setCacheColorHint( 0 );
        list.setAdapter( goodsAdapter );
        list.setVisibility( View.VISIBLE );
        // 增加点击事件
        list.setOnItemClickListener( new GoodsItemClickListener( this,
                listItems ) );
        return view;
    }

    /**
     * Fill order-info tab with order data.
     */
    private View fillOrderInfo( View view, HashMap data )
    {
        if ( view == null )
        {
            return null;
        }
        JSONObject _jsonObject = null;
        try
        {
            // "buyer" holds a JSON object string. A parse failure is logged, leaves _jsonObject
            // null and ends the method just below, so no row on this tab is rendered.
            _jsonObject = new JSONObject( ( (String) data.get( "buyer" ) ).toString() );
        }
        catch ( JSONException e1 )
        {
            LogUtil.error( e1.toString() );
        }
        if ( _jsonObject == null )
        {
            return null;
        }
        // Arguments of renderRow are the content id, icon id, header id, label, value, the page
        // view and this activity.
        DetailHtmlRenderer.renderRow( R.id.area_info_content,
                R.id.area_info_header_icon, R.id.area_info_header, "收货地址",
                _jsonObject.optString( "area_info", "" ), view, this );
        // Only order_type "1" shows 团购; any other value, missing included, shows 普通.
        DetailHtmlRenderer
                .renderRow( R.id.order_type_content,
                        R.id.order_type_icon,
                        R.id.order_type,
                        "订单类型",
                        _jsonObject.optString( "order_type", "" ).equals( "1" ) ? "团购"
                                : "普通", view, this );
        DetailHtmlRenderer.renderRow( R.id.shop_order_number_content,
                R.id.shop_order_number_icon, R.id.shop_order_number, "订单编号",
                _jsonObject.optString( "out_sn", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.shipping_fee_content,
                R.id.shipping_fee_icon, R.id.shipping_fee, "运费",
                _jsonObject.optString( "shipping_fee", "" ), view, this );
        // From discount onward, values come from the top-level order map, not from the buyer
        // object.
        DetailHtmlRenderer.renderRow( R.id.discount_content, R.id.discount_icon,
                R.id.discount, "优惠打折", (String) data.get( "discount" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.goods_amount_content,
                R.id.goods_amount_icon, R.id.goods_amount, "商品总价",
                (String) data.get( "goods_amount" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.order_amount_content,
                R.id.order_amount_icon, R.id.order_amount, "订单总价",
                (String) data.get( "order_amount" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.payment_name_content,
                R.id.payment_name_icon, R.id.payment_name, "支付方式",
                (String) data.get( "payment_name" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.add_time_content,
                R.id.add_time_icon, R.id.add_time, "下单时间",
                (String) data.get( "add_time" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.pay_time_content,
                R.id.pay_time_icon, R.id.pay_time, "支付时间",
                (String) data.get( "pay_time" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.ship_time_content,
                R.id.ship_time_icon, R.id.ship_time, "发货时间",
                (String) data.get( "ship_time" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.finished_time_content,
                R.id.finished_time_icon, R.id.finished_time, "完成时间",
                (String) data.get( "finished_time" ), view, this );
        return view;
    }

    /*
     * 配送信息
     */
    private View fillShipping( View view, HashMap data )
    {
        if ( view == null )
        {
            return null;
        }
        JSONObject _jsonObject = null;
        try
        {
            // The buyer JSON is parsed again here, separately from the order-info tab, so either
            // tab can fail on its own.
            _jsonObject = new JSONObject( ( (String) data.get( "buyer" ) ).toString() );
        }
        catch ( JSONException e1 )
        {
            LogUtil.error( e1.toString() );
        }
        if ( _jsonObject == null )
        {
            return null;
        }
        // The address row joins area_info and address with no separator; "A区" and "B路1号" give
        // "A区B路1号".
        DetailHtmlRenderer.renderRow( R.id.goods_shipping_address_content,
                R.id.goods_shipping_address_icon, R.id.goods_shipping_address,
                "收货地址",
                _jsonObject.optString( "area_info", "" )
                        + _jsonObject.optString( "address", "" ), view, this );
        // The order number comes from the top-level order map, not from the buyer object.
        DetailHtmlRenderer.renderRow( R.id.goods_shipping_order_number_content,
                R.id.goods_shipping_order_number_icon,
                R.id.goods_shipping_order_number, "定单号",
                (String) data.get( "order_sn" ), view, this );
        DetailHtmlRenderer
                .renderRow( R.id.goods_shipping_method_content,
                        R.id.goods_shipping_method_icon,
                        R.id.goods_shipping_method, "配送方式",
                        _jsonObject.optString( "shipping_name", "" ), view,
                        this );
        // optString without a fallback returns "" for a missing key, the same as the explicit ""
        // used elsewhere.
        DetailHtmlRenderer.renderRow( R.id.goods_shipping_store_post_content,
                R.id.goods_shipping_store_post_icon,
                R.id.goods_shipping_store_post, "店铺邮编",
                _jsonObject.optString( "zip_code" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.goods_shipping_store_tel_content,
                R.id.goods_shipping_store_tel_icon,
                R.id.goods_shipping_store_tel, "店铺电话",
                _jsonObject.optString( "mob_phone" ), view, this );
        return view;
    }

    private void fillStore( View view, HashMap data )
    {
        if ( view == null )
        {
            return;
        }
        JSONObject _jsonObject = null;
        try
        {
            // "store" holds a JSON object string; when it fails to parse, the method returns below
            // and none of the store rows are rendered.
            _jsonObject = new JSONObject( ( (String) data.get( "store" ) ).toString() );
        }
        catch ( JSONException e1 )
        {
            LogUtil.error( e1.toString() );
        }
        if ( _jsonObject == null )
        {
            return;
        }
        // Kept for StoreClickListener; "" when the store object has no store_id.
        String storeId = _jsonObject.optString( "store_id", "" );
        // The store-name row is shown and made clickable only when the name is not blank after
        // trimming; otherwise it keeps its layout visibility.
        if ( _jsonObject.optString( "store_name", "" ) != null
                && !_jsonObject.optString( "store_name", "" ).toString().trim()
                        .equals( "" ) )
        {
            RelativeLayout _link = (RelativeLayout) view.findViewById( R.id.store_home );
            _link.setVisibility( View.VISIBLE );
            _link.setOnClickListener( new StoreClickListener( this, storeId ) );
            SharedPreferences mSharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences( this );
            // The store-name row takes its size from the "detail_page_font_size" preference, which
            // defaults to 16 when never saved; the other rows are sized through renderRow.
            float DETAIL_TEXT_SIZE = mSharedPreferences.getFloat(
                    "detail_page_font_size", 16 );
            TextView tvInformPrice = (TextView) view.findViewById( R.id.store_home_header );
            TextView tvInformPriceShow = (TextView) view.findViewById( R.id.store_home_content );
            tvInformPrice.setText( "店铺名称" );
            tvInformPriceShow.setText( _jsonObject.optString( "store_name",
                    "" ) );
            // 设置字号
            tvInformPrice.setTextSize( DETAIL_TEXT_SIZE );
            tvInformPriceShow.setTextSize( DETAIL_TEXT_SIZE );
        }
        // The remaining rows are rendered whether or not the store-name row was shown.
        DetailHtmlRenderer.renderRow( R.id.store_owner_content,
                R.id.store_owner_icon, R.id.store_owner, "店主",
                _jsonObject.optString( "store_owner", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_tel_content,
                R.id.store_tel_icon, R.id.store_tel, "电话",
                _jsonObject.optString( "store_tel", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_zip_content,
                R.id.store_zip_icon, R.id.store_zip, "邮编",
                _jsonObject.optString( "store_zip", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_qq_content,
                R.id.store_qq_icon, R.id.store_qq, "店铺QQ",
                _jsonObject.optString( "store_qq", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_ww_content,
                R.id.store_ww_icon, R.id.store_ww, "店铺旺旺",
                _jsonObject.optString( "store_ww", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_msn_content,
                R.id.store_msn_icon, R.id.store_msn, "店铺MSN",
                _jsonObject.optString( "store_msn", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_addr_content,
                R.id.store_addr_icon, R.id.store_addr, "所在地区",
                _jsonObject.optString( "area_info", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_addr_info_content,
                R.id.store_addr_info_icon, R.id.store_addr_info, "详细地址",
                _jsonObject.optString( "store_address", "" ), view, this );
        DetailHtmlRenderer.renderRow( R.id.store_desc_content,
                R.id.store_desc_icon, R.id.store_desc, "店铺描述",
                _jsonObject.optString( "description", "" ), view, this );
    }

    /** A text size of the order's rows: the buttons small, medium and large of the page's action bar. */
    static class OrderViewBinder implements View.OnClickListener
    {
        /**
         * Passed to DetailLoader.resize as the context holding the views.
         */
        private final ShopOrderDetail activity;
        /**
         * Shared array of content/icon id pairs from setupTabs.
         */
        private final int[] rowIds;
        /**
         * Text size this listener applies on click.
         */
        private final float size;

        OrderViewBinder( ShopOrderDetail activity, int[] rowIds, float size )
        {
            this.activity = activity;
            this.rowIds = rowIds;
            this.size = size;
        }

        @Override
        public void onClick( View v )
        {
            // Keeps only the even-indexed content ids: for 52 ids that is 26 entries, with
            // contentIds[0] = area_info_content and contentIds[1] = order_type_content. An odd
            // length would drop the last id.
            int[] contentIds = new int[rowIds.length / 2];
            for ( int i = 0; i < contentIds.length; i++ )
            {
                contentIds[i] = rowIds[i * 2];
            }
            // Every content row gets the same size, whichever tab it is on.
            DetailLoader.resize( activity, contentIds, size );
        }
    }

    /** Small text. */
    static class OrderViewBinderOne extends OrderViewBinder
    {
        OrderViewBinderOne( ShopOrderDetail activity, int[] rowIds )
        {
            // 14 is passed unchanged to DetailLoader.resize.
            super( activity, rowIds, 14 );
        }
    }

    /** Medium text. */
    static class OrderViewBinderTwo extends OrderViewBinder
    {
        OrderViewBinderTwo( ShopOrderDetail activity, int[] rowIds )
        {
            // 16 is passed unchanged to DetailLoader.resize.
            super( activity, rowIds, 16 );
        }
    }

    /** Large text. */
    static class OrderViewBinderThree extends OrderViewBinder
    {
        OrderViewBinderThree( ShopOrderDetail activity, int[] rowIds )
        {
            // 20 is passed unchanged to DetailLoader.resize.
            super( activity, rowIds, 20 );
        }
    }

    /** Loads the order (by its number) and fills the tabs; an order that can't be had closes the screen. */
    static class OrderDetailLoadTask extends AsyncTask<Void, Void, HashMap>
    {
        private final ShopOrderDetail activity;

        OrderDetailLoadTask( ShopOrderDetail activity )
        {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before doInBackground, using the dialog made in showLoading.
            activity.progressDialog.show();
        }

        @Override
        protected HashMap doInBackground( Void... params )
        {
            // The request runs on a background thread with the BaseActivity user id; a null result
            // is treated as failure in onPostExecute.
            return MallRequests.orderDetail( activity.getUserId2(), activity.orderSn );
        }

        @Override
        protected void onPostExecute( HashMap order )
        {
            // The dialog is dismissed before either branch, so it never stays over a closing
            // screen.
            activity.progressDialog.dismiss();
            if ( order == null )
            {
                Toast.makeText( activity, "订单信息加载失败", Toast.LENGTH_SHORT ).show();
                activity.finish();
                return;
            }
            // orderData must be replaced before bindTabViews, because every fill method reads it.
            activity.orderData = order;
            activity.bindTabViews();
        }
    }

    /** The button over the tabs closes the detail. */
    static class CloseButtonClickListener implements View.OnClickListener
    {
        private final ShopOrderDetail activity;

        CloseButtonClickListener( ShopOrderDetail activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick( View v )
        {
            // Closing returns to whatever screen started this one.
            activity.finish();
        }
    }

    /** The order's goods with their pictures. */
    static class GoodsListAdapter extends BaseListAdapter2
    {
        /**
         * The same activity is passed as both the activity and the context.
         */
        GoodsListAdapter( ShopOrderDetail activity, ShopOrderDetail context, List items )
        {
            super( activity, context, items );
            setImageMode( true );
        }

        @Override
        protected View makeView( int position, View convertView, ViewGroup parent )
        {
            // Each row is built by BaseListAdapter2.goodsRow from the row map at the same
            // position.
            return goodsRow( convertView, parent, (HashMap) items.get( position ) );
        }
    }

    /** A goods row opens the goods' page in its store. */
    static class GoodsItemClickListener implements AdapterView.OnItemClickListener
    {
        private final ShopOrderDetail activity;
        private final List items;

        GoodsItemClickListener( ShopOrderDetail activity, List items )
        {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id )
        {
            // The position indexes the list the adapter shows, built in fillGoods.
            HashMap item = (HashMap) items.get( position );
            Intent intent = new Intent( activity, DrugShopDetail.class );
            // DrugShopDetail receives the store id as "id" along with the goods id.
            intent.putExtra( "id", (String) item.get( "store_id" ) );
            intent.putExtra( "goods_id", (String) item.get( "goods_id" ) );
            activity.startActivity( intent );
        }
    }

    /** The store row opens the store's page. */
    static class StoreClickListener implements View.OnClickListener
    {
        private final ShopOrderDetail activity;
        private final String storeId;

        StoreClickListener( ShopOrderDetail activity, String storeId )
        {
            this.activity = activity;
            this.storeId = storeId;
        }

        @Override
        public void onClick( View v )
        {
            Intent intent = new Intent();
            // The target is named by a class-name string under "store_id_i", so this class has no
            // compile-time reference to it.
            intent.setClassName( activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo" );
            intent.putExtra( "store_id_i", storeId );
            activity.startActivity( intent );
        }
    }
}
