/*
 * Lists photo albums, one AlbumInfo per row, showing a cover image loaded from the album's
 * absolute path, the album name and the number of photos in the album. getView inflates a row only
 * when no recycled view is given, keeps its three child views in a FolderViewHolder stored as the
 * row's tag, and rebinds all three on each call.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.entity.AlbumInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * Title: PhotoFolderAdapter<br>
 * Description: PhotoFolderAdapter<br>
 * 相册 目录适配器
 */
public class PhotoFolderAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumInfo> list;
    private LayoutInflater mInflater;
    /**
     * Shared across calls and overwritten at the start of each getView, so it is valid only within
     * the current call.
     */
    private FolderViewHolder holder;

    public PhotoFolderAdapter(Context context, List<AlbumInfo> list) {
        // The inflater is obtained once here and reused for every row.
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumInfo mCurrentAlbumItemInfo = list.get(position);
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = mInflater.inflate(R.layout.item_photofolder, null);
            ImageView cover = (ImageView) convertView.findViewById(R.id.iv_folder);
            TextView info = (TextView) convertView.findViewById(R.id.tv_info);
            TextView size = (TextView) convertView.findViewById(R.id.tv_num);
            holder.folderImage = cover;
            holder.infoText = info;
            holder.countText = size;
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.displayImageWithIds(context,holder.folderImage, "file://" + mCurrentAlbumItemInfo.getPath_absolute(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        holder.infoText.setText(mCurrentAlbumItemInfo.getName_album());
        // The count comes from the album's photo list size, so an album holding 12 photos shows
        // "(12张)".
        holder.countText.setText("(" + list.get(position).getList().size() + "张)");

        return convertView;
    }

    public class FolderViewHolder {
        public ImageView folderImage;
        public TextView infoText;
        public TextView countText;
    }
}
