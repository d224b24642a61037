/*
 * Lists the article results for a search keyword, and opens an album or a web page for the tapped
 * one. onCreate reads the "keyword" extra, builds the list on the nested NewsListAdapter and loads
 * the first page. NewsLoadCallback replaces the shared newsList and allows pull-up once a page of
 * 20 arrives, and each pull-up appends the next page through NewsMoreCallback. rowsOf reads
 * channelinfoList out of the response and falls back to an empty list. The adapter and both
 * callbacks work on one list instance, so every change goes through clear, addAll and
 * notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchMoreListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 找药_更多文章
 * 
 */
public class SearchMoreNewsActivity extends BaseActivity {

	Context context;

	String keyword;

	PullToRefreshListView listView;

	NewsListAdapter adapter;

	/**
	 * The single list behind the adapter; it must be changed in place for the list view to see
	 * updates.
	 */
	List<SearchNewsList> newsList = new ArrayList<SearchNewsList>();

	/**
	 * Start row of the latest request. It is private, yet the nested callbacks can still change
	 * it, as Java allows for nested classes.
	 */
	private int offset;

	final void loadNews() {
		// Each fresh load starts at row 0. The query carries the keyword, a fixed "20" argument
		// and the offset.
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "20", "" + offset, "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new NewsLoadCallback(
				SearchMoreNewsActivity.this));
	}

	final void loadMoreNews() {
		// Offsets advance 0, 20, 40. NewsMoreCallback gives the 20 back on error, so the failed
		// page is asked for again.
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.globalSearchResultMoreUrl, keyword, "20", "" + offset, "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new NewsMoreCallback(
				SearchMoreNewsActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pull-up stays off until the first page is full.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new NewsRefreshListener(this));
		adapter = new NewsListAdapter(
				SearchMoreNewsActivity.this, newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		context = this;
		ViewUtils.inject(this);
		showBackButton();
		keyword = getIntent().getStringExtra("keyword");
		showTitle(keyword);
		setupListView();
		loadNews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreNewsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreNewsActivity.this);
	}

	// The request and click classes below stand for the lost ones of the same names.

	/** The first page: the list replaced; a full page of 20 lets the list pull up for more. */
	static class NewsLoadCallback extends HttpCallback {
		final SearchMoreNewsActivity activity;

		NewsLoadCallback(SearchMoreNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.listView.onRefreshComplete();
			List<SearchNewsList> page = rowsOf(response);
			activity.newsList.clear();
			activity.newsList.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// For example, 20 rows turn pull-up on, while 15 rows or none leave it off. None also
			// shows the no-data view.
			activity.listView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					// The retry reloads from the first row.
					activity.loadNews();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class NewsMoreCallback extends HttpCallback {
		final SearchMoreNewsActivity activity;

		NewsMoreCallback(SearchMoreNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.listView.onRefreshComplete();
			List<SearchNewsList> page = rowsOf(response);
			activity.newsList.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A page under 20 rows is the last one, so pulling stops.
			if (page.size() < 20) {
				activity.listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.listView.onRefreshComplete();
			// Undoes the step taken in loadMoreNews.
			activity.offset -= 20;
		}
	}

	/**
	 * Gives channelinfoList, or a new empty list when the response is not ok or any link of
	 * data.searchResultList.channelinfoList is null.
	 */
	static List<SearchNewsList> rowsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			SearchMoreListData data = JsonResponseParser.parse(response, SearchMoreListData.class);
			if (data != null && data.searchResultList != null && data.searchResultList.channelinfoList != null) {
				return data.searchResultList.channelinfoList;
			}
		}
		return new ArrayList<SearchNewsList>();
	}

	static class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final SearchMoreNewsActivity activity;

		NewsRefreshListener(SearchMoreNewsActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadNews();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreNews();
		}
	}

	/** Opens the tapped album, or the tapped article's page. */
	static class NewsItemClickListener implements AdapterView.OnItemClickListener {
		final SearchMoreNewsActivity activity;

		NewsItemClickListener(SearchMoreNewsActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof SearchNewsList) {
				SearchNewsList row = (SearchNewsList) item;
				// An isAlbum of exactly "1" opens the album; any other value, null included, opens
				// the web page.
				if ("1".equals(row.isAlbum)) {
					ActivityLauncher.openAlbum(activity, row.dataId, row.infoType);
				} else {
					// Here infoType and dataId must hold plain whole numbers, since
					// Integer.parseInt and Long.parseLong throw NumberFormatException on anything
					// else, null included.
					ActivityLauncher.openDataWebPage(activity, row.dataTitle, Integer.parseInt(row.infoType),
							Long.parseLong(row.dataId), row.pic, row.content);
				}
			}
		}
	}


	/**
	 * Stands for the lost adapter of this name: the articles as rows of the article layout the
	 * drug.adapter NewsListAdapter uses (that one takes NewsList rows, these are SearchNewsList).
	 */
	static class NewsListAdapter extends BaseAdapter {
		final Context context;
		/**
		 * This is the activity's newsList itself, so a notifyDataSetChanged there shows up here.
		 */
		final List<SearchNewsList> list;

		NewsListAdapter(Context context, List<SearchNewsList> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Row positions serve as the ids.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused. Every field below is set on each call, so no value
			// from an earlier row stays behind.
			View v = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.drug_detail_article_item, parent, false);
			SearchNewsList news = list.get(position);
			((TextView) v.findViewById(R.id.txt_title)).setText(news.dataTitle);
			((TextView) v.findViewById(R.id.txt_content)).setText(news.content);
			// Visibility is set both ways, because a recycled view may still be showing the album
			// mark.
			v.findViewById(R.id.img_special_subject).setVisibility("1".equals(news.isAlbum) ? View.VISIBLE : View.GONE);
			// The image comes from pic, or from dataPic when pic is null.
			ImageLoaderUtil.displayImageWithFallback(context, (ImageView) v.findViewById(R.id.img_icon),
					news.pic != null ? news.pic : news.dataPic);
			return v;
		}
	}
}
