/*
 * Full-screen picture gallery with a sliding indicator bar. initGallery reads the "num" (segment
 * count), "location" (start index) and "picture" extras. It sizes an indicator image to one
 * segment of the screen width and moves it to the start segment with a 10 ms translation. It then
 * wires the selection and click listeners and starts LoadGalleryTask.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.views.SlideGallery;

public class DrugShowActivity extends Activity {

	SlideGallery gallery;
	GalleryAdapter galleryAdapter;
	ImageView animImage;
	int selectedIndex;
	/**
	 * Filled from the "picture" extra; null when the extra is absent.
	 */
	String picture;// 显示图片路径
	Bitmap bitmaps[] = null;
	private LinearLayout galleryContainer;
	private int segmentCount=0;
	int location=0;// 初始位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drugshow_activity);

		initGallery();
	}

	private void initGallery() {
		Intent intent = getIntent();
		segmentCount=intent.getIntExtra("num", 0);
		location = intent.getIntExtra("location", 0);
		picture = intent.getStringExtra("picture");
		gallery = (SlideGallery) this.findViewById(R.id.detailImages_gallery);
		galleryContainer=(LinearLayout) findViewById(R.id.detailImages_galleryContainer);
		gallery.setSpacing(10);
		galleryAdapter = new GalleryAdapter(this, this);
		// Example: a 480-pixel screen with num 4 gives 480/4+2 = 122. A num of 0 gives width 0 and
		// avoids dividing by zero.
		int width=segmentCount!=0?(getWindowManager().getDefaultDisplay().getWidth()/(segmentCount))+2:0;// 分段长度
		// 布局中添加imageview
		 animImage = new ImageView(this); //背景图片
		 animImage.setImageResource(R.drawable.s2);
		 animImage.setScaleType(ScaleType.CENTER_CROP);
		 // Gallery.LayoutParams with a fixed height of 40 pixels and one segment's width.
		 animImage.setLayoutParams(new Gallery.LayoutParams(width, 40));
		 galleryContainer.addView(animImage);
		 LogUtil.info("width:"+width);
		 // The selection starts at the same index as the indicator.
		 selectedIndex=location;
		// 动画 移动到初始位置
		 if(segmentCount!=0){
			 // Offset is location*width, for example location 2 with width 122 gives 244 pixels.
			 // setFillAfter keeps the bar there after the 10 ms run.
			 TranslateAnimation ta = new TranslateAnimation(0, location*width, 0,
					 0); // 图片横向移动
			 ta.setDuration(10);
			 ta.setFillAfter(true);
			 animImage.startAnimation(ta);
		 }
		
		 // The selection listener receives the segment width.
		 gallery.setOnItemSelectedListener(new GallerySelectListener(this,width));
		 gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		 new LoadGalleryTask(this).execute();
		 
	}

}
