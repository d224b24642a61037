/*
 * Shows drug categories as rows of a category name and an icon loaded from the category's
 * classifyPic. Inflated index_classify_item views are reused through a holder kept in the view
 * tag.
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
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;

import java.util.List;

public class IndexDrugClassifyAdapter extends BaseAdapter {

    private Context context;
    private List<DrugClassifyList> drugClassifyList;

    /**
     * The list is kept by reference, so later changes show after notifyDataSetChanged.
     */
    public IndexDrugClassifyAdapter(Context context, List<DrugClassifyList> drugClassifyList) {
        this.context = context;
        this.drugClassifyList = drugClassifyList;
    }

    @Override
    public int getCount() {
        return drugClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return drugClassifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.index_classify_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DrugClassifyList drugClassify = drugClassifyList.get(position);
        holder.title.setText(drugClassify.classifyName);
        ImageLoaderUtil.displayImageNoScale(context, (View) holder.icon, drugClassify.classifyPic);
        return convertView;
    }

    /**
     * Child views looked up once per inflated row.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
