/*
 * Supplies a ViewPager with up to three comment-list pages, where the tab count and tab titles
 * come from the channel maps passed in and the fragment class is chosen by tab index alone.
 * Because it extends FragmentPagerAdapter, the fragment manager keeps each page it creates, and
 * getItem runs only for a position that has no fragment yet.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.DrugCommentFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MyPharmacistCommentFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MyStoreCommentFragment;

import java.util.HashMap;
import java.util.List;

public class CommentFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so the caller's later changes to the list change getCount and
     * the titles.
     */
    private List<HashMap<String, String>> channels;
    private Fragment currentFragment;

    public CommentFragmentPageAdapter(FragmentManager fm,
                                      List<HashMap<String, String>> list) {
        super(fm);
        this.channels = list;
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channel = channels.get(position);
        // Each call builds a new fragment and stores it in currentFragment, so that field holds
        // the most recently created page, which need not be the one on screen.
        switch (position) {
            case 0:
                currentFragment = new MyStoreCommentFragment();
                break;
            case 1:
                currentFragment = new MyPharmacistCommentFragment();
                break;
            case 2:
                currentFragment = new DrugCommentFragment();
                break;
            default:
                break;
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        HashMap<String, String> channel = channels.get(position);
        // HashMap.get returns null when the map has no channel_title key.
        return channel.get("channel_title");
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged keeps
        // existing fragments instead of rebuilding them.
        return super.getItemPosition(object);
    }

}
