/*
 * Binds a list of search-result stores, each row showing the store's name, status, delivery info,
 * rating, cart badge, promotions and matching drugs. getView reads one SearchStore from the shared
 * list and fills a cached StoreViewHolder. It builds a StoreDiscountAdapter and a StoreDrugAdapter
 * for the row's nested lists. It sets click listeners that open store detail, drug detail, the
 * more-drugs screen or a conversation. A non-empty patientName switches the adapter into
 * recommendation mode. In that mode, tapping a drug offers to send it to a patient instead of
 * opening its detail, and tapping the row does nothing.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.MultiSearchMoreDrugActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchStore;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DrugResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the caller's reference, not copied; every bind and every click reads
	 * list.get(position) from it, so changes show only after the caller notifies the adapter.
	 */
	private List<SearchStore> list;
	/**
	 * Used only when opening the more-drugs screen, so the search can be repeated there for one
	 * store.
	 */
	private String keyword;
	/**
	 * When non-empty, drug taps show the send-to-patient dialog and row taps are ignored; it is
	 * also forwarded, with patientAvatar, to the more-drugs screen.
	 */
	private String patientName;
	private String patientAvatar;
	/**
	 * Shared by all rows and overwritten at the start of each bind; it is read in the same bind
	 * when the discount adapter is built, so it must be set before that point.
	 */
	private boolean rest = false;

	public DrugResultAdapter(Context context, List<SearchStore> list, String keyword, String patientName,
	                         String patientAvatar) {
		super();
		this.context = context;
		this.keyword = keyword;
		this.list = list;
		this.patientName = patientName;
		this.patientAvatar = patientAvatar;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StoreViewHolder holder;
		// A new row inflates the layout once and caches every child view in the holder via setTag;
		// a recycled row takes the holder back from getTag and skips the findViewById calls.
		if (convertView == null) {
			holder = new StoreViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_search_drug_result, null);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.storeStateText = (TextView) convertView.findViewById(R.id.tv_store_state);
			holder.storeDeliverText = (TextView) convertView.findViewById(R.id.tv_store_deliver);
			holder.allDrugNumText = (TextView) convertView.findViewById(R.id.tv_alldrug_num);
			holder.activityNumText = (TextView) convertView.findViewById(R.id.tv_num);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
			holder.drugNumText = (TextView) convertView.findViewById(R.id.tv_drugNum);

			holder.storePicImage = (ImageView) convertView.findViewById(R.id.img_store_pic);
			holder.activityArrowImage = (ImageView) convertView.findViewById(R.id.img_activity_arrow);
			holder.drugListView = (ListView) convertView.findViewById(R.id.lv_drug);
			holder.activityListView = (ListView) convertView.findViewById(R.id.lv_activity);
			holder.storePicLayout = convertView.findViewById(R.id.layout_store_pic);
			holder.storeScoreView = (ScoreView) convertView.findViewById(R.id.scoreView);
			holder.allDrugLayout = convertView.findViewById(R.id.layout_all_drug);
			holder.dividerLayout = convertView.findViewById(R.id.layout_divider);
			holder.expandView = convertView.findViewById(R.id.view_expand);
            holder.tagView = convertView.findViewById(R.id.tv_tag);
            holder.activityLayout = convertView.findViewById(R.id.view_activity);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}
		if (!StringUtils.isEmpty(list.get(position).storeName)) {
			holder.storeNameText.setText(list.get(position).storeName);
		}
		if (!StringUtils.isEmpty(list.get(position).peratingStatus)) {
			holder.storeStateText.setText(list.get(position).peratingStatus);
		}

		// A store whose status equals the fixed rest literal gets a grey name and a picture at 40%
		// opacity, and rest is set so its promotions are drawn in the same resting style; any
		// other status restores full colour and opacity.
		if ("休息中".equals(list.get(position).peratingStatus)) {
			rest = true;
			holder.storeNameText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
			holder.storePicLayout.setAlpha(0.4f);
		} else {
			rest = false;
			holder.storeNameText.setTextColor(context.getResources().getColor(R.color.greyishBrown));
			holder.storePicLayout.setAlpha(1);
		}

        // Only the exact value "1" shows the tag; null or any other value hides it.
        if ("1".equals(list.get(position).saleOnline)){
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

		// colorValue must be a form Color.parseColor accepts, such as "#FF8800"; any other text
		// makes it throw IllegalArgumentException.
		if (!StringUtils.isEmpty(list.get(position).colorValue)) {
			holder.storeStateText.setTextColor(Color.parseColor(list.get(position).colorValue.toString()));
		}
		if (!StringUtils.isEmpty(list.get(position).info)) {
			holder.storeDeliverText.setText(list.get(position).info);
		}
		// The rank feeds the star view as a float and is shown with at least one decimal, for
		// example "4" is shown as "4.0" while "4.5" stays "4.5"; a missing rank falls back to 2.5
		// for both.
		if (!StringUtils.isEmpty(list.get(position).rank)) {
			holder.storeScoreView.setRank(Float.parseFloat(list.get(position).rank));
			if(list.get(position).rank.contains(".")) {
				holder.scoreText.setText(list.get(position).rank);
			} else {
				holder.scoreText.setText(list.get(position).rank + ".0");
			}
		} else {
			holder.storeScoreView.setRank(2.5f);
			holder.scoreText.setText("2.5");
		}

        // Count of items in the local shopping cart for this store, for example 0 hides the badge,
        // 7 shows "7", and 100 or more shows "99+".
        int drugNum = ShoppingCartDb.getInstance().getBuyNumByStore(list.get(position).storeId);
        if (drugNum > 0) {
            holder.drugNumText.setVisibility(View.VISIBLE);
            if (drugNum >= 100){
                holder.drugNumText.setText("99+");
            } else {
                holder.drugNumText.setText(drugNum+"");
            }
        } else {
            holder.drugNumText.setVisibility(View.GONE);
        }

		ImageLoaderUtil.displayImageNoScale(context, (View) holder.storePicImage, list.get(position).storePic);
		if (list.get(position).ydActivityList != null&& list.get(position).ydActivityList.size() > 0) {
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityListView.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every bind and seeded from the store's saved isExpand,
			// so the expanded state survives when the row is recycled and rebound.
			final StoreDiscountAdapter discountAdapter = new StoreDiscountAdapter(context, list.get(position).ydActivityList,
					list.get(position).isExpand, rest);
			holder.activityListView.setAdapter(discountAdapter);
			holder.activityNumText.setText(list.get(position).ydActivityList.size()+ "个活动");
			// The expand toggle appears only with three or more promotions; with one or two it is
			// hidden.
			if (list.get(position).ydActivityList.size() > 2) {
				holder.expandView.setVisibility(View.VISIBLE);
				holder.activityArrowImage.setImageResource(list.get(position).isExpand ? R.drawable.icon_up_normal: R.drawable.icon_down_normal);
				holder.expandView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The adapter is flipped first, then its new state is copied into the
						// SearchStore so the next bind restores it, then the arrow is drawn from
						// that saved state.
						discountAdapter.setExpanded(!discountAdapter.getExpanded());
						list.get(position).setExpand(discountAdapter.getExpanded());
						holder.activityArrowImage.setImageResource(list.get(position).isExpand ? R.drawable.icon_up_normal : R.drawable.icon_down_normal);
					}
				});
			} else {
				holder.expandView.setVisibility(View.GONE);
			}

			// Any promotion tap opens the detail page of the row's store, whichever promotion was
			// tapped.
			holder.activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					MobclickAgent.onEvent(context, "clickSearchShopCell");
					context.startActivity(new Intent(context,
							StoreDetailActivity.class).putExtra("storeId",
							list.get(position).storeId));// 点击促销活动跳转到店铺详情页面
				}
			});
		} else {
			holder.activityLayout.setVisibility(View.GONE);
		}

		if (list.get(position).drugList != null && list.get(position).drugList.size() > 0) {
            final List<DrugList> drugs = list.get(position).drugList;
			StoreDrugAdapter drugAdapter = new StoreDrugAdapter(context, list.get(position).drugList, list.get(position).storeId);
			holder.drugListView.setAdapter(drugAdapter);

			// position1 indexes the drug inside this store's drug list, while the captured
			// position still indexes the store, which supplies storeId and storeName.
			holder.drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position1, long id) {
					// In recommendation mode the dialog previews the drug, showing name plus form,
					// its indication and an image, next to the patient's name and avatar before
					// anything is sent.
					if (!StringUtils.isEmpty(patientName)) {
						ConfirmDialog dialog = new ConfirmDialog(context, R.layout.dialog_recommendations);

                        TextView tvDrugName = (TextView) dialog.findViewById(R.id.tv_drug_name);
                        TextView tvDrugDescribe = (TextView) dialog.findViewById(R.id.tv_drug_describe);
                        TextView tvPatientName = (TextView) dialog.findViewById(R.id.tv_patient_name);
                        ImageView ivPatientAvatar = (ImageView) dialog.findViewById(R.id.iv_patient_avatar);
                        ImageView ivDrugImage = (ImageView) dialog.findViewById(R.id.iv_drug_image);

						tvDrugName.setText(drugs.get(position1).cnName + " " + drugs.get(position1).form);
						tvDrugDescribe.setText(drugs.get(position1).indication);
						tvPatientName.setText(patientName);

						ImageLoader2.loadWithPlaceholder(ivPatientAvatar, patientAvatar, R.drawable.icon_userphoto_default_30);
						ImageLoader2.loadWithPlaceholder(ivDrugImage, drugs.get(position1).picPath, R.drawable.icon_default);

						dialog.setConfirmText("发送");
						dialog.setConfirmListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobclickAgent.onEvent(context, "clickConsultsearchtransmit");
								DrugDetailInfo drugDetailInfo = new DrugDetailInfo();
								drugDetailInfo.drugId = drugs.get(position1).drugId;
								drugDetailInfo.drugName = drugs.get(position1).cnName + " " + drugs.get(position1).form;
								drugDetailInfo.drugImage = drugs.get(position1).picPath;
								drugDetailInfo.storeId = list.get(position).storeId;
								drugDetailInfo.storeName = list.get(position).storeName;
								drugDetailInfo.price = drugs.get(position1).goodsPrice;
								drugDetailInfo.manufacturer = "";
								drugDetailInfo.showRetransmission = "1";
								Intent intent1 = new Intent(context, ConversationEmployeeActivity.class);
								intent1.putExtra("DrugDetailInfo", drugDetailInfo);
								context.startActivity(intent1);
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// Without a patient, the tap opens the drug detail page for this drug at
						// this store.
						MobclickAgent.onEvent(context, "clickSearchItemCell");
						Intent intent = new Intent(context, DrugDetailActivity.class);
						intent.putExtra("id", drugs.get(position1).drugId);
						intent.putExtra("storeId", list.get(position).storeId);
						context.startActivity(intent);
					}
				}

			});

			// The all-drugs entry shows only when the store has more than three matches, for
			// example four drugs show it and three hide it.
			holder.allDrugLayout.setVisibility(list.get(position).drugList.size() > 3 ? View.VISIBLE : View.GONE);
			holder.allDrugLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,MultiSearchMoreDrugActivity.class);
					intent.putExtra("keyword", keyword);
					intent.putExtra("storeName",list.get(position).storeName);
					intent.putExtra("storeId",list.get(position).storeId);
					intent.putExtra("patientName", patientName);
					intent.putExtra("patientAvatar", patientAvatar);
					context.startActivity(intent);
				}
			});
		} else {
			// With no drugs, the adapter and listeners are cleared so a recycled row keeps no
			// drugs or click targets from the store it showed before.
			holder.drugListView.setAdapter(null);
			holder.drugListView.setOnItemClickListener(null);
			holder.allDrugLayout.setVisibility(View.GONE);
			holder.allDrugLayout.setOnClickListener(null);
		}
		// The first row has no divider above it; every later row shows one.
		holder.dividerLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		// The listener is replaced on every bind so it uses the current position; in
		// recommendation mode the tap is ignored, and a failure while starting the store page is
		// only printed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(patientName)) {
					try {
						MobclickAgent.onEvent(context, "clickSearchShopCell");
						context.startActivity(new Intent(context, StoreDetailActivity.class)
								.putExtra("storeId", list.get(position).storeId));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so binding a recycled row only updates them instead of
	 * searching the layout again.
	 */
	static class StoreViewHolder {
		TextView storeNameText;
		TextView storeStateText;
		TextView storeDeliverText;
		TextView allDrugNumText;
		TextView activityNumText;
		TextView scoreText;
        TextView drugNumText;
		ImageView storePicImage;
		ImageView activityArrowImage;
		ListView drugListView;
		ListView activityListView;
		View storePicLayout;
		ScoreView storeScoreView;
		View allDrugLayout;
		View dividerLayout;
		View expandView;
        View tagView;
        View activityLayout;
	}
}
