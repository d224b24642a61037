/*
 * Serves one ImagePagerFragment per photo to a ViewPager, using the androidx state adapter so
 * pages far from the current one can be destroyed and rebuilt from saved state.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.ImagePagerFragment;

import java.util.ArrayList;

/**
 * 图片浏览器页面适配器
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<PhotoInfo> photos;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<PhotoInfo> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call from the photo and its index in the list.
        return ImagePagerFragment.newInstance(photos.get(position), position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so a list changed later needs notifyDataSetChanged
        // before the pager sees it.
        return photos.size();
    }

}
