/*
 * Backs an expandable cart list in which each group is one store's CartList, and its children form
 * one flat index over three lists in order: single goods in drugList, then bundles in
 * bundlingGoodsList, then full-reduction activities in manGoodsList. getChildrenCount sums the
 * three sizes, and getChildView, getBundlingGoods and getManGoods subtract the earlier lists'
 * sizes to find the entry and pick its layout. Group rows show the store name, price, selection
 * state and a coupon button, and clamp the name's width to the space left. Bundle and activity
 * children fill their inner lists with the nested SuitAdapter and FullCutAdapter. Row actions go
 * to listener objects built with this adapter and the row's positions or entity.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.BundlingGoodsList1;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;
import com.zalnelix.phone.android.yaodian.store.entity.CartList;
import com.zalnelix.phone.android.yaodian.store.entity.ManGoodsList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the list it is given as the same reference, so a caller that changes it must call
 * notifyDataSetChanged for the rows to be rebuilt.
 */
public class CartAdapter extends BaseExpandableListAdapter{
	/**
	 * Used to inflate layouts, load images and convert dp; getGroupView casts it to Activity, so
	 * it must be one or group rows throw ClassCastException.
	 */
	Context context;
	public CartAdapter(Context context, List<CartList> carts) {
		this.context = context;
		this.carts = carts;
	}
	
	List<CartList> carts;
	/**
	 * Uses childPosition as the drugList index directly, so it is valid only for positions below
	 * the group's drugList size.
	 */
	public DrugList getDrug(int groupPosition, int childPosition) {
		return carts.get(groupPosition).drugList.get(childPosition);
	}
	
	public CartList getCartList(int groupPosition){
		return carts.get(groupPosition);
	}
	
	private SuitAdapter suitAdapter;
	private FullCutAdapter fullCutAdapter;
	/**
	 * Package-visible and set through setListener; the methods shown here only store it.
	 */
	CartChangeListener2 listener;
	
	public void setListener(CartChangeListener2 listener){
		this.listener = listener;
	}
	public BundlingGoodsList1 getBundlingGoods(int groupPosition, int childPosition) {
		// Removes the single-goods offset: with 2 entries in drugList, childPosition 3 becomes
		// bundle index 1.
		int sub = childPosition - carts.get(groupPosition).drugList.size();
		return carts.get(groupPosition).bundlingGoodsList.get(sub);
	}

	public ManGoodsList getManGoods(int groupPosition, int childPosition) {
		// Removes both earlier offsets: with 2 single goods and 1 bundle, childPosition 4 becomes
		// activity index 4 - 2 - 1 = 1.
		int sub = childPosition - carts.get(groupPosition).drugList.size()
				- carts.get(groupPosition).bundlingGoodsList.size();
		return carts.get(groupPosition).manGoodsList.get(sub);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Delegates to getDrug with no offset, so it matches the child only for single-goods
		// positions.
		return getDrug(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All ids are 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each branch inflates a fresh layout instead of reusing convertView; with three child
		// layouts and no child type count declared, a recycled view could carry the wrong layout.
		View cview = null;
		// Chooses the layout by range: with sizes 2, 1 and 3, positions 0–1 are single goods, 2 is
		// the bundle and 3–5 are activities.
		if (childPosition < carts.get(groupPosition).drugList.size()) {// 单个商品
			DrugChildHolder vlistener = new DrugChildHolder(this);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

			// Inflated with a null parent, so the layout's root layout params are not applied.
			convertView=cview = (View) inflater.inflate(R.layout.item_cart_child_drug,null);
			vlistener.a = (ImageView) cview.findViewById(R.id.iv_drugcover);
			vlistener.b = (TextView) cview.findViewById(R.id.tv_title);
			vlistener.c = (TextView) cview.findViewById(R.id.tv_content);
			vlistener.d = (TextView) cview.findViewById(R.id.tv_trueprice);
			vlistener.e = (AddAndSubView) cview.findViewById(R.id.addandsubview);
			vlistener.f = (CheckBox) cview.findViewById(R.id.iv_drugchosen);
			vlistener.g = cview.findViewById(R.id.cb_rl);
			vlistener.h = cview.findViewById(R.id.rl_drugchosen);
			vlistener.i = (TextView) cview.findViewById(R.id.notvalidtips);
			
			vlistener.k = (TextView) cview.findViewById(R.id.tv_notvalidNum);
			vlistener.j = cview.findViewById(R.id.rl_notVaild);
			vlistener.l = (Button) cview.findViewById(R.id.btn_delete);
			
			vlistener.m = (LinearLayout) cview.findViewById(R.id.ll_buy_drug_byme);
			vlistener.n = (TextView) cview
					.findViewById(R.id.tv_prescription_sharedTitle);
			vlistener.o = (TextView) cview
					.findViewById(R.id.tv_prescription_sharedContent);
			
			// Resets the title to wrap content before filling it.
			vlistener.b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			//购物车恢复默认样式
			vlistener.e.setVisibility(View.VISIBLE);
			// Restores the stepper to 27dp high.
			vlistener.e.setHeight(DensityUtil.dpToPx(context,27f));
			DrugList drug = getDrug(groupPosition, childPosition);
			if(drug!=null){
				vlistener.d.setText("￥"+drug.drugPrice);
			
				// Only the string "1" counts as selected; null or any other value leaves the box
				// unchecked.
				if("1".equals(drug.isSelected)){
					vlistener.f.setChecked(true);
				}else{
					vlistener.f.setChecked(false);
				}
                /**
                 * 点击取反
                 */
            	vlistener.h.setOnClickListener(new DrugSelectListener(this, groupPosition, childPosition));
                // Only "1" marks a valid item; invalid ones hide the stepper and selector and show
                // the tip and the removal row instead.
                if("1".equals(drug.valid)){// 有效
                    vlistener.e.setVisibility(View.VISIBLE);
                    vlistener.h.setVisibility(View.VISIBLE);
                    vlistener.i.setVisibility(View.GONE);
                    vlistener.j.setVisibility(View.GONE);
                }else{// 无效
                    vlistener.e.setVisibility(View.GONE);
                    vlistener.h.setVisibility(View.GONE);
                    vlistener.i.setVisibility(View.VISIBLE);
                    // Clears the row click for invalid items; the non-prescription branch below
                    // sets it again.
                    vlistener.g.setOnClickListener(null);
                    
                    vlistener.j.setVisibility(View.VISIBLE);
                    vlistener.k.setText("x"+drug.drugNum);
                    // The delete button receives the whole DrugList entry, not its position.
                    vlistener.l.setOnClickListener(new DrugRemoveListener(this, drug));
                }

                // Any goodsType other than "2" renders as a regular product; "2" renders the fixed
                // prescription-list title, the operator name and a local icon, and hides the
                // stepper whatever the validity.
                if(!"2".equals(drug.goodsType)){
                    String pack = drug.pack;
                    vlistener.b.setText(drug.activityInfo+drug.drugName);
                    vlistener.c.setText(pack);
                    ImageLoaderUtil.displayImageNoScale(context, vlistener.a, drug.drugPic);
                    
                    try {
						// If drugNum is not an integer the exception is printed and the stepper
						// keeps its freshly inflated state with no change listener.
						int num = Integer.parseInt(drug.drugNum);
						// Detaches any listener before restoring the count and attaching the new
						// one after initView, so the restoring calls run with no listener set.
						vlistener.e.setNumChangeListener(null);
						vlistener.e.setNum(num);
						vlistener.e.setEditTextEditable(false);
						vlistener.e.initView(context, vlistener.e);
						vlistener.e.setNumChangeListener(new DrugNumChangeListener(this, groupPosition, childPosition));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

                    /*
                     * 点击跳转
                     */
					vlistener.g.setOnClickListener(new DrugClickListener(this, drug, groupPosition));
                }else{
                    // 处方单
                    vlistener.b.setText("用药单");
                    vlistener.c.setText("店员"+drug.operatorName+"提供");
                    vlistener.a.setImageResource(R.drawable.yaofang);
                    vlistener.e.setVisibility(View.GONE);
                }
                
                // The gift strip shows only when zpId is non-empty; it shows the activity text and
                // opens through its own listener.
                if(!StringUtils.isEmpty(drug.zpId)){// 有赠品
                	vlistener.m.setVisibility(View.VISIBLE);
                	vlistener.o.setText(drug.zpActivityInfo);	//赠品活动文字text
                	vlistener.m.setOnClickListener(new DrugGiftClickListener(this, drug, groupPosition));
                }else{
                	vlistener.m.setVisibility(View.GONE);
                }
            }
		}else {
			// Example: with 2 single goods, childPosition 3 gives bundlingPosition 1, which is a
			// bundle only if the group has at least 2 bundles.
			int bundlingPosition = childPosition - carts.get(groupPosition).drugList.size();
			if (bundlingPosition < carts.get(groupPosition).bundlingGoodsList.size()) {// 套装商品
				List<DrugList> dmList = new ArrayList<DrugList>();
				BundlingChildHolder vlistener = new BundlingChildHolder(this);
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = cview = (View) inflater.inflate(R.layout.item_cart_child_bundling,null);
				vlistener.a = (CheckBox) cview.findViewById(R.id.iv_drugchosen);
				vlistener.b = (TextView) cview.findViewById(R.id.notvalidtips);
				vlistener.c = (TextView) cview.findViewById(R.id.tv_suittitle);
				vlistener.d = (TextView) cview.findViewById(R.id.tv_suittrueprice);
				vlistener.e = (AddAndSubView) cview.findViewById(R.id.addandsubview);
				vlistener.f = (ListViewForScrollView) cview.findViewById(R.id.lv_suit);
				vlistener.g = (RelativeLayout) cview.findViewById(R.id.rl_item_child_bundling);
				//购物车恢复默认样式
 				vlistener.e.setVisibility(View.VISIBLE);
				vlistener.e.setHeight(DensityUtil.dpToPx(context,27f));
				// Recomputes the same offset inside getBundlingGoods, so both must keep the
				// drugList-first order.
				BundlingGoodsList1 bundling = getBundlingGoods(groupPosition,childPosition);
               if(bundling!=null){
                   /**
                    * 是否选中
                    */
            	   if("1".equals(bundling.isSelected)){
   					vlistener.a.setChecked(true);
            	   }else{
            		   vlistener.a.setChecked(false);
            	   }
                   /**
                    * 单个套装商品
                    */
                   if("1".equals(bundling.valid)){// 有效
                       vlistener.e.setVisibility(View.VISIBLE);
                       vlistener.a.setVisibility(View.VISIBLE);
                       vlistener.b.setVisibility(View.GONE);
						/*
					     * 点击跳转
						 */
						vlistener.g.setOnClickListener(new BundlingClickListener(this, groupPosition, childPosition));
                   }else{// 无效
                       vlistener.e.setVisibility(View.GONE);
                       vlistener.a.setVisibility(View.GONE);
                       vlistener.b.setVisibility(View.VISIBLE);
                       vlistener.d.setVisibility(View.GONE);
                       // Invalid bundles also hide the price and grey out the title.
                       vlistener.c.setTextColor(Color.parseColor("#9a9a9a"));
                   }
                   
                   try {
						int num = Integer.parseInt(bundling.drugNum);
						vlistener.e.setNumChangeListener(null);
						vlistener.e.setNum(num);
						vlistener.e.setEditTextEditable(false);
						vlistener.e.initView(context, vlistener.e);
						vlistener.e.setNumChangeListener(new BundlingNumChangeListener(this, groupPosition, childPosition,bundling));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

                   // Shows allPrice, the bundle's total, rather than a per-item price.
                   vlistener.d.setText("￥"+bundling.allPrice);

                   // A new SuitAdapter is built for each bundle row; the field keeps only the most
                   // recently built one.
                   suitAdapter = new SuitAdapter(bundling.drugList, carts.get(groupPosition).storeId);
                   vlistener.f.setAdapter(suitAdapter);
               }
			
			} else {
				// Example: with 2 single goods and 1 bundle, childPosition 4 gives
				// bundlingPosition 2 and activity index 1, which must be below manGoodsList's
				// size.
				if (bundlingPosition - carts.get(groupPosition).bundlingGoodsList.size() < carts.get(groupPosition).manGoodsList.size()) {// 满减（赠）商品
					List<DrugList> dmList = new ArrayList<DrugList>();
					ManGoodsChildHolder vlistener = new ManGoodsChildHolder(this);
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
					convertView = cview = (View) inflater.inflate(R.layout.item_cart_child_mangoods,null);
					vlistener.a = (RelativeLayout) cview.findViewById(R.id.ll_fullcut_title);
					vlistener.c = (TextView) cview.findViewById(R.id.tv_fullcut_title);
					vlistener.b = (TextView) cview.findViewById(R.id.tv_more);
					vlistener.d = (ListViewForScrollView) cview.findViewById(R.id.lv_fullcut);
					ManGoodsList fc = getManGoods(groupPosition, childPosition);
					if (fc != null) {
						// The whole title bar opens the activity via a listener given the group
						// position and the activity entry.
						vlistener.a.setOnClickListener(new ManGoodsClickListener2(this, groupPosition, fc));
						vlistener.c.setText(fc.manActivityInfo);// 满减文字
						
						fullCutAdapter = new FullCutAdapter(fc.drugList, carts.get(groupPosition).storeId);
						// Stores the outer row's positions on the inner adapter, which is passed
						// to each of its row listeners.
						fullCutAdapter.setGroupPositionAndChildPosition(groupPosition, childPosition);
						vlistener.d.setAdapter(fullCutAdapter);
					}
                
				}
			}
		}
		// If childPosition falls past all three lists, no branch inflates and the passed
		// convertView, possibly null, is returned.
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
	// The child count is the sum of the three list sizes, matching the index ranges used in
	// getChildView.
	return getCartList(groupPosition).drugList.size()+getCartList(groupPosition).bundlingGoodsList.size()+getCartList(groupPosition).manGoodsList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCartList(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return carts.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Group rows share one layout, so recycled views are reused through the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cart_group, null);
			holder = new GroupHolder(this);
			convertView.setTag(holder);
			holder.b = (TextView) convertView.findViewById(R.id.tv_drugstore);
			holder.a = (CheckBox) convertView.findViewById(R.id.cb_drugchosen);
			holder.c = (TextView) convertView.findViewById(R.id.tv_drug_price);
			holder.d = convertView.findViewById(R.id.cb_layout);
			holder.e = (Button) convertView.findViewById(R.id.btn_coupons);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		CartList cartList = getCartList(groupPosition);
		if (cartList != null) {
			holder.b.setText(cartList.storeName);
            holder.c.setText("￥"+cartList.finalPrice);
            // Becomes true on the first valid item found; later lists are checked only while it is
            // still false.
            boolean have = false;
            // 单个商品
            for (DrugList d : cartList.drugList) {
                if ("1".equals(d.valid)) {
                	have = true;
                	break;
                }
            }
            // 套装商品
            if(!have){
                for (BundlingGoodsList1 b : cartList.bundlingGoodsList) {
                    if ("1".equals(b.valid)) {
                    	have = true;
                    	break;
                    }
                }
            }
            // 满减（赠）商品
            if(!have){
            	// The labelled break leaves both loops as soon as any activity's inner drug is
            	// valid.
            	outer:
                for (ManGoodsList m : cartList.manGoodsList) {
                    for (DrugList d : m.drugList) {
                        if ("1".equals(d.valid)) {
                        	have=true;
                        	break outer;
                        }
                    }
                }
            }
            if (have) {
                holder.d.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the selector's space, so the store name does
                // not shift when a store has no valid item.
                holder.d.setVisibility(View.INVISIBLE);
			}
			/*
			 * 判断是否选中了
			 */
			if("1".equals(cartList.isSelected)){
				holder.a.setChecked(true);
			}else{
				holder.a.setChecked(false);
			}
			
			// Listeners are set again on every bind, so a recycled group view never keeps a
			// previous group's position.
			holder.d.setOnClickListener(new GroupSelectListener(this, groupPosition));
			
			/**
			 * 点击跳转
			 */
			convertView.setOnClickListener(new GroupClickListener2(this, cartList));
			
			/*
			 * 给优惠券添加点击事件
			 */
			int btn_couponsX = 0;
			// Only "1" shows the coupon button; otherwise it is GONE and adds no width to the
			// name's budget.
			if("1".equals(cartList.hasCoupon)){// 有店铺优惠券
				holder.e.setVisibility(View.VISIBLE);
				// measure(0, 0) passes an unspecified spec, giving the button's natural width;
				// 10dp is added as spacing.
				holder.e.measure(0, 0);
				btn_couponsX = holder.e.getMeasuredWidth() + DensityUtil.dpToPx(context, 10f);
				
				StringBuffer driIds = new StringBuffer();
				List<DrugList> drugList2 = cartList.drugList;
				// Joins the single-goods drugIds with commas, e.g. ids 11 and 12 become "11,12";
				// bundle and activity goods are not included, and an empty drugList gives an empty
				// buffer.
				for (int i = 0; i < drugList2.size(); i++) {
					if(driIds.length()==0){
						driIds.append(drugList2.get(i).drugId);
					}else{
						driIds.append(","+drugList2.get(i).drugId);
					}
				}
				holder.e.setOnClickListener(new CouponClickListener2(this, cartList,driIds));
			}else{
				holder.e.setVisibility(View.GONE);
			}
			

			/*
			 * 动态设置店铺名字控件的宽度
			 */
			holder.b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			
			// Measures the layout holding the other group widgets to learn how much width remains
			// for the name.
			LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group1);
			ll_group.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			//获取屏幕
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Width left for the name: screen width minus 36dp minus that layout, e.g. 1080 - 108
			// - 400 = 572 at density 3.
			int tv_brandX = dm.widthPixels - DensityUtil.dpToPx(context, 36f)-ll_group.getMeasuredWidth();
			
			LogUtils.w("titleWidth=========" + tv_brandX);
			
			holder.b.measure(0, 0);
			// Clamps only when name plus button overflow: a 500px name with a 180px button exceeds
			// 572, so the name gets 572 - 180 = 392px; the earlier WRAP_CONTENT reset keeps a
			// recycled view's clamp from carrying over.
			if((holder.b.getMeasuredWidth()+btn_couponsX)>(tv_brandX)){//控件宽度大于titleWidth
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tv_brandX-btn_couponsX,LayoutParams.WRAP_CONTENT);
				holder.b.setLayoutParams(layoutParams);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable through the list; their taps are handled by listeners set on
		// inner views.
		return false;
	}

	/**
	 * 购物车fullCut
	 */
	public class FullCutAdapter extends BaseAdapter {

		/**
		 * Replaced in the constructor by the given list, which is kept as the same reference.
		 */
		private List<DrugList> list = new ArrayList<DrugList>();
		private String totalNum;
		String storeId;
	    private String suitId;

		public FullCutAdapter(List fullcutdrugList3, String storeId2) {
			this.list = fullcutdrugList3;
			this.storeId = storeId2;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Unlike the outer children, inner rows share one layout, so recycled views are reused
			// with their tag holder.
			if (convertView == null) { // 第一次为空
				FullCutItemHolder2 holder = new FullCutItemHolder2(CartAdapter.this);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = view = inflater.inflate(R.layout.suit_item, null);
				holder.a = (RelativeLayout) view
						.findViewById(R.id.cb_rl);
				holder.b = (RelativeLayout) view.findViewById(R.id.rl_drugchosen);
				holder.c = (CheckBox) view.findViewById(R.id.iv_drugchosen);
				holder.d = (TextView) view.findViewById(R.id.notvalidtips);
				holder.e = (ImageView) view.findViewById(R.id.iv_drugcover);
				holder.f = (TextView) view.findViewById(R.id.tv_title);
				holder.g = (TextView) view.findViewById(R.id.tv_content);
				holder.h = (TextView) view.findViewById(R.id.tv_trueprice);
				holder.i = (TextView) view.findViewById(R.id.tv_notvalidNum);
				holder.j = view.findViewById(R.id.rl_validNum);
				holder.k = (AddAndSubView) view.findViewById(R.id.addandsubview);
				holder.l = (Button) view.findViewById(R.id.btn_delete);
				holder.m = (LinearLayout) view.findViewById(R.id.rl_notVaild);
				holder.n = (LinearLayout) view
						.findViewById(R.id.ll_buy_drug_byme);
				holder.o = (TextView) view
						.findViewById(R.id.tv_prescription_sharedTitle);
				holder.p = (TextView) view
						.findViewById(R.id.tv_prescription_sharedContent);
				view.setTag(holder);
			}

			// Reads the holder back from the tag, whether the view was just inflated or recycled.
			FullCutItemHolder2 vHolder = (FullCutItemHolder2) view.getTag();

			DrugList sit = list.get(position);

			// Resets the title to wrap content, since a recycled row may hold earlier params.
			vHolder.f.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			if (sit != null) {
				vHolder.h.setText("￥" + sit.drugPrice);
				String pack = sit.pack;
				vHolder.f.setText(sit.activityInfo + sit.drugName);
				vHolder.g.setText(pack);
				ImageLoaderUtil.displayImageNoScale(context, vHolder.e, sit.drugPic);
				// Row taps carry the DrugList entry; the selector further down carries the
				// position instead.
				vHolder.a.setOnClickListener(new FullCutDrugSelectListener(this, sit));
			}

			// 进行数据的回显
			vHolder.j.setVisibility(View.GONE);
			// Shows the stepper at 27dp before the validity check decides whether to hide it.
			vHolder.k.setVisibility(View.VISIBLE);
			vHolder.k.setHeight(DensityUtil.dpToPx(context, 27f));

			if ("1".equals(sit.isSelected)) {
				vHolder.c.setChecked(true);
			} else {
				vHolder.c.setChecked(false);
			}

			// The selector listener is bound by position, so it refers to this adapter's list
			// order.
			vHolder.b.setOnClickListener(new FullCutSelectListener(this, position));
			// Valid rows show the stepper and selector; invalid rows show the tip and a removal
			// row with the count as "x" plus drugNum, and clear the row tap.
			if ("1".equals(sit.valid)) {
				vHolder.k.setVisibility(View.VISIBLE);
				vHolder.b.setVisibility(View.VISIBLE);
				vHolder.d.setVisibility(View.GONE);

				vHolder.m.setVisibility(View.GONE);
			} else {
				vHolder.k.setVisibility(View.GONE);
				vHolder.b.setVisibility(View.GONE);
				vHolder.d.setVisibility(View.VISIBLE);
				vHolder.a.setOnClickListener(null);

				vHolder.m.setVisibility(View.VISIBLE);
				vHolder.i.setText("x"+sit.drugNum);
	            vHolder.l.setOnClickListener(new FullCutRemoveListener(this, sit));
			}

			// On a non-numeric drugNum the exception is printed and the stepper is left as it was,
			// including on a recycled row.
			try {
				int num = Integer.parseInt(sit.drugNum);
				vHolder.k.setNumChangeListener(null);
				vHolder.k.setNum(num);
				vHolder.k.setEditTextEditable(false);
				vHolder.k.initView(context, vHolder.k);
				vHolder.k.setNumChangeListener(new FullCutNumChangeListener(this, position));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			

			// Shows the gift strip with its activity text only when zpId is non-empty.
			if(!StringUtils.isEmpty(sit.zpId)){// 有赠品
				vHolder.n.setVisibility(View.VISIBLE);
				vHolder.p.setText(sit.zpActivityInfo);
				vHolder.n.setOnClickListener(new FullCutGiftClickListener(this, sit));
			}else{
				vHolder.n.setVisibility(View.GONE);
			}
			
			return view;
		}
		
		int groupPosition;
		int childPosition;
		/**
		 * Records which cart group and child this inner list belongs to; getChildView sets it
		 * right after construction.
		 */
		public void setGroupPositionAndChildPosition(int groupPosition,int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void setStoreId(String storeId){
			this.storeId = storeId;
		}

		public void setTotalNum(String num){
			this.totalNum = num;
		}

	}

	/**
	 * 购物车套装listview适配器
	 */
	public class SuitAdapter extends BaseAdapter{
		 private List<DrugList> list = new ArrayList<DrugList>();

		    String storeId;
		    private String totalNum;
		    private String suitId;
		    
		    /**
		     * Keeps the bundle's drug list by reference along with the store id.
		     */
		    public SuitAdapter(List sublist,String storeId) {
		        this.list = sublist;
		        this.storeId=storeId;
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
		    public View getView(int position, View convertView, ViewGroup parent) {
		    	View view=convertView;
		        // Inflates and caches the holder only for a new row; recycled rows reuse the tag.
		        if(convertView == null){// 第一次为空
		            SuitItemHolder2 holder = new SuitItemHolder2(this);
		            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		            convertView=view=inflater.inflate(R.layout.item_cart_child_bundling_item, null);
		            holder.a = (ImageView) view.findViewById(R.id.iv_drugcover);
		            holder.b =(LinearLayout) view.findViewById(R.id.rl_suitcontent);
		            holder.c = (TextView) view.findViewById(R.id.tv_title);
		            holder.d = (TextView) view.findViewById(R.id.tv_content);
		            holder.e = (TextView) view.findViewById(R.id.tv_trueprice);
		            holder.f = (LinearLayout) view.findViewById(R.id.rl_notVaild);
		            holder.g = (TextView) view.findViewById(R.id.tv_notvalidNum);
		            holder.h = view.findViewById(R.id.rl_validNum);
		            
		            holder.i = (LinearLayout) view.findViewById(R.id.rl_item_drug_bundling);
		            
		            view.setTag(holder);
		        }

		        SuitItemHolder2 vHolder = (SuitItemHolder2) view.getTag();
		        
		        DrugList drug = list.get(position);
		        
		        // Resets the title to wrap content before setting text on a possibly recycled row.
		        vHolder.c.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		        
		        if(drug!=null){
		            /*
		             *添加数据
		             */
		            vHolder.e.setText("￥"+drug.drugPrice);
		            String pack = drug.pack;

		            vHolder.c.setText(drug.activityInfo + drug.drugName);
		            vHolder.d.setText(pack);
		            ImageLoaderUtil.displayImageNoScale(context, vHolder.a, drug.drugPic);
		            // Tapping a bundle item passes that DrugList entry to its listener.
		            vHolder.i.setOnClickListener(new SuitDrugClickListener(this, drug));
		            // The "x" count is shown only when goodsNum is non-empty; otherwise its
		            // visibility is left unchanged.
		            if(!StringUtils.isEmpty(drug.goodsNum)){
		            	vHolder.g.setVisibility(View.VISIBLE);
		            	vHolder.g.setText("x"+drug.goodsNum);
		            }
		        }
		        
		        // Hides the count stepper area for every bundle item, since bundle quantity is
		        // edited on the outer row.
		        vHolder.h.setVisibility(View.GONE);
		        
		        return view;
		       
		    }

		    public void setStoreId(String storeId){
		        this.storeId=storeId;
		    }
		    public void setTotalNum(String num){
		        this.totalNum = num;
		    }
	}

}
