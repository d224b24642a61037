/*
 * Confirms a placed order and offers next steps. `onCreate` stores the order number and starts
 * `LoadOrderSuccessTask` with "detail". `initLogTag` fills the summary from `orderData`, and
 * `bindGalleries` reads two lists from `galleryItems`, so both must run after those fields are
 * filled. `onClick` routes the finish button to closing the screen and the three other buttons to
 * `InterestedGoods` or `OrderInfo`, always passing the order number from `orderData`.
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单成功
 */
public class OrderSuccess extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by `initLogTag` and `onClick` for "order_sn", "order_amount", "payment_name" and
	 * "add_time".
	 */
	public HashMap orderData = new HashMap();
	Gallery topGallery;
	Gallery bottomGallery;
	/**
	 * Holds two lists: index 0 feeds the top gallery and index 1 the bottom one.
	 */
	ArrayList galleryItems = new ArrayList();
	String orderSn = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		this.orderSn = getIntent().getStringExtra("order_sn");
		new LoadOrderSuccessTask(this).execute(new String[] { "detail" });
	}

	final void initLogTag() {
		// The finish view is hidden by default in the layout's title bar; it is shown and wired
		// here.
		RelativeLayout finishButton = (RelativeLayout) findViewById(R.id.finish);
		finishButton.setVisibility(View.VISIBLE);
		finishButton.setOnClickListener(this);
		((TextView) findViewById(R.id.finishText)).setText("完成");

		setTitle2("订单成功");

		((TextView) findViewById(R.id.order_sn)).setText((CharSequence) this.orderData
				.get("order_sn"));
		((TextView) findViewById(R.id.order_sum)).setText("￥"
				+ (String) this.orderData.get("order_amount"));
		((TextView) findViewById(R.id.order_payment)).setText((CharSequence) this.orderData
				.get("payment_name"));
		((TextView) findViewById(R.id.order_addtime)).setText((CharSequence) this.orderData
				.get("add_time"));

		Button createSoonButton = (Button) findViewById(R.id.d_order_detail);
		TextView commendButton = (TextView) findViewById(R.id.order_commend_saller);
		TextView categoryButton = (TextView) findViewById(R.id.order_category_saller);

		createSoonButton.setOnClickListener(this);
		commendButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);

		LogUtil.info("data" + this.orderData.toString());
		this.topGallery = ((Gallery) findViewById(R.id.itemGallery1));
		this.bottomGallery = ((Gallery) findViewById(R.id.itemGallery2));

		this.topGallery.setSpacing(3);
		this.bottomGallery.setSpacing(3);

		adjustGalleryMargin(this.topGallery);
		adjustGalleryMargin(this.bottomGallery);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {
		// Returns right away so no activity is started.
		case R.id.finish:
			finish();
			return;
		// Both `InterestedGoods` entries differ only in the "type" extra: "commend" or "class".
		case R.id.order_commend_saller:
			intent.setClass(OrderSuccess.this, InterestedGoods.class);
			intent.putExtra("order_sn", (String) this.orderData.get("order_sn"));
			intent.putExtra("type", "commend");
			break;
		case R.id.order_category_saller:
			intent.setClass(OrderSuccess.this, InterestedGoods.class);
			intent.putExtra("order_sn", (String) this.orderData.get("order_sn"));
			intent.putExtra("type", "class");
			break;
		case R.id.d_order_detail:
			// Opens the full order detail, which validates "order_sn" itself.
			intent.setClass(OrderSuccess.this, OrderInfo.class);
			intent.putExtra("order_sn", (String) this.orderData.get("order_sn"));
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void adjustGalleryMargin(Gallery gallery) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The left margin is minus half the screen width minus 45. On a 720 px wide screen that is
		// 360 + 45 = 405, so the margin becomes -405.
		int horizontalMargin = displayMetrics.widthPixels / 2
				+ 45;
		LogUtil.info("" + horizontalMargin);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gallery
				.getLayoutParams();
		// Only the left margin changes; the other three are kept.
		layoutParams.setMargins(-horizontalMargin, layoutParams.topMargin,
				layoutParams.rightMargin, layoutParams.bottomMargin);
	}

	private BaseListAdapter2 createGalleryAdapter(
			ArrayList galleryData2) {
		// Each gallery gets its own adapter with image loading turned on.
		BaseListAdapter2 adapter = new InterestedGoodsGalleryAdapter(
				this, this, galleryData2);
		adapter.setLoadImages(true);
		return adapter;
	}

	final void bindGalleries() {
		this.topGallery
				.setAdapter(createGalleryAdapter((ArrayList) this.galleryItems
						.get(0)));
		this.bottomGallery
				.setAdapter(createGalleryAdapter((ArrayList) this.galleryItems
						.get(1)));
		// One select listener and one click listener are shared by both galleries.
		GallerySelectedListener selectListener = new GallerySelectedListener(this);
		GalleryItemClickListener clickListener = new GalleryItemClickListener(this);
		this.topGallery.setOnItemSelectedListener(selectListener);
		this.bottomGallery.setOnItemSelectedListener(selectListener);
		this.topGallery.setOnItemClickListener(clickListener);
		this.bottomGallery.setOnItemClickListener(clickListener);
	}

}
