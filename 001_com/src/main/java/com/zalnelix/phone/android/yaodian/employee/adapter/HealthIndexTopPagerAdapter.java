/*
 * Feeds a ViewPager with one page per Banner. instantiateItem inflates a page, loads the banner
 * image with loading and failure drawables sized 720 by 360 plus a default drawable, attaches the
 * page to the container and returns that view as the page key. Because of this, isViewFromObject
 * compares by identity and destroyItem removes the same view. Tapping a page records an analytics
 * event with the banner title and opens the banner's urlInflection.
 */
package com.zalnelix.phone.android.yaodian.employee.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.entity.Banner;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.List;

public class HealthIndexTopPagerAdapter extends PagerAdapter{
	
private Activity activity;	
private List<Banner> banners;

public HealthIndexTopPagerAdapter(Activity activity,List<Banner> banners) {
	this.activity = activity;
	this.banners = banners;
}

@Override
public CharSequence getPageTitle(int position) {
	return banners.get(position).title;
}

@Override
public int getCount() {
	// A null list yields zero pages, so the pager shows nothing instead of failing on size().
	return banners==null?0:banners.size();
}

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
	return arg0 == arg1;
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
public Object instantiateItem(ViewGroup container, int position) {
	final Banner banner = banners.get(position);
	View convertView = LayoutInflater.from(activity).inflate(R.layout.index_top_ad_item, null);
	ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
	ImageLoaderUtil.displayImageWithDrawables(activity, imageView, banner.image, ImageLoaderUtil.createLoadingDrawable(activity, 720, 360),
			ImageLoaderUtil.createFailedDrawable(activity, 720, 360), activity.getResources().getDrawable(R.drawable.icon_banner_default));
	 // The page is attached here because the container does not add it itself; destroyItem undoes
	 // exactly this addView.
	 container.addView(convertView);
	 convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AnalyticsTracker.onEventNoop(activity, "健康咨询上部轮播图", banner.title);
			ActivityLauncher.openUri(activity, banner.urlInflection);
		}
	});
	return convertView;
}
}
