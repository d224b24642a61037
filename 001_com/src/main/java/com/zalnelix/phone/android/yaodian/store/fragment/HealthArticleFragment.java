/*
 * Shows a paged, pull-to-refresh list of health articles for one classification passed in through
 * the fragment arguments. newInstance stores the classification and onCreate reads it back.
 * onCreateView inflates the layout into the inherited rootView, and onActivityCreated wires the
 * views and requests the first page. loadArticles keeps pageIndex, the shared articles list and
 * the adapter in step. A refresh clears the list and restarts at page 0, a pull-up advances one
 * page, and the HTTP callback appends results, toggles pull-up loading, shows the empty view or
 * rolls the page back on failure.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.HealthAdvisoryClassification;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康咨询--健康文章
 */
public class HealthArticleFragment extends BaseFragment {
    // 投稿热线电话
    private TextView phoneText;

    // 电子邮箱
    private TextView emailText;

    // 文章列表
    private PullToRefreshListView articleListView;

    // 文章列表的适配器
    private ArticleAdapter articleAdapter;

    // 没有文章的View
    private View emptyView;

    // 文章列表的数据源
    private List<ArticleList> articles = new ArrayList<>();

    /**
     * Read from the arguments in onCreate; loadArticles takes its tagId and tagName for every
     * request, so it has to be set before the first load.
     */
    private HealthAdvisoryClassification.HealthClassification classification;

    /**
     * Zero-based page number; the request offset sent to the server is pageIndex times the page
     * size of 20.
     */
    private int pageIndex;

    /**
     * Must run before loadArticles, which uses articleAdapter, articleListView and emptyView right
     * away.
     */
    private void initViews() {
        phoneText = rootView.findViewById(R.id.tv_phone);
        emailText = rootView.findViewById(R.id.tv_email);
        articleListView = rootView.findViewById(R.id.lv_health_article);
        emptyView = rootView.findViewById(R.id.rl_no_article);

        // The adapter holds the same articles list that loadArticles clears and appends to, so
        // each change to that list is followed by notifyDataSetChanged.
        articleAdapter = new ArticleAdapter(getActivity(), articles);
        articleListView.setAdapter(articleAdapter);

        // OnRefreshListener2 separates the two gestures: pulling down restarts from the first
        // page, pulling up fetches the next one.
        articleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页
                loadArticles(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                loadArticles(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first because loadArticles touches the adapter and list as soon as it is
        // called.
        initViews();
        loadArticles(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The key matches the one newInstance writes into the arguments.
            classification = (HealthAdvisoryClassification.HealthClassification) args.getSerializable("HealthClassification");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_health_article, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 根据分类加载文章列表
     *
     * @param isRefresh 是否从第一页重新加载
     */
    private void loadArticles(boolean isRefresh) {
        // A refresh empties the list at once so old rows don't stay on screen while the first page
        // loads.
        if (isRefresh) {
            pageIndex = 0;
            articles.clear();
            articleAdapter.notifyDataSetChanged();
        } else {
            pageIndex++;
        }
        // Only page 0 gets the full loading state; later pages rely on the pull indicator instead.
        if (pageIndex == 0) {//请求第一页时显示加载状态
            showLoading();
        }
        // Offset and page size go out as strings; for pageIndex 2 the multiplication runs before
        // the concatenation, giving offset "40" with size "20".
        String url = ApiUrls.buildSignedUrl(ApiUrls.articleListUrl, classification.tagId, classification.tagName, pageIndex * 20 + "", "20");
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseStr) {
                hideLoading();
                articleListView.onRefreshComplete();
                // Hidden on every response so it reappears only in the "7" branch below, when the
                // list is still empty.
                emptyView.setVisibility(View.GONE);
                // The response code picks the branch: "0" appends data, "7" means no articles, and
                // any other code is treated as a failed page.
                switch (JsonResponseParser.getCode(responseStr)) {
                    case "0":// 成功获取数据
                        StoreHomeDataNew data = JsonResponseParser.parse(responseStr, StoreHomeDataNew.class);
                        articles.addAll(data.articleList);
                        articleAdapter.notifyDataSetChanged();
                        // A full page of 20 means more may follow; a short page of, say, 13
                        // articles turns pull-up loading off.
                        if (data.articleList.size() >= 20) {// 存在下一页还可以继续加载
                            articleListView.enablePullUpToLoadMore();
                        } else {// 没有更多文章数据
                            articleListView.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":// 无文章数据
                        // An empty list here means even the first page had no articles, so the
                        // empty view is shown and a tap on it retries from page 0.
                        if (articles.size() == 0) {// 初始没有文章数据
                            emptyView.setVisibility(View.VISIBLE);
                            phoneText.setText("投稿热线：" + getServicePhone());

                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 重新加载文章列表数据
                                    loadArticles(true);
                                }
                            });

                        } else {// 存在文章数据
                            articleListView.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        // Undoes the increment from a pull-up so the same page is requested again;
                        // e.g. pageIndex 1 drops back to 0 and the next pull-up asks for offset 20
                        // again, while page 0 stays at 0.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Same rollback as the default response branch, so a failed pull-up retries the
                // same page next time.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                // Only a missing network produces a visible error state. Other errors clear the
                // loading state and the pull indicator.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 无网络连接
                    showNetworkErrorWithRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 重新加载文章列表数据
                            loadArticles(true);
                        }
                    });
                } else {
                    hideLoading();
                    articleListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Packs the classification under the key that onCreate reads, so the fragment can rebuild it
     * from its arguments.
     */
    public static HealthArticleFragment newInstance(HealthAdvisoryClassification.HealthClassification classification) {
        Bundle args = new Bundle();
        args.putSerializable("HealthClassification", classification);
        HealthArticleFragment fragment = new HealthArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
