/*
 * Lists the user's medicine users in item_med_user rows, one row per MedUser showing the real
 * name, relation name and ID code. Each row's edit and delete buttons call the ItemActionListener
 * set through setAction, passing the row's position. Until setAction is called, the buttons do
 * nothing.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.MedUser;

import java.util.List;

/**
 * The user's saved users of medicine: name, relation and ID number, with edit and delete buttons
 * that report the row to the ItemActionListener.
 */
public class MedUserListAdapter extends BaseAdapter {
    private Context context;
    private List<MedUser> list;
    /**
     * Optional; while it is null, button taps are ignored.
     */
    private ItemActionListener action;

    public MedUserListAdapter(Context context, List<MedUser> list) {
        this.context = context;
        this.list = list;
    }

    public void setAction(ItemActionListener action) {
        this.action = action;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MedUser getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_med_user, parent, false);
        }
        MedUser medUser = getItem(position);
        ((TextView) ViewFinder.findView(convertView, R.id.tv_med_user_name)).setText(medUser.getRealname());
        ((TextView) ViewFinder.findView(convertView, R.id.tv_relation)).setText(medUser.getRelationName());
        ((TextView) ViewFinder.findView(convertView, R.id.tv_med_user_id)).setText(medUser.getIdCode());
        // The listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first created for.
        ViewFinder.findView(convertView, R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows were bound still
                // receives the taps.
                if (action != null) {
                    action.onEditClick(position);
                }
            }
        });
        ViewFinder.findView(convertView, R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Callbacks carry only the adapter position, which indexes the list given to the constructor.
     */
    public interface ItemActionListener {
        void onDeleteClick(int position);

        void onEditClick(int position);
    }
}
