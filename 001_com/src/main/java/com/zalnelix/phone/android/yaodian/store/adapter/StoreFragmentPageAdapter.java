/*
 * Builds the store detail tabs from a list of channel maps, each keyed by channel_title, which
 * both labels the tab and chooses the fragment. getFragment creates a new fragment through
 * createFragment from the current storeData. It also keeps that fragment in the public field for
 * its kind, so callers can reach the live goods, comment or info page. setStoreData must run
 * before any fragment is created, because each newInstance reads storeData and the info tab
 * dereferences storeData.storeInfo.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.fragment.BaseScrollFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.StoreCommentScrollFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.StoreGoodsScrollFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.StoreInfoScrollFragment;

import java.util.HashMap;
import java.util.List;

public class StoreFragmentPageAdapter extends FragmentPagerAdapterExt {

    public BaseScrollFragment goodsFragment;

    public BaseScrollFragment commentFragment;

    public BaseScrollFragment infoFragment;

    private List<HashMap<String, String>> channels;

    private StoreData storeData;

    public StoreFragmentPageAdapter(FragmentManager fm, List<HashMap<String, String>> channels) {
        super(fm);
        this.channels = channels;
    }

    /** The store whose goods, comments and info the pages show. */
    public void setStoreData(StoreData storeData) {
        this.storeData = storeData;
    }

    @Override
    public Fragment getFragment(int position) {
        return createFragment(position);
    }

    public BaseScrollFragment createFragment(int position) {
        HashMap<String, String> hashMap = channels.get(position);
        LogUtils.e("===" + hashMap.get("channel_title"));
        // Titles are matched by exact text. Any other title returns goodsFragment as it stands,
        // which is null if no goods tab was built yet; a map without channel_title throws here.
        if (hashMap.get("channel_title").equals("全部商品")) {
            goodsFragment = StoreGoodsScrollFragment.newInstance(storeData);
            return goodsFragment;
        } else if (hashMap.get("channel_title").equals("全部评价")) {
            commentFragment = StoreCommentScrollFragment.newInstance(storeData);
            return commentFragment;
        } else if (hashMap.get("channel_title").equals("药店信息")) {
            infoFragment = StoreInfoScrollFragment.newInstance(storeData.storeInfo);
            return infoFragment;
        } else {
            return goodsFragment;
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The tab label is the channel_title value unchanged, the same text createFragment matches
        // on.
        return channels.get(position).get("channel_title");

    }

}
