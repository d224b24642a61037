/*
 * Shows a paged list of either recommended articles or news items, chosen once in onCreate from
 * the "isWeihu" extra. The refresh methods load the first page with a loading view. A pull-up
 * calls the matching load-more method, which steps offset by 20 and appends the results. Both
 * modes share the one list view, the offset field and the rule that only a full page of 20 enables
 * further loading. Tapping an item opens an album when its type field is "1", otherwise a data web
 * page.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.ArticleListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.NewsListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.MoreArticleData;
import com.zalnelix.phone.android.yaodian.drug.entity.NewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.RecommendArticleList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MoreArticlListActivity extends BaseActivity {
	/**
	 * Backing lists for the two modes; only the one for the active mode is filled and given to an
	 * adapter.
	 */
	private List<RecommendArticleList> articles = new ArrayList<RecommendArticleList>();
	private List<NewsList> newsItems = new ArrayList<NewsList>();
	private boolean newsMode = false;
	private String articleType;
	private PullToRefreshListView listView;
	private Context activityContext;
	private ArticleListAdapter articleAdapter;
	private NewsListAdapter newsAdapter;
	private String categoryId;
	/**
	 * Item offset of the last requested page: 0 after a refresh, then 20, 40 and so on.
	 */
	private int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_druglist_by_symptom);
		activityContext = this;
		ViewUtils.inject(this);
		showBackButton();
		showTitle("推荐文章");
		// categoryId is the first query value in both modes; articleType is sent only for
		// recommended articles.
		categoryId = getIntent().getStringExtra("id");
		articleType = getIntent().getStringExtra("type");
		// News mode is on only when the extra is non-empty and equals "1"; a missing extra or "0"
		// gives recommended articles.
		newsMode = !StringUtils.isEmpty(getIntent().getStringExtra("isWeihu")) && getIntent().getStringExtra("isWeihu").equals("1");
		// setupListView has to come after newsMode is set, because it builds only the adapter for
		// that mode; the other adapter stays null.
		setupListView();
		if (newsMode) {
			refreshNews();
		} else {
			refreshRecommended();
		}
	}

	private void loadMoreRecommended() {
		// The offset is advanced before the URL is built, so after the first page this requests
		// offset 20, then 40.
		offset += 20;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreArticleListUrl, categoryId, articleType, offset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isOk(result)) {
					MoreArticleData moreArticleData = JsonResponseParser.parse(result, MoreArticleData.class);
					if (moreArticleData.recommendArticleList != null && moreArticleData.recommendArticleList.size() > 0) {
						articles.addAll(moreArticleData.recommendArticleList);
						articleAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// Only a page of exactly 20 takes enablePullUpToLoadMore(). A short, empty or
					// missing list takes disablePullUpToLoadMore().
					if (moreArticleData.recommendArticleList != null && moreArticleData.recommendArticleList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					// A failed response moves the offset back by 20, so the next pull asks for the
					// same page again.
					listView.disablePullUpToLoadMore();
					offset -= 20;
					ToastUtils.show("没有更多内容");
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception ex) {
				// A request error also rolls the offset back and stops further pull-up loading.
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
				offset -= 20;
			}
		});
	}

	private void loadMoreNews() {
		// Same paging as loadMoreRecommended, but against the news URL, without the article type,
		// and filling newsItems.
		offset += 20;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreNewsUrl, categoryId, offset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isOk(result)) {
					MoreArticleData moreNewsData = JsonResponseParser.parse(result, MoreArticleData.class);
					if (moreNewsData.newsList != null && moreNewsData.newsList.size() > 0) {
						newsItems.addAll(moreNewsData.newsList);
						newsAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					if (moreNewsData.newsList != null && moreNewsData.newsList.size() == 20) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.disablePullUpToLoadMore();
					offset -= 20;
					ToastUtils.show("没有更多内容");
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onError(Exception ex) {
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
				offset -= 20;
			}
		});
	}

	private void refreshRecommended() {
		// Starts again at offset 0 and shows the loading view; new articles are appended to
		// articles.
		offset = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreArticleListUrl, categoryId, articleType, offset + "", "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isOk(result)) {
					MoreArticleData moreArticleData = JsonResponseParser.parse(result, MoreArticleData.class);
					if (moreArticleData.recommendArticleList != null && moreArticleData.recommendArticleList.size() > 0) {
						articles.addAll(moreArticleData.recommendArticleList);
						articleAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else if (JsonResponseParser.getCode(result).equals("7")) {
						showNoData();
					}

					if (moreArticleData.recommendArticleList != null && moreArticleData.recommendArticleList.size() == 20) {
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
			public void onError(Exception ex) {
				listView.disablePullUpToLoadMore();
				// The error view's retry runs this refresh again from offset 0.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshRecommended();
					}
				});
			}
		});
	}

	private void refreshNews() {
		// Mirrors refreshRecommended for news, filling newsItems through newsAdapter.
		offset = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.moreNewsUrl, categoryId, offset + "", "");
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				if (JsonResponseParser.isOk(result)) {
					MoreArticleData moreNewsData = JsonResponseParser.parse(result, MoreArticleData.class);
					if (moreNewsData.newsList != null && moreNewsData.newsList.size() > 0) {
						newsItems.addAll(moreNewsData.newsList);
						newsAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else if (JsonResponseParser.getCode(result).equals("7")) {
						showNoData();
					}

					if (moreNewsData.newsList != null && moreNewsData.newsList.size() == 20) {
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
			public void onError(Exception ex) {
				listView.disablePullUpToLoadMore();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshNews();
					}
				});
			}
		});
	}

	/**
	 * Looks up the pull-to-refresh list, wires pull-up to the active mode's load-more method, and
	 * installs that mode's adapter and click handler.
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_drug);
		// Pulling starts disabled; the request handlers switch pull-up loading on after a full
		// page of 20 and off otherwise.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// onRefresh is the only callback. It loads the next page for whichever mode is active.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (newsMode) {
					loadMoreNews();
				} else {
					loadMoreRecommended();
				}
			}

		});
		if (newsMode) {
			newsAdapter = new NewsListAdapter(activityContext, newsItems, false);
			listView.setAdapter(newsAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position is offset by the list header
					if ("1".equals(newsItems.get(position - 1).infoType)) {
						// An infoType of "1" opens an album. Any other type goes to a web page,
						// which needs infoType and infoId to be numeric strings because they pass
						// through Integer.parseInt and Long.parseLong.
						ActivityLauncher.openAlbum(activityContext, newsItems.get(position - 1).infoId, newsItems.get(position - 1).infoType);
					} else {
						ActivityLauncher.openDataWebPage(activityContext, newsItems.get(position - 1).infoTitle, Integer.parseInt(newsItems.get(position - 1).infoType),
								Long.parseLong(newsItems.get(position - 1).infoId), newsItems.get(position - 1).infoLogo, newsItems.get(position - 1).infoContent);
					}

				}

			});
		} else {
			articleAdapter = new ArticleListAdapter(activityContext, articles, false);
			listView.setAdapter(articleAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The branch is chosen by dataType, while both launchers receive articleType
					// as the type; dataId and articleType must be numeric for the web-page path.
					if ("1".equals(articles.get(position - 1).dataType)) {
						ActivityLauncher.openAlbum(activityContext, articles.get(position - 1).dataId, articles.get(position - 1).articleType);
					} else {
						ActivityLauncher.openDataWebPage(activityContext, articles.get(position - 1).dataName, Integer.parseInt(articles.get(position - 1).articleType),
								Long.parseLong(articles.get(position - 1).dataId), articles.get(position - 1).dataPic, articles.get(position - 1).content);
					}

				}

			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics tracking is paused and resumed in step with the activity lifecycle.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

}
