/*
 * Binds ChemistSection topics to cells that show an icon and a name. The cell's views are cached
 * in a holder kept in the cell's tag. The isLocal flag given to the constructor chooses how every
 * icon is set. In one mode, the icon is the drawable resource found by treating imageUrl as a
 * resource name. In the other, imageUrl is loaded as a URL, and that same resolved resource id is
 * passed as both extra ids.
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
import com.zalnelix.phone.android.yaodian.employee.entity.ChemistSection;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * @ClassName: HealthIndexClassifyAdapter
 * @Description: 话题adapter
 */
public class HealthIndexClassifyAdapter extends BaseAdapter {
    private List<ChemistSection> data;
    private Context context;
    /**
     * Set at construction. It decides whether icons are set from the local resource named by imageUrl or loaded from imageUrl.
     */
    private boolean isLocal;

    public HealthIndexClassifyAdapter(Context context, List<ChemistSection> data, boolean isLocal) {
        this.data = data;
        this.context = context;
        this.isLocal = isLocal;
    }

    @Override
    public int getCount() {
        // data must be non-null; size() is called on it directly.
        return data.size();
    }

    @Override
    public ChemistSection getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not identify topics.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthIndexClassifyItemHolder holder;
        if (convertView == null) {
            holder = new HealthIndexClassifyItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the returned cell is attached by the adapter view.
            convertView = inflater.inflate(R.layout.health_index_top_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (HealthIndexClassifyItemHolder) convertView.getTag();
        }

        ChemistSection hc = data.get(position);

        if (isLocal) {
            // The icon is the local resource named by the imageUrl string, so a recycled row keeps no
            // earlier icon.
            holder.image.setImageResource(ImageLoaderUtil.getResIdByName(hc.imageUrl));
        } else {
            // Here, imageUrl serves both as the address to load and as the resource name. Both
            // getResIdByName calls therefore get the same string and pass the same id twice.
            ImageLoaderUtil.displayImageWithIds(context, holder.image, hc.imageUrl, ImageLoaderUtil.getResIdByName(hc.imageUrl),
                    ImageLoaderUtil.getResIdByName(hc.imageUrl));
        }

        // Only the name is bound; tag is looked up into the holder but not set here.
        holder.title.setText(hc.sectionsName);
        return convertView;
    }

    class HealthIndexClassifyItemHolder {
        ImageView image;
        // 名称
        TextView title;
        // 标签
        TextView tag;
    }

}
