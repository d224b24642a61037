/*
 * Pages through a list of RelationAd banners. Each page inflates index_ad_item and loads the ad
 * picture with loading and failure placeholders. Tapping a page logs an analytics event and hands
 * the ad's URL to JsBridge. Views are added to and removed from the container directly, and each
 * view also serves as its page key, so isViewFromObject compares by identity.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAd;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * 有关顶部广告的适配器
 */
public class IndexAdPagerAdapter extends PagerAdapter {
    private List<RelationAd> ads;
    private Activity activity;

    public IndexAdPagerAdapter(Activity activity, List<RelationAd> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager then asks instantiateItem and getPageTitle
        // for no position.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        final RelationAd ad = ads.get(position);
        // Inflated without a parent, so the container supplies no layout params here; the view is
        // attached by addView a few lines below.
        View view = LayoutInflater.from(activity).inflate(R.layout.index_ad_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // The loading and failure placeholders both use the same 720 by 360 size.
        ImageLoaderUtil.displayImageWithDrawables(activity, img, ad.adPic, ImageLoaderUtil.createLoadingDrawable(activity, 720, 360),
                ImageLoaderUtil.createFailedDrawable(activity, 720, 360));
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AnalyticsTracker.onEventNoop(activity, "banner点击量", ad.adName);
                new JsBridge(activity).startApp(ad.adUrl);
            }
        });
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ads.get(position).adName;
    }

}
