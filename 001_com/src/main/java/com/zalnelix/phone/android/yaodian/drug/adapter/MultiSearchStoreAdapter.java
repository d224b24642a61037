/*
 * Binds each NearbyStores entry into a search-result row showing the store's image, name, status,
 * score, cart count, online-sale tag and promotional activities. getView inflates the row once,
 * caches its children in a StoreItemHolder, then refills them on every bind. Activities go through
 * a nested StoreDiscountAdapter whose expand state is mirrored onto the store entry, so a re-bound
 * row keeps it. Tapping the row or any activity logs the same analytics event and opens one of two
 * detail screens chosen by the entry's onSale flag.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetialNoSaleActivity;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSearchStoreAdapter extends BaseAdapter {
	private Context context;
	private List<NearbyStores> storeDetail;
	/**
	 * Set during each bind from that row's status and passed to its StoreDiscountAdapter; it
	 * reflects only the most recently bound row.
	 */
	private boolean rest = false;

	public MultiSearchStoreAdapter(Context context,
			List<NearbyStores> storeDetail) {
		this.context = context;
		this.storeDetail = storeDetail;
	}

	@Override
	public int getCount() {
		return storeDetail.size();
	}

	@Override
	public NearbyStores getItem(int position) {
		return storeDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position; rows are looked up by position through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StoreItemHolder holder;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children are looked up once and stored in the tag; later binds reuse the holder.
		if (view == null) {
			holder = new StoreItemHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_multisearch_allresult_store,
					null);
			holder.divider = view.findViewById(R.id.layout_divider);
			holder.image = (ImageView) view.findViewById(R.id.img_store);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.status = (TextView) view.findViewById(R.id.tv_status);
			holder.scoreView = (ScoreView) view.findViewById(R.id.scoreView);
			holder.info = (TextView) view.findViewById(R.id.tv_info);
			holder.activityView = view.findViewById(R.id.view_activity);
			holder.activityNum = (TextView) view.findViewById(R.id.tv_num);
			holder.activityList = (ListView) view
					.findViewById(R.id.lv_activity);
			holder.expandView = view.findViewById(R.id.view_expand);
			holder.tagView = view.findViewById(R.id.tv_tag);
			holder.coverView = view.findViewById(R.id.view_cover);
			holder.scoreText = (TextView) view.findViewById(R.id.tv_score);
			holder.drugNum = (TextView) view.findViewById(R.id.tv_drugNum);
			holder.activityArrow = (ImageView) view
					.findViewById(R.id.img_activity_arrow);
			view.setTag(holder);
		} else {
			holder = (StoreItemHolder) view.getTag();
		}

		final NearbyStores store = getItem(position);
		// The first row has no divider above it; every other row shows one.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		// Cart quantity for this store: 100 or more shows as "99+", 1 to 99 as the number itself,
		// and 0 or less hides the badge.
		int drugNum = ShoppingCartDb.getInstance().getBuyNumByStore(
				store.storeId);
		if (drugNum > 0) {
			holder.drugNum.setVisibility(View.VISIBLE);
			if (drugNum >= 100) {
				holder.drugNum.setText("99+");
			} else {
				holder.drugNum.setText(drugNum + "");
			}
		} else {
			holder.drugNum.setVisibility(View.GONE);
		}

		ImageLoaderUtil.displayImageNoScale(context, holder.image, store.img);
		holder.title.setText(store.storeName);
		holder.info.setText(store.info);
		holder.status.setText(store.peratingStatus);
		// The color string comes from the entry; a value that Color.parseColor rejects is caught
		// and logged, leaving the status text's current color.
		try {
			holder.status.setTextColor(Color.parseColor(store.colorValue + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A resting store greys its title and dims the image to 40% opacity; other statuses
		// restore the normal title color and full opacity, which recycled rows need.
		if ("休息中".equals(store.peratingStatus)) {// 营业状态为“休息中”时置灰显示
			rest = true;
			holder.title.setTextColor(context.getResources().getColor(
					R.color.warmGreyFive));
			holder.image.setAlpha(0.4f);
		} else {
			rest = false;
			holder.title.setTextColor(context.getResources().getColor(
					R.color.greyishBrown));
			holder.image.setAlpha(1.0f);
		}

		// A whole-number rank gets ".0" appended, so "4" shows as "4.0" while "4.5" is shown as
		// is.
		if (store.rank.contains(".")) {
			holder.scoreText.setText(store.rank);
		} else {
			holder.scoreText.setText(store.rank + ".0");
		}

		// A rank that is not a number leaves the score view unchanged and only logs the error.
		try {
			float rank = Float.parseFloat(store.rank);
			holder.scoreView.setRank(rank);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// 处理活动
		final List<YdActivityList> ydActivityList = store.ydActivityList;
		if (ydActivityList != null && ydActivityList.size() > 0) {
			holder.activityView.setVisibility(View.VISIBLE);
			holder.activityList.setVisibility(View.VISIBLE);
			// A new StoreDiscountAdapter is made on every bind, seeded with the store's saved
			// expand state and the rest flag just computed.
			final StoreDiscountAdapter discountAdapter = new StoreDiscountAdapter(
					context, store.ydActivityList, store.isExpand, rest);
			holder.activityList.setAdapter(discountAdapter);
			holder.activityNum.setText(store.ydActivityList.size() + "个活动");
			// The expand toggle appears only for three or more activities; store.isExpand picks
			// the up or down arrow.
			if (store.ydActivityList.size() > 2) {// 多于2个活动时展开收起按钮才显示
				holder.expandView.setVisibility(View.VISIBLE);
				holder.activityArrow
						.setImageResource(store.isExpand ? R.drawable.icon_up_normal
								: R.drawable.icon_down_normal);
				holder.expandView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flip the nested adapter, copy its new state onto the store so the next
						// bind restores it, then redraw the arrow from that state.
						discountAdapter
								.setExpanded(!discountAdapter.getExpanded());
						store.setExpand(discountAdapter.getExpanded());
						holder.activityArrow
								.setImageResource(store.isExpand ? R.drawable.icon_up_normal
										: R.drawable.icon_down_normal);
					}
				});
			} else {
				holder.expandView.setVisibility(View.GONE);
			}

			// Tapping an activity row navigates exactly as tapping the whole store row does.
			holder.activityList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							HashMap<String, String> map = new HashMap<String, String>();// 当前所在的省份、所在的城市、入口
							map.put("province", LocationHelper.getProvince());
							map.put("city", LocationHelper.getCity());
							map.put("type", "首页");
							MobclickAgent.onEvent(context, "clickShop", map);
							// 根据店铺是否可销售进入不同的详情页
							if ("1".equals(store.onSale)) {// 可销售
								Intent i = new Intent(context,
										StoreDetailActivity.class);
								i.putExtra("storeId", store.storeId);
								context.startActivity(i);
							} else {// 不可销售
								Intent i = new Intent(context,
										StoreDetialNoSaleActivity.class);
								i.putExtra("storeId", store.storeId);
								context.startActivity(i);
							}
						}
					});

		} else {
			// Without activities the whole activity block is hidden and no new nested adapter is
			// set.
			holder.activityView.setVisibility(View.GONE);
		}

		// The online-sale tag appears only when saleOnline is "1".
		if ("1".equals(store.saleOnline)) {
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}

		// A new click listener is attached on every bind so it captures this position's store.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();// 当前所在的省份、所在的城市、入口
				map.put("province", LocationHelper.getProvince());
				map.put("city", LocationHelper.getCity());
				map.put("type", "首页");
				MobclickAgent.onEvent(context, "clickShop", map);
				// 根据店铺是否可销售进入不同的详情页
				if ("1".equals(store.onSale)) {// 站点可销售,进入详情
					Intent i = new Intent(context, StoreDetailActivity.class);
					i.putExtra("storeId", store.storeId);
					context.startActivity(i);
				} else {// 站点不可销售，进入无销售详情
					Intent i = new Intent(context,
							StoreDetialNoSaleActivity.class);
					i.putExtra("storeId", store.storeId);
					context.startActivity(i);
				}
			}
		});
		return view;
	}

	class StoreItemHolder {
		View divider;
		ImageView image;
		TextView title;
		TextView status;
		ScoreView scoreView;
		TextView info;
		View activityView;
		TextView activityNum;
		ListView activityList;
		View expandView;
		View tagView;
		View coverView;
		TextView scoreText;
		TextView drugNum;
		ImageView activityArrow;
	}
}
