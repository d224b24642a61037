/*
 * Feeds a ViewPager with one full-width picture page per DrugPicList entry. instantiateItem
 * inflates a page, starts its image load, adds the page to the container and returns that page
 * view as the key object. Because of this, isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it. Tapping any page opens ActivityLauncher.showImages
 * with the URLs of the whole list and the tapped index.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图轮播Adapter
 */
public class DrugPicPagerAdapter extends PagerAdapter {

    private List<DrugPicList> picList;
    private Activity activity;

    public DrugPicPagerAdapter(Activity activity, List<DrugPicList> picList) {
        this.activity = activity;
        this.picList = picList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // A null list yields zero pages instead of failing, so the adapter can be attached before
        // the pictures arrive.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The picture's URL doubles as its page title.
        return picList.get(position).imgUrl;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        DrugPicList pic = picList.get(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.drug_pic_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        // The placeholder and the failure drawable are both created at 720 by 720.
        ImageLoaderUtil.displayImageWithDrawables(activity, imageView, pic.imgUrl, ImageLoaderUtil
                .createLoadingDrawable(activity, 720, 720), ImageLoaderUtil.createFailedDrawable(activity, 720,
                720));
        container.addView(view);
        // The URL list is built from the whole list for each page, so the viewer opens with every
        // picture and starts at this page's position. For three pictures, tapping page 1 passes
        // index 1 and three URLs.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        for (DrugPicList pic2 : picList) {
            imageUrls.add(pic2.imgUrl);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.showImages(activity, position, imageUrls);
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
