/*
 * Lists VEntity people in two row kinds chosen by each entity's viewType string: "1" gives a full
 * card with name, job type, avatar, good-at text and category chips, and "0" inflates the
 * index_1px layout with nothing bound. getViewTypeCount and getItemViewType let ListView hand back
 * only rows of the same kind, so the holder taken from convertView matches the entity being bound.
 * Values other than "0" or "1" inflate the full card but are reported as IGNORE_ITEM_VIEW_TYPE.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultMainEmployeeListAdapter extends BaseAdapter {
    private List<VEntity> mData = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Empties the same list object the caller passed to the constructor, so the caller's list is
     * cleared as well. notifyDataSetChanged is not called here.
     */
    public void clearData() {
        mData.clear();
    }

    public ConsultMainEmployeeListAdapter(Context context, List<VEntity> d) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mData = d;
    }

    /**
     * These values lie in 0..getViewTypeCount()-1, the range ListView requires of getItemViewType.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ONE_PIX = 0;

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View createViewByType(VEntity item) {

        // Unknown viewType values fall back to the full card layout.
        switch (item.getViewType()) {
            case "1":
                return layoutInflater.inflate(R.layout.item_search_master_result, null);
            case "0":
                return layoutInflater.inflate(R.layout.index_1px, null);
            default:
                return layoutInflater.inflate(R.layout.item_search_master_result, null);
        }

    }

    private class ViewHolder {
        TextView name; //药师名称
        TextView rank; //药师职称
        TextView intro; //药师简介
        ImageView avatar; //药师头像
        FlowLayout tagsLayout;//标签
        View bottomLine; //底线
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        VEntity item = mData.get(position);
        switch (item.getViewType()) {
            case "1":
                return TYPE_NORMAL;
            case "0":
                return TYPE_ONE_PIX;
            default:
                // ListView does not recycle views of this type, so such rows get a fresh view each
                // time.
                return IGNORE_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VEntity item = mData.get(position);

        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = createViewByType(item);
            // Only "1" rows fill the holder. A "0" row still stores an empty holder as its tag,
            // and binding later skips it.
            switch (item.getViewType()) {
                case "1":
                    viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
                    viewHolder.rank = (TextView) view.findViewById(R.id.tv_rank);
                    viewHolder.intro = (TextView) view.findViewById(R.id.tv_intro);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.img_avatar);
                    viewHolder.tagsLayout = (FlowLayout) view.findViewById(R.id.layout_tags);
                    viewHolder.bottomLine = view.findViewById(R.id.line_bottom);
                    break;
                case "0":
                    break;
                default:
            }
            if (view == null) {
                view = new View(context);
                return view;
            } else {
                view.setTag(viewHolder);
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        switch (mData.get(position).getViewType()) {
            case "1":
                // Hides the separator on the last row only. With 5 entries, position 4 hides it
                // and positions 0 to 3 show it.
                viewHolder.bottomLine.setVisibility(position != mData.size() - 1 ? View.VISIBLE : View.GONE);
                viewHolder.name.setText(mData.get(position).getRealname());
                viewHolder.rank.setText(mData.get(position).getJobType());
                ImageLoaderUtil.displayImageWithIds(context, viewHolder.avatar, mData.get(position).getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                ImageLoader2.loadWithPlaceholderAndError(viewHolder.avatar, mData.get(position).getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                viewHolder.intro.setText(mData.get(position).getGoodAt());
                TextView tv;
                // getCategoryList must not return null.
                if (mData.get(position).getCategoryList().size() > 0) {
                    viewHolder.tagsLayout.setVisibility(View.VISIBLE);
                    // Clears chips left from the entity previously bound to this recycled row
                    // before adding the new ones.
                    viewHolder.tagsLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    for (final CategoryEntity entity : mData.get(position).getCategoryList()) {
                        // Inflating against tagsLayout with attachToRoot false gives each chip the
                        // FlowLayout's layout params without adding it twice.
                        tv = (TextView) inflater.inflate(R.layout.tv_user_tag, viewHolder.tagsLayout, false);
                        final int textColor = context.getResources().getColor(R.color.warmGreyFive);
                        // The cast needs the tv_user_tag background to be a shape drawable. Each
                        // chip gets a 1 px warm-grey stroke, white fill, matching text colour and
                        // 12 sp text.
                        GradientDrawable g = (GradientDrawable) tv.getBackground();
                        g.setStroke(1, textColor);
                        g.setColor(context.getResources().getColor(R.color.white));
                        tv.setTextColor(textColor);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                        tv.setText(entity.getCategoryName());
                        viewHolder.tagsLayout.addView(tv);
                    }
                } else {
                    viewHolder.tagsLayout.setVisibility(View.GONE);
                }
                break;
            case "0":

                break;
            default:
                break;
        }

        return view;
    }

}
