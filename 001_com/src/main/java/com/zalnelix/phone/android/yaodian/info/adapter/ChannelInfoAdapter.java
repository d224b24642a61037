/*
 * Lists a channel's articles in item_info_channel rows, with a holder kept in each row's tag. Each
 * row shows the picture or a default, the title, the content cut to 30 characters, a formatted
 * like count with a label, and a special-subject tag when the item is an album. The one-argument
 * constructor starts from a new ChannelInfoList to be filled later; the two-argument one takes a
 * list directly.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfo;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

public class ChannelInfoAdapter extends BaseAdapter {

    class ChannelInfoHolder {
        ImageView headImage;
        ImageView topicsImage;
        TextView titleView;
        TextView descriptionView;
        TextView favorView;
    }

    private Context context;
    private ChannelInfoList channelInfoList;

    /**
     * Instantiates a new adapter.
     */
    public ChannelInfoAdapter(Context context) {
        this.context = context;
        // Starts from a fresh ChannelInfoList rather than null.
        this.channelInfoList = new ChannelInfoList();
    }

    /**
     * Returns the adapter's own list object, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public ChannelInfoList getChannelInfoList() {
        return channelInfoList;
    }

    @Override
    public int getCount() {
        return channelInfoList.getChannelinfoList().size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return channelInfoList.getChannelinfoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfoHolder holder;
        // A row is inflated and its holder stored only when nothing can be reused; otherwise the
        // tag supplies the holder.
        if (convertView == null) {
            holder = new ChannelInfoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_channel, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.topicsImage = (ImageView) convertView.findViewById(R.id.istopics);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.favorView = (TextView) convertView.findViewById(R.id.favor);
            convertView.setTag(holder);
        } else {
            holder = (ChannelInfoHolder) convertView.getTag();
        }
        ChannelInfo info = channelInfoList.getChannelinfoList().get(position);
        // An empty picture URL shows the default image without starting a load.
        if (TextUtils.isEmpty(info.getPic())) {
            holder.headImage.setImageResource(R.drawable.icon_imgloaded_default);
        } else {
            ImageLoaderUtil.displayImageWithIds(context, holder.headImage, info.getPic(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        }
        holder.titleView.setText(info.getDataTitle());
        // Content longer than 30 characters is cut to its first 30 plus "...". A 45-character text
        // shows 30 characters and the dots, while text of exactly 30 is shown whole. Content must
        // not be null, since length() is called on it.
        if (info.getContent().length() > 30) {
            holder.descriptionView.setText(info.getContent().substring(0, 30) + "...");
        } else {
            holder.descriptionView.setText(info.getContent());
        }
        // The like count is turned into a string for FormatUtils.formatCount and followed by a
        // label.
        holder.favorView.setText(FormatUtils.formatCount(String.valueOf(info.getLikeCount())) + "收藏");

        // An isAlbum value of 1 selects the special-subject tag; any other value gets the empty
        // tag.
        if (info.getIsAlbum() == 1) {
            //专题
            holder.topicsImage.setBackgroundResource(R.drawable.bg_tag_special_subject);
        } else {
            holder.topicsImage.setBackgroundResource(R.drawable.tag_empty_content);
        }
        return convertView;
    }

    /**
     * Replaces the list without a redraw.
     */
    public void setChannelInfoList(ChannelInfoList channelInfoList) {
        this.channelInfoList = channelInfoList;
    }

    public ChannelInfoAdapter(Context context, ChannelInfoList channelInfoList) {
        this.context = context;
        this.channelInfoList = channelInfoList;
    }

}
