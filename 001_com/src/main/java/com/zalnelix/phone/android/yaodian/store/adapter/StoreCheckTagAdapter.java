/*
 * Shows StoreTagEntity items as rows of a tag name and a check box. Ticking a box records the
 * choice only in the tag's temporary state and leaves isSelected unchanged. Each bind copies
 * isSelected into both the box and the temp state, so a row that is redrawn after scrolling goes
 * back to isSelected.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.StoreTagEntity;

import java.util.List;

public class StoreCheckTagAdapter extends BaseAdapter {
    /**
     * 标签数据列表
     */
    private List<StoreTagEntity> data;

    /**
     * 上下文
     */
    private Context context;

    // Constructors
    public StoreCheckTagAdapter(Context context, List<StoreTagEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StoreTagEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        CheckTagViewHolder checkTagViewHolder;
        if (convertView == null) {
            checkTagViewHolder = new CheckTagViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.store_checktag_item, null);
            checkTagViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            checkTagViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_tag);
            convertView.setTag(checkTagViewHolder);
        } else {
            checkTagViewHolder = (CheckTagViewHolder) convertView.getTag();
        }
        final StoreTagEntity tag = data.get(position);
        checkTagViewHolder.titleText.setText(tag.tagName);
        // The listener is removed first. On a recycled row, the old listener still points at the
        // previous tag, and setChecked would otherwise write this state into that tag.
        checkTagViewHolder.checkBox.setOnCheckedChangeListener(null);
        checkTagViewHolder.checkBox.setChecked(tag.isSelected);
        // Resets the temp state to match what the box now shows.
        tag.setTempState(tag.isSelected);
        checkTagViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // tag is captured per bind, so each box writes only to the tag bound at that
                // moment.
                tag.setTempState(isChecked);
            }
        });
        return convertView;
    }

    class CheckTagViewHolder {
        TextView titleText;
        CheckBox checkBox;
    }
}
