/*
 * Builds carousel pages, one per entry in the channel info list, each showing the entry's picture
 * and title. Tapping a page records an analytics event and then opens the entry. If the owning
 * channel's id is -1, the entry URL goes to JsBridge; otherwise a data web page opens from the
 * entry's fields. The ViewPager calls instantiateItem and destroyItem as pages come and go, and
 * the inflated layout itself is the key object the pager tracks.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfo;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class ChannelImgPagerAdapter extends PagerAdapter {

    /**
     * May be null; getCount then reports zero pages, so the pager requests no page from a null
     * list.
     */
    private ChannelInfoList channelInfoList;
    private Context context;
    /**
     * Shared by every page; its id picks the click behaviour for all entries alike.
     */
    private Channel channel;

    public ChannelImgPagerAdapter(ChannelInfoList channelInfoList, Channel channel, Context context) {
        this.channelInfoList = channelInfoList;
        this.context = context;
        this.channel = channel;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the list directly, so it needs a non-null list and a position below getCount.
        return channelInfoList.getChannelinfoList().get(position).getDataTitle();
    }

    @Override
    public int getCount() {
        return channelInfoList == null ? 0 : channelInfoList.getChannelinfoList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout as the key, so identity comparison is enough
        // to match a view to its page.
        return view == object;
    }


    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added, which keeps the container's children
        // in step with the pager's live pages.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ChannelInfo channelInfo = channelInfoList.getChannelinfoList().get(position);
        // Inflated with no parent; it is attached explicitly to the container a few steps below.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_info_lubo, null);
        ImageView image = (ImageView) layout.findViewById(R.id.img);
        TextView title = (TextView) layout.findViewById(R.id.title);
        ImageLoaderUtil.displayImageNoScale(context, (View) image, channelInfo.getPic());
        title.setText(channelInfo.getDataTitle());
        container.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.onEventNoop(context, "资讯轮播图点击量", channelInfo.getDataTitle());
                // Id -1 is the headline channel that InfoFragment inserts at index 0. The context
                // is cast to Activity here, so this adapter must be given an Activity context when
                // used for that channel.
                if (channel.getChannelId() == -1) {
                    JsBridge appLauncher = new JsBridge((Activity) context);
                    appLauncher.startApp(channelInfo.getUrl());
                } else {
                    // Any other channel id opens the entry by title, type, id, picture and content
                    // rather than by URL.
                    ActivityLauncher.openDataWebPage(context, channelInfo.getDataTitle(), channelInfo.getInfoType(), channelInfo.getDataId(), channelInfo.getPic(), channelInfo.getContent());
                }
            }
        });
        return layout;
    }
}
