/*
 * Adapts a list of DrugList entries into search-result rows with icon, name, indication, form,
 * maker, an optional price and type tags chosen by numberType. Each bind refills the cached child
 * views, then narrows the title when title plus tag strip would exceed an available width. That
 * width is worked out once from the screen width and cached in titleLayoutWidth, which requires
 * the adapter's context to be an Activity.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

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
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ZhaoyaoState;

import java.util.List;

public class OtherDrugAdapter extends BaseAdapter {

	private List<DrugList> list;
	private Context context;
	/**
	 * Zero means not yet computed; getView fills it on its first call and reuses it afterwards.
	 */
	private int titleLayoutWidth = 0;

	public OtherDrugAdapter(Context con, List<DrugList> list) {
		super();
		this.list = list;
		this.context = con;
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
	public View getView(final int i, View view, ViewGroup parent) {
		DrugItemHolder holder;
		if (view == null) {
			holder = new DrugItemHolder();
			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflate.inflate(R.layout.search_drug_result_list_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.content1 = (TextView) view.findViewById(R.id.tv_content1);
			holder.content2 = (TextView) view.findViewById(R.id.tv_content2);
			holder.price = (TextView) view.findViewById(R.id.tv_price);
			holder.numberType = (ImageView) view.findViewById(R.id.numberType);
			holder.otc = (ImageView) view.findViewById(R.id.otc);
			holder.xiyao = (ImageView) view.findViewById(R.id.xiyao);
			holder.yibao = (ImageView) view.findViewById(R.id.yibao);
			holder.line = view.findViewById(R.id.line);
			holder.lineBottom = view.findViewById(R.id.line_bottom);
			holder.company = (TextView) view.findViewById(R.id.tv_company);
			view.setTag(holder);
		} else {
			holder = (DrugItemHolder) view.getTag();
		}
		
		// Both separator lines are hidden on every row.
		holder.line.setVisibility(View.GONE);
		holder.lineBottom.setVisibility(View.GONE);
		// The title is reset to wrap its content before measuring, so a width fixed by an earlier
		// bind of this recycled view does not skew the measured size.
		holder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (list != null && list.size() > 0) {
			DrugList item = list.get(i);
			holder.title.setText(item.drugName.trim());
			ImageLoaderUtil.displayImageWithFallback(context, holder.icon,
					item.drugPic);
			holder.content1.setText(item.indication);
			holder.content2.setText(item.form);
			holder.company.setText(item.companyName);
			// Prices are shown only when ZhaoyaoState.hasZhaoyao() is true; otherwise the price
			// text is cleared.
			if (ZhaoyaoState.hasZhaoyao()) {
				// Both prices empty clears the text; low "10" and high "20" give "¥10~¥20"; equal
				// values give a single "¥10"; if only one is set, that one is shown.
				if (StringUtils.isEmpty(item.lowestPrice)
						&& StringUtils.isEmpty(item.highestPrice)) {// 没有价格
					holder.price.setText("");
				} else if (!StringUtils.isEmpty(item.lowestPrice)
						&& !StringUtils.isEmpty(item.highestPrice)
						&& !item.lowestPrice.equals(item.highestPrice)) {// 有价格区间
					holder.price.setText("¥" + item.lowestPrice + "~" + "¥"
							+ item.highestPrice);
				} else if (!StringUtils.isEmpty(item.lowestPrice)
						&& item.lowestPrice.equals(item.highestPrice)) {// 最高价等于最低价
					holder.price.setText("¥" + item.lowestPrice);
				} else if (!StringUtils.isEmpty(item.lowestPrice)) {// 最小不为空
					holder.price.setText("¥" + item.lowestPrice);
				} else {// 最大不为空
					holder.price.setText("¥" + item.highestPrice);
				}
			} else {
				holder.price.setText("");
			}
			// numberType codes "0" to "6" set the tags: "0" hides all four, "4" uses the three
			// drug flags, the others show a single type image; unknown codes leave the tags as
			// they were.
			switch (item.numberType) {
			case "0":
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.GONE);
				break;
			case "1":// 医疗器械
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType
						.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":// 保健品
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType
						.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "3":// 人参类
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType
						.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":// 药品
				// For drugs the OTC and xiyao tags always show; OTC "1" picks the OTC image,
				// anything else the prescription image, and xiyao "1" picks the western image over
				// the chinesemade one.
				holder.numberType.setVisibility(View.GONE);
				holder.otc.setVisibility(View.VISIBLE);
				holder.xiyao.setVisibility(View.VISIBLE);
				if (item.OTC.equals("1")) {
					holder.otc.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					holder.otc.setImageResource(R.drawable
							.tag_drugtype_prescription);
				}
				if (item.xiyao.equals("1")) {
					holder.xiyao
							.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					holder.xiyao
							.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				// The yibao tag shows only when yibao is "1".
				if (item.yibao.equals("1")) {
					holder.yibao.setVisibility(View.VISIBLE);
					holder.yibao.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					holder.yibao.setVisibility(View.GONE);
				}
				break;
			case "5":// 化妆品
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType
						.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":// 消毒剂
				holder.yibao.setVisibility(View.GONE);
				holder.xiyao.setVisibility(View.GONE);
				holder.otc.setVisibility(View.GONE);
				holder.numberType.setVisibility(View.VISIBLE);
				holder.numberType
						.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			default:
				break;
			}
		}
		
		// 大标题和标签，防止显示不全
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.dabiaoti);
		LinearLayout biaoQianLayout = (LinearLayout) view.findViewById(R.id.biaoqian);
		// Available width is screen width minus the icon size, four page spaces and 11dp; e.g.
		// 1080 - 180 - 4×36 - 33 = 723 px.
		if (titleLayoutWidth == 0) {
			int iconWidth = context.getResources().getDimensionPixelSize(
					R.dimen.pubblico_durg_icon_length);
			int space = context.getResources().getDimensionPixelSize(
					R.dimen.pubblico_page_space);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int other = DensityUtil.dpToPx(context, 11.0f);
			titleLayoutWidth = displayMetrics.widthPixels - iconWidth - space*4 - other;
		}
		// A non-positive width, as on a very narrow screen, skips the adjustment and leaves the
		// title wrapping its content.
		if (titleLayoutWidth > 0) {
			// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural width
			// unbounded by the row.
			titleLayout.measure(0, 0);
			holder.title.measure(0, 0);
			int biaoQianWidth = biaoQianLayout.getMeasuredWidth();
			int titleWidth = holder.title.getMeasuredWidth();
			// With 723 px available, a 150 px tag strip and a 620 px title overflow by 47, so the
			// title is fixed at 573 px and the tags stay visible.
			if (titleWidth + biaoQianWidth > titleLayoutWidth) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleLayoutWidth - biaoQianWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.title.setLayoutParams(params);
			}
		}
		
		return view;
	}

	class DrugItemHolder {
		ImageView icon;
		TextView title;
		TextView content1;
		TextView content2;
		TextView price;
		ImageView numberType;
		ImageView otc;
		ImageView xiyao;
		ImageView yibao;
		View line;
		View lineBottom;
		TextView company;
	}
}
