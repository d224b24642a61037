/*
 * Shows blocked users as rows made of an avatar and a username. getView inflates a row once and
 * keeps its two views in a holder on the row's tag. On every call it then writes the name and
 * starts loading the avatar, using the same loading icon as both the placeholder and the error
 * image.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BlackUser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

    private List<BlackUser> data;
    private Context context;
    /**
     * Created once in the constructor from the context, so getView does not fetch an inflater for
     * each row.
     */
    private LayoutInflater inflater;

    public BlackListAdapter(Context context, List<BlackUser> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the user, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlackUserViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_black_list, null);
            holder = new BlackUserViewHolder();
            holder.avatar = convertView.findViewById(R.id.img_avatar);
            holder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (BlackUserViewHolder) convertView.getTag();
        }
        // Both views are rewritten on every call, so a recycled row shows only the user at this
        // position.
        BlackUser blackUser = data.get(position);
        holder.name.setText(blackUser.username);
        ImageLoaderUtil.displayImageWithIds(context, holder.avatar, blackUser.avatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        return convertView;
    }

    public class BlackUserViewHolder {
        TextView name;
        ImageView avatar;
    }
}
