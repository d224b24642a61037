/*
 * Feeds one row of employee cells to an AdapterView and shows at most the first four entries of
 * the supplied list. Both constructors read the hosting Activity's screen width and store a
 * quarter of it. getView then applies that width to each cell's parent view, so four cells span
 * the screen. Cells are recycled through an EmployeeViewHolder kept in the view tag and filled
 * with name, formatted service count and avatar. A star icon and a tag image are toggled by two
 * flags: isShowEmployeeTag, fixed at construction, and tagFlag, set through setFlag.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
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
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * 药品详情页,最下面员工的九宫格,呵呵,只显示一行.
 * 
 */
public class OwnEmployeeGridAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because both constructors cast it to reach the window manager for
     * display metrics; any other Context type fails with ClassCastException.
     */
    Context context;

    /**
     * Pixel width of one cell, a quarter of the screen width: a 1080-pixel-wide display gives 270,
     * and integer division drops any remainder, so 1081 also gives 270.
     */
    private int width;

    /**
     * Gates the source check in getView and is changed only through setFlag; while false, getView
     * does not touch tagImage at all.
     */
    private boolean tagFlag = false;// 是否显示手动

    /**
     * Only the three-argument constructor sets this; with the two-argument form it stays false and
     * every star icon is hidden.
     */
    private boolean isShowEmployeeTag = false;

    List<StoreEmployeeList> list;

    public OwnEmployeeGridAdapter(Context context, List<StoreEmployeeList> list) {
        super();
        this.list = list;
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels / 4;
        LogUtils.w("width====" + width);
    }

    public OwnEmployeeGridAdapter(Context context, List<StoreEmployeeList> list, boolean isShowEmployeeTag) {
        super();
        this.list = list;
        this.context = context;
        this.isShowEmployeeTag = isShowEmployeeTag;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        width = dm.widthPixels / 4;
        LogUtils.w("width====" + width);
    }

    @Override
    public int getCount() {
        // Caps the count at four so only one row appears: a list of 7 gives 4, a list of 3 gives 3
        // and an empty list gives 0, so getView is only asked for indices 0 to 3.
        return (list.size() <= 4 ? list.size() : 4);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(position + "---num");
        EmployeeViewHolder viewHolder;
        // With no view to recycle, inflate a cell and cache its children in a holder stored as the
        // tag; a recycled view hands its holder back from the tag and skips the findViewById
        // calls.
        if (convertView == null) {
            viewHolder = new EmployeeViewHolder();
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_drugdetail_employee, null);
            viewHolder.itemParent = convertView.findViewById(R.id.item_parent);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.starIcon = (ImageView) convertView.findViewById(R.id.star_employee_icon_main);
            viewHolder.tagImage = (ImageView) convertView.findViewById(R.id.image_tag);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmployeeViewHolder) convertView.getTag();
        }
        // Reapplied on every call, for fresh and recycled cells alike, forcing the cell parent to
        // the quarter-screen width with content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.itemParent.setLayoutParams(params);

        StoreEmployeeList item = list.get(position);
        viewHolder.nameText.setText(item.userName);
        viewHolder.numText.setText(FormatUtils.formatCountPlus(item.serviceNum) + "人");
        ImageLoaderUtil.displayImageWithFallback(context, viewHolder.avatarImage, item.avatar);
        // 显示星级员工标志
        if (isShowEmployeeTag) {
            // The star shows only when isStar is exactly the string "1"; equals is called on the
            // literal, so a null isStar simply hides it.
            viewHolder.starIcon.setVisibility("1".equals(item.isStar) ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.starIcon.setVisibility(View.GONE);
        }

        // The tag image is visible only when source equals "3"; any other value, including null,
        // hides it.
        if (tagFlag) {
            String source = item.source;
            if (source != null && "3".equals(source)) {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class EmployeeViewHolder {
        TextView nameText;

        ImageView avatarImage;

        TextView numText;

        ImageView starIcon;

        View itemParent;

        ImageView tagImage;// 手动标志
    }

    /**
     * Only getView reads the flag, so cells already on screen follow a change only after they are
     * redrawn, for example after notifyDataSetChanged.
     */
    public void setFlag(boolean flag) {
        this.tagFlag = flag;
    }
}
