/*
 * Fetches a user's articles of one type from a signed URL and shows them in a list. newInstance
 * keeps the type and a channel title in the arguments, and onCreateView reads the type and binds
 * the ListView. onActivityCreated then starts the request. Response code "0" with a parsed entity
 * fills the list, codes "7" and "1" or a failed parse show the empty state, and a network error
 * shows a retry that starts the load again.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.UserArticleListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.ArticleInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserArticleList;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class MyArticleListFragment extends BaseFragment {

    private ListView articleListView;
    private UserArticleListAdapter articleAdapter;
    private String articleType ;

    /**
     * Only the "article_type" and "channel_title" keys of the map are copied, and a missing key is
     * stored as null.
     */
    public static MyArticleListFragment newInstance(HashMap<String,String > map) {
        MyArticleListFragment articleListFragment = new MyArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("article_type",map.get("article_type"));
        bundle.putString("channel_title",map.get("channel_title"));
        articleListFragment.setArguments(bundle);
        return articleListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_my_article_list_fragment, null);
        if (getArguments()!= null){
            // When no arguments were set, articleType stays null and is passed as null into the
            // URL builder.
            articleType = (String)getArguments().get("article_type");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has run initViews, so articleListView is already
        // assigned when showArticles sets its adapter.
        loadArticles();

    }

    private void initViews(View view) {
        articleListView = (ListView) view.findViewById(R.id.my_article_list);
    }

    private void loadArticles() {
        System.out.println("");
        System.out.println("articleType is : " + articleType);
        // The empty string fills the second argument of buildSignedUrl, and the article type fills
        // the third.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userArticleListUrl, "", articleType);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                // Codes other than "0", "1" and "7" match no case, so only the hidden loading
                // state changes.
                switch (JsonResponseParser.getCode(responseInfo)) {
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
                        UserArticleList entity = JsonResponseParser.parse(responseInfo, UserArticleList.class);
                        System.out.println("entity is null : " + (entity == null) );
                        if (entity == null) {
                            showNoData();
                        } else {
                            System.out.println("");
                            showArticles(entity);
                        }

                }
            }

            @Override
            public void onError(Exception exception) {
                hideLoading();
                // The retry listener calls loadArticles again, which shows loading and sends a
                // fresh request.
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadArticles();
                    }
                });
            }
        });
    }

    private void showArticles(UserArticleList entity) {
        System.out.println("articleType is : " + articleType);
        List<ArticleInfo> articles = entity.getArticleList();
        for (ArticleInfo article : articles) {
            System.out.println("articleId is : " + article.getArticleId());
        }
        // Each successful load builds a new adapter and replaces any earlier one on the list view.
        articleAdapter = new UserArticleListAdapter(getActivity(), entity.getArticleList(), articleType);
        articleListView.setAdapter(articleAdapter);
    }
}
