/*
 * Lists the logged-in user's favourite articles in a pull-to-refresh list and opens
 * CommonWebActivity with the tapped article's URL and details. loadArticles builds a signed URL
 * from the user id, fetches it, and refills the articles list that the adapter also holds, then
 * tells the adapter to redraw. It runs from onActivityCreated, from every onResume, on pull-down
 * and from the retry button after a failed request. The loading indicator is shown only until the
 * first successful response; a non-success reply shows an error instead.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleListData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionArticleFragment extends BaseFragment {

    /**
     * Declaring this field hides any rootView inherited from BaseFragment, so the assignment in
     * onCreateView sets only this one.
     */
    private View rootView;
    private PullToRefreshListView listView;
    /** The user whose favourites the page lists (the one logged in). */
    private String pageId;
    private ArticleAdapter adapter;

    /**
     * Shared with the adapter; loadArticles mutates it in place and it must never be reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<ArticleList> articles = new ArrayList<>();
    /**
     * Cleared only in onSuccess, so after a network error the retry still shows the loading
     * indicator.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection_article, null);
        // Read once when the view is built; a later change of user is seen only when the view is
        // recreated.
        pageId = getUserId();

        initListView();

        return rootView;
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.article_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView counts header rows in position, so with one header row a tap at
                // position 1 maps to articles index 0.
                position -= ((ListView) parent).getHeaderViewsCount();
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title", "  ");
                intent.putExtra("url", articles.get(position).articleUrl);
                intent.putExtra("type", articles.get(position).type);
                intent.putExtra("dataId", articles.get(position).articleId);
                intent.putExtra("dataType", "1");
                intent.putExtra("iconUrl", articles.get(position).icon);
                intent.putExtra("text", articles.get(position).time);
                startActivity(intent);
            }
        });

        listView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled, so onPullUpToRefresh below is never triggered.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadArticles();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView; listView is already set because onCreateView
        // runs first.
        adapter = new ArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        loadArticles();
    }

    private void loadArticles() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favorArticleListUrl, pageId);
        LogUtils.e("url=" + url);

        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                // Hidden before the success check so neither outcome leaves the indicator up.
                hideLoading();
                firstLoad = false;
                if (JsonResponseParser.isSuccess(json)) {
                    LogUtils.e(json);

                    ArticleListData articleListData = JsonResponseParser.parse(json, ArticleListData.class);

                    // A missing or empty list clears the articles already shown.
                    // The list is refilled in place rather than replaced, because the adapter
                    // holds this same list object.
                    articles.clear();
                    if(articleListData.articleList != null){
                        articles.addAll(articleListData.articleList);
                    }
                    listView.onRefreshComplete();

                    adapter.notifyDataSetChanged();

                } else {
                    showError();
                }
            }

            @Override
            public void onError(Exception ex) {
                LogUtils.e("----Failure----");
                // The retry action repeats the same request with the same user id.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadArticles();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect favourites changed while the page was
        // hidden.
        loadArticles();
        // Pairs with onPageEnd in onPause for the page-time statistics.
        MobclickAgent.onPageStart("我的收藏-文章收藏");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏-文章收藏");
    }
}
