/*
 * Lists the news items of one Album in rows of the shared item_info_channel layout, reusing rows
 * through a holder stored in each row's tag. Each row shows the item's logo or a default picture,
 * its title and content, and a fixed empty tag background, with the favor text hidden.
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
import com.zalnelix.phone.android.yaodian.info.entity.Album;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumNews;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

public class AlbumNewsAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class AlbumNewsHolder {
        ImageView headImage;
        ImageView topicsImage;
        TextView titleView;
        TextView descriptionView;
        TextView favorView;
    }

    private Context context;
    private Album album;

    /**
     * Instantiates a new adapter.
     */
    public AlbumNewsAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    @Override
    public int getCount() {
        // Count and items read the album's news list on each call, so the album and its list must
        // be non-null.
        return album.getNewsList().size();
    }

    @Override
    public AlbumNews getItem(int position) {
        return album.getNewsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumNewsHolder holder;
        // When convertView is null, a new row is inflated and its holder stored as the tag;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new AlbumNewsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_channel, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.topicsImage = (ImageView) convertView.findViewById(R.id.istopics);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.favorView = (TextView) convertView.findViewById(R.id.favor);
            convertView.setTag(holder);
        } else {
            holder = (AlbumNewsHolder) convertView.getTag();
        }
        AlbumNews info = album.getNewsList().get(position);
        // An empty or null logo shows the default picture at once instead of starting a load.
        // Otherwise the loader is given a loading picture and a failure picture.
        if (TextUtils.isEmpty(info.getInfoLogo())) {
            holder.headImage.setImageResource(R.drawable.icon_imgloaded_default);
        } else {
            ImageLoaderUtil.displayImageWithIds(context, holder.headImage, info.getInfoLogo(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        }
        holder.titleView.setText(info.getInfoTitle());
        holder.descriptionView.setText(info.getInfoContent());
        holder.topicsImage.setBackgroundResource(R.drawable.tag_empty_content);
        // The favor field is always hidden for album news rows.
        holder.favorView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Replaces the album without notifying, so the list redraws only after notifyDataSetChanged.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }


}
