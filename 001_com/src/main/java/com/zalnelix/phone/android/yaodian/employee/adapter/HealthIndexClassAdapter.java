/*
 * Binds HealthClass items to cells that show an image and a title. The cell's views are cached in
 * a holder kept in the cell's tag and reused when a cell is recycled. Each getView call loads
 * hc.imageUrl and sets hc.title, so a reused cell is fully rewritten for its new item.
 */
package com.zalnelix.phone.android.yaodian.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClass;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * @ClassName: HealthIndexClassAdapter
 * @Description: 健康课堂分类adapter
 */
public class HealthIndexClassAdapter extends BaseAdapter {
    private List<HealthClass> data;
    private Context context;

    public HealthIndexClassAdapter(Context context, List<HealthClass> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // data must be non-null; size() is called on it directly.
        return data.size();
    }

    @Override
    public HealthClass getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthIndexClassItemHolder holder;
        if (convertView == null) {
            holder = new HealthIndexClassItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the returned cell is attached by the adapter view.
            convertView = inflater.inflate(R.layout.health_index_class_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_class);
            holder.title = (TextView) convertView.findViewById(R.id.tv_class);
            convertView.setTag(holder);
        } else {
            holder = (HealthIndexClassItemHolder) convertView.getTag();
        }
        HealthClass hc = data.get(position);
        // Unlike HealthClassAdapter, imageUrl goes to the loader with no empty check.
        ImageLoaderUtil.displayImageNoScale(context, holder.image, hc.imageUrl);
        holder.title.setText(hc.title);
        return convertView;
    }

    /**
     * Caches one cell's image and title and is stored as the cell's tag.
     */
    class HealthIndexClassItemHolder {
        ImageView image;
        TextView title;
    }

}
