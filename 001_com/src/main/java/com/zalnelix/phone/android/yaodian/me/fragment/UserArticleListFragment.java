/*
 * Shows a single, unpaged list of the user's articles for one article type. newInstance stores
 * article_type and channel_title in the arguments, though only article_type is read here.
 * onCreateView reads the type and finds the ListView, so both exist when onActivityCreated runs
 * initData. Codes "7" and "1", or a null parse result, show the empty state; code "0" builds a new
 * adapter over the returned articles.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.UserArticleListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.ArticleInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserArticleList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.HashMap;

/**
 * @desc: 我的文章列表界面
 */

public class UserArticleListFragment extends BaseFragment {

    private ListView articleListView;
    private UserArticleListAdapter articleListAdapter;

    /**
     * Null when the fragment has no arguments; it goes both into the request URL and to the
     * adapter.
     */
    private String articleType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        System.out.println("");
        System.out.println("articleType is : " + articleType);
        // The URL is built from an empty string and the article type; no user id is passed here.
        String url_article = ApiUrls.buildSignedUrl(ApiUrls.userArticleListUrl, "", articleType);
        showLoading();
        HttpClient2.get2(url_article, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                // Codes other than "7", "1" and "0" only hide the loading view, leaving the list
                // empty.
                switch (code) {
                    case "7":
                        System.out.println("case 7 : " + responseInfo);
                        showNoData();
                        break;
                    case "1":
                        System.out.println("case 1");
                        showNoData();
                        break;
                    case "0":
                        System.out.println("result is : " + responseInfo);
                        UserArticleList articleList = JsonResponseParser.parse(responseInfo, UserArticleList.class);
                        System.out.println("entity is null : " + (articleList == null));
                        if (articleList == null) {
                            showNoData();
                        } else {
                            System.out.println("");
                            showArticles(articleList);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // The retry page appears on every failure, whether or not the device is online;
                // retry repeats the whole request.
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container; the fragment manager attaches the returned view.
        View articleListLayoutView = inflater.inflate(R.layout.activity_my_article_list_fragment, null);
        // The type is read here, before onActivityCreated sends the request that uses it.
        if (getArguments() != null) {
            articleType = (String) getArguments().get("article_type");
        }
        initViews(articleListLayoutView);
        return articleListLayoutView;
    }

    private void initViews(View articleListLayoutView) {
        articleListView = articleListLayoutView.findViewById(R.id.my_article_list);
    }

    /**
     * Only the "article_type" and "channel_title" keys of the map are copied; a missing key stores
     * null.
     */
    public static UserArticleListFragment newInstance(HashMap<String, String> articleMap) {
        UserArticleListFragment newFragment = new UserArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("article_type", articleMap.get("article_type"));
        bundle.putString("channel_title", articleMap.get("channel_title"));
        newFragment.setArguments(bundle);    // 赋给该fragment的参数包
        return newFragment;
    }

    private void showArticles(UserArticleList articleList) {
        System.out.println("articleType is : " + articleType);
        for (ArticleInfo articleInfo : articleList.getArticleList()) {
            System.out.println("articleId is : " + articleInfo.getArticleId());
        }

        // Each successful load builds a fresh adapter, so a retry replaces the list rather than
        // appending to it.
        articleListAdapter = new UserArticleListAdapter(getActivity(), articleList.getArticleList(), articleType);
        articleListView.setAdapter(articleListAdapter);
    }
}
