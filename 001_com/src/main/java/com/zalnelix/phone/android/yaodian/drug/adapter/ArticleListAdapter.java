/*
 * Backs a list of recommended articles. getView inflates drug_detail_article_item only when no row
 * is offered for reuse, keeps the row's views in an ArticleViewHolder stored as its tag, and on
 * every call refills icon, badge, divider, title and content from the RecommendArticleList at that
 * position. The hasSeparate flag passed to the constructor applies to every row.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.RecommendArticleList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
    private Context con;
    private List<RecommendArticleList> list;
    /**
     * When true, every row's line view is GONE; when false, it is VISIBLE.
     */
    private boolean hasSeparate;

    public ArticleListAdapter(Context con, List<RecommendArticleList> list,
                              boolean hasSeparate) {
        super();
        this.con = con;
        this.list = list;
        this.hasSeparate = hasSeparate;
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
        // The position doubles as the id, so ids hold only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArticleViewHolder mHolder = null;
        // A null convertView means there is no row to reuse, so the views are looked up once here;
        // a reused row gets its holder back from the tag.
        if (convertView == null) {
            mHolder = new ArticleViewHolder();
            LayoutInflater inflater = (LayoutInflater) con.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.drug_detail_article_item, null);
            mHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
            mHolder.content = (TextView) convertView.findViewById(R.id.txt_content);
            mHolder.specialSubject = convertView.findViewById(R.id.img_special_subject);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            mHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ArticleViewHolder) convertView.getTag();
        }
        RecommendArticleList data = list.get(position);
        ImageLoaderUtil.displayImageWithFallback(con, mHolder.icon, data.dataPic);

        // dataType "1" shows the special-subject badge and any other value hides it. equals is
        // called on dataType, so it must be non-null. Both branches set visibility because a
        // reused row still carries the previous item's state.
        if (data.dataType.equals("1")) {//专题
            mHolder.specialSubject.setVisibility(View.VISIBLE);
        } else {
            mHolder.specialSubject.setVisibility(View.GONE);
        }

        if (hasSeparate) {
            mHolder.line.setVisibility(View.GONE);
        } else {
            mHolder.line.setVisibility(View.VISIBLE);
        }

        mHolder.title.setText(data.dataName);
        mHolder.content.setText(data.content);

        return convertView;
    }


    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    class ArticleViewHolder {
        ImageView icon;

        TextView title;
        TextView content;
        View specialSubject;
        View line;
    }

}
