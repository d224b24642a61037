/*
 * Supplies one list fragment per tag of a CommunityTag to a view pager, with each page titled by
 * its tag's name. The size of the tag list sets the page count, and notifyDataSetChanged records
 * that size so getItemPosition can drop that many existing pages.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.message.activity.CommunityListFragment;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityTag;

public class CommunityPageAdapter extends FragmentStatePagerAdapter {

    private CommunityTag communityTag;
    private Fragment currentFragment;
    /**
     * Number of getItemPosition calls that still return POSITION_NONE, set from the tag count just
     * before the pager is notified. With three tags, the next three calls return POSITION_NONE and
     * later calls fall back to the default.
     */
    private int count =0;
    public CommunityPageAdapter(FragmentManager fm, CommunityTag communityTag) {
        super(fm);
        this.communityTag = communityTag;
    }

    @Override
    public void notifyDataSetChanged() {
        count = getCount();
        super.notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        currentFragment = CommunityListFragment.newInstance(communityTag.getTagList().get(position));
        return currentFragment;
    }

    @Override
    public int getCount() {
        return communityTag.getTagList().size();
    }
    // Forces every page to be recreated once after the data set changes
    @Override
    public int getItemPosition(Object object) {
        if (count > 0) {
            count--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return communityTag.getTagList().get(position).getTagName();
    }
}
