/*
 * Fills a list of drug reviews, one row per DrugReviewInfo. Each row shows the time, text,
 * reviewer name, avatar, like count, like icon and tags. Row views are found through ButterKnife
 * in ViewHolder and kept on the row with setTag, so recycled rows are rebound without a new
 * lookup. The adapter does not change like state itself. A tap on the like area only reports the
 * row position to the LikeListener given by the caller, which must update the list and refresh the
 * adapter.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugReview;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品评论
 */

public class DrugReviewAdapter extends BaseAdapter {

    private Context context;
    private List<DrugReview.DrugReviewInfo> list;
    /**
     * Receives the position of a tapped like area; invoked without a null check, so the caller
     * must pass a listener.
     */
    private LikeListener action;

    public interface LikeListener{
        void onLike(int position);
    }

    public DrugReviewAdapter(Context context, List<DrugReview.DrugReviewInfo> list,
            LikeListener action) {
        super();
        this.context = context;
        this.list = list;
        this.action = action;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated once and its holder is bound and stored on it; recycled rows
            // reuse the stored holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drug_review, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTime.setText(list.get(position).addTime);
        viewHolder.tvContent.setText(list.get(position).content);
        viewHolder.tvReviewPerson.setText(list.get(position).realname);
        // The count is wrapped in parentheses, for example brightNum 12 shows "(12)".
        viewHolder.tvGiveLikeNum.setText("(" + list.get(position).brightNum + ")");
        // Only the exact value "1" shows the red icon; any other value, null included, shows the
        // grey one.
        if("1".equals(list.get(position).isBright)){
            viewHolder.ivGiveLike.setImageResource(R.drawable.ic_like_red);
        }else{
            viewHolder.ivGiveLike.setImageResource(R.drawable.ic_like_gray);
        }
        ImageLoader2.loadWithPlaceholder(viewHolder.ivAvatar,list.get(position).avatar,R.drawable.icon_userphoto_default_60);

        // Tags go into the flow layout one TextView each; a null or empty list hides the layout.
        if(list.get(position).tagList!=null){
            List<String> stringList = new ArrayList<>();
            stringList.addAll(list.get(position).tagList);
            if(stringList.size()>0){
                viewHolder.flTag.setVisibility(View.VISIBLE);
                // Old tag views are removed first because a recycled row still holds the previous
                // review's tags, which would otherwise add up.
                viewHolder.flTag.removeAllViews();
                for (String str :
                        stringList) {
                    // Inflating with the flow layout as parent but not attached keeps the tag's
                    // layout parameters, and addView then attaches it.
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_goods_tag, viewHolder.flTag,false);
                    tv.setText(str);
                    viewHolder.flTag.addView(tv);
                }
            }else{
                viewHolder.flTag.setVisibility(View.GONE);
            }
        }else{
            viewHolder.flTag.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so it reports the current position, not that of
        // the review the recycled row showed before.
        viewHolder.llGiveLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onLike(position);
            }
        });
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the matching layout ids.
     */
    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_review_person)
        TextView tvReviewPerson;
        @BindView(R.id.tv_give_like_num)
        TextView tvGiveLikeNum;
        @BindView(R.id.iv_give_like)
        ImageView ivGiveLike;
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.ll_give_like)
        LinearLayout llGiveLike;
        @BindView(R.id.fl_tag)
        FlowLayout flTag;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
