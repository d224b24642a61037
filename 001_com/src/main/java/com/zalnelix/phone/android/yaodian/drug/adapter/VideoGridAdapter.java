/*
 * Fills a grid with disease videos, each cell showing the video's name and cover picture. Cells
 * are recycled through a VideoGridHolder kept in the view tag. Each bind sets both the text and
 * the image, so nothing from an earlier video remains in a reused cell.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces the empty list this field starts with, so the adapter works on the
     * caller's list.
     */
    private List<DiseaseVideo> list = new ArrayList<>();

    public VideoGridAdapter(Context context, List<DiseaseVideo> list) {
        this.context = context;
        this.list = list;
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
        VideoGridHolder holder = null;
        // Child views are looked up only on first inflation; later binds read the holder from the
        // tag.
        if (convertView == null) {
            holder = new VideoGridHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_video_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (VideoGridHolder) convertView.getTag();
        }
        if (!StringUtils.isEmpty(list.get(position).videoName)) {
            holder.nameView.setText(list.get(position).videoName);
        } else {
            holder.nameView.setText("");
        }
        if (!StringUtils.isEmpty(list.get(position).videoPic)) {
            // The picture is loaded only when videoPic is non-empty. The name is cleared when
            // videoName is empty.
            ImageLoaderUtil.displayImageNoScale(context, holder.imageView, list.get(position).videoPic);
        } else {
            // Clearing the drawable keeps a recycled cell from showing the previous video's cover
            // when this video has no picture.
            holder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    private class VideoGridHolder {
        TextView nameView;
        ImageView imageView;
    }
}
