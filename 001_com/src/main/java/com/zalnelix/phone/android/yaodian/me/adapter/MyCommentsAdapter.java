/*
 * Lists the user's comments grouped by drug. Each row shows one MyCommentsInfo's drug name,
 * optional tag, indication and picture, and nests a MyCommentsDetailAdapter over that entry's
 * reviewList. getView inflates a row once, binds it through the ButterKnife ViewHolder kept in the
 * tag, and rebinds it on reuse. Each call creates a fresh detail adapter, so the nested list
 * always follows the entry at that position.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.entity.MyComments;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

/**
 * 我的评论适配器
 */
public class MyCommentsAdapter extends BaseAdapter {

    private Context context;
    private List<MyComments.MyCommentsInfo> list;

    public MyCommentsAdapter(Context context, List<MyComments.MyCommentsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null; its size is the row count.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comments, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty or null drugNoun means no tag, so the tag view is hidden and the name is set
        // plainly. Otherwise the name goes through StringUtils.setIndentedText with 48 as its
        // indent argument, and the tag view is shown.
        if (TextUtils.isEmpty(list.get(position).drugInfo.drugNoun)) { //普通药品
            holder.tvGoodsTag.setVisibility(View.GONE);
            holder.tvGoodsName.setText(list.get(position).drugInfo.drugName);
        } else { // 标签药品

            StringUtils.setIndentedText(context, holder.tvGoodsName, list.get(position).drugInfo.drugName, 48);
            holder.tvGoodsTag.setVisibility(View.VISIBLE);
            holder.tvGoodsTag.setText(list.get(position).drugInfo.drugNoun);
            // nounColor "1" picks the green background and greenishTeal text; any other value,
            // null included, picks the red background and redTwo text. Both lines repeat the same
            // check, so background and text stay paired.
            holder.tvGoodsTag.setBackgroundResource("1".equals(list.get(position).drugInfo.nounColor) ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            holder.tvGoodsTag.setTextColor(context.getResources().getColor("1".equals(list.get(position).drugInfo.nounColor) ? R.color.greenishTeal : R.color.redTwo));

        }

        // Hidden when the indication is null or empty, so no blank line is left in the row.
        if (!TextUtils.isEmpty(list.get(position).drugInfo.indication)) {
            holder.tvIllustration.setVisibility(View.VISIBLE);
            holder.tvIllustration.setText(list.get(position).drugInfo.indication);
        } else {
            holder.tvIllustration.setVisibility(View.GONE);
        }

        // icon_default is passed as both the placeholder and the error image.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, list.get(position).drugInfo.picPath, R.drawable.icon_default, R.drawable.icon_default);

        // reviewList must not be null, because the detail adapter's getCount reads its size
        // directly.
        MyCommentsDetailAdapter myCommentsDetailAdapter = new MyCommentsDetailAdapter(context, list.get(position).reviewList);
        holder.lvMyCommentsDetail.setAdapter(myCommentsDetailAdapter);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_tag)
        TextView tvGoodsTag;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_illustration)
        TextView tvIllustration;
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;
        @BindView(R.id.lv_my_comments_detail)
        ListViewForScrollView lvMyCommentsDetail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
