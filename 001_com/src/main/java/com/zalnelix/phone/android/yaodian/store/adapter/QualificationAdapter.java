/*
 * Fills a grid of a store's certificates with gridview_storecerts_item cells, each loading the
 * certificate's image from cert.img and showing its name. Images load through ImageLoaderUtil with
 * a loading picture and a separate failure picture, unlike the other adapters here, which use one
 * default drawable for both.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.Cert;

import java.util.List;

/**
 * A store's business certificates: the picture and the name of each.
 */
public class QualificationAdapter extends BaseAdapter {
    private Context context;
    private List<Cert> certs;

    public QualificationAdapter(Context context, List<Cert> certs) {
        this.context = context;
        this.certs = certs;
    }

    @Override
    public int getCount() {
        return certs.size();
    }

    @Override
    public Cert getItem(int position) {
        return certs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is inflated against the grid without being attached, or reused when the grid
        // passes a recycled one; the picture and name are rebound every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_storecerts_item, parent, false);
        }
        Cert cert = getItem(position);
        ImageView picture = ViewFinder.findView(convertView, R.id.grid_pic);
        TextView name = ViewFinder.findView(convertView, R.id.name);
        ImageLoaderUtil.displayImageWithIds(context, picture, cert.img, R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        name.setText(cert.name);
        return convertView;
    }
}
