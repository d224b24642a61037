/*
 * Binds DrugList entries to rows showing picture, title, price, type tags and up to five promotion
 * tags. Price text comes from the lowest/highest range unless goodsPrice is set, in which case
 * goodsPrice wins and an original price may be shown struck through. numberType chooses which type
 * tags show, and their visibility then feeds a rough width budget that decides, promotion by
 * promotion, whether each gets its a view or its plain view. The constructors differ only in
 * whether titles highlight a keyword and which divider lines show.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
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

public class DrugAdapter extends BaseAdapter {

	private List<DrugList> list;

	private Context context;

	/**
	 * Null unless the three-argument constructor is used; a non-empty keyword makes titles go
	 * through StringUtils.highlightText.
	 */
	private String keyword;
	
	/**
	 * By default only the bottom divider shows; just the four-argument constructor changes either
	 * flag.
	 */
	private boolean topLine=false;
	
	private boolean bottomLine=true;

	public DrugAdapter(Context context, List<DrugList> list) {
		this.list = list;
		this.context = context;
	}

	public DrugAdapter(Context context, List<DrugList> list, String keyword) {
		this.list = list;
		this.context = context;
		this.keyword = keyword;
	}
	
	public DrugAdapter(Context context, List<DrugList> list,boolean topLine,boolean bottomLine) {
		this.list = list;
		this.context = context;
		this.topLine = topLine;
		this.bottomLine = bottomLine;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrugHolder holder = null;
		// Every child view is looked up once per inflated row and carried in the tag for reuse.
		if (convertView == null) {
			holder = new DrugHolder();
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.pubblico_drug_list_item,
					null);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.numberTypeImage = (ImageView) convertView.findViewById(R.id.numberType);
			holder.otcImage = (ImageView) convertView.findViewById(R.id.otc);
			holder.xiyaoImage = (ImageView) convertView.findViewById(R.id.xiyao);
			holder.yibaoImage = (ImageView) convertView.findViewById(R.id.yibao);
			holder.bottomLineView=convertView.findViewById(R.id.line_bottom);
			holder.topLineView=convertView.findViewById(R.id.line_top);
			holder.renshenImage = (ImageView) convertView.findViewById(R.id.renshen);
			holder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_originalPrice);
			holder.discount0Text = (TextView) convertView.findViewById(R.id.tv_discount_0);
			holder.discount0aText = (TextView) convertView.findViewById(R.id.tv_discount_0a);
			holder.discount1Text = (TextView) convertView.findViewById(R.id.tv_discount_1);
			holder.discount1aText = (TextView) convertView.findViewById(R.id.tv_discount_1a);
			holder.discount2Text = (TextView) convertView.findViewById(R.id.tv_discount_2);
			holder.discount2aText = (TextView) convertView.findViewById(R.id.tv_discount_2a);
			holder.discount3Text = (TextView) convertView.findViewById(R.id.tv_discount_3);
			holder.discount3aText = (TextView) convertView.findViewById(R.id.tv_discount_3a);
			holder.discount4Text = (TextView) convertView.findViewById(R.id.tv_discount_4);
			holder.discount4aText = (TextView) convertView.findViewById(R.id.tv_discount_4a);
			holder.tagLayout =  (LinearLayout) convertView.findViewById(R.id.ll_tag1);
			holder.messageLayout =  (LinearLayout) convertView.findViewById(R.id.ll_message);

			convertView.setTag(holder);
		} else {
			holder = (DrugHolder) convertView.getTag();
		}
		// Divider visibility comes from the adapter-wide flags, so all rows of one adapter match.
		holder.topLineView.setVisibility(topLine?View.VISIBLE:View.GONE);
		holder.bottomLineView.setVisibility(bottomLine?View.VISIBLE:View.GONE);
		holder.titleText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Rows are bound only when the list has entries; otherwise the inflated row is returned
		// unfilled.
		if (list != null && list.size() > 0) {
			DrugList drug = list.get(position);
			
			// The title is the drug name, form and company joined by two spaces; only the name is
			// trimmed.
			if (StringUtils.isEmpty(keyword)) {
				holder.titleText.setText(drug.drugName.trim() + "  "
						+ drug.form + "  " + drug.companyName);
			} else {
				holder.titleText.setText(StringUtils.highlightText(
						drug.drugName.trim() + "  " + drug.form + "  "
								+ drug.companyName, keyword));
			}
			ImageLoaderUtil.displayImageWithDefault(this.context,
					holder.iconImage, drug.drugPic);

			// Price cases: low "9.9" and high "19.9" give "¥9.9~¥19.9"; equal values, or low
			// alone, give "¥9.9"; high alone gives "¥19.9"; neither gives empty text.
			if (StringUtils.isEmpty(drug.lowestPrice)
					&& StringUtils.isEmpty(drug.highestPrice)) {
					holder.priceText.setText("");
			} else if (!StringUtils.isEmpty(drug.lowestPrice)
					&& !StringUtils.isEmpty(drug.highestPrice)
					&& !drug.lowestPrice.equals(drug.highestPrice)) {
				holder.priceText.setText("¥" + drug.lowestPrice + "~¥"
						+ drug.highestPrice);
			} else if (!StringUtils.isEmpty(drug.lowestPrice)	&& drug.lowestPrice.equals(drug.highestPrice)) {
				holder.priceText.setText("¥" + drug.lowestPrice);
			} else if (!StringUtils.isEmpty(drug.lowestPrice)) {
				holder.priceText.setText("¥" + drug.lowestPrice);
			} else {
				holder.priceText.setText("¥" + drug.highestPrice);
			}
			// A non-empty goodsPrice replaces whatever range text was set above; originalPrice is
			// shown struck through only when present and not "0.00", and is cleared otherwise.
			if (!StringUtils.isEmpty(drug.goodsPrice)) {
				holder.priceText.setText("¥" + drug.goodsPrice);
				if (!StringUtils.isEmpty(drug.originalPrice)&&!"0.00".equals(drug.originalPrice)) {
					holder.originalPriceText.setText("¥" + drug.originalPrice);
					holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					holder.originalPriceText.setText("");
				}
			} else {
				holder.originalPriceText.setText("");
			}
			
			// numberType must not be null, as a switch on a null String throws
			// NullPointerException. "0" hides every type tag; "1", "2", "3", "5" and "6" show only
			// numberTypeImage, each with its own drawable; any other value changes none of the
			// four tag views, so they keep the state of the reused row.
			switch (drug.numberType) {
			case "0":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.GONE);
				break;

			case "1":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.VISIBLE);
				holder.numberTypeImage.setImageResource(R.drawable.tag_drugtype_instrument);
				break;

			case "2":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.VISIBLE);
				holder.numberTypeImage.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;

			case "3":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.VISIBLE);
				holder.numberTypeImage.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;

			case "4":
				holder.numberTypeImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.VISIBLE);
				holder.xiyaoImage.setVisibility(View.VISIBLE);
				// Here OTC, xiyao and yibao must be non-null; each is compared to "1": OTC picks
				// the OTC or prescription tag, xiyao the western or Chinese-made tag, and yibao
				// alone decides whether the insurance tag shows.
				if (drug.OTC.equals("1")) {
					holder.otcImage.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					holder.otcImage.setImageResource(R.drawable.tag_drugtype_prescription);
				}
				if (drug.xiyao.equals("1")) {
					holder.xiyaoImage.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					holder.xiyaoImage.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				if (drug.yibao.equals("1")) {
					holder.yibaoImage.setVisibility(View.VISIBLE);
					holder.yibaoImage.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					holder.yibaoImage.setVisibility(View.GONE);
				}
				break;
				
			case "5":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.VISIBLE);
				holder.numberTypeImage.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
				
			case "6":
				holder.yibaoImage.setVisibility(View.GONE);
				holder.xiyaoImage.setVisibility(View.GONE);
				holder.otcImage.setVisibility(View.GONE);
				holder.numberTypeImage.setVisibility(View.VISIBLE);
				holder.numberTypeImage.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;

			default:
				break;
			}		
			holder.renshenImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
			        builder.setTitle("");
			        builder.setMessage("");
			        builder.create().show();
				}
			});
			
			// Estimate the space left in the row after the type tags and prices,
			// then show the wide or the narrow variant of each promotion tag.
			int tagWidth = 0;
			
			// Each visible type tag adds a fixed width: 43 for numberTypeImage, 28 for OTC, 26 for
			// xiyao and 35 for yibao, so a case "4" row with insurance gets 28 + 26 + 35 = 89.
			if (holder.numberTypeImage.getVisibility()==View.VISIBLE) {
				tagWidth += 43;
			}
			if (holder.otcImage.getVisibility()==View.VISIBLE) {
				tagWidth += 28;
			}
			if (holder.xiyaoImage.getVisibility()==View.VISIBLE) {
				tagWidth += 26;
			}
			if (holder.yibaoImage.getVisibility()==View.VISIBLE) {
				tagWidth += 35;
			}
			// Price text costs 9 per character less 4 and the original price 7 per character less
			// 3, so an empty original price still subtracts 3. Example: "¥12.50" (6 characters),
			// no original price and 89 for tags give 50 - 3 + 89 = 136, leaving 236 - 136 = 100.
			int messageWidth = holder.priceText.length()*9-4+holder.originalPriceText.length()*7-3+tagWidth;
			tagWidth = 236 - messageWidth;
			// Once any promotion falls back to its plain view, this flag forces every later one to
			// the plain view as well.
			boolean ifaddfuxian = true;
			// Promotions are tried in a fixed order: gift, concessions, fullCut, discount, suit.
			// Each shows its a view and pays its width (26 or 45) only while the remainder stays
			// above zero. With 100 left, gift leaves 74, concessions 29 and fullCut 3; discount
			// needs more than 45 and falls back, and suit then follows it.
			if ("1".equals(drug.gift)) {
					if (tagWidth - 26 > 0) {
						holder.discount0aText.setVisibility(View.VISIBLE);
						holder.discount0Text.setVisibility(View.GONE);
						tagWidth = tagWidth - 26;
					} else {
						holder.discount0Text.setVisibility(View.VISIBLE);
						holder.discount0aText.setVisibility(View.GONE);
						ifaddfuxian = false;
					}
			} else {
					holder.discount0Text.setVisibility(View.GONE);
					holder.discount0aText.setVisibility(View.GONE);
			}
			if ("1".equals(drug.concessions)) {
				if (tagWidth - 45 > 0 && ifaddfuxian) {
						holder.discount1aText.setVisibility(View.VISIBLE);
						holder.discount1Text.setVisibility(View.GONE);
						tagWidth = tagWidth - 45;
					} else {
						holder.discount1Text.setVisibility(View.VISIBLE);
						holder.discount1aText.setVisibility(View.GONE);
						ifaddfuxian = false;
					}
			} else {
					holder.discount1Text.setVisibility(View.GONE);
					holder.discount1aText.setVisibility(View.GONE);
			}
			if ("1".equals(drug.fullCut)) {
					if (tagWidth - 26 > 0 && ifaddfuxian) {
						holder.discount2aText.setVisibility(View.VISIBLE);
						holder.discount2Text.setVisibility(View.GONE);
						tagWidth = tagWidth - 26;
					} else {
						holder.discount2Text.setVisibility(View.VISIBLE);
						holder.discount2aText.setVisibility(View.GONE);
						ifaddfuxian = false;
					}
			} else {
					holder.discount2Text.setVisibility(View.GONE);
					holder.discount2aText.setVisibility(View.GONE);
			}
			if ("1".equals(drug.discount)) {
					if (tagWidth - 45 > 0 && ifaddfuxian) {
						holder.discount3aText.setVisibility(View.VISIBLE);
						holder.discount3Text.setVisibility(View.GONE);
						tagWidth = tagWidth - 45;
					} else {
						holder.discount3Text.setVisibility(View.VISIBLE);
						holder.discount3aText.setVisibility(View.GONE);
						ifaddfuxian = false;
					}
			} else {
					holder.discount3Text.setVisibility(View.GONE);
					holder.discount3aText.setVisibility(View.GONE);
			}
			// suit pays its 26 before testing, which has the same effect as the earlier checks
			// since nothing reads the remainder afterwards.
			if ("1".equals(drug.suit)) {
				tagWidth = tagWidth - 26;
				if (tagWidth > 0 && ifaddfuxian) {
						holder.discount4aText.setVisibility(View.VISIBLE);
						holder.discount4Text.setVisibility(View.GONE);
					} else {
						holder.discount4Text.setVisibility(View.VISIBLE);
						holder.discount4aText.setVisibility(View.GONE);
					}
			} else {
					holder.discount4Text.setVisibility(View.GONE);
					holder.discount4aText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * One holder per inflated row; each discountN and discountNa pair holds the two variants of
	 * one promotion tag.
	 */
	class DrugHolder {

		ImageView iconImage;

		TextView titleText;

		TextView priceText;

		ImageView numberTypeImage;

		ImageView otcImage;

		ImageView xiyaoImage;

		ImageView yibaoImage;
		
		View topLineView;
		
		View bottomLineView;
		
		ImageView renshenImage;
		
		TextView originalPriceText;
		
		TextView discount0Text;
		
		TextView discount1Text;
		
		TextView discount2Text;
		
		TextView discount3Text;
		
		TextView discount4Text;
		
		TextView discount0aText;
		
		TextView discount1aText;
		
		TextView discount2aText;
		
		TextView discount3aText;
		
		TextView discount4aText;
		
		LinearLayout tagLayout;
		
		LinearLayout messageLayout;
	}

}
