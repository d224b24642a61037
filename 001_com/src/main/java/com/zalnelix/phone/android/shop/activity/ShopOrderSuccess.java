/*
 * Shows a just-placed order and two galleries of recommended goods. onCreate reads "order_sn" and
 * starts OrderSuccessLoadTask. In the background the task fetches the order and then the "commend"
 * and "class" goods lists into its own list. On the main thread it stores the order and calls
 * bindViews, which fills the text views and looks up the two Gallery fields, and only then calls
 * setupGalleries, which needs those fields. The buttons open InterestedGoods or the order-info
 * screen, and gallery items open the goods page.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AdapterView;
import com.zalnelix.phone.android.mall.activity.DrugShopDetail;
import com.zalnelix.phone.android.mall.activity.InterestedGoods;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单成功页面
 */

public class ShopOrderSuccess extends BaseActivity implements
        View.OnClickListener
{

    // 订单信息
    public HashMap orderInfo = new HashMap();
    // 为你推荐商品列表
    ArrayList galleryItems = new ArrayList();
    /**
     * Looked up in bindViews; setupGalleries must not run before that.
     */
    Gallery firstGallery;
    Gallery secondGallery;
    /**
     * Replaced by the "order_sn" extra in onCreate, which may be null if the extra is absent.
     */
    String orderSn = "";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.alert_order_success );
        Intent intent = this.getIntent();
        orderSn = intent.getStringExtra( "order_sn" );
        String url = "detail";
        // The request runs off the main thread; the views are filled only when it returns.
        new OrderSuccessLoadTask( this ).execute( url );
    }

    final void bindViews()
    {
        initBackButton();
        setTitle2( "订单成功" );
        // These locals share names with the fields orderSn and orderInfo, which is why the map is
        // read through this.orderInfo.
        TextView orderSn = (TextView) findViewById( R.id.order_sn );
        TextView orderAmount = (TextView) findViewById( R.id.order_amount );
        TextView payment = (TextView) findViewById( R.id.order_way );
        TextView payTimes = (TextView) findViewById( R.id.order_pay_times );
        Button orderInfo = (Button) findViewById( R.id.order_info );
        TextView orderCommend = (TextView) findViewById( R.id.order_recommend );
        TextView orderDeals = (TextView) findViewById( R.id.order_deals );
        orderSn.setText( (CharSequence) this.orderInfo.get( "order_sn" ) );
        // The amount is shown with a ¥ prefix, for example "99.00" becomes "￥99.00".
        orderAmount.setText( "￥" + (String) this.orderInfo.get( "order_amount" ) );
        payment.setText( (CharSequence) this.orderInfo.get( "payment_name" ) );
        payTimes.setText( (CharSequence) this.orderInfo.get( "add_time" ) );
        orderInfo.setOnClickListener( this );
        orderCommend.setOnClickListener( this );
        orderDeals.setOnClickListener( this );
        LogUtil.info( "data" + this.orderInfo.toString() );
        firstGallery = (Gallery) findViewById( R.id.first_gallery );
        secondGallery = (Gallery) findViewById( R.id.second_gallery );
        // 设置Gallery组件中每个items之间的间隔
        firstGallery.setSpacing( 10 );
        secondGallery.setSpacing( 10 );
        // Both galleries are shifted by the same amount, computed from the screen width.
        adjustGalleryMargin( firstGallery );
        adjustGalleryMargin( secondGallery );
    }

    @Override
    public void onClick( View view )
    {
        int id = view.getId();
        Intent intent = new Intent();
        switch ( id )
        {
            // Both recommendation buttons open InterestedGoods and differ only in "type", the same
            // two values the task loads for the galleries.
            case R.id.order_recommend:
                intent
                        .setClass( ShopOrderSuccess.this,
                                InterestedGoods.class );
                intent.putExtra( "order_sn",
                        (String) this.orderInfo.get( "order_sn" ) );
                intent.putExtra( "type", "commend" );
                break;

            case R.id.order_deals:
                intent
                        .setClass( ShopOrderSuccess.this,
                                InterestedGoods.class );
                intent.putExtra( "order_sn",
                        (String) this.orderInfo.get( "order_sn" ) );
                intent.putExtra( "type", "class" );
                break;

            case R.id.order_info:
                // The order-info screen is named by a class-name string, not by a class reference.
                intent.setClassName( this,
                        "com.zalnelix.phone.android.mall.activity.OrderInfo" );
                intent.putExtra( "order_sn",
                        (String) this.orderInfo.get( "order_sn" ) );
                break;
        }
        if ( intent != null )
        {
            startActivity( intent );
        }
    }

    private void adjustGalleryMargin( Gallery view )
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( dm );
        // For a 1080 px wide screen this is 540 - 50 = 490, so the gallery's left margin becomes
        // -490 px.
        int leftMargin = dm.widthPixels / 2 - 50;
        LogUtil.info( "" + leftMargin );
        // The cast requires the gallery's parent to give it MarginLayoutParams; the params object
        // is changed in place.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 左边界向左偏移（屏幕宽度的一半-50）个像素
        mlp.setMargins( -( dm.widthPixels / 2 - 50 ), mlp.topMargin,
                mlp.rightMargin, mlp.bottomMargin );
    }

    private BaseListAdapter2 createAdapter( ArrayList items )
    {
        // Circular mode is set on every gallery adapter.
        BaseListAdapter2 adp = new RecommendGoodsAdapter( ShopOrderSuccess.this,
                this, items );
        adp.setCircular( true );
        return adp;
    }

    final void setupGalleries()
    {
        // Index 0 is the "commend" list and index 1 the "class" list, in the order the task loaded
        // them; a null entry leaves that gallery without an adapter.
        if ( this.galleryItems.get( 0 ) != null )
        {
            firstGallery.setAdapter( createAdapter( (ArrayList) this.galleryItems
                    .get( 0 ) ) );
        }
        if ( this.galleryItems.get( 1 ) != null )
        {
            secondGallery
                    .setAdapter( createAdapter( (ArrayList) this.galleryItems
                            .get( 1 ) ) );
        }

        // One instance of each listener serves both galleries.
        GalleryItemSelectedListener itemSelectedListener = new GalleryItemSelectedListener(
                this );
        GalleryItemClickListener itemClickeListener = new GalleryItemClickListener(
                this );
        firstGallery.setOnItemSelectedListener( itemSelectedListener );
        secondGallery.setOnItemSelectedListener( itemSelectedListener );
        firstGallery.setOnItemClickListener( itemClickeListener );
        secondGallery.setOnItemClickListener( itemClickeListener );
    }

    /** Loads the order, then the goods like it and of its kind for the two galleries. */
    static class OrderSuccessLoadTask extends AsyncTask<String, Void, HashMap>
    {
        private final ShopOrderSuccess activity;
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * finished.
         */
        private final ArrayList galleries = new ArrayList();

        OrderSuccessLoadTask( ShopOrderSuccess activity )
        {
            this.activity = activity;
        }

        @Override
        protected HashMap doInBackground( String... params )
        {
            // The order is fetched before the two goods lists, but all three requests run in this
            // one background call.
            HashMap order = MallRequests.orderDetail( activity.getUserId2(), activity.orderSn );
            for ( String type : new String[] { "commend", "class" } )
            {
                // Each type loads page 0 of the interested-goods URL for this order.
                galleries.add( MallRequests.listAt( UrlFormatter.format( InterestedGoods.INTERESTED_GOODS_URL,
                        activity.orderSn, type, 0 ) ) );
            }
            return order;
        }

        @Override
        protected void onPostExecute( HashMap order )
        {
            if ( order == null )
            {
                // On failure the screen stays open with its layout unfilled and no galleries.
                activity.showShortToast( "订单信息加载失败" );
                return;
            }
            activity.orderInfo = order;
            activity.bindViews();
            // The lists are assigned only after bindViews has set the Gallery fields that
            // setupGalleries uses.
            activity.galleryItems = galleries;
            activity.setupGalleries();
        }
    }

    /** Goods of a gallery, round and round. */
    static class RecommendGoodsAdapter extends BaseListAdapter2
    {
        RecommendGoodsAdapter( ShopOrderSuccess activity, ShopOrderSuccess context, ArrayList items )
        {
            super( activity, context, items );
            setImageMode( true );
        }

        @Override
        public int getCount()
        {
            // An empty list reports 0 before the base class is asked, so makeView is never called
            // for it.
            return items.isEmpty() ? 0 : super.getCount();
        }

        @Override
        protected View makeView( int position, View convertView, ViewGroup parent )
        {
            return goodsRow( convertView, parent, (HashMap) items.get( position ) );
        }
    }

    /** The shown goods stands out from its neighbours. */
    static class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        GalleryItemSelectedListener( ShopOrderSuccess activity )
        {
        }

        @Override
        public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
        {
            // Only the currently laid-out children are updated: the selected one at full alpha,
            // the rest at 0.6; with five visible, four are dimmed.
            for ( int i = 0; i < parent.getChildCount(); i++ )
            {
                parent.getChildAt( i ).setAlpha( parent.getChildAt( i ) == view ? 1f : 0.6f );
            }
        }

        @Override
        public void onNothingSelected( AdapterView<?> parent )
        {
        }
    }

    /** A goods opens its page. */
    static class GalleryItemClickListener implements AdapterView.OnItemClickListener
    {
        private final ShopOrderSuccess activity;

        GalleryItemClickListener( ShopOrderSuccess activity )
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick( AdapterView<?> parent, View view, int position, long id )
        {
            // Relies on the adapter's getItem returning the row map for this position.
            HashMap item = (HashMap) parent.getItemAtPosition( position );
            Intent intent = new Intent( activity, DrugShopDetail.class );
            intent.putExtra( "id", (String) item.get( "store_id" ) );
            intent.putExtra( "goods_id", (String) item.get( "goods_id" ) );
            activity.startActivity( intent );
        }
    }
}
