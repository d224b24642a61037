/*
 * Supplies one CommunityListFragment page per tag in the CommunityTag, titled with that tag's
 * name. Calling notifyDataSetChanged arms a countdown equal to the page count. getItemPosition
 * spends that countdown by reporting each page it is asked about as gone, so the pager rebuilds
 * the live pages from the current tag list.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.message.activity.CommunityListFragment;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityTag;

/**
 * 微社区 分页adapter
 */
public class CommunityTagPagerAdapter extends FragmentStatePagerAdapter {
    private CommunityTag communityTag;
    private Fragment currentFragment;
    private int refreshCount = 0;

    public CommunityTagPagerAdapter(FragmentManager fm, CommunityTag communityTag) {
        super(fm);
        this.communityTag = communityTag;
    }

    @Override
    public int getCount() {
        // communityTag and its tag list must be non-null. The list is read live, so its changes
        // appear once notifyDataSetChanged runs.
        return communityTag.getTagList().size();
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = CommunityListFragment.newInstance(communityTag.getTagList().get(position));
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        if (refreshCount > 0) {
            refreshCount -= 1;
            // POSITION_NONE: the page is recreated
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return communityTag.getTagList().get(position).getTagName();
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 3 tags, the next 3 getItemPosition calls return POSITION_NONE, and later
        // calls fall back to the default answer.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

}
