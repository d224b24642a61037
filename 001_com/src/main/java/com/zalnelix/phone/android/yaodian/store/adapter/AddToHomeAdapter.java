/*
 * Shows health tool categories in a list, each row with a picture, name, description and a
 * checkbox that is checked when the item's isSub flag is "1". Rows are recycled through a tagged
 * holder filled by findViewById. Clicking a checkbox forwards its new checked state and the row
 * position to the OnCheckChangedListener set through setAction. The adapter itself does not change
 * the item, so the data stays as it was until the caller updates it and refreshes the list.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.HealthToolModelList;

import java.util.List;

/**
 * 添加入口
 *
 */
public class AddToHomeAdapter extends BaseAdapter {

    /**
     * 数据来源
     */
    private List<HealthToolModelList> healthToolModelListData;

    /**
     * context
     */
    private Context context;

    /**
     * listener
     */
    private OnCheckChangedListener action;

    /**
     * Each checkbox click calls the listener set here directly, so it has to be set before rows
     * can be clicked.
     */
    public void setAction(OnCheckChangedListener action) {
        this.action = action;
    }

    public AddToHomeAdapter(Context context, List<HealthToolModelList> datas) {
        this.context = context;
        healthToolModelListData = datas;
    }

    @Override
    public int getCount() {
        return healthToolModelListData.size();
    }

    @Override
    public HealthToolModelList getItem(int i) {
        return healthToolModelListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddToHomeViewHolder holder;
        if (convertView == null) {
            holder = new AddToHomeViewHolder();

            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 利用LayoutInflater获得View
            convertView = mInflater.inflate(R.layout.add_tohome_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.divider = convertView.findViewById(R.id.v_line);
            holder.description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);

        } else {

            holder = (AddToHomeViewHolder) convertView.getTag();
        }

        HealthToolModelList data = getItem(position);
        // 图片
        ImageLoaderUtil.displayImageNoScale(context, holder.icon, data.classPic);
        holder.title.setText(data.className);// 类名
        holder.description.setText(data.description);// 类的介绍
        // Any isSub other than "1", including null, leaves the box unchecked. The box is set
        // explicitly in both branches because a recycled row may still be checked from an earlier
        // item.
        if ("1".equals(data.isSub)) {
            holder.checkBox.setChecked(true);// 是否搜藏了
        } else {
            holder.checkBox.setChecked(false);// 是否搜藏了
        }

        // A click listener is used rather than a change listener, so the setChecked calls above
        // never reach the callback and only user taps are reported. isChecked is read after the
        // tap has toggled the box.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                action.onItemChecked(holder.checkBox.isChecked(), position);
            }
        });
        return convertView;

    }

    /**
     * ViewHolder
     */
    class AddToHomeViewHolder {

        TextView title;
        TextView description;
        ImageView icon;
        View divider;
        CheckBox checkBox;
    }

    public interface OnCheckChangedListener {

        public void onItemChecked(boolean isChecked, int index);
    }
}
