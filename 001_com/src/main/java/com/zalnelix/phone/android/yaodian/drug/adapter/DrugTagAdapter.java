/*
 * Shows a list of drug tags, each as a TextView whose background drawable and text colour are
 * chosen from the tag's tagColor code. Each row is inflated once and then reused through a
 * ViewHolder, which ButterKnife fills from its @BindView field.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class DrugTagAdapter extends BaseAdapter {

    private Context context;
    private List<DrugInfo.TagInfo> list;

    public DrugTagAdapter(Context context, List<DrugInfo.TagInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_drug_tag, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text, background and text colour are all set on every bind, so a reused row never
        // keeps the previous tag's look.
        viewHolder.tvTagName.setText(list.get(i).tagName);
        // An empty tagColor gives the black-and-white style, and "1" gives green. Any other
        // non-empty value, for example "2", gives red.
        if (TextUtils.isEmpty(list.get(i).tagColor)){
            viewHolder.tvTagName.setBackgroundResource(R.drawable.shape_circlecorner_black_white);
            viewHolder.tvTagName.setTextColor(context.getResources().getColor(R.color.blackThree));
        }else {
            viewHolder.tvTagName.setBackgroundResource("1".equals(list.get(i).tagColor) ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            viewHolder.tvTagName.setTextColor(context.getResources().getColor("1".equals(list.get(i).tagColor) ? R.color.greenishTeal : R.color.redTwo));
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_tag_name)
        TextView tvTagName;

        /**
         * ButterKnife.bind fills tvTagName from the row view when the holder is created.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
