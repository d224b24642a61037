/*
 * Renders a store's goods list with one row per DrugList, building each row from a freshly
 * inflated layout. A row shows name and form, the image, a prescription tag when OTC is "0", and
 * the final price, with the original price struck through when the two differ. It can also show up
 * to two add-on goods, a per-order limit, and an icon taken from the first promotion. Tapping a
 * row logs an analytics event and opens drug detail for this store. Add-on cells open
 * DrugDetailActivity directly unless the first promotion is type "500", and that type also removes
 * the row's own click handler.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodsRightAdapter extends BaseAdapter {

	public void setAction(Callback action) {
		this.action = action;
	}

	private Callback action;

	private List<DrugList> rightData;

	private Context context;

	/**
	 * Sent with every detail screen launched from this adapter, so drug pages open in the context
	 * of this store.
	 */
	private String storeId;

	/**
	 * setAction only stores it; the older goods tab's callback takes onAction.
	 */
	public interface Callback {
		default void onAction(DrugList drugList) {
		}
	}

	public StoreGoodsRightAdapter(FragmentActivity activity, List<DrugList> data, String storeId) {
		super();
		this.rightData = data;
		this.context = activity;
		this.storeId = storeId;
	}

	@Override
	public int getCount() {

		return rightData.size();

	}

	@Override
	public DrugList getItem(int position) {
		return rightData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position or getItem.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated on every call with a null parent and convertView ignored, so the holder is only
		// a local grouping of this row's views.
		View view = LayoutInflater.from(context).inflate(R.layout.item_store_goods_right, null);
		ViewHolder holder = new ViewHolder();

		holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
		holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
		holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);
		holder.imgCfy = (ImageView) view.findViewById(R.id.img_cfy);
		holder.tvOldPrice = (TextView) view.findViewById(R.id.tv_oldPrice);
		holder.viewZengzu = view.findViewById(R.id.view_zengzu);
		holder.tvLimitNum = (TextView) view.findViewById(R.id.tv_limitNum);
		holder.imgPromotion = (ImageView) view.findViewById(R.id.img_promotion);
		holder.viewDrug1 = view.findViewById(R.id.view_drug1);
		holder.tvAdd1 = (TextView) view.findViewById(R.id.tv_add1);
		holder.tvDrugNamePack1 = (TextView) view.findViewById(R.id.tv_drugNamePack1);
		holder.imgDrug1 = (ImageView) view.findViewById(R.id.img_drug1);
		holder.viewDrug2 = view.findViewById(R.id.view_drug2);
		holder.tvAdd2 = (TextView) view.findViewById(R.id.tv_add2);
		holder.tvDrugNamePack2 = (TextView) view.findViewById(R.id.tv_drugNamePack2);
		holder.imgDrug2 = (ImageView) view.findViewById(R.id.img_drug2);

		holder.tvPrescribedDrug = (TextView) view.findViewById(R.id.tv_prescribed_drug);

		final DrugList drugList = getItem(position);
		holder.tvTitle.setText(getItem(position).cnName + " " + getItem(position).form);

		// An empty picPath skips loading and leaves the layout's default image.
		if (!TextUtils.isEmpty(getItem(position).picPath)) {
			ImageLoaderUtil.displayImageNoScale(context, (View) holder.imgIcon, getItem(position).picPath);
		}
		// 处方药
		if ("0".equals(drugList.OTC)) {
			holder.tvPrescribedDrug.setVisibility(View.VISIBLE);

			LogUtils.e("PHARMACIST=" + PrefsUtils.getString2("pref_pharmacist"));
		} else {
			holder.tvPrescribedDrug.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("smallLabel", drugList.cnName);
				MobclickAgent.onEvent(context, "clickSmallLabel", map);
				// Opens detail with an empty first argument and no recommended chemist, passing
				// only the drug and store ids.
				ActivityLauncher.openDrugDetailWithChemist(context, "", drugList.drugId, storeId, (DrugDetailData.RecommendChemist) null);

			}
		});

		// An empty final price leaves the layout's price text unchanged.
		if (!TextUtils.isEmpty(getItem(position).goodsPriceFinal)) {
			holder.tvPrice.setText("¥ " + getItem(position).goodsPriceFinal);

		}
		// Compared as strings: a final price "19.9" with a price "25" shows ¥ 19.9 plus a
		// struck-through ¥25, and equal strings hide the old price. "25" and "25.0" count as
		// different. A null goodsPriceFinal would throw here.
		if (drugList.goodsPriceFinal.equals(drugList.goodsPrice)) {
			holder.tvOldPrice.setVisibility(View.GONE);
		} else {
			holder.tvOldPrice.setText("¥" + drugList.goodsPrice);
			holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvOldPrice.setVisibility(View.VISIBLE);
		}
		// Both are hidden first, so only rows with add-on goods or promotions turn them back on
		// below.
		holder.viewZengzu.setVisibility(View.GONE);
		holder.imgPromotion.setVisibility(View.GONE);
		// 加购
		if (drugList.additionalGoods != null && drugList.additionalGoods.size() > 0) {
			holder.viewZengzu.setVisibility(View.VISIBLE);
			holder.viewDrug1.setVisibility(View.GONE);
			holder.viewDrug2.setVisibility(View.GONE);

			if (drugList.additionalGoods.size() > 0) {
				// Reads promotions.get(0) even in the add-on branch, so a row with add-on goods
				// must carry at least one promotion. For type "500" the tag shows and the cell
				// gets no click listener of its own.
				if ("500".equals(drugList.promotions.get(0).promotionType)) {
					holder.tvAdd1.setVisibility(View.VISIBLE);

				} else {
					holder.tvAdd1.setVisibility(View.GONE);
					holder.viewDrug1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, DrugDetailActivity.class);
							intent.putExtra("id", drugList.additionalGoods.get(0).drugId);

							intent.putExtra("storeId", storeId);
							context.startActivity(intent);
						}
					});
				}
				// The first add-on cell is shown whatever the promotion type; only its click
				// behaviour depends on it.
				holder.viewDrug1.setVisibility(View.VISIBLE);
				holder.tvDrugNamePack1.setText(drugList.additionalGoods.get(0).cnName + " " + drugList.additionalGoods.get(0).form);
				ImageLoaderUtil.displayImageNoScale(context, (View) holder.imgDrug1, drugList.additionalGoods.get(0).picPath);
			}

			// A second cell appears only with two or more add-ons; any beyond the second are not
			// displayed.
			if (drugList.additionalGoods.size() > 1) {
				if ("500".equals(drugList.promotions.get(0).promotionType)) {
					holder.tvAdd2.setVisibility(View.VISIBLE);

				} else {
					holder.tvAdd2.setVisibility(View.GONE);
					holder.viewDrug2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, DrugDetailActivity.class);
							intent.putExtra("id", drugList.additionalGoods.get(1).drugId);
							intent.putExtra("storeId", storeId);
							context.startActivity(intent);
						}
					});
				}
				holder.viewDrug2.setVisibility(View.VISIBLE);
				holder.tvDrugNamePack2.setText(drugList.additionalGoods.get(1).cnName + " " + drugList.additionalGoods.get(1).form);
				ImageLoaderUtil.displayImageNoScale(context, (View) holder.imgDrug2, drugList.additionalGoods.get(1).picPath);
			}

		}

		// 限购
		// 特价
		holder.tvLimitNum.setVisibility(View.GONE);
		if (drugList.promotions != null && drugList.promotions.size() > 0) {

			// "0" or an empty limit hides the label. Otherwise, for example, "2" becomes 每单限2份.
			if ("0".equals(drugList.promotions.get(0).promotionLimitPerOrder) || "".equals(drugList.promotions.get(0).promotionLimitPerOrder)) {

				holder.tvLimitNum.setVisibility(View.GONE);
			} else {
				holder.tvLimitNum.setVisibility(View.VISIBLE);
				holder.tvLimitNum.setText("每单限" + drugList.promotions.get(0).promotionLimitPerOrder + "份");
			}
			// Only the first promotion decides the limit label and the icon; later entries are
			// ignored.
			com.zalnelix.phone.android.yaodian.store.entity.DrugList.Promotions promotions = drugList.promotions.get(0);
			holder.imgPromotion.setVisibility(View.VISIBLE);
			// 促销活动
			switch (promotions.promotionType) {

			case "200":
				holder.imgPromotion.setImageResource(R.drawable.icon_jiang);
				break;
			// 折扣
			case "300":
				holder.imgPromotion.setImageResource(R.drawable.icon_zhe);
				break;
			// 赠送
			case "400":
				holder.imgPromotion.setImageResource(R.drawable.icon_zeng);
				break;
			// 秒杀
			case "100":
				holder.imgPromotion.setImageResource(R.drawable.icon_miao);
				break;
			// 加购
			case "500":

				// For this type, tapping the row itself no longer opens drug detail, so the row's
				// detail and analytics handler set above is dropped.
				view.setOnClickListener(null);
				holder.imgPromotion.setImageResource(R.drawable.icon_zu);
				break;

			}
		}

		return view;
	}

	/**
	 * Plain per-row holder, never attached as a tag, so it lives only for one getView call; imgCfy
	 * is looked up but not used here.
	 */
	class ViewHolder {
		ImageView imgIcon;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvOldPrice;
		View viewZengzu;
		TextView tvLimitNum;
		ImageView imgPromotion;
		View viewDrug1;
		View viewDrug2;
		ImageView imgDrug1;
		ImageView imgDrug2;
		ImageView imgCfy;
		TextView tvDrugNamePack1;
		TextView tvDrugNamePack2;
		TextView tvAdd1;
		TextView tvAdd2;
		TextView tvPrescribedDrug;
	}
}
