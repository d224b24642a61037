/*
 * Shows DrugInfo.TagInfo entries as tag chips whose look follows each entry's isChecked flag.
 * Checked tags get a pink background with redTwo text; the others get a gray-white background with
 * warmGreyTwo text. Views are bound through ButterKnife in the ViewHolder constructor.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;

import java.util.List;

public class TagListAdapter extends BaseAdapter {
    private Context context;
    private List<DrugInfo.TagInfo> list;

    public TagListAdapter(Context context, List<DrugInfo.TagInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. Each bind therefore
        // builds a new ViewHolder, and no state carries over from earlier rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_list, null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.tvTag.setText(list.get(position).tagName);
        if(list.get(position).isChecked){
            holder.tvTag.setBackgroundResource(R.drawable.shape_circlecorner_pink_radius10);
            holder.tvTag.setTextColor(context.getResources().getColor(R.color.redTwo));
        }else {
            holder.tvTag.setBackgroundResource(R.drawable.shape_circlecorner_gray_white_radius10);
            holder.tvTag.setTextColor(context.getResources().getColor(R.color.warmGreyTwo));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;

        public ViewHolder(View view) {
            // Binding fills tvTag from the given view, so the field is set before getView reads
            // it.
            ButterKnife.bind(this, view);
        }
    }
}
