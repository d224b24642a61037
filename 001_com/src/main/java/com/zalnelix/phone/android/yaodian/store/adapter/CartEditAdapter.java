/*
 * Binds a store-grouped shopping cart to an expandable list for the cart edit screen, where each
 * group is one CartList and its children form one flattened sequence: single drugs first, then
 * bundled sets, then full-gift offers. getChildrenCount adds the three list sizes, and
 * getChildView, getBundlingItem and getManGoodsItem subtract the sizes of earlier sections from
 * the child position to get an index into the right list. Each bundled set or gift offer shows its
 * own drugList through a nested SuitAdapter or FullCutAdapter. Counts are shown in read-only
 * steppers. Taps go to listener objects built with this adapter and the item or its positions, and
 * setListener stores a CartChangeListener in a package-visible field.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;

public class CartEditAdapter extends BaseExpandableListAdapter {
	/**
	 * Each of these two fields is replaced by whichever nested adapter getChildView built most
	 * recently, so it refers to the last bundled-set or gift child that was bound, not to any
	 * particular one.
	 */
	private SuitAdapter suitAdapter;
	private FullCutAdapter fullCutAdapter;
	Context context;
	/**
	 * Held as passed in. Group order and child contents are read from this list on every bind, so
	 * changes to it show up the next time the list is rebound.
	 */
	List<CartList> cartLists;
	
	CartChangeListener listener;

	public CartEditAdapter(Context context, List<CartList> cartLists){
		this.context = context;
		this.cartLists = cartLists;
	}

	/**
	 * Valid only for positions in the single-drug section, meaning childPosition is below this
	 * group's drugList size. Later positions belong to the bundled or gift sections.
	 */
	public DrugList getDrugItem(int groupPosition, int childPosition) {
		return cartLists.get(groupPosition).drugList.get(childPosition);
	}
	
	public CartList getCartList(int groupPosition) {
		return cartLists.get(groupPosition);
	}
	
	public void setListener(CartChangeListener listener){
		this.listener = listener;
	}
	
	public BundlingGoodsList1 getBundlingItem(int groupPosition,int childPosition){
		// Bundled sets follow the single drugs, so the drug count is subtracted: with 2 drugs,
		// child 2 is set 0 and child 3 is set 1.
		int groupIndex= childPosition-cartLists.get(groupPosition).drugList.size();
		return cartLists.get(groupPosition).bundlingGoodsList.get(groupIndex);
	}
	
	public ManGoodsList getManGoodsItem(int groupPosition,int childPosition){
		// Gift offers come last, so both earlier sizes are subtracted: with 2 drugs and 1 bundled
		// set, child 3 is offer 0 and child 5 is offer 2.
		int groupIndex = childPosition-cartLists.get(groupPosition).drugList.size()-cartLists.get(groupPosition).bundlingGoodsList.size();
		return cartLists.get(groupPosition).manGoodsList.get(groupIndex);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getDrugItem(groupPosition, childPosition);
	}

	/**
	 * Every child and group id is 0, and hasStableIds reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Picks one of three layouts by comparing the flattened position with the section sizes. Each
	 * call inflates a new view instead of reusing convertView, so each holder only lives for that
	 * one bind.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		// With 2 drugs, 1 bundled set and 3 gift offers, positions 0 and 1 take this branch,
		// position 2 is the bundled set, and positions 3 to 5 are the gift offers.
		if(childPosition<cartLists.get(groupPosition).drugList.size()){//单品
			DrugItemHolder drugItemHolder = new DrugItemHolder(this);
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cart_item, null);
			drugItemHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			drugItemHolder.name = (TextView) convertView.findViewById(R.id.cart_item_name);
			drugItemHolder.pack = (TextView) convertView.findViewById(R.id.tv_pack);
			drugItemHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			drugItemHolder.addAndSub = (AddAndSubView) convertView.findViewById(R.id.addAndSubView);
			drugItemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			drugItemHolder.checkLayout = (View) convertView.findViewById(R.id.check_layout);
			drugItemHolder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activity_layout);
			drugItemHolder.activityTag = (TextView) convertView.findViewById(R.id.activity_tag);
			drugItemHolder.activityInfo = (TextView) convertView.findViewById(R.id.activity_info);
			
			// The name goes back to wrap_content width before any text is set.
			drugItemHolder.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			drugItemHolder.addAndSub.setVisibility(View.VISIBLE);
			// The stepper height is 27dp, converted to pixels for the current screen density.
			drugItemHolder.addAndSub.setHeight(DensityUtil.dpToPx(context, 27));
			
			final DrugList selectedDrug = getDrugItem(groupPosition, childPosition);
			if (null != selectedDrug) {
				drugItemHolder.price.setText("￥"+selectedDrug.drugPrice);
				if (selectedDrug.isCheck) {
					drugItemHolder.checkBox.setChecked(true);
				} else {
					drugItemHolder.checkBox.setChecked(false);
				}
				
				// The whole check area accepts taps, not only the box. The listener receives the
				// drug and both positions.
				drugItemHolder.checkLayout.setOnClickListener(new DrugCheckListener(this, selectedDrug, groupPosition, childPosition));
				
				// A goodsType of "1" is shown as a regular product with its name, picture, pack
				// and count. Any other value, including null, is shown as a medication list
				// provided by the named staff member, with a fixed icon and no stepper.
				if ("1".equals(selectedDrug.goodsType)) {
					drugItemHolder.name.setText(selectedDrug.drugName);
					ImageLoaderUtil.displayImageNoScale(context, drugItemHolder.image, selectedDrug.drugPic);
					String packageNum = selectedDrug.pack;
					drugItemHolder.pack.setText(packageNum);
					try {
						// Integer.parseInt throws NumberFormatException for a null or non-numeric
						// drugNum. The exception is caught, so the stepper keeps its inflated
						// state while the rest of the row still binds.
						int num = Integer.parseInt(selectedDrug.drugNum);
						// The change listener is removed before the count is set. Editing and the
						// control itself are then disabled, so the stepper only displays the
						// number.
						drugItemHolder.addAndSub.setNumChangeListener(null);
						drugItemHolder.addAndSub.setNum(num);
						drugItemHolder.addAndSub.setEditTextEditable(false);
						drugItemHolder.addAndSub.setEnabled(false);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				} else {
					drugItemHolder.name.setText("用药单");
					drugItemHolder.pack.setText("店员" + selectedDrug.operatorName + "提供");
					drugItemHolder.image.setImageResource(R.drawable.img_shopping_prescription_drug);
					drugItemHolder.addAndSub.setVisibility(View.GONE);
				}
				
				//判断药品是否有活动
				if(!StringUtils.isEmpty(selectedDrug.zpId)){
					drugItemHolder.activityLayout.setVisibility(View.VISIBLE);
					drugItemHolder.activityInfo.setText(selectedDrug.zpActivityInfo);
					drugItemHolder.activityLayout.setOnClickListener(new DrugActivityListener(this, selectedDrug, groupPosition));
				}else{
					drugItemHolder.activityLayout.setVisibility(View.GONE);
				}
			}
			
		} else {
			// Position within the part after the single drugs. Here it indexes the bundled sets,
			// and after subtracting the bundled count it indexes the gift offers.
			int bundlingPosition = childPosition-cartLists.get(groupPosition).drugList.size();
			// With 2 drugs and 1 bundled set, child 2 gives bundlingPosition 0 and takes this
			// branch, while child 3 gives 1 and moves on to the gift check.
			if(bundlingPosition<cartLists.get(groupPosition).bundlingGoodsList.size()){//组合商品
				//套餐类型
				List<DrugList> selectDurgSuit = new ArrayList<DrugList>();
				
				final BundlingItemHolder bundlingHolder = new BundlingItemHolder(this);
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suit_item, null);
				bundlingHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
				bundlingHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
				bundlingHolder.info = (TextView)convertView.findViewById(R.id.tv_info);
				bundlingHolder.price = (TextView)convertView.findViewById(R.id.suit_price);
				bundlingHolder.addAndSub = (AddAndSubView)convertView.findViewById(R.id.addAndSubView);
				bundlingHolder.suitList = (ListViewForScrollView)convertView.findViewById(R.id.suit_list);
				bundlingHolder.suitLayout = (RelativeLayout)convertView.findViewById(R.id.suit_layout);
				
				bundlingHolder.addAndSub.setVisibility(View.VISIBLE);
				bundlingHolder.addAndSub.setHeight(DensityUtil.dpToPx(context, 27));
				
				// Looks up the same index again through getBundlingItem, which does the same
				// subtraction.
				final BundlingGoodsList1 bundlingGoodsList = getBundlingItem(groupPosition, childPosition);
				if (null != bundlingGoodsList) {
					if (bundlingGoodsList.isCheck) {
						bundlingHolder.checkBox.setChecked(true);
					} else {
						bundlingHolder.checkBox.setChecked(false);
					}
					// Taps anywhere on the set's layout go to one listener with the set and both
					// positions.
					bundlingHolder.suitLayout.setOnClickListener(new BundlingCheckListener(this, bundlingGoodsList, groupPosition, childPosition));
					try {
						// Same read-only stepper setup as for single drugs, using the set's
						// drugNum. A non-numeric value is caught the same way.
						int num = Integer.parseInt(bundlingGoodsList.drugNum);
						bundlingHolder.addAndSub.setNumChangeListener(null);
						bundlingHolder.addAndSub.setNum(num);
						bundlingHolder.addAndSub.setEditTextEditable(false);
						bundlingHolder.addAndSub.setEnabled(false);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					// allPrice is the price shown for the whole set, and the nested list below
					// shows the price of each item.
					bundlingHolder.price.setText("￥"+bundlingGoodsList.allPrice);
					selectDurgSuit = bundlingGoodsList.drugList;//组合套餐列表
					// The nested list receives the set's own drugList and the store id of the
					// group it belongs to.
					suitAdapter = new SuitAdapter(selectDurgSuit, cartLists.get(groupPosition).storeId);
					bundlingHolder.suitList.setAdapter(suitAdapter);
				}
			}else if(bundlingPosition-cartLists.get(groupPosition).bundlingGoodsList.size()<cartLists.get(groupPosition).manGoodsList.size()){//满赠
				//满赠加价购
				List<DrugList> selectedFullCutActivityDrugList = new ArrayList<DrugList>();
				
				final ManGoodsItemHolder manHolder = new ManGoodsItemHolder(this);
				convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.full_cut_item, null);
				manHolder.layout = (RelativeLayout)convertView.findViewById(R.id.full_cut_layout);
				manHolder.activityInfo = (TextView)convertView.findViewById(R.id.full_cut_info);
				manHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
				manHolder.fullCutList = (ListViewForScrollView)convertView.findViewById(R.id.full_cut_list);
				
				final ManGoodsList manGoods = getManGoodsItem(groupPosition, childPosition);
				if(null != manGoods){
					// The header layout's listener receives the group position and the offer.
					manHolder.layout.setOnClickListener(new ManGoodsClickListener(this, groupPosition, manGoods));
					manHolder.activityInfo.setText(manGoods.manActivityInfo);
					selectedFullCutActivityDrugList = manGoods.drugList;//满赠加价购列表
					// A new FullCutAdapter is made for each bind. Its group and child positions
					// are stored right after construction, so its rows can refer back to this
					// child.
					fullCutAdapter = new FullCutAdapter(selectedFullCutActivityDrugList, cartLists.get(groupPosition).storeId);
					fullCutAdapter.setGroupPositionAndChildPosition(groupPosition, childPosition);
					manHolder.fullCutList.setAdapter(fullCutAdapter);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The children are counted as drugs plus bundled sets plus gift offers, in the order
		// getChildView uses to split positions. For example, 2 + 1 + 3 = 6.
		return getCartList(groupPosition).drugList.size()+getCartList(groupPosition).bundlingGoodsList.size()+getCartList(groupPosition).manGoodsList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCartList(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return cartLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		// Group rows are reused. The holder is created once per inflated view and kept as its tag,
		// so later binds only refill it.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cart_group_item, null);
			GroupHolder2 groupHolder = new GroupHolder2(this);
			convertView.setTag(groupHolder);
			groupHolder.storeName = (TextView)convertView.findViewById(R.id.store_name);
			groupHolder.checkBox = (CheckBox)convertView.findViewById(R.id.group_check);
			groupHolder.price = (TextView)convertView.findViewById(R.id.group_price);
			groupHolder.couponLabel = (TextView)convertView.findViewById(R.id.coupon_label);
			groupHolder.storeLayout = convertView.findViewById(R.id.store_layout);
			groupHolder.couponButton = (Button)convertView.findViewById(R.id.coupon_button);
		}
		
		GroupHolder2 groupHolder = (GroupHolder2) convertView.getTag();
		// Price and coupon label are hidden on every bind. The price text below is still set, but
		// it is not visible.
		groupHolder.price.setVisibility(View.GONE);
		groupHolder.couponLabel.setVisibility(View.GONE);
		final CartList cartList = getCartList(groupPosition);
		if (null != cartList) {
			groupHolder.storeName.setText(cartList.storeName);
			groupHolder.price.setText("￥"+cartList.finalPrice);
			if(cartList.isCheck){
				groupHolder.checkBox.setChecked(true);
			}else{
				groupHolder.checkBox.setChecked(false);
			}
			// Two listeners are set: the store area's listener receives the group position, and
			// the whole row's listener receives the CartList.
			groupHolder.storeLayout.setOnClickListener(new GroupSelectListener(this, groupPosition));
			convertView.setOnClickListener(new GroupClickListener(this, cartList));
			
			// Stays 0 when there is no coupon, so the store name may use the full available width.
			int couponButtonWidth = 0;
			if("1".equals(cartList.hasCoupon)){// 有优惠券
				groupHolder.couponButton.setVisibility(View.VISIBLE);
				// Button width plus a 10dp gap. Measured widths come from the last layout pass and
				// are 0 for a view that has not been measured yet.
				couponButtonWidth = groupHolder.couponButton.getMeasuredWidth() + DensityUtil.dpToPx(context, 10);
				StringBuffer drugBuffer = new StringBuffer();
				List<DrugList> drugList = cartList.drugList;
				// Joins the ids of the group's single drugs with commas and no trailing separator.
				// For ids 11, 22 and 33, the result is "11,22,33". Bundled and gift items are not
				// included.
				for (int i = 0; i < drugList.size(); i++) {
					if (drugBuffer.length() == 0) {
						drugBuffer.append(drugList.get(i).drugId);
					} else {
						drugBuffer.append("," + drugList.get(i).drugId);
					}
				}
				groupHolder.couponButton.setOnClickListener(new CouponClickListener(this, cartList, drugBuffer));
			}else{
				groupHolder.couponButton.setVisibility(View.GONE);
			}
			
			// The name goes back to wrap_content so that a width fixed during an earlier bind of
			// this reused view does not carry over.
			groupHolder.storeName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			// The context must be an Activity, because the cast fails for any other Context.
			DisplayMetrics dm = new DisplayMetrics() ;
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Screen width minus 46dp. On a 1080px screen at density 3, 46dp is 138px, so maxWidth
			// is 942.
			int maxWidth = dm.widthPixels - DensityUtil.dpToPx(context, 46);
			// Continuing that example, a 200px button plus 30px gap plus an 800px name comes to
			// 1030, which is more than 942. The name is therefore fixed at 942 − 230 = 712px and
			// wraps to two lines.
			if((couponButtonWidth+groupHolder.storeName.getMeasuredWidth())>maxWidth){//一行显示不下需要两行
				groupHolder.storeName.setLayoutParams(new LinearLayout.LayoutParams(maxWidth-couponButtonWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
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
		// Children cannot be selected, so taps are handled only by the listeners set on their
		// inner layouts.
		return false;
	}

	/**
	 * Fills the nested list of one gift offer: one row per offered drug, with its check state,
	 * read-only count, validity state and optional activity strip.
	 */
	public class FullCutAdapter extends BaseAdapter {
		private List<DrugList> list = new ArrayList<DrugList>();
		private String suitId;
		int groupPosition;
		int childPosition;
		private String totalNum;
		private String storeId;

		public FullCutAdapter(List<DrugList> list, String storeId) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. The holder is built once per inflated view and stored as its tag.
			if (null == convertView) {
				final FullCutItemHolder fullCutItemHolder = new FullCutItemHolder(CartEditAdapter.this);
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_cart_item, null);
				fullCutItemHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
				fullCutItemHolder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
				fullCutItemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				fullCutItemHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				fullCutItemHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
				fullCutItemHolder.name = (TextView) convertView.findViewById(R.id.cart_item_name);
				fullCutItemHolder.pack = (TextView) convertView.findViewById(R.id.tv_pack);
				fullCutItemHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
				fullCutItemHolder.numLabel = (TextView) convertView.findViewById(R.id.num_label);
				fullCutItemHolder.divider = (View) convertView.findViewById(R.id.v_divider);
				fullCutItemHolder.addAndSub = (AddAndSubView) convertView.findViewById(R.id.addAndSubView);
				fullCutItemHolder.deleteButton = (Button) convertView.findViewById(R.id.delete_button);
				fullCutItemHolder.invalidLayout = (LinearLayout) convertView.findViewById(R.id.invalid_layout);
				fullCutItemHolder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activity_layout);
				fullCutItemHolder.activityTag = (TextView) convertView.findViewById(R.id.activity_tag);
				fullCutItemHolder.activityInfo = (TextView) convertView.findViewById(R.id.activity_info);
				convertView.setTag(fullCutItemHolder);
			}
			
			FullCutItemHolder fullCutItemHolder = (FullCutItemHolder) convertView.getTag();
			
			final DrugList selectDrug = list.get(position);
			fullCutItemHolder.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			if (null != selectDrug) {
				fullCutItemHolder.price.setText("￥"+selectDrug.drugPrice);
				String packageNum = selectDrug.pack;
				// The activity text is joined directly in front of the drug name, without a
				// separator.
				fullCutItemHolder.name.setText(selectDrug.activityInfo + selectDrug.drugName);
				fullCutItemHolder.pack.setText(packageNum);
				ImageLoaderUtil.displayImageNoScale(context, fullCutItemHolder.image, selectDrug.drugPic);
				// Taps on the whole row go to FullCutClickListener with this adapter and the drug.
				fullCutItemHolder.itemLayout.setOnClickListener(new FullCutClickListener(this, selectDrug));
			}

			// Only the last row hides its divider, so no line is drawn below the final item.
			if (position == list.size() - 1) {
				fullCutItemHolder.divider.setVisibility(View.GONE);
			}
			
			fullCutItemHolder.addAndSub.setVisibility(View.VISIBLE);
			fullCutItemHolder.addAndSub.setHeight(DensityUtil.dpToPx(context, 27));
			if (selectDrug.isCheck) {
				fullCutItemHolder.checkBox.setChecked(true);
			} else {
				fullCutItemHolder.checkBox.setChecked(false);
			}
			// The check listener receives this adapter, the drug and its row position.
			fullCutItemHolder.checkLayout.setOnClickListener(new FullCutCheckListener(this, selectDrug, position));
			// Only a valid value of "1" shows the stepper and the check area and hides the title
			// and the invalid notice.
			if ("1".equals(selectDrug.valid)) {
				fullCutItemHolder.addAndSub.setVisibility(View.VISIBLE);
				fullCutItemHolder.checkLayout.setVisibility(View.VISIBLE);
				fullCutItemHolder.title.setVisibility(View.GONE);
				fullCutItemHolder.invalidLayout.setVisibility(View.GONE);
			} else {
				// Any other value hides the stepper, removes the row click that was set above,
				// shows the invalid notice with an "x"-prefixed count, and wires the delete
				// button.
				fullCutItemHolder.addAndSub.setVisibility(View.GONE);
				fullCutItemHolder.itemLayout.setOnClickListener(null);
				fullCutItemHolder.invalidLayout.setVisibility(View.VISIBLE);
				fullCutItemHolder.numLabel.setText("x" + selectDrug.drugNum);
				fullCutItemHolder.deleteButton.setOnClickListener(new FullCutDeleteListener(this, selectDrug));
			}
			
			try {
				// Read-only count as in the outer rows. It is set even when the stepper is hidden,
				// and a non-numeric drugNum is caught and printed.
				int num = Integer.parseInt(selectDrug.drugNum);
				fullCutItemHolder.addAndSub.setNumChangeListener(null);
				fullCutItemHolder.addAndSub.setNum(num);
				fullCutItemHolder.addAndSub.setEditTextEditable(false);
				fullCutItemHolder.addAndSub.setEnabled(false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// The activity strip appears only for a non-empty zpId, and its taps go to
			// FullCutActivityListener.
			if(!StringUtils.isEmpty(selectDrug.zpId)){
				fullCutItemHolder.activityLayout.setVisibility(View.VISIBLE);
				fullCutItemHolder.activityInfo.setText(selectDrug.zpActivityInfo);
				fullCutItemHolder.activityLayout.setOnClickListener(new FullCutActivityListener(this, selectDrug));
			}else{
				fullCutItemHolder.activityLayout.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		/**
		 * Called by getChildView after construction to record which group and child this nested
		 * list belongs to.
		 */
		public void setGroupPositionAndChildPosition(int groupPosition, int childPosition){
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public void setTotalNum(String totalNum) {
			this.totalNum = totalNum;
		}

	}

	/**
	 * Fills the nested list of one bundled set: one row per drug in the set, showing price, name,
	 * pack, picture and an optional count.
	 */
	public class SuitAdapter extends BaseAdapter {
		private List<DrugList> list = new ArrayList<DrugList>();
		private String suitId;
		private String totalNum;
		String storeId;

		public SuitAdapter(List<DrugList> list, String storeId) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused in the same way as the gift rows, with the holder kept as the view's tag.
			if (null == convertView) {
				final SuitItemHolder suitHolder = new SuitItemHolder(this);
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.suit_small_item, null);
				suitHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
				suitHolder.layout = (LinearLayout) convertView.findViewById(R.id.small_item_layout);
				suitHolder.name = (TextView) convertView.findViewById(R.id.cart_item_name);
				suitHolder.pack = (TextView) convertView.findViewById(R.id.tv_pack);
				suitHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
				suitHolder.unusedLayout = (LinearLayout) convertView.findViewById(R.id.invalid_layout);
				suitHolder.count = (TextView) convertView.findViewById(R.id.num_label);
				suitHolder.divider = convertView.findViewById(R.id.small_item_divider);
				suitHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
				convertView.setTag(suitHolder);
				
			}
			
			SuitItemHolder suitHolder = (SuitItemHolder) convertView.getTag();
			final DrugList selectDrugSuit = list.get(position);
			suitHolder.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			if (null != selectDrugSuit) {
				suitHolder.price.setText("￥"+selectDrugSuit.drugPrice);
				String packageNum = selectDrugSuit.pack;
				// As in the gift rows, the activity text comes before the drug name.
				suitHolder.name.setText(selectDrugSuit.activityInfo + selectDrugSuit.drugName);
				suitHolder.pack.setText(packageNum);
				ImageLoaderUtil.displayImageNoScale(context, suitHolder.image, selectDrugSuit.drugPic);
				// Only the click layout takes taps, and it passes this adapter and the drug.
				suitHolder.clickLayout.setOnClickListener(new SuitClickListener(this, selectDrugSuit));
				// The count label is shown and filled only when goodsNum is non-empty. Otherwise
				// it keeps its inflated visibility.
				if (!StringUtils.isEmpty(selectDrugSuit.goodsNum)) {
					suitHolder.count.setVisibility(View.VISIBLE);
					suitHolder.count.setText("x" + selectDrugSuit.goodsNum);
				}

			}
			// The last row in the set has no divider below it.
			if (position == list.size() - 1) {
				suitHolder.divider.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public void setTotalNum(String totalNum) {
			this.totalNum = totalNum;
		}
	}

}
