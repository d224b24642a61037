/*
 * Supplies one ViewPager page per Banner. Each page is an inflated layout whose image is loaded
 * from banner.image. Tapping a page records an analytics event and then opens the banner's
 * urlInflection. The inflated View itself serves as the page key, so instantiateItem returns it,
 * isViewFromObject matches it by identity, and destroyItem removes it from the container.
 */
package com.zalnelix.phone.android.yaodian.employee.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.entity.Banner;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * @class: BannerPagerAdapter
 * @description: 绑定广告数据到ViewPager
 */
public class BannerPagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<Banner> banners;

	public BannerPagerAdapter(Activity activity, List<Banner> list) {
		super();
		this.activity = activity;
		this.banners = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages. getPageTitle and instantiateItem call banners.get
		// directly, so they rely on the list being set.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps PagerAdapter's default of POSITION_UNCHANGED, so pages already built are not
		// recreated on notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return banners.get(position).title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final Banner banner = banners.get(position);
		// Inflated with no parent; the page is attached by the addView call below.
		View v = LayoutInflater.from(activity).inflate(R.layout.index_top_ad_item, null);
		ImageView iv = (ImageView) v.findViewById(R.id.img);
		// The loading and failed placeholders are built at 720 by 360, and the default banner icon
		// is passed as a third drawable.
		ImageLoaderUtil.displayImageWithDrawables(activity, iv, banner.image, ImageLoaderUtil.createLoadingDrawable(activity, 720, 360),
				ImageLoaderUtil.createFailedDrawable(activity, 720, 360), activity.getResources().getDrawable(R.drawable.icon_banner_default));
		container.addView(v);
		// 响应广告点击事件
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged before the link is opened, using the fixed event name and
				// the banner title as its label.
				AnalyticsTracker.onEventNoop(activity, "健康咨询上部轮播图", banner.title);
				ActivityLauncher.openUriFromActivity(activity, banner.urlInflection);
			}
		});
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
