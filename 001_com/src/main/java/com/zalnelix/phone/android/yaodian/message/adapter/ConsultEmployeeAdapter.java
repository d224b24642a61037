/*
 * Shows up to four staff entries as equal cells, each a quarter of the screen width, with avatar,
 * real name and job type. The constructor casts the context to Activity to read the display width,
 * so a non-Activity context throws ClassCastException.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class ConsultEmployeeAdapter extends BaseAdapter {

    private List<VEntity> mData;
    private Context context;
    private int width;

    public ConsultEmployeeAdapter(Context context,List<VEntity> mData) {
        this.mData = mData;
        this.context=context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 px wide gives cells of 270 px each.
        width = dm.widthPixels / 4;
        LogUtils.w("width====" + width);
    }

    @Override
    public int getCount() {
        // Caps the row count at four. With seven entries only indices 0 to 3 are ever requested;
        // with zero entries nothing is shown.
        return mData.size() <= 4 ? mData.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(position + "---num");
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_drugdetail_employee, null);
            viewHolder.itemParent = view.findViewById(R.id.item_parent);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.image);
            viewHolder.levelImage = (ImageView) view.findViewById(R.id.image_level);
            viewHolder.numText = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.starIcon = (ImageView) view.findViewById(R.id.star_employee_icon_main);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Applied on every bind, including recycled views, so each cell keeps the quarter width.
        // The LinearLayout params require item_parent's parent in the item layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.itemParent.setLayoutParams(params);
        // Every cell gets the same level drawable, whatever the entity.
        viewHolder.levelImage.setImageResource(R.drawable.consult_employee_level);
        VEntity entity = mData.get(position);

        ImageLoaderUtil.displayImageWithIds(context, viewHolder.avatar, entity.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        viewHolder.name.setText(entity.getRealname());
        viewHolder.numText.setText(entity.getJobType());
        return view;
    }

    class ViewHolder {
        View itemParent;
        ImageView avatar;
        TextView name;
        ImageView levelImage;
        TextView numText;
        ImageView starIcon;
    }
}
