/*
 * Binds home-page navigation entries, each with an icon, a title and an optional tag label. The
 * isLocal flag fixed at construction decides, for every row, whether the icon comes from a
 * packaged drawable id or from a remote picture with a named resource fallback. The tag is shown
 * only when the entry has defaultTxt. It is styled as a white rounded badge outlined and lettered
 * in the entry's defaultColor.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.AppServiceList;

import java.util.List;

/**
 * 首页导航title
 */
public class IndexTopAdapter extends BaseAdapter {

    private Context context;
    private List<AppServiceList> data;
    /**
     * When true, each entry's drawableId is used directly, and servicePic and defaultPic are
     * ignored.
     */
    private boolean isLocal = false;

    public IndexTopAdapter(Context context, List<AppServiceList> data, boolean isLocal) {
        this.data = data;
        this.context = context;
        this.isLocal = isLocal;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppServiceList getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.index_top_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppServiceList appServiceList = data.get(position);

        // 显示图片
        if (isLocal) {
            holder.icon.setImageResource(appServiceList.drawableId);
        } else {
            // defaultPic is a resource name that getResIdByName turns into an id. That id is
            // passed as both id arguments of displayImageWithIds.
            ImageLoaderUtil.displayImageWithIds(context, holder.icon, appServiceList.servicePic,
                    ImageLoaderUtil.getResIdByName(appServiceList.defaultPic),
                    ImageLoaderUtil.getResIdByName(appServiceList.defaultPic));
        }
        holder.title.setText(appServiceList.serviceName);

        if (!TextUtils.isEmpty(appServiceList.defaultTxt)) {
            holder.tag.setVisibility(View.VISIBLE);
            // The text and visibility are set before the try, so a bad colour still shows the tag
            // text. If parseColor throws on a malformed or null colour, the exception is printed
            // and the text colour and background stay as they were on the recycled view.
            holder.tag.setText(appServiceList.defaultTxt);
            try {
                holder.tag.setTextColor(Color.parseColor(appServiceList.defaultColor));

                // For example, a defaultColor of "#ff6600" gives text and a 1 dp outline in that
                // colour on a white fill with 10 dp corners, with both sizes converted through
                // DensityUtil.dpToPx.
                int borderWidth = DensityUtil.dpToPx(context, 1);
                int roundRadius = DensityUtil.dpToPx(context, 10);
                int strokeColor = Color.parseColor(appServiceList.defaultColor);
                int fillColor = Color.parseColor("#ffffff");

                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setCornerRadius(roundRadius);
                gd.setStroke(borderWidth, strokeColor);
                holder.tag.setBackgroundDrawable(gd);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no defaultTxt the tag is hidden, so a recycled row does not show a previous
            // entry's badge.
            holder.tag.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView tag;
    }

}
