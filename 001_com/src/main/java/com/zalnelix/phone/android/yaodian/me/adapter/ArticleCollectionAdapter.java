/*
 * Shows saved articles in a list, where each row has a cover image, a title and a flow of tag
 * chips built from the article's tags. On first inflation getView finds the three views once and
 * stores them in a holder on the row's tag, so recycled rows skip the lookups. The adapter keeps
 * the list it was given as the same reference, so getCount and getView always read the caller's
 * current contents.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.me.entity.ArticleTags;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.List;

/**
 * 收藏文章适配器
 */
public class ArticleCollectionAdapter extends BaseAdapter {
    /**
     * Backs every row; getCount and getItem read it directly, so it must not be null.
     */
    private List<ArticleList> articleList;
    private Context context;

    public ArticleCollectionAdapter(Context context, List<ArticleList> list) {
        this.context = context;
        this.articleList = list;
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int i) {
        return articleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CollectionViewHolder collectionViewHolder;
        // On a row's first use, inflate it, find its three views once and keep them in a holder on
        // the view's tag.
        if (convertView == null) {
            collectionViewHolder = new CollectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_collection_article, null);
            collectionViewHolder.pic = convertView.findViewById(R.id.me_collection_article_pic);
            collectionViewHolder.title = convertView.findViewById(R.id.me_collection_article_title);
            collectionViewHolder.tags = convertView.findViewById(R.id.me_collection_article_tag);
            convertView.setTag(collectionViewHolder);
        } else {
            collectionViewHolder = (CollectionViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.displayImageNoScale(context, (View) collectionViewHolder.pic, articleList.get(i).getImg());
        collectionViewHolder.title.setText(articleList.get(i).getTitle());
        // getArticleTags must not return null, because size() is called on it; when there are no
        // tags, the tag area is hidden instead.
        if(articleList.get(i).getArticleTags().size() > 0) {
            collectionViewHolder.tags.setVisibility(View.VISIBLE);
            // Removes chips left from the item this recycled row showed before; without this, tags
            // would pile up with each reuse.
            collectionViewHolder.tags.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (ArticleTags tag : articleList.get(i).getArticleTags()) {

                // The chip is inflated against the flow layout without being attached, so its
                // layout params suit the flow layout; it is added at the end, once styled.
                TextView tvHotTag = (TextView) inflater.inflate(R.layout.tv_user_tag, collectionViewHolder.tags, false);
                int colorId = context.getResources().getColor(R.color.warmGreyFive);
                // The cast requires the tv_user_tag background to be a GradientDrawable; each chip
                // gets a 1-pixel grey border, a white fill and grey 12sp text.
                GradientDrawable shape = (GradientDrawable) tvHotTag.getBackground();
                shape.setStroke(1, colorId);
                shape.setColor(context.getResources().getColor(R.color.white));
                tvHotTag.setTextColor(colorId);
                tvHotTag.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                tvHotTag.setText(tag.tagName);
                collectionViewHolder.tags.addView(tvHotTag);
            }
        } else {
            collectionViewHolder.tags.setVisibility(View.GONE);
        }



        return convertView;
    }

    /**
     * Caches the image, title and tag container that were found when the row was first inflated.
     */
    class CollectionViewHolder {

        ImageView pic;
        TextView title;
        FlowLayout tags;
    }
}
