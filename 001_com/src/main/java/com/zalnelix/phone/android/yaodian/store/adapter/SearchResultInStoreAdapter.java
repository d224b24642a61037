/*
 * Builds the rows of a drug search result list for one store from DrugList entries. The first time
 * a row is used, it inflates item_search_drug_result_in_store and caches nine child views in a
 * DrugViewHolder set as the row's tag. Each call then fills in the image, title, indication and
 * final price. From the entry's fields it also decides whether to show a prescription mark, a
 * struck original price, the first promotion's icon and limit, and a flow of additional goods.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.AdditionalGoods;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.List;

public class SearchResultInStoreAdapter extends BaseAdapter {
	private Context context;
	private List<DrugList> list;
	private String storeId;

	public SearchResultInStoreAdapter(Context context, List<DrugList> list,
			String storeId) {
		this.context = context;
		this.list = list;
		this.storeId = storeId;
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

	class DrugViewHolder {
		ImageView drugImage;
		ImageView prescriptionIcon;
		ImageView promotionIcon;
		TextView drugTitle;
		TextView indication;
		TextView price;
		TextView prePrice;
		TextView numLimit;
		FlowLayout additionLayout;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		DrugViewHolder drugViewHolder = null;
		if (convertView == null) {
			drugViewHolder = new DrugViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_search_drug_result_in_store,
					null);

			drugViewHolder.drugImage = (ImageView) convertView.findViewById(R.id.img_drug);
			drugViewHolder.prescriptionIcon = (ImageView) convertView
					.findViewById(R.id.img_cfy);
			drugViewHolder.promotionIcon = (ImageView) convertView
					.findViewById(R.id.promotion_icon);	

			drugViewHolder.drugTitle = (TextView) convertView
					.findViewById(R.id.tv_drug_title);
			drugViewHolder.indication = (TextView) convertView
					.findViewById(R.id.tv_drug_indication);
			drugViewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_price);
			drugViewHolder.prePrice = (TextView) convertView
					.findViewById(R.id.tv_pre_price);
			drugViewHolder.numLimit = (TextView) convertView
					.findViewById(R.id.num_limit);
			drugViewHolder.additionLayout = (FlowLayout) convertView.findViewById(R.id.layout_addition);
			convertView.setTag(drugViewHolder);

		} else {
			drugViewHolder = (DrugViewHolder) convertView.getTag();

		}
		// Rows are filled only when the list has entries. An empty list gives a count of zero, so
		// no row is requested then.
		if (list != null && list.size() > 0) {
			// 显示图片
			ImageLoaderUtil.displayImageWithIds(context, drugViewHolder.drugImage,
					list.get(index).picPath, R.drawable.icon_userphoto_loading,
					R.drawable.icon_userphoto_loading);
			drugViewHolder.drugTitle.setText(list.get(index).cnName + " "
					+ list.get(index).form);
			drugViewHolder.indication.setText(list.get(index).indication);
			drugViewHolder.price.setText("¥"+list.get(index).goodsPriceFinal);
            // An OTC value of exactly 0 shows the prescription icon. Any other value, including
            // null, hides it.
            if("0".equals(list.get(index).OTC)) {
                drugViewHolder.prescriptionIcon.setVisibility(View.VISIBLE);
            }else{
                drugViewHolder.prescriptionIcon.setVisibility(View.GONE);
            }

			// The original price is shown struck through only when its text differs from the final
			// price. For example, 12.00 against 9.90 shows both prices, while equal strings hide
			// the original.
			if(list.get(index).goodsPrice.equals(list.get(index).goodsPriceFinal))
				drugViewHolder.prePrice.setVisibility(View.GONE);
			else{
				drugViewHolder.prePrice.setText("¥"+list.get(index).goodsPrice);
				drugViewHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				drugViewHolder.prePrice.setVisibility(View.VISIBLE);
			}
			// Only the first promotion is used, for both the icon and the per-order limit. Further
			// promotions do not affect this row.
			if(list.get(index).promotions.size()>0){
				//显示图片

				ImageLoaderUtil.displayImageWithIds(context, drugViewHolder.promotionIcon,
						list.get(index).promotions.get(0).promotionIcon, R.drawable.icon_userphoto_loading,
						R.drawable.icon_userphoto_loading);
				drugViewHolder.numLimit.setText("每单限"+list.get(index).promotions.get(0).promotionLimitPerOrder+"份");
                drugViewHolder.promotionIcon.setVisibility(View.VISIBLE);
				drugViewHolder.numLimit.setVisibility(View.VISIBLE);		
			}
			else{
				drugViewHolder.promotionIcon.setVisibility(View.GONE);
				drugViewHolder.numLimit.setVisibility(View.GONE);		
			}
			// Child views are removed in both branches because a recycled row's FlowLayout still
			// holds the previous entry's additional goods.
			if(list.get(index).additionalGoods != null && list.get(index).additionalGoods.size() > 0){
				drugViewHolder.additionLayout.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(context);
				for(AdditionalGoods goods : list.get(index).additionalGoods){
					// Inflating with the FlowLayout as parent but attachToRoot false gives the
					// child layout params from that parent, and addView below then attaches it
					// exactly once.
					View child = inflater.inflate(R.layout.item_addition_drug, drugViewHolder.additionLayout, false);
					ImageView addition_icon = new ImageView(context);
					TextView addition_info = new TextView(context);
					addition_icon = (ImageView)child.findViewById(R.id.img_addition_icon);
					addition_info = (TextView) child.findViewById(R.id.tv_addition_info);
					ImageLoaderUtil.displayImageNoScale(context, addition_icon, goods.picPath);
					addition_info.setText(goods.cnName);
					drugViewHolder.additionLayout.addView(child);
				}
				drugViewHolder.additionLayout.setVisibility(View.VISIBLE);
			}else{
				drugViewHolder.additionLayout.removeAllViews();
				drugViewHolder.additionLayout.setVisibility(View.GONE);
			}

		}
		
		return convertView;


	}

}
