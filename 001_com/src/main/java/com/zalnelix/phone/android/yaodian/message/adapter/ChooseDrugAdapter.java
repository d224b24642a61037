/*
 * Binds a shared list of DrugList entries into selectable drug rows with an image, name, pack
 * info, price and type tags. Each bind formats the price and marks entries without a price as
 * editable. It also mirrors the check box to the entry's isCheck field, so selections survive row
 * recycling, and picks tag icons from numberType. Finally it narrows the title so the name and the
 * tag strip fit beside the icon, using an available width worked out once from the screen width.
 * The context must be an Activity, because that calculation casts it to read display metrics.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ChooseDrugAdapter extends BaseAdapter {

    private Context context;
    private List<DrugList> drugListData;
    //数字格式化 四舍五入 保留两位小数
    private DecimalFormat formatNum = new DecimalFormat("##0.00");

    public ChooseDrugAdapter(Context context, List<DrugList> drugListData) {
        this.context = context;
        // 设置数字舍入的模式
        formatNum.setRoundingMode(RoundingMode.HALF_UP);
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
        // Every row reports id 0, so position is the only way to tell rows apart.
        return 0;
    }

    private int titleLayoutWidth = 0; // 标题区域可用宽度，首次使用时计算

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseDrugHolder holder = null;
        if (convertView == null) {
            holder = new ChooseDrugHolder();
            // 加载布局
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.choose_drug_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.packInfo = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.price = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.numberTypeIcon = (ImageView) convertView.findViewById(R.id.numberType);
            holder.otcIcon = (ImageView) convertView.findViewById(R.id.otc);
            holder.westernIcon = (ImageView) convertView.findViewById(R.id.xiyao);
            holder.insuranceIcon = (ImageView) convertView.findViewById(R.id.yibao);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ChooseDrugHolder) convertView.getTag();
        }
        // The title is reset to wrap content on each bind because a recycled row may still carry
        // the narrowed width set further down for a longer name. Without this reset, a short name
        // would keep that old fixed width.
        holder.title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (null != drugListData && drugListData.size() > 0) {
            final DrugList drug = drugListData.get(position);
            holder.title.setText(drug.drugName.trim());
            ImageLoaderUtil.displayImageWithFallback(context, holder.icon, drug.drugPic);
            holder.packInfo.setText(drug.pack);
            // A price of "" or "0" counts as missing: the entry is marked editable and the row
            // shows no price. Otherwise "3.5" shows as "¥ 3.50" and "12" as "¥ 12.00", and a
            // non-numeric string makes parseFloat throw NumberFormatException.
            if (!"".equals(drug.drugPrice) && !"0".equals(drug.drugPrice)) {
                holder.price.setText("¥ " + formatNum.format(Float.parseFloat(drug.drugPrice)));
            } else {
                drug.setPriceEditable(true); // 设置价格可编辑
                holder.price.setText("");
            }
            // The check box takes its state from the model before the new listener is attached,
            // and the listener writes each click back to this row's entry. As a result, a recycled
            // check box shows the state of the entry it now displays.
            holder.checkBox.setChecked(drug.isCheck);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drug.setCheck(((CheckBox) view).isChecked());
                }
            });
            // numberType picks the tags: "0" hides all four icons, and "1", "2", "3", "5" and "6"
            // each show one category icon in numberTypeIcon and hide the rest. "4" hides that icon
            // and shows the drug tags instead.
            switch (drug.numberType) {
                case "0":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.VISIBLE);
                    holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_instrument);
                    break;
                case "2":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.VISIBLE);
                    holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_healthcare);
                    break;
                case "3":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.VISIBLE);
                    holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_ginseng);
                    break;
                // For type 4, OTC "1" picks the OTC tag and any other value the prescription tag.
                // xiyao "1" picks western and any other value Chinese-made, and the insurance tag
                // appears only when yibao is "1".
                case "4":
                    holder.numberTypeIcon.setVisibility(View.GONE);

                    holder.otcIcon.setVisibility(View.VISIBLE);
                    holder.westernIcon.setVisibility(View.VISIBLE);
                    if (drug.OTC.equals("1")) {
                        holder.otcIcon.setImageResource(R.drawable.tag_drugtype_otc);
                    } else {
                        holder.otcIcon.setImageResource(R.drawable.tag_drugtype_prescription);
                    }
                    if (drug.xiyao.equals("1")) {
                        holder.westernIcon.setImageResource(R.drawable.tag_drugtype_western);
                    } else {
                        holder.westernIcon.setImageResource(R.drawable.tag_drugtype_chinesemade);
                    }
                    if (drug.yibao.equals("1")) {
                        holder.insuranceIcon.setVisibility(View.VISIBLE);
                        holder.insuranceIcon.setImageResource(R.drawable.tag_drugtype_insurance);
                    } else {
                        holder.insuranceIcon.setVisibility(View.GONE);
                    }
                    break;
                case "5":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.VISIBLE);
                    holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_makeup);
                    break;
                case "6":
                    holder.insuranceIcon.setVisibility(View.GONE);
                    holder.westernIcon.setVisibility(View.GONE);
                    holder.otcIcon.setVisibility(View.GONE);
                    holder.numberTypeIcon.setVisibility(View.VISIBLE);
                    holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_disinfect);
                    break;
            }
        }
        LinearLayout dabiaoti = (LinearLayout) convertView.findViewById(R.id.dabiaoti);
        LinearLayout biaoqian = (LinearLayout) convertView.findViewById(R.id.biaoqian);
        // The available width is computed on the first bind and reused afterwards. A 1080 px
        // screen with a 180 px icon and 30 px page space gives 1080 − 180 − 3 × 30 = 810 px, and a
        // result of exactly 0 is computed again on the next bind because this check tests for 0.
        if(0 == titleLayoutWidth) {
            int icon_width = context.getResources().getDimensionPixelSize(R.dimen.pubblico_durg_icon_length);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            titleLayoutWidth = screenWidth - icon_width - 3 * padding;
        }
        // A non-positive width, as on a very narrow screen, skips the title limit entirely.
        if (titleLayoutWidth > 0) {
            // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural width
            // regardless of its parent. The tag strip's width is then read from its last measure.
            dabiaoti.measure(0, 0);
            holder.title.measure(0, 0);
            int biaoqianWidth = biaoqian.getMeasuredWidth();
            // If the name plus the tags overflow the space, the title is narrowed to what remains.
            // With 810 px available and a 200 px tag strip, a 700 px title is cut to 610 px, while
            // a 500 px title keeps wrap content.
            if(holder.title.getMeasuredWidth() + biaoqianWidth > titleLayoutWidth) {
                holder.title.setLayoutParams(new LinearLayout.LayoutParams(
                        titleLayoutWidth - biaoqianWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    class ChooseDrugHolder {
        ImageView icon;
        TextView title;
        TextView packInfo;
        TextView price;
        ImageView numberTypeIcon;
        ImageView otcIcon;
        ImageView westernIcon;
        ImageView insuranceIcon;
        CheckBox checkBox;
    }
}
