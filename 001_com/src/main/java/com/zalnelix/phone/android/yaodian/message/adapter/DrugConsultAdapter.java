/*
 * Binds the caller's list of Category items to rows showing the category image, name and a
 * pharmacist count. Rows are reused through a holder kept in the view's tag, and every bind
 * rewrites all three fields from the item at that position.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.List;

/**
 * 药品咨询——分类适配器
 */
public class DrugConsultAdapter extends BaseAdapter {

    /**
     * Shared with the caller. A null list makes getCount throw, even though getView checks for
     * null.
     */
    private List<Category> categoryList;
    private Context context;  // 需要 传入 获取 布局填充器

    public DrugConsultAdapter(Context context, List<Category> rowList) {
        this.context = context;
        this.categoryList = rowList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged when inflating, or read back from a recycled row's tag,
        // so lookups happen once per inflated row.
        DrugConsultViewHolder holder = null;
        if (convertView == null) {
            holder = new DrugConsultViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_drug_consult_category, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (DrugConsultViewHolder) convertView.getTag();
        }

        // This guard skips binding for a null or empty list. When the list has items, the position
        // is always within range because getCount returns its size.
        if (categoryList != null && categoryList.size() > 0) {
            holder.name.setText(categoryList.get(position).categoryName);
            // The advisor count is followed by the fixed suffix, so 12 shows as "12名药师".
            holder.num.setText(categoryList.get(position).categoryAdviceNum + "名药师");
            // The same placeholder drawable id is passed for both image-state arguments while the
            // category picture loads.
            ImageLoaderUtil.displayImageWithIds(context, holder.avatar, categoryList.get(position).categoryUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        }

        return convertView;
    }

    class DrugConsultViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView num;
    }
}
