/*
 * Binds the caller's list of DrugList items to rows showing picture, name, pack text, price,
 * quantity and type tags. It chooses which tag images show from each item's numberType code. After
 * binding, getView narrows the title when the title plus the tag strip would exceed the width
 * available beside the picture. That width is worked out once from screen metrics and cached in
 * titleLayoutWidth. The computation casts the context to Activity, so the adapter must be built
 * with an Activity context.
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

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class DrugListAdapter extends BaseAdapter {

    private Context context;  // 上下文环境
    private List<DrugList> drugListData;
    /**
     * Zero means not yet computed. The first getView sets it, and every later row reuses it.
     */
    private int titleLayoutWidth = 0;  // 标题布局的总宽度


    public DrugListAdapter(Context mContext, List<DrugList> drugListData) {
        this.context = mContext;
        this.drugListData = drugListData;
    }


    @Override
    public int getCount() {
        return drugListData.size();
    }

    @Override
    public DrugList getItem(int position) {
        return drugListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrugListViewHolder holder;
        if (convertView == null) {
            holder = new DrugListViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.common_druglist_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);

            holder.numberType = (ImageView) convertView.findViewById(R.id.numberType);
            holder.otc = (ImageView) convertView.findViewById(R.id.otc);
            holder.xiyao = (ImageView) convertView.findViewById(R.id.xiyao);
            holder.yibao = (ImageView) convertView.findViewById(R.id.yibao);

            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (DrugListViewHolder) convertView.getTag();
        }
        // The title is reset to WRAP_CONTENT on each bind. This stops a width narrowed for a
        // previous item on this recycled row from carrying over before the measurement below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.title.setLayoutParams(layoutParams);

        if (drugListData != null && drugListData.size() > 0) {
            DrugList item = drugListData.get(position);
            // trim() is called on drugName, so it must be non-null.
            holder.title.setText(item.drugName.trim());
            ImageLoaderUtil.displayImageWithDefault(context, holder.icon, item.drugPic);
            holder.content1.setText(item.pack);
            // 价格
            if (!"".equals(item.drugPrice) && item.drugPrice != null) {
                holder.content2.setText("¥" + item.drugPrice);
            } else {
                holder.content2.setText("");
            }

            // 数量
            holder.num.setText("x" + item.drugNum);

            // A switch on a String throws on a null numberType. Codes "1", "2", "3", "5" and "6"
            // show one category icon in numberType and hide the other three tags. "0" hides all
            // four. Any code not listed changes no visibility, leaving whatever a recycled row
            // last showed.
            switch(item.numberType) {
                case "0":
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.GONE);
                    break;
                case "1": {    //器械
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.VISIBLE);
                    holder.numberType.setImageResource(R.drawable.tag_drugtype_instrument);
                }
                break;
                case "2": {    //保健
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.VISIBLE);
                    holder.numberType.setImageResource(R.drawable.tag_drugtype_healthcare);
                }
                break;
                case "3": {    //滋补
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.VISIBLE);
                    holder.numberType.setImageResource(R.drawable.tag_drugtype_ginseng);
                }
                break;
                case "4":  //药品
                    holder.numberType.setVisibility(View.GONE);
                    // For code "4", numberType is hidden, and otc and xiyao are always shown with
                    // an image picked from their flags. yibao is shown only when flagged. OTC,
                    // xiyao and yibao must be non-null because equals is called on each.
                    holder.otc.setVisibility(View.VISIBLE);
                    holder.xiyao.setVisibility(View.VISIBLE);
                    // OTC "1" picks the OTC image, and any other value picks the prescription
                    // image.
                    if (item.OTC.equals("1")) {
                        holder.otc.setImageResource(R.drawable.tag_drugtype_otc);
                    } else {
                        holder.otc.setImageResource(R.drawable.tag_drugtype_prescription);
                    }
                    // xiyao "1" picks the western-medicine image; any other value picks the
                    // Chinese-made image.
                    if (item.xiyao.equals("1")) {
                        holder.xiyao.setImageResource(R.drawable.tag_drugtype_western);
                    } else {
                        holder.xiyao.setImageResource(R.drawable.tag_drugtype_chinesemade);
                    }
                    // yibao "1" shows the insurance tag; any other value hides it, so a recycled
                    // row does not keep it.
                    if (item.yibao.equals("1")) {
                        holder.yibao.setVisibility(View.VISIBLE);
                        holder.yibao.setImageResource(R.drawable.tag_drugtype_insurance);
                    } else {
                        holder.yibao.setVisibility(View.GONE);
                    }
                    break;
                case "5":  //化妆
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.VISIBLE);
                    holder.numberType.setImageResource(R.drawable.tag_drugtype_makeup);
                    break;
                case "6":  //消毒
                    holder.yibao.setVisibility(View.GONE);
                    holder.xiyao.setVisibility(View.GONE);
                    holder.otc.setVisibility(View.GONE);
                    holder.numberType.setVisibility(View.VISIBLE);
                    holder.numberType.setImageResource(R.drawable.tag_drugtype_disinfect);
                    break;
            }
        }


        //处理大标题和标签的位置
        LinearLayout dabiaoti = (LinearLayout) convertView.findViewById(R.id.dabiaoti);
        LinearLayout biaoqian = (LinearLayout) convertView.findViewById(R.id.biaoqian);

        // Available width is the screen width minus the icon dimension minus three page spacings.
        // For example, 1080 - 180 - 3 × 30 = 810 pixels. It is computed once because every row
        // shares it.
        if (titleLayoutWidth == 0){
            int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.pubblico_durg_icon_length);  // 左侧图片宽度
            int padding = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
            // 标题可用宽度=手机总宽度-左侧图片宽度-3倍页面间距
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            titleLayoutWidth = metrics.widthPixels - iconWidth - 3 * padding;
        }
        // A non-positive width, for example when the icon and spacing exceed the screen, skips the
        // title adjustment entirely.
        if (titleLayoutWidth > 0){
            // measure(0, 0) passes 0 specs, which read as UNSPECIFIED, so the views report their
            // natural widths. The tag strip's width is read after measuring dabiaoti, not by
            // measuring biaoqian itself.
            dabiaoti.measure(0, 0);
            holder.title.measure(0, 0);
            int width = biaoqian.getMeasuredWidth();
            int titleWidth = holder.title.getMeasuredWidth();
            // When title plus tags overflow, the title is fixed to the leftover width. With 810
            // available, 200 of tags and a 700-wide title, the title is set to 610 so the tags
            // still fit.
            if (width + titleWidth > titleLayoutWidth){
                holder.title.setLayoutParams(new LinearLayout.LayoutParams(titleLayoutWidth - width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        return convertView;
    }

    /**
     * Holds one inflated row's child views; the three tag images and numberType are toggled per
     * item by the numberType switch.
     */
    class DrugListViewHolder {
        ImageView icon;                      // 图标
        TextView title;                      // 标题
        ImageView numberType;                // 标签labelIcon
        TextView content1;                   // 内容区1
        TextView content2;                   // 内容区2
        ImageView otc;                       // 标签1
        ImageView xiyao;                     // 标签2
        ImageView yibao;                     // 标签3
        TextView num;                        // 数量

    }
}
