/*
 * Binds the caller's list of ConversationListEntity rows to a list widget, using one row layout
 * per item. getView inflates a row only when no recycled view is passed in. It caches the row's
 * child views in a holder stored as the view's tag. On every bind it copies the avatar, name, time
 * and content into the row, and shows the unread badge only for a positive count. The adapter
 * keeps the caller's list reference rather than a copy, so changes to that list appear once the
 * list widget is refreshed.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.ConversationListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor with the caller's list, so a null rowList
     * makes getCount throw.
     */
    private List<ConversationListEntity> mConversationData = new ArrayList<>();

    public ConversationListAdapter(Context context, List<ConversationListEntity> rowList) {
        this.context = context;
        this.mConversationData = rowList;
    }

    @Override
    public int getCount() {
        return mConversationData.size();
    }

    @Override
    public Object getItem(int position) {
        return mConversationData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot, not the entity, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationListViewHolder holder = null;
        // A null convertView means there is no recycled row. Inflate the layout and look up the
        // children once, then keep the holder in the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ConversationListViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.conversation_list_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.img_state);
            holder.redCircle = (TextView) convertView.findViewById(R.id.red_circle);
            holder.line = convertView.findViewById(R.id.chat_line);
            convertView.setTag(holder);
        } else {
            holder = (ConversationListViewHolder) convertView.getTag();
        }

        ConversationListEntity entity = mConversationData.get(position);
        ImageLoaderUtil.displayImageNoScale(context, (View) holder.icon, entity.getAvatarPath());
        holder.name.setText(entity.getName());
        holder.time.setText(entity.getTime());
        holder.content.setText(entity.getContent());
        // The badge shows only when unreadNum is non-empty and parses to more than zero. For
        // example, "3" shows "3" and "0" hides it. A non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        if (StringUtils.isNotEmpty(entity.getUnreadNum()) && Integer.parseInt(entity.getUnreadNum()) > 0) {
            holder.redCircle.setText(entity.getUnreadNum());
            holder.redCircle.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because a recycled row may still show the badge from its
            // previous item.
            holder.redCircle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one inflated row's child views, so each is found once per row rather than on every
     * bind.
     */
    class ConversationListViewHolder {
        ImageView icon;          // 头像
        TextView name;           // 姓名
        TextView time;           // 日期
        TextView content;        // 内容
        ImageView stateIcon;     // 状态图标
        TextView redCircle;      // 未读小红点
        View line;               // 下划线
    }
}
