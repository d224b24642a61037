/*
 * bindView fills only the views the row's layout has, so the same adapter works with several row
 * layouts, and a null field shows as empty text. The comment count gets the 评论 suffix only when it
 * is present. The picture is loaded only when the hosting activity is a BaseActivity, through its
 * loadImage.
 */
package com.zalnelix.phone.android.info.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;

import java.util.List;
import java.util.Map;

/**
 * The news of the older news screens (news_item and the search results' rows): title, summary, date, comments and
 * picture, where the row's layout has them; paged.
 */
public class NewsListAdapter extends BaseListAdapter {

	public NewsListAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
		super(activity, paged, context, items, layout, listView);
	}

	@Override
	protected void bindView(int position, View row, Object item) {
		Map news = (Map) item;
		show(row, R.id.news_item_title, news.get("title"));
		show(row, R.id.news_item_intro, news.get("intro"));
		show(row, R.id.news_item_time, news.get("time"));
		Object comments = news.get("comment_count");
		show(row, R.id.news_item_comments, comments == null ? null : comments + "评论");
		ImageView picture = (ImageView) row.findViewById(R.id.news_item_img);
		if (picture != null && activity instanceof BaseActivity) {
			Object img = news.get("img");
			// A missing or empty img hides the picture. Because this runs on every bind, a
			// recycled row does not keep the previous article's picture visible.
			picture.setVisibility(img == null || "".equals(img) ? View.GONE : View.VISIBLE);
			if (img != null && !"".equals(img)) {
				((BaseActivity) activity).loadImage(picture, String.valueOf(img));
			}
		}
	}

	private static void show(View row, int id, Object text) {
		TextView view = (TextView) row.findViewById(id);
		if (view != null) {
			view.setText(text == null ? "" : String.valueOf(text));
		}
	}
}
