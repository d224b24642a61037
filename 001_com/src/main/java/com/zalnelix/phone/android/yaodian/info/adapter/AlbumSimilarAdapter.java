/*
 * Lists the albums similar to a given Album in the same item_info_channel rows the news adapters
 * use, with a holder kept in each row's tag. Each row shows the album logo or a default picture
 * and the album title and content. Every row carries the special-subject tag background, and the
 * favor text is hidden.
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
import com.zalnelix.phone.android.yaodian.info.entity.AlbumSimilar;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

public class AlbumSimilarAdapter extends BaseAdapter {

    /**
     * Holds the row's child views so recycled rows are filled without new lookups.
     */
    class AlbumSimilarHolder {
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
    public AlbumSimilarAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    @Override
    public int getCount() {
        // Reads getSimilarAlbumList on every call, so the album must be set and its similar list
        // must be non-null.
        return album.getSimilarAlbumList().size();
    }

    @Override
    public AlbumSimilar getItem(int position) {
        return album.getSimilarAlbumList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumSimilarHolder holder;
        // A new row is inflated only when none is offered for reuse; a reused row brings its
        // holder back through getTag.
        if (convertView == null) {
            holder = new AlbumSimilarHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_channel, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.topicsImage = (ImageView) convertView.findViewById(R.id.istopics);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.favorView = (TextView) convertView.findViewById(R.id.favor);
            convertView.setTag(holder);
        } else {
            holder = (AlbumSimilarHolder) convertView.getTag();
        }
        AlbumSimilar info = album.getSimilarAlbumList().get(position);
        // An empty logo skips loading and shows the default picture.
        if (TextUtils.isEmpty(info.getAlbumLogo())) {
            holder.headImage.setImageResource(R.drawable.icon_imgloaded_default);
        } else {
            ImageLoaderUtil.displayImageWithIds(context, holder.headImage, info.getAlbumLogo(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        }
        holder.titleView.setText(info.getAlbumTitle());
        holder.descriptionView.setText(info.getAlbumContent());
        // Every similar album is marked with the special-subject tag, unlike the empty tag that
        // the news rows use.
        holder.topicsImage.setBackgroundResource(R.drawable.bg_tag_special_subject);
        holder.favorView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Swaps the album without notifying; call notifyDataSetChanged afterwards to redraw.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }


}
