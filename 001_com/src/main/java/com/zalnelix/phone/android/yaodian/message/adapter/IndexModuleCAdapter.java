/*
 * Pages through a list of PromotionList items. Each page inflates index_ad_item, shows the
 * promotion picture without scaling, and opens the promotion's directoryUrl through JsBridge when
 * tapped. Each page's view is its own key: it is added in instantiateItem and removed in
 * destroyItem. Page titles come from each promotion's title.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.PromotionList;

import java.util.List;

public class IndexModuleCAdapter extends PagerAdapter {
	private List<PromotionList> promotions;
	private Activity activity;

	public IndexModuleCAdapter(Activity activity, List<PromotionList> promotions) {
		this.activity = activity;
		this.promotions = promotions;
	}

	@Override
	public int getCount() {
		// A null list reports zero pages.
		return promotions == null ? 0 : promotions.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the key.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	// 从当前container中删除指定位置（position）的View
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final PromotionList promotion;
		// Held in a final local, so the click listener keeps the item taken for this position,
		// even if the list is later changed.
		promotion = promotions.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.index_ad_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		ImageLoaderUtil.displayImageNoScale(activity, img, promotion.pic);
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new JsBridge(activity).startApp(promotion.directoryUrl);
			}
		});
		return view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return promotions.get(position).title;
	}

}
