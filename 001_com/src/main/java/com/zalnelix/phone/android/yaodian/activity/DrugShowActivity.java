/*
 * Shows a drug's pictures full screen in a swipeable Gallery, with a cursor bar beneath that marks
 * the current picture. initView reads the picture count, start index and comma-separated picture
 * addresses from the intent, then sizes and places the cursor, wires the listeners and starts
 * LoadPicturesTask. That task downloads every address off the UI thread and stores the bitmaps in
 * the activity's bitmaps array, which PictureGalleryAdapter reads; until it finishes the gallery
 * is empty. GalleryItemSelectedListener slides the cursor between positions and keeps the
 * activity's position field current.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import java.io.InputStream;
import java.net.URL;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.R;

/**
 * 浏览大图
 * 
 */
public class DrugShowActivity extends Activity {
	/** @category 图片数目 */
    private int picCount = 0;
    
    /** @category 当前位置 */
	int location = 0;
	
	/** @category 图片路径 */
	String picturePath;

	/** @category 图片集合 */
	Bitmap[] bitmaps = null;
    
	/**
	 * 图片资源集合适配器
	 */
	PictureGalleryAdapter adapter;
	
	/** @category 用于滑动的图片 */
	ImageView imageView;

	/**
	 * 当前位置
	 */
	int position;

	/** @category 容器：用于加载图片，（主要是滑动操作） */
	Gallery gallery;
	
	/** @category 游标图片的容器 */
	private LinearLayout imageContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.drug_show);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// The cursor width is based on this count, not on the number of addresses in "picture", so
		// the two must match for the cursor to line up with the pictures.
		picCount = intent.getIntExtra("num", 0);
		location = intent.getIntExtra("location", 0);
		picturePath = intent.getStringExtra("picture");
		gallery = (Gallery) findViewById(R.id.dg_show_picture_gallery);
		this.imageContainer = (LinearLayout)this.findViewById(R.id.dr_show_picturess);
		
		gallery.setSpacing(10);
		adapter = new PictureGalleryAdapter(this, DrugShowActivity.this);
		gallery.setAdapter(adapter);
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		
		// 游标宽度：屏幕宽度按图片数目平分
		int i = width;
		// With a count of 0 the cursor spans the whole width; 2 pixels are added in every case,
		// e.g. a 720-pixel screen and 4 pictures give 720 / 4 + 2 = 182.
		if (picCount != 0) {
			i /= picCount;
		}
	    i += 2;
	    
		imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.w3_cursor_line);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new Gallery.LayoutParams(i, 40));
		imageContainer.addView(imageView);
		// 打印游标宽度
		LogUtil.i("width:" + i);
		// 判定当前位置,默认的位置为0
		position = location;  
		// 图片的移动状态
		if(picCount != 0){
			// 移动图片位置
			TranslateAnimation animation = new TranslateAnimation(0.0F, position * i, 0.0F, 0.0F);
			// A 10 ms animation that is kept after it ends places the cursor at position * width
			// almost at once, e.g. 2 * 182 = 364 pixels for the third picture.
			animation.setDuration(10L);
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
		}
		
		// The listener gets the same cursor width as its step, so later moves land on the same
		// grid as this initial placement.
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this, i));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		
		LoadPicturesTask loadPicturesTask = new LoadPicturesTask(this);
		loadPicturesTask.execute();
	}

	/** The drug's pictures (the "picture" extra: their addresses, comma separated), loaded in the background. */
	static class LoadPicturesTask extends AsyncTask<Void, Void, Bitmap[]> {
		private final DrugShowActivity activity;

		LoadPicturesTask(DrugShowActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bitmap[] doInBackground(Void... params) {
			// A null address string gives an empty array, and each part is trimmed, so "a.jpg,
			// b.jpg" yields two addresses.
			String[] paths = activity.picturePath == null ? new String[0] : activity.picturePath.split(",");
			Bitmap[] pictures = new Bitmap[paths.length];
			for (int i = 0; i < paths.length; i++) {
				try {
					InputStream in = new URL(paths[i].trim()).openStream();
					pictures[i] = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// Any failure to open or decode leaves a null slot, which the adapter shows as
					// the cursor drawable; the array keeps one slot per address so indexes stay
					// aligned with the addresses.
					pictures[i] = null;
				}
			}
			return pictures;
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			// Replacing the array and notifying the adapter is what fills the gallery; the start
			// index is selected only when it exists among the loaded pictures.
			activity.bitmaps = result;
			activity.adapter.notifyDataSetChanged();
			if (activity.location < result.length) {
				activity.gallery.setSelection(activity.location);
			}
		}
	}

	/** The pictures, one a cell. */
	static class PictureGalleryAdapter extends BaseAdapter {
		private final DrugShowActivity activity;

		PictureGalleryAdapter(DrugShowActivity activity, Context context) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Zero while bitmaps is still null, so the gallery asks for no views before loading
			// ends.
			return activity.bitmaps == null ? 0 : activity.bitmaps.length;
		}

		@Override
		public Object getItem(int position) {
			return activity.bitmaps[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled ImageView is reused; any other recycled view is replaced by a new
			// ImageView.
			ImageView picture = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
			picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
			picture.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			if (activity.bitmaps[position] != null) {
				picture.setImageBitmap(activity.bitmaps[position]);
			} else {
				picture.setImageResource(R.drawable.w3_cursor_line);
			}
			return picture;
		}
	}

	/** The cursor under the pictures follows the one shown. */
	static class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private final DrugShowActivity activity;
		private final int step;

		GalleryItemSelectedListener(DrugShowActivity activity, int step) {
			this.activity = activity;
			this.step = step;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Animates from the previous position's offset to the new one, e.g. from 1 to 2 with
			// step 182 moves the cursor from 182 to 364 pixels. position is updated only after the
			// animation is built, because its start offset needs the old value.
			TranslateAnimation move = new TranslateAnimation(activity.position * step, position * step, 0, 0);
			move.setDuration(200);
			move.setFillAfter(true);
			activity.imageView.startAnimation(move);
			activity.position = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** A tap on the picture closes the gallery. */
	static class GalleryItemClickListener implements AdapterView.OnItemClickListener {
		private final DrugShowActivity activity;

		GalleryItemClickListener(DrugShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.finish();
		}
	}
}
