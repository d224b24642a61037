/*
 * Shows pictures in a full-screen Gallery with an indicator bar below it, one bar width per
 * picture. The intent gives the picture count, the start index and a picture string; the bar is
 * moved to the start index, then the selection and click listeners and OrderCancelTask are wired.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.util.LogUtil;

public class ShopDrugShowActivity extends Activity {
	
	private int num=0;
	private LinearLayout container;
	int location2;
	int location = 0;
	String picture;
	Bitmap[] bitmaps = null;
	Gallery gallery;
	GalleryAdapter galleryAdapter;
	ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_drug_show);
		initView();
	}

	private void initView() {
		Intent i = getIntent();
		num=i.getIntExtra("num", 0);
		location = i.getIntExtra("location",0);
		picture = i.getStringExtra("picture");
		
		gallery = (Gallery) findViewById(R.id.gallery);
		container = (LinearLayout)findViewById(R.id.container);
		gallery.setSpacing(10);
		galleryAdapter = new GalleryAdapter(this, this);
		
		// Bar width is screen width split by the count, plus 2: 720 px and 4 pictures give 182;
		// Math.max keeps a count of 0 from dividing by zero.
		int itemWidth = getWindowManager().getDefaultDisplay().getWidth() / Math.max(num, 1) + 2;
		
//		新建一个ImageView
		imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.line_bottom_middle);
//		设置scaleType为居中裁剪
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
//		设置宽高
		Gallery.LayoutParams params = new Gallery.LayoutParams(itemWidth, 40);
		imageView.setLayoutParams(params);
//		添加到下方容器中
		container.addView(imageView);
		
		LogUtil.i("width:"+itemWidth);
		
//		移动到当前位置
		location2 = location;
		if(num!=0){
			// A 10 ms move with fillAfter places the bar at once and keeps it there; index 2 at
			// width 182 moves it 364 px.
			TranslateAnimation animation = new TranslateAnimation(0, location*itemWidth, 0, 0);
			animation.setDuration(10);
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
		}
		
		gallery.setOnItemSelectedListener(new OrderListCallback(this,itemWidth));
		gallery.setOnItemClickListener(new OrderTouchListener(this));
		
		new OrderCancelTask(this).execute();
		
	}
	
	
	
	
	
	
}
