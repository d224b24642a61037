/*
 * Backs a banner pager in which each PromotionList entry becomes an inflated image page. The
 * page's picture comes from the entry's pic URL, and a tap hands directoryUrl to
 * JsBridge.startApp. The inflated view itself is the page key returned by instantiateItem. That is
 * why isViewFromObject compares by identity and destroyItem can cast the key back to a View and
 * remove it from the container.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.PromotionList;

import java.util.List;

/**
 * 首页轮播适配器
 *
 */
public class PromotionPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<PromotionList> promotionList;

    public PromotionPagerAdapter(Activity activity,List<PromotionList> promotionList) {
        this.activity = activity;
        this.promotionList = promotionList;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages and does not ask for any.
        return promotionList == null ? 0 :promotionList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegating keeps the default POSITION_UNCHANGED, so notifyDataSetChanged alone does not
        // rebuild pages that were already created.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return promotionList.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        final PromotionList promotion = promotionList.get(position);
        View mView = LayoutInflater.from(activity).inflate(R.layout.index_ad_item, null);

        ImageView imageView = (ImageView) mView.findViewById(R.id.img);
        ImageLoaderUtil.displayImageNoScale((Context) activity, (View) imageView, promotion.pic);

        view.addView(mView);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JsBridge(activity).startApp(promotion.directoryUrl);
            }
        });
        return mView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
