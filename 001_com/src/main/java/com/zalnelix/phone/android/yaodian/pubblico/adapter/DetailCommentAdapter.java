/*
 * Binds a list of YdComment entries to list rows that show an avatar, text content, user name, add
 * time, a ScoreView rating and a bottom divider. getView inflates the row layout only when no
 * recycled view is passed in, caches the child views in a CommentViewHolder kept as the row's tag,
 * and then sets every field on every call. Setting every field means a recycled row never shows
 * the previous item's values. The isTen flag, fixed at construction, decides whether the rank
 * string is halved before it reaches ScoreView.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: DetailCommentAdapter<br>
 * Description: DetailCommentAdapter<br>
 * 商品评价 适配器
 */
public class DetailCommentAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference and read on every call, so changes to it appear
     * only after the adapter's owner calls notifyDataSetChanged; the list must not be null.
     */
    private List<YdComment> mData = new ArrayList<YdComment>();
    private Context context;
    /**
     * Stays false when the two-argument constructor is used, so ranks pass through unchanged; when
     * true, getView halves each rank.
     */
    private boolean isTen = false;

    public DetailCommentAdapter(Context context, List<YdComment> mData) {
        super();
        this.mData = mData;
        this.context = context;
    }

    public DetailCommentAdapter(Context context, List<YdComment> mData, boolean isTen) {
        super();
        this.mData = mData;
        this.context = context;
        this.isTen = isTen;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Passing null as the parent means the layout parameters on the item layout's root are
            // not applied by the inflater.
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pubblico_layout_detail_comments_item, null);
            holder.rankView = (ScoreView) convertView.findViewById(R.id.star_rank);
            holder.userNameView = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.timeView = ((TextView) convertView.findViewById(R.id.tv_time));
            holder.contentView = ((TextView) convertView.findViewById(R.id.tv_content));
            holder.bottomLineView = convertView.findViewById(R.id.line_bottom);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
            // Stores the holder on the row so the reuse branch can skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // 加载图片
        if (!TextUtils.isEmpty(mData.get(position).avatar)) {
            // Whitespace at either end is trimmed before loading, and the default avatar serves
            // both as the placeholder and as the failure image.
            String url = mData.get(position).avatar.trim();
            ImageLoaderUtil.displayImageWithIds(context, holder.avatarView, url, R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);
        } else {
            // The avatar is reset explicitly so a recycled row does not keep the last item's
            // picture.
            holder.avatarView.setImageResource(R.drawable.icon_userphoto_default_60);
        }
        // 详情
        if (!TextUtils.isEmpty(mData.get(position).getContent())) {
            String content = mData.get(position).getContent();

            holder.contentView.setText(content);
        } else {
            // Empty content is written as an empty string rather than skipped, for the same
            // recycling reason; the name and time branches below do the same.
            holder.contentView.setText("");
        }
        // 名称
        if (!TextUtils.isEmpty(mData.get(position).getUserName())) {
            String userName = mData.get(position).getUserName();

            holder.userNameView.setText(userName);
        } else {
            holder.userNameView.setText("");
        }
        // 时间
        if (!TextUtils.isEmpty(mData.get(position).getAddTime())) {
            String time = mData.get(position).getAddTime();
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText("");
        }
        // 星级
        if (!TextUtils.isEmpty(mData.get(position).getRank())) {
            if (isTen) {
                // The rank must be a numeric string, or Float.parseFloat throws
                // NumberFormatException; for example "8" shows as 4.0 and "7" as 3.5.
                holder.rankView.setRank(Float.parseFloat(mData.get(position).getRank()) / 2);
            } else {
                holder.rankView.setRank(Float.parseFloat(mData.get(position).getRank()));
            }
        } else {
            // A missing rank clears the score to zero.
            holder.rankView.setRank(0);
        }
        // 最后一个不显示底部分割线
        if (position == mData.size() - 1) {
            // Only the last row hides its divider; with three comments, position 2 hides it, and a
            // single comment at position 0 hides it too.
            holder.bottomLineView.setVisibility(View.GONE);

        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);

        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so rebinding avoids repeated lookups.
     */
    class CommentViewHolder {
        ScoreView rankView;
        TextView userNameView;
        TextView timeView;
        TextView contentView;
        View bottomLineView;
        ImageView avatarView;
    }

}
