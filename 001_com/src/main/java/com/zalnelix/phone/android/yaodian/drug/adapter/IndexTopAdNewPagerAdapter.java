/*
 * Pages a banner carousel: each Carousels entry becomes one inflated image view, added to the
 * pager's container when created and removed when destroyed. The view object itself is the page
 * key, which is why isViewFromObject compares by identity. Tapping a banner opens its url, when
 * present, with an ACTION_VIEW intent and always records a "clickBanner" analytics event carrying
 * the promotion id.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.Carousels;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexTopAdNewPagerAdapter extends PagerAdapter {
	private List<Carousels> carousels;
	private Activity activity;

	public IndexTopAdNewPagerAdapter(Activity activity, List<Carousels> carousels) {
		this.activity = activity;
		this.carousels = carousels;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return carousels.get(position).img;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the pager shows no pages instead of failing.
		return carousels == null ? 0 : carousels.size();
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
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		final Carousels carousel = carousels.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.index_top_ad_item, null);
		ImageView imgView = (ImageView) view.findViewById(R.id.img);
		// The same default banner drawable is given for both drawable arguments of the loader.
		ImageLoaderUtil.displayImageWithDrawables(activity, imgView, carousel.img, activity.getResources().getDrawable(R.drawable.icon_banner_default),
				activity.getResources().getDrawable(R.drawable.icon_banner_default));
				
		container.addView(view);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(carousel.url)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(carousel.url)));
				}
				
				// The event is sent whether or not a url was opened, so banners without a link are
				// still counted.
				Map<String, String> map = new HashMap<String, String>();
				map.put("objectId", carousel.promotionId);
				MobclickAgent.onEvent(activity,"clickBanner",map);
			}
		});

		return view;
	}

}
