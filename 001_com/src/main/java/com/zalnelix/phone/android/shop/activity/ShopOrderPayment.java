/*
 * Lets the user pick a payment method for one order and pay it. onCreate takes the order number
 * and three index-aligned arrays (ids, names, codes) from the intent; when opened from
 * "ViewOrderList" it fetches the methods with OrderPaymentLoadTask, which replaces the arrays and
 * rebuilds the radio group. Each radio button's tag is its index into those arrays, and
 * ConfirmPaymentClickListener reads the chosen code through it. "offline" is posted straight to
 * the server, while any other code goes to PayTask, whose result arrives as a broadcast. Either
 * way, success broadcasts ShopViewOrderList.ACTION_VIEW_ORDER_LIST and closes the screen.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.yaodian.pay.payment.PayTask;
import java.util.ArrayList;
import java.util.HashMap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.LoadingLayout;

public class ShopOrderPayment extends BaseActivity implements ActivityCallback
{
    // 来源页面
    private String paymentFrom = null;
    // 订单号
    String orderSn = null;
    // 支付类型id
    String[] payIds = null;
    // 支付类型值
    String[] payNames = null;
    // 支付类型代码
    String[] payCodes = null;
    /**
     * Created in setupViews; OrderPaymentLoadTask switches it between loading, empty and content.
     */
    LoadingLayout loadingLayout = null;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Intent intent = getIntent();
        paymentFrom = intent.getStringExtra( "from" );
        orderSn = intent.getStringExtra( "ordersn" );
        payIds = intent.getStringArrayExtra( "pay_ids" );
        payNames = intent.getStringArrayExtra( "pay_names" );
        payCodes = intent.getStringArrayExtra( "pay_codes" );
        // The order number is checked before anything else, so an invalid one closes the screen
        // whatever the other extras hold.
        if ( !StringUtils.isValid( orderSn ) )
        {
            showShortToast( "无效的订单号" );
            finish();
        }
        else if ( "OrderDetail".equals( paymentFrom )
                && ( payCodes == null || payCodes.length == 0 ) )
        {
            // Only the "OrderDetail" source must bring its payment codes; other sources may arrive
            // without them.
            showShortToast( "无效的支付方式" );
            finish();
        }
        else
        {
            setContentView( R.layout.order_payment );
            setupViews();
            // 「我的订单」里的订单没有初始化支付方式
            if ( "ViewOrderList".equalsIgnoreCase( paymentFrom ) )
            {
                // "ViewOrderList" is matched ignoring case. setupViews has already built the
                // options from the intent arrays, possibly none, and the task rebuilds them when
                // it finishes.
                new OrderPaymentLoadTask( this ).execute();
            }
        }
    }

    private void setupViews()
    {
        ( (RelativeLayout) findViewById( R.id.top_bar ) )
                .setBackgroundResource( R.drawable.top_bar );
        // The loading layout fills the whole container and shows the empty layout when no payment
        // method comes back.
        LinearLayout container = (LinearLayout) findViewByResId( R.id.order_payment_container );
        loadingLayout = new LoadingLayout( this );
        loadingLayout.setLoadingLayout( R.layout.loading );
        View view = getLayoutInflater().inflate( R.layout.empty, null );
        loadingLayout.setEmptyLayout( view );
        container.addView( loadingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT ) );
        TextView paymentTitle = (TextView) findViewByResId( R.id.title );
        paymentTitle.setText( getString( R.string.shop_order_payment ) );
        initBackButton();
        // Options are built before the buttons are wired, so a click always finds the radio group
        // filled from the current arrays.
        setupPaymentOptions();
        Button submit = ( (Button) findViewByResId( R.id.payment_button ) );
        Button cancelPayment = (Button) findViewByResId( R.id.cancel_pay );
        submit.setOnClickListener( new ConfirmPaymentClickListener( this ) );
        cancelPayment.setOnClickListener( new CancelPaymentClickListener( this ) );
    }

    final void setupPaymentOptions()
    {
        RadioGroup pay = (RadioGroup) findViewByResId( R.id.payment_options );
        // The listener is attached before the buttons are added, so the check() at the end of the
        // method reaches it.
        pay.setOnCheckedChangeListener( new PaymentCheckedChangeListener( this ) );
        // Removing old buttons lets the load task call this again without duplicates.
        pay.removeAllViews();

        // payNames is read with the same index as payCodes, so it must be at least as long.
        if ( payCodes != null && payCodes.length > 0 )
        {
            // Button ids run consecutively from the current time in seconds; a clock at 500000
            // gives three buttons the ids 500000, 500001 and 500002.
            int initialId = (int) ( System.currentTimeMillis() / 1000 );
            // 循环装载支付方式
            for ( int i = 0; i < payCodes.length; i++ )
            {
                String payName = payNames[i];
                RadioButton rb = new RadioButton( this );
                rb.setText( payName );
                rb.setTextSize( 18 );
                // The tag holds the array index, which ConfirmPaymentClickListener uses to look up
                // the code.
                rb.setTag( Integer.valueOf( i ) );
                rb.setId( initialId + i );
                rb.setButtonDrawable( R.drawable.radio );
                rb.setCompoundDrawablePadding( -20 );
                rb.setTextColor( getResources().getColor( R.color.text_gray ) );
                // This overrides the size of 18 set above, so the final size is 16 dp.
                rb.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
                pay.addView( rb, new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT ) );
            }
            // Checking the first id selects the first method and triggers
            // PaymentCheckedChangeListener.
            pay.check( initialId );
        }
    }

    /**
     * Clearing the field after dismissing makes repeat calls do nothing; any exception from
     * dismiss is printed and swallowed.
     */
    void dismissProgressDialog()
    {
        try
        {
            if ( progressDialog != null )
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /** Loads the order's payment methods into the options. */
    static class OrderPaymentLoadTask extends AsyncTask<Void, Void, ArrayList>
    {
        private final ShopOrderPayment activity;

        OrderPaymentLoadTask( ShopOrderPayment activity )
        {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before the request, so the loading view covers the options
            // while the request is made.
            activity.loadingLayout.showLoading();
        }

        @Override
        protected ArrayList doInBackground( Void... params )
        {
            // The trailing arguments are key/value pairs, here the order number; a null or empty
            // result is shown as the empty layout.
            return MallRequests.list( activity.getUserId2(), "order", "payments", "order_sn", activity.orderSn );
        }

        @Override
        protected void onPostExecute( ArrayList payments )
        {
            if ( payments == null || payments.isEmpty() )
            {
                // The arrays keep their old contents in this case.
                activity.loadingLayout.showEmpty();
                return;
            }
            activity.loadingLayout.showContent();
            int n = payments.size();
            // All three arrays are replaced with size-n ones so their indexes stay aligned; a key
            // missing from a map leaves null in its slot.
            activity.payIds = new String[n];
            activity.payNames = new String[n];
            activity.payCodes = new String[n];
            for ( int i = 0; i < n; i++ )
            {
                HashMap payment = (HashMap) payments.get( i );
                activity.payIds[i] = (String) payment.get( "payment_id" );
                activity.payNames[i] = (String) payment.get( "payment_name" );
                activity.payCodes[i] = (String) payment.get( "payment_code" );
            }
            // Rebuilds the radio buttons from the new arrays and checks the first one.
            activity.setupPaymentOptions();
        }
    }

    /** Marks the chosen option. */
    static class PaymentCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
    {
        PaymentCheckedChangeListener( ShopOrderPayment activity )
        {
        }

        @Override
        public void onCheckedChanged( RadioGroup group, int checkedId )
        {
            // Every option other than the checked one is deselected, so the selected drawable
            // state follows the checked id; the constructor keeps nothing.
            for ( int i = 0; i < group.getChildCount(); i++ )
            {
                View option = group.getChildAt( i );
                option.setSelected( option.getId() == checkedId );
            }
        }
    }

    /**
     * Pays with the chosen method: cash on delivery is told to the store at once; an online method
     * goes to its payment app (PayTask), whose answer comes back as a broadcast.
     */
    static class ConfirmPaymentClickListener implements View.OnClickListener
    {
        private final ShopOrderPayment activity;

        ConfirmPaymentClickListener( ShopOrderPayment activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick( View v )
        {
            RadioGroup group = (RadioGroup) activity.findViewByResId( R.id.payment_options );
            // With nothing checked the id is -1; findViewById then gives null and the user is
            // asked to choose.
            View checked = group.findViewById( group.getCheckedRadioButtonId() );
            if ( checked == null || activity.payCodes == null )
            {
                activity.showShortToast( "请选择支付方式" );
                return;
            }
            // The tag set in setupPaymentOptions indexes the code array that was current when the
            // buttons were built.
            final String code = activity.payCodes[(Integer) checked.getTag()];
            if ( "offline".equals( code ) )
            {
                new AsyncTask<Void, Void, Boolean>()
                {
                    @Override
                    protected Boolean doInBackground( Void... params )
                    {
                        // Cash on delivery is sent to the server as an order/pay request carrying
                        // the code; MallRequests.written decides whether the reply counts as
                        // success.
                        return MallRequests.written( MallRequests.get( activity.getUserId2(), "order", "pay",
                                "order_sn", activity.orderSn, "payment_code", code ) );
                    }

                    @Override
                    protected void onPostExecute( Boolean ok )
                    {
                        // On failure the screen stays open so the user can press again.
                        activity.showShortToast( ok ? "已选择货到付款" : "提交失败，请重试" );
                        if ( ok )
                        {
                            // Receivers of ACTION_VIEW_ORDER_LIST are told before this screen
                            // closes.
                            activity.sendBroadcast( new Intent( ShopViewOrderList.ACTION_VIEW_ORDER_LIST ) );
                            activity.finish();
                        }
                    }
                }.execute();
                return;
            }
            // The receiver is registered before the payment starts, so a result cannot arrive
            // unheard. It unregisters itself on the first result, so each click handles exactly
            // one result.
            activity.registerReceiver( new BroadcastReceiver()
            {
                @Override
                public void onReceive( Context context, Intent intent )
                {
                    activity.unregisterReceiver( this );
                    // Only errCode "0" counts as paid; any other value, missing included, leaves
                    // the screen open for another try.
                    if ( "0".equals( intent.getStringExtra( "errCode" ) ) )
                    {
                        activity.showShortToast( "支付成功" );
                        activity.sendBroadcast( new Intent( ShopViewOrderList.ACTION_VIEW_ORDER_LIST ) );
                        activity.finish();
                    }
                    else
                    {
                        activity.showShortToast( "支付未完成" );
                    }
                }
            }, new IntentFilter( PayTask.ACTION_PAY_RESULT ) );
            HashMap<String, String> order = new HashMap<String, String>();
            order.put( "orderSn", activity.orderSn );
            // The order map carries only the order number; "wxpay" selects 1 and every other
            // online code selects 2.
            new PayTask( activity, order, "mall" ).startPay( "wxpay".equals( code ) ? 1 : 2 );
        }
    }

    /** Leaves the order unpaid. */
    static class CancelPaymentClickListener implements View.OnClickListener
    {
        private final ShopOrderPayment activity;

        CancelPaymentClickListener( ShopOrderPayment activity )
        {
            this.activity = activity;
        }

        @Override
        public void onClick( View v )
        {
            // Nothing is sent to the server; the order stays as it was.
            activity.finish();
        }
    }
}
