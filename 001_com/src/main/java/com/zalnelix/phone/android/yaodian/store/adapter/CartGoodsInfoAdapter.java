/*
 * Feeds a two-level expandable list for a shopping cart: each group is a ShoppingCart.Cart for one
 * store, and its children are the entries of that cart's cartDrugList. getGroupView draws the
 * store header and getChildView draws one goods row; both reuse recycled rows through a holder
 * kept in the view tag. The adapter only reads cartList. Taps on select, delete, quantity and
 * clear-invalid controls go as positions to the CartItemActionListener given to setListener. Taps
 * on a goods row or a combination item open DrugDetailActivity directly.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.CombinationGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.store.entity.ShoppingCart;

import java.util.List;

public class CartGoodsInfoAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear at the next
     * redraw. Every group must have a non-null cartDrugList, because counts and rows read it
     * without a check.
     */
    private List<ShoppingCart.Cart> cartList;
    /**
     * Null until setListener is called; every click handler checks it, so taps before then do
     * nothing.
     */
    private CartItemActionListener listener;

    public CartGoodsInfoAdapter(Context context, List<ShoppingCart.Cart> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return cartList.get(groupPosition).cartDrugList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and hasStableIds returns false, so an id changes whenever items
        // before it are added or removed.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder holder;
        // A recycled row already holds a ChildHolder in its tag, so views are looked up only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods_detail, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder)convertView.getTag();
        }

        ImageLoader2.loadWithPlaceholderAndError(holder.drugImageIv,
                cartList.get(groupPosition).cartDrugList.get(childPosition).picPath, R.drawable.icon_default,
                R.drawable.icon_default);

        // 设置药品名
        if (!TextUtils.isEmpty(cartList.get(groupPosition).cartDrugList.get(childPosition).drugNoun)) {
            // With a noun present, the name goes through StringUtils.setIndentedText and the noun
            // is shown as a tag. A nounColor of exactly "1" gives a green background and teal
            // text; any other value, null included, gives red.
            StringUtils.setIndentedText(context, holder.goodsNameTv,
                    cartList.get(groupPosition).cartDrugList.get(childPosition).drugName, 48);
            holder.tvDrugTag.setVisibility(View.VISIBLE);
            holder.tvDrugTag.setText(cartList.get(groupPosition).cartDrugList.get(childPosition).drugNoun);
            holder.tvDrugTag.setBackgroundResource(
                    "1".equals(cartList.get(groupPosition).cartDrugList.get(childPosition).nounColor)
                            ? R.drawable.shape_circlecorner_green_white
                            : R.drawable.shape_circlecorner_red_white);
            holder.tvDrugTag.setTextColor(context.getResources().getColor(
                    "1".equals(cartList.get(groupPosition).cartDrugList.get(childPosition).nounColor) ? R.color.greenishTeal
                            : R.color.redTwo));
        } else {
            // Hiding the tag here matters because a recycled row may still show the tag of the
            // goods it held before.
            holder.tvDrugTag.setVisibility(View.GONE);
            holder.goodsNameTv.setText(cartList.get(groupPosition).cartDrugList.get(childPosition).drugName);
        }

        holder.priceTv.setText("¥ " + cartList.get(groupPosition).cartDrugList.get(childPosition).goodsPrice);
        // 划线价
        if (TextUtils.isEmpty(cartList.get(groupPosition).cartDrugList.get(childPosition).marketPrice)) {
            holder.vMarketPrice.setVisibility(View.GONE);
        } else {
            holder.vMarketPrice.setVisibility(View.VISIBLE);
            holder.tvMarketPrice.setText("¥ " + cartList.get(groupPosition).cartDrugList.get(childPosition).marketPrice);

            // Measuring with UNSPECIFIED specs gives the text's natural width at once, before any
            // layout pass has sized the view, so vLine can be sized in the same bind.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvMarketPrice.measure(w, h);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.vLine.getLayoutParams();
            // The line is 20 raw pixels wider than the text, not 20 dp; for example, text
            // measuring 96 px gives a 116 px line.
            lp.width = holder.tvMarketPrice.getMeasuredWidth() + 20;
            holder.vLine.setLayoutParams(lp);
        }

        // Only a showService of exactly "1" shows the charge; servicePrice is shown as given, with
        // no currency prefix added.
        if ("1".equals(cartList.get(groupPosition).cartDrugList.get(childPosition).showService)) {
            holder.serviceChargeTv.setVisibility(View.VISIBLE);
            holder.serviceChargeTv.setText(cartList.get(groupPosition).cartDrugList.get(childPosition).servicePrice);
        } else {
            holder.serviceChargeTv.setVisibility(View.GONE);
        }

        // The icon follows the goods' own isSelect flag; the adapter never flips it, and a tap
        // only reports selectGoods.
        if (cartList.get(groupPosition).cartDrugList.get(childPosition).isSelect) {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle_check);
        } else {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle);
        }

        // goodsNum must be a decimal integer string; null or non-numeric text makes parseInt throw
        // NumberFormatException and the row is not drawn.
        int num = Integer.parseInt(cartList.get(groupPosition).cartDrugList.get(childPosition).goodsNum);
        holder.numberTv.setText("" + num);
        // At exactly 1 the minus button only turns grey; its click handler is still attached
        // below, so reduceGoodsNum is called even for a count of 1.
        if (num == 1) {
            holder.subIv.setImageResource(R.drawable.ic_cart_sub_gray);
        } else {
            holder.subIv.setImageResource(R.drawable.ic_cart_sub);
        }

        if (!TextUtils.isEmpty(cartList.get(groupPosition).cartDrugList.get(childPosition).goodsTag)) {
            holder.tvGoodsTag.setVisibility(View.VISIBLE);
            holder.tvGoodsTag.setText(cartList.get(groupPosition).cartDrugList.get(childPosition).goodsTag);
        } else {
            holder.tvGoodsTag.setVisibility(View.GONE);
        }

        // isEnable：1 正常商品；0 已下架；其他为已卖光。失效商品不能选择，不能编辑
        if ("1".equals(cartList.get(groupPosition).cartDrugList.get(childPosition).isEnable)) {
            // 正常商品
            holder.subAddLl.setVisibility(View.VISIBLE);
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.vPrice.setVisibility(View.VISIBLE);
            holder.invalidIv.setVisibility(View.GONE);
            holder.invalidTv.setVisibility(View.GONE);
            // Normal rows hide the clear-invalid bar as well, since a recycled row may have been
            // the last invalid row of a store.
            holder.clearInvalidRl.setVisibility(View.GONE);
        } else {
            // 失效商品
            holder.subAddLl.setVisibility(View.GONE);
            holder.selectIv.setVisibility(View.GONE);
            holder.vPrice.setVisibility(View.GONE);
            holder.invalidIv.setVisibility(View.VISIBLE);
            holder.invalidTv.setVisibility(View.VISIBLE);
            // The test uses "0".equals, so a null isEnable falls to the sold-out text instead of
            // throwing.
            if ("0".equals(cartList.get(groupPosition).cartDrugList.get(childPosition).isEnable)) {
                holder.invalidTv.setText("商品已下架");
            } else {
                holder.invalidTv.setText("商品已卖光");
            }

            // 当前失效的商品属于此店铺的最后一个才添加删除按钮
            if (childPosition == cartList.get(groupPosition).cartDrugList.size() - 1) {
                // In a store with three goods, only the row at childPosition 2 can show the bar,
                // and only when that row is itself invalid; the handler reports clearInvalidGoods
                // for the whole group.
                holder.clearInvalidRl.setVisibility(View.VISIBLE);
                holder.clearInvalidRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.clearInvalidGoods(groupPosition);
                        }
                    }
                });
            } else {
                holder.clearInvalidRl.setVisibility(View.GONE);
            }
        }

        // A new CombinationGoodsAdapter is built on every bind from the goods' own nested
        // cartDrugList, so each row lists the nested items of the goods it currently shows.
        holder.combinationGoodsLv.setAdapter(new CombinationGoodsAdapter(context,
                cartList.get(groupPosition).cartDrugList.get(childPosition).cartDrugList));
        holder.combinationGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the nested item that was tapped, passing its drugId
                // and storeId as the "id" and "storeId" extras.
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id",
                        cartList.get(groupPosition).cartDrugList.get(childPosition).cartDrugList.get(position).drugId);
                intent.putExtra("storeId",
                        cartList.get(groupPosition).cartDrugList.get(childPosition).cartDrugList.get(position).storeId);
                context.startActivity(intent);
            }
        });
        // Tapping the goods area opens the detail screen for the row's own goods, with the same
        // two extras.
        holder.goodsDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id", cartList.get(groupPosition).cartDrugList.get(childPosition).drugId);
                intent.putExtra("storeId", cartList.get(groupPosition).cartDrugList.get(childPosition).storeId);
                context.startActivity(intent);
            }
        });
        // All handlers are set again on every bind because each one captures this call's final
        // groupPosition and childPosition; otherwise a recycled row would report the positions of
        // the goods it showed before.
        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectGoods(groupPosition, childPosition);
                }
            }
        });
        // Positions are fixed at bind time and not looked up again, so a tap made after cartList
        // changes but before the next redraw reports the old positions.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteGoods(groupPosition, childPosition);
                }
            }
        });
        holder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.increaseGoodsNum(groupPosition, childPosition);
                }
            }
        });
        holder.subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.reduceGoodsNum(groupPosition, childPosition);
                }
            }
        });
        holder.numberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editGoodsNum(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cartList.get(groupPosition).cartDrugList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return cartList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }

        // topV is shown above every store except the first.
        if (groupPosition == 0) {
            holder.topV.setVisibility(View.GONE);
        } else {
            holder.topV.setVisibility(View.VISIBLE);
        }

        // cartStoreInfo must be non-null for every group, because its fields are read here without
        // a check.
        holder.drugStoreTv.setText(cartList.get(groupPosition).cartStoreInfo.storeName);
        if (cartList.get(groupPosition).cartStoreInfo.isSelect) {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle_check);
        } else {
            holder.selectIv.setImageResource(R.drawable.ic_cart_circle);
        }

        // 店铺 invalid 为 0 时显示店铺栏，否则隐藏
        if ("0".equals(cartList.get(groupPosition).invalid)) {
            // The test is "0".equals, so a null invalid value hides the header bar just as any
            // other non-"0" value does.
            holder.drugStoreRl.setVisibility(View.VISIBLE);
        } else {
            holder.drugStoreRl.setVisibility(View.GONE);
        }

        // A tap only reports toggleStoreSelect; the icon changes only after the store's isSelect
        // changes and the header is drawn again.
        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toggleStoreSelect(groupPosition);
                }
            }
        });
        // Taps on the store bar are reported as onStoreClick with the group position; while the
        // bar is GONE it receives no taps.
        holder.drugStoreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every goods row, invalid ones included, counts as selectable for the list's own child
        // click handling.
        return true;
    }

    /**
     * May be called at any time. Handlers read the field on each tap, so a new listener takes
     * effect even for rows already drawn, and passing null turns all reported actions off.
     */
    public void setListener(CartItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives cart actions as positions into cartList rather than as items, so the implementer
     * looks up the goods itself; the adapter neither updates data nor redraws after any call.
     */
    public interface CartItemActionListener {
        void toggleStoreSelect(int groupPosition);

        void selectGoods(int groupPosition, int childPosition);

        void deleteGoods(int groupPosition, int childPosition);

        void increaseGoodsNum(int groupPosition, int childPosition);

        void reduceGoodsNum(int groupPosition, int childPosition);

        void editGoodsNum(int groupPosition, int childPosition);

        void clearInvalidGoods(int groupPosition);

        void onStoreClick(int groupPosition);
    }

    /**
     * Holds the store header views, filled by ButterKnife.bind in its constructor; one instance
     * lives in each header row's tag.
     */
    static class GroupHolder {
        @BindView(R.id.rl_drug_store)
        RelativeLayout drugStoreRl;
        @BindView(R.id.tv_drug_store)
        TextView drugStoreTv;
        @BindView(R.id.lv_goods_detail)
        ListViewForScrollView goodsDetailLv;
        @BindView(R.id.iv_select)
        ImageView selectIv;
        @BindView(R.id.v_top)
        View topV;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the goods row views, bound the same way and kept in each goods row's tag; its
     * constructor throws if the row layout lacks any of the bound ids.
     */
    static class ChildHolder {
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTv;
        @BindView(R.id.tv_price)
        TextView priceTv;
        @BindView(R.id.tv_service_charge)
        TextView serviceChargeTv;
        @BindView(R.id.tv_number)
        TextView numberTv;
        @BindView(R.id.tv_invalid)
        TextView invalidTv;
        @BindView(R.id.tv_market_price)
        TextView tvMarketPrice;
        @BindView(R.id.tv_goods_tag)
        TextView tvGoodsTag;
        @BindView(R.id.tv_drug_tag)
        TextView tvDrugTag;
        @BindView(R.id.iv_drug_image)
        ImageView drugImageIv;
        @BindView(R.id.iv_select)
        ImageView selectIv;
        @BindView(R.id.iv_delete)
        ImageView deleteIv;
        @BindView(R.id.iv_invalid)
        ImageView invalidIv;
        @BindView(R.id.iv_sub)
        ImageView subIv;
        @BindView(R.id.iv_add)
        ImageView addIv;
        @BindView(R.id.lv_combination_goods)
        ListViewForScrollView combinationGoodsLv;
        @BindView(R.id.ll_goods_detail)
        LinearLayout goodsDetailLl;
        @BindView(R.id.ll_sub_add)
        LinearLayout subAddLl;
        @BindView(R.id.rl_clear_invalid)
        RelativeLayout clearInvalidRl;
        @BindView(R.id.rl_market_price)
        View vMarketPrice;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.ll_price)
        View vPrice;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
