/*
 * Pages through a channel's banner items, inflating one item_info_lubo view per page with its
 * image and title. A tap logs the title to analytics and then opens the item. For the channel
 * whose id is -1 it opens the item URL through JsBridge; for any other channel it opens a data web
 * page.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfo;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

public class ChannelBannerAdapter extends PagerAdapter {

    private ChannelInfoList channelInfoList;
    private Context context;
    private Channel channel;

    public ChannelBannerAdapter(ChannelInfoList channelInfoList,Channel channel, Context context) {
        this.channelInfoList = channelInfoList;
        this.context = context;
        this.channel = channel;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view returned by instantiateItem, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return channelInfoList == null ? 0 : channelInfoList.getChannelinfoList().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount, this expects the list to be non-null.
        return channelInfoList.getChannelinfoList().get(position).getDataTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ChannelInfo info = channelInfoList.getChannelinfoList().get(position);
        // A new view is inflated for each page and added to the container before it is returned,
        // as PagerAdapter requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_lubo, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageLoaderUtil.displayImageNoScale(context, imageView, info.getPic());
        titleView.setText(info.getDataTitle());
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context, "资讯轮播图点击量", info.getDataTitle());
                // Id -1 is the headline channel that InfoActivity puts first. Its items open their
                // URL through JsBridge, which requires the context to be an Activity because of
                // the cast.
                if (channel.getChannelId() == -1) {
                    new JsBridge((Activity) context).startApp(info.getUrl());
                } else {
                    ActivityLauncher.openDataWebPage(context, info.getDataTitle(), info.getInfoType(), info.getDataId(), info.getPic(),info.getContent());
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, so identity decides the match.
        return arg0 == arg1;
    }


}
