/*
 * Pages a row of top image slides from a list of HomeRelationImgList items. For each position it
 * inflates one image view, adds it to the container and returns that view as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the same view. A tap records an
 * analytics event named after the slide and hands imgUrl to ActivityLauncher.openUri.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.HomeRelationImgList;

import java.util.List;

public class IndexTopAdPagerAdapter extends PagerAdapter {
	private List<HomeRelationImgList> imageList;
	private Activity activity;
	
	public IndexTopAdPagerAdapter(Activity activity,List<HomeRelationImgList>imageList) {
		this.activity = activity;
		this.imageList = imageList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return imageList.get(position).imgName;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages rather than an exception.
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(final ViewGroup container,int position) {
		final HomeRelationImgList imageItem = imageList.get(position);
		// The item layout is inflated without a parent, so the layout parameters on its root
		// element are not applied before addView.
		View view = LayoutInflater.from(activity).inflate(R.layout.index_top_ad_item,
				null);
		ImageView imgView = (ImageView) view.findViewById(R.id.img);
		ImageLoaderUtil.displayImageWithDrawables(activity, imgView,
				imageItem.imgPic,
				activity.getResources().getDrawable(R.drawable.icon_banner_default),
				activity.getResources().getDrawable(R.drawable.icon_banner_default));
		container.addView(view);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// imgUrl is passed on without an emptiness check, so openUri decides what an empty
				// or null url does.
				AnalyticsTracker.onEventNoop(activity, "首页幻灯位的点击量", imageItem.imgName);
				ActivityLauncher.openUri(activity, imageItem.imgUrl);
			}
		});
		
		return view;
	}
	
}
