/*
 * A request form for one goods item. It shows the goods from the serializable "data" map and
 * collects amount, name and phone. readIntentData fills the views and wires the submit button only
 * when the map is present. RegSubmitClickListener checks name and phone through validateInput,
 * builds the request URL from the map and the fields, and sends it on a background thread. On
 * success it shows a dialog whose OK button closes both the dialog and the screen.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.util.HashMap;

/**
 * 需求登记
 * 
 */
public class ShopRegRequirements extends BaseActivity
{

    /**
     * Null when the "data" extra is absent; the form is then shown but never filled or wired.
     */
    HashMap goodsData = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.yjs_req_register );
        readIntentData();
    }

    private void readIntentData()
    {
        goodsData = (HashMap) this.getIntent().getSerializableExtra( "data" );
        // Without the map the submit button gets no listener, so nothing can be sent.
        if ( goodsData != null )
        {
            populateViews();
        }
    }

    private void populateViews()
    {
        setTitle2( "需求登记" );
        initBackButton();
        TextView storeName = (TextView) findViewById( R.id.store_name );
        TextView goodsName = (TextView) findViewById( R.id.goods_title );
        TextView goodsSpec = (TextView) findViewById( R.id.goods_spec );
        TextView goodsPrice = (TextView) findViewById( R.id.goods_price );
        ImageView storeLogo = (ImageView) findViewById( R.id.store_logo );
        ImageView goodsImg = (ImageView) findViewById( R.id.goods_image );
        // 显示店铺名称和商品名称相关信息
        storeName.setText( (CharSequence) goodsData.get( "store_name" ) );
        goodsName.setText( (CharSequence) goodsData.get( "goods_name" ) );
        goodsSpec.setText( (CharSequence) goodsData.get( "desc_spec" ) );
        // The price is shown with a label and ¥ prefix.
        goodsPrice.setText( "价格：￥" + (String) goodsData.get( "goods_store_price" ) );
        // 加载图片
        ImageLoader il = new ImageLoader();
        // 异步加载-店铺logo
        il.display( (String) goodsData.get( "store_logo" ), new StoreLogoImageCallback(this, storeLogo ) );
        String _goods_image = (String) goodsData.get( "goods_image" );
        // goods_image may list several images separated by commas, and only the first is shown;
        // "a.jpg,b.jpg" gives "a.jpg".
        if ( !StringUtils.isEmpty( _goods_image ) )
        {
            // 异步加载-商品大图
            il.display( _goods_image.split( "," )[0],
                    new GoodsImageCallback(this,goodsImg ) );
        }
        // The amount field is passed along but never validated.
        EditText goodsAmount = (EditText) findViewById( R.id.lowest_num2 );
        EditText userName = (EditText) findViewById( R.id.lowest_num3 );
        EditText userTel = (EditText) findViewById( R.id.user_telephone );
        Button nextButton = (Button) findViewById( R.id.user_need );
        nextButton.setOnClickListener( new RegSubmitClickListener( this,
                goodsAmount, userName, userTel ) );
    }

    /**
     * Name is checked before phone and only one toast is shown per call; true only when both are
     * non-empty.
     */
    boolean validateInput( EditText userName, EditText userTel )
    {
        if ( StringUtils.isEmpty( userName.getText().toString() ) )
        {
            Toast.makeText( this, "姓名不能为空", Toast.LENGTH_SHORT )
                    .show();
        }
        else if ( StringUtils.isEmpty( userTel.getText().toString() ) )
        {
            Toast.makeText( this, "电话号码不能为空",
                    Toast.LENGTH_SHORT ).show();
        }
        else
        {
            return true;
        }
        return false;
    }

    final void showDialog()
    {
        // Called after a successful submission; the dialog's OK button closes both the dialog and
        // the activity.
        Dialog dialog = new Dialog( ShopRegRequirements.this,
                R.style.ShowTitleDialog );
        dialog.setContentView( R.layout.yjs_order_dialog );
        Button okButton = (Button) dialog.findViewById( R.id.ok_button );
        okButton.setOnClickListener( new DialogDismissClickListener( this,
                dialog ) );
        dialog.show();
    }

	/** A picture, once loaded, in its view. */
	static class StoreLogoImageCallback implements ImageLoader.ImageCallback {
		private final ImageView image;

		StoreLogoImageCallback(ShopRegRequirements activity, ImageView image) {
			this.image = image;
		}

		@Override
		public void imageLoaded(android.graphics.Bitmap bitmap, String url) {
			// A null bitmap leaves whatever the view already showed.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Behaves exactly like the store-logo callback, setting the goods image view.
	 */
	static class GoodsImageCallback extends StoreLogoImageCallback {
		GoodsImageCallback(ShopRegRequirements activity, ImageView image) {
			super(activity, image);
		}
	}

	/**
	 * The request for goods not in stock (amount, name, phone) sent to the older host
	 * (mod=goods_register); taken, the confirmation dialog.
	 */
	static class RegSubmitClickListener implements android.view.View.OnClickListener {
		private final ShopRegRequirements activity;
		private final EditText amount;
		private final EditText name;
		private final EditText tel;

		RegSubmitClickListener(ShopRegRequirements activity, EditText amount, EditText name, EditText tel) {
			this.activity = activity;
			this.amount = amount;
			this.name = name;
			this.tel = tel;
		}

		@Override
		public void onClick(final android.view.View v) {
			if (!activity.validateInput(name, tel)) {
				return;
			}
			// The button is disabled so a second tap cannot send a duplicate while the request
			// runs; onPostExecute enables it again on either outcome.
			v.setEnabled(false);
			// Placeholders {0} to {5} take the user id, goods id, store id and the three typed
			// values. Only the typed values are URL-encoded, and ids missing from the map become
			// the text "null".
			final String url = com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(
					"http://phone.shop.example/yaodian.php?mod=goods_register&uid={0}&goods_id={1}&store_id={2}&amount={3}&name={4}&tel={5}",
					activity.getUserId2(), String.valueOf(activity.goodsData.get("goods_id")), String.valueOf(activity.goodsData.get("store_id")),
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.encode(amount.getText().toString()),
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.encode(name.getText().toString()),
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.encode(tel.getText().toString()));
			new android.os.AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// JsonUtil.isOk decides whether the GET response counts as success.
					return com.zalnelix.phone.android.pubblico.util.JsonUtil.isOk(com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(url));
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					v.setEnabled(true);
					if (ok) {
						// Only a successful submission shows the confirmation dialog; a failure
						// keeps the form open for another try.
						activity.showDialog();
					} else {
						Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}

	/** The confirmation's OK closes it and the form. */
	static class DialogDismissClickListener implements android.view.View.OnClickListener {
		private final ShopRegRequirements activity;
		private final Dialog dialog;

		DialogDismissClickListener(ShopRegRequirements activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(android.view.View v) {
			// Dismissing the dialog before finish() keeps it from outliving its activity.
			dialog.dismiss();
			activity.finish();
		}
	}
}
