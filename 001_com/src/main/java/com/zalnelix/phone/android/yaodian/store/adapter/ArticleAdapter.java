/*
 * Displays a mixed list of health news articles and thin separator rows, choosing the layout by
 * each item's type string: "0" gives a separator and anything else gives an article row.
 * getItemViewType maps the type to one of two view types, so the list only hands back a recycled
 * view built for the same kind. getView fills article rows with the title, shortened tags, time
 * and images, plus a click that logs analytics events and opens CommonWebActivity with the
 * article's details. When showArticleMore has been turned on, the final row also shows a link to
 * HealthAdvisoryActivity.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.activity.HealthAdvisoryActivity;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleTags;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends BaseAdapter {
	private android.content.Context context;
	private List<ArticleList> articleData;
	private int type;
	/**
	 * These view type codes are returned by getItemViewType and must stay within 0 to
	 * getViewTypeCount() - 1, which here means 0 and 1.
	 */
	public static final int TYPE_ONE_PX = 1;
	public static final int TYPE_ARTICLE = 0;
	private LayoutInflater inflater;

	public ArticleAdapter(android.content.Context context, List<ArticleList> articleData) {
		this.context = context;
		this.articleData = articleData;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * This flag is read only inside getView, so a change shows on rows drawn afterwards.
	 */
	private boolean isShowArticleMore = false;
	public void showArticleMore(boolean b){
		isShowArticleMore=b;
	}
	public ArticleAdapter(android.content.Context context, List<ArticleList> articleData, int type) {
		this.context = context;
		this.articleData = articleData;
		this.type = type;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return articleData.size();
	}

	@Override
	public ArticleList getItem(int i) {
		return articleData.get(i);
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds of row exist, separator and article, matching the two type codes above.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A switch on a String throws NullPointerException when the value is null, so every item
		// needs a non-null type.
		String type = articleData.get(position).type;
		switch (type) {
		case "0":
			return TYPE_ONE_PX;
		default:
			return TYPE_ARTICLE;
		}
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ArticleList list = articleData.get(position);
		final String articleType = list.type; // 0 间隔
		ArticleViewHolder holder = null;
		LogUtils.w("type==========" + articleType);

		if (null == convertView) {
			holder = new ArticleViewHolder();
			// The separator layout keeps an empty holder because nothing in it is filled, while
			// article layouts cache all their child views.
			convertView = createViewByType(articleType);// 根据条目类型创建不同的view
			
			switch (articleType) {
			case "0":
				break;
			default: 
				holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.image = (ImageView) convertView.findViewById(R.id.img_article);
				holder.hotIcon = (ImageView) convertView.findViewById(R.id.img_hot);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.article_rel_layout);
				holder.bottomLine = convertView.findViewById(R.id.v_line_bottom);
				holder.moreLayout = convertView.findViewById(R.id.ll_article_more);
				holder.infoLayout = convertView.findViewById(R.id.ll_article_info);
				break;
			}


			if (convertView == null) {
				return new View(context);
			}
			
			convertView.setTag(holder);

		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		
		// Separator rows need no data, so everything below applies to article rows only.
		if (!"0".equals(articleType)) {
			holder.title.setText(list.title);
			String tags = "";
			// Each tag name longer than four characters keeps its first four characters plus an
			// ellipsis. For example, tags "Cardiology" and "Diet" build "Card... Diet ", which
			// becomes "Card... Diet" after the trailing space is trimmed.
			for (ArticleTags articleTags : list.articleTags) {
				if (articleTags.name.length() > 4) {// 长于4个字
					tags += articleTags.name.substring(0, 4) + "... ";
				} else {
					tags += articleTags.name + " ";
				}
			}
			holder.tag.setText(tags.trim());
			holder.time.setText(list.time);
			ImageLoaderUtil.displayImageWithIds(context, holder.image, list.img, R.drawable.icon_defalut_80_60, R.drawable.icon_defalut_80_60);
			ImageLoaderUtil.displayImageNoScale(context, holder.hotIcon, list.icon);

			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only type "2" sends the extra search-result click event. Every article click
					// then also records clickNews with its articleId.
					switch (articleType) {
					case "1":
						break;
					case "2":
						MobclickAgent.onEvent(context, "clickSearchMultipleNewsCell");
						break;

					default:
						break;
					}
					Map<String, String> map = new HashMap<>();
                    map.put("objectId", articleData.get(position).articleId);
                    MobclickAgent.onEvent(context, "clickNews", map);
					Intent intent = new Intent(context, CommonWebActivity.class);
					intent.putExtra("title", articleData.get(position).title);
					intent.putExtra("url", articleData.get(position).articleUrl);
					intent.putExtra("type", articleData.get(position).type);
					intent.putExtra("dataId", articleData.get(position).articleId);
					// dataType is always "1" here, and the article time is passed under the key
					// text.
					intent.putExtra("dataType", "1");
					intent.putExtra("iconUrl", articleData.get(position).img);
					LogUtils.w("iconUrl===========0" + articleData.get(position).img);
					intent.putExtra("text", articleData.get(position).time);

					context.startActivity(intent);
				}
			});

			//资讯更多


			if (isShowArticleMore) {
				// Only the last position shows the more link and hides its bottom line, and
				// earlier rows get the reverse. Setting both states also resets a recycled row
				// that was once last.
				if (position == articleData.size()-1) {
					holder.bottomLine.setVisibility(View.GONE);
					holder.moreLayout.setVisibility(View.VISIBLE);
					holder.moreLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(context, "clickhomepagezixun");
							context.startActivity(new Intent(context, HealthAdvisoryActivity.class));
						}
					});
				}else {
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.moreLayout.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	public class ArticleViewHolder {
		TextView tag;
		View bottomLine, moreLayout, infoLayout;
		TextView time, title;
		ImageView image, hotIcon;
		RelativeLayout rootLayout;
	}

	private View createViewByType(String type) {
		View view;
		switch (type) {
		case "0":
			view = inflater.inflate(R.layout.index_1px, null);
			break;
		default:
			view = inflater.inflate(R.layout.index_article_item, null);
			break;
		}

		return view;
	}

}
