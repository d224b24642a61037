/*
 * Lists a user's articles with title, like and comment counts, refusal reason and picture. One
 * articleType, fixed at construction, sets which sections every row shows. "1" shows the like and
 * comment areas, "2" hides all four, "3" shows the refusal and edit areas, and "4" shows only the
 * edit area. A holder kept as each view's tag avoids looking up the row's views again on recycled
 * rows.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ArticleInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class UserArticleListAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleInfo> list;
    /**
     * This one type applies to every row, and a value outside "1" to "4" leaves each area's
     * visibility as the layout or a recycled row left it.
     */
    private String articleType;

    public UserArticleListAdapter(Context context, List<ArticleInfo> list, String articleType) {
        this.list = list;
        this.context = context;
        this.articleType = articleType;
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
        // The position serves as the id, so ids follow list order rather than article identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is used only when a view is inflated, and recycled views replace it with
        // the holder from their tag.
        ArticleHolder holder = new ArticleHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_article_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.article_title);
            holder.likeNo = (TextView) convertView.findViewById(R.id.like_no);
            holder.commentNo = (TextView) convertView.findViewById(R.id.comment_no);
            holder.image = (ImageView) convertView.findViewById(R.id.article_image);

            holder.refuseRl = (RelativeLayout) convertView.findViewById(R.id.reson_refuse_rl);
            holder.editContentRl = (RelativeLayout) convertView.findViewById(R.id.edit_content_rl);
            holder.likeRl = (RelativeLayout) convertView.findViewById(R.id.article_like_rl);
            holder.commentRl = (RelativeLayout) convertView.findViewById(R.id.article_comment_rl);

            holder.reasonRefuse = (TextView) convertView.findViewById(R.id.reson_refuse);
            holder.editImg = (ImageView)convertView.findViewById(R.id.edit_article_img);

            holder.refuseContent = (TextView)convertView.findViewById(R.id.refuse_content);



            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }

        ArticleInfo articleInfo = list.get(position);
        // A null article leaves the recycled row's texts and image in place, while the visibility
        // switch below still runs.
        if (articleInfo != null) {
            holder.title.setText(articleInfo.getTitle());
            holder.likeNo.setText(articleInfo.getLikeCount());
            holder.commentNo.setText(articleInfo.getCommentCount());
            holder.title.setText(articleInfo.getTitle());
            holder.refuseContent.setText(articleInfo.getRefuseReason());

            // The image load is started for each bind, so a recycled row gets the picture for its
            // current article.
            ImageLoaderUtil.displayImageNoScale(context, holder.image, articleInfo.getImg());
        }

        // Switching on a null articleType throws NullPointerException, and this would happen on
        // every row.
        switch (articleType) {
            case "1"://已发表
                holder.likeRl.setVisibility(View.VISIBLE);
                holder.commentRl.setVisibility(View.VISIBLE);
                holder.refuseRl.setVisibility(View.GONE);
                holder.editContentRl.setVisibility(View.GONE);
                break;
            case "2"://审核中
                holder.likeRl.setVisibility(View.GONE);
                holder.commentRl.setVisibility(View.GONE);
                holder.refuseRl.setVisibility(View.GONE);
                holder.editContentRl.setVisibility(View.GONE);
                break;
            case "3"://已拒绝
                holder.likeRl.setVisibility(View.GONE);
                holder.commentRl.setVisibility(View.GONE);
                holder.refuseRl.setVisibility(View.VISIBLE);
                holder.editContentRl.setVisibility(View.VISIBLE);
                break;
            case "4"://草稿
                holder.likeRl.setVisibility(View.GONE);
                holder.commentRl.setVisibility(View.GONE);
                holder.refuseRl.setVisibility(View.GONE);
                holder.editContentRl.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById, and it is stored on the view
     * through setTag.
     */
    class ArticleHolder {
        private TextView title;
        private ImageView image;
        private TextView likeNo;
        private TextView commentNo;
        private RelativeLayout refuseRl;
        private RelativeLayout editContentRl;
        private RelativeLayout likeRl;
        private RelativeLayout commentRl;
        private TextView reasonRefuse;
        private TextView refuseContent;
        private ImageView editImg;
    }
}
