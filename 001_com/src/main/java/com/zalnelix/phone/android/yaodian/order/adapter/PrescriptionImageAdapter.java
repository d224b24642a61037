/*
 * Backs a grid with a list of image urls. Each cell inflates item_prescription_image only when no
 * recycled cell is offered. On every bind it hands the cell's ImageView and url to ImageLoader2,
 * along with a drawable to show while loading and one to show when the load fails.
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * A grid of the pictures of a prescription (or of its proofs), one picture a cell, by url.
 */
public class PrescriptionImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> imageUrls;

    public PrescriptionImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // imageUrls must not be null; its size is the cell count.
        return imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, and the load call below replaces the picture the
        // cell showed for its previous url.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prescription_image, parent, false);
        }
        ImageLoader2.loadWithPlaceholderAndError((ImageView) convertView.findViewById(R.id.iv_image), getItem(position),
                R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        return convertView;
    }
}
