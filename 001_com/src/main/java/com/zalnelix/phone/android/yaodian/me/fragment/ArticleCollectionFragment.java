/*
 * Shows the user's saved articles in a pull-to-refresh list and opens one in CommonWebActivity
 * when it is tapped. onCreateView inflates the layout, reads the user id and wires the list;
 * onActivityCreated then attaches an ArticleAdapter over the shared articles list and loads.
 * initData fetches the signed favourites URL. On success it replaces the list contents and
 * notifies the adapter; on failure it shows a retry view. Loads also run on every onResume and on
 * each pull down.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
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

/**
 * 文章收藏
 */

public class ArticleCollectionFragment extends BaseFragment {
    /**
     * Root of the inflated layout; setupListView searches it, so it must be set first.
     */
    private View rootView10;
    private PullToRefreshListView articleListView;
    private ArticleAdapter articleAdapter;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private List<ArticleList> articles = new ArrayList<ArticleList>();
    /**
     * True until the first successful reply; while it is true, initData shows the full-page
     * loading view instead of relying on the pull indicator.
     */
    private boolean firstLoad = true;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        articleAdapter = new ArticleAdapter(getActivity(), articles);
        articleListView.setAdapter(articleAdapter);
        initData();
    }

    private void setupListView() {
        articleListView = (PullToRefreshListView) rootView10.findViewById(R.id.article_list);
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the inner ListView's header rows; with one header, tapping the
                // first article gives position 1 and index 0.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                Intent intent = new Intent(getActivity(),CommonWebActivity.class);
                // The title is two spaces, and the article time travels under the key text.
                intent.putExtra("title","  ");
                intent.putExtra("url",articles.get(index).articleUrl);
                intent.putExtra("type",articles.get(index).type);
                intent.putExtra("dataId",articles.get(index).articleId);
                intent.putExtra("dataType","1");
                intent.putExtra("iconUrl",articles.get(index).icon);
                intent.putExtra("text",articles.get(index).time);
                startActivity(intent);
            }
        });
        articleListView.setScrollingWhileRefreshingEnabled(true);
        articleListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only onPullDownToRefresh reloads; onPullUpToRefresh is left empty.
        articleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                initData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView10 = inflater.inflate(R.layout.fragment_collection_article, null);

        // initData uses userId to build the signed URL.
        userId = getUserId();
        setupListView();
        return rootView10;
    }



    private void initData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorArticleListUrl, userId);
        LogUtils.e("url=" + url);
        // Pull-to-refresh reloads skip this once firstLoad is false, because the list shows its
        // own indicator.
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                articleListView.onRefreshComplete();
                firstLoad = false;
                // Replace, not append: each load brings the whole list, and a reply without
                // articles clears the ones shown.
                articles.clear();

                if (JsonResponseParser.isSuccess(result)) {

                    LogUtils.e(result);
                    ArticleListData articleData = JsonResponseParser.parse(result, ArticleListData.class);

                    if (articleData.articleList != null) {
                        articles.addAll(articleData.articleList);
                    }
                }
                if (articles.isEmpty()) {
                    showNoData();
                }
                articleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {

                // firstLoad stays true here, so a retry through the error view shows the loading
                // view again.
                LogUtils.e("----Failure----");//网络连接问题
                articleListView.onRefreshComplete();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the page, not only on creation.
        initData();
        // Page start and end are paired in onResume and onPause under the same analytics page
        // name.
        MobclickAgent.onPageStart("我的收藏-文章收藏");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-文章收藏");
    }
}
