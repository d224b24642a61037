/*
 * Backs the channel manager's sortable grid with a ChannelList, editing that list in place. A tap
 * deletes a channel and calls ChannelConfigActivity.refreshViews. Drag gestures arrive through the
 * DragSortCallback methods, which move a channel to a new index and hide the dragged slot. The
 * first channel gets no tap listener.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.activity.ChannelConfigActivity;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.info.view.DragSortCallback;

import java.util.Collections;

public class DragAdapter extends BaseAdapter implements DragSortCallback {

    private Context context;
    private ChannelList list;
    private LayoutInflater mInflater;
    /**
     * -1 hides nothing; any other value is the position whose view is drawn invisible.
     */
    private int mHidePosition = -1;   //控制指定位置的view不显示

    public DragAdapter(Context context, ChannelList mList) {
        this.list = mList;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.getChannelList().size();
    }

    public Object getItem(int position) {
        return list.getChannelList().get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift after a move or a delete.
        return position;
    }

    public ChannelList getList() {
        return list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Channel mChannelInfo = list.getChannelList().get(position);
        // A fresh view is inflated on each call instead of reusing convertView, so no visibility,
        // tag or listener from another position carries over.
        convertView = mInflater.inflate(R.layout.item_channel_drag, null);
        TextView mChannelName = (TextView) convertView.findViewById(R.id.dragView);

        mChannelName.setText(mChannelInfo.getChannelName());

        // Position 0 gets the fixed background and no listener, so it cannot be deleted by a tap.
        if (position == 0) {
            mChannelName.setBackgroundResource(R.drawable.sharp_info_channel_no_drag_bg);
        } else {
            // The tag stores the position, which the delete listener reads back.
            mChannelName.setTag(position);  //设定删除标记
            mChannelName.setOnClickListener(delChannelListener);
        }

        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);   //使指定位置的View不可见
        }
        return convertView;
    }

    //相应删除标记，删除频道
    View.OnClickListener delChannelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.e("删除操作=" + v.getTag());
            // The tag holds the position at bind time. The cast to ChannelConfigActivity requires
            // the adapter's context to be that activity.
            int id = (int) v.getTag();
            removeItem(id);
            ((ChannelConfigActivity) context).refreshViews();
        }
    };

    /**
     * 删除频道
     *
     * @param positon position in adapter
     */
    public void removeItem(int positon) {
        // Removes by index from the list passed to the constructor, so the caller's ChannelList
        // loses the channel too, then redraws.
        list.getChannelList().remove(positon);
        notifyDataSetChanged();
    }

    /**
     * 接收到手势的事件，为view重新做排序
     */
    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Moves the item one step at a time with adjacent swaps. Moving index 1 to 3 in A, B, C, D
        // swaps 1 and 2, then 2 and 3, giving A, C, D, B. Equal positions change nothing, and no
        // redraw happens here.
        Channel temp = list.getChannelList().get(originalPosition);
        if (originalPosition < newPosition) {
            for (int i = originalPosition; i < newPosition; i++) {
                Collections.swap(list.getChannelList(), i, i + 1);
            }
        } else if (originalPosition > newPosition) {
            for (int i = originalPosition; i > newPosition; i--) {
                Collections.swap(list.getChannelList(), i, i - 1);
            }
        }
        list.getChannelList().set(newPosition, temp);
    }

    /**
     * 设置隐藏哪一个item
     *
     * @param hidePosition 要隐藏的位置
     */
    @Override
    public void setHideItem(int hidePosition) {
        // Stores the hidden slot and redraws so the change takes effect.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without a redraw.
     */
    public void setList(ChannelList list) {
        this.list = list;
    }
}
