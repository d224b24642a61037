/*
 * Adapts NewsList entries into article rows with a logo, title and content text, reusing recycled
 * row views through NewsItemHolder. A flag given at construction decides for the whole list
 * whether each row's line view is shown.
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
import com.zalnelix.phone.android.yaodian.drug.entity.NewsList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	private Context con;
	private List<NewsList> list;
	/**
	 * When true, every row hides its line view; when false, every row shows it.
	 */
	private boolean hasSeparate;

	public NewsListAdapter(Context con, List<NewsList> list,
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		NewsItemHolder holder;
		// A null view means nothing to recycle, so the article layout is inflated and its children
		// cached in the tag.
		if (v == null) {
			holder = new NewsItemHolder();
			LayoutInflater inflate = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflate.inflate(R.layout.drug_detail_article_item, null);
			holder.title = (TextView) v.findViewById(R.id.txt_title);
			holder.content = (TextView) v.findViewById(R.id.txt_content);
			holder.specialSubject = v.findViewById(R.id.img_special_subject);
			holder.icon = (ImageView) v.findViewById(R.id.img_icon);
			holder.line = v.findViewById(R.id.line);
			v.setTag(holder);
		} else {
			holder = (NewsItemHolder) v.getTag();
		}

		NewsList listInfo = list.get(position);
		
		// Loads infoLogo into the icon; the fallback handling lives in ImageLoaderUtil.
		ImageLoaderUtil.displayImageWithFallback(con, holder.icon,
				listInfo.infoLogo);
		
		// The special-subject marker is hidden on every row regardless of the entry.
		holder.specialSubject.setVisibility(View.GONE);

		if (hasSeparate) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		holder.title.setText(listInfo.infoTitle);
		holder.content.setText(listInfo.infoContent);
		return v;
	}

	class NewsItemHolder {
		ImageView icon;
		TextView title;
		TextView content;
		View specialSubject;
		View line;
	}

}
