/*
 * Shows the user's collected articles in a pull-to-refresh list and opens a tapped one in a web
 * page. The list view is built in onCreateView and the adapter is bound in onActivityCreated, and
 * only then is loadData called, because the callback writes through both listView and adapter.
 * Every load sends the same signed request, whether it comes from first display, a resume, a pull
 * or a retry. The callback then swaps the contents of the shared articles list in place and
 * notifies the adapter.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleListData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectionPage extends BaseFragment {

	private View rootView;
	PullToRefreshListView listView;
	ArticleAdapter adapter;
	/**
	 * The callback clears and refills this same list object, then notifies the adapter built on
	 * it.
	 */
	List<ArticleList> articles = new ArrayList<ArticleList>();
	/**
	 * True until the first reply that reaches onSuccess. While it is true, loadData shows the full
	 * loading view; later loads rely on the pull indicator instead.
	 */
	boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.me_fragment_collection_article_page, null);
		// userId is a BaseFragment field that loadData reads to build the request URL, so it must
		// be set before the first load.
		userId = getUserId();
		initView();
		return rootView;
	}

	private void initView() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.article_list);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		listView.setScrollingWhileRefreshingEnabled(true);
		// Only a pull from the top triggers a refresh; nothing loads more rows at the bottom.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new ArticleRefreshListener(this));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ArticleAdapter(getActivity(), articles);
		listView.setAdapter(adapter);
		loadData();
	}

	final void loadData() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.favorArticleListUrl,
				userId);
		LogUtils.e("====url:" + url);
		if (firstLoad) {
			showLoading();
		}
		HttpClient2.get2(url, new ArticleLoadCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the page comes back, so collection changes made on other screens show
		// up. On first display this load runs in addition to the one from onActivityCreated.
		loadData();
		// Paired with the onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("我的收藏-文章收藏");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏-文章收藏");
	}

	/** Opens a collected article, as the newer article collection does (the list's header row comes first). */
	static class ArticleItemClickListener implements AdapterView.OnItemClickListener {
		private final ArticleCollectionPage page;

		ArticleItemClickListener(ArticleCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping position 1 reads articles index 0, because the header row takes position 0.
			ArticleList article = page.articles.get(position - 1);
			Intent intent = new Intent(page.getActivity(), CommonWebActivity.class);
			intent.putExtra("title", "  ");
			intent.putExtra("url", article.articleUrl);
			intent.putExtra("type", article.type);
			intent.putExtra("dataId", article.articleId);
			intent.putExtra("dataType", "1");
			intent.putExtra("iconUrl", article.icon);
			intent.putExtra("text", article.time);
			page.startActivity(intent);
		}
	}

	/** A pull from the top loads the collection again. */
	static class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private final ArticleCollectionPage page;

		ArticleRefreshListener(ArticleCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			page.loadData();
		}
	}

	/** Shows the collected articles in place of those shown; a failure offers a retry. */
	static class ArticleLoadCallback extends HttpCallback {
		private final ArticleCollectionPage page;

		ArticleLoadCallback(ArticleCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onSuccess(String result) {
			page.hideLoading();
			// Cleared on any reply that reaches onSuccess, even one that ends in the no-data view,
			// so later loads skip the loading view.
			page.firstLoad = false;
			// Ends the pull indicator whether or not the reply holds data.
			page.listView.onRefreshComplete();
			// A reply that fails the success check, or parses to null, takes the same path as an
			// empty article list.
			ArticleListData data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, ArticleListData.class) : null;
			if (data == null || data.articleList == null || data.articleList.isEmpty()) {
				page.showNoData();
				return;
			}
			page.articles.clear();
			page.articles.addAll(data.articleList);
			page.adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception error) {
			// firstLoad stays true on this path, so a retry made before any success shows the
			// loading view again.
			page.listView.onRefreshComplete();
			page.showNetworkError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page.loadData();
				}
			});
		}
	}
}
