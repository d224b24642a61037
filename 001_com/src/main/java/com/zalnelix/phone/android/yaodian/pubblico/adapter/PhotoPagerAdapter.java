/*
 * Pages through PhotoInfo items, building a new ImagePagerFragment from each photo and its
 * position. The state-based base class destroys off-screen fragments and saves their state, so
 * getItem runs again when a page comes back.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.ImagePagerFragment;

import java.util.ArrayList;

/**
 * 相册 图片滑动查看适配器
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is held by reference and sets the page count.
     */
    ArrayList<PhotoInfo> photos;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<PhotoInfo> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePagerFragment.newInstance(photos.get(position), position);
    }
}
