/*
 * Fills the grid on the audit result page with one avatar cell per AvatarInfo. Cells are inflated
 * once and reused. Each bind loads the entry's avatar image into the cell's iv_avatar view, with a
 * default portrait as the placeholder.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AuditResults;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * Grid of the avatars on the audit-result page.
 */
public class AuditResultsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference.
     */
    private List<AuditResults.AvatarInfo> list;

    public AuditResultsAdapter(Context context, List<AuditResults.AvatarInfo> list) {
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
        // The id is the position, so it changes whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_audit_avatar, parent, false);
        }
        ImageView avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        // Loading on every bind, with the placeholder, means a recycled cell does not keep the
        // previous avatar while the new image loads or if it fails.
        ImageLoader2.loadWithPlaceholder(avatarView, list.get(position).avatar, R.drawable.default_portrait);
        return view;
    }
}
