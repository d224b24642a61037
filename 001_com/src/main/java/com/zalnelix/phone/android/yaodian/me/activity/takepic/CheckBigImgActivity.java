/*
 * Shows one image full screen and closes when it is tapped. The image source comes from intent
 * extras in priority order: a non-empty "img_url" is loaded through ImageLoaderUtil, otherwise a
 * non-empty "img_path" is decoded from disk, otherwise "sample_pos" picks one of the bundled
 * sample drawables. onCreate sets the layout and stores context before calling initView, because
 * initView looks up the image view and passes context to the loader.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.BitmapEffectUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

public class CheckBigImgActivity extends BaseActivity {
	Context context;
	ImageView bigImageView;
	String imgUrl;	//Drawable (from url)
	String imgPath;	//Drawable from path
	int samplePos;		//R -> Drawable
	
	/**
	 * Bundled drawables selected by sample_pos, so index 0 picks sample0 and index 7 picks
	 * sample7.
	 */
	int[] sampleImages = {
			R.drawable.sample0,
			R.drawable.sample1,
			R.drawable.sample2,
			R.drawable.sample3,
			R.drawable.sample4,
			R.drawable.sample5,
			R.drawable.sample6,
			R.drawable.sample7,
	};

	private void initView() {
		bigImageView = (ImageView)findViewById(R.id.big_img);
		
        imgUrl = getIntent().getStringExtra("img_url");
        imgPath = getIntent().getStringExtra("img_path");
        // The field's own value is the default, and it starts at 0. So when the extra is missing
        // and neither url nor path is given, sample0 is shown.
        samplePos = getIntent().getIntExtra("sample_pos", samplePos);

        if (!TextUtils.isEmpty(imgUrl)) {
        	ImageLoaderUtil.displayImageNoScale(context, (View) bigImageView, imgUrl);
        } else {
        	if (!TextUtils.isEmpty(imgPath)) {
        		// Decodes the whole file at full size, with no sampling options passed to
        		// BitmapFactory.
        		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        		bigImageView.setImageDrawable(BitmapEffectUtil.toDrawable(bitmap));
        	} else {
        		if (samplePos >= 0) {
        			bigImageView.setImageResource(sampleImages[samplePos]);
        		}
        	}
        }
        
        // Tapping the image finishes this activity and returns to the screen that launched it.
        bigImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBigImgActivity.this.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_check_big_img);
		
		context = this;
		
		initView();
	}
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
