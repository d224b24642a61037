/*
 * Fills the rows of a store comment list from YdComment entries: avatar, nickname, star rating,
 * content and date. The numeric score label and the divider are hidden. It builds on
 * BaseListAdapter by supplying bindView, while the base class provides the inflater, the context
 * and the list. Views are fetched through ViewFinder on each bind.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.List;

public class MoreCommentListAdapter extends BaseListAdapter<YdComment> {

    // 药店评价满分是10分
    private boolean isTen = false;

    public MoreCommentListAdapter(Context context, List<YdComment> list) {
        super(context, list);
    }

    /**
     * This constructor sets isTen. The two-argument one leaves it false, so ranks are passed to
     * the star view unscaled.
     */
    public MoreCommentListAdapter(Context context, List<YdComment> list, boolean isTen) {
        super(context, list);
        this.isTen = isTen;
    }

    // 评论信息赋值
    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        // Only a missing row view is inflated, and a recycled one is refilled in place.
        if (view == null) {
            view = mInflater.inflate(R.layout.store_detail_yaodian_comments_item, null);
        }

        YdComment value = list.get(position);
        CircleImageView iv_icon = (CircleImageView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_icon);
        TextView tv_nickname = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_nickname);
        ScoreView star = (ScoreView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_star);
        TextView starAmount = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_star_amount);
        TextView tv_content = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_content);
        TextView tv_date = (TextView) ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_date);
        View divider = ViewFinder.findView(view, R.id.comment_divider);
        divider.setVisibility(View.GONE);
        ViewFinder.findView(view, R.id.store_detail_yaodian_comments_item_layout);

        String avatarUrl = value.getAvatar();
        String nickName = value.getUserName();
        String score = value.getRank();
        String date = value.getAddTime();
        String content = value.getContent();
        // The numeric score label stays hidden, so only the star view shows the rank.
        starAmount.setVisibility(View.GONE);
        ImageLoaderUtil.displayImageWithIds(mContext, iv_icon, avatarUrl, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);

        // Empty fields are written as empty text so that a recycled row drops the previous
        // comment's values.
        if (!TextUtils.isEmpty(nickName)) {
            tv_nickname.setText(nickName);
        } else {
            tv_nickname.setText("");
        }

        // With isTen a rank of 8 becomes 4 stars, while without it 8 is passed as is. An empty
        // rank shows 3 stars.
        if (!TextUtils.isEmpty(score)) {
            if (isTen) {
                star.setRank(Float.parseFloat(score) / 2);
            } else {
                star.setRank(Float.parseFloat(score));

            }
        } else {
            star.setRank(Float.parseFloat("3"));
        }
        if (!TextUtils.isEmpty(date)) {
            tv_date.setText(date);
        } else {
            tv_date.setText("");
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setText("");
        }
        return view;
    }

}
