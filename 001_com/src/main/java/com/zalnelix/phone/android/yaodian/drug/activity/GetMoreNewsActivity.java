/*
 * Shows a paged list of recommended articles for the dataId and dataType given in the intent, with
 * the intent's keyword highlighted in titles and summaries. loadData clears newsList and fetches
 * the page at offset 0. Pulling up calls loadMore, which moves offset forward by 20 and appends
 * the next page. A page of exactly 20 items keeps pull-up on, and a shorter one turns it off.
 * Tapping a row opens either an album or a web page, depending on the item's dataType.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreRecommendArticleData;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐文章更多列表
 * 
 */
public class GetMoreNewsActivity extends BaseActivity {
	private android.content.Context context;
	private String keyword;
	private PullToRefreshListView listView;
	private NewsAdapter adapter;
	/**
	 * The same list instance NewsAdapter reads; every change here is followed by
	 * notifyDataSetChanged.
	 */
	private List<SearchNewsList> newsList = new ArrayList<SearchNewsList>();
	/**
	 * Index of the first item of the last requested page: 0, 20, 40 and so on.
	 */
	private int offset;
	private String dataId;
	private String dataType;

	/**
	 * Adds 20 to offset before building the URL, so once two pages have loaded it requests from
	 * offset 40. On a request error the network error view is shown, and its retry calls loadData,
	 * which starts again from offset 0.
	 */
	private void loadMore() {
		offset = offset + 20;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreArticleListUrl, dataId, dataType, offset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String body) {
				if (JsonResponseParser.isOk(body)) {
					MoreRecommendArticleData d = JsonResponseParser.parse(body, MoreRecommendArticleData.class);
					if (null != d.recommendArticle && d.recommendArticle.size() > 0) {
						newsList.addAll(d.recommendArticle);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// An empty later page alone does not show the no-data view; newsList must also
					// be empty.
					if ((null == d.recommendArticle || d.recommendArticle.size() == 0) && newsList.isEmpty()) {
						showNoDataWithListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadData();
							}
						});
					}
					// Exactly 20 items keep pull-up loading on, and any other count, including
					// none, turns it off.
					if (null != d.recommendArticle && d.recommendArticle.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	/**
	 * Clears newsList and refreshes the adapter before the request, so a retry from the error or
	 * no-data view starts from an empty list instead of adding to old rows.
	 */
	private void loadData() {
		offset = 0;
		newsList.clear();
		adapter.notifyDataSetChanged();
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreArticleListUrl, dataId, dataType, offset + "", "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String body) {
				hideLoading();
				if (JsonResponseParser.isOk(body)) {
					MoreRecommendArticleData d = JsonResponseParser.parse(body, MoreRecommendArticleData.class);
					if (null != d.recommendArticle && d.recommendArticle.size() > 0) {
						newsList.addAll(d.recommendArticle);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// A missing or empty first page shows the no-data view, and tapping it runs
					// loadData again.
					if (null == d.recommendArticle || d.recommendArticle.size() == 0) {
						showNoDataWithListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadData();
							}
						});
					}
					if (null != d.recommendArticle && d.recommendArticle.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					// A response the parser rejects still hides the loading view and stops paging,
					// but shows no error view.
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception e) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_druglist_by_symptom);
		context = this;
		ViewUtils.inject(this);
		showBackButton();

		dataId = getIntent().getStringExtra("dataId");
		dataType = getIntent().getStringExtra("dataType");
		keyword = getIntent().getStringExtra("keyword");
		showTitle(keyword);

		// initView must run before loadData, because loadData calls notifyDataSetChanged on the
		// adapter created in initView.
		initView();
		loadData();
	}

	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Pull gestures stay off until a full page of 20 turns pull-up loading on.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		adapter = new NewsAdapter(newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position minus one indexes newsList. A dataType of "1" opens an
				// album with dataId and articleType, and any other value opens a web page.
				if ("1".equals(newsList.get(position - 1).dataType)) {
					ActivityLauncher.openAlbum(context, newsList.get(position - 1).dataId, newsList.get(position - 1).articleType);
				} else {
					// This path parses articleType as an int and dataId as a long, so both must
					// hold numeric text.
					ActivityLauncher.openDataWebPage(context, newsList.get(position - 1).dataName, Integer.parseInt(newsList.get(position - 1).articleType),
							Long.parseLong(newsList.get(position - 1).dataId), newsList.get(position - 1).dataPic, newsList.get(position - 1).content);
				}

			}
		});
	}

	private class NewsAdapter extends BaseAdapter {
		private List<SearchNewsList> newsList;

		public NewsAdapter(List<SearchNewsList> newsList) {
			this.newsList = newsList;
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class NewsViewHolder {
			TextView title;
			TextView content;
			View specialSubjectView;
			ImageView icon;
			View lineView;
			View longLineView;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NewsViewHolder holder;
			if (convertView == null) {
				holder = new NewsViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.drug_detail_article_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.txt_title);
				holder.content = (TextView) convertView.findViewById(R.id.txt_content);
				holder.specialSubjectView = convertView.findViewById(R.id.img_special_subject);
				holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.lineView = convertView.findViewById(R.id.line);
				holder.longLineView = convertView.findViewById(R.id.longline);
				convertView.setTag(holder);

			}
			// The tag is read back on both paths, so a newly inflated row and a reused one are
			// filled the same way.
			holder = (NewsViewHolder) convertView.getTag();
			SearchNewsList data = newsList.get(position);
			ImageLoaderUtil.displayImageNoScale(activity, holder.icon, data.dataPic);
			// Items with dataType "1" show the special-subject marker, and all others hide it,
			// which matches the album branch in the click handler.
			if (data.dataType.equals("1")) {
				holder.specialSubjectView.setVisibility(View.VISIBLE);
			} else {
				holder.specialSubjectView.setVisibility(View.GONE);
			}
			holder.title.setText(StringUtils.highlightText(data.dataName, keyword));
			String strProfile = data.content;
			String maxLengthStr = strProfile;
			// Raw content is cut to its first 70 characters before HTML parsing. A 120-character
			// string keeps characters 0 to 69, while a 50-character one is used whole.
			if (maxLengthStr.length() > 70) {
				maxLengthStr = maxLengthStr.substring(0, 70);
			}
			Spanned profile = Html.fromHtml(maxLengthStr);
			// String.valueOf turns the parsed HTML into plain text, dropping its styling, before
			// highlightText marks the keyword.
			holder.content.setText(StringUtils.highlightText(String.valueOf(profile), keyword));
			// Every row hides the short divider and shows the long one.
			holder.lineView.setVisibility(View.GONE);
			holder.longLineView.setVisibility(View.VISIBLE);

			return convertView;
		}
	}
}
