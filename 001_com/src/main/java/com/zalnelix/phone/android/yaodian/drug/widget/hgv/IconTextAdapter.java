/*
 * Concrete grid adapter that inflates R.layout.hgv_item for each new cell and fills it from an
 * IconTextItem: the title goes into the text view, and the icon view shows either a drawable
 * resource or a remote image.
 */
package com.zalnelix.phone.android.yaodian.drug.widget.hgv;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnelix.phone.android.yaodian.R;

import java.util.List;

public class IconTextAdapter extends AbsGridAdapter<IconTextItem> {

    public IconTextAdapter() {
        super();
    }

    public IconTextAdapter(List<IconTextItem> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsGridAdapter.ViewHolder holder, int position) {
        IconTextItem item = data.get(position);
        CharSequence title = item.getTitle();
        int iconRes = item.getIconRes();
        String url = item.getImageUrl();

        ImageView icon = holder.findView(R.id.hgv_item_icon);
        // A null or empty URL falls back to the drawable resource. With a URL but no image loader
        // set, the icon is left untouched, so a recycled cell can still show the previous item's
        // image.
        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(iconRes);
        } else if (imageLoader != null) {
            imageLoader.loadImage(icon, url);
        }
        TextView titleView = holder.findView(R.id.hgv_item_text);
        titleView.setText(title);
    }

    @NonNull
    @Override
    public AbsGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not turned into
        // layout params here.
        View itemView = View.inflate(parent.getContext(), R.layout.hgv_item, null);
        return new ViewHolder(itemView);
    }
}
