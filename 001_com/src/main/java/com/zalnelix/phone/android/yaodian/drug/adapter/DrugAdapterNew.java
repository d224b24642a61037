/*
 * Binds DrugList entries to list rows. A holder stored in each view's tag caches the child views,
 * so a recycled row skips the lookups. Each row shows the name, form and company as its title,
 * highlighted by StringUtils when a keyword was given. It also shows a picture, a price text built
 * from lowestPrice, highestPrice and goodsPrice, and tag icons chosen by numberType. The
 * constructor used decides the keyword and the divider lines: topLine starts hidden and bottomLine
 * starts shown.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

/**
 * 药品列表adapter，传入keyword时高亮显示
 */
public class DrugAdapterNew extends BaseAdapter {
	/**
	 * Backs every row; getCount and getItem read it directly, so it must be non-null.
	 */
	private List<DrugList> list;
	private Context context;
	private boolean topLine = false;
	private boolean bottomLine = true;
	/**
	 * Null or empty means titles are shown plain; any other value turns on highlighting.
	 */
	private String keyword;

	public DrugAdapterNew(Context context, List<DrugList> list) {
		this.list = list;
		this.context = context;
	}

	// 带keyword，用于高亮显示
	public DrugAdapterNew(Context context, List<DrugList> list, String keyword) {
		this.list = list;
		this.context = context;
		this.keyword = keyword;
	}

	/**
	 * Sets only the dividers; keyword stays null, so these titles are never highlighted.
	 */
	public DrugAdapterNew(Context context, List<DrugList> list, boolean topLine, boolean bottomLine) {
		this.list = list;
		this.context = context;
		this.topLine = topLine;
		this.bottomLine = bottomLine;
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
		// The row id is simply its position.
		return position;
	}

	/**
	 * Filled once when a row is inflated and reused each time that row view is recycled.
	 */
	class DrugItemHolder {
		ImageView icon;
		TextView title;
		TextView price;

		ImageView otcIcon; // 是否OTC
		ImageView xiyaoIcon; // 中成药还是西药
		ImageView yibaoIcon; // 是否医保
		ImageView numberTypeIcon; // 批准文号类型
		ImageView ginsengIcon; // 人参图标

		View lineBottom;
		View lineTop;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrugItemHolder holder;

		// Inflates only when the list has no recycled view; both paths then read the holder back
		// from the tag.
		if (convertView == null) {
			holder = new DrugItemHolder();
			LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = factory.inflate(R.layout.pubblico_drug_list_item_new, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);

			holder.numberTypeIcon = (ImageView) convertView.findViewById(R.id.numberType);
			holder.otcIcon = (ImageView) convertView.findViewById(R.id.otc);
			holder.xiyaoIcon = (ImageView) convertView.findViewById(R.id.xiyao);
			holder.yibaoIcon = (ImageView) convertView.findViewById(R.id.yibao);
			holder.lineBottom = convertView.findViewById(R.id.line_bottom);
			holder.lineTop = convertView.findViewById(R.id.line_top);

			// 人参图标
			holder.ginsengIcon = (ImageView) convertView.findViewById(R.id.renshen);
			convertView.setTag(holder);

		}
		holder = (DrugItemHolder) convertView.getTag();
		// Divider visibility is applied on every bind, so a recycled row always matches this
		// adapter's flags.
		holder.lineTop.setVisibility(topLine ? View.VISIBLE : View.GONE);
		holder.lineBottom.setVisibility(bottomLine ? View.VISIBLE : View.GONE);
		// Fresh wrap_content params are set on the title for each bind.
		LinearLayout.LayoutParams mBLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.title.setLayoutParams(mBLayoutParams);
		if (list != null && list.size() > 0) {
			DrugList dl = list.get(position);
			if (StringUtils.isEmpty(keyword)) { // 无关键字时不高亮
				// Trimmed name, form and company joined by two spaces, e.g. "Aspirin  tablet
				// Acme".
				holder.title.setText(dl.drugName.trim() + "  " + dl.form + "  " + dl.companyName);
			} else {
				holder.title.setText(StringUtils.highlightText(dl.drugName.trim() + "  " + dl.form + "  " + dl.companyName, keyword));
			}
			ImageLoaderUtil.displayImageWithDefault(context, holder.icon, dl.drugPic);
			// Lowest "12" and highest "30" gives "¥12~¥30". Equal values, or only one present,
			// give a single "¥12". Both empty gives an empty text.
			if (StringUtils.isEmpty(dl.lowestPrice) && StringUtils.isEmpty(dl.highestPrice)) {// 都为’’
				holder.price.setText("");
			} else if (StringUtils.isEmpty(dl.lowestPrice) || StringUtils.isEmpty(dl.highestPrice) || dl.lowestPrice.equals(dl.highestPrice)) {// 有一个为空，或两者相等
				if (!StringUtils.isEmpty(dl.lowestPrice) && dl.lowestPrice.equals(dl.highestPrice)) { // 两者都不为空，相等时
					holder.price.setText("¥" + dl.lowestPrice);
				} else if (!StringUtils.isEmpty(dl.lowestPrice)) { // 只有最低价时
					holder.price.setText("¥" + dl.lowestPrice);
				} else { // 只有最高价时
					holder.price.setText("¥" + dl.highestPrice);
				}
			} else {// 最低价和最高价不为空,且数值不相等
				holder.price.setText("¥" + dl.lowestPrice + "~" + "¥" + dl.highestPrice);
			}
			// A non-empty goodsPrice overrides whichever range text was set above.
			if (!StringUtils.isEmpty(dl.goodsPrice)){
				holder.price.setText("¥" + dl.goodsPrice);
			}

			// "0" hides all four icons. "1", "2", "3", "5" and "6" hide the OTC, xiyao and yibao
			// icons and show numberTypeIcon with a category drawable. "4" shows the OTC and xiyao
			// icons instead.
			switch (dl.numberType) {
			case "0":// 无
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.GONE);
				break;
			case "1":// 器械
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.VISIBLE);
				holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":// 保健品
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.VISIBLE);
				holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "5":// 化妆品
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.VISIBLE);
				holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":// 消毒用品
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.VISIBLE);
				holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			case "3":// 人参
				holder.yibaoIcon.setVisibility(View.GONE);
				holder.xiyaoIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.GONE);
				holder.numberTypeIcon.setVisibility(View.VISIBLE);
				holder.numberTypeIcon.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":// 西/中成药
				holder.numberTypeIcon.setVisibility(View.GONE);
				holder.otcIcon.setVisibility(View.VISIBLE);
				holder.xiyaoIcon.setVisibility(View.VISIBLE);
				// otc
				if (dl.OTC.equals("1")) {
					holder.otcIcon.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					holder.otcIcon.setImageResource(R.drawable.tag_drugtype_prescription);
				}

				// 西药 /中成药
				if (dl.xiyao.equals("1")) {
					holder.xiyaoIcon.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					holder.xiyaoIcon.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}

				// 是否医保
				if (dl.yibao.equals("1")) {
					// The yibao icon's visibility is set in both branches because it is only shown
					// when the value is "1".
					holder.yibaoIcon.setVisibility(View.VISIBLE);
					holder.yibaoIcon.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					holder.yibaoIcon.setVisibility(View.GONE);
				}

				break;
			// Any other numberType changes no icon, so the icons keep whatever state the recycled
			// view last had.
			default:
				break;
			}

			// The listener is replaced on each bind and shows an AlertDialog built on the
			// adapter's context.
			holder.ginsengIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("");
					builder.setMessage("");
					builder.create().show();
				}
			});
		}
		return convertView;
	}
}
